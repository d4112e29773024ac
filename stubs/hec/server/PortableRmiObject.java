/* Stand-in for the host-framework class hec.server.PortableRmiObject: base of a server object that can
 * be used directly in one process and is exported over RMI only when exportServer is called
 * (stubs/). */
package hec.server;

import java.rmi.NoSuchObjectException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.RemoteObject;
import java.rmi.server.UnicastRemoteObject;

public class PortableRmiObject implements Remote
{
	public PortableRmiObject() throws RemoteException
	{
	}

	/** Exports this object on an anonymous port; returns its stub, or null when it can't be exported. */
	public Remote exportServer()
	{
		try
		{
			return RemoteObject.toStub(this);
		}
		catch (NoSuchObjectException notExported)
		{
			// not exported yet
		}
		try
		{
			return UnicastRemoteObject.exportObject(this, 0);
		}
		catch (RemoteException e)
		{
			System.out.println("PortableRmiObject.exportServer: " + e);
			return null;
		}
	}
}
