/* Stand-in for the outside library class hec.io.TimeSeriesContainer: a time series (times in
 * minutes as HecTime values, values, optional quality) with its pathname parts and units
 * (stubs/). */
package hec.io;

import java.io.Serializable;

public class TimeSeriesContainer implements Serializable, Cloneable
{
	public String fileName;
	public String fullName;
	public String watershed;
	public String location;
	public String subLocation;
	public String parameter;
	public String subParameter;
	public String version;
	public String subVersion;
	public String units;
	public String type;
	public String timeZoneID;
	public int timeZoneRawOffset;
	/** Minutes between values for a regular series, 0 for an irregular one. */
	public int interval;
	public int precision;
	public int numberValues;
	public int startTime;
	public int endTime;
	public int[] times;
	public double[] values;
	public int[] quality;

	/** Copies everything, arrays included, into target. */
	public void clone(TimeSeriesContainer target)
	{
		target.fileName = fileName;
		target.fullName = fullName;
		target.watershed = watershed;
		target.location = location;
		target.subLocation = subLocation;
		target.parameter = parameter;
		target.subParameter = subParameter;
		target.version = version;
		target.subVersion = subVersion;
		target.units = units;
		target.type = type;
		target.timeZoneID = timeZoneID;
		target.timeZoneRawOffset = timeZoneRawOffset;
		target.interval = interval;
		target.precision = precision;
		target.numberValues = numberValues;
		target.startTime = startTime;
		target.endTime = endTime;
		target.times = times == null ? null : times.clone();
		target.values = values == null ? null : values.clone();
		target.quality = quality == null ? null : quality.clone();
	}

	/** A copy with its own arrays. */
	public Object clone()
	{
		TimeSeriesContainer copy = new TimeSeriesContainer();
		clone(copy);
		return copy;
	}
}
