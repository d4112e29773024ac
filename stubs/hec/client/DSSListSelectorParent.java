/* Stand-in for the host-framework interface hec.client.DSSListSelectorParent: told when a
 * DSSListSelector sets its selection (closePressed false) or is closed (closePressed true) (stubs/). */
package hec.client;

public interface DSSListSelectorParent
{
	void dssListSelectorClosed(boolean closePressed, DSSListSelector theChildDialog);
}
