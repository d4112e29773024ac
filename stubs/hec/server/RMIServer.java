/* Stand-in for the host-framework class hec.server.RMIServer: starts an RMI registry on this
 * machine's port and binds a server application object in it under the application's name
 * (stubs/). */
package hec.server;

import hec.csinterface.RmiApp;

import java.rmi.NoSuchObjectException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RemoteObject;
import java.rmi.server.UnicastRemoteObject;

public class RMIServer
{
	/** The registry port; the application object is exported on it too. */
	protected static int port = Registry.REGISTRY_PORT;

	private RmiApp _server;

	public RMIServer() throws RemoteException
	{
	}

	/** Takes the port from the first argument, when there is one that is a number. */
	public static void setRmiPort(String[] argv)
	{
		if (argv == null || argv.length == 0 || argv[0] == null)
			return;
		try
		{
			port = Integer.parseInt(argv[0].trim());
		}
		catch (NumberFormatException e)
		{
			System.out.println("RMIServer: not a port number: " + argv[0]);
		}
	}

	public void setServer(RmiApp server)
	{
		_server = server;
	}

	public RmiApp getRMIObj()
	{
		return _server;
	}

	/**
	 * Exports the server object, creates the registry on the port (or uses the one already running
	 * there) and binds the object under its name.
	 */
	public void startServer() throws RemoteException
	{
		if (_server == null)
			throw new RemoteException("RMIServer: no server object set");
		Remote stub;
		try
		{
			stub = RemoteObject.toStub(_server);
		}
		catch (NoSuchObjectException notExported)
		{
			stub = UnicastRemoteObject.exportObject(_server, port);
		}
		Registry registry;
		try
		{
			registry = LocateRegistry.createRegistry(port);
		}
		catch (RemoteException inUse)
		{
			registry = LocateRegistry.getRegistry(port);
		}
		String name = _server instanceof RmiAppImpl ? ((RmiAppImpl) _server).getName() : _server.getClass().getSimpleName();
		registry.rebind(name, stub);
		System.out.println("RMIServer: bound " + name + " at //localhost:" + port + "/" + name);
	}
}
