package wcds.hfp.model;

import java.util.Enumeration;

import wcds.hfp.shared.HmsParameterBlock;

/**
The combination of the ModelIndexFile and the optimizer trial index file (OptTrialFile.java) 
specify the trial scheme that the HMS Optimizer will use to execute the optimization trial 
runs designed by the WCDS.<br>
<p>
In particular, for each "L" trial run, the WCDS creates a separate copy of a trial index file 
with specific instructions (parameter names and values) for each optimization. The basin, 
control, and precipitation models for this model run are then generated. They are generated 
based on the appropriate GA, or parametric, output. Then the index file copy is read by 
the Optimizer program.   Instructions contained in the index file determine what 
observed (i.e. streamflow) parameter to optimize against, what type of model to 
simulate (i.e. basic, precalibration, and fully calibration), and what data should 
be used as input (i.e. precipitation data).  The Optimizer collects this information and 
runs the simulation by calling the HEC-HMS model executable (HMS.exe).  
The executable then generates an output file and passes it back to 
the GABJob for analysis.
</p>
*/

public class OptTrialIndexFile extends HmsDataFile
{
	/**
	 * Must be set before editData. It is the only value written to the blocks.
	 */
	String _runID;
	/**
	Constructor
	 */
	public OptTrialIndexFile(String fromDir, String fromFileName
					  , String toDir, String toFileName)
	{
		this.fromDir = fromDir;
		this.fromFileName = fromFileName;
		this.toDir = toDir;
		this.toFileName = toFileName;
		// The trial index file is only read and edited, so the source must exist.
		fileMustExist = true;
	}
	/**
	Constructor
	 */
	public OptTrialIndexFile(String fromDir, String fromFileName)
	{
		// This constructor leaves toDir and toFileName unset.
		this.fromDir = fromDir;
		this.fromFileName = fromFileName;
		fileMustExist = true;
	}

	public void setRunID(String name)
	{
		_runID = name;
	}
	/**
	Nothing to create; the data comes from the existing file.
	 */
	public boolean createData()
	{
		return true;
	}
		/**
	From the data read from the optimizer trial run index file (fromDir/fromFileName),
	change some of the data.
	 */
	protected boolean editData()
	{
/**
 * Edit the OptimizationRun of every block in the Optimizer trial run index file copy.
 */
		HmsParameterBlock block;
		Enumeration list = dataBlockList.elements();

		while(list.hasMoreElements())
		{
			block = (HmsParameterBlock)list.nextElement();
			// Every block, of any type, gets the run ID as OptimizationRun. All other parameters
			// stay as read.
			block.setParameterValue("OptimizationRun", _runID);
		}
		return true;
	}
}
