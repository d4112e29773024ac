/*
 * Prepares the precipitation and optional snowmelt input for one forecast run of an HEC-HMS
 * project, then runs the snowmelt steps. compute(MfpComputeData) stores the run data and opens an
 * HTML summary report, then calls the private compute. That method takes the gridded path
 * (copyPrecipGrids) or the per-subbasin hyetograph path (makeSpecifiedMetModel), chosen by the
 * base met model's precipitation method, and then copySnowMeltGrids for snowmelt alternatives. The
 * gridded path crops and adjusts lookback grids, writes future grids, and stores one mean areal
 * precipitation series per basin, all in forecast.dss under the run ID as F part. Callers must
 * call setAlternative and setRunId first, since _mfpAlt and _runId feed nearly every step.
 */
package wcds.mfp.model;

import hec.client.ClientCache;
import hec.csinterface.DSSManager;
import hec.csinterface.RmiFileManager;
import hec.csinterface.RmiWorkspace;
import hec.data.Parameter;
import hec.data.Units;
import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDataConversion;
import hec.heclib.dss.HecTimeSeriesBase;
import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;
import hec.io.HecFile;
import hec.io.Identifier;
import hec.io.TimeSeriesContainer;
import hec.lang.Const;
import hec.lang.DSSPathString;
import hec.lang.Logger;
import hec.lang.UserId;
import hec.model.Manager;
import hec.model.ManagerProxyListContainer;
import hec.model.PairedValues;
import hec.model.SeasonalRecord;

import java.awt.Point;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

import rma.util.RMAConst;
import rma.util.RMAIO;

import wcds.hfp.model.GridIndexFile;
import wcds.hfp.shared.HfpBase;
import wcds.hfp.shared.HmsParameterBlock;
import wcds.hfp.shared.MessageList;
import wcds.hfp.shared.Util;
import wcds.hfp.shared.Zone;
import wcds.hfp.shared.ZoneConfig;
import wcds.hfp.shared.ZoneConfigManager;
import wcds.hms.WcdsHms;
import wcds.hms.server.HmsPlugin;
import wcds.hms.server.HmsServer;

/**
 * This is a Manager to perform the computational task for WCDS MFP Execute.
 */
public class MfpRun extends Manager
{
    /**
     * Milliseconds in one hour; Date differences are divided by it to get whole hours before they
     * are scaled to time steps.
     */
    public static final long HOUR_MILLIS = 1000L*60*60;
    /**
     * Minutes in one hour; used both to scale hour counts to minutes and to turn the time zone
     * offset into a minute offset (for example an offset of -8 becomes -480).
     */
    public static final int HOUR_MINS = 60;
    public static final String FILE_EXTENSION = "mrun";
    public static final String SNOWPARAM_EXT = ".snowParam";
    public static final String CONTROL_EXT = ".wcf";
    
    /**
     * Writer for the HTML summary; it stays null when openReport fails, and writeReportLine then
     * drops every line without error.
     */
    transient BufferedWriter _report;
    /**
     * HMS server handle, filled lazily by getHmsServer and reused for the rest of the run.
     */
    transient HmsServer _hmsServer = null;
    
    /**
     * The alternative being computed; set by setAlternative and read both directly and through
     * getAlternative, so it must be set before compute is called.
     */
    private transient MfpAlternative _mfpAlt;
    
    static boolean _mfpInitialized = false;
    /**
     * Run inputs (times, directories, offsets, user); assigned at the start of
     * compute(MfpComputeData), so every helper that reads it is valid only after that call begins.
     */
    private MfpComputeData _mfpComputeData;
    /**
     * Run ID set by setRunId; it is the met model name, the precip grid name and the F part of
     * every output pathname, which keeps those three in step.
     */
    private String _runId;
    /**
     * The hms folder under the forecast directory; setHmsForecastDirectory fills it inside
     * copyPrecipGrids before getGridPrecipPath reads it.
     */
    private String _hmsForecastDirectory;
    /**
     * Destination pathname of the lookback grid copy, set during copyPrecipGrids and read at its
     * end when the grid is registered with HMS.
     */
    private String _newGridPathname;
    /**
     * Zone configuration manager, set by setZoneConfigMgr or found lazily by getZoneMgr.
     */
    private ZoneConfigManager _zoneConfigMgr;
    /**
     * Cached table data manager; getTableDataManager fills it on first use and retries while it is
     * still null.
     */
    private TableDataManager _tableDataManager;
    
    /**
     * Utility class to hold the grid extents
     */
    private static class GridExtents
    {
        /**
         * Bounds are inclusive cell indices, so a grid whose cells run from 3 to 7 in X has 5
         * columns.
         */
        private int _minX;
        private int _minY;
        private int _maxX;
        private int _maxY;
        
        GridExtents(int minX, int minY, int maxX, int maxY)
        {
            _minX = minX;
            _minY = minY;
            _maxX = maxX;
            _maxY = maxY;
        }
        
        int getMinX()
        {
            return _minX;
        }
        
        int getMinY()
        {
            return _minY;
        }
        
        /**
         * Inclusive count: minimum 3 and maximum 7 give 7 - 3 + 1 = 5 cells.
         */
        int getNumberCellsX()
        {
            return _maxX - _minX + 1;
        }
        
        int getNumberCellsY()
        {
            return _maxY - _minY + 1;
        }
        
        /**
         * Total cells in the cropped grid, used to size the float arrays for future grids; 5 by 4
         * cells gives 20.
         */
        int getGridSize()
        {
            return getNumberCellsX() * getNumberCellsY();
        }
    }
    
    /**
     * This init method overrides the init method of the base class.
     * We do nothing because we need compute args at the time of
     * compute and they are set during method call.
     */
    public void init()
    {
    }
    
    /**
     * Perform the computational task (MFP Execute)
     * @return boolean - true if no errors
     */
    public boolean compute(MfpComputeData mfpComputeData)
    {
        // Must be stored first, because openReport and every later helper read the run data from
        // this field.
        _mfpComputeData = mfpComputeData;
        // The report is opened before the compute so that progress and failure lines can be
        // written into it.
        openReport();
        boolean b = false;
        printStatus("Performing MFP Compute");
        try
        {
            // Any exception from the private compute is caught below and turned into a false
            // result rather than escaping to the caller.
            b = compute();
        }
        catch (Exception e)
        {
            System.out.println ("mfp.compute: Exception "+e);
            e.printStackTrace();
            printErrorMessage("MFP Compute Failed "+e);
            b = false;
        }
        finally
        {
            // Runs whether the compute returned or threw, so a failed run always gets the pointer
            // to the log before the report is closed.
            if (!b)
            {
                writeReportLine(
                    "Compute Failed. Check Forecast Alternative Log in "+
                    _mfpComputeData.getForecastDirectory()+"/cavi");
            }
            closeReport();
        }
        
        if (!b)
        {
            // Status line for the caller's progress display; the report file has already been
            // closed above.
            printStatus("Compute Failed");
            writeReportLine(
                "Compute Failed. Check Forecast Alternative Log in "+
                _mfpComputeData.getForecastDirectory()+"/cavi");            
        }
        return b;
    }
    
    /**
     * Perform the computational task, compute method
     * without parameters is called by compute with parameters.
     * This is the main driver for HEC-HMS operations.
     */
    private boolean compute()
    {
        // Returns the alternative given to setAlternative; null here means it was never set, and
        // the run stops before any HMS project is touched.
        MfpAlternative mfpAlt = getAlternative();
        if (mfpAlt == null)
        {
            System.out.println( "Failed to get alternative "+
                _mfpComputeData.getMfpAlternative());
            printErrorMessage("Failed to find MFP alternative "+
                _mfpComputeData.getMfpAlternative());
            return false;
        }
            
        boolean rv = false;
        try
        {
            // Opens the base met model and asks HMS for its method; when the open fails the helper
            // keeps the default "Gridded Precipitation", so the gridded path is taken.
            String precipMethod = getPrecipMethod();
            
            // Case-insensitive prefix test: any method name starting with "grid" takes the gridded
            // branch, every other method builds a specified-average met model.
            if (precipMethod.toLowerCase().startsWith("grid"))
            {
                rv = copyPrecipGrids();
            }
            else
            {
                rv = makeSpecifiedMetModel();
            }

            // A precipitation failure returns at once, so the snowmelt grids are never built on
            // top of a failed precipitation setup; the finally block still runs.
            if (!rv)
            {
                return false;
            }
            
            if (mfpAlt.isSnowMeltAlt())
            {
                // For snowmelt alternatives the final result is the snowmelt result, replacing the
                // precipitation result that was already true.
                rv = copySnowMeltGrids();
            }
            
        }
        finally
        {
            // Runs on every exit, including the early return and any exception, so the HMS project
            // is always saved and closed for this alternative.
            WcdsHms.getInstance().saveProject(mfpAlt);
            WcdsHms.getInstance().close(mfpAlt);
        }
        
        return rv;
    }
    
    /**
     * Get the time zone from GMT offset and add "GMT" and minus sign
     * for when calling TimeZone.getTimeZone(String id).
     * @return TimeZone - the time zone for the offset
     */
    private TimeZone getTimeZone()
    {
        // Builds a "GMT" zone id of whole hours from the offset; for example -300 gives abs 300 /
        // 60 = 5 and the id "GMT-5", while 0 gives "GMT+0". Remaining minutes are dropped by the
        // integer division.
        int gmtOffsetMinutes = _mfpComputeData.getTimeZoneOffset();
        
        String sign = "+";
        if (gmtOffsetMinutes < 0)
        {
            sign = "-";
        }

        int offsetHours = Math.abs(gmtOffsetMinutes) / HOUR_MINS;

        String tzString = "GMT"+sign+Integer.toString(offsetHours);
        return TimeZone.getTimeZone(tzString);
    }
    
    /**
     * Copy the lookback precip grids and write the future precip grids
     * to the forecast DSS file, using the run ID as the F part.
     * @return boolean - true if no errors
     */
    private boolean copyPrecipGrids()
    {
        // Expected and achieved counts for the lookback copy and the future write; their
        // differences become the "missing" figures in the messages and the report.
        int lookbackCopyCnt = 0;
        int lookbackShouldCopyCnt = 0;
        int futurePrecipWriteCnt = 0;
        int futurePrecipShouldWriteCnt = 0;
        
        MfpAlternative mfpAlt = getAlternative();
        
        RmiFileManager fm;
        try
        {
            // The workspace's remote file manager is needed to read the met model, grid and cell
            // files; failing to get it ends the compute.
            fm = ((RmiWorkspace)_Workspace.getRemote()).getFileManager();
        }
        catch (RemoteException re)
        {
            System.out.println(
                "MFP.compute: RMI error getting RmiFileManager from workspace "+re); 
            printErrorMessage("Failed to get RmiFileManager to edit PrecipModel File");
            return false;
        }
        
        String user = _mfpComputeData.getUserId();
        
        // All three times are set with offset 0, so the whole method works in UTC.
        Date startTimeUTC = _mfpComputeData.getForecastTime();
        HecTime hecStartTimeUTC = new HecTime();
        hecStartTimeUTC.set(startTimeUTC, 0);
        
        Date lookbackTimeUTC = _mfpComputeData.getLookbackTime();
        HecTime hecLookbackTimeUTC = new HecTime();
        hecLookbackTimeUTC.set(lookbackTimeUTC, 0);
        
        Date forecastEndTimeUTC = _mfpComputeData.getEndTime();
        HecTime hecForecastEndTimeUTC = new HecTime();
        hecForecastEndTimeUTC.set(forecastEndTimeUTC, 0);

        int gmtOffset = _mfpComputeData.getTimeZoneOffset();
        
        // The forecast IO step must equal the alternative's interval, since the lookback loop, the
        // future loop and the MAP times array all step by the alternative interval.
        int ioTimeStepMinutes = _mfpComputeData.getTimeStepMinutes();
        if (ioTimeStepMinutes != _mfpAlt.getTimeIntervalMinutes())
        {
            printErrorMessage("MPF Alternative Time Step does not match Forecast IO Time Step");
            printErrorMessage("MPF Alternative Time Step = "+_mfpAlt.getTimeIntervalMinutes()+" minutes");
            printErrorMessage("Forecast IO Time Step     = "+ioTimeStepMinutes+" minutes");
            return false;
        }
        
        // Must run before getGridPrecipPath, which reads the met and grid files from
        // _hmsForecastDirectory.
        setHmsForecastDirectory();
        
        // The run ID is both the F part of the destination pathnames and, through modelName, the
        // name of the new met model and precip grid.
        String fPart = _runId;
        
        // NOTE: the modelName also will be the destination pathname's F part
        String modelName = _runId;
        
        
        try
        {
            // Any RMI failure while closing the DSS manager's files aborts the compute before a
            // met model is created.
            getDSSFileManager().closeAndClearFinal();
        }
        catch (RemoteException e)
        {
            System.out.println("RMI error on closeAndClearFinal() Exception: "+e);
            System.out.println("Unable to close the Gridded Precip Data file");
            System.out.println("Aborting MFP Compute");
            printErrorMessage("Unable to close the Gridded Precip Data file");
            printErrorMessage("Aborting MFP Compute");
            return false;
        }        
        
        // make new precip model for compute
        
        String baseMetName = getBaseMetModelName();
        // Copies the base met model to a new model named by the run ID, so the run never edits the
        // base model.
        boolean success = WcdsHms.getInstance().copyMetModel(mfpAlt, baseMetName, modelName);
        if (!success)
        {
            String msg = "MFP failed to create Meteorologic model for Alternative " +
                "\""+mfpAlt.getName()+"\"";
            System.out.println(msg);
            printErrorMessage(msg);
            return false;
        }
        success = WcdsHms.getInstance().openMetModel(mfpAlt, modelName);
        
        // The two setup calls after the basin name are chained, so a failed grid name setting
        // skips the save and ends the compute below.
        if (success)
        {
            // The basin model name is null when the run name has no model alternative after this
            // one, so a failure to add it does not stop the compute.
            WcdsHms.getInstance().addBasinNameToMetModel(
                mfpAlt, _mfpComputeData.getBasinModelName());
            
            String gridName = modelName;
            success = WcdsHms.getInstance().setPrecipGridName(mfpAlt, gridName);
            success = success && WcdsHms.getInstance().saveMetModel(mfpAlt);
        }
        if (!success)
        {
            String msg = "MFP failed to set up Meteorologic model for Alternative " +
                "\""+mfpAlt.getName()+"\"";
            System.out.println(msg);
            printErrorMessage(msg);
            return false;
        }

        // Cleared so that writeMessages below prints only the messages produced by this parameter
        // check.
        MessageList.clearMessages();
        int errorCount = 0;        
        // A positive count of parameter errors stops the compute after the messages are printed to
        // standard output.
        errorCount = mfpAlt.checkParameters();
        if (errorCount > 0)
        {
            System.out.println("errorCount = "+errorCount);
            MessageList.writeMessages(System.out);
            return false;
        }
 
        String cellFile = mfpAlt.getGridCellFile();
 
        Util.generateHmsFileName(modelName, ".met");
        
        // getZoneConfig returns null when the alternative names no zone configuration, which stops
        // the compute here.
        ZoneConfig precipZoneConfig = getZoneConfig(mfpAlt);
        if (precipZoneConfig == null)
        {
            System.out.println("Error - no precipitation zone configuration");
            MessageList.writeMessages(System.out);
            return false;
        }
        
        // The zones of this clone receive the grid cells in generateCellLists and are used for the
        // rest of the method.
        precipZoneConfig = (ZoneConfig)precipZoneConfig.clone();

        String[] zoneLabel = precipZoneConfig.getZoneLabelsList();

        int numberOfZones = precipZoneConfig.getNumberOfZones();
        
        // Reads the met file and, when a precip grid name is set, the basin's .grid file; null
        // means a read problem or missing file and ends the compute.
        String gridPrecipPath = getGridPrecipPath(fm, user);
        if (gridPrecipPath == null)
        {
            return false;
        }
        
        printMessage("   Generate list of cells and their associated zones");

        // The cell extents of all zone subbasins decide the size of every grid written; each
        // lookback and future grid is cropped to them.
        GridExtents gridExtents = getCellExtents(numberOfZones);
        
        if (gridExtents == null)
        {
            return false;
        }
        
        // Fills each zone of the cloned configuration with its cells; setCellPrecip later writes
        // zone values only into these cells.
        success = generateCellLists(precipZoneConfig);
        if (!success)
        {
            return success;
        }

        // Forecast length in minutes from the HecTime difference; for example a 48-hour forecast
        // gives 2880.
        int forecastMinutes = (int)(hecForecastEndTimeUTC.getMinutes() -
            hecStartTimeUTC.getMinutes());
            
        int futPrecipMinutes = _mfpAlt.getFuturePrecipDurationMinutes();
        // The future precipitation cannot run past the forecast end: a 72-hour future duration
        // with a 48-hour forecast is cut to 48 hours, and only the local value changes.
        if (futPrecipMinutes > forecastMinutes)
        {
            String msg = "NOTE: MFP will reduce duration of future precip\n"+
                "from "+(futPrecipMinutes/HOUR_MINS)+" hours to the forecast period of "+
                (forecastMinutes/HOUR_MINS)+" hours";
            printMessage(msg);
            printLogMessage(msg);
            futPrecipMinutes = forecastMinutes;
        }
        
        int timeStepMinutes = _mfpAlt.getTimeIntervalMinutes();
        
        // The lookback calendars form a sliding one-step window, lookbackPeriodTime to
        // lookbackEndTime, that walks from the lookback time up to the forecast time.
        GregorianCalendar lookbackTime = new GregorianCalendar();
        lookbackTime.setTime(lookbackTimeUTC);
        GregorianCalendar lookbackPeriodTime = new GregorianCalendar();
        lookbackPeriodTime.setTime(lookbackTimeUTC);
        GregorianCalendar lookbackEndTime = new GregorianCalendar();
        lookbackEndTime.setTime(lookbackTimeUTC);
        lookbackEndTime.add(Calendar.MINUTE, timeStepMinutes);
        
        // periodStartTime and periodEndTime form the one-step window for future grids;
        // precipEndTime marks where generated precipitation stops and zero grids begin.
        GregorianCalendar startTime = new GregorianCalendar();
        startTime.setTime(startTimeUTC);
        GregorianCalendar periodStartTime = new GregorianCalendar();
        periodStartTime.setTime(startTimeUTC);
        GregorianCalendar periodEndTime = new GregorianCalendar();
        periodEndTime.setTime(startTimeUTC);
        periodEndTime.add(Calendar.MINUTE, timeStepMinutes);
        GregorianCalendar precipEndTime = new GregorianCalendar();
        precipEndTime.setTime(startTimeUTC);
        precipEndTime.add(Calendar.MINUTE, futPrecipMinutes);

        GregorianCalendar forecastEndTime = new GregorianCalendar();
        forecastEndTime.setTime(forecastEndTimeUTC);

        // Date.toString starts with a three-letter weekday and a space, which substring(4) drops
        // from each report line.
        writeReportLine("<P>Start Time : "+
            lookbackTime.getTime().toString().substring(4)+"<BR>");
        writeReportLine("Forecast Time : "+
            startTime.getTime().toString().substring(4)+"<BR>");
        writeReportLine("Future Precip End Time : "+
            precipEndTime.getTime().toString().substring(4)+"</P>");
        writeReportLine("Forecast End Time : "+
            forecastEndTime.getTime().toString().substring(4)+"</P>");
        
        writeReportLine("<P>Execution Time : "+ (new Date()).toString().substring(4)+
            "</P><BR>");
        
        int offset = 0;
        DSSIdentifier dssId = new DSSIdentifier();
        DSSIdentifier dssOutId = new DSSIdentifier();
        
        printMessage("   Copying Lookback Data - Gridded Precip");
            
        DSSIdentifier lastGood = null;
            
        _mfpComputeData.getWcdsHomeDirectory();
        // Spans are first cut to whole hours and then scaled to steps: 24 hours at 15 minutes
        // gives 24 * 60 / 15 = 96 lookback steps, while a 90-minute span counts as 1 hour, or 4
        // steps.
        long entries = (startTime.getTime().getTime() - lookbackPeriodTime.getTime().getTime())/HOUR_MILLIS;
        long futureEntries = (precipEndTime.getTime().getTime() - periodStartTime.getTime().getTime())/HOUR_MILLIS;
        long totalForecastEntries = (forecastEndTime.getTime().getTime() - periodStartTime.getTime().getTime())/HOUR_MILLIS;
        entries = (entries*HOUR_MINS)/timeStepMinutes;
        futureEntries = (futureEntries*HOUR_MINS)/timeStepMinutes;
        totalForecastEntries = (totalForecastEntries*HOUR_MINS)/timeStepMinutes;
        // The forecast count includes one extra step; a 48-hour forecast at 60 minutes gives 48 +
        // 1 = 49, which sizes the MAP series along with the lookback steps.
        totalForecastEntries += 1;
        
        Vector<MfpGridStats> lookbackStats = new Vector<MfpGridStats>((int)entries);
        
        // The observed grids are read from and written back to the same forecast.dss file; only
        // the pathname differs, by its F part.
        String forecastDssFile = 
            _mfpComputeData.getForecastDirectory()+ "/"+"forecast.dss";
            
        dssOutId.setFileName(forecastDssFile);
        
        DSSPathname dssPath = new DSSPathname();
        // A path that starts with "/" is a full DSS pathname; otherwise it is parsed as a string
        // of path parts.
        if (gridPrecipPath.startsWith("/"))
        {
            dssPath.setPathname(gridPrecipPath);
        }
        else
        {
            dssPath.setPathnameParts(gridPrecipPath);
        }
        dssPath.setFPart(fPart);
        dssOutId.setDSSPath(dssPath.getPathname());

        dssId.setFileName(forecastDssFile); // the observed data file
        dssId.setDSSPath(gridPrecipPath);
            
        printLogMessage("Lookback DSS file " + dssOutId.getFileName());
        printLogMessage("Source Lookback DSS Path " + dssId.getDSSPath());
        printLogMessage("Destination Lookback DSS Path " + dssOutId.getDSSPath());

        // Saved so the grid can be registered with HMS under this destination path once all grids
        // are written.
        setNewGridPath(dssOutId.getDSSPath());
            
        Vector results;
        GridData gridData;
        GridInfo gridInfo;
        boolean copyWorked = false;
        HecTime lTime = new HecTime();
        HecTime fTime = new HecTime();

        // The grid cell file is read from the workspace's hms folder, not from the forecast
        // folder, and lists the cells of each basin.
        String cellFilePath = _mfpComputeData.getWorkspacePath()+"/"+"hms";
        GridCellEntry gridCellEntry = 
            new GridCellEntry(cellFilePath + "/" + cellFile);
        gridCellEntry.setFileManager(fm);
        GridCellFile gridCellFile = gridCellEntry.getGridCells();
        Vector <hec.io.GridCellFileEntry> gridCellEntries = gridCellFile.getEntries();
        
        int entriesSize = gridCellEntries.size();
        // One MAP series per basin keyed by basin name; a basin name repeated in the cell file
        // keeps only the later entry.
        HashMap<String, MAPItem> mapItems = new HashMap<String, MAPItem>(entriesSize);
        
        HecTime t1 = new HecTime(hecLookbackTimeUTC);
        HecTime t2 = new HecTime(hecStartTimeUTC);
        
        // There is one time for each value of every MAP series: lookback steps followed by
        // forecast steps. They start one time step after t1 and are spaced by the time step.
        int[] times = new int[(int)entries + (int)totalForecastEntries];
        int g;
        String epart = HecTimeSeriesBase.getEPartFromInterval(timeStepMinutes);
        for (g=0; g < entriesSize; ++g)
        {
            hec.io.GridCellFileEntry cellEntry = gridCellEntries.get(g);

            // Each series has room for every lookback step plus every forecast step and is named
            // with the run ID, the interval E part and the forecast directory.
            MAPItem mapItem = new MAPItem(
                cellEntry.getBasinName(), cellEntry.getCells().size(),
                _runId, epart, t1, (int)entries + (int)totalForecastEntries,
                _mfpComputeData.getForecastDirectory());
            // The window runs from the lookback time to the forecast time; when the series are
            // saved, the first value is placed one interval after this start.
            mapItem.dssid.setTimeWindow(t1,t2);
            mapItems.put(cellEntry.getBasinName(), mapItem );
        }
        
        // Example with a 60-minute step: times[0] is the lookback time plus 60 minutes and
        // times[1] is plus 120; every basin's series uses this same array.
        times[0] = (int)t1.value()+timeStepMinutes;
        for (g=1; g < times.length; ++g)
        {
            times[g] = times[g-1]+timeStepMinutes;
        }
        
        // One iteration per step strictly before the forecast time; a 24-hour lookback at 60
        // minutes runs 24 times.
        while (lookbackPeriodTime.before(startTime))
        {
            boolean noProblem = false;
            ++lookbackShouldCopyCnt;
                
            // Offset 0 keeps the window in UTC, matching the rest of the method.
            lTime.set(lookbackPeriodTime.getTime(), offset);
            fTime.set(lookbackEndTime.getTime(), offset);
                
            // Source and destination share the same one-step window, so each destination record
            // holds the same time span as its source record.
            dssId.setTimeWindow(lTime, fTime);
            dssOutId.setTimeWindow(lTime, fTime);
            try
            {
                results = getDSSFileManager().getGriddedData(dssId);
            }
            catch (RemoteException e)
            {
                printWarningMessage("MFP Warning: Error reading gridded data ("+dssId+
                    ") during lookback copy");
                printLogMessage(" MFP Warning: RemoteException "+e);
                results = null;
                copyWorked = false;
            }
            
            // getGriddedData must return exactly two elements, GridInfo then GridData. Anything
            // else counts as a missing record: it still counts toward the expected total, and it
            // adds an undefined value to the MAP series for that step.
            if ((results == null) || (results.size() != 2) || (results.elementAt(1) == null))
            {
                printWarningMessage( "MFP Warning: Missing gridded data computing lookback stats ");
                for (int m = 0; m < gridCellEntries.size(); ++m)
                {
                    hec.io.GridCellFileEntry missingEntry = gridCellEntries.elementAt(m);
                    if (missingEntry != null)
                    {
                        MAPItem missingItem = mapItems.get(missingEntry.getBasinName());
                        if (missingItem != null)
                        {
                            missingItem.setNext(RMAConst.UNDEF_DOUBLE);
                        }
                    }
                }
                // Both window ends must move before continue, or the loop would retry the same
                // missing step forever.
                lookbackPeriodTime.add(Calendar.MINUTE, timeStepMinutes);
                lookbackEndTime.add(Calendar.MINUTE, timeStepMinutes);
                continue;
            }
            
            // The index order matches the size check above: element 0 is the header and element 1
            // is the grid.
            gridInfo = (GridInfo) results.get(0);  // first element is GridInfo info
            gridData = (GridData) results.get(1);  // second is the actual grid
            
            // Changes go to a copy of the header, so the source record's header is left as read;
            // the units are upper-cased for the unit-system test in copyPrecipGridData.
            GridInfo gridInfoCopy = GridInfo.copy(gridInfo);
            gridInfoCopy.setDataUnits(gridInfoCopy.getDataUnits().toUpperCase());
            
            // Shrinks the header to the cell extents, so the copy keeps only the part of the grid
            // that covers the zone subbasins.
            gridInfoCopy.setCellInfo(gridExtents.getMinX(), gridExtents.getMinY(),
                gridExtents.getNumberCellsX(), gridExtents.getNumberCellsY(),
                gridInfo.getCellSize());
            
            // Copies the values cell by cell at absolute coordinates and converts to millimetres
            // when the source units are in unit system 1.
            GridData gridDataCopy = copyPrecipGridData(gridInfoCopy, gridData);
            
            // Statistics come from the cropped copy's header and are taken before the zone
            // adjustment factors are applied.
            lookbackStats.add(new MfpGridStats(gridInfoCopy));
            
            // Zone factors are applied before the MAP step, so the mean areal precipitation
            // reflects the adjusted values that are also stored.
            adjustPrecip(gridDataCopy, gridCellEntries, precipZoneConfig);
            
            calcMAP(gridDataCopy, gridCellEntries, mapItems);
            
            // Set as soon as the grid was read and processed, so lastGood follows the last
            // readable step whether or not the store below succeeds.
            noProblem = true;
            try
            {
                // A status of 0 means the store succeeded and is the only result counted as a
                // copied grid.
                int stat = getDSSFileManager().storeGriddedData(dssOutId, gridInfoCopy, gridDataCopy);
                if ( stat == 0)
                {
                    ++lookbackCopyCnt;
                    copyWorked = true;
                }
            }
            catch (RemoteException re)
            {
                printWarningMessage("MFP Warning: Error writing gridded data ("+dssOutId+
                    ") during lookback copy");
                printLogMessage(" MFP Warning: RemoteException "+re);
            }
            if (!copyWorked)
            {
                printWarningMessage( "MFP Warning: Missing gridded data during lookback copy");
            }
            if (!noProblem)
            {
                printLogMessage(" Copy from DSS File " + dssId.getFileName());
                printLogMessage("  From DSS Path " + dssId.getDSSPath());
                printLogMessage(" Copy to DSS File " + dssOutId.getFileName());
                printLogMessage("  To DSS Path " + dssOutId.getDSSPath());
                printLogMessage(" Start:" + lTime + " End:" + fTime);
            }
            if (noProblem)
            {
                // A new identifier is made because dssOutId keeps being changed for later steps;
                // this copy holds the window of the last readable step.
                lastGood = new DSSIdentifier(dssOutId);
            }
            
            lookbackPeriodTime.add(Calendar.MINUTE, timeStepMinutes);
            lookbackEndTime.add(Calendar.MINUTE, timeStepMinutes);
        }
        
        // Steps that were missing, unreadable or failed to store are all counted as missing.
        int missing = lookbackShouldCopyCnt - lookbackCopyCnt;
        
        printMessage("   Done Copying Lookback Data - Gridded Precip");
        String s;
        if (missing == 0)
        {
            s = "    Copied "+lookbackCopyCnt+" of "+
                    lookbackShouldCopyCnt+" observed grids.";
            printMessage(s);
        }
        else
        {
            s = "    Failed to copy "+missing + " of "+
                lookbackShouldCopyCnt+" observed grids.";
            printWarningMessage(s);
        }            
            
        
        // Without any readable lookback grid there is no header to build future grids from, so the
        // compute stops.
        if (lastGood == null)
        {
            printMessage("No valid "+timeStepMinutes+"-minute Gridded Records found!");
            return false;
        }
        
        // The last good destination record is read back only for its header, which becomes the
        // template for every future grid.
        dssId = lastGood;
        
        try
        {
            results = getDSSFileManager().getGriddedData(dssId);
        }
        catch (RemoteException e)
        {
            System.out.println("RMI error getGriddedData()Exception: " + e);
            printErrorMessage("Failed to get Gridded Data from "+dssId.getFileName());
            return false;
        }

        if (results == null)
        {
            System.out.println(
                "Unable to retrieve Gridded Data from file " + dssId.getFileName());
            printErrorMessage(
                "Unable to retrieve Gridded Data from file " + dssId.getFileName());
            printErrorMessage("Aborting MFP Compute");
            return false;
        }
        
        // Reused as the header of all future grids; its units are set to millimetres and it is
        // cropped to the same extents as the lookback grids.
        GridInfo albers = (GridInfo) results.elementAt(0);  // first element is GridInfo info
        albers.show();
        albers.setDataUnits("MM");
        albers.setCellInfo(gridExtents.getMinX(), gridExtents.getMinY(),
            gridExtents.getNumberCellsX(), gridExtents.getNumberCellsY(),
            albers.getCellSize());

        
        // One value per cropped cell; only zone cells are ever written, so cells outside every
        // zone stay 0 in every future grid.
        int arraySize = gridExtents.getGridSize();
        float[] precipArray = new float[arraySize];
        int istep = 0;
        printMessage("   Calculating Future Precip and writing to File");

        Vector<MfpGridStats> futureStats = 
            new Vector<MfpGridStats>((int)entries);
        Vector<StringBuffer> htmlZoneList = new Vector<StringBuffer>();
        
        dssPath = new DSSPathname();
    
        // The future identifier keeps the data type and units of the lookback destination but gets
        // a fresh path and window.
        DSSIdentifier tmpId = dssOutId;
        
        dssOutId = new DSSIdentifier();
        dssOutId.setType(tmpId.getType());
        dssOutId.setUnits(tmpId.getUnits());
        
        dssOutId.setFileName(_mfpComputeData.getForecastDirectory()+ "/"+"forecast.dss");
        if (gridPrecipPath.startsWith("/"))
        {
            dssPath.setPathname(gridPrecipPath);
        }
        else
        {
            dssPath.setPathnameParts(gridPrecipPath);
        }
        dssPath.setFPart(fPart);
        dssOutId.setDSSPath(dssPath.getPathname());
        
        printLogMessage("Future Precip DSS File:"+dssOutId.getFileName());
        printLogMessage("Future Precip DSS Path:"+dssOutId.getDSSPath());

        // Clears earlier future records for every step from the forecast time to the forecast end
        // before new ones are written.
        deleteGriddedData(_mfpAlt, dssOutId, startTime.getTime(), forecastEndTime.getTime());
        // Three sources of future precipitation: gridded QPF records are copied here, while point
        // QPF and manually entered zone values share the per-step loop below.
        if (_mfpAlt.getType() == MfpAlternative.GRID_QPF)
        {
            Vector<DSSIdentifier> outList = copyGriddedQpf(_mfpAlt, dssId, dssOutId, 
                startTime.getTime(), // the starting time of the forecast period
                precipEndTime.getTime(),
                gridCellEntries, mapItems, futureStats, gridExtents);
                
            // The expected count is the number of future-precip steps; the written count is
            // however many identifiers the QPF copy returned, or 0 when it returned null.
            futurePrecipShouldWriteCnt = (int)futureEntries;
            
            if (outList == null)
            {
                futurePrecipWriteCnt = 0;
            }
            else
            {
                futurePrecipWriteCnt = outList.size();
            }
                
        }
        else
        {
            // The zone table has one column per zone label plus an end-time column; its rows are
            // collected per step and written after the MAP data is saved.
            writeReportLine("<TABLE BORDER=2>");
            writeReportLine("<TR><TH COLSPAN="+(numberOfZones+1)+">Forecast By Zone</TH></TR>");
            StringBuffer buf = new StringBuffer("<TR><TH>End Time (UTC)</TH>");
            for (int i = 0; i < numberOfZones; ++i)
            {
                buf.append("<TH>");
                buf.append(zoneLabel[i]);
                buf.append("</TH>");
            }
            buf.append("</TR>");
            writeReportLine(buf.toString());
            
            // check if Point QPF is specified
            
            ZonePrecipSpecifier precipSpec;
            HecTime sTime = new HecTime();
            HecTime eTime = new HecTime();
            // One disaggregation set per zone; an entry stays null when that zone's point QPF
            // could not be loaded.
            QpfDistributionSet []  qpfSetArray = new QpfDistributionSet[numberOfZones];
            if (_mfpAlt.getType() == MfpAlternative.POINT_QPF)
            {
                QpfDistributionSet qpfSet = _mfpAlt.getQpfDistributionSet();
                if (qpfSet == null)
                {
                    String msg = 
                        "QPF Disaggregation Set not found for Alternative.  "+
                        "Will use a Default Distribution for Computation";
                        
                    printWarningMessage(msg);
                    
                    // Without a configured set the alternative's default set is used, so point QPF
                    // never stops for lack of one.
                    qpfSet = _mfpAlt.getDefaultQpfDistributionSet();
                }
                getTimeZone(); // not used for UTC times
                
                sTime.set(startTime.getTime(), 0);
                eTime.set(precipEndTime.getTime(), 0);
                
                for (int i = 0; i < numberOfZones; ++i)
                {
                    // must have a zonal precip object for every zone, even if empty
                    precipSpec = _mfpAlt.getZonePrecip(zoneLabel[i]);
                    
                    // The time zone offset in hours is passed as minutes; a failed load leaves
                    // this zone's set null, which later gives a weight of 1.
                    success = precipSpec.loadPointQpf(getDSSFileManager(), 
                        forecastDssFile, sTime, eTime, gmtOffset*HOUR_MINS);
                    
                    if (!success)
                    {
                        printLogMessage("Failed to load Point QPF precip for Zone:"+
                            zoneLabel[i]);
                        continue;
                    }
                    
                    int [] timesArray = precipSpec.getQpfTimes();
                    int [] durationArray = precipSpec.getQpfIntervals();
                    // Each zone gets its own clone, so building it from that zone's QPF times does
                    // not change the shared set.
                    QpfDistributionSet set = (QpfDistributionSet)qpfSet.clone();
                    if ((set == null) || (timesArray == null) || (durationArray == null))
                    {
                        qpfSetArray[i] = null;
                    }
                    else
                    {
                        set.createQpfSet(timesArray, durationArray, sTime);
                        qpfSetArray[i] = set;
                    }
                }
            }

            // The conversion factor from unit system 1 to unit system 2 is computed once and
            // applied only to manually entered values; a failed lookup keeps the factor at 1.
            double unitsConversion = 1.;
            int unitSystem = getUnitSystem();
            if (unitSystem == 1)
            {
                try
                {
                    String toUnits = Parameter.getUnitsStringForSystem(Parameter.PARAMID_PRECIP, 
                        2);
                    String fromUnits = Parameter.getUnitsStringForSystem(Parameter.PARAMID_PRECIP, 
                        1);
                    unitsConversion = Units.getScalarFactor(fromUnits, toUnits);
                }
                catch (Exception e)
                {
                    System.out.println("ERROR <MfpRun - units conversion> : "+
                        "Exception occured in convertion, returning current value");
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                }
            }
            
            // One grid per step until the future-precip end; istep counts the steps and indexes
            // manually entered values.
            while (periodStartTime.before(precipEndTime))
            {
                sTime.set(periodStartTime.getTime(), 0);
                eTime.set(periodEndTime.getTime(), 0);
                
                StringBuffer htmlZoneInfo = new StringBuffer("<TR><TD>");
                htmlZoneInfo.append(eTime.toString());
                htmlZoneInfo.append("</TD>");
                
                // An invalid multiplier is treated as 1, so it never removes precipitation.
                double multFact = _mfpAlt.getQpfMultFactor();
                if (!Const.isValid(multFact))
                {
                    multFact = 1.;
                }
                
                double disaggregation=0.;
                
                for (int i = 0; i < numberOfZones; ++i)
                {
                    precipSpec = _mfpAlt.getZonePrecip(zoneLabel[i]);
                    double [] precip = precipSpec.getPrecip();
                    
                    htmlZoneInfo.append("<TD>");
                    
                    double zonePrecip = 0.;
                    if (_mfpAlt.getType() == MfpAlternative.POINT_QPF)
                    {
                        // The point QPF value is read at the step's end time with offset 0.
                        double qpfPrecip = precipSpec.getQpfPointPrecip(eTime, 0);
                        if (!RMAConst.isUndefinedValue(qpfPrecip))
                        {
                            double qpfUnitsConversion = precipSpec.getQpfUnitsConversion();
                            qpfPrecip *= qpfUnitsConversion;
                            QpfDistributionSet set = qpfSetArray[i];
                            // A zone with no set, or one that was never built, gets a weight of 1,
                            // so its point QPF value is used undivided.
                            if ((set == null) || !set.createdSet())
                            {
                                disaggregation = 1.;
                            }
                            else
                            {
                                disaggregation = set.getDisaggregationWeight(eTime, 0, timeStepMinutes);
                            }
                            
                            // Example: 10 mm of QPF, a weight of 0.25 and a multiplier of 1.2 give
                            // 10 * 0.25 * 1.2 = 3 mm for every cell of the zone.
                            zonePrecip = qpfPrecip * disaggregation * multFact;
                        }
                        else
                        {
                            // An undefined QPF value puts RMAConst.UNDEF_DOUBLE into every cell
                            // of the zone for this step.
                            zonePrecip = RMAConst.UNDEF_DOUBLE;
                        }
                    }
                    else
                    {
                        // Manual values are indexed by step: with 6 entered values, step 7 and
                        // later use 0, and a null array also gives 0. After the conversion,
                        // invalid values are replaced by 0, so this branch never writes an
                        // undefined cell.
                        if (precip == null)
                        {
                            printWarningMessage("MFP Warning: Manual entry precip undefined.  Will be set to zero");
                        }
                        
                        // if no values for the zone, then just use zeros
                        if ((precip != null) && (istep < precip.length))
                        {
                            zonePrecip = precip[istep];
                        }
                        else
                        {
                            zonePrecip = 0.;
                        }
                        
                        // apply the units conversion for the future precip
                        if (RMAConst.isValidValue(zonePrecip))
                        {
                            zonePrecip *= unitsConversion;
                        }
                        else
                        {
                            zonePrecip = 0.;
                        }
                    }

                    
                    // The zone is found by the specifier's zone name; its cells were added by
                    // generateCellLists.
                    Zone zone = precipZoneConfig.getZone(precipSpec.getZoneName());
                    
                    // The array is reused across zones and steps, so a cell shared by two zones
                    // ends with the value of the later zone.
                    setCellPrecip(gridExtents, precipArray, zonePrecip, zone.getCells());
                    
                    htmlZoneInfo.append((float)zonePrecip);
                    htmlZoneInfo.append("</TD>");
                }
                
                // The shared header gets this step's times before the grid is built, so each
                // stored record carries its own window.
                albers.setGridTimes(periodStartTime.getTime(),  periodEndTime.getTime());
                dssOutId.setStartTime(sTime);
                dssOutId.setEndTime(eTime);
                GridData gridout = new GridData(precipArray, albers);
                
                gridout.updateStatistics();
                
                futureStats.add(new MfpGridStats(albers));
                
                try
                {
                    // The expected count grows before each store; a failed status leaves the
                    // written count behind and shows as missing.
                    ++futurePrecipShouldWriteCnt;
                    int stat = getDSSFileManager().storeGriddedData(dssOutId, albers, gridout);
                    if ( stat == 0)
                    {
                        ++futurePrecipWriteCnt;
                        
                        // Only stored grids add a MAP value, so a failed store leaves that step
                        // out of every basin's series.
                        calcMAP(gridout, gridCellEntries, mapItems);
                    }
                }
                catch (RemoteException e)
                {
                    // write Gridded Data to DSS
                    printErrorMessage("Failed to write Gridded Data to DSS");
                    System.out.println("Error storing Gridded Data. Exception: " + e);
                    // Any RMI failure while storing a future grid ends the whole compute with
                    // false.
                    return false;
                } // catch
                
                // set the next start and end time
                periodStartTime.add(Calendar.MINUTE, timeStepMinutes);
                periodEndTime.add(Calendar.MINUTE, timeStepMinutes);
                
                htmlZoneList.add(htmlZoneInfo);
                ++istep;
            }
            
            // from precip end time to forecast end time write all-zero grids
            Arrays.fill(precipArray,0.f); 
            // The zero grids from the future-precip end to the forecast end are stored without
            // statistics, MAP values or counts; a store status other than an exception is not
            // checked.
            while (periodStartTime.before(forecastEndTime))
            { 
                sTime.set(periodStartTime.getTime(), 0);
                eTime.set(periodEndTime.getTime(), 0);

                albers.setGridTimes(periodStartTime.getTime(),  periodEndTime.getTime());
                dssOutId.setStartTime(sTime);
                dssOutId.setEndTime(eTime);
                GridData gridout = new GridData(precipArray, albers);
 
                gridout.updateStatistics();
 
                try
                {
                    getDSSFileManager().storeGriddedData(dssOutId, albers, gridout);
                }
                catch (RemoteException e)
                {
                    // write Gridded Data to DSS
                    printErrorMessage("Failed to write Gridded Data to DSS");
                    System.out.println("Error storing Gridded Data. Exception: " + e);
                    return false;
                } // catch
                
                // set the next start and end time
                periodStartTime.add(Calendar.MINUTE, timeStepMinutes);
                periodEndTime.add(Calendar.MINUTE, timeStepMinutes);
                
            }
            
        }
        // Writes one time series per basin from the collected MAP values.
        printMessage("   Saving Mean Areal Precipitation Data...");
        Collection<MAPItem> c = mapItems.values();
        Iterator <MAPItem> iter = c.iterator();
        DSSPathname path = new DSSPathname();
        
        // A single container is reused, and every field it carries is reset for each basin below.
        TimeSeriesContainer tsc = new TimeSeriesContainer();
        
        while (iter.hasNext())
        {
            MAPItem mapItem = iter.next();
            try
            {
                // The pathname stored on the MAPItem supplies the A, B, C and F parts of the
                // series.
                path.setPathname(mapItem.dssid.getDSSPath());
                tsc.fullName = path.pathname();
                tsc.fileName = mapItem.dssid.getFileName();
                tsc.watershed = path.aPart();
                tsc.location = path.bPart();
                tsc.parameter = path.cPart();
                tsc.version = path.fPart();
                tsc.type = "PER-AVER";
                tsc.timeZoneRawOffset = 0; // UTC
                tsc.timeZoneID = "UTC";
                tsc.units = "mm";
                tsc.values = mapItem.values;
                tsc.numberValues = tsc.values.length;
                String sinterval = path.getEPart();
                int interval = HecTimeSeriesBase.getIntervalFromEPart(sinterval);
                // Window start in minutes; the series start is one interval later, matching
                // times[0].
                int mins = mapItem.dssid.getStartTime().value();
                
                // the first value is at one interval after the window start
                tsc.startTime = mins+interval;
                tsc.endTime = mapItem.dssid.getEndTime().value();
                tsc.interval = interval;
                // All basins share the same times array, which starts one time step after the
                // lookback time and is spaced by the time step.
                tsc.times = times;
                
                int rv;
                // A negative write status is logged, and the next basin is still written.
                if ((rv=getDSSFileManager().write(tsc)) < 0)
                {
                    System.out.println("mfp.compute:Failed to save Mean Areal Precip Data for "+path+
                        " rv="+rv);
                
                    printLogMessage("Failed to save Mean Areal Precip Data for "+path);
                }
            }
            catch (Exception e)
            {
                // An exception for one basin is printed and does not stop the other basins.
                System.out.println(
                    "Mfp.compute: Error saving Mean Areal Precip data for "+dssId+
                    " Error "+e);
            }
        }
  
        // The zone rows collected in the future loop are written after the MAP data; this list
        // stays empty for gridded QPF.
        for (int i = 0; i < htmlZoneList.size(); ++i)
        {
            writeReportLine(htmlZoneList.elementAt(i).toString());
        }
        writeReportLine("</TABLE>");
        
        
        // report the outcome of the copying operations
        missing = futurePrecipShouldWriteCnt - futurePrecipWriteCnt;
        // For gridded QPF the expected count comes from the step count, so a partial copy shows
        // here as missing grids.
        if (missing == 0)
        {
            s = "     Wrote "+futurePrecipWriteCnt+" Forecast grids of "+
                futurePrecipShouldWriteCnt+" expected.";
            printMessage(s);
        }
        else
        {
            s = "     Failed to write "+ missing+" of "+
                futurePrecipShouldWriteCnt+" Forecast grids.";        
            printWarningMessage(s);
        }
        
        // lookback copy and future precip generation
        
        writeReportLine("<P><B>Lookback Data</B><BR>Copied "+
            lookbackCopyCnt+ " observed grids of "+ lookbackShouldCopyCnt+
            " expected. Missing "+ (lookbackShouldCopyCnt-lookbackCopyCnt)+"</P>");
        writeReportLine("<P><B>Future Precip</B><BR>Wrote "+
            futurePrecipWriteCnt+ " Forecast grids of "+ futurePrecipShouldWriteCnt+
            " expected. Missing "+ missing+"</P>");

        writeReportLine(MfpGridStats.getHTTPTableHeader("Future Precip Grids (mm)"));
        int size = futureStats.size();
        for (int i = 0; i < size; ++i)
        {
            writeReportLine(futureStats.elementAt(i).toHTTPTableString());
        }
        writeReportLine(MfpGridStats.getHTTPTableTrailer());
        
        writeReportLine(MfpGridStats.getHTTPTableHeader("Observed Grids (mm)"));
        
        size = lookbackStats.size();
        for (int i = 0; i < size; ++i)
        {
            writeReportLine(lookbackStats.elementAt(i).toHTTPTableString());
        }
        writeReportLine(MfpGridStats.getHTTPTableTrailer());
 
        // Registers the new grid with HMS under the run ID, the forecast DSS file and the lookback
        // destination path.
        String gridName = getMetModelName();
        String dssFileName = getForecastDssFileName();
        String pathname = getNewGridPathname();
        addPrecipGridToGridIndex(gridName, dssFileName, pathname);
        
        return true;
    }
    
    /**
     * Copy the pure-precip data to a new grid, scaling from English
     * to mm if required
     * @param gridInfoCopy - of the new grid
     * @param gridData - original precip grid
     * @return GridData - the new grid
     */
    private GridData copyPrecipGridData(GridInfo gridInfoCopy, GridData gridData)
    {
        // The output array matches the cropped header, not the source grid.
        int numberX = gridInfoCopy.getNumberOfCellsX();
        int numberY = gridInfoCopy.getNumberOfCellsY();
        int numberCells = numberX * numberY;
        float [] data = new float[numberCells];

        double factor = 1.;
        // Values in unit system 1 are multiplied by 25.4, so 0.5 becomes 12.7 mm; any other unit
        // system keeps factor 1.
        if (HecDataConversion.getUnitSystem(gridInfoCopy.getDataUnits()) == 1)
        {
            factor = 25.4;
        }
        
        // The copy wraps the new array, so setValueAt below fills it using absolute cell
        // coordinates.
        GridData gridDataCopy = new GridData(data, gridInfoCopy);
        int minX = gridInfoCopy.getLowerLeftCellX();
        int minY = gridInfoCopy.getLowerLeftCellY();
        
        // Loops over absolute coordinates from the lower-left cell; cells of the source outside
        // its own grid come from getValueAt.
        for (int i = 0; i < numberX; ++i)
        {
            int x = minX+i;
            for (int j = 0; j < numberY; ++j)
            {
                int y = minY+j;
                double value = gridData.getValueAt(x, y);
                
                // Missing and undefined markers are copied unchanged, so they stay recognisable
                // after scaling.
                if (!RMAConst.isMissingValue (value) && 
                    !RMAConst.isUndefinedValue(value) )
                {
                    value *= factor; // convert grid to mm from English
                }
                
                gridDataCopy.setValueAt(x, y, value);
            }
        }
        
        // The units are set to millimetres after every copy, whether or not a conversion took
        // place.
        gridInfoCopy.setDataUnits("MM");
        return gridDataCopy;
    }
    
    /**
     * Get the path to the gridded precipitation from the HMS met model
     * and grid files
     * @param fm - the workspace remote file manager
     * @param user - the current W_S client user
     * @return String - the DSS path of the gridded precip, null if error
     */
    private String getGridPrecipPath(RmiFileManager fm, String user)
    {
        // Stays null when neither the met file nor the grid file supplies a path; the caller then
        // ends the compute.
        String gridPrecipPath = null;
        String precipGridName = null;
        
        BufferedReader in = null;
        boolean gotaproblem = false;
        
        // get the name of the met model file for the Alternative
        
        String metFileName = _mfpAlt.getPrecipFileName();
        if (!metFileName.endsWith(".met"))
        {
            metFileName = Util.generateHmsFileName(metFileName, ".met");
        }
        
        try
        {
            in = getBufferedReader(_hmsForecastDirectory, metFileName, fm, user);

            if (in == null)
            {
                System.out.println("MfpRun.compute: failed to get reader for "+
                    metFileName);

                printWarningMessage("Failed to get file reader for "+ metFileName);
                return null;
            }
            // Reads parameter blocks until an empty one; a MethodParameters block gives the path
            // and ends the scan, while a PrecipMethodParameters block only records the grid name.
            while(true)
            {
                HmsParameterBlock params = HmsParameterBlock.readBlock(in);
                if (params.isEmpty())
                {
                    break;
                }

                String blockType = params.getType();
                if (blockType.equalsIgnoreCase("MethodParameters"))
                {
                    gridPrecipPath = params.getParameterValue("GriddedPrecipPath");
                    if (gridPrecipPath == null)
                    {
                        System.out.println("Gridded Precip Path not found in Precip. Model");
                    }
                    break;
                }
                else if (blockType.equalsIgnoreCase("PrecipMethodParameters"))
                {
                    precipGridName = params.getParameterValue("PrecipGridName");
                }
            }
            System.out.println("MfpRun.getGridPrecipPath: Gridded Precip Path = "+
                gridPrecipPath );
        }
        catch (IOException ex)
        {
            printErrorMessage("Error opening/reading "+
                _hmsForecastDirectory+ "/" + metFileName);
            printErrorMessage("Aborting MFP Compute");
            printLogMessage("IOException: " + ex);
            System.out.println("IOException: " + ex);
            ex.printStackTrace();
            gotaproblem = true;
        }
        finally
        {
            try
            {
                if (in != null)
                {
                    in.close();
                }
            }
            catch (IOException e)
            {
                gotaproblem = true;
                printLogMessage("Failed to close file for "+
                    _hmsForecastDirectory+"/"+metFileName);
            }
            // Returning from the finally block makes any read or close failure give null, even
            // after a path was found.
            if (gotaproblem)
            {
                return null;
            }
        }
        
        // When the met file named a precip grid, the basin's .grid file is searched for that grid,
        // and a Pathname found there replaces any earlier path.
        if (precipGridName != null)
        {
            // Grid block from the *.grid file contains the grid parameters including DSS path.
            String gridFileName = Util.generateHmsFileName(getBasinID(), ".grid");
            
            try
            {
                in = getBufferedReader(_hmsForecastDirectory, gridFileName, fm, user);
                
                if (in == null)
                {
                    System.out.println("MfpRun.compute: failed to get reader for "+
                        gridFileName);

                    printWarningMessage("Failed to get file reader for "+ gridFileName);
                    return null;
                }
                
                while(true)
                {
                    HmsParameterBlock params = HmsParameterBlock.readBlock(in);
                    if (params.isEmpty())
                    {
                        break;
                    }
                    
                    String blockType = params.getType();
                    // Both the block type and the grid name match case-insensitively; only a grid
                    // of type Precipitation supplies the path.
                    if (blockType.equalsIgnoreCase("Grid") && 
                        params.getName().equalsIgnoreCase(precipGridName))
                    {
                        String gridType = params.getParameterValue("GridType");
                        if (gridType.equalsIgnoreCase("Precipitation"))
                        {
                            gridPrecipPath = params.getParameterValue("Pathname");
                            break;
                        }
                    }
                }
                
                System.out.println("MfpRun.getGridPrecipPath: Gridded Precip Path = "+
                    gridPrecipPath );
            }
            catch (IOException ex)
            {
                printErrorMessage("Error opening/reading "+
                    _hmsForecastDirectory+ "/" + gridFileName);
                printErrorMessage("Aborting MFP Compute");
                printLogMessage("IOException: " + ex);
                System.out.println("IOException: " + ex);
                ex.printStackTrace();
                gotaproblem = true;
            }
            finally
            {
                try
                {
                    if (in != null)
                    {
                        in.close();
                    }
                }
                catch (IOException e)
                {
                    gotaproblem = true;
                    printLogMessage("Failed to close file for "+
                        _hmsForecastDirectory+"/"+gridFileName);
                }
                if (gotaproblem)
                {
                    return null;
                }
            }
        }
        // May still be null when no block supplied a path.
        return gridPrecipPath;
    }

    /**
     * Get the basin id of the current project
     * @return String - the project name (Basin name)
     */
    private String getBasinID()
    {
        return _mfpComputeData.getBasinID();
    }
    
    
    /**
     * Get the sub basins names as a list for a specified zone. 
     * @param zone
     */
    private List<String> getSubbasinList(Zone zone)
    {
        // Copies the zone's names in order; duplicates are kept.
        List<String> subbasinList = new ArrayList<String>();
        
        String[] names = zone.getSubbasinNamesList();
        for (int i = 0; i < names.length; ++i)
        {
            subbasinList.add(names[i]);
        }
        return subbasinList;
    }
    
    /**
     * Get a list of all of the sub basins names as a list 
     * for the active zone list specified. This list is used for searching.
     * 
     * @param zoneLabel -
     * @return List<String> - the list of subbasin names.
     */
    private List<String> getSubBasinList(String [] zoneLabel)
    {
        return getSubBasinList(zoneLabel, _mfpAlt);
    }
    
    /**
     * Get a list of all of the sub basins names as a list 
     * for the active zone list specified. This list is used for searching.
     * 
     * @param zoneLabel -
     * @param mfpAlt - the alternative providing the zone configuration
     * @return List<String> - the list of subbasin names.
     */
    public List<String> getSubBasinList(String [] zoneLabel, MfpAlternative mfpAlt)
    {
        // Merges the subbasins of the given zones, keeping first-seen order and dropping exact
        // duplicates: zones A with s1 and s2 and B with s2 and s3 give s1, s2, s3.
        ZoneConfig zoneConfig = getZoneConfig(mfpAlt);
        
        int numberOfZones = zoneLabel.length;
        List<String> allsubbasins = new ArrayList<String>(numberOfZones);
        Zone zone;
        String [] subbasin;
        for (int i = 0; i < numberOfZones; ++i)
        {
            zone = zoneConfig.getZone(zoneLabel[i]);
            subbasin = zone.getSubbasinNamesList();
            for (int k = 0; k < subbasin.length; ++k)
            {
                String subbasinName = subbasin[k];
                if (!allsubbasins.contains(subbasinName))
                {
                    allsubbasins.add(subbasinName);
                }
            }
        }
        return allsubbasins;
    }

    /**
     * Given the current basin ID and grid cell file
     * name, find the maximum and minimum of the X and Y
     * coordinates of the grid cells so we can figure out
     * what size the grid should be from the extend of
     * the grid cells.
     */
    private GridExtents getCellExtents(int numberOfZones)
    {
        return getCellExtents(numberOfZones, _mfpAlt, _mfpComputeData.getWorkspacePath());
    }
    
    /**
     * Given the current basin ID and grid cell file
     * name, find the maximum and minimum of the X and Y
     * coordinates of the grid cells so we can figure out
     * what size the grid should be from the extend of
     * the grid cells.
     * @param numberOfZones - the number of zones
     * @param mfpAlt - the alternative providing the zones and cell file
     * @param workspacePath - the workspace directory
     * @return GridExtents - the extents
     */
    public GridExtents getCellExtents(int numberOfZones, MfpAlternative mfpAlt, String workspacePath)
    {
        // Start at the opposite extremes so that the first cell read sets every bound; if no cell
        // is read they are returned unchanged.
        int maxCellX = Integer.MIN_VALUE;
        int minCellX = Integer.MAX_VALUE;
        int maxCellY = Integer.MIN_VALUE;
        int minCellY = Integer.MAX_VALUE;

        BufferedReader in = null;
        boolean gotaproblem = false;

        ZoneConfig precipZoneConfig = getZoneConfig(mfpAlt);
        String cellFile = mfpAlt.getGridCellFile();
        RmiFileManager fm = mfpAlt.getFileManager();
 
        String [] zoneLabel = precipZoneConfig.getZoneLabelsList();
        
        // Two lists from the same zones: one is used for matching, the other loses each matched
        // subbasin so the leftovers can be reported.
        List<String> allsubbasins = getSubBasinList(zoneLabel, mfpAlt);
        List<String> subbasins = getSubBasinList(zoneLabel, mfpAlt);
        
        try
        {
            // The cell file is read from the workspace's hms folder as the current user.
            String cellFilePath = workspacePath + "/" + "hms";
            in = getBufferedReader(cellFilePath, cellFile, fm, UserId.getUserId());
            
            HmsParameterBlock block;
            String subbasinFromCellFile=null;
                                    
            while(true)
            {
                block = HmsParameterBlock.readBlock(in);
                if (block.isEmpty())
                {
                    break;
                }
                
                // Only blocks whose type is exactly "subbasin" are used; the test is
                // case-sensitive, unlike the name match below.
                if (!block.getType().equals("subbasin"))
                {
                    continue;
                }
                
                subbasinFromCellFile = block.getName();
                if (subbasinFromCellFile == null)
                {
                    System.out.println("Subbasin name missing from Precip Model");
                    mfpAlt.printLogMessage("Subbasin name missing from Precip Model");
                    break;
                }
                
                
                String subbasin;            
                for (int j = 0; j < subbasins.size(); ++j)
                {
                    subbasin = subbasins.get(j);
                    // The first zone subbasin whose name matches case-insensitively takes the
                    // block's cells.
                    if (subbasin.equalsIgnoreCase(subbasinFromCellFile))
                    {
                        block.resetParameterIterator();
                        while (block.iteratorHasMoreElements())
                        {
                            // Each GRIDCELL value needs at least three tokens, of which the first
                            // two are X and Y: "12 34 1.5" gives x 12 and y 34. An empty value
                            // ends the block.
                            String nextValue = block.nextParameterValue("GRIDCELL"); 
                            if (nextValue.equals(""))
                            {
                                break;
                            }

                            StringTokenizer st = new StringTokenizer(nextValue);
                            if (st.countTokens() > 2)
                            {
                                int x = Integer.parseInt(st.nextToken());
                                int y = Integer.parseInt(st.nextToken());
                                maxCellX = Math.max(maxCellX, x);
                                minCellX = Math.min(minCellX, x);
                                maxCellY = Math.max(maxCellY, y);
                                minCellY = Math.min(minCellY, y);
                            }
                        }
                        // Removes the zone's spelling of the name, so a subbasin found in the file
                        // is not reported below.
                        allsubbasins.remove(subbasin);
                        break;
                    }
                }
            }
            // Unmatched subbasins are only warned about; their cells are left out of the extents.
            if (allsubbasins.size() > 0)
            {
                System.out.println("\nMFP Warning: Problem matching subbasins from grid cell file and Precip Zone subbasins");
                mfpAlt.printWarningMessage(
                    "\nMFP Warning: Problem matching subbasins from grid cell file and Precip Zone subbasins");
                mfpAlt.printWarningMessage(
                    "  Gridcell subbasins not found for the following Precip Zone subbasins:");
                    
                int n = allsubbasins.size();
                for (int i = 0; i < n; ++i)
                {
                    mfpAlt.printWarningMessage("   "+allsubbasins.get(i));
                }
                mfpAlt.printWarningMessage(" \n");
            }
        }
        catch (IOException ex)
        {
            System.out.println("Error Generating list of cells Exception: "+ex);
            mfpAlt.printErrorMessage("   Error Generating list of cells and their associated zones "+ex);
            mfpAlt.printLogMessage("IOException "+ex);
            ex.printStackTrace();
            gotaproblem = true;
        }
        finally
        {
            try
            {
                if (in != null)
                {
                    in.close();
                }
            }
            catch(IOException e)
            {
                gotaproblem = true;
                mfpAlt.printLogMessage("Failed to close cell parameter file");
            }
            
            // A read or close failure gives null, which the callers treat as an error.
            if (gotaproblem) 
            {
                return null;
            }
        }
        
        // Example: cells from (10,20) to (14,23) give a grid 5 cells wide and 4 high.
        return new GridExtents(minCellX, minCellY, maxCellX, maxCellY);
    }
    
    /**
     * Generate the list of cells and their associated zones.
     * this method is called after we fix the Grid Coordinates
     * that the Grid Cells will be placed into.
     */
    private boolean generateCellLists(ZoneConfig zoneConfig)
    {
        BufferedReader in = null;
        boolean gotaproblem = false;
        
        try
        {
            MfpAlternative mfpAlt = getAlternative();
            String cellFilePath = _mfpComputeData.getWorkspacePath()+
                "/"+"hms";
                
            String cellFile = mfpAlt.getGridCellFile();
            RmiFileManager fm = mfpAlt.getFileManager();
            String user = UserId.getUserId();

            
            in = getBufferedReader(cellFilePath, cellFile, fm, user);
 
            String [] zoneLabel = zoneConfig.getZoneLabelsList();
            
            // Subbasins still in this list after the scan had no cells in the file and are
            // reported below.
            List <String> allsubbasins = getSubBasinList(zoneLabel);
            
            String subbasinFromCellFile=null;
            while(true)
            {
                HmsParameterBlock block = HmsParameterBlock.readBlock(in);
                if (block.isEmpty())
                {
                    break;
                }
                
                if (!block.getType().equals("subbasin"))
                {
                    continue;
                }
                
                subbasinFromCellFile = block.getName();
                if (subbasinFromCellFile == null)
                {
                    System.out.println("Subbasin name missing from Precip Model");
                    printLogMessage("Subbasin name missing from Precip Model");
                    
                    break;
                }
                
                boolean found = false;
                // The first zone containing the subbasin gets its cells; found stops the search,
                // so a subbasin listed in two zones adds cells only to the first.
                for (int i = 0; i < zoneLabel.length && !found; ++i)
                {
                    Zone zone = zoneConfig.getZone(zoneLabel[i]);
                    String [] subbasin = zone.getSubbasinNamesList();
                    
                    for (int j = 0; j < subbasin.length; ++j)
                    {
                        if (subbasin[j].equalsIgnoreCase(subbasinFromCellFile))
                        {
                            block.resetParameterIterator();
                            while (block.iteratorHasMoreElements())
                            {
                                String nextValue = block.nextParameterValue("GRIDCELL"); 
                                if (nextValue.equals(""))
                                {
                                    break;
                                }

                                StringTokenizer st = new StringTokenizer(nextValue);
                                if (st.countTokens() > 2)
                                {
                                    int x = Integer.parseInt(st.nextToken());
                                    int y = Integer.parseInt(st.nextToken());
                                    Point pt = new Point(x, y);
                                    // Cells accumulate in the zone, so each call adds the file's
                                    // cells again to the same configuration object.
                                    zone.addCell(pt);
                                }
                            }
                            allsubbasins.remove(subbasin[j]);
                            found = true;
                            break;
                        }
                    }
                }
            }
            
            if (allsubbasins.size() > 0)
            {
                System.out.println("\nMFP Warning: Problem matching subbasins from grid cell file and Precip Zone subbasins");
                printWarningMessage(
                    "\nMFP Warning: Problem matching subbasins from grid cell file and Precip Zone subbasins");
                printWarningMessage(
                    "  Gridcell subbasins not found for the following Precip Zone subbasins:");
                    
                int n = allsubbasins.size();
                for (int i = 0; i < n; ++i)
                {
                    printWarningMessage("   "+allsubbasins.get(i));
                }
                printWarningMessage(" \n");
            }
            
        }
        catch (IOException ex)
        {
            System.out.println("Error Generating list of cells Exception: "+ex);
            printErrorMessage("   Error Generating list of cells and their associated zones "+ex);
            printLogMessage("IOException "+ex);
            ex.printStackTrace();
            gotaproblem = true;
            // A return in finally replaces this one, so an IOException makes the method return
            // false.
            return true;
        }
        finally
        {
            try
            {
                if (in != null)
                {
                    in.close();
                }
            }
            catch(IOException e)
            {
                gotaproblem = true;
                printLogMessage("Failed to close cell parameter file");
            }
            
            if (gotaproblem) 
            {
                return false;
            }
        }
        return true; 
    }
    
    /**
     * This is the method to compute the snowMelt grids 
     * @return boolean if snowmelt computed without errors
     * 
     * Procedure:
     * o If DSPM is not used, write the paired data and snowmelt
     *   parameters to the met model
     * o Otherwise find the DSPM saved state path and,
     *   while a saved state grid can be found:
     *      write the DSPM control and parameter files
     *      run DSPM
     *      advance by the save state interval
     */
    private boolean computeSnowMelt()
    {
        MfpAlternative mfpAlt = getAlternative();
        SnowMeltOptions smo = mfpAlt.getSnowMeltOptions();
        // Without DSPM the snowmelt is left to HMS: paired data and patterns are added first, then
        // the parameters are written into the met model, and the second step runs only after the
        // first succeeds.
        if (!smo.useDSPM())
        {
            boolean success = writeSnowPairedData();
            if (success)
            {
              success = writeSnowMeltParameters();
            }
            return success;
        }
        // DSPM files are written to the forecast's mfp folder, in a subfolder named from the
        // alternative name.
        String mfpAltName = RMAIO.userNameToFileName(_mfpAlt.getName());
        String workingDir = _mfpComputeData.getForecastDirectory()+"/mfp/"+mfpAltName;
            
        HecTime start = new HecTime();
        HecTime end = new HecTime();
        // The first saved state is searched from the lookback time with the run's time zone
        // offset.
        start.set(_mfpComputeData.getLookbackTime(), _mfpComputeData.getTimeZoneOffset());
        
        String dspmConfigFile = smo.getDspmConfigFile();
        // Builds the saved-state file, pathname and interval from the DSPM config file; null stops
        // the snowmelt.
        DSSIdentifier savedStateId = getSavedStateId(dspmConfigFile); 
        
        if (savedStateId == null)
        {
            printErrorMessage("Failed to find DSPM Saved state path");
            return false;
        }
        printLogMessage("Using DSPM saved State path "+savedStateId);
        int cnt=1;
        // Each pass handles one saved state found at start; the pass number is the suffix of the
        // control and output files, 1, 2, and so on.
        while (findLastStateGrid(start, end, savedStateId))
        {
            String suffix = String.valueOf(cnt);
            if (!writeSnowMeltFiles(workingDir, start, end, suffix))
            {
                return false;
            }
            if (!runDSPM(workingDir, suffix))
            {
                return false;
            }
            // The next search starts one interval after end, that is two intervals after this
            // start; with 1440 minutes, states on day 0, day 2 and day 4 are checked.
            start.set(end);
            start.add(RMAIO.parseInt(savedStateId.getType(), 24*60));
            ++cnt;
        }
        return true;
    }

    /**
     * Read the DSPM config file to set up the DSSIdentifier used to find the 
     * last save state path
     * @param dspmConfigFile - the file name from SnowMeltOptions
     * @return DSSIdentifier the DSPath to look for
     */
    private DSSIdentifier getSavedStateId(String dspmConfigFile)
    {
        // Relative config paths are resolved against the workspace path.
        dspmConfigFile = RMAIO.parsePathName(dspmConfigFile);
        
        if (!RMAIO.isFullPath(dspmConfigFile))
        {
            dspmConfigFile = getWorkspacePath()+"/"+dspmConfigFile;
        }
        RmiFileManager fm = getFileManager();
        Identifier id = new Identifier(dspmConfigFile);
        Identifier openId;
        try
        {
            // The file is opened through the workspace file manager as the current user; an RMI
            // failure or a null file gives null.
            openId = fm.openFile(UserId.getUserId(), id);
        }
        catch (RemoteException re)
        {
            System.out.println(
                "getSavedStatePath: RMI Error opening DSPM config file "+
                id.getPath()+" Error:"+re);
            printErrorMessage("Communications Error opening DSPM ConfigFile "+id.getPath());
            return null;
        }
            
        if ((openId == null) || (openId.getFile() == null))
        {
           System.out.println(
                "getSavedStatePath: Failed to open DSPM config file "+
                id.getPath());
           printErrorMessage("Failed to open DSPM Config File "+id.getPath());
           return null;
        }
        BufferedReader reader = null;
        
        DSSIdentifier dssId = new DSSIdentifier();
        try
        {
            reader = openId.getFile().getBufferedReader();

            String line;
            while ((line = reader.readLine()) != null)
            {
                line = line.trim();
                // Lines starting with * or # are comments, and only lines with a colon after the
                // first character are read as key and value.
                if (!line.startsWith("*") && !line.startsWith("#"))
                {
                    int colon;
                    if ((colon = line.indexOf(":")) > 0)
                    {
                        String left = RMAIO.getType(line, ":"); 
                        String right = RMAIO.getParam(line, ":");

                        // Spaces are removed from the key and it is lower-cased, so "Snow State
                        // Pathname" matches "snowstatepathname".
                        left = RMAIO.removeChar(left, ' ').toLowerCase();
                        
                        if (left.equalsIgnoreCase("snowstatepathname"))
                        {
                            dssId.setDSSPath(right);
                        }
                        else if (left.equalsIgnoreCase("dssfilename"))
                        {
                            // A relative DSS file name is taken relative to the folder of the
                            // config file.
                            if (!RMAIO.isFullPath(right))
                            {
                                String dir = RMAIO.getDirectoryFromPath(id.getPath());
                                right = dir+"/"+right;
                            }
                            dssId.setFileName(right);
                        }
                        else if (left.equalsIgnoreCase("SaveStateInterval"))
                        {
                            // The save state interval is kept in the identifier's type field and
                            // read back later as minutes.
                            dssId.setType(right);
                        }
                        else if (left.equalsIgnoreCase("end"))
                        {
                            // The "end" key finishes the read; the identifier is returned only
                            // when both the file name and the pathname were found, and a file
                            // without "end" gives null.
                            if ((dssId.getFileName() != null) &&
                                (dssId.getDSSPath() != null))
                            {
                                return dssId;
                            }
                            return null;
                        }

                    }
                }
            }
            return null;
        }
        catch (IOException ioe)
        {
            System.out.println(
                "getSavedStatePath:Error reading "+id.getPath()+
                " Error:"+ioe);
            printErrorMessage("Error read DSPM config file "+id.getPath());
            printLogMessage("DSPM Read Error:"+ioe);
            return null;
        }
        finally
        {
            // Close errors are ignored, since the result is already decided.
            try
            {
                if (reader != null)
                {
                    reader.close();
                }
            }
            catch (IOException ioe) {}
        }
    }
    
    /**
     * Copy the lookback snowmelt temperature grids, write the future
     * temperature grids to the forecast DSS file and compute the snowmelt
     * @return boolean - true if no errors
     */
    private boolean copySnowMeltGrids()
    {
        SnowMeltOptions smo = _mfpAlt.getSnowMeltOptions();
        if (smo == null)
        {
            printErrorMessage("No SnowMelt Options during copying of Snowmelt Grids");
            return false;
        }
        
        // isComplete returns null when the options are complete, otherwise a message that is
        // logged.
        String errorMsg = smo.isComplete();
        if (errorMsg != null)
        {
            printErrorMessage("Incomplete MFP SnowMelt Options");
            writeReportLine("<P>Incomplete MFP SnowMelt Options</P>");
            printLogMessage(errorMsg);
            return false;
        }
        
        // Minutes from the forecast time to the forecast end, from the difference in milliseconds
        // divided by 60000.
        int lookAheadMinutes = (int)
            (_mfpComputeData.getEndTime().getTime() -
             _mfpComputeData.getForecastTime().getTime())/60000;
          
        int timeStepMinutes = _mfpAlt.getTimeIntervalMinutes();
        
        Date startTimeUTC = _mfpComputeData.getForecastTime();
        HecTime hecStartTimeUTC = new HecTime();
        hecStartTimeUTC.set(startTimeUTC, 0);
        
        Date lookbackTimeUTC = _mfpComputeData.getLookbackTime();
        HecTime hecLookbackTimeUTC = new HecTime();
        hecLookbackTimeUTC.set(lookbackTimeUTC, 0);
        
        Date forecastEndTimeUTC = _mfpComputeData.getEndTime();
        HecTime hecForecastEndTimeUTC = new HecTime();
        hecForecastEndTimeUTC.set(forecastEndTimeUTC, 0);
        
        GregorianCalendar lookbackTime = new GregorianCalendar();
        lookbackTime.setTime(lookbackTimeUTC);
        GregorianCalendar lookbackPeriodTime = new GregorianCalendar();
        lookbackPeriodTime.setTime(lookbackTimeUTC);
        GregorianCalendar lookbackEndTime = new GregorianCalendar();
        lookbackEndTime.setTime(lookbackTimeUTC);
        lookbackEndTime.add(Calendar.MINUTE, timeStepMinutes);
        
        GregorianCalendar startTime = new GregorianCalendar();
        startTime.setTime(startTimeUTC);
        GregorianCalendar periodStartTime = new GregorianCalendar();
        periodStartTime.setTime(startTimeUTC);
        GregorianCalendar periodEndTime = new GregorianCalendar();
        periodEndTime.setTime(startTimeUTC);
        periodEndTime.add(Calendar.MINUTE, timeStepMinutes);
        GregorianCalendar endTime = new GregorianCalendar();
        endTime.setTime(startTimeUTC);
        // endTime equals the forecast end and bounds the future temperature loop.
        endTime.add(Calendar.MINUTE, lookAheadMinutes);


        int offset = 0;
        GregorianCalendar forecastEndTime = new GregorianCalendar();
        forecastEndTime.setTime(forecastEndTimeUTC);
        
        int lookbackCopyCnt = 0;
        int lookbackShouldCopyCnt = 0;
        
        printMessage("   Copying Lookback Data - SnowMelt");
            
        DSSIdentifier lastGood = null;
            
        _mfpComputeData.getWcdsHomeDirectory();
        
        // The same whole-hour step counts as in the precipitation copy; only the lookback count is
        // used, to size the statistics lists.
        long entries = (startTime.getTime().getTime() - lookbackPeriodTime.getTime().getTime())/HOUR_MILLIS;
        long futureEntries = (endTime.getTime().getTime() - periodStartTime.getTime().getTime())/HOUR_MILLIS;
        long totalForecastEntries = (forecastEndTime.getTime().getTime() - periodStartTime.getTime().getTime())/HOUR_MILLIS;
        entries = (entries*HOUR_MINS)/timeStepMinutes;
        futureEntries = (futureEntries*HOUR_MINS)/timeStepMinutes;
        totalForecastEntries = (totalForecastEntries*HOUR_MINS)/timeStepMinutes;
        totalForecastEntries += 1;
        
        Vector<MfpGridStats> lookbackStats = new Vector<MfpGridStats>((int)entries);
        
        Vector results = null;
        Vector goodResults = null;
        String forecastDssFile = _mfpComputeData.getForecastDirectory()+ "/"+"forecast.dss";
        
        DSSIdentifier dssOutIds = new DSSIdentifier();
        DSSPathname dssPath = new DSSPathname();
        String griddedPrecipFile = _runId;  
        
        DSSIdentifier dssIds = new DSSIdentifier();
        String pathType = "TEMP";
            
        // The snowmelt options' TEMP identifier is the source of the observed temperature grids.
        DSSIdentifier smoId = smo.getDssIdentifier(pathType);
        if (smoId == null)
        {
            printErrorMessage("Failed to find DSS Path for Snowmelt "+
                pathType+" Grids");
            return false;
        }
            
        System.out.println ("copySnowMeltGrids: ("+pathType+")"+
            " copying files for "+smoId.getDSSPath());

        if (smoId.getDSSPath() == null)
        {
            printErrorMessage("No DSSPath defined for SnowMelt grid "+
                pathType);
            return false;
        }
            
        dssOutIds = new DSSIdentifier();
        dssIds = new DSSIdentifier();
        dssOutIds.setFileName(forecastDssFile);
        
        // A status of -1 from the parts parser means the string is read as a full pathname
        // instead.
        if (dssPath.setPathnameParts(smoId.getDSSPath()) == -1)
        {
            dssPath.setPathname(smoId.getDSSPath());
        }
        
        // Both identifiers are instantaneous, so each record is selected by a single time rather
        // than by a window.
        dssIds.setType("INST-VAL");
        dssOutIds.setType("INST-VAL");
        // The destination differs from the source only by the run ID as F part.
        dssPath.setFPart(griddedPrecipFile);
        dssOutIds.setDSSPath(dssPath.getPathname());

        dssIds.setFileName(forecastDssFile); 
        dssIds.setDSSPath(smoId.getDSSPath());
            
        printLogMessage("   Snowmelt "+pathType+" Grid info");
        printLogMessage("     Lookback DSS file " + dssOutIds.getFileName());
        printLogMessage("     Source Lookback DSS Path " + dssIds.getDSSPath());
        printLogMessage("     Destination Lookback DSS Path " + dssOutIds.getDSSPath());
            
        int futureTempWriteCnt = 0;
        int futureTempShouldWriteCnt = 0;
        GridData gridData;
        GridInfo gridInfo;
        
        // Unlike the precipitation loop, this one includes the forecast time: 24 hours of lookback
        // at 60 minutes gives 25 steps.
        while (!lookbackPeriodTime.after(startTime))
        {
            boolean copyWorked = false;
            HecTime lTime = new HecTime();
            HecTime fTime = new HecTime();
                
            String timeMessage = "";
            boolean noProblem = false;
            
            if (dssIds == null)
            {
                continue;
            }
            
            lTime.set(lookbackPeriodTime.getTime(), offset);
            fTime.set(lookbackEndTime.getTime(), offset);

            lookbackShouldCopyCnt++;
            
            timeMessage = "";
            // Instantaneous records get a window with only a start time, the step's start.
            if ("INST-VAL".equals(dssIds.getType()))
            {
                dssIds.setTimeWindow(lTime, null);
                dssOutIds.setTimeWindow(lTime, null);
                timeMessage = " at "+lTime.toString(7);
            }

            try
            {
                // The record is copied on the DSS side and then read back from the destination to
                // get its header and statistics.
                copyWorked = getDSSFileManager().copyGriddedRecord(dssOutIds, dssIds);
                if (copyWorked)
                {
                    ++lookbackCopyCnt;
                    
                    try
                    {
                        results = getDSSFileManager().getGriddedData(dssOutIds);
                        
                        if ((results != null) && 
                            (results.size() == 2) &&
                            (results.elementAt(1) != null))
                        {
                            lookbackStats.add(new MfpGridStats((GridInfo)results.elementAt(0)));
                            
                            gridData = (GridData) results.elementAt(1);  // second is the actual grid
                
                            noProblem = true;
                        }
                        else
                        {
                            printWarningMessage( "MFP Warning: Missing gridded data computing lookback stats");
                        }
                    }
                    catch (Exception e)
                    {
                        System.out.println( 
                            "MFP Warning: Error retrieving SnowMelt Data "+dssIds);
                        printWarningMessage( 
                            "MFP Warning: Error retrieving SnowMelt Data "+dssIds);
                        printLogMessage(
                            "MFP Warning: Error retrieving SnowMelt Data "+dssIds+
                            " error "+e);
                    }
                }
            }
            catch (RemoteException e)
            {
                printWarningMessage("MFP Warning: Error copying snowmelt "+
                    "data during lookback copy");
                printLogMessage(" MFP Warning: RemoteException "+e);
            }
            if (!copyWorked)
            {
                printWarningMessage( "MFP Warning: Missing snow state grid data during lookback copy"+timeMessage);
            }
            if (!noProblem)
            {
                printLogMessage(" Copy from DSS File " + dssIds.getFileName());
                printLogMessage("  From DSS Path " + dssIds.getDSSPath());
                printLogMessage(" Copy to DSS File " + dssOutIds.getFileName());
                printLogMessage("  To DSS Path " + dssOutIds.getDSSPath());
                printLogMessage(" Start: " + lTime + " End: " + fTime);
            }
            if (noProblem)
            {
                // goodResults keeps the last destination read that returned a header and grid; its
                // header becomes the template for the future grids.
                lastGood = dssOutIds;
                goodResults = results;
            }
            
            lookbackPeriodTime.add(Calendar.MINUTE, timeStepMinutes);
            lookbackEndTime.add(Calendar.MINUTE, timeStepMinutes);
        }
        
        printMessage("   Done Copying Lookback Data - SnowMelt");
        
        // The summary is printed only when at least one step was expected.
        if (lookbackShouldCopyCnt > 0)
        {
            int missing = lookbackShouldCopyCnt - lookbackCopyCnt;
            String gridType = "TEMP";

            String s = "    Found "+lookbackCopyCnt+ " observed "+
                gridType+" grids of "+
                lookbackShouldCopyCnt+" expected. Missing "+ 
                missing;
            if (missing == 0)
            {
                printMessage(s);
            }
            else
            {
                printWarningMessage(s);
            }
        }
        
        // Without any readable observed grid there is no template, so the snowmelt stops.
        if (lastGood == null)
        {
            printMessage("No valid SnowMelt Records found!");
            return false;
        }

        // next, write the future temperature grids from the zone temperature series

        ZoneConfig precipZoneConfig = getZoneConfig(_mfpAlt);
        
        // Adds each zone's cells so that setCellPrecip can fill them with zone temperatures.
        generateCellLists(precipZoneConfig);

        
        String [] zoneLabel = precipZoneConfig.getZoneLabelsList();

        int numberOfZones = precipZoneConfig.getNumberOfZones();
            
        GridExtents gridExtents = getCellExtents(numberOfZones);   
        
        if (gridExtents == null)
        {
            printErrorMessage("Failed to get cell extents during copy of snow melt grids");
            return false;
        }

        // goodResults holds the last good read from the lookback loop. Its geometry replaces the
        // cell-file extents just computed, so every zone cell must fall inside that grid.
        gridInfo = (GridInfo) goodResults.elementAt(0);  // first element is GridInfo info
        gridInfo.show();
        
        // Example: lower-left cell (10,20) with 5 by 4 cells gives a maximum of (14,23).
        int minX = gridInfo.getLowerLeftCellX();
        int minY = gridInfo.getLowerLeftCellY();
        int numX = gridInfo.getNumberOfCellsX();
        int numY = gridInfo.getNumberOfCellsY();
        int maxX = minX + numX - 1;
        int maxY = minY + numY - 1;
        gridExtents = new GridExtents(minX, minY, maxX, maxY);    
        
        int arraySize = gridExtents.getGridSize();
        // Reused for every step; cells outside all zones stay 0.
        float[] temperatureArray = new float[arraySize];
        int istep = 0;
        printMessage("   Calculating Future Temperature and writing to File");

        List<MfpGridStats> futureStats = 
            new ArrayList<MfpGridStats>((int)entries);
        List<StringBuffer> htmlZoneList = new ArrayList<StringBuffer>();
        
        dssPath = new DSSPathname();
        
        // The future path comes from the TEMP path with an empty E part and the run ID as F part.
        DSSIdentifier tmpId = smo.getDssIdentifier("TEMP");
        DSSIdentifier dssOutId = new DSSIdentifier();
        dssOutId.setFileName(_mfpComputeData.getForecastDirectory()+ "/"+"forecast.dss");
        if (dssPath.setPathnameParts(tmpId.getDSSPath()) == -1)
        {
            dssPath.setPathname(tmpId.getDSSPath());
        }
        dssPath.setEPart("");
        dssPath.setFPart(griddedPrecipFile);
        dssOutId.setDSSPath(dssPath.getPathname());

        printLogMessage("Future Temperature DSS File:"+dssOutId.getFileName());
        printLogMessage("Future Temperature DSS Path:"+dssOutId.getDSSPath());

        // Clears earlier future records for each step from the forecast time to the forecast end
        // before new ones are written.
        deleteGriddedData(_mfpAlt, dssOutId, startTime.getTime(), forecastEndTime.getTime());
        
        writeReportLine("<TABLE BORDER=2>");
        writeReportLine("<TR><TH COLSPAN="+(numberOfZones+1)+">Temperature Forecast By Zone</TH></TR>");
        StringBuffer buf = new StringBuffer("<TR><TH>End Time (UTC)</TH>");
        for (int i = 0; i < numberOfZones; ++i)
        {
            buf.append("<TH>");
            buf.append(zoneLabel[i]);
            buf.append("</TH>");
        }
        buf.append("</TR>");
        writeReportLine(buf.toString());
        
        HecTime sTime = new HecTime();
        HecTime eTime = new HecTime();
        
        double unitsConversion = 1.;
        int unitSystem = getUnitSystem();
        if (unitSystem == 1)
        {
            try
            {
                String toUnits = Parameter.getUnitsStringForSystem(Parameter.PARAMID_TEMP, 
                    2);
                String fromUnits = Parameter.getUnitsStringForSystem(Parameter.PARAMID_TEMP, 
                    1);
                unitsConversion = Units.getScalarFactor(fromUnits, toUnits);
            }
            catch (Exception e)
            {
                System.out.println("ERROR <MfpRun - units conversion> : "+
                    "Exception occured in temperature convertion, returning current value"+e);
                printLogMessage("Error in Temperature Units Conversion "+e);
                e.printStackTrace();
            }
        }
        
        // One grid per step while the step end is not after the forecast end: 48 hours at 60
        // minutes gives 48 grids, the last ending exactly at the end.
        while (!periodEndTime.after(endTime))
        {
            sTime.set(periodStartTime.getTime(), 0);
            eTime.set(periodEndTime.getTime(), 0);
            
            StringBuffer htmlZoneInfo = new StringBuffer("<TR><TD>");
            htmlZoneInfo.append(eTime.toString());
            htmlZoneInfo.append("</TD>");
            
            // for the minute / hour time conversion
            HecTime time = new HecTime();
            time.setTimeGranularity(11);
            // The offset in hours is turned into minutes, so -8 becomes -480.
            int gmtOffset = _mfpComputeData.getTimeZoneOffset() * HOUR_MINS;
            for (int i = 0; i < numberOfZones; ++i)
            {
                // get the temperature for the current time for the zone 
                // being considered
                TimeSeriesContainer tsc = smo.getTemperatureValues(zoneLabel[i]);
                if (tsc == null)
                {
                    printErrorMessage("Failed to find Temperature Curve for Zone "+zoneLabel[i]);
                    return false;
                }
                Zone zone = precipZoneConfig.getZone(zoneLabel[i]);
                
                htmlZoneInfo.append("<TD>");
                
                double zoneTemperature = 0.;

                // The zone temperature is looked up at the step end shifted by the offset; the
                // series must hold a value at exactly that time.
                time.set(periodEndTime.getTime(), 0);
                time.addMinutes(gmtOffset);

                zoneTemperature = getValueForTime(time.value(), tsc);
                
                // A missing time gives negative infinity, which is only logged at debug level and
                // is still written into the zone's cells.
                if (Double.isInfinite(zoneTemperature))
                {
                    Logger.debug("MFP", "MfpRun.copySnowMeltGrids: zone temperature is infinite for Zone " + zoneLabel[i]+" at "+time.toString());
                }
                setCellPrecip(gridExtents, temperatureArray, zoneTemperature, zone.getCells());
                
                htmlZoneInfo.append((float)zoneTemperature);
                htmlZoneInfo.append("</TD>");
            }
            
            // Output the Temperature grid to dss
            
            gridInfo.setGridTimes(periodStartTime.getTime(),  periodEndTime.getTime());
            // The record is instantaneous at the step end, so the end time is cleared.
            dssOutId.setStartTime(eTime);
            dssOutId.setEndTime(null);
            GridData gridout = new GridData(temperatureArray, gridInfo);
            
            gridout.updateStatistics();
            
            // Statistics are taken from the shared header before each store.
            futureStats.add(new MfpGridStats(gridInfo));
            
            try
            {
                ++futureTempShouldWriteCnt;
                int stat = getDSSFileManager().storeGriddedData(dssOutId, gridInfo, gridout);
                if ( stat == 0)
                {
                    ++futureTempWriteCnt;
                }
            }
            catch (RemoteException e)
            {
                // write Gridded Data to DSS
                printErrorMessage("Failed to write Gridded Data to DSS");
                System.out.println("Error storing Gridded Data. Exception: " + e);
                // An RMI failure while storing a temperature grid ends the snowmelt with false.
                return false;
            } // catch
            
            // set the next start and end time
            periodStartTime.add(Calendar.MINUTE, timeStepMinutes);
            periodEndTime.add(Calendar.MINUTE, timeStepMinutes);
            
            htmlZoneList.add(htmlZoneInfo);
            ++istep;
        }
                   
        for (int i = 0; i < htmlZoneList.size(); ++i)
        {
            writeReportLine(htmlZoneList.get(i).toString());
        }
        writeReportLine("</TABLE>");
        
        
        // report the outcome of the copying operations
        int missing = futureTempShouldWriteCnt - futureTempWriteCnt;
        String s = "     Wrote "+futureTempWriteCnt+" Forecast Temperature grids of "+
            futureTempShouldWriteCnt+" expected. Missing "+ 
            missing;
        if (missing == 0)
        {
            printMessage(s);
        }
        else        
        {
            printWarningMessage(s);
        }
        
        // lookback copy and future temperature generation
        
        writeReportLine("<P><B>Lookback Data</B><BR>Copied "+
            lookbackCopyCnt+ " observed Temperature Grids of "+ lookbackShouldCopyCnt+
            " expected. Missing "+ (lookbackShouldCopyCnt-lookbackCopyCnt)+"</P>");
        writeReportLine("<P><B>Future Temperature</B><BR>Wrote "+
            futureTempWriteCnt+ " Forecast grids of "+ futureTempShouldWriteCnt+
            " expected. Missing "+ missing+"</P>");

        writeReportLine(MfpGridStats.getHTTPTableHeader("Future Temperature Grids (Deg. F)"));
        int size = futureStats.size();
        for (int i = 0; i < size; ++i)
        {
            writeReportLine(futureStats.get(i).toHTTPTableString());
        }
        writeReportLine(MfpGridStats.getHTTPTableTrailer());
        
        writeReportLine(MfpGridStats.getHTTPTableHeader("Observed Grids (mm)"));
        
        size = lookbackStats.size();
        for (int i = 0; i < size; ++i)
        {
            writeReportLine(lookbackStats.elementAt(i).toHTTPTableString());
        }
        writeReportLine(MfpGridStats.getHTTPTableTrailer());
 
        // Registers the new temperature grid with HMS and makes it the met model's temperature
        // grid, before the snowmelt step needs it.
        String tempGridName = "Temp - "+_runId;
        String dssFileName = dssOutId.getFileName();
        String pathname = dssOutId.getDSSPath();
        WcdsHms.getInstance().addGrid(getAlternative(), "Temperature", tempGridName, dssFileName, pathname);
        WcdsHms.getInstance().setTemperatureGridName(getAlternative(), tempGridName);
        
        // The snowmelt step runs last, after the temperature grids and their registration are in
        // place.
        if (!computeSnowMelt())
        {
            return false;
        }
        
        return true;
    }

    private String getForecastDirectory()
    {
        return _mfpComputeData.getForecastDirectory();
    }
    
    /**
     * Get the DSS file path 
     * @return String the DSS file name with path
     */
    private String getDssFilePath()
    {
        // Both the DSPM control file and the HMS project use this same forecast DSS file.
        return getForecastDirectory()+"/"+"forecast.dss";
    }
    
    /**
     * Get the path of a DSPM communication file in the working directory
     * @param workingDir - the DSPM working directory
     * @param ext - the file extension
     * @return String - the DSPM file path
     */
    private String getDspmFile(String workingDir, String ext)
    {
        // Example: a working folder "/f/mfp/Alt1" with ".wcf" gives "/f/mfp/Alt1/" followed by the
        // converted alternative name and ".wcf".
        String mfpAltName = RMAIO.userNameToFileName(_mfpAlt.getName());

        return workingDir+"/"+mfpAltName + ext;
    }
    
    
    /**
     * Write the files that are used to for passing parameters to the DSPM
     * Library.
     * @param workingDir - Directory where the files will be written
     * @param start - start time of the DSPM run
     * @param end - end time of the DSPM run
     * @param cnt - suffix appended to the control file name
     * @return boolean - if file were written without errors
     */
    private boolean writeSnowMeltFiles(
        String workingDir, HecTime start, HecTime end, String cnt)
    {
        // The control file is written first; if it fails, the parameter file is not written.
        if (!writeControlFile(workingDir, start, end, cnt))
        {
            return false;
        }
        
        if (!writeSnowparamFile(workingDir))
        {
            return false;
        }
        return true;
    }
    
    /**
     * Check whether a saved state grid exists at the start time; if so set
     * the end time one save state interval later
     * @param start - the start time to check
     * @param end - set to one save state interval after the start
     * @param savedStateId the save state path name
     * @return boolean true if one found
     */
    private boolean findLastStateGrid(HecTime start, HecTime end, 
        DSSIdentifier savedStateId)
    {
        // An undefined start counts as found and leaves end unchanged.
        if (!start.isDefined())
        {
            return true;
        }
        // The saved state is looked up through its cold content record.
        DSSPathname pathname = new DSSPathname(savedStateId.getDSSPath());
        pathname.setCPart("COLD CONTENT");
        // Moves the caller's start to the beginning of its day, so the search and the next loop
        // pass use whole days.
        start.setTime("0000");
        // The D part is the start date and time joined by a colon.
        String time = start.date(104)+
            ":"+start.time();
        pathname.setDPart(time);
          
        // The identifier is changed in place, so the next call starts from this path.
        savedStateId.setDSSPath(pathname.getPathname());
        
        DSSManager dssManager = getDSSFileManager();
 
        int next = RMAIO.parseInt(savedStateId.getType(), 24*60);
        try
        {
            printLogMessage("Checking for saved state path "+savedStateId);
            
            if (dssManager.exists(savedStateId))
            {
                end.set(start);
                // Example: with an interval of 1440 minutes, a state found at day 0 sets end to
                // day 1.
                end.add(next); // now pointing at one beyond last successful record
                return true;
            }
            printLogMessage("Failed to find save state path "+savedStateId);
        }
        catch (RemoteException re)
        {
            System.out.println("findLastStateGrid: RMI Error finding last SWE grid written "+re);
            printErrorMessage("Communications Error with DSSFileManager finding last SWE grid Written");
            printLogMessage("RMI Error with DSSFileManager is "+re);
            // The RMI failure escapes as an unchecked exception; compute(MfpComputeData) catches
            // it and reports the run as failed.
            throw new RuntimeException(re);
        }
        return false;
    }
    
    /**
     * Get value from the Temperature container for a given time.
     * @param time - the specified time (from time value)
     * @param tsc - the Temperature container
     * @return double - the value that matches the specified time
     *  or negative INFINITY if not found.
     */
    private double getValueForTime(int time, TimeSeriesContainer tsc)
    {
        // A null container, or a time not found in the series, gives negative infinity.
        if (tsc == null)
        {
            return Double.NEGATIVE_INFINITY;
        }
        // Linear scan for an exact match; the first matching time wins.
        for (int i = 0; i < tsc.times.length; ++i)
        {
            if (tsc.times[i] == time)
            {
                return tsc.values[i];
            }
        }
        return Double.NEGATIVE_INFINITY;
    }
    
    /**
     * Write the control *.wcf file
     * @param workingDir - the output directory
     * @param start - the model start time
     * @param end - the model end time
     * @param cnt - suffix appended to the file name
     * @return boolean true if written OK
     */
    private boolean writeControlFile(String workingDir, HecTime start, HecTime end, String cnt)
    {
        // The pass number is appended after the extension, giving names such as "Alt1.wcf1".
        String controlFile = getDspmFile(workingDir, CONTROL_EXT);
        if (cnt != null)
        {
            controlFile = controlFile.concat(cnt);
        }
        System.out.println("writeControlFile:file is:"+controlFile);
            
        RmiFileManager fm = getFileManager();
        Identifier id = new Identifier(controlFile);
        String user = _mfpComputeData.getUserId();
        Identifier openId;
        try
        {
            // An existing file is reused; otherwise a new one is created, and an RMI failure ends
            // with false.
            openId = fm.openFile(user, id);
            if (openId == null)
            {
                openId = fm.newFile(user, id);
            }
        }
        catch (RemoteException re)
        {
            System.out.println(
                "writeControlFile: RMI Error opening "+
                id.getPath()+" Error:"+re);
                printErrorMessage("Error opening Snowmelt Control File "+id.getPath());
                printLogMessage(
                    "writeControlFile: RMI Error opening "+
                    id.getPath()+" Error:"+re);
                return false;
        }
        
        BufferedWriter writer = null;
        try
        {
            writer = openId.getFile().getBufferedWriter();
            if (writer == null)
            {
                printErrorMessage("Failed to write Snowmelt Control File");
                printLogMessage("Failed to get Writer for SnowMelt Control File"+id.getPath());
                return false;
            }
                
            SnowMeltOptions smo = getAlternative().getSnowMeltOptions();
            
            writer.write("Snow Control:");
            writer.newLine();
            writer.write(" Start Date:");
            // An undefined start or end falls back to the run's lookback time or end time with the
            // time zone offset.
            if (start == null || !start.isDefined())
            {
                start = new HecTime(_mfpComputeData.getLookbackTime(), _mfpComputeData.getTimeZoneOffset());
            }
            writer.write(start.date());
            writer.newLine();
            writer.write(" Start Time:");
            writer.write(start.time());
            writer.newLine();
            if (end == null || !end.isDefined())
            {
                end = new HecTime(_mfpComputeData.getEndTime(), _mfpComputeData.getTimeZoneOffset());
            }
            writer.write(" End Date:");
            writer.write(end.date());
            writer.newLine();
            writer.write(" End Time:");
            writer.write(end.time());
            writer.newLine();
            writer.write(" Model time interval:");
            writer.write(String.valueOf(_mfpComputeData.getTimeStepMinutes()));
            writer.newLine();

            writer.write(" DSS file name:");
            writer.write(getDssFilePath());
            writer.newLine();
            writer.write(" Temperature grid name:");
            writer.write(smo.getTempGridName());
            writer.newLine();
            
            writer.write(" Elevation grid name:");
            writer.write(smo.getElevGridName());
            writer.newLine();
            
            writer.write(" Initial Cold Content grid name:");
            writer.write(smo.getInitialCCGridName());
            writer.newLine();
    
            writer.write(" Initial Cold Content ATI grid name:");
            writer.write(smo.getInitialCCATIGridName());
            writer.newLine();
            
            writer.write(" Initial Liquid Water grid name:");
            writer.write(smo.getInitialLiquidGridName());
            writer.newLine();
            
            writer.write(" Initial Melt Rate ATI grid name:");
            writer.write(smo.getInitialMeltATIGridName());
            writer.newLine();
            
            writer.write(" Initial SWE grid name:");
            writer.write(smo.getInitialSWEGridName());
            writer.newLine();
            
            writer.write(" Paired-data index file:");
            // The paired-data index and the grid index are both named under the forecast's mfp
            // folder.
            writer.write(_mfpComputeData.getForecastDirectory()+"/mfp/tableData");
            writer.newLine();
            
            writer.write(" Grid index file name:");
            writer.write(_mfpComputeData.getForecastDirectory()+"/mfp/grids");
            writer.newLine();
            
            // All three save flags are written as false.
            writer.write(" Save interrim SWE:false");
            writer.newLine();
            
            writer.write(" Save interim state:false");
            writer.newLine();
            
            writer.write(" Save end state:false");
            writer.newLine();
            
            // "End:" closes the block that starts with "Snow Control:".
            writer.write("End:");
            writer.newLine();
            writer.flush();
        }
        catch (IOException ioe)
        {
            System.out.println("writeControlFile:IOError writing Snowmelt Control File  "+
                                id.getPath()+" Error:"+ioe);
            printErrorMessage("Error writing Snowmelt control file");
            return false;
        }
        finally
        {
            // Close errors are ignored; the writer was flushed before any close.
            if (writer != null)
            {
                try
                {
                    writer.close();
                }
                catch (IOException ioe) {}
            }
        }
        return true;
    }
    
    /**
     * Write the snowMelt parameter file
     * @param workingDir - the write directory location
     * @return boolean - true if no problems
     */
    private boolean writeSnowparamFile(String workingDir)
    {
        // The parameter file has no pass suffix, so each pass overwrites the same file.
        String controlFile = getDspmFile(workingDir, SNOWPARAM_EXT);
        System.out.println("writeSnowparamFile:file="+controlFile);
            
        RmiFileManager fm = getFileManager();
        Identifier id = new Identifier(controlFile);
        
        String user = _mfpComputeData.getUserId();
        Identifier openId = null;
        try
        {
            openId = fm.openFile(user, id);
            if (openId == null)
            {
                openId = fm.newFile(user, id);
            }
        }
        catch (RemoteException re)
        {
            System.out.println(
                "writeSnowparamFile: RMI Error opening "+
                id.getPath()+" Error:"+re);
                printErrorMessage("Error opening Snowmelt Parameter File "+id.getPath());
                printLogMessage(
                    "writeSnowparamFile: RMI Error opening "+
                    id.getPath()+" Error:"+re);
            return false;
        }
        
        BufferedWriter writer = null;
        try
        {
            writer = openId.getFile().getBufferedWriter();
            if (writer == null)
            {
                printErrorMessage("Failed to write Snowmelt Parameter File");
                printLogMessage("Failed to get Writer for SnowMelt Parameter File"+id.getPath());
                return false;
            }
                
            SnowMeltOptions smo = getAlternative().getSnowMeltOptions();
            
            writer.write("Snow Parameters:");
            writer.newLine();
            writer.write(" Unit System:");
            // Unit system 1 is written as "English" and any other value as "SI".
            int unitSystem = _mfpAlt.getUnitSystem();
            if (unitSystem == 1)
            {
                writer.write("English");
            }
            else
            {
                writer.write("SI");
            }
            writer.newLine();
            writer.write(" Base Temperature:");
            writer.write(String.valueOf(smo.getBaseTemp()));
            writer.newLine();
            writer.write(" Snow vs Rain Temperature:");
            writer.write(String.valueOf(smo.getRainTemp()));
            writer.newLine();
            
            writer.write(" Dry Melt Rain Rate Limit:");
            writer.write(String.valueOf(smo.getDryMeltRainLimit()));
            writer.newLine();
            
            writer.write(" Rain Melt Rate:");
            writer.write(String.valueOf(smo.getWetMeltRate()));
            
            writer.newLine();
            writer.write(" Cold Content ATI Snow Rate Limit:");
            writer.write(String.valueOf(smo.getSnowRateLimit()));
            writer.newLine();
            
            writer.write(" Cold Content ATI Decay Factor:");
            writer.write(String.valueOf(smo.getCcATICoef()));
            writer.newLine();

            writer.write(" Melt Rate ATI Decay Factor:");
            writer.write(String.valueOf(smo.getDryMeltATICoef()));
            writer.newLine();

            writer.write(" Liquid Water Holding Capacity:");
            writer.write(String.valueOf(smo.getLiquidWaterHoldingCap()));
            writer.newLine();
            
            // The pattern name replaces the rate only for a pattern method.
            if (smo.isGroundMeltPattern())
            {
                writer.write(" Ground Melt Pattern Name:");
                writer.write(smo.getGroundMeltPatternName());
                writer.newLine();
            }
            else
            {
                writer.write(" Ground Melt:");
                writer.write(String.valueOf(smo.getGroundMeltRate()));
                writer.newLine();
            }
            
            writer.write(" ATI-Cold Rate Table Name:");
            writer.write(smo.getCcATIFunctionName());
            writer.newLine();
            
            writer.write(" ATI-Melt Rate Table Name:");
            writer.write(smo.getDryMeltFunctionName());
            writer.newLine();
            
            // The table name is written with an empty value.
            writer.write(" Temperature-Evaporation Table Name:");
            writer.newLine();
            
            writer.write("End:");
            writer.newLine();
            writer.flush();
        }
        catch (IOException ioe)
        {
            System.out.println("writeSnowparamFile:IOError writing Snowmelt Control File  "+
                                id.getPath()+" Error:"+ioe);
            printErrorMessage("Error writing Snowmelt control file");
            return false;
        }
        finally
        {
            if (writer != null)
            {
                try
                {
                    writer.close();
                }
                catch (IOException ioe) {}
            }
        }
        return true;
    }
    
    /**
     * Get the TableDataManager from the current workspace
     * @return TableDataManager the retrieved or created manager
     */
    private TableDataManager getTableDataManager()
    {
        // The manager is cached after the first successful lookup; a null result is looked up
        // again on the next call.
        if (_tableDataManager == null)
        {
            Identifier id = 
                new Identifier("mfp/tableData");
            id.setName("Table Data Manager");
            _tableDataManager = getTableDataManager(id);
        }
        return _tableDataManager;
    }
    
    /**
     * Find the TableDataManager in the mfp child workspace, creating it if needed
     * @param id - the identifier of the table data manager
     * @return TableDataManager - the manager associated with the Workspace
     */
    private TableDataManager getTableDataManager(Identifier id)
    {
        try
        {
            // Looks for the manager in the "mfp" child workspace, creating and saving a new one
            // with the given name and path if none opens.
            RmiWorkspace mfpWksp = 
                ((RmiWorkspace)getWorkspace().getRemote()).getChildWorkspace("mfp");
            
            if (mfpWksp != null)
            {
                TableDataManager pdm = null;
                ManagerProxyListContainer container = (ManagerProxyListContainer)mfpWksp;
                if (Logger.canDebug("MFP"))
                {
                    System.out.println( "getTableDataManager using wksp "+
                        container.getClass());
                }
                pdm = (TableDataManager)container.openManager("mfp", id);
                
                if (pdm == null)
                {
                    pdm = (TableDataManager)container.newManager("mfp", TableDataManager.class.getName());
                    Identifier newId = pdm.getIdentifier();
                    newId.setName(id.getName());
                    newId.setPath(id.getPath());
                    container.saveManager("mfp", pdm);
                }
                return pdm;
            }
        }
        catch(RemoteException re)
        {
            System.out.println("MfpRun.getTableDataManager - RemoteException");
            // An RMI failure gives null, so the caller reports that the table manager could not be
            // found.
            return null;
        }
        // When there is no mfp child workspace, a new empty manager is
        // returned. The caller keeps it, so later lookups in this run find no tables.
        return new TableDataManager();
    }
    
    /**
     * Set the snow melt parameters in the met model for this run,
     * creating the met model from the base model if needed.
     * 
     * @return boolean = true if no errors
     */
    private boolean writeSnowMeltParameters()
    {
        boolean success = false;
        
        MfpAlternative mfpAlt = getAlternative();
        String metAltName = getMetModelName();
        
        // Opens the met model named by the run ID; when it does not exist it is copied from the
        // base model, the project is saved and the model opened again, and only that final open
        // result counts.
        success = WcdsHms.getInstance().openMetModel(mfpAlt, metAltName);
        
        if (!success)
        {
            //then need to create met model
            success = WcdsHms.getInstance().copyMetModel(
                mfpAlt, getBaseMetModelName(), metAltName);
            success = WcdsHms.getInstance().saveProject(mfpAlt);
            success = WcdsHms.getInstance().openMetModel(mfpAlt, metAltName);
        }
        
        // Parameters are set only on an open model, and the model is saved only when they were
        // set.
        if (success)
        {
            Map<String, String> parameterMap = getSnowParameterMap();
            success = 
                WcdsHms.getInstance().setSnowMeltParameters(mfpAlt, parameterMap);
        }
        
        if (success)
        {
            success = WcdsHms.getInstance().saveMetModel(mfpAlt);
        }

        return success;
    }
    
    private Map<String, String> getSnowParameterMap()
    {
        Map<String, String> parameterMap = new HashMap<String, String>();
        
        MfpAlternative mfpAlt = getAlternative();
        SnowMeltOptions smo = mfpAlt.getSnowMeltOptions();
        
        parameterMap.put("Base Temperature", 
            Double.toString(smo.getBaseTemp()));
        parameterMap.put("Snow vs Rain Temperature", 
            Double.toString(smo.getRainTemp()));
        parameterMap.put("Cold Content ATI Decay Factor",
            Double.toString(smo.getCcATICoef()));
        parameterMap.put("Dry Melt Rain Rate Limit",
            Double.toString(smo.getDryMeltRainLimit()));
        parameterMap.put("Rain Melt Rate",
            Double.toString(smo.getWetMeltRate()));
        parameterMap.put("Melt Rate ATI Decay Factor",
            Double.toString(smo.getDryMeltATICoef()));
        parameterMap.put("Cold Content ATI Snow Rate Limit",
            Double.toString(smo.getSnowRateLimit()));
        parameterMap.put("Liquid Water Holding Capacity",
            Double.toString(smo.getLiquidWaterHoldingCap()));
        // The method is matched case-insensitively, "value" before "pattern"; "Fixed Value" adds a
        // fixed rate, "Annual Pattern" adds a pattern name, and any other method adds no ground
        // melt keys.
        if (smo.getGroundMeltMethod().toLowerCase().contains("value"))
        {
            parameterMap.put("Ground Melt Method", "Fixed Value");
            parameterMap.put("Ground Melt Rate", Double.toString(smo.getGroundMeltRate()));
        }
        else if (smo.getGroundMeltMethod().toLowerCase().contains("pattern"))
        {
            parameterMap.put("Ground Melt Method", "Annual Pattern");
            parameterMap.put("Ground Melt Pattern", smo.getGroundMeltPatternName());
        }
        parameterMap.put("Melt Rate ATI-Melt Rate Table Name",
            smo.getDryMeltFunctionName());
        parameterMap.put("Percent Melt Rate Pattern Name",
            smo.getDryMeltPatternName());
        parameterMap.put("Melt Rate ATI-Cold Rate Table Name",
            smo.getCcATIFunctionName());
        return parameterMap;
    }
    
    
    /**
     * Add the paired data tables and annual patterns for the
     * snow melt model from the TableDataManager.
     * 
     * @return boolean = true if no errors
     */
    private boolean writeSnowPairedData()
    {
        // Names that are empty or have no table are skipped and still count as success.
        boolean success = true;
        
        MfpAlternative mfpAlt = getAlternative();
        SnowMeltOptions smo = mfpAlt.getSnowMeltOptions();
        // Without a table manager no table can be looked up, so the method fails.
        TableDataManager tableManager = getTableDataManager();
        if (tableManager == null)
        {
            printErrorMessage("Failed to get Table Data Manager for SnowMelt paired data");
            return false;
        }

        // melt rate to ATI Melt
        String pairedDataName = smo.getDryMeltFunctionName();
        if (pairedDataName != null && pairedDataName.length() > 0)
        {
            String type = "ATI-Melt Rate";
            TableData tableData = tableManager.getTableData(pairedDataName);
            if (tableData != null)
            {
                // The table is prepared with the manager before its values are read.
                tableData.setupForSerialization(tableManager);
                PairedValues pairedValues = tableData.getPairedValues();
                String pathname = tableData.getPairedValues().getDssPathName();
                double [] xValues = pairedValues.getXArray();
                double [] yValues = pairedValues.getYArray();
                String xUnits = pairedValues.getParamXUnitsString();
                String yUnits = pairedValues.getParamYUnitsString();
                
                // In networked cached mode the table goes through the alternative's HMS client;
                // otherwise the shared HMS instance is used.
                if (ClientCache.getCacheMode() ==
                    ClientCache.CACHED_DBI_NETWORKED)
                {
                    success = WcdsHms.getHmsClient(mfpAlt).addPairedDataTable(mfpAlt, 
                        type, pairedDataName, pathname, xValues, yValues, xUnits, yUnits);
                }
                else
                {
                    success = WcdsHms.getInstance().addPairedDataTable(mfpAlt, 
                        type, pairedDataName, pathname, xValues, yValues, xUnits, yUnits);
                }
                
                // The first failed table ends the method, and the later tables are not added.
                if (!success)
                {
                    return success;
                }
            }
        }

        // ATI Cold rate
        pairedDataName = smo.getCcATIFunctionName();
        if (pairedDataName != null && pairedDataName.length() > 0)
        {
            String type = "ATI-Cold Rate";
            TableData tableData = tableManager.getTableData(pairedDataName);
            if (tableData != null)
            {
                tableData.setupForSerialization(tableManager);
                PairedValues pairedValues = tableData.getPairedValues();
                String pathname = tableData.getPairedValues().getDssPathName();
                double [] xValues = pairedValues.getXArray();
                double [] yValues = pairedValues.getYArray();
                String xUnits = pairedValues.getParamXUnitsString();
                String yUnits = pairedValues.getParamYUnitsString();
                
                if (ClientCache.getCacheMode() ==
                    ClientCache.CACHED_DBI_NETWORKED)
                {
                    success = WcdsHms.getHmsClient(mfpAlt).addPairedDataTable(mfpAlt, 
                        type, pairedDataName, pathname, xValues, yValues, xUnits, yUnits);
                }
                else
                {
                    success = WcdsHms.getInstance().addPairedDataTable(mfpAlt, 
                        type, pairedDataName, pathname, xValues, yValues, xUnits, yUnits);
                }
                if (!success)
                {
                    return success;
                }
            }
        }

        // Dry Melt Pattern
        pairedDataName = smo.getDryMeltPatternName();
        // Patterns are sent as times, values and units rather than as x and y pairs.
        if (pairedDataName != null && pairedDataName.length() > 0)
        {
            String type = "Percent Pattern";
            TableData tableData = tableManager.getTableData(pairedDataName);
            if (tableData != null)
            {
                tableData.setupForSerialization(tableManager);
                SeasonalRecord pattern = tableData.getSeasonalRecord();
                String pathname = pattern.getDSSIdentifier().getDSSPath();
                int [] times = pattern.getTimeArray();
                double [] values= pattern.getDataArray();
                String units = pattern.getUnitsString();

                if (ClientCache.getCacheMode() ==
                    ClientCache.CACHED_DBI_NETWORKED)
                {
                    success = WcdsHms.getHmsClient(mfpAlt).addAnnualPattern(mfpAlt, type, 
                        pairedDataName, pathname, times, values, units);
                }
                else
                {
                    success = WcdsHms.getInstance().addAnnualPattern(mfpAlt, 
                        type, pairedDataName, pathname, times, values, units);
                }
                if (!success)
                {
                    return success;
                }
            }
        }

        // Ground Melt Pattern
        pairedDataName = smo.getGroundMeltPatternName();
        if (pairedDataName != null && pairedDataName.length() > 0)
        {
            String type = "Groundmelt Pattern";
            TableData tableData = tableManager.getTableData(pairedDataName);
            if (tableData != null)
            {
                tableData.setupForSerialization(tableManager);
                tableData.getSeasonalRecord().getDSSIdentifier().getFileName();
                String pathname = tableData.getSeasonalRecord().getDSSIdentifier().getDSSPath();
                SeasonalRecord pattern = tableData.getSeasonalRecord();
                int [] times = pattern.getTimeArray();
                double [] values= pattern.getDataArray();
                String units = pattern.getUnitsString();
                if (ClientCache.getCacheMode() ==
                    ClientCache.CACHED_DBI_NETWORKED)
                {
                    success = WcdsHms.getHmsClient(mfpAlt).addAnnualPattern(mfpAlt, type, 
                        pairedDataName, pathname, times, values, units);
                }
                else
                {
                    success = WcdsHms.getInstance().addAnnualPattern(mfpAlt, 
                        type, pairedDataName, pathname, times, values, units);
                }
                if (!success)
                {
                    return success;
                }
            }
        }
        
        return success;
    }

    /**
     * Run DSPM the Dynamic Snow Pack Model
     * @param workingDir - the directory where the control file is to be found
     * @param suffix - suffix appended to the output file name
     * @return boolean - true if exit value of DSPM is zero
     */
    private boolean runDSPM(String workingDir, String suffix)
    {
        // The control file name here has no pass suffix.
        String controlFile = getDspmFile(workingDir, CONTROL_EXT);
            

        // The pass suffix follows a dot, giving "dspm.out.1" for the first pass.
        String output = workingDir + "/dspm.out";
        if (suffix != null)
        {
            output = output.concat(".").concat(suffix);
        }

        int osType = RMAIO.getOSType();
        String cmd;
        // OS types 0 and 1 run the batch script; every other type runs the plain executable.
        if (osType == 0 || osType == 1)
        {
            cmd = "$CWMS_EXE/bin/dspm.bat";
        }
        else
        {
            cmd = "$CWMS_EXE/bin/dspm";
        }
        
        // The command is a single string holding the output option and the control file.
        cmd = cmd + " -o "+output+" "+ controlFile;
        cmd = RMAIO.parsePathName(cmd);
            
        System.out.println("DSPM cmd is ["+cmd+"]");
        printLogMessage("DSPM command is ["+cmd+"]");
        
        int exitVal = -1;
        Process proc = null;
        try
        {
            // Runtime.exec(String) splits the command on whitespace, so the working folder and
            // file names must not contain spaces.
            proc = Runtime.getRuntime().exec(cmd);
        }
        catch (IOException e)
        {
            printErrorMessage("Failed to run DSPM "+e);
            printLogMessage("Exit Code from DSPM "+exitVal);
            System.out.println("runDSPM:IOException running DSPM "+e);
            e.printStackTrace();
            return false;
        }

        try
        {
            if (proc == null)
            {
                return false;
            }
            // Blocks until DSPM exits; only an exit value of 0 counts as success.
            exitVal = proc.waitFor();
            printLogMessage("DSPM Exit rv="+exitVal);
            return (exitVal == 0);
        }
        catch (InterruptedException e)
        {
            printErrorMessage("Error waiting on DSPM "+e);
            System.out.println("runDSPM:Exception waiting on DSPM process "+e);
            e.printStackTrace();
            return false;
        }
    }
    
    /**
     * Copy precip grid from the input dss record. These are defined
     * by the user as QPF and they must be converted to incremental
     * precipiatation at the same time interval and grid size as the observed 
     * gridded precip.
     * 
     * Procedure:
     *      o Read each qpf grid and 
     *          copy the cells to a float array
     *      o then disaggregate
     *      o write with the model time step
     * 
     * @param mfpAlt - the alternative containing the info for
     *      the model run.
     * @param dssIn - the DSS Identifier containing the time window
     *      and location of the DSS files that contain the QPF grids.
     * @param dssOut - the DSS Identifier with the output location
     * @param startTimeUTC - the start time of the future precip 
     *      that will be generated from the QPF.
     * @param endTimeUTC - the end time of the future precip
     * @param gridCellEntries - the cell definitions for each basin
     * @param mapItems - the map from each basin
     * @param stats - the output grid statistics
     * @param gridExtents - the extents of the output grid
     * @return array of outputs. If null, then none found.
     */
    private Vector<DSSIdentifier> copyGriddedQpf(
        MfpAlternative mfpAlt, DSSIdentifier dssIn, DSSIdentifier dssOut,
        Date startTimeUTC, Date endTimeUTC, 
        Vector <hec.io.GridCellFileEntry> gridCellEntries, 
        HashMap<String, MAPItem> mapItems, 
        Vector<MfpGridStats> stats, GridExtents gridExtents)
    {
        // Steps are written from the forecast time until the end of a distribution or the
        // future-precipitation end, whichever comes first.
        int timeStepMinutes = mfpAlt.getTimeIntervalMinutes();
        int futPrecipMinutes = _mfpAlt.getFuturePrecipDurationMinutes();
        
        // Both times use offset 0, so the QPF window is in UTC.
        HecTime forecastStartTime = new HecTime(startTimeUTC, 0);
        HecTime forecastEndTime = new HecTime(endTimeUTC, 0);
        // start at beginning of forecast period
        
        HecTime btime = new HecTime(forecastStartTime); 
        HecTime etime = new HecTime(forecastStartTime);
        etime.add(timeStepMinutes);
        
        // The future-precipitation end is taken from the alternative's duration again, counted
        // from the forecast time.
        HecTime futurePrecipEndTime = new HecTime(forecastStartTime); 
        futurePrecipEndTime.add(futPrecipMinutes);
        
        // No QPF record in the window gives null, which the caller counts as zero grids written.
        Vector<QpfPrecip> qpfList = mfpAlt.scanGriddedQpf(
            getDSSFileManager(), dssIn.getFileName(), forecastStartTime, forecastEndTime);

        if ((qpfList == null) || (qpfList.size() == 0))
        {
            return null;
        }
        int nsiz = qpfList.size();
        // Each QPF record gives a start time and a duration; together they build the
        // disaggregation set.
        int [] qpfTimes = new int[nsiz];
        int [] qpfIntervals = new int[nsiz];
        for (int i =0; i  < nsiz; ++i)
        {
            QpfPrecip qpfPrecip = qpfList.elementAt(i);
            qpfTimes[i] = qpfPrecip.startTime.value();
            qpfIntervals[i] = qpfPrecip.getDuration();
        }
        
        QpfDistributionSet qpfSet = mfpAlt.getQpfDistributionSet();
        
        
        // Without a set nothing can be weighted, so no grid is written.
        if (qpfSet == null)
        {
            System.out.println("Error MfpRun.copyGriddedQpf - No QPF Distribution available for MFP Alternative");
            
            return null;
        }
        
        // Builds one distribution per QPF record relative to the forecast time; a null result
        // means nothing is written.
        Vector<QpfDistribution> qpfDistributionList = qpfSet.createQpfSet(qpfTimes, qpfIntervals, forecastStartTime);
        
        if (qpfDistributionList == null)
        {
            return null;
        }
        
        Vector<MfpGridStats> statsVec = new Vector<MfpGridStats>();
        int nlen = qpfDistributionList.size();
        
        // An empty QPF path gives null, and no grid is written.
        String qpfPathname = mfpAlt.getGridQpfDssPathname();
        if ((qpfPathname == null) || (qpfPathname.length() < 1))
        {
            return null;
        }
        DSSPathString pathString = new DSSPathString(qpfPathname);
        
        QpfDistribution qpfDist;
        Vector<DSSIdentifier> dssOutVec = new Vector<DSSIdentifier>();
        
        for (int k = 0; k < nlen; ++k)
        {
            qpfDist = qpfDistributionList.elementAt(k);
            
            // Distributions wholly before the forecast time or after the window end are skipped.
            if (qpfDist.getEndTime().lessThan(forecastStartTime) ||
                qpfDist.getStartTime().greaterThan(forecastEndTime))
            {
                continue;
            }
            
            String partD = "";
            String partE = "";
            
            // D and E parts are cleared, so records are chosen by the time window set below.
            pathString.setDPart(partD);
            pathString.setEPart(partE);
            
System.out.println(" ++++ "+pathString.getPathname());            
              
            // The input identifier is changed for each distribution, so the caller's identifier
            // ends up holding the last path and window.
            dssIn.setDSSPath(pathString.getPathname());
            
            dssIn.setTimeWindow(qpfDist.getStartTime(), qpfDist.getEndTime());
            
            Vector results;
            GridInfo gridInfo;
            GridData gridData;
            
            try
            {
                results = getDSSFileManager().getGriddedData(dssIn);
                
                // A missing record skips this distribution and its time steps.
                if ((results == null) || (results.size() != 2) ||
                    (results.elementAt(1) == null))
                {
                    printWarningMessage( "MFP Warning: Missing Grid QPF Data computing future precip");
                    continue;
                }
        
                statsVec.add(new MfpGridStats((GridInfo)results.elementAt(0)));
                
                gridInfo = (GridInfo) results.elementAt(0);  // first element is GridInfo info
                gridData = (GridData) results.elementAt(1);  // second is the actual grid

            GridInfo gridInfoCopy = GridInfo.copy(gridInfo);
 
            // The QPF grid is cropped to the same cell extents as the observed grids.
            gridInfoCopy.setCellInfo(gridExtents.getMinX(), gridExtents.getMinY(),
                gridExtents.getNumberCellsX(), gridExtents.getNumberCellsY(),
                gridInfo.getCellSize());

            GridData gridDataCopy = copyPrecipGridData(gridInfoCopy, gridData);

            // The values are converted to millimetres, so the scaling below works in millimetres.
            float [] pdata = gridDataCopy.getData();
            
            if (pdata != null)
            {
                float [] newData = new float [pdata.length];
                
                // btime and etime are shared by all distributions and only move forward, so each
                // step is written at most once.
                while (btime.lessThan(qpfDist.getEndTime()) && 
                    btime.lessThan(futurePrecipEndTime))
                {
                    // Each step scales the QPF grid by multiplier times weight: a 12 mm cell with
                    // multiplier 1 and weight 0.25 becomes 3 mm. The weight stays 0 when the set
                    // was never built.
                    float fact = (float)mfpAlt.getQpfMultFactor();
                    if (!Const.isValid(fact))
                    {
                        fact = 1.f;
                    }
                    
                    double disaggregation=0.;
                    if ((qpfSet != null) && qpfSet.createdSet())
                    {
                        disaggregation = 
                            qpfSet.getDisaggregationWeight(etime, 0, timeStepMinutes);
                    }
                    
                    fact *= disaggregation;
 
                    int plen = pdata.length;
                    for (int i = 0; i < plen; ++i)
                    {
                        // Cells equal to RMAConst.UNDEF_FLOAT are copied unscaled.
                        if (pdata[i] == RMAConst.UNDEF_FLOAT)
                        {
                            newData[i] = RMAConst.UNDEF_FLOAT;
                        }
                        else
                        {
                            newData[i] = pdata[i] * fact;
                        }
                    }
  
                    // The copied header gets this step's times and upper-cased units before the
                    // grid is built.
                    gridInfoCopy.setGridTimes(btime.getJavaDate(0), etime.getJavaDate(0));
 
                    gridInfoCopy.setDataUnits(gridInfoCopy.getDataUnits().toUpperCase());
                    GridData gridout = new GridData(newData, gridInfoCopy);
                    
                    // create dssIdentifier for new one
                    DSSPathString newpath = new DSSPathString(dssOut.getDSSPath());
                    
                    // D and E parts hold the step start and end, each as date and hour-minutes
                    // joined by a colon.
                    partD = btime.date(104)+':'+
                        btime.hourMinutes();
                    partE = etime.date(104)+':'+
                        etime.hourMinutes();
                    
                    newpath.setDPart(partD);
                    newpath.setEPart(partE);
                    
                    try
                    {
                        HecTime tmpStartTime = new HecTime(btime);
                        HecTime tmpEndTime =  new HecTime(etime);
                        
                        // Each step gets a new identifier with its own path and window.
                        DSSIdentifier dssNewId = new DSSIdentifier(dssOut.getFileName(), 
                            newpath.getPathname());
                        dssNewId.setTimeWindow(tmpStartTime, tmpEndTime);
                        
                        getDSSFileManager().storeGriddedData(dssNewId, gridInfoCopy, gridout);
                        // The identifier is added once the store returns normally; the store
                        // status is not checked, so the caller's count is the size of this list.
                        dssOutVec.addElement(dssNewId);
 
                        gridout.updateStatistics();
                        
                        stats.add(new MfpGridStats(gridInfoCopy));

                        calcMAP(gridout, gridCellEntries, mapItems);
                    }
                    catch (Exception e2)
                    {
                        // A write failure skips only this step; the window still advances below.
                        printWarningMessage( "MFP Warning: Error writing disaggregated QPF Data "+ dssOut);
                        printWarningMessage( "MFP Warning: Error writing disaggregated QPF Data "+ dssOut);
                        printLogMessage(     "MFP Warning: Error writing disaggregated QPF Data "+ dssOut+" error "+e2);
                    }
                    
                    btime.add(timeStepMinutes);
                    etime.add(timeStepMinutes);
                }
            }
            else
            {
                System.out.println("MFP Warning: Error Missing Grid QPF Data "
                    + dssIn);
            }
        
        }
        catch (Exception e)
        {
            // An exception for one distribution skips it and the loop goes on with the next.
            System.out.println("MFP Warning: Error (Exception) retrieving Grid QPF Data "
                + dssIn);
            printWarningMessage(
                "MFP Warning: Error (Exception) retrieving Grid QPF Data "+ dssIn);
            printLogMessage(
                "MFP Warning: Error (Exception) retrieving Grid QPF Data "+ dssIn+" error "+e);
        }
            
        }
        // An empty list, not null, is returned when records were scanned but none was written.
        return dssOutVec;

    }
    
    /**
     * Remove previous grid paths from the given DSS file name
     * @param mfpAlt - the alternative containing the info for
     *      the model run.
     * @param dssId0 - the DSS Identifier with the file and path
     *      of the grids to delete.
     * @param startTimeUTC - the start time of the records to delete
     * @param endTimeUTC - the end time of the records to delete
     */
    private void deleteGriddedData(
        MfpAlternative mfpAlt, DSSIdentifier dssId0, Date startTimeUTC, Date endTimeUTC)
    {
        // Works on a copy, so the caller's identifier keeps its path and window.
        DSSIdentifier dssId = new DSSIdentifier(dssId0);
        DSSPathname dssPath = new DSSPathname(dssId.getDSSPath());
        
        int timeStepMinutes = mfpAlt.getTimeIntervalMinutes();
        
        HecTime hecStartTime = new HecTime(startTimeUTC, 0);
        HecTime hecEndTime = new HecTime(endTimeUTC, 0);
        
        // Builds one pathname per step from start up to end: start 00:00, a 60-minute step and end
        // 03:00 give three pathnames.
        HecTime stime = new HecTime(hecStartTime); 
        HecTime etime = new HecTime(hecStartTime);
        etime.add(timeStepMinutes);
        
        new DSSPathString(dssId.getDSSPath());
        String partD;
        String partE;
        
        Vector<String> pathVec = new Vector<String>();
        stime.showTimeAsBeginningOfDay(true);
        
        DSSManager dssMgr = getDSSFileManager();
        
        // Start must be before end, since get(0) below is outside the try and throws on an empty
        // list.
        while (stime.lessThan(hecEndTime))
        {
            dssId.setStartTime(stime);
            dssId.setEndTime(etime);
    
            partD = stime.date(104)+':'+
                stime.hourMinutes();
            partE = etime.date(104)+':'+
                etime.hourMinutes();

            dssPath.setDPart(partD);
            dssPath.setEPart(partE);
    
            pathVec.add(dssPath.getPathname());
            
            stime.add(timeStepMinutes);
            etime.add(timeStepMinutes);
        }
        String msg = "Deleting any previous future Gridded Precip recods, stating at: "+
            pathVec.get(0);
        printLogMessage(msg);
        System.out.println(msg);
        try
        {
            // The DSS debug level is lowered to 1 around the delete and restored afterwards.
            int mlvl = dssMgr.getDebugLevel();
            dssMgr.setDebugLevel(1);
            dssMgr.delete(dssId.getFileName(),  pathVec);
            dssMgr.setDebugLevel(mlvl);
        }
        catch (Exception e)
        {
            msg = "MFP Warning: Error accessing DSS file "+dssId.getFileName();
            System.out.println(msg);
            printWarningMessage(msg);
            printLogMessage(msg+" error "+e);
        }            
    }
    
    
    /**
     * Edit the grid file and set the grid pointers to point to the new
     * precipitation grids. Must call this after the grids are copied 
     * and lookback period is in place.
     * @param fm the file manager to use for data access
     * @param user - the current client user
     */
    private void editGridIndexFile(RmiFileManager fm, String user)
    {
        // Copies the basin's .grid file from the workspace to the forecast's hms folder and points
        // its precip grid at the new grid; _newGridPathname and _hmsForecastDirectory must be set
        // first.
        String fromFileName = Util.generateHmsFileName(getBasinID(), ".grid");
        String toFileName = fromFileName;
        
        String fromDir = _mfpComputeData.getWorkspacePath()+"/"+"hms";
        String toDir = _hmsForecastDirectory;
        GridIndexFile indexFile = 
            new GridIndexFile(fromDir, fromFileName, toDir, toFileName);
        
        indexFile.setPrecipGridName(getMetModelName());
        indexFile.setPrecipGridPathname(getNewGridPathname());
        indexFile.setPrecipDssFileName(getForecastDssFileName());
        
        indexFile.editFile(fm, user);
    }

    /**
     * Add grid to the current *.grid File
     * @param gridName - the name of the grid to add
     * @param dssFileName - the name of the DSS file for the grid
     * @param pathname - the pathname in the DSS file for the grid
     */
    private void addPrecipGridToGridIndex(String gridName, String dssFileName, String pathname)
    {
        String gridType = "Precipitation";
        
        // The grid is added as a precipitation grid of the alternative's HMS project.
        WcdsHms.getInstance().addGrid(getAlternative(), gridType, gridName, dssFileName, pathname);
    }
    
    /**
     * Set the grid pathname
     * @param pathname -
     */
    private void setNewGridPath(String pathname)
    {
        _newGridPathname = pathname;
    }
    
    /**
     * Get the new grid pathname
     * @return String the pathname of the grid
     */
    private String getNewGridPathname()
    {
        return _newGridPathname;
    }
    
    /**
     * Get the name of the met model to use
     * @return String the name of the met model
     */
    private String getMetModelName()
    {
        // The run ID is used as the met model name, so it also matches the precip grid name and
        // the F part.
        return _runId;
    }
    
    /**
     * Get the name of the met model to use as the base model
     * @return String the name of the base met model
     */
    private String getBaseMetModelName()
    {
        // The base model is the one named by the alternative; it is copied rather than changed.
        return getAlternative().getMetModelName();
    }

    /**
     * Get the forecast DSS file name
     * @return String the forecast DSS file name with path
     */
    private String getForecastDssFileName()
    {
        return _mfpComputeData.getForecastDirectory()+"/"+"forecast.dss";
    }

    /**
     * Get the HMS project name (basin ID)
     * @return String - the HMS prject Name (Basin ID)
     */
    private String getProjectName()
    {
        return _mfpComputeData.getBasinID();
    }
    
    /**
     * Get the project directory name
     * @return String - the project directory name
     */
    private String getProjectDirectory()
    {
        return _mfpComputeData.getForecastDirectory()+"/"+"hms";
    }
    
    /**
     * Get the HmsServer
     * @return HmsServer - Server for communication with HMS
     */
    private HmsServer getHmsServer()
    {
        // The HMS server is looked up once and reused.
        if (_hmsServer == null)
        {
            _hmsServer = HmsPlugin.getServer();
        }
        return _hmsServer;
    }
    
    /**
     * Open the HMS project for the static forecast rund
     * @return boolean - true if no problem
     */
    private boolean openHmsProject()
    {
        // Opens the project named by the basin ID in the forecast's hms folder with the forecast
        // DSS file; an RMI failure gives false.
        HmsServer hms = HmsPlugin.getServer();
        if (hms == null)
        {
            return false;
        }

        String projectName = getProjectName();
        String projectDirectory = getProjectDirectory();
        String dssFilePath = getDssFilePath();
        
        boolean success;
        try
        {
            success = 
                hms.openProject(projectName, projectDirectory, dssFilePath);

        }
        catch (RemoteException re)
        {
            if (Logger.checkFlag("MFP", 0))
            {
                System.out.println("MfpRun.openHmsProject: RMI Error in Hms Server "+re);
            }
            success = false;
        }
        
        return success;
    }
    
    /**
     * Get the method of precipitation used by the base met model
     * @return String - the name of the method
     */
    private String getPrecipMethod()
    {
        // Kept when the base met model cannot be opened, which sends compute to the gridded path.
        String method = "Gridded Precipitation";
        
        MfpAlternative mfpAlt = getAlternative();
        String metModelName = getBaseMetModelName();
        boolean success = WcdsHms.getInstance().openMetModel(mfpAlt, metModelName);
        if (success)
        {
            method =  WcdsHms.getInstance().getPrecipMethod(mfpAlt);
        }
        return method;
    }
    
    /**
     * Get the Zone configuration to use for the forecast
     * @return ZoneConfig - the configuration
     */
    private ZoneConfig getZoneConfig()
    {
        return getZoneConfig(getAlternative());
    }

    /**
     * Get the start time to use for the forecast run. This is the
     * start of the look back period.
     * @return HecTime - the start time (using time zone from user)
     */
    private HecTime getStartTime()
    {
        // The offset in hours is turned into minutes, so an offset of -8 shifts by -480 minutes.
        HecTime time = new HecTime();
        int tzOffset = _mfpComputeData.getTimeZoneOffset() * HOUR_MINS;
        time.setTimeInMillis(_mfpComputeData.getLookbackTime().getTime(),
            tzOffset);
        return time;
    }
    
    /**
     * Get the start time to use for the forecast run. This is the
     * start time of the forecast period.
     * @return HecTime - the start time
     */
    private HecTime getForecastTime()
    {
        HecTime time = new HecTime();
        int tzOffset = _mfpComputeData.getTimeZoneOffset() * HOUR_MINS;
        time.setTimeInMillis(_mfpComputeData.getForecastTime().getTime(),
            tzOffset);
        return time;
    }
    
    /**
     * Get the start time to use for the forecast run. This is the
     * start time of the forecast period UTC.
     * @return HecTime - the start time UTC
     */
    private HecTime getForecastTimeUTC()
    {
        // Offset 0 keeps this time in UTC.
        HecTime time = new HecTime();
        time.setTimeInMillis(_mfpComputeData.getForecastTime().getTime(), 0);
        return time;
    }

    /**
     * Get the end time to use for the forecast run
     * @return HecTime - the end time
     */
    private HecTime getEndTime()
    {
        HecTime time = new HecTime();
        int tzOffset = _mfpComputeData.getTimeZoneOffset() * HOUR_MINS;
        time.setTimeInMillis(_mfpComputeData.getEndTime().getTime(),
            tzOffset);
        return time;
    }
    
    /**
     * Get the end time to use for the forecast run UTC
     * @return HecTime - end time
     */
    private HecTime getEndTimeUTC()
    {
        HecTime time = new HecTime();
        time.setTimeInMillis(_mfpComputeData.getEndTime().getTime(), 0);
        return time;
    }
    
    /**
     * Get the time zone offset for the forecast 
     * @return int - the offset
     */
    private int getTimeZoneOffsetHours()
    {
        return _mfpComputeData.getTimeZoneOffset();
    }
    
    /**
     * Get the time interval for the forecast
     * @return int - the time interval
     */
    private int getInterval()
    {
        return _mfpComputeData.getTimeStepMinutes();        
    }
    
    /**
     * Get the number of periods for the forecast period
     * @return int = the number of periods
     */
    private int getNumberForecastPeriods()
    {
        HecTime endTime = getEndTime();
        HecTime forecastTime = getForecastTime();
        // Integer division of minutes: 2880 minutes at 60 minutes gives 48 periods, and a partial
        // step is dropped.
        return (endTime.value() - forecastTime.value())/getInterval();
    }

    /**
     * Adjust the precip grids using the precipZoneConfig and grid data
     * This method calculates the total effect of all subbasins on each grid
     * at each grid location
     * @param gridData - original precip grid
     * @param gridCellEntries - the various cells for each basin
     * @param zoneConfig - specifies the zones and their adjustments
     */
    void adjustPrecip(
        GridData gridData,
        List <hec.io.GridCellFileEntry> gridCellEntries, 
        ZoneConfig zoneConfig)
    {
        hec.io.GridCellFileEntry cellEntry;
        
        // Each zone scales the cells of its own subbasins by the zone's adjustment factor.
        Zone [] zones = zoneConfig.getZones();
        
        int size = gridCellEntries.size();
        
        double gridValue;
        double factor;
        Vector<hec.io.GridCellFileEntry.GridCell> cells;
        hec.io.GridCellFileEntry.GridCell cell;
        MfpAlternative mfpAlt = getAlternative();
        
        ZonePrecipSpecifier zonePrecip;
        
        // Reads come from this copy, so each zone scales the original value; a cell in two zones
        // with factors 1.1 and then 1.2 ends at 10 * 1.2 = 12, not 13.2.
        GridData inGridData = new GridData(gridData);
        
        // one zone at a time
        Zone zone;
        for (int z = 0; z < zones.length; ++z)
        {
            zone = zones[z];
            if (zone == null)
            {
                if (Logger.canDebug("MFP"))
                {
                    System.out.println("adjustPrecip:no zone found at pos "+
                        z+" set factor to 1");
                }
                // A null zone gets factor 1, and its cells are skipped below.
                factor = 1.;
            }
            else
            {
                zonePrecip = mfpAlt.getZonePrecip(zone.getLabel());
                factor = zonePrecip.getAdjustmentFactor();
                if (Logger.canDebug("MFP"))
                {
                    System.out.println("adjustPrecip:factor for zone "+
                        zone.getLabel()+" is "+factor);
                }
            }
            for (int i = 0; i < size; ++i)
            {
                cellEntry = gridCellEntries.get(i);
                if (cellEntry != null)
                {
                    // Subbasin membership is decided by the cell entry's basin name.
                    if (zone != null && zone.containsSubbasin(cellEntry.getBasinName()))
                    {
                        cells = cellEntry.getCells();
                        for (int j = 0; j < cells.size(); ++j)
                        {
                            cell = cells.get(j);
                            gridValue = inGridData.getValueAt(cell.x, cell.y);
                            // Cells holding exactly RMAConst.UNDEF_DOUBLE keep that value. Every
                            // other cell of the zone's subbasins is multiplied by the zone factor
                            // and written back into gridData.
                            if (gridValue != RMAConst.UNDEF_DOUBLE)
                            {
                                gridValue *= factor;
                                gridData.setValueAt(cell.x, cell.y, gridValue);
                            }
                        }
                    }
                }
            }
        }
    } 
    
    /**
     * Calculate the mean areal precip for the grid using the cell
     * list and cell areas.
     * @param gridData - the gridded data containing the precip valu
     * @param gridCellEntries - the cell entries for the various
     *  basins
     * @param mapItems
     */
    void calcMAP(GridData gridData, 
        Vector <hec.io.GridCellFileEntry> gridCellEntries, 
        HashMap<String, MAPItem> mapItems)
    {
        hec.io.GridCellFileEntry cellEntry;
        // Per basin, values are weighted by cell area; the totals are reset for each entry.
        double sum = 0.;
        double sumArea = 0.;
        
        int size = gridCellEntries.size();
        
        double gridValue;
        Vector<hec.io.GridCellFileEntry.GridCell> cells;
        hec.io.GridCellFileEntry.GridCell cell;
        
        for (int i = 0; i < size; ++i)
        {
            cellEntry = gridCellEntries.elementAt(i);
            if (cellEntry != null)
            {
                sum = 0.;
                sumArea = 0.;
                cells = cellEntry.getCells();
                int j = 0;
                for (; j < cells.size(); ++j)
                {
                    cell = cells.get(j);
                    gridValue = gridData.getValueAt(cell.x, cell.y);
                    if (gridValue != RMAConst.UNDEF_DOUBLE)
                    {
                        sum += (gridValue*cell.area);
                        sumArea += cell.area;
                    }
                }
                // This is the area-weighted mean over the cells that hold a value. Example: cells
                // of 2 mm on area 1 and 4 mm on area 3 give (2 + 12) / 4 = 3.5 mm. Cells equal to
                // RMAConst.UNDEF_DOUBLE add neither value nor area.
                if (sumArea > 0.)
                {
                    sum /= sumArea;
                }
                else
                {
                    // When no cell holds a value the sum is 0 and is divided by the cell count,
                    // giving 0; an entry with no cells gives 0.0 / 0, which is NaN.
                    sum /= j;
                }
                
                MAPItem mapItem = mapItems.
                    get(cellEntry.getBasinName());
                
                if (mapItem != null)
                {
                    // Each call appends one value per basin, so calls must come once per step in
                    // time order to line up with the shared times array.
                    mapItem.setNext(sum);
                }
            }
        }
    } 

    /**
     * Open the HTML summary report file in the forecast directory
     */
    private void openReport()
    {
        // The report name is the part of the alternative string between the input and model
        // positions.
        String altName = _mfpComputeData.getMfpAlternative().substring(
            _mfpComputeData.getInputPosition(),
            _mfpComputeData.getModelPosition());
        
        try
        {
            String dir = _mfpComputeData.getForecastDirectory()+"/mfp/"+altName+".html";
            System.out.println("openReport: report file is "+dir);
            // FileWriter replaces any earlier report of the same name; any IOException leaves
            // reporting off for the run.
            _report = new BufferedWriter(new FileWriter(dir));
            _report.write("<HTML><HEAD><TITLE>Summary for MFP Alternative "+
                _mfpComputeData.getBasinID()+"</TITLE></HEAD>");
            _report.write("<P><B><BIG>Summary for MFP Alternative "
                    +altName+"</BIG></B></P>"+"<BR>");
            _report.newLine();
        }
        catch (IOException ioe)
        {
            _report = null;
        }
    }

    /**
     * Write a line to the report
     * @param line to 
     */
    private void writeReportLine(String line)
    {
        // Write errors are ignored, so the report never stops a compute.
        if (_report == null || line == null)
        {
            return;
        }
        try
        {
            _report.write(line);
            _report.newLine();
        }
        catch (IOException ioe) {}
    }
        
    /**
     * Close the report 
     */
    private void closeReport()
    {
        if (_report == null)
        {
            return;
        }
        
        try
        {
            // The closing tag is written and the writer released; later lines are dropped because
            // _report becomes null.
            _report.write("</HTML>");
            _report.close();
            _report = null;
        }
        catch(IOException ioe) {}
    }
    
    /**
     * Set _hmsForecastDirectory to the hms subdirectory of the forecast directory
     */
    void setHmsForecastDirectory()
    {
        // The HMS files of the forecast are read from the hms folder under the forecast directory.
        String hmsForecastDirectory = _mfpComputeData.getForecastDirectory();
        _hmsForecastDirectory  = hmsForecastDirectory+ "/"+"hms";
    }
    
    public void setAlternative(MfpAlternative alt)
    {
        // Must be called before compute, since compute and its helpers read the alternative from
        // this field.
        _mfpAlt = alt;
    }
    
    public MfpAlternative getAlternative()
    {
        return _mfpAlt;
    }
    
    /**
     * Set the precipitation for the grid cells
     * @param gridExtents - the extents of the grid
     * @param precipArray - the grid values
     * @param zonePrecip - the precipitation for the zone
     * @param cells - list of Point with X, Y coordinates for the grid cells
     */
    private static void setCellPrecip(GridExtents gridExtents, float[] precipArray, double zonePrecip, Vector<Point> cells)
    {
        // Cells are stored row by row from the lower-left corner.
        int minX = gridExtents.getMinX();
        int minY = gridExtents.getMinY();
        Point point = null;
        int subscript = 0;
        int x = 0;
        int y = 0;
        int xDiff = gridExtents.getNumberCellsX();
        
        int size = cells.size();
        for (int i = 0; i < size; ++i)
        {
            point = cells.get(i);
            x = point.x - minX;
            y = point.y - minY;
            // Example: minimum (10,20) on a 5-wide grid puts cell (12,22) at 2 + 2 * 5 = 12; every
            // cell must lie inside the extents.
            subscript = x + y * xDiff;
            precipArray[subscript] = (float)zonePrecip;
        }
    }

    public static BufferedReader getBufferedReader(
        String directory, String fileName, RmiFileManager fm, String user)
    {
        String path;
        // A null folder means fileName is used as the whole path.
        if (directory == null)
        {
            path = fileName;
        }
        else
        {
            path = directory+"/"+fileName;
        }
        try
        {
            // Any failure, including an exception, gives null, which every caller treats as a
            // failed read.
            Identifier id = Util.getIdentifier(fm, path, user);
            if (id ==  null)
            {
                return null;
            }
            
            HecFile file = id.getFile();
            if (file == null)
            {
                return null;
            }
            return file.getBufferedReader();
        }
        catch (Exception e)
        {
            return null;
        }
    }
    
    /**
     * Set the current run ID for the Alternative
     */
    public void setRunId(String runId)
    {
        // Must be set before compute, since the run ID names the met model, the grids and the
        // output F parts.
        _runId = runId;
        
    }
    
    private boolean makeSpecifiedMetModel()
    {
        boolean success = false;
        // Builds the specified-average met model: a lookback run supplies each subbasin's
        // hyetograph, which is adjusted, extended with future values, written to the forecast DSS
        // file and used as that subbasin's gage.
        HmsServer hms = getHmsServer();
        // Read before the forecast's project is opened: the lookup opens the watershed's project.
        ZoneConfig zoneConfig = getZoneConfig();
        try
        {
            // The project is opened, then the base met model is pointed at the forecast DSS file
            // before the lookback run is created.
            success = openHmsProject();
            if (success)
            {
                setPrecipDssFile();
            }
            String controlName = "Lookback";
            if (success)
            {
                HecTime startTime = getStartTime();
                HecTime endTime = getForecastTime();
                int interval = getInterval();
                // The "Lookback" control runs from the lookback time to the forecast time at the
                // forecast time step.
                success = hms.createControl(controlName, startTime, endTime, interval);
            }
            
            String metAltName = getMetModelName();
            // The run name is the run ID plus "-lookback"; it uses the base met model and the zone
            // configuration's basin model.
            String runName = metAltName+"-lookback";
            if (success)
            {
                String basinName = zoneConfig.getBasinModelName();
                String metName = getBaseMetModelName();
                
                success = hms.createRun(runName, metName, basinName, controlName);
            }
            
            if (success)
            {
                String [] zoneLabels = zoneConfig.getZoneLabelsList();

                HashMap <String, String> subbasinGageMap = new HashMap<String, String>();
                for (int i = 0; i < zoneLabels.length; ++i)
                {
                    Zone zone = zoneConfig.getZone(zoneLabels[i]);
                    List<String> subbasinNames = getSubbasinList(zone);
                    // Hyetographs are fetched per zone for that zone's subbasins; a null list
                    // skips the zone.
                    List<TimeSeriesContainer> precipList = hms.getHyetographs(subbasinNames, runName);
                    if (precipList != null)
                    {
                        ZonePrecipSpecifier zonePrecip = getAlternative().getZonePrecip(zoneLabels[i]);
                        int count = precipList.size();
                        for (int index = 0; index < count; ++index)
                        {
                            TimeSeriesContainer tsc = precipList.get(index);
                            String subbasinName = tsc.location;  
                            // Each step overwrites success, so only the gage result decides
                            // whether the later steps run.
                            success = adjustPrecip(tsc, zonePrecip);
                            success = appendForecastPrecip(tsc, zonePrecip);
                            tsc.version = metAltName;
                            // The series gets the run ID as F part and is written to the forecast
                            // DSS file before it is registered as a gage.
                            DSSPathname pathname = new DSSPathname(tsc.fullName);
                            pathname.setFPart(metAltName);
                            tsc.fullName = pathname.toString();
                            tsc.fileName = getForecastDssFileName();
                            writeTimeSeries(tsc);
                            String gageName = metAltName+":"+tsc.location;
                            // The gage name is the run ID and the subbasin location joined by a
                            // colon; the map then points each subbasin at its gage.
                            success = hms.addPrecipGage(gageName, tsc.fileName, tsc.fullName);
                            subbasinGageMap.put(subbasinName, gageName);
                        }
                    }
                }
                
                if (success)
                {
                    // The new met model is copied from the base model, set to "Specified Average",
                    // and each subbasin is given its gage.
                    success = hms.copyMetModel(getBaseMetModelName(), metAltName);
                }
                
                if (success)
                {
                    success = hms.setPrecipMethod("Specified Average");
                }
                
                if (success)
                {
                    Iterator<String> iter = subbasinGageMap.keySet().iterator();
                    while (iter.hasNext())
                    {
                        String subbasinName = iter.next();
                        String gageName = subbasinGageMap.get(subbasinName);
                        success = hms.setSpecifiedHyetograph(subbasinName, gageName);
                    }
                }
            }
        
            // Saved and closed even after a failed step, and the save result replaces every
            // earlier result.
            success = hms.saveProject();
            hms.closeProject();
        }
        catch (RemoteException re)
        {
            // An RMI failure is only printed, and the last stored success value is returned.
            System.out.println("MfpRun.makeSpecifiedMetModel: RMI Error in Hms Server "+re);
        }
        
        return success;
    }
    
    private boolean setPrecipDssFile()
    {
        boolean success = false;
        // Opens the base met model on the HMS server and points its precipitation at the forecast
        // DSS file.
        HmsServer hms = getHmsServer();
        
        if (hms == null)
        {
            return false;
        }
        try
        {
            // open met model
            String metModelName = getBaseMetModelName();
            success = hms.openMetModel(metModelName);
            if (success)
            {
                String dssFile = getForecastDssFileName();
                success = hms.setPrecipDssFilePath(dssFile);
            }
        }
        catch (RemoteException re)
        {
            System.out.println("MfpRun.setPrecipDssFile: RMI Error in Hms Server "+re);
        }
        return success;
    }
    
    private boolean adjustPrecip(TimeSeriesContainer tsc, ZonePrecipSpecifier zonePrecip)
    {
        // A factor of exactly 1 leaves the series untouched; otherwise each valid value is scaled
        // in place, so 2.0 with factor 1.25 becomes 2.5.
        double factor = zonePrecip.getAdjustmentFactor();
        if (factor != 1.)
        {
            double [] values = tsc.values;
            for (int i = 0; i < values.length; ++i)
            {
                if (RMAConst.isValidValue(values[i]))
                {
                    values[i] *= factor;
                }
            }
        }
        return true;
    }
    
    private boolean appendForecastPrecip(TimeSeriesContainer tsc, ZonePrecipSpecifier precipSpec)
    {
        // Type 0 appends the zone's entered values, point QPF appends weighted QPF values, and any
        // other type leaves the series as it is.
        int futurePrecipType = getAlternative().getType();

        if (futurePrecipType == 0)
        {
            // Non-finite values are replaced in the specifier's own array before being appended.
            double [] futurePrecip = precipSpec.getPrecip();
            for (int i = 0; i < futurePrecip.length; ++i)
            {
                // Infinite and NaN values are replaced by RMAConst.UNDEF_DOUBLE before they are
                // appended.
                if (Double.isInfinite (futurePrecip[i]) || Double.isNaN(futurePrecip[i]))
                {
                    futurePrecip[i] = RMAConst.UNDEF_DOUBLE;
                }
            }
            
            // Example: 24 hourly lookback values and 6 entered values give 30 values, the end time
            // moves by 6 * 60 minutes, and the new times continue in 60-minute steps.
            if (futurePrecip.length > 0) 
            {
                //extend vector to correct size and append precip values
                double [] precip = new double[tsc.values.length + futurePrecip.length];
        
                int nLookback = tsc.values.length;
                int nFuture = futurePrecip.length;
        
                System.arraycopy(tsc.values, 0, precip, 0, nLookback);
                System.arraycopy(futurePrecip, 0, precip, nLookback, nFuture);
        
                tsc.values = precip;
            
                HecTime endTime = new HecTime();
                endTime.set(tsc.endTime);
                endTime.addMinutes(tsc.interval * futurePrecip.length);
                tsc.endTime = endTime.value();
            
                tsc.numberValues = nLookback + nFuture; 
                   
                int [] times = new int[tsc.numberValues];
                System.arraycopy(tsc.times, 0, times, 0, nLookback);
                for (int i = nLookback; i < tsc.numberValues; ++i)
                {
                    times[i] = times[i-1] + tsc.interval;
                }
                tsc.times = times;
            }
        }
        else if (futurePrecipType == MfpAlternative.POINT_QPF)
       {
            // Without a configured set the alternative's default set is used.
            QpfDistributionSet qpfSet = _mfpAlt.getQpfDistributionSet();
            if (qpfSet == null)
            {
                String msg = 
                    "QPF Disaggregation Set not found for Alternative.  "+
                    "Will use a Default Distribution for Computation";
                        
                printWarningMessage(msg);
                    
                qpfSet = _mfpAlt.getDefaultQpfDistributionSet();
            }
            
            getTimeZone(); // not used for UTC times
            
            // The offset is in hours and is passed to the QPF load in minutes.
            int tzOffset = getTimeZoneOffsetHours();
            HecTime sTime = getForecastTimeUTC();
            HecTime eTime = getEndTimeUTC();
            
            // A failed load leaves the series unchanged and returns false.
            boolean success = precipSpec.loadPointQpf(
                getDSSFileManager(), getForecastDssFileName(), sTime, eTime, tzOffset * HOUR_MINS);
            
            if (!success)
            {
                printLogMessage("Failed to load Point QPF precip for Zone:"+
                    precipSpec.getZoneName());
                return false;
            }
            
            int [] timesArray = precipSpec.getQpfTimes();
            int [] durationArray = precipSpec.getQpfIntervals();
            // A clone is built from this zone's QPF times, so the shared set is not changed.
            QpfDistributionSet set = (QpfDistributionSet)qpfSet.clone();
            if ((set != null) &&  (timesArray != null) && (durationArray != null))
            {
                set.createQpfSet(timesArray, durationArray, sTime);
            }
            
            double multFact = _mfpAlt.getQpfMultFactor();
            if (!Const.isValid(multFact))
            {
                multFact = 1.;
            }            

            double incrementalPrecip = 0.;
            double weight = 1.;
            // One value is appended per forecast period after the last lookback time, which needs
            // at least one lookback value.
            int nForecastPeriods =  getNumberForecastPeriods();
            int nLookback = tsc.numberValues;
            int nPrecip = nLookback+nForecastPeriods;
            double [] precip = new double[nPrecip];
            System.arraycopy(tsc.values, 0, precip, 0, nLookback);
            int[] times = new int[nPrecip];
            System.arraycopy(tsc.times, 0, times, 0, nLookback);
            HecTime time = new HecTime();
            time.set(times[nLookback-1]);
            for (int i = nLookback; i < nPrecip; ++i)
            {
                time.addMinutes(tsc.interval);
                incrementalPrecip = precipSpec.getQpfPointPrecip(time, tzOffset);

                // The weight comes from the set built above for this zone, using the series
                // interval.
                weight = set.getDisaggregationWeight(time, tzOffset, tsc.interval);

               // Each appended value is the weight times the converted point QPF times the
               // multiplier. An undefined point QPF value is appended as undefined.
               if (RMAConst.isUndefinedValue(incrementalPrecip))
               {
                   precip[i] = RMAConst.UNDEF_DOUBLE;
               }
               else
               {
                   precip[i] = weight * incrementalPrecip * precipSpec.getQpfUnitsConversion() * multFact;
               }
               // The new times continue from the last lookback time in steps of the series
               // interval.
               times[i] = time.value();
            }
            
            tsc.values = precip;
            tsc.times = times;
            
            tsc.endTime = times[nPrecip-1];
            tsc.numberValues = nPrecip;
        }
        return true;
    }
    
    private boolean writeTimeSeries(TimeSeriesContainer tsc)
    {
        boolean success = false;
        try
        {
            int status = getDSSFileManager().write(tsc);
            // A non-negative status counts as a successful write.
            success = (status >= 0);
        }
        catch (RemoteException re)
        {
            System.out.println("MfpRun.writeTimeSeries: RMI Error in DSS write "+re);
            return false;
        }
        return success;
    }
    
    private ZoneConfig getZoneConfig(MfpAlternative alt)
    {
        ZoneConfig zoneConfig = null;
        String configName = alt.getPrecipZoneConfigName();
        if (configName != null)
        {
            // Looked up by the configuration name; an alternative with no name gives null, and
            // callers treat that as an error.
            zoneConfig = WcdsHms.getInstance().getZoneConfiguration(this, "", configName);
        }
        return zoneConfig;
    }
    
    /**
     * Set the Zone configuration manager
     * @param mgr - manager with zone info
     */
    public void setZoneConfigMgr (ZoneConfigManager mgr)
    {
        // Once set, getZoneMgr uses this manager and skips the workspace lookup.
        _zoneConfigMgr = mgr;
    }
    
    /**
     * Get the Zone configuration manager. If not set, look it up in the
     * hfp child workspace, creating and saving one there if none exists.
     * 
     * @return ZoneConfigMgr - the manager to use
     */
    private ZoneConfigManager getZoneMgr()
    {
        if (_zoneConfigMgr == null)
        {
            System.out.println("MfpRun.getZoneMgr - _zoneConfigMgr is null");
            RmiWorkspace hfpWksp;
            try 
            {
                hfpWksp = ((RmiWorkspace)getWorkspace().getRemote()).getChildWorkspace("hfp");
                if (hfpWksp != null)
                {
                    // Looks for a zone configuration manager in the "hfp" child workspace.
                    Vector<Identifier> v = hfpWksp.getManagers().getManagerIDList("wcds.hfp.shared.ZoneConfigManager");
                    if (v == null || v.size() < 1)
                    {
                        // When none is listed, the shared zone manager is saved into the hfp
                        // folder and the list is read again.
                        _zoneConfigMgr = HfpBase.getZoneManager();
                        
                        ManagerProxyListContainer container = (ManagerProxyListContainer)hfpWksp;
                        String directory = hfpWksp.getWorkspacePath()+"/"+"hfp";
                        _zoneConfigMgr.saveManagerAs(directory, null, container);
                        v = hfpWksp.getManagers().getManagerIDList("wcds.hfp.shared.ZoneConfigManager");
                    }
                    
                    if (v != null && v.size() > 0)
                    {
                        // The first listed manager is opened and kept for later calls.
                        Identifier id = v.get(0);
                        _zoneConfigMgr = (ZoneConfigManager)
                            hfpWksp.getManagers().openManager(id);
                    }
                }
            }
            catch(RemoteException re)
            {
                // An RMI failure leaves the field as it was, so the method may return null.
                System.out.println("MfpRun.getZoneMgr - RemoteException");
            }            
        }
        return _zoneConfigMgr;
    }
}
