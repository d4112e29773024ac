/* Stand-in for the host-framework class hec.server.RmiAppImpl: the server application that opens
 * workspaces for users. The last one made in the process is the process's application (getApp).
 * Server properties are system properties, else environment variables. It is exported over RMI only
 * when an RMIServer binds it (stubs/). */
package hec.server;

import hec.csinterface.RmiApp;
import hec.csinterface.RmiWorkspace;
import hec.io.Identifier;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rma.util.RMAIO;

public class RmiAppImpl implements RmiApp
{
	private static RmiAppImpl _app;

	/** This application's registry URL, "//localhost:<port>/". */
	protected String stringUrl;

	private final int _port;
	private String _name;
	private String _rmiAppType = "";
	private String _workspaceExt;
	private String _workspaceNameDefinition;
	private String _workspaceDescriptionDefinition;
	private final List<RemoteWrapper> _remoteWrappers = new ArrayList<RemoteWrapper>();
	/** Other application servers: interface name to URL. */
	private final Map<String, String> _servers = new LinkedHashMap<String, String>();

	public RmiAppImpl(int port) throws RemoteException
	{
		_port = port;
		_name = getClass().getSimpleName();
		stringUrl = "//localhost:" + port + "/";
		_app = this;
	}

	public static RmiAppImpl getApp()
	{
		return _app;
	}

	public String getName()
	{
		return _name;
	}

	public void setName(String name)
	{
		_name = name;
	}

	public String getRmiAppType()
	{
		return _rmiAppType;
	}

	public void setRmiAppType(String type)
	{
		_rmiAppType = type == null ? "" : type;
	}

	public void setWorkspaceExt(String ext)
	{
		_workspaceExt = ext;
	}

	public void setDefaultWorkspaceNameDefinition(String key)
	{
		_workspaceNameDefinition = key;
	}

	public void setDefaultWorkspaceDescriptionDefinition(String key)
	{
		_workspaceDescriptionDefinition = key;
	}

	/** The named class, or null (with a message) when it can't be loaded. */
	public Class getClass(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException | LinkageError e)
		{
			System.out.println("RmiAppImpl: cannot load class " + className + ": " + e);
			return null;
		}
	}

	/** Keeps an object of this server (a workspace, a plug-in server) for the life of the application. */
	public void addRemoteWrapper(RemoteWrapper wrapper)
	{
		if (wrapper != null)
		{
			synchronized (_remoteWrappers)
			{
				_remoteWrappers.add(wrapper);
			}
		}
	}

	/**
	 * Creates and loads a workspace for the user. Its class is the child-workspace mapping of this
	 * application's type (lower case), else <AppType>RmiWorkspaceImpl in this application's package,
	 * else RmiWorkspaceImpl. With a registry URL the workspace is also bound there under its name.
	 */
	public RmiWorkspace openWorkspace(String user, Identifier id, String remoteRegistry, RemoteWrapper ui) throws RemoteException
	{
		String type = _rmiAppType.toLowerCase();
		String className = RmiWorkspaceImpl.getChildWorkspaceClassName(type);
		if (className == null && _rmiAppType.length() > 0)
		{
			String pkg = getClass().getPackage() == null ? "" : getClass().getPackage().getName() + ".";
			String candidate = pkg + _rmiAppType + "RmiWorkspaceImpl";
			try
			{
				Class.forName(candidate);
				className = candidate;
			}
			catch (ClassNotFoundException | LinkageError e)
			{
				className = null;
			}
		}
		RmiWorkspaceImpl ws = className == null ? new RmiWorkspaceImpl(_port) : RmiWorkspaceImpl.newWorkspace(className, _port);
		if (ws == null)
			return null;
		if (_workspaceExt != null)
			ws.setWorkspaceExt(_workspaceExt);
		ws.addUser(user);
		ws.setIdentifier(user, id);
		ws.setLocal(remoteRegistry == null);
		ws.load();
		addRemoteWrapper(new RemoteWrapper(ws));
		if (remoteRegistry != null)
			ws.rebindServer(remoteRegistry);
		return ws;
	}

	public RmiWorkspace openWorkspace(String user, Identifier id, String remoteRegistry) throws RemoteException
	{
		return openWorkspace(user, id, remoteRegistry, null);
	}

	public RmiWorkspace createLocalWorkspace(String user, Identifier id) throws RemoteException
	{
		return openWorkspace(user, id, null, null);
	}

	public RmiWorkspace createRemoteWorkspace(String user, Identifier id, String remoteRegistry) throws RemoteException
	{
		return openWorkspace(user, id, remoteRegistry, null);
	}

	public String[] getBindingSites() throws RemoteException
	{
		return new String[] { stringUrl };
	}

	public void setServer(String url, String interfaceName) throws RemoteException
	{
		synchronized (_servers)
		{
			_servers.put(interfaceName, url);
		}
		System.out.println("RmiAppImpl: server " + interfaceName + " registered at " + url);
	}

	public String getServerProperty(String name)
	{
		return lookupProperty(name);
	}

	/** Replaces "$NAME" variables of the path by server properties. */
	public String parsePathName(String path)
	{
		return RMAIO.parsePathName(path);
	}

	/** A system property, else an environment variable, else null. */
	static String lookupProperty(String name)
	{
		if (name == null)
			return null;
		String value = System.getProperty(name);
		return value != null ? value : System.getenv(name);
	}
}
