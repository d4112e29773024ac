/* Stand-in for the outside library class hec.io.DSSIdentifier: a record of a data file, given by
 * the file name and pathname, with an optional time window, data type and units (stubs/). */
package hec.io;

import hec.heclib.util.HecTime;

import java.io.Serializable;

public class DSSIdentifier implements Serializable
{
	private String _fileName;
	private String _dssPath;
	// the caller's own HecTime objects are kept, so later changes to them move the window
	private HecTime _startTime;
	private HecTime _endTime;
	private String _type;
	private String _units;

	public DSSIdentifier()
	{
	}

	public DSSIdentifier(String fileName)
	{
		_fileName = fileName;
	}

	public DSSIdentifier(String fileName, String dssPath)
	{
		_fileName = fileName;
		_dssPath = dssPath;
	}

	public DSSIdentifier(DSSIdentifier other)
	{
		_fileName = other._fileName;
		_dssPath = other._dssPath;
		_startTime = other._startTime == null ? null : new HecTime(other._startTime);
		_endTime = other._endTime == null ? null : new HecTime(other._endTime);
		_type = other._type;
		_units = other._units;
	}

	public String getFileName()
	{
		return _fileName;
	}

	public void setFileName(String fileName)
	{
		_fileName = fileName;
	}

	public String getDSSPath()
	{
		return _dssPath;
	}

	public void setDSSPath(String dssPath)
	{
		_dssPath = dssPath;
	}

	public HecTime getStartTime()
	{
		return _startTime;
	}

	public void setStartTime(HecTime startTime)
	{
		_startTime = startTime;
	}

	public HecTime getEndTime()
	{
		return _endTime;
	}

	public void setEndTime(HecTime endTime)
	{
		_endTime = endTime;
	}

	public void setTimeWindow(HecTime startTime, HecTime endTime)
	{
		_startTime = startTime;
		_endTime = endTime;
	}

	/** The window as text, e.g. "01 Jan 2020, 01:00 to 02 Jan 2020, 24:00"; empty when none is set. */
	public String getTimeWindow()
	{
		String start = _startTime == null ? "" : _startTime.toString();
		String end = _endTime == null ? "" : _endTime.toString();
		if (start.length() == 0 && end.length() == 0)
			return "";
		return start + " to " + end;
	}

	public String getType()
	{
		return _type;
	}

	public void setType(String type)
	{
		_type = type;
	}

	public String getUnits()
	{
		return _units;
	}

	public void setUnits(String units)
	{
		_units = units;
	}

	/** Same file name and pathname. */
	public boolean equals(Object obj)
	{
		if (!(obj instanceof DSSIdentifier))
			return false;
		DSSIdentifier other = (DSSIdentifier) obj;
		return java.util.Objects.equals(_fileName, other._fileName) && java.util.Objects.equals(_dssPath, other._dssPath);
	}

	public int hashCode()
	{
		return java.util.Objects.hash(_fileName, _dssPath);
	}

	public String toString()
	{
		return _fileName + ":" + _dssPath;
	}
}
