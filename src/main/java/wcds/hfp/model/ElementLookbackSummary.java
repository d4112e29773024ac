/*
 * Holds one basin element's lookback results: its name, area and unit system, a simulated and an
 * observed LookbackTSSummary, and an optional element time series. Setting the unit system also
 * passes it to both summaries.
 */
package wcds.hfp.model;

import rma.util.RMAConst;

/***
 * ElementLookbackSummary contains a list of computed values for basin elements.
 * it refers to an LookbackTSSummary for the observed and simulated
 * values.
 * 
 *
 */
public class ElementLookbackSummary
{
	String _name = null;
	/**
	 * Area starts as RMAConst.UNDEF_DOUBLE and the unit system as Integer.MIN_VALUE, so both read
	 * as unset until a setter runs.
	 */
	double _area = RMAConst.UNDEF_DOUBLE;	
	int _unitSystem = Integer.MIN_VALUE;
	LookbackTSSummary _simulated = new LookbackTSSummary();
	LookbackTSSummary _observed = new LookbackTSSummary();
	ElementTimeSeries _elementTS = null;



	public String getName()
	{
		return _name;
	}

	
	public double getArea()
	{
		return _area;
	}


	public void setName( String name )
	{
		_name = name;
	}


	public void setArea( double area )
	{
		_area = area;
	}
	
	
	/**
	 * Both summaries are created with this object, so this call always reaches two non-null
	 * summaries.
	 */
	public void setUnitSystem( int unitSystem )
	{
		_unitSystem = unitSystem;
		_simulated.setUnitSystem( unitSystem );
		_observed.setUnitSystem( unitSystem );
	}


	public int getUnitSystem( )
	{
		return _unitSystem;
	}

	public LookbackTSSummary getSimulatedSummary()
	{
		return _simulated;
	}
	

	public LookbackTSSummary getObservedSummary()
	{
		return _observed;
	}
	

	public void setTimeSeries( ElementTimeSeries timeSeries )
	{
		_elementTS = timeSeries;
	}
	
	public ElementTimeSeries getTimeSeries()
	{
		return _elementTS;
	}

}
