/* Stand-in for the outside library class hec.gfx2d.TimeSeriesDataSet: a time series (times and values of a TimeSeriesContainer) drawn by a G2dPanel (stubs/). */
package hec.gfx2d;

import hec.io.TimeSeriesContainer;

public class TimeSeriesDataSet extends G2dObject
{
	private TimeSeriesContainer _tsc;
	private int _unitSystem;
	private int _gmtOffset;
	private int _yParameterId = -1;

	public TimeSeriesDataSet(TimeSeriesContainer tsc)
	{
		_tsc = tsc;
		setName(tsc.parameter != null && tsc.parameter.length() > 0 ? tsc.location + " " + tsc.parameter : tsc.fullName);
	}

	public void setUnitSystem(int unitSystem)
	{
		_unitSystem = unitSystem;
	}

	public void setGmtOffset(int gmtOffset)
	{
		_gmtOffset = gmtOffset;
	}

	public void setYParameterId(int id)
	{
		_yParameterId = id;
	}

	double[] getXValues()
	{
		int n = count();
		double[] x = new double[n];
		for (int i = 0; i < n; i++)
			x[i] = _tsc.times[i];
		return x;
	}

	double[] getYValues()
	{
		int n = count();
		double[] y = new double[n];
		System.arraycopy(_tsc.values, 0, y, 0, n);
		return y;
	}

	private int count()
	{
		if (_tsc.times == null || _tsc.values == null)
			return 0;
		return Math.min(_tsc.times.length, _tsc.values.length);
	}

	boolean isTimeX()
	{
		return true;
	}

	String getAxisKey()
	{
		return _yParameterId >= 0 ? "param " + _yParameterId : "units " + _tsc.units;
	}

	String getYLabel()
	{
		String units = _tsc.units == null ? "" : _tsc.units;
		String param = _tsc.parameter == null ? "" : _tsc.parameter;
		return units.length() == 0 ? param : param + " (" + units + ")";
	}

	/** Period data (PER-AVER, PER-CUM) are drawn as steps. */
	boolean isStep()
	{
		return _tsc.type != null && _tsc.type.toUpperCase().startsWith("PER");
	}
}
