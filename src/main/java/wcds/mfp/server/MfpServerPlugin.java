/*
 * When the first argument is "server", it swaps the MFP program-order entry for a "Precipitation"
 * entry and maps the "mfp" child workspace to MfpRmiWorkspaceImpl. Any other argument, or none,
 * does nothing.
 */
package wcds.mfp.server;

import hec.model.ModelConstants;
import hec.server.RmiWorkspaceImpl;
import hec.supplemental.model.ProgramOrderItem;

public class MfpServerPlugin implements ModelConstants
{
static ProgramOrderItem _poi = new ProgramOrderItem("MFP", "Precipitation", true, -1);

private static void startServer()
{
	ProgramOrderItem.removeProgramOrderItem(ProgramOrderItem.MFP_MODEL);
	ProgramOrderItem.insertProgramOrderItem(_poi, -1);
	RmiWorkspaceImpl.addChildWorkspaceMapping(
			"mfp", MfpRmiWorkspaceImpl.class.getName());	
}

public static void main(Object args[])
{
	if (args == null || args.length == 0)
		return;
	if ("server".equals(args[0]))
		startServer();
}


}
