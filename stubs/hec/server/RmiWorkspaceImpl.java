/* Stand-in for the host-framework class hec.server.RmiWorkspaceImpl: a server-side workspace with its
 * configuration file, its manager list and its child workspaces. Child workspace classes are mapped by
 * type ("hfp", "mfp") with addChildWorkspaceMapping; a top-level workspace creates a mapped child on
 * first request, with the configuration file "<workspace dir>/<type>/<type>.<ext>". It is exported over
 * RMI only when rebindServer binds it (stubs/). */
package hec.server;

import hec.csinterface.DSSManager;
import hec.csinterface.LocalRmiFileManager;
import hec.csinterface.RmiFileManager;
import hec.csinterface.RmiProgress;
import hec.csinterface.RmiWorkspace;
import hec.data.Units;
import hec.io.HecFile;
import hec.io.Identifier;
import hec.map.GlyphDataRecord;
import hec.map.MapIdentifier;
import hec.map.WorldRect;
import hec.model.ManagerProxy;
import hec.model.ManagerProxyList;
import hec.model.ManagerProxyListContainer;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.nio.file.FileSystems;
import java.nio.file.PathMatcher;
import java.nio.file.Paths;
import java.rmi.Naming;
import java.rmi.NoSuchObjectException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.RemoteObject;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;

import rma.util.RMAIO;

public class RmiWorkspaceImpl implements RmiWorkspace, ManagerProxyListContainer
{
	/** Child workspace type to class name. */
	private static final Map<String, String> _childMappings = new LinkedHashMap<String, String>();

	protected String _typeOfWorkspace = "";
	protected Identifier identifier;
	/** The first user of the workspace. */
	protected String _lockedBy;
	protected ManagerProxyList _managerProxys;
	protected RmiWorkspaceImpl _parentWorkspace;
	protected RemoteWrapper _fileManager;
	private transient RemoteWrapper _dssFileManager;
	protected WorldRect _extents = new WorldRect();
	protected Vector _mapIdentifiers = new Vector();

	private final int _port;
	private String _name;
	private String _description;
	private String _workspaceExt = "conf";
	/** The name the workspace was opened under; rebindServer binds it under this name. */
	private String _bindName;
	private boolean _loaded;
	private boolean _local = true;
	private boolean _modified;
	private String _error = "";
	private final List<String> _users = new ArrayList<String>();
	private final Map<String, RmiWorkspace> _children = new LinkedHashMap<String, RmiWorkspace>();

	public RmiWorkspaceImpl(int port) throws RemoteException
	{
		_port = port;
		_managerProxys = new ManagerProxyList(this, null, this, null);
	}

	// ---- child workspace mappings

	public static void addChildWorkspaceMapping(String type, String className)
	{
		synchronized (_childMappings)
		{
			_childMappings.put(type.toLowerCase(), className);
		}
	}

	static String getChildWorkspaceClassName(String type)
	{
		synchronized (_childMappings)
		{
			return type == null ? null : _childMappings.get(type.toLowerCase());
		}
	}

	/** A workspace of the class, made with its (int), (Integer) or no-argument constructor; null on failure. */
	static RmiWorkspaceImpl newWorkspace(String className, int port)
	{
		try
		{
			Class<?> cls = Class.forName(className);
			for (Class<?> argType : new Class<?>[] { int.class, Integer.class })
			{
				try
				{
					Constructor<?> c = cls.getConstructor(argType);
					return (RmiWorkspaceImpl) c.newInstance(Integer.valueOf(port));
				}
				catch (NoSuchMethodException e)
				{
					// try the next form
				}
			}
			return (RmiWorkspaceImpl) cls.getConstructor().newInstance();
		}
		catch (Exception | LinkageError e)
		{
			System.out.println("RmiWorkspaceImpl: cannot create workspace " + className + ": " + e);
			return null;
		}
	}

	// ---- identity

	public void setIdentifier(String user, Identifier id)
	{
		identifier = id;
		if (id != null)
		{
			_bindName = id.getName();
			if (_name == null)
				_name = id.getName();
			if (_description == null)
				_description = id.getDescription();
		}
	}

	public Identifier getIdentifier()
	{
		return identifier;
	}

	public String getName()
	{
		return _name;
	}

	public void setName(String name)
	{
		_name = name;
	}

	public String getTitleName()
	{
		return _name != null ? _name : (identifier != null ? identifier.getName() : null);
	}

	public String getDescription()
	{
		return _description == null ? "" : _description;
	}

	public void setDescription(String user, String description)
	{
		_description = description;
	}

	public String getWorkspaceType()
	{
		return _typeOfWorkspace;
	}

	public void setWorkspaceExt(String ext)
	{
		_workspaceExt = ext;
	}

	public String getParentTitleName()
	{
		return _parentWorkspace != null ? _parentWorkspace.getTitleName() : getTitleName();
	}

	/**
	 * The watershed directory: the parent's for a child workspace, else the directory of the
	 * configuration file (its parent when that directory is named after this workspace's type).
	 */
	public String getWorkspacePath()
	{
		if (_parentWorkspace != null)
			return _parentWorkspace.getWorkspacePath();
		if (identifier == null || identifier.getPath() == null)
			return null;
		File dir = new File(identifier.getPath()).getAbsoluteFile().getParentFile();
		if (dir == null)
			return null;
		if (_typeOfWorkspace != null && _typeOfWorkspace.length() > 0 && dir.getName().equalsIgnoreCase(_typeOfWorkspace)
				&& dir.getParentFile() != null)
			dir = dir.getParentFile();
		return dir.getPath().replace('\\', '/');
	}

	/** A relative path is taken from the workspace directory. */
	public String makeAbsolutePath(String path)
	{
		if (path == null || path.length() == 0 || RMAIO.isFullPath(path) || new File(path).isAbsolute())
			return path;
		String base = getWorkspacePath();
		return base == null ? path : base + "/" + path;
	}

	public int getUnitSystem()
	{
		if (_parentWorkspace != null)
			return _parentWorkspace.getUnitSystem();
		return Units.ENGLISH_ID;
	}

	public TimeZone getTimeZone()
	{
		if (_parentWorkspace != null)
			return _parentWorkspace.getTimeZone();
		return TimeZone.getDefault();
	}

	/** A system property, else an environment variable, of the server. */
	public String getProperty(String name)
	{
		return RmiAppImpl.lookupProperty(name);
	}

	// ---- state and users

	public void setLocal(boolean local)
	{
		_local = local;
	}

	public boolean loaded()
	{
		return _loaded;
	}

	public void setLoaded(boolean loaded)
	{
		_loaded = loaded;
	}

	public void setModified(boolean modified)
	{
		_modified = modified;
	}

	public synchronized boolean addUser(String user)
	{
		if (user == null)
		{
			_error = "No user given";
			return false;
		}
		if (!_users.contains(user))
			_users.add(user);
		if (_lockedBy == null)
			_lockedBy = user;
		return true;
	}

	/** True for a user of this workspace (of the parent, for a child workspace). */
	public synchronized boolean checkUser(String user)
	{
		boolean ok = user != null && (_users.contains(user)
				|| (_parentWorkspace != null && _parentWorkspace.checkUser(user)));
		if (!ok)
			_error = "User " + user + " has not opened workspace " + getTitleName();
		return ok;
	}

	public String getError()
	{
		return _error;
	}

	// ---- child workspaces and managers

	/** This workspace for its own type, else a child (created if mapped), else the parent's answer. */
	public RmiWorkspace getChildWorkspace(String type)
	{
		if (type == null)
			return null;
		if (type.equalsIgnoreCase(_typeOfWorkspace))
			return this;
		String key = type.toLowerCase();
		synchronized (_children)
		{
			RmiWorkspace child = _children.get(key);
			if (child != null)
				return child;
		}
		if (_parentWorkspace != null)
			return _parentWorkspace.getChildWorkspace(type);
		String className = getChildWorkspaceClassName(key);
		if (className == null)
			return null;
		synchronized (_children)
		{
			RmiWorkspace child = _children.get(key);
			if (child == null)
			{
				child = createChildWorkspace(key, className);
				if (child != null)
					_children.put(key, child);
			}
			return child;
		}
	}

	private RmiWorkspaceImpl createChildWorkspace(String type, String className)
	{
		RmiWorkspaceImpl child = newWorkspace(className, _port);
		if (child == null)
			return null;
		child._parentWorkspace = this;
		for (String user : _users)
			child.addUser(user);
		String dir = getWorkspacePath() + "/" + type;
		new File(dir).mkdirs();
		String ext = child._workspaceExt == null ? "conf" : child._workspaceExt;
		Identifier id = new Identifier(dir + "/" + type + (ext.startsWith(".") ? ext : "." + ext));
		id.setName(getTitleName());
		id.setDescription(getDescription());
		child.setIdentifier(_lockedBy, id);
		child.setLocal(_local);
		child.load();
		return child;
	}

	public ManagerProxyList getManagers()
	{
		return _managerProxys;
	}

	/** This workspace's list for its own model (or no model given), else that model's workspace's list. */
	public ManagerProxyList getManagerProxyList(String model)
	{
		if (model == null || model.equalsIgnoreCase(_typeOfWorkspace))
			return _managerProxys;
		try
		{
			RmiWorkspace wksp = getChildWorkspace(model);
			return wksp == null ? null : wksp.getManagers();
		}
		catch (RemoteException e)
		{
			System.out.println("RmiWorkspaceImpl.getManagerProxyList: " + e);
			return null;
		}
	}

	public void unloadManager(String model, Identifier id)
	{
		ManagerProxyList list = getManagerProxyList(model);
		if (list != null)
			list.unloadManager(id);
	}

	/** Removes the manager and deletes its file; true when it is gone afterwards. */
	public boolean removeManager(String user, Identifier id) throws RemoteException
	{
		if (id == null)
			return false;
		boolean removed = _managerProxys.deleteManager(id);
		if (!removed)
		{
			// no entry for it: gone when its file is gone
			File f = id.getPath() == null ? null : new File(makeAbsolutePath(id.getPath()));
			removed = f == null || !f.exists() || (f.isFile() && f.delete());
		}
		if (removed)
			setModified(true);
		return removed;
	}

	public RmiWorkspace getRemoteReference()
	{
		return this;
	}

	// ---- files

	public RmiFileManager getFileManager()
	{
		if (_fileManager == null || _fileManager.getRemote() == null)
			setFileManager();
		return (RmiFileManager) _fileManager.getRemote();
	}

	public void setFileManager()
	{
		_fileManager = new RemoteWrapper(new LocalRmiFileManager());
	}

	/** The data-file manager of this workspace, wrapped. */
	public RemoteWrapper getDSSFileManager() throws RemoteException
	{
		if (_dssFileManager == null)
			_dssFileManager = new RemoteWrapper(new DSSManager());
		return _dssFileManager;
	}

	public boolean deleteFile(String user, Identifier id)
	{
		File f = id == null || id.getPath() == null ? null : new File(makeAbsolutePath(id.getPath()));
		return f != null && f.isFile() && f.delete();
	}

	public boolean copyFile(String user, Identifier from, Identifier to) throws RemoteException
	{
		return getFileManager().copyFile(from, to);
	}

	/** The names of the files in the directory that match the pattern ("*.hms"), sorted; null if no directory. */
	public String[] list(String directory, String pattern)
	{
		String[] names = directory == null ? null : new File(directory).list();
		if (names == null)
			return null;
		List<String> found = new ArrayList<String>();
		PathMatcher matcher = pattern == null || pattern.equals("*") || pattern.equals("*.*") ? null
				: FileSystems.getDefault().getPathMatcher("glob:" + pattern);
		for (String name : names)
		{
			if (matcher == null || matcher.matches(Paths.get(name)))
				found.add(name);
		}
		String[] result = found.toArray(new String[found.size()]);
		Arrays.sort(result);
		return result;
	}

	// ---- configuration file

	/** Reads the configuration if the file exists (the workspace counts as loaded either way). */
	public boolean load()
	{
		if (identifier == null)
			return false;
		HecFile file = identifier.getFile();
		if (file == null)
			return false;
		readConfiguration(file);
		setLoaded(true);
		return true;
	}

	protected void readConfiguration(HecFile file)
	{
		if (file == null || !file.canRead())
			return;
		BufferedReader in = file.getBufferedReader();
		if (in == null)
			return;
		try
		{
			String line;
			while ((line = in.readLine()) != null)
			{
				line = line.trim();
				if (line.indexOf("ManagerProxyBegin") > -1)
				{
					readManagerProxy(in);
					continue;
				}
				String key = RMAIO.getType(line, "=");
				String value = RMAIO.getParam(line, "=");
				if (key.equals("WorkspaceName"))
				{
					setName(value);
					identifier.setName(value);
				}
				else if (key.equals("WorkspaceDescription"))
				{
					setDescription(_lockedBy, value);
					identifier.setDescription(value);
				}
			}
			in.close();
		}
		catch (IOException e)
		{
			System.out.println("RmiWorkspaceImpl: error reading " + file + ": " + e);
		}
	}

	protected void writeConfiguration(HecFile file) throws RemoteException
	{
		if (file == null)
			return;
		File dir = file.getAbsoluteFile().getParentFile();
		if (dir != null)
			dir.mkdirs();
		BufferedWriter out = file.getBufferedWriter();
		if (out == null)
		{
			System.out.println("RmiWorkspaceImpl: cannot write " + file);
			return;
		}
		try
		{
			lineWrite(out, "WorkspaceName=" + (getTitleName() == null ? "" : getTitleName()));
			lineWrite(out, "WorkspaceDescription=" + getDescription());
			for (int i = 0; i < _managerProxys.size(); i++)
			{
				ManagerProxy proxy = _managerProxys.elementAt(i);
				if (proxy != null)
					proxy.write(out);
			}
			out.close();
		}
		catch (IOException e)
		{
			System.out.println("RmiWorkspaceImpl: error writing " + file + ": " + e);
		}
	}

	/**
	 * Reads a manager proxy block (after its "ManagerProxyBegin" line, to "ManagerProxyEnd") and adds
	 * the proxy to the manager list.
	 */
	protected ManagerProxy readManagerProxy(BufferedReader in) throws IOException
	{
		String cls = null;
		String name = null;
		String description = null;
		String path = null;
		long modTime = 0;
		String line;
		while ((line = in.readLine()) != null)
		{
			line = line.trim();
			if (line.indexOf("ManagerProxyEnd") > -1)
				break;
			String key = RMAIO.getType(line, "=");
			String value = RMAIO.getParam(line, "=");
			if (key.equals("Class"))
				cls = value;
			else if (key.equals("Name"))
				name = value;
			else if (key.equals("Description"))
				description = value;
			else if (key.equals("Path"))
				path = value;
			else if (key.equals("ModifiedTime"))
				modTime = RMAIO.parseLong(value);
		}
		if (cls == null || path == null)
			return null;
		ManagerProxy proxy = readManagerProxy(cls, makeAbsolutePath(path), modTime);
		if (proxy == null || proxy.getId() == null)
			return null;
		Identifier id = proxy.getId();
		if (name != null)
			id.setName(name);
		else if (id.getName() == null)
			id.setName(RMAIO.getFileNameNoExtension(id.getPath()));
		if (description != null)
			id.setDescription(description);
		if (_managerProxys.getManager(id) == null)
			_managerProxys.add(proxy);
		return proxy;
	}

	/** A proxy for the manager file, or null when the file can't be opened. */
	protected ManagerProxy readManagerProxy(String className, String path, long modTime)
	{
		Identifier fileId = null;
		try
		{
			fileId = getFileManager().openFile(_lockedBy, new Identifier(path));
		}
		catch (RemoteException e)
		{
			System.out.println("RmiWorkspaceImpl: error opening " + path + ": " + e);
		}
		if (fileId == null)
		{
			System.out.println("RmiWorkspaceImpl: manager file not found: " + path);
			return null;
		}
		ManagerProxy proxy = new ManagerProxy(className, fileId);
		proxy.setWorkspace(getRemoteReference());
		proxy.setLastModifiedTime(modTime);
		return proxy;
	}

	/** Reads a map block (after its "MapBegin" line, to "MapEnd") into the map list. */
	protected void readMap(BufferedReader in) throws IOException
	{
		String name = null;
		String description = null;
		String path = null;
		String cls = null;
		boolean shown = false;
		final Map<String, String> glyph = new LinkedHashMap<String, String>();
		boolean hasGlyph = false;
		String line;
		while ((line = in.readLine()) != null)
		{
			line = line.trim();
			if (line.equals("MapEnd"))
				break;
			if (line.equals("GlyphDataRecordBegin"))
			{
				hasGlyph = true;
				while ((line = in.readLine()) != null && !line.trim().equals("GlyphDataRecordEnd"))
				{
					if (line.indexOf('=') > 0)
						glyph.put(RMAIO.getType(line, "="), RMAIO.getParam(line, "="));
				}
				continue;
			}
			String key = RMAIO.getType(line, "=");
			String value = RMAIO.getParam(line, "=");
			if (key.equals("Name"))
				name = value;
			else if (key.equals("Description"))
				description = value;
			else if (key.equals("Path"))
				path = makeAbsolutePath(value);
			else if (key.equals("Shown"))
				shown = Boolean.parseBoolean(value);
			else if (key.equals("Class"))
				cls = value;
		}
		MapIdentifier mapId = new MapIdentifier(name, description, path == null ? null : new File(path), shown, cls);
		if (hasGlyph)
		{
			mapId.setGlyphDataRecord(new GlyphDataRecord()
			{
				{
					_values.putAll(glyph);
				}
			});
		}
		_mapIdentifiers.add(mapId);
	}

	protected void lineWrite(BufferedWriter out, String line)
	{
		try
		{
			out.write(line);
			out.newLine();
		}
		catch (IOException e)
		{
			System.out.println("RmiWorkspaceImpl: write error: " + e);
		}
	}

	/** Writes key and path, the path relative to the workspace directory when it lies below it. */
	protected void writePath(BufferedWriter out, String path, String key)
	{
		lineWrite(out, key + RMAIO.getRelativePath(getWorkspacePath(), path).replace('\\', '/'));
	}

	/** Writes the configuration (when the user has the workspace open), then saves the child workspaces. */
	public void saveWorkspace(String user) throws RemoteException
	{
		if (!checkUser(user))
		{
			System.out.println("RmiWorkspaceImpl.saveWorkspace: " + _error);
			return;
		}
		if (identifier != null)
			writeConfiguration(identifier.getFile());
		setModified(false);
		for (RmiWorkspace child : children())
			child.saveWorkspace(user);
	}

	private List<RmiWorkspace> children()
	{
		synchronized (_children)
		{
			return new ArrayList<RmiWorkspace>(_children.values());
		}
	}

	// ---- messages to the user of a compute

	protected void printMessage(RemoteWrapper ui, String msg)
	{
		System.out.println(msg);
		send(ui, msg);
	}

	protected void printErrorMessage(RemoteWrapper ui, String msg)
	{
		System.err.println(msg);
		send(ui, msg);
	}

	private static void send(RemoteWrapper ui, String msg)
	{
		if (ui == null || !(ui.getRemote() instanceof RmiProgress))
			return;
		try
		{
			((RmiProgress) ui.getRemote()).printMessage(msg);
		}
		catch (RemoteException e)
		{
			System.out.println("RmiWorkspaceImpl: cannot send message: " + e);
		}
	}

	// ---- RMI

	/** Exports this workspace (once) and binds it at url + its name (blanks as '_'). */
	public void rebindServer(String url)
	{
		String name = _bindName != null ? _bindName : getTitleName();
		try
		{
			Remote stub;
			try
			{
				stub = RemoteObject.toStub(this);
			}
			catch (NoSuchObjectException notExported)
			{
				stub = UnicastRemoteObject.exportObject(this, _port);
			}
			Naming.rebind((url + name).replace(' ', '_'), stub);
		}
		catch (Exception e)
		{
			System.out.println("RmiWorkspaceImpl: cannot bind " + name + " at " + url + ": " + e);
		}
	}
}
