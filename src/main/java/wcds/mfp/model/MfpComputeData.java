package wcds.mfp.model;

import java.util.Date;

/**
 * The settings of one MFP compute: where the forecast and workspace are, which alternative and
 * basin model to use, and the run's time window.
 */
public class MfpComputeData
{
    /**
     * Every reference starts null and every number at 0 until its setter is called.
     */
    String _basinID = null;
    String _basinDirectory = null;
    String _basinName = null;
    String _basinModelName = null;
    String _runID = null;
    String _mfpAlternative = null;
    String _forecastDirectory = null;
    String _workspacePath = null;
    String _wcdsHomeDirectory = null;
    String _userId = null;
    /** Forecast period in hours */
    int _lookAhead;
    Date _forecastTime = null;
    Date _lookbackTime = null;
    Date _endTime = null;
    /** Offset of the run's time zone from UTC, in hours */
    int _timeZoneOffset;
    int _ioTimeStep;
    int _ioTimeIncrement;
    /** Positions in the alternative name, in characters */
    int _inputPosition;
    int _modelPosition;

    public MfpComputeData()
    {
        super();
    }

    public String getBasinID()
    {
        return _basinID;
    }

    public void setBasinID(String basinID)
    {
        _basinID = basinID;
    }

    public void setBasinDirectory(String directory)
    {
        _basinDirectory = directory;
    }

    public void setBasinName(String name)
    {
        _basinName = name;
    }

    public String getBasinModelName()
    {
        return _basinModelName;
    }

    public void setBasinModelName(String name)
    {
        _basinModelName = name;
    }

    public void setRunID(String runID)
    {
        _runID = runID;
    }

    public String getMfpAlternative()
    {
        return _mfpAlternative;
    }

    public void setMfpAlternative(String altName)
    {
        _mfpAlternative = altName;
    }

    public void setLookAhead(int hours)
    {
        _lookAhead = hours;
    }

    public String getForecastDirectory()
    {
        return _forecastDirectory;
    }

    public void setForecastDirectory(String directory)
    {
        _forecastDirectory = directory;
    }

    public String getWorkspacePath()
    {
        return _workspacePath;
    }

    public void setWorkspacePath(String path)
    {
        _workspacePath = path;
    }

    public String getWcdsHomeDirectory()
    {
        return _wcdsHomeDirectory;
    }

    public void setWcdsHomeDirectory(String directory)
    {
        _wcdsHomeDirectory = directory;
    }

    public String getUserId()
    {
        return _userId;
    }

    public void setUserId(String userId)
    {
        _userId = userId;
    }

    public Date getForecastTime()
    {
        return _forecastTime;
    }

    public void setForecastTime(Date time)
    {
        _forecastTime = time;
    }

    public Date getLookbackTime()
    {
        return _lookbackTime;
    }

    public void setLookbackTime(Date time)
    {
        _lookbackTime = time;
    }

    public Date getEndTime()
    {
        return _endTime;
    }

    public void setEndTime(Date time)
    {
        _endTime = time;
    }

    public int getTimeZoneOffset()
    {
        return _timeZoneOffset;
    }

    public void setTimeZoneOffset(int hours)
    {
        _timeZoneOffset = hours;
    }

    /**
     * The IO time step is timeStep units of the increment (hec.lang.TimeStep: 1 minute, 2 hour,
     * 3 day, 4 week), as a run's time step is given.
     */
    public void setIOTimeStep(int timeStep, int increment)
    {
        _ioTimeStep = timeStep;
        _ioTimeIncrement = increment;
    }

    public int getTimeStepMinutes()
    {
        return hec.lang.TimeStep.getTimeStepMinutes(_ioTimeStep, _ioTimeIncrement);
    }

    public int getInputPosition()
    {
        return _inputPosition;
    }

    public void setInputPosition(int position)
    {
        _inputPosition = position;
    }

    public int getModelPosition()
    {
        return _modelPosition;
    }

    public void setModelPosition(int position)
    {
        _modelPosition = position;
    }
}
