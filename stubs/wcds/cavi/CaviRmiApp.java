/* Stand-in for the host application's server interface wcds.cavi.CaviRmiApp: the CAVI server
   application, which also hands out the server's HMS access (stubs/). */
package wcds.cavi;

import hec.csinterface.RmiApp;

import java.rmi.RemoteException;

import wcds.hms.server.HmsServer;

public interface CaviRmiApp extends RmiApp {
	HmsServer getHmsServer() throws RemoteException;
}
