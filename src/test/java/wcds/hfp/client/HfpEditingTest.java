/*
 * Drives the host window through menus, buttons and option panes to check HFP editing against the
 * HMS project, with the tests run in the order their annotations give. All tests share one
 * watershed in a static temp folder and one CAVI started once, and each builds on files and names
 * left by the ones before: test 1 creates hfp/zones.cfg and test 4 renames "Halves". Buttons and
 * menu items are clicked with invokeLater, because a click may open a modal dialog that blocks the
 * event thread. The helpers then wait for the new window by title or type, and answer fills in and
 * confirms the option pane. After each test the HMS project is saved and every window but the main
 * frame is closed.
 */
package wcds.hfp.client;

import static org.junit.jupiter.api.Assertions.*;
import static wcds.Gui.*;
import static wcds.TestWatershed.*;

import hec.client.ClientApp;
import hec.io.Identifier;
import hec.model.ManagerProxyList;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import hec.heclib.util.HecTime;
import wcds.TestWatershed;
import wcds.cavi.client.CAVI;
import wcds.cavi.client.ForecastRunTreeNode;
import wcds.cavi.client.plugin.CaviPluginManager;
import wcds.cavi.model.Forecast;
import wcds.cavi.model.ForecastRun;
import wcds.hfp.gui.SelectBasinDialog;
import wcds.hfp.model.BaseflowAdjustment;
import wcds.hfp.model.HfpAlternative;
import wcds.hfp.model.LossAdjustment;
import wcds.hfp.shared.AdjustmentType;
import wcds.hfp.shared.HfpBase;
import wcds.hfp.shared.ZoneConfig;
import wcds.hfp.shared.ZoneConfigManager;
import wcds.hms.server.HmsPlugin;
import wcds.hms.server.HmsServerImpl;

/**
 * HFP editing from the host window (Alternatives, Zone Configurations, the run editor,
 * the HMS->HFP callbacks), on one watershed; HMS has, besides the fixture's, the zone configurations "Halves" (North: S1,
 * South: S2), "Upper" (North: S1, Rest: S2) and "Whole" (North: S1, S2); "H1 Alt" uses "Halves" for
 * its losses.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class HfpEditingTest
{
	@TempDir
	static File dir;
	static CAVI cavi;

	@BeforeAll
	static void start() throws Exception
	{
		TestWatershed.write(dir);
		File cwms = new File(dir, "hms/project.cwms");
		// String.replace adds the loss line after every "Computation Interval: 60" line, and the
		// three zone configurations are appended after all existing text.
		writeText(cwms, readText(cwms).replace("Computation Interval: 60\n", "Computation Interval: 60\n     Loss Zone Configuration: Halves\n")
				+ "Zone Configuration: Halves\n     Basin: Basin1\n     Zone: North|S1\n     Zone: South|S2\nEnd:\n"
				+ "Zone Configuration: Upper\n     Basin: Basin1\n     Zone: North|S1\n     Zone: Rest|S2\nEnd:\n"
				+ "Zone Configuration: Whole\n     Basin: Basin1\n     Zone: North|S1|S2\nEnd:\n");
		// forecast F2 with a run of HFP alone, named after the met model
		writeText(new File(dir, "forecast/F2/forecast.cfg"), "Lookback Time: " + LOOKBACK + "\nForecast Time: " + FORECAST_TIME
				+ "\nEnd Time: " + END + "\nTime Step: 1 Hour\nRun: " + RUN + " | hfp=" + HFP_ALT + "\n");
		// saveHms only saves when the running app is a CAVI, so before CAVI.start below it acts
		// only if an earlier start left one running.
		saveHms();
		cavi = CAVI.start(dir);
		// The window is shown on the event thread, and only if it is hidden, so that its menus can
		// be found and clicked.
		if (!ClientApp.frame().isVisible())
			SwingUtilities.invokeAndWait(cavi::showWindow);
		// an old copy of the zone configurations in the mfp workspace
		ZoneConfigManager mfpZones = new ZoneConfigManager();
		// An in-memory manager with one configuration, "Precip", whose single zone "All" holds S1;
		// it is saved as mfp/zones.cfg and unloaded so only the file remains for test 1 to merge.
		ZoneConfig precip = mfpZones.createZoneConfig("Precip");
		precip.setBasinModelName(BASIN);
		precip.addZone("All").addSubbasinName("S1");
		ManagerProxyList mfp = ClientApp.Workspace().getManagerProxyList("mfp");
		Identifier id = new Identifier(new File(dir, "mfp/zones.cfg").getPath());
		assertTrue(mfp.saveManagerAs(null, mfpZones, id));
		mfp.unloadManager(id);
	}

	/** The HMS project is saved: a changed one asks the user (a modal dialog) when it is switched. */
	private static void saveHms()
	{
		if (ClientApp.app() instanceof CAVI)
			((HmsServerImpl) HmsPlugin.getServer()).hms().saveProject();
	}

	@AfterEach
	void cleanUp() throws Exception
	{
		// The save comes before the windows close, so that a changed project is not left to prompt
		// in a later test.
		saveHms();
		closeWindowsButMainFrame();
	}

	@Test
	@Order(1)
	void zoneConfigurations() throws Exception
	{
		// Nothing writes hfp/zones.cfg before this test, which is why it must run first.
		File zonesCfg = new File(dir, "hfp/zones.cfg");
		Window select = openZoneConfigurations("HMS");
		JComboBox<?> basins = find(select, JComboBox.class).get(0);
		// The HMS dialog offers exactly the one basin, and Cancel leaves hfp/zones.cfg unwritten.
		assertEquals(1, basins.getItemCount());
		assertEquals(BASIN, basins.getItemAt(0));
		press(button(select, "Cancel"));
		gone(select);
		assertFalse(zonesCfg.exists());

		// OK in MFP's basin dialog opens the manager window and writes hfp/zones.cfg.
		press(button(openZoneConfigurations("MFP"), "OK"));
		Window manager = window("Zone Configurations - " + PROJECT);
		assertTrue(zonesCfg.isFile());

		// the second call merges the mfp copy into hfp/zones.cfg and deletes it
		ZoneConfigManager zones = HfpBase.getZoneManager();
		assertTrue(zones.getZoneConfigList().containsKey("Precip"));
		assertTrue(readText(zonesCfg).contains("Precip"));
		assertFalse(new File(dir, "mfp/zones.cfg").exists());

		// added, renamed and deleted in HMS, seen by the lookups
		press(button(manager, "Add..."));
		// Add asks for a name first, then shows a second pane that is confirmed with no text.
		answer("Lower");
		answer(null);
		assertTrue(Arrays.asList(zones.getZoneConfigNames(BASIN)).contains("Lower"));
		ZoneConfig lower = zones.getZoneConfig(BASIN, "Lower");
		// A new configuration gets a single "Zone 1" holding both subbasins.
		assertArrayEquals(new String[] {"S1", "S2"}, lower.getZone("Zone 1").getSubbasinNamesList());
		select(manager, BASIN + ": Lower");
		press(button(manager, "Rename..."));
		answer("Lower2");
		// The list holds the fixture's ZONES, the three from start, Precip from the merge, and
		// then the renamed one, which keeps its place at the end.
		assertEquals(Arrays.asList(ZONES, "Halves", "Upper", "Whole", "Precip", "Lower2"), Arrays.asList(zones.getZoneConfigNames(BASIN)));
		select(manager, BASIN + ": Lower2");
		press(button(manager, "Delete"));
		answer(null);
		assertNull(zones.getZoneConfig(BASIN, "Lower2"));
		// Five remain after the delete: ZONES, Halves, Upper, Whole and Precip.
		assertEquals(5, zones.getZoneConfigNames(BASIN).length);
	}

	@Test
	@Order(2)
	void alternativesMenuPushesWhatHmsLacks() throws Exception
	{
		ManagerProxyList hfp = ClientApp.Workspace().getManagerProxyList("hfp");
		// H2 Alt is built and saved straight into the workspace, then unloaded, so the HMS project
		// learns of it only when the Alternatives menu is opened.
		HfpAlternative alt = (HfpAlternative) hfp.newManager(HfpAlternative.class.getName());
		alt.setName("H2 Alt");
		alt.setBasinModelName(BASIN);
		alt.setLossZoneConfigName("Halves");
		alt.setBaseflowZoneConfigName("Halves");
		alt.setComputationInterval(30);
		alt.setZoneConfigManager(HfpBase.getZoneManager());
		// PERCENT_CHANGE 25 is expected in HMS as a factor, 1 + 25/100 = 1.25.
		adjust(((LossAdjustment) alt.getLossAdjustmentList().get("North")).getInitialDeficitAdjustment(), AdjustmentType.PERCENT_CHANGE, 25);
		adjust(((LossAdjustment) alt.getLossAdjustmentList().get("South")).getConstantLossRateAdjustment(), AdjustmentType.INCREMENT, 0.1);
		adjust(((BaseflowAdjustment) alt.getBaseflowAdjustmentList().get("South")).getRecessionConstantAdjustment(), AdjustmentType.VALUE, 0.9);
		Identifier id = ClientApp.Workspace().getManagerIdentifier("hfp", HfpAlternative.class.getName(), "H2 Alt", "halt");
		assertTrue(hfp.saveManagerAs(null, alt, id));
		hfp.unloadManager(id);

		SwingUtilities.invokeAndWait(menuItem("HMS", "Alternatives")::doClick);
		Window manager = window("Forecast Alternatives - " + PROJECT);
		String cwms = readText(new File(dir, "hms/project.cwms"));
		// Cuts the "Forecast: H2 Alt" block up to its first "End:" line.
		String h2 = cwms.substring(cwms.indexOf("Forecast: H2 Alt"));
		h2 = h2.substring(0, h2.indexOf("End:"));
		for (String line : new String[] {"Basin: Basin1", "Loss Zone Configuration: Halves", "Baseflow Zone Configuration: Halves",
				"Computation Interval: 30", "Loss Adjustment: North|Initial Deficit|Factor|1.25",
				"Loss Adjustment: South|Percolation Rate|Increment|0.1", "Baseflow Adjustment: South|Recession Factor|Value|0.9"})
			assertTrue(h2.contains(line), line);
		// The split count minus one counts the "Adjustment:" lines; only the three set above are
		// written.
		assertEquals(3, h2.split("Adjustment:").length - 1, "undefined adjustments are not sent");
		JList<?> list = find(manager, JList.class).get(0);
		// Two alternatives are listed: H1 Alt from the fixture and the H2 Alt just pushed.
		assertEquals(2, list.getModel().getSize());
	}

	@Test
	@Order(3)
	void editActionOnAForecastRun() throws Exception
	{
		ForecastRun run = cavi.getRun("F2", RUN);
		Forecast forecast = run.getForecast();
		File zonesCfg = new File(forecast.getForecastPath(), "hfp/zones.cfg");
		// The forecast's own hfp/zones.cfg does not exist until the editor opens.
		assertFalse(zonesCfg.exists());
		// Not waited on, since the editor may block the event thread.
		SwingUtilities.invokeLater(() -> cavi.editRun(run));
		Window editor = window("Forecast Alternative " + HFP_ALT);
		// Lets the queued event work finish before the forecast's zones file is read.
		sync();
		assertTrue(readText(zonesCfg).contains("Precip"));
		HfpAlternative alt = run.getHfpAlternative();
		// The alternative uses the forecast's window object itself, whose hourly step gives 60
		// minutes.
		assertSame(forecast.getRunTimeWindow(), alt.getRunTimeWindow());
		assertEquals(60, alt.getRunTimeWindow().getTimeStepMinutes());
		assertTrue(find(editor, JLabel.class).stream().anyMatch(l -> MET.equals(l.getText())));
		String window = new HecTime(LOOKBACK) + " - " + new HecTime(END);
		assertTrue(find(editor, JLabel.class).stream().anyMatch(l -> window.equals(l.getText())), window);
		// Apply in HMS updates the forecast's copy, not the base alternative
		String base = readText(new File(dir, "hfp/H1_Alt.halt"));
		// The first combo box in the editor is set to "Upper" and then applied.
		SwingUtilities.invokeAndWait(() -> find(editor, JComboBox.class).get(0).setSelectedItem("Upper"));
		press(button(editor, "Apply"));
		sync();
		assertTrue(readText(new File(forecast.getForecastPath(), "hfp/H1_Alt.halt")).contains("Upper"));
		// The base alternative's file is byte for byte unchanged, and the forecast still holds a
		// single HFP alternative.
		assertEquals(base, readText(new File(dir, "hfp/H1_Alt.halt")));
		assertEquals(1, names(forecast.getManagerProxyList("hfp")).size());

		// A run built here by its constructor, with no HFP alternative given, makes the plug-in
		// show its "Missing HFP Alternative" message, which is closed with OK.
		ForecastRun none = new ForecastRun(forecast, RUN, run.getTimestep(), run.getTimeIncrement());
		HfpClientPlugin plugin = (HfpClientPlugin) CaviPluginManager.getPlugins().stream()
				.filter(p -> p instanceof HfpClientPlugin).findFirst().get();
		SwingUtilities.invokeLater(() -> plugin.displayAlternativeEditor(new ForecastRunTreeNode(none), null, "edit"));
		press(button(window("Missing HFP Alternative"), "OK"));
	}

	@Test
	@Order(4)
	void hmsChangesKeepTheHaltFilesInStep() throws Exception
	{
		ManagerProxyList hfp = ClientApp.Workspace().getManagerProxyList("hfp");
		SwingUtilities.invokeAndWait(menuItem("HMS", "Alternatives")::doClick);
		Window manager = window("Forecast Alternatives - " + PROJECT);
		Window select = openZoneConfigurations("HMS");
		press(button(select, "Cancel"));
		gone(select);
		// Saves the workspace on the event thread and waits until it is done, before the adds
		// below.
		SwingUtilities.invokeAndWait(cavi::saveWorkspace);

		press(button(manager, "Add..."));
		answer("H3 Alt");
		answer(null);
		// The file name has an underscore where the alternative's name has a space.
		assertTrue(new File(dir, "hfp/H3_Alt.halt").isFile());
		assertTrue(names(hfp).contains("H3 Alt"));

		select(manager, "H3 Alt");
		press(button(manager, "Rename..."));
		answer("H3 New");
		// A rename moves the .halt file and replaces the name in the proxy list.
		assertFalse(new File(dir, "hfp/H3_Alt.halt").exists());
		assertTrue(new File(dir, "hfp/H3_New.halt").isFile());
		assertTrue(names(hfp).contains("H3 New") && !names(hfp).contains("H3 Alt"));

		select(manager, "H3 New");
		press(button(manager, "Delete"));
		answer(null);
		assertFalse(new File(dir, "hfp/H3_New.halt").exists());
		assertFalse(names(hfp).contains("H3 New"));

		// a zone configuration renamed in HMS changes the alternative using it
		press(button(openZoneConfigurations("HMS"), "OK"));
		Window zones = window("Zone Configurations - " + PROJECT);
		select(zones, BASIN + ": Halves");
		press(button(zones, "Rename..."));
		answer("Halves2");
		// H1 Alt uses "Halves" for its losses, so renaming that configuration in HMS rewrites its
		// .halt file.
		assertTrue(readText(new File(dir, "hfp/H1_Alt.halt")).contains("Halves2"));

		// an HMS rename of an alternative HFP holds no file for is passed over
		new HfpHmsChangeListenerImpl(wcds.hms.WcdsHms.getBaseClient()).renameHfpAlternative("H9 Alt", "H9 New");
		assertFalse(new File(dir, "hfp/H9_New.halt").exists());
	}

	@Test
	@Order(5)
	void adjustmentsFollowTheZoneConfigurations()
	{
		HfpAlternative alt = (HfpAlternative) ClientApp.Workspace().getManagerProxyList("hfp")
				.newManager(HfpAlternative.class.getName());
		alt.setBasinModelName(BASIN);
		alt.setLossZoneConfigName("Upper");
		alt.setBaseflowZoneConfigName("Upper");
		alt.setZoneConfigManager(HfpBase.getZoneManager());
		// "Upper" has the zones North and Rest, so each list gets two adjustments keyed by zone
		// name.
		assertEquals(Arrays.asList("North", "Rest"), Arrays.asList(alt.getLossAdjustmentList().getSortedKeyList()));
		assertEquals(2, alt.getBaseflowAdjustmentList().size());
		LossAdjustment north = (LossAdjustment) alt.getLossAdjustmentList().get("North");

		alt.setLossZoneConfigName("Whole");
		alt.setBaseflowZoneConfigName("");
		// After the names change, these update calls rebuild the lists: "Whole" has only North,
		// and an empty baseflow name leaves no zones.
		alt.updateLossAdjustmentList();
		alt.updateBaseflowAdjustmentList();
		assertEquals(Arrays.asList("North"), Arrays.asList(alt.getLossAdjustmentList().getSortedKeyList()));
		assertSame(north, alt.getLossAdjustmentList().get("North"), "a zone kept keeps its adjustment");
		assertTrue(alt.getBaseflowAdjustmentList().isEmpty());
	}

	// ---- the host window and its dialogs

	private static void adjust(wcds.hfp.shared.ParameterAdjustment adj, AdjustmentType type, double value)
	{
		adj.setType(type);
		adj.setValue(value);
	}

	private static List<String> names(ManagerProxyList list)
	{
		// The names of the HFP alternatives that the proxy list holds.
		return list.getManagerIDList(HfpAlternative.class.getName()).stream().map(Identifier::getName).toList();
	}

	/** Picks the plug-in's "Zone Configurations" (its modal dialog waits in the event thread). */
	private static Window openZoneConfigurations(String plugin) throws Exception
	{
		JMenuItem item = menuItem(plugin, "Zone Configurations");
		SwingUtilities.invokeLater(item::doClick);
		// invokeLater returns at once, so the modal basin dialog can be waited for here while it
		// blocks the event thread.
		return waitFor(w -> w instanceof SelectBasinDialog);
	}

	private static Window window(String title) throws Exception
	{
		// Only Frame and Dialog titles are compared; any other window gives null, which never
		// equals a title.
		return waitFor(w -> title.equals(w instanceof Frame ? ((Frame) w).getTitle() : w instanceof Dialog ? ((Dialog) w).getTitle() : null));
	}

	private static void gone(Window w) throws Exception
	{
		// Polls up to 200 times at 50 ms, ten seconds in all, then waits 100 ms more and syncs; it
		// does not fail if the window is still showing.
		for (int i = 0; i < 200 && w.isShowing(); i++)
			Thread.sleep(50);
		Thread.sleep(100);
		sync();
	}

	/** Answers the option pane shown next: types the text (if any) into it and presses OK or Yes. */
	private static void answer(String text) throws Exception
	{
		// An option-pane dialog is recognised by the JOptionPane it contains.
		Window d = waitFor(w -> w instanceof Dialog && !find(w, JOptionPane.class).isEmpty());
		if (text != null)
		{
			JTextField field = find(d, JTextField.class).get(0);
			SwingUtilities.invokeAndWait(() -> field.setText(text));
		}
		// Presses the first button labelled OK or Yes; get throws if there is none.
		press(find(d, JButton.class).stream().filter(b -> "OK".equals(b.getText()) || "Yes".equals(b.getText())).findFirst().get());
		gone(d);
	}

	private static void select(Window w, String value) throws Exception
	{
		JList<?> list = find(w, JList.class).get(0);
		// False means no scrolling; the assertion fails if the value was not in the list, since
		// nothing would then be selected.
		SwingUtilities.invokeAndWait(() -> list.setSelectedValue(value, false));
		assertEquals(value, list.getSelectedValue());
	}

	/** Pressed on the event thread, without waiting: the press may open a modal dialog. */
	private static void press(AbstractButton b)
	{
		SwingUtilities.invokeLater(b::doClick);
	}

	private static void sync() throws Exception
	{
		// Waiting on an empty task means everything queued on the event thread before it has run.
		SwingUtilities.invokeAndWait(() -> {});
	}
}
