/*
 * Holds adjustments to three loss parameters for a zone and supplies the zone values as
 * area-weighted averages over the zone's subbasins. The plain getters compute an average once and
 * keep it in a transient field. The adjusted getters recompute the average on each call and apply
 * the matching ParameterAdjustment through adjustValue. Replacing an adjustment marks the object
 * modified, and reflection-based field access supports AsciiSerializable reading and writing.
 */
package wcds.hfp.model;

import hec.io.AsciiSerializable;

import java.lang.reflect.Field;
import java.util.Enumeration;

import rma.util.RMAConst;

import wcds.hfp.shared.ParameterAdjustment;
import wcds.hfp.shared.ZoneAdjustment;

/**
 * Adjustment of loss parameters for simulation
 */
public class LossAdjustment extends ZoneAdjustment implements Cloneable, AsciiSerializable
 {
 // Adjustments for loss parameters:
 private ParameterAdjustment _initialDeficitAdjustment = new ParameterAdjustment ();
 private ParameterAdjustment _constantRateAdjustment = new ParameterAdjustment ();
 private ParameterAdjustment _recoveryFactorAdjustment = new ParameterAdjustment ();

 // Zone-averaged loss parameters (not stored in the data file)
 private transient double _initialDeficit = Double.NEGATIVE_INFINITY;
 /**
  * Negative infinity marks a value not yet averaged, which the getters below fill in on first use.
  */
 private transient double _constantLossRate = Double.NEGATIVE_INFINITY;
 private transient double _recoveryRateFactor = Double.NEGATIVE_INFINITY;

 /**
  * default constructor
  */
 public LossAdjustment ()
  {
  }

 /**
  * alternative constructor
  */
 public LossAdjustment (String label)
  {
  super (label);
  }

 /**
  * clone method
  */
 @Override
 public Object clone ()
  throws CloneNotSupportedException
  {
  // The adjustments are cloned so the copy can be changed without affecting this object, and the
  // cached averages are reset so the copy recomputes them on first use.
  LossAdjustment adjCopy = (LossAdjustment)super.clone ();
  adjCopy._initialDeficitAdjustment = (ParameterAdjustment)_initialDeficitAdjustment.clone ();
  adjCopy._constantRateAdjustment = (ParameterAdjustment)_constantRateAdjustment.clone ();
  adjCopy._recoveryFactorAdjustment = (ParameterAdjustment)_recoveryFactorAdjustment.clone ();

  adjCopy._initialDeficit = Double.NEGATIVE_INFINITY;
  adjCopy._constantLossRate = Double.NEGATIVE_INFINITY;
  adjCopy._recoveryRateFactor = Double.NEGATIVE_INFINITY;
  return adjCopy;
  }

 public double getInitialDeficit ()
  {
  // Only a call that finds the cache undefined averages the subbasins; later calls return the
  // stored value even if subbasin data has changed since.
  if (RMAConst.isUndefinedValue (_initialDeficit))
   _initialDeficit = getAverageInitialDeficit ();
  return _initialDeficit;
  }
 public double getConstantLossRate ()
  {
  if (RMAConst.isUndefinedValue (_constantLossRate))
   _constantLossRate = getAverageConstantLossRate ();
  return _constantLossRate;
  }
 public double getRecoveryFactor ()
  {
  if (RMAConst.isUndefinedValue (_recoveryRateFactor))
   _recoveryRateFactor = getAverageRecoveryFactor ();
  return _recoveryRateFactor;
  }
 public ParameterAdjustment getInitialDeficitAdjustment ()
  {
  return _initialDeficitAdjustment;
  }
 public void setInitialDeficitAdjustment (ParameterAdjustment adjustment)
  {
  _initialDeficitAdjustment = adjustment;
  setModified (true);
  }
 public ParameterAdjustment getConstantLossRateAdjustment ()
  {
  return _constantRateAdjustment;
  }
 public void setConstantLossRateAdjustment (ParameterAdjustment adjustment)
  {
  _constantRateAdjustment = adjustment;
  setModified (true);
  }
 public ParameterAdjustment getRecoveryFactorAdjustment ()
  {
  return _recoveryFactorAdjustment;
  }
 public void setRecoveryFactorAdjustment (ParameterAdjustment adjustment)
  {
  _recoveryFactorAdjustment = adjustment;
  setModified (true);
  }


 /**
  * Uses a fresh average rather than the cached getInitialDeficit value, then applies the initial
  * deficit adjustment.
  */
 public double getAdjustedInitialDeficit ()
  {
  double initialDeficit = getAverageInitialDeficit ();
  return adjustValue (initialDeficit, _initialDeficitAdjustment);
  }

 public double getAdjustedConstantLossRate ()
  {
  double constantLossRate = getAverageConstantLossRate ();
  return adjustValue (constantLossRate, _constantRateAdjustment);
  }
 public double getAdjustedRecoveryFactor ()
  {
  double recoveryFactor = getAverageRecoveryFactor ();
  return adjustValue (recoveryFactor, _recoveryFactorAdjustment);
  }
 /**
  * Returns negative infinity when there is no zone or the total area is not positive, and null
  * subbasin entries are skipped. Example: areas 10 and 30 with rates 0.2 and 0.4 give (2 + 12) /
  * 40 = 0.35.
  */
 public double getAverageConstantLossRate ()
  {
  if (_zone == null)
   return Double.NEGATIVE_INFINITY;

  Enumeration subbasinData = _zone.getSubbasinList ().elements ();
  double sumArea = 0;
  double sumAreaLossRate = 0;
  while (subbasinData.hasMoreElements ())
   {
   HfpSubbasin subbasin = (HfpSubbasin)subbasinData.nextElement ();
   if (subbasin != null)
    {
    double area = subbasin.getArea ();
    double constantLossRate = subbasin.getConstantLossRate ();
    sumArea += area;
    sumAreaLossRate += area * constantLossRate;
    }
   }

  double averageLossRate = Double.NEGATIVE_INFINITY;
  if (sumArea > 0)
   averageLossRate = sumAreaLossRate / sumArea;

  return averageLossRate;
  }

 /**
  * Same area weighting as getAverageConstantLossRate, applied to each subbasin's initial deficit.
  */
 public double getAverageInitialDeficit ()
  {
  if (_zone == null)
   return Double.NEGATIVE_INFINITY;

  Enumeration subbasinData = _zone.getSubbasinList ().elements ();
  double sumArea = 0;
  double sumAreaDeficit = 0;
  while (subbasinData.hasMoreElements ())
   {
   HfpSubbasin subbasin = (HfpSubbasin)subbasinData.nextElement ();
   if (subbasin != null)
    {
    double area = subbasin.getArea ();
    double deficit = subbasin.getInitialDeficit ();
    sumArea += area;
    sumAreaDeficit += area * deficit;
    }
   }

  double averageDeficit = Double.NEGATIVE_INFINITY;
  if (sumArea > 0)
   averageDeficit = sumAreaDeficit / sumArea;

  return averageDeficit;
  }

 /**
  * Same area weighting, applied to each subbasin's recovery rate factor.
  */
 public double getAverageRecoveryFactor ()
  {
  if (_zone == null)
   return Double.NEGATIVE_INFINITY;

  Enumeration subbasinData = _zone.getSubbasinList ().elements ();
  double sumArea = 0;
  double sumAreaFactor = 0;
  while (subbasinData.hasMoreElements ())
   {
   HfpSubbasin subbasin = (HfpSubbasin)subbasinData.nextElement ();
   if (subbasin != null)
    {
    double area = subbasin.getArea ();
    double factor = subbasin.getRecoveryRateFactor ();
    sumArea += area;
    sumAreaFactor += area * factor;
    }
   }

  double averageFactor = Double.NEGATIVE_INFINITY;
  if (sumArea > 0)
   averageFactor = sumAreaFactor / sumArea;

  return averageFactor;
  }


 // AsciiSerializable Stuff for field reading
 //------------------------------------------
 /**
  * get reflection object for field
  *
  * @return object from field
  */
 @Override
 public Object getFieldObject (Field fld)
  {
  // Reads the field reflectively on this object; if access is refused, the superclass handles the
  // field.
  try
   {
   return fld.get (this);
   }
  catch (IllegalAccessException e)
   {
   }
  return super.getFieldObject (fld);
  }
 /**
  * set reflection object field
  *
  * @return success
  */
 @Override
 public boolean setFieldObject (Field fld, Object fobj)
  {
  // Returns true once the field is set here; on an access or argument-type failure the superclass
  // gets the chance to set it, and its result is returned.
  try
   {
   fld.set (this, fobj);
   return true;
   }
  catch (IllegalAccessException e)
   {
   }
  catch (IllegalArgumentException e)
   {
   }
  return super.setFieldObject (fld, fobj);
  }
 }
