package wcds.mfp.client;

import static org.junit.jupiter.api.Assertions.*;
import static wcds.Gui.button;
import static wcds.Gui.find;
import static wcds.TestWatershed.append;
import static wcds.TestWatershed.saveMfpManager;
import static wcds.TestWatershed.write;

import hec.client.ClientApp;
import hec.csinterface.DSSManager;
import hec.data.ParamDouble;
import hec.heclib.util.HecTime;
import hec.io.Identifier;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import rma.swing.RmaJDecimalField;
import rma.swing.RmaJTable;
import wcds.Gui;
import wcds.TestWatershed;
import wcds.cavi.client.CAVI;
import wcds.cavi.model.Forecast;
import wcds.mfp.model.Grid;
import wcds.mfp.model.GridManager;
import wcds.mfp.model.MfpAlternative;
import wcds.mfp.model.SnowMeltOptions;
import wcds.mfp.model.TableData;
import wcds.mfp.model.TableDataManager;
import wcds.mfp.server.MfpFrame;

/**
 * The MFP editor's observed precipitation, temperature and snowmelt tabs and the grid and
 * paired-data editors, opened from the host stand-in on the shared watershed plus: the zone
 * configuration "Weighted" (North: S1, All: S1 and S2), the snowmelt met models SnowMet and ThawMet
 * (ground melt pattern Thaw, an HMS annual pattern), the alternatives "Obs Alt" (M1), "Snow Alt"
 * (SnowMet) and "Thaw Alt" (ThawMet), and forecast FS whose lookback precipitation is
 * 0.1 (i + 1) in. on S1 and 0.2 in. on S2 in hour i.
 */
class MfpEditorTabsTest
{
	static final String LOOKBACK = "01Jan2024 0000", FORECAST = "02Jan2024 0000", END = "03Jan2024 1200";

	@TempDir
	static File dir;
	static File ws;
	static CAVI cavi;

	@BeforeAll
	static void watershed() throws Exception
	{
		ws = TestWatershed.write(new File(dir, "ws"));
		append(ws, "hms/project.cwms", "", "Zone Configuration: Weighted", "     Basin: " + TestWatershed.BASIN,
				"     Description: area weighted", "     Zone: North|S1", "     Zone: All|S1|S2", "End:",
				"Annual Pattern: Thaw", "     Pattern Type: " + TableData.GROUND_MELT_PATTERN, "     Units: IN/DAY",
				"     Times: " + new HecTime("01Jan1900 0000").value() + " " + new HecTime("01Jul1900 0000").value(),
				"     Values: 0.01 0.03", "End:");
		write(ws, "hms/SnowMet.met", "Meteorology: SnowMet", "     Precipitation Method: Specified Average",
				"     Basin: " + TestWatershed.BASIN, "     Snowmelt Method: Temperature Index",
				"     Snow Parameter: Base Temperature|32", "     Snow Parameter: Ground Melt Rate|0.02", "End:");
		write(ws, "hms/ThawMet.met", "Meteorology: ThawMet", "     Precipitation Method: Specified Average",
				"     Basin: " + TestWatershed.BASIN, "     Snowmelt Method: Temperature Index",
				"     Snow Parameter: Ground Melt Pattern|Thaw", "End:");
		saveMfpManager(ws, alt("Obs Alt", TestWatershed.MET), "Obs_Alt.mfpalt", "Obs Alt");
		saveMfpManager(ws, alt("Snow Alt", "SnowMet"), "Snow_Alt.mfpalt", "Snow Alt");
		saveMfpManager(ws, alt("Thaw Alt", "ThawMet"), "Thaw_Alt.mfpalt", "Thaw Alt");
		write(ws, "forecast/FS/forecast.cfg", "Lookback Time: " + LOOKBACK, "Forecast Time: " + FORECAST,
				"End Time: " + END, "Time Step: 1 Hour", "Run: OA | mfp=Obs Alt", "Run: SA | mfp=Snow Alt",
				"Run: TA | mfp=Thaw Alt");
		double[] s1 = new double[24], s2 = new double[24];
		for (int i = 0; i < 24; i++)
		{
			s1[i] = 0.1 * (i + 1);
			s2[i] = 0.2;
		}
		series("//S1/PRECIP-INC//1HOUR/M1/", s1);
		series("//S2/PRECIP-INC//1HOUR/M1/", s2);
		cavi = CAVI.start(ws);
	}

	@AfterAll
	static void closeEditors() throws Exception
	{
		onEdt(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof Dialog)
					w.dispose();
			return null;
		});
	}

	// ---- the jobs

	/**
	 * The Obs Precip tab runs the lookback and shows each zone's mean areal precipitation, area
	 * weighted over its subbasins (All: (10 S1 + 15 S2) / 25); a scale factor scales the column and
	 * its total, and Apply saves it into the alternative.
	 */
	@Test
	void observedPrecipitation() throws Exception
	{
		MfpFrame frame = edit("OA");
		ObsPrecipPanel panel = find(frame, ObsPrecipPanel.class).get(0);
		onEdt(() -> {
			find(frame, JTabbedPane.class).get(0).setSelectedIndex(1);
			frame.validate();
			return null;
		});
		// the factor row is refilled from the alternative while the resized tables settle
		onEdt(() -> null);
		List<RmaJTable> tables = find(panel, RmaJTable.class);
		RmaJTable factors = tables.get(0), precip = tables.get(1), totals = tables.get(2);
		assertEquals(24, precip.getRowCount());
		// columns in zone-label order: All, North
		assertEquals((10 * 0.1 + 15 * 0.2) / 25, value(precip, 0, 1), 1e-9);
		assertEquals((10 * 2.4 + 15 * 0.2) / 25, value(precip, 23, 1), 1e-9);
		assertEquals(0.1, value(precip, 0, 2), 1e-9);
		assertEquals((10 * 30 + 15 * 4.8) / 25, value(totals, 0, 1), 1e-9);
		assertEquals(30.0, value(totals, 0, 2), 1e-9);
		// the lookback closed the shared HMS access point: the editor's lists from HMS still fill
		assertArrayEquals(new String[] {TestWatershed.ZONES, "Weighted"}, ((wcds.hfp.shared.ZoneConfigManager) field(frame, "_zoneMgr")).getZoneConfigNames(TestWatershed.BASIN));

		onEdt(() -> {
			factors.setValueAt(1.5, 0, 1);
			return null;
		});
		// a resize before Apply keeps the factor just entered
		onEdt(() -> {
			panel.setSize(panel.getWidth() + 20, panel.getHeight());
			return null;
		});
		onEdt(() -> null);
		assertEquals(1.5, Double.parseDouble(factors.getValueAt(0, 1).toString()), 1e-9);
		assertEquals(1.5 * 0.16, value(precip, 0, 1), 1e-9);
		assertEquals(1.5 * (10 * 30 + 15 * 4.8) / 25, value(totals, 0, 1), 1e-9);
		apply(frame);
		MfpAlternative saved = read("OA", "Obs_Alt.mfpalt");
		assertEquals(1.5, saved.getZonePrecip("All").getAdjustmentFactor(), 1e-9);
		assertEquals(1.0, saved.getZonePrecip("North").getAdjustmentFactor(), 1e-9);
		// the compute scales the lookback of S2 (zone All only) by the factor
		String home = System.setProperty("CWMS_HOME", dir.getPath());
		try
		{
			assertArrayEquals(new int[] {0}, cavi.computeRun(cavi.getRun("FS", "OA"), true));
		}
		finally
		{
			if (home == null)
				System.clearProperty("CWMS_HOME");
			else
				System.setProperty("CWMS_HOME", home);
		}
		hec.io.DSSArrayContainer c = new DSSManager().read(new hec.io.DSSIdentifier(ws + "/forecast/FS/forecast.dss", "//S2/PRECIP-INC//1HOUR/OA/"));
		assertEquals(0.3, c.dataArray[0], 1e-9);
		assertEquals(0.3, c.dataArray[23], 1e-9);
	}

	/**
	 * "Update Table" fills the hours between the entered lows and highs by the cosine rule,
	 * "Plot Table" plots the columns, and Apply saves them under the step-end times the compute
	 * looks them up by.
	 */
	@Test
	void temperature() throws Exception
	{
		MfpFrame frame = edit("SA");
		TemperaturePanel panel = find(frame, TemperaturePanel.class).get(0);
		RmaJTable table = find(panel, RmaJTable.class).get(0);
		assertEquals(36, table.getRowCount()); // 02Jan 0100 to 03Jan 1200
		onEdt(() -> {
			table.setValueAt(20.0, 5, 1); // All: low 20 at 02Jan 0600,
			table.setValueAt(40.0, 14, 1); // high 40 at 1500,
			table.setValueAt(25.0, 29, 1); // low 25 at 03Jan 0600
			for (int row : new int[] {5, 14, 29})
				table.setValueAt(value(table, row, 1) - 10, row, 2); // North: 10 less
			button(panel, "Update Table").doClick();
			return null;
		});
		assertEquals(30 - 10 * Math.cos(Math.PI * 300 / 540), value(table, 10, 1), 1e-9); // 1100
		assertEquals(32.5 - 7.5 * Math.cos(Math.PI * 420 / 900), value(table, 22, 1), 1e-9); // 2300
		assertEquals(40, value(table, 14, 1), 0);
		assertEquals(value(table, 22, 1) - 10, value(table, 22, 2), 1e-9);

		Window plot = onEdt(() -> {
			button(panel, "Plot Table").doClick();
			for (Window w : Window.getWindows())
				if (w instanceof hec.gfx2d.G2dDialog && w.isShowing())
					return w;
			return null;
		});
		assertEquals("Temperature Data", ((Dialog) plot).getTitle());
		onEdt(() -> {
			plot.dispose();
			return null;
		});
		// North entered only on the second day (low 15 at 03Jan 0100, high 30 at 1000): still filled
		onEdt(() -> {
			for (int row = 0; row < table.getRowCount(); row++)
				table.setValueAt(Double.NEGATIVE_INFINITY, row, 2);
			table.setValueAt(15.0, 24, 2);
			table.setValueAt(30.0, 33, 2);
			button(panel, "Update Table").doClick();
			return null;
		});
		assertEquals(22.5 - 7.5 * Math.cos(Math.PI * 240 / 540), value(table, 28, 2), 1e-9); // 0500

		apply(frame);
		TimeSeriesContainer tsc = read("SA", "Snow_Alt.mfpalt").getSnowMeltOptions().getTemperatureValues("All");
		assertEquals(new HecTime(FORECAST).value() + 11 * 60, tsc.times[10]);
		assertEquals(value(table, 10, 1), tsc.values[10], 1e-9);
	}

	/**
	 * The snowmelt tab's parameters, a grid made in the grid editor and a melt pattern imported
	 * from a DSS file and edited in the paired-data/pattern editor are saved into the alternative;
	 * mfp/grids, mfp/tableData and table.index read back, and a new session's forecast finds them; the
	 * paired-data editor imports a paired-data record from the same file; an alternative whose met
	 * model names a ground melt pattern takes it from HMS into the table data; the grid editor removes
	 * the grid, and its Close item closes it.
	 */
	@Test
	void snowmeltGridsAndTables() throws Exception
	{
		MfpFrame frame = edit("SA");
		SnowmeltPanel panel = find(frame, SnowmeltPanel.class).get(0);
		TimeSeriesContainer pattern = new TimeSeriesContainer();
		pattern.fileName = dir + "/import.dss";
		pattern.fullName = "/B/L/MELTRATE//IR-YEARLY/IMPORT/";
		pattern.units = "%";
		pattern.type = "INST-VAL";
		pattern.times = new int[] {new HecTime("01Jan1900 0000").value(), new HecTime("01Apr1900 0000").value(),
				new HecTime("01Jul1900 0000").value()};
		pattern.values = new double[] {50, 100, 20};
		pattern.numberValues = 3;
		assertEquals(0, new DSSManager().write(pattern));
		PairedDataContainer melt = new PairedDataContainer(); // in the same file
		melt.fileName = pattern.fileName;
		melt.fullName = "/B/L/ATI-MELTRATE///IMPORT/";
		melt.xOrdinates = new double[] {0, 100};
		melt.yOrdinates = new double[][] {{0.5, 1.5}};
		melt.numberOrdinates = 2;
		melt.numberCurves = 1;
		assertEquals(0, new DSSManager().write(melt));

		GridEditorDialog grids = (GridEditorDialog) open(panel, "Grid Editor"); // the temperature grid's
		onEdt(() -> {
			menu(grids, "New...").doClick(); // named New1
			((JTextField) field(grids, "_dssFileTxt")).setText("temp.dss");
			((JTextField) field(grids, "_dssPathTxt")).setText("/SHG/X/AIRTEMP///OBS/");
			menu(grids, "Save").doClick();
			menu(grids, "Save to Disk").doClick();
			menu(grids, "Close").doClick();
			return null;
		});
		assertFalse(grids.isVisible());
		PairedDataEditorDialog tables = (PairedDataEditorDialog) open(panel, "Pattern Editor"); // dry melt pattern
		onEdt(() -> {
			menu(tables, "New...").doClick();
			menu(tables, "Import...").doClick();
			tables._selectFrame.openDSSFile(pattern.fileName);
			find(tables._selectFrame.getContentPane(), javax.swing.JList.class).get(0).setSelectedIndex(0);
			button(tables._selectFrame.getContentPane(), "Import Pathname").doClick();
			find(tables, RmaJTable.class).get(0).setValueAt(80.0, 1, 1); // edited
			menu(tables, "Save to Disk").doClick();
			menu(tables, "Close").doClick();
			((RmaJDecimalField) field(panel, "_baseTempFld")).setText("33");
			((JComboBox<?>) field(panel, "_groundMeltMethodCombo")).setSelectedItem("Fixed Value");
			((RmaJDecimalField) field(panel, "_groundMeltFld")).setText("0.04");
			return null;
		});
		PairedDataEditorDialog pairs = (PairedDataEditorDialog) open(panel, "Paired Data Editor"); // dry melt function
		JTable pairTable = (JTable) field(pairs, "_pairedTable");
		onEdt(() -> {
			menu(pairs, "Import...").doClick();
			pairs._selectFrame.openDSSFile(pattern.fileName);
			find(pairs._selectFrame.getContentPane(), javax.swing.JList.class).get(0).setSelectedValue(melt.fullName, false);
			button(pairs._selectFrame.getContentPane(), "Import Pathname").doClick();
			pairs.dispose();
			return null;
		});
		assertEquals(1.5, value(pairTable, 1, 1), 0);
		apply(frame);

		SnowMeltOptions smo = read("SA", "Snow_Alt.mfpalt").getSnowMeltOptions();
		assertEquals("New1", smo.getTempGridName());
		assertEquals("New1", smo.getDryMeltPatternName());
		assertEquals(33, smo.getBaseTemp(), 0);
		assertEquals("Fixed Value", smo.getGroundMeltMethod());
		assertEquals(0.04, smo.getGroundMeltRate(), 0);

		String mfp = ws + "/forecast/FS/mfp/";
		GridManager gm = new GridManager();
		assertTrue(gm.readFile(new Identifier(mfp + "grids")));
		Grid grid = gm.getGrid("New1");
		assertEquals(Grid.TEMPERATURE_GRID_TYPE, grid.getGridType());
		assertEquals("temp.dss", grid.getFilename());
		assertEquals("/SHG/X/AIRTEMP///OBS/", grid.getDssPath());
		TableDataManager tm = new TableDataManager();
		tm.setWorkspace(cavi.getRun("FS", "SA").getMfpAlternative().getWorkspace());
		tm.setIdentifier(new Identifier(mfp + "tableData"));
		assertTrue(tm.readFile(tm.getIdentifier()));
		TableData td = tm.getTableData("New1");
		assertEquals(TableData.MELTRATE_PATTERN, td.getType());
		assertArrayEquals(new double[] {50, 80, 20}, td.getSeasonalRecord().getDataArray());
		List<String> index = Files.readAllLines(new File(mfp + "table.index").toPath());
		assertEquals("Table:New1", index.get(0));
		assertEquals("Table Type:" + TableData.MELTRATE_PATTERN, index.get(1));
		assertEquals("DSS File:" + mfp + "tableData.dss", index.get(3));
		assertTrue(index.get(4).matches("Pathname://[^/]*/Meltrate Pattern//IR-YEAR/New1/"), index.get(4));
		// a new session builds the forecast again; the snowmelt tab's managers are found in it
		Forecast again = new Forecast(ClientApp.Workspace(), "FS", cavi.getRun("FS", "SA").getForecast().getRunTimeWindow());
		assertEquals("temp.dss", ((GridManager) again.openManager("mfp", new Identifier("mfp/grids"))).getGrid("New1").getFilename());
		assertArrayEquals(new double[] {50, 80, 20}, ((TableDataManager) again.openManager("mfp", new Identifier("mfp/tableData")))
				.getTableData("New1").getSeasonalRecord().getDataArray());
		// an alternative whose met model names a ground melt pattern that HMS holds takes that pattern into the table data
		assertEquals("Thaw", read("TA", "Thaw_Alt.mfpalt").getSnowMeltOptions().getGroundMeltPatternName());
		td = ((TableDataManager) cavi.getRun("FS", "TA").getMfpAlternative().getProxyList().openManager("mfp", new Identifier("mfp/tableData")))
				.getTableData("Thaw");
		assertEquals(TableData.GROUND_MELT_PATTERN, td.getType());
		assertArrayEquals(new double[] {0.01, 0.03}, td.getSeasonalRecord().getDataArray());

		onEdt(() -> {
			button(panel, "...").doClick();
			menu(grids, "Delete").doClick(); // confirmed
			menu(grids, "Save to Disk").doClick();
			menu(grids, "Close").doClick();
			return null;
		});
		gm = new GridManager();
		assertTrue(gm.readFile(new Identifier(mfp + "grids")));
		assertNull(gm.getGrid("New1"));
	}

	/** The cosine rule: half-way between the low and the high gives their mean, in either order; outside them nothing. */
	@Test
	void cosineFill()
	{
		assertEquals(10, TemperaturePanel.cosineInterpolate(360, 20, 0, 720, 0), 1e-9);
		assertEquals(10, TemperaturePanel.cosineInterpolate(360, 20, 0, 0, 720), 1e-9);
		assertEquals(5, TemperaturePanel.cosineInterpolate(240, 20, 0, 720, 0), 1e-9); // 10 - 10 cos(pi/3)
		assertEquals(20, TemperaturePanel.cosineInterpolate(720, 20, 0, 720, 0), 1e-9);
		assertEquals(Double.NEGATIVE_INFINITY, TemperaturePanel.cosineInterpolate(800, 20, 0, 720, 0));
		assertEquals(Double.NEGATIVE_INFINITY, TemperaturePanel.cosineInterpolate(0, 20, 0, 0, 0));
	}

	static double value(JTable table, int row, int col)
	{
		return ((ParamDouble) table.getValueAt(row, col)).getValue();
	}

	// ---- host and Swing helpers

	/** Opens the MFP editor on the run of forecast FS through the host's edit action. */
	static MfpFrame edit(String run) throws Exception
	{
		return onEdt(() -> {
			cavi.editRun(cavi.getRun("FS", run));
			for (Window w : Window.getWindows())
				if (w instanceof MfpFrame && w.isShowing())
					return (MfpFrame) w;
			return null;
		});
	}

	static void apply(MfpFrame frame) throws Exception
	{
		onEdt(() -> {
			button(frame, "Apply").doClick();
			return null;
		});
	}

	/** Opens the editor of the first "..." button with that tool tip. */
	static Window open(SnowmeltPanel panel, String tip) throws Exception
	{
		return onEdt(() -> {
			for (AbstractButton b : find(panel, AbstractButton.class))
				if (tip.equals(b.getToolTipText()))
				{
					b.doClick();
					break;
				}
			for (Window w : Window.getWindows())
				if (w instanceof hec.gui.SelectorPanelEditor && w.isShowing())
					return w;
			return null;
		});
	}

	static javax.swing.JMenuItem menu(JDialog d, String text)
	{
		javax.swing.JMenu menu = d.getJMenuBar().getMenu(0);
		for (int i = 0; i < menu.getItemCount(); i++)
			if (menu.getItem(i) != null && text.equals(menu.getItem(i).getText()))
				return menu.getItem(i);
		throw new AssertionError("no menu item " + text);
	}

	static Object field(Object o, String name) throws Exception
	{
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/**
	 * Runs the call on the event thread. A modal dialog it opens (it would block the thread under
	 * test) is answered: an option pane with its first option, a name dialog with name "New1".
	 */
	static <T> T onEdt(Callable<T> call) throws Exception
	{
		return Gui.onEdt(call, MfpEditorTabsTest::answerDialog);
	}

	static void answerDialog(JDialog d)
	{
		List<JOptionPane> panes = find(d.getContentPane(), JOptionPane.class);
		if (!panes.isEmpty())
			panes.get(0).setValue(panes.get(0).getOptions() == null ? Integer.valueOf(0) : panes.get(0).getOptions()[0]);
		else
		{
			find(d.getContentPane(), JTextField.class).get(0).setText("New1");
			button(d.getContentPane(), "OK").doClick();
		}
	}

	// ---- fixture

	static MfpAlternative alt(String name, String met)
	{
		MfpAlternative alt = new MfpAlternative(name, "");
		alt.setBasinModelName(TestWatershed.BASIN);
		alt.setMetModelName(met);
		alt.setPrecipZoneConfigName("Weighted");
		alt.setFutPrecipDuration(12, hec.lang.TimeStep.HOUR_INCREMENT);
		return alt;
	}

	/** The run's alternative as saved in forecast FS. */
	static MfpAlternative read(String run, String file)
	{
		MfpAlternative alt = new MfpAlternative();
		alt.setWorkspace(cavi.getRun("FS", run).getMfpAlternative().getWorkspace());
		alt.setProxyList(cavi.getRun("FS", run).getMfpAlternative().getProxyList()); // snow patterns load into its managers
		assertTrue(alt.readFile(new Identifier(ws + "/forecast/FS/mfp/" + file)));
		return alt;
	}

	/** Hourly values in inches from the lookback time into forecast/FS/forecast.dss. */
	static void series(String path, double... values) throws IOException
	{
		TimeSeriesContainer t = new TimeSeriesContainer();
		t.fileName = ws + "/forecast/FS/forecast.dss";
		t.fullName = path;
		t.units = "IN";
		t.type = "PER-CUM";
		t.interval = 60;
		t.values = values;
		t.numberValues = values.length;
		t.times = new int[values.length];
		for (int i = 0; i < values.length; i++)
			t.times[i] = new HecTime(LOOKBACK).value() + 60 * (i + 1);
		t.startTime = t.times[0];
		t.endTime = t.times[values.length - 1];
		new File(t.fileName).getParentFile().mkdirs();
		assertEquals(0, new DSSManager().write(t));
	}
}
