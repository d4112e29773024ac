/*
 * Builds per-element summaries of forecast hydrographs read from a forecast's DSS output file.
 * getSummaryList walks the basin model's components and calls getElementSummary for each one.
 * getElementSummary loads the element's series through getElementTimeSeries and reduces them to
 * peak, average and volume figures, once for the whole window and once for the part after the
 * forecast start. getElementTimeSeries reads outflow and observed flow, plus precipitation and
 * runoff components for component types 1 and 9, and converts each series to the requested unit
 * system. The most recently loaded series is kept in a one-entry cache that setForecast clears,
 * and a forecast must be set before any read because the file path comes from it.
 */
package wcds.hfp.model;

import hec.csinterface.DSSManager;
import hec.data.Parameter;
import hec.data.Units;
import hec.heclib.util.HecTime;
import hec.heclib.util.Heclib;
import hec.heclib.util.stringContainer;
import hec.io.DSSIdentifier;
import hec.model.RunTimeWindow;

import java.util.Enumeration;
import java.util.Vector;

import wcds.SortedTable;
import wcds.cavi.model.Forecast;
import wcds.hfp.shared.BasinModel;

public class ForecastSummary {
	/**
	 * Gives the directory that holds forecast.dss; it stays null after the no-argument constructor
	 * until setForecast is called.
	 */
	Forecast _forecast = null;

	// cache the last time series so we're not continually reloading from files
	private ElementTimeSeries _elementTS = null;
	/**
	 * Unit system the cached series was converted to; it is part of the cache key because
	 * conversion rewrites the cached arrays in place.
	 */
	private int _elementTSUnitSystem = 0;
	
	public ForecastSummary() {
	}
	
	public ForecastSummary(Forecast forecast) {
		_forecast = forecast;
	}

	public void setForecast(Forecast forecast) {
		_forecast = forecast;
		// The cache is dropped because the cached series came from the previous forecast's file,
		// and the cache key does not include the forecast.
		_elementTS = null;
	}
	
	/**
	 * get summary data from output DSS file for one element
	 * 
	 * @param component
	 * @param dssManager
	 * @param timeWindow
	 * @param hfpAlt
	 * @param fPart
	 * @param unitSystem
	 * @return
	 */
	public ElementForecastSummary getElementSummary(HfpBasinElement component, DSSManager dssManager, RunTimeWindow timeWindow, 
			HfpAlternative hfpAlt, String fPart, int unitSystem) {
		// A null series means either no E part could be derived for the interval or the outflow or
		// observed-flow read failed; the element then yields no summary, and getSummaryList skips
		// it.
		ElementTimeSeries elementTS = getElementTimeSeries(component, dssManager, timeWindow, hfpAlt, fPart, unitSystem); 
		if (elementTS == null) {
			return null;	
		}

		int timeInterval = timeWindow.getTimeStepMinutes();
		HecTime forecastTime = timeWindow.getStartTime();
		// Forecast start in minutes, on the same scale as the series time arrays; values strictly
		// later than this belong to the forecast period.
		int forecastTimeMinutes = forecastTime.value();
		
		// calculate summaries for full period
		double[] dataArray = null;
		int[] timeArray = null;			

		ElementForecastSummary elementSummary = new ElementForecastSummary();
		elementSummary.setUnitSystem(unitSystem);
		elementSummary.setName(component.getName());
		double drainageArea = component.getDrainageArea(hfpAlt);
		elementSummary.setArea(drainageArea);
		elementSummary.setTimeSeries(elementTS);
		// Both period summaries belong to elementSummary, so filling them below fills the returned
		// object.
		ElementTSSummary totalPeriodSummary = elementSummary.getTotalSummary();
		ElementTSSummary forecastPeriodSummary = elementSummary.getForecastSummary();

		// flow summary
		dataArray = elementTS.flow.dataArray;
		timeArray = elementTS.flow.timeArray;

		// flow summary calculations
		int numberValuesTotal = 0;
		int numberValuesForecast = 0;
		double sumFlowsTotal = 0.0;
		double sumFlowsForecast = 0.0;
		double averageFlowTotal = Double.NEGATIVE_INFINITY;
		double averageFlowForecast = Double.NEGATIVE_INFINITY;
		double peakFlowTotal = 0.0;
		double peakFlowForecast = 0.0;
		int timeOfPeakTotal = 0;
		int timeOfPeakForecast = 0;

		// One pass fills both periods: each value counts toward the total, and only values timed
		// strictly after the forecast start also count toward the forecast period. For example,
		// with hourly data, lookback 12:00 and forecast start 18:00, the 18:00 value is in the
		// total only and the forecast period begins at 19:00. Peaks start at 0 and use a strict
		// comparison, so the earliest of equal peaks wins, and if no value exceeds 0 the peak
		// stays 0 at time 0.
		for (int i = 0; i < dataArray.length; i++) {
			if (dataArray[i] > peakFlowTotal) {
				peakFlowTotal = dataArray[i];
				timeOfPeakTotal = timeArray[i];
			}
			sumFlowsTotal += dataArray[i];
			numberValuesTotal++;
			if (timeArray[i] > forecastTimeMinutes) {
				if (dataArray[i] > peakFlowForecast) {
					peakFlowForecast = dataArray[i];
					timeOfPeakForecast = timeArray[i];
				}
				sumFlowsForecast += dataArray[i];
				numberValuesForecast++;
			}
		}

		// save data in summary object

		if (numberValuesTotal > 0) {
			// For an empty series the average keeps its negative-infinity start value.
			averageFlowTotal = sumFlowsTotal / numberValuesTotal;
		}
		totalPeriodSummary.setMaximumFlow(peakFlowTotal);
		totalPeriodSummary.setTimeOfMaximumFlow(new HecTime(timeOfPeakTotal, 1));
		totalPeriodSummary.setOffsetFromForecastTime(timeOfPeakTotal
				- forecastTimeMinutes);
		// Volume comes from the mean flow over the span between the first and last value,
		// timeInterval * (count - 1) minutes; for example, 25 hourly values span 24 * 60 = 1440
		// minutes.
		totalPeriodSummary.setTotalFlowVolume(averageFlowTotal, drainageArea,
				timeInterval * (numberValuesTotal - 1));

		if (numberValuesForecast > 0) {
			averageFlowForecast = sumFlowsForecast / numberValuesForecast;
		}

		forecastPeriodSummary.setMaximumFlow(peakFlowForecast);
		forecastPeriodSummary.setTimeOfMaximumFlow(new HecTime(
				timeOfPeakForecast, 1));
		forecastPeriodSummary.setOffsetFromForecastTime(timeOfPeakForecast
				- forecastTimeMinutes);
		forecastPeriodSummary.setTotalFlowVolume(averageFlowForecast,
				drainageArea, timeInterval * (numberValuesForecast - 1));

		// don't calculate summary for precip, excess, ET for a route or combine
		// (they're all guaranteed to be empty (no data series, no missing
		// values...)
		if (component.getComponentType() == 1 || component.getComponentType() == 9) {
			// precip

			dataArray = elementTS.precip.dataArray;
			timeArray = elementTS.precip.timeArray;

			// The precip series is read with a window that starts one interval later than the
			// outflow window, so its values line up with the end of each increment.
			double sumValuesTotal = 0.0;
			double sumValuesForecast = 0.0;
			numberValuesTotal = 0;
			numberValuesForecast = 0;

			for (int i = 0; i < dataArray.length; i++) {
				sumValuesTotal += dataArray[i];
				numberValuesTotal++;
				if (timeArray[i] > forecastTimeMinutes) {
					sumValuesForecast += dataArray[i];
					numberValuesForecast++;
				}
			}

			// don't calculate averages since the values are incremental

			totalPeriodSummary.setPrecipVolume(sumValuesTotal, drainageArea,
					timeInterval * (numberValuesTotal - 1));
			forecastPeriodSummary.setPrecipVolume(sumValuesForecast,
					drainageArea, timeInterval * (numberValuesForecast - 1));

			// excess precip
			dataArray = elementTS.excess.dataArray;
			timeArray = elementTS.excess.timeArray;

			sumValuesTotal = 0.0;
			sumValuesForecast = 0.0;
			numberValuesTotal = 0;
			numberValuesForecast = 0;

			for (int i = 0; i < dataArray.length; i++) {
				sumValuesTotal += dataArray[i];
				numberValuesTotal++;
				if (timeArray[i] > forecastTimeMinutes) {
					sumValuesForecast += dataArray[i];
					numberValuesForecast++;
				}
			}

			// don't calculate averages here either

			totalPeriodSummary.setExcessVolume(sumValuesTotal, drainageArea,
					timeInterval * (numberValuesTotal - 1));
			forecastPeriodSummary.setExcessVolume(sumValuesForecast,
					drainageArea, timeInterval * (numberValuesForecast - 1));

			// direct runoff

			dataArray = elementTS.directRunoff.dataArray;
			timeArray = elementTS.directRunoff.timeArray;

			sumValuesTotal = 0.0;
			sumValuesForecast = 0.0;
			numberValuesTotal = 0;
			numberValuesForecast = 0;

			for (int i = 0; i < dataArray.length; i++) {
				sumValuesTotal += dataArray[i];
				numberValuesTotal++;
				if (timeArray[i] > forecastTimeMinutes) {
					sumValuesForecast += dataArray[i];
					numberValuesForecast++;
				}
			}

			// Direct runoff and baseflow are rates like outflow, so they are averaged before being
			// turned into a volume. Unlike outflow, nothing is set when a period has no values,
			// which leaves the summary's own default in place.
			if (numberValuesTotal > 0) {
				totalPeriodSummary.setDirectRunoffVolume(sumValuesTotal
						/ numberValuesTotal, drainageArea, timeInterval
						* (numberValuesTotal - 1));
			}

			if (numberValuesForecast > 0) {
				forecastPeriodSummary.setDirectRunoffVolume(sumValuesForecast
						/ numberValuesForecast, drainageArea, timeInterval
						* (numberValuesForecast - 1));
			}

			// base flow

			dataArray = elementTS.baseflow.dataArray;
			timeArray = elementTS.baseflow.timeArray;

			sumValuesTotal = 0.0;
			sumValuesForecast = 0.0;
			numberValuesTotal = 0;
			numberValuesForecast = 0;

			for (int i = 0; i < dataArray.length; i++) {
				sumValuesTotal += dataArray[i];
				numberValuesTotal++;
				if (timeArray[i] > forecastTimeMinutes) {
					sumValuesForecast += dataArray[i];
					numberValuesForecast++;
				}
			}

			// Baseflow follows the same averaging and empty-period rule as direct runoff.
			if (numberValuesTotal > 0) {
				totalPeriodSummary.setBaseflowVolume(sumValuesTotal
						/ numberValuesTotal, drainageArea, timeInterval
						* (numberValuesTotal - 1));
			}
			if (numberValuesForecast > 0) {
				forecastPeriodSummary.setBaseflowVolume(sumValuesForecast
						/ numberValuesForecast, drainageArea, timeInterval
						* (numberValuesForecast - 1));
			}
		}

		return elementSummary;
	}
	
	/**
	 * Summaries come out in the enumeration order of the basin model's component table, and
	 * elements whose series could not be loaded are left out. The DSS manager comes from
	 * alternative, while hfpAlt is what each element uses for its drainage area. Null is returned
	 * only when the basin model has no component list.
	 */
	public Vector getSummaryList(HfpAlternative alternative, 
	RunTimeWindow timeWindow, HfpAlternative hfpAlt, String fPart, int unitSystem) {
		BasinModel basinModel = alternative.getBasinModel();
		SortedTable componentList = basinModel.getComponentList();
		if (componentList == null) {
			return null;
		}

		Vector elementSummaryList = new Vector();
		Enumeration componentIterator = componentList.elements();
		ElementForecastSummary elementSummary = null;
		DSSManager dssManager = alternative.getDSSFileManager();
		while (componentIterator.hasMoreElements()) {
			// Every entry of the component table has to be an HfpBasinElement, or this cast
			// throws.
			HfpBasinElement component = (HfpBasinElement) componentIterator
			.nextElement();
			elementSummary = getElementSummary(component, dssManager, timeWindow, hfpAlt, fPart, unitSystem);	
			if (elementSummary != null) {
				elementSummaryList.addElement(elementSummary);
			}
		}

		return elementSummaryList;
	}
	
	/**
	 * The cached series is reused when the element name and F part match ignoring case and the
	 * unit system, lookback start and end time match exactly. Otherwise the cache is replaced
	 * before reading, so a call with other arguments discards the previous element's data.
	 */
	public ElementTimeSeries getElementTimeSeries(HfpBasinElement component, DSSManager dssManager, RunTimeWindow timeWindow, 
			HfpAlternative hfpAlt, String fPart, int unitSystem) {
		String elementName = component.getName();
		
		// time series cached? if so, return it
		
		if (_elementTS != null && elementName.equalsIgnoreCase(_elementTS.getElementName()) && 
			fPart.equalsIgnoreCase(_elementTS.getFPart()) && unitSystem == _elementTSUnitSystem &&
			_elementTS.getStartTime().equalTo(timeWindow.getLookbackTime()) &&
			_elementTS.getEndTime().equalTo(timeWindow.getEndTime())) {
			return _elementTS;
		}
		
		int timeInterval = timeWindow.getTimeStepMinutes();

		int[] interval = new int[1];
		interval[0] = timeInterval;

		stringContainer ePart = new stringContainer();
		ePart.string = " ";
		int[] n = new int[1];
		int[] stat = new int[1];
		stat[0] = 2; // corresponds to min/hour/day (time interval
						// for DSS platform)
		Heclib.zgetInterval(interval, ePart, n, stat);
		// zgetInterval gave no E-part text for this interval; returning here leaves the existing
		// cache untouched.
		if (ePart.string == null) {
			return null;
		}
		
		// load a new element time series

		_elementTS = new ElementTimeSeries(elementName, fPart, timeWindow.getLookbackTime(), timeWindow.getEndTime());
		// The new, still empty series becomes the cache before any read. The outflow and
		// observed-flow failure paths reset it to null, while a failure among the subbasin reads
		// leaves it cached with only some series filled.
		_elementTSUnitSystem = unitSystem;

		DSSIdentifier flowID = new DSSIdentifier();
		flowID.setTimeWindow(timeWindow.getLookbackTime(), timeWindow
				.getEndTime());

		// The output file is always forecast.dss in the forecast's directory; a null _forecast
		// throws here, outside the try blocks.
		String fileName = _forecast.getForecastPath() + "/" + "forecast.dss";

		flowID.setFileName(fileName);

		try {
			// get outflow
			flowID.setDSSPath("//" + component.getName() + "/Flow//" + ePart.string + "/" + fPart + "/");
			// Paths take the form //element/parameter//E part/F part/, with empty A and D parts.
			// For example, an element named X has its outflow at //X/Flow//<E part>/<F part>/.
			_elementTS.flow = dssManager.read(flowID);

			// An empty read is only logged; the series is kept and summarized with whatever arrays
			// the read returned.
			if (_elementTS.flow.numberRead <= 0) {
				System.out.println("No values found for: " + flowID.getDSSPath());
			} else {
				// convert units to current configuration
					String units = dssManager.getUnits(flowID).toLowerCase();
					
				try {
					// Unit text is matched by substring after lowercasing. Data in cfs is
					// converted in place from system 1 to 2 only when system 2 is requested, and
					// data in cms from 2 to 1 only when system 1 is requested; any other units are
					// left as read. A conversion error is printed and the data stays unconverted.
					if (units.indexOf("cfs") >= 0) {
						if (unitSystem == 2) {
							Units.convertUnits(_elementTS.flow.dataArray, Parameter.PARAMID_FLOW, 1, 2);
						}
					} else if (units.indexOf("cms") >= 0) {
						if (unitSystem == 1) {
							Units.convertUnits(_elementTS.flow.dataArray, Parameter.PARAMID_FLOW, 2, 1);							
						}
					}
				} catch (Exception e) {
					System.out.println(e.getMessage());
					e.printStackTrace();
				}

			}
		} catch (Exception e) {
// A failed outflow read clears the cache and returns null, so the element is dropped from the
// summaries.
_elementTS = null;
return null;
			}
		
		// observed hydrograph
		DSSIdentifier obsFlowID = new DSSIdentifier();
		obsFlowID.setTimeWindow(timeWindow.getLookbackTime(), timeWindow.getEndTime());
		obsFlowID.setFileName(fileName);
		
		try {
			// Observed flow is read only when the element reports an observed hydrograph. This
			// block checks numberValues rather than numberRead, and takes the units from the
			// series itself rather than from dssManager.
			if (component.isObservedHydrographAvailable()) {
				obsFlowID.setFileName(fileName);
				obsFlowID.setDSSPath("//" + component.getName() + "/Flow-Observed//" + ePart.string + "/" + fPart + "/");
				_elementTS.obsFlow = dssManager.read(obsFlowID);
				
				if (_elementTS.obsFlow.numberValues <= 0) {
					System.out.println("No values found for: " + obsFlowID.getDSSPath());
				} else {
					// convert units to current configuration
					String units = _elementTS.obsFlow.getUnits().toLowerCase();

					try {
						if (units.indexOf("cfs") >= 0) {
							if (unitSystem == 2) {
								Units.convertUnits(_elementTS.obsFlow.dataArray, Parameter.PARAMID_FLOW, 1, 2);
							}
						} else if (units.indexOf("cms") >= 0) {
							if (unitSystem == 1) {
								Units.convertUnits(_elementTS.obsFlow.dataArray, Parameter.PARAMID_FLOW, 2, 1);							
							}
						}
					} catch (Exception e) {
						System.out.println(e.getMessage());
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			// A failure here also discards the outflow that was already read.
			_elementTS = null;
			return null;
		}

		// Only component types 1 and 9 get precipitation, excess, loss, direct runoff and baseflow
		// series; getElementSummary applies the same test before using them.
		if (component.getComponentType() == 1 || component.getComponentType() == 9) {
			
			DSSIdentifier precipID = new DSSIdentifier();
			DSSIdentifier lossID = new DSSIdentifier();
			DSSIdentifier excessID = new DSSIdentifier();
			DSSIdentifier directRunoffID = new DSSIdentifier();
			DSSIdentifier baseflowID = new DSSIdentifier();

			precipID.setFileName(fileName);
			lossID.setFileName(fileName);
			excessID.setFileName(fileName);
			directRunoffID.setFileName(fileName);
			baseflowID.setFileName(fileName);

			// adjust time window for the fact that subbasin precip values are incremental - 
			// delta precip from previous time step. If the basic starting time is 1 January
			// 12:00, and the interval is 2 hours, write the first precip value on 1 January
			// 14:00, not 12:00.
			HecTime precipStartTime = new HecTime(timeWindow.getLookbackTime()); 
			precipStartTime.add(timeInterval); 

			
			precipID.setTimeWindow(precipStartTime, timeWindow.getEndTime());
			lossID.setTimeWindow(precipStartTime, timeWindow.getEndTime());
			excessID.setTimeWindow(precipStartTime, timeWindow.getEndTime());
			// Direct runoff and baseflow are flows rather than increments, so they keep the
			// unshifted window like outflow.
			directRunoffID.setTimeWindow(timeWindow.getLookbackTime(), timeWindow.getEndTime());
			baseflowID.setTimeWindow(timeWindow.getLookbackTime(), timeWindow.getEndTime());

			// All five reads share one try block, so an exception stops the remaining reads and is
			// swallowed. Series not yet read are not assigned, and the partial result is still
			// cached and returned.
			try {
				// precip 
				precipID.setDSSPath("//" + component.getName() + "/Precip-Inc//" + ePart.string + "/" + fPart + "/");
				_elementTS.precip = dssManager.read(precipID);
				
				if (_elementTS.precip.numberRead <= 0) {
					System.out.println("No values found for: " + precipID.getDSSPath());
				} else {
					// convert units to current configuration
					String units = dssManager.getUnits(precipID).toLowerCase();
					
					try {
						// Precip units are matched on "in" before "mm", so any unit text
						// containing "in" is treated as inches.
						if (units.indexOf("in") >= 0) {
							if (unitSystem == 2) {
								Units.convertUnits(_elementTS.precip.dataArray, Parameter.PARAMID_PRECIP, 1, 2);
							}
						} else if (units.indexOf("mm") >= 0) {
							if (unitSystem == 1) {
								Units.convertUnits(_elementTS.precip.dataArray, Parameter.PARAMID_PRECIP, 2, 1);							
							}
						}
					} catch (Exception e) {
						System.out.println(e.getMessage());
						e.printStackTrace();
					}
				}
				
				// excess precip
				excessID.setDSSPath("//" + component.getName() + "/precip-excess//" + ePart.string + "/" + fPart + "/");
				_elementTS.excess = dssManager.read(excessID);
				
				if (_elementTS.excess.numberRead <= 0) {
					System.out.println("No values found for: " + excessID.getDSSPath());
				} else {
					// convert units to current configuration
					String units = dssManager.getUnits(excessID).toLowerCase();
					
					try {
						if (units.indexOf("in") >= 0) {
							if (unitSystem == 2) {
								Units.convertUnits(_elementTS.excess.dataArray, Parameter.PARAMID_PRECIP, 1, 2);
							}
						} else if (units.indexOf("mm") >= 0) {
							if (unitSystem == 1) {
								Units.convertUnits(_elementTS.excess.dataArray, Parameter.PARAMID_PRECIP, 2, 1);							
							}
						}
					} catch (Exception e) {
						System.out.println(e.getMessage());
						e.printStackTrace();
					}
				}
				
				// precip loss
				lossID.setDSSPath("//" + component.getName() + "/precip-loss//" + ePart.string + "/" + fPart + "/");
				_elementTS.loss = dssManager.read(lossID);
				if (_elementTS.loss.numberRead <= 0) {
					System.out.println("No values found for: " + lossID.getDSSPath());
				} else {
					// convert units to current configuration
					String units = dssManager.getUnits(lossID).toLowerCase();
					
					try {
						if (units.indexOf("in") >= 0) {
							if (unitSystem == 2) {
								Units.convertUnits(_elementTS.loss.dataArray, Parameter.PARAMID_PRECIP, 1, 2);
							}
						} else if (units.indexOf("mm") >= 0) {
							if (unitSystem == 1) {
								Units.convertUnits(_elementTS.loss.dataArray, Parameter.PARAMID_PRECIP, 2, 1);							
							}
						}
					} catch (Exception e) {
						System.out.println(e.getMessage());
						e.printStackTrace();
					}
				}

				// direct runoff
				directRunoffID.setDSSPath("//" + component.getName() + "/Flow-Direct//" + ePart.string + "/" + fPart + "/");
				_elementTS.directRunoff = dssManager.read(directRunoffID);				
				if (_elementTS.directRunoff.numberRead <= 0) {
					System.out.println("No values found for: " + directRunoffID.getDSSPath());
				} else {
					// convert units to current configuration
					String units = dssManager.getUnits(directRunoffID).toLowerCase();
					
					try {
						if (units.indexOf("cfs") >= 0) {
							if (unitSystem == 2) {
								Units.convertUnits(_elementTS.directRunoff.dataArray, Parameter.PARAMID_FLOW, 1, 2);
							}
						} else if (units.indexOf("cms") >= 0) {
							if (unitSystem == 1) {
								Units.convertUnits(_elementTS.directRunoff.dataArray, Parameter.PARAMID_FLOW, 2, 1);							
							}
						}
					} catch (Exception e) {
						System.out.println(e.getMessage());
						e.printStackTrace();
					}
				}

				// baseflow
				baseflowID.setDSSPath("//" + component.getName() + "/Flow-Base//" + ePart.string + "/" + fPart + "/");
				_elementTS.baseflow = dssManager.read(baseflowID);
				
				if (_elementTS.baseflow.numberRead <= 0) {
					System.out.println("No values found for: " + baseflowID.getDSSPath());
				} else {
					// convert units to current configuration
					String units = dssManager.getUnits(baseflowID).toLowerCase();
					try {
						if (units.indexOf("cfs") >= 0) {
							if (unitSystem == 2) {
								Units.convertUnits(_elementTS.baseflow.dataArray, Parameter.PARAMID_FLOW, 1, 2);
							}
						} else if (units.indexOf("cms") >= 0) {
							if (unitSystem == 1) {
								Units.convertUnits(_elementTS.baseflow.dataArray, Parameter.PARAMID_FLOW, 2, 1);							
							}
						}
					} catch (Exception e) {
						System.out.println(e.getMessage());
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
			}
		}

		// The cached object itself is returned, so callers share, and can alter, the cached
		// arrays.
		return _elementTS;
	}	
}
