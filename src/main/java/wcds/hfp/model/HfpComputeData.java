/*
 * Carries the settings of one model run, such as the start, end and forecast times, the time
 * interval, the met and run IDs, the base and forecast directories, the script file name and the
 * alternative, as plain fields. Callers fill them through setters and read them back through
 * getters or through the reflective field access methods.
 */
package wcds.hfp.model;

import hec.heclib.util.HecTime;
import hec.io.AsciiSerializable;

import java.lang.reflect.Field;

/**
 * Holds information about one run of the model.
 * 
 * 
 */
@SuppressWarnings("serial")
public class HfpComputeData implements AsciiSerializable
{
    /**
     * The three times stay null until their setters are called, and the getters hand back null
     * until then.
     */
    HecTime _forecastTime = null;
    HecTime _endTime = null;
    HecTime _startTime = null;
    /**
     * Being a primitive, the interval reads as 0 until setTimeInterval is called.
     */
    int _timeInterval;
    String _basinName = null;
    String _basinID = null;
    String _metID = null;
    String _runID = null;
    String _baseDirectory = null;
    String _forecastDirectory = null;
    String _scriptFileName = null;
    HfpAlternative _alternative = null;

    public HfpComputeData()
    {
        super();
    }

    public HecTime getStartTime()
    {
        return _startTime;
    }

    public HecTime getEndTime()
    {
        return _endTime;
    }

    public HecTime getForecastTime()
    {
        return _forecastTime;
    }

    public int getTimeInterval()
    {
        return _timeInterval;
    }

    /**
     * Delegates to the alternative, so setAlternative must be called first; without an alternative
     * this throws a NullPointerException.
     */
    public String getBasinModelFileName()
    {
        return _alternative.getBasinModelFileName();
    }

    public String getMetID()
    {
        return _metID;
    }

    public String getRunID()
    {
        return _runID;
    }

    public HfpAlternative getAlternative()
    {
        return _alternative;
    }

    public String getBaseDirectory()
    {
        return _baseDirectory;
    }

    public String getForecastDirectory()
    {
        return _forecastDirectory;
    }

    public String getScriptFileName()
    {
        return _scriptFileName;
    }

    public void setScriptFileName(String fileName)
    {
        _scriptFileName = fileName;
    }

    public void setEndTime(HecTime time)
    {
        _endTime = time;
    }

    public void setForecastTime(HecTime time)
    {
        _forecastTime = time;
    }

    public void setStartTime(HecTime time)
    {
        _startTime = time;
    }

    public void setTimeInterval(int interval)
    {
        _timeInterval = interval;
    }

    public void setBasinID(String basinID)
    {
        _basinID = basinID;
    }

    public void setMetID(String metID)
    {
        _metID = metID;
    }

    public void setRunID(String runID)
    {
        _runID = runID;
    }

    public void setAlternative(HfpAlternative alt)
    {
        _alternative = alt;
    }

    public void setBaseDirectory(String directory)
    {
        _baseDirectory = directory;
    }

    public void setForecastDirectory(String directory)
    {
        _forecastDirectory = directory;
    }

    /**
     * Reads the given field of this instance by reflection; null is returned both for a field
     * holding null and for a read that access rules deny.
     */
    public Object getFieldObject(Field fld)
    {
        try
        {
            return fld.get(this);
        }
        catch (IllegalAccessException e)
        {
            return null;
        }

    }

    /**
     * Writes the given field of this instance by reflection; false covers a denied write and a
     * value that doesn't fit the field's type, such as null for the int interval field.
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
            return false;
        }
        catch (IllegalArgumentException e2)
        {
            return false;
        }
    }

}
