package wcds.hms.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.client.ClientApp;
import hec.client.ClientCache;
import hec.csinterface.LocalRmiFileManager;
import hec.io.Identifier;
import hec.lang.UserId;

import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import wcds.DialogAnswerer;
import wcds.TestWatershed;
import wcds.cavi.client.CAVI;
import wcds.hms.WcdsHms;
import wcds.hms.server.HmsPlugin;
import wcds.hms.server.HmsServerImpl;

/** J18: the HMS client of a networked CAVI: the project lock, the local cache of the project, "Open HMS Base". */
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
		cacheDir = ClientCache.getCacheDirectory();
		ClientCache.setCacheDirectory(tmp.resolve("cache").toString());
		CAVI.setNetworked(true);
		newHmsClient();
		answers = new DialogAnswerer(JOptionPane.YES_OPTION);
		cavi = CAVI.start(dir);
	}

	@AfterEach
	void stop() throws Exception {
		((HmsServerImpl) HmsPlugin.getServer()).hms().saveProject();
		answers.close();
		CAVI.setNetworked(false);
		ClientCache.setCacheDirectory(cacheDir);
		newHmsClient();
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows())
				if (w != ClientApp.frame()) w.dispose();
		});
	}

	/** HMS > Open HMS Base: the project is locked for this user, copied into the cache (with cachedFiles.txt) and shown. */
	@Test
	void openHmsBase() throws Exception {
		SwingUtilities.invokeAndWait(cavi::showWindow);
		SwingUtilities.invokeAndWait(() -> item("HMS", "Open HMS Base").doClick());
		assertTrue(waitForFrame("Project " + TestWatershed.PROJECT));

		assertEquals(UserId.getUserId(), new LocalRmiFileManager().getLockedBy(projectFile()));
		File cached = cachedHms();
		for (String name : new String[] {"Test_Basin.hms", "Basin1.basin", "M1.met", "project.cwms"})
			assertEquals(read(new File(dir, "hms/" + name)), read(new File(cached, name)));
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
		Files.write(localHms.toPath(), (read(localHms) + "Project: edited here\n").getBytes(StandardCharsets.UTF_8));
		File remoteMet = new File(dir, "hms/M1.met");
		Files.write(remoteMet.toPath(), (read(remoteMet) + "Subbasin: S1\n     Gage: G1\nEnd:\n").getBytes(StandardCharsets.UTF_8));
		remoteMet.setLastModified(remoteMet.lastModified() + 5000);

		WcdsHms.getForecastClient(cavi.getForecasts().get(0)); // away to the forecast's project, and back
		base = WcdsHms.getBaseClient(ClientApp.Workspace());
		assertTrue(read(localHms).contains("edited here"));
		assertEquals(read(remoteMet), read(new File(cached, "M1.met")));
		assertTrue(Files.readAllLines(new File(cached, "cachedFiles.txt").toPath())
				.contains(remoteMet.lastModified() + " watershed/testwatershed/hms/m1.met"));

		base.uploadHmsFiles();
		assertTrue(read(new File(dir, "hms/Test_Basin.hms")).contains("edited here"));
	}

	/** A second user finds the project locked: no lock, no download, no window, and a message naming the holder. */
	@Test
	void lockRefusedToSecondUser() throws Exception {
		WcdsHms.getBaseClient(ClientApp.Workspace()).launchInterface();
		assertTrue(waitForFrame("Project " + TestWatershed.PROJECT));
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

	/** The HMS client is made once per process, networked or not by the cache mode at that time: start afresh. */
	private static void newHmsClient() throws Exception {
		Field f = WcdsHms.class.getDeclaredField("_hmsClient");
		f.setAccessible(true);
		f.set(null, null);
	}

	private Identifier projectFile() {
		return new Identifier(dir.getPath() + "/hms/Test_Basin.hms");
	}

	/** The client's working copy of the watershed's hms folder. */
	private File cachedHms() {
		return new File(ClientApp.app().getCache().getCachedFilePath(dir.getPath()), "hmsc");
	}

	private static JMenuItem item(String menu, String text) {
		JMenuBar bar = ClientApp.frame().getJMenuBar();
		for (int i = 0; i < bar.getMenuCount(); i++)
			if (menu.equals(bar.getMenu(i).getText()))
				for (int j = 0; j < bar.getMenu(i).getItemCount(); j++)
					if (text.equals(bar.getMenu(i).getItem(j).getText())) return bar.getMenu(i).getItem(j);
		throw new AssertionError("no menu item " + menu + " > " + text);
	}

	private static boolean waitForFrame(String title) throws Exception {
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof Frame && title.equals(((Frame) w).getTitle())) return true;
			Thread.sleep(50);
		}
		return false;
	}

	private static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}
}
