package wcds.hfp.model;

import hec.csinterface.DSSManager;
import hec.io.DSSIdentifier;
import hec.io.Identifier;
import hec.io.PairedDataContainer;
import hec.lang.UserId;

import java.rmi.RemoteException;
import java.util.Iterator;

import wcds.hfp.shared.HmsParameterBlock;

/**
 * Copies a paired-data index file and also the DSS records that its blocks name.
 */
public class PairedDataIndexFile extends HmsDataFile {

	/**
	 * DSS access used to copy the paired data
	 */
	private DSSManager _dssManager;

	/**
	 * Creates a new <code>PairedDataIndexFile</code> instance.
	 *
	 */
	public PairedDataIndexFile() {
	}

	public PairedDataIndexFile(String fromDir, String fromFileName,
							   String toDir, String toFileName) {
		this.fromDir = fromDir;
		this.fromFileName = fromFileName;
		this.toDir = toDir;
		this.toFileName = toFileName;
		this.fileMustExist = true;
	}

	protected boolean createData() {
		return true;
	}

	/**
	 * Only Table and Pattern blocks are copied. Every block is tried; returns false if
	 * copyPairedData fails for any block, otherwise true.
	 */
	protected boolean editData() {
		boolean ok = true;
		// make sure all the paired data appears in the forecast file
		Iterator<HmsParameterBlock> iter =  dataBlockList.iterator();
		while (iter.hasNext()) {
			HmsParameterBlock block = iter.next();
			String blockType = block.getType();
			if (blockType.equalsIgnoreCase("Table")
				|| blockType.equalsIgnoreCase("Pattern")) {
				String dssFileName = block.getParameterValue("DSSFile");
				String pathname = block.getParameterValue("Pathname");
				if (!copyPairedData(dssFileName, pathname)) {
					ok = false;
				}
			}
		}
		return ok;
	}

	/**
	 * setDSSManager must be called first. Reads from fromDir and writes to toDir under the same
	 * DSS file name and pathname. Returns false only on RemoteException.
	 */
	private boolean copyPairedData(String dssFileName, String pathname) {

		// Read the paired data container
		String fileName = fromDir + "/" + dssFileName;
		DSSIdentifier fromDssId = new DSSIdentifier();
		fromDssId.setFileName(fileName);
		fromDssId.setDSSPath(pathname);

		try {
			PairedDataContainer dataContainer =
				_dssManager.readPairedDataContainer(
				fromDssId);
			// A container with no curves is not written, and then no destination file is created.
			if (dataContainer.numberCurves > 0) {
				// Create the destinationFile if it does not exist
				fileName = toDir + "/" + dssFileName;
				// The destination DSS file must exist before the write, so it is created on first
				// use.
				if (!getFileManager().fileExists(fileName)) {
					Identifier newFileId = new Identifier(fileName);
					getFileManager().newFile(UserId.getUserId(), newFileId);
				}
				// Change the fileName for the destination
				dataContainer.fileName = fileName;
				// Write the paired data to the forecast data directory
				_dssManager.write(dataContainer);
			}
		} catch (RemoteException re) {
			System.out.println(
				"PairedDataIndexFile.copyPairedData: RMI error copying paired data");
			return false;
		}
		return true;
	}

	public void setDSSManager(DSSManager manager) {
		_dssManager = manager;
	}

}
