/* Stand-in for the host application's server interface wcds.cavi.CaviRmiWorkspace: the
   server-side watershed workspace of the CAVI application (stubs/). */
package wcds.cavi;

import hec.csinterface.RmiWorkspace;

import java.rmi.RemoteException;

public interface CaviRmiWorkspace extends RmiWorkspace {
	String getWorkspacePath() throws RemoteException;
}
