/* Stand-in for the host-framework class hec.model.RunTimeWindow: a forecast's time window - the
 * lookback time, the start (time of forecast) and end times - and its compute time step (stubs/). */
package hec.model;

import hec.heclib.util.HecTime;
import hec.lang.TimeStep;

import java.io.Serializable;

public class RunTimeWindow implements Serializable
{
	private HecTime _lookbackTime;
	private HecTime _startTime;
	private HecTime _endTime;
	private int _timeStep = 1;
	private int _timeIncrement = TimeStep.HOUR_INCREMENT;
	/** When >= 0, the lookback time follows the start time at this many steps before it. */
	private int _numLookbackSteps = -1;

	public RunTimeWindow()
	{
	}

	public RunTimeWindow(RunTimeWindow other)
	{
		if (other == null)
			return;
		_lookbackTime = copy(other._lookbackTime);
		_startTime = copy(other._startTime);
		_endTime = copy(other._endTime);
		_timeStep = other._timeStep;
		_timeIncrement = other._timeIncrement;
		_numLookbackSteps = other._numLookbackSteps;
	}

	private static HecTime copy(HecTime t)
	{
		return t == null ? null : new HecTime(t);
	}

	private static boolean defined(HecTime t)
	{
		return t != null && t.isDefined();
	}

	public HecTime getLookbackTime()
	{
		return _lookbackTime;
	}

	/** An explicit lookback time (null for none). */
	public void setLookbackTime(HecTime time)
	{
		_lookbackTime = copy(time);
		_numLookbackSteps = -1;
	}

	public HecTime getStartTime()
	{
		return _startTime;
	}

	public void setStartTime(HecTime time)
	{
		_startTime = copy(time);
		updateLookback();
	}

	public HecTime getEndTime()
	{
		return _endTime;
	}

	public void setEndTime(HecTime time)
	{
		_endTime = copy(time);
	}

	/** @param increment a TimeStep increment (minute, hour, day, week) */
	public void setTimeStep(int step, int increment)
	{
		_timeStep = step;
		_timeIncrement = increment;
		updateLookback();
	}

	public int getTimeStep()
	{
		return _timeStep;
	}

	public int getTimeIncrement()
	{
		return _timeIncrement;
	}

	public int getTimeStepMinutes()
	{
		return TimeStep.getTimeStepMinutes(_timeStep, _timeIncrement);
	}

	public void setNumLookbackSteps(int steps)
	{
		_numLookbackSteps = Math.max(steps, 0);
		updateLookback();
	}

	private void updateLookback()
	{
		if (_numLookbackSteps < 0 || !defined(_startTime))
			return;
		_lookbackTime = new HecTime(_startTime);
		_lookbackTime.subtractMinutes(_numLookbackSteps * getTimeStepMinutes());
	}

	private int steps(HecTime from, HecTime to)
	{
		int step = getTimeStepMinutes();
		if (!defined(from) || !defined(to) || step <= 0)
			return 0;
		return (int) Math.max(0, (to.getMinutes() - from.getMinutes()) / step);
	}

	/** Steps from the lookback time to the start time. */
	public int getNumLookbackSteps()
	{
		if (defined(_lookbackTime))
			return steps(_lookbackTime, _startTime);
		return Math.max(_numLookbackSteps, 0);
	}

	/** Steps from the lookback time (or the start time, without one) to the end time. */
	public int getNumSteps()
	{
		return steps(defined(_lookbackTime) ? _lookbackTime : _startTime, _endTime);
	}

	/** The time step steps after the lookback time (or the start time, without one). */
	public HecTime getTimeAtStep(int step)
	{
		HecTime base = defined(_lookbackTime) ? _lookbackTime : _startTime;
		if (!defined(base))
			return null;
		HecTime t = new HecTime(base);
		t.addMinutes(step * getTimeStepMinutes());
		return t;
	}

	public String toString()
	{
		return "lookback " + _lookbackTime + ", start " + _startTime + ", end " + _endTime + ", step "
				+ TimeStep.getTimeStepString(_timeStep, _timeIncrement);
	}
}
