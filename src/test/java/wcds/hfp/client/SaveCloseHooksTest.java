package wcds.hfp.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.client.ClientApp;
import hec.client.ClientCache;
import hec.client.ManagerChooser;
import hec.csinterface.LocalRmiFileManager;
import hec.heclib.util.HecTime;
import hec.io.Identifier;
import hec.lang.UserId;

import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import wcds.DialogAnswerer;
import wcds.TestWatershed;
import wcds.cavi.client.CAVI;
import wcds.cavi.model.ForecastRun;
import wcds.hms.WcdsHms;
import wcds.hms.server.HmsPlugin;
import wcds.hms.server.HmsServerImpl;
import wcds.mfp.model.MfpAlternative;

/** J15: the plug-ins' save and close hooks, called by the host (networked, so the HMS files go up to the server). */
class SaveCloseHooksTest {
	@Test
	void saveRunAndCloseHooks(@TempDir Path tmp) throws Exception {
		File dir = TestWatershed.write(tmp.resolve("watershed/TestWatershed").toFile());
		// forecast F2 with a run of HFP alone (its met model M1 named by the run)
		File f2 = new File(dir, "forecast/F2");
		f2.mkdirs();
		Files.write(new File(f2, "forecast.cfg").toPath(), read(new File(dir, "forecast/F1/forecast.cfg"))
				.replace(" | mfp=" + TestWatershed.MFP_ALT, "").getBytes(StandardCharsets.UTF_8));
		Files.copy(new File(dir, "forecast/F1/forecast.dss").toPath(), new File(f2, "forecast.dss").toPath());
		String cacheDir = ClientCache.getCacheDirectory();
		ClientCache.setCacheDirectory(tmp.resolve("cache").toString());
		CAVI.setNetworked(true);
		newHmsClient();
		try (DialogAnswerer answers = new DialogAnswerer(JOptionPane.YES_OPTION)) {
			CAVI cavi = CAVI.start(dir);
			SwingUtilities.invokeAndWait(cavi::showWindow);
			// MFP > Alternatives > Open "M1 Alt", then a change the editor has not saved
			SwingUtilities.invokeLater(() -> menu("MFP", "Alternatives").getItem(0).doClick());
			ManagerChooser chooser = (ManagerChooser) waitFor(ManagerChooser.class);
			SwingUtilities.invokeAndWait(() -> {
				((JList<?>) find(chooser, JList.class, null)).setSelectedIndex(0);
				((JButton) find(chooser, JButton.class, "Open")).doClick();
			});
			waitFor(wcds.mfp.server.MfpFrame.class); // the editor of the alternative opened
			MfpAlternative mfpAlt = (MfpAlternative) ClientApp.Workspace().getManagerProxyList("mfp")
					.loadManagerByName(MfpAlternative.class.getName(), TestWatershed.MFP_ALT);
			mfpAlt.setDescription("storm of record");
			// a change of the base HMS project, made in the client's cached copy
			assertTrue(WcdsHms.getBaseClient(ClientApp.Workspace()).copyForecastAlternative(TestWatershed.HFP_ALT, "H2 Alt", null));
			File basin = new File(dir, "hms/Basin1.basin");
			long basinTime = basin.lastModified();

			cavi.saveWorkspace(); // validateManagers(mode), then workspaceSaved
			assertTrue(answers.messages().contains("Save changes to MFP Alternative " + TestWatershed.MFP_ALT + "?"), answers.messages().toString());
			assertTrue(read(new File(dir, "mfp/M1_Alt.mfpalt")).contains("storm of record"), read(new File(dir, "mfp/M1_Alt.mfpalt")));
			assertTrue(read(new File(dir, "hms/project.cwms")).contains("Forecast: H2 Alt"));
			assertEquals(basinTime, basin.lastModified()); // unchanged files stay as they are on the server

			ForecastRun run = cavi.getRun("F2", TestWatershed.RUN);
			SwingUtilities.invokeAndWait(() -> cavi.editRun(run, "hfp"));
			// the HMS files the user changed in the client's copy of the forecast go up to the server before a run
			String forecastPath = run.getForecast().getForecastPath();
			File cached = new File(ClientApp.app().getCache().getCachedFilePath(forecastPath), "hmsc/Basin1.basin");
			Thread.sleep(50); // later than the download (file times follow the system clock's tick)
			Files.write(cached.toPath(), (read(cached) + "Junction: J2\nEnd:\n").getBytes(StandardCharsets.UTF_8));
			assertFalse(read(new File(forecastPath, "hms/Basin1.basin")).contains("J2"));
			int[] status = cavi.computeRun(run, true); // validateManagers(mode, run) first
			assertTrue(read(new File(forecastPath, "hms/Basin1.basin")).contains("Junction: J2"));
			assertArrayEquals(new int[] {0}, status, cavi.getMessages().toString());

			Identifier[] projects = {new Identifier(dir + "/hms/Test_Basin.hms"), new Identifier(forecastPath + "/hms/Test_Basin.hms")};
			LocalRmiFileManager fm = new LocalRmiFileManager();
			assertTrue(Arrays.stream(projects).anyMatch(p -> UserId.getUserId().equals(fm.getLockedBy(p))));
			cavi.close(); // workspaceClosing, caviClosing
			for (Identifier project : projects)
				assertNull(fm.getLockedBy(project));
		} finally {
			((HmsServerImpl) HmsPlugin.getServer()).hms().saveProject();
			CAVI.setNetworked(false);
			ClientCache.setCacheDirectory(cacheDir);
			newHmsClient();
			SwingUtilities.invokeAndWait(() -> {
				for (Window w : Window.getWindows())
					if (w != ClientApp.frame()) w.dispose();
			});
		}
	}

	/** The HMS client is made once per process, networked or not by the cache mode at that time: start afresh. */
	static void newHmsClient() throws Exception {
		Field f = WcdsHms.class.getDeclaredField("_hmsClient");
		f.setAccessible(true);
		f.set(null, null);
	}

	private static JMenu menu(String bar, String item) {
		JMenuBar mb = ClientApp.frame().getJMenuBar();
		for (int i = 0; i < mb.getMenuCount(); i++)
			if (bar.equals(mb.getMenu(i).getText()))
				for (int j = 0; j < mb.getMenu(i).getItemCount(); j++)
					if (item.equals(mb.getMenu(i).getItem(j).getText())) return (JMenu) mb.getMenu(i).getItem(j);
		throw new AssertionError("no menu " + bar + " > " + item);
	}

	private static Window waitFor(Class<? extends Window> cls) throws Exception {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows())
				if (cls.isInstance(w) && w.isShowing()) return w;
			Thread.sleep(50);
		}
		throw new AssertionError("no " + cls.getSimpleName() + " shown");
	}

	/** The first component of the class (a button with that text, when given). */
	private static java.awt.Component find(java.awt.Container c, Class<?> cls, String text) {
		for (java.awt.Component k : c.getComponents()) {
			if (cls.isInstance(k) && (text == null || text.equals(((JButton) k).getText()))) return k;
			java.awt.Component f = k instanceof java.awt.Container ? find((java.awt.Container) k, cls, text) : null;
			if (f != null) return f;
		}
		return null;
	}

	private static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}
}
