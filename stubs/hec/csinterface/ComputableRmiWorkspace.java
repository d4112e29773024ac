/* Stand-in for the host-framework remote interface hec.csinterface.ComputableRmiWorkspace: a workspace
 * that computes a run's model alternative; the result is 0 computed, 1 skipped (up to date), 2 error
 * (stubs/). */
package hec.csinterface;

import hec.model.ComputeInfo;

import java.rmi.RemoteException;

public interface ComputableRmiWorkspace extends RmiWorkspace
{
	int computeAlternative(ComputeInfo ci) throws RemoteException;
}
