/* Stand-in for the host-framework class hec.server.RemoteWrapper: a serializable holder of an object
 * that may be reached remotely (a workspace, a progress listener, a data manager). In one process it
 * holds the object itself; getExported tells whether it is an RMI reference or an exported object
 * (stubs/). */
package hec.server;

import java.io.Serializable;
import java.lang.reflect.Proxy;
import java.rmi.Remote;
import java.rmi.server.RemoteObject;
import java.rmi.server.RemoteObjectInvocationHandler;

public class RemoteWrapper implements Serializable
{
	private Object _remote;

	public RemoteWrapper()
	{
	}

	public RemoteWrapper(Object remote)
	{
		_remote = remote;
	}

	public Object getRemote()
	{
		return _remote;
	}

	public void setRemote(Object remote)
	{
		_remote = remote;
	}

	/** True when the object is a stub of a remote object, or an object exported over RMI. */
	public boolean getExported()
	{
		if (!(_remote instanceof Remote))
			return false;
		if (_remote instanceof RemoteObject)
			return true;
		if (Proxy.isProxyClass(_remote.getClass())
				&& Proxy.getInvocationHandler(_remote) instanceof RemoteObjectInvocationHandler)
			return true;
		try
		{
			RemoteObject.toStub((Remote) _remote);
			return true;
		}
		catch (java.rmi.NoSuchObjectException e)
		{
			return false;
		}
	}
}
