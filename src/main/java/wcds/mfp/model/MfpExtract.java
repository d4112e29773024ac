/*
 * Gathers the gridded inputs an MFP forecast needs and copies them into one forecast.dss file
 * under the forecast directory. setForecastRunList must run first. It checks its inputs and keeps
 * the run time window and time zone offset. It then builds three id lists: the met grids named by
 * each alternative's HMS met model, the saved state grids found through DSPMFile, and the QPF
 * grids found by searching monthly DSS files. extract walks those lists grid by grid through
 * copyRecord, which reads either through a local DSSManager or through remote DSS utilities chosen
 * by the client cache mode, and returns counts of grids expected and copied while logging progress
 * to the run's log file or standard output.
 */
package wcds.mfp.model;

import hec.client.ClientApp;
import hec.client.ClientCache;
import hec.csinterface.DSSManager;
import hec.csinterface.RmiApp;
import hec.csinterface.RmiFileManager;
import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDSSUtilitiesRemote;
import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;
import hec.io.HecFile;
import hec.io.Identifier;
import hec.lang.ModelReference;
import hec.lang.UserId;
import hec.model.AltItem;
import hec.model.ModelForecastAlt;
import hec.model.RunTimeWindow;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Vector;

import rma.util.RMAIO;

import wcds.cavi.client.CAVI;
import wcds.cavi.model.ForecastAltItem;
import wcds.cavi.model.ForecastRun;
import wcds.hfp.HfpRmiWorkspace;
import wcds.hfp.shared.HmsParameterBlock;
import wcds.hfp.shared.Util;
import wcds.hms.WcdsHms;

/**
* Class to extract gridded data required for runnning an MFP forecast.
* This includes copying HMS state and precipitation gridded data.
*/
public class MfpExtract implements Serializable {

    static final long serialVersionUID = -456985688733641502L;

    /**
     * Name of the system property holding the gridded data directory below CWMS home; extract and
     * getDssFile read it and fall back to DEFAULT_GRIDDED_DIR when it is unset.
     */
    public static final String GRIDDED_DIR_PROP = "griddedDataDirectory";

    /**
     * Default directory, relative to CWMS home, where the monthly gridded DSS files are kept; both
     * readers add a leading and trailing slash if either is missing.
     */
    public static final String DEFAULT_GRIDDED_DIR = "/dated/db/grid";

    /**
     * Filled lazily by getBasinID from the HFP workspace project name, then reused while it is
     * non-empty.
     */
    private String _basinID;

    // Forecast directory for this forecast run. All grids copied to this area.
    private String _forecastDir;

    // RMA Workspace directory that contains the HEC-HMS model being used.
    private String _wkspPath;

    // The desired RunTimeWindow for this forecast.
    private RunTimeWindow _rtw;

    // Offset in minutes for time zone UTC +/-.
    private int _minutesTimeZoneOffset = 0;

    // List of DSS file names where gridded data should be copied from
    // and the DSS pathname part to search for.
    private List<MfpExtractId> _metFiles;

    // List of DSS file names where the gridded data should be copied from
    // and the DSS pathname part to search for saved state grids
    private List<MfpExtractId> _snowFiles = new ArrayList<MfpExtractId>();

    // list of QPF grid dss id's
    private List<MfpExtractId> _qpfFiles = new ArrayList<MfpExtractId>();

    // File manager used to read files through Util.getIdentifier.
    private transient RmiFileManager _fileManager;

    // DSS File Manager
    private transient DSSManager _dssFileManager;

	/**
	 * When non-null, copyRecord and buildQpfIdList go through these remote utilities instead of
	 * the DSSManager read path; setForecastRunList creates one only in the CACHED_DBI_NETWORKED
	 * cache mode. Being transient, this and the other managers are null again after
	 * deserialization until set anew.
	 */
	private transient HecDSSUtilitiesRemote _dssFileManagerRemote;

    /**
     * Set by openLog and closed by closeLog around extract; while it is null, logIt writes to
     * standard output.
     */
    private transient BufferedWriter _logWriter;
    // Messages for the dspm grids
    private List<String> _dspmMessages = new ArrayList<String>();
    // Time for the end of each dspm saved state. Convenience variavle
    private HecTime _snowStartTime;

    // Messages from a QPF extract
    private List<String> _qpfMessages = new ArrayList<String>();


    /**
     * Log file whose writer openLog opens, kept from setForecastRunList.
     */
    private Identifier _logfileID;

    /**
     * Starts with no remote DSS utilities, so copyRecord uses the DSSManager path unless
     * setDataManagerRemote or setForecastRunList supplies them.
     */
    public MfpExtract(RmiApp app) {
		_dssFileManagerRemote = null;
    }

	/**
	 * A non-null value switches copyRecord to fetch grids remotely and store them through the
	 * DSSManager, and switches QPF path searches to these utilities.
	 */
	public void setDataManagerRemote(HecDSSUtilitiesRemote dssFileManagerRemote) {
		_dssFileManagerRemote = dssFileManagerRemote;
	}

    /**
     * Returns the cached basin id, or on first use asks the HFP child workspace for its project
     * name. If the workspace is missing or the remote call fails, a message goes to standard
     * output, the cached value (null or empty) is returned, and the lookup is tried again on the
     * next call.
     */
    public String getBasinID() {
        if (_basinID == null || _basinID.length() == 0) {
            HfpRmiWorkspace hfpWksp = (HfpRmiWorkspace)ClientApp.Workspace().getChildWorkspace("hfp");
            if (hfpWksp == null) {
                System.out.println("MfpExtract.getBasinID - Cannot get HFP" +
                    " workspace");
            }
            else {
                try {
                   _basinID = hfpWksp.getProjectName();
                }
                catch (RemoteException re) {
                    System.out.println("MfpExtract.getBasinID - RemoteException" +
                        " getting HMS project name");
                }
            }
        }
        return _basinID;
    }

	/**
	 * True for the NORMAL_CACHED, CACHED_DBI_NETWORKED, RELOAD_CACHE and NO_CACHE cache modes and
	 * false for any other; getCwmsHome uses it to decide whether to ask a server for CWMS_HOME.
	 */
	private boolean useRemoteFile() {
		boolean useRemote = false;
		if (ClientApp.getCacheMode() == ClientCache.NORMAL_CACHED) {
			useRemote = true;
		}
		else if (ClientApp.getCacheMode() == ClientCache.CACHED_DBI_NETWORKED) {
			useRemote = true;
		}
		else if (ClientApp.getCacheMode() == ClientCache.RELOAD_CACHE) {
			useRemote = true;
		}
		else if (ClientApp.getCacheMode() == ClientCache.NO_CACHE) {
			useRemote = true;
		}
		return useRemote;
	}

    /**
    * Sets the ForecastRun list, RMA workspace directory, the forecast directory and
    * RunTimeWindow, all that are needed to extract an MFP forecast.
    As necessary, build the lists of grids to copy based on the ForecastRun list.
    The grid can come from multiple DSS files.

    RunTimeWindow and FilePath are independent. Contract
    is caller will check for overlapping or validity of any files.

    All grids are copied to the "forecast.dss" file in the _forecastDir directory.

    @param forecastRunList  List of ForecastRuns whose MfpAlternatives are extracted
    @param forecastDir  directory under CAVI workspace where alternative files are written.
    @param wkspPath     RMA workspace directory for the HMS model being run
    @param rtw          desired forecast time window for MFP.
    @param hoursTimeZoneOffset  Time zone offset in hours from GMT or UTC.
    @param fm  RmiFileManager from an HfpRmiAlternative, or RAS Rmi alt. Passed to methods
    called from this method. Saved for possible use in rest of model engine.
    @param logfile Identifier for the log file.
    */
    public boolean setForecastRunList(List<ForecastRun> forecastRunList,
        String forecastDir, String wkspPath,
        RunTimeWindow rtw,
        int hoursTimeZoneOffset, RmiFileManager fm, Identifier logfile) {

		// Only the networked cache mode gets remote DSS utilities here; in other modes whatever
		// was set before stays in place.
		if (ClientApp.getCacheMode() == ClientCache.CACHED_DBI_NETWORKED) {
			HecDSSUtilitiesRemote dataManager = HecDSSUtilitiesRemote.createHecDSSUtilitiesRemote();
			setDataManagerRemote(dataManager);
		}
        // These two are stored before validation, so they are kept even when the call returns
        // false.
        _fileManager = fm;
        _logfileID = logfile;

        // Each failed check returns false before the window, directories or id lists are replaced,
        // leaving earlier state in place.
        if (forecastRunList == null || forecastRunList.size() == 0) {
            System.out.println("mfpExtract: null or empty mfp alt list");
            return false;
        }

        if (forecastDir == null || forecastDir.length() == 0) {
            System.out.println("mfpExtract: null or empty forecast directory");
            return false;
        }

        if (wkspPath == null || wkspPath.length() == 0) {
            System.out.println("mfpExtract: null or empty Workspace directory");
            return false;
        }

        if (rtw == null) {
            System.out.println("mfpExtract null RunTimeWindow");
            return false;
        }

        _rtw = rtw;
        // Hours become minutes, e.g. an offset of -6 gives -360; extract uses it to bring window
        // times to UTC and findLastStateTime to shift the found state time.
        _minutesTimeZoneOffset = 60 * hoursTimeZoneOffset;
        _forecastDir = forecastDir;
        _wkspPath = wkspPath;
        // Initialize the list size to the number of input ForecastRuns.
        int size = forecastRunList.size();
        // The met list is rebuilt on each call, but the saved state and QPF lists are only added
        // to, so repeated calls accumulate ids; duplicates are dropped through
        // MfpExtractId.equals.
        _metFiles = new ArrayList<MfpExtractId>(size);

        for (ForecastRun run : forecastRunList) {
            // Every met id built for this run carries the run's interval, which sets the step of
            // the copy walk in extract.
            int timeIntervalMinutes = run.getTimeIntervalMinutes();
            List<MfpAlternative> mfpAlts = getMfpList(run);
            for (MfpAlternative alt : mfpAlts) {
                String metModelName = alt.getMetModelName();
                String metFile = alt.getPrecipFileName();
                if (metFile == null) {
                    System.out.println("mfpExtract: failed to get met file for " + alt.getName());
                    continue;
                }
                // The met file is the alternative's precip file name with ".met" added if missing,
                // under the workspace hms folder, e.g. "Basin1" becomes wkspPath +
                // "/hms/Basin1.met".
                if (!metFile.endsWith(".met")) {
                    metFile = metFile + ".met";
                }
                metFile = _wkspPath + "/hms/" + metFile;
                boolean isInstanteous = false;
                String fileName = "";
                List<GridPathname> pathnameList = getGridPathnameList(alt, metModelName);
                // The lower-cased grid type picks the file prefix of the monthly gridded files and
                // whether grids are instants: a type starting "precip" gives "precip." with period
                // grids, "temp" gives "airtemp." and any other type gives "snow.", the last two
                // instantaneous. So "Precipitation" and "PRECIP" match alike.
                for (GridPathname gridPathname : pathnameList) {
                    String gridType = gridPathname._gridType.toLowerCase();
                    if (gridType.startsWith("precip")) {
                        fileName = "precip.";
                        isInstanteous = false;
                    }
                    else if (gridType.startsWith("temp")) {
                        fileName = "airtemp.";
                        isInstanteous = true;
                    }
                    else {
                        fileName = "snow.";
                        isInstanteous = true;
                    }
                    // The identifier pairs the met file with the grid pathname; extract later
                    // swaps the file for the monthly gridded file and keeps the pathname.
                    DSSIdentifier dssId = new DSSIdentifier(metFile, gridPathname._pathname);
                    MfpExtractId mfpExtractId = new MfpExtractId(dssId, timeIntervalMinutes, fileName, isInstanteous);
                    // Duplicates are judged by DSS identifier and interval only, so the same grid
                    // path at the same interval is listed once across all alternatives and runs.
                    if (!_metFiles.contains(mfpExtractId)) {
                        _metFiles.add(mfpExtractId);
                    }
                }
                if (alt.getType() == MfpAlternative.GRID_QPF) {
                    buildQpfIdList(alt, _rtw.getStartTime());
                }
                if (alt.isSnowMeltAlt()) {
                    // An alternative without saved state grids keeps the state time found for another.
                    HecTime snowStartTime = buildSnowIdList(alt, _rtw.getStartTime());
                    if (snowStartTime != null) {
                        _snowStartTime = snowStartTime;
                    }
                }
            }
        }
        // True means the inputs passed the checks, not that any grids were found; any of the lists
        // may still be empty.
        return true;
    }

    /**
    * Get a List<MfpAlternative> corresponding to a single ForecastRun.
    */
    private List<MfpAlternative> getMfpList(ForecastRun run) {

        // Only alternative items whose program is "mfp" and whose index is not -1 count; for each
        // such item the run's MFP model alternative is opened through the CAVI workspace and
        // added. A null run gives an empty list.
        List<MfpAlternative> mfpAltList = new Vector<MfpAlternative>();

        if (run == null) return mfpAltList;

        List<AltItem> altList = run.getAltList();
        for (int j = 0; j < altList.size(); j++) {
            ForecastAltItem altItem = (ForecastAltItem)altList.get(j);
            if ((altItem != null) && (altItem.getAltIndex() != -1)) {
                String program = altItem.getProgram();
                if (!"mfp".equals(program)) continue;
                ModelForecastAlt modelAlt = run.getMfpModelForecastAlt();
                if (modelAlt != null) {
                    ModelReference ref = modelAlt.getModelRef();
                    // The reference must name exactly this class, since the opened manager is cast
                    // to MfpAlternative.
                    if (ref != null && "wcds.mfp.model.MfpAlternative".equals(ref.className)) {
                        MfpAlternative alt = (MfpAlternative)CAVI.Workspace().openManager(
                            ref.wkspName, ref.className, ref.id);
                        mfpAltList.add(alt);
                    }
                }
            }
        }
        return mfpAltList;
    }

    /**
    Copy the met, saved state and QPF grids into the forecast DSS file.

    @param dssFileManager DSSManager to be used to write the forecast.dss.
    @param fm RmiFileManager that abstracts file transfer.
    */
    public int[] extract(DSSManager dssFileManager, RmiFileManager fm) {
        // Order matters: the log opens first, the met pass runs (it also copies QPF), the saved
        // state messages gathered in setForecastRunList are logged, then the saved state pass runs
        // and the log is closed.
        openLog();
        // Each result is a pair of grids expected and grids copied; a pass that cannot start
        // returns -1 for both.
        int[] precipRv = extract(dssFileManager, fm, _metFiles, _rtw, "HMS met");
        if (_dspmMessages != null) {
            for (int m = 0; m < _dspmMessages.size(); m++) {
                logIt(_dspmMessages.get(m));
            }
        }
        try {
            // copy saved state grids if any, and if a state time was found for them
            if (_snowFiles.size() > 0 && _snowStartTime != null) {
                // The saved state pass uses a window whose lookback is the found state time, so
                // state grids are copied from the last saved state up to the forecast start rather
                // than from the forecast lookback.
                RunTimeWindow rtw = new RunTimeWindow();
                rtw.setLookbackTime(_snowStartTime);
                rtw.setStartTime(_rtw.getStartTime());
                rtw.setEndTime(_rtw.getEndTime());
                logIt("Starting Snowmelt Extract " + _snowStartTime);
                int[] snowRv = extract(dssFileManager, fm, _snowFiles, rtw, "Snowmelt");
                int[] rv = new int[2];
                rv[0] = precipRv[0] + snowRv[0]; // add grids requested
                rv[1] = precipRv[1] + snowRv[1]; // add grids copied
                return rv;
            }
        }
        finally {
            closeLog();
        }
        // Without saved state ids or a found state time, only the met and QPF counts are returned.
        return precipRv;
    }

    /**
     * Copies every id in idList into forecast.dss for the given window and returns the expected
     * and copied counts. Ids whose file part is a full path are copied once; the others name a
     * series in the monthly gridded files and are copied at each interval from lookback to start.
     * Results are grouped into runs of copied and missing times for the log.
     */
    private int[] extract(DSSManager dssFileManager, RmiFileManager fm,
        List<MfpExtractId> idList, RunTimeWindow rtw, String type) {
        // Both counts start at -1 so a caller can tell a pass that never ran from one that copied
        // nothing.
        int retVals[] = new int[2];
        retVals[0] = -1;
        retVals[1] = -1;

        // The managers given here replace the stored ones, and extractQpf and copyRecord read them
        // from the fields.
        _dssFileManager = dssFileManager;
        _fileManager = fm;
        int offset = 0;

        if (_dssFileManager == null) {
            System.out.println("mfpExtract: null DSS File Manager ");
            return retVals;
        }

        if (_fileManager == null) {
            System.out.println("mfpExtract: null RmiFileManager");
            return retVals;
        }

        // Get Cwms Home Dir
        String cwmsHome = System.getProperty("CWMS_HOME");
		// With remote utilities in use, the login server base directory, when longer than one
		// character, replaces the local CWMS_HOME property; any failure keeps the property value.
		if (_dssFileManagerRemote != null) {
			try {
				String chome = ClientApp.app().getLoginServer().getBaseDirectory();
				if(chome != null && chome.length() > 1) {
					cwmsHome = chome;
				}
			}
			catch (Exception ignore) {}
		}

        // The monthly gridded file names are built under CWMS home, so the pass stops without it.
        if (cwmsHome == null) {
            System.out.println("mfpExtract: ERROR No CWMS_HOME set");
            return retVals;
        }

        HecTime hTime = new HecTime();
        hTime.set(rtw.getStartTime().getJavaDate(0), 0);
        // Local-time text of the window start, used in the log header below.
        String startDateString = hTime.date() + ' ' + hTime.time();
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy kk:mm");
        Date start = sdf.parse(startDateString, new ParsePosition(0));
        if (start == null) {
            sdf = new SimpleDateFormat("dd MMM yyyy kkmm");
            start = sdf.parse(startDateString, new ParsePosition(0));
        }
        // Get times to be in UTC. input times as local times.
        Date startTimeUTC = rtw.getStartTime().getJavaDate(_minutesTimeZoneOffset);
        Date lookbackTimeUTC = rtw.getLookbackTime().getJavaDate(_minutesTimeZoneOffset);
        hTime = new HecTime();
        hTime.set(rtw.getLookbackTime().getJavaDate(0), 0);
        String lookbackDateString = hTime.date() + ' ' + hTime.time();
        SimpleDateFormat lsdf = new SimpleDateFormat("dd MMM yyyy kk:mm");
        Date lookback = lsdf.parse(lookbackDateString, new ParsePosition(0));
        if (lookback == null) {
            lsdf = new SimpleDateFormat("dd MMM yyyy kkmm");
            lookback = sdf.parse(lookbackDateString, new ParsePosition(0));
        }
        // From here on the loop bounds are the UTC dates.
        lookback = lookbackTimeUTC;
        start = startTimeUTC;
        // lookbackPeriodTime is the start of the grid being copied and lookbackEndTime its end,
        // one interval later; both are reset for each id from the saved copy below.
        GregorianCalendar lookbackPeriodTime = new GregorianCalendar();
        lookbackPeriodTime.setTime(lookback);
        GregorianCalendar lookbackEndTime = new GregorianCalendar();
        lookbackEndTime.setTime(lookback);
        GregorianCalendar startTime = new GregorianCalendar();
        startTime.setTime(start);

        DSSIdentifier dssInId = new DSSIdentifier();
        DSSIdentifier dssOutId = new DSSIdentifier();

        dssOutId.setFileName(_forecastDir + "/" + "forecast.dss");
        // Assume gridded data is CWMS standard time. So offset is 0.
        HecTime lTime = new HecTime(lookbackPeriodTime.getTime(), offset);
        HecTime fTime = new HecTime(lookbackPeriodTime.getTime(), offset);
        lTime.showTimeAsBeginningOfDay(false);
        int lookbackShouldCopyCnt = 0;
        int lookbackCopyCnt = 0;

        // Normalizes the directory to forward slashes with a leading and trailing slash, e.g.
        // "dated\db\grid" becomes "/dated/db/grid/", so cwmsHome + dbDir + prefix forms a path.
        String dbDir = System.getProperty(GRIDDED_DIR_PROP, DEFAULT_GRIDDED_DIR);
        // Make sure string makes a proper path name.
        dbDir = dbDir.replace('\\', '/');
        if (dbDir.charAt(0) != "/".charAt(0)) {
            dbDir = "/" + dbDir;
        }
        if (dbDir.charAt(dbDir.length()-1) != "/".charAt(0)) {
            dbDir = dbDir + "/";
        }

        logIt("MFP Extract: Start of Extract: " + lookbackDateString);
        logIt("MFP Extract: End   of Extract: " + startDateString);
        logIt("MFP Extract: number of " + type + " files :" + idList.size());
        logIt("MFP Extract: Copying to file " + dssOutId.getFileName());

        String month = "";
        String monthFileName = "";
        String msg = "";
        // filesUsed lists each source file once and msgVec holds the per-id details; both are
        // written to the log only after every id is processed, files first.
        List<String> filesUsed = new ArrayList<String>();
        List<String> msgVec = new ArrayList<String>();
        // time in current alt we currently have good data.
        HecTime startRead = null;
        // time in current alt we current have good data.
        HecTime endRead = null;
        // time in current alt we currently have no good data.
        HecTime startError = null;
        // time in current alt we currently have no good data.
        HecTime endError = null;

		boolean timeVarying = false;
        String inputFileName = "";
        // Saved copy of the lookback so each id restarts its walk at the same time.
        GregorianCalendar lookbackPeriodTimeSave = new GregorianCalendar();
        lookbackPeriodTimeSave.setTime(lookbackPeriodTime.getTime());
        int totalCopied = 0;
        int totalShouldCopy = 0;
		DSSPathname dssPathString = new DSSPathname();
        // Per id the run trackers and counters are reset; null ids, or ids without a DSS
        // identifier, are skipped and add nothing to the totals.
        for (MfpExtractId mfpExtractId : idList) {
            lookbackCopyCnt = 0;
            lookbackShouldCopyCnt = 0;
            startRead = null;
            endRead = null;
            startError = null;
            endError = null;
            if (mfpExtractId == null || mfpExtractId.dssId == null) continue;
            // The source prefix sits under CWMS home and the gridded directory, e.g. cwmsHome +
            // "/dated/db/grid/" + "precip.", to which the year and month are added below.
            String fullDbDir = cwmsHome + dbDir + mfpExtractId.dssFilenamePart;
            dssInId = mfpExtractId.dssId;
            int intervalMinutes = mfpExtractId.intervalMinutes;
			// Only ids whose prefix starts with "precip" get the UTC note, which reports the
			// offset in hours.
			if (mfpExtractId.dssFilenamePart.startsWith("precip")) {
				msg = "Precipitation grids are assumed to be UTC; Time offset is " +
					(_minutesTimeZoneOffset / 60) + " hours";
				logIt(msg);
			}

			// The D and E parts of the input pathname are blanked so the pathname names the grid
			// series; each grid's times go on the identifier's start and end times in the loop,
			// and getGriddedPathname shows how those fill D and E.
			if(dssInId.getDSSPath() != null) {
				// A nonzero status from setPathname means the string was not taken as a full
				// pathname, so it is set part by part instead.
				if(dssPathString.setPathname(dssInId.getDSSPath()) != 0) {
					dssPathString.setPathnameParts(dssInId.getDSSPath());
				}
				dssPathString.setDPart(" ");
				dssPathString.setEPart(" ");
				dssInId.setDSSPath(dssPathString.pathname());
				System.out.println("extract:dsspath=[" + dssInId.getDSSPath() + "] file=" + mfpExtractId.dssFilenamePart);
			}
			else {
				System.out.println("extract:empty DSS Path name " + dssInId);
			}
			String pathname = dssPathString.pathname();

            // A full path as the file part, as saved state ids can carry, means one fixed file and
            // one copy; a bare prefix means a series spread over monthly files and walked in time.
            if (RMAIO.isFullPath(mfpExtractId.dssFilenamePart)) {
                fullDbDir = mfpExtractId.dssFilenamePart;
                timeVarying = false;
                msg = "Copying grids:" + pathname + " from " + fullDbDir;
            }
            else {
                timeVarying = true;
                msg = "Copying grids:" + pathname + " from " + fullDbDir + "*.dss";
            }
            msgVec.add(msg);
            // Each id restarts at the lookback with its end one interval later, e.g. a 00:00
            // lookback and 60 minutes give a first grid of 00:00 to 01:00.
            lookbackPeriodTime.setTime(lookbackPeriodTimeSave.getTime());
            lookbackEndTime.setTime(lookbackPeriodTimeSave.getTime());
            lookbackEndTime.add(GregorianCalendar.MINUTE, intervalMinutes);

            // Single copy case: one grid is expected. A name ending ".dss" or ".DSS" is read as
            // given; otherwise the monthly file is named from lTime's year and zero-padded month,
            // e.g. prefix + year + ".03.dss" for March.
            if (!timeVarying) {
                dssOutId.setDSSPath(dssInId.getDSSPath());
                lookbackShouldCopyCnt ++;
                if (mfpExtractId.dssFilenamePart.endsWith(".dss") ||
                    mfpExtractId.dssFilenamePart.endsWith(".DSS")) {
                    dssInId.setFileName(mfpExtractId.dssFilenamePart);
                }
                else {
                    month = String.valueOf(lTime.month());
                    if (month.length() < 2) {
                        month = "0" + month;
                    }
                    monthFileName = fullDbDir + lTime.year() + "." + month+ ".dss";
                    dssInId.setFileName(monthFileName);
                }
                msgVec.add("Copying " + dssInId.getDSSPath() + " from " + dssInId.getFileName());
                if (copyRecord(dssInId, dssOutId)) {
                    lookbackCopyCnt ++;
                }
                else {
                    msgVec.add("Missing Grid from " + dssInId.getDSSPath());
                }
            }
            else {
                // Walks the window one interval at a time from lookback to start inclusive. With
                // lookback 00:00, start 06:00 and 60 minutes, an instantaneous id tries 00:00
                // through 06:00, seven grids; a period id skips the step at 06:00 and tries six
                // grids, 00:00-01:00 through 05:00-06:00, so no period reaches past the forecast
                // start.
                while (lookbackPeriodTime.compareTo(startTime) <= 0) {
                    try {
                        // Period grids show midnight as the start of a day and instants as the end
                        // of the day before, which changes the time text used in messages.
                        lTime.set(lookbackPeriodTime.getTime(), offset);
                        if (mfpExtractId.isInstaneous) {
                            lTime.showTimeAsBeginningOfDay(false);
                        }
                        else {
                            lTime.showTimeAsBeginningOfDay(true);
                        }
                        fTime.set(lookbackEndTime.getTime(), offset);
                        // timeVarying is always true in this branch, so a ".dss" prefix is read as
                        // one file for every step; otherwise the file follows the month of each
                        // step, so a window crossing a month end reads from two files.
                        if (timeVarying && (fullDbDir.endsWith(".dss") || fullDbDir.endsWith(".DSS"))) {
                            dssInId.setFileName(fullDbDir);
                        }
                        else {
                            month = String.valueOf(lTime.month());
                            if (month.length() < 2) {
                                month = "0" + month;
                            }
                            monthFileName = fullDbDir + lTime.year() + "." + month + ".dss";
                            dssInId.setFileName(monthFileName);
                        }
                        // Each distinct source file name is logged once at the end.
                        if (!inputFileName.equals(dssInId.getFileName())) {
                            msg = "MFP Extract: Copying from file " + dssInId.getFileName();
                            if (!filesUsed.contains(msg)) {
                                filesUsed.add(msg);
                            }
                        }
                        dssInId.setStartTime(lTime);
                        dssOutId.setStartTime(lTime);
                        // Instantaneous grids carry only a start time; the end is cleared on both
                        // identifiers.
                        if (mfpExtractId.isInstaneous) {
                            dssInId.setEndTime(null);
                            dssOutId.setEndTime(null);
                            lTime.showTimeAsBeginningOfDay(false);
                            msgVec.add("start=" + lTime + " path=" + dssInId.getDSSPath());
                        }
                        else {
                            // A period grid starting at or after the forecast start would end
                            // after it, so the step is skipped; the increments are done here
                            // because continue bypasses the ones at the loop end.
                            if (!lookbackPeriodTime.before(startTime)) {
                                lookbackPeriodTime.add(GregorianCalendar.MINUTE, intervalMinutes);
                                lookbackEndTime.add(GregorianCalendar.MINUTE, intervalMinutes);
                                continue;
                            }
                            dssInId.setEndTime(fTime);
                            dssOutId.setEndTime(fTime);
                            lTime.showTimeAsBeginningOfDay(true);
                            msgVec.add("start=" + lTime + " end=" +
                            fTime + " path=" + dssInId.getDSSPath());
                        }
                        // The output takes the input pathname so the grid lands under the same
                        // path in forecast.dss.
                        dssOutId.setDSSPath(dssInId.getDSSPath());
                        lookbackShouldCopyCnt ++;
                        // Consecutive results form runs: a success starts or extends the copied
                        // run and closes any missing run, a failure does the reverse. E.g. period
                        // grids 00:00-01:00 and 01:00-02:00 copied, 02:00-03:00 missing,
                        // 03:00-04:00 copied log "Copied grids from" 00:00 to 02:00, then "Missing
                        // grids from" 02:00 to 03:00, and the last run after the loop.
                        if (copyRecord(dssInId, dssOutId)) {
                            lookbackCopyCnt ++;
                            if (startRead == null) {
                                startRead = new HecTime(dssInId.getStartTime());
                            }
                            if (dssInId.getEndTime() != null) {
                                endRead = new HecTime(dssInId.getEndTime());
                            }
                            else {
                                endRead = null;
                            }
                            // Close out any preceding run of missing grids and log it
                            msg = printTimeInterval(startError, endError);
                            if (msg.length() > 0) {
                                msg = "Missing grids from " + msg;
                                msgVec.add(msg);
                            }
                            startError = null;
                            endError = null;
                        }
                        else {
                            if (startError == null) {
                                startError = new HecTime(dssInId.getStartTime());
                            }
                            if (dssInId.getEndTime() != null) {
                                endError = new HecTime(dssInId.getEndTime());
                            }
                            else {
                                endError = null;
                            }
                            // Close out any preceding run of copied grids and log it
                            msg = printTimeInterval(startRead, endRead);
                            if (msg.length() > 0) {
                                msg = "Copied grids from " + msg;
                                msgVec.add(msg);
                            }
                            startRead = null;
                            endRead = null;
                        }
                    }
                    catch(Exception e) {
                        msg = "MFP Extract: exception " + lTime + " Error:" + e;
                        msgVec.add(msg);
                        e.printStackTrace(System.out);
                    }
                    lookbackPeriodTime.add(GregorianCalendar.MINUTE, intervalMinutes);
                    lookbackEndTime.add(GregorianCalendar.MINUTE, intervalMinutes);
                }
            }
            // Closes out whichever run is still open after the walk; at most one is, since each
            // result clears the other run.
            if (startRead != null) {
                msg = printTimeInterval(startRead, endRead);
                if (msg.length() > 0) {
                    msg = "Copied grids from " + msg;
                    msgVec.add(msg);
                }
            }
            else if (startError != null) {
                msg = printTimeInterval(startError, endError);
                if (msg.length() > 0) {
                    msg = "Missing grids from " + msg;
                    msgVec.add(msg);
                }
            }
            // Per-id summary, e.g. 7 expected and 5 copied reports 2 missing; both counts add into
            // the pass totals.
            int missing = lookbackShouldCopyCnt - lookbackCopyCnt;
            msg = "    Copied " + lookbackCopyCnt + " observed grids of " + lookbackShouldCopyCnt + " expected. Missing " + missing;
            msgVec.add(msg);
            msgVec.add(" ");
            totalCopied += lookbackCopyCnt;
            totalShouldCopy += lookbackShouldCopyCnt;
        }
        for (int k = 0; k < filesUsed.size(); k++) {
            logIt(filesUsed.get(k));
        }
        logIt(" ");
        for (int k = 0; k < msgVec.size(); k++) {
            logIt(msgVec.get(k));
        }
        // The QPF grids are copied and counted once, with the met grids; the saved state pass
        // leaves them out.
        int[] qpfRvs = idList == _metFiles ? extractQpf(dssFileManager, fm) : new int[2];
        retVals[0] = totalShouldCopy + qpfRvs[0];
        retVals[1] = totalCopied + qpfRvs[1];
        return retVals;
    }

    /**
    * Build a list of 1..n dss ids with the saved state grids. The last saved
    * state time is found from the first entry and returned.
    */
    private HecTime buildSnowIdList(MfpAlternative alt, HecTime start) {
        // DSPMFile reads the alternative's saved state setup; its messages and the count of state
        // grids go into _dspmMessages, which extract logs later.
        DSPMFile dspmFile = new DSPMFile(alt);
        _dspmMessages.addAll(dspmFile.getMessages());
        List<DSSIdentifier> dspmIds = dspmFile.getDSSIdentifiers();
        _dspmMessages.add("Have " + dspmIds.size() + " DSPM state grids to copy");
        // All state ids share the save-state interval given by DSPMFile.
        int timeIntervalMinutes = dspmFile.getSaveStateInterval();
        HecTime lastStateStartTime = null;
        //build a list of all state grids
        for (int d = 0; d < dspmIds.size(); d++) {
            DSSIdentifier dspmId = dspmIds.get(d);
            // Only the first state grid is searched for its last saved time, and that time serves
            // every state grid of this alternative.
            if (d == 0) {
                lastStateStartTime = findLastStateTime(alt.getDSSFileManager(), start, dspmId.getFileName(), dspmId.getDSSPath(), timeIntervalMinutes);
            }
            // The file name is kept as the file part, so extract copies a full path once; the grid
            // counts as instantaneous when its DSS data type starts with "INST".
            MfpExtractId mfpExtractId = new MfpExtractId(dspmId, timeIntervalMinutes, dspmId.getFileName(), dspmId.getType().startsWith("INST"));
            if (!_snowFiles.contains(mfpExtractId)) {
                _snowFiles.add(mfpExtractId);
            }
        }
        // Null when the alternative has no state grids or none was found; setForecastRunList then
        // keeps any time found earlier.
        return lastStateStartTime;
    }

    /**
    * Build a list of DSS id's so the QPF can be copied.
    * Search the monthly DSS files for QPF grids, starting one day before
    * the forecast start and adding 1 day until the end of the run time window.
    */
    private boolean buildQpfIdList(MfpAlternative alt, HecTime forecastStart) {

		// Only GRID_QPF alternatives have QPF to search; others return false and add nothing.
		if (alt.getType() != MfpAlternative.GRID_QPF) {
			return false;
		}
        DSSIdentifier dssId = alt.getGridQpfDSSIdentifier();
        String dssPath = dssId.getDSSPath();
        DSSPathname pathname = new DSSPathname(dssPath);

        String dssFilename = dssId.getFileName();
        // Up to three extensions are stripped from the QPF file name and a dot added, so a name of
        // the form "qpf.YYYY.MM.dss" becomes the prefix "qpf." that getDssFile turns back into a
        // monthly path.
        String baseFilePart = RMAIO.getFileNameNoExtension(dssFilename);
        baseFilePart = RMAIO.getFileNameNoExtension(baseFilePart);
        baseFilePart = RMAIO.getFileNameNoExtension(baseFilePart);
        baseFilePart = baseFilePart.concat(".");
		// Day steps begin one day before the forecast start and go on while the day is before the
		// window end.
		HecTime start = new HecTime(forecastStart);
		start.setTimeIncrement(3);
		HecTime end = _rtw.getEndTime();
		DSSIdentifier searchDssId = new DSSIdentifier();
		searchDssId.setStartTime(forecastStart);
		searchDssId.setEndTime(end);
        List<String> dssFiles = new ArrayList<String>();
		start.subtract(1);
		while (start.lessThan(end)) {
			// Each day's monthly file is searched for paths whose D part begins with that day's
			// date, keeping the A, B, C and F parts of the alternative's QPF path and leaving E
			// open; several days map to one monthly file, each with its own date.
			String dssFile = getDssFile(baseFilePart, start);
			searchDssId.setFileName(dssFile);
			System.out.println("buildQpfIdList:searching QPF dss file " + dssFile + " basepart=" + baseFilePart + " time=" + start);
			Vector<String> paths;
            try {
					// The remote utilities fill the given vector; otherwise the alternative's
					// DSSManager returns the matches.
					if (_dssFileManagerRemote != null) {
						_dssFileManagerRemote.setDSSFileName(searchDssId.getFileName());
						paths = new Vector<String>();
						_dssFileManagerRemote.searchDSSPaths(
							  pathname.getAPart(), pathname.getBPart(), pathname.getCPart(),
							  start.date(4) + "*", "", pathname.getFPart(), paths);
					}
					else {
						paths = alt.getDSSFileManager().searchDSSPaths(
							searchDssId, pathname.getAPart(), pathname.getBPart(), pathname.getCPart(),
							start.date(4) + "*", "", pathname.getFPart());
					}
			}
			catch (java.rmi.RemoteException re) {
				// A remote failure skips that day only; the search goes on with the next.
				System.out.println("buildQpfIdList:RMI Error searching DSS file " + re);
				start.add(1);
				continue;
			}
			// Each found path becomes an id with interval 0 and the monthly file as its file part;
			// paths already listed from another day or alternative are dropped.
			if (paths != null && paths.size() != 0) {
				for (int i = 0; i < paths.size(); i++) {
					dssId = new DSSIdentifier(dssFile, paths.get(i));
					MfpExtractId extractId = new MfpExtractId(dssId, 0, dssFile, false);
					if (!_qpfFiles.contains(extractId)) {
						_qpfFiles.add(extractId);
					}
				}
				// For logging messages only
				dssFiles.add(dssFile);
                start.add(1);
                continue;
            }
            start.add(1);
        }

        // Sorting by D-part time puts the QPF grids in time order for extractQpf; ids without a
        // readable D part compare as equal.
        Collections.sort(_qpfFiles);
        System.out.println("buildQpfIdList:found " + _qpfFiles.size() + " paths to extract.");
        // When nothing is found, dssId is still the alternative's own QPF identifier, so the
        // message shows the configured file and path.
        if (_qpfFiles.size() == 0) {
            System.out.println("No QPF grids found; Last grid looked for was in DSS file " + dssId.getFileName());
            System.out.println("Last grid path: " + dssId.getDSSPath());
            logIt("No QPF grids found; Last grid looked for was in DSS file " + dssId.getFileName());
            logIt("Last grid path: " + dssId.getDSSPath());
        }
        // True means the search ran; it does not report whether grids were found.
        return true;
    }

	/**
	 * Starts from the local CWMS_HOME property; in remote cache modes the networked mode asks the
	 * login server for its base directory and the others ask the app server for its CWMS_HOME
	 * property. A server value of one character or fewer, or any exception, keeps the local value,
	 * which may be null.
	 */
	private String getCwmsHome() {
        // Get the CWMS Home Dir
        String cwmsHome = System.getProperty("CWMS_HOME");
        if (useRemoteFile()) {
			try {
				if (ClientApp.getCacheMode() == ClientCache.CACHED_DBI_NETWORKED) {
					String chome = ClientApp.app().getLoginServer().getBaseDirectory();
					if(chome != null && chome.length() > 1) {
						cwmsHome = chome;
					}
				}
				else {
					RmiApp rmiApp = ClientApp.app().getAppServer();
					String chome = rmiApp.getServerProperty("CWMS_HOME");
					if (chome != null && chome.length() > 1) {
						cwmsHome = chome;
					}
				}
            }
			catch (Exception ignore) {}
        }
		return cwmsHome;
	}
	/**
	* Creates a monthly DSS filename in the gridded data directory from the base filename part and the HecTime
	*/
	private String getDssFile(String baseFilePart, HecTime time) {
        // Without CWMS home the prefix is returned unchanged.
        String cwmsHome = getCwmsHome();
        if (cwmsHome == null) {
            System.out.println("getDssFile: ERROR No CWMS_HOME set");
            return baseFilePart;
        }
        String dbDir = System.getProperty(GRIDDED_DIR_PROP, DEFAULT_GRIDDED_DIR);
        // Make sure string makes a proper path name.
        dbDir = dbDir.replace('\\', '/');
        if (dbDir.charAt(0) != "/".charAt(0)) {
            dbDir = "/" + dbDir;
        }
        if (dbDir.charAt(dbDir.length()-1) != "/".charAt(0)) {
            dbDir = dbDir + "/";
        }
        // Result is cwmsHome + normalized gridded dir + prefix + year + "." + two-digit month +
        // ".dss", e.g. prefix "qpf." and a March time give ".../dated/db/grid/qpf.<year>.03.dss".
        String fullDbDir = cwmsHome + dbDir + baseFilePart;
        String month = String.valueOf(time.month());
        if (month.length() < 2) {
            month = "0" + month;
        }
        return fullDbDir + time.year() + "." + month + ".dss";
	}
    /**
    * Walk backwards hourly from the forecast start time until a saved state grid is found,
    * for at most 24 hours.
    */
    private HecTime findLastStateTime(DSSManager dssFilemgr, HecTime start, String dssFile, String dssPath, int timeIntervalMinutes) {

        // An undefined start gives null, which setForecastRunList treats as no state time found.
        if (start.isDefined()) {
            dssFile = getDssFile(dssFile, start);
        }
        else {
            return null;
        }
        System.out.println("findLastStateTime:checking for state grids for " + dssFile + ":" + dssPath);

        DSSIdentifier dssId = new DSSIdentifier(dssFile, dssPath);
        // A copy of start is stepped, leaving the caller's time unchanged; with minute increments
        // subtract(60) moves back one hour, as the search expects.
        HecTime startTime = new HecTime(start.getJavaDate(0), 0);
        dssId.setTimeWindow(startTime, null);
        startTime.setTimeIncrement(1);
        DSSPathname pathName = new DSSPathname(dssPath);
        int cnt = 0;
        System.out.println("findLastStateTime:start=" + startTime);
        try {
            // The D part is the date text followed by ':' and the time without its colon, such as
            // 0600, so each step probes one exact hourly state record.
            pathName.setDPart(startTime.date(4) + ":" + RMAIO.removeChar(startTime.time(),':'));
            dssId.setDSSPath(pathName.getPathname());
            // At most 24 hourly steps back from the start are probed, each checked for existence
            // through the given DSSManager.
            while (!dssFilemgr.exists(dssId) && cnt < 24) {
                startTime.subtract(60);
                pathName.setDPart(startTime.date(4) + ":" + RMAIO.removeChar(startTime.time(),':'));
                dssId.setDSSPath(pathName.getPathname());
                System.out.println("findLastStateTime:path=" + dssId.getDSSPath());
                cnt++ ;
            }
        }
        catch(RemoteException e) {
            System.out.println("findLastStateTime:RemoteException " + e);
            e.printStackTrace();
        }
        // Reaching a count of 24 is reported as no state found: an error goes into _dspmMessages
        // for the log and null is returned.
        if (cnt == 24) {
            System.out.println("findLastStateTime: no state found in last " + cnt + " hours");
            _dspmMessages.add("ERROR:No state grids found for " + dssFile + ":" + dssPath + " in preceding " + cnt + " hours starting at " + startTime);
            return null;
        }
        System.out.println("findLastStateTime:found state grids starting at " + dssId.getDSSPath());
        // The found time is shifted by the offset in minutes, e.g. -360 for -6 hours, before it
        // becomes the lookback of the saved state pass.
        startTime.add(_minutesTimeZoneOffset);
        return startTime;
    }

    /**
    * Copy the QPF grids into the forecast DSS file. Returns the number of
    * grids to copy and the number copied.
    */
    private int[] extractQpf(DSSManager dssFileManager, RmiFileManager fm) {
        // The expected count is set first, so even an early return reports every QPF id as
        // expected with none copied.
        int retVals[] = new int[2];
        retVals[0] = _qpfFiles.size();
        retVals[1] = 0;

        // These checks read the fields that extract stored, not the parameters.
        if (_dssFileManager == null) {
            System.out.println("extractQpf: null DSS File Manager ");
            return retVals;
        }

        if (_fileManager == null) {
            System.out.println("extractQpf: null RmiFileManager");
            return retVals;
        }

        if (_qpfFiles.size() == 0) {
            retVals[1] = 0;
            logIt("No QPF Grids found to extract.");
            System.out.println("extractQpf: No QPF grids to extract");
            return retVals;
        }

        // All QPF grids go to the same forecast.dss, each under its own input pathname.
        DSSIdentifier dssOutId = new DSSIdentifier();
        int copied = 0;

        dssOutId.setFileName(_forecastDir + "/" + "forecast.dss");
        HecTime start = new HecTime();
        HecTime end = new HecTime();
        dssOutId.setStartTime(start);
        dssOutId.setEndTime(end);
        DSSPathname pathname = new DSSPathname();
        logIt("Starting QPF Extract.");
        DSSPathname tmpPathname = new DSSPathname();
        HecTime last6Hour = new HecTime();
        HecTime last24Hour = new HecTime();
        start.setTimeIncrement(2);

		end.setTimeIncrement(2);
        for (int i = 0; i < _qpfFiles.size(); i++) {
            MfpExtractId id = _qpfFiles.get(i);
            DSSIdentifier dssInId = id.dssId;
            pathname.setPathname(dssInId.getDSSPath());
            tmpPathname.setPathname(pathname.getPathname());
            // set the D and E part to empty strings
            tmpPathname.setDPart("");
            tmpPathname.setEPart("");
            // The message names the pathname without D and E parts, so the time steps of one
            // series from one file log a single line.
            String msg = "Copying QPF for " + tmpPathname.getPathname() +
                " from " + dssInId.getFileName();
            if (!_qpfMessages.contains(msg)) {
                _qpfMessages.add(msg);
            }
			// Start and end are parsed from each pathname's D and E parts; an end-minus-start
			// value of 6 or 24 is counted as a 6-hour or 24-hour QPF grid, and the latest end of
			// each kind is kept for the log.
			start.set(pathname.getDPart());
            end.set(pathname.getEPart());
			if (end.value() - start.value() == 6) {
				if (!last6Hour.isDefined() || end.greaterThan(last6Hour)) {
					last6Hour.set(end);
				}
			}
			else if (end.value() - start.value() == 24) {
				if (!last24Hour.isDefined() || end.greaterThan(last24Hour)) {
					last24Hour.set(end);
				}
			}
            dssInId.setStartTime(start);
            dssInId.setEndTime(end);
            dssOutId.setDSSPath(dssInId.getDSSPath());
            // A failed copy is noted and the loop goes on; the copied count feeds the pass total.
            if (copyRecord(dssInId, dssOutId)) {
                copied ++;
            }
            else {
                _qpfMessages.add("Failed to copy QPF Grid " + dssInId.getDSSPath()
                     + " from " + dssInId.getFileName());
            }
        }
        for (int i = 0; i < _qpfMessages.size(); i++) {
            logIt(_qpfMessages.get(i));
        }
        // Reports the latest end time of each QPF duration, or that none of that duration was
        // seen.
        if (last6Hour.isDefined()) {
            logIt("Last 6 Hour QFP grid was at " + last6Hour.dateAndTime(7));
        }
        else {
            logIt("No 6 Hour QPF Grids found");
        }
        if (last24Hour.isDefined()) {
            logIt("Last 24 Hour QFP grid was at " + last24Hour.dateAndTime(7));
        }
        else {
            logIt("No 24 Hour QPF Grids found");
        }
        logIt("Copied " + copied + " QPF grids of " + _qpfFiles.size() +
            " Missing " + (_qpfFiles.size() - copied));
        retVals[0] = _qpfFiles.size();
        retVals[1] = copied;
        return retVals;
    }

    /**
     * Returns true only when a grid was written. Without remote utilities the DSSManager copies
     * the record itself; with them the grid is fetched remotely as a vector holding GridInfo then
     * GridData and stored through the DSSManager, a negative store status counting as failure. A
     * missing or mistyped element also fails.
     */
    private boolean copyRecord(DSSIdentifier dssInId, DSSIdentifier dssOutId) {
        //return true if success
        boolean stat = false;
        try {
			if (_dssFileManagerRemote == null) {
				stat = _dssFileManager.copyGriddedRecord(dssOutId, dssInId);
			}
			else {
				// A null vector or one with fewer than two elements counts as no grid.
				Vector v = _dssFileManagerRemote.getGriddedDataRemote(dssInId);
				if(v != null && v.size() >= 2) {
					GridInfo info = null;
					GridData grid = null;
					stat = true;
					Object oinfo = v.get(0);
					Object ogrid = v.get(1);
					if (oinfo instanceof GridInfo) {
						info = (GridInfo)oinfo;
					}
					else {
						stat = false;
					}
					if (ogrid instanceof GridData) {
						grid = (GridData)ogrid;
					}
					else {
						stat = false;
					}
					if (stat) {
						int istat = _dssFileManager.storeGriddedData(dssOutId, info, grid);
						if (istat < 0) {
							stat = false;
						}
					}
				}
				else {
					stat = false;
				}
			}
        }
        catch (RemoteException e) {
            // A remote error returns false; the finally block still prints the missing-grid
            // warning, since stat is false.
            System.out.println("MFP Extract Warning: Error copying " + getGriddedPathname(dssInId));
            System.out.println(" MFP Extract Warning: RemoteException " + e);
            return false;
        }
        finally {
            // Every failed copy, whatever the cause, prints the gridded pathname with its times
            // for tracing.
            if (!stat) {
                System.out.println("MFP Warning: Missing gridded data during lookback copy");
                System.out.println(" Pathname " + getGriddedPathname(dssInId));
            }
        }
        return stat;
    }

    /**
    Returns a string that is the gridded pathname for a DSSIdentifier.
    NULL values for the start and end times leave the D and E parts unchanged.
    */
    public String getGriddedPathname(DSSIdentifier dssId) {
        DSSPathname path = new DSSPathname();
        if (dssId.getDSSPath() == null) {
            return "";
        }
        path.setPathname(dssId.getDSSPath());
        HecTime start = dssId.getStartTime();
        // Start times show midnight as 0000 of the new day and end times as 2400 of the day
        // before, the usual way a period grid's bounds are written; these calls change the display
        // setting on the identifier's own time objects.
        if (start != null) {
            start.showTimeAsBeginningOfDay(true);
            // The D part becomes date(104) followed by ':' and the hour and minutes; an identifier
            // with no path gives "".
            path.setDPart(start.date(104) + ':' + start.hourMinutes());
        }
        HecTime end = dssId.getEndTime();
        if (end != null) {
            end.showTimeAsBeginningOfDay(false);
            path.setEPart(end.date(104) + ':' + end.hourMinutes());
        }

        return path.getPathname();
    }

    /**
    * Utility method to contatenate two HecTime's into date/time as string.
    */
    private String printTimeInterval(HecTime startTime, HecTime endTime) {
        // An empty string tells callers there was no open run, so they skip the log line; a null
        // end prints only the start, as for instantaneous grids.
        if (startTime == null) return "";

        String timeString;
        startTime.showTimeAsBeginningOfDay(true);
        if (endTime == null) {
            timeString = startTime.date(104) + ':' + startTime.hourMinutes();
        }
        else {
            timeString = startTime.date(104) + ':' + startTime.hourMinutes() + " to " + endTime.date(104) + ':' + endTime.hourMinutes();
        }
        return timeString;
    }

    /**
    * Get the grid pathnames for the input alternative and metModelName.
    */
    private List<GridPathname> getGridPathnameList(MfpAlternative alt, String metModelName) {
        // WcdsHms supplies pairs of grid type and DSS pathname; each pair becomes a GridPathname
        // that setForecastRunList classifies by its type text.
        List<String[]> pathnameList = WcdsHms.getInstance().getMetGridPathnames(alt, metModelName);
        List<GridPathname> gridList = new ArrayList<GridPathname>();
        for (String[] grid : pathnameList) {
            gridList.add(new GridPathname(grid[0], grid[1]));
        }
        return gridList;
    }

    /**
    This method reads the HMS meteorologic model file to find the
    dsspath for Precipitation grid file.

    */
    private String getDssPath(String metFile) {
        String gridPrecipPath = null;
        HmsParameterBlock block;
        BufferedReader in = null;
        try {
            in = getBufferedReader(metFile);
            if (in == null) {
                System.out.println("getDssPath: failed to get reader for " + metFile);
                return null;
            }
            while(true) {
                block = HmsParameterBlock.readBlock(in);
                if(block == null || block.getType() == null) {
                    System.out.println("Error - Invalid precipitation model file: " + metFile);
                    System.out.println("Method Parameters not found");
                    throw new IOException("Invalid precipitation model file: " +
		                                      metFile);
                }
                if(block.getType().equalsIgnoreCase("MethodParameters")) {
                    gridPrecipPath = block.getParameterValue("GriddedPrecipPath");
                    if(gridPrecipPath == null) {
                        System.out.println("Gridded Precip Path not found in Precip. Model");
                    }
                    break;
                }
                if(block.getType().equalsIgnoreCase("PrecipMethodParameters")) {
                    String gridName = block.getParameterValue("PrecipGridName");
                    gridPrecipPath = getGridPath(gridName);
                    break;
                }
            }
        }
        catch(IOException ex) {
            System.out.println("Error opening/reading " + _forecastDir + "/" + metFile);
            System.out.println("IOException: " + ex);
            ex.printStackTrace();
            gridPrecipPath = null;
        }
        finally {
            if (in != null) {
                try {
                    in.close();
                }
                catch (IOException e) {
                    System.out.println("Failed to close file for " + _forecastDir + "/" + metFile);
                }
            }
        }

        return gridPrecipPath;
    }

    private String getGridManagerFileName() {
        return Util.generateHmsFileName(getBasinID(), ".grid");
    }
    private String getGridPath(String gridName) {
        String gridDssPath = null;
        HmsParameterBlock block;
        BufferedReader in = null;
        String gridManagerFile = _wkspPath + "/hms/" + getGridManagerFileName();

        try {
            in = getBufferedReader(gridManagerFile);
            if (in == null) {
                System.out.println("getDssPath: failed to get reader for " + gridManagerFile);
                return null;
            }
            while(true) {
                block = HmsParameterBlock.readBlock(in);
                if(block == null || block.getType() == null) {
                   System.out.println("Error - Invalid HMS grid manager file: " + gridManagerFile);
                   System.out.println("Method Parameters not found");
                   throw new IOException("Invalid HMS grid manager file: " + gridManagerFile);
                }
                if (block.getType().equalsIgnoreCase("Grid")) {
                    if (block.getParameterValue("Grid").equalsIgnoreCase(gridName) &&
                        block.getParameterValue("GridType").equalsIgnoreCase("Precipitation")) {
                        gridDssPath = block.getParameterValue("Pathname");
                        if(gridDssPath == null) {
                            System.out.println("Gridded Precip Path not found in Grid Manager");
                        }
                        break;
                    }
                }
            }
        }
        catch(IOException ex) {
            System.out.println("Error opening/reading " + _forecastDir + "/" + gridManagerFile);
            System.out.println("IOException: " + ex);
            ex.printStackTrace();
            gridDssPath = null;
        }
        finally {
            if (in != null) {
                try {
                    in.close();
                }
                catch (IOException e) {
                    System.out.println("Failed to close file for " + _forecastDir + "/" + gridManagerFile);
                }
            }
        }

        return gridDssPath;
    }

    /**
     * Reads a file through Util.getIdentifier with the current user id and the stored
     * RmiFileManager; a missing identifier or file, or any exception, gives null rather than an
     * error.
     */
    public BufferedReader getBufferedReader(String path) {
        try {
            Identifier id = Util.getIdentifier(_fileManager, path, UserId.getUserId());
            if (id == null) return null;
            HecFile file = id.getFile();
            if (file == null) return null;
            return file.getBufferedReader();

        }
        catch (Exception e) {
            return null;
        }
    }

    /**
     * Writes each message as one line to the open log; if there is no writer or a write fails, the
     * message goes to standard output.
     */
    private void logIt(String msg) {
        if (_logWriter != null) {
            try {
              _logWriter.write(msg);
              _logWriter.newLine();
            }
            catch(IOException ioe) {
               System.out.println(msg);
            }
        }
        else {
            System.out.println(msg);
        }
    }

    private Identifier getLogfileID() {
        return _logfileID;
    }

    /**
     * Opens a writer only when a log identifier with a file was given; otherwise logging stays on
     * standard output.
     */
    private void openLog() {
        Identifier logfileID = getLogfileID();
        if ((logfileID != null) && (logfileID.getFile() != null)) {
            _logWriter = logfileID.getFile().getBufferedWriter();
        }
    }

    /**
     * Close errors are ignored so extract still returns its counts.
     */
    private void closeLog() {
        if (_logWriter != null) {
            try {
              _logWriter.close();
            }
            catch(IOException ioe) {
            }
        }
    }
    /**
     * One grid series or single grid to copy: its DSS identifier, interval, file part and whether
     * it is instantaneous. Equality uses only the identifier and interval, and ordering uses the
     * D-part time, so the lists drop duplicates and QPF grids sort by time.
     */
    private class MfpExtractId implements Serializable, Comparable<MfpExtractId> {

        static final long serialVersionUID = -341221692594231355L;

        // dss identifier with pathname and fileName
        protected DSSIdentifier dssId;

        // Interval between grids in minutes. Zero for QPF grids.
        protected int intervalMinutes;

        // Base filename of DSS file.
        // For the saved state grids, the will be the HMS Dss file name.
        // For met grids it is the grid type prefix, such as "precip.".
        protected String dssFilenamePart = "precip.";

        // True if instaneous data such as air temp.
        protected boolean isInstaneous = false;

        /**
        *
        @param id dss identifier for the file that has the desired pathname and filename.
        */
        public MfpExtractId(DSSIdentifier id, int minutes, String dssFile, boolean instantaneous) {
            dssId = id;
            intervalMinutes = minutes;
            // dssFilenamePart is a prefix for monthly gridded files, a full path for a single
            // file, or, for QPF, the monthly file that was searched.
            dssFilenamePart = dssFile;
            isInstaneous = instantaneous;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null) return false;

            // The cast means equals expects another MfpExtractId; the file part and instantaneous
            // flag play no part.
            MfpExtractId thatMfpId = (MfpExtractId)obj;

            if (this.dssId.equals(thatMfpId.dssId) &&
                this.intervalMinutes == thatMfpId.intervalMinutes) return true;

            return false;
        }
        @Override
        public int compareTo(MfpExtractId id) {
            // Missing identifiers or empty D parts give 0, so such ids compare as equal to any
            // other.
            if (id.dssId == null || dssId == null) return 0;
            String path = id.dssId.getDSSPath();
            DSSPathname pathname = new DSSPathname(path);
            String dpart = pathname.getDPart();
            if (dpart == null || dpart.length() == 0) return 0;
            HecTime theirTime = new HecTime(dpart);
            pathname.setPathname(this.dssId.getDSSPath());
            dpart = pathname.getDPart();
            if (dpart == null || dpart.length() == 0) return 0;
            HecTime ourTime = new HecTime(dpart);
            // Otherwise ids order by the time in their D part, earliest first.
            return ourTime.compareTo(theirTime);
        }
    }

    /**
     * A grid type and DSS pathname pair from the HMS met model, used while building the met id
     * list.
     */
    private static class GridPathname {
        String _gridType;
        String _pathname;

        GridPathname(String type, String pathname) {
            _gridType = type;
            _pathname = pathname;
        }
    }
}
