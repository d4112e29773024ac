package wcds.mfp.model;

import hec.csinterface.DSSManager;
import hec.csinterface.RmiFileManager;
import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.heclib.grid.GriddedData;
import hec.heclib.util.HecTime;
import hec.io.AsciiSerializable;
import hec.io.DSSIdentifier;
import hec.io.HecAsciiDeserializer;
import hec.io.HecAsciiSerializer;
import hec.io.HecFile;
import hec.io.Identifier;
import hec.lang.DSSPathString;
import hec.lang.Logger;
import hec.lang.TimeStep;
import hec.lang.UserId;
import hec.model.Manager;
import hec.model.ManagerProxy;
import hec.model.ManagerProxyListContainer;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import rma.util.RMAIO;
import rma.util.RMASort;

import wcds.SortedTable;
import wcds.hfp.shared.Alternative;
import wcds.hfp.shared.HmsParameterBlock;
import wcds.hfp.shared.Util;
import wcds.hfp.shared.Zone;
import wcds.hfp.shared.ZoneConfig;
import wcds.hfp.shared.ZoneConfigManager;
import wcds.hms.WcdsHms;

/**
 * A representation of an alternative in the Monitor Forecast Processor
 * 
 */
public class MfpAlternative extends Alternative implements AsciiSerializable {

    public static final String FILE_EXTENSION                  = "mfpalt";

    public static final String PRECIP_ZONE_CLASS               = "wcds.mfp.model.PrecipZone";

    public static final String ZONE_PRECIP_LIST_CHANGED        = "ZONE_PRECIP_LIST_CHANGED";

    private String             _dataModelVersion               = "2.0";
    private String             _basinModelName                 = "";
    private String             _precipZoneConfigName           = "";
    private ZoneConfig         _precipZoneConfig;
    private HecTime            _startTime                      = null;

    boolean                    _timeRelative                   = true;

    long                       _lastUpdateTime                 = 0;
    private SortedTable        _zonePrecipList                 = new SortedTable();
    private int                _futurePrecip                   = 1;
    private int                _futurePrecipTimeIncrement      = 2;

    private int                _timeInterval                   = 1;
    private int                _timeIncrement                  = 2;

    private String             _gridCellFile;
    private String             _precipFileName;
    private String             _metModelName;
    transient DSSIdentifier    _gridQpfDSSId                   = null;
    private String             _gridQpfPathname                = "";
    private String             _gridQpfFilename                = "";

    private double             _qpfMultFactor                  = 1.0;
    private int                _type                           = 0;

    public static final int    MANUAL                          = 0;
    public static final int    POINT_QPF                       = 1;
    public static final int    GRID_QPF                        = 2;
    private int                _qpfSetId                       = Integer.MIN_VALUE;
    transient QpfDistributionSet _defaultQpfSet;
    private boolean            _isSnowMeltAlt;
    private transient String   _snowMethod                     = "";

    private SnowMeltOptions    _snowmeltOpts;

    private transient String   _baseDirectory;
    private transient String   _tableDataDssFileName;

    /**
     * constructor for accessor functions
     */
    public MfpAlternative() {
    }

    /**
     * Construct an MfpAlternative with a given name and description
     */
    public MfpAlternative(String altLabel, String altDescription) {
        super(altLabel, altDescription);
    }

    /**
     * overridden to make public
     */
    @Override
    public Object clone() {
        return super.clone();
    }

    /**
     * Get the name of the precipitation file in the HMS basin containing the
     * precipitation data.
     * 
     * @return the name of the precipitation file
     */
    public String getPrecipFileName() {
        return _precipFileName;
    }

    /**
     * Set the name of the precipitation file. Only the file part of the given
     * path is kept.
     * 
     * @param fileName - the name
     */
    public void setPrecipFileName(String fileName) {
        // A null or empty name is rejected with a message, and the previous name is kept.
        if (fileName != null && fileName.length() > 0) {
            _precipFileName = RMAIO.getFileFromPath(fileName);
        } else {
            System.out.println("Invalid Precip File Name!");
        }
    }

    /**
     * @return the _metModelName
     */
    public String getMetModelName() {
        // The name is read from the "Meteorology" parameter of the .met file in the workspace hms
        // folder. This happens only while no name is cached and a precipitation file name is set.
        if (_metModelName == null || _metModelName.length() == 0) {
            String fileName = getPrecipFileName();
            if (fileName != null && fileName.length() > 0) {
                String metFileName =
                    Util.generateHmsFileName(fileName, ".met");
                String workspacePath = getWorkspacePath();
                Logger.debug("MFP", "MfpAlternative.getMetModelName: workspacePath = " + workspacePath);
                RmiFileManager fm = getFileManager();
                String user = UserId.getUserId();
                BufferedReader in =
                    MfpRun.getBufferedReader(workspacePath + "/" + "hms",
                        metFileName, fm, user);

                // An IOException leaves the name unset, so the .met file is read again on the next
                // call.
                try {
                    HmsParameterBlock block = HmsParameterBlock.readBlock(in);
                    _metModelName = block.getParameterValue("Meteorology");
                } catch (IOException e) {
                    ;
                } finally {
                    try {
                        if (in != null) {
                            in.close();
                        }
                    } catch (IOException e) {
                        ;
                    }
                }
            }
        }

        return _metModelName;
    }

    /**
     * @param name - the name of the meteorology model
     */
    public void setMetModelName(String name) {
        _metModelName = name;
        // Setting the met model name also sets the precipitation file name to the name with a .met
        // extension.
        String fileName = Util.generateHmsFileName(name, ".met");
        setPrecipFileName(fileName);
    }

    /**
     * Get the basin model name (without extension).
     * 
     * @return the basin name
     */
    public String getBasinModelName() {
        return _basinModelName;
    }

    /**
     * Set the basin model name. Should not include the file extension
     * ".basin"
     * 
     * @param name
     */
    public void setBasinModelName(String name) {
        _basinModelName = name;
    }

    /**
     * Get the ZoneConfig object for this alternative
     * 
     * @return the ZoneConfig
     */
    public ZoneConfig getPrecipZoneConfig() {
        return _precipZoneConfig;
    }

    /*
     * Get the name of the precipitation zone configuration
     */
    public String getPrecipZoneConfigName() {
        return _precipZoneConfigName;
    }

    /**
     * @param file the _gridCellFile to set
     */
    public void setGridCellFile(String file) {
        // A null or empty name is rejected with a message, and the previous name is kept.
        if (file != null && file.length() > 0) {
            _gridCellFile = RMAIO.getFileFromPath(file);
        } else {
            System.out.println("Invalid Grid Cell File Name!");
        }
    }

    /**
     * @return the _gridCellFile
     */
    public String getGridCellFile() {
        return _gridCellFile;
    }

    /*
     * Sets the name of the precipitation zone configuration
     */
    public void setPrecipZoneConfigName(String name) {
        // A name matching the current one, ignoring case, returns without dropping the cached
        // config or marking the alternative modified. A null name always clears the config.
        if (name != null && name.equalsIgnoreCase(_precipZoneConfigName)) {
            return;
        }
        _precipZoneConfig = null;
        _precipZoneConfigName = name;
        setModified(true);
    }

    /**
     * Set the precipitation zone configuration using a label and a
     * ZoneConfigManager. The label must appear among the list of labels
     * obtained from the ZoneConfigManager. A cloned copy of the ZoneConfig is
     * stored
     * 
     * @param label the label of the desired ZoneConfig
     * @param zoneConfigMgr the ZoneConfigManager
     * @return the ZoneConfig stored
     */
    public ZoneConfig setPrecipZoneConfig(String label, ZoneConfigManager zoneConfigMgr) {
        // The previous clone's observers are detached first so it no longer follows its original.
        // The new clone is then made to observe the original it was copied from.
        if (_precipZoneConfig != null) {
            _precipZoneConfig.deleteOriginalObservers();
        }

        ZoneConfig original = zoneConfigMgr.setZoneConfig(label);
        _precipZoneConfig = (ZoneConfig) original.clone();
        _precipZoneConfig.createOriginalObservers(original);

        return _precipZoneConfig;
    }

    /**
     * Sets the precipitation configuration using a ZoneConfig. A cloned copy of
     * the ZoneConfig is stored
     * 
     * @param zoneConfig the ZoneConfig to be stored
     * @return the stored copy of the ZoneConfig
     */
    public ZoneConfig setPrecipZoneConfig(ZoneConfig zoneConfig) {
        if (_precipZoneConfig != null) {
            _precipZoneConfig.deleteOriginalObservers();
        }
        // Unlike the label overload, no original observers are attached to the stored clone here.
        _precipZoneConfig = (ZoneConfig) zoneConfig.clone();
        return _precipZoneConfig;
    }

    /**
     * Check the stored parameters of this alternative.
     * 
     * @return 0, there is nothing to check
     */
    public int checkParameters() {
        return 0;
    }

    /**
     * Set the date/time of the beginning of QPF.
     * 
     * @param startTime the date time of start
     */
    public void setStartTime(HecTime startTime) {
        _startTime = startTime;
    }

    /**
     * Get the date/time of the beginning of QPF.
     * 
     * @return the start time
     */
    public HecTime getStartTime() {
        return _startTime;
    }

    /**
     * @return true if the forecast start is relative to the current HEC-HMS
     *         time
     */
    public boolean isTimeRelative() {
        return _timeRelative;
    }

    /**
     * @param timeRelative true if the forecast start is relative to the current HEC-HMS time
     */
    public void setTimeRelative(boolean timeRelative) {
        _timeRelative = timeRelative;
    }

    /**
     * Set the length of future QPF. This refers to the duration of the future
     * QPF. This is not the futureOffset.
     * 
     * @param futPrecipDuration the duration.
     * @param incrementType the time increment. Must be one of the TimeStep time
     *            increments (predefined DAY_INCREMENT, HOUR_INCREMENT, etc.)
     * @see TimeStep
     */
    public void setFutPrecipDuration(int futPrecipDuration, int incrementType) {
        _futurePrecip = futPrecipDuration;
        _futurePrecipTimeIncrement = incrementType;
    }

    /**
     * Returns the length of future QPF.
     * 
     * @return the duration. This is in the time increment returned by
     *         getFutPrecipIncrementType
     * @see TimeStep
     */
    public int getFutPrecipDuration() {
        return _futurePrecip;
    }

    /**
     * Returns the time increment of the precipitation TimeSeries This must be
     * one of the MINUTE_INCREMENT etc. predefined values.
     * 
     * @return the increment type
     * @see TimeStep
     */
    public int getFutPrecipIncrementType() {
        return _futurePrecipTimeIncrement;
    }

    /**
     * Set the length of the interval in the precipitation TimeSeries.
     * 
     * @param timeInterval - length
     * @param incrementType - the time increment. Must be one of the
     *            TimeStep time increments (predefined DAY_INCREMENT,
     *            HOUR_INCREMENT, etc.)
     * @see TimeStep
     */
    public void setTimeInterval(int timeInterval, int incrementType) {
        _timeInterval = timeInterval;
        _timeIncrement = incrementType;
    }

    /**
     * Set the length of the interval in the precipitation TimeSeries, using
     * the default time increment.
     * 
     * @param timeInterval - length
     */
    public void setTimeInterval(int timeInterval) {
        _timeInterval = timeInterval;
        // The default increment 2 matches the initial value of _timeIncrement.
        _timeIncrement = 2;
    }

    /**
     * @return the length of the interval in the QPF Timewindow This is in the
     *         time increment returned by getTimeIncrementType
     * @see TimeStep
     */
    public int getTimeInterval() {
        return _timeInterval;
    }

    /**
     * Returns the time increment of the precipitation TimeSeries. This must be
     * one of the MINUTE_INCREMENT etc. predefined values.
     * 
     * @return the increment type
     * @see TimeStep
     */
    public int getTimeIncrementType() {
        return _timeIncrement;
    }

    /**
     * @return the length of the interval in the QPF Timewindow in minutes
     */
    public int getTimeIntervalMinutes() {
        return TimeStep.getTimeStepMinutes(_timeInterval, _timeIncrement);
    }

    /**
     * @return the length of the future QPF Timewindow in minutes
     */
    public int getFuturePrecipDurationMinutes() {
        return TimeStep.getTimeStepMinutes(_futurePrecip, _futurePrecipTimeIncrement);
    }

    /**
     * Invalidate the _precipZoneConfig of this class.
     * @deprecated ZoneConfig is now implemented as an observer of this object.
     */
    @Deprecated
    public void invalidatePrecipZoneConfig() {
        _precipZoneConfig = null;
    }

    /**
     * set the last update dateTime
     */
    public void setLastUpdateTime() {
        // The time is stored as milliseconds since the epoch.
        _lastUpdateTime = new Date().getTime();
    }

    /**
     * @return the last update date/time
     */
    public long getLastUpdateTime() {
        return _lastUpdateTime;
    }

    /**
     * Set the type of preipitation for this alternative
     * 
     * @param typ the precip type
     * @see #MANUAL
     * @see #POINT_QPF
     * @see #GRID_QPF
     */
    public void setType(int typ) {
        _type = typ;
    }

    /**
     * @return the type of precipitation for this alternative
     * @see #MANUAL
     * @see #POINT_QPF
     * @see #GRID_QPF
     */
    public int getType() {
        return _type;
    }

    /**
     * @return the multiplication factor to use globally when using QPF data
     */
    public double getQpfMultFactor() {
        return _qpfMultFactor;
    }

    /**
     * Set the multiplication factor to use globally when using QPF data
     * 
     * @param fact the multiplication factor
     */
    public void setQpfMultFactor(double fact) {
        _qpfMultFactor = fact;
    }

    /**
     * @return the id of the QpfDistributionSet to be used when getting the
     *         begin times when forecast QPF data can be applied
     */
    public int getQpfDistributionSetId() {
        return _qpfSetId;
    }

    /**
     * Sets the id of the QPf Distribution set to be used to identify times when
     * forecast data may be applied.
     * 
     * @param id the QpfDistributionSet id
     */
    public void setQpfDistributionSetId(int id) {
        _qpfSetId = id;
    }

    /**
     * @return the QPFManager for this Alternative
     */
    private QpfManager getQpfManager() {
        // Get the Qpf manager identifiers
        Vector<Identifier> idlist =
            _proxyList.getContainer().getManagerIDList("mfp",
                "wcds.mfp.model.QpfManager");
        // Only the first QpfManager identifier is used. Null is returned when the container lists
        // none.
        if (idlist != null && idlist.size() >= 1 && idlist.elementAt(0) != null) {
            // Get the Qpf manager
            Identifier id = idlist.elementAt(0);
            return (QpfManager) _proxyList.getContainer().openManager(
                "mfp", id);
        }

        return null;
    }

    /**
     * @return the QpfDistributionSet to be used when getting the begin times
     *         when forecast QPF data can be applied
     */
    public QpfDistributionSet getQpfDistributionSet() {
        // Integer.MIN_VALUE is the initial id and means no set has been chosen, so no manager is
        // looked up.
        if (_qpfSetId == Integer.MIN_VALUE) {
            return null;
        }
        QpfManager qpfMgr = getQpfManager();
        if (qpfMgr == null) {
            return null;
        }
        return qpfMgr.getQpfSet(_qpfSetId);
    }

    /**
     * set the grid DSS identifier
     */
    public void setGridQpfDSSIdentifier(DSSIdentifier dssId) {
        _gridQpfDSSId = dssId;
        // A null identifier clears only the transient field. The stored file and path strings keep
        // their old values, so the getter rebuilds the previous identifier from them.
        if (_gridQpfDSSId != null) {
            _gridQpfPathname = _gridQpfDSSId.getDSSPath();
            _gridQpfFilename = _gridQpfDSSId.getFileName();
        }
    }

    /**
     * get the grid DSS identifier
     */
    public DSSIdentifier getGridQpfDSSIdentifier() {
        // && binds tighter than ||. The identifier is rebuilt when it is null or has a null path,
        // or when its path is empty while a stored pathname exists. Because the field is
        // transient, it is null after deserialization and gets rebuilt from the two stored
        // strings.
        if (_gridQpfDSSId == null || _gridQpfDSSId.getDSSPath() == null
                || _gridQpfDSSId.getDSSPath().length() < 1 && _gridQpfPathname.length() > 0) {
            _gridQpfDSSId = new DSSIdentifier(_gridQpfFilename, _gridQpfPathname);
        }
        return _gridQpfDSSId;
    }

    /**
     * get the tentative DSS pathname to let consumer know what type of precip
     * is involved.
     */
    public String getGridQpfDssPathname() {

        return _gridQpfPathname;
    }

    /**
     * Read through the specified dss file and collect the QpfPrecip info of
     * the gridded records matching the gridded QPF pathname.
     * Returns null if no datasets found
     */
    public Vector scanGriddedQpf(DSSManager dataManager, String filename, HecTime startTime,
            HecTime endTime) {
        if (dataManager == null) {
            return null;
        }
        if (_gridQpfPathname.length() < 1) {
            return null;
        }

        // extend the begin/end times in case the startime is not exactly
        // at the beginning of a dataset
        HecTime endtime = new HecTime(startTime);
        HecTime begtime = new HecTime(startTime);
        begtime.subtractMinutes(1440);
        endtime.addMinutes(5760);

        StringBuffer message = new StringBuffer("");
        DSSPathString pathstr = new DSSPathString(_gridQpfPathname);

        List<String> pathVec = null;
        try {
            DSSIdentifier dssId = new DSSIdentifier(filename);
            // The D and E parts are left blank so that every time window under the same A, B, C
            // and F parts is returned. The window of each record is then read from its own D and E
            // parts below.
            pathVec = dataManager.searchDSSPaths(dssId, pathstr.getAPart(),
                pathstr.getBPart(), pathstr.getCPart(),
                "", "", pathstr.getFPart());
        } catch (Exception e) {
            System.out.println(e);
        }
        // no records found
        if (pathVec == null || pathVec.size() < 1) {
            message.append("No gridded records found");
            System.out.println(message.toString());
            return null;
        }

        // check the pathnames
        int n = pathVec.size();
        QpfPrecip[] qpfInfoArray = new QpfPrecip[n];
        int[] keyArray = new int[n];
        int icnt = 0;

        for (int i = 0; i < n; i++) {
            String dssPath = pathVec.get(i);
            String[] sa = DSSPathString.parsePathname(dssPath);
            String dPart = sa[3];
            String ePart = sa[4];

            DSSIdentifier dssId = new DSSIdentifier();
            dssId.setFileName(filename);
            dssId.setDSSPath(dssPath);

            if (dPart != null && ePart != null) {
                try {
                    // form start time
                    String s = dPart;
                    // The D and E parts are split at the first ':' into a date and a time. A part
                    // without ':' throws here, and that record is skipped by the catch below.
                    String sDate = s.substring(0, s.indexOf(":"));
                    String sTime = s.substring(s.indexOf(":") + 1);
                    // form end time
                    s = ePart;
                    String eDate = s.substring(0, s.indexOf(":"));
                    String eTime = s.substring(s.indexOf(":") + 1);
                    HecTime begtim = new HecTime(sDate, sTime, 1);

                    // show midnight start times as the beginning of the day
                    begtim.showTimeAsBeginningOfDay(true);

                    HecTime endtim = new HecTime(eDate, eTime, 1);
                    // Dividing the begin/end difference by 60 turns minutes into hours, so a
                    // record from 0600 to 1200 gives 360 / 60 = 6. Only results of exactly 1, 6 or
                    // 24 survive the selection below; other durations are dropped.
                    int duration = (endtim.value() - begtim.value()) / 60;

                    QpfPrecip qpfInfo = new QpfPrecip(begtim, endtim, 0);
                    qpfInfo.duration = duration;
                    qpfInfoArray[icnt] = qpfInfo;
                    keyArray[icnt] = begtim.value();
                    icnt++;

                } catch (Exception e) {
                    System.out.println("scanGriddedQpf:Exception " + e);
                }
            }

        }

        // keep only the filled entries
        if (icnt < n) {
            qpfInfoArray = Arrays.copyOf(qpfInfoArray, icnt);
            keyArray = Arrays.copyOf(keyArray, icnt);
            n = icnt;
        }
        if (n == 0) {
            return new Vector<QpfPrecip>();
        }

        // sort the info using the begin time (key)
        RMASort.quickSort(keyArray, qpfInfoArray, true);

        Vector<QpfPrecip> qpfInfoList = new Vector<QpfPrecip>();
        // sort out the records so they don't exceed the allowed duration
        // interval for the
        // specified precip duration. In other words a 1hr interval cannot
        // overlap any
        // 6 hr sequence
        int starttim = keyArray[0];
        int end1hr = starttim;
        // All 1-hour records are kept, and end1hr tracks the latest end among them. If there are
        // none, end1hr stays at the earliest begin time, so no 6-hour record is excluded.
        for (int i = 0; i < n; i++) {
            if (qpfInfoArray[i].duration == 1) {
                int relativeTime = (keyArray[i] - starttim) / 60;
                qpfInfoArray[i].relativeTime = relativeTime;
                qpfInfoList.add(qpfInfoArray[i]);
                if (end1hr < qpfInfoArray[i].endTime.value()) {
                    end1hr = qpfInfoArray[i].endTime.value();
                }
            }
        }
        int end6hr = end1hr;
        for (int i = 0; i < n; i++) {
            // A 6-hour record is kept only if it begins at or after the last 1-hour end. That way
            // the finer 1-hour data takes priority over any overlapping coarser record.
            if (qpfInfoArray[i].duration == 6 && keyArray[i] >= end1hr) {
                int relativeTime = (keyArray[i] - starttim) / 60;
                qpfInfoArray[i].relativeTime = relativeTime;
                qpfInfoList.add(qpfInfoArray[i]);
                if (end6hr < qpfInfoArray[i].endTime.value()) {
                    end6hr = qpfInfoArray[i].endTime.value();
                }
            }
        }
        for (int i = 0; i < n; i++) {
            // The same rule applies one level up. A 24-hour record must begin at or after the last
            // kept 6-hour end, which equals end1hr when no 6-hour record was kept.
            if (qpfInfoArray[i].duration == 24 && keyArray[i] >= end6hr) {
                int relativeTime = (keyArray[i] - starttim) / 60;
                qpfInfoArray[i].relativeTime = relativeTime;
                qpfInfoList.add(qpfInfoArray[i]);
            }

        }

        // The list holds 1-hour records first, then 6-hour, then 24-hour, each in begin-time
        // order. It can be empty even when paths were found, since only null is returned for "no
        // paths".
        return qpfInfoList;
    }

    /**
     * Read the grid info and return it
     */
    public GridInfo readGridInfo(String filename, String pathname) {
        String fullpath = makeAbsolutePath(filename);

        GridInfo gridInfo = new GridInfo();
        GridData gridData = new GridData();
        GriddedData gd = new GriddedData();
        gd.setDSSFileName(fullpath);
        String pathStr = pathname;
        gd.setPathname(pathStr);

        int stat[] = new int[1];
        // The status array and the grid values are not inspected; only the header info is
        // returned.
        gridInfo = gd.retrieveGriddedData(false, gridData, stat);

        // The GriddedData is released before returning.
        gd.done();
        return gridInfo;

    }

    /**
     * @return the QpfDistributionSet to use when creating QPF records from
     *         which to identify the appropriate start times for forecast data
     */
    public QpfDistributionSet getDefaultQpfDistributionSet() {
        // The default set is built once and cached in a transient field, so it is rebuilt after
        // deserialization.
        if (_defaultQpfSet == null) {
            _defaultQpfSet = new QpfDistributionSet();
            _defaultQpfSet.createDefaultDistributions();
        }

        return _defaultQpfSet;
    }

    /**
     * Save as, bringing the hms files
     */
    @Override
    public Manager saveManagerAs(String directory, String filePrefix,
            ManagerProxyListContainer container) {
        // do this one so the HMS model is saved to the pathname
        // of the MFP alternative
        if (directory != null && directory.length() > 0) {
            // strip the mfp folder to get the workspace directory
            String dir = directory;
            // The workspace directory is the part before "/mfp", e.g. "/ws/mfp" becomes "/ws". If
            // "/mfp" is absent or at index 0, the directory is used unchanged.
            int idx = dir.indexOf("/mfp");
            if (idx > 0) {
                dir = dir.substring(0, idx);
            }
            // The HMS files are copied before the base save.
            WcdsHms.copyHmsFiles(this, dir);
        }
        Manager mgr = super.saveManagerAs(directory, filePrefix, container);

        if (directory != null) {
            // save any zoneconfig managers
            Vector v = container.getManagerProxyList("mfp", "wcds.hfp.shared.ZoneConfigManager");
            if (v == null || v.size() == 0) {
                v = _proxyList.getContainer().getManagerProxyList("mfp",
                    "wcds.hfp.shared.ZoneConfigManager");
                if (v != null && v.size() > 0) {
                    ManagerProxy zoneProxy = (ManagerProxy) v.get(0);
                    Manager zonemgr = zoneProxy.loadManager("wcds.hfp.shared.ZoneConfigManager",
                        zoneProxy.getId());
                    if (zonemgr != null) {
                        zonemgr.saveManagerAs(directory, filePrefix, container);
                    }
                }
            }

            // Look for the Qpf manager
            v = container.getManagerProxyList("mfp", "wcds.mfp.model.QpfManager");
            if (v == null || v.size() == 0) {
                // save any QpfManagers
                v = _proxyList.getContainer().getManagerProxyList("mfp",
                    "wcds.mfp.model.QpfManager");
                if (v != null && v.size() > 0) {
                    ManagerProxy basinProxy = (ManagerProxy) v.get(0);
                    Manager qpfmgr = basinProxy.loadManager(null, null);
                    if (qpfmgr != null) {
                        qpfmgr.saveManagerAs(directory, filePrefix, container);
                    }
                }

            }

            // The Grid and TableData managers are saved whenever this is a snow melt alternative,
            // using a null file prefix, whether or not the destination already has them.
            if (isSnowMeltAlt()) {
                // save any Grid managers
                v = _proxyList.getContainer().getManagerProxyList("mfp",
                    GridManager.class.getName());
                if (v != null && v.size() > 0) {
                    ManagerProxy gridProxy = (ManagerProxy) v.get(0);
                    Manager gridmgr = gridProxy.loadManager(null, null);
                    if (gridmgr != null) {
                        gridmgr.saveManagerAs(directory, null, container);
                    } else {
                        System.out.println("saveManagerAs:Failed to find GridManager ");
                    }
                } else {
                    System.out.println("saveManagerAs:Failed to find any GridManagers ");
                }

                // save any TableData manager
                v = _proxyList.getContainer().getManagerProxyList("mfp",
                    TableDataManager.class.getName());
                if (v != null && v.size() > 0) {
                    ManagerProxy gridProxy = (ManagerProxy) v.get(0);
                    TableDataManager tblmgr = (TableDataManager) gridProxy.loadManager(null, null);
                    if (tblmgr != null) {
                        tblmgr.saveManagerAs(directory, null, container);
                    } else {
                        System.out.println("saveManagerAs:Failed to find TableDataManager ");
                    }

                } else {
                    System.out.println("saveManagerAs:Failed to find any TableDataManagers");
                }
            }
        }

        return mgr;
    }

    /**
     * @param isSnowMelt the _isSnowMeltAlt to set
     */
    public void setIsSnowMeltAlt(boolean isSnowMelt) {
        _isSnowMeltAlt = isSnowMelt;

    }

    /**
     * @return true if this alternative data has snow melt
     */
    public boolean isSnowMeltAlt() {

        // The result comes from the HMS snow method of the met model, cached in a transient field;
        // the _isSnowMeltAlt field is not consulted. An empty method is fetched again on every
        // call.
        if (_snowMethod.length() <= 0) {
            _snowMethod = WcdsHms.getInstance().getSnowMethod(this, getMetModelName());
        }

        String snowMethod = _snowMethod.toLowerCase();
        // The check is a case-insensitive substring match. Any method name containing "none" or
        // "undefined" counts as no snow melt, and anything else counts as snow melt.
        if (snowMethod.contains("none") || snowMethod.contains("undefined")) {
            return false;
        }
        return true;
    }

    /**
     * @return the snowMelt options for this Alternative
     */
    public SnowMeltOptions getSnowMeltOptions() {
        if (_snowmeltOpts == null) {
            // Read the data from the HMS Snow methods
            _snowmeltOpts = new SnowMeltOptions(this);
            loadHmsSnowData(_snowmeltOpts);
        }
        return _snowmeltOpts;
    }

    /**
     * @param smo the snowMelt options for this Alternative
     */
    public void setSnowMeltOptions(SnowMeltOptions smo) {
        _snowmeltOpts = smo;
    }

    /**
     * Update this alternatives SnowOptionsData from hms
     */
    private void loadHmsSnowData() {
        // getSnowMeltOptions already loads a newly created options object. This call therefore
        // only reloads an existing one that is not marked loaded, such as one set through
        // setSnowMeltOptions.
        SnowMeltOptions smo = getSnowMeltOptions();
        if (!smo.isLoaded()) {
            loadHmsSnowData(smo);
        }
    }

    /**
     * Update this alternatives SnowOptionsData from hms
     */
    private void loadHmsSnowData(SnowMeltOptions smo) {
        // get the snow parameters from hms
        Map<String, String> snowData = WcdsHms.getInstance().getSnowParameters(this);
        smo.setMfpAlternative(this);
        smo.setSnowParameters(snowData);
        smo.setIsLoaded(true);
    }

    /**
     * perform any necessary actions to ensure this Object is ready to be
     * serialized
     */
    public void setupForSerialization() {
        if (_snowmeltOpts != null) {
            _snowmeltOpts.setupForSerialization(this);
        }

    }

    /**
     * @return the ZonePrecipSpecifier for the specified zone name
     */
    public ZonePrecipSpecifier getZonePrecip(String name) {
        // An empty list is rebuilt from the zone config before searching.
        if (_zonePrecipList.size() < 1) {
            updateZonePrecipList();
        }
        Set<String> keys = _zonePrecipList.keySet();
        Iterator<String> iter = keys.iterator();
        // Keys are scanned linearly so the lookup ignores case. A miss creates a new specifier
        // stored under the exact given name and marks the alternative modified.
        while (iter.hasNext()) {
            String key = iter.next();
            if (key.equalsIgnoreCase(name)) {
                return (ZonePrecipSpecifier) _zonePrecipList.get(key);
            }
        }
        ZonePrecipSpecifier zps = new ZonePrecipSpecifier(name);
        _zonePrecipList.put(name, zps);
        setModified(true);
        return zps;
    }

    /**
     * @return list of ZonePrecipSpecifiers
     */
    public SortedTable getZonePrecipList() {
        if (_zonePrecipList.size() < 1) {
            updateZonePrecipList();
        }
        return _zonePrecipList;
    }

    /**
     * Update the PrecipZoneSpecifiers stored in this alternative's ZonePrecipList
     * They are created as needed or removed if they are no longer in the zone
     * list.
     */
    public void updateZonePrecipList() {
        getPrecipZoneConfig();

        // With no zone config the list is emptied and marked modified, even if it was already
        // empty. Observers are not notified in this branch.
        if (_precipZoneConfig == null) {
            // remove all ZonePrecipSpecifiers
            _zonePrecipList.clear();
            setModified(true);
        } else {
            String[] zoneList = _precipZoneConfig.getZoneLabelsList();
            boolean changed = false;
            for (int i = 0; i < zoneList.length; i++) {
                String name = zoneList[i];
                ZonePrecipSpecifier adj = (ZonePrecipSpecifier) _zonePrecipList.get(name);
                if (adj == null) {
                    adj = new ZonePrecipSpecifier(name);
                    _zonePrecipList.put(name, adj);
                    changed = true;
                }
                adj.setZoneName(name);
            }

            // Once every zone label has an entry, the list can only be larger than the label count
            // if it holds stale names. This pass is skipped when the sizes are equal.
            if (_zonePrecipList.size() > zoneList.length) {
                Enumeration iter = _zonePrecipList.keys();
                while (iter.hasMoreElements()) {
                    String name = (String) iter.nextElement();
                    if (_precipZoneConfig.getZone(name) == null) {
                        _zonePrecipList.remove(name);
                        changed = true;
                    }
                }
            }

            // Observers hear ZONE_PRECIP_LIST_CHANGED only when an entry was added or removed.
            if (changed) {
                setModified(true);
                notifyObservers(ZONE_PRECIP_LIST_CHANGED);
            }
        }
    }

    /**
     * @return the path of the table data dss file
     */
    public String getDssFilePath() {
        String fileName = RMAIO.getFileFromPath(getIdentifier().getPath());
        if (_tableDataDssFileName == null) {
            // Without an explicit table data file name, the DSS file is the alternative file's
            // name with its extension replaced, in the base directory. For example,
            // "/ws/mfp/a.mfpalt" gives "/ws/mfp/a.dss".
            return getBaseDirectory() + "/" + RMAIO.removeFileExtension(fileName) + ".dss";
        } else {
            return getBaseDirectory() + "/" + _tableDataDssFileName;
        }
    }

    /**
     * @return the basedirectory for this mfp.
     */
    public String getBaseDirectory() {
        // _baseDirectory is non-null only during readFile and writeFile. Otherwise the directory
        // of this alternative's identifier path is used.
        if (_baseDirectory != null) {
            return _baseDirectory;
        }
        return RMAIO.getDirectoryFromPath(getIdentifier().getPath());
    }

    /**
     * overridden to refresh the hms data
     */
    @Override
    public boolean refreshData(Manager origMgr) {
        // save the local project(which may possibly have changes)
        WcdsHms.getHmsClient(this).saveLocalProject();

        // Get the basin file name
        String basinModelName = getBasinModelName();
        String fileName = WcdsHms.getHmsClient(this).getBasinFileName(basinModelName);
        boolean success;

        // copy the basin file if possible
        if (fileName.length() == 0) {
            success = false;
        } else {
            // close the open model first and then copy the basin file
            WcdsHms.getHmsClient(this).closeBasinModel(true);

            String directory = RMAIO.getDirectoryFromPath(origMgr.getIdentifier().getPath());
            // The hms folder is found by cutting the directory at the first "mfp" and appending
            // "hms", e.g. "/ws/mfp" becomes "/ws/hms". The basin file is copied from the
            // original's hms folder into this alternative's.
            int index = directory.indexOf("mfp");
            directory = directory.substring(0, index);
            directory = directory + "hms";
            String path = directory + "/" + fileName;
            Identifier oldId = new Identifier(path);

            directory = RMAIO.getDirectoryFromPath(getIdentifier().getPath());
            index = directory.indexOf("mfp");
            directory = directory.substring(0, index);
            directory = directory + "hms";
            path = directory + "/" + fileName;
            Identifier newId = new Identifier(path);
            try {
                success = getFileManager().copyFile(oldId, newId);
            } catch (RemoteException re) {
                success = false;
            }
        }

        // The base refresh runs only if the basin copy succeeded. The QPF manager refresh runs
        // only if both QPF managers are found; otherwise success keeps its earlier value.
        if (success) {
            success = super.refreshData(origMgr);
        }

        // Assume just one qpf manager at this time
        if (success && origMgr instanceof MfpAlternative) {
            QpfManager origQpfMgr = ((MfpAlternative) origMgr).getQpfManager();
            QpfManager qpfMgr = getQpfManager();
            if (qpfMgr != null && origQpfMgr != null) {
                success = qpfMgr.refreshData(origQpfMgr);
            }
        }

        return success;
    }

    /**
     * Write this Object to a file
     * 
     * @param id the HecFile identifier to write this Object
     */
    @Override
    public boolean writeFile(Identifier id) {
        if (getReadOnly()) {
            System.out.println("File " + id.getFile().getPath() + " is marked readonly");
            return false;
        }

        if (id == null) {
            System.out.println(getName() + ".writeFile: null Identifier");
            return false;
        }
        HecFile file = id.getFile();
        if (file == null) {
            System.out.println(getName() + ".writeFile: null HecFile");
            return false;
        }
        setManagersModifiedTime(id);
        System.out.println("writing " + file.getPath());
        // Reloading is disabled while the file is written and re-enabled in finally on every exit
        // path.
        setReloadOk(false);
        BufferedWriter out = null;
        try {
            out = file.getBufferedWriter();
            if (out == null) {
                return false;
            }

            // The file starts with a name header line and a blank line, followed by the serialized
            // fields.
            out.write("MfpAlternative Name=" + getName());
            out.newLine();
            out.newLine();
            HecAsciiSerializer ser = new HecAsciiSerializer(out);

            // we need the base directory to write out the tableData
            _baseDirectory = RMAIO.getDirectoryFromPath(id.getPath());
            ser.setWorkspacePath(_baseDirectory);
            ser.setDssFileManager(getDSSFileManager());
            ser.serializeObject(this);

            out.close();

            _baseDirectory = null;
            _tableDataDssFileName = null;
            // The alternative is marked unmodified only after serialization completes without an
            // IOException.
            setModified(false);
        } catch (IOException e) {
            _baseDirectory = null;
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ioe) {
                    ;
                }
            }
            printMessage("Failed to open file " + id.getPath());
            return false;
        } finally {
            setReloadOk(true);
        }
        return true;
    }

    /**
     * Read this Object from a file
     * 
     * @param id - Identifier to read this Object from
     */
    @Override
    public boolean readFile(Identifier id) {
        boolean success = false;
        if (id == null) {
            System.out.println(getName() + ".readFile: null identifier");
            return success;
        }
        HecFile file = id.getFile();
        if (file == null) {
            System.out.println(getName() + ".readFile: null HecFile");
            return success;
        }
        System.out.println("opening " + file.getPath());
        BufferedReader input = null;
        try {
            input = file.getBufferedReader();

            HecAsciiDeserializer deser = new HecAsciiDeserializer(input);
            // set up the path to the dss file
            // always assuming the dss file is in the same directory as the .mfp

            _baseDirectory = RMAIO.getDirectoryFromPath(id.getPath());
            deser.setDssFileManager(getDSSFileManager());
            deser.setWorkspacePath(_baseDirectory);

            success = deser.deserializeObject(this);

            _baseDirectory = null;
            _tableDataDssFileName = null;

            input.close();

            if (success) {
                // fill old files if needed
                if (_precipZoneConfigName == null || _precipZoneConfigName.length() == 0) {
                    if (_precipZoneConfig != null) {
                        _precipZoneConfigName = _precipZoneConfig.getLabel();
                    }
                }

                // fixup _zonePrecipList for old files
                if (_precipZoneConfig != null) {
                    String[] zoneLabels = _precipZoneConfig.getZoneLabelsList();
                    for (int i = 0; i < zoneLabels.length; i++) {
                        String zoneName = zoneLabels[i];
                        Zone zone = _precipZoneConfig.getZone(zoneName);

                        // Each PrecipZone lacking a specifier gets one with its specs copied from
                        // the zone. Existing specifiers are left untouched, and zones of other
                        // types get none.
                        if (zone instanceof PrecipZone) {
                            PrecipZone precipZone = (PrecipZone) zone;
                            ZonePrecipSpecifier precipSpec = (ZonePrecipSpecifier) _zonePrecipList
                                .get(zoneName);
                            if (precipSpec == null) {
                                precipSpec = new ZonePrecipSpecifier(zoneName);
                                precipSpec.copySpecs(precipZone);
                                _zonePrecipList.put(zoneName, precipSpec);
                            }
                        }
                    }
                    // An empty basin model name is taken from the stored config. When no config is
                    // stored but a config name is, the name is taken from the HMS zone
                    // configuration of that name.
                    if (getBasinModelName().length() == 0) {
                        setBasinModelName(_precipZoneConfig.getBasinModelName());
                    }
                } else if (getBasinModelName().length() == 0 &&
                    getPrecipZoneConfigName().length() > 0) {
                    getWorkspacePath();
                    ZoneConfig zoneConfig =
                        WcdsHms.getInstance().getZoneConfiguration(this, "",
                            getPrecipZoneConfigName());
                    if (zoneConfig != null) {
                        setBasinModelName(zoneConfig.getBasinModelName());
                    }
                }
                if (isSnowMeltAlt()) {
                    loadHmsSnowData();
                }
            }

        } catch (IOException e) {
            printErrorMessage("Failed to open file " + id.getPath());
            return success;
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
            } catch (IOException ioe) {
                ;
            }

            // Mark modified as false
            if (success) {
                setModified(false);
            }

        }

        return success;
    }

    @Override
    public RmiFileManager getFileManager() {
        return super.getFileManager();
    }

    @Override
    public Object getFieldObject(Field fld) {
        try {
            // Fields are read reflectively on this object. When access is refused, the superclass
            // handles the field instead.
            return fld.get(this);
        } catch (IllegalAccessException e) {
            return super.getFieldObject(fld);
        }

    }

    @Override
    public boolean setFieldObject(Field fld, Object fobj) {
        // When the field cannot be set here, either because access is refused or because the value
        // does not fit the field type, the superclass is asked to set it.
        try {
            fld.set(this, fobj);
            return true;
        } catch (IllegalAccessException e) {
            return super.setFieldObject(fld, fobj);
        } catch (IllegalArgumentException e) {
            return super.setFieldObject(fld, fobj);
        }
    }

}
