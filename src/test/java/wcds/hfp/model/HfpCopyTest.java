/*
 * Tests that the host copies an HFP alternative into a forecast under a run prefix and later
 * refreshes that copy from the watershed, and that copyHmsFiles picks the right HMS files and DSS
 * records. Each test writes a fresh watershed in a JUnit temp folder and starts CAVI on it, which
 * fills the static ClientApp workspace the tests then read from. The HMS server is shared through
 * HmsPlugin, so the after-each hook saves its project to keep a later test from stalling on a save
 * prompt.
 */
package wcds.hfp.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.client.ClientApp;
import hec.csinterface.DSSManager;
import hec.io.DSSIdentifier;
import hec.io.PairedDataContainer;
import hec.model.Manager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import wcds.DialogAnswerer;
import wcds.TestWatershed;
import wcds.cavi.client.CAVI;
import wcds.cavi.model.Forecast;
import wcds.cavi.model.ForecastRun;
import wcds.hfp.shared.HfpBase;
import wcds.hfp.shared.ZoneConfig;
import wcds.hfp.shared.ZoneConfigManager;
import wcds.hms.WcdsHms;
import wcds.hms.client.HmsClient;
import wcds.hms.server.HmsPlugin;
import wcds.hms.server.HmsServerImpl;

/** An HFP alternative copied into a forecast under a prefix, and refreshed from the watershed. */
class HfpCopyTest {
	/** The host copies "H1 Alt" into forecast F1 as "R2:H1 Alt", then refreshes the run's copy after the base changed. */
	@Test
	void copyIntoForecastAndRefresh(@TempDir Path tmp) throws Exception {
		File dir = TestWatershed.write(tmp.resolve("watershed/TestWatershed").toFile());
		// Any dialog raised inside the block is answered Yes, so save or replace prompts don't
		// stop the test.
		try (DialogAnswerer answers = new DialogAnswerer(JOptionPane.YES_OPTION)) {
			CAVI cavi = CAVI.start(dir);
			ForecastRun run = cavi.getRun(TestWatershed.FORECAST, TestWatershed.RUN);
			Forecast forecast = run.getForecast();
			ZoneConfigManager zones = HfpBase.getZoneManager();
			ZoneConfig two = zones.createZoneConfig("Two Zones");
			two.setBasinModelName(TestWatershed.BASIN);
			two.addZone("North").addSubbasinName("S1");
			assertTrue(ClientApp.Workspace().saveManager("hfp", zones));

			// The copy is named prefix, colon, base name ("R2:H1 Alt"), and its file drops the
			// colon and spaces ("R2_H1_Alt.halt"), as the next two checks show.
			Manager copy = cavi.copyAlternative(forecast, "hfp", TestWatershed.HFP_ALT, "R2");
			assertEquals("R2:" + TestWatershed.HFP_ALT, copy.getName());
			assertTrue(new File(forecast.getForecastPath(), "hfp/R2_H1_Alt.halt").isFile());
			// The forecast's own HMS project gets a forecast alternative under the same prefixed
			// name.
			assertTrue(read(forecast, "hms/project.cwms").contains("Forecast: R2:" + TestWatershed.HFP_ALT));
			assertTrue(read(forecast, "hfp/zones.cfg").contains("string:Two Zones"));

			// the watershed's alternative changes: its interval in HMS and in the .halt file
			HmsClient base = WcdsHms.getBaseClient(ClientApp.Workspace());
			// The base client's forecast, basin and met model are chosen first, and only then is
			// the time window set on it.
			assertTrue(base.setCurrentForecast(TestWatershed.HFP_ALT, TestWatershed.BASIN, TestWatershed.MET));
			hec.heclib.util.HecTime t = new hec.heclib.util.HecTime(TestWatershed.FORECAST_TIME);
			// All three window times are the same instant; only the interval of 30 matters to the
			// checks after the refresh.
			assertTrue(base.setForecastTimeWindow(t, t, t, 30));
			HfpAlternative baseAlt = (HfpAlternative) ClientApp.Workspace().getManagerProxyList("hfp")
					.loadManagerByName(HfpAlternative.class.getName(), TestWatershed.HFP_ALT);
			// The .halt file holds its own interval, so the change is made both in HMS and here,
			// and each side is checked after the refresh.
			baseAlt.setComputationInterval(30);
			assertTrue(baseAlt.saveManager());

			assertTrue(cavi.refreshRun(run));
			String cwms = read(forecast, "hms/project.cwms");
			// The search starts at the unprefixed alternative's header and stops at the first
			// "End:", so a "Computation Interval: 30" from some other block can't pass the check.
			String block = cwms.substring(cwms.indexOf("Forecast: " + TestWatershed.HFP_ALT + "\n"));
			assertTrue(block.substring(0, block.indexOf("End:")).contains("Computation Interval: 30"), cwms);
			// The refreshed run copy is read under the unprefixed file name, H1_Alt.halt, not the
			// R2 copy.
			String halt = read(forecast, "hfp/H1_Alt.halt");
			assertTrue(halt.contains("HfpAlternative _computationIntervalMins\n  int:30"), halt);
		}
	}

	/** copyHmsFiles copies the project's files, its four state folders and the indexed DSS records; it leaves out backups, DSS files and other folders. */
	@Test
	void copyHmsFilesCopiesAndSkips(@TempDir Path tmp) throws Exception {
		File dir = TestWatershed.write(tmp.resolve("watershed/TestWatershed").toFile());
		// Adds HMS data to the watershed, giving copyHmsFiles files to copy and files to leave
		// out.
		TestWatershed.writeHmsData(dir);
		try (DialogAnswerer answers = new DialogAnswerer(JOptionPane.YES_OPTION)) {
			CAVI.start(dir);
			Manager alt = ClientApp.Workspace().getManagerProxyList("hfp").loadManagerByName(HfpAlternative.class.getName(),
					TestWatershed.HFP_ALT);
			File to = tmp.resolve("copy").toFile();
			WcdsHms.copyHmsFiles((HfpAlternative) alt, to.getPath());

			List<String> copied;
			// Files.walk holds directory handles open, so the stream is closed by the try block.
			try (Stream<Path> files = Files.walk(to.toPath().resolve("hms"))) {
				copied = files.filter(Files::isRegularFile).map(p -> to.toPath().resolve("hms").relativize(p).toString())
						.collect(Collectors.toList());
			}
			// Both sides become sets, so order does not matter, but any missing or extra file
			// fails the check.
			assertEquals(new TreeSet<String>(List.of("Basin1.basin", "Basin1.grid", "Basin1.pdata", "M1.met", "Test_Basin.hms",
					"basinStates/S1.state", "data.dss", "project.cwms")), new TreeSet<String>(copied));
			DSSManager dss = new DSSManager();
			String copiedDss = to.getPath() + "/hms/data.dss";
			// The paired-data record is read back from the copy, not the watershed, to prove the
			// record itself was carried over.
			PairedDataContainer pdc = dss.readPairedDataContainer(new DSSIdentifier(copiedDss, TestWatershed.PDATA_PATH));
			assertEquals(1, pdc.numberCurves);
			// Index 2 is the third y value of the only curve.
			assertEquals(400, pdc.yOrdinates[0][2], 0);
			assertNotNull(dss.getGriddedData(new DSSIdentifier(copiedDss, TestWatershed.GRID_PATH)));
			// The other folder under hms must not appear in the copy.
			assertFalse(new File(to, "hms/other").exists());
		}
	}

	/** HMS left saved: a changed project asks (in a modal dialog) on the next switch of project. */
	@AfterEach
	void saveHms() {
		((HmsServerImpl) HmsPlugin.getServer()).hms().saveProject();
	}

	/**
	 * Resolves a path relative to the forecast's folder and reads it as text.
	 */
	private static String read(Forecast forecast, String path) throws Exception {
		return TestWatershed.readText(new File(forecast.getForecastPath(), path));
	}
}
