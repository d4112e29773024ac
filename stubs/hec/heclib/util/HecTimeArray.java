/* Stand-in for the outside library class hec.heclib.util.HecTimeArray: a fixed-size array of
 * HecTime with a time zone (stubs/). */
package hec.heclib.util;

import java.io.Serializable;
import java.util.TimeZone;

public class HecTimeArray implements Serializable
{
	private HecTime[] _times;
	private TimeZone _timeZone;

	public HecTimeArray(int size)
	{
		_times = new HecTime[size];
	}

	public int numberElements()
	{
		return _times.length;
	}

	public HecTime element(int index)
	{
		return _times[index];
	}

	public void setElementAt(HecTime time, int index)
	{
		_times[index] = time;
	}

	public TimeZone getTimeZone()
	{
		return _timeZone;
	}

	public void setTimeZone(TimeZone timeZone)
	{
		_timeZone = timeZone;
	}

	/** The elements' texts, separated by "; " (a table shows a one-element array as its time). */
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < _times.length; i++)
		{
			if (i > 0)
				sb.append("; ");
			sb.append(_times[i] == null ? "" : _times[i].toString());
		}
		return sb.toString();
	}
}
