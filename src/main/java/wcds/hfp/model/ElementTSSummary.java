/*
 * Collects flow and volume statistics for one basin element over a time-series period. Flow values
 * start at Double.NEGATIVE_INFINITY and the offset at Integer.MIN_VALUE until they are set. Each
 * volume stays null until its setter creates a VolumeMeasure on first use. The setter then passes
 * it a depth or an average flow, plus the area, the duration and the stored unit system. Set the
 * unit system before any volume, because each volume receives the value held at the moment it is
 * set.
 */
package wcds.hfp.model;

import hec.heclib.util.HecTime;

/**
 * ElementTSSummary contains a list of computed values for basin elements
 * over a time series period.
 * 
 *
 */
public class ElementTSSummary
{
	/**
	 * -1 marks an unset unit system; a volume set before setUnitSystem is given -1.
	 */
	int _unitSystem = -1;
	/**
	 * NEGATIVE_INFINITY marks an unset flow, and any real flow compares greater than it.
	 */
	double _flowAtTimeOfForecast = Double.NEGATIVE_INFINITY;
	double _maximumFlow = Double.NEGATIVE_INFINITY;
	/**
	 * Null until setTimeOfMaximumFlow runs; the setter stores the caller's HecTime reference.
	 */
	HecTime _timeOfMaximumFlow;
	int _offsetFromForecastTime = Integer.MIN_VALUE;
	VolumeMeasure _precipVolume = null;
	VolumeMeasure _excessVolume = null;
	VolumeMeasure _directRunoffVolume = null;
	VolumeMeasure _baseflowVolume = null;
	VolumeMeasure _totalFlowVolume = null;



	// Setters need to make sure the volume exists and then setValues.
	
	public void setUnitSystem( int unitSystem )
	{
		// Only volume setters called after this see the new value; volumes already set were handed
		// the old one.
		_unitSystem = unitSystem;
	}
	 
	public int getUnitSystem( )
	{
		return _unitSystem;
	}

	/**
	 * Later calls update the same VolumeMeasure object instead of creating a new one.
	 */
	public void setPrecipVolume( double precipDepth, double area, int duration )
	{
		if (_precipVolume == null) _precipVolume = new VolumeMeasure();
		_precipVolume.setDepth( precipDepth, area, duration, _unitSystem );
	}

	public void setExcessVolume( double excessDepth, double area, int duration )
	{
		if (_excessVolume == null) _excessVolume = new VolumeMeasure();
		_excessVolume.setDepth( excessDepth, area, duration, _unitSystem );
	}

	/**
	 * Direct runoff, baseflow and total flow take an average flow rate rather than a depth, so
	 * they go through setAverageFlowRate.
	 */
	public void setDirectRunoffVolume( double averageFlow, double area, int duration )
	{
		if (_directRunoffVolume == null) _directRunoffVolume = new VolumeMeasure();
		_directRunoffVolume.setAverageFlowRate( averageFlow, area, duration, _unitSystem );
	}

	public void setBaseflowVolume( double averageFlow, double area, int duration )
	{
		if (_baseflowVolume == null) _baseflowVolume = new VolumeMeasure();
		_baseflowVolume.setAverageFlowRate( averageFlow, area, duration, _unitSystem );
	}

	public void setTotalFlowVolume( double averageFlow, double area, int duration )
	{
		if (_totalFlowVolume == null) _totalFlowVolume = new VolumeMeasure();
		_totalFlowVolume.setAverageFlowRate( averageFlow, area, duration, _unitSystem );
	}

	public double getFlowAtTimeOfForecast()
	{
		return _flowAtTimeOfForecast;
	}


	public double getMaximumFlow()
	{
		return _maximumFlow;
	}

	public HecTime getTimeOfMaximumFlow()
	{
		return _timeOfMaximumFlow;
	}


	public int getOffsetFromForecastTime()
	{
		return _offsetFromForecastTime;
	}

	public void setFlowAtTimeOfForecast( double flow )
	{
		_flowAtTimeOfForecast = flow;
	}

	public void setMaximumFlow( double flow )
	{
		_maximumFlow = flow;
	}


	public void setTimeOfMaximumFlow( HecTime time )
	{
		_timeOfMaximumFlow = time;
	}


	public void setOffsetFromForecastTime( int offset )
	{
		_offsetFromForecastTime = offset;
	}

	/**
	 * Returns null if setPrecipVolume has never been called; the other volume getters behave the
	 * same way for their own setters.
	 */
	public VolumeMeasure getPrecip()
	{
		return _precipVolume;
	}

	public VolumeMeasure getExcess()
	{
		return _excessVolume;
	}

	public VolumeMeasure getDirectRunoff()
	{
		return _directRunoffVolume;
	}

	public VolumeMeasure getBaseflow()
	{
		return _baseflowVolume;
	}

	public VolumeMeasure getTotalFlow()
	{
		return _totalFlowVolume;
	}

	
}
