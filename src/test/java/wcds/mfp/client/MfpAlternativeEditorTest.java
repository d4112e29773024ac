package wcds.mfp.client;

import static org.junit.jupiter.api.Assertions.*;
import static wcds.Gui.button;
import static wcds.Gui.find;
import static wcds.Gui.onEdt;
import static wcds.TestWatershed.saveMfpManager;
import static wcds.TestWatershed.write;

import hec.client.ClientApp;
import hec.client.ObjectChooser;
import hec.csinterface.DSSManager;
import hec.data.ParamDouble;
import hec.dataTable.HecDataTableFrame;
import hec.dataui.tx.awt.VerifyDataDlg;
import hec.gfx2d.G2dDialog;
import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;
import hec.io.Identifier;
import hec.server.RemoteWrapper;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import rma.swing.RmaJ24HourTimeField;
import rma.swing.RmaJCalendarField;
import rma.swing.RmaJTable;
import rma.swing.RmaJTextField;
import wcds.Gui;
import wcds.TestWatershed;
import wcds.cavi.client.CAVI;
import wcds.cavi.client.plugin.CaviPluginManager;
import wcds.cavi.model.Forecast;
import wcds.hfp.shared.ZoneConfig;
import wcds.mfp.model.MfpAlternative;
import wcds.mfp.model.PrecipZone;
import wcds.mfp.model.QpfDistribution;
import wcds.mfp.model.QpfDistributionSet;
import wcds.mfp.model.QpfManager;
import wcds.mfp.server.MfpFrame;

/**
 * The MFP plug-in's Alternatives menu, the editor's forecast precipitation tab,
 * the disaggregation sets and the Summary menu, run from the host stand-in on the shared watershed
 * plus the zone configuration "Two Zones" (North: S1, South: S2), which "M1 Alt" uses, the
 * disaggregation set "Hourly" in mfp/qpf.dist and two 6-hour QPF grids in grids.dss.
 */
class MfpAlternativeEditorTest
{
	static final String GRID_PATH = "/SHG/BASIN1/PRECIP///QPF/";

	@TempDir
	static File tmp;
	static File ws;
	static CAVI cavi;

	@BeforeAll
	static void watershed() throws Exception
	{
		ws = TestWatershed.write(new File(tmp, "ws"));
		QpfManager qpf = new QpfManager();
		QpfDistributionSet hourly = new QpfDistributionSet("Hourly", "");
		hourly.createDefaultDistributions();
		qpf.addQpfSet(hourly);
		saveMfpManager(ws, qpf, "qpf.dist", "QPF Distribution Sets");
		for (String[] t : new String[][] {{"0000", "0600"}, {"0600", "1200"}})
		{
			GridInfo info = new GridInfo();
			info.setCellInfo(0, 0, 2, 2, 2000f);
			String path = GRID_PATH.replace("///", "/02JAN2024:" + t[0] + "/02JAN2024:" + t[1] + "/");
			assertEquals(0, new DSSManager().storeGriddedData(new DSSIdentifier(ws + "/grids.dss", path), info,
					new GridData(new float[] {1, 2, 3, 4}, info)));
		}
		cavi = CAVI.start(ws);
	}

	@AfterAll
	static void closeWindows() throws Exception
	{
		Gui.closeWindowsButMainFrame();
	}

	// ---- the jobs

	/** New (an empty name is refused) writes mfp/<name>.mfpalt and opens the editor; Open; Delete. */
	@Test
	void alternativesMenu() throws Exception
	{
		List<String> messages = new ArrayList<String>();
		List<JDialog> tries = new ArrayList<JDialog>();
		MfpFrame editor = onEdt(() -> {
			menuItem("New").doClick();
			return showing(MfpFrame.class, f -> true);
		}, d -> {
			if (answerOptionPane(d, messages))
				return;
			MfpNewAlternativeDlg dlg = (MfpNewAlternativeDlg) d;
			tries.add(dlg);
			if (tries.size() > 1)
			{
				dlg.setName("Alt Two");
				dlg.selectModelList(TestWatershed.BASIN);
				dlg.selectModelList3(TestWatershed.MET);
			}
			button(d, "OK").doClick();
		});
		assertTrue(messages.contains("Please enter a name."), messages.toString());
		assertEquals(2, tries.size());
		assertNotNull(editor);
		assertNotNull(field(editor, "Alt Two"));
		MfpAlternative alt = read("mfp/Alt_Two.mfpalt");
		assertEquals("Alt Two", alt.getName());
		assertEquals(TestWatershed.BASIN, alt.getBasinModelName());
		assertEquals(TestWatershed.MET, alt.getMetModelName());
		assertEquals("Two Zones", alt.getPrecipZoneConfigName());

		editor = openFromMenu(TestWatershed.MFP_ALT);
		assertNotNull(field(editor, TestWatershed.MFP_ALT));

		onEdt(() -> {
			menuItem("Delete").doClick();
			return null;
		}, d -> choose(d, "Alt Two", "Delete"));
		assertFalse(new File(ws, "mfp/Alt_Two.mfpalt").exists());
		assertTrue(ClientApp.Workspace().getManagerIDList("mfp", MfpAlternative.class.getName()).stream()
				.noneMatch(id -> id.getName().equals("Alt Two")));
	}

	/**
	 * The editor opened by the host's edit action takes manual values, which Graphical Edit
	 * plots, tabulates and edits, and Apply saves; from the Alternatives menu, point QPF gets its
	 * pathnames in the pathname dialog and is scaled by the mult factor, then gridded QPF; each
	 * Apply writes the .mfpalt and reopening shows it again.
	 */
	@Test
	void forecastPrecipitationTab() throws Exception
	{
		MfpFrame editor = onEdt(() -> {
			cavi.editRun(cavi.getRun(TestWatershed.FORECAST, TestWatershed.RUN));
			return showing(MfpFrame.class, f -> true);
		}, null);
		RmaJTable table = precipTable(editor);
		onEdt(() -> {
			combo(editor, "240").setSelectedItem("6");
			for (int row = 1; row <= 6; row++)
			{
				edit(table, row, 1, String.valueOf(0.1 * row));
				edit(table, row, 2, "0.5");
			}
			button(editor, "Graphical Edit").doClick();
			return null;
		}, null);
		VerifyDataDlg graph = showing(VerifyDataDlg.class, w -> true);
		onEdt(() -> {
			button(graph, "Plot").doClick();
			button(graph, "Tabulate").doClick();
			// accumulations: North's last two are 1.5, 2.1; raising the last to 3.0 makes its increment 1.5
			JTable values = find(graph, JTable.class).get(0);
			edit(values, 5, 1, "3.0");
			button(graph, "Save").doClick();
			button(editor, "Apply").doClick();
			return null;
		}, null);
		assertNotNull(showing(G2dDialog.class, w -> true));
		assertNotNull(showing(HecDataTableFrame.class, w -> true));
		MfpAlternative saved = read("forecast/F1/mfp/M1_Alt.mfpalt");
		assertArrayEquals(new double[] {0.1, 0.2, 0.3, 0.4, 0.5, 1.5}, saved.getZonePrecip("North").getPrecip(), 1e-9);
		assertArrayEquals(new double[] {0.5, 0.5, 0.5, 0.5, 0.5, 0.5}, saved.getZonePrecip("South").getPrecip(), 1e-9);
		onEdt(() -> {
			button(editor, "OK").doClick();
			cavi.editRun(cavi.getRun(TestWatershed.FORECAST, TestWatershed.RUN));
			return null;
		}, null);
		assertEquals(1.5, value(precipTable(editor), 6, 1), 1e-9);
		onEdt(() -> {
			button(editor, "Cancel").doClick();
			return null;
		}, null);

		// point QPF of the watershed's alternative, from 02Jan2024 0000 on, times 2
		String dss = new File(ws, "forecast/F1/forecast.dss").getPath();
		List<String> messages = new ArrayList<String>();
		MfpFrame wsEditor = openFromMenu(TestWatershed.MFP_ALT);
		onEdt(() -> {
			wsEditor.jRadio_Specific.setSelected(true);
			find(wsEditor, RmaJCalendarField.class).get(0).setText("02Jan2024");
			find(wsEditor, RmaJ24HourTimeField.class).get(0).setText("0000");
			combo(wsEditor, "240").setSelectedItem("12");
			button(wsEditor, "Manual").doClick();
			selectSet(wsEditor, "Hourly");
			button(wsEditor, "Time Series").doClick();
			button(wsEditor, "Pathname...").doClick();
			panel(wsEditor)._rmaDFMultFact.setValue(2.0);
			wsEditor.fillPrecipTable();
			return null;
		}, d -> {
			if (answerOptionPane(d, messages))
				return;
			JTable t = find(d, JTable.class).get(0);
			for (int row = 0; row < t.getRowCount(); row++)
			{
				t.setValueAt(dss, row, 2);
				t.setValueAt("//" + (t.getValueAt(row, 0).equals("North") ? "S1" : "S2") + "/PRECIP-INC//1HOUR/M1/", row, 3);
			}
			button(d, "OK").doClick();
		});
		assertEquals(Arrays.asList("No precipitation records were found for the forecast period."), messages);
		// rows: TS IDs, then per hour a QPF row (the hour's total, in mm) and the hour (weight 1, times 2)
		RmaJTable qpfTable = precipTable(wsEditor);
		assertEquals("//S1/PRECIP-INC//1HOUR/M1/", qpfTable.getValueAt(0, 3));
		assertEquals(0.025 * 25.4, value(qpfTable, 1, 3), 1e-9);
		assertEquals("1.0", qpfTable.getValueAt(2, 2));
		assertEquals(2 * 0.025 * 25.4, value(qpfTable, 2, 3), 1e-9);
		assertEquals(2 * 0.05 * 25.4, value(qpfTable, 2, 4), 1e-9);
		assertEquals(2 * 0.55 * 25.4, value(qpfTable, 12, 4), 1e-9);
		apply(wsEditor);
		saved = read("mfp/M1_Alt.mfpalt");
		assertEquals(MfpAlternative.POINT_QPF, saved.getType());
		assertEquals(2.0, saved.getQpfMultFactor());
		assertEquals("//S2/PRECIP-INC//1HOUR/M1/", saved.getZonePrecip("South").getDSSIdentifier().getDSSPath());
		assertEquals(dss, saved.getZonePrecip("South").getDSSIdentifier().getFileName());

		MfpFrame reopened = openFromMenu(TestWatershed.MFP_ALT);
		assertTrue(button(reopened, "Time Series").isSelected());
		assertEquals("2", panel(reopened)._rmaDFMultFact.getText());
		assertEquals(2 * 0.05 * 25.4, value(precipTable(reopened), 2, 4), 1e-9);

		// gridded QPF: two 6-hour grids give 12 hours at 1/6 of each grid's total
		onEdt(() -> {
			button(reopened, "Gridded").doClick();
			button(reopened, "Pathname...").doClick();
			return null;
		}, d -> {
			JTable t = find(d, JTable.class).get(0);
			t.setValueAt(ws + "/grids.dss", 0, 2);
			t.setValueAt(GRID_PATH, 0, 3);
			button(d, "OK").doClick();
		});
		RmaJTable gridTable = precipTable(reopened);
		assertEquals(GRID_PATH, gridTable.getValueAt(0, 2));
		assertEquals(1 + 2 * 7, gridTable.getRowCount());
		assertEquals((float) (1.0 / 6), Float.parseFloat((String) gridTable.getValueAt(2, 2)));
		apply(reopened);
		saved = read("mfp/M1_Alt.mfpalt");
		assertEquals(MfpAlternative.GRID_QPF, saved.getType());
		assertEquals(GRID_PATH, saved.getGridQpfDssPathname());
	}

	/**
	 * The editor's Edit menu creates, opens (an edit made there reaches the file), copies,
	 * renames and deletes disaggregation sets; Apply writes each to mfp/qpf.dist.
	 */
	@Test
	void disaggregationSets() throws Exception
	{
		MfpFrame editor = openFromMenu(TestWatershed.MFP_ALT);
		qpfMenu(editor, "New", d -> {
			if (d instanceof ObjectChooser)
				name(d, "Set A");
			else
				button(d, "OK").doClick();
		});
		assertEquals(Arrays.asList("Hourly", "Set A"), qpfSetNames());

		qpfMenu(editor, "Open", d -> {
			if (d instanceof ObjectChooser)
				choose(d, "Set A", "OK");
			else
			{
				RmaJTable weights = find(d, RmaJTable.class).get(0);
				edit(weights, 0, 1, "0.5");
				edit(weights, 1, 1, "0.1");
				button(d, "OK").doClick();
			}
		});
		double[] sixHour = qpfSet("Set A").get6hourPattern().get(0).getDisaggregationValues();
		assertEquals(0.5, sixHour[0], 1e-6);
		assertEquals(0.1, sixHour[1], 1e-6);

		onEdt(() -> {
			selectSet(editor, "Set A");
			return null;
		}, null);
		qpfMenu(editor, "Save As", d -> name(d, "Set B"));
		assertEquals(Arrays.asList("Hourly", "Set A", "Set B"), qpfSetNames());
		assertEquals(0.5, qpfSet("Set B").get6hourPattern().get(0).getDisaggregationValues()[0], 1e-6);

		onEdt(() -> {
			selectSet(editor, "Set B");
			return null;
		}, null);
		qpfMenu(editor, "Rename", d -> name(d, "Set C"));
		assertEquals(Arrays.asList("Hourly", "Set A", "Set C"), qpfSetNames());

		qpfMenu(editor, "Delete", d -> choose(d, "Set A", "OK"));
		assertEquals(Arrays.asList("Hourly", "Set C"), qpfSetNames());
	}

	/** The Summary menu lists the non-empty .html and .log files of the forecast's mfp folder and opens one. */
	@Test
	void summaryMenu() throws Exception
	{
		Forecast forecast = cavi.getRun(TestWatershed.FORECAST, TestWatershed.RUN).getForecast();
		write(ws, "forecast/F1/mfp/M1_Alt.html", "<html><body><h2>MFP summary of M1 Alt</h2></body></html>");
		write(ws, "forecast/F1/mfp/M1H1.log", "MFP compute of M1 Alt");
		write(ws, "forecast/F1/mfp/empty.log");
		write(ws, "forecast/F1/mfp/notes.txt", "not a report");
		MfpClientPlugin plugin = plugin();
		JMenu summary = (JMenu) plugin.getReportsMenus().get(0);
		onEdt(() -> {
			cavi.getAltConfigMode().getForecastTree().setForecast(forecast);
			plugin.updateReportsMenus(forecast);
			return null;
		}, null);
		assertEquals("Summary", summary.getText());
		assertTrue(summary.isEnabled());
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < summary.getItemCount(); i++)
			items.add(summary.getItem(i).getText());
		assertEquals(Arrays.asList("M1H1.log", "M1_Alt.html"), items);

		JDialog viewer = onEdt(() -> {
			summary.getItem(1).doClick();
			return showing(JDialog.class, d -> d.getTitle().endsWith("M1_Alt.html"));
		}, null);
		assertTrue(find(viewer, JEditorPane.class).get(0).getText().contains("MFP summary of M1 Alt"));

		onEdt(() -> {
			plugin.updateReportsMenus(null);
			return null;
		}, null);
		assertEquals(0, summary.getItemCount());
	}

	// ---- the rules

	/**
	 * An old .mfpalt, which kept the zone configuration itself with its precipitation in PrecipZones,
	 * gets the configuration name, the basin model and one specifier per zone from it.
	 */
	@Test
	void mfpaltMigration() throws Exception
	{
		ZoneConfig old = new ZoneConfig(PrecipZone.class, "Old Zones");
		old.setBasinModelName(TestWatershed.BASIN);
		PrecipZone upper = new PrecipZone("Upper"), lower = new PrecipZone("Lower");
		upper.setPrecip(new double[] {0.3});
		old.zonesList.put("Upper", upper);
		old.zonesList.put("Lower", lower);
		lower.setDSSIdentifier(new DSSIdentifier("/data/point.dss", "//S2/PRECIP-INC//1HOUR/M1/"));
		MfpAlternative oldAlt = new MfpAlternative("Old", "");
		oldAlt.setMetModelName(TestWatershed.MET);
		oldAlt.setPrecipZoneConfig(old);
		MfpAlternative migrated = writeAndRead(oldAlt, "old.mfpalt");
		assertEquals("Old Zones", migrated.getPrecipZoneConfigName());
		assertEquals(TestWatershed.BASIN, migrated.getBasinModelName());
		assertEquals(Arrays.asList("Lower", "Upper"), new ArrayList<Object>(Collections.list(migrated.getZonePrecipList().keys())));
		assertArrayEquals(new double[] {0.3}, migrated.getZonePrecip("Upper").getPrecip());
		assertEquals("//S2/PRECIP-INC//1HOUR/M1/", migrated.getZonePrecip("Lower").getDSSIdentifier().getDSSPath());
	}

	/**
	 * A set cycles its patterns per duration (1, 6 or 24 hours) over the QPF times from the last one
	 * at or before the start; a weight is the pattern's share of its period, spread over the
	 * interval asked for, and 0 outside the set or before it is built.
	 */
	@Test
	void qpfDistributionSetWeights()
	{
		QpfDistributionSet set = new QpfDistributionSet("Front", "");
		set.createDefaultDistributions();
		Vector<QpfDistribution> sixHour = new Vector<QpfDistribution>();
		sixHour.add(new QpfDistribution(new double[] {0, 0, 0, 0, 0, 1}));
		sixHour.add(new QpfDistribution(new double[] {0.5, 0.5, 0, 0, 0, 0}));
		set.set6hourPattern(sixHour);
		int t0 = new HecTime("02Jan2024 0000").value();
		int[] times = {t0 - 360, t0, t0 + 360, t0 + 720, t0 + 1080};
		int[] durations = {6, 6, 6, 6, 24};
		HecTime start = new HecTime("02Jan2024 0100");
		assertEquals(0.0, set.getDisaggregationWeight(at(t0 + 360), 0, 60));

		List<QpfDistribution> list = set.createQpfSet(times, durations, start);
		assertEquals(4, list.size());
		assertEquals(Arrays.asList("0-6", "6-12", "12-18", "18-42"), list.stream().map(QpfDistribution::getName).collect(Collectors.toList()));
		assertEquals(1.0, set.getDisaggregationWeight(at(t0 + 360), 0, 60));
		assertEquals(0.0, set.getDisaggregationWeight(at(t0 + 300), 0, 60));
		assertEquals(0.5, set.getDisaggregationWeight(at(t0 + 420), 0, 60));
		assertEquals(0.25, set.getDisaggregationWeight(at(t0 + 390), 0, 30));
		assertEquals(1.0, set.getDisaggregationWeight(at(t0 + 1080), 0, 60));
		assertEquals(1.0 / 24, set.getDisaggregationWeight(at(t0 + 1200), 0, 60), 1e-12);
		assertEquals(0.0, set.getDisaggregationWeight(at(t0 + 3000), 0, 60));
		// an hour offset moves the time into the basin's zone
		assertEquals(1.0, set.getDisaggregationWeight(at(t0 + 420), 1, 60));

		assertNull(set.createQpfSet(times, new int[] {6, 6, 3, 6, 24}, start));
		assertNull(set.createQpfSet(times, durations, at(t0 - 720)));
		assertNull(set.createQpfSet(times, durations, at(t0 + 1500)));
	}

	/** OK in the disaggregation editor keeps the weights of each pattern of a set, the third too. */
	@Test
	void qpfEditorKeepsWeights() throws Exception
	{
		QpfDistributionSet set = new QpfDistributionSet("Three", "");
		set.createDefaultDistributions();
		Vector<QpfDistribution> sixHour = new Vector<QpfDistribution>();
		sixHour.add(new QpfDistribution(new double[] {0.5, 0.5, 0, 0, 0, 0}));
		sixHour.add(new QpfDistribution(new double[] {0, 0, 0.5, 0.5, 0, 0}));
		sixHour.add(new QpfDistribution(new double[] {0, 0, 0, 0, 0.25, 0.75}));
		set.set6hourPattern(sixHour);
		onEdt(() -> {
			QpfEditDialog dlg = new QpfEditDialog((rma.swing.RmaJDialog) null, false);
			dlg.setData(set);
			dlg._ok_jB.doClick();
			dlg.dispose();
			return null;
		}, null);
		assertArrayEquals(new double[] {0, 0, 0.5, 0.5, 0, 0}, set.get6hourPattern().get(1).getDisaggregationValues(), 1e-6);
		assertArrayEquals(new double[] {0, 0, 0, 0, 0.25, 0.75}, set.get6hourPattern().get(2).getDisaggregationValues(), 1e-6);

		// a weight edited and the interval changed, then Cancel: the set keeps its patterns
		onEdt(() -> {
			QpfEditDialog dlg = new QpfEditDialog((rma.swing.RmaJDialog) null, false);
			dlg.setData(set);
			dlg._qpfTable.setValueAt("1", 0, 1);
			dlg.jRadio_1hr.setSelected(true);
			dlg.timeIntervalCombo.setSelectedItem(hec.lang.TimeStep.getTimeStepString(30, 1));
			dlg._cancel_jB.doClick();
			dlg.dispose();
			return null;
		}, null);
		assertArrayEquals(new double[] {0.5, 0.5, 0, 0, 0, 0}, set.get6hourPattern().get(0).getDisaggregationValues(), 1e-6);
		assertEquals(60, set.get1hourPattern().get(0).getTimeIntervalMinutes());
	}

	/**
	 * validateAndSet keeps the alternative's QPF set and mult factor for manual entry, and a mult
	 * factor that is not a number for QPF; the time settings are always taken.
	 */
	@Test
	void validateAndSetChecks() throws Exception
	{
		MfpFrame editor = openFromMenu(TestWatershed.MFP_ALT);
		MfpAlternative alt = onEdt(() -> {
			button(editor, "Manual").doClick();
			MfpAlternative a = alternative(editor);
			a.setQpfMultFactor(1.0);
			a.setQpfDistributionSetId(7);
			panel(editor)._rmaDFMultFact.setValue(3.0);
			editor.jRadio_Specific.setSelected(true);
			combo(editor, "240").setSelectedItem("3");
			editor.validateAndSet();
			return a;
		}, d -> answerOptionPane(d, new ArrayList<String>()));
		assertEquals(MfpAlternative.MANUAL, alt.getType());
		assertEquals(1.0, alt.getQpfMultFactor());
		assertEquals(7, alt.getQpfDistributionSetId());
		assertFalse(alt.isTimeRelative());
		assertEquals(3 * 60, alt.getFuturePrecipDurationMinutes());

		onEdt(() -> {
			button(editor, "Time Series").doClick();
			selectSet(editor, "Hourly");
			panel(editor)._rmaDFMultFact.setText("");
			editor.validateAndSet();
			return null;
		}, d -> answerOptionPane(d, new ArrayList<String>()));
		assertEquals(MfpAlternative.POINT_QPF, alt.getType());
		assertEquals(1.0, alt.getQpfMultFactor());
		assertEquals(qpfSet("Hourly").getIndex(), alt.getQpfDistributionSetId());

		onEdt(() -> {
			panel(editor)._rmaDFMultFact.setValue(0.8);
			editor.validateAndSet();
			return null;
		}, null);
		assertEquals(0.8, alt.getQpfMultFactor());
	}

	// ---- host and Swing helpers

	static MfpClientPlugin plugin()
	{
		return (MfpClientPlugin) CaviPluginManager.getPlugins().stream().filter(p -> p instanceof MfpClientPlugin).findFirst().get();
	}

	/** An item of the MFP plug-in's "Alternatives" menu (one of its watershed menus in the host window). */
	static JMenuItem menuItem(String text)
	{
		JMenu alternatives = (JMenu) plugin().getWatershedMenus().stream().filter(m -> m.getText().equals("Alternatives")).findFirst().get();
		return (JMenuItem) Arrays.stream(alternatives.getMenuComponents()).filter(c -> text.equals(((JMenuItem) c).getText())).findFirst().get();
	}

	static MfpFrame openFromMenu(String alt) throws Exception
	{
		return onEdt(() -> {
			menuItem("Open").doClick();
			return showing(MfpFrame.class, f -> true);
		}, d -> {
			if (!answerOptionPane(d, new ArrayList<String>()))
				choose(d, alt, "Open");
		});
	}

	/** An item of the editor's Edit > Disaggregation Set menu, then Apply. */
	static void qpfMenu(MfpFrame editor, String item, Consumer<JDialog> answer) throws Exception
	{
		onEdt(() -> {
			JMenu sets = (JMenu) editor.getJMenuBar().getMenu(0).getMenuComponent(1);
			for (Component c : sets.getMenuComponents())
				if (item.equals(((JMenuItem) c).getText()))
					((JMenuItem) c).doClick();
			button(editor, "Apply").doClick();
			return null;
		}, answer);
	}

	/** Selects the disaggregation set of that name in the Fcst Precip tab. */
	static void selectSet(MfpFrame editor, String name)
	{
		JComboBox<?> sets = panel(editor)._qpfSetChoice;
		for (int i = 0; i < sets.getItemCount(); i++)
			if (name.equals(sets.getItemAt(i).toString()))
				sets.setSelectedIndex(i);
	}

	static MfpAlternative alternative(MfpFrame editor) throws ReflectiveOperationException
	{
		java.lang.reflect.Field f = MfpFrame.class.getDeclaredField("_mfpAlt");
		f.setAccessible(true);
		return (MfpAlternative) f.get(editor);
	}

	static PrecipPanel panel(MfpFrame editor)
	{
		return find(editor, PrecipPanel.class).get(0);
	}

	/** The precipitation table of the Fcst Precip tab. */
	static RmaJTable precipTable(MfpFrame editor)
	{
		return find(panel(editor), RmaJTable.class).get(0);
	}

	static JComboBox<?> combo(Container c, Object item)
	{
		for (JComboBox<?> box : find(c, JComboBox.class))
			for (int i = 0; i < box.getItemCount(); i++)
				if (item.equals(box.getItemAt(i)))
					return box;
		throw new AssertionError("no combo box with " + item);
	}

	static RmaJTextField field(Container c, String text)
	{
		return find(c, RmaJTextField.class).stream().filter(f -> text.equals(f.getText())).findFirst().orElse(null);
	}

	static double value(JTable table, int row, int col)
	{
		return ((ParamDouble) table.getValueAt(row, col)).getValue();
	}

	/** Edits the cell through its editor, as a user does. */
	static void edit(JTable table, int row, int col, String text)
	{
		assertTrue(table.editCellAt(row, col));
		((JTextField) table.getEditorComponent()).setText(text);
		table.getCellEditor().stopCellEditing();
	}

	static void apply(MfpFrame editor) throws Exception
	{
		onEdt(() -> {
			button(editor, "Apply").doClick();
			return null;
		}, null);
	}

	/** Selects the entry starting with name in the dialog's list and presses the button. */
	static void choose(JDialog d, String name, String buttonText)
	{
		JList<?> list = find(d, JList.class).get(0);
		for (int i = 0; i < list.getModel().getSize(); i++)
			if (list.getModel().getElementAt(i).toString().startsWith(name))
				list.setSelectedIndex(i);
		button(d, buttonText).doClick();
	}

	/** Enters the name in the dialog's editable name field and presses OK. */
	static void name(JDialog d, String name)
	{
		find(d, JTextField.class).stream().filter(JTextField::isEditable).findFirst().get().setText(name);
		button(d, "OK").doClick();
	}

	/** Answers an option pane with its first option, noting its message; false for other dialogs. */
	static boolean answerOptionPane(JDialog d, List<String> messages)
	{
		List<JOptionPane> panes = find(d, JOptionPane.class);
		if (panes.isEmpty())
			return false;
		messages.add(String.valueOf(panes.get(0).getMessage()));
		panes.get(0).setValue(panes.get(0).getOptions() == null ? Integer.valueOf(0) : panes.get(0).getOptions()[0]);
		return true;
	}

	/** The last made showing window of the class that passes the test, or null. */
	static <W extends Window> W showing(Class<W> cls, Predicate<W> test)
	{
		W last = null;
		for (Window w : Window.getWindows())
			if (cls.isInstance(w) && w.isShowing() && test.test(cls.cast(w)))
				last = cls.cast(w);
		return last;
	}

	// ---- fixture

	/** Reads the file into a new alternative of the watershed (reading asks the watershed's HMS project). */
	static MfpAlternative read(String path)
	{
		return read(new Identifier(new File(ws, path).getPath()));
	}

	static MfpAlternative read(Identifier id)
	{
		MfpAlternative alt = new MfpAlternative();
		alt.setWorkspace(new RemoteWrapper(ClientApp.Workspace().getData()));
		assertTrue(alt.readFile(id));
		return alt;
	}

	static MfpAlternative writeAndRead(MfpAlternative alt, String file)
	{
		Identifier id = new Identifier(new File(tmp, file).getPath());
		id.setName(alt.getName());
		assertTrue(alt.writeFile(id));
		return read(id);
	}

	static QpfManager qpfManager()
	{
		QpfManager mgr = new QpfManager();
		assertTrue(mgr.readFile(new Identifier(new File(ws, "mfp/qpf.dist").getPath())));
		return mgr;
	}

	static List<String> qpfSetNames()
	{
		return Arrays.asList(qpfManager().getQpfSetNameList());
	}

	static QpfDistributionSet qpfSet(String name)
	{
		return qpfManager().getQpfSet(name);
	}

	static HecTime at(int minutes)
	{
		return new HecTime(minutes, 1);
	}
}
