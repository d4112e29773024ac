package wcds.mfp.model;

import hec.heclib.util.HecTime;
import hec.io.AsciiSerializable;
import hec.lang.NamedType;

import java.lang.reflect.Field;
import java.util.Vector;

/**
 * QpfDistributionSet stores the distribution patterns used to
 * disaggregate forecast rainfall from longer duration to a 
 * more refined shorter duration.  This would typically be used
 * to refine 6-hour or 24-hour forecast rainfall to 
 * shorter interval, such as hourly.
 *
 * The QpfDistributionSet has 1) a descriptive name, 2) optional note, 
 * 3) list of QpfDistribution objects breaking out the rainfall volume 
 * to a shorter duration.
 */

public class QpfDistributionSet extends NamedType
	implements AsciiSerializable {

	// this list is not part of the saved QpfDistributionSet;
	// it is not serialized or cloned
	transient Vector<QpfDistribution> _qpfList = new Vector<QpfDistribution>();
	/**
	 * The three pattern lists are saved with the set and deep-copied by clone. createQpfSet cycles
	 * through them by duration of 1, 6 or 24 hours, and a duration with an empty list makes
	 * createQpfSet return null.
	 */
	Vector<QpfDistribution> _1hrPatternList = new Vector<QpfDistribution>(2);
	Vector<QpfDistribution> _6hrPatternList = new Vector<QpfDistribution>(2);
	Vector<QpfDistribution> _24hrPatternList = new Vector<QpfDistribution>(2);
	int _timeIntervalMinutes = 60;
	/**
	 * Set true only when createQpfSet finishes. Until then getDisaggregationWeight returns 0.
	 * Being transient, it starts false again after deserialization.
	 */
	transient boolean _createdSet = false;

/**
 * Default constructor
 */

public QpfDistributionSet()
{
}
/**
 * QpfDistributionSet constructor (initializes name and notes attributes).
 * @param name - the name (title) of the QpfDistributionSet 
 * @param description - documentation or note
 */
public QpfDistributionSet(String name, String description)
{
	super(name,description);
}

/**
 * createDefaultDistributions builds 1hr, 6hr and 24 hr default disaggregation
 * distributions -- currently, this is a very simple distribution
 */
public void createDefaultDistributions()
{
	int timeIntervalMinutes = 60;
	this.createDefaultDistributions(timeIntervalMinutes);
}
/**
 * Appends to the pattern lists without clearing them, so a second call leaves four entries per
 * list.
 */
public void createDefaultDistributions(int timeIntervalMinutes)
{
	QpfDistribution qpfdist = null;
	_timeIntervalMinutes = timeIntervalMinutes;
	// Two patterns per duration. Relative times are 0 and 1 for 1-hr, 0 and 6 for 6-hr, and 0 and
	// 24 for 24-hr.
	for (int i=0; i<2; ++i)
	{
		qpfdist = new QpfDistribution(timeIntervalMinutes, QpfDistribution.ONE_HOUR);
		qpfdist.setRelativeTime(i);
		_1hrPatternList.addElement(qpfdist);
		// create 6-hr disaggregation pattern
		qpfdist = new QpfDistribution(timeIntervalMinutes,QpfDistribution.SIX_HOURS);
		qpfdist.setRelativeTime(i * 6);
		_6hrPatternList.addElement(qpfdist);
		// create 24-hr disaggregation pattern
		qpfdist = new QpfDistribution(timeIntervalMinutes,QpfDistribution.TWENTYFOUR_HOURS);
		qpfdist.setRelativeTime(i * 24);
		_24hrPatternList.addElement(qpfdist);
	}
}
/**
 * The clone method creates a copy of object
 */
public Object clone()
{
	// Each pattern vector is copied and every element replaced by its own clone, so editing the
	// copy's patterns leaves this set unchanged.
	try
	{
		// the shallow copy is only class variables/properties of NamedType
		QpfDistributionSet qpfset = (QpfDistributionSet) super.clone();
		// deep copy
		if (_1hrPatternList != null)
		{
			qpfset._1hrPatternList = (Vector<QpfDistribution>) _1hrPatternList.clone();
			// need to clone the member distributions
			int n = _1hrPatternList.size();
			for (int i=0; i<n; ++i)
			{
				QpfDistribution qpfdist = _1hrPatternList.elementAt(i);
				qpfset._1hrPatternList.setElementAt((QpfDistribution) qpfdist.clone(), i);
			}
		}
		if (_6hrPatternList != null)
		{
			qpfset._6hrPatternList = (Vector<QpfDistribution>) _6hrPatternList.clone();
			// need to clone the member distributions
			int n = _6hrPatternList.size();
			for (int i=0; i<n; ++i)
			{
				QpfDistribution qpfdist = _6hrPatternList.elementAt(i);
				qpfset._6hrPatternList.setElementAt((QpfDistribution) qpfdist.clone(), i);
			}
		}
		if (_24hrPatternList != null)
		{
			qpfset._24hrPatternList = (Vector<QpfDistribution>) _24hrPatternList.clone();
			// need to clone the member distributions
			int n = _24hrPatternList.size();
			for (int i=0; i<n; ++i)
			{
				QpfDistribution qpfdist = _24hrPatternList.elementAt(i);
				qpfset._24hrPatternList.setElementAt((QpfDistribution) qpfdist.clone(), i);
			}
		}
		// The copy starts with no working list. createQpfSet creates one when it finds null.
		qpfset._qpfList = null;	// do not want to clone this list
		return qpfset;
	}
	catch (CloneNotSupportedException e)
	{
		return null;
	}
}
public String toString()
{
	return getName();
}
/**
 * Adds the QpfDistribution to the list of rainfall distributions
 * @param qpfDist - QpfDistribution to add to list
 */
public void addQpfDistribution(QpfDistribution qpfDist)
{
	if (_qpfList == null) _qpfList = new Vector<QpfDistribution>();
	_qpfList.add(qpfDist);
}
/*
 * clears the list of QpfDistribution disaggregation distributions
 */
public void clearQpfList()
{
	if (_qpfList != null) _qpfList.removeAllElements();
}
/**
 * returns the vector (list) of QpfDistribution objects used to disaggregate
 * longer duration forecast rainfall.
 * @return the list of QpfDistribution objects
 */

public Vector<QpfDistribution> getList()
{
	return _qpfList;
}

/**
 * Stores the caller's vector itself, so later changes the caller makes to it show through here.
 * Only the pattern setters mark the set modified.
 */
public boolean set1hourPattern(Vector<QpfDistribution> vec)
{
	_1hrPatternList = vec;
	this.setModified(true);
	return true; }

public Vector<QpfDistribution> get1hourPattern() { return _1hrPatternList; }

public boolean set6hourPattern(Vector<QpfDistribution> vec)
{	_6hrPatternList = vec; 
	this.setModified(true);
	return true; }

public Vector<QpfDistribution> get6hourPattern() { return _6hrPatternList; }

public boolean set24hourPattern(Vector<QpfDistribution> vec)
{
	_24hrPatternList = vec;
	this.setModified(true);
	return true;
}

public Vector<QpfDistribution> get24hourPattern() { return _24hrPatternList; }

/**
 * resetStartTimes resets the start times to align with the specified start time.
 * It is assumed that all the durations are the same over the times spanned;
 * the duration of the first distribution is used for all.
 * @param startTime - the time for which disaggregated timeseries are set up
 * return - false if error
 */
public boolean resetStartTimes(HecTime startTime)
{
	if (_qpfList == null || _qpfList.size() < 1) return false;
	int nlen = _qpfList.size();
	QpfDistribution qpfDist = _qpfList.elementAt(0);
	if (qpfDist == null || qpfDist.getDuration() < 1)
	{
		return false;
	}
	int startHour = startTime.hour();
	int duration = qpfDist.getDuration();
	// want to make the first qpfDist start time align with the model start time
	HecTime newStartTime = new HecTime(startTime);
	// Moves the start back to the previous multiple of the duration. With start hour 14 and
	// duration 6, diff is 2, so the first entry starts at 12:00 and the next at 18:00.
	int diff = startHour % duration;	// hours off
	newStartTime.subtract(diff * 60);		// diff units must be done in minutes
	// Every entry is stepped by the first entry's duration, whatever its own duration is.
	for (int i=0; i<nlen; ++i)
	{
		qpfDist = _qpfList.elementAt(i);
		qpfDist.setStartTime(newStartTime);
		qpfDist.getDuration();
		newStartTime.add(duration * 60);		// temporal units need to be converted to minutes
	}
	return true;
}
/**
 * Defines the time and duration for each 
 * QpfDistribution in the QpfDistributionSet.  Although
 * the times are established using the same process and interval,
 * no data has to be stored.  The number of pattern objects
 * needed is determine by the number of times provided.  It
 * is assumed that the interval matches the duration.
 */
public boolean setTimes(int[] times, int interval, HecTime startTime)
{
	if (_qpfList == null || _qpfList.size() < 1) return false;
	// interval is in minutes and duration in hours. Any interval under 60 gives duration 0 and
	// returns false.
	int duration = interval / 60;
	if (times == null || times.length < 1 || duration == 0) return false;
	// times must not have more entries than _qpfList, or elementAt throws
	// ArrayIndexOutOfBoundsException.
	for (int i = 0; i < times.length; i++) {
		QpfDistribution qpfDist = _qpfList.elementAt(i);
		// Each time marks the end of its period. With interval 360, a time at 12:00 gives a start
		// of 06:00, and entry i gets relative time i*6.
		HecTime hectime = new HecTime(times[i] - interval, 1);
		qpfDist.setStartTime(hectime);
		qpfDist.setRelativeTime(i * duration);
		qpfDist.setDuration(duration);
	}
	return true;
}
/**
 * Builds the set of QpfDistribution objects using the _1hrPattern, _6hrPattern
 * and _24hrPattern lists of situated durations, then cloned to the _qpfList
 * vector.
 * @param times used to establish the actual indices into the 
 * rainfall distribution patterns
 * @param interval durations for each of the times
 * @param startTime of the first elements in the times and interval arrays
 * @return the list of QpfDistribution objects, or null on error
 */
public Vector<QpfDistribution>createQpfSet(int[] times, int[] interval,
	HecTime startTime)
{
	// must have set of desired time and intervals
	if (times == null || times.length < 1 || interval == null || interval.length < 1)
		return null;
	// must have "durations captured by elements in _1hrPatternList, _6hrPatternList,
	// and _24hrPatternList.
	int starttim = startTime.value();
	// A start after the last time leaves nothing to build.
	if (starttim > times[times.length - 1]) return null;
	int icnt1 = 0;
	int icnt6 = 0;
	int icnt24 = 0;
	int istart = -1;
	int relStart = Integer.MAX_VALUE;
	// Scans backward for the last time at or before the start. relStart ends as the smallest time
	// visited, which is times[istart] when times ascend.
	for (int i = (times.length - 1); i >= 0; --i)
	{
		if (relStart > times[i]) relStart = times[i];
		if (starttim >= times[i]) {
			istart = i;
			break;
		}
	}
	if (istart < 0) return null;
	if (_qpfList == null) _qpfList = new Vector<QpfDistribution>();
	// Cleared before building, so a null return part way through leaves a partly filled list.
	_qpfList.removeAllElements();
	_createdSet = false;
	for (int i=istart; i<times.length; ++i) {
		// interval holds durations in hours, one per time, and needs at least times.length
		// entries.
		int duration = interval[i];
		QpfDistribution qpfDist;
		int idx1, idx6, idx24;
		if (duration == QpfDistribution.ONE_HOUR) {
			if (_1hrPatternList == null || _1hrPatternList.size() < 1)
			{
				System.out.println("No 1-hr qpf distribution pattern set");
				return null;	// cannot cycle through patterns
			}
			// Each duration keeps its own counter. With two 6-hr patterns, successive 6-hr periods
			// use pattern 0, 1, 0, 1. The pattern is cloned so the stored pattern is never
			// altered.
			idx1 = icnt1 % _1hrPatternList.size();
			QpfDistribution qpf1 = _1hrPatternList.elementAt(idx1);
			qpfDist = (QpfDistribution) qpf1.clone();
			++icnt1;
		}
		else if (duration == QpfDistribution.SIX_HOURS) {
			if (_6hrPatternList == null || _6hrPatternList.size() < 1)
			{
				System.out.println("No 6-hr qpf distribution pattern set");
				return null;	// cannot cycle through patterns
			}
			idx6 = icnt6 % _6hrPatternList.size();
			QpfDistribution qpf6 = _6hrPatternList.elementAt(idx6);
			qpfDist = (QpfDistribution) qpf6.clone();
			++icnt6;
		}
		else if (duration == QpfDistribution.TWENTYFOUR_HOURS)
		{
			if (_24hrPatternList == null || _24hrPatternList.size() < 1)
			{
				System.out.println("No 24-hr qpf distribution pattern set");
				return null;	// cannot cycle through patterns
			}
			idx24 = icnt24 % _24hrPatternList.size();
			QpfDistribution qpf24 = _24hrPatternList.elementAt(idx24);
			qpfDist = (QpfDistribution) qpf24.clone();
			++icnt24;
		}
		else
		{
			// Any duration other than 1, 6 or 24 aborts the whole build.
			System.out.println("No 6-hr or 24-hr qpf distribution patterns set");
			return null;	// No distribution patterns
		}
		HecTime hectime = new HecTime(times[i],1);
		qpfDist.setStartTime(hectime);
		// Times are in minutes and relative time in hours. A time 720 minutes after relStart gives
		// 12.
		qpfDist.setRelativeTime((times[i]-relStart)/60);
		_qpfList.add(qpfDist);
	}
	_createdSet = true;
	// Returns the internal list, not a copy.
	return _qpfList;
}
/**
 * indicates if the QpfDistributionSet has been reset -- this includes
 * defining the times for the detailed distribution breakdown.
 * @return true if set (or reset)
 */
public boolean createdSet() { return _createdSet; }

/**
 * return the component value of the distribution.  The component value
 * is the proportional amount of the event distribution accumulated over the
 * given total duration that falls within the shorter duration.  It is assumed
 * that the shorter duration falls within the target time interval.
 * @param hectime of the shorter duration
 * @param hoursOffset offset of the shorter duration
 * @param timeIntervalMinutes of the detailed disaggregated interval (not always same as shorter duration)
 * @returns disaggregation weight
 */
public double getDisaggregationWeight(HecTime hectime, int hoursOffset, int timeIntervalMinutes)
{
	if (_qpfList == null || _qpfList.size() < 1 || !_createdSet)
		return 0.;
	int nlen = _qpfList.size();
	// The first distribution whose span includes the time supplies the weight. The result is 0
	// when none does.
	for (int i=0; i<nlen; ++i)
	{
		QpfDistribution qpfDist = _qpfList.get(i);
		if (qpfDist == null) continue;
		if (qpfDist.includesTime(hectime, hoursOffset))
		{
			return qpfDist.getDisaggregationWeight(hectime, hoursOffset, timeIntervalMinutes);
		}
	}
	return 0.;
}
/* (non-Javadoc)
 * @see hec.io.AsciiSerializable#getFieldObject(Field)
 */
public Object getFieldObject(Field fld){
	 // Reflection accessors used by the ASCII serializer. An access failure gives null, and
	 // setFieldObject also returns false for a value of the wrong type.
	 try { return fld.get(this); }
	 catch (IllegalAccessException e)
	 { return null; }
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
