/* Stand-in for the host-framework interface hec.appInterface.Workspace: the workspace a client
 * application has open (stubs/). */
package hec.appInterface;

public interface Workspace
{
	/** The watershed directory. */
	String getWorkspacePath();
}
