/*
 * Applies parameter adjustments on behalf of one zone and tracks that zone by label, with an
 * optional link to the Zone object itself. adjustValue changes a single value by one
 * ParameterAdjustment. setZone copies the zone's label when it is called. The field accessors read
 * and write this object's fields through reflection.
 */
package wcds.hfp.shared;

import hec.io.AsciiSerializable;

import java.lang.reflect.Field;

import rma.util.RMAConst;

public abstract class ZoneAdjustment implements Cloneable, AsciiSerializable {
    protected String _zoneLabel = null;
    protected transient Zone _zone = null;    
    protected transient boolean _modified = false;  

    public ZoneAdjustment() {
    } // ZoneAdjustment

    public ZoneAdjustment(String label) {
        _zoneLabel = label;
    }

   // --------------------------------------------------------- adjustValue
   public double adjustValue(double value,
                             ParameterAdjustment adjustment) {

      double adjustmentValue = adjustment.getValue();
      // If either the value or the adjustment is undefined, the value comes back unchanged, and so
      // does any adjustment type other than the three below.
      if (!RMAConst.isUndefinedValue(value) && !RMAConst.isUndefinedValue(adjustmentValue)) {
         AdjustmentType type = adjustment.getType();
        
         if (type.equals(AdjustmentType.INCREMENT)) {
            // add old value to adjustment value
            value += adjustmentValue;
         } 
         else if (type.equals(AdjustmentType.PERCENT_CHANGE)) {
            // scale old value by the adjustment percentage
            value *= 1.0 + (adjustmentValue / 100.0);
         } 
        else if (type.equals(AdjustmentType.VALUE)) {
            value = adjustmentValue;
         }
      } // value not missing
      return value;
   } // adjustValue

    public void setModified(boolean flag)
    {
        _modified = flag;
    }
    
    public boolean isModified()
    {
        return _modified;
    }
    public void setZone(Zone zone)
    {
        _zone = zone;
        // A null zone throws a NullPointerException here. The label is copied only now, so
        // relabelling the zone later leaves _zoneLabel as it was.
        _zoneLabel = _zone.getLabel();
    }
        
    public Zone getZone() 
    {
        return _zone;
    }
    
    public Object getFieldObject(Field fld) {
        try {
            return fld.get(this);
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    /**
     * A field that can't be reached, or a value of the wrong type, returns false instead of
     * throwing.
     */
    public boolean setFieldObject(Field fld, Object fobj) {
        try {
            fld.set(this, fobj);
        } catch (IllegalAccessException e) {
            return false;
        } catch (IllegalArgumentException e) {
            return false;
        }
        return true;
    }
}
