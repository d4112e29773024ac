/* Stand-in for the host-framework remote interface hec.csinterface.RmiProgress: receives a compute's
 * messages for the user (stubs/). */
package hec.csinterface;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RmiProgress extends Remote
{
	void printMessage(String msg) throws RemoteException;

	void printLogMessage(String msg) throws RemoteException;
}
