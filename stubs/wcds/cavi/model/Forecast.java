/* Stand-in for the host application's class wcds.cavi.model.Forecast: a forecast of a watershed,
   kept in the folder <watershed>/forecast/<name> with copies of the plug-ins' managers (one
   sub-folder per model, "hfp", "mfp", each remembering the classes of the managers saved to it in
   managers.properties), its forecast.dss, its time window and its runs (stubs/). */
package wcds.cavi.model;

import hec.client.ClientWorkspace;
import hec.csinterface.RmiWorkspace;
import hec.io.Identifier;
import hec.model.CommonDataList;
import hec.model.Manager;
import hec.model.ManagerProxy;
import hec.model.ManagerProxyList;
import hec.model.ManagerProxyListContainer;
import hec.model.RunTimeWindow;
import hec.server.RemoteWrapper;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TimeZone;
import java.util.Vector;

import rma.util.RMAIO;

/**
 * The forecast is itself a manager of the watershed (in the watershed's "forecast" list, so
 * getProxyList().getContainer() is the watershed) and a container of its own manager lists.
 * A forecast's workspace path is its folder, and so is that of its lists' workspaces.
 */
public class Forecast extends Manager implements ManagerProxyListContainer {
	private final ClientWorkspace _watershed;
	private final RmiWorkspace _watershedRemote;
	private final String _forecastPath;
	private final RunTimeWindow _runTimeWindow;
	private final int _timeZoneOffset;
	private final Vector<ForecastRun> _runs = new Vector<ForecastRun>();
	private final Map<String, ManagerProxyList> _lists = new HashMap<String, ManagerProxyList>();

	/**
	 * @param watershed the client's watershed workspace
	 * @param name the forecast's name; its folder name is made from it
	 * @param rtw the forecast's time window (lookback, time of forecast, end)
	 */
	public Forecast(ClientWorkspace watershed, String name, RunTimeWindow rtw) {
		super(name);
		_watershed = watershed;
		_watershedRemote = watershed.getData();
		String wsPath = watershed.getWorkspacePath();
		_forecastPath = wsPath + "/forecast/" + RMAIO.userNameToFileName(name);
		new File(_forecastPath).mkdirs();
		_runTimeWindow = rtw;
		// hours from GMT of the local time zone at the time of forecast
		long t = rtw != null && rtw.getStartTime() != null ? rtw.getStartTime().getJavaDate(0).getTime() : System.currentTimeMillis();
		_timeZoneOffset = TimeZone.getDefault().getOffset(t) / 3600000;
		ManagerProxyList owner = new ManagerProxyList(watershed, "forecast", _watershedRemote, wsPath);
		Identifier id = new Identifier(_forecastPath);
		id.setName(name);
		id.setClassName(Forecast.class.getName());
		setIdentifier(id);
		owner.add(new ManagerProxy(Forecast.class.getName(), id));
		setProxyList(owner);
		setWorkspace(new RemoteWrapper(_watershedRemote));
	}

	public String getForecastPath() {
		return _forecastPath;
	}

	/** The forecast's folder: relative manager paths ("hfp/zones.cfg") start there. */
	public String getWorkspacePath() {
		return _forecastPath;
	}

	public String getOutDssPath() {
		return _forecastPath + "/forecast.dss";
	}

	public String getForecastDSSFilename() {
		return getOutDssPath();
	}

	/** The forecast's own window (not a copy). */
	public RunTimeWindow getRunTimeWindow() {
		return _runTimeWindow;
	}

	/** Hours from GMT of the forecast's times. */
	public int getTimeZoneOffset() {
		return _timeZoneOffset;
	}

	public Vector<ForecastRun> getForecastRuns() {
		return _runs;
	}

	public void addForecastRun(ForecastRun run) {
		if (run != null && !_runs.contains(run)) _runs.add(run);
	}

	/** The watershed's server workspace, which holds the base models (e.g. its hms project). */
	public RmiWorkspace getManagerRmiWorkspace() {
		return _watershedRemote;
	}

	/**
	 * The forecast's list of a model's managers, made on first use from the manager files found in
	 * the model's folder. A file's class is the one the list remembers from saving a manager to it
	 * (in <model>/managers.properties), else that of the watershed's manager with the same file
	 * name, else with the same extension; other files are not managers.
	 */
	public synchronized ManagerProxyList getManagerProxyList(String model) {
		if (model == null) return null;
		ManagerProxyList list = _lists.get(model);
		if (list != null) return list;
		File saved = new File(_forecastPath, model + "/managers.properties");
		Properties classes = new Properties();
		try (FileReader in = new FileReader(saved)) {
			classes.load(in);
		} catch (IOException e) {
			// no manager saved to the list yet
		}
		list = new ManagerProxyList(this, model, forecastWorkspace(_watershed.getChildWorkspace(model)), _forecastPath) {
			public boolean saveManagerAs(String user, Manager mgr, Identifier id) {
				if (!super.saveManagerAs(user, mgr, id)) return false;
				classes.setProperty(RMAIO.getFileFromPath(id.getPath()), mgr.getClass().getName());
				try (FileWriter out = new FileWriter(saved)) {
					classes.store(out, null);
				} catch (IOException e) {
					System.out.println("Forecast: cannot write " + saved + ": " + e);
				}
				return true;
			}
		};
		File[] files = new File(_forecastPath, model).listFiles();
		ManagerProxyList base = _watershed.getManagerProxyList(model);
		if (files != null && base != null) {
			for (File f : files) {
				if (!f.isFile()) continue;
				String className = classes.getProperty(f.getName(), classOf(base, f.getName()));
				if (className == null) continue;
				Identifier id = new Identifier(f.getPath().replace('\\', '/'));
				id.setName(RMAIO.getFileNameNoExtension(f.getName()));
				id.setClassName(className);
				list.add(new ManagerProxy(className, id));
			}
		}
		_lists.put(model, list);
		return list;
	}

	/**
	 * The model's workspace as the forecast's lists see it: the watershed's, except that its path
	 * is the forecast's folder (so <path>/hfp/<file> names the forecast's copy).
	 */
	private RmiWorkspace forecastWorkspace(RmiWorkspace ws) {
		if (ws == null) return null;
		Set<Class<?>> types = new LinkedHashSet<Class<?>>();
		for (Class<?> c = ws.getClass(); c != null; c = c.getSuperclass()) types.addAll(Arrays.asList(c.getInterfaces()));
		return (RmiWorkspace) Proxy.newProxyInstance(ws.getClass().getClassLoader(), types.toArray(new Class<?>[0]), (p, m, args) -> {
			if (m.getName().equals("getWorkspacePath") && m.getParameterCount() == 0) return _forecastPath;
			try {
				return m.invoke(ws, args);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
		});
	}

	private static String classOf(ManagerProxyList base, String fileName) {
		String ext = extension(fileName);
		String byExt = null;
		for (ManagerProxy proxy : base) {
			if (proxy == null || proxy.getId() == null || proxy.getId().getPath() == null) continue;
			String baseName = RMAIO.getFileFromPath(proxy.getId().getPath());
			if (baseName.equals(fileName)) return proxy.getClassName();
			if (byExt == null && ext.length() > 0 && ext.equals(extension(baseName))) byExt = proxy.getClassName();
		}
		return byExt;
	}

	private static String extension(String fileName) {
		int dot = fileName.lastIndexOf('.');
		return dot > 0 ? fileName.substring(dot) : "";
	}

	/** Removes the manager of that file from the forecast's list of its model and deletes the file. */
	public boolean deleteFile(Identifier id) {
		if (id == null || id.getPath() == null) return false;
		for (ManagerProxyList list : _lists.values()) {
			if (list.getManager(id) != null) return list.deleteManager(id);
		}
		File f = new File(id.getPath());
		if (!f.isAbsolute()) f = new File(_forecastPath, id.getPath());
		return f.isFile() && f.delete();
	}

	/** The watershed's shared data (e.g. its run conditions). */
	public CommonDataList getCommonDataList(String className, String name) {
		return _watershed.getCommonDataList(className, name);
	}

	public String toString() {
		return getName();
	}
}
