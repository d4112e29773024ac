/*
 * Builds per-element lookback summaries that compare simulated and observed flow from the lookback
 * time up to the last valid observation. getSummaryList walks the basin model's components and
 * calls getElementSummary for each one that has an observed hydrograph. getElementSummary gets the
 * series from getElementTimeSeries and reduces them to peak, average, volume and last-observation
 * figures in two LookbackTSSummary objects. getElementTimeSeries reads both series from the
 * forecast's DSS file and keeps the last series read in a field, so repeated calls for the same
 * element and window reuse it. A forecast must be supplied through the constructor or setForecast
 * before any series is read.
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

import rma.util.RMAConst;

import wcds.SortedTable;
import wcds.cavi.model.Forecast;
import wcds.hfp.shared.BasinModel;

/**
 * Summarizes flow values for the period between the start of the lookback period and the
 * forecast time. Contains volumes up to the time of the last Observed flow, before the forecast time.
 */
public class LookbackSummary
 {
 /**
  * Supplies the folder holding forecast.dss; getElementTimeSeries dereferences it, so it must be
  * set before a read.
  */
 Forecast _forecast = null;
 private ElementTimeSeries _elementTS =
  null;			// holds a local copy of element time series, in case multiple calls are made for the same element

 /**
  * default constructor
  */
 public LookbackSummary ()
  {
  }
 /**
  * alternate constructor
  *
  * @param forecast
  */
 public LookbackSummary (Forecast forecast)
  {
  _forecast = forecast;
  }
 public void setForecast (Forecast forecast)
  {
  _forecast = forecast;
  }
 /**
  * Returns null when the series cannot be read, otherwise builds the summaries; it reads obsFlow
  * directly, and getSummaryList calls it only for elements that report an observed hydrograph.
  */
 public ElementLookbackSummary getElementSummary (HfpBasinElement component,
  DSSManager dssManager, RunTimeWindow timeWindow, HfpAlternative hfpAlt, String fPart, int unitSystem)

  {
  ElementTimeSeries elementTS = getElementTimeSeries (component,
   dssManager, timeWindow, hfpAlt, fPart, unitSystem);
  if (elementTS == null)
   return null;

  // The minute interval of the time series array needed internally
  int timeInterval = timeWindow.getTimeStepMinutes ();
  // The window's start time is treated as the forecast time, and the last-observation offsets
  // below are measured from it.
  HecTime forecastTime = timeWindow.getStartTime ();
  int forecastTimeMinutes = forecastTime.value ();

  // Return values from elementTimeSeries:
  double[] obsFlowArray = null; // observed flow
  double[] simFlowArray = null; // simulated flow
  int[] obsTimeArray = null;
  int[] simTimeArray = null;

  // Build the element summary for this basin element:
  ElementLookbackSummary elementSummary = new ElementLookbackSummary ();
  elementSummary.setUnitSystem (unitSystem);
  elementSummary.setName (component.getName ());

  double drainageArea = component.getDrainageArea (hfpAlt);
  elementSummary.setArea (drainageArea);
  elementSummary.setTimeSeries (elementTS);

  LookbackTSSummary simulatedSummary = elementSummary.getSimulatedSummary ();
  LookbackTSSummary observedSummary = elementSummary.getObservedSummary ();
  simFlowArray = elementTS.flow.dataArray;
  simTimeArray = elementTS.flow.timeArray;
  obsFlowArray = elementTS.obsFlow.dataArray;
  obsTimeArray = elementTS.obsFlow.timeArray;

  int numberValuesSimulated = 0;
  int numberValuesObserved = 0;
  double sumFlowsSimulated = 0;
  double sumFlowsObserved = 0;
  // Negative infinity stays as the average when no valid values are counted.
  double averageFlowSimulated = Double.NEGATIVE_INFINITY;
  double averageFlowObserved = Double.NEGATIVE_INFINITY;

  // Peaks start at zero, so a series with no positive valid flow keeps peak 0 at time 0.
  double peakFlowSimulated = 0.0;
  double peakFlowObserved = 0.0;
  int timeOfPeakSimulated = 0;
  int timeOfPeakObserved = 0;

  // find the index of the time of last observation:
  int indexLastObserved = 0;
  int timeOfLastObserved = 0;
  for (int i = 0; i < obsFlowArray.length; i++)
   {
   // The loop keeps overwriting, so it ends on the last valid observation; with none, both index
   // and time stay 0.
   if (RMAConst.isValidValue (obsFlowArray [i]))
    {
    indexLastObserved = i;
    timeOfLastObserved = obsTimeArray [i];
    }
   }

  // compute peak flow and average flow for Observed from the beginning of time series to
  // the time of last observation:
  for (int i = 0; i <= indexLastObserved; i++)
   {
   // Example: observed 10, 30, 20, missing gives indexLastObserved 2, peak 30 at the second time,
   // sum 60 and count 3, so the average is 20.
   if (RMAConst.isValidValue (obsFlowArray [i]))
    {
    if (obsFlowArray [i] > peakFlowObserved)
     {
     peakFlowObserved = obsFlowArray [i];
     timeOfPeakObserved = obsTimeArray [i];
     }
    sumFlowsObserved += obsFlowArray [i];
    ++numberValuesObserved;
    }
   }

  // Simulated peak flow and average flow from the beginning of time series to
  // the time of last observation:
  for (int i = 0; i < simTimeArray.length; i++)
   {
   if (RMAConst.isValidValue (simFlowArray [i]))
    {
    // The simulated array is cut off by time rather than by the observed index, and invalid values
    // are skipped before this test.
    if (simTimeArray [i] > timeOfLastObserved) // no time left for computations
     break;

    if (simFlowArray [i] > peakFlowSimulated)
     {
     peakFlowSimulated = simFlowArray [i];
     timeOfPeakSimulated = simTimeArray [i];
     }
    sumFlowsSimulated += simFlowArray [i];
    ++numberValuesSimulated;
    }
   }

  if (numberValuesSimulated > 0)
   averageFlowSimulated = sumFlowsSimulated / numberValuesSimulated;

  simulatedSummary.setFlowAtTimeOfLastObserved (simFlowArray [indexLastObserved]);
  simulatedSummary.setTimeOfLastObserved (new HecTime (timeOfLastObserved, 1));

  // The simulated offset is set only when an observation time was found, otherwise it keeps its
  // unset default; the observed offset below is always set.
  if (timeOfLastObserved > 0)
   {
   simulatedSummary.setLastObservedOffsetFromForecastTime (timeOfLastObserved - forecastTimeMinutes);
   }

  simulatedSummary.setMaximumFlow (peakFlowSimulated);
  simulatedSummary.setTimeOfMaximumFlow (new HecTime (timeOfPeakSimulated, 1));
  // Duration spans the first to the last counted value: with a 60-minute step and 3 values it is
  // 60 * 2 = 120 minutes.
  simulatedSummary.setFlowVolume (averageFlowSimulated, drainageArea,
   timeInterval * (numberValuesSimulated - 1));

  if (numberValuesObserved > 0)
   averageFlowObserved = sumFlowsObserved / numberValuesObserved;
  observedSummary.setFlowAtTimeOfLastObserved (obsFlowArray [indexLastObserved]);
  observedSummary.setTimeOfLastObserved (new HecTime (timeOfLastObserved, 1));
  observedSummary.setLastObservedOffsetFromForecastTime (timeOfLastObserved - forecastTimeMinutes);
  observedSummary.setMaximumFlow (peakFlowObserved);
  observedSummary.setTimeOfMaximumFlow (new HecTime (timeOfPeakObserved, 1));
  observedSummary.setFlowVolume (averageFlowObserved, drainageArea,
   timeInterval * (numberValuesObserved - 1));

  return elementSummary;
  }

 /**
  * Returns null when the basin model has no component list, otherwise a possibly empty Vector of
  * ElementLookbackSummary for elements with an observed hydrograph whose series could be read;
  * alternative supplies the basin model and DSS manager, hfpAlt the drainage areas and cache
  * check.
  */
 public Vector getSummaryList (HfpAlternative alternative, RunTimeWindow timeWindow, HfpAlternative hfpAlt,
  String fPart, int unitSystem)
  {
  BasinModel basinModel = alternative.getBasinModel ();
  SortedTable componentList = basinModel.getComponentList ();
  if (componentList == null)
   return null;

  Vector elementSummaryList = new Vector ();
  Enumeration componentIterator = componentList.elements ();
  ElementLookbackSummary elementSummary = null;
  DSSManager dssManager = alternative.getDSSFileManager ();
  while (componentIterator.hasMoreElements ())
   {
   HfpBasinElement component = (HfpBasinElement)componentIterator.nextElement ();
   if (component.isObservedHydrographAvailable ())
    {
    elementSummary = getElementSummary (component, dssManager, timeWindow, hfpAlt, fPart, unitSystem);
    if (elementSummary != null)
     {
     elementSummaryList.addElement (elementSummary);
     }
    }
   }

  return elementSummaryList;
  }
 /**
  * Reads simulated and observed flow for one element from the lookback time to the end time,
  * converts each to the requested unit system, stores the result in _elementTS and returns it, or
  * null if the E part lookup or either read fails.
  */
 public ElementTimeSeries getElementTimeSeries (HfpBasinElement component,
  DSSManager dssManager, RunTimeWindow timeWindow, HfpAlternative hfpAlt, String fPart, int unitSystem)
  {
  String elementName = component.getName ();
  // Reuses the cached series when the element name matches ignoring case, the stored F part test
  // passes and the cached start and end equal the window's lookback and end times.
  if (_elementTS != null
   && elementName.equalsIgnoreCase (_elementTS.getElementName ())
   && hfpAlt.equals (_elementTS.getFPart ())
   && _elementTS.getStartTime ().equalTo (timeWindow.getLookbackTime ())
   && _elementTS.getEndTime ().equalTo (timeWindow.getEndTime ()))
   return _elementTS;

  int timeInterval = timeWindow.getTimeStepMinutes ();

  // zgetInterval works through one-element arrays used as in/out arguments: interval carries the
  // step in minutes and ePart receives the matching E part.
  int[] interval = new int[1];
  interval [0] = timeInterval;
  stringContainer ePart = new stringContainer ();
  ePart.string = " ";
  int[] n = new int[1];
  int[] stat = new int[1];
  stat [0] = 2;

  // look up the DSS E part for the time step
  Heclib.zgetInterval (interval, ePart, n, stat);
  if (ePart.string == null)
   return null;

  // The cache is replaced before reading, so the new element's series becomes the cached one.
  _elementTS = new ElementTimeSeries (elementName, fPart, timeWindow.getLookbackTime (),
   timeWindow.getEndTime ());
  DSSIdentifier flowID = new DSSIdentifier ();
  flowID.setTimeWindow (timeWindow.getLookbackTime (), timeWindow.getEndTime ());
  String fileName = _forecast.getForecastPath () + "/" + "forecast.dss";
  flowID.setFileName (fileName);
  try
   {
   // The DSS pathname leaves the A and D parts empty and uses the element name as B, Flow as C,
   // the interval as E and fPart as F.
   flowID.setDSSPath ("//" + component.getName () + "/Flow//" + ePart.string + "/" + fPart + "/");
   _elementTS.flow = dssManager.read (flowID);
   try
    {
    String units = _elementTS.flow.getUnits ();
    // Conversion works in place on dataArray: cfs data is converted only when unitSystem is 2, cms
    // data only when it is 1, and any other unit label is left as read; a conversion error is
    // printed and the series is kept as read.
    if (units != null && units.toLowerCase ().indexOf ("cfs") >= 0)
     {
     if (unitSystem == 2)
      Units.convertUnits (_elementTS.flow.dataArray, hec.data.Parameter.PARAMID_FLOW,
       1, 2);
     }
    else if (units != null && units.toLowerCase ().indexOf ("cms") >= 0)
     {
     if (unitSystem == 1)
      Units.convertUnits (_elementTS.flow.dataArray, hec.data.Parameter.PARAMID_FLOW,
       2, 1);
     }
    }
   catch (Exception e)
    {
    System.out.println (e.getMessage ());
    e.printStackTrace ();
    }
   }
  catch (Exception e)
   {
   // A failed simulated read drops the element by returning null.
   return null;
   }
  DSSIdentifier obsFlowID = new DSSIdentifier ();
  obsFlowID.setTimeWindow (timeWindow.getLookbackTime (), timeWindow.getEndTime ());
  obsFlowID.setFileName (fileName);
  try
   {
   // When the component has no observed hydrograph, obsFlow is not read and the series is still
   // returned.
   if (component.isObservedHydrographAvailable ())
    {
    obsFlowID.setFileName (fileName);
    // Same pathname as the simulated series, except that the C part is Flow-Observed.
    obsFlowID.setDSSPath ("//" + component.getName () + "/Flow-Observed//" + ePart.string + "/" + fPart + "/");
    _elementTS.obsFlow = dssManager.read (obsFlowID);
    String units = _elementTS.obsFlow.getUnits ();
    try
     {
     if (units != null && units.toLowerCase ().indexOf ("cfs") >= 0)
      {
      if (unitSystem == 2)
       Units.convertUnits (_elementTS.obsFlow.dataArray, hec.data.Parameter.PARAMID_FLOW,
        1, 2);
      }
     else if (units != null && units.toLowerCase ().indexOf ("cms") >= 0)
      {
      if (unitSystem == 1)
       Units.convertUnits (_elementTS.obsFlow.dataArray, hec.data.Parameter.PARAMID_FLOW,
        2, 1);
      }
     }
    catch (Exception e)
     {
     System.out.println (e.getMessage ());
     e.printStackTrace ();
     }
    }
   }
  catch (Exception e)
   {
   return null;
   }
  return _elementTS;
  }
 }
