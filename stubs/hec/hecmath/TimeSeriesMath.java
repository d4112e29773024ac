/* Stand-in for the outside library class hec.hecmath.TimeSeriesMath: operations on a time series
 * that return a new series (stubs/). Missing values (see rma.util.RMAConst) stay missing. */
package hec.hecmath;

import hec.io.TimeSeriesContainer;

import rma.util.RMAConst;

public class TimeSeriesMath
{
	private final TimeSeriesContainer _tsc;

	/** Works on a copy of tsc. */
	public TimeSeriesMath(TimeSeriesContainer tsc)
	{
		_tsc = new TimeSeriesContainer();
		tsc.clone(_tsc);
	}

	public TimeSeriesContainer getContainer()
	{
		return _tsc;
	}

	private int count()
	{
		return _tsc.values == null ? 0 : Math.min(_tsc.values.length, _tsc.numberValues > 0 ? _tsc.numberValues : _tsc.values.length);
	}

	/** The running sum of the values; a missing value is missing in the result and adds nothing. */
	public TimeSeriesMath accumulation()
	{
		TimeSeriesMath result = new TimeSeriesMath(_tsc);
		double[] v = result._tsc.values;
		double sum = 0;
		for (int i = 0; i < count(); i++)
		{
			if (!RMAConst.isValidValue(v[i]))
				continue;
			sum += v[i];
			v[i] = sum;
		}
		return result;
	}

	/**
	 * Each value minus the one before, from the second time on (one value fewer than the series); a
	 * value next to a missing one is missing.
	 */
	public TimeSeriesMath successiveDifferences()
	{
		TimeSeriesMath result = new TimeSeriesMath(_tsc);
		int n = count();
		if (n == 0)
			return result;
		TimeSeriesContainer out = result._tsc;
		double[] in = _tsc.values;
		out.values = new double[n - 1];
		for (int i = 1; i < n; i++)
		{
			if (!RMAConst.isValidValue(in[i]) || !RMAConst.isValidValue(in[i - 1]))
				out.values[i - 1] = RMAConst.UNDEF_DOUBLE;
			else
				out.values[i - 1] = in[i] - in[i - 1];
		}
		if (_tsc.times != null)
			out.times = java.util.Arrays.copyOfRange(_tsc.times, 1, n);
		if (_tsc.quality != null)
			out.quality = java.util.Arrays.copyOfRange(_tsc.quality, 1, n);
		out.numberValues = n - 1;
		if (out.times != null && n > 1)
			out.startTime = out.times[0];
		return result;
	}
}
