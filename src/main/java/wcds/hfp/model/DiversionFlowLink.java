package wcds.hfp.model;

/**
 * class storing and maintaining info flow link between HEC-HMS sub-basins 
 * extends FlowLink class 
 * 
 *
 */
public class DiversionFlowLink
	extends FlowLink
{
	
	/**
	 * Constructor storing the diversion and the downstream element
	 * @param diversion An HfpBasinElement that is the Diversion
	 * @param down An HfpBasinElement as downstream of the Diversion
	 */
	public DiversionFlowLink( HfpBasinElement diversion, HfpBasinElement down )
	{
		// Calls this class's connect, which stores the link on the diversion through
		// saveDiversionFlowLink, not as a downstream link.
		connect( diversion, down );
	}
	
	/**
	 * method identifying the FlowLink is a diversion link 
	 */
	public boolean isDiversionFlowLink() { return true; }
	
	
	/**
	 * Stores the pointer to the upstream and downstream, as 
	 * HfpBasinElements.
	 * @param diversion An HfpBasinElement that is the Diversion
	 * @param down An HfpBasinElement as downstream of the Diversion
	 * @return An integer indicating a valid connection (0) or not (non-zero)
	 */
	protected int connect( HfpBasinElement diversion, HfpBasinElement down )
	{
		// -4 means the upstream element is not a diversion, and -3 means an element is null.
		if (diversion.getComponentType() != 6)
			return -4;
		if (down == null || diversion == null)
    		return -3;

		if (diversion.getComponentType() != 6 )
			return -4;

		// The downstream element is told first; if it refuses, the diversion is left untouched and
		// _up and _down stay null.
		int retval = down.saveUpstreamFlowLink( this );
		if ( retval != 0 )
			return retval;
		
		retval = ((Diversion)diversion).saveDiversionFlowLink( this );

		// Both ends are stored once the downstream save succeeds, even if the diversion already
		// had a link.
		_down = down;
		_up = diversion;
		return retval;
	}
	
}
