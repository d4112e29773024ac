package wcds.hfp.model;

import hec.heclib.util.HecTime;
import hec.io.DSSArrayContainer;

/***
 * ElementTimeSeries contains the time series for a single element,
 * with a common start time and end time.
 * 
 *
 */
public class ElementTimeSeries 
{
	protected String _elementName = "";	// name of element and the time series name
	protected String _fPart;
	protected HecTime _startTime;
	protected HecTime _endTime;

	/**
	 * These arrays are public and may be null. Each one is filled by callers and not checked
	 * against the start and end times.
	 */
	public DSSArrayContainer flow = null;
	public DSSArrayContainer precip = null;
	/**
	 * getLossArray does not fill this field; it computes a separate array.
	 */
	public DSSArrayContainer loss = null;
	public DSSArrayContainer excess = null;
	public DSSArrayContainer baseflow = null;
	public DSSArrayContainer directRunoff = null;
	public DSSArrayContainer obsFlow = null;
	

	/***
	 * accept the element's name
	 * @param name
	 */
	public ElementTimeSeries(String name, String fPart, HecTime start, HecTime end) {
		_elementName = name;
		_fPart = fPart;
		_startTime = start;
		_endTime = end;
	}
	
	
	public String getElementName() 
	{
		return _elementName;
	}


	public String getFPart() 
	{
		return _fPart;
	}
	

	public HecTime getStartTime()
	{
		return _startTime;
	}


	public HecTime getEndTime()
	{
		return _endTime;
	}
	
	/**
	 * Calculates an array of loss values based on the precip and excess arrays.
	 * loss = precip - excess
	 * @return The array of loss values, or null if the arrays are missing or differ in length.
	 */
	public double[] getLossArray()
	{
		// Returns null when either input is missing, so callers must check before using the
		// result.
		if (precip == null || excess == null) return null;
		double[] precipArray = precip.dataArray;
		double[] excessArray = excess.dataArray;
		// Arrays of different lengths give null instead of a partial result.
		if (precipArray.length != excessArray.length) return null;
		double[] lossArray = new double[precipArray.length];
		for (int i = 0; i < precipArray.length; ++i)
		{
			// A precip of 0.5 with an excess of 0.2 gives a loss of 0.3 at that index.
			lossArray[i] = precipArray[i] - excessArray[i];
		}
		return lossArray;
	}

	
}
