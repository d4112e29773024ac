/* Stand-in for the host-framework class hec.watershed.model.Condition: a run condition of the
 * watershed, here its compute time step (stubs/). */
package hec.watershed.model;

import java.io.Serializable;

public class Condition implements Serializable
{
	private final int _timestep;
	private final int _timeIncrementType;

	/** @param timeIncrementType a hec.lang.TimeStep increment (minute, hour, day, week) */
	public Condition(int timestep, int timeIncrementType)
	{
		_timestep = timestep;
		_timeIncrementType = timeIncrementType;
	}

	public int getTimestep()
	{
		return _timestep;
	}

	public int getTimeIncrementType()
	{
		return _timeIncrementType;
	}
}
