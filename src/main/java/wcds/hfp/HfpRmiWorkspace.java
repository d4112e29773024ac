/*
 * Extends ComputableRmiWorkspace with remote getters that return strings for OS type, user
 * directory, user home, HMS project file name and project name, plus an HmsServer. Each getter
 * declares RemoteException.
 */
package wcds.hfp;

import hec.csinterface.ComputableRmiWorkspace;

import java.rmi.RemoteException;

import wcds.hms.server.HmsServer;

public interface HfpRmiWorkspace extends ComputableRmiWorkspace {

	public String getOsType() throws RemoteException;
	
	public String getUsrDir() throws RemoteException;
	
	public String getUsrHome() throws RemoteException;
	
	public String getHmsProjectFileName() throws RemoteException;
	
	public String getProjectName() throws RemoteException;
		
	public HmsServer getHmsServer() throws RemoteException;
	
}
