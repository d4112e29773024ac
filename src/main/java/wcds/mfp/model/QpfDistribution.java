package wcds.mfp.model;

import hec.heclib.util.HecTime;
import hec.io.AsciiSerializable;

import java.lang.reflect.Field;
import java.text.DecimalFormat;

/**
 * Splits a QPF total over _duration hours into equal steps of _timeIntervalMinutes. Each step's
 * share of the total is held in _disaggregation.
 */
public class QpfDistribution implements AsciiSerializable, Cloneable {
    HecTime _startTime = null;
    double[] _disaggregation = null;
    int _relativeTime; // given in hours
    int _duration = 0; // given in hours
    int _timeIntervalMinutes = 60; // given in minutes
    int _numValues;
    String _name = "Default";

    public static final int TWENTYFOUR_HOURS = 24;
    public static final int SIX_HOURS = 6;
    public static final int ONE_HOUR = 1;

    /**
     * Default constructor *
     */
    public QpfDistribution() {
        _timeIntervalMinutes = 60;
        _duration = SIX_HOURS;
        // 6 hours at 60 minutes gives 6 values of 1/6 each.
        _numValues = _duration * 60 / _timeIntervalMinutes;
        _disaggregation = new double[_numValues];
        for (int i = 0; i < _numValues; i++) {
            _disaggregation[i] = 1. / _numValues;
        }
    }

    /**
     * Constructor *
     */
    public QpfDistribution(int timeIntervalMinutes, int duration) {
        _timeIntervalMinutes = timeIntervalMinutes;
        _duration = duration;
        // Integer division: 24 hours at 360 minutes gives 4 values of 0.25. The interval must be
        // nonzero and should divide the duration.
        _numValues = _duration * 60 / _timeIntervalMinutes;
        _disaggregation = new double[_numValues];
        for (int i = 0; i < _numValues; i++) {
            _disaggregation[i] = 1. / _numValues;
        }
    }

    /**
     * Constructor taking the disaggregation array as input (default time interval) *
     */
    public QpfDistribution(double[] d) {
        // With null input, the weights stay null and the duration stays 0.
        if (d == null)
            return;
        _disaggregation = d;
        _numValues = d.length;
        // Duration follows from the count at the 60-minute default, e.g. 24 values give 24 hours.
        _duration = _numValues * _timeIntervalMinutes / 60;
    }

    /**
     * clone this object *
     */
    @Override
    public Object clone() {
        try {
            QpfDistribution qpf = (QpfDistribution) super.clone();
            if (_disaggregation != null) {
                qpf._disaggregation = _disaggregation.clone();
            }
            if (_startTime != null) {
                qpf._startTime = new HecTime(_startTime);
            }
            return qpf;
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    public void setStartTime(HecTime tim) {
        _startTime = new HecTime(tim);
    }

    /**
     * Resets the weights to uniform, discarding any custom values.
     */
    public void setDuration(int dur) {
        _duration = dur; // in hours
        _numValues = _duration * 60 / _timeIntervalMinutes;
        _disaggregation = new double[_numValues];
        for (int i = 0; i < _numValues; i++) {
            _disaggregation[i] = 1. / (double) _numValues;
        }
    }

    public int getDuration() {
        return _duration;
    }

    public int getNumberOfValues() {
        return _numValues;
    }

    /**
     * Given a time (probably the simulation time), determine the area index for which precip should be *
     */
    public int getIndex(HecTime altTime, int hoursOffset) {
        // subtract hours offset (timezone offset with UTC) to get
        // to basin time
        int alt = altTime.value() - hoursOffset * 60;
        // Times are in minutes. After the end, Integer.MIN_VALUE is returned; before the start,
        // -1. Bins are always one hour, whatever _timeIntervalMinutes is.
        int end = _startTime.value() + _duration * 60;
        // if forecast not valid, return flag value
        if (alt > end)
            return Integer.MIN_VALUE;
        if (alt < _startTime.value())
            return -1;
        // get area index within for this histogram
        int idx = (alt - _startTime.value()) / 60;
        // if time falls exactly on an hour, area is that of the previous hour
        if ((alt - _startTime.value()) % 60 == 0) {
            if (idx > 0)
                idx--;
        }
        return idx;
    }

    public HecTime getStartTime() {
        return _startTime;
    }

    /**
     * return endtime at which data is no longer valid (forecast valid through) *
     */
    public HecTime getEndTime() {
        HecTime endTime = new HecTime(_startTime);
        endTime.add(_duration * 60);
        return endTime;
    }

    /**
     * Given a time (probably the simulation time), determine the if forecast still valid *
     */
    public boolean includesTime(HecTime time, int hoursOffset) {
        // subtract hours offset (timezone offset with UTC) to get
        // to basin time
        int tim = time.value() - hoursOffset * 60;
        // get end time
        int end = _startTime.value() + _duration * 60;
        // The start is excluded and the end included, as in getQpfPointPrecip.
        if (tim > _startTime.value() && tim <= end)
            return true;
        return false;
    }

    public void setTimeIntervalMinutes(int minutes) {
        // Intervals under 5 minutes are ignored. Larger ones are capped at the full duration.
        if (minutes < 5)
            return;
        if (minutes > _duration * 60)
            minutes = _duration * 60;
        _timeIntervalMinutes = minutes;
        _numValues = _duration * 60 / _timeIntervalMinutes;
        double[] disaggregation;
        if (_disaggregation == null) {
            disaggregation = new double[_numValues];
            for (int i = 0; i < _numValues; i++) {
                disaggregation[i] = 1. / _numValues;
            }
            _disaggregation = disaggregation;
        } else {
            if (_numValues == _disaggregation.length)
                return;
            // resample the disaggregation values to the new number of values
            double fact = (double) _numValues / (double) _disaggregation.length;
            disaggregation = new double[_numValues];
            for (int i = 0; i < _numValues; i++) {
                int idx = (int) (((double) i) / fact);
                disaggregation[i] = _disaggregation[idx];
            }
            _disaggregation = disaggregation;
            // Adjust weights so full weight is preserved.
            double sum = getSum();
            // A zero sum leaves the resampled values unnormalised.
            if (sum > 0) {
                for (int i = 0; i < _numValues; i++) {
                    _disaggregation[i] = _disaggregation[i] / sum;
                }
            }
        }
    }

    public int getTimeIntervalMinutes() {
        return _timeIntervalMinutes;
    }

    /**
     * @param hrs relative time in hours; the distribution is renamed after its time span
     */
    public void setRelativeTime(int hrs) {
        _relativeTime = hrs;
        DecimalFormat nf = new DecimalFormat("#0");
        // E.g. hrs 6 with a 6-hour duration gives "6-12".
        String newName = nf.format(_relativeTime) + "-" + nf.format(_relativeTime + _duration);
        _name = newName; // need to name distribution after times
    }

    public double getDisaggregationValue(int i) {
        if ((i < 0) || (i > _numValues - 1))
            return 0.0;
        return _disaggregation[i];
    }

    public double getDisaggregationWeight(HecTime time, int hoursOffset) {
        return getDisaggregationWeight(time, hoursOffset, 60);
    }

    /**
     * Given the time of interest, return value of the disaggregation array. If applicable, normalize *
     */
    public double getDisaggregationWeight(HecTime time, int hoursOffset, int timeIntervalMinutes) {
        // Returns NEGATIVE_INFINITY outside the window and 0.0 for bad input or runtime errors.
        // The weight is divided by the sum of weights sampled at each simulation step.
        if (timeIntervalMinutes < 1) {
            System.out.println("getDisaggregationValue:time interval minutes (" + timeIntervalMinutes + ") is invalid");
            return 0.0;
        }
        if (time == null || !time.isDefined()) {
            System.out.println("getDisaggregationValue:time is invalid " + time);
            return 0.0;
        }
        try {
            // subtract hours offset (timezone offset with UTC) to get to basin
            // time
            int tim = time.value() - hoursOffset * 60;
            int end = _startTime.value() + _duration * 60;
            if ((tim > end) || (tim <= _startTime.value()))
                return Double.NEGATIVE_INFINITY;
            double val = Double.NEGATIVE_INFINITY;
            // get area index within for this histogram
            for (int i = 0; i < _numValues; i++) {
                if (tim <= _startTime.value() + _timeIntervalMinutes * (i + 1)) {
                    val = _disaggregation[i];
                    break;
                }
            }
            // Adjust weights so full weight is preserved.
            // Also, if simulation time interval does not match that of the
            // disaggregation, make the correction. Just do for all
            int idx;
            double sum = 0.0;
            idx = 0;
            // Example: 6 hourly values of 1/6 with a 30-minute step give sum 2. Each step then
            // returns 1/12, and the 12 steps add up to 1.
            for (int tim1 = _startTime.value() + timeIntervalMinutes; tim1 <= end; tim1 += timeIntervalMinutes) {
                while (tim1 > _startTime.value() + _timeIntervalMinutes * (idx + 1)) {
                    idx++;
                }
                sum += _disaggregation[idx];
            }
            if (sum <= 0)
                sum = 1.; // just in case
            return val / sum;
        } catch (RuntimeException e) {
            System.out.println("\nQpfDistribution.getDisaggregationValue : Run time error - will return 0.0 \n");
            e.printStackTrace();
        }
        return 0.0; // just in case
    }

    /**
     * @param values Set disaggregation values
     */
    public void setDisaggregationValues(double[] values) {
        if (values == null)
            return;
        // Stored as a copy. _numValues and _duration are not updated, so the array length should
        // match _numValues.
        _disaggregation = values.clone();
    }

    public double[] getDisaggregationValues() {
        if (_disaggregation == null)
            return null;
        // Returns a copy so callers cannot alter the stored weights.
        return _disaggregation.clone();
    }

    public double getSum() {
        // -1 signals that no weights exist.
        if (_disaggregation == null)
            return -1;
        double sum = 0;
        for (int i = 0; i < _disaggregation.length; i++)
            sum += _disaggregation[i];
        return sum;
    }

    /**
     * @param name Set name of disaggregation distribution
     */
    public void setName(String name) {
        _name = name;
    }

    /**
     * get name of disaggregation dist *
     */
    public String getName() {
        return _name;
    }

    /**
     * Reflection accessors for AsciiSerializable. Access failures give null or false.
     */
    public Object getFieldObject(Field fld) {
        try {
            return fld.get(this);
        } catch (IllegalAccessException e) {
            return null;
        }
    }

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
