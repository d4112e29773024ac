/* Stand-in for the outside library class hec.gfx2d.SimplePairedValuesData: a paired-data curve (x, y pairs) drawn by a G2dPanel (stubs/). */
package hec.gfx2d;

import hec.model.PairedValues;

public class SimplePairedValuesData extends G2dObject
{
	public String xunits = "";
	public String yunits = "";
	private boolean _markPoints;
	private String _interpolationType = "linear";
	private PairedValues _data;

	/** markPoints: draw a small square at each pair as well as the line. */
	public SimplePairedValuesData(boolean markPoints)
	{
		_markPoints = markPoints;
	}

	boolean marksPoints()
	{
		return _markPoints;
	}

	/** Pairs are joined with straight lines ("linear"), the only type drawn. */
	public void setInterpolationType(String type)
	{
		_interpolationType = type;
	}

	public void setData(PairedValues data)
	{
		_data = data;
	}

	double[] getXValues()
	{
		double[] x = _data == null ? null : _data.getXArray();
		return x == null ? new double[0] : x.clone();
	}

	double[] getYValues()
	{
		double[] y = _data == null ? null : _data.getYArray();
		return y == null ? new double[0] : y.clone();
	}

	String getXLabel()
	{
		return xunits;
	}

	String getYLabel()
	{
		return yunits;
	}
}
