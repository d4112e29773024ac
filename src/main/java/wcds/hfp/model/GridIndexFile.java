package wcds.hfp.model;

import hec.csinterface.DSSManager;
import hec.csinterface.RmiFileManager;
import hec.io.DSSIdentifier;
import hec.io.Identifier;
import hec.lang.UserId;

import java.io.BufferedReader;
import java.rmi.RemoteException;
import java.util.Iterator;

import wcds.hfp.shared.HmsParameterBlock;

/**
 * The grid index file of an HMS project. copyGrids copies the DSS grid records its blocks name;
 * editFile points the precipitation grid block at a new record.
 */
public class GridIndexFile extends HmsDataFile {

	/**
	 * DSS access used to copy the grids
	 */
	private DSSManager _dssManager;

	/**
	 * The precipitation grid that editFile sets, with its DSS file and pathname
	 */
	private String _precipGridName;
	private String _precipGridPathname;
	private String _precipDssFileName;

	public GridIndexFile(String fromDir, String fromFileName,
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
	 * Sets the DSS file and pathname of the Precipitation grid named by setPrecipGridName,
	 * adding a block for it when the file has none. Without a grid name nothing changes.
	 */
	protected boolean editData() {
		if (_precipGridName == null) {
			return true;
		}
		Iterator<HmsParameterBlock> iter = dataBlockList.iterator();
		while (iter.hasNext()) {
			HmsParameterBlock block = iter.next();
			if (block.getType().equalsIgnoreCase("Grid")
				&& _precipGridName.equalsIgnoreCase(block.getName())
				&& "Precipitation".equalsIgnoreCase(block.getParameterValue("GridType"))) {
				setParameter(block, "DSSFile", _precipDssFileName);
				setParameter(block, "Pathname", _precipGridPathname);
				return true;
			}
		}
		HmsParameterBlock block = HmsParameterBlock.createBlock("Grid", _precipGridName);
		block.addParameter("GridType", "Precipitation");
		block.addParameter("DSSFile", _precipDssFileName);
		block.addParameter("Pathname", _precipGridPathname);
		block.addParameter("End", "");
		dataBlockList.addElement(block);
		return true;
	}

	/**
	 * Sets the value, or adds the parameter before End when the block lacks it.
	 */
	private void setParameter(HmsParameterBlock block, String keyword, String value) {
		if (block.getParameterValue(keyword) != null) {
			block.setParameterValue(keyword, value);
		} else {
			block.insertParameterBefore("End", keyword, value);
		}
	}

	/**
	 * Reads the index file in fromDir and copies the grid record of each Grid block from fromDir
	 * to toDir, under the same DSS file name and pathname. setDSSManager must be called first.
	 * The index file itself is not written. Returns false when the index cannot be read or a
	 * copy fails.
	 */
	public boolean copyGrids(RmiFileManager fm, String user) {
		setFileManager(fm);
		BufferedReader in = getBufferedReader(fromDir, fromFileName, fm, user);
		if (in == null || !loadData(in)) {
			return false;
		}
		boolean ok = true;
		Iterator<HmsParameterBlock> iter = dataBlockList.iterator();
		while (iter.hasNext()) {
			HmsParameterBlock block = iter.next();
			if (block.getType().equalsIgnoreCase("Grid")) {
				String dssFileName = block.getParameterValue("DSSFile");
				String pathname = block.getParameterValue("Pathname");
				if (dssFileName == null || pathname == null
					|| dssFileName.length() == 0 || pathname.length() == 0) {
					continue;
				}
				if (!copyGrid(dssFileName, pathname)) {
					ok = false;
				}
			}
		}
		return ok;
	}

	private boolean copyGrid(String dssFileName, String pathname) {
		DSSIdentifier fromDssId = new DSSIdentifier();
		fromDssId.setFileName(fromDir + "/" + dssFileName);
		fromDssId.setDSSPath(pathname);

		String fileName = toDir + "/" + dssFileName;
		DSSIdentifier toDssId = new DSSIdentifier();
		toDssId.setFileName(fileName);
		toDssId.setDSSPath(pathname);

		try {
			// The destination DSS file must exist before the copy, so it is created on first use.
			if (!getFileManager().fileExists(fileName)) {
				Identifier newFileId = new Identifier(fileName);
				getFileManager().newFile(UserId.getUserId(), newFileId);
			}
			return _dssManager.copyGriddedRecord(toDssId, fromDssId);
		} catch (RemoteException re) {
			System.out.println(
				"GridIndexFile.copyGrid: RMI error copying grid " + pathname);
			return false;
		}
	}

	public void setDSSManager(DSSManager manager) {
		_dssManager = manager;
	}

	public void setPrecipGridName(String name) {
		_precipGridName = name;
	}

	public void setPrecipGridPathname(String pathname) {
		_precipGridPathname = pathname;
	}

	public void setPrecipDssFileName(String fileName) {
		_precipDssFileName = fileName;
	}
}
