/*
 * Collects one basin's precipitation values in sequence for writing under a DSS identifier in the
 * workspace's forecast.dss.
 */
package wcds.mfp.model;

import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;

import rma.util.RMAConst;

public class MAPItem {

	public String basinName;
	public DSSIdentifier dssid;
	public double[] values;
	public int idx = 0;
	public int numCells;
	
	public MAPItem(String name, int numberOfCells, String fpart, String epart, HecTime start, int numValues, String workspaceDir) {
		this.basinName = name;
		// For example, name "B1", epart "1HOUR" and fpart "OBS" give the path
		// "//B1/PRECIP-INC//1HOUR/OBS/"; the D part is left empty, and the start time argument is
		// not used here.
		this.dssid = new DSSIdentifier(workspaceDir + "/forecast.dss","//" + name + "/PRECIP-INC/" + "/"+epart+"/"+fpart+"/" );
		this.values = new double[numValues];
		this.numCells = numberOfCells;
		// Each slot starts at RMAConst.UNDEF_DOUBLE, so slots that setNext never fills stay marked
		// undefined.
		for (int i=0;i<values.length;i++) {
			values[i] = RMAConst.UNDEF_DOUBLE;
		}
	}
	
	/**
	 * Values fill slots in order from idx; after values.length calls, a further call throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void setNext(double val) {
		values[idx++] = val;
	}
}
