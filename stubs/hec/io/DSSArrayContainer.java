/* Stand-in for the outside library class hec.io.DSSArrayContainer: the values and times read from
 * a time-series record, with the record's file, pathname, units and type (stubs/). */
package hec.io;

import java.io.Serializable;

public class DSSArrayContainer implements Serializable
{
	public double[] dataArray = new double[0];
	/** Times in minutes, as HecTime values. */
	public int[] timeArray = new int[0];
	/** The number of values read (0 when the record or window holds none). */
	public int numberRead;
	public int numberValues;

	private final String _fileName;
	private final String _dssPath;
	private final String _units;
	private final String _type;

	public DSSArrayContainer(String fileName, String dssPath, String units, String type)
	{
		_fileName = fileName;
		_dssPath = dssPath;
		_units = units;
		_type = type;
	}

	public String getFileName()
	{
		return _fileName;
	}

	public String getDSSPath()
	{
		return _dssPath;
	}

	public String getUnits()
	{
		return _units;
	}

	public String getType()
	{
		return _type;
	}
}
