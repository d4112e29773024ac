package wcds.hfp.server;

import hec.model.ModelConstants;
import hec.server.RmiWorkspaceImpl;
import hec.supplemental.model.ProgramOrderItem;

/**
 * Purpose is to add mapping between the project datum and the HfpRmiWorkspaceImpl which extends
 * the general RmiWorkspaceImpl with Hfp objects and generic services
 *
 */
public class HfpServerPlugin implements ModelConstants {
	
	static ProgramOrderItem _poi = new ProgramOrderItem("HFP", "Hydrology", true, 1 );
	private static void startServer()
	{
		// Replaces the default HFP program order entry with this one at position 0, then maps the
		// "hfp" workspace type to HfpRmiWorkspaceImpl.
		ProgramOrderItem.removeProgramOrderItem( ProgramOrderItem.HFP_MODEL );
		ProgramOrderItem.insertProgramOrderItem( _poi, 0);


	
		RmiWorkspaceImpl.addChildWorkspaceMapping("hfp", HfpRmiWorkspaceImpl.class.getName());
    }

 public static void main( Object[] args)
 {
     // Acts only when the first argument is "server". Null or empty arguments do nothing.
     if ( ((args == null) ) || (args.length == 0) )  return;
    
     if ( "server".equals(args[0]) )
     {
    	 startServer();
     }
 }
}
