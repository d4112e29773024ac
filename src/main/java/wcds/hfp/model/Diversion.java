package wcds.hfp.model;

/**
 * class storing and maintaining info about HEC-HMS Diversions 
 *
 */
public class Diversion
	extends HfpBasinElement
{
	/**
	 * Created by the constructor and tied back to this diversion.
	 */
	private DiversionBranch _branch = null;
	private DiversionFlowLink _diversionFlowLink = null;
	
	/**
	 * Constructor accepting the diversion name.
	 * Sets the Diversion's branch
	 * @param name The diversions name
	 */
	public Diversion (String name)
	{
		super(name);
		// Type 6 marks a diversion; DiversionFlowLink.connect refuses any other type.
		_componentType = 6;
		// The branch name adds a suffix to the diversion name, so "D1" gives "D1(branch)".
		_branch = new DiversionBranch(name+"(branch)");
		_branch.setDiversion(this);
	}

	
	/**
	 * Stores the diversion flow link if none is stored yet.
	 * @param link The diversion flow link.
	 * @return 0 if stored, -1 otherwise.
	 */
	public int saveDiversionFlowLink (DiversionFlowLink link )
	{
		// Only the first link is kept; a second call returns -1 and changes nothing.
		if ( _diversionFlowLink != null)
			return -1;
		else
		{
			_diversionFlowLink = link;
			return 0;
		}
	}


	/**
	 * Creates a DiversionFlowLink between this element and the given element.
	 * @param basinElement The basin element.
	 * @return 0 if successful, Error_Status_Code otherwise.
	 */
	public int createDiversionFlowLink ( HfpBasinElement basinElement ) 
	{
		// A target already upstream of this diversion is refused.
		if (isComponentUpstream(basinElement.getName()))
			return -1;
		if (! basinElement.isValidUpstreamLink(this) )
			return -1;
		
		if (_diversionFlowLink == null)
		{
			// the link stores itself through saveDiversionFlowLink
			new DiversionFlowLink(this, basinElement);
			return 0;
		}
		
		return -1;
	}

}
