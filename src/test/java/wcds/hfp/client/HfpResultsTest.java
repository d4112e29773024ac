package wcds.hfp.client;

import static org.junit.jupiter.api.Assertions.*;
import static wcds.Gui.find;
import static wcds.Gui.onEdt;
import static wcds.TestWatershed.readText;
import static wcds.TestWatershed.writeText;

import hec.data.ParamDouble;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hec.model.RunTimeWindow;

import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import wcds.DialogAnswerer;
import wcds.TestWatershed;
import wcds.cavi.client.CAVI;
import wcds.cavi.client.ForecastTree;
import wcds.cavi.client.plugin.CaviPlugin;
import wcds.cavi.client.plugin.CaviPluginManager;
import wcds.cavi.model.Forecast;
import wcds.cavi.model.ForecastRun;
import wcds.hfp.client.results.ForecastSummaryTableModel;
import wcds.hfp.client.results.LookbackTableModel;
import wcds.hfp.client.results.ParameterTableModel;
import wcds.hfp.client.results.SummaryTableModel;
import wcds.hfp.model.ElementForecastSummary;
import wcds.hfp.model.ElementLookbackSummary;
import wcds.hfp.model.ElementTSSummary;
import wcds.hfp.model.HfpAlternative;
import wcds.hfp.model.HfpForecastResults;
import wcds.hfp.model.LookbackSummary;
import wcds.hfp.model.LookbackTSSummary;
import wcds.hfp.model.VolumeMeasure;

/**
 * The results window and the logs from the host stand-in, on the shared watershed with an
 * observed gage at J1 and loss/transform parameters on S1. F1's run is computed; forecast F2 (lookback 0000, forecast
 * 0600, end 1200 on 01Jan2024, hourly) holds result records written here under F part M1H1.
 */
class HfpResultsTest
{
	static final String F2 = "F2", KEY = "M1H1", DAY = "01Jan2024 ";
	/** Acre-feet of an average flow (cfs) over minutes. */
	static final double ACFT_PER_CFS_MIN = 60 / 43560.0;
	static final double CMS_PER_CFS = 0.028316846592;

	@TempDir
	static File dir;
	static File ws;
	static CAVI cavi;
	static HfpClientPlugin plugin;
	static String oldHome;

	@BeforeAll
	static void watershed() throws Exception
	{
		ws = TestWatershed.write(new File(dir, "ws"));
		TestWatershed.writeObservedGage(ws);
		File basin = new File(ws, "hms/Basin1.basin");
		writeText(basin, readText(basin).replace("Subbasin: S1\n", "Subbasin: S1\n     Initial Deficit: 0.5\n"
				+ "     Constant Loss Rate: 0.1\n     Time of Concentration: 3\n     Storage Coefficient: 4\n"
				+ "     Recession Factor: 0.9\n"));
		oldHome = System.setProperty("CWMS_HOME", new File(dir, "cwms").getPath());

		File f2 = new File(ws, "forecast/" + F2);
		writeText(new File(f2, "forecast.cfg"), "Lookback Time: " + DAY + "0000\nForecast Time: " + DAY
				+ "0600\nEnd Time: " + DAY + "1200\nTime Step: 1 Hour\nRun: " + KEY + " | mfp=" + TestWatershed.MFP_ALT
				+ " | hfp=" + TestWatershed.HFP_ALT + "\n");
		String dss = new File(f2, "forecast.dss").getPath();
		series(dss, "S1", "FLOW", "CFS", 10, 10, 500, 10, 10, 10, 10, 50, 400, 200, 100, 50, 10);
		series(dss, "S1", "PRECIP-INC", "IN", 0, 0, 0, .2, 0, 0, 0, .1, .1, .1, .1, .1, .1);
		series(dss, "S1", "PRECIP-EXCESS", "IN", 0, 0, 0, .1, 0, 0, 0, .05, .05, .05, .05, .05, .05);
		series(dss, "S1", "PRECIP-LOSS", "IN", 0, 0, 0, .1, 0, 0, 0, .05, .05, .05, .05, .05, .05);
		series(dss, "S1", "FLOW-DIRECT", "CFS", 0, 0, 0, 0, 0, 0, 0, 40, 390, 190, 90, 40, 0);
		series(dss, "S1", "FLOW-BASE", "CFS", 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10);
		series(dss, "J1", "FLOW", "CFS", 20, 30, 60, 80, 90, 70, 60, 100, 700, 400, 200, 100, 50);
		// observed in SI units from 0100 to 0500: 40 80 100 70 60 cfs
		double[] obs = {40, 80, 100, 70, 60};
		for (int i = 0; i < obs.length; i++)
			obs[i] *= CMS_PER_CFS;
		seriesFrom(1, dss, KEY, "J1", "FLOW-OBSERVED", "CMS", obs);

		try (DialogAnswerer no = new DialogAnswerer(javax.swing.JOptionPane.NO_OPTION))
		{
			cavi = CAVI.start(ws); // a save prompt for the project a test before left open
		}
		for (CaviPlugin p : CaviPluginManager.getPlugins())
			if (p instanceof HfpClientPlugin)
				plugin = (HfpClientPlugin) p;
	}

	@AfterAll
	static void restore()
	{
		if (oldHome == null)
			System.clearProperty("CWMS_HOME");
		else
			System.setProperty("CWMS_HOME", oldHome);
		for (Window w : Window.getWindows())
			if (w instanceof HfpResultsFrame || w instanceof JDialog)
				w.dispose();
	}

	// ---- the jobs

	/**
	 * The Results menu item of the run opens the window; the tree lists J1 (observed) for the
	 * lookback and every element for the forecast; an element shows its plot, its summary and the
	 * adjusted parameters from the HMS server.
	 */
	@Test
	void resultsWindow() throws Exception
	{
		ForecastRun run = select(F2);
		JMenu results = reportsMenu("Results");
		assertEquals(1, results.getItemCount());
		assertEquals(KEY + ":" + KEY, results.getItem(0).getName());
		HfpResultsFrame frame = onEdt(() -> {
			results.getItem(0).doClick();
			for (Window w : Window.getWindows())
				if (w instanceof HfpResultsFrame && w.isVisible())
					return (HfpResultsFrame) w;
			return null;
		});
		assertNotNull(frame);
		assertEquals("HMS Results - " + KEY + ":" + KEY, frame.getTitle());
		JTree tree = find(frame, JTree.class).get(0);
		assertEquals("[J1]", children(tree));
		SwingUtilities.invokeAndWait(() -> tree.setSelectionRow(1));
		assertTrue(frame.m_plotDatapanel.isVisible());
		LookbackTableModel lookback = model(frame, LookbackTableModel.class);
		assertEquals(60, (Double) lookback.getValueAt(1, 1), 1e-6);
		assertEquals(70, (Double) lookback.getValueAt(3, 1), 1e-6);

		SwingUtilities.invokeAndWait(() -> button(frame, "Forecast Results").doClick());
		assertEquals("[S1, S2, J1]", children(tree));
		SwingUtilities.invokeAndWait(() -> tree.setSelectionRow(1));
		assertTrue(frame.m_plotDatapanel.isVisible());
		ForecastSummaryTableModel summary = model(frame, ForecastSummaryTableModel.class);
		assertEquals(500, ((ParamDouble) summary.getValueAt(0, 1)).getValue(), 1e-6);
		assertEquals("01Jan 08:00", summary.getValueAt(1, 2));
		ParameterTableModel params = model(frame, ParameterTableModel.class);
		double[] expected = {0.5, 0.1, 3, 4, 0.9};
		int[] rows = {0, 1, 2, 3, 6};
		for (int i = 0; i < rows.length; i++)
			assertEquals(expected[i], number(params.getValueAt(rows[i], 1)), 1e-9, "row " + rows[i]);
		SwingUtilities.invokeAndWait(() -> frame.dispose());
		// the active run's results, without a menu item
		HfpResultsFrame active = onEdt(() -> plugin.displayHmsResults());
		assertNotNull(active);
		assertEquals("HMS Results - " + KEY + ":" + KEY, active.getTitle());
		SwingUtilities.invokeAndWait(() -> active.dispose());
	}

	/**
	 * After the host computes F1's run, the Run Logs and Message Logs menus hold an item for it
	 * that shows the run log (hms/forecast/H1_Alt.log) and the message log (hms/hms.M1H1.log).
	 */
	@Test
	void logMenus() throws Exception
	{
		ForecastRun run = cavi.getRun(TestWatershed.FORECAST, TestWatershed.RUN);
		assertArrayEquals(new int[] {0, 0}, cavi.computeRun(run, true));
		select(TestWatershed.FORECAST);
		List<String> names = new ArrayList<String>();
		for (Object m : plugin.getReportsMenus())
			names.add(((JMenu) m).getText());
		assertEquals("[Results, Run Logs, Message Logs]", names.toString());
		assertTrue(log(reportsMenu("Run Logs"), "HMS Run Log - H1_Alt.log")
				.contains("Forecast alternative: " + TestWatershed.HFP_ALT));
		assertTrue(log(reportsMenu("Message Logs"), "HMS Message Log - hms." + KEY + ".log").contains("Compute finished."));
	}

	// ---- the rules

	/**
	 * ForecastSummary: peak, its time and lag from the forecast time over the whole window and over
	 * the values after the forecast time; volumes from depths (precipitation, excess) and from
	 * average flows over the span of the values; none of the subbasin volumes for a junction.
	 */
	@Test
	void forecastSummary()
	{
		ForecastRun run = run(F2);
		HfpAlternative alt = run.getHfpAlternative();
		HfpForecastResults results = new HfpForecastResults(run, alt, TestWatershed.PROJECT, 1);
		ElementForecastSummary s1 = results.getElementForecastSummary(alt, KEY, "S1");
		ElementTSSummary total = s1.getTotalSummary(), fcst = s1.getForecastSummary();
		assertEquals(10, s1.getArea(), 1e-9);
		assertEquals(500, total.getMaximumFlow());
		assertEquals(new HecTime(DAY + "0200").value(), total.getTimeOfMaximumFlow().value());
		assertEquals(-240, total.getOffsetFromForecastTime());
		assertEquals(400, fcst.getMaximumFlow());
		assertEquals(120, fcst.getOffsetFromForecastTime());
		assertEquals(1370 / 13.0 * 720 * ACFT_PER_CFS_MIN, total.getTotalFlow().volume(), 1e-9);
		assertEquals(135 * 300 * ACFT_PER_CFS_MIN, fcst.getTotalFlow().volume(), 1e-9);
		assertEquals(0.8 / 12 * 640 * 10, total.getPrecip().volume(), 1e-9);
		assertEquals(0.6, fcst.getPrecip().depth(), 1e-9);
		assertEquals(0.3 / 12 * 640 * 10, fcst.getExcess().volume(), 1e-9);
		assertEquals(125 * 300 * ACFT_PER_CFS_MIN, fcst.getDirectRunoff().volume(), 1e-9);
		assertEquals(10, total.getBaseflow().averageFlowRate(), 1e-9);

		ElementForecastSummary j1 = results.getElementForecastSummary(alt, KEY, "J1");
		assertEquals(25, j1.getArea(), 1e-9);
		assertEquals(700, j1.getForecastSummary().getMaximumFlow());
		assertNull(j1.getTotalSummary().getPrecip());
	}

	/**
	 * LookbackSummary: observed (converted from cms) against computed up to the last observation:
	 * flows at it and its offset, peaks and their times, volumes; the table's differences.
	 */
	@Test
	void lookbackSummary()
	{
		ForecastRun run = run(F2);
		HfpAlternative alt = run.getHfpAlternative();
		RunTimeWindow tw = new RunTimeWindow(run.getForecast().getRunTimeWindow());
		tw.setTimeStep(60, 1);
		ElementLookbackSummary s = new LookbackSummary(run.getForecast()).getElementSummary(
				alt.getBasinModel().getElement("J1"), alt.getDSSFileManager(), tw, alt, KEY, 1);
		LookbackTSSummary obs = s.getObservedSummary(), sim = s.getSimulatedSummary();
		assertEquals(60, obs.getFlowAtTimeOfLastObserved(), 1e-6);
		assertEquals(70, sim.getFlowAtTimeOfLastObserved(), 1e-6);
		assertEquals(-60, obs.getLastObservedOffsetFromForecastTime());
		assertEquals(100, obs.getMaximumFlow(), 1e-6);
		assertEquals(90, sim.getMaximumFlow(), 1e-6);
		assertEquals(new HecTime(DAY + "0400").value(), sim.getTimeOfMaximumFlow().value());
		// both up to and with the last observation
		assertEquals(70 * 240 * ACFT_PER_CFS_MIN, obs.getFlowVolume().volume(), 1e-6);
		assertEquals(350 / 6.0 * 300 * ACFT_PER_CFS_MIN, sim.getFlowVolume().volume(), 1e-6);

		LookbackTableModel table = new LookbackTableModel();
		table.setLookbackSummary(s);
		assertEquals("-1:00", table.getValueAt(2, 1));
		assertEquals("-16.67", table.getValueAt(4, 1)); // (obs - calc) / obs
		assertEquals("10.00", table.getValueAt(7, 1));
		assertEquals("1:00", table.getValueAt(10, 1)); // calc - obs
	}

	/** The volume unit choice: volume (acre-ft or 1000 m3), depth (in or mm) or average flow (cfs or cms). */
	@Test
	void volumeUnits()
	{
		ForecastRun run = run(F2);
		HfpAlternative alt = run.getHfpAlternative();
		ElementForecastSummary s1 = new HfpForecastResults(run, alt, TestWatershed.PROJECT, 1)
				.getElementForecastSummary(alt, KEY, "S1");
		ForecastSummaryTableModel table = new ForecastSummaryTableModel(s1);
		double acft = 0.8 / 12 * 640 * 10;
		assertEquals(acft, (Double) table.getValueAt(3, 1), 1e-9);
		table.setVolumeUnitsType(SummaryTableModel.MM);
		assertEquals("0.80", table.getValueAt(3, 1));
		table.setVolumeUnitsType(SummaryTableModel.CMS);
		// incremental precipitation is read from one step after the lookback time: 12 values, 660 minutes
		assertEquals(acft * 43560 / (660 * 60), (Double) table.getValueAt(3, 1), 1e-9);

		VolumeMeasure si = new VolumeMeasure();
		si.setDepth(10, 36, 60, 2); // 10 mm over 36 km2 in an hour
		assertEquals(360, si.volume(), 1e-9); // 1000 m3
		assertEquals(100, si.averageFlowRate(), 1e-9); // cms
		si.setAverageFlowRate(100, 36, 60, 2);
		assertEquals(10, si.depth(), 1e-9);
		VolumeMeasure en = new VolumeMeasure();
		en.setVolume(640 / 12.0, 1, 60, 1); // an inch over a square mile
		assertEquals(1, en.depth(), 1e-9);
		assertEquals(640 / 12.0 * 43560 / 3600, en.averageFlowRate(), 1e-9);
	}

	// ---- fixture

	/** Hourly values from F2's lookback time on, under //element/c//1HOUR/M1H1/. */
	static void series(String dss, String element, String c, String units, double... values) throws IOException
	{
		seriesFrom(0, dss, KEY, element, c, units, values);
	}

	/** Hourly values from the given hour after F2's lookback time on, under F part fPart. */
	static void seriesFrom(int hour, String dss, String fPart, String element, String c, String units, double... values) throws IOException
	{
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.fileName = dss;
		tsc.fullName = "//" + element + "/" + c + "//1HOUR/" + fPart + "/";
		tsc.units = units;
		tsc.type = units.equals("IN") ? "PER-CUM" : "INST-VAL";
		tsc.interval = 60;
		tsc.numberValues = values.length;
		tsc.values = values;
		tsc.times = new int[values.length];
		for (int i = 0; i < values.length; i++)
			tsc.times[i] = (int) (new HecTime(DAY + "0000").getMinutes() + 60 * (hour + i));
		tsc.startTime = tsc.times[0];
		tsc.endTime = tsc.times[values.length - 1];
		assertEquals(0, new hec.csinterface.DSSManager().write(tsc));
	}

	static ForecastRun run(String forecast)
	{
		return cavi.getRun(forecast, KEY);
	}

	/** Shows the forecast in the host's tree with its run selected, and updates the plug-in's menus. */
	static ForecastRun select(String forecast) throws Exception
	{
		ForecastRun run = run(forecast);
		onEdt(() -> {
			ForecastTree tree = cavi.getAltConfigMode().getForecastTree();
			Forecast f = run.getForecast();
			tree.setForecast(f);
			tree.setSelectionPath(new TreePath(tree.getModel().getRoot()).pathByAddingChild(
					tree.getModel().getChild(tree.getModel().getRoot(), 0)));
			plugin.updateReportsMenus(f);
			return null;
		});
		return run;
	}

	static JMenu reportsMenu(String text)
	{
		for (Object m : plugin.getReportsMenus())
			if (((JMenu) m).getText().equals(text))
				return (JMenu) m;
		return null;
	}

	/** Chooses the menu's one item and returns the text of the log viewer it opens. */
	static String log(JMenu menu, String title) throws Exception
	{
		assertEquals(1, menu.getItemCount());
		JMenuItem item = menu.getItem(0);
		assertEquals(KEY + "-" + TestWatershed.HFP_ALT, item.getText());
		return onEdt(() -> {
			item.doClick();
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isVisible() && title.equals(((JDialog) w).getTitle()))
				{
					String text = find((JDialog) w, JEditorPane.class).get(0).getText();
					w.dispose();
					return text;
				}
			return "no viewer " + title;
		});
	}

	static String children(JTree tree) throws Exception
	{
		return onEdt(() -> {
			List<String> l = new ArrayList<String>();
			Object root = tree.getModel().getRoot();
			for (int i = 0; i < tree.getModel().getChildCount(root); i++)
				l.add(String.valueOf(tree.getModel().getChild(root, i)));
			return l.toString();
		});
	}

	static <T extends TableModel> T model(Container c, Class<T> cls)
	{
		for (JTable t : find(c, JTable.class))
			if (cls.isInstance(t.getModel()))
				return cls.cast(t.getModel());
		return null;
	}

	static JRadioButton button(Container c, String text)
	{
		for (JRadioButton b : find(c, JRadioButton.class))
			if (text.equals(((AbstractButton) b).getText()))
				return b;
		return null;
	}

	static double number(Object o)
	{
		return o instanceof ParamDouble ? ((ParamDouble) o).getValue() : ((Number) o).doubleValue();
	}

	/**
	 * The forecast results' observed series (stored in CMS) comes in cfs for unit system 1; a
	 * missing simulated value before the last observation is left out of the lookback summary.
	 */
	@Test
	void observedUnitsAndMissingSimulated() throws IOException
	{
		ForecastRun run = run(F2);
		HfpAlternative alt = run.getHfpAlternative();
		double[] obs = new HfpForecastResults(run, alt, TestWatershed.PROJECT, 1).getElementTimeSeries(alt, KEY, "J1").obsFlow.dataArray;
		assertEquals(100, java.util.Arrays.stream(obs).max().getAsDouble(), 1e-6);

		// under F part M1H2: J1 computed with a missing value (-901) at 0100, observed 0100 to 0500
		String dss = new File(run.getForecast().getForecastPath(), "forecast.dss").getPath();
		seriesFrom(0, dss, "M1H2", "J1", "FLOW", "CFS", 20, -901, 60, 80, 90, 70, 60);
		seriesFrom(1, dss, "M1H2", "J1", "FLOW-OBSERVED", "CFS", 40, 80, 100, 70, 60);
		RunTimeWindow tw = new RunTimeWindow(run.getForecast().getRunTimeWindow());
		tw.setTimeStep(60, 1);
		LookbackTSSummary sim = new LookbackSummary(run.getForecast()).getElementSummary(
				alt.getBasinModel().getElement("J1"), alt.getDSSFileManager(), tw, alt, "M1H2", 1).getSimulatedSummary();
		assertEquals(90, sim.getMaximumFlow(), 1e-6);
		assertEquals(320 / 5.0, sim.getFlowVolume().averageFlowRate(), 1e-6);
	}
}
