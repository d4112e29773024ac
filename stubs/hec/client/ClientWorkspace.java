/* Stand-in for the host-framework class hec.client.ClientWorkspace: the client's handle on the open
 * watershed workspace of the server (its RmiWorkspace, with the "hfp"/"mfp" child workspaces). Manager
 * operations act on the manager list of the model's child workspace (stubs/). */
package hec.client;

import hec.appInterface.Workspace;
import hec.csinterface.RmiFileManager;
import hec.csinterface.RmiWorkspace;
import hec.data.Units;
import hec.io.Identifier;
import hec.model.Manager;
import hec.model.ManagerProxy;
import hec.model.ManagerProxyList;
import hec.model.ManagerProxyListContainer;
import hec.server.RmiWorkspaceImpl;

import java.rmi.RemoteException;
import java.util.TimeZone;

import rma.util.RMAIO;

public class ClientWorkspace implements Workspace, ManagerProxyListContainer
{
	private final RmiWorkspace _data;

	public ClientWorkspace(RmiWorkspace data)
	{
		_data = data;
	}

	/** The server workspace. */
	public RmiWorkspace getData()
	{
		return _data;
	}

	private static String user()
	{
		return ClientApp.app() != null ? ClientApp.app().getUser() : hec.lang.UserId.getUserId();
	}

	/** The workspace of the type ("hfp", "mfp"), or null. */
	public RmiWorkspace getChildWorkspace(String type)
	{
		try
		{
			return _data.getChildWorkspace(type);
		}
		catch (RemoteException e)
		{
			System.out.println("ClientWorkspace.getChildWorkspace(" + type + "): " + e);
			return null;
		}
	}

	/** The manager list of the model's workspace, or null. */
	public ManagerProxyList getManagerProxyList(String model)
	{
		RmiWorkspace wksp = getChildWorkspace(model);
		if (wksp == null)
			return null;
		try
		{
			return wksp.getManagers();
		}
		catch (RemoteException e)
		{
			System.out.println("ClientWorkspace.getManagerProxyList(" + model + "): " + e);
			return null;
		}
	}

	public String getWorkspacePath()
	{
		try
		{
			return _data.getWorkspacePath();
		}
		catch (RemoteException e)
		{
			System.out.println("ClientWorkspace.getWorkspacePath: " + e);
			return null;
		}
	}

	public String getTitleName()
	{
		try
		{
			Identifier id = _data.getIdentifier();
			return id == null ? null : id.getName();
		}
		catch (RemoteException e)
		{
			System.out.println("ClientWorkspace.getTitleName: " + e);
			return null;
		}
	}

	public int getUnitSystem()
	{
		return _data instanceof RmiWorkspaceImpl ? ((RmiWorkspaceImpl) _data).getUnitSystem() : Units.ENGLISH_ID;
	}

	public TimeZone getTimeZone()
	{
		return _data instanceof RmiWorkspaceImpl ? ((RmiWorkspaceImpl) _data).getTimeZone() : TimeZone.getDefault();
	}

	public TimeZone getWatershedTimeZone()
	{
		return getTimeZone();
	}

	public String getServerProperty(String name)
	{
		if (ClientApp.app() != null)
			return ClientApp.app().getServerProperty(name);
		String value = System.getProperty(name);
		return value != null ? value : System.getenv(name);
	}

	private RmiFileManager fileManager() throws RemoteException
	{
		RmiFileManager fm = _data.getFileManager();
		return fm != null ? fm : new hec.csinterface.LocalRmiFileManager();
	}

	/** The identifier of an existing server file or directory, or null. */
	public Identifier getRemoteFileID(String path)
	{
		try
		{
			Identifier id = fileManager().openFile(user(), new Identifier(path));
			if (id != null && id.getName() == null)
				id.setName(RMAIO.getFileFromPath(path));
			return id;
		}
		catch (RemoteException e)
		{
			System.out.println("ClientWorkspace.getRemoteFileID: " + path + ": " + e);
			return null;
		}
	}

	/** An identifier for a server path whether or not the file exists (nothing is created). */
	public Identifier newRemoteFileID(String path)
	{
		Identifier id = new Identifier(path);
		id.setName(RMAIO.getFileFromPath(path));
		return id;
	}

	/** The identifier of a manager's file: "<workspace>/<model>/<name as file name>.<ext>". */
	public Identifier getManagerIdentifier(String model, String className, String name, String extension)
	{
		String ext = extension == null || extension.length() == 0 ? "" : (extension.startsWith(".") ? extension : "." + extension);
		Identifier id = new Identifier(getWorkspacePath() + "/" + model + "/" + RMAIO.userNameToFileName(name) + ext);
		id.setName(name);
		id.setClassName(className);
		return id;
	}

	/** Opens (loads) the manager of the class with that identifier in the model's workspace. */
	public Manager openManager(String model, String className, Identifier id)
	{
		ManagerProxyList list = getManagerProxyList(model);
		return list == null ? null : list.openManager(model, className, id);
	}

	/** Saves the manager in the list it belongs to (e.g. a forecast's), else in the model's list. */
	public boolean saveManager(String model, Manager manager)
	{
		ManagerProxyList list = manager != null && manager.getProxyList() != null ? manager.getProxyList() : getManagerProxyList(model);
		return list != null && list.saveManager(user(), manager);
	}

	public boolean saveManagerAs(String model, Manager manager, Identifier id)
	{
		ManagerProxyList list = getManagerProxyList(model);
		return list != null && list.saveManagerAs(user(), manager, id);
	}

	public void unloadManager(String model, Identifier id)
	{
		ManagerProxyList list = getManagerProxyList(model);
		if (list != null)
			list.unloadManager(id);
	}

	public boolean deleteManager(String model, Identifier id)
	{
		return deleteManager(model, id, true);
	}

	/**
	 * Removes the manager from the model's workspace; with deleteFile its file is deleted too (through
	 * the workspace, which may do more for its model), else only its entry is dropped.
	 */
	public boolean deleteManager(String model, Identifier id, boolean deleteFile)
	{
		RmiWorkspace wksp = getChildWorkspace(model);
		if (wksp == null || id == null)
			return false;
		if (deleteFile && wksp instanceof RmiWorkspaceImpl)
		{
			try
			{
				return ((RmiWorkspaceImpl) wksp).removeManager(user(), id);
			}
			catch (RemoteException e)
			{
				System.out.println("ClientWorkspace.deleteManager: " + e);
				return false;
			}
		}
		ManagerProxyList list = getManagerProxyList(model);
		if (list == null)
			return false;
		if (deleteFile)
			return list.deleteManager(id);
		ManagerProxy proxy = list.getManager(id);
		return proxy != null && list.remove(proxy);
	}

	/** Saves the workspace (with its child workspaces) for this user. */
	public void saveWorkspace()
	{
		try
		{
			_data.saveWorkspace(user());
		}
		catch (RemoteException e)
		{
			System.out.println("ClientWorkspace.saveWorkspace: " + e);
		}
	}
}
