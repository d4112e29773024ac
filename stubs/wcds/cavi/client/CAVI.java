/* Stand-in for the host application's client class wcds.cavi.client.CAVI: the CAVI client
   application (application type "CAVI") and the start of the GUI program, which plays the host's
   part in one process: its server application, the plug-ins' starts, the watershed workspace, a
   window with the plug-ins' menus, the forecasts and their runs, and the host's actions on a
   run (edit its alternatives, compute it, refresh it from the watershed), on an alternative (copy
   it into a forecast under a prefix) and on the workspace (File > Save, Exit: the plug-ins' save
   and close hooks). With -networked the client works on cached copies of the server's files
   (stubs/).

   A forecast is a folder <watershed>/forecast/<name> with a text file forecast.cfg:
       Lookback Time: 01Jan2024 0000
       Forecast Time: 02Jan2024 0000
       End Time: 04Jan2024 0000
       Time Step: 1 Hour
       Run: M1H1 | mfp=M1 Alt | hfp=H1 Alt
   One "Run:" line per run: its name, then its alternatives in compute order as
   <workspace>=<alternative name>. The run name starts with two characters per alternative. */
package wcds.cavi.client;

import hec.client.ClientApp;
import hec.client.ClientCache;
import hec.client.ClientFrame;
import hec.client.ClientWorkspace;
import hec.csinterface.ComputableRmiWorkspace;
import hec.csinterface.RmiProgress;
import hec.csinterface.RmiWorkspace;
import hec.heclib.util.HecTime;
import hec.io.Identifier;
import hec.lang.ModelReference;
import hec.lang.TimeStep;
import hec.model.AltItem;
import hec.model.ComputeInfo;
import hec.model.Manager;
import hec.model.ManagerProxy;
import hec.model.ManagerProxyList;
import hec.model.ModelForecastAlt;
import hec.model.RunTimeWindow;
import hec.server.RemoteWrapper;
import hec.server.RmiAppImpl;
import hec.server.RmiWorkspaceImpl;
import hec.watershed.model.Condition;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import rma.util.RMAIO;
import wcds.cavi.CaviRmiApp;
import wcds.cavi.CaviRmiWorkspace;
import wcds.cavi.client.plugin.CaviPlugin;
import wcds.cavi.client.plugin.CaviPluginManager;
import wcds.cavi.model.Forecast;
import wcds.cavi.model.ForecastAltItem;
import wcds.cavi.model.ForecastRun;
import wcds.hfp.client.HfpClientPlugin;
import wcds.hfp.server.HfpServerPlugin;
import wcds.hms.server.HmsPlugin;
import wcds.hms.server.HmsServer;
import wcds.mfp.client.MfpClientPlugin;
import wcds.mfp.server.MfpServerPlugin;

public class CAVI extends ClientApp {
	/** The server application of the process: it also hands out the HMS server. */
	public static class Server extends RmiAppImpl implements CaviRmiApp {
		public Server() throws RemoteException {
			super(0);
			setName("CaviServer");
			setRmiAppType("CAVI");
		}

		public HmsServer getHmsServer() {
			return HmsPlugin.getServer();
		}
	}

	/** The server side of a watershed: <folder>/watershed.conf, with the "hfp"/"mfp" children. */
	public static class Watershed extends RmiWorkspaceImpl implements CaviRmiWorkspace {
		public Watershed(int port) throws RemoteException {
			super(port);
			_typeOfWorkspace = "cavi";
		}
	}

	// The process's host state: made once, kept across start calls (tests start several folders).
	private static Server _server;
	private static ClientFrame _frame;
	private static CaviAltConfigMode _altConfigMode;
	private static WatershedSetupModule _setupModule;
	private static boolean _pluginsStarted;
	private static final List<Forecast> _forecasts = new ArrayList<Forecast>();
	/** Last successful compute of a run item, by "<forecast folder>|<run key>". */
	private static final Map<String, Long> _computeTimes = new HashMap<String, Long>();
	private static final List<String> _messages = new ArrayList<String>();
	private static final JTextArea _messageArea = new JTextArea();
	private static final JComboBox<Forecast> _forecastBox = new JComboBox<Forecast>();

	public CAVI() {
		super("CAVI");
	}

	public static void main(String[] args) {
		boolean networked = args != null && args.length > 1 && args[0].equals("-networked");
		String folder = args == null || args.length == 0 ? "" : args[networked ? 1 : 0].trim();
		if (folder.length() == 0) {
			System.err.println("Usage: java wcds.cavi.client.CAVI [-networked] <watershed folder>");
			System.exit(2);
		}
		File dir = new File(folder);
		if (!dir.isDirectory()) {
			System.err.println("CAVI: no watershed folder " + dir.getAbsolutePath());
			System.exit(2);
		}
		try {
			setNetworked(networked);
			final CAVI cavi = start(dir);
			SwingUtilities.invokeAndWait(() -> cavi.showWindow());
		} catch (Exception e) {
			System.err.println("CAVI: cannot open " + dir.getAbsolutePath() + ": " + e);
			System.exit(1);
		}
	}

	/**
	 * Opens the watershed folder: the first call starts the server side (server application,
	 * server plug-ins) and the client side (ClientApp "CAVI", the window's modes, client plug-ins);
	 * every call opens the folder's workspace and reads its forecasts. Needs a display.
	 */
	public static synchronized CAVI start(File watershedDir) throws IOException {
		if (watershedDir == null || !watershedDir.isDirectory())
			throw new IOException("no watershed folder " + watershedDir);
		File dir = watershedDir.getAbsoluteFile();
		if (_server == null) {
			_server = new Server();
			HfpServerPlugin.main(new Object[] {"server"});
			MfpServerPlugin.main(new Object[] {"server"});
			HmsPlugin.main(new Object[] {"server"});
		}
		Watershed ws = new Watershed(0);
		Identifier id = new Identifier(dir.getPath().replace('\\', '/') + "/watershed.conf");
		id.setName(dir.getName());
		ws.addUser(hec.lang.UserId.getUserId());
		ws.setIdentifier(hec.lang.UserId.getUserId(), id);
		ws.load();
		_server.addRemoteWrapper(new RemoteWrapper(ws));
		ws.getChildWorkspace("hfp");
		ws.getChildWorkspace("mfp");

		if (!(ClientApp.app() instanceof CAVI))
			new CAVI();
		CAVI cavi = (CAVI) ClientApp.app();
		cavi.setAppServer(_server);
		cavi.networked = ClientCache.getCacheMode() >= ClientCache.NORMAL_CACHED;
		ClientWorkspace workspace = new ClientWorkspace(ws);
		if (_frame == null) {
			_frame = new ClientFrame("CAVI");
			_setupModule = new WatershedSetupModule(_frame);
			_altConfigMode = new CaviAltConfigMode(_frame);
			_frame.addMode(_setupModule);
			_frame.addMode(_altConfigMode);
		}
		ClientApp.setFrame(_frame);
		ClientApp.setWorkspace(workspace);
		if (!_pluginsStarted) {
			_pluginsStarted = true;
			HfpClientPlugin.main(new String[0]);
			MfpClientPlugin.main(new String[0]);
		}
		cavi.readForecasts();
		for (CaviPlugin plugin : CaviPluginManager.getPlugins())
			plugin.workspaceOpened(workspace);
		ForecastRun first = null;
		for (Forecast f : _forecasts)
			if (first == null && f.getForecastRuns().size() > 0) first = f.getForecastRuns().get(0);
		_setupModule.setSelectedCondition(first != null ? new Condition(first.getTimestep(), first.getTimeIncrement())
				: new Condition(1, TimeStep.HOUR_INCREMENT));
		if (ClientApp.frame().isVisible()) cavi.fillWindow();
		return cavi;
	}

	/**
	 * The host's networked setting (before start): the client then works on cached copies of the
	 * server's files (cache mode NORMAL_CACHED, under ClientCache's cache directory).
	 */
	public static void setNetworked(boolean networked) {
		ClientCache.setCacheMode(networked ? ClientCache.NORMAL_CACHED : ClientCache.NO_CACHE);
		if (ClientApp.app() != null) ClientApp.app().networked = networked;
	}

	/** The forecasts of the open watershed, in folder-name order. */
	public List<Forecast> getForecasts() {
		return new ArrayList<Forecast>(_forecasts);
	}

	/** The run of that name in the named forecast, or null. */
	public ForecastRun getRun(String forecastName, String runName) {
		for (Forecast f : _forecasts)
			for (ForecastRun run : f.getForecastRuns())
				if (f.getName().equals(forecastName) && run.getName().equals(runName)) return run;
		return null;
	}

	public CaviAltConfigMode getAltConfigMode() {
		return _altConfigMode;
	}

	/** The messages shown in the window so far. */
	public List<String> getMessages() {
		synchronized (_messages) {
			return new ArrayList<String>(_messages);
		}
	}

	public static void message(String msg) {
		System.out.println(msg);
		synchronized (_messages) {
			_messages.add(msg);
		}
		SwingUtilities.invokeLater(() -> _messageArea.append(msg + "\n"));
	}

	// ---- forecasts

	private void readForecasts() {
		_forecasts.clear();
		File[] dirs = new File(getWorkspaceDir(), "forecast").listFiles();
		if (dirs == null) return;
		Arrays.sort(dirs);
		for (File d : dirs) {
			File cfg = new File(d, "forecast.cfg");
			if (!cfg.isFile()) continue;
			try {
				_forecasts.add(readForecast(d.getName(), Files.readAllLines(cfg.toPath(), StandardCharsets.UTF_8)));
			} catch (IOException | RuntimeException e) {
				message("Cannot read " + cfg + ": " + e);
			}
		}
	}

	private Forecast readForecast(String name, List<String> lines) {
		RunTimeWindow rtw = new RunTimeWindow();
		List<String> runs = new ArrayList<String>();
		for (String line : lines) {
			int c = line.indexOf(':');
			if (line.trim().startsWith("#") || c < 0) continue;
			String key = line.substring(0, c).trim();
			String value = line.substring(c + 1).trim();
			if (key.equalsIgnoreCase("Lookback Time")) rtw.setLookbackTime(new HecTime(value));
			else if (key.equalsIgnoreCase("Forecast Time")) rtw.setStartTime(new HecTime(value));
			else if (key.equalsIgnoreCase("End Time")) rtw.setEndTime(new HecTime(value));
			else if (key.equalsIgnoreCase("Time Step")) rtw.setTimeStep(TimeStep.getTimeStep(value), TimeStep.getTimeIncrement(value));
			else if (key.equalsIgnoreCase("Run")) runs.add(value);
		}
		Forecast forecast = new Forecast(Workspace(), name, rtw);
		boolean copied = false;
		for (String line : runs) {
			String[] parts = line.split("\\|");
			ForecastRun run = new ForecastRun(forecast, parts[0].trim(), rtw.getTimeStep(), rtw.getTimeIncrement());
			for (int i = 1; i < parts.length; i++) {
				int eq = parts[i].indexOf('=');
				if (eq < 0) continue;
				String program = parts[i].substring(0, eq).trim().toLowerCase();
				String copyPath = forecast.getForecastPath() + "/" + program;
				boolean had = new File(copyPath).isDirectory();
				run.addAltItem(altItem(forecast, program, parts[i].substring(eq + 1).trim()));
				copied |= !had && new File(copyPath).isDirectory();
			}
			forecast.addForecastRun(run);
		}
		if (copied) {
			for (CaviPlugin plugin : CaviPluginManager.getPlugins())
				plugin.copyForecastFiles(forecast);
		}
		return forecast;
	}

	/**
	 * The run item of the watershed's alternative of that name. The forecast gets its own copy of
	 * the alternative (<forecast>/<workspace>/<file>) the first time; the item refers to both.
	 */
	private ForecastAltItem altItem(Forecast forecast, String program, String altName) {
		ManagerProxyList base = Workspace().getManagerProxyList(program);
		ManagerProxy proxy = null;
		for (int i = 0; base != null && i < base.size() && proxy == null; i++) {
			ManagerProxy p = base.get(i);
			if (p.getId() != null && altName.equals(p.getId().getName()) && p.getClassName().endsWith("Alternative")) proxy = p;
		}
		if (proxy == null) {
			message("Forecast " + forecast + ": no " + program + " alternative \"" + altName + "\" in the watershed");
			return new ForecastAltItem(program, -1, null);
		}
		String className = proxy.getClassName();
		Identifier baseId = proxy.getId();
		String dir = forecast.getForecastPath() + "/" + program;
		Identifier copyId = new Identifier(dir + "/" + RMAIO.getFileFromPath(baseId.getPath()));
		copyId.setName(altName);
		copyId.setClassName(className);
		if (!new File(copyId.getPath()).isFile()) {
			Manager mgr = base.openManager(program, className, baseId);
			if (mgr == null || mgr.saveManagerAs(dir, "", forecast) == null && !new File(copyId.getPath()).isFile())
				message("Forecast " + forecast + ": cannot copy " + program + " alternative \"" + altName + "\"");
			base.unloadManager(baseId);
		}
		ModelReference ref = new ModelReference(program, className, baseId);
		ref.newId = copyId;
		return new ForecastAltItem(program, proxy.getIndex(), new ModelForecastAlt(null, ref));
	}

	/**
	 * The host's copy of a watershed alternative into a forecast folder under a file prefix: the
	 * copy (<forecast>/<workspace>/) is named "prefix:name". Returns the copy, or null.
	 */
	public Manager copyAlternative(Forecast forecast, String program, String altName, String prefix) {
		ManagerProxyList base = Workspace().getManagerProxyList(program);
		Manager mgr = base == null ? null : base.loadManagerByName(null, altName);
		Manager copy = mgr == null ? null : mgr.saveManagerAs(forecast.getForecastPath() + "/" + program, prefix, forecast);
		message("Forecast " + forecast + ": " + program + " alternative \"" + altName + "\" copied as " + (copy == null ? "(failed)" : "\"" + copy.getName() + "\""));
		return copy;
	}

	/** The host's refresh of a run: each copy in the forecast takes over its watershed alternative (refreshData) and is saved. */
	public boolean refreshRun(ForecastRun run) {
		boolean ok = true;
		for (AltItem ai : run.getAltList()) {
			ModelForecastAlt malt = ((ForecastAltItem) ai).getModelAlt();
			String program = ((ForecastAltItem) ai).getProgram();
			ModelReference ref = malt == null ? null : malt.getModelRef();
			ManagerProxyList base = Workspace().getManagerProxyList(program);
			Manager from = ref == null || base == null ? null : base.openManager(program, ref.className, ref.id);
			Manager copy = ref == null ? null : run.getForecast().getManagerProxyList(program).openManager(ref.newId);
			boolean done = from != null && copy != null && copy.refreshData(from) && copy.saveManager();
			message("Refresh " + run + ": " + program + (done ? " alternative " + copy.getName() + " refreshed" : " failed"));
			ok &= done;
		}
		return ok;
	}

	// ---- the host's save and close: the plug-ins' hooks

	/** File > Save: the plug-ins settle their changed managers, the workspace is saved, the plug-ins are told. */
	public void saveWorkspace() {
		for (CaviPlugin plugin : CaviPluginManager.getPlugins())
			plugin.validateManagers(_setupModule);
		Workspace().saveWorkspace();
		for (CaviPlugin plugin : CaviPluginManager.getPlugins())
			plugin.workspaceSaved(Workspace());
	}

	/** File > Exit: the plug-ins settle their changed managers, then are told the workspace and the program close. */
	public void close() {
		for (CaviPlugin plugin : CaviPluginManager.getPlugins())
			plugin.validateManagers(_setupModule);
		for (CaviPlugin plugin : CaviPluginManager.getPlugins())
			plugin.workspaceClosing(Workspace());
		for (CaviPlugin plugin : CaviPluginManager.getPlugins())
			plugin.caviClosing();
	}

	// ---- the host's actions on a run

	/** Opens each plug-in's editor for the run's alternatives (the run is selected in the tree first). */
	public void editRun(ForecastRun run) {
		editRun(run, null);
	}

	/** Opens the editor of the run's alternatives of one workspace ("hfp", "mfp"; null for all). */
	public void editRun(ForecastRun run, String program) {
		ForecastRunTreeNode node = selectRun(run);
		for (AltItem ai : run.getAltList()) {
			CaviPlugin plugin = plugin(((ForecastAltItem) ai).getProgram());
			if (plugin == null || program != null && !program.equalsIgnoreCase(plugin.getWorkspaceName())) continue;
			try {
				plugin.displayAlternativeEditor(node, ai, "edit");
			} catch (RuntimeException e) {
				message("Edit " + run + " (" + plugin.getName() + "): " + e);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Computes the run's items in order through their workspaces' computeAlternative. An item is
	 * skipped by its workspace when unchanged since its last compute, unless forced or an item
	 * before it was computed. Returns each item's status (0 computed, 1 skipped, 2 error, -1 not
	 * reached after an error).
	 */
	public int[] computeRun(ForecastRun run, boolean force) {
		List<AltItem> items = run.getAltList();
		int[] status = new int[items.size()];
		Arrays.fill(status, -1);
		Forecast forecast = run.getForecast();
		message("Computing run " + run + " of forecast " + forecast);
		for (CaviPlugin plugin : CaviPluginManager.getPlugins())
			plugin.validateManagers(_altConfigMode, run);
		boolean upstream = false;
		RemoteWrapper ui = new RemoteWrapper(new Progress());
		for (int i = 0; i < items.size(); i++) {
			ForecastAltItem ai = (ForecastAltItem) items.get(i);
			String key = forecast.getForecastPath() + "|" + run.getRunKey(ai);
			RmiWorkspace ws = Workspace().getChildWorkspace(ai.getProgram());
			ModelForecastAlt malt = ai.getModelAlt();
			if (!(ws instanceof ComputableRmiWorkspace) || malt == null || malt.getModelRef() == null) {
				message("  " + ai + ": nothing to compute");
				status[i] = 2;
				break;
			}
			ComputeInfo ci = new ComputeInfo();
			ci.altname = run.getName();
			ci.modelAltname = run.getName();
			ci.modelRef = malt.getModelRef();
			ci.forecastpath = forecast.getForecastPath();
			ci.user = getUser();
			ci.runTimeWindow = new RunTimeWindow(forecast.getRunTimeWindow());
			ci.runTimeWindow.setTimeStep(run.getTimestep(), run.getTimeIncrement());
			ci.timeZoneOffset = forecast.getTimeZoneOffset();
			ci.ioTimeStep = run.getTimestep();
			ci.ioTimeIncrement = run.getTimeIncrement();
			ci.inputPosition = i;
			ci.modelPosition = i + 1;
			ci.nameMultiplier = ForecastRun.NAME_MULTIPLIER;
			ci.doCompute = force || upstream;
			Long last = _computeTimes.get(key);
			ci.modelAltComputeTime = last == null ? 0 : last.longValue();
			ci.uiWrapper = ui;
			// the workspace opens the forecast's copy by its identifier from its own manager list
			ManagerProxyList list = ((RmiWorkspaceImpl) ws).getManagers();
			ManagerProxy added = null;
			if (list.getManager(ci.modelRef.newId) == null) {
				added = new ManagerProxy(ci.modelRef.className, ci.modelRef.newId);
				list.add(added);
			}
			message("  " + ai.getProgram() + " alternative " + ci.modelRef.newId.getName() + ":");
			try {
				status[i] = ((ComputableRmiWorkspace) ws).computeAlternative(ci);
			} catch (Exception e) {
				message("  compute failed: " + e);
				e.printStackTrace();
				status[i] = 2;
			} finally {
				if (added != null) list.remove(added);
			}
			message("  " + ai.getProgram() + (status[i] == 0 ? " computed" : status[i] == 1 ? " skipped (up to date)" : " failed"));
			if (status[i] == 0) _computeTimes.put(key, System.currentTimeMillis());
			if (status[i] == 2) break;
			upstream |= status[i] == 0;
		}
		for (CaviPlugin plugin : CaviPluginManager.getPlugins())
			plugin.updateReportsMenus(_altConfigMode.getForecast());
		return status;
	}

	/**
	 * The host's extract before a compute: MfpExtract copies the monthly met and QPF grids that the
	 * MFP alternatives of the forecast's runs need into <forecast>/forecast.dss (its log goes to
	 * <forecast>/mfp/extract.log). Returns {expected, copied}; null when there is nothing to extract.
	 */
	public static int[] extract(Forecast forecast) {
		hec.csinterface.RmiFileManager fm;
		try {
			fm = Workspace().getData().getFileManager();
		} catch (RemoteException e) {
			message("Extract: no file manager: " + e);
			return null;
		}
		new File(forecast.getForecastPath(), "mfp").mkdirs();
		Identifier log = new Identifier(forecast.getForecastPath() + "/mfp/extract.log");
		wcds.mfp.model.MfpExtract extract = new wcds.mfp.model.MfpExtract(_server);
		if (!extract.setForecastRunList(new ArrayList<ForecastRun>(forecast.getForecastRuns()), forecast.getForecastPath(),
				getWorkspaceDir(), forecast.getRunTimeWindow(), forecast.getTimeZoneOffset(), fm, log)) {
			message("Extract for forecast " + forecast + ": nothing to extract");
			return null;
		}
		int[] rv = extract.extract(forecast.getDSSFileManager(), fm);
		message("Extract for forecast " + forecast + ": copied " + rv[1] + " of " + rv[0] + " grids (log " + log.getPath() + ")");
		return rv;
	}

	/** Receives the computes' messages. */
	private static class Progress implements RmiProgress {
		public void printMessage(String msg) {
			message("    " + msg);
		}

		public void printLogMessage(String msg) {
			message("    " + msg);
		}
	}

	private static CaviPlugin plugin(String program) {
		for (CaviPlugin plugin : CaviPluginManager.getPlugins())
			if (program.equalsIgnoreCase(plugin.getWorkspaceName())) return plugin;
		return null;
	}

	/** Shows the run's forecast in the tree and selects the run's node. */
	private ForecastRunTreeNode selectRun(ForecastRun run) {
		ForecastTree tree = _altConfigMode.getForecastTree();
		if (tree.getForecast() != run.getForecast()) showForecast(run.getForecast());
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
		for (int i = 0; i < root.getChildCount(); i++) {
			ForecastRunTreeNode node = (ForecastRunTreeNode) root.getChildAt(i);
			if (node.getForecastRun() == run) {
				tree.setSelectionPath(new TreePath(node.getPath()));
				return node;
			}
		}
		return null;
	}

	private static void showForecast(Forecast forecast) {
		_altConfigMode.getForecastTree().setForecast(forecast);
		if (_forecastBox.getSelectedItem() != forecast) _forecastBox.setSelectedItem(forecast);
		for (CaviPlugin plugin : CaviPluginManager.getPlugins())
			plugin.updateReportsMenus(forecast);
	}

	// ---- the window

	/** Builds and shows the window (call on the event thread); later calls refresh it. */
	public void showWindow() {
		final ClientFrame frame = ClientApp.frame();
		if (frame.getContentPane().getComponentCount() > 0) {
			fillWindow();
			frame.setVisible(true);
			return;
		}
		JButton edit = new JButton("Edit");
		JButton compute = new JButton("Compute");
		final JCheckBox force = new JCheckBox("Force compute");
		edit.addActionListener(e -> {
			ForecastRun run = _altConfigMode.getForecastTree().getActiveRun();
			if (run == null) message("Select a run to edit.");
			else editRun(run);
		});
		compute.addActionListener(e -> {
			final ForecastRun run = _altConfigMode.getForecastTree().getActiveRun();
			if (run == null) message("Select a run to compute.");
			else new Thread(() -> computeRun(run, force.isSelected()), "Compute " + run).start();
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttons.add(edit);
		buttons.add(compute);
		JButton extract = new JButton("Extract");
		extract.addActionListener(e -> {
			final Forecast f = (Forecast) _forecastBox.getSelectedItem();
			if (f == null) message("Select a forecast to extract.");
			else new Thread(() -> extract(f), "Extract " + f).start();
		});
		buttons.add(extract);
		JButton refresh = new JButton("Refresh");
		refresh.addActionListener(e -> {
			final ForecastRun run = _altConfigMode.getForecastTree().getActiveRun();
			if (run == null) message("Select a run to refresh from the watershed.");
			else refreshRun(run);
		});
		buttons.add(refresh);
		buttons.add(force);
		_forecastBox.addActionListener(e -> {
			Forecast f = (Forecast) _forecastBox.getSelectedItem();
			if (f != _altConfigMode.getForecast()) showForecast(f);
		});
		_altConfigMode.getForecastTree().addTreeSelectionListener(e -> {
			for (CaviPlugin plugin : CaviPluginManager.getPlugins())
				plugin.updateReportsMenus(_altConfigMode.getForecast());
		});
		JPanel left = new JPanel(new BorderLayout());
		left.add(_forecastBox, BorderLayout.NORTH);
		left.add(_altConfigMode, BorderLayout.CENTER);
		left.add(buttons, BorderLayout.SOUTH);
		_messageArea.setEditable(false);
		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, left, new JScrollPane(_messageArea));
		split.setDividerLocation(440);
		frame.getContentPane().add(split, BorderLayout.CENTER);
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				close();
				System.exit(0);
			}
		});
		fillWindow();
		frame.setSize(1000, 650);
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}

	/** Menus and forecast list of the open watershed. */
	private void fillWindow() {
		ClientFrame frame = ClientApp.frame();
		frame.setTitle("CAVI - " + Workspace().getTitleName() + " (" + getWorkspaceDir() + ")");
		JMenuBar bar = new JMenuBar();
		JMenu file = new JMenu("File");
		JMenuItem save = new JMenuItem("Save");
		save.addActionListener(e -> saveWorkspace());
		file.add(save);
		JMenuItem exit = new JMenuItem("Exit");
		exit.addActionListener(e -> frame.dispose());
		file.add(exit);
		bar.add(file);
		JMenu reports = new JMenu("Reports");
		for (CaviPlugin plugin : CaviPluginManager.getPlugins()) {
			JMenu menu = new JMenu(plugin.getName());
			for (JMenuItem item : plugin.getWatershedMenus())
				menu.add(item);
			bar.add(menu);
			for (JMenuItem item : plugin.getReportsMenus())
				reports.add(item);
		}
		bar.add(reports);
		frame.setJMenuBar(bar);
		_forecastBox.removeAllItems();
		for (Forecast f : _forecasts)
			_forecastBox.addItem(f);
		showForecast(_forecasts.isEmpty() ? null : _forecasts.get(0));
		frame.getRootPane().revalidate();
	}
}
