/*
 * Holds a loss zone's initial deficit and constant loss rate, each either set directly or taken as
 * an area-weighted average over subbasinList, together with adjustments applied to them.
 * getInitialDeficit and getConstantLossRate fall back to the average while the stored value is
 * undefined and then keep it. The adjusted getters apply the matching ParameterAdjustment to those
 * values. Every setter marks the zone modified, and reflection-based field access supports
 * AsciiSerializable reading and writing.
 */
package wcds.hfp.model;

import hec.io.AsciiSerializable;

import java.lang.reflect.Field;
import java.util.Enumeration;

import rma.util.RMAConst;

import wcds.hfp.shared.ParameterAdjustment;
import wcds.hfp.shared.Zone;

/**
 * adjustment of loss parameters for simulation
 */
public class LossZone extends Zone implements Cloneable, AsciiSerializable
 {
 /**
  * Stored and returned unchanged; nothing in this class uses it in a calculation.
  */
 private double initialMoistureAdjustment = Double.NEGATIVE_INFINITY;

 // Moisture parameters
 private double _initialDeficit = Double.NEGATIVE_INFINITY;
 /**
  * Negative infinity means not set, which lets the getters substitute the subbasin average.
  */
 private double _constantLossRate = Double.NEGATIVE_INFINITY;

 // Adjustments for loss parameters:
 private ParameterAdjustment _initialDeficitAdjustment = new ParameterAdjustment ();
 private ParameterAdjustment _constantRateAdjustment = new ParameterAdjustment ();

 /**
  * default constructor
  */
 public LossZone ()
  {
  }

 /**
  * alternate constructor
  */
 public LossZone (String label)
  {
  super (label);
  }

 /**
  * clone method
  */
 @Override
 public Object clone ()
  {
  // All copying is left to Zone.clone.
  return super.clone ();
  }

 public double getInitialMoistureAdjustment ()
  {
  return initialMoistureAdjustment;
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
 /**
  * A value set through setInitialDeficit is kept; only an undefined value is replaced by the
  * average, which is then stored.
  */
 public double getInitialDeficit ()
  {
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

 /**
  * Uses the stored or cached deficit rather than a fresh average, so an explicitly set value is
  * the one adjusted.
  */
 public double getAdjustedInitialDeficit ()
  {
  double initialDeficit = getInitialDeficit ();
  return adjustValue (initialDeficit, _initialDeficitAdjustment);
  }

 public double getAdjustedConstantLossRate ()
  {
  double constantLossRate = getConstantLossRate ();
  return adjustValue (constantLossRate, _constantRateAdjustment);
  }
 /**
  * Returns negative infinity when the subbasins' total area is not positive, including an empty
  * list, and null entries are skipped.
  */
 public double getAverageConstantLossRate ()
  {
  Enumeration subbasinData = subbasinList.elements ();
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
  * Same area weighting applied to initial deficit: areas 20 and 60 with deficits 1.0 and 2.0 give
  * (20 + 120) / 80 = 1.75.
  */
 public double getAverageInitialDeficit ()
  {
  Enumeration subbasinData = subbasinList.elements ();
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

 public void setInitialMoistureAdjustment (double value)
  {
  initialMoistureAdjustment = value;
  setModified (true);
  }
 public void setInitialDeficit (double value)
  {
  _initialDeficit = value;
  setModified (true);
  }
 public void setConstantLossRate (double value)
  {
  _constantLossRate = value;
  setModified (true);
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
  // Reads the field on this object and leaves refused access to the superclass.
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
  // Returns true when the field is set here; access or argument failures fall back to the
  // superclass result.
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
