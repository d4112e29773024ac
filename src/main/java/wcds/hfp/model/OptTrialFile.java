package wcds.hfp.model;

import java.util.Enumeration;

import wcds.hfp.shared.HmsParameterBlock;

/**
The combination of the ModelIndexFile and the optimizer trial index file (OptTrialIndexFile.java) 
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

public class OptTrialFile extends HmsDataFile
{
	/**
	 * Must be set before editData. A null run ID ends up as the text "null" in every trial name
	 * and ID.
	 */
	String _runID;
	/**
	Constructor
	 */
	public OptTrialFile(String fromDir, String fromFileName
					  , String toDir, String toFileName)
	{
		this.fromDir = fromDir;
		this.fromFileName = fromFileName;
		this.toDir = toDir;
		this.toFileName = toFileName;
		// The trial file is only read and edited, never created, so the source must exist.
		fileMustExist = true;
	}
	/**
	Constructor
	 */
	public OptTrialFile(String fromDir, String fromFileName)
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
 * Edit Repetitive TrialID, TrialName, OptimizerFile, OptimizationRun and 
 * OptimizationRun blocks in Optimizer trial run index file copy.
 */
		HmsParameterBlock block;
		Enumeration list = dataBlockList.elements();

		while(list.hasMoreElements())
		{
			block = (HmsParameterBlock)list.nextElement();
			//revisit check type

			String location = block.getParameterValue("LocationName");
			// Every block is edited whatever its type. Example: LocationName L1, run ID R7 and
			// TrialNumber 3 give TrialName L1_R7_3 and TrialId R7_3.
			String trialNumber = block.getParameterValue("TrialNumber");
			String trialName = location + "_" + _runID + "_" + trialNumber;
			block.setParameterValue("TrialName", trialName);
			// The optimizer file name is derived from the trial name, so each trial gets its own
			// file.
			String fileName = Util.generateHmsFileName(trialName, "optim");
			block.setParameterValue("OptimizerFile", fileName);
			block.setParameterValue("OptimizationRun", _runID);
			String trialID = _runID + "_" + trialNumber;
			block.setParameterValue("TrialId", trialID);
		}
		return true;
	}
}
