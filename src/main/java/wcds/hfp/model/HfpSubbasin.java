/*
 * A subbasin element that stores loss-rate and baseflow parameters and derives initial moisture
 * content and baseflow at forecast time from them. Unset numeric parameters hold
 * NEGATIVE_INFINITY, except the recovery-rate factor, which starts at 1.0. Reflective field access
 * tries this class first and falls back to the base element when that fails.
 */
package wcds.hfp.model;

import hec.io.AsciiSerializable;
import hec.model.RunTimeWindow;

import java.io.Serializable;
import java.lang.reflect.Field;

public class HfpSubbasin extends HfpBasinElement implements Serializable, AsciiSerializable
{

    private String _lossRateMethod;

    private double _initialDeficit = Double.NEGATIVE_INFINITY;

    private double _maximumDeficit = Double.NEGATIVE_INFINITY;

    private double _constantLossRate = Double.NEGATIVE_INFINITY;

    /**
     * Starts at 1.0 rather than at the unset sentinel used by the other numbers.
     */
    private double _recoveryRateFactor = 1.0;

    private String _baseflowMethod;

    /**
     * Returned by getInitialBaseflow and used as the starting value that getBaseflowAtForecastTime
     * decays.
     */
    private double _flowAreaRatio = Double.NEGATIVE_INFINITY;

    private double _recessionConstant = Double.NEGATIVE_INFINITY;

    private double _recessionThreshold = Double.NEGATIVE_INFINITY;

    private double _timeOfConcentration = Double.NEGATIVE_INFINITY;

    private double _storageCoefficient = Double.NEGATIVE_INFINITY;

    public HfpSubbasin()
    {
        super();
        _componentType = SUBBASIN;
    }

    public HfpSubbasin(String aName)
    {
        super(aName);
        _componentType = SUBBASIN;
    }

    public String getLossRateMethod()
    {
        return _lossRateMethod;
    }

    public String getBaseflowMethod()
    {
        return _baseflowMethod;
    }

    /**
     * Subtracts the initial deficit from the maximum and clamps below at zero: maximum 3.0 and
     * initial 1.0 give 2.0, while initial 4.0 gives -1.0, returned as 0.0. With both unset,
     * NEGATIVE_INFINITY minus NEGATIVE_INFINITY is NaN, which passes the clamp unchanged.
     */
    public double getInitialMoistureContent()
    {
        double moistureContent = _maximumDeficit - _initialDeficit;
        if (moistureContent < .0) moistureContent = 0.0;
        return moistureContent;
    }

    public double getInitialDeficit()
    {
        return _initialDeficit;
    }

    public double getConstantLossRate()
    {
        return _constantLossRate;
    }

    public double getRecoveryRateFactor()
    {
        return _recoveryRateFactor;
    }

    public double getRecessionConstant()
    {
        return _recessionConstant;
    }

    public double getRecessionThreshold()
    {
        return _recessionThreshold;
    }

    public double getInitialBaseflow()
    {
        return _flowAreaRatio;
    }

    /**
     * Raises the recession constant to the step length over 1440 minutes, then applies that factor
     * once per lookback step. With a constant of 0.9, a 360-minute step and 4 lookback steps, the
     * factor is 0.9^0.25 and four steps give 0.9, so the result is 0.9 times the flow-area ratio.
     */
    public double getBaseflowAtForecastTime(RunTimeWindow runTimeWindow)
    {
        int n = runTimeWindow.getNumLookbackSteps();
        // daily recession constant scaled to the time step
        double recessionFactor = Math.pow(_recessionConstant,
                (runTimeWindow.getTimeStepMinutes()) / 1440.);

        return _flowAreaRatio * Math.pow(recessionFactor, n);
    }

    public double getTimeOfConcentration()
    {
        return _timeOfConcentration;
    }

    public double getStorageCoefficient()
    {
        return _storageCoefficient;
    }

    public void setLossRateMethod(String lossMethod)
    {
        _lossRateMethod = lossMethod;
    }

    public void setInitialDeficit(double initialDeficit)
    {
        _initialDeficit = initialDeficit;
    }

    public void setMaximumDeficit(double maximumDeficit)
    {
        _maximumDeficit = maximumDeficit;
    }

    public void setConstantLossRate(double constantLossRate)
    {
        _constantLossRate = constantLossRate;
    }

    public void setRecoveryRateFactor(double factor)
    {
        _recoveryRateFactor = factor;
    }

    public void setBaseflowMethod(String method)
    {
        _baseflowMethod = method;
    }

    public void setFlowAreaRatio(double flowAreaRatio)
    {
        _flowAreaRatio = flowAreaRatio;
    }

    public void setRecessionConstant(double recessionConstant)
    {
        _recessionConstant = recessionConstant;
    }

    public void setRecessionThreshold(double recessionThreshold)
    {
        _recessionThreshold = recessionThreshold;
    }

    public void setTimeOfConcentration(double timeOfConcentration)
    {
        _timeOfConcentration = timeOfConcentration;
    }

    public void setStorageCoefficient(double storageCoefficient)
    {
        _storageCoefficient = storageCoefficient;
    }

    /**
     * On an IllegalAccessException the base-class version is tried, and that version returns null
     * if its own read fails.
     */
    public Object getFieldObject(Field fld)
    {

        try
        {
            return fld.get(this);
        }
        catch (IllegalAccessException e)
        {
            return super.getFieldObject(fld);
        }

    }

    /**
     * Both exception types hand the write to the base-class version, which returns false if its
     * own write fails the same way.
     */
    public boolean setFieldObject(Field fld, Object fobj)
    {

        try
        {
            fld.set(this, fobj);
            return true;

        }
        catch (IllegalAccessException e)
        {
            return super.setFieldObject(fld, fobj);
        }
        catch (IllegalArgumentException e2)
        {
            return super.setFieldObject(fld, fobj);
        }
    }

}
