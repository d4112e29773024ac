package wcds.hfp.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static wcds.TestWatershed.readText;
import static wcds.TestWatershed.writeText;

import hec.client.ClientApp;
import hec.client.ManagerChooser;
import hec.csinterface.LocalRmiFileManager;
import hec.io.Identifier;
import hec.lang.UserId;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import wcds.DialogAnswerer;
import wcds.Gui;
import wcds.TestWatershed;
import wcds.cavi.client.CAVI;
import wcds.cavi.model.ForecastRun;
import wcds.hms.WcdsHms;
import wcds.mfp.model.MfpAlternative;

/** The plug-ins' save and close hooks, called by the host (networked, so the HMS files go up to the server). */
class SaveCloseHooksTest {
	@Test
	void saveRunAndCloseHooks(@TempDir Path tmp) throws Exception {
		File dir = TestWatershed.write(tmp.resolve("watershed/TestWatershed").toFile());
		// forecast F2 with a run of HFP alone (its met model M1 named by the run)
		File f2 = new File(dir, "forecast/F2");
		writeText(new File(f2, "forecast.cfg"), readText(new File(dir, "forecast/F1/forecast.cfg"))
				.replace(" | mfp=" + TestWatershed.MFP_ALT, ""));
		Files.copy(new File(dir, "forecast/F1/forecast.dss").toPath(), new File(f2, "forecast.dss").toPath());
		String cacheDir = TestWatershed.startNetworked(tmp.resolve("cache").toFile());
		try (DialogAnswerer answers = new DialogAnswerer(JOptionPane.YES_OPTION)) {
			CAVI cavi = CAVI.start(dir);
			SwingUtilities.invokeAndWait(cavi::showWindow);
			// MFP > Alternatives > Open "M1 Alt", then a change the editor has not saved
			SwingUtilities.invokeLater(() -> ((JMenu) Gui.menuItem("MFP", "Alternatives")).getItem(0).doClick());
			ManagerChooser chooser = (ManagerChooser) Gui.waitFor(ManagerChooser.class::isInstance);
			SwingUtilities.invokeAndWait(() -> {
				Gui.find(chooser, JList.class).get(0).setSelectedIndex(0);
				Gui.button(chooser, "Open").doClick();
			});
			Gui.waitFor(wcds.mfp.server.MfpFrame.class::isInstance); // the editor of the alternative opened
			MfpAlternative mfpAlt = (MfpAlternative) ClientApp.Workspace().getManagerProxyList("mfp")
					.loadManagerByName(MfpAlternative.class.getName(), TestWatershed.MFP_ALT);
			mfpAlt.setDescription("storm of record");
			// a change of the base HMS project, made in the client's cached copy
			assertTrue(WcdsHms.getBaseClient(ClientApp.Workspace()).copyForecastAlternative(TestWatershed.HFP_ALT, "H2 Alt", null));
			File basin = new File(dir, "hms/Basin1.basin");
			long basinTime = basin.lastModified();

			cavi.saveWorkspace(); // validateManagers(mode), then workspaceSaved
			assertTrue(answers.messages().contains("Save changes to MFP Alternative " + TestWatershed.MFP_ALT + "?"), answers.messages().toString());
			assertTrue(readText(new File(dir, "mfp/M1_Alt.mfpalt")).contains("storm of record"), readText(new File(dir, "mfp/M1_Alt.mfpalt")));
			assertTrue(readText(new File(dir, "hms/project.cwms")).contains("Forecast: H2 Alt"));
			assertEquals(basinTime, basin.lastModified()); // unchanged files stay as they are on the server

			ForecastRun run = cavi.getRun("F2", TestWatershed.RUN);
			SwingUtilities.invokeAndWait(() -> cavi.editRun(run, "hfp"));
			// the HMS files the user changed in the client's copy of the forecast go up to the server before a run
			String forecastPath = run.getForecast().getForecastPath();
			File cached = new File(ClientApp.app().getCache().getCachedFilePath(forecastPath), "hmsc/Basin1.basin");
			Thread.sleep(50); // later than the download (file times follow the system clock's tick)
			writeText(cached, readText(cached) + "Junction: J2\nEnd:\n");
			assertFalse(readText(new File(forecastPath, "hms/Basin1.basin")).contains("J2"));
			int[] status = cavi.computeRun(run, true); // validateManagers(mode, run) first
			assertTrue(readText(new File(forecastPath, "hms/Basin1.basin")).contains("Junction: J2"));
			assertArrayEquals(new int[] {0}, status, cavi.getMessages().toString());

			Identifier[] projects = {new Identifier(dir + "/hms/Test_Basin.hms"), new Identifier(forecastPath + "/hms/Test_Basin.hms")};
			LocalRmiFileManager fm = new LocalRmiFileManager();
			assertTrue(Arrays.stream(projects).anyMatch(p -> UserId.getUserId().equals(fm.getLockedBy(p))));
			cavi.close(); // workspaceClosing, caviClosing
			for (Identifier project : projects)
				assertNull(fm.getLockedBy(project));
		} finally {
			TestWatershed.stopNetworked(cacheDir);
		}
	}
}
