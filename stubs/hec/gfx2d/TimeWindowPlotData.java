/* Stand-in for the outside library class hec.gfx2d.TimeWindowPlotData: a vertical marker at the start (time of forecast) of a run time window (stubs/). */
package hec.gfx2d;

import hec.model.RunTimeWindow;

public class TimeWindowPlotData extends G2dObject
{
	private RunTimeWindow _timeWindow;

	/** The window's times are in the same zone as the plotted data, so the offset is not applied. */
	public TimeWindowPlotData(RunTimeWindow timeWindow, int gmtOffset)
	{
		_timeWindow = timeWindow;
		setName("Time Window");
	}

	double[] getXValues()
	{
		return new double[] { _timeWindow.getStartTime().value() };
	}

	double[] getYValues()
	{
		return new double[0];
	}

	boolean isTimeX()
	{
		return true;
	}

	boolean isMarker()
	{
		return true;
	}
}
