/* Stand-in for the host-framework remote interface hec.csinterface.RmiWorkspace: a server-side
 * workspace (a watershed, or its "hfp"/"mfp" child) with its managers and files (stubs/). */
package hec.csinterface;

import hec.io.Identifier;
import hec.model.ManagerProxyList;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RmiWorkspace extends Remote
{
	Identifier getIdentifier() throws RemoteException;

	/** The watershed directory (children share their parent's). */
	String getWorkspacePath() throws RemoteException;

	String getParentTitleName() throws RemoteException;

	/** The workspace of that type: this one, a child, or (asked of a child) a sibling. */
	RmiWorkspace getChildWorkspace(String type) throws RemoteException;

	ManagerProxyList getManagers() throws RemoteException;

	RmiFileManager getFileManager() throws RemoteException;

	boolean deleteFile(String user, Identifier id) throws RemoteException;

	boolean addUser(String user) throws RemoteException;

	String getError() throws RemoteException;

	void saveWorkspace(String user) throws RemoteException;
}
