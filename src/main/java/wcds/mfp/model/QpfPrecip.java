package wcds.mfp.model;

import hec.heclib.util.HecTime;
import hec.io.AsciiSerializable;

import java.lang.reflect.Field;

/**
 * This class contains detailed quantitative precipitation that was disaggregated from the
 * QpfRainfall record.  This is the detail that is broken out for each of the QpfDistribution
 * elements 
 */

public class QpfPrecip implements Cloneable
	, AsciiSerializable
{
	public HecTime startTime = null;
	public HecTime endTime = null;
	public double totalPrecip = 0.;
	
	/**
	 * -1 means the duration is not yet known. getDuration then derives it from the times.
	 */
	public int duration = -1;
	public int relativeTime = -1;
	
	private int _unitSystem = 2;
	
public QpfPrecip()
{
}
public QpfPrecip(HecTime startTime, HecTime endTime, double qpfprecip)
{
	// Keeps its own HecTime objects rather than the caller's references. clone does the same.
	this.startTime = new HecTime(startTime);
	this.endTime = new HecTime(endTime);
	totalPrecip = qpfprecip;
}
/* (non-Javadoc)
 * @see java.lang.Object#clone()
 */
public Object clone()
	throws CloneNotSupportedException
{
	QpfPrecip q = (QpfPrecip) super.clone();
	if (startTime != null)
		q.startTime = new HecTime(startTime);
	if (endTime != null)
		q.endTime = new HecTime(endTime);
	return q;
}
/**
 * getDuration gets the decomposition time period given endTime - startTime.
 * ASSUMES THE startTime and endTime variables have already been defined
 * @return duration in hours
 */
public int getDuration()
{
	// Computed once and cached, so later changes to the times do not update it. Both times must be
	// set. Times 360 minutes apart give 6.
	if (duration <= 0)
	{
		duration = (endTime.value() - startTime.value()) / 60;
	}
	return duration;
}

public void setUnitSystem(int unitSys) {
	_unitSystem = unitSys;
}
public int getUnitSystem() {
	return _unitSystem;
}
public Object getFieldObject(Field fld){
	 try
	 {
		 return fld.get(this);
	 }
	 catch (IllegalAccessException e)
	 {
		return null; 
	 }
 }
 public boolean setFieldObject(Field fld, Object fobj){
	 try
	 {
		 fld.set(this, fobj);
		 return true;
	 }
	 catch (IllegalAccessException e)
     { return false; }
     catch (IllegalArgumentException e)
     { return false; }
 }
}
