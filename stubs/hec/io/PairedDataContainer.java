/* Stand-in for the outside library class hec.io.PairedDataContainer: paired data (x ordinates
 * and one or more curves of y values) with its pathname and units (stubs/). */
package hec.io;

import java.io.Serializable;

public class PairedDataContainer implements Serializable
{
	public String fileName;
	public String fullName;
	public String xunits;
	public String yunits;
	public int numberOrdinates;
	public int numberCurves;
	public double[] xOrdinates;
	/** yOrdinates[curve][ordinate]. */
	public double[][] yOrdinates;
}
