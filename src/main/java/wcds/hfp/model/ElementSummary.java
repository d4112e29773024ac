/*
 * Stores one basin element's observed-versus-simulated flow figures and derives percent errors
 * from them. Every numeric field starts undefined (RMAConst.UNDEF_DOUBLE, or Integer.MIN_VALUE for
 * the offset), and each setter simply overwrites its field. The two percent-error getters return
 * RMAConst.UNDEF_DOUBLE unless both inputs are defined and the observed value is positive.
 */
package wcds.hfp.model;

import rma.util.RMAConst;

/***
 * ElementSummary contains a list of computed values for basin elements,
 * comparing observed and simulated flows.
 * 
 *
 */
public class ElementSummary
{
	String _name = null;
	double _area = RMAConst.UNDEF_DOUBLE;	
	/**
	 * Integer.MIN_VALUE marks an offset that has not been set.
	 */
	int _offsetFromForecastTime = Integer.MIN_VALUE;
	double _lastObservedFlow = RMAConst.UNDEF_DOUBLE;
	double _simFlowAtLastObserved = RMAConst.UNDEF_DOUBLE;
	double _averageObservedFlow = RMAConst.UNDEF_DOUBLE;
	double _averageSimulatedFlow = RMAConst.UNDEF_DOUBLE;


	public String getName()
	{
		return _name;
	}

	
	public double getArea()
	{
		return _area;
	}


	public double getLastObservedFlow()
	{
		return _lastObservedFlow;
	}


	public double getSimFlowAtLastObserved()
	{
		return _simFlowAtLastObserved;
	}


	public double getAverageObservedFlow()
	{
		return _averageObservedFlow;
	}


	public double getAverageSimulatedFlow()
	{
		return _averageSimulatedFlow;
	}
	
	
	/**
	 * Computes (simulated - observed) * 100 / observed at the last observed time; for example,
	 * observed 200 and simulated 250 give (50 * 100) / 200 = 25.0, while simulated 150 gives
	 * -25.0.
	 */
	public double getPercentErrorLastObserved()
	{
		double percentError = RMAConst.UNDEF_DOUBLE;
		if ( !RMAConst.isUndefinedValue(_lastObservedFlow)
				&& !RMAConst.isUndefinedValue(_simFlowAtLastObserved))
		{
			// An observed flow of zero or less leaves the result undefined, which also keeps the
			// division from running with a zero divisor.
			if (_lastObservedFlow > 0.)
			{
				percentError = ((_simFlowAtLastObserved - _lastObservedFlow) * 100.) 
						/ _lastObservedFlow;
			}
		}
		return percentError;
	}
	
	
	/**
	 * Applies the same formula to the averages: an observed average of 80 and a simulated average
	 * of 100 give (20 * 100) / 80 = 25.0.
	 */
	public double getPercentErrorAverageFlow()
	{
		double percentError = RMAConst.UNDEF_DOUBLE;
		if ( !RMAConst.isUndefinedValue(_averageObservedFlow)
				&& !RMAConst.isUndefinedValue(_averageSimulatedFlow))
		{
			if (_averageObservedFlow > 0.)
			{
				percentError = ((_averageSimulatedFlow - _averageObservedFlow) * 100.) 
						/ _averageObservedFlow;
			}
		}
		return percentError;
	}


	public int getOffsetFromForecastTime()
	{
		return _offsetFromForecastTime;
	}


	public void setName( String name )
	{
		_name = name;
	}


	public void setArea( double area )
	{
		_area = area;
	}


	public void setLastObservedFlow( double flow )
	{
		_lastObservedFlow = flow;
	}


	public void setSimFlowAtLastObserved( double flow )
	{
		_simFlowAtLastObserved = flow;
	}


	public void setAverageObservedFlow( double flow )
	{
		_averageObservedFlow = flow;
	}


	public void setAverageSimulatedFlow( double flow )
	{
		_averageSimulatedFlow = flow;
	}


	public void setOffsetFromForecastTime( int offset )
	{
		_offsetFromForecastTime = offset;
	}

}
