/*
 * Holds one series' lookback figures: the flow and time of the last observation, its offset from
 * the forecast time, the peak flow and its time, and a flow volume built from an average flow.
 */
package wcds.hfp.model;

import hec.heclib.util.HecTime;

/**
 * Holds summary statistics for time series within the specified time window.
 */
public class LookbackTSSummary
 {
 /**
  * Starts at -1 until set; setFlowVolume passes whatever value it holds at call time on to
  * VolumeMeasure.
  */
 int _unitSystem = -1;
 /**
  * Negative infinity and Integer.MIN_VALUE mark figures that have not been set.
  */
 double _flowAtTimeOfLastObserved = Double.NEGATIVE_INFINITY;
 HecTime _timeOfLastObserved;
 int _offsetFromForecastTime = Integer.MIN_VALUE;

 double _maximumFlow = Double.NEGATIVE_INFINITY;
 HecTime _timeOfMaximumFlow;
 VolumeMeasure _flowVolume = null;

 public void setUnitSystem (int unitSystem)
  {
  _unitSystem = unitSystem;
  }
 public int getUnitSystem ()
  {
  return _unitSystem;
  }
 /**
  * The VolumeMeasure is created on the first call, and later calls pass new values to that same
  * object.
  */
 public void setFlowVolume (double averageFlow, double area, int duration)
  {
  if (_flowVolume == null)
   _flowVolume = new VolumeMeasure ();
  _flowVolume.setAverageFlowRate (averageFlow, area, duration, _unitSystem);
  }
 public VolumeMeasure getFlowVolume ()
  {
  return _flowVolume;
  }
 public double getFlowAtTimeOfLastObserved ()
  {
  return _flowAtTimeOfLastObserved;
  }
 public double getMaximumFlow ()
  {
  return _maximumFlow;
  }
 public HecTime getTimeOfMaximumFlow ()
  {
  return _timeOfMaximumFlow;
  }
 public HecTime getTimeOfLastObserved ()
  {
  return _timeOfLastObserved;
  }
 public int getLastObservedOffsetFromForecastTime ()
  {
  return _offsetFromForecastTime;
  }
 public void setFlowAtTimeOfLastObserved (double flow)
  {
  _flowAtTimeOfLastObserved = flow;
  }
 public void setMaximumFlow (double flow)
  {
  _maximumFlow = flow;
  }
 public void setTimeOfMaximumFlow (HecTime time)
  {
  _timeOfMaximumFlow = time;
  }
 public void setTimeOfLastObserved (HecTime time)
  {
  _timeOfLastObserved = time;
  }
 public void setLastObservedOffsetFromForecastTime (int offset)
  {
  _offsetFromForecastTime = offset;
  }
 }
