/*
 * Wraps one HMS access point, either a new remote HmsAccessPoint when networked or the in-process
 * server's instance, and manages the HMS project files around it. Setting a workspace path is the
 * entry point: it closes the previous project (offering to save if dirty), rebuilds the project
 * file identifier from the new remote path, takes the file lock, and for networked clients
 * downloads the HMS files into a local cache. Most public methods then pass through
 * isHmsProjectLockedByUser, which may acquire the lock or show a dialog, before lazily opening the
 * project and delegating to the access point. Shared state is the pair of workspace paths, the
 * cached project file identifier and the open flag, so setWorkspacePath must precede any call that
 * opens the project. Saving writes the local project and, when networked, uploads it; close and
 * workspace switches release the lock.
 */
package wcds.hms.client;

import hec.client.ClientApp;
import hec.client.ClientWorkspace;
import hec.csinterface.RmiFileManager;
import hec.heclib.util.HecTime;
import hec.io.FileLock;
import hec.io.Identifier;
import hec.lang.Logger;
import hec.lang.UserId;
import hec.model.ManagerProxyList;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import wcds.hfp.HfpHmsChangeListener;
import wcds.hfp.HfpRmiWorkspace;
import wcds.hfp.client.HfpHmsChangeListenerImpl;
import wcds.hfp.model.BlendLocation;
import wcds.hfp.model.HfpAlternative;
import wcds.hfp.model.HfpAlternativeDataContainer;
import wcds.hfp.shared.Util;
import wcds.hfp.shared.Zone;
import wcds.hfp.shared.ZoneConfig;
import wcds.hms.HmsAccessPoint;
import wcds.hms.server.CwmsHmsMode;
import wcds.hms.server.HmsPlugin;
import wcds.hms.server.HmsServerImpl;
import wcds.mfp.model.MfpAlternative;

/**
 * A class to wrap access to a HmsAccessPoint object.
 * This class handles the file management details of a HMS project.
 * This class creates the HmsAccessPoint object.
 * <p/>
 */
public class HmsClient {

    // ****************************************************************************************
    // Members
    // ****************************************************************************************
    private HmsAccessPoint _hmsInstance;
    /**
     * Fixed in the constructor; decides which access point is used, whether the open flag is
     * trusted, and whether files go through the client cache.
     */
    private boolean _networked;

    /**
     * Only stored and returned by its accessor pair; nothing else here reads it.
     */
    private ManagerProxyList _proxyList;

    /**
     * Local directory the project is opened from: for a networked client the cache's path for the
     * remote workspace, for a local client the remote path itself.
     */
    private String _workspacePath = "";
    /**
     * Starts empty, so the first setWorkspacePath never tries to close a previous project; it is
     * also the value compared to detect a workspace change.
     */
    private String _remoteWorkspacePath = "";
    /**
     * Set only by openProject and cleared on close or workspace switch; openProject relies on it
     * only for networked clients.
     */
    private boolean _isProjectOpen = false;

    /**
     * Built on first use from the project name and the remote workspace path, then reused until
     * the workspace path changes. unlockHmsProject releases whatever file this holds.
     */
    private Identifier _projectFileId;

    /**
     * Created on demand by hmsClientCache and reused for every later download and upload.
     */
    private HmsClientCache _clientCache;
    /**
     * Holds the listener registered with the access point, or null when registration threw a
     * RemoteException.
     */
    private HfpHmsChangeListener _hmsChangeListener;

    /**
     * Keeps the missing-workspace dialog in getProjectName(ClientWorkspace) to one showing;
     * cleared here and on every workspace change so the next workspace can warn again.
     */
    private boolean _projectNameMessageIssued;

    // ****************************************************************************************
    // Constructors
    // ****************************************************************************************
    public HmsClient(boolean isNetworked) {
        _networked = isNetworked;
        // A networked client gets its own access point and prints its version lines; a local
        // client casts the plugin's server to HmsServerImpl and shares its HMS instance.
        if (isNetworked) {
            _hmsInstance = new HmsAccessPoint();
            String[] info = _hmsInstance.getHmsVersionInfo();
            System.out.println("HMS Client ------------------");
            for (String line : info) {
                System.out.println(line);
            }
            System.out.println("-----------------------------");
        } else {
            _hmsInstance = ((HmsServerImpl) HmsPlugin.getServer()).hms();
        }
        // If registration fails with a RemoteException, the error is logged and
        // _hmsChangeListener is left null.
        setHmsChangeListener();
        // Start with the project-name warning re-armed, matching the reset done on each workspace
        // change.
        setProjectNameMessageIssued(false);
    }

    /**
     * Builds the listener with this client passed in and registers it through the access point, so
     * it must run after _hmsInstance is assigned.
     */
    private void setHmsChangeListener() {
        try {
            _hmsChangeListener = new HfpHmsChangeListenerImpl(this);
            hms().setChangeListener(_hmsChangeListener);
        } catch (RemoteException re) {
            _hmsChangeListener = null;
            System.out.println("HmsClient.setHmsChangeListener -- RemoteException: " + re.getMessage());
        }
    }

    // ****************************************************************************************
    // Workspace -- forecast model set
    // ****************************************************************************************
    /**
     * Sets the remote workspace path location, typically a path to a forecast location,
     * ie an object like a Forecast, a Template, or a Base alternative.
     */
    public void setWorkspacePath(String path) {
        // Only the networked branch sets this, so only networked clients download files into the
        // cache after switching.
        boolean refresh = false;
        if (isNetworked()) {
            // remote client ...
            if (!_remoteWorkspacePath.equals(path)) {
                // Re-arm the project-name warning so a problem in the new workspace is reported
                // once more.
                setProjectNameMessageIssued(false);
                // An empty old path means no project was set yet, so there is nothing to save,
                // close or unlock.
                if (_remoteWorkspacePath.length() > 0) {
                    // Runs before the path fields change, so the save prompt, the save and the
                    // unlock all use the old workspace and its old file identifier.
                    closeCurrentHmsWorkspace();
                }
                refresh = true;
                _remoteWorkspacePath = path;
                // Forces getRemoteProjectFileIdentifier to rebuild from the new path; without
                // this, lockHmsProject would lock the previous project's file.
                _projectFileId = null;
                // The access point works on local files, so the networked client opens the project
                // from the cache's copy of the remote directory.
                _workspacePath = ClientApp.app().getCache().getCachedFilePath(path);
                // A lock failure is only logged; later calls notice it through
                // isHmsProjectLockedByUser.
                lockHmsProject();
            }
        } else {
            // local client
            if (!_remoteWorkspacePath.equals(path)) {
                // Same steps as the networked branch, except the local path equals the remote one
                // and no cache download follows.
                setProjectNameMessageIssued(false);
                if (_remoteWorkspacePath.length() > 0) {
                    closeCurrentHmsWorkspace();
                }
                _remoteWorkspacePath = path;
                _projectFileId = null;
                _workspacePath = path;
                lockHmsProject();
            }
        }
        // Done after the lock attempt, so the lock check inside loadClientCache normally passes
        // and files are downloaded.
        if (refresh) {
            loadClientCache();
        }
    }

    /**
     * Names the local HMS subdirectory; remote paths built elsewhere always use "hms", while a
     * networked client's local name comes from the cache.
     */
    private String localHmsDirectoryName() {
        String dirName;
        if (isNetworked()) {
            dirName = hmsClientCache().hmsDirectoryName();
        } else {
            dirName = "hms";
        }
        return dirName;
    }

    /**
     * Asks about saving only when the model is dirty; the project is closed, unlocked and marked
     * closed whatever the answer.
     */
    private void closeCurrentHmsWorkspace() {
        if (hms().isProjectModelDirty()) {
            String remotePath = getRemoteWorkspacePath();
            String message = "Forecast";
            // The forecast name is up to 15 characters after "watershed/" or "Watershed/". Adding 10
            // skips that 10-character marker. For example, ".../watershed/ABCDEFGHIJKLMNO/..."
            // gives "ABCDEFGHIJKLMNO".
            if (remotePath.contains("/base")) {
                message = "Base HMS project has changed.";
            } else {
                int index = remotePath.indexOf("watershed/");
                // Lower-case marker first, then the capitalized one; both are 10 characters long,
                // which the +10 below relies on.
                if (index < 0) {
                    index = remotePath.indexOf("Watershed/");
                }
                // With neither marker present the name stays empty and the message ends in
                // "Forecast ".
                String forecastName = "";
                if (index >= 0) {
                    index += 10;
                    forecastName = remotePath.substring(index, Math.min(index + 15, remotePath.length()));
                }
                message = "HMS project has changed for Forecast " + forecastName;
            }
            int answer = JOptionPane.showConfirmDialog(ClientApp.frame(), message + "\n\nDo you want to save changes?",
                    "Save HMS Project", JOptionPane.YES_NO_OPTION);
            if (answer == JOptionPane.YES_OPTION) {
                // saveWorkspace only saves when this user holds the lock, and for a networked
                // client it also uploads before the close below.
                saveWorkspace();
            }
        }
        hms().closeProject();
        unlockHmsProject();
        setProjectOpen(false);
    }

    /**
     * Returns the local (cached) file path for the workspace location (HFPdirectory tree path)
     */
    private String getWorkspacePath() {
        return _workspacePath;
    }

    /**
     * Returns the remote HFP directory path for the workspace location represented
     * by the HFP directory tree  node location from which this ClientApp is running.
     */
    private String getRemoteWorkspacePath() {
        return _remoteWorkspacePath;
    }

    private boolean isNetworked() {
        return _networked;
    }

    private HmsAccessPoint hms() {
        return _hmsInstance;
    }

    // ****************************************************************************************
    // Forecast Alternative time window interface
    // ****************************************************************************************

    /**
     * Returns true if a forecast alternative with the given name (ignoring case) exists
     * in the HMS project. Returns false if it does not exist or the project cannot be opened.
     *
     * @param name
     */
    public boolean isForecastAlternativeExists(String name) {
        // Returns the first case-insensitive name match; a RemoteException is swallowed and
        // reported as false. Unlike most operations here, no lock check is made.
        boolean exists = false;
        try {
            if (!openProject()) {
                return false;
            }
            List<HfpAlternativeDataContainer> altList = hms().getForecastAlternatives();
            for (HfpAlternativeDataContainer alt : altList) {
                if (alt.getName().equalsIgnoreCase(name)) {
                    exists = true;
                    break;
                }
            }
        } catch (RemoteException re) {
        }
        return exists;
    }

    /**
     * Returns true if successful, false if an error occurred.
     */
    public boolean setCurrentForecast(String forecastName, String basinModelName, String metModelName) {
        // Opens the project if needed but makes no lock check; the access point's result is
        // returned as is.
        if (!openProject()) {
            return false;
        }
        return hms().setCurrentForecast(forecastName, basinModelName, metModelName);
    }

    public boolean setForecastTimeWindow(HecTime startTime, HecTime endTime, HecTime timeOfForecast, int timeStep) {
        if (!openProject()) {
            return false;
        }
        // Time arguments are passed through unchanged; false only when the project could not be
        // opened or the access point reports failure.
        return hms().setForecastTimeWindow(startTime, endTime, timeOfForecast, timeStep);
    }

    /**
     * Sets the zone configuration name for the given type
     *
     * @param type
     * @param name
     */
    public boolean setZoneConfigurationName(String type, String name) {

        // Goes straight to the access point without opening the project, so it acts on whatever
        // project is already open there.
        return hms().setZoneConfigurationName(type, name);
    }

    /**
     * Convenience method needed to edit the Manual Baseflow Adjustment
     * BaseflowAdjustmentModel
     *
     * @param zoneName
     * @param parameterName
     * @param type
     * @param value
     */
    public boolean setBaseflowAdjustment(String zoneName, String parameterName,
                                         String type, double value) {

        // Like setZoneConfigurationName, no open or lock step precedes the delegation.
        return hms().setBaseflowAdjustment(zoneName, parameterName, type, value);
    }

    /**
     * Convenience method needed to edit the Manual Loss Rate Adjustment
     *
     * @param zoneName
     * @param parameterName
     * @param type
     * @param value
     */
    public boolean setLossRateAdjustment(String zoneName, String parameterName,
                                         String type, double value) {
        // No open or lock step; the access point's result is returned directly.
        return hms().setLossRateAdjustment(zoneName, parameterName, type, value);
    }

    /**
     * A RemoteException from the access point becomes false instead of propagating.
     */
    public boolean setBlendingMethod(String elementName, String blendMethod, double taperTime) {
        boolean success = false;
        try {
            success = hms().setBlendingMethod(elementName, blendMethod, taperTime);
        } catch (RemoteException re) {
            success = false;
        }
        return success;
    }

    public boolean setAlternativeModifiedTime(String alternativeName, long modifiedTime) {
        // Delegated directly with no open or lock step.
        return hms().setAlternativeModifiedTime(alternativeName, modifiedTime);
    }

    /**
     * The lock check can take a free lock or show a "locked by" dialog; the interface only
     * launches when this user ends up holding the lock and the project opens.
     */
    public void launchInterface() {
        if (isHmsProjectLockedByUser()) {
            if (!openProject()) return;
            hms().launchInterface();
        }
    }

    public void setDirty() {
        // No lock check is made; only an open project is required.
        if (!openProject()) return;
        hms().setDirty();
    }

    /**
     * Same gate as the no-argument form, passing the mode through to the access point.
     */
    public void launchInterface(CwmsHmsMode currentForecast) {
        if (isHmsProjectLockedByUser()) {
            if (!openProject()) return;
            hms().launchInterface(currentForecast);
        }
    }

    public boolean openBasinModel(String basinName) {
        if (!openProject()) {
            return false;
        }
        // Returns false without calling the access point when the project cannot be opened.
        return hms().openBasinModel(basinName);
    }

    public boolean setCurrentZoneConfigurationName(String basinModelName, String zoneConfigName) {
        if (!openProject()) {
            return false;
        }
        return hms().setCurrentZoneConfigurationName(basinModelName, zoneConfigName);
    }

    private boolean isProjectOpen() {
        return _isProjectOpen;
    }

    private void setProjectOpen(boolean isOpen) {
        _isProjectOpen = isOpen;
    }

    /**
     * Opens lazily; a networked client at most once while the open flag stays set. A local client
     * shares the access point with the server side, which may have closed it or opened another
     * project, so it always goes through the access point's own open check (a no-op when still
     * open on this project). With an empty project name it returns false without touching HMS.
     * A failed open leaves the flag clear, so the next call tries again. For workspace "/w" with a
     * local directory "hms", the project path is "/w/hms" and the DSS file is "/w/forecast.dss".
     */
    private boolean openProject() {

        // For a local client this is always false, so every call re-sends the name and paths and
        // asks the access point to open.
        boolean isOpen = isProjectOpen() && isNetworked();
        if (!isOpen) {
            String workspacePath = getWorkspacePath();
            String projectName = getProjectName();
            if (projectName.length() > 0) {
                // The directory name comes from localHmsDirectoryName, so a networked client's
                // local folder can differ from the remote "hms" folder.
                String projectDirectory = workspacePath + '/' + localHmsDirectoryName();
                String dssFile = workspacePath + '/' + "forecast.dss";
                HmsAccessPoint hms = hms();
                // Name, path and DSS file must be set before openProject, which reads them.
                hms.setProjectName(projectName);
                hms.setProjectPath(projectDirectory);
                hms.setProjectDssFileName(dssFile);
                isOpen = hms().openProject();
                // Recording a failure as false makes the next call try the full open again.
                setProjectOpen(isOpen);
            }
        }
        return isOpen;
    }

    /**
     * A RemoteException shows a dialog on every occurrence, unlike the once-only dialog in the
     * overload, and yields an empty name.
     */
    private String getProjectName() {
        String projectName = "";
        try {
            ClientWorkspace wksp = ClientApp.Workspace();
            projectName = getProjectName(wksp);
        } catch (RemoteException re) {
            JOptionPane.showMessageDialog(null, "Unable to get HMS project name.  Check remote connection", "Open HMS", JOptionPane.ERROR_MESSAGE);
            return "";
        }
        return projectName;
    }

    private String getProjectName(ClientWorkspace wksp) throws RemoteException {
        String projectName = "";
        // The project name lives in the "hfp" child of the client workspace.
        HfpRmiWorkspace hfpWorkspace = (HfpRmiWorkspace) wksp.getChildWorkspace("hfp");
        if (hfpWorkspace != null) {
            projectName = hfpWorkspace.getProjectName();
        } else {
            // Only the first miss shows a dialog; later misses fall through and still return the
            // empty name.
            if (!isProjectNameMessageIssued()) {
                JOptionPane.showMessageDialog(null, "Unable to get HMS project name.  Check remote connection", "Open HMS", JOptionPane.ERROR_MESSAGE);
                setProjectNameMessageIssued(true);
                return "";
            }
        }
        return projectName;
    }

    private boolean isProjectNameMessageIssued() {
        return _projectNameMessageIssued;
    }

    private void setProjectNameMessageIssued(boolean issued) {
        _projectNameMessageIssued = issued;
    }

    /**
     * While the project name is empty this returns null and caches nothing, so the next call tries
     * again. For remote path "/r/ws" the identifier is "/r/ws/hms/" plus the name from
     * Util.generateHmsFileName with ".hms".
     */
    private Identifier getRemoteProjectFileIdentifier() {
        if (_projectFileId == null) {
            String projectName = getProjectName();
            if (projectName.length() > 0) {
                String fileName = Util.generateHmsFileName(projectName, ".hms");
                String hmsPath = getRemoteWorkspacePath() + '/' + "hms";
                String filePath = hmsPath + '/' + fileName;
                _projectFileId = new Identifier(filePath);
            }
        }
        return _projectFileId;
    }

    /**
     * Asks the remote file manager for the lock state under this user's id; states 4 and 6 count
     * as locked. A null identifier or a RemoteException gives false.
     */
    private boolean isHmsProjectLocked() {
        boolean locked = false;
        Identifier projectFileId = getRemoteProjectFileIdentifier();
        if (projectFileId == null) return false;

        RmiFileManager fm = (RmiFileManager) ClientApp.app().getFileManager().getRemote();
        try {
            int lock = fm.getLocked(UserId.getUserId(), projectFileId);
            locked = (lock == 4 || lock == 6);
        } catch (RemoteException e) {
            System.out.println("HmsClient.isHmsProjectLocked -- RemoteException");
        }
        return locked;
    }

    /**
     * Gate used by nearly every public operation. If another user holds the lock, a dialog names
     * them; if nobody holds it, the lock is taken and re-read; a dialog reports a failed attempt.
     * It can therefore change lock state and block on modal dialogs.
     */
    private boolean isHmsProjectLockedByUser() {
        boolean lockedByUser = false;
        String user = UserId.getUserId();
        Identifier projectFileId = getRemoteProjectFileIdentifier();
        if (projectFileId == null) return false;

        RmiFileManager fm = (RmiFileManager) ClientApp.app().getFileManager().getRemote();
        try {
            String lockedBy = fm.getLockedBy(projectFileId);
            // equals with a null holder is false, so an unlocked file takes the not-locked-by-user
            // path.
            lockedByUser = user.equals(lockedBy);
            if (!lockedByUser) {
                // Distinguishes a file held by someone else from one that is free to take.
                if (isHmsProjectLocked()) {
                    String message;
                    if (lockedBy != null && lockedBy.length() > 0) {
                        message = "HMS project is locked by user \"" + lockedBy + "\"";
                    } else {
                        message = "HMS project is locked by unknown user";
                    }
                    String title = "HMS Project Locked";
                    JOptionPane.showMessageDialog(ClientApp.frame(), message, title, JOptionPane.ERROR_MESSAGE);
                } else {
                    lockHmsProject();
                    // Re-read after locking because lockHmsProject only logs failure and returns
                    // nothing.
                    lockedBy = fm.getLockedBy(projectFileId);
                    lockedByUser = user.equals(lockedBy);
                    if (!lockedByUser) {
                        String title = "HMS Project Lock Failed";
                        JOptionPane.showMessageDialog(ClientApp.frame(),
                                "Failed to obtain file lock.\nCannot get access to HMS project.",
                                title, JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        } catch (RemoteException e) {
            // A RemoteException leaves the result false, blocking the caller's operation.
            System.out.println("HmsClient.isHmsProjectLocked -- RemoteException");
        }
        return lockedByUser;
    }

    /**
     * Does nothing while no identifier can be built, which happens while the project name is
     * empty.
     */
    private void lockHmsProject() {
        Identifier projectFileId = getRemoteProjectFileIdentifier();
        if (projectFileId == null) return;

        try {
            RmiFileManager fm = (RmiFileManager) ClientApp.app().getFileManager().getRemote();
            // lock type 4: exclusive lock
            FileLock lock = new FileLock(UserId.getUserId(), 4);
            boolean isLocked = fm.lockFile(projectFileId, lock);
            // A refused lock is only logged; callers see it when getLockedBy no longer returns
            // this user.
            if (!isLocked) {
                System.out.println("HmsClient.lockHmsProject: failed to lock HMS project file" + projectFileId.getPath());
            }
        } catch (RemoteException re) {
            System.out.println("HmsClient.lockHmsProject -- RemoteException");
        }
    }

    /**
     * Reads the field, not the builder, so a workspace whose identifier was never built releases
     * nothing; the field keeps its value afterwards.
     */
    private void unlockHmsProject() {
        if (_projectFileId != null) {
            RmiFileManager fm = (RmiFileManager) ClientApp.app().getFileManager().getRemote();
            try {
                // lock type 5: release the lock
                FileLock lock = new FileLock(UserId.getUserId(), 5);
                fm.lockFile(_projectFileId, lock);
            } catch (RemoteException e) {
                System.out.println("HmsClient.unlockHmsProject -- RemoteException");
            }
        }
    }

    /**
     * Download requires both the remote "hms" directory and this user's lock. The cache is reset
     * and pointed at the current remote and local paths before downloading, so old entries are
     * dropped first.
     */
    private void loadClientCache() {
        if (isRemoteHmsDirectoryExists()) {
            if (isHmsProjectLockedByUser()) {
                HmsClientCache cache = hmsClientCache();
                cache.resetCache();
                cache.setRemoteWorkspacePath(getRemoteWorkspacePath());
                cache.setLocalWorkspacePath(getWorkspacePath());
                cache.downloadHmsFiles();
            }
        }
    }

    /**
     * Built once with the running application and reused, so its state carries over between
     * workspaces until resetCache runs.
     */
    private HmsClientCache hmsClientCache() {
        if (_clientCache == null) {
            _clientCache = new HmsClientCache(ClientApp.app());
        }
        return _clientCache;
    }


    // ****************************************************************************************
    // HmsClient setup / teardown
    // ****************************************************************************************

    public void close() {
        if (isHmsProjectLockedByUser()) {
            if (hms().isProjectModelDirty()) {
                int answer = JOptionPane.showConfirmDialog(ClientApp.frame(),
                        "HMS project has changed.\nDo you want to save changes?",
                        "Save HMS Project", JOptionPane.YES_NO_OPTION);
                if (answer == JOptionPane.YES_OPTION) {
                    saveWorkspace();
                }
            }
            // Calls close rather than the closeProject used on a workspace switch.
            hms().close();
            unlockHmsProject();
        }
        setProjectOpen(false);
    }

    /**
     * Saves without a dirty check and never uploads, so a networked client's remote copy is not
     * updated here.
     */
    public void saveLocalProject() {
        if (isHmsProjectLockedByUser()) {
            hms().saveProject();
        }
    }

    /**
     * Saves only a dirty model; networked clients then upload, whose own dirty check finds the
     * model already saved.
     */
    public void saveWorkspace() {

        if (isHmsProjectLockedByUser()) {
            if (hms().isProjectModelDirty()) {
                Logger.debug("HFP", "HmsClient.saveWorkSpace: call hms.saveProject");
                hms().saveProject();
            }
            if (isNetworked()) {
                Logger.debug("HFP", "HmsClient.saveWorkSpace: call uploadHmsFiles");
                uploadHmsFiles();
            }
        }
    }

    /**
     * Repeats the lock and directory checks so it can be called on its own. Any unsaved changes
     * are written before upload so the cache sends current files.
     */
    public void uploadHmsFiles() {
        if (isHmsProjectLockedByUser()) {
            if (isNetworked()) {
                if (isRemoteHmsDirectoryExists()) {
                    if (isHmsProjectLockedByUser()) {
                        if (hms().isProjectModelDirty()) {
                            hms().saveProject();
                        }
                        HmsClientCache cache = hmsClientCache();
                        // Paths are set again before each upload so the cache copies between the
                        // current remote and local workspace.
                        cache.setRemoteWorkspacePath(getRemoteWorkspacePath());
                        cache.setLocalWorkspacePath(getWorkspacePath());
                        cache.uploadHmsFiles();
                    }
                }
            }
        }
    }

    /**
     * Checks "<remote workspace>/hms"; a RemoteException counts as not existing, which also skips
     * downloads and uploads.
     */
    private boolean isRemoteHmsDirectoryExists() {
        boolean exists = false;
        ClientApp app = ClientApp.app();
        RmiFileManager fm = (RmiFileManager) app.getFileManager().getRemote();
        String hmsPath = getRemoteWorkspacePath() + '/' + "hms";
        try {
            exists = fm.fileExists(hmsPath);
        } catch (RemoteException re) {
            exists = false;
        }
        return exists;
    }

    // ****************************************************************************************
    // Zone Configuration Names Management Methods
    // *****************************************************************************************
    public boolean addZoneConfiguration(ZoneConfig zoneConfig) {
        boolean success = false;
        if (isHmsProjectLockedByUser()) {
            try {
                success = openProject();
                if (success) {
                    String zcName = zoneConfig.getLabel();
                    String description = zoneConfig.getDescription();
                    String basinModelName = zoneConfig.getBasinModelName();
                    Map<String, String[]> zoneMap = new HashMap<String, String[]>();
                    String[] zoneNames = zoneConfig.getZoneLabelsList();
                    if (zoneNames != null) {
                        for (String zoneName : zoneNames) {
                            Zone zone = zoneConfig.getZone(zoneName);
                            String[] elementNames = zone.getSubbasinNamesList();
                            zoneMap.put(zoneName, elementNames);
                        }
                    }
                    success = hms().addZoneConfiguration(zcName, description, basinModelName, zoneMap);
                }
            } catch (RemoteException re) {
                success = false;
            }
        }
        return success;
    }

    /**
     * Identifies the config by its basin model name and label; false without the lock, on a failed
     * open, or on a RemoteException.
     */
    public boolean deleteZoneConfiguration(ZoneConfig zoneConfig) {
        boolean success = false;
        if (isHmsProjectLockedByUser()) {
            try {
                success = openProject();
                if (success) {
                    String basinModelName = zoneConfig.getBasinModelName();
                    String zcName = zoneConfig.getLabel();
                    success = hms().deleteZoneConfiguration(basinModelName, zcName);
                }
            } catch (RemoteException re) {
                success = false;
            }
        }
        return success;
    }

    /**
     * The current label is the old name and toName the new one, within the config's basin model.
     */
    public boolean renameZoneConfiguration(ZoneConfig zoneConfig, String toName) {
        boolean success = false;
        if (isHmsProjectLockedByUser()) {
            try {
                success = openProject();
                if (success) {
                    String basinModelName = zoneConfig.getBasinModelName();
                    String fromName = zoneConfig.getLabel();
                    success = hms().renameZoneConfiguration(basinModelName, fromName, toName);
                }
            } catch (RemoteException re) {
                success = false;
            }
        }
        return success;
    }

    /**
     * The target is found by the name argument, not the config's label; the description, basin and
     * zone map come from zoneConfig.
     */
    public boolean replaceZoneConfiguration(String name, ZoneConfig zoneConfig) {
        boolean success = false;
        if (isHmsProjectLockedByUser()) {
            try {
                success = openProject();
                if (success) {
                    String description = zoneConfig.getDescription();
                    String basinModelName = zoneConfig.getBasinModelName();
                    Map<String, String[]> zoneMap = new HashMap<String, String[]>();
                    String[] zoneNames = zoneConfig.getZoneLabelsList();
                    if (zoneNames != null) {
                        for (String zoneName : zoneNames) {
                            Zone zone = zoneConfig.getZone(zoneName);
                            String[] elementNames = zone.getSubbasinNamesList();
                            zoneMap.put(zoneName, elementNames);
                        }
                    }
                    success = hms().replaceZoneConfiguration(name, description, basinModelName, zoneMap);
                }
            } catch (RemoteException re) {
                success = false;
            }
        }
        return success;
    }

    /**
     * Returns null for a null or empty config name, without the lock, on failure, or when nothing
     * matches.
     */
    public ZoneConfig getZoneConfiguration(String basinModelName, String zcName) {
        ZoneConfig zoneConfig = null;
        if (zcName == null || zcName.length() == 0) return zoneConfig;
        if (isHmsProjectLockedByUser()) {
            try {
                boolean success = openProject();
                if (success) {
                    // An empty basin name means search every basin model in turn and return the
                    // first one holding the config.
                    if (basinModelName.length() <= 0) {
                        String[] basinNames = getBasinModelNames();
                        for (String basinName : basinNames) {
                            Map<String, List<String>> hmsZoneConfiguration = hms().getZoneConfiguration(basinName, zcName);
                            // An empty map means this basin has no such config, so the search
                            // moves to the next basin.
                            if (!hmsZoneConfiguration.isEmpty()) {
                                zoneConfig = new ZoneConfig(zcName);
                                zoneConfig.setBasinModelName(basinName);
                                for (String zoneName : hmsZoneConfiguration.keySet()) {
                                    // The ".description." key, in any case, carries the
                                    // description as the first list element; every other key is a
                                    // zone. For {".description.": ["Upper"], "Z1": ["S1","S2"]}
                                    // the config gets description "Upper" and zone Z1 with S1 and
                                    // S2.
                                    if (zoneName.equalsIgnoreCase(".description.")) {
                                        String desc = hmsZoneConfiguration.get(zoneName).get(0);
                                        if (null != desc) {
                                            zoneConfig.setDescription(desc);
                                        }
                                    } else {
                                        zoneConfig.addZone(zoneName);
                                        Zone zone = zoneConfig.getZone(zoneName);
                                        zone.setLabel(zoneName);
                                        for (String subbasinName : hmsZoneConfiguration.get(zoneName)) {
                                            zone.addSubbasinName(subbasinName);
                                        }
                                    }
                                }
                                // Stops at the first basin with a match, so a config name present
                                // in several basins resolves to the earliest in
                                // getBasinModelNames.
                                return zoneConfig;
                            }
                        }
                    } else {
                        // With a basin name given only that basin is queried; the map is turned
                        // into a ZoneConfig in the same way as the search branch.
                        Map<String, List<String>> hmsZoneConfiguration = hms().getZoneConfiguration(basinModelName, zcName);
                        if (!hmsZoneConfiguration.isEmpty()) {
                            zoneConfig = new ZoneConfig(zcName);
                            zoneConfig.setBasinModelName(basinModelName);
                            for (String zoneName : hmsZoneConfiguration.keySet()) {
                                if (zoneName.equalsIgnoreCase(".description.")) {
                                    String desc = hmsZoneConfiguration.get(zoneName).get(0);
                                    if (null != desc) {
                                        zoneConfig.setDescription(desc);
                                    }
                                } else {
                                    zoneConfig.addZone(zoneName);
                                    Zone zone = zoneConfig.getZone(zoneName);
                                    zone.setLabel(zoneName);
                                    for (String subbasinName : hmsZoneConfiguration.get(zoneName)) {
                                        zone.addSubbasinName(subbasinName);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (RemoteException re) {
            }
        }
        return zoneConfig;
    }

    /**
     * An empty array means no lock, no open project or a RemoteException, not only that no configs
     * exist.
     */
    public String[] getZoneConfigurationNames(String basinModelName) {
        String[] names = new String[0];
        if (isHmsProjectLockedByUser()) {
            try {
                boolean success = openProject();
                if (success) {
                    names = hms().getZoneConfigurationNames(basinModelName);
                }
            } catch (RemoteException re) {
            }
        }
        return names;
    }

    // ****************************************************************************************
    // Other Forecast Alternative Management Methods
    // *****************************************************************************************
    public String[] getMetModelNames() {
        // Empty array on any failure, including a missing lock or a failed open.
        String[] names = new String[0];
        if (isHmsProjectLockedByUser()) {
            try {
                boolean success = openProject();
                if (success) {
                    names = hms().getMetModelNames();
                }
            } catch (RemoteException re) {
            }
        }
        return names;
    }

    /**
     * Also used by getZoneConfiguration's search, so each call repeats the lock check and open
     * attempt.
     */
    public String[] getBasinModelNames() {
        String[] names = new String[0];
        if (isHmsProjectLockedByUser()) {
            try {
                boolean success = openProject();
                if (success) {
                    names = hms().getBasinModelNames();
                }
            } catch (RemoteException re) {
            }
        }
        return names;
    }

    public String getBasinFileName(String basinName) {
        // An empty string signals any failure, including a missing lock or a RemoteException.
        String basinFileName = "";
        if (isHmsProjectLockedByUser()) {
            try {
                boolean success = openProject();
                if (success) {
                    basinFileName = hms().getBasinFileName(basinName);
                }
            } catch (RemoteException re) {
                basinFileName = "";
            }
        }
        return basinFileName;
    }

    /**
     * Never opens the project; returns true when there is nothing to close because the lock is not
     * held or the project is not marked open.
     */
    public boolean closeBasinModel(boolean saveIfDirty) {
        boolean success = true;
        if (isHmsProjectLockedByUser()) {
            if (isProjectOpen()) {
                success = hms().closeBasinModel(saveIfDirty);
            }
        }
        return success;
    }

    public String getGridCellFileName(String basinModelName) {
        // Empty string on any failure, like getBasinFileName.
        String gridCellFileName = "";
        if (isHmsProjectLockedByUser()) {
            try {
                boolean success = openProject();
                if (success) {
                    gridCellFileName = hms().getGridCellFileName(basinModelName);
                }
            } catch (RemoteException re) {
                gridCellFileName = "";
            }
        }
        return gridCellFileName;
    }

    public boolean deleteForecastAlternative(String alternativeName) {
        // False without the lock, on a failed open, or on a RemoteException.
        boolean success = false;
        if (isHmsProjectLockedByUser()) {
            try {
                success = openProject();
                if (success) {
                    success = hms().deleteForecastAlternative(alternativeName);
                }
            } catch (RemoteException re) {
                success = false;
            }
        }
        return success;
    }

    public boolean copyForecastAlternative(String oldName, String newName, String directory) {
        boolean success = false;
        if (isHmsProjectLockedByUser()) {
            try {
                success = openProject();
                if (success) {
                    String toDirectory = directory;
                    // A networked client passes the cache's local path for the directory; a local
                    // client passes it unchanged.
                    if (isNetworked()) {
                        toDirectory = hmsClientCache().getCachedFilePath(directory);
                    }
                    success = hms().copyForecastAlternative(oldName, newName, toDirectory);
                }
            } catch (RemoteException re) {
                success = false;
            }
        }
        return success;
    }

    public HecTime getLastModifiedTime(String forecastName) {
        // The default-constructed time is returned when the lock is not held or the project cannot
        // be opened; a RemoteException marks it undefined instead.
        HecTime lastModifiedTime = new HecTime();
        if (isHmsProjectLockedByUser()) {
            try {
                boolean success = openProject();
                if (success) {
                    lastModifiedTime = hms().getForecastModifiedTime(forecastName);
                }
            } catch (RemoteException re) {
                lastModifiedTime.setUndefined();
            }
        }
        return lastModifiedTime;
    }

    // ****************************************************************************************
    // Blending Locations
    // ****************************************************************************************
    public List<BlendLocation> getBlendLocationList(String forecastName) {
        // Stays an empty list on any failure, so callers cannot tell failure from no blend
        // locations.
        List<BlendLocation> locationList = new ArrayList<>();
        if (isHmsProjectLockedByUser()) {
            boolean success;
            try {
                success = openProject();
                if (success) {
                    locationList = hms().getBlendLocationList(forecastName);
                }
            } catch (RemoteException re) {
                success = false;
            }
        }
        return locationList;
    }

    public String getBasinModelName(HfpAlternative alt) {
        String basinModelName = "";
        if (isHmsProjectLockedByUser()) {
            try {
                boolean success = openProject();
                if (success) {
                    // Only the name is copied into a fresh container for the lookup.
                    HfpAlternativeDataContainer altData = new HfpAlternativeDataContainer();
                    altData.setName(alt.getName());
                    basinModelName = hms().getBasinModelName(altData);
                }
            } catch (RemoteException re) {
                basinModelName = "";
            }
        }
        return basinModelName;
    }

    /**
     * A networked client reloads the cache from the remote workspace first, so the refresh reads
     * the downloaded files.
     */
    public void refreshHfpAlternative(HfpAlternative alt) {
        if (isHmsProjectLockedByUser()) {
            if (isNetworked()) {
                loadClientCache();
            }
            hms().refreshForecastAlternative(alt.getName());
        }
    }

    public void setManagerProxyList(ManagerProxyList proxyList) {
        _proxyList = proxyList;
    }

    public ManagerProxyList getManagerProxyList() {
        return _proxyList;
    }

    /**
     * False without the lock or when the project cannot be opened; otherwise the access point's
     * result is returned.
     */
    public boolean addPairedDataTable(MfpAlternative mfpAlt, String type, String pairedDataName, String pathname, double[] xValues, double[] yValues, String xUnits, String yUnits) {
        if (isHmsProjectLockedByUser()) {
            boolean success = openProject();
            if (success) {
                success = hms().addPairedDataTable(type, pairedDataName, pathname, xValues, yValues, xUnits, yUnits);
            }
            return success;
        }
        return false;
    }

    /**
     * Same gate as addPairedDataTable: lock, open, then delegate the pattern's fields.
     */
    public boolean addAnnualPattern(MfpAlternative mfpAlt, String type, String pairedDataName, String pathname, int[] times, double[] values, String units) {
        if (isHmsProjectLockedByUser()) {
            boolean success = openProject();
            if (success) {
                success = hms().addAnnualPattern(type, pairedDataName, pathname, times, values, units);
            }
            return success;
        }
        return false;
    }
}
