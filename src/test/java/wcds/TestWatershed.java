package wcds;

import hec.client.ClientCache;
import hec.csinterface.DSSManager;
import hec.heclib.util.HecTime;
import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.io.DSSIdentifier;
import hec.io.Identifier;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;
import hec.model.Manager;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import wcds.cavi.client.CAVI;
import wcds.hms.WcdsHms;
import wcds.hms.server.HmsPlugin;
import wcds.hms.server.HmsServerImpl;
import wcds.mfp.model.MfpAlternative;

/**
 * The shared test fixture: a small watershed folder.
 * <pre>
 * hms/Test_Basin.hms     project "Test Basin"
 * hms/Basin1.basin       basin model Basin1 (English): subbasins S1 (10 sq mi), S2 (15 sq mi) to junction J1
 * hms/M1.met             met model M1 ("Specified Average", basin Basin1)
 * hms/project.cwms       the modelling program's forecast alternative "H1 Alt" (Basin1, M1, 60 min);
 *                        the hfp workspace makes hfp/H1_Alt.halt from it when it loads; and its zone
 *                        configuration "Two Zones" of Basin1: North (S1), South (S2)
 * mfp/mfp.conf           the mfp workspace, with the MFP alternative "M1 Alt" (mfp/M1_Alt.mfpalt,
 *                        precipitation zones "Two Zones")
 * forecast/F1/forecast.cfg   forecast F1 (lookback 01Jan2024 0000, forecast 02Jan2024 0000,
 *                        end 04Jan2024 0000, 1 hour) with run "M1H1": mfp "M1 Alt", then hfp "H1 Alt"
 * forecast/F1/forecast.dss   hourly //S1/PRECIP-INC//1HOUR/M1/ and //S2/... (inches) over the window
 * </pre>
 * The run name's first two characters ("M1") are the met model HFP uses.
 */
public final class TestWatershed {
	public static final String PROJECT = "Test Basin";
	public static final String BASIN = "Basin1";
	public static final String MET = "M1";
	public static final String HFP_ALT = "H1 Alt";
	public static final String MFP_ALT = "M1 Alt";
	public static final String ZONES = "Two Zones";
	public static final String FORECAST = "F1";
	public static final String RUN = "M1H1";
	public static final String LOOKBACK = "01Jan2024 0000";
	public static final String FORECAST_TIME = "02Jan2024 0000";
	public static final String END = "04Jan2024 0000";
	public static final String[] SUBBASINS = {"S1", "S2"};
	public static final double[] AREAS = {10, 15};

	private TestWatershed() {
	}

	/** Writes the watershed into dir (created if needed) and returns dir. */
	public static File write(File dir) throws IOException {
		write(dir, "hms/Test_Basin.hms", "Project: " + PROJECT, "     Description: watershed of the tests", "End:");
		write(dir, "hms/Basin1.basin",
				"Basin: " + BASIN, "     Unit System: English", "End:", "",
				"Subbasin: S1", "     Area: 10", "     Downstream: J1", "End:", "",
				"Subbasin: S2", "     Area: 15", "     Downstream: J1", "End:", "",
				"Junction: J1", "End:");
		write(dir, "hms/M1.met", "Meteorology: " + MET, "     Precipitation Method: Specified Average",
				"     Basin: " + BASIN, "End:");
		write(dir, "hms/project.cwms", "Forecast: " + HFP_ALT, "     Basin: " + BASIN, "     Meteorology: " + MET,
				"     Computation Interval: 60", "End:", "Zone Configuration: " + ZONES, "     Basin: " + BASIN,
				"     Description: two zones", "     Zone: North|S1", "     Zone: South|S2", "End:");

		MfpAlternative mfp = new MfpAlternative(MFP_ALT, "MFP alternative of the tests");
		mfp.setMetModelName(MET);
		mfp.setBasinModelName(BASIN);
		mfp.setPrecipZoneConfigName(ZONES);
		write(dir, "mfp/mfp.conf", "WorkspaceName=" + dir.getName(), "WorkspaceDescription=");
		saveMfpManager(dir, mfp, "M1_Alt.mfpalt", MFP_ALT);

		write(dir, "forecast/" + FORECAST + "/forecast.cfg", "# forecast of the tests",
				"Lookback Time: " + LOOKBACK, "Forecast Time: " + FORECAST_TIME, "End Time: " + END,
				"Time Step: 1 Hour", "Run: " + RUN + " | mfp=" + MFP_ALT + " | hfp=" + HFP_ALT);
		writePrecip(new File(dir, "forecast/" + FORECAST + "/forecast.dss"));
		return dir;
	}

	/**
	 * Gives junction J1 the observed hydrograph gage "Q1": hourly flow (cfs) over the lookback
	 * period, //J1/FLOW//1HOUR/OBS/ in F1's forecast.dss (where the forecast's data are), falling
	 * from 40 to 17 cfs.
	 */
	public static void writeObservedGage(File dir) throws IOException {
		File basin = new File(dir, "hms/Basin1.basin");
		writeText(basin, readText(basin).replace("Junction: J1\n", "Junction: J1\n     Observed Hydrograph Gage: Q1\n"));
		File dss = new File(dir, "forecast/" + FORECAST + "/forecast.dss");
		write(dir, "hms/Test_Basin.gage", "Gage: Q1", "     Pathname: //J1/FLOW//1HOUR/OBS/",
				"     DSS File: " + dss.getAbsolutePath(), "End:");
		long start = new HecTime(LOOKBACK).getMinutes();
		int n = (int) ((new HecTime(FORECAST_TIME).getMinutes() - start) / 60);
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.fileName = dss.getAbsolutePath();
		tsc.fullName = "//J1/FLOW//1HOUR/OBS/";
		tsc.units = "CFS";
		tsc.type = "INST-VAL";
		tsc.interval = 60;
		tsc.numberValues = n;
		tsc.values = new double[n];
		tsc.times = new int[n];
		for (int i = 0; i < n; i++) {
			tsc.times[i] = (int) (start + 60L * (i + 1));
			tsc.values[i] = 40 - i;
		}
		tsc.startTime = tsc.times[0];
		tsc.endTime = tsc.times[n - 1];
		if (new DSSManager().write(tsc) != 0) throw new IOException("cannot write " + tsc.fullName);
	}

	/** Storage-outflow table of S1 in hms/data.dss, named by hms/Basin1.pdata. */
	public static final String PDATA_PATH = "/BASIN1/S1/STORAGE-FLOW///TABLE/";
	/** Precipitation grid P1 in hms/data.dss, named by hms/Basin1.grid. */
	public static final String GRID_PATH = "/SHG/BASIN1/PRECIP/01JAN2024:0000/01JAN2024:0100/QPF/";

	/**
	 * Adds to the hms folder a paired-data index (Basin1.pdata) and a grid index (Basin1.grid)
	 * naming records in hms/data.dss, state files (basinStates/S1.state), and files a copy of the
	 * project leaves out: Basin1.bak, Basin1.basin%, data.dsc, Test_Basin.access, other/notes.txt.
	 */
	public static void writeHmsData(File dir) throws IOException {
		write(dir, "hms/Basin1.pdata", "Table: S1 Storage", "     Table Type: Storage-Outflow", "     DSS File: data.dss",
				"     Pathname: " + PDATA_PATH, "End:");
		write(dir, "hms/Basin1.grid", "Grid: P1", "     Grid Type: Precipitation", "     DSS File: data.dss",
				"     Pathname: " + GRID_PATH, "End:");
		write(dir, "hms/basinStates/S1.state", "State: S1", "End:");
		for (String skipped : new String[] {"Basin1.bak", "Basin1.basin%", "data.dsc", "Test_Basin.access", "other/notes.txt"})
			write(dir, "hms/" + skipped, "not copied");
		String dss = new File(dir, "hms/data.dss").getPath();
		PairedDataContainer pdc = new PairedDataContainer();
		pdc.fileName = dss;
		pdc.fullName = PDATA_PATH;
		pdc.xunits = "AC-FT";
		pdc.yunits = "CFS";
		pdc.numberOrdinates = 3;
		pdc.numberCurves = 1;
		pdc.xOrdinates = new double[] {0, 100, 200};
		pdc.yOrdinates = new double[][] {{0, 50, 400}};
		GridInfo info = new GridInfo();
		info.setCellInfo(0, 0, 2, 2, 2000f);
		info.setDataUnits("MM");
		if (new DSSManager().write(pdc) != 0 || new DSSManager().storeGriddedData(new DSSIdentifier(dss, GRID_PATH), info,
				new GridData(new float[] {1, 2, 3, 4}, info)) != 0)
			throw new IOException("cannot write " + dss);
	}

	/** Hourly incremental precipitation: a storm over the first 12 hours after the forecast time. */
	private static void writePrecip(File dss) throws IOException {
		long start = new HecTime(LOOKBACK).getMinutes();
		int n = (int) ((new HecTime(END).getMinutes() - start) / 60);
		int tof = (int) ((new HecTime(FORECAST_TIME).getMinutes() - start) / 60);
		for (int s = 0; s < SUBBASINS.length; s++) {
			TimeSeriesContainer tsc = new TimeSeriesContainer();
			tsc.fileName = dss.getPath();
			tsc.fullName = "//" + SUBBASINS[s] + "/PRECIP-INC//1HOUR/" + MET + "/";
			tsc.location = SUBBASINS[s];
			tsc.parameter = "PRECIP-INC";
			tsc.version = MET;
			tsc.units = "IN";
			tsc.type = "PER-CUM";
			tsc.interval = 60;
			tsc.numberValues = n;
			tsc.values = new double[n];
			tsc.times = new int[n];
			for (int i = 0; i < n; i++) {
				tsc.times[i] = (int) (start + 60L * (i + 1));
				int h = i - tof;
				tsc.values[i] = h >= 0 && h < 12 ? 0.05 * (s + 1) * (6 - Math.abs(h - 5.5)) : 0;
			}
			tsc.startTime = tsc.times[0];
			tsc.endTime = tsc.times[n - 1];
			if (new DSSManager().write(tsc) != 0) throw new IOException("cannot write " + tsc.fullName);
		}
	}

	/** Writes the lines (each ending in a newline) to dir/path, making its folder. */
	public static void write(File dir, String path, String... lines) throws IOException {
		writeText(new File(dir, path), lines.length == 0 ? "" : String.join("\n", lines) + "\n");
	}

	/** Adds the lines (each ending in a newline) to the end of dir/path (made if missing). */
	public static void append(File dir, String path, String... lines) throws IOException {
		File f = new File(dir, path);
		writeText(f, (f.isFile() ? readText(f) : "") + String.join("\n", lines) + "\n");
	}

	public static String readText(File f) throws IOException {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	/** Writes the text to the file, making its folder. */
	public static void writeText(File f, String text) throws IOException {
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	/** Writes the manager to dir/mfp/file and lists it under that name in dir/mfp/mfp.conf. */
	public static void saveMfpManager(File dir, Manager manager, String file, String name) throws IOException {
		Identifier id = new Identifier(new File(dir, "mfp/" + file).getAbsolutePath());
		id.setName(name);
		new File(dir, "mfp").mkdirs();
		if (!manager.writeFile(id)) throw new IOException("cannot write " + id.getPath());
		append(dir, "mfp/mfp.conf", "ManagerProxyBegin", "Class=" + manager.getClass().getName(), "Name=" + name,
				"Path=mfp/" + file, "ModifiedTime=0", "ManagerProxyEnd");
	}

	/** Makes the host networked, with its client cache in cacheDir and a fresh HMS client; returns the cache folder before. */
	public static String startNetworked(File cacheDir) throws Exception {
		String oldCacheDir = ClientCache.getCacheDirectory();
		ClientCache.setCacheDirectory(cacheDir.getPath());
		CAVI.setNetworked(true);
		newHmsClient();
		return oldCacheDir;
	}

	/** Saves the HMS project, makes the host local again with the cache folder before and a fresh HMS client, and closes all windows but the host's. */
	public static void stopNetworked(String oldCacheDir) throws Exception {
		((HmsServerImpl) HmsPlugin.getServer()).hms().saveProject();
		CAVI.setNetworked(false);
		ClientCache.setCacheDirectory(oldCacheDir);
		newHmsClient();
		Gui.closeWindowsButMainFrame();
	}

	/** The HMS client is made once per process, networked or not by the cache mode at that time: start afresh. */
	public static void newHmsClient() throws ReflectiveOperationException {
		Field f = WcdsHms.class.getDeclaredField("_hmsClient");
		f.setAccessible(true);
		f.set(null, null);
	}
}
