/* Stand-in for the host-framework class hec.model.Manager: a named, file-backed object of a workspace
 * (alternatives, zone configurations, runs). It is read and written through its own readFile/writeFile
 * in the file its identifier names, and kept in a ManagerProxyList (stubs/). */
package hec.model;

import hec.csinterface.DSSManager;
import hec.csinterface.LocalRmiFileManager;
import hec.csinterface.RmiFileManager;
import hec.csinterface.RmiProgress;
import hec.csinterface.RmiWorkspace;
import hec.io.Identifier;
import hec.server.RemoteWrapper;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.rmi.RemoteException;
import java.util.Observable;

import rma.util.RMAIO;

@SuppressWarnings("deprecation")
public class Manager extends Observable implements Serializable
{
	/** Unit systems as used by the callers: 1 English, 2 SI. */
	private static final int ENGLISH = 1;

	protected String _name;
	protected String _description;
	/** Time (ms) of the last change that was saved; kept in the file with the rest of the fields. */
	protected long _lastModifiedTime;

	protected transient ManagerProxyList _proxyList;
	protected transient RemoteWrapper _Workspace;
	private transient Identifier _identifier;
	private transient int _index;
	private transient boolean _modified;
	private transient boolean _ignoreModifiedEvents;
	private transient boolean _reloadOk = true;
	private transient RemoteWrapper _userInterface;
	private transient DSSManager _dssManager;

	public Manager()
	{
	}

	public Manager(String name)
	{
		_name = name;
	}

	public String getName()
	{
		return _name;
	}

	public void setName(String name)
	{
		if (name != null && name.equals(_name))
			return;
		_name = name;
		setModified(true);
	}

	public String getDescription()
	{
		return _description;
	}

	public void setDescription(String description)
	{
		if (description != null && description.equals(_description))
			return;
		_description = description;
		setModified(true);
	}

	public Identifier getIdentifier()
	{
		return _identifier;
	}

	public void setIdentifier(Identifier id)
	{
		_identifier = id;
	}

	public int getIndex()
	{
		return _index;
	}

	public void setIndex(int index)
	{
		_index = index;
	}

	public boolean isModified()
	{
		return _modified;
	}

	/** While modified events are ignored, only clearing the flag takes effect. */
	public void setModified(boolean modified)
	{
		if (modified && _ignoreModifiedEvents)
			return;
		_modified = modified;
	}

	public void setIgnoreModifiedEvents(boolean ignore)
	{
		_ignoreModifiedEvents = ignore;
	}

	@Override
	public synchronized void setChanged()
	{
		super.setChanged();
	}

	/** Reloading from the file is not wanted while the manager writes it. */
	public void setReloadOk(boolean ok)
	{
		_reloadOk = ok;
	}

	/** A manager is read only when its file exists and cannot be written. */
	public boolean getReadOnly()
	{
		if (_identifier == null || _identifier.getPath() == null)
			return false;
		File f = new File(_identifier.getPath());
		return f.exists() && !f.canWrite();
	}

	public int getUnitSystem()
	{
		return ENGLISH;
	}

	public long getLastModifiedTime()
	{
		return _lastModifiedTime;
	}

	public void setLastModifiedTime()
	{
		setLastModifiedTime(System.currentTimeMillis());
	}

	public void setLastModifiedTime(long time)
	{
		_lastModifiedTime = time;
		ManagerProxy proxy = findOwnProxy(_identifier);
		if (proxy != null)
			proxy.setLastModifiedTime(time);
	}

	/** Stamps this manager, and the proxy of the file id names, with the current time. */
	protected void setManagersModifiedTime(Identifier id)
	{
		_lastModifiedTime = System.currentTimeMillis();
		ManagerProxy proxy = findOwnProxy(id);
		if (proxy != null)
			proxy.setLastModifiedTime(_lastModifiedTime);
	}

	private ManagerProxy findOwnProxy(Identifier id)
	{
		if (_proxyList == null)
			return null;
		ManagerProxy proxy = _proxyList.findProxy(this);
		if (proxy == null && id != null)
			proxy = _proxyList.findProxy(null, id);
		return proxy;
	}

	/**
	 * The base class keeps no content of its own in the file (subclasses write theirs after calling
	 * this); it records the time of a change being saved.
	 */
	public boolean writeFile(Identifier id)
	{
		if (id == null || id.getPath() == null)
			return false;
		if (isModified() || _lastModifiedTime == 0)
			setManagersModifiedTime(id);
		return true;
	}

	/** The base class has no content to read; it succeeds when the file exists. */
	public boolean readFile(Identifier id)
	{
		if (id == null || id.getPath() == null)
			return false;
		return new File(id.getPath()).exists();
	}

	public ManagerProxyList getProxyList()
	{
		return _proxyList;
	}

	public void setProxyList(ManagerProxyList proxyList)
	{
		_proxyList = proxyList;
	}

	/** The wrapper of the workspace this manager belongs to. */
	public RemoteWrapper getWorkspace()
	{
		if (_Workspace == null && _proxyList != null && _proxyList.getWorkspace() != null)
			_Workspace = new RemoteWrapper(_proxyList.getWorkspace());
		return _Workspace;
	}

	public void setWorkspace(RemoteWrapper workspace)
	{
		_Workspace = workspace;
	}

	/**
	 * The directory managers' relative paths start from: the proxy list's base, else the workspace's
	 * path, else two levels above this manager's file (e.g. "/ws/hfp/a.halt" gives "/ws"). A
	 * forecast's copy ("/ws/forecast/F1/hfp/a.halt") has its forecast's folder ("/ws/forecast/F1"),
	 * whichever list it was opened from.
	 */
	public String getWorkspacePath()
	{
		if (_proxyList != null)
		{
			String base = _proxyList.getWorkspacePath();
			if (base != null)
			{
				String path = _identifier == null || _identifier.getPath() == null ? "" : _identifier.getPath().replace('\\', '/');
				String forecasts = base + "/forecast/";
				int end = path.startsWith(forecasts) ? path.indexOf('/', forecasts.length()) : -1;
				return end > 0 ? path.substring(0, end) : base;
			}
		}
		if (_Workspace != null && _Workspace.getRemote() instanceof RmiWorkspace)
		{
			try
			{
				return ((RmiWorkspace) _Workspace.getRemote()).getWorkspacePath();
			}
			catch (RemoteException e)
			{
				System.out.println("Manager.getWorkspacePath: " + e);
			}
		}
		if (_identifier != null && _identifier.getPath() != null)
		{
			File dir = new File(_identifier.getPath()).getAbsoluteFile().getParentFile();
			if (dir != null && dir.getParentFile() != null)
				return dir.getParentFile().getPath().replace('\\', '/');
		}
		return null;
	}

	/** A relative path is taken from the workspace directory. */
	public String makeAbsolutePath(String path)
	{
		if (path == null || isAbsolute(path))
			return path;
		String base = getWorkspacePath();
		return base == null ? path : base + "/" + path;
	}

	static boolean isAbsolute(String path)
	{
		return path.startsWith("/") || path.startsWith("\\") || new File(path).isAbsolute();
	}

	public RmiFileManager getFileManager()
	{
		RmiWorkspace wksp = _proxyList != null ? _proxyList.getWorkspace() : null;
		if (wksp == null && _Workspace != null && _Workspace.getRemote() instanceof RmiWorkspace)
			wksp = (RmiWorkspace) _Workspace.getRemote();
		if (wksp != null)
		{
			try
			{
				RmiFileManager fm = wksp.getFileManager();
				if (fm != null)
					return fm;
			}
			catch (RemoteException e)
			{
				System.out.println("Manager.getFileManager: " + e);
			}
		}
		return new LocalRmiFileManager();
	}

	public DSSManager getDSSFileManager()
	{
		if (_dssManager == null)
			_dssManager = new DSSManager();
		return _dssManager;
	}

	/** Messages go to the compute's progress listener when one is set, else to the console. */
	public void setUserInterface(RemoteWrapper ui)
	{
		_userInterface = ui;
	}

	public void printMessage(String msg)
	{
		send(msg, false);
	}

	public void printErrorMessage(String msg)
	{
		send("ERROR: " + msg, false);
	}

	public void printWarningMessage(String msg)
	{
		send("WARNING: " + msg, false);
	}

	public void printLogMessage(String msg)
	{
		send(msg, true);
	}

	public void printStatus(String msg)
	{
		send(msg, false);
	}

	private void send(String msg, boolean log)
	{
		Object ui = _userInterface != null ? _userInterface.getRemote() : null;
		if (ui instanceof RmiProgress)
		{
			try
			{
				if (log)
					((RmiProgress) ui).printLogMessage(msg);
				else
					((RmiProgress) ui).printMessage(msg);
				return;
			}
			catch (RemoteException e)
			{
				System.out.println("Manager: progress listener failed: " + e);
			}
		}
		System.out.println(msg);
	}

	/** Saves this manager in its list (or, without one, to its own file). */
	public boolean saveManager()
	{
		if (_proxyList != null)
			return _proxyList.saveManager(null, this);
		return _identifier != null && writeFile(_identifier);
	}

	/**
	 * Copies this manager (as last saved) into the given directory of the container's list of the
	 * same model. A non-empty prefix names the copy "prefix:name".
	 */
	public Manager saveManagerAs(String directory, String filePrefix, ManagerProxyListContainer container)
	{
		if (container == null && _proxyList != null)
			container = _proxyList.getContainer();
		if (container == null)
			return null;
		String model = _proxyList != null ? _proxyList.getModel() : null;
		if (model == null && directory != null)
			model = RMAIO.getFileFromPath(directory);
		ManagerProxyList list = container.getManagerProxyList(model);
		if (list == null)
			return null;
		Manager copy = list.newManager(getClass().getName());
		if (copy == null)
			return null;
		Identifier destId = getSaveAsId(directory, filePrefix, copy.getIndex());
		if (destId == null)
			return null;
		String newName = destId.getName();
		copy.setIdentifier(destId);
		if (_identifier != null && _identifier.getPath() != null && new File(_identifier.getPath()).exists())
			copy.readFile(_identifier);
		copy.setIdentifier(destId);
		copy.setName(newName);
		copy.setDescription(getDescription());
		copy.setModified(true);
		if (!list.saveManagerAs(null, copy, destId))
			return null;
		return copy;
	}

	/**
	 * The identifier of a copy: in directory (default: this manager's directory), named
	 * "prefix:name" when a prefix is given, with a file name made from that name.
	 */
	protected Identifier getSaveAsId(String directory, String filePrefix, int index)
	{
		String path = _identifier != null ? _identifier.getPath() : null;
		if (directory == null)
		{
			if (path == null)
				return null;
			directory = RMAIO.getDirectoryFromPath(path);
		}
		String name = getName();
		if (name == null && _identifier != null)
			name = _identifier.getName();
		String fileName = path != null ? RMAIO.getFileFromPath(path) : RMAIO.userNameToFileName(String.valueOf(name));
		if (filePrefix != null && filePrefix.length() > 0)
		{
			name = filePrefix + ":" + name;
			String ext = "";
			int dot = fileName.lastIndexOf('.');
			if (dot > 0)
				ext = fileName.substring(dot);
			fileName = RMAIO.userNameToFileName(name) + ext;
		}
		Identifier id = new Identifier(directory + "/" + fileName);
		id.setName(name);
		id.setDescription(getDescription());
		id.setClassName(getClass().getName());
		return id;
	}

	/** Takes over the data of another manager of the same kind (as last saved), keeping this one's name and file. */
	public boolean refreshData(Manager from)
	{
		if (from == null || from.getIdentifier() == null)
			return false;
		Identifier id = _identifier;
		String name = _name;
		String description = _description;
		int index = _index;
		boolean success = readFile(from.getIdentifier());
		_identifier = id;
		_name = name;
		_description = description;
		_index = index;
		if (success)
			setModified(true);
		return success;
	}

	/** Reflective access to this manager's fields, for the ASCII (de)serializers. */
	public Object getFieldObject(Field fld)
	{
		try
		{
			return fld.get(this);
		}
		catch (IllegalAccessException e)
		{
			return null;
		}
	}

	public boolean setFieldObject(Field fld, Object obj)
	{
		try
		{
			fld.set(this, obj);
			return true;
		}
		catch (IllegalAccessException | IllegalArgumentException e)
		{
			return false;
		}
	}

	/** Called by the list before this manager is deleted. */
	public void deleting()
	{
	}
}
