/* Stand-in for the host-framework class hec.client.ClientApp: the client application's state for the
 * whole process (application type, user, the open workspace, the main window, the server application,
 * whether it runs networked). The host sets them; the last ClientApp made is the process's (stubs/). */
package hec.client;

import hec.csinterface.LocalRmiFileManager;
import hec.csinterface.RmiApp;
import hec.csinterface.RmiFileManager;
import hec.io.Identifier;
import hec.lang.ApplicationProperties;
import hec.lang.UserId;
import hec.msgsystem.Msg;
import hec.server.RemoteWrapper;

import java.awt.GraphicsEnvironment;
import java.rmi.RemoteException;
import java.util.TimeZone;

import javax.swing.JOptionPane;

import rma.util.RMAIO;

public class ClientApp
{
	private static ClientApp _app;
	private static ClientWorkspace _workspace;
	private static ClientFrame _frame;

	/** True when the client reaches the server's files over the network. */
	public boolean networked;

	private final String _appType;
	private final String _user;
	private RmiApp _appServer;
	private ClientCache _cache;

	public ClientApp(String appType)
	{
		_appType = appType;
		_user = UserId.getUserId();
		_app = this;
	}

	/** The client application of this process, or null when there is none. */
	public static ClientApp app()
	{
		return _app;
	}

	public static ClientWorkspace Workspace()
	{
		return _workspace;
	}

	public static void setWorkspace(ClientWorkspace workspace)
	{
		_workspace = workspace;
	}

	public static ClientFrame frame()
	{
		return _frame;
	}

	public static void setFrame(ClientFrame frame)
	{
		_frame = frame;
	}

	/** The directory of the open workspace, or null. */
	public static String getWorkspaceDir()
	{
		return _workspace == null ? null : _workspace.getWorkspacePath();
	}

	public static int getCacheMode()
	{
		return ClientCache.getCacheMode();
	}

	public String getAppType()
	{
		return _appType;
	}

	public String getUser()
	{
		return _user;
	}

	public RmiApp getAppServer()
	{
		return _appServer;
	}

	public void setAppServer(RmiApp appServer)
	{
		_appServer = appServer;
	}

	/** The server's file manager (the open workspace's, else one on this machine's files), wrapped. */
	public RemoteWrapper getFileManager()
	{
		RmiFileManager fm = null;
		if (_workspace != null && _workspace.getData() != null)
		{
			try
			{
				fm = _workspace.getData().getFileManager();
			}
			catch (RemoteException e)
			{
				System.out.println("ClientApp.getFileManager: " + e);
			}
		}
		return new RemoteWrapper(fm != null ? fm : new LocalRmiFileManager());
	}

	public ClientCache getCache()
	{
		if (_cache == null)
			_cache = new ClientCache(this);
		return _cache;
	}

	/** The identifier of the server file, or null when it does not exist (created first when create is set). */
	public Identifier openFile(Identifier id, boolean create)
	{
		RmiFileManager fm = (RmiFileManager) getFileManager().getRemote();
		try
		{
			Identifier found = fm.openFile(_user, id);
			if (found == null && create)
				found = fm.newFile(_user, id);
			return found;
		}
		catch (RemoteException e)
		{
			System.out.println("ClientApp.openFile: " + id + ": " + e);
			return null;
		}
	}

	public void errMsgBox(Msg msg)
	{
		System.out.println("ClientApp: " + msg.getMessage());
		if (!GraphicsEnvironment.isHeadless())
			JOptionPane.showMessageDialog(_frame, msg.getMessage(), _appType + " Error", JOptionPane.ERROR_MESSAGE);
	}

	public TimeZone getClientTimeZone()
	{
		return TimeZone.getDefault();
	}

	/** A property of the server application (system property or environment variable there). */
	public String getServerProperty(String name)
	{
		if (_appServer != null)
		{
			try
			{
				return _appServer.getServerProperty(name);
			}
			catch (RemoteException e)
			{
				System.out.println("ClientApp.getServerProperty: " + e);
			}
		}
		String value = System.getProperty(name);
		return value != null ? value : System.getenv(name);
	}

	/** Replaces "$NAME" variables of the path by the server's properties. */
	public String parsePathName(String path)
	{
		if (_appServer != null)
		{
			try
			{
				return _appServer.parsePathName(path);
			}
			catch (RemoteException e)
			{
				System.out.println("ClientApp.parsePathName: " + e);
			}
		}
		return RMAIO.parsePathName(path);
	}

	public LoginServer getLoginServer()
	{
		return new LoginServer();
	}

	/** The server the client logged in to. */
	public class LoginServer
	{
		/** The server's application home directory. */
		public String getBaseDirectory()
		{
			return getServerProperty(ApplicationProperties.getAppHomeVariable());
		}
	}
}
