package wcds.hfp.model;

import wcds.SortedTable;
import wcds.hfp.shared.HmsParameterBlock;

/**
 * BasinModelFile is used to read data from a HEC-HFP alternative and write that data 
 * to appropriate file(s) in a HEC-HMS basin model.
 * 
 *
 */
public class BasinModelFile extends HmsDataFile
{

	/**
	 * Must be set through setAlternative before editData runs; editData reads it without a null
	 * check.
	 */
	private HfpAlternative alternative = null;
	private String _basinName = null;

	
	/**
	 * The basic constructor.
	 * @param fromDir  The directory where the data file is located.
	 * @param fromFileName  The name of the data file.
	 * @param toDir  The directory where the file should be saved.
	 * @param toFileName  The name of the file that should be saved.
	 */
	public BasinModelFile (String fromDir, String fromFileName, String toDir, String toFileName)
	{
		// Every path is given here, so read and write can use different files.
		this.fromDir = fromDir;
		this.fromFileName = fromFileName;
		this.toDir = toDir;
		this.toFileName = toFileName;
		// A basin file is only edited, never built from scratch, so the source file has to exist.
		this.fileMustExist = true;
	}

	
	/**
	 * An alternate constructor is provided if this file is being modified
	 * read-only.  In this case, the 'saved' directory and file name will
	 * be initially set to null, but this information can be filled in
	 * later.
	 * @param fromDir  The directory where the data file is located.
	 * @param fromFileName  The name of the data file.
	 */
	public BasinModelFile (String fromDir, String fromFileName)
	{
		this.fromDir = fromDir;
		this.fromFileName = fromFileName;
		// The write target stays null until it is filled in later, so it must be set before the
		// file is saved.
		this.toDir = null;
		this.toFileName = null;
		this.fileMustExist = true;
	}


	/**
	 * Not implemented for this class.
	 */
	public boolean createData ()
	{
		// Always succeeds and adds no blocks, so basin data comes only from the file that was
		// read.
		return true;
	}


	/**
	 * editData copies the blending options of the alternative's blend locations
	 * into the matching element blocks, and updates the basin block with the
	 * basin name, relative map and grid cell file paths and the default DSS file.
	 */
	protected boolean editData ()
	{

		SortedTable blendLocationList = null;
		// Blend locations are looked up by the name of each element block.
		blendLocationList = alternative.getBlendLocationList();

		BlendLocation blendLocation = null;
		
		for (int j = 0; j < dataBlockList.size(); j++)
		{
			HmsParameterBlock block = dataBlockList.get(j);
			String elementName = block.getName();
			// A block with no matching blend location keeps its blend settings as they are, but it
			// still gets the basin handling below.
			blendLocation = (BlendLocation)blendLocationList.get(elementName);
			if ( blendLocation != null ) {
				BlendMethod blendingOption = blendLocation.getBlendMethod();
				
				// An existing BlendMethod entry is overwritten in place. Without one, new lines go
				// before ObservedHydrographGage, and NONE adds nothing.
				if ( block.getParameterValue("BlendMethod") != null ){
					// set the option in the block
					if ( blendingOption.equals(BlendMethod.NONE) ) {
						block.setParameterValue("BlendMethod", "None");
					}
					else if ( blendingOption.equals(BlendMethod.STEP) ) {
						block.setParameterValue("BlendMethod", "Step");
					}
					else if ( blendingOption.equals(BlendMethod.LINEAR_TAPER) ) {
						block.setParameterValue("BlendMethod", "Linear Taper");
						// The taper time comes from the alternative, so every linear-taper
						// location gets the same value.
						String value = new Double(alternative.getBlendingTaperTime()).toString();
						// add or set as required
						if ( block.getParameterValue("BlendTaperTime") != null)
							block.setParameterValue("BlendTaperTime", value );
						else 
							block.insertParameterBefore("BlendMethod", "     Blend Taper Time", value);
					}
				}
				else {

					if ( blendingOption.equals(BlendMethod.STEP)) {
						block.insertParameterBefore("ObservedHydrographGage", 
								"     Blend Method", "Step");
					} 
					else if ( blendingOption.equals(BlendMethod.LINEAR_TAPER)) {
						block.insertParameterBefore("ObservedHydrographGage", 
								"     Blend Method", "Linear Taper");
						// save the blending taper time
						String value = new Double(alternative.getBlendingTaperTime()).toString();
						block.insertParameterBefore("ObservedHydrographGage", 
									"     Blend Taper Time", value);
					}
				}
			} 

			// This runs for every block, whether or not a blend location matched.
			String blockType = block.getType();
			if (blockType.equals("basin"))
			{
				block.setParameterValue("Basin", _basinName);
				String value = block.getParameterValue("MapFile");
				if (value != null)
				{
					// Only the last "/" counts, so "/data/maps/river.map" becomes "./river.map". A
					// value whose only slash is the first character (i == 0) is left unchanged.
					int i = value.lastIndexOf("/");
					if (i > 0)
					{
						value = "." + value.substring(i);
						block.setParameterValue("MapFile", value);
					}
				}
				value = block.getParameterValue("GridCellFile");
				if (value != null)
				{
					int i = value.lastIndexOf("/");
					if (i > 0)
					{
						value = "." + value.substring(i);
						block.setParameterValue("GridCellFile", value);
					}
				}
				// Every basin block points to the same DSS file, one directory up.
				block.setParameterValue("DefaultDSSFileName", "../forecast.dss");
			}
		}
		
		return true;
	}

	
	/**
	 * Call setAlternative to store the HfpAlternative object internally within this class.
	 * This must be called before calling editData().
	 * @param alt The HfpAlternative object
	 */
	public void setAlternative (HfpAlternative alt)
	{
		alternative = alt;
	}
	
	
	/**
	 * Call setBasinName to give the name of the basin model internally to this class.
	 * This must be called before calling editData().
	 * @param name The basin model name.
	 */
	public void setBasinName (String name)
	{
		_basinName = name;
	}
	
}
