package wcds.hms.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static wcds.TestWatershed.readText;
import static wcds.TestWatershed.writeText;

import hec.client.ClientApp;
import hec.csinterface.LocalRmiFileManager;
import hec.io.Identifier;
import hec.lang.UserId;

import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import wcds.DialogAnswerer;
import wcds.Gui;
import wcds.TestWatershed;
import wcds.cavi.client.CAVI;
import wcds.hms.WcdsHms;

/** The HMS client of a networked CAVI: the project lock, the local cache of the project, "Open HMS Base". */
class HmsClientTest {
	@TempDir
	Path tmp;
	private File dir;
	private String cacheDir;
	private DialogAnswerer answers;
	private CAVI cavi;

	@BeforeEach
	void startNetworked() throws Exception {
		dir = TestWatershed.write(tmp.resolve("watershed/TestWatershed").toFile());
		cacheDir = TestWatershed.startNetworked(tmp.resolve("cache").toFile());
		answers = new DialogAnswerer(JOptionPane.YES_OPTION);
		cavi = CAVI.start(dir);
	}

	@AfterEach
	void stop() throws Exception {
		answers.close();
		TestWatershed.stopNetworked(cacheDir);
	}

	/** HMS > Open HMS Base: the project is locked for this user, copied into the cache (with cachedFiles.txt) and shown. */
	@Test
	void openHmsBase() throws Exception {
		SwingUtilities.invokeAndWait(cavi::showWindow);
		SwingUtilities.invokeAndWait(() -> Gui.menuItem("HMS", "Open HMS Base").doClick());
		waitForFrame("Project " + TestWatershed.PROJECT);

		assertEquals(UserId.getUserId(), new LocalRmiFileManager().getLockedBy(projectFile()));
		File cached = cachedHms();
		for (String name : new String[] {"Test_Basin.hms", "Basin1.basin", "M1.met", "project.cwms"})
			assertEquals(readText(new File(dir, "hms/" + name)), readText(new File(cached, name)));
		List<String> index = Files.readAllLines(new File(cached, "cachedFiles.txt").toPath());
		assertTrue(index.contains(new File(dir, "hms/M1.met").lastModified() + " watershed/testwatershed/hms/m1.met"), index.toString());
		assertEquals(4, index.stream().filter(l -> !l.startsWith("#")).count());
	}

	/** A cached file is downloaded again only when its time on the server changed; a file changed here goes up to the server. */
	@Test
	void cacheKeepsCurrentFilesAndTakesChangedOnes() throws Exception {
		HmsClient base = WcdsHms.getBaseClient(ClientApp.Workspace());
		assertEquals(1, base.getMetModelNames().length);
		File cached = cachedHms();
		Thread.sleep(50); // later than the download (file times follow the system clock's tick)
		File localHms = new File(cached, "Test_Basin.hms");
		writeText(localHms, readText(localHms) + "Project: edited here\n");
		File remoteMet = new File(dir, "hms/M1.met");
		writeText(remoteMet, readText(remoteMet) + "Subbasin: S1\n     Gage: G1\nEnd:\n");
		remoteMet.setLastModified(remoteMet.lastModified() + 5000);

		WcdsHms.getForecastClient(cavi.getForecasts().get(0)); // away to the forecast's project, and back
		base = WcdsHms.getBaseClient(ClientApp.Workspace());
		assertTrue(readText(localHms).contains("edited here"));
		assertEquals(readText(remoteMet), readText(new File(cached, "M1.met")));
		assertTrue(Files.readAllLines(new File(cached, "cachedFiles.txt").toPath())
				.contains(remoteMet.lastModified() + " watershed/testwatershed/hms/m1.met"));

		base.uploadHmsFiles();
		assertTrue(readText(new File(dir, "hms/Test_Basin.hms")).contains("edited here"));
	}

	/** A second user finds the project locked: no lock, no download, no window, and a message naming the holder. */
	@Test
	void lockRefusedToSecondUser() throws Exception {
		WcdsHms.getBaseClient(ClientApp.Workspace()).launchInterface();
		waitForFrame("Project " + TestWatershed.PROJECT);
		String user = UserId.getUserId();
		String other = user + "2";
		System.setProperty("user.name", other);
		try {
			HmsClient second = new HmsClient(true);
			second.setWorkspacePath(dir.getPath());
			second.launchInterface();
			assertEquals(0, second.getBasinModelNames().length);
		} finally {
			System.setProperty("user.name", user);
		}
		assertEquals(user, new LocalRmiFileManager().getLockedBy(projectFile()));
		assertTrue(answers.messages().contains("HMS project is locked by user \"" + user + "\""), answers.messages().toString());
		long shown = 0;
		for (Window w : Window.getWindows())
			if (w.isShowing() && w instanceof Frame && ((Frame) w).getTitle().startsWith("Project ")) shown++;
		assertEquals(1, shown);
	}

	/** Away from the base project to the forecast's: the forecast's project is locked, the base's released. */
	@Test
	void lockFollowsWorkspacePath() throws Exception {
		WcdsHms.getBaseClient(ClientApp.Workspace());
		assertEquals(UserId.getUserId(), new LocalRmiFileManager().getLockedBy(projectFile()));
		WcdsHms.getForecastClient(cavi.getForecasts().get(0));
		Identifier forecastProject = new Identifier(cavi.getForecasts().get(0).getForecastPath() + "/hms/Test_Basin.hms");
		assertEquals(UserId.getUserId(), new LocalRmiFileManager().getLockedBy(forecastProject));
		assertEquals(null, new LocalRmiFileManager().getLockedBy(projectFile()));
	}

	/** A server listing that fails leaves the working copy alone: a file edited here is kept. */
	@Test
	void failedListingKeepsWorkingFiles() throws Exception {
		WcdsHms.getBaseClient(ClientApp.Workspace());
		File edited = new File(cachedHms(), "Test_Basin.hms");
		writeText(edited, readText(edited) + "Project: edited here\n");
		HmsClientCache cache = new HmsClientCache(ClientApp.app()) {
			@Override
			protected String[] getRemoteNames() {
				return new String[0]; // as on a listing error
			}
		};
		cache.resetCache();
		cache.setRemoteWorkspacePath(dir.getPath());
		cache.setLocalWorkspacePath(cachedHms().getParent());
		cache.downloadHmsFiles();
		assertTrue(readText(edited).contains("edited here"));
	}

	private Identifier projectFile() {
		return new Identifier(dir.getPath() + "/hms/Test_Basin.hms");
	}

	/** The client's working copy of the watershed's hms folder. */
	private File cachedHms() {
		return new File(ClientApp.app().getCache().getCachedFilePath(dir.getPath()), "hmsc");
	}

	private static void waitForFrame(String title) throws Exception {
		Gui.waitFor(w -> w instanceof Frame && title.equals(((Frame) w).getTitle()));
	}
}
