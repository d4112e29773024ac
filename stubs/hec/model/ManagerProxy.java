/* Stand-in for the host-framework class hec.model.ManagerProxy: a manager's class, identifier (file,
 * name, description) and modified time, kept in a workspace's list; it loads the manager on demand by
 * instantiating its class and calling readFile (stubs/). */
package hec.model;

import hec.csinterface.RmiWorkspace;
import hec.io.Identifier;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.rmi.RemoteException;

public class ManagerProxy implements Serializable
{
	private String _className;
	private Identifier _id;
	private long _lastModifiedTime;
	/** Unique within the proxy's list; given by the list. */
	private int _index;
	private transient Manager _manager;
	private transient ManagerProxyList _list;
	private transient RmiWorkspace _workspace;

	public ManagerProxy(String className, Identifier id)
	{
		_className = className;
		_id = id;
		if (id != null && id.getClassName() == null)
			id.setClassName(className);
	}

	public String getClassName()
	{
		return _className;
	}

	public Identifier getId()
	{
		return _id;
	}

	void setId(Identifier id)
	{
		_id = id;
	}

	public void setLastModifiedTime(long time)
	{
		_lastModifiedTime = time;
	}

	public int getIndex()
	{
		return _index;
	}

	void setIndex(int index)
	{
		_index = index;
	}

	public void setWorkspace(RmiWorkspace workspace)
	{
		_workspace = workspace;
	}

	void setList(ManagerProxyList list)
	{
		_list = list;
	}

	/** The loaded manager, or null when it is not loaded. */
	Manager getLoadedManager()
	{
		return _manager;
	}

	void setManager(Manager manager)
	{
		_manager = manager;
	}

	void unload()
	{
		_manager = null;
	}

	/**
	 * Returns the loaded manager, loading it first if needed: the class (className, else this
	 * proxy's) is instantiated and reads the file (id, else this proxy's). Null when it can't be
	 * made or read.
	 */
	public Manager loadManager(String className, Identifier id)
	{
		if (_manager != null)
			return _manager;
		String cls = className != null ? className : _className;
		Identifier fileId = id != null ? id : _id;
		if (cls == null || fileId == null || fileId.getPath() == null)
			return null;
		Manager mgr;
		try
		{
			mgr = (Manager) Class.forName(cls).getDeclaredConstructor().newInstance();
		}
		catch (Exception | LinkageError e)
		{
			System.out.println("ManagerProxy.loadManager: cannot create " + cls + ": " + e);
			return null;
		}
		mgr.setIgnoreModifiedEvents(true);
		mgr.setIdentifier(fileId);
		mgr.setProxyList(_list);
		if (!mgr.readFile(fileId))
		{
			System.out.println("ManagerProxy.loadManager: failed to read " + fileId.getPath());
			return null;
		}
		mgr.setIdentifier(fileId);
		mgr.setProxyList(_list);
		mgr.setIndex(_index);
		if (mgr.getName() == null || mgr.getName().length() == 0)
			mgr.setName(fileId.getName());
		if (mgr.getDescription() == null && fileId.getDescription() != null)
			mgr.setDescription(fileId.getDescription());
		if (mgr.getLastModifiedTime() == 0)
			mgr._lastModifiedTime = _lastModifiedTime > 0 ? _lastModifiedTime : new File(fileId.getPath()).lastModified();
		mgr.setIgnoreModifiedEvents(false);
		mgr.setModified(false);
		_manager = mgr;
		return mgr;
	}

	/** Writes this proxy's block of a workspace configuration file. */
	public void write(BufferedWriter out) throws IOException
	{
		out.write("ManagerProxyBegin");
		out.newLine();
		writeLine(out, "Class", _className);
		if (_id != null)
		{
			writeLine(out, "Name", _id.getName());
			writeLine(out, "Description", _id.getDescription());
			writeLine(out, "Path", relativePath(_id.getPath()));
		}
		writeLine(out, "ModifiedTime", Long.toString(_lastModifiedTime));
		out.write("ManagerProxyEnd");
		out.newLine();
	}

	private static void writeLine(BufferedWriter out, String key, String value) throws IOException
	{
		if (value == null)
			return;
		out.write(key + "=" + value.replace('\n', ' '));
		out.newLine();
	}

	/** A path under the workspace directory is written relative to it. */
	private String relativePath(String path)
	{
		String base = null;
		if (_list != null)
			base = _list.getWorkspacePath();
		if (base == null && _workspace != null)
		{
			try
			{
				base = _workspace.getWorkspacePath();
			}
			catch (RemoteException e)
			{
				base = null;
			}
		}
		if (path == null || base == null)
			return path;
		String p = path.replace('\\', '/');
		String b = base.replace('\\', '/');
		if (!b.endsWith("/"))
			b += "/";
		return p.startsWith(b) ? p.substring(b.length()) : path;
	}

	public String toString()
	{
		return _className + ":" + (_id != null ? _id.getPath() : null);
	}
}
