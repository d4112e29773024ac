/*
 * Baseflow zone that stores a time-of-forecast baseflow rate, an initial baseflow rate and a
 * recession constant, together with two parameter adjustments. The rate and the constant can be
 * set directly, or they are filled lazily from area-weighted averages over subbasinList the first
 * time their getters see RMAConst.isUndefinedValue report them undefined. The initial rate is
 * never computed lazily: it is either set or back-calculated on request from the stored rate and
 * constant. Reflective field accessors try this class first and then fall back to Zone.
 */
package wcds.hfp.model;

import hec.io.AsciiSerializable;
import hec.model.RunTimeWindow;

import java.lang.reflect.Field;
import java.util.Enumeration;

import rma.util.RMAConst;

import wcds.hfp.shared.ParameterAdjustment;
import wcds.hfp.shared.Zone;

/**
 * Baseflow Zone
 *
 */
public class BaseflowZone extends Zone implements Cloneable, AsciiSerializable {

    /**
     * Creates Baseflow Zone
     */
    public BaseflowZone() {
    }

    /**
     * Creates Zone with given label
     */
    public BaseflowZone(String label) {
        // The label is handed to Zone.
        super(label);
    }

    /**
     * Clone
     */
    public Object clone() {
        // This relies entirely on Zone.clone; this class adds no copying of its own fields.
        return super.clone();
    }

    public ParameterAdjustment getBaseflowRateAdjustment() {
        return _tofBaseflowAdjustment;
    }

    /**
     * Set time-of-forecast baseflow rate adjustment.
     */
    public void setBaseflowRateAdjustment(ParameterAdjustment adjustment) {
        _tofBaseflowAdjustment = adjustment;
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
        // A defined stored value, whether set or averaged earlier, is returned regardless of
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
        // Returns only the stored value; it stays NEGATIVE_INFINITY until setInitialBaseflowRate
        // is called.
        return _initialBaseflowRate;
    }

    /**
     * Calculate initial baseflow rate.
     */
    public double getInitialBaseflowRate(RunTimeWindow runTimeWindow) {
        double initialBaseflowRate = Double.NEGATIVE_INFINITY;
        // Reads the raw fields rather than the lazy getters, so the result is NEGATIVE_INFINITY
        // unless both values were set or computed first. For example, a constant of 0.5 with
        // 1440-minute steps gives a factor of 0.5; with n = 2, a rate of 10 back-calculates to 10
        // / 0.25 = 40.
        if (!RMAConst.isUndefinedValue(_baseflowRateAtForecastTime) && !RMAConst.isUndefinedValue(_recessionConstant)) {
            int n = runTimeWindow.getNumLookbackSteps();
            double recessionFactor = Math.pow(_recessionConstant, (runTimeWindow.getTimeStepMinutes() / (60.0 * 24.0)));
            initialBaseflowRate = _baseflowRateAtForecastTime / Math.pow(recessionFactor, n);
        }
        return initialBaseflowRate;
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
        // Applies _recessionAdjustment to the stored or averaged constant.
        return adjustValue(recessionConstant, _recessionAdjustment);
    }//getAdjustedRecessionConstant()

    public double getAdjustedBaseflowRateAtForecastTime(RunTimeWindow runTimeWindow) {
        double baseflow = getBaseflowRateAtForecastTime(runTimeWindow);
        return adjustValue(baseflow, _tofBaseflowAdjustment);
    }//getAdjustedBaseflowRateAtForecastTime()

    /**
     * Set time-of-forecast baseflow rate.
     */
    public void setBaseflowRateAtForecastTime(double value) {
        // Unlike the initial-rate and recession setters, this setter flags the zone modified.
        _baseflowRateAtForecastTime = value;
        setModified(true);
    }

    /**
     * Set initial baseflow rate.
     */
    public void setInitialBaseflowRate(double value) {
        _initialBaseflowRate = value;
    }//setInitialBaseflowRate()

    /**
     * Set recession constant.
     */
    public void setRecessionConstant(double value) {
        // A defined value here overrides the subbasin average in getRecessionConstant.
        _recessionConstant = value;
    }

    /**
     * Get average recession constant for the zone.
     */
    public double getAverageRecessionConstant() {
        // find average recession constant weighted by subbasin area
        Enumeration subbasinData = subbasinList.elements();
        double area;
        double recessionConstant;
        double sumArea = 0.0;
        double sumAreaConstant = 0.0;
        HfpSubbasin subbasin;

        // Area-weighted mean; for example, areas 1 and 3 with constants 0.6 and 1.0 give (0.6 + 3)
        // / 4 = 0.9. Null entries are skipped.
        while (subbasinData.hasMoreElements()) {
            subbasin = (HfpSubbasin) subbasinData.nextElement();
            if (subbasin != null) {
                area = subbasin.getArea();
                recessionConstant = subbasin.getRecessionConstant();
                sumArea += area;
                sumAreaConstant += (area * recessionConstant);
            }
        }

        double averageRecessionConstant = Double.NEGATIVE_INFINITY;

        // An empty list or zero total area returns NEGATIVE_INFINITY instead of dividing by zero.
        if (sumArea > 0.0) {
            averageRecessionConstant = sumAreaConstant / sumArea;
        }
        return averageRecessionConstant;
    }

    /**
     * Get average time-of-forecast baseflow for the zone.
     */
    public double getAverageBaseflowAtForecastTime(RunTimeWindow runTimeWindow) {
        // find average time-of-forecast baseflow weighted by subbasin area
        Enumeration subbasinData = subbasinList.elements();
        double area;
        double baseflowRate;

        double sumArea = 0.0;
        double sumBaseflow = 0.0;
        HfpSubbasin subbasin;

        while (subbasinData.hasMoreElements()) {
            subbasin = (HfpSubbasin) subbasinData.nextElement();
            if (subbasin != null) {
                area = subbasin.getArea();
                // Each subbasin evaluates its own time-of-forecast baseflow for the given run
                // window.
                baseflowRate = subbasin.getBaseflowAtForecastTime(runTimeWindow);
                sumArea += area;
                sumBaseflow += (area * baseflowRate);
            }
        }

        double averageBaseflowAreaRatio = Double.NEGATIVE_INFINITY;

        // The same zero-area rule applies, giving NEGATIVE_INFINITY.
        if (sumArea > 0.0) {
            averageBaseflowAreaRatio = sumBaseflow / sumArea;
        }

        return averageBaseflowAreaRatio;
    }

    public Object getFieldObject(Field fld) {
        Object obj = null;
        try {
            // Reads the field reflectively and defers to Zone when access is denied.
            obj = fld.get(this);
        } catch (IllegalAccessException e) {
            obj = super.getFieldObject(fld);
        }
        return obj;
    }

    public boolean setFieldObject(Field fld, Object fobj) {
        try {
            // Returns true when set here; a denied access or a mismatched value type falls back to
            // Zone.
            fld.set(this, fobj);
            return true;
        } catch (IllegalAccessException e) {
            return super.setFieldObject(fld, fobj);
        } catch (IllegalArgumentException ex) {
            return super.setFieldObject(fld, fobj);
        }
    }

    /**
     * Unlike the matching fields in BaseflowAdjustment, these are not transient.
     */
    private double _baseflowRateAtForecastTime = Double.NEGATIVE_INFINITY;
    private double _initialBaseflowRate = Double.NEGATIVE_INFINITY;
    private double _recessionConstant = Double.NEGATIVE_INFINITY;

    /**
     * Adjustment applied to the time-of-forecast rate in getAdjustedBaseflowRateAtForecastTime.
     */
    private ParameterAdjustment _tofBaseflowAdjustment = new ParameterAdjustment();
    private ParameterAdjustment _recessionAdjustment = new ParameterAdjustment();
}
