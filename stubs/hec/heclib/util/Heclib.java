/* Stand-in for the outside library class hec.heclib.util.Heclib: the interval/E part
 * conversion (stubs/). */
package hec.heclib.util;

import hec.heclib.dss.HecTimeSeriesBase;

public class Heclib
{
	/**
	 * With status[0] == 2 on entry, the E part of interval[0] minutes is put in ePart; otherwise the
	 * interval of ePart is put in interval[0]. numberIntervals[0] gets 1. status[0] is 0 on success;
	 * on failure it is -1 and ePart.string is null (or interval[0] is 0).
	 */
	public static void zgetInterval(int[] interval, stringContainer ePart, int[] numberIntervals, int[] status)
	{
		numberIntervals[0] = 1;
		if (status[0] == 2)
		{
			ePart.string = HecTimeSeriesBase.getEPartFromInterval(interval[0]);
			status[0] = ePart.string == null ? -1 : 0;
		}
		else
		{
			interval[0] = HecTimeSeriesBase.getIntervalFromEPart(ePart.string);
			status[0] = interval[0] == 0 ? -1 : 0;
		}
	}
}
