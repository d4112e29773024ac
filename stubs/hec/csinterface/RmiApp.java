/* Stand-in for the host-framework remote interface hec.csinterface.RmiApp: a server application that
 * opens workspaces for users (stubs/). */
package hec.csinterface;

import hec.io.Identifier;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RmiApp extends Remote
{
	RmiWorkspace openWorkspace(String user, Identifier id, String remoteRegistry) throws RemoteException;

	RmiWorkspace createLocalWorkspace(String user, Identifier id) throws RemoteException;

	RmiWorkspace createRemoteWorkspace(String user, Identifier id, String remoteRegistry) throws RemoteException;

	/** The URLs this application is bound at. */
	String[] getBindingSites() throws RemoteException;

	/** Registers another application server (its URL and interface name) with this one. */
	void setServer(String url, String interfaceName) throws RemoteException;

	String getServerProperty(String name) throws RemoteException;

	/** The path with its "$NAME" variables replaced by the server's properties. */
	String parsePathName(String path) throws RemoteException;
}
