/*
 * Rewrites an optimizer template, which must exist, so that its trials belong to one run. editData
 * renames each trialname block from its location, the run ID and its trial number, and sets
 * OptimizationRun and TrialId to match. setRunID must be called before editData runs, or "null"
 * ends up in every name.
 */
package wcds.hfp.model;

import java.util.Enumeration;

import wcds.hfp.shared.HmsParameterBlock;

public class OptimizerFile extends HmsDataFile {

	String _runID;

	public OptimizerFile(String fromDir, String fromFileName,
						 String toDir, String toFileName) {

		this.fromDir = fromDir;
		this.fromFileName = fromFileName;
		this.toDir = toDir;
		this.toFileName = toFileName;
		this.fileMustExist = true;
	}

	public OptimizerFile(String fromDir, String fromFileName) {

		this.fromDir = fromDir;
		this.fromFileName = fromFileName;
		this.fileMustExist = true;
	}

	public void setRunID(String name) {
		_runID = name;
	}

	/**
	 * Nothing to do.
	 *
	 * @return true always
	 */
	public boolean createData() {
		return true;
	}

	/**
	 * Make any changes to template file.
	 *
	 * @return true
	 */
	protected boolean editData() {
		Enumeration list = dataBlockList.elements();
		while (list.hasMoreElements()) {
			HmsParameterBlock block = (HmsParameterBlock) list.nextElement();
			if (block.getType().equalsIgnoreCase("trialname")) {
				String location = block.getParameterValue("LocationName");
				String trialNumber = block.getParameterValue("TrialNumber");
				// For location "L1", run "R2" and trial 3, TrialName becomes "L1_R2_3" and TrialId
				// becomes "R2_3".
				String trialName = location + "_" + _runID + "_" + trialNumber;
				block.setParameterValue("TrialName", trialName);
				block.setParameterValue("OptimizationRun", _runID);
				String trialID = _runID + "_" + trialNumber;
				block.setParameterValue("TrialId", trialID);
			}
		}
		return true;
	}
}
