/* Stand-in for the outside hydrologic modelling program's plug-in class hms.CwmsPlugin, which
 * wcds.hms.HmsAccessPoint and wcds.hms.server.HmsPluginServerImpl load by name and call by
 * reflection (stubs/). It has the public methods they look up, typed as their argsCls say; status
 * methods return 0 for success and 1 for failure.
 *
 * A project is the folder <watershed>/hms. Text files there are made of blocks:
 *     Subbasin: Sub1
 *          Area: 12.5
 *          Downstream: J1
 *     End:
 * (the first "Key: value" line names the block, the other lines are its parameters; keys match
 * without regard to case or blanks). It reads the basin models from *.basin (a "Basin:" block with
 * "Unit System: English|Metric", then Subbasin, Reach, Junction, Sink, Source, Reservoir and
 * Diversion blocks), the met models from *.met (a "Meteorology:" block and "Subbasin: / Gage:"
 * blocks), gages from *.gage and runs from *.run. It keeps forecast alternatives, zone
 * configurations, controls, grids, paired data and annual patterns in its own file
 * hms/project.cwms (same block format). Changes are held in memory until saveProject writes them.
 *
 * computeCurrentForecast runs a small model for the current forecast: subbasin precipitation
 * from the met model's PRECIP-INC series or gages, deficit and constant losses, a linear
 * reservoir for direct runoff, recession baseflow, Muskingum routing in reaches, sums at
 * junctions, and blending with observed flow; it writes the results into the given data file. */
package hms;

import hec.csinterface.DSSManager;
import hec.csinterface.RmiProgress;
import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDataManager;
import hec.heclib.dss.HecTimeSeriesBase;
import hec.heclib.util.HecTime;
import hec.io.DSSArrayContainer;
import hec.io.DSSIdentifier;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import wcds.hfp.HfpHmsChangeListener;
import wcds.hfp.model.BlendLocation;
import wcds.hfp.model.Diversion;
import wcds.hfp.model.GriddedSubbasin;
import wcds.hfp.model.HfpAlternativeDataContainer;
import wcds.hfp.model.HfpBasinElement;
import wcds.hfp.model.HfpReach;
import wcds.hfp.model.HfpSubbasin;
import wcds.hfp.model.Junction;
import wcds.hfp.model.Reservoir;
import wcds.hfp.model.Sink;
import wcds.hfp.model.Source;
import wcds.hms.server.CwmsHmsMode;

public class CwmsPlugin
{
	private static final String STATE_FILE = "project.cwms";
	private static final double UNDEFINED = -3.4028234663852886E+38;

	// ------------------------------------------------------------------ blocks

	/** A block of a project text file: its type and name (the first line) and its parameters. */
	static final class Block
	{
		String type;
		String name;
		final List<String[]> params = new ArrayList<String[]>();

		Block(String type, String name)
		{
			this.type = type;
			this.name = name == null ? "" : name;
		}

		Block copy()
		{
			Block b = new Block(type, name);
			for (String[] p : params)
				b.params.add(new String[] {p[0], p[1]});
			return b;
		}

		static String norm(String key)
		{
			return key.replace(" ", "").replace("\t", "").toLowerCase(Locale.ROOT);
		}

		boolean isType(String t)
		{
			return norm(type).equals(norm(t));
		}

		String get(String key)
		{
			String k = norm(key);
			for (String[] p : params)
				if (norm(p[0]).equals(k))
					return p[1];
			return null;
		}

		String get(String key, String def)
		{
			String v = get(key);
			return v == null ? def : v;
		}

		List<String> getAll(String key)
		{
			List<String> all = new ArrayList<String>();
			String k = norm(key);
			for (String[] p : params)
				if (norm(p[0]).equals(k))
					all.add(p[1]);
			return all;
		}

		void set(String key, String value)
		{
			String k = norm(key);
			for (String[] p : params)
				if (norm(p[0]).equals(k))
				{
					p[1] = value;
					return;
				}
			params.add(new String[] {key, value});
		}

		void add(String key, String value)
		{
			params.add(new String[] {key, value});
		}

		void removeAll(String key)
		{
			String k = norm(key);
			params.removeIf(p -> norm(p[0]).equals(k));
		}

		void write(PrintWriter out)
		{
			out.println(type + ": " + name);
			for (String[] p : params)
				out.println("     " + p[0] + ": " + p[1]);
			out.println("End:");
			out.println();
		}

		static List<Block> read(File file) throws IOException
		{
			List<Block> blocks = new ArrayList<Block>();
			String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
			Block cur = null;
			for (String line : text.split("\r?\n"))
			{
				int c = line.indexOf(':');
				if (c <= 0)
					continue;
				String key = line.substring(0, c).trim();
				String value = line.substring(c + 1).trim();
				if (cur == null)
				{
					cur = new Block(key, value);
					blocks.add(cur);
				}
				else if (key.equalsIgnoreCase("End"))
					cur = null;
				else
					cur.add(key, value);
			}
			return blocks;
		}

		static void write(File file, List<Block> blocks) throws IOException
		{
			try (PrintWriter out = new PrintWriter(Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)))
			{
				for (Block b : blocks)
					b.write(out);
			}
		}
	}

	/** The blocks of a set of files of one kind (met models, gages, runs), written back when changed. */
	static final class BlockFiles
	{
		final Map<File, List<Block>> files = new LinkedHashMap<File, List<Block>>();
		final Set<File> changed = new HashSet<File>();

		Block find(String type, String name)
		{
			for (List<Block> blocks : files.values())
				for (Block b : blocks)
					if (b.isType(type) && b.name.equalsIgnoreCase(name))
						return b;
			return null;
		}

		File fileOf(Block block)
		{
			for (Map.Entry<File, List<Block>> e : files.entrySet())
				if (e.getValue().contains(block))
					return e.getKey();
			return null;
		}

		List<Block> all(String type)
		{
			List<Block> all = new ArrayList<Block>();
			for (List<Block> blocks : files.values())
				for (Block b : blocks)
					if (b.isType(type))
						all.add(b);
			return all;
		}

		/** Replaces the block of the same type and name, or adds it to defaultFile. */
		void put(File defaultFile, Block block)
		{
			Block old = find(block.type, block.name);
			File file = old == null ? defaultFile : fileOf(old);
			List<Block> blocks = files.computeIfAbsent(file, f -> new ArrayList<Block>());
			if (old == null)
				blocks.add(block);
			else
				blocks.set(blocks.indexOf(old), block);
			changed.add(file);
		}

		void save() throws IOException
		{
			for (File f : changed)
				Block.write(f, files.get(f));
			changed.clear();
		}
	}

	/** A basin model read from a .basin file. */
	static final class Basin
	{
		String name;
		File file;
		Block head;
		int unitSystem = 2;
		final List<Block> elements = new ArrayList<Block>();

		Block element(String elementName)
		{
			for (Block b : elements)
				if (b.name.equals(elementName))
					return b;
			return null;
		}
	}

	/** A forecast alternative of the project. */
	static final class Forecast
	{
		String name;
		String description = "";
		String basin = "";
		String met = "";
		String lossZc = "";
		String baseflowZc = "";
		String transformZc = "";
		int interval;
		long modified = System.currentTimeMillis();
		HecTime start = new HecTime();
		HecTime end = new HecTime();
		HecTime forecastTime = new HecTime();
		boolean computeDirty = true;
		/** {zone, parameter, type, value} */
		final List<String[]> lossAdjustments = new ArrayList<String[]>();
		final List<String[]> baseflowAdjustments = new ArrayList<String[]>();
		/** element -> {method, taper time in hours} */
		final Map<String, String[]> blends = new LinkedHashMap<String, String[]>();

		Forecast(String name)
		{
			this.name = name;
		}

		Forecast copy(String newName)
		{
			Forecast f = fromBlock(toBlock());
			f.name = newName;
			return f;
		}

		Block toBlock()
		{
			Block b = new Block("Forecast", name);
			b.add("Description", description);
			b.add("Basin", basin);
			b.add("Meteorology", met);
			b.add("Loss Zone Configuration", lossZc);
			b.add("Baseflow Zone Configuration", baseflowZc);
			b.add("Transform Zone Configuration", transformZc);
			b.add("Computation Interval", Integer.toString(interval));
			b.add("Last Modified", Long.toString(modified));
			b.add("Start Time", timeText(start));
			b.add("End Time", timeText(end));
			b.add("Forecast Time", timeText(forecastTime));
			for (String[] a : lossAdjustments)
				b.add("Loss Adjustment", String.join("|", a));
			for (String[] a : baseflowAdjustments)
				b.add("Baseflow Adjustment", String.join("|", a));
			for (Map.Entry<String, String[]> e : blends.entrySet())
				b.add("Blend", e.getKey() + "|" + e.getValue()[0] + "|" + e.getValue()[1]);
			return b;
		}

		static Forecast fromBlock(Block b)
		{
			Forecast f = new Forecast(b.name);
			f.description = b.get("Description", "");
			f.basin = b.get("Basin", "");
			f.met = b.get("Meteorology", "");
			f.lossZc = b.get("Loss Zone Configuration", "");
			f.baseflowZc = b.get("Baseflow Zone Configuration", "");
			f.transformZc = b.get("Transform Zone Configuration", "");
			f.interval = (int) number(b.get("Computation Interval"), 0);
			f.modified = (long) number(b.get("Last Modified"), 0);
			f.start = parseTime(b.get("Start Time"));
			f.end = parseTime(b.get("End Time"));
			f.forecastTime = parseTime(b.get("Forecast Time"));
			for (String a : b.getAll("Loss Adjustment"))
			{
				String[] p = a.split("\\|", -1);
				if (p.length == 4)
					f.lossAdjustments.add(p);
			}
			for (String a : b.getAll("Baseflow Adjustment"))
			{
				String[] p = a.split("\\|", -1);
				if (p.length == 4)
					f.baseflowAdjustments.add(p);
			}
			for (String a : b.getAll("Blend"))
			{
				String[] p = a.split("\\|", -1);
				if (p.length == 3)
					f.blends.put(p[0], new String[] {p[1], p[2]});
			}
			return f;
		}
	}

	/** A zone configuration of a basin model: zones, each a list of subbasin names. */
	static final class ZoneConfig
	{
		String name;
		String basin;
		String description = "";
		final Map<String, List<String>> zones = new LinkedHashMap<String, List<String>>();

		Block toBlock()
		{
			Block b = new Block("Zone Configuration", name);
			b.add("Basin", basin);
			b.add("Description", description);
			for (Map.Entry<String, List<String>> e : zones.entrySet())
			{
				List<String> parts = new ArrayList<String>();
				parts.add(e.getKey());
				parts.addAll(e.getValue());
				b.add("Zone", String.join("|", parts));
			}
			return b;
		}

		static ZoneConfig fromBlock(Block b)
		{
			ZoneConfig zc = new ZoneConfig();
			zc.name = b.name;
			zc.basin = b.get("Basin", "");
			zc.description = b.get("Description", "");
			for (String z : b.getAll("Zone"))
			{
				String[] p = z.split("\\|", -1);
				zc.zones.put(p[0], new ArrayList<String>(Arrays.asList(p).subList(1, p.length)));
			}
			return zc;
		}
	}

	// ------------------------------------------------------------------ state

	private File _dir;
	private String _projectName = "";
	private String _dssFile = "";
	private String _gageDssFile = "";
	private final Map<String, Basin> _basins = new LinkedHashMap<String, Basin>();
	private final BlockFiles _mets = new BlockFiles();
	private final BlockFiles _gages = new BlockFiles();
	private final BlockFiles _runs = new BlockFiles();
	private final Map<String, Forecast> _forecasts = new LinkedHashMap<String, Forecast>();
	private final List<ZoneConfig> _zoneConfigs = new ArrayList<ZoneConfig>();
	/** Controls, grids, paired data and annual patterns, keyed by lower-case "type|name". */
	private final Map<String, Block> _misc = new LinkedHashMap<String, Block>();
	private boolean _dirty;

	private String _currentForecast;
	private String _currentBasin;
	private String _currentMet;
	private String _currentZcBasin = "";
	private String _currentZc = "";

	private HfpHmsChangeListener _listener;
	private final List<JFrame> _windows = new ArrayList<JFrame>();

	public CwmsPlugin()
	{
	}

	// ------------------------------------------------------------------ version, project

	public String[] getHmsVersionInfo()
	{
		// The version lines are fixed text in this stub, apart from the Java version and operating
		// system read from the system properties; the modelling program itself reports its own
		// name and version here.
		return new String[] {
			"Hydrologic modelling program stand-in (hms.CwmsPlugin, stubs/)",
			"Version 1.0",
			"Java " + System.getProperty("java.version") + " on " + System.getProperty("os.name")};
	}

	public synchronized int openProject(String name, String projectDirectory, String dssFileName)
	{
		if (projectDirectory == null || projectDirectory.length() == 0)
			return 1;
		File dir = new File(projectDirectory).getAbsoluteFile();
		if (!dir.isDirectory())
		{
			System.out.println("CwmsPlugin.openProject: no project folder " + dir);
			return 1;
		}
		if (_dir != null && _dir.equals(dir))
		{
			if (name != null && name.length() > 0)
				_projectName = name;
			_dssFile = dssFileName == null ? "" : dssFileName;
			return 0;
		}
		clear();
		try
		{
			load(dir, name);
		}
		catch (IOException e)
		{
			System.out.println("CwmsPlugin.openProject: cannot read " + dir + ": " + e);
			clear();
			return 1;
		}
		_dssFile = dssFileName == null ? "" : dssFileName;
		return 0;
	}

	private void clear()
	{
		_dir = null;
		_projectName = "";
		_dssFile = "";
		_gageDssFile = "";
		_basins.clear();
		_mets.files.clear();
		_mets.changed.clear();
		_gages.files.clear();
		_gages.changed.clear();
		_runs.files.clear();
		_runs.changed.clear();
		_forecasts.clear();
		_zoneConfigs.clear();
		_misc.clear();
		_dirty = false;
		_currentForecast = null;
		_currentBasin = null;
		_currentMet = null;
		_currentZcBasin = "";
		_currentZc = "";
	}

	private void load(File dir, String name) throws IOException
	{
		_dir = dir;
		_projectName = name == null ? "" : name;
		File[] files = dir.listFiles();
		if (files == null)
			files = new File[0];
		Arrays.sort(files);
		for (File f : files)
		{
			if (!f.isFile())
				continue;
			String fn = f.getName().toLowerCase(Locale.ROOT);
			if (fn.endsWith(".basin"))
				readBasin(f);
			else if (fn.endsWith(".met"))
				_mets.files.put(f, Block.read(f));
			else if (fn.endsWith(".gage"))
				_gages.files.put(f, Block.read(f));
			else if (fn.endsWith(".run"))
				_runs.files.put(f, Block.read(f));
			else if (fn.endsWith(".hms") && _projectName.length() == 0)
			{
				for (Block b : Block.read(f))
					if (b.isType("Project"))
						_projectName = b.name;
			}
		}
		if (_projectName.length() == 0)
			_projectName = dir.getParentFile() == null ? dir.getName() : dir.getParentFile().getName();
		File state = new File(dir, STATE_FILE);
		if (state.isFile())
		{
			for (Block b : Block.read(state))
			{
				if (b.isType("Forecast"))
					_forecasts.put(b.name, Forecast.fromBlock(b));
				else if (b.isType("Zone Configuration"))
					_zoneConfigs.add(ZoneConfig.fromBlock(b));
				else
					_misc.put(miscKey(b), b);
			}
		}
	}

	private void readBasin(File f) throws IOException
	{
		Basin basin = new Basin();
		basin.file = f;
		String base = f.getName().substring(0, f.getName().length() - ".basin".length());
		basin.name = base;
		for (Block b : Block.read(f))
		{
			if (b.isType("Basin"))
			{
				basin.head = b;
				if (b.name.length() > 0)
					basin.name = b.name;
				String units = b.get("Unit System");
				if (units != null)
					basin.unitSystem = units.equalsIgnoreCase("English") ? 1 : 2;
			}
			else if (elementType(b.type) != HfpBasinElement.UNSPECIFIED)
				basin.elements.add(b);
		}
		_basins.put(basin.name, basin);
	}

	public synchronized void closeProject()
	{
		disposeWindows();
		clear();
	}

	public synchronized void close()
	{
		closeProject();
	}

	public synchronized int saveProject()
	{
		if (_dir == null)
			return 1;
		try
		{
			List<Block> blocks = new ArrayList<Block>();
			for (Forecast f : _forecasts.values())
				blocks.add(f.toBlock());
			for (ZoneConfig zc : _zoneConfigs)
				blocks.add(zc.toBlock());
			blocks.addAll(_misc.values());
			Block.write(new File(_dir, STATE_FILE), blocks);
			_mets.save();
			_gages.save();
			_runs.save();
		}
		catch (IOException e)
		{
			System.out.println("CwmsPlugin.saveProject: " + e);
			return 1;
		}
		_dirty = false;
		return 0;
	}

	public synchronized boolean isProjectModelDirty()
	{
		return _dirty;
	}

	public synchronized int setModelDirty(boolean dirty)
	{
		if (_dir == null)
			return 1;
		_dirty = dirty;
		return 0;
	}

	public synchronized int setComputeDirty(boolean dirty)
	{
		Forecast f = currentForecast();
		if (f == null)
			return 1;
		f.computeDirty = dirty;
		return 0;
	}

	public synchronized int setProjectDssFilePath(String filePath)
	{
		if (_dir == null || filePath == null)
			return 1;
		_dssFile = filePath;
		return 0;
	}

	// ------------------------------------------------------------------ basin models

	public synchronized String[] getBasinModelNames()
	{
		return _basins.keySet().toArray(new String[0]);
	}

	public synchronized int openBasinModel(String name)
	{
		if (basin(name) == null)
			return 1;
		_currentBasin = basin(name).name;
		return 0;
	}

	public synchronized int closeBasinModel(boolean saveIfDirty)
	{
		// basin files are only read, so there is nothing to save
		_currentBasin = null;
		return 0;
	}

	public synchronized int closeBasinModel()
	{
		return closeBasinModel(false);
	}

	public synchronized String getBasinFileName(String basinModelName)
	{
		Basin b = basin(basinModelName);
		return b == null ? "" : b.file.getName();
	}

	public synchronized String getGridCellFileName(String basinModelName)
	{
		Basin b = basin(basinModelName);
		if (b == null || b.head == null)
			return "";
		return b.head.get("Grid Cell File", "");
	}

	public synchronized List<HfpBasinElement> getElementList(String basinModelName)
	{
		List<HfpBasinElement> list = new ArrayList<HfpBasinElement>();
		Basin basin = basin(basinModelName);
		if (basin == null)
			return list;
		for (Block b : basin.elements)
		{
			HfpBasinElement e;
			switch (elementType(b.type))
			{
				case HfpBasinElement.SUBBASIN:
				case HfpBasinElement.GRIDDED_SUBBASIN:
					HfpSubbasin s = elementType(b.type) == HfpBasinElement.SUBBASIN ? new HfpSubbasin(b.name) : new GriddedSubbasin(b.name);
					s.setLossRateMethod(b.get("Loss Rate", b.get("Loss", "")));
					s.setBaseflowMethod(b.get("Baseflow", ""));
					s.setInitialDeficit(number(b.get("Initial Deficit"), Double.NEGATIVE_INFINITY));
					s.setMaximumDeficit(number(b.get("Maximum Deficit"), Double.NEGATIVE_INFINITY));
					s.setConstantLossRate(number(first(b, "Constant Loss Rate", "Percolation Rate"), Double.NEGATIVE_INFINITY));
					s.setRecoveryRateFactor(number(b.get("Recovery Factor"), 1.0));
					s.setRecessionConstant(number(b.get("Recession Factor"), Double.NEGATIVE_INFINITY));
					s.setRecessionThreshold(number(b.get("Threshold Flow"), Double.NEGATIVE_INFINITY));
					s.setFlowAreaRatio(number(first(b, "Initial Flow/Area Ratio", "Flow/Area Ratio"), Double.NEGATIVE_INFINITY));
					s.setTimeOfConcentration(number(b.get("Time of Concentration"), Double.NEGATIVE_INFINITY));
					s.setStorageCoefficient(number(b.get("Storage Coefficient"), Double.NEGATIVE_INFINITY));
					e = s;
					break;
				case HfpBasinElement.REACH:
					HfpReach r = new HfpReach(b.name);
					r.setRoutingMethod(b.get("Route", b.get("Routing", "")));
					r.setMuskingumK(number(b.get("Muskingum K"), Double.NEGATIVE_INFINITY));
					r.setMuskingumX(number(b.get("Muskingum X"), Double.NEGATIVE_INFINITY));
					e = r;
					break;
				case HfpBasinElement.JUNCTION:
					e = new Junction(b.name);
					break;
				case HfpBasinElement.SINK:
					e = new Sink(b.name);
					break;
				case HfpBasinElement.SOURCE:
					e = new Source(b.name);
					break;
				case HfpBasinElement.RESERVOIR:
					e = new Reservoir(b.name);
					break;
				default:
					e = new Diversion(b.name);
					e.setDivertToElementName(b.get("Divert To"));
					break;
			}
			e.setDownstreamElementName(b.get("Downstream"));
			String area = b.get("Area");
			if (area != null)
				e.setArea(number(area, Double.NEGATIVE_INFINITY));
			String gage = b.get("Observed Hydrograph Gage");
			if (gage != null && gage.length() > 0)
			{
				e.setObservedHydrographGageName(gage);
				e.setObservedHydrographAvailable(true);
			}
			list.add(e);
		}
		return list;
	}

	public synchronized Double getSubbasinArea(String subbasinName)
	{
		Basin basin = basinOf(subbasinName);
		if (basin == null)
			return 0.0;
		return Math.max(0.0, number(basin.element(subbasinName).get("Area"), 0.0));
	}

	public synchronized Double getDrainageArea(String elementName)
	{
		Basin basin = basinOf(elementName);
		if (basin == null)
			return 0.0;
		return drainageArea(basin, elementName, new HashSet<String>());
	}

	private double drainageArea(Basin basin, String name, Set<String> seen)
	{
		if (!seen.add(name))
			return 0.0;
		double area = 0.0;
		Block b = basin.element(name);
		int type = b == null ? 0 : elementType(b.type);
		if (type == HfpBasinElement.SUBBASIN || type == HfpBasinElement.GRIDDED_SUBBASIN || type == HfpBasinElement.SOURCE)
			area += Math.max(0.0, number(b.get("Area"), 0.0));
		for (Block up : basin.elements)
			if (name.equals(up.get("Downstream")))
				area += drainageArea(basin, up.name, seen);
		return area;
	}

	// ------------------------------------------------------------------ met models

	public synchronized String[] getMetModelNames()
	{
		List<String> names = new ArrayList<String>();
		for (Block b : _mets.all("Meteorology"))
			names.add(b.name);
		return names.toArray(new String[0]);
	}

	public synchronized int openMetModel(String metModelName)
	{
		Block met = metModelName == null ? null : _mets.find("Meteorology", metModelName);
		if (met == null)
			return 1;
		_currentMet = met.name;
		return 0;
	}

	public synchronized int closeMetModel(boolean saveIfDirty)
	{
		if (saveIfDirty && _currentMet != null)
			saveMetModel();
		_currentMet = null;
		return 0;
	}

	public synchronized int saveMetModel()
	{
		Block met = currentMet();
		if (met == null)
			return 1;
		File f = _mets.fileOf(met);
		try
		{
			Block.write(f, _mets.files.get(f));
			_mets.changed.remove(f);
		}
		catch (IOException e)
		{
			System.out.println("CwmsPlugin.saveMetModel: " + e);
			return 1;
		}
		return 0;
	}

	public synchronized int copyMetModel(String oldName, String newName)
	{
		Block old = oldName == null ? null : _mets.find("Meteorology", oldName);
		if (old == null || _dir == null || newName == null || newName.trim().length() == 0)
			return 1;
		if (old.name.equalsIgnoreCase(newName))
			return 0;
		List<Block> blocks = new ArrayList<Block>();
		for (Block b : _mets.files.get(_mets.fileOf(old)))
		{
			Block c = b.copy();
			if (b == old)
				c.name = newName;
			blocks.add(c);
		}
		Block existing = _mets.find("Meteorology", newName);
		File f = existing != null ? _mets.fileOf(existing) : new File(_dir, fileName(newName, ".met"));
		_mets.files.put(f, blocks);
		_mets.changed.add(f);
		_dirty = true;
		// the copy becomes the open met model
		_currentMet = newName;
		return 0;
	}

	public synchronized int addBasinNameToMetModel(String basinModelName)
	{
		Block met = currentMet();
		Basin basin = basin(basinModelName);
		if (met == null || basin == null)
			return 1;
		for (String b : met.getAll("Basin"))
			if (b.equals(basin.name))
				return 0;
		met.add("Basin", basin.name);
		metChanged(met);
		return 0;
	}

	public synchronized String getPrecipMethod()
	{
		Block met = currentMet();
		return met == null ? "" : met.get("Precipitation Method", "");
	}

	public synchronized int setPrecipMethod(String method)
	{
		return setMetValue("Precipitation Method", method);
	}

	public synchronized String getSnowMethod()
	{
		Block met = currentMet();
		return met == null ? "" : met.get("Snowmelt Method", "None");
	}

	public synchronized int setPrecipDssFilePath(String filePath)
	{
		return setMetValue("Precip DSS File", filePath);
	}

	public synchronized int setPrecipGridName(String gridName)
	{
		return setMetValue("Precip Grid Name", gridName);
	}

	public synchronized int setTemperatureGridName(String gridName)
	{
		return setMetValue("Temperature Grid Name", gridName);
	}

	public synchronized int setGageDssFilePath(String filePath)
	{
		if (_dir == null || filePath == null)
			return 1;
		_gageDssFile = filePath;
		return 0;
	}

	public synchronized int setSpecifiedHyetograph(String subbasinName, String gageName)
	{
		Block met = currentMet();
		if (met == null || subbasinName == null || gageName == null || _gages.find("Gage", gageName) == null)
			return 1;
		List<Block> blocks = _mets.files.get(_mets.fileOf(met));
		Block sub = null;
		for (Block b : blocks)
			if (b.isType("Subbasin") && b.name.equals(subbasinName))
				sub = b;
		if (sub == null)
		{
			sub = new Block("Subbasin", subbasinName);
			blocks.add(sub);
		}
		sub.set("Gage", gageName);
		metChanged(met);
		return 0;
	}

	public synchronized Map<String, String> getSnowParameters(String metModelName)
	{
		Map<String, String> map = new LinkedHashMap<String, String>();
		Block met = metModelName == null ? null : _mets.find("Meteorology", metModelName);
		if (met == null)
			return map;
		for (String p : met.getAll("Snow Parameter"))
		{
			int i = p.indexOf('|');
			if (i > 0)
				map.put(p.substring(0, i), p.substring(i + 1));
		}
		return map;
	}

	public synchronized int setSnowMeltParameters(Map<String, String> parameterMap)
	{
		Block met = currentMet();
		if (met == null || parameterMap == null)
			return 1;
		Map<String, String> all = getSnowParameters(met.name);
		all.putAll(parameterMap);
		met.removeAll("Snow Parameter");
		for (Map.Entry<String, String> e : all.entrySet())
			met.add("Snow Parameter", e.getKey() + "|" + (e.getValue() == null ? "" : e.getValue()));
		if (met.get("Snowmelt Method", "None").equalsIgnoreCase("None"))
			met.set("Snowmelt Method", "Temperature Index");
		metChanged(met);
		return 0;
	}

	public synchronized List<String[]> getMetGridPathnames(String metModelName)
	{
		List<String[]> list = new ArrayList<String[]>();
		Block met = metModelName == null ? null : _mets.find("Meteorology", metModelName);
		if (met == null)
			return list;
		Set<String> names = new LinkedHashSet<String>();
		names.add(met.get("Precip Grid Name", ""));
		names.add(met.get("Temperature Grid Name", ""));
		for (String v : getSnowParameters(met.name).values())
			names.add(v);
		for (String name : names)
			for (Block g : _misc.values())
				if (g.isType("Grid") && g.name.equals(name) && name.length() > 0)
					list.add(new String[] {g.get("Grid Type", ""), g.get("Pathname", "")});
		return list;
	}

	private int setMetValue(String key, String value)
	{
		Block met = currentMet();
		if (met == null || value == null)
			return 1;
		met.set(key, value);
		metChanged(met);
		return 0;
	}

	private void metChanged(Block met)
	{
		_mets.changed.add(_mets.fileOf(met));
		_dirty = true;
	}

	private Block currentMet()
	{
		return _currentMet == null ? null : _mets.find("Meteorology", _currentMet);
	}

	// ------------------------------------------------------------------ gages, grids, tables

	public synchronized int addPrecipGage(String name, String dssFilePath, String pathname)
	{
		if (_dir == null || name == null || pathname == null)
			return 1;
		Block g = new Block("Gage", name);
		g.add("Gage Type", "Precipitation");
		g.add("DSS File", dssFilePath == null ? "" : dssFilePath);
		g.add("Pathname", pathname);
		_gages.put(new File(_dir, fileName(_projectName, ".gage")), g);
		_dirty = true;
		return 0;
	}

	public synchronized int addGrid(String typeString, String gridName, String dssFilePath, String pathname)
	{
		if (_dir == null || typeString == null || gridName == null)
			return 1;
		Block g = new Block("Grid", gridName);
		g.add("Grid Type", typeString);
		g.add("Description", "");
		g.add("DSS File Name", dssFilePath == null ? "" : dssFilePath);
		g.add("Pathname", pathname == null ? "" : pathname);
		_misc.put(miscKey("Grid", typeString + ":" + gridName), g);
		_dirty = true;
		return 0;
	}

	public synchronized Map<String, String> getGridDefinition(String gridType, String gridName)
	{
		Map<String, String> def = new LinkedHashMap<String, String>();
		Block g = _misc.get(miscKey("Grid", gridType + ":" + gridName));
		if (g == null)
			return def;
		def.put("Name", g.name);
		def.put("GridType", g.get("Grid Type", ""));
		def.put("Description", g.get("Description", ""));
		def.put("DSSFileName", g.get("DSS File Name", ""));
		def.put("Pathname", g.get("Pathname", ""));
		return def;
	}

	public synchronized int addPairedData(String typeString, String pdName, String dssFilePath, String pathname)
	{
		if (_dir == null || typeString == null || pdName == null || pathname == null)
			return 1;
		Block p = new Block("Paired Data", pdName);
		p.add("Table Type", typeString);
		p.add("Description", "");
		p.add("DSS File", dssFilePath == null ? "" : dssFilePath);
		p.add("Pathname", pathname);
		_misc.put(miscKey("Paired Data", typeString + ":" + pdName), p);
		_dirty = true;
		return 0;
	}

	public synchronized int addPairedDataTable(String typeString, String pdName, String pathname, double[] xArray, double[] yArray,
		String xUnits, String yUnits)
	{
		if (_dir == null || typeString == null || pdName == null || xArray == null || yArray == null || xArray.length != yArray.length)
			return 1;
		Block p = new Block("Paired Data", pdName);
		p.add("Table Type", typeString);
		p.add("Description", "");
		p.add("Pathname", pathname == null ? "" : pathname);
		p.add("X Units", xUnits == null ? "" : xUnits);
		p.add("Y Units", yUnits == null ? "" : yUnits);
		p.add("X Values", join(xArray));
		p.add("Y Values", join(yArray));
		_misc.put(miscKey("Paired Data", typeString + ":" + pdName), p);
		_dirty = true;
		return 0;
	}

	public synchronized Map<String, Object> getPairedData(String typeString, String tableName)
	{
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		Block p = _misc.get(miscKey("Paired Data", typeString + ":" + tableName));
		if (p == null)
			return map;
		double[] x;
		double[] y;
		String xUnits = p.get("X Units", "");
		String yUnits = p.get("Y Units", "");
		if (p.get("X Values") != null)
		{
			x = split(p.get("X Values"));
			y = split(p.get("Y Values", ""));
		}
		else
		{
			// a reference to paired data in a data file
			PairedDataContainer pdc;
			try
			{
				pdc = new DSSManager().readPairedDataContainer(new DSSIdentifier(p.get("DSS File", _dssFile), p.get("Pathname", "")));
			}
			catch (Exception e)
			{
				return map;
			}
			if (pdc.numberCurves < 1 || pdc.xOrdinates == null)
				return map;
			x = pdc.xOrdinates;
			y = pdc.yOrdinates[0];
			xUnits = pdc.xunits == null ? "" : pdc.xunits;
			yUnits = pdc.yunits == null ? "" : pdc.yunits;
		}
		map.put("Name", p.name);
		map.put("Description", p.get("Description", ""));
		map.put("Pathname", p.get("Pathname", ""));
		map.put("xArray", x);
		map.put("yArray", y);
		map.put("xUnits", xUnits);
		map.put("yUnits", yUnits);
		map.put("UnitSystem", unitSystemOf(yUnits + " " + xUnits));
		return map;
	}

	public synchronized int addAnnualPattern(String typeString, String pdName, String pathname, int[] times, double[] values, String units)
	{
		if (_dir == null || typeString == null || pdName == null || times == null || values == null || times.length != values.length)
			return 1;
		Block p = new Block("Annual Pattern", pdName);
		p.add("Pattern Type", typeString);
		p.add("Description", "");
		p.add("Pathname", pathname == null ? "" : pathname);
		p.add("Units", units == null ? "" : units);
		StringBuilder sb = new StringBuilder();
		for (int t : times)
			sb.append(sb.length() == 0 ? "" : " ").append(t);
		p.add("Times", sb.toString());
		p.add("Values", join(values));
		_misc.put(miscKey("Annual Pattern", typeString + ":" + pdName), p);
		_dirty = true;
		return 0;
	}

	public synchronized Map<String, Object> getAnnualPattern(String typeString, String patternName)
	{
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		Block p = _misc.get(miscKey("Annual Pattern", typeString + ":" + patternName));
		if (p == null)
			return map;
		double[] t = split(p.get("Times", ""));
		int[] times = new int[t.length];
		for (int i = 0; i < t.length; i++)
			times[i] = (int) t[i];
		String units = p.get("Units", "");
		map.put("Name", p.name);
		map.put("Description", p.get("Description", ""));
		map.put("Pathname", p.get("Pathname", ""));
		map.put("TimeArray", times);
		map.put("ValueArray", split(p.get("Values", "")));
		map.put("Units", units);
		map.put("UnitSystem", unitSystemOf(units));
		return map;
	}

	// ------------------------------------------------------------------ controls, runs

	public synchronized int createControl(String controlName, HecTime startTime, HecTime endTime, int interval)
	{
		if (_dir == null || controlName == null || startTime == null || endTime == null || !startTime.isDefined()
			|| !endTime.isDefined() || interval <= 0 || endTime.getMinutes() <= startTime.getMinutes())
			return 1;
		Block c = new Block("Control", controlName);
		c.add("Start Time", timeText(startTime));
		c.add("End Time", timeText(endTime));
		c.add("Time Interval", Integer.toString(interval));
		_misc.put(miscKey("Control", controlName), c);
		_dirty = true;
		return 0;
	}

	public synchronized int createRun(String runName, String metName, String basinName, String controlName)
	{
		if (_dir == null || runName == null || _mets.find("Meteorology", metName == null ? "" : metName) == null
			|| basin(basinName) == null || _misc.get(miscKey("Control", controlName)) == null)
			return 1;
		Block r = new Block("Run", runName);
		r.add("Basin", basin(basinName).name);
		r.add("Meteorology", metName);
		r.add("Control", controlName);
		_runs.put(new File(_dir, fileName(_projectName, ".run")), r);
		_dirty = true;
		return 0;
	}

	/** The precipitation of the run's met model for each subbasin over the run's control window. */
	public synchronized List<TimeSeriesContainer> getHyetographs(List<String> subbasinNames, String runName)
	{
		List<TimeSeriesContainer> list = new ArrayList<TimeSeriesContainer>();
		Block run = runName == null ? null : _runs.find("Run", runName);
		if (run == null || subbasinNames == null)
			return list;
		Block control = _misc.get(miscKey("Control", run.get("Control", "")));
		Block met = _mets.find("Meteorology", run.get("Meteorology", ""));
		if (control == null || met == null)
			return list;
		HecTime start = parseTime(control.get("Start Time"));
		HecTime end = parseTime(control.get("End Time"));
		int dt = (int) number(control.get("Time Interval"), 0);
		if (!start.isDefined() || !end.isDefined() || dt <= 0)
			return list;
		int n = (int) ((end.getMinutes() - start.getMinutes()) / dt);
		String ePart = HecTimeSeriesBase.getEPartFromInterval(dt);
		for (String name : new LinkedHashSet<String>(subbasinNames))
		{
			String[] src = findPrecipSource(met, name, _dssFile);
			if (src == null)
				continue;
			String[] units = new String[1];
			double[] inc = readIncrements(src[0], src[1], start.getMinutes(), dt, n, units, null);
			if (inc == null)
				continue;
			TimeSeriesContainer tsc = new TimeSeriesContainer();
			tsc.fileName = src[0];
			tsc.fullName = "//" + name + "/PRECIP-INC//" + ePart + "/" + runName + "/";
			tsc.watershed = "";
			tsc.location = name;
			tsc.subLocation = "";
			tsc.parameter = "PRECIP-INC";
			tsc.subParameter = "";
			tsc.version = runName;
			tsc.subVersion = "";
			tsc.units = units[0];
			tsc.type = "PER-CUM";
			tsc.interval = dt;
			tsc.numberValues = n;
			tsc.values = Arrays.copyOfRange(inc, 1, n + 1);
			tsc.times = new int[n];
			for (int i = 0; i < n; i++)
				tsc.times[i] = (int) (start.getMinutes() + (long) (i + 1) * dt);
			tsc.startTime = n > 0 ? tsc.times[0] : 0;
			tsc.endTime = n > 0 ? tsc.times[n - 1] : 0;
			list.add(tsc);
		}
		return list;
	}

	// ------------------------------------------------------------------ zone configurations

	public synchronized int addZoneConfiguration(String name, String description, String basinModelName, Map<String, String[]> zoneMap)
	{
		if (_dir == null || name == null || basin(basinModelName) == null || zoneConfig(basinModelName, name) != null)
			return 1;
		ZoneConfig zc = new ZoneConfig();
		zc.name = name;
		zc.basin = basin(basinModelName).name;
		fillZoneConfig(zc, description, zoneMap);
		_zoneConfigs.add(zc);
		_dirty = true;
		return 0;
	}

	public synchronized int replaceZoneConfiguration(String name, String description, String basinModelName, Map<String, String[]> zoneMap)
	{
		if (_dir == null || name == null || basin(basinModelName) == null)
			return 1;
		ZoneConfig zc = zoneConfig(basinModelName, name);
		if (zc == null)
			return addZoneConfiguration(name, description, basinModelName, zoneMap);
		zc.zones.clear();
		fillZoneConfig(zc, description, zoneMap);
		_dirty = true;
		return 0;
	}

	private static void fillZoneConfig(ZoneConfig zc, String description, Map<String, String[]> zoneMap)
	{
		zc.description = description == null ? "" : description;
		if (zoneMap != null)
			for (Map.Entry<String, String[]> e : zoneMap.entrySet())
				zc.zones.put(e.getKey(), new ArrayList<String>(e.getValue() == null ? new ArrayList<String>() : Arrays.asList(e.getValue())));
	}

	public synchronized int deleteZoneConfiguration(String basinModelName, String zcName)
	{
		ZoneConfig zc = zoneConfig(basinModelName, zcName);
		if (zc == null)
			return 1;
		_zoneConfigs.remove(zc);
		_dirty = true;
		return 0;
	}

	public synchronized int renameZoneConfiguration(String basinModelName, String fromName, String toName)
	{
		ZoneConfig zc = zoneConfig(basinModelName, fromName);
		if (zc == null || toName == null || toName.length() == 0 || (!fromName.equals(toName) && zoneConfig(basinModelName, toName) != null))
			return 1;
		renameZoneConfig(zc, toName);
		return 0;
	}

	/** Renames the configuration and the forecasts' references to it; returns the forecasts changed. */
	private List<Forecast> renameZoneConfig(ZoneConfig zc, String toName)
	{
		List<Forecast> changed = new ArrayList<Forecast>();
		for (Forecast f : _forecasts.values())
		{
			if (!f.basin.equals(zc.basin))
				continue;
			boolean c = false;
			if (f.lossZc.equals(zc.name))
			{
				f.lossZc = toName;
				c = true;
			}
			if (f.baseflowZc.equals(zc.name))
			{
				f.baseflowZc = toName;
				c = true;
			}
			if (f.transformZc.equals(zc.name))
			{
				f.transformZc = toName;
				c = true;
			}
			if (c)
			{
				f.modified = System.currentTimeMillis();
				changed.add(f);
			}
		}
		zc.name = toName;
		_dirty = true;
		return changed;
	}

	public synchronized String[] getZoneConfigurationNames(String basinModelName)
	{
		List<String> names = new ArrayList<String>();
		for (ZoneConfig zc : _zoneConfigs)
			if (basinModelName == null || basinModelName.length() == 0 || zc.basin.equalsIgnoreCase(basinModelName))
				names.add(zc.name);
		return names.toArray(new String[0]);
	}

	/** Zone name -> subbasin names, and ".description." -> the description; empty if there is none. */
	public synchronized Map<String, List<String>> getZoneConfiguration(String basinModelName, String zcName)
	{
		Map<String, List<String>> map = new LinkedHashMap<String, List<String>>();
		ZoneConfig zc = zoneConfig(basinModelName, zcName);
		if (zc == null)
			return map;
		for (Map.Entry<String, List<String>> e : zc.zones.entrySet())
			map.put(e.getKey(), new ArrayList<String>(e.getValue()));
		map.put(".description.", new ArrayList<String>(Arrays.asList(zc.description)));
		return map;
	}

	public synchronized int setCurrentZoneConfigurationName(String basinModelName, String zcName)
	{
		if (zoneConfig(basinModelName, zcName) == null)
			return 1;
		_currentZcBasin = basinModelName;
		_currentZc = zcName;
		return 0;
	}

	/** Sets the current forecast's zone configuration of a type: "LossRate", "Baseflow" or "Transform". */
	public synchronized int setZoneConfigurationName(String type, String name)
	{
		Forecast f = currentForecast();
		if (f == null || type == null || name == null)
			return 1;
		String t = Block.norm(type);
		String old;
		if (t.startsWith("loss"))
		{
			old = f.lossZc;
			f.lossZc = name;
		}
		else if (t.startsWith("baseflow"))
		{
			old = f.baseflowZc;
			f.baseflowZc = name;
		}
		else if (t.startsWith("transform"))
		{
			old = f.transformZc;
			f.transformZc = name;
		}
		else
			return 1;
		if (!old.equals(name))
			forecastChanged(f);
		return 0;
	}

	// ------------------------------------------------------------------ forecast alternatives

	/** The listener hears of the changes made in the windows (launchInterface); the plug-in's own calls are not echoed back to it. */
	public synchronized void setChangeListener(HfpHmsChangeListener changeListener)
	{
		_listener = changeListener;
	}

	public synchronized List<HfpAlternativeDataContainer> getForecastAlternatives()
	{
		List<HfpAlternativeDataContainer> list = new ArrayList<HfpAlternativeDataContainer>();
		for (Forecast f : _forecasts.values())
			list.add(container(f));
		return list;
	}

	public synchronized String getBasinModelName(HfpAlternativeDataContainer alternativeData)
	{
		Forecast f = alternativeData == null ? null : forecast(alternativeData.getName());
		return f == null ? "" : f.basin;
	}

	/** Makes the named forecast current, creating it (for the basin model) if it does not exist. */
	public synchronized int setCurrentForecast(String name, String basinModelName, String metModelName)
	{
		if (_dir == null || name == null || name.trim().length() == 0)
			return 1;
		Forecast f = forecast(name);
		Basin basin = basin(basinModelName);
		if (f == null)
		{
			if (basin == null)
				return 1;
			f = new Forecast(name);
			f.basin = basin.name;
			f.met = metModelName == null ? "" : metModelName;
			_forecasts.put(name, f);
			forecastChanged(f);
			_currentForecast = name;
		}
		else
		{
			boolean update = false;
			if (basin != null && !basin.name.equals(f.basin))
			{
				f.basin = basin.name;
				update = true;
			}
			if (metModelName != null && metModelName.length() > 0 && !metModelName.equals(f.met))
			{
				f.met = metModelName;
				forecastChanged(f);
			}
			_currentForecast = f.name;
			if (update)
				forecastChanged(f);
		}
		return 0;
	}

	public synchronized int setForecastTimeWindow(HecTime startTime, HecTime endTime, HecTime timeOfForecast, int timeStep)
	{
		Forecast f = currentForecast();
		if (f == null)
			return 1;
		f.start = new HecTime(startTime);
		f.end = new HecTime(endTime);
		f.forecastTime = new HecTime(timeOfForecast);
		f.computeDirty = true;
		_dirty = true;
		if (timeStep > 0 && timeStep != f.interval)
		{
			f.interval = timeStep;
			forecastChanged(f);
		}
		return 0;
	}

	public synchronized HecTime getStartTime()
	{
		Forecast f = currentForecast();
		return f == null ? new HecTime() : new HecTime(f.start);
	}

	public synchronized int setStartTime(HecTime startTime)
	{
		Forecast f = currentForecast();
		if (f == null || startTime == null)
			return 1;
		f.start = new HecTime(startTime);
		f.computeDirty = true;
		_dirty = true;
		return 0;
	}

	public synchronized int setLossRateAdjustment(String zoneName, String parameterName, String type, double value)
	{
		return setAdjustment(true, zoneName, parameterName, type, value);
	}

	public synchronized int setBaseflowAdjustment(String zoneName, String parameterName, String type, double value)
	{
		return setAdjustment(false, zoneName, parameterName, type, value);
	}

	private int setAdjustment(boolean loss, String zoneName, String parameterName, String type, double value)
	{
		Forecast f = currentForecast();
		if (f == null || zoneName == null || parameterName == null || type == null || Double.isNaN(value))
			return 1;
		List<String[]> list = loss ? f.lossAdjustments : f.baseflowAdjustments;
		list.removeIf(a -> a[0].equals(zoneName) && a[1].equalsIgnoreCase(parameterName));
		list.add(new String[] {zoneName, parameterName, type, Double.toString(value)});
		forecastChanged(f);
		return 0;
	}

	public synchronized int setBlendingMethod(String elementName, String blendMethod, double taperTime)
	{
		Forecast f = currentForecast();
		if (f == null || elementName == null || blendMethod == null)
			return 1;
		f.blends.put(elementName, new String[] {blendMethod, Double.toString(taperTime)});
		forecastChanged(f);
		return 0;
	}

	/** The elements of the forecast's basin model that have an observed hydrograph gage. */
	public synchronized List<BlendLocation> getBlendLocationList(String forecastName)
	{
		List<BlendLocation> list = new ArrayList<BlendLocation>();
		Forecast f = forecast(forecastName);
		Basin basin = f == null ? null : basin(f.basin);
		if (basin == null)
			return list;
		for (Block b : basin.elements)
		{
			if (b.get("Observed Hydrograph Gage", "").length() == 0)
				continue;
			String[] blend = blend(f, b);
			BlendLocation location = new BlendLocation(b.name);
			location.setBlendMethod(blend[0]);
			location.setTaperTime(number(blend[1], 0.0));
			location.setModified(false);
			list.add(location);
		}
		return list;
	}

	public synchronized TimeSeriesContainer getForecastObservedHydrograph(String forecastName, String elementName)
	{
		Forecast f = forecast(forecastName);
		Basin basin = f == null ? null : basin(f.basin);
		Block element = basin == null ? null : basin.element(elementName);
		if (element == null)
			return null;
		String[] src = observedSource(element);
		if (src == null)
			return null;
		DSSIdentifier id = new DSSIdentifier(src[0], src[1]);
		if (f.start.isDefined() && f.end.isDefined())
			id.setTimeWindow(f.start, f.end);
		DSSArrayContainer c;
		try
		{
			c = new DSSManager().read(id);
		}
		catch (Exception e)
		{
			return null;
		}
		if (c.numberRead <= 0)
			return null;
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		DSSPathname p = new DSSPathname(src[1]);
		tsc.fileName = src[0];
		tsc.fullName = src[1];
		tsc.watershed = p.getAPart();
		tsc.location = p.getBPart();
		tsc.parameter = p.getCPart();
		tsc.version = p.getFPart();
		tsc.units = c.getUnits();
		tsc.type = c.getType();
		tsc.interval = HecTimeSeriesBase.getIntervalFromEPart(p.getEPart());
		tsc.values = c.dataArray;
		tsc.times = c.timeArray;
		tsc.numberValues = c.numberRead;
		tsc.startTime = c.timeArray[0];
		tsc.endTime = c.timeArray[c.numberRead - 1];
		return tsc;
	}

	public synchronized HecTime getForecastModifiedTime(String forecastName)
	{
		HecTime t = new HecTime();
		Forecast f = forecast(forecastName);
		if (f != null)
			t.setTimeInMillis(f.modified);
		return t;
	}

	public synchronized int setAlternativeModifiedTime(String alternativeName, long timeInMillis)
	{
		Forecast f = forecast(alternativeName);
		if (f == null)
			return 1;
		f.modified = timeInMillis;
		_dirty = true;
		return 0;
	}

	/** Reloads the alternative's settings from the saved project file, if it has no unsaved changes. */
	public synchronized int refreshForecastAlternative(String alternativeName)
	{
		Forecast f = forecast(alternativeName);
		if (f == null)
			return 1;
		if (_dirty)
			return 0;
		try
		{
			File state = new File(_dir, STATE_FILE);
			if (state.isFile())
				for (Block b : Block.read(state))
					if (b.isType("Forecast") && b.name.equals(f.name))
						_forecasts.put(f.name, Forecast.fromBlock(b));
		}
		catch (IOException e)
		{
			return 1;
		}
		return 0;
	}

	/**
	 * Copies a forecast alternative under a new name, within this project or (when directory is
	 * another project folder) into that folder's project file.
	 */
	public synchronized int copyForecastAlternative(String oldName, String newName, String directory)
	{
		Forecast from = forecast(oldName);
		if (from == null || _dir == null || newName == null || newName.trim().length() == 0)
			return 1;
		File dir = directory == null || directory.length() == 0 ? _dir : new File(directory).getAbsoluteFile();
		Forecast copy = from.copy(newName);
		copy.modified = System.currentTimeMillis();
		if (dir.equals(_dir))
		{
			if (from.name.equals(newName))
				return 0;
			Forecast old = forecast(newName);
			if (old != null)
				_forecasts.remove(old.name);
			_forecasts.put(newName, copy);
			_dirty = true;
			return 0;
		}
		try
		{
			if (!dir.isDirectory() && !dir.mkdirs())
				return 1;
			File state = new File(dir, STATE_FILE);
			List<Block> blocks = state.isFile() ? Block.read(state) : new ArrayList<Block>();
			blocks.removeIf(b -> b.isType("Forecast") && b.name.equals(newName));
			blocks.add(copy.toBlock());
			for (String zcName : new String[] {from.lossZc, from.baseflowZc, from.transformZc})
			{
				ZoneConfig zc = zoneConfig(from.basin, zcName);
				if (zc == null)
					continue;
				boolean there = false;
				for (Block b : blocks)
					there |= b.isType("Zone Configuration") && b.name.equals(zc.name) && zc.basin.equals(b.get("Basin"));
				if (!there)
					blocks.add(zc.toBlock());
			}
			Block.write(state, blocks);
		}
		catch (IOException e)
		{
			System.out.println("CwmsPlugin.copyForecastAlternative: " + e);
			return 1;
		}
		return 0;
	}

	public synchronized int deleteForecastAlternative(String alternativeName)
	{
		Forecast f = forecast(alternativeName);
		if (f == null)
			return 1;
		_forecasts.remove(f.name);
		if (f.name.equals(_currentForecast))
			_currentForecast = null;
		_dirty = true;
		return 0;
	}

	/**
	 * Adjusted parameters of an element for the alternative, in the unit system asked for (1
	 * English, 2 metric): InitialDeficit, LossRate, TimeOfConcentration, StorageCoefficient,
	 * RecessionFactor, ThresholdFlow, BaseflowTOF (per unit area) for subbasins; MuskingumK, MuskingumX for reaches.
	 */
	public synchronized Map<String, Double> getAdjustedParameterData(String alternativeName, String elementName, int unitSystem)
	{
		Map<String, Double> map = new LinkedHashMap<String, Double>();
		Forecast f = forecast(alternativeName);
		Basin basin = f == null ? null : basin(f.basin);
		Block b = basin == null ? null : basin.element(elementName);
		if (b == null)
			return map;
		int type = elementType(b.type);
		boolean convert = (unitSystem == 1 || unitSystem == 2) && unitSystem != basin.unitSystem;
		double depth = !convert ? 1.0 : unitSystem == 2 ? 25.4 : 1.0 / 25.4;
		double flow = !convert ? 1.0 : unitSystem == 2 ? 0.028316846592 : 1.0 / 0.028316846592;
		if (type == HfpBasinElement.SUBBASIN || type == HfpBasinElement.GRIDDED_SUBBASIN)
		{
			SubbasinParameters p = new SubbasinParameters(this, f, basin, b);
			putDefined(map, "InitialDeficit", p.initialDeficit, depth);
			putDefined(map, "LossRate", p.lossRate, depth);
			putDefined(map, "TimeOfConcentration", number(b.get("Time of Concentration"), Double.NaN), 1.0);
			putDefined(map, "StorageCoefficient", number(b.get("Storage Coefficient"), Double.NaN), 1.0);
			putDefined(map, "RecessionFactor", p.recession, 1.0);
			putDefined(map, "ThresholdFlow", number(b.get("Threshold Flow"), Double.NaN), flow);
			double days = f.start.isDefined() && f.forecastTime.isDefined() ? (f.forecastTime.getMinutes() - f.start.getMinutes()) / 1440.0 : 0.0;
			// per unit area, as the results window shows it
			double area = !convert ? 1.0 : unitSystem == 2 ? 2.589988110336 : 1.0 / 2.589988110336;
			putDefined(map, "BaseflowTOF", (p.area > 0 ? p.initialBaseflow / p.area : 0.0) * Math.pow(p.recession, Math.max(0.0, days)), flow / area);
		}
		else if (type == HfpBasinElement.REACH)
		{
			putDefined(map, "MuskingumK", number(b.get("Muskingum K"), Double.NaN), 1.0);
			putDefined(map, "MuskingumX", number(b.get("Muskingum X"), Double.NaN), 1.0);
		}
		return map;
	}

	private static void putDefined(Map<String, Double> map, String key, double value, double factor)
	{
		if (!Double.isNaN(value) && !Double.isInfinite(value))
			map.put(key, value * factor);
	}

	// ------------------------------------------------------------------ the compute

	/** Messages of a compute: kept for the message log and sent to the progress listener. */
	private static final class Log
	{
		final List<String> lines = new ArrayList<String>();
		final RmiProgress progress;
		boolean failed;

		Log(RmiProgress progress)
		{
			this.progress = progress;
		}

		void note(String msg)
		{
			add("NOTE: " + msg);
		}

		void warn(String msg)
		{
			add("WARNING: " + msg);
		}

		void error(String msg)
		{
			failed = true;
			add("ERROR: " + msg);
		}

		private void add(String line)
		{
			lines.add(line);
			if (progress != null)
			{
				try
				{
					progress.printMessage("   " + line);
				}
				catch (Exception e)
				{
					// the listener is only informed
				}
			}
		}
	}

	/** The loss and baseflow parameters of a subbasin, with the forecast's zone adjustments applied. */
	private static final class SubbasinParameters
	{
		double area;
		double initialDeficit;
		double maximumDeficit;
		double lossRate;
		double recoveryFactor;
		double recession;
		double initialBaseflow;
		double storage;

		SubbasinParameters(CwmsPlugin plugin, Forecast f, Basin basin, Block b)
		{
			area = Math.max(0.0, number(b.get("Area"), 0.0));
			initialDeficit = plugin.adjusted(f, basin, b.name, true, "Initial Deficit", number(b.get("Initial Deficit"), 0.0));
			maximumDeficit = Math.max(initialDeficit, number(b.get("Maximum Deficit"), initialDeficit));
			lossRate = plugin.adjusted(f, basin, b.name, true, "Percolation Rate", number(first(b, "Constant Loss Rate", "Percolation Rate"), 0.0));
			recoveryFactor = plugin.adjusted(f, basin, b.name, true, "Recovery Factor", number(b.get("Recovery Factor"), 1.0));
			recession = plugin.adjusted(f, basin, b.name, false, "Recession Factor", number(b.get("Recession Factor"), 1.0));
			double ratio = number(first(b, "Initial Flow/Area Ratio", "Flow/Area Ratio"), Double.NaN);
			if (Double.isNaN(ratio))
				ratio = area > 0 ? number(b.get("Initial Flow"), 0.0) / area : 0.0;
			ratio = plugin.adjusted(f, basin, b.name, false, "Initial Flow/Area Ratio", ratio);
			initialBaseflow = Math.max(0.0, ratio * area);
			initialDeficit = Math.max(0.0, initialDeficit);
			lossRate = Math.max(0.0, lossRate);
			recoveryFactor = Math.max(0.0, recoveryFactor);
			recession = Math.min(1.0, Math.max(0.0, recession));
			storage = number(b.get("Storage Coefficient"), number(b.get("Time of Concentration"), 0.0));
		}
	}

	/** The parameter value after the forecast's adjustment for the subbasin's zone (if any). */
	double adjusted(Forecast f, Basin basin, String subbasin, boolean loss, String parameter, double value)
	{
		ZoneConfig zc = zoneConfig(basin.name, loss ? f.lossZc : f.baseflowZc);
		if (zc == null)
			return value;
		for (String[] a : loss ? f.lossAdjustments : f.baseflowAdjustments)
		{
			List<String> subs = zc.zones.get(a[0]);
			if (subs == null || !subs.contains(subbasin) || !a[1].equalsIgnoreCase(parameter))
				continue;
			double v = number(a[3], Double.NaN);
			if (Double.isNaN(v))
				continue;
			String type = a[2].toLowerCase(Locale.ROOT);
			if (type.startsWith("factor"))
				value *= v;
			else if (type.startsWith("increment"))
				value += v;
			else if (type.startsWith("value"))
				value = v;
		}
		return value;
	}

	/**
	 * Computes the current forecast alternative and writes each element's results into
	 * dssFileName under //<element>/<C>//<interval>/<fPart>/ (C: FLOW, FLOW-OBSERVED, and for
	 * subbasins PRECIP-INC, PRECIP-LOSS, PRECIP-EXCESS, FLOW-DIRECT, FLOW-BASE), the run log into
	 * <dir>/hms/forecast/<alternative>.log and the messages into <dir>/hms/hms.<fPart>.log, where
	 * <dir> is the data file's folder.
	 */
	public synchronized int computeCurrentForecast(RmiProgress listener, String dssFileName, String dssPathnameFPart)
	{
		Log log = new Log(listener);
		List<String> runLog = new ArrayList<String>();
		Forecast f = currentForecast();
		File dss = dssFileName == null ? null : new File(dssFileName).getAbsoluteFile();
		String fPart = dssPathnameFPart == null ? "" : dssPathnameFPart;
		try
		{
			if (_dir == null)
				log.error("No project is open.");
			else if (f == null)
				log.error("No current forecast alternative.");
			else if (dss == null)
				log.error("No data file for the results.");
			else
				compute(f, dss, fPart, log, runLog);
		}
		catch (RuntimeException e)
		{
			log.error("Compute failed: " + e);
			e.printStackTrace();
		}
		if (dss != null)
		{
			File hmsDir = new File(dss.getParentFile(), "hms");
			log.note(log.failed ? "Compute failed." : "Compute finished.");
			writeLines(new File(hmsDir, "hms." + fPart + ".log"), log.lines);
			if (f != null)
			{
				runLog.add("");
				runLog.addAll(log.lines);
				writeLines(new File(new File(hmsDir, "forecast"), fileName(f.name, ".log")), runLog);
			}
		}
		if (!log.failed && f != null)
			f.computeDirty = false;
		return log.failed ? 1 : 0;
	}

	private void compute(Forecast f, File dss, String fPart, Log log, List<String> runLog)
	{
		Basin basin = basin(f.basin);
		if (basin == null)
		{
			log.error("Basin model \"" + f.basin + "\" of forecast alternative \"" + f.name + "\" not found.");
			return;
		}
		Block met = f.met.length() == 0 ? null : _mets.find("Meteorology", f.met);
		if (f.met.length() > 0 && met == null)
		{
			log.error("Meteorologic model \"" + f.met + "\" not found.");
			return;
		}
		int dt = f.interval;
		if (!f.start.isDefined() || !f.end.isDefined() || dt <= 0 || f.end.getMinutes() - f.start.getMinutes() < dt)
		{
			log.error("The time window of forecast alternative \"" + f.name + "\" is not set.");
			return;
		}
		long start = f.start.getMinutes();
		int n = (int) ((f.end.getMinutes() - start) / dt);
		long tof = f.forecastTime.isDefined() ? f.forecastTime.getMinutes() : start;
		String ePart = HecTimeSeriesBase.getEPartFromInterval(dt);
		double dtH = dt / 60.0;
		boolean english = basin.unitSystem == 1;
		String depthUnits = english ? "IN" : "MM";
		String flowUnits = english ? "CFS" : "CMS";
		// flow of one depth unit per hour over one area unit (in over sq mi, or mm over sq km)
		double rateToFlow = english ? 5280.0 * 5280.0 / 12.0 / 3600.0 : 1000.0 / 3600.0;

		runLog.add("Forecast alternative: " + f.name);
		runLog.add("Project: " + _projectName + " (" + _dir + ")");
		runLog.add("Basin model: " + basin.name + ", meteorologic model: " + (met == null ? "none" : met.name));
		runLog.add("Time window: " + f.start + " to " + f.end + ", forecast time " + new HecTime((int) tof) + ", interval " + dt + " minutes");
		runLog.add("Results: " + dss + ", F part " + fPart);
		runLog.add("");
		log.note("Computing forecast alternative \"" + f.name + "\" with basin model \"" + basin.name + "\".");
		if (met == null)
			log.warn("No meteorologic model; precipitation is zero.");

		List<Block> order = computeOrder(basin, log);
		if (order == null)
			return;
		DSSManager dm = new DSSManager();
		Map<String, double[]> outflow = new HashMap<String, double[]>();
		for (Block b : order)
		{
			double[] inflow = new double[n + 1];
			for (Block up : basin.elements)
				if (b.name.equals(up.get("Downstream")) && outflow.containsKey(up.name))
					add(inflow, outflow.get(up.name));
			// In this stub, only subbasins and reaches transform their inflow. Junctions,
			// reservoirs, diversions, sources and sinks all pass their summed upstream inflow
			// straight on as their outflow. A reservoir therefore gives no attenuation, a source
			// adds no flow, and a diversion sends nothing to its "Divert To" element. This is
			// unlike the modelling program, which routes reservoirs through their storage and
			// splits flow at diversions.
			int type = elementType(b.type);
			double[] out;
			// The method names a subbasin carries ("Loss Rate", "Baseflow" and the transform) are
			// not read by this compute. Every subbasin, gridded or not, always gets
			// deficit-and-constant loss, a single linear-reservoir transform and exponential
			// recession baseflow. The modelling program instead applies the methods named in the
			// basin model, including the grid-cell transform for gridded subbasins.
			if (type == HfpBasinElement.SUBBASIN || type == HfpBasinElement.GRIDDED_SUBBASIN)
			{
				SubbasinParameters p = new SubbasinParameters(this, f, basin, b);
				// Precipitation here is always one incremental series per subbasin, from a gage or
				// a PRECIP-INC record. The precipitation grid, temperature grid and snow
				// parameters stored on the met model are never used by the compute. As a result,
				// no snowmelt is computed in this stub, even when the met model's snowmelt method
				// is set to "Temperature Index".
				double[] precip = new double[n + 1];
				String[] src = met == null ? null : findPrecipSource(met, b.name, dss.getPath());
				if (src != null)
				{
					String[] units = new String[1];
					int[] missing = new int[1];
					double[] inc = readIncrements(src[0], src[1], start, dt, n, units, missing);
					if (inc != null)
					{
						double factor = depthFactor(units[0], english);
						for (int i = 1; i <= n; i++)
							precip[i] = inc[i] * factor;
						if (missing[0] > 0)
							log.warn(missing[0] + " missing precipitation values for subbasin \"" + b.name + "\" taken as zero.");
					}
				}
				else if (met != null)
					log.warn("No precipitation found for subbasin \"" + b.name + "\"; taken as zero.");
				double[] loss = new double[n + 1];
				double[] excess = new double[n + 1];
				double[] direct = new double[n + 1];
				double[] base = new double[n + 1];
				double deficit = p.initialDeficit;
				double storage = Math.max(p.storage, dtH);
				double decay = Math.exp(-dtH / storage);
				base[0] = p.initialBaseflow;
				for (int i = 1; i <= n; i++)
				{
					double rain = Math.max(0.0, precip[i]);
					double fill = Math.min(rain, deficit);
					deficit -= fill;
					double rest = rain - fill;
					double constant = Math.min(rest, p.lossRate * dtH);
					loss[i] = fill + constant;
					excess[i] = rest - constant;
					if (rain <= 0.0)
						deficit = Math.min(p.maximumDeficit, deficit + p.lossRate * dtH * p.recoveryFactor);
					double in = excess[i] * p.area * rateToFlow / dtH;
					direct[i] = in + (direct[i - 1] - in) * decay;
					// Baseflow in this stub is only the initial baseflow decaying by the recession
					// factor per day. Direct runoff never joins the baseflow, and the subbasin's
					// "Threshold Flow" plays no part in the compute; it is read only for the
					// adjusted-parameter report. This is unlike the recession baseflow of the
					// modelling program.
					base[i] = p.initialBaseflow * Math.pow(p.recession, i * dt / 1440.0);
				}
				out = new double[n + 1];
				for (int i = 0; i <= n; i++)
					out[i] = inflow[i] + direct[i] + base[i];
				boolean sameRecord = src != null && sameRecord(src[0], src[1], dss.getPath(), path(b.name, "PRECIP-INC", ePart, fPart));
				if (!sameRecord)
					write(dm, dss, b.name, "PRECIP-INC", ePart, fPart, start, dt, precip, 1, depthUnits, "PER-CUM", log);
				write(dm, dss, b.name, "PRECIP-LOSS", ePart, fPart, start, dt, loss, 1, depthUnits, "PER-CUM", log);
				write(dm, dss, b.name, "PRECIP-EXCESS", ePart, fPart, start, dt, excess, 1, depthUnits, "PER-CUM", log);
				write(dm, dss, b.name, "FLOW-DIRECT", ePart, fPart, start, dt, direct, 0, flowUnits, "INST-VAL", log);
				write(dm, dss, b.name, "FLOW-BASE", ePart, fPart, start, dt, base, 0, flowUnits, "INST-VAL", log);
				runLog.add(String.format(Locale.ROOT, "Subbasin %s: area %.3f, precipitation %.3f %s, loss %.3f, excess %.3f", b.name,
					p.area, sum(precip), depthUnits, sum(loss), sum(excess)));
			}
			else if (type == HfpBasinElement.REACH)
			{
				// Reaches are always routed by Muskingum here, whatever routing method the reach
				// names. With no "Muskingum K" (read as 0), the inflow passes through unchanged,
				// and X defaults to 0.2.
				out = muskingum(inflow, number(b.get("Muskingum K"), 0.0), number(b.get("Muskingum X"), 0.2), dtH);
			}
			else
				out = inflow;
			double[] observed = observedFlow(b, start, dt, n, english, log);
			if (observed != null)
			{
				write(dm, dss, b.name, "FLOW-OBSERVED", ePart, fPart, start, dt, observed, 0, flowUnits, "INST-VAL", log);
				out = blendFlow(out, observed, blend(f, b), start, dt, tof);
			}
			outflow.put(b.name, out);
			write(dm, dss, b.name, "FLOW", ePart, fPart, start, dt, out, 0, flowUnits, "INST-VAL", log);
			int peak = 0;
			for (int i = 0; i <= n; i++)
				if (out[i] > out[peak])
					peak = i;
			runLog.add(String.format(Locale.ROOT, "%s %s: peak flow %.3f %s at %s", b.type, b.name, out[peak], flowUnits,
				new HecTime((int) (start + (long) peak * dt))));
		}
	}

	/** The elements, each after all elements upstream of it; null (with an error) if they loop. */
	private static List<Block> computeOrder(Basin basin, Log log)
	{
		List<Block> order = new ArrayList<Block>();
		Set<String> done = new HashSet<String>();
		Set<String> visiting = new HashSet<String>();
		for (Block b : basin.elements)
			if (!visit(basin, b, order, done, visiting))
			{
				log.error("The elements of basin model \"" + basin.name + "\" form a loop at \"" + b.name + "\".");
				return null;
			}
		return order;
	}

	private static boolean visit(Basin basin, Block b, List<Block> order, Set<String> done, Set<String> visiting)
	{
		if (done.contains(b.name))
			return true;
		if (!visiting.add(b.name))
			return false;
		for (Block up : basin.elements)
			if (b.name.equals(up.get("Downstream")) && !visit(basin, up, order, done, visiting))
				return false;
		visiting.remove(b.name);
		done.add(b.name);
		order.add(b);
		return true;
	}

	/** Muskingum routing with K in hours; without K the inflow passes through. */
	private static double[] muskingum(double[] inflow, double k, double x, double dtH)
	{
		if (k <= 0.0)
			return inflow.clone();
		x = Math.min(0.5, Math.max(0.0, x));
		// sub-steps keep the routing stable when the interval is long compared to K
		int m = (int) Math.max(1, Math.ceil(dtH / (2.0 * k * (1.0 - x))));
		double h = dtH / m;
		double d = k * (1.0 - x) + 0.5 * h;
		double c0 = (-k * x + 0.5 * h) / d;
		double c1 = (k * x + 0.5 * h) / d;
		double c2 = (k * (1.0 - x) - 0.5 * h) / d;
		double[] out = new double[inflow.length];
		out[0] = inflow[0];
		double o = inflow[0];
		for (int i = 1; i < inflow.length; i++)
		{
			for (int j = 1; j <= m; j++)
			{
				double i1 = inflow[i - 1] + (inflow[i] - inflow[i - 1]) * (j - 1) / m;
				double i2 = inflow[i - 1] + (inflow[i] - inflow[i - 1]) * j / m;
				o = Math.max(0.0, c0 * i2 + c1 * i1 + c2 * o);
			}
			out[i] = o;
		}
		return out;
	}

	/**
	 * Observed flow up to the forecast time; after it the computed flow, shifted by the difference
	 * at the forecast time ("Step": not shifted; a taper: the shift fades over the taper hours).
	 */
	private static double[] blendFlow(double[] computed, double[] observed, String[] blend, long start, int dt, long tof)
	{
		String method = blend[0].toLowerCase(Locale.ROOT);
		if (!method.startsWith("step") && !method.contains("taper"))
			return computed;
		double[] out = computed.clone();
		int last = -1;
		for (int i = 0; i < out.length; i++)
		{
			long t = start + (long) i * dt;
			if (t > tof)
				break;
			if (!Double.isNaN(observed[i]))
			{
				out[i] = observed[i];
				last = i;
			}
		}
		if (last < 0 || !method.contains("taper"))
			return out;
		double diff = observed[last] - computed[last];
		double taper = Math.max(0.0, number(blend[1], 0.0)) * 60.0;
		for (int i = last + 1; i < out.length; i++)
		{
			double since = (long) (i - last) * dt;
			double w = taper <= 0.0 ? 0.0 : Math.max(0.0, 1.0 - since / taper);
			out[i] = Math.max(0.0, computed[i] + diff * w);
		}
		return out;
	}

	/** The blend method and taper time of an element: the forecast's setting, else the basin model's. */
	private static String[] blend(Forecast f, Block element)
	{
		String[] b = f.blends.get(element.name);
		if (b != null)
			return b;
		return new String[] {element.get("Blend Method", "None"), element.get("Taper Time", "0")};
	}

	/** The element's observed flow at the compute times (NaN where there is none), or null. */
	private double[] observedFlow(Block element, long start, int dt, int n, boolean english, Log log)
	{
		String[] src = observedSource(element);
		if (src == null)
			return null;
		DSSArrayContainer c;
		try
		{
			c = new DSSManager().read(new DSSIdentifier(src[0], src[1]));
		}
		catch (Exception e)
		{
			return null;
		}
		if (c.numberRead <= 0)
		{
			log.warn("No observed flow for \"" + element.name + "\" in " + src[0] + " " + src[1]);
			return null;
		}
		String units = c.getUnits() == null ? "" : c.getUnits().toLowerCase(Locale.ROOT);
		double factor = 1.0;
		if (english && units.contains("cms"))
			factor = 1.0 / 0.028316846592;
		else if (!english && units.contains("cfs"))
			factor = 0.028316846592;
		double[] obs = new double[n + 1];
		Arrays.fill(obs, Double.NaN);
		boolean any = false;
		for (int k = 0; k < c.numberRead; k++)
		{
			long off = c.timeArray[k] - start;
			double v = c.dataArray[k];
			if (off < 0 || off % dt != 0 || off / dt > n || !valid(v))
				continue;
			obs[(int) (off / dt)] = v * factor;
			any = true;
		}
		return any ? obs : null;
	}

	/** {data file, pathname} of the element's observed hydrograph gage, or null. */
	private String[] observedSource(Block element)
	{
		String gageName = element.get("Observed Hydrograph Gage", "");
		Block gage = gageName.length() == 0 ? null : _gages.find("Gage", gageName);
		if (gage == null)
			return null;
		String path = first(gage, "Pathname", "DSS Pathname");
		if (path == null)
			return null;
		String file = _gageDssFile.length() > 0 ? _gageDssFile : gage.get("DSS File", _dssFile);
		return new String[] {file, path};
	}

	/**
	 * {data file, pathname} of a subbasin's precipitation for a met model: its specified gage,
	 * else a PRECIP-INC series of the subbasin (F part the met model's precipitation grid name or
	 * its name preferred) in the met model's precipitation file or the given file.
	 */
	private String[] findPrecipSource(Block met, String subbasin, String fallbackFile)
	{
		String precipFile = met.get("Precip DSS File", "");
		for (Block b : _mets.files.get(_mets.fileOf(met)))
		{
			if (!b.isType("Subbasin") || !b.name.equals(subbasin))
				continue;
			Block gage = _gages.find("Gage", b.get("Gage", ""));
			String path = gage == null ? null : first(gage, "Pathname", "DSS Pathname");
			if (path != null)
			{
				String file = gage.get("DSS File", "");
				if (!new File(file).isFile())
					file = precipFile.length() > 0 ? precipFile : fallbackFile;
				return new String[] {file, path};
			}
		}
		String grid = met.get("Precip Grid Name", "");
		String best = null;
		String bestFile = null;
		int bestRank = Integer.MAX_VALUE;
		for (String file : new LinkedHashSet<String>(Arrays.asList(precipFile, fallbackFile, _dssFile)))
		{
			if (file == null || !new File(file).isFile())
				continue;
			Vector<String> found;
			try
			{
				found = new DSSManager().searchDSSPaths(new DSSIdentifier(file), "", subbasin, "PRECIP-INC", "", "", "");
			}
			catch (Exception e)
			{
				continue;
			}
			for (String path : found)
			{
				DSSPathname p = new DSSPathname(path);
				if (!p.getBPart().trim().equalsIgnoreCase(subbasin))
					continue;
				String fp = p.getFPart().trim();
				int rank = grid.length() > 0 && fp.equalsIgnoreCase(grid) ? 0 : fp.equalsIgnoreCase(met.name) ? 1 : 2;
				if (rank < bestRank)
				{
					bestRank = rank;
					best = path;
					bestFile = file;
				}
			}
			if (best != null)
				break;
		}
		return best == null ? null : new String[] {bestFile, best};
	}

	/**
	 * Incremental depths for the n intervals after start (index 1..n), taken from a series of
	 * incremental values of any interval by the overlap of their periods; null if there is none.
	 */
	private static double[] readIncrements(String file, String path, long start, int dt, int n, String[] units, int[] missing)
	{
		DSSArrayContainer c;
		try
		{
			c = new DSSManager().read(new DSSIdentifier(file, path));
		}
		catch (Exception e)
		{
			return null;
		}
		if (c.numberRead <= 0)
			return null;
		units[0] = c.getUnits() == null ? "" : c.getUnits();
		int srcInterval = HecTimeSeriesBase.getIntervalFromEPart(new DSSPathname(path).getEPart());
		double[] inc = new double[n + 1];
		long end = start + (long) n * dt;
		for (int k = 0; k < c.numberRead; k++)
		{
			long t = c.timeArray[k];
			long d = srcInterval > 0 ? srcInterval : k > 0 ? t - c.timeArray[k - 1] : k + 1 < c.numberRead ? c.timeArray[k + 1] - t : dt;
			if (d <= 0 || t <= start || t - d >= end)
				continue;
			double v = c.dataArray[k];
			if (!valid(v))
			{
				if (missing != null)
					missing[0]++;
				continue;
			}
			long from = t - d;
			int i1 = (int) Math.max(1, (from - start) / dt + 1);
			int i2 = (int) Math.min(n, (t - start + dt - 1) / dt);
			for (int i = i1; i <= i2; i++)
			{
				long a = start + (long) (i - 1) * dt;
				long b = a + dt;
				long overlap = Math.min(b, t) - Math.max(a, from);
				if (overlap > 0)
					inc[i] += v * overlap / d;
			}
		}
		return inc;
	}

	private static boolean sameRecord(String file1, String path1, String file2, String path2)
	{
		return new File(file1).getAbsoluteFile().equals(new File(file2).getAbsoluteFile())
			&& HecDataManager.timeSeriesKey(path1).equals(HecDataManager.timeSeriesKey(path2));
	}

	private static String path(String b, String c, String e, String f)
	{
		return "//" + b + "/" + c + "//" + e + "/" + f + "/";
	}

	/** Writes values[from..] at the times start + i * dt, leaving out NaN (no value). */
	private static void write(DSSManager dm, File dss, String element, String cPart, String ePart, String fPart, long start, int dt,
		double[] values, int from, String units, String type, Log log)
	{
		List<Integer> kept = new ArrayList<Integer>();
		for (int i = from; i < values.length; i++)
			if (!Double.isNaN(values[i]))
				kept.add(i);
		int count = kept.size();
		if (count == 0)
			return;
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.fileName = dss.getPath();
		tsc.fullName = path(element, cPart, ePart, fPart);
		tsc.watershed = "";
		tsc.location = element;
		tsc.subLocation = "";
		tsc.parameter = cPart;
		tsc.subParameter = "";
		tsc.version = fPart;
		tsc.subVersion = "";
		tsc.units = units;
		tsc.type = type;
		tsc.interval = dt;
		tsc.numberValues = count;
		tsc.values = new double[count];
		tsc.times = new int[count];
		for (int i = 0; i < count; i++)
		{
			tsc.values[i] = values[kept.get(i)];
			tsc.times[i] = (int) (start + (long) kept.get(i) * dt);
		}
		tsc.startTime = tsc.times[0];
		tsc.endTime = tsc.times[count - 1];
		int status;
		try
		{
			if (dss.getParentFile() != null)
				dss.getParentFile().mkdirs();
			status = dm.write(tsc);
		}
		catch (Exception e)
		{
			status = -1;
		}
		if (status != 0)
			log.error("Cannot write " + tsc.fullName + " to " + dss);
	}

	private static void writeLines(File file, List<String> lines)
	{
		try
		{
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
		}
		catch (IOException e)
		{
			System.out.println("CwmsPlugin: cannot write " + file + ": " + e);
		}
	}

	// ------------------------------------------------------------------ the window

	public void launchInterface()
	{
		show(null);
	}

	public void launchInterface(CwmsHmsMode mode)
	{
		show(mode);
	}

	private void show(CwmsHmsMode mode)
	{
		if (GraphicsEnvironment.isHeadless())
		{
			System.out.println("CwmsPlugin.launchInterface: no display for " + (mode == null ? "the project" : mode));
			return;
		}
		SwingUtilities.invokeLater(() -> {
			JFrame frame = new JFrame();
			frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			JComponent content;
			synchronized (this)
			{
				if (mode == CwmsHmsMode.FORECAST_MANAGER)
				{
					frame.setTitle("Forecast Alternatives - " + _projectName);
					content = forecastManagerPanel();
				}
				else if (mode == CwmsHmsMode.ZONE_CONFIG_MANAGER)
				{
					frame.setTitle("Zone Configurations - " + _projectName);
					content = zoneConfigManagerPanel();
				}
				else if (mode == CwmsHmsMode.CURRENT_FORECAST)
				{
					frame.setTitle("Forecast Alternative " + (_currentForecast == null ? "" : _currentForecast));
					content = currentForecastPanel();
				}
				else if (mode == CwmsHmsMode.CURRENT_ZONE_CONFIGURATION)
				{
					frame.setTitle("Zone Configuration " + _currentZc);
					content = currentZoneConfigPanel();
				}
				else
				{
					frame.setTitle("Project " + _projectName);
					JTabbedPane tabs = new JTabbedPane();
					tabs.addTab("Project", projectPanel());
					tabs.addTab("Forecast Alternatives", forecastManagerPanel());
					tabs.addTab("Zone Configurations", zoneConfigManagerPanel());
					content = tabs;
				}
				_windows.add(frame);
			}
			frame.getContentPane().add(content);
			frame.setSize(460, 340);
			frame.setLocationByPlatform(true);
			frame.setVisible(true);
		});
	}

	private void disposeWindows()
	{
		List<JFrame> windows = new ArrayList<JFrame>(_windows);
		_windows.clear();
		SwingUtilities.invokeLater(() -> {
			for (JFrame w : windows)
				w.dispose();
		});
	}

	private JPanel projectPanel()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("Project: ").append(_projectName).append('\n').append("Folder: ").append(_dir).append("\n\nBasin models:\n");
		for (Basin b : _basins.values())
			sb.append("  ").append(b.name).append(" (").append(b.elements.size()).append(" elements)\n");
		sb.append("\nMeteorologic models:\n");
		for (String m : getMetModelNames())
			sb.append("  ").append(m).append('\n');
		JTextArea text = new JTextArea(sb.toString());
		text.setEditable(false);
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(new JScrollPane(text));
		return panel;
	}

	private JPanel listPanel(JList<String> list, JButton... buttons)
	{
		JPanel panel = new JPanel(new BorderLayout(5, 5));
		panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		panel.add(new JScrollPane(list), BorderLayout.CENTER);
		JPanel row = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		for (JButton b : buttons)
			row.add(b);
		panel.add(row, BorderLayout.SOUTH);
		return panel;
	}

	private JPanel forecastManagerPanel()
	{
		DefaultListModel<String> model = new DefaultListModel<String>();
		JList<String> list = new JList<String>(model);
		Runnable refresh = () -> {
			model.clear();
			synchronized (this)
			{
				for (String name : _forecasts.keySet())
					model.addElement(name);
			}
		};
		refresh.run();
		JButton add = new JButton("Add...");
		JButton rename = new JButton("Rename...");
		JButton delete = new JButton("Delete");
		add.addActionListener(e -> {
			String name = JOptionPane.showInputDialog(list, "Name of the new forecast alternative:");
			String[] basins = getBasinModelNames();
			if (name == null || name.trim().length() == 0 || basins.length == 0)
				return;
			Object basin = JOptionPane.showInputDialog(list, "Basin model:", "Add", JOptionPane.QUESTION_MESSAGE, null, basins, basins[0]);
			if (basin == null)
				return;
			Forecast f;
			synchronized (this)
			{
				if (forecast(name.trim()) != null)
					f = null;
				else
				{
					f = new Forecast(name.trim());
					f.basin = basin.toString();
					_forecasts.put(f.name, f);
					saveProject();
				}
			}
			if (f == null)
				JOptionPane.showMessageDialog(list, "A forecast alternative \"" + name.trim() + "\" exists.");
			else
				fireAdd(f);
			refresh.run();
		});
		rename.addActionListener(e -> {
			String old = list.getSelectedValue();
			String name = old == null ? null : JOptionPane.showInputDialog(list, "New name of \"" + old + "\":", old);
			if (name == null || name.trim().length() == 0 || name.trim().equals(old))
				return;
			boolean done = false;
			synchronized (this)
			{
				Forecast f = forecast(old);
				if (f != null && forecast(name.trim()) == null)
				{
					Map<String, Forecast> copy = new LinkedHashMap<String, Forecast>(_forecasts);
					_forecasts.clear();
					for (Map.Entry<String, Forecast> en : copy.entrySet())
						_forecasts.put(en.getValue() == f ? name.trim() : en.getKey(), en.getValue());
					f.name = name.trim();
					f.modified = System.currentTimeMillis();
					if (old.equals(_currentForecast))
						_currentForecast = f.name;
					saveProject();
					done = true;
				}
			}
			if (done)
				fireRename(old, name.trim());
			refresh.run();
		});
		delete.addActionListener(e -> {
			String name = list.getSelectedValue();
			if (name == null || JOptionPane.showConfirmDialog(list, "Delete \"" + name + "\"?", "Delete", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
				return;
			boolean done;
			synchronized (this)
			{
				done = _forecasts.remove(name) != null;
				if (name.equals(_currentForecast))
					_currentForecast = null;
				saveProject();
			}
			if (done)
				fireDelete(name);
			refresh.run();
		});
		return listPanel(list, add, rename, delete);
	}

	private JPanel zoneConfigManagerPanel()
	{
		DefaultListModel<String> model = new DefaultListModel<String>();
		JList<String> list = new JList<String>(model);
		List<ZoneConfig> shown = new ArrayList<ZoneConfig>();
		Runnable refresh = () -> {
			model.clear();
			shown.clear();
			synchronized (this)
			{
				for (ZoneConfig zc : _zoneConfigs)
				{
					shown.add(zc);
					model.addElement(zc.basin + ": " + zc.name);
				}
			}
		};
		refresh.run();
		JButton add = new JButton("Add...");
		JButton rename = new JButton("Rename...");
		JButton delete = new JButton("Delete");
		add.addActionListener(e -> {
			String name = JOptionPane.showInputDialog(list, "Name of the new zone configuration:");
			String[] basins = getBasinModelNames();
			if (name == null || name.trim().length() == 0 || basins.length == 0)
				return;
			Object basin = JOptionPane.showInputDialog(list, "Basin model:", "Add", JOptionPane.QUESTION_MESSAGE, null, basins, basins[0]);
			if (basin == null)
				return;
			synchronized (this)
			{
				// one zone holding every subbasin of the basin model
				List<String> subs = new ArrayList<String>();
				for (Block b : basin(basin.toString()).elements)
					if (elementType(b.type) == HfpBasinElement.SUBBASIN || elementType(b.type) == HfpBasinElement.GRIDDED_SUBBASIN)
						subs.add(b.name);
				Map<String, String[]> zones = new LinkedHashMap<String, String[]>();
				zones.put("Zone 1", subs.toArray(new String[0]));
				if (addZoneConfiguration(name.trim(), "", basin.toString(), zones) == 0)
					saveProject();
			}
			refresh.run();
		});
		rename.addActionListener(e -> {
			int i = list.getSelectedIndex();
			if (i < 0)
				return;
			ZoneConfig zc = shown.get(i);
			String name = JOptionPane.showInputDialog(list, "New name of \"" + zc.name + "\":", zc.name);
			if (name == null || name.trim().length() == 0)
				return;
			List<Forecast> changed = new ArrayList<Forecast>();
			synchronized (this)
			{
				if (_zoneConfigs.contains(zc) && zoneConfig(zc.basin, name.trim()) == null)
				{
					changed = renameZoneConfig(zc, name.trim());
					saveProject();
				}
			}
			for (Forecast f : changed)
				fireUpdate(f);
			refresh.run();
		});
		delete.addActionListener(e -> {
			int i = list.getSelectedIndex();
			if (i < 0 || JOptionPane.showConfirmDialog(list, "Delete \"" + shown.get(i).name + "\"?", "Delete", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
				return;
			synchronized (this)
			{
				_zoneConfigs.remove(shown.get(i));
				saveProject();
			}
			refresh.run();
		});
		return listPanel(list, add, rename, delete);
	}

	private JPanel currentForecastPanel()
	{
		Forecast f = currentForecast();
		JPanel panel = new JPanel(new BorderLayout(5, 5));
		panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		if (f == null)
		{
			panel.add(new JLabel("No current forecast alternative."));
			return panel;
		}
		String[] zcs = getZoneConfigurationNames(f.basin);
		String[] choices = new String[zcs.length + 1];
		choices[0] = "";
		System.arraycopy(zcs, 0, choices, 1, zcs.length);
		JTextField description = new JTextField(f.description);
		JComboBox<String> loss = new JComboBox<String>(choices);
		loss.setSelectedItem(f.lossZc);
		JComboBox<String> baseflow = new JComboBox<String>(choices);
		baseflow.setSelectedItem(f.baseflowZc);
		JPanel grid = new JPanel(new GridLayout(0, 2, 5, 5));
		grid.add(new JLabel("Name:"));
		grid.add(new JLabel(f.name));
		grid.add(new JLabel("Description:"));
		grid.add(description);
		grid.add(new JLabel("Basin model:"));
		grid.add(new JLabel(f.basin));
		grid.add(new JLabel("Meteorologic model:"));
		grid.add(new JLabel(f.met));
		grid.add(new JLabel("Time window:"));
		grid.add(new JLabel(f.start.isDefined() ? f.start + " - " + f.end : "not set"));
		grid.add(new JLabel("Interval (minutes):"));
		grid.add(new JLabel(Integer.toString(f.interval)));
		grid.add(new JLabel("Loss zone configuration:"));
		grid.add(loss);
		grid.add(new JLabel("Baseflow zone configuration:"));
		grid.add(baseflow);
		panel.add(grid, BorderLayout.NORTH);
		JButton apply = new JButton("Apply");
		apply.addActionListener(e -> {
			synchronized (this)
			{
				if (!_forecasts.containsValue(f))
					return;
				f.description = description.getText();
				f.lossZc = String.valueOf(loss.getSelectedItem());
				f.baseflowZc = String.valueOf(baseflow.getSelectedItem());
				forecastChanged(f);
				saveProject();
			}
			fireUpdate(f);
		});
		JPanel row = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		row.add(apply);
		panel.add(row, BorderLayout.SOUTH);
		return panel;
	}

	private JPanel currentZoneConfigPanel()
	{
		StringBuilder sb = new StringBuilder();
		ZoneConfig zc = zoneConfig(_currentZcBasin, _currentZc);
		if (zc == null)
			sb.append("No current zone configuration.");
		else
		{
			sb.append("Basin model: ").append(zc.basin).append('\n').append("Description: ").append(zc.description).append("\n\n");
			for (Map.Entry<String, List<String>> e : zc.zones.entrySet())
				sb.append(e.getKey()).append(": ").append(String.join(", ", e.getValue())).append('\n');
		}
		JTextArea text = new JTextArea(sb.toString());
		text.setEditable(false);
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(new JScrollPane(text));
		return panel;
	}

	// ------------------------------------------------------------------ the listener

	private HfpAlternativeDataContainer container(Forecast f)
	{
		HfpAlternativeDataContainer c = new HfpAlternativeDataContainer();
		c.setName(f.name);
		c.setDescription(f.description);
		c.setBasinModelName(f.basin);
		c.setBaseflowZoneConfigName(f.baseflowZc);
		c.setLossZoneConfigName(f.lossZc);
		c.setTransformZoneConfigName(f.transformZc);
		c.setComputationInterval(f.interval);
		c.setLastModifiedTime(f.modified);
		return c;
	}

	private void fireAdd(Forecast f)
	{
		HfpHmsChangeListener l = _listener;
		if (l != null)
			fire(() -> l.addHfpAlternative(container(f)));
	}

	private void fireUpdate(Forecast f)
	{
		HfpHmsChangeListener l = _listener;
		if (l != null)
			fire(() -> l.updateHfpAlternative(container(f)));
	}

	private void fireRename(String oldName, String newName)
	{
		HfpHmsChangeListener l = _listener;
		if (l != null)
			fire(() -> l.renameHfpAlternative(oldName, newName));
	}

	private void fireDelete(String name)
	{
		HfpHmsChangeListener l = _listener;
		if (l != null)
			fire(() -> l.deleteHfpAlternative(name));
	}

	private static void fire(Runnable call)
	{
		try
		{
			call.run();
		}
		catch (Throwable t)
		{
			System.out.println("CwmsPlugin: change listener failed: " + t);
		}
	}

	// ------------------------------------------------------------------ helpers

	private Forecast forecast(String name)
	{
		if (name == null)
			return null;
		Forecast f = _forecasts.get(name);
		if (f == null)
			for (Forecast g : _forecasts.values())
				if (g.name.equalsIgnoreCase(name))
					return g;
		return f;
	}

	private Forecast currentForecast()
	{
		return forecast(_currentForecast);
	}

	private void forecastChanged(Forecast f)
	{
		f.modified = System.currentTimeMillis();
		f.computeDirty = true;
		_dirty = true;
	}

	private Basin basin(String name)
	{
		if (name == null)
			return null;
		Basin b = _basins.get(name);
		if (b == null)
			for (Basin c : _basins.values())
				if (c.name.equalsIgnoreCase(name))
					return c;
		return b;
	}

	/** The basin model of an element: the current forecast's, the open one, else the first that has it. */
	private Basin basinOf(String elementName)
	{
		List<Basin> candidates = new ArrayList<Basin>();
		Forecast f = currentForecast();
		if (f != null && basin(f.basin) != null)
			candidates.add(basin(f.basin));
		if (basin(_currentBasin) != null)
			candidates.add(basin(_currentBasin));
		candidates.addAll(_basins.values());
		for (Basin b : candidates)
			if (b.element(elementName) != null)
				return b;
		return null;
	}

	private ZoneConfig zoneConfig(String basinModelName, String name)
	{
		if (name == null || name.length() == 0)
			return null;
		for (ZoneConfig zc : _zoneConfigs)
			if (zc.name.equals(name) && (basinModelName == null || basinModelName.length() == 0 || zc.basin.equalsIgnoreCase(basinModelName)))
				return zc;
		return null;
	}

	/** The key of a control, grid, paired data or annual pattern block (the last three by their type too). */
	private static String miscKey(Block b)
	{
		if (b.isType("Grid"))
			return miscKey(b.type, b.get("Grid Type", "") + ":" + b.name);
		if (b.isType("Paired Data"))
			return miscKey(b.type, b.get("Table Type", "") + ":" + b.name);
		if (b.isType("Annual Pattern"))
			return miscKey(b.type, b.get("Pattern Type", "") + ":" + b.name);
		return miscKey(b.type, b.name);
	}

	private static String miscKey(String type, String name)
	{
		return Block.norm(type) + "|" + name.toLowerCase(Locale.ROOT);
	}

	private static int elementType(String type)
	{
		switch (Block.norm(type))
		{
			case "subbasin":
				return HfpBasinElement.SUBBASIN;
			case "griddedsubbasin":
				return HfpBasinElement.GRIDDED_SUBBASIN;
			case "reach":
				return HfpBasinElement.REACH;
			case "junction":
				return HfpBasinElement.JUNCTION;
			case "source":
				return HfpBasinElement.SOURCE;
			case "sink":
				return HfpBasinElement.SINK;
			case "diversion":
				return HfpBasinElement.DIVERSION;
			case "reservoir":
				return HfpBasinElement.RESERVOIR;
			default:
				return HfpBasinElement.UNSPECIFIED;
		}
	}

	private static String first(Block b, String key1, String key2)
	{
		String v = b.get(key1);
		return v != null ? v : b.get(key2);
	}

	static double number(String text, double def)
	{
		if (text == null)
			return def;
		try
		{
			return Double.parseDouble(text.trim());
		}
		catch (NumberFormatException e)
		{
			return def;
		}
	}

	private static boolean valid(double v)
	{
		return !Double.isNaN(v) && !Double.isInfinite(v) && v > UNDEFINED / 2;
	}

	/** Factor from the given depth units to inches (English) or millimetres. */
	private static double depthFactor(String units, boolean english)
	{
		String u = units == null ? "" : units.toLowerCase(Locale.ROOT);
		boolean inches = u.startsWith("in");
		if (u.startsWith("cm"))
			return english ? 1.0 / 2.54 : 10.0;
		if (inches == english)
			return 1.0;
		return english ? 1.0 / 25.4 : 25.4;
	}

	/** 1 for English units (inches, feet, cfs, degrees F), otherwise 2. */
	private static int unitSystemOf(String units)
	{
		String u = " " + units.toUpperCase(Locale.ROOT).replace("-", " ") + " ";
		for (String e : new String[] {" IN ", " INCH", " FT ", " FEET", " CFS ", " DEG F ", " F ", " MI "})
			if (u.contains(e))
				return 1;
		return 2;
	}

	private static String join(double[] values)
	{
		StringBuilder sb = new StringBuilder();
		for (double v : values)
			sb.append(sb.length() == 0 ? "" : " ").append(v);
		return sb.toString();
	}

	private static double[] split(String text)
	{
		String t = text.trim();
		if (t.length() == 0)
			return new double[0];
		String[] parts = t.split("\\s+");
		double[] values = new double[parts.length];
		for (int i = 0; i < parts.length; i++)
			values[i] = number(parts[i], 0.0);
		return values;
	}

	private static void add(double[] to, double[] from)
	{
		for (int i = 0; i < to.length && i < from.length; i++)
			to[i] += from[i];
	}

	private static double sum(double[] values)
	{
		double s = 0.0;
		for (double v : values)
			s += v;
		return s;
	}

	private static String timeText(HecTime t)
	{
		return t != null && t.isDefined() ? Long.toString(t.getMinutes()) : "";
	}

	private static HecTime parseTime(String minutes)
	{
		double m = number(minutes, Double.NaN);
		return Double.isNaN(m) ? new HecTime() : new HecTime((int) m);
	}

	/** A file name from a model name: characters other than letters, digits, '_', '+', '.' become '_'. */
	private static String fileName(String name, String extension)
	{
		StringBuilder sb = new StringBuilder(name + extension);
		for (int i = 0; i < sb.length(); i++)
		{
			char ch = sb.charAt(i);
			if (!(ch >= 'a' && ch <= 'z') && !(ch >= 'A' && ch <= 'Z') && !(ch >= '0' && ch <= '9') && ch != '_' && ch != '+' && ch != '.')
				sb.setCharAt(i, '_');
		}
		return sb.toString();
	}
}
