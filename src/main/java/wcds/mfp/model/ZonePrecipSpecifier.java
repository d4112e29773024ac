/*
 * Holds one precipitation zone's raw precipitation array, an adjustment factor and a list of
 * forecast precipitation intervals read from a DSS file. loadPointQpf clears that list, reads
 * 1-hour, then 6-hour, then 1-day series for the zone's stored pathname, shifts their times to UTC
 * and appends one interval per value. getQpfPointPrecip, getQpfTimes and getQpfIntervals then read
 * the list in insertion order. The units of the last series read feed getQpfUnitsConversion, which
 * caches its first positive factor. Setting precipitation or a changed adjustment factor marks the
 * object modified, and serialization reads and writes fields through reflection.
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
import hec.lang.Logger;

import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.rmi.RemoteException;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

import rma.util.RMAConst;

public class ZonePrecipSpecifier implements AsciiSerializable
{
static private final int MILLIS_PER_MINUTE = 60000;
private String _zoneName;
/**
 * Transient, so the modified state is not serialized.
 */
protected transient boolean _modified = false;
private double _adjustmentFactor = 1.;

double[] _precip; //raw

private List<QpfPrecip> _qpfPrecipList = 
	new Vector<QpfPrecip>();
private String _qpfUnits ="";
/**
 * A value of -1 means no factor has been cached yet.
 */
private double _unitsConversionFactor = -1.0;

/**
 * The pathname and filename are kept as plain strings so getDSSIdentifier can rebuild the
 * transient _dssId after deserialization.
 */
private String _dssPathname = "";
private String _dssFilename = "";
transient DSSIdentifier _dssId = null;

public ZonePrecipSpecifier()
{
	_precip = new double[0];
}

public ZonePrecipSpecifier(String name)
{
	this();
	_zoneName = name;
}

public void setZoneName(String name) 
{
	_zoneName = name;
}

public String getZoneName() {return _zoneName;}

protected void copySpecs(PrecipZone precipZone)
{
	setPrecip(precipZone.getPrecip());
	// Vector.clone makes a shallow copy, so both zones share the same QpfPrecip objects. The cast
	// requires the zone's list to be a Vector.
	_qpfPrecipList = (Vector<QpfPrecip>)precipZone.getQpfPointPrecipList().clone();
	setDSSIdentifier(precipZone.getDSSIdentifier());
}

public void setModified(boolean flag)
{
	_modified = flag;
}

public boolean isModified()
{
	return _modified;
}

public double getAdjustmentFactor() {return _adjustmentFactor;}

public void setAdjustmentFactor(double factor)
{
	// Negative or undefined factors fall back to 1.0.
	if (factor < 0.0 || RMAConst.isUndefinedValue(factor))
		factor = 1.0;
	// Changes of 0.001 or less are ignored and leave the modified flag alone. For example, going
	// from 1.0 to 1.0005 keeps 1.0.
	if (Math.abs(_adjustmentFactor-factor) > .001)
	{
		_adjustmentFactor = factor;
		setModified(true);
	}
}

public void setPrecip(double[] precip)
{
	// The array is stored by reference, not copied.
	_precip = precip;
	setModified(true);
}

public double[] getPrecip()
{
	return _precip;
}

public List<QpfPrecip> getForecastPointPrecipList()
{
	return _qpfPrecipList;
}

/**
 * Moves the query time back hoursOffset hours and returns the total of the first interval whose
 * (start, end] range holds it. An interval from 00:00 to 06:00 matches 06:00 but not 00:00. If no
 * interval matches, it returns UNDEF_DOUBLE.
 */
public double getQpfPointPrecip(HecTime tim, int hoursOffset)
{
	HecTime time = new HecTime(tim);
	time.addMinutes(-hoursOffset*60);
	double qprecip = RMAConst.UNDEF_DOUBLE;
	int nlen = _qpfPrecipList.size();
	for (int i=0; i<nlen; ++i)
	{
		QpfPrecip qpfPrecip = _qpfPrecipList.get(i);
		if (time.greaterThan(qpfPrecip.startTime) &&
				time.lessThanEqualTo(qpfPrecip.endTime))
		{
			qprecip = qpfPrecip.totalPrecip;
			break;
		}
	}
	
	return qprecip;
}

public double getQpfUnitsConversion()
{
	// Any positive factor is cached, so later unit changes are not seen. Empty units, or an
	// exception, return 1.0 without caching.
	if (_unitsConversionFactor > 0.0)	
		return _unitsConversionFactor;
		
	if (_qpfUnits.length() < 1)	
		return 1.0;
		
	double convFact = 1.0;
	try
	{
		String fromUnits = _qpfUnits;
		// The target is the precipitation unit for unit system 2.
		String toUnits = Parameter.getUnitsStringForSystem(Parameter.PARAMID_PRECIP, 2);					
		convFact = Units.getScalarFactor(fromUnits, toUnits);
		// A -1 factor from Units is treated as no conversion.
		if (convFact == -1.0)
			convFact = 1.0;
	}
	catch(DataSetException de)
	{
		System.out.println("ERROR <PrecipZone.qpfUnitsConversion> : A DataSet Exception occured when converting data. Data is now in wrong Unit System");
		System.out.println(de.getMessage());
		return convFact;
	}
	_unitsConversionFactor = convFact;
	return _unitsConversionFactor;
}

public void setDSSIdentifier(DSSIdentifier dssId)
{
	_dssId = dssId;
	// A null identifier leaves the stored pathname and filename unchanged.
	if (_dssId != null)
	{
		_dssPathname = _dssId.getDSSPath();
		_dssFilename = _dssId.getFileName();
	}
	
}

public DSSIdentifier getDSSIdentifier()
{
	// Rebuilds from the stored strings when there is no identifier, its path is null, or its path
	// is empty while a stored pathname exists.
	if (_dssId == null || _dssId.getDSSPath() == null || 
			(_dssId.getDSSPath().length()<1 && _dssPathname.length() > 0))
		_dssId = new DSSIdentifier(_dssFilename, _dssPathname);
	return _dssId;
}

public void addQpfPointPrecip(HecTime startTime, HecTime endTime, double qpfprecip, int unitSystem)
{
	QpfPrecip qpfPrecip = new QpfPrecip(startTime, endTime, qpfprecip);
	qpfPrecip.setUnitSystem(unitSystem);
	_qpfPrecipList.add(qpfPrecip);
}

public void clearQpfPointPrecipList()
{
	_qpfPrecipList.clear();
}

/**
 * Keeps only whole hours. For example, -330 minutes gives 5 hours, so the zone is "GMT-5" and the
 * extra 30 minutes are dropped.
 */
private TimeZone getTimeZone(int gmtOffsetMinutes)
{
	String sign = "+";
	if (gmtOffsetMinutes < 0)
		sign = "-";
	int offsetHours = Math.abs(gmtOffsetMinutes) / 60;
	String tzString = "GMT" + sign + Integer.toString(offsetHours);
	return TimeZone.getTimeZone (tzString);
}

/**
 * Returns false only when there is no data manager or no stored pathname. It returns true
 * otherwise, even when nothing was read.
 */
public boolean loadPointQpf(DSSManager dataManager, String filename, 
		HecTime startTime, HecTime endTime, int timeZoneOffsetMinutes)
{
	StringBuffer message;
	// The read window runs from 2880 minutes before startTime to 5760 minutes after it.
	int startDelta = 2880;
	int endDelta   = 2*startDelta;
	String msg;

	if (dataManager == null)	
		return false;
		
	if (_dssPathname.length() < 1)	
		return false;	
	DSSPathString pathstr = new DSSPathString(_dssPathname);
	
	HecTime endtime = new HecTime(startTime);
	HecTime begtime = new HecTime(startTime);
	begtime.subtractMinutes(startDelta);
	endtime.addMinutes(endDelta);

	int numberSetsRead = 0;
	int numberSetsNotRead = 0;
	message = new StringBuffer (""); 
	
	TimeSeriesContainer tsc ;
	int interval = -1;
	// Each of end1hr and end6hr starts one hour before the window and gets that hour back at the
	// next pass. If the 1-hour pass found nothing, the 6-hour read starts at begtime. Otherwise it
	// starts one hour after the latest 1-hour end, and the 1-day pass follows the 6-hour ends the
	// same way.
	HecTime end1hr = new HecTime(begtime);
	end1hr.subtractMinutes(1*RMAConst.MINUTES_PER_HOUR);
	HecTime end6hr = new HecTime(begtime);
	end6hr.subtractMinutes(1*RMAConst.MINUTES_PER_HOUR);
	clearQpfPointPrecipList();
	
	TimeZone defaultTimeZone = getTimeZone(timeZoneOffsetMinutes);

	
	for (int pass=0; pass<3; ++pass)
	{
		if (pass == 0)
			pathstr.setEPart("1HOUR");
		else if (pass == 1)
			pathstr.setEPart("6HOUR");
		else
			pathstr.setEPart("1DAY");	
		// The D part is cleared, so the time window set below bounds the read.
		pathstr.setDPart("");
		String dssPathname = pathstr.getPathname();
		DSSIdentifier dssId = new DSSIdentifier(filename, dssPathname);
		dssId.setTimeWindow(begtime, endtime);
		if (pass == 1)
		{
			if (end1hr == null)
				return true;
			end1hr.addMinutes(1*RMAConst.MINUTES_PER_HOUR);
			
			dssId.setTimeWindow(end1hr, endtime);
		}
		else if( pass == 2)
		{
			if (end6hr == null)
				return true;
			end6hr.addMinutes(1*RMAConst.MINUTES_PER_HOUR);
			dssId.setTimeWindow(end6hr, endtime);
		}
		tsc=null;
		try 
		{
			TimeSeriesContainer timeSeriesContainer = dataManager.readTS(dssId, true);
			if(timeSeriesContainer==null || timeSeriesContainer.numberValues<=0 )
			{
				numberSetsNotRead++;
				message.append("\n   "+ dssId.getDSSPath());
				message.append("\nTime window:  " + dssId.getTimeWindow());
			}
			else
			{
				tsc = new TimeSeriesContainer();
				timeSeriesContainer.clone(tsc);
				numberSetsRead++;
				// A successful read discards the messages collected for earlier passes that had no
				// data.
				message = new StringBuffer (""); 
			}
		}
		catch (RemoteException re) 
		{
			System.out.println("\nPoint QPF not loaded for: "+ re);
			// The continue skips this pass's no-data print, so these failures add nothing to the
			// message.
			continue;
		} 
		catch (FileNotFoundException e) 
		{
			System.out.println("loadPointQpf: DSS File not found for " + dssId);
			continue;
		}				

		if (tsc != null)
		{
			int nval = tsc.numberValues;
			_qpfUnits = tsc.units;
			
			int qpfUnitSystem = this.determineQpfUnitSystem(_qpfUnits);
			
			int starttim = startTime.value();
			// Times here are in minutes. The method stops, returning true and skipping the
			// remaining passes, if the series ends before startTime or begins more than 5760
			// minutes after it.
			if (starttim > tsc.endTime) // no data within valid range
				return true;
			if (starttim+2*startDelta < tsc.startTime) // no data within valid range
				return true;
			
			interval = tsc.interval;
			
			TimeZone timeZone = null;
			if (tsc.timeZoneID != null && tsc.timeZoneID.length() > 0)
			{
				timeZone = TimeZone.getTimeZone(tsc.timeZoneID);
				// An unrecognized identifier comes back as GMT; use the default zone instead.
				if (timeZone.getID().equals("GMT") && !tsc.timeZoneID.equals("GMT"))
					timeZone = null;
			}
			if (timeZone == null)
				timeZone = defaultTimeZone;
			
			// getRawOffset ignores daylight saving, so the shift is always the standard offset.
			int timeZoneOffset = timeZone.getRawOffset()/MILLIS_PER_MINUTE; // minute
			
			if (Math.abs(timeZoneOffset) > 0)
			{
				msg = "Shift QPF time series from "+timeZone.getID() + " to UTC";
				Logger.log("MFP", msg);
			}

			for (int j=0; j<nval; ++j)
			{
				// Each value covers the interval ending at its time. For example, a 6-hour value
				// stamped 12:00 in GMT-5 has offset -300, so its start is 720-360+300 = 660 and
				// its end is 720+300 = 1020. That is 11:00 to 17:00 UTC.
				int stimeUTC= tsc.times[j]-interval-timeZoneOffset;
				int etimeUTC= tsc.times[j]-timeZoneOffset;
				HecTime stime = new HecTime(stimeUTC, 1); 
				HecTime etime = new HecTime(etimeUTC, 1); 
				
				addQpfPointPrecip(stime, etime, tsc.values[j], qpfUnitSystem);
				
				// track the latest end time so the next pass starts after it
				etime.addMinutes(timeZoneOffset);
				if (pass==0)
				{
					if (end1hr == null)
						end1hr = etime;
					else if (end1hr.lessThan(etime))
						end1hr = etime;
				}
				else if (pass==1)
				{
					if (end6hr == null)
						end6hr = etime;
					else if (end6hr.lessThan(etime))
						end6hr = etime;
				}
			}
		}
		// Prints after any pass while some missing path has had no later successful read.
		if (message.length() > 0)
			System.out.println("\nNo Data Found For: " + message.toString());	
	}

	return true;
}

/**
 * Returns the start minute of each interval, or null when the list is empty.
 */
public int[] getQpfTimes()
{
	int[] times = null;
	if (_qpfPrecipList != null && _qpfPrecipList.size() >= 1)
	{
		int nlen = _qpfPrecipList.size();
		times = new int[nlen];
		for (int i=0; i<nlen; ++i)
		{
			QpfPrecip qpfPrecip = _qpfPrecipList.get(i);
			times[i] = qpfPrecip.startTime.value();
		}
	}
	
	return times;
}

public int[] getQpfIntervals()
{
	int[] interval = null;
	if (_qpfPrecipList != null && _qpfPrecipList.size() >= 1)
	{
		int nlen = _qpfPrecipList.size();
		interval = new int[nlen];
		for (int i=0; i<nlen; ++i)
		{
			QpfPrecip qpfPrecip = _qpfPrecipList.get(i);
			// The interval length is given in whole hours through integer division, so 360 minutes
			// gives 6.
			interval[i] = (qpfPrecip.endTime.value() - qpfPrecip.startTime.value()) / RMAConst.MINUTES_PER_HOUR;
		}
	}
	
	return interval;
}

/**
 * Determine the unit system based on the specified precipitation
 * units.  HecDataConversion is tried first; if it does not recognize
 * the units, the units are resolved through the Units alias table.
 * @param unitsStr <b>String</b> containing units.
 * @return Unit system.
 */		
private int determineQpfUnitSystem(String unitsStr)
{
	int qpfUnitsSystem = HecDataConversion.getUnitSystem(unitsStr);
	// A result of 0 means HecDataConversion did not recognize the units.
	if (qpfUnitsSystem == 0)
	{
		String aliases[] = Units.getAliasesForUnits(unitsStr);
		if (aliases != null && aliases.length > 0)
			unitsStr = Units.getUnitsForAlias(unitsStr);
		qpfUnitsSystem = Units.getUnitSystemForUnits(unitsStr);
	}
	return qpfUnitsSystem;
}

/**
 * Returns null when the field cannot be accessed.
 */
public Object getFieldObject(Field fld) 
{
	try
	{
		return fld.get(this);
	}
	catch (IllegalAccessException ee)
	{}
	
	return null;	
}

/**
 * Returns false when access is denied or the value does not fit the field.
 */
public boolean setFieldObject(Field fld, Object fobj) 
{
	try
	{
		fld.set(this, fobj);
		return true;
	}
	catch (IllegalAccessException ee)
	{}
	catch (IllegalArgumentException ie)
	{}
	
	return false;	
}


}
