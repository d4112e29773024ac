/* Stand-in for the host-framework class hec.model.ManagerProxyList: the proxies of one model's managers
 * ("hfp", "mfp") in a workspace or forecast. It opens, creates, saves, unloads and deletes managers;
 * relative manager paths ("hfp/zones.cfg") are taken from its base directory (stubs/). */
package hec.model;

import hec.csinterface.RmiWorkspace;
import hec.io.Identifier;
import hec.server.RmiWorkspaceImpl;

import java.io.File;
import java.rmi.RemoteException;
import java.util.Vector;

public class ManagerProxyList extends Vector<ManagerProxy>
{
	private transient ManagerProxyListContainer _container;
	private String _model;
	private transient RmiWorkspace _workspace;
	private String _basePath;

	/**
	 * @param basePath directory relative paths are taken from; null means the workspace's path.
	 */
	public ManagerProxyList(ManagerProxyListContainer container, String model, RmiWorkspace workspace, String basePath)
	{
		_container = container;
		_model = model;
		_workspace = workspace;
		_basePath = basePath;
	}

	public ManagerProxyListContainer getContainer()
	{
		return _container;
	}

	/** The model given, else the type of the workspace the list belongs to. */
	public String getModel()
	{
		if (_model == null && _workspace instanceof RmiWorkspaceImpl)
		{
			String type = ((RmiWorkspaceImpl) _workspace).getWorkspaceType();
			if (type != null && type.length() > 0)
				return type;
		}
		return _model;
	}

	public RmiWorkspace getWorkspace()
	{
		return _workspace;
	}

	public String getWorkspacePath()
	{
		if (_basePath != null)
			return _basePath;
		if (_workspace != null)
		{
			try
			{
				return _workspace.getWorkspacePath();
			}
			catch (RemoteException e)
			{
				System.out.println("ManagerProxyList.getWorkspacePath: " + e);
			}
		}
		return null;
	}

	@Override
	public synchronized boolean add(ManagerProxy proxy)
	{
		adopt(proxy);
		return super.add(proxy);
	}

	@Override
	public synchronized void addElement(ManagerProxy proxy)
	{
		adopt(proxy);
		super.addElement(proxy);
	}

	/** A proxy added to the list refers back to it and gets an index unique in it. */
	private void adopt(ManagerProxy proxy)
	{
		if (proxy == null)
			return;
		proxy.setList(this);
		if (proxy.getIndex() <= 0 || indexUsed(proxy.getIndex(), proxy))
			proxy.setIndex(nextIndex());
	}

	private boolean indexUsed(int index, ManagerProxy except)
	{
		for (ManagerProxy p : this)
		{
			if (p != null && p != except && p.getIndex() == index)
				return true;
		}
		return false;
	}

	private synchronized int nextIndex()
	{
		int max = 0;
		for (ManagerProxy proxy : this)
		{
			if (proxy != null)
				max = Math.max(max, proxy.getIndex());
		}
		return max + 1;
	}

	// ---- lookup

	private String resolve(String path)
	{
		if (path == null)
			return null;
		String p = path;
		if (!Manager.isAbsolute(p))
		{
			String base = getWorkspacePath();
			if (base != null)
				p = base + "/" + p;
		}
		p = new File(p).getAbsoluteFile().toPath().normalize().toString();
		return p.replace('\\', '/');
	}

	/** Makes the identifier's path absolute (from the base directory). */
	private void makeAbsolute(Identifier id)
	{
		if (id != null && id.getPath() != null && !Manager.isAbsolute(id.getPath()))
			id.setPath(resolve(id.getPath()));
	}

	/** The proxy holding this (loaded) manager, or null. */
	synchronized ManagerProxy findProxy(Manager mgr)
	{
		for (ManagerProxy proxy : this)
		{
			if (proxy != null && proxy.getLoadedManager() == mgr)
			{
				proxy.setList(this);
				return proxy;
			}
		}
		return null;
	}

	/**
	 * The proxy of className (any class if null) for id: the same identifier object, else the same
	 * file, else (for an identifier without a path) the same name.
	 */
	synchronized ManagerProxy findProxy(String className, Identifier id)
	{
		if (id == null)
			return null;
		String path = resolve(id.getPath());
		ManagerProxy byName = null;
		for (ManagerProxy proxy : this)
		{
			if (proxy == null || (className != null && !className.equals(proxy.getClassName())))
				continue;
			Identifier pid = proxy.getId();
			if (pid == id)
			{
				proxy.setList(this);
				return proxy;
			}
			if (pid == null)
				continue;
			if (path != null && path.equals(resolve(pid.getPath())))
			{
				proxy.setList(this);
				return proxy;
			}
			if (byName == null && path == null && id.getName() != null && id.getName().equals(pid.getName()))
				byName = proxy;
		}
		if (byName != null)
			byName.setList(this);
		return byName;
	}

	public ManagerProxy getManagerProxy(String className, Identifier id) throws RemoteException
	{
		return findProxy(className, id);
	}

	public ManagerProxy getManager(Identifier id)
	{
		return findProxy(null, id);
	}

	/** The identifiers of the managers of a class, in list order. */
	public synchronized Vector<Identifier> getManagerIDList(String className)
	{
		Vector<Identifier> ids = new Vector<Identifier>();
		for (ManagerProxy proxy : this)
		{
			if (proxy != null && (className == null || className.equals(proxy.getClassName())))
				ids.add(proxy.getId());
		}
		return ids;
	}

	/** The proxies of the managers of a class, in list order. */
	public synchronized Vector<ManagerProxy> getManagerProxies(String className)
	{
		Vector<ManagerProxy> proxies = new Vector<ManagerProxy>();
		for (ManagerProxy proxy : this)
		{
			if (proxy != null && (className == null || className.equals(proxy.getClassName())))
				proxies.add(proxy);
		}
		return proxies;
	}

	// ---- open / load

	public Manager openManager(Identifier id)
	{
		ManagerProxy proxy = findProxy(null, id);
		return proxy == null ? null : proxy.loadManager(null, null);
	}

	/** Opens in the list of the given model (this list for its own model). */
	public Manager openManager(String model, Identifier id)
	{
		ManagerProxyList list = listFor(model);
		return list == null ? null : list.openManager(id);
	}

	public Manager openManager(String wkspName, String className, Identifier id)
	{
		ManagerProxy proxy = findProxy(className, id);
		return proxy == null ? null : proxy.loadManager(null, null);
	}

	/** Opens the manager of the class with that index (see ManagerProxy.getIndex). */
	public synchronized Manager openManager(String wkspName, String className, int index)
	{
		for (ManagerProxy proxy : this)
		{
			if (proxy != null && proxy.getIndex() == index
					&& (className == null || className.equals(proxy.getClassName())))
			{
				proxy.setList(this);
				return proxy.loadManager(null, null);
			}
		}
		return null;
	}

	public Manager loadManager(String className, Identifier id) throws RemoteException
	{
		return openManager(null, className, id);
	}

	public synchronized Manager loadManagerByName(String className, String name)
	{
		for (ManagerProxy proxy : this)
		{
			if (proxy == null || proxy.getId() == null)
				continue;
			if ((className == null || className.equals(proxy.getClassName())) && name != null
					&& name.equals(proxy.getId().getName()))
			{
				proxy.setList(this);
				return proxy.loadManager(null, null);
			}
		}
		return null;
	}

	private ManagerProxyList listFor(String model)
	{
		if (model == null || model.equals(getModel()) || _container == null)
			return this;
		return _container.getManagerProxyList(model);
	}

	// ---- new / save

	/** A new, not yet saved manager of the class, with an empty identifier. */
	public Manager newManager(String className)
	{
		Manager mgr;
		try
		{
			mgr = (Manager) Class.forName(className).getDeclaredConstructor().newInstance();
		}
		catch (Exception | LinkageError e)
		{
			System.out.println("ManagerProxyList.newManager: cannot create " + className + ": " + e);
			return null;
		}
		Identifier id = new Identifier();
		id.setClassName(className);
		mgr.setIdentifier(id);
		mgr.setProxyList(this);
		mgr.setIndex(nextIndex());
		return mgr;
	}

	public Manager newManager(String model, String className)
	{
		ManagerProxyList list = listFor(model);
		return list == null ? null : list.newManager(className);
	}

	/** Saves the manager to the file its identifier names. The user is not checked. */
	public boolean saveManager(String user, Manager mgr)
	{
		if (mgr == null || mgr.getIdentifier() == null)
			return false;
		return saveManagerAs(user, mgr, mgr.getIdentifier());
	}

	/**
	 * Saves the manager to the file id names (a relative path is taken from the base directory),
	 * adding a proxy for it if the list has none.
	 */
	public boolean saveManagerAs(String user, Manager mgr, Identifier id)
	{
		if (mgr == null || id == null || id.getPath() == null)
			return false;
		makeAbsolute(id);
		if (id.getName() == null)
			id.setName(mgr.getName());
		else if (mgr.getName() == null)
			mgr.setName(id.getName());
		if (id.getDescription() == null)
			id.setDescription(mgr.getDescription());
		else if (mgr.getDescription() == null)
			mgr.setDescription(id.getDescription());
		if (id.getClassName() == null)
			id.setClassName(mgr.getClass().getName());
		mgr.setIdentifier(id);
		mgr.setProxyList(this);
		ManagerProxy proxy;
		synchronized (this)
		{
			proxy = findProxy(mgr);
			if (proxy == null)
				proxy = findProxy(mgr.getClass().getName(), id);
			if (proxy == null)
			{
				proxy = new ManagerProxy(mgr.getClass().getName(), id);
				proxy.setIndex(mgr.getIndex());
				add(proxy);
			}
			else
			{
				proxy.setId(id);
			}
			mgr.setIndex(proxy.getIndex());
			proxy.setManager(mgr);
		}
		File dir = new File(id.getPath()).getParentFile();
		if (dir != null && !dir.exists())
			dir.mkdirs();
		boolean ok = mgr.writeFile(id);
		if (ok)
		{
			if (mgr.getName() != null)
				id.setName(mgr.getName());
			proxy.setLastModifiedTime(mgr.getLastModifiedTime());
		}
		return ok;
	}

	// ---- unload / delete

	public void unloadManager(Identifier id)
	{
		ManagerProxy proxy = findProxy(null, id);
		if (proxy != null)
			proxy.unload();
	}

	/** Removes the manager from the list and deletes its file; a loaded manager is told first. */
	public boolean deleteManager(Identifier id)
	{
		ManagerProxy proxy = findProxy(null, id);
		if (proxy == null)
			return false;
		Manager mgr = proxy.getLoadedManager();
		Identifier pid = proxy.getId();
		if (mgr != null)
			mgr.deleting();
		remove(proxy);
		if (pid != null && pid.getPath() != null)
		{
			File f = new File(pid.getPath());
			if (f.isFile() && !f.delete())
				System.out.println("ManagerProxyList.deleteManager: could not delete " + f);
		}
		return true;
	}
}
