package wcds.hfp.model;

import rma.util.RMAConst;

/**
 * ElementOptimizationSummary contains a list of computed values for basin elements.
 * it refers to an ElementTSSummary for the simulated flow and to
 * a different ElementTSSummary object for the observed flow (when
 * available).
 * 
 *
 */
public class ElementOptimizationSummary
{
	String _name = null;
	/**
	 * The area keeps this initial value until setArea is called.
	 */
	double _area = RMAConst.UNDEF_DOUBLE;	
	/**
	 * No unit system is passed down from here, so each child summary keeps -1 unless a caller sets
	 * it directly.
	 */
	ElementTSSummary _simulated = new ElementTSSummary();
	ElementTSSummary _observed = new ElementTSSummary();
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
	
	
	public ElementTSSummary getSimulatedSummary()
	{
		return _simulated;
	}
	

	public ElementTSSummary getObservedSummary()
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
