package wcds.hfp.model;

/**
 * class storing and maintaining info flow link between HEC-HMS sub-basins 
 * 
 *
 */
public class FlowLink 
{
	protected HfpBasinElement _up = null;
	protected HfpBasinElement _down = null;

	/**
	 * default constructor 
	 */
	public FlowLink() {	}
	
	
	/**
	 * Constructor storing the upstream and downstream element
	 * @param up An HfpBasinElement that is upstream of the downstream element
	 * @param down An HfpBasinElement as downstream of up
	 */
	public FlowLink( HfpBasinElement up, HfpBasinElement down )
	{
		// The result of connect is dropped here, so a failed connection leaves no error for the
		// caller.
		connect( up, down );
	}
	
	/**
	 * method identifying the FlowLink is a diversion link 
	 * a basic FlowLink is not a diversion FlowLink
	 */
	public boolean isDiversionFlowLink() { return false; }
	
	/**
	 * Returns the upstream HfpBasinElement in the link
	 * @return The upstream HfpBasinElement 
	 */
	public HfpBasinElement up() 
	{
		return _up; 
	}


	/**
	 * Returns the downstream HfpBasinElement in the link
	 * @return The HfpBasinElement
	 */
	public HfpBasinElement down() 
	{
		return _down; 
	}

	
	/**
	 * Stores the pointer to the upstream and downstream, as 
	 * HfpBasinElements.  Notifies the stored elements of 
	 * the link created.
	 * @param up An HfpBasinElement upstream of down
	 * @param down An HfpBasinElement as downstream of up
	 * @return An integer indicating a valid connection (0) or not (non-zero)
	 */
	protected int connect( HfpBasinElement up, HfpBasinElement down )
	{
		// Both ends are stored before the null check, so a failed connection can still hold one of
		// the elements.
		_down = down;
		_up = up;

		if (_down == null || _up == null)
    		return -3;
		// The downstream element is told first; if it refuses, the upstream element is never told
		// but stays stored.
		int retval = _down.saveUpstreamFlowLink( this );
		if ( retval != 0 )
			return retval;
		
		// A nonzero result here means the downstream side has already accepted this link.
		retval = _up.saveDownstreamFlowLink( this );
		
		return retval;
	}
	
}
