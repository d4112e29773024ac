/* Stand-in for the outside library class hec.gfx2d.SimpleSeasonalData: a seasonal pattern (values at dates of one year) drawn by a G2dPanel (stubs/). */
package hec.gfx2d;

import hec.model.SeasonalRecord;

public class SimpleSeasonalData extends G2dObject
{
	public String xunits = "";
	public String yunits = "";
	private String _interpolationType = "linear";
	private SeasonalRecord _record;

	/** Values are joined with straight lines ("linear"), the only type drawn. */
	public void setInterpolationType(String type)
	{
		_interpolationType = type;
	}

	public void setData(SeasonalRecord record)
	{
		_record = record;
	}

	double[] getXValues()
	{
		int[] times = _record == null ? null : _record.getTimeArray();
		double[] x = new double[times == null ? 0 : times.length];
		for (int i = 0; i < x.length; i++)
			x[i] = times[i];
		return x;
	}

	double[] getYValues()
	{
		double[] values = _record == null ? null : _record.getDataArray();
		return values == null ? new double[0] : values.clone();
	}

	boolean isTimeX()
	{
		return true;
	}

	boolean isSeasonal()
	{
		return true;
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
