/*
 * Baseflow adjustment for one zone, holding two parameter adjustments (time-of-forecast baseflow
 * rate and recession constant) and computing zone-wide values as area-weighted averages over the
 * subbasins of _zone. The averages are cached in transient fields that start at
 * Double.NEGATIVE_INFINITY, the same value the averaging methods return when there is no zone or
 * no positive total area. A getter recomputes its value only while RMAConst.isUndefinedValue
 * reports the cache undefined. The adjusted getters pass these cached values through the inherited
 * adjustValue. readValues and writeValues exchange the two adjustments as "key=value" text lines
 * ending with "End Zone".
 */
package wcds.hfp.model;

import hec.io.AsciiSerializable;
import hec.model.RunTimeWindow;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Enumeration;

import rma.util.RMAConst;
import rma.util.RMAIO;

import wcds.hfp.shared.ParameterAdjustment;
import wcds.hfp.shared.ZoneAdjustment;

/**
 * Baseflow zone adjustment.
 *
 */
public class BaseflowAdjustment extends ZoneAdjustment implements Cloneable, AsciiSerializable {

    /**
     * Creates baseflow adjustment
     */
    public BaseflowAdjustment() {
    }

    /**
     * Creates adjustment with given label
     */
    public BaseflowAdjustment(String label) {
        // The label is handed to ZoneAdjustment.
        super(label);
    }

    /**
     * Clone
     */
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies field references, so both adjustments are cloned to keep edits on the
        // copy from reaching the original. The time-of-forecast and recession caches are reset so
        // the copy recomputes them, while _initialBaseflowRate keeps the copied value.
        BaseflowAdjustment adj = (BaseflowAdjustment) super.clone();
        adj._baseflowRateAdjustment = (ParameterAdjustment) _baseflowRateAdjustment.clone();
        adj._recessionAdjustment = (ParameterAdjustment) _recessionAdjustment.clone();
        adj._baseflowRateAtForecastTime = Double.NEGATIVE_INFINITY;
        adj._recessionConstant = Double.NEGATIVE_INFINITY;
        return adj;
    }

    public ParameterAdjustment getBaseflowRateAdjustment() {
        return _baseflowRateAdjustment;
    }

    /**
     * Set time-of-forecast baseflow rate adjustment.
     */
    public void setBaseflowRateAdjustment(ParameterAdjustment adjustment) {
        _baseflowRateAdjustment = adjustment;
        // Flags the adjustment as changed; the same happens in the recession setter.
        setModified(true);
    }

    /**
     * Get recession constant adjustment.
     *
     * @return recession constant adjustment.
     */
    public ParameterAdjustment getRecessionConstantAdjustment() {
        return _recessionAdjustment;
    }

    /**
     * Set recession constant adjustment.
     */
    public void setRecessionConstantAdjustment(ParameterAdjustment adjustment) {
        _recessionAdjustment = adjustment;
        setModified(true);
    }

    /**
     * Get time-of-forecast baseflow rate.
     */
    public double getBaseflowRateAtForecastTime(RunTimeWindow runTimeWindow) {
        // Once a defined value is cached, later calls return it even when given a different
        // runTimeWindow.
        if (RMAConst.isUndefinedValue(_baseflowRateAtForecastTime)) {
            _baseflowRateAtForecastTime = getAverageBaseflowAtForecastTime(runTimeWindow);
        }
        return _baseflowRateAtForecastTime;
    }

    /**
     * Get initial baseflow rate.
     */
    public double getInitialBaseflowRate() {
        // Cached the same way, from the area-weighted subbasin initial baseflow.
        if (RMAConst.isUndefinedValue(_initialBaseflowRate)) {
            _initialBaseflowRate = getAverageInitialBaseflow();
        }
        return _initialBaseflowRate;
    }

    /**
     * Calculate initial baseflow rate.
     */
    public double getInitialBaseflowRate(double recessionConstant, double tofBaseflowRate, RunTimeWindow runTimeWindow) {
        // Back-calculates the flow n lookback steps earlier from the time-of-forecast rate. For
        // example, a constant of 0.9 with 60-minute steps gives a factor of 0.9^(60/1440) ≈
        // 0.99562, and with n = 24 the factor^24 is 0.9, so a rate of 90 gives 100. When n is 0,
        // the rate is returned unchanged. This overload uses only its arguments, never the cached
        // fields.
        int n = runTimeWindow.getNumLookbackSteps();
        double recessionFactor = Math.pow(recessionConstant, (runTimeWindow.getTimeStepMinutes() / (60.0 * 24.0)));
        return tofBaseflowRate / Math.pow(recessionFactor, n);
    }//getInitialBaseflowRate()

    /**
     * Get recession constant.
     */
    public double getRecessionConstant() {
        if (RMAConst.isUndefinedValue(_recessionConstant)) {
            _recessionConstant = getAverageRecessionConstant();
        }
        return _recessionConstant;
    }

    public double getAdjustedRecessionConstant() {
        double recessionConstant = getRecessionConstant();
        // Applies _recessionAdjustment to the cached or freshly averaged constant.
        return adjustValue(recessionConstant, _recessionAdjustment);
    }//getAdjustedRecessionConstant()

    public double getAdjustedBaseflowRateAtForecastTime(RunTimeWindow runTimeWindow) {
        double baseflow = getBaseflowRateAtForecastTime(runTimeWindow);
        return adjustValue(baseflow, _baseflowRateAdjustment);
    }//getAdjustedBaseflowRateAtForecastTime()

    /**
     * Get average recession constant for the zone.
     */
    public double getAverageRecessionConstant() {
        // Without a zone the result is NEGATIVE_INFINITY, so the calling getter will try again
        // next time.
        if (_zone == null) {
            return Double.NEGATIVE_INFINITY;
        }

        // find average recession constant weighted by subbasin area
        Enumeration subbasinData = _zone.getSubbasinList().elements();
        double area;
        double recessionConstant;
        double sumArea = 0.0;
        double sumAreaConstant = 0.0;
        HfpSubbasin subbasin;

        // Area-weighted mean; for example, areas 10 and 30 with constants 0.8 and 0.9 give (8 +
        // 27) / 40 = 0.875.
        while (subbasinData.hasMoreElements()) {
            subbasin = (HfpSubbasin) subbasinData.nextElement();
            // Null entries are skipped and add no area.
            if (subbasin != null) {
                area = subbasin.getArea();
                recessionConstant = subbasin.getRecessionConstant();
                sumArea += area;
                sumAreaConstant += (area * recessionConstant);
            }
        }

        double averageRecessionConstant = Double.NEGATIVE_INFINITY;

        // An empty list or zero total area leaves NEGATIVE_INFINITY and avoids dividing by zero.
        if (sumArea > 0.0) {
            averageRecessionConstant = sumAreaConstant / sumArea;
        }
        return averageRecessionConstant;
    }

    /**
     * Get average initial baseflow for the zone.
     */
    public double getAverageInitialBaseflow() {
        if (_zone == null) {
            return Double.NEGATIVE_INFINITY;
        }

        // find average initial baseflow weighted by subbasin area
        Enumeration subbasinData = _zone.getSubbasinList().elements();
        double area;
        double initialBaseflow;

        double sumArea = 0.0;
        double sumAreaFlow = 0.0;
        HfpSubbasin subbasin;

        // For example, areas 2 and 6 with initial baseflows 5 and 1 give (10 + 6) / 8 = 2.
        while (subbasinData.hasMoreElements()) {
            subbasin = (HfpSubbasin) subbasinData.nextElement();
            if (subbasin != null) {
                area = subbasin.getArea();
                initialBaseflow = subbasin.getInitialBaseflow();
                sumArea += area;
                sumAreaFlow += (area * initialBaseflow);
            }
        }

        double averageInitialBaseflow = Double.NEGATIVE_INFINITY;

        if (sumArea > 0.0) {
            averageInitialBaseflow = sumAreaFlow / sumArea;
        }
        return averageInitialBaseflow;
    }

    /**
     * Get average time-of-forecast baseflow for the zone.
     */
    public double getAverageBaseflowAtForecastTime(RunTimeWindow runTimeWindow) {
        if (_zone == null) {
            return Double.NEGATIVE_INFINITY;
        }

        // find average time-of-forecast baseflow weighted by subbasin area
        Enumeration subbasinData = _zone.getSubbasinList().elements();
        double area;
        double baseflowRate;

        double sumArea = 0.0;
        double sumBaseflow = 0.0;
        HfpSubbasin subbasin;

        while (subbasinData.hasMoreElements()) {
            subbasin = (HfpSubbasin) subbasinData.nextElement();
            if (subbasin != null) {
                area = subbasin.getArea();
                // Each subbasin evaluates its own time-of-forecast baseflow for the same run
                // window.
                baseflowRate = subbasin.getBaseflowAtForecastTime(runTimeWindow);
                sumArea += area;
                sumBaseflow += (area * baseflowRate);
            }
        }

        double averageBaseflowAreaRatio = Double.NEGATIVE_INFINITY;

        if (sumArea > 0.0) {
            averageBaseflowAreaRatio = sumBaseflow / sumArea;
        }

        return averageBaseflowAreaRatio;
    }

    /**
     * Read values from given stream.
     */
    public void readValues(BufferedReader input) throws IOException {
        String line = input.readLine();
        String type, param;

        // Lines are read until one containing "End Zone"; that terminator is consumed but not
        // parsed.
        while (line.indexOf("End Zone") < 0) {
            line = line.trim();
            // Each line is split at "=" into a key and a value.
            type = RMAIO.getType(line, "=");
            param = RMAIO.getParam(line, "=");

            // Keys are matched case-insensitively and unknown keys are ignored. parseValue updates
            // the existing adjustment objects in place, so no modified flag is set.
            if ((type.compareToIgnoreCase("Recession Constant Adjustment") == 0)) {
                _recessionAdjustment.parseValue(param);
            } else if ((type.compareToIgnoreCase("TOF Baseflow Adjustment") == 0)) {
                _baseflowRateAdjustment.parseValue(param);
            }
            line = input.readLine();
        }
    }//readValues()

    /**
     * Write values to given stream.
     */
    public void writeValues(BufferedWriter out, String indent) {
        // The adjustment lines are written through the adjustments' string form, which readValues
        // later hands back to parseValue.
        RMAIO.fout(out, indent + "Baseflow Zone=" + _zoneLabel);
        RMAIO.fout(out, indent + "  Recession Constant Adjustment=" + _recessionAdjustment);
        RMAIO.fout(out, indent + "  TOF Baseflow Adjustment=" + _baseflowRateAdjustment);
        RMAIO.fout(out, indent + "End Zone");
    }//writeValues()

    public Object getFieldObject(Field fld) {
        Object obj = null;
        try {
            // Reads the field reflectively on this object and defers to the superclass when access
            // is denied.
            obj = fld.get(this);
        } catch (IllegalAccessException e) {
            obj = super.getFieldObject(fld);
        }
        return obj;
    }

    public boolean setFieldObject(Field fld, Object fobj) {
        try {
            // Returns true when set here; a denied access or a value of the wrong type falls back
            // to the superclass.
            fld.set(this, fobj);
            return true;
        } catch (IllegalAccessException e) {
            return super.setFieldObject(fld, fobj);
        } catch (IllegalArgumentException ex) {
            return super.setFieldObject(fld, fobj);
        }
    }

    private ParameterAdjustment _baseflowRateAdjustment = new ParameterAdjustment();
    private ParameterAdjustment _recessionAdjustment = new ParameterAdjustment();
    /**
     * Transient caches, so Java serialization does not carry them.
     */
    private transient double _initialBaseflowRate = Double.NEGATIVE_INFINITY;
    private transient double _baseflowRateAtForecastTime = Double.NEGATIVE_INFINITY;
    private transient double _recessionConstant = Double.NEGATIVE_INFINITY;

}
