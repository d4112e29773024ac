/*
 * Builds per-element result summaries for one optimization run by reading time series from DSS and
 * reducing them to peaks, volumes and flow at the forecast time. getSummaryList walks the
 * alternative's basin components and calls getElementSummary for each one; that method gets its
 * series from getElementTimeSeries and fills in the simulated and observed summaries. Simulated
 * series come from forecast.dss under the forecast path, and observed flow comes from the
 * element's gage file. The last series read is cached in _elementTS together with its unit system.
 * A forecast must be set through the constructor or setForecast before any read, because the DSS
 * file path is built from it.
 */
package wcds.hfp.model;

import hec.csinterface.DSSManager;
import hec.data.Parameter;
import hec.data.Units;
import hec.heclib.util.HecTime;
import hec.heclib.util.Heclib;
import hec.heclib.util.stringContainer;
import hec.io.DSSIdentifier;
import hec.lang.Const;
import hec.model.RunTimeWindow;

import java.util.Enumeration;
import java.util.Vector;

import wcds.SortedTable;
import wcds.cavi.model.Forecast;
import wcds.hfp.shared.BasinModel;

/**
	Collects optimization results.
	Each optimization run is represented by a vector of Summaries.
*/
public class OptimizationSummary
{
	/**
	 * Supplies the directory holding forecast.dss; both getElementSummary and getElementTimeSeries
	 * dereference it.
	 */
	Forecast _forecast;
	/**
	 * Single-entry cache of the last series read; it is replaced on each cache miss and set back
	 * to null when the flow reads throw.
	 */
	private  ElementTimeSeries _elementTS = null;
	/**
	 * Unit system the cached series was converted to, kept as part of the cache key because
	 * conversion changes the arrays in place.
	 */
	private  int _elementTSUnitSystem;

	public OptimizationSummary()
	{
	}

	public OptimizationSummary(Forecast fcast)
	{
		_forecast = fcast;
	}

	public void setForecast(Forecast fcast)
	{
		_forecast = fcast;
	}
	/**
	Get summary information for a single opt run for a single subbasin
	 */
	public ElementOptimizationSummary getElementSummary(HfpBasinElement component
								, DSSManager dssManager
								, RunTimeWindow timeWindow
								, String runId, int unitSystem)
	{
		// A null result means the flow series could not be read, so getSummaryList leaves this
		// element out.
		ElementTimeSeries elementTS = getElementTimeSeries(component, dssManager, timeWindow, runId, unitSystem);
		if(elementTS == null)
			return null;
		// The simulated-flow index arithmetic and every volume duration assume regular spacing at
		// this step.
		int timeInterval = timeWindow.getTimeStepMinutes();
		DSSIdentifier simFlowID = new DSSIdentifier();
		DSSIdentifier obsFlowID = new DSSIdentifier();
		simFlowID.setTimeWindow(timeWindow.getLookbackTime(), timeWindow.getEndTime());
		obsFlowID.setTimeWindow(timeWindow.getLookbackTime(), timeWindow.getEndTime());
		String fileName = _forecast.getForecastPath() + "/" + "forecast.dss";
		obsFlowID.setFileName(fileName);
		simFlowID.setFileName(fileName);

		// The forecast time is the window start, while the series begin at the lookback time;
		// offsets and flow at the forecast time are measured from it in the same units as
		// timeArray.
		HecTime forecastTime = timeWindow.getStartTime();
		int forecastTimeMinutes = forecastTime.value();
		double dataArray[] = null;
		int timeArray[] = null;
		ElementOptimizationSummary elementSummary = new ElementOptimizationSummary();
		elementSummary.setName(component.getName());
		double drainageArea = component.getDrainageArea();
		elementSummary.setArea(drainageArea);
		elementSummary.setTimeSeries(elementTS);
		ElementTSSummary simulatedSummary = elementSummary.getSimulatedSummary();
		ElementTSSummary observedSummary = elementSummary.getObservedSummary();
		simulatedSummary.setUnitSystem(unitSystem);
		observedSummary.setUnitSystem(unitSystem);
		
		try
		{
			dataArray = elementTS.flow.dataArray;
			timeArray = elementTS.flow.timeArray;
			int numberValues = 0;
			double sumFlows = 0., peakFlow = 0.;
			int timeOfPeak = 0;
			double flowAtTOF = Double.NEGATIVE_INFINITY;
			// The peak search starts from 0, so when no defined value is above 0, the peak stays 0
			// at time 0. Undefined values are skipped but still keep their index.
			for(int i=0; i<dataArray.length; ++i)
			{
				if(Const.isDefined(dataArray[i]))
				{
					if(dataArray[i] > peakFlow)
					{
						peakFlow = dataArray[i];
						timeOfPeak = timeArray[i];
					}
					sumFlows += dataArray[i];
					++numberValues;
				}
			}
			simulatedSummary.setMaximumFlow(peakFlow);
			simulatedSummary.setTimeOfMaximumFlow(new HecTime(timeOfPeak, 1));
			simulatedSummary.setOffsetFromForecastTime(timeOfPeak-forecastTimeMinutes);
			// The volume is given the mean of the defined flows and a duration of step times
			// (count - 1); for example, 5 defined values at a 60-minute step give 240 minutes.
			if(numberValues > 0)
			{
				simulatedSummary.setTotalFlowVolume(sumFlows/numberValues, drainageArea
										, timeInterval*(numberValues-1));
				// Locates the forecast time by assuming regular spacing from the first time.
				// Example: first time 600, forecast 750, step 60 gives i = 2, and 2*60+600 = 720
				// is not 750. The code then interpolates d2 + (d3-d2)*30/60, which is halfway. If
				// i reaches the array length, no flow at the forecast time is set.
				int i = (forecastTimeMinutes - timeArray[0])/timeInterval;
				if(i < dataArray.length)
				{
					if(i*timeInterval+timeArray[0] == forecastTimeMinutes)
						flowAtTOF = dataArray[i];
					else if(i+1 < dataArray.length && Const.isDefined(dataArray[i]) && Const.isDefined(dataArray[i+1]))
						flowAtTOF = (dataArray[i+1] - dataArray[i])*(forecastTimeMinutes - timeArray[i])/timeInterval + dataArray[i];
					else
						flowAtTOF = Double.NEGATIVE_INFINITY;
					simulatedSummary.setFlowAtTimeOfForecast(flowAtTOF);
				}
			}
			// Observed data may be spaced unevenly, so the forecast-time flow comes from an exact
			// time match or from the bracketing pair weighted by their actual time gap. Only
			// defined values at index i are considered, and a later match overwrites an earlier
			// one.
			if(elementTS.obsFlow != null)
			{
				dataArray = elementTS.obsFlow.dataArray;
				timeArray = elementTS.obsFlow.timeArray;
				numberValues = 0;
				sumFlows = 0.; peakFlow = 0.;
				timeOfPeak = 0;
				flowAtTOF = Double.NEGATIVE_INFINITY;
				for(int i=0; i<dataArray.length; ++i)
				{
					if(Const.isDefined(dataArray[i]))
					{
						if(dataArray[i] > peakFlow)
						{
							peakFlow = dataArray[i];
							timeOfPeak = timeArray[i];
						}
						sumFlows += dataArray[i];
						++numberValues;
						if(timeArray[i] == forecastTimeMinutes)
							flowAtTOF = dataArray[i];
						else if(timeArray[i] < forecastTimeMinutes
								&& i+1 < dataArray.length
								 && timeArray[i+1] > forecastTimeMinutes
								 && Const.isDefined(dataArray[i+1]))
						{
							flowAtTOF = (dataArray[i+1] - dataArray[i])*(forecastTimeMinutes - timeArray[i])
								/(timeArray[i+1] - timeArray[i]) + dataArray[i];
						}
					}
				}
				// If no defined observed value exists, the peak, time of peak and offset are still
				// set, but the volume and the flow at the forecast time are not.
				observedSummary.setMaximumFlow(peakFlow);
				observedSummary.setTimeOfMaximumFlow(new HecTime(timeOfPeak, 1));
				observedSummary.setOffsetFromForecastTime(timeOfPeak-forecastTimeMinutes);
				if(numberValues > 0)
				{
					observedSummary.setTotalFlowVolume(sumFlows/numberValues, drainageArea
											, timeInterval*(numberValues-1));
					observedSummary.setFlowAtTimeOfForecast(flowAtTOF);
				}
			}
		}
		catch(Exception e)
		{
		}
		// Only elements of component type 1 or 9 whose four extra series were all read get
		// precipitation, excess, direct runoff and baseflow volumes. Anything thrown above is
		// swallowed, which can leave the summary partly filled.
		if((component.getComponentType() == 1
				|| component.getComponentType() == 9)
				&& elementTS.precip != null && elementTS.excess != null
				&& elementTS.directRunoff != null && elementTS.baseflow != null)
		{
			dataArray = elementTS.precip.dataArray;
			timeArray = elementTS.precip.timeArray;
			double sumValues = 0.;
			int numberValues = 0;
			// Precipitation and excess sum every value, including undefined ones, and pass that
			// total; direct runoff and baseflow below pass the mean of their defined values.
			for(int i=0; i<dataArray.length; ++i)
			{
				sumValues += dataArray[i];
				++numberValues;
			}
			simulatedSummary.setPrecipVolume(sumValues, drainageArea
										, timeInterval*(numberValues-1));	


			dataArray = elementTS.excess.dataArray;
			timeArray = elementTS.excess.timeArray;
			sumValues = 0.;
			numberValues = 0;
			for(int i=0; i<dataArray.length; ++i)
			{
				sumValues += dataArray[i];
				++numberValues;
			}
			simulatedSummary.setExcessVolume(sumValues, drainageArea
										, timeInterval*(numberValues-1));	

			dataArray = elementTS.directRunoff.dataArray;
			timeArray = elementTS.directRunoff.timeArray;
			sumValues = 0.;
			numberValues = 0;
			for(int i=0; i<dataArray.length; ++i)
			{
				if(Const.isDefined(dataArray[i]))
				{
				sumValues += dataArray[i];
				++numberValues;
				}
			}
			// With no defined values this volume is not set.
			if(numberValues > 0)
				simulatedSummary.setDirectRunoffVolume(sumValues/numberValues, drainageArea
										, timeInterval*(numberValues-1));	

			dataArray = elementTS.baseflow.dataArray;
			timeArray = elementTS.baseflow.timeArray;
			sumValues = 0.;
			numberValues = 0;
			for(int i=0; i<dataArray.length; ++i)
			{
				if(Const.isDefined(dataArray[i]))
				{
					sumValues += dataArray[i];
					++numberValues;
				}
			}
			if(numberValues > 0)
				simulatedSummary.setBaseflowVolume(sumValues/numberValues, drainageArea
										, timeInterval*(numberValues-1));	

		}
		return elementSummary;
	}
	/**
	Get summary information for a single opt run.
	@param alternative	model alternative.  Time window and data are assumed to be included.
	@param timeWindow	The start and end time for the observed series to be read.
	 */
	public Vector getSummaryList(HfpAlternative alternative, RunTimeWindow timeWindow
							, String runId, int unitSystem)
	{
		BasinModel basinModel = alternative.getBasinModel();
		SortedTable componentList = basinModel.getComponentList();
		// A missing component list gives null rather than an empty vector.
		if(componentList == null)
			return null;
		Vector elementSummaryList = new Vector();
		Enumeration componentIterator = componentList.elements();
		ElementOptimizationSummary elementSummary = null;
		DSSManager dssManager = alternative.getDSSFileManager();

		//Read Time Series DSS Data
		while(componentIterator.hasMoreElements())
		{
			HfpBasinElement component = (HfpBasinElement)componentIterator.nextElement();
			// Elements whose flow cannot be read are dropped, so the result can be shorter than
			// the component list.
			elementSummary = getElementSummary(component, dssManager, timeWindow, runId, unitSystem);
			if(elementSummary != null)
				elementSummaryList.addElement(elementSummary);
		}
		return elementSummaryList;
	}
	/**
	Reads the time series of an element, reusing the last one read when element, F part, time window and unit system match.
	 */
	public  ElementTimeSeries getElementTimeSeries(HfpBasinElement component, DSSManager dssManager
							, RunTimeWindow timeWindow, String fPart, int unitSystem)
	{
		// The cache key compares element name and F part without regard to case, the lookback and
		// end times, and the unit system.
		String elementName = component.getName();
		// Reuse needs the same element name and F part, ignoring case, and the same lookback and
		// end times. The unit system must also match the call that read it.
		if(_elementTS != null && elementName.equalsIgnoreCase(_elementTS.getElementName())
			&& unitSystem == _elementTSUnitSystem
			&& fPart.equalsIgnoreCase(_elementTS.getFPart())
			&& _elementTS.getStartTime().equalTo(timeWindow.getLookbackTime())
			 && _elementTS.getEndTime().equalTo(timeWindow.getEndTime()))
		{
			return _elementTS;
		}
		// Heclib.zgetInterval fills ePart with the DSS interval name for the step. If it leaves
		// ePart null, nothing is read and the old cache is kept.
		int timeInterval = timeWindow.getTimeStepMinutes();
		int interval[] = new int[1]; interval[0] = timeInterval;
		stringContainer ePart = new stringContainer(); ePart.string = " ";
		int n[] = new int[1];
		int stat[] = new int[1]; stat[0] = 2;
		Heclib.zgetInterval(interval, ePart, n, stat);
		if(ePart.string == null)
			return null;
		// The cache is replaced before any read, so a later failure has to clear it again.
		_elementTS = new ElementTimeSeries(elementName, fPart
							, timeWindow.getLookbackTime(), timeWindow.getEndTime());
		_elementTSUnitSystem = unitSystem;
		DSSIdentifier simFlowID = new DSSIdentifier();
		DSSIdentifier obsFlowID = new DSSIdentifier();
		simFlowID.setTimeWindow(timeWindow.getLookbackTime(), timeWindow.getEndTime());
		obsFlowID.setTimeWindow(timeWindow.getLookbackTime(), timeWindow.getEndTime());
		String fileName = _forecast.getForecastPath() + "/" + "forecast.dss";
		simFlowID.setFileName(fileName);
		// Observed flow is read from the gage's own DSS file, not from forecast.dss.
		if(component.isObservedHydrographAvailable())
			obsFlowID.setFileName(component.getObservedHydrographGage().getDSSFileName());

		try
		{
			// The pathname leaves the A and D parts empty, puts the element name in B, and uses
			// the interval name in E and the run id in F.
			simFlowID.setDSSPath("//" + component.getName() + "/FLOW-SIM//" 
						+ ePart.string + "/" + fPart + "/");
			_elementTS.flow = dssManager.read(simFlowID);
			// Units are matched by substring after lowercasing. Arrays are converted in place only
			// when the stored units differ from the requested system, and other unit strings are
			// left as read. A conversion failure is printed and the unconverted data is kept.
			String units = dssManager.getUnits(simFlowID).toLowerCase();
			try
			{
				if(units.indexOf("cfs") >= 0)
				{
					if(unitSystem == 2)
						Units.convertUnits(_elementTS.flow.dataArray
							, Parameter.PARAMID_FLOW, 1, 2);
				}
				else if(units.indexOf("cms") >= 0)
				{
					if(unitSystem == 1)
						Units.convertUnits(_elementTS.flow.dataArray
							, Parameter.PARAMID_FLOW, 2, 1);
				}
			}
			catch(Exception e)
			{
				System.out.println(e.getMessage());
				e.printStackTrace();
			}

			if(component.isObservedHydrographAvailable())
			{
				obsFlowID.setDSSPath(component.getObservedHydrographGage().getDSSPathname());
				_elementTS.obsFlow = dssManager.read(obsFlowID);
				units = dssManager.getUnits(obsFlowID).toLowerCase();
				try
				{
					if(units.indexOf("cfs") >= 0)
					{
						if(unitSystem == 2)
							Units.convertUnits(_elementTS.obsFlow.dataArray
								, Parameter.PARAMID_FLOW, 1, 2);
					}
					else if(units.indexOf("cms") >= 0)
					{
						if(unitSystem == 1)
							Units.convertUnits(_elementTS.obsFlow.dataArray
								, Parameter.PARAMID_FLOW, 2, 1);
					}
				}
				catch(Exception e)
				{
					System.out.println(e.getMessage());
					e.printStackTrace();
				}
			}
		}
		catch(Exception e)
		{
			// A failure reading simulated or observed flow discards the partly filled cache and
			// returns null.
			_elementTS = null;
			return null;
		}
		// Only component types 1 and 9 get the four extra series, and all of them come from
		// forecast.dss.
		if(component.getComponentType() == 1
			|| component.getComponentType() == 9)
		{
			DSSIdentifier precipID = new DSSIdentifier();
			DSSIdentifier excessID = new DSSIdentifier();
			DSSIdentifier directRunoffID = new DSSIdentifier();
			DSSIdentifier baseflowID = new DSSIdentifier();
			precipID.setFileName(fileName);
			excessID.setFileName(fileName);
			directRunoffID.setFileName(fileName);
			baseflowID.setFileName(fileName);

			// Precipitation and excess windows start one step after the lookback time, while
			// direct runoff and baseflow start at it; for example, a lookback of 06:00 with a
			// 60-minute step reads precipitation from 07:00.
			HecTime precipStartTime = new HecTime(timeWindow.getLookbackTime());
			precipStartTime.add(timeInterval);
			precipID.setTimeWindow(precipStartTime, timeWindow.getEndTime());
			excessID.setTimeWindow(precipStartTime, timeWindow.getEndTime());
			directRunoffID.setTimeWindow(timeWindow.getLookbackTime(), timeWindow.getEndTime());
			baseflowID.setTimeWindow(timeWindow.getLookbackTime(), timeWindow.getEndTime());

			try
			{
				precipID.setDSSPath("//" + component.getName() + "/Precip-Inc//" 
						+ ePart.string + "/" + fPart + "/");
				_elementTS.precip = dssManager.read(precipID);
				String units = dssManager.getUnits(precipID).toLowerCase();
				try
				{
					// Any unit string containing "in" is treated as inches before the "mm" test is
					// tried.
					if(units.indexOf("in") >= 0)
					{
						if(unitSystem == 2)
							Units.convertUnits(_elementTS.precip.dataArray
								, Parameter.PARAMID_PRECIP, 1, 2);
					}
					else if(units.indexOf("mm") >= 0)
					{
						if(unitSystem == 1)
							Units.convertUnits(_elementTS.precip.dataArray
								, Parameter.PARAMID_PRECIP, 2, 1);
					}
				}
				catch(Exception e)
				{
					System.out.println(e.getMessage());
					e.printStackTrace();
				}

				excessID.setDSSPath("//" + component.getName() + "/precip-excess//" 
						+ ePart.string + "/" + fPart + "/");
				_elementTS.excess = dssManager.read(excessID);
				units = dssManager.getUnits(excessID).toLowerCase();
				try
				{
					if(units.indexOf("in") >= 0)
					{
						if(unitSystem == 2)
							Units.convertUnits(_elementTS.excess.dataArray
								, Parameter.PARAMID_PRECIP, 1, 2);
					}
					else if(units.indexOf("mm") >= 0)
					{
						if(unitSystem == 1)
							Units.convertUnits(_elementTS.excess.dataArray
								, Parameter.PARAMID_PRECIP, 2, 1);
					}
				}
				catch(Exception e)
				{
					System.out.println(e.getMessage());
					e.printStackTrace();
				}

				directRunoffID.setDSSPath("//" + component.getName() + "/Flow-Direct//" 
						+ ePart.string + "/" + fPart + "/");
				_elementTS.directRunoff = dssManager.read(directRunoffID);
				units = dssManager.getUnits(directRunoffID).toLowerCase();
				try
				{
					if(units.indexOf("cfs") >= 0)
					{
						if(unitSystem == 2)
							Units.convertUnits(_elementTS.directRunoff.dataArray
								, Parameter.PARAMID_FLOW, 1, 2);
					}
					else if(units.indexOf("cms") >= 0)
					{
						if(unitSystem == 1)
							Units.convertUnits(_elementTS.directRunoff.dataArray
								, Parameter.PARAMID_FLOW, 2, 1);
					}
				}
				catch(Exception e)
				{
					System.out.println(e.getMessage());
					e.printStackTrace();
				}

				baseflowID.setDSSPath("//" + component.getName() + "/Flow-Base//" 
						+ ePart.string + "/" + fPart + "/");
				_elementTS.baseflow = dssManager.read(baseflowID);
				units = dssManager.getUnits(baseflowID).toLowerCase();
				try
				{
					if(units.indexOf("cfs") >= 0)
					{
						if(unitSystem == 2)
							Units.convertUnits(_elementTS.baseflow.dataArray
								, Parameter.PARAMID_FLOW, 1, 2);
					}
					else if(units.indexOf("cms") >= 0)
					{
						if(unitSystem == 1)
							Units.convertUnits(_elementTS.baseflow.dataArray
								, Parameter.PARAMID_FLOW, 2, 1);
					}
				}
				catch(Exception e)
				{
					System.out.println(e.getMessage());
					e.printStackTrace();
				}
			}
			catch(Exception e)
			{
			}
		}
		// A failure while reading the extra series is swallowed and the cached series is still
		// returned with its flows. getElementSummary then skips the extra volumes unless all four
		// series are non-null.
		return _elementTS;
	}
}
