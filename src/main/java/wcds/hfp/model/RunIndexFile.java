/*
 * Edits a run index file in place, reading and writing the same directory and name, and the file
 * need not exist yet. editData makes sure there is an entry for the run ID given to setRunID that
 * points at the models given to setModelNames. Both setters must be called before editData, or
 * null values are written.
 */
package wcds.hfp.model;

import java.util.Enumeration;

import wcds.hfp.shared.HmsParameterBlock;

public class RunIndexFile extends HmsDataFile {

	String _runID;
	String _basinName;
	String _precipName;
	String _controlName;

	/**
	 * Creates a new <code>RunIndexFile</code> instance.
	 *
	 */
	public RunIndexFile(String directory, String fileName) {
		this.fromDir = directory;
		this.fromFileName = fileName;
		this.toDir = directory;
		this.toFileName = fileName;
		this.fileMustExist = false;
	}

	protected boolean createData() {
		return true;
	}

	public void setRunID(String name) {
		_runID = name;
	}

	public void setModelNames(String basin, String precip, String control) {
		_basinName = basin;
		_precipName = precip;
		_controlName = control;
	}

	/**
	 * Only the first block whose Run matches is updated before returning, so any later duplicates
	 * stay unchanged.
	 */
	protected boolean editData() {
		Enumeration<HmsParameterBlock> list = dataBlockList.elements();
		while (list.hasMoreElements()) {
			HmsParameterBlock block = list.nextElement();
			if (block.getParameterValue("Run").equals(_runID)) {
				block.setParameterValue("DSSFile", "../forecast.dss");
				block.setParameterValue("Basin", _basinName);
				block.setParameterValue("Precip", _precipName);
				block.setParameterValue("Control", _controlName);
				return true;
			}
		}

		// With no match, a new block with indented keys and a closing End entry is appended after
		// all existing runs.
		HmsParameterBlock block = HmsParameterBlock.createBlock();
		block.addParameter("Run", _runID);
		block.addParameter("     DSS File", "../forecast.dss");
		block.addParameter("     Basin", _basinName);
		block.addParameter("     Precip", _precipName);
		block.addParameter("     Control", _controlName);
		block.addParameter("End","");
		dataBlockList.addElement(block);

		return true;
	}
}
