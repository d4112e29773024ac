/*
 * Remote workspace contract that extends the computable workspace with one call. It takes a file
 * name, precipitation group names, a run window and two date offsets, and returns a Vector.
 */
package wcds.mfp;

import hec.csinterface.ComputableRmiWorkspace;
import hec.model.RunTimeWindow;

import java.rmi.RemoteException;
import java.util.Vector;

public interface MfpRmiWorkspace extends ComputableRmiWorkspace
{
	public Vector calcMAPByZone(String fileName, String[] precipAGs, RunTimeWindow window,int precipDateOffset, int tempDateOffset)
		throws RemoteException;
}
