package wcds.mfp.model;

import static org.junit.jupiter.api.Assertions.*;
import static wcds.TestWatershed.append;
import static wcds.TestWatershed.readText;
import static wcds.TestWatershed.saveMfpManager;
import static wcds.TestWatershed.write;

import hec.client.ClientApp;
import hec.csinterface.DSSManager;
import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.heclib.util.HecTime;
import hec.io.DSSArrayContainer;
import hec.io.DSSIdentifier;
import hec.io.Identifier;
import hec.io.TimeSeriesContainer;
import hec.model.RunTimeWindow;
import hec.server.RmiWorkspaceImpl;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.TimeZone;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import wcds.TestWatershed;
import wcds.cavi.client.CAVI;
import wcds.cavi.model.Forecast;
import wcds.cavi.model.ForecastRun;
import wcds.mfp.MfpRmiWorkspace;
import wcds.mfp.server.MfpRmiWorkspaceImpl;

/**
 * The MFP server side, run from the host stand-in on the shared watershed plus the MFP data
 * written here: a grid cell file for S1/S2, gridded met models GridMet and SnowMet, the zone
 * configuration "Upper" (North: S1, South: S2), a forecast F2 whose forecast.dss holds the lookback
 * grids, and the monthly grid files of CWMS_HOME/grid.
 */
class MfpComputeTest
{
	static final String OBS = "/SHG/PROJ/PRECIP///OBS/";
	static final String TEMP = "/SHG/PROJ/AIRTEMP///OBS/";
	static final String QPF = "/SHG/PROJ/QPF///NWS/";
	static final String LOOKBACK = "10Mar2024 0600", FORECAST = "10Mar2024 1200", END = "11Mar2024 1200";

	@TempDir
	static File dir;
	static File ws;
	static CAVI cavi;
	static String oldHome;
	static String oldGridDir;
	/** Hours from UTC of the forecasts' times, as the host takes them. */
	static int tz;

	@BeforeAll
	static void watershed() throws IOException
	{
		ws = TestWatershed.write(new File(dir, "ws"));
		tz = TimeZone.getDefault().getOffset(new HecTime(FORECAST).getJavaDate(0).getTime()) / 3600000;
		writeMfpData();
		oldHome = System.setProperty("CWMS_HOME", new File(dir, "cwms").getPath());
		oldGridDir = System.setProperty(MfpExtract.GRIDDED_DIR_PROP, "grid");
		cavi = CAVI.start(ws);
		wcds.hfp.shared.HfpBase.getZoneManager(); // the client's zone manager, hfp/zones.cfg
	}

	@AfterAll
	static void restore()
	{
		restore("CWMS_HOME", oldHome);
		restore(MfpExtract.GRIDDED_DIR_PROP, oldGridDir);
	}

	static void restore(String key, String value)
	{
		if (value == null)
			System.clearProperty(key);
		else
			System.setProperty(key, value);
	}

	// ---- the jobs

	/** The mfp workspace reads mfp/mfp.conf (extents, map and manager-proxy blocks) and writes it back. */
	@Test
	void workspaceConf() throws Exception
	{
		String user = hec.lang.UserId.getUserId();
		MfpRmiWorkspaceImpl mfp = (MfpRmiWorkspaceImpl) ClientApp.Workspace().getChildWorkspace("mfp");
		for (String alt : new String[] {"Grid1", "Point1", "GridQ1", "Spec1", "Snow1"})
			assertNotNull(mfp.getManagers().getManager(new Identifier("mfp/" + alt + ".mfpalt")), alt);
		mfp.closeWorkspace(user);
		String conf = read("mfp/mfp.conf");
		assertTrue(conf.contains("WorkspaceName=ws\nWorkspaceDescription=bar mfp\n") && conf.contains("Extents=1.0,2.0,3.0,4.0\n"), conf);
		assertTrue(conf.contains("MapBegin\nName=Rivers\nDescription=river lines\nPath=maps/rivers.map\nShown=true\n"
				+ "Class=hec.map.MapLayer\nMapEnd\n"), conf);
		assertTrue(conf.contains("Class=wcds.mfp.model.MfpAlternative\nName=Snow1\nDescription=\nPath=mfp/Snow1.mfpalt\n"), conf);

		// a workspace loaded from the written file writes the same file again
		MfpRmiWorkspaceImpl again = new MfpRmiWorkspaceImpl(0);
		again.setIdentifier(user, new Identifier(ws + "/mfp/mfp.conf"));
		again.addUser(user);
		assertTrue(again.load());
		assertEquals(mfp.getManagers().size(), again.getManagers().size());
		again.saveWorkspace(user);
		// (the reloaded proxies carry the workspace's description where the file had none)
		String strip = "ModifiedTime=.*|Description=(bar mfp)?\n";
		assertEquals(conf.replaceAll(strip, ""), read("mfp/mfp.conf").replaceAll(strip, ""));
	}

	/**
	 * Gridded method: lookback grids cut to the cells, scaled by zone and stored under the run
	 * ID; future grids from manual values, point QPF and gridded QPF, disaggregated; one MAP series
	 * per basin; the grid registered; the summary; return codes 0, 1 (up to date) and 2 (no CWMS_HOME).
	 */
	@Test
	void griddedCompute() throws Exception
	{
		String f2 = ws + "/forecast/F2/forecast.dss";
		assertArrayEquals(new int[] {0}, compute("G1", true));
		GridData g = readGrid(f2, "/SHG/PROJ/PRECIP///G1/", utc(LOOKBACK, 120), utc(LOOKBACK, 180));
		assertEquals(3.0, g.getValueAt(101, 50), 1e-6); // North (S1): 3 mm
		assertEquals(1.5, g.getValueAt(101, 51), 1e-6); // South (S2), factor 0.5
		assertEquals(-Float.MAX_VALUE, g.getValueAt(99, 49), 0); // cut to the cells of S1 and S2
		// manual values are inches: 1 in, then 2 in for North in the first two future hours
		assertArrayEquals(new double[] {1, 2, 3, 4, 5, 6, 25.4, 50.8}, map(f2, "S1", "G1", 8), 1e-4);
		assertArrayEquals(new double[] {0.5, 1, 1.5, 2, 2.5, 3, 50.8, 50.8}, map(f2, "S2", "G1", 8), 1e-4);
		// the first period's value is stamped at its end
		assertEquals(utc(LOOKBACK, 60).value(), new DSSManager().read(new DSSIdentifier(f2, "//S1/PRECIP-INC//1HOUR/G1/")).timeArray[0]);
		assertTrue(read("forecast/F2/hms/project.cwms").contains("Grid: G1") && !read("hms/project.cwms").contains("Grid: G1"));
		// the run's met model reads the run's grid (the run name names no basin model to add)
		assertTrue(read("forecast/F2/hms/G1.met").contains("Precip Grid Name: G1"), read("forecast/F2/hms/G1.met"));
		String html = read("forecast/F2/mfp/G1.html");
		assertTrue(html.contains("Copied 6 observed grids of 6 expected") && html.contains("Future Precip Grids (mm)")
				&& html.contains("Observed Grids (mm)"), html);

		// point QPF 12 mm (North) and 24 mm (South) over 6 hours, front-loaded 0.4 0.3 0.2 0.1 0 0
		assertArrayEquals(new int[] {0}, compute("P1", true));
		assertArrayEquals(new double[] {4.8, 3.6, 2.4, 1.2, 0, 0}, Arrays.copyOfRange(map(f2, "S1", "P1", 12), 6, 12), 1e-4);
		assertArrayEquals(new double[] {9.6, 7.2, 4.8, 2.4, 0, 0}, Arrays.copyOfRange(map(f2, "S2", "P1", 12), 6, 12), 1e-4);
		// gridded QPF 10 mm then 20 mm, disaggregated alike
		assertArrayEquals(new int[] {0}, compute("Q1", true));
		assertArrayEquals(new double[] {4, 3, 2, 1, 0, 0, 8, 6, 4, 2, 0, 0},
				Arrays.copyOfRange(map(f2, "S1", "Q1", 18), 6, 18), 1e-4);

		assertArrayEquals(new int[] {1}, compute("G1", false));
		String home = System.clearProperty("CWMS_HOME");
		try
		{
			assertArrayEquals(new int[] {2}, compute("G1", true));
		}
		finally
		{
			System.setProperty("CWMS_HOME", home);
		}
	}

	/**
	 * Specified average: a lookback run's hyetographs scaled per zone become gages of the run's
	 * met model, in the forecast's copy of the project, where HFP then computes with it.
	 */
	@Test
	void specifiedAverageCompute() throws Exception
	{
		String f2 = ws + "/forecast/F2/forecast.dss";
		assertArrayEquals(new int[] {0, 0}, compute("A1H1", true));
		assertArrayEquals(new double[] {1, 2, 3, 4, 5, 6, 1, 1}, values(f2, "//S1/PRECIP-INC//1HOUR/A1/", 8), 1e-6);
		assertArrayEquals(new double[] {4, 4, 4, 4, 4, 4, 1, 1}, values(f2, "//S2/PRECIP-INC//1HOUR/A1/", 8), 1e-6);
		String met = read("forecast/F2/hms/A1.met");
		assertTrue(met.contains("Specified Average") && met.contains("Gage: A1:S1") && met.contains("Gage: A1:S2"), met);
		assertTrue(read("forecast/F2/hms/Test_Basin.gage").contains("Pathname: //S2/PRECIP-INC//1HOUR/A1/"));
	}

	/** Snowmelt: temperature grids from the zone temperature table; snow parameters and tables handed to HMS. */
	@Test
	void snowmeltCompute() throws Exception
	{
		String f2 = ws + "/forecast/F2/forecast.dss";
		assertArrayEquals(new int[] {0}, compute("S1", true));
		DSSIdentifier id = new DSSIdentifier(f2, "/SHG/PROJ/AIRTEMP///S1/");
		id.setStartTime(utc(LOOKBACK, 0));
		assertNotNull(new DSSManager().getGriddedData(id)); // lookback copied
		GridData g = readGrid(f2, "/SHG/PROJ/AIRTEMP///S1/", utc(FORECAST, 60), null);
		assertEquals(31, g.getValueAt(100, 50), 1e-6); // North at the first hour
		assertEquals(41, g.getValueAt(101, 51), 1e-6); // South
		String cwms = read("forecast/F2/hms/project.cwms");
		assertTrue(cwms.contains("Grid: Temp - S1"), cwms);
		assertTrue(cwms.contains("/ATI-MELTRATE///MeltTable/"), cwms); // the table came back from MFP with its pathname
		String met = read("forecast/F2/hms/S1.met");
		assertTrue(met.contains("Snow Parameter: Ground Melt Method|Fixed Value") && met.contains("Snow Parameter: Base Temperature|32.0"), met);
	}

	/** calcMAPByZone through the mfp workspace gives one mean-areal series per zone and writes them. */
	@Test
	void calcMapByZone() throws Exception
	{
		MfpRmiWorkspace mfp = (MfpRmiWorkspace) ClientApp.Workspace().getChildWorkspace("mfp");
		RunTimeWindow rtw = new RunTimeWindow();
		rtw.setLookbackTime(new HecTime(LOOKBACK));
		rtw.setStartTime(new HecTime(FORECAST));
		rtw.setEndTime(new HecTime(END));
		rtw.setTimeStep(30, hec.lang.TimeStep.MINUTE_INCREMENT);
		int index = ((RmiWorkspaceImpl) mfp).getManagers().getManager(new Identifier("mfp/Grid1.mfpalt")).getIndex();
		java.util.Vector<?> zones = mfp.calcMAPByZone("Upper", new String[] {"North", "South"}, rtw, index, tz);
		assertEquals(2, zones.size());
		double[] expected = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12}; // one value per half hour of the lookback
		for (int z = 0; z < 2; z++)
		{
			TimeSeriesContainer tsc = (TimeSeriesContainer) zones.get(z);
			assertEquals(z == 0 ? "North" : "South", tsc.location);
			assertEquals(utc(LOOKBACK, 30).value(), tsc.times[0]);
			assertArrayEquals(expected, tsc.values, 1e-6);
			assertArrayEquals(expected, values(ws + "/forecast.dss", tsc.fullName, 12), 1e-6);
		}
	}

	/** The host's Extract copies the monthly met, QPF and saved state grids that the runs' alternatives need. */
	@Test
	void extract() throws Exception
	{
		Forecast f3 = null;
		for (Forecast f : cavi.getForecasts())
			if (f.getName().equals("F3"))
				f3 = f;
		// 6 hourly precipitation grids for each met model (GridMet of G1 and Q1, SnowMet), 7 temperature
		// grids (SnowMet, instantaneous, both ends included) and 2 QPF grids (GridQ1); no saved state
		// grids while Snow1's DSPM config file is missing
		assertArrayEquals(new int[] {21, 21}, CAVI.extract(f3));
		String dss = ws + "/forecast/F3/forecast.dss";
		assertEquals(2, readGrid(dss, OBS, utc(LOOKBACK, 60), utc(LOOKBACK, 120)).getValueAt(100, 50), 1e-6);
		assertEquals(36, readGrid(dss, TEMP, utc(FORECAST, 0), null).getValueAt(100, 50), 1e-6);
		assertEquals(20, readGrid(dss, QPF, utc(FORECAST, 360), utc(FORECAST, 720)).getValueAt(100, 50), 1e-6);
		// the extracted grids are what the compute reads
		assertArrayEquals(new int[] {0}, cavi.computeRun(cavi.getRun("F3", "Q1"), true));
		assertEquals(4, map(dss, "S1", "Q1", 7)[6], 1e-4);

		// two runs with the same gridded QPF alternative: each QPF grid is expected and copied once
		java.util.List<ForecastRun> runs = new java.util.ArrayList<ForecastRun>(f3.getForecastRuns());
		runs.add(cavi.getRun("F3", "Q1"));
		hec.csinterface.RmiFileManager fm = ClientApp.Workspace().getData().getFileManager();
		MfpExtract twice = new MfpExtract(null);
		assertTrue(twice.setForecastRunList(runs, f3.getForecastPath(), ClientApp.getWorkspaceDir(), f3.getRunTimeWindow(),
				f3.getTimeZoneOffset(), fm, new Identifier(f3.getForecastPath() + "/mfp/extract.log")));
		assertArrayEquals(new int[] {21, 21}, twice.extract(f3.getDSSFileManager(), fm));

		// Snow1's DSPM config names saved state grids through a grid index file beside it; the last
		// state saved within a day before the forecast start is copied from the monthly snow file
		String cc = "/SHG/PROJ/COLD CONTENT///DSPM/", lw = "/SHG/PROJ/LIQUID WATER///DSPM/";
		write(ws, "mfp/dspm.cfg", "Initial Cold Content Grid Name: CC", "Initial Liquid Water Grid Name: LW",
				"Grid Index File Name: dspm.grids", "Save State Interval: 720");
		write(ws, "mfp/dspm.grids", "Grid: CC", "     Grid Type: Cold Content", "     Pathname: " + cc, "End:",
				"Grid: LW", "     Grid Type: Liquid Water", "     Pathname: " + lw, "End:");
		// none saved yet: the other grids are copied as before
		assertArrayEquals(new int[] {21, 21}, CAVI.extract(f3));
		for (String path : new String[] {cc, lw})
			grid(new File(dir, "cwms/grid/snow.2024.03.dss").getPath(), path, utc(FORECAST, -720), null, 5, "IN");
		// each state grid at the state time and the forecast start (not saved), the QPF grids counted once
		assertArrayEquals(new int[] {25, 23}, CAVI.extract(f3));
		for (String path : new String[] {cc, lw})
			assertEquals(5, readGrid(dss, path, utc(FORECAST, -720), null).getValueAt(100, 50), 1e-6);
	}

	// ---- the rules

	/** A basin's mean areal precipitation is the area-weighted mean of its defined cells. */
	@Test
	void mapCellAreaWeighting()
	{
		GridData grid = grid2x2(2, 4, -Float.MAX_VALUE, 5);
		java.util.HashMap<String, MAPItem> items = new java.util.HashMap<String, MAPItem>();
		for (String b : new String[] {"S1", "S2"})
			items.put(b, new MAPItem(b, 2, "R", "1HOUR", new HecTime(FORECAST), 1, dir.getPath()));
		new MfpRun().calcMAP(grid, cellEntries(), items);
		assertEquals((2 * 1 + 4 * 3) / 4.0, items.get("S1").values[0], 1e-9); // areas 1 and 3
		assertEquals(5, items.get("S2").values[0], 1e-9); // the undefined cell counts for nothing
	}

	/** Lookback cells are scaled by the factor of the zone holding their subbasin; undefined cells stay. */
	@Test
	void zoneScaleFactors()
	{
		MfpAlternative alt = new MfpAlternative("Z", "");
		alt.getZonePrecip("North").setAdjustmentFactor(1.2);
		alt.getZonePrecip("South").setAdjustmentFactor(0.5);
		wcds.hfp.shared.ZoneConfig zones = new wcds.hfp.shared.ZoneConfig("Upper");
		zones.addZone("North").addSubbasinName("S1");
		zones.addZone("South").addSubbasinName("S2");
		MfpRun run = new MfpRun();
		run.setAlternative(alt);
		GridData grid = grid2x2(2, 4, -Float.MAX_VALUE, 5);
		run.adjustPrecip(grid, cellEntries(), zones);
		assertArrayEquals(new float[] {2.4f, 4.8f, -Float.MAX_VALUE, 2.5f}, grid.getData(), 1e-5f);
	}

	/**
	 * The run window is in the forecast's local time: computeAlternative moves it by the offset, so
	 * a window six hours behind UTC (offset -6) still finds the UTC lookback grids.
	 */
	@Test
	void timeZoneOffsetOfRunWindow() throws Exception
	{
		MfpRmiWorkspaceImpl mfp = (MfpRmiWorkspaceImpl) ClientApp.Workspace().getChildWorkspace("mfp");
		hec.model.ComputeInfo ci = new hec.model.ComputeInfo();
		ci.altname = "T1";
		ci.modelAltname = "T1";
		Identifier id = mfp.getManagers().getManager(new Identifier("mfp/Grid1.mfpalt")).getId();
		ci.modelRef = new hec.lang.ModelReference("mfp", MfpAlternative.class.getName(), id);
		ci.forecastpath = ws + "/forecast/F2";
		ci.user = hec.lang.UserId.getUserId();
		ci.runTimeWindow = new RunTimeWindow();
		ci.runTimeWindow.setLookbackTime(utc(LOOKBACK, -360));
		ci.runTimeWindow.setStartTime(utc(FORECAST, -360));
		ci.runTimeWindow.setEndTime(utc(END, -360));
		ci.timeZoneOffset = -6;
		ci.ioTimeStep = 1;
		ci.ioTimeIncrement = hec.lang.TimeStep.HOUR_INCREMENT;
		ci.modelPosition = 1;
		ci.nameMultiplier = 2;
		ci.doCompute = true;
		assertEquals(0, mfp.computeAlternative(ci));
		String f2 = ws + "/forecast/F2/forecast.dss";
		assertEquals(1, readGrid(f2, "/SHG/PROJ/PRECIP///T1/", utc(LOOKBACK, 0), utc(LOOKBACK, 60)).getValueAt(100, 50), 1e-6);
		assertEquals(1, map(f2, "S1", "T1", 1)[0], 1e-6);

		// a lookback an hour before the first grid: that hour's MAP value is missing, the others keep their times
		ci.altname = ci.modelAltname = "T2";
		ci.runTimeWindow.setLookbackTime(utc(LOOKBACK, -60));
		ci.runTimeWindow.setStartTime(utc(FORECAST, 0));
		ci.runTimeWindow.setEndTime(utc(END, 0));
		ci.timeZoneOffset = 0;
		assertEquals(0, mfp.computeAlternative(ci));
		assertArrayEquals(new double[] {-Float.MAX_VALUE, 1, 2, 3, 4, 5, 6}, map(f2, "S1", "T2", 7), 1e-6);
	}

	static GridData grid2x2(float... values)
	{
		GridInfo info = new GridInfo();
		info.setCellInfo(100, 50, 2, 2, 2000f);
		return new GridData(values, info);
	}

	/** The cells of Basin1.mod: S1 (100,50) area 1 and (101,50) area 3; S2 (100,51) and (101,51) area 2. */
	static java.util.Vector<hec.io.GridCellFileEntry> cellEntries()
	{
		java.util.Vector<hec.io.GridCellFileEntry> entries = new java.util.Vector<hec.io.GridCellFileEntry>();
		double[][] cells = {{100, 50, 1}, {101, 50, 3}, {100, 51, 2}, {101, 51, 2}};
		for (int b = 0; b < 2; b++)
		{
			hec.io.GridCellFileEntry e = new hec.io.GridCellFileEntry("S" + (b + 1));
			for (int c = 2 * b; c < 2 * b + 2; c++)
				e.getCells().add(new hec.io.GridCellFileEntry.GridCell((int) cells[c][0], (int) cells[c][1], cells[c][2]));
			entries.add(e);
		}
		return entries;
	}

	// ---- fixture

	static GridData readGrid(String dss, String path, HecTime start, HecTime end) throws Exception
	{
		DSSIdentifier id = new DSSIdentifier(dss, path);
		id.setTimeWindow(start, end);
		java.util.Vector<Object> v = new DSSManager().getGriddedData(id);
		assertNotNull(v, path + " at " + start);
		return (GridData) v.get(1);
	}

	/** The first n values of the basin's mean areal precipitation for the run. */
	static double[] map(String dss, String basin, String run, int n) throws Exception
	{
		return values(dss, "//" + basin + "/PRECIP-INC//1HOUR/" + run + "/", n);
	}

	static double[] values(String dss, String path, int n) throws Exception
	{
		DSSArrayContainer c = new DSSManager().read(new DSSIdentifier(dss, path));
		assertTrue(c.numberRead >= n, path);
		return Arrays.copyOf(c.dataArray, n);
	}

	static String read(String path) throws IOException
	{
		return readText(new File(ws, path));
	}

	static int[] compute(String run, boolean force)
	{
		ForecastRun r = cavi.getRun("F2", run);
		assertNotNull(r, run);
		return cavi.computeRun(r, force);
	}

	/** A local time of the forecasts as UTC. */
	static HecTime utc(String local, int addMinutes)
	{
		HecTime t = new HecTime(local);
		t.addMinutes(addMinutes - tz * 60);
		return t;
	}

	static void writeMfpData() throws IOException
	{
		write(ws, "hms/Basin1.mod", "Subbasin: S1", "     Grid Cell: 100 50 1.0", "     Grid Cell: 101 50 3.0", "End:", "",
				"Subbasin: S2", "     Grid Cell: 100 51 2.0", "     Grid Cell: 101 51 2.0", "End:");
		String method = "Method Parameters: Gridded Precipitation\n     Gridded Precip Path: " + OBS + "\nEnd:";
		write(ws, "hms/GridMet.met", "Meteorology: GridMet", "     Precipitation Method: Gridded Precipitation",
				"     Precip Grid Name: Obs Precip", "     Snowmelt Method: None", "End:", "", method);
		write(ws, "hms/SnowMet.met", "Meteorology: SnowMet", "     Precipitation Method: Gridded Precipitation",
				"     Precip Grid Name: Obs Precip", "     Snowmelt Method: Temperature Index",
				snow("Base Temperature|32", "Snow vs Rain Temperature|34", "Rain Melt Rate|0.1", "Dry Melt Rain Rate Limit|0.5",
						"Melt Rate ATI Decay Factor|0.98", "Cold Content ATI Snow Rate Limit|0.2", "Cold Content ATI Decay Factor|0.5",
						"Liquid Water Holding Capacity|3", "Ground Melt Rate|0.02", "Melt Rate ATI-Melt Rate Table Name|MeltTable",
						"Melt Rate ATI-Cold Rate Table Name|ColdTable", "AirTemperatureGridName|Obs Temp",
						"SnowWaterEquivalentGridName|SWE0", "ColdContentGridName|CC0", "LiquidWaterGridName|LW0",
						"ColdContentATIGridName|CCATI0", "MeltRateATIGridName|MATI0"),
				"End:", "", method);
		append(ws, "hms/project.cwms", "", "Zone Configuration: Upper", "     Basin: Basin1", "     Description: two zones",
				"     Zone: North|S1", "     Zone: South|S2", "End:", "",
				"Grid: Obs Precip", "     Grid Type: Precipitation", "     Pathname: " + OBS, "End:", "",
				"Grid: Obs Temp", "     Grid Type: Temperature", "     Pathname: " + TEMP, "End:", "",
				"Paired Data: MeltTable", "     Table Type: ATI-Melt Rate", "     X Units: DEG F-DAY", "     Y Units: IN/DEG F-DAY",
				"     X Values: 0 10 20", "     Y Values: 0.1 0.2 0.3", "End:", "",
				"Paired Data: ColdTable", "     Table Type: ATI-Cold Rate", "     X Units: DEG F-DAY", "     Y Units: IN/DEG F-DAY",
				"     X Values: 0 10", "     Y Values: 0.01 0.02", "End:");

		// the disaggregation set: 6-hour QPF front-loaded over its first four hours
		QpfManager qm = new QpfManager();
		QpfDistributionSet set = new QpfDistributionSet("Front", "front-loaded");
		set.createDefaultDistributions();
		for (QpfDistribution d : set.get6hourPattern())
			d.setDisaggregationValues(new double[] {0.4, 0.3, 0.2, 0.1, 0, 0});
		qm.addQpfSet(set);
		saveMfpManager(ws, qm, "qpf.dist", "QPF Distribution Sets");

		MfpAlternative grid1 = alt("Grid1", "GridMet", MfpAlternative.MANUAL);
		grid1.getZonePrecip("North").setPrecip(new double[] {1, 2, 3, 4, 5, 6});
		grid1.getZonePrecip("South").setPrecip(new double[] {2, 2, 2, 2, 2, 2});
		grid1.getZonePrecip("South").setAdjustmentFactor(0.5);
		saveMfpManager(ws, grid1, "Grid1.mfpalt", "Grid1");
		MfpAlternative point1 = alt("Point1", "GridMet", MfpAlternative.POINT_QPF);
		point1.setQpfDistributionSetId(set.getIndex());
		point1.getZonePrecip("North").setDSSIdentifier(new DSSIdentifier("", "//NORTH/PRECIP-INC//6HOUR/QPF/"));
		point1.getZonePrecip("South").setDSSIdentifier(new DSSIdentifier("", "//SOUTH/PRECIP-INC//6HOUR/QPF/"));
		saveMfpManager(ws, point1, "Point1.mfpalt", "Point1");
		MfpAlternative gridQ1 = alt("GridQ1", "GridMet", MfpAlternative.GRID_QPF);
		gridQ1.setQpfDistributionSetId(set.getIndex());
		gridQ1.setGridQpfDSSIdentifier(new DSSIdentifier("qpf.2024.03.dss", QPF));
		saveMfpManager(ws, gridQ1, "GridQ1.mfpalt", "GridQ1");
		MfpAlternative spec1 = alt("Spec1", TestWatershed.MET, MfpAlternative.MANUAL);
		spec1.getZonePrecip("North").setPrecip(new double[] {1, 1, 1, 1, 1, 1});
		spec1.getZonePrecip("South").setPrecip(new double[] {1, 1, 1, 1, 1, 1});
		spec1.getZonePrecip("South").setAdjustmentFactor(2);
		saveMfpManager(ws, spec1, "Spec1.mfpalt", "Spec1");
		MfpAlternative snow1 = alt("Snow1", "SnowMet", MfpAlternative.MANUAL);
		// the rest of the snow options come from the met model when the alternative is read
		SnowMeltOptions smo = new SnowMeltOptions(snow1);
		snow1.setSnowMeltOptions(smo);
		for (String k : new String[] {"PRECIP", "SWE", "LWASS"})
			smo.setDssIdentifier(k, new DSSIdentifier("", "/SHG/PROJ/" + k + "///OBS/"));
		smo.setDspmConfigFile(ws + "/mfp/dspm.cfg");
		for (String zone : new String[] {"North", "South"})
		{
			TimeSeriesContainer t = new TimeSeriesContainer();
			t.interval = 60;
			t.numberValues = 25;
			t.values = new double[25];
			t.times = new int[25];
			for (int i = 0; i < 25; i++)
			{
				t.times[i] = new HecTime(FORECAST).value() + 60 * i;
				t.values[i] = (zone.equals("North") ? 30 : 40) + i;
			}
			smo.setTemperatureValues(zone, t);
		}
		saveMfpManager(ws, snow1, "Snow1.mfpalt", "Snow1");

		append(ws, "mfp/mfp.conf", "WorkspaceDescription=bar mfp", "Extents=1.0,2.0,3.0,4.0", "MapBegin", "Name=Rivers", "Description=river lines",
				"Path=maps/rivers.map", "Shown=true", "Class=hec.map.MapLayer", "MapEnd");
		write(ws, "forecast/F2/forecast.cfg", "Lookback Time: " + LOOKBACK, "Forecast Time: " + FORECAST, "End Time: " + END,
				"Time Step: 1 Hour", "Run: G1 | mfp=Grid1", "Run: P1 | mfp=Point1", "Run: Q1 | mfp=GridQ1",
				"Run: A1H1 | mfp=Spec1 | hfp=H1 Alt", "Run: S1 | mfp=Snow1");
		write(ws, "forecast/F3/forecast.cfg", "Lookback Time: " + LOOKBACK, "Forecast Time: " + FORECAST, "End Time: " + END,
				"Time Step: 1 Hour", "Run: G1 | mfp=Grid1", "Run: Q1 | mfp=GridQ1", "Run: S1 | mfp=Snow1");

		// F2's forecast.dss (and the watershed's): lookback precip (h+1 mm in hour h) and temperature grids
		String cwms = new File(dir, "cwms/grid").getPath();
		for (String dss : new String[] {ws + "/forecast/F2/forecast.dss", cwms + "/precip.2024.03.dss"})
			for (int h = 0; h < 6; h++)
				grid(dss, OBS, utc(LOOKBACK, 60 * h), utc(LOOKBACK, 60 * h + 60), h + 1, "MM");
		// the watershed's forecast.dss (calcMAPByZone): half-hour grids, k+1 mm in the k-th
		for (int k = 0; k < 12; k++)
			grid(ws + "/forecast.dss", OBS, utc(LOOKBACK, 30 * k), utc(LOOKBACK, 30 * k + 30), k + 1, "MM");
		for (String dss : new String[] {ws + "/forecast/F2/forecast.dss", cwms + "/airtemp.2024.03.dss"})
			for (int h = 0; h <= 6; h++)
				grid(dss, TEMP, utc(LOOKBACK, 60 * h), null, 30 + h, "DEG F");
		// QPF: gridded 10 then 20 mm over two 6-hour periods; point QPF 12 and 24 mm in the first
		for (String dss : new String[] {ws + "/forecast/F2/forecast.dss", cwms + "/qpf.2024.03.dss"})
			for (int q = 0; q < 2; q++)
				grid(dss, QPF, utc(FORECAST, 360 * q), utc(FORECAST, 360 * q + 360), 10 * (q + 1), "MM");
		String f2 = ws + "/forecast/F2/forecast.dss";
		series(f2, "//NORTH/PRECIP-INC//6HOUR/QPF/", utc(FORECAST, 360), 360, 12, 6);
		series(f2, "//SOUTH/PRECIP-INC//6HOUR/QPF/", utc(FORECAST, 360), 360, 24, 0);
		// lookback precipitation of the specified-average met model M1
		series(f2, "//S1/PRECIP-INC//1HOUR/M1/", utc(LOOKBACK, 60), 60, 1, 2, 3, 4, 5, 6);
		series(f2, "//S2/PRECIP-INC//1HOUR/M1/", utc(LOOKBACK, 60), 60, 2, 2, 2, 2, 2, 2);
	}

	static MfpAlternative alt(String name, String met, int type)
	{
		MfpAlternative alt = new MfpAlternative(name, "");
		alt.setBasinModelName(TestWatershed.BASIN);
		alt.setGridCellFile("Basin1.mod");
		alt.setMetModelName(met);
		alt.setPrecipZoneConfigName("Upper");
		alt.setFutPrecipDuration(12, hec.lang.TimeStep.HOUR_INCREMENT);
		alt.setType(type);
		return alt;
	}

	static void grid(String dss, String path, HecTime start, HecTime end, float value, String units) throws IOException
	{
		GridInfo info = new GridInfo();
		info.setCellInfo(99, 49, 4, 4, 2000f);
		info.setDataUnits(units);
		info.setGridTimes(start.getJavaDate(0), end == null ? null : end.getJavaDate(0));
		float[] data = new float[16];
		Arrays.fill(data, value);
		GridData grid = new GridData(data, info);
		grid.updateStatistics();
		DSSIdentifier id = new DSSIdentifier(dss, path);
		id.setTimeWindow(start, end);
		new File(dss).getParentFile().mkdirs();
		assertEquals(0, new DSSManager().storeGriddedData(id, info, grid));
	}

	static void series(String dss, String path, HecTime first, int interval, double... values) throws IOException
	{
		TimeSeriesContainer t = new TimeSeriesContainer();
		hec.heclib.dss.DSSPathname p = new hec.heclib.dss.DSSPathname(path);
		t.fileName = dss;
		t.fullName = path;
		t.location = p.getBPart();
		t.parameter = p.getCPart();
		t.version = p.getFPart();
		t.units = "MM";
		t.type = "PER-CUM";
		t.interval = interval;
		t.values = values;
		t.numberValues = values.length;
		t.times = new int[values.length];
		for (int i = 0; i < values.length; i++)
			t.times[i] = first.value() + i * interval;
		t.startTime = t.times[0];
		t.endTime = t.times[values.length - 1];
		assertEquals(0, new DSSManager().write(t));
	}

	static String snow(String... params)
	{
		StringBuilder b = new StringBuilder();
		for (String p : params)
			b.append(b.length() == 0 ? "" : "\n").append("     Snow Parameter: ").append(p);
		return b.toString();
	}

	/** Point QPF stored with an empty time zone name is in the given local zone and is moved to UTC by its offset. */
	@Test
	void pointQpfWithoutTimeZoneName() throws Exception
	{
		TimeSeriesContainer t = new TimeSeriesContainer();
		t.fileName = new File(dir, "pointqpf.dss").getPath();
		t.fullName = "//N/PRECIP-INC//6HOUR/TZ/";
		t.units = "MM";
		t.type = "PER-CUM";
		t.timeZoneID = "";
		t.interval = 360;
		t.values = new double[] {5};
		t.numberValues = 1;
		t.times = new int[] {new HecTime(FORECAST).value() + 360};
		t.startTime = t.endTime = t.times[0];
		assertEquals(0, new DSSManager().write(t));
		ZonePrecipSpecifier zone = new ZonePrecipSpecifier("North");
		zone.setDSSIdentifier(new DSSIdentifier("", t.fullName));
		assertTrue(zone.loadPointQpf(new DSSManager(), t.fileName, new HecTime(FORECAST), null, -300));
		assertEquals(new HecTime(FORECAST).value() + 300, zone.getQpfTimes()[0]); // 12:00 at GMT-5 is 17:00 UTC
	}

	/** A failed rebuild of a QPF set leaves no weights; an annual ground melt pattern needs no melt rate. */
	@Test
	void qpfSetRebuildAndGroundMeltPattern()
	{
		QpfDistributionSet set = new QpfDistributionSet("Front", "");
		set.createDefaultDistributions();
		int t0 = new HecTime(FORECAST).value();
		int[] times = {t0 - 360, t0, t0 + 360};
		assertNotNull(set.createQpfSet(times, new int[] {6, 6, 6}, new HecTime(FORECAST)));
		assertNull(set.createQpfSet(times, new int[] {6, 6, 3}, new HecTime(FORECAST)));
		assertFalse(set.createdSet());
		assertEquals(0.0, set.getDisaggregationWeight(new HecTime(t0 + 60, 1), 0, 60));

		SnowMeltOptions smo = new SnowMeltOptions();
		smo.setGroundMeltMethod("Annual Pattern");
		smo.setGroundMeltPattern("Ground");
		String missing = smo.isComplete();
		assertFalse(missing.contains("Ground Melt"), missing);
	}
}
