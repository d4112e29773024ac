/*
 * Reads and rewrites an HMS gage data file through HmsDataFile's block list, acting only on blocks
 * of type Gage whose GageType is Flow. getFlowGageList loads the source file and maps each such
 * gage name to a TimeSeriesGage holding its DSS file and pathname. editData points each such block
 * at forecast.dss in the directory given by setDataDirectory, so that setter has to be called
 * first.
 */
package wcds.hfp.model;

import java.io.BufferedReader;
import java.util.Enumeration;
import java.util.Hashtable;

import wcds.hfp.shared.HmsParameterBlock;

public class GageIndexFile extends HmsDataFile {
	String dataDirectory; // directory holding the forecast DSS file

	public GageIndexFile(String fromDir, String fromFileName,
			String toDir, String toFileName) {
		this.fromDir = fromDir;
		this.fromFileName = fromFileName;
		this.toDir = toDir;
		this.toFileName = toFileName;
		fileMustExist = true;
	}

	public GageIndexFile(String fromDir, String fromFileName) {
		this.fromDir = fromDir;
		this.fromFileName = fromFileName;
		fileMustExist = true;
	}

	@Override
	public boolean createData() {
		return true;
	}

	@Override
	protected boolean editData() {
		// With no directory set, this path becomes "null/forecast.dss".
		String dssFileName = dataDirectory + "/" + "forecast.dss";
		HmsParameterBlock block = null;
		Enumeration list = dataBlockList.elements();
		while (list.hasMoreElements()) {
			block = (HmsParameterBlock) list.nextElement();
			if (block.getType().equalsIgnoreCase("Gage") &&
			block.getParameterValue("GageType").equalsIgnoreCase("Flow")) {
				block.setParameterValue("DSSFile", dssFileName);
			}
		}
		return true;
	}

	public void setDataDirectory(String dir) {
		dataDirectory = dir;
	}

	public Hashtable getFlowGageList() {
		// read the data file
		BufferedReader in = getBufferedReader(fromDir, fromFileName);
		if (in == null) {
			return null;
		}
		loadData(in);
		if (dataBlockList == null) {
			return null;
		}
		Enumeration blockIterator = dataBlockList.elements();
		Hashtable flowGageList = new Hashtable();
		TimeSeriesGage gage = null;
		HmsParameterBlock block = null;
		String gageType = null;
		String gageName = null;
		// Gages are keyed by block name, so a later flow gage with the same name replaces an
		// earlier one.
		while (blockIterator.hasMoreElements()) {
			block = (HmsParameterBlock) blockIterator.nextElement();
			if (block.getType().equalsIgnoreCase("Gage")) {
				gageType = block.getParameterValue("GageType");
				if (gageType.equalsIgnoreCase("Flow")) {
					gageName = block.getName();
					gage = new TimeSeriesGage(gageName);
					gage.setDSSFileName(block.getParameterValue("DSSFile"));
					gage.setDSSPathname(block.getParameterValue("Pathname"));
					flowGageList.put(gageName, gage);
				}
			}
		}
		return flowGageList;
	}
}
