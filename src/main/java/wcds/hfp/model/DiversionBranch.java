package wcds.hfp.model;

/**
 * class storing and maintaining info about HEC-HMS DiversionBranches
 * 
 */
public class DiversionBranch
	extends HfpBasinElement
{
	/**
	 * Holds the diversion that created this branch.
	 */
	private Diversion _diversion = null;
	
	/**
	 * Constructor accepting the branch name.
	 * @param name The branch name.
	 */
	public DiversionBranch (String name)
	{
		super(name);
		// Type 7 marks a diversion branch.
		_componentType = 7;
	}

	
	/**
	 * Stores the diversion element as a Diversion object
	 * @param diversion As an HFPBasinElement
	 */
	public void setDiversion ( HfpBasinElement diversion )
	{
		// Throws ClassCastException unless the element really is a Diversion.
		_diversion = (Diversion) diversion;
	}

	
}
