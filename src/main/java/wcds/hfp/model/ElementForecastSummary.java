package wcds.hfp.model;

import rma.util.RMAConst;

/***
 * ElementForecastSummary contains a list of computed values for basin elements.
 * it refers to an ElementTSSummary for the forecast period and to
 * a different ElementTSSummary object for the total flow (forecast plus
 * lookback).
 * 
 *
 */
public class ElementForecastSummary
{
	String _name = null;
	/**
	 * The area keeps this initial value until setArea is called.
	 */
	double _area = RMAConst.UNDEF_DOUBLE;	
	int _unitSystem = Integer.MIN_VALUE;
	ElementTSSummary _total = new ElementTSSummary();
	ElementTSSummary _forecast = new ElementTSSummary();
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
	 * Set this before the volume setters of either summary, since they use the unit system at call
	 * time.
	 */
	public void setUnitSystem( int unitSystem )
	{
		_unitSystem = unitSystem;
		// Both child summaries are kept on the same unit system as this object.
		_total.setUnitSystem( unitSystem );
		_forecast.setUnitSystem( unitSystem );
	}


	public int getUnitSystem( )
	{
		return _unitSystem;
	}

	public ElementTSSummary getTotalSummary()
	{
		// Returns the live object, so changes made through it change this summary.
		return _total;
	}
	

	public ElementTSSummary getForecastSummary()
	{
		return _forecast;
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
