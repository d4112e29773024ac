/*
 * Holds a zone's precipitation array and a list of point QPF totals, each tied to a time interval.
 * loadPointQpf fills the list from DSS, reading 6-hour data first and then daily data that starts
 * after the last 6-hour value, with times shifted by a timezone offset. getQpfPointPrecip,
 * getQpfTimes and getQpfIntervals read that list. getQpfUnitsConversion uses the units recorded by
 * the load and caches the factor it finds. The DSS identifier is transient, so its pathname and
 * filename are also kept as strings, and getDSSIdentifier rebuilds it from them. Fields are read
 * and written by reflection for ASCII serialization.
 */
package wcds.mfp.model;

import hec.csinterface.DSSManager;
import hec.data.DataSetException;
import hec.data.Parameter;
import hec.data.Units;
import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecTime;
import hec.io.AsciiSerializable;
import hec.io.DSSIdentifier;
import hec.io.TimeSeriesContainer;
import hec.lang.DSSPathString;

import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.rmi.RemoteException;
import java.util.Vector;

import wcds.hfp.shared.MessageList;
import wcds.hfp.shared.Zone;

public class PrecipZone extends Zone implements Cloneable, AsciiSerializable {

    private double[] precip = null;
    private int timeIntervalMinutes = 0;
    private int timeInterval = 0;
    private int futPrecipDuration = 0;
    // given point QPF
    private Vector qpfPrecipVec = new Vector();
    /**
     * Units of the last loaded series; empty until a read succeeds.
     */
    private String qpfUnits = "";
    /**
     * Cached conversion factor; -1 means it has not been computed yet.
     */
    private double unitsConversion = -1;

    /**
     * Transient, so it is not serialized; _dssPathname and _dssFilename keep what is needed to
     * rebuild it.
     */
    transient DSSIdentifier _dssId = null; // point qpf DSS identifier
    private String _dssPathname = ""; // point qpf DSS Pathname
    private String _dssFilename = ""; // point qpf DSS Filename
    transient QpfDistributionSet _qpfSet = null;

    public PrecipZone() {
    }

    public PrecipZone(String label) {
        super(label);
    }

    @Override
    public Object clone() {
        return super.clone();
    }

    public void setPrecip(double[] precip) {
        this.precip = precip;
        // The zone is flagged as modified whenever the array is replaced.
        setModified(true);
    }

    public double[] getPrecip() {
        return precip;
    }

    public void addQpfPointPrecip(HecTime startTime, HecTime endTime, double qpfprecip, int unitSystem) {
        QpfPrecip qpfPrecip = new QpfPrecip(startTime, endTime, qpfprecip);
        qpfPrecip.setUnitSystem(unitSystem);
        qpfPrecipVec.add(qpfPrecip);
    }

    public void clearQpfPointPrecipList() {
        qpfPrecipVec.removeAllElements();
    }

    /**
     * Returns precip for the specified time and hours offset *
     */
    public double getQpfPointPrecip(HecTime tim, int hoursOffset) {
        // Copies the time so the caller's object is not changed, then converts the hour offset to
        // minutes. For example, 12:00 with offset 5 is looked up as 07:00. The interval test
        // excludes the start and includes the end, the first match wins, and -Float.MAX_VALUE
        // means no interval covers the time.
        HecTime time = new HecTime(tim);
        time.addMinutes(-hoursOffset * 60);
        double qprecip = -Float.MAX_VALUE;
        // check times
        int nlen = qpfPrecipVec.size();
        for (int i = 0; i < nlen; i++) {
            QpfPrecip qpfPrecip = (QpfPrecip) qpfPrecipVec.elementAt(i);
            if (time.greaterThan(qpfPrecip.startTime) && (time.lessThanEqualTo(qpfPrecip.endTime))) {
                qprecip = qpfPrecip.totalPrecip;
                break;
            }
        }
        return qprecip;
    }

    public Vector getQpfPointPrecipList() {
        return qpfPrecipVec;
    }

    public void setDSSIdentifier(DSSIdentifier dssId) {
        _dssId = dssId;
        if (_dssId != null) {
            _dssPathname = _dssId.getDSSPath();
            _dssFilename = _dssId.getFileName();
        }
    }

    public DSSIdentifier getDSSIdentifier() {
        // Rebuilt when it is missing, has no path, or has an empty path while a saved pathname
        // exists, as after deserialization.
        if (_dssId == null || _dssId.getDSSPath() == null
                || (_dssId.getDSSPath().length() < 1 && _dssPathname.length() > 0)) {
            _dssId = new DSSIdentifier(_dssFilename, _dssPathname);
        }
        return _dssId;
    }

    /**
     * Returns false only when there is no manager or no saved pathname; otherwise it returns true,
     * even if nothing was read.
     */
    public boolean loadPointQpf(DSSManager dataManager, String filename, HecTime startTime, HecTime endTime,
                                int timeZoneOffsetMinutes) {
        if (dataManager == null) {
            return false;
        }
        if (_dssPathname.length() < 1) {
            return false;
        }
        TimeSeriesContainer timeSeriesContainer;
        DSSPathString pathstr = new DSSPathString(_dssPathname);
        HecTime endtime, begtime;
        // The window runs from 2 days before startTime to 4 days after it, at 1440 minutes per
        // day.
        endtime = new HecTime(startTime);
        begtime = new HecTime(startTime);
        begtime.subtractMinutes(2 * 1440); // check 2 days
        endtime.addMinutes(4 * 1440);
        int numberSetsRead = 0;
        int numberSetsNotRead = 0;
        StringBuffer message = new StringBuffer("");
        int interval = -1;
        HecTime end6hr = null;
        DSSIdentifier dssId;
        // The list is cleared first so that repeated loads do not accumulate entries.
        clearQpfPointPrecipList();
        // read 6 hour, followed by 1-day data after the last 6 hour value
        for (int iq = 0; iq < 2; iq++) {
            if (iq == 0) {
                pathstr.setEPart("6HOUR");
            } else {
                pathstr.setEPart("1DAY");
            }
            // The D part is emptied so that the record is chosen by the time window set next.
            pathstr.setDPart("");
            String dssPathname = pathstr.getPathname();
            dssId = new DSSIdentifier(filename, dssPathname);
            dssId.setTimeWindow(begtime, endtime);
            if (iq == 1) {
                // The daily pass runs only if the 6-hour pass found at least one value.
                if (end6hr == null)
                    break;
                // go to end of last 6hr
                end6hr.addMinutes(60); // day interval data is specified at
                // end of day
                dssId.setTimeWindow(end6hr, endtime);
            }
            timeSeriesContainer = null;
            TimeSeriesContainer tsc = null;
            try {
                timeSeriesContainer = dataManager.readTS(dssId, true);

                if (timeSeriesContainer != null && timeSeriesContainer.values != null) {
                    tsc = new TimeSeriesContainer();
                    // The container that was read is cloned into a new one before its values are
                    // used.
                    timeSeriesContainer.clone(tsc);
                    numberSetsRead += 1;
                } else {
                    numberSetsNotRead += 1;
                    message.append("\n   " + dssId.getDSSPath());
                    message.append("\nTime window:  " + dssId.getTimeWindow());
                }
            } catch (RemoteException re) {
                System.out.println("\nPoint QPF not loaded for: " + re);
                continue;
            } catch (FileNotFoundException e) {
                System.out.println("loadPointQpf:DSS File not found " + dssId);
                continue;
            }
            if (tsc != null) {
                int nval = tsc.numberValues;
                qpfUnits = tsc.units;
                int qpfUnitSystem = determineQpfUnitSystem(qpfUnits);

                int starttim = startTime.value();
                // HecTime values are in minutes. If startTime is after the series ends, or more
                // than 4 days before it begins, the method returns at once and skips any daily
                // pass.
                if (starttim > tsc.endTime)
                    return true;
                if (starttim + 4 * 1440 < tsc.startTime)
                    return true;

                interval = tsc.interval;
                int stimeUTC, etimeUTC; // UTC times
                HecTime stime, etime;
                for (int j = 0; j < nval; j++) {
                    // Each value is the total for the interval ending at its stamp. For example, a
                    // stamp of 1200 with interval 360 and offset 300 gives an interval from 540 to
                    // 900.
                    stimeUTC = tsc.times[j] - interval - timeZoneOffsetMinutes;
                    etimeUTC = tsc.times[j] - timeZoneOffsetMinutes;
                    stime = new HecTime(stimeUTC, 1);
                    etime = new HecTime(etimeUTC, 1);
                    addQpfPointPrecip(stime, etime, tsc.values[j], qpfUnitSystem);
                    if (iq == 0) {
                        // Keeps the latest 6-hour end time, which sets where the daily window
                        // starts.
                        if (end6hr == null) {
                            end6hr = etime;
                        } else if (end6hr.lessThan(etime)) {
                            end6hr = etime;
                        }
                    }
                }
            }
            // message is never cleared, so the print after the second pass repeats the paths from
            // the first pass.
            if (message.length() > 0)
                System.out.println("No Data Found For: \n " + message.toString());
        }
        return true;
    }

    private int determineQpfUnitSystem(String unitsStr) {
        // A result of 0 falls back to the Units alias lookup; an alias is resolved to its units
        // before the unit system is taken.
        int qpfUnitsSystem = HecDataConversion.getUnitSystem(unitsStr);
        if (qpfUnitsSystem == 0) {
            String aliases[] = Units.getAliasesForUnits(unitsStr);
            if (aliases != null && aliases.length > 0) {
                unitsStr = Units.getUnitsForAlias(unitsStr);
            }
            qpfUnitsSystem = Units.getUnitSystemForUnits(unitsStr);
        }
        return qpfUnitsSystem;
    }

    public int[] getQpfTimes() {
        // Returns null when the list is empty; otherwise returns interval start times in HecTime
        // minutes, in list order.
        if (qpfPrecipVec == null) {
            return null;
        }
        if (qpfPrecipVec.size() < 1) {
            return null;
        }
        int nlen = qpfPrecipVec.size();
        int[] times = new int[nlen];
        for (int i = 0; i < nlen; i++) {
            QpfPrecip qpfPrecip = (QpfPrecip) qpfPrecipVec.elementAt(i);
            times[i] = qpfPrecip.startTime.value();
        }
        return times;
    }

    public int[] getQpfIntervals() {
        if (qpfPrecipVec == null) {
            return null;
        }
        if (qpfPrecipVec.size() < 1) {
            return null;
        }
        int nlen = qpfPrecipVec.size();
        int[] interval = new int[nlen];
        for (int i = 0; i < nlen; i++) {
            QpfPrecip qpfPrecip = (QpfPrecip) qpfPrecipVec.elementAt(i);
            // Minutes divided by 60 gives hours; a 6-hour entry gives 360 / 60 = 6.
            interval[i] = (qpfPrecip.endTime.value() - qpfPrecip.startTime.value()) / 60;
        }
        return interval;
    }

    /**
     * calculate the conversion from QPF units to model's units (metric)
     *
     */
    public double getQpfUnitsConversion() {
        // Once computed, the factor is returned for every later call, even if qpfUnits changes.
        if (unitsConversion > 0) {
            return unitsConversion;
        }
        if (qpfUnits.length() < 1) {
            // With no units known, 1 is returned and nothing is cached.
            return 1.;
        }
        double convFact = 1.;
        try {
            String fromUnits = qpfUnits;
            // The target is precipitation units for unit system 2.
            String toUnits = Parameter.getUnitsStringForSystem(Parameter.PARAMID_PRECIP, 2);
            convFact = Units.getScalarFactor(fromUnits, toUnits);
            // A factor of -1 from getScalarFactor is treated as no conversion, so 1 is cached.
            if (convFact == -1.0)
                convFact = 1;
        } catch (DataSetException e) {
            System.out.println(
                    "ERROR <PrecipZone.qpfUnitsConversion> : A DataSet Exception occured when converting data. Data is now in wrong Unit System");
            System.out.println(e.getMessage());
            // After an exception, 1 is returned without caching, so the next call tries again.
            return convFact;
        }
        unitsConversion = convFact;
        return unitsConversion;
    }

    public void setQpfDistributionSet(QpfDistributionSet qpfSet) {
        _qpfSet = qpfSet;
    }

    public void storeZoneData() {
    }

    /**
     * Reports one error through MessageList when no precipitation array is set, and returns the
     * count.
     */
    public int checkParameters() {
        int errorCount = 0;
        if (precip == null) {
            MessageList.putError("Precip. has not been specified for zone" + label);
            errorCount++;
        }
        return errorCount;
    }

    @Override
    public Object getFieldObject(Field fld) {
        try {
            return fld.get(this);
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    @Override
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
