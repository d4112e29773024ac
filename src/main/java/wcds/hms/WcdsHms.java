package wcds.hms;

import hec.appInterface.Workspace;
import hec.client.ClientApp;
import hec.client.ClientCache;
import hec.client.ClientWorkspace;
import hec.csinterface.RmiFileManager;
import hec.csinterface.RmiProgress;
import hec.csinterface.RmiWorkspace;
import hec.heclib.util.HecTime;
import hec.io.Identifier;
import hec.lang.Logger;
import hec.lang.UserId;
import hec.model.Manager;
import hec.model.ManagerProxyList;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import rma.util.RMAIO;

import wcds.cavi.CaviRmiWorkspace;
import wcds.cavi.model.Forecast;
import wcds.hfp.HfpRmiWorkspace;
import wcds.hfp.model.BlendLocation;
import wcds.hfp.model.GridIndexFile;
import wcds.hfp.model.HfpAlternative;
import wcds.hfp.model.HfpAlternativeDataContainer;
import wcds.hfp.model.HfpBasinElement;
import wcds.hfp.model.PairedDataIndexFile;
import wcds.hfp.shared.Alternative;
import wcds.hfp.shared.Zone;
import wcds.hfp.shared.ZoneConfig;
import wcds.hms.client.HmsClient;
import wcds.hms.server.HmsServer;
import wcds.mfp.model.MfpAlternative;

/**
 *
 * This class is used to acquire a HmsClient and to return the HEC-HMS server references
 * associated with a manager.
 *
 * It's a singleton, so only one instance of it exists. Anything related to HEC-HMS,
 * such as querying parts of HEC-HMS, goes through this class.
 */

public class WcdsHms implements Serializable {

	/**
	 * One client is shared by every caller. Each getHmsClient call re-points its workspace path
	 * and proxy list, so a client held by one caller follows whatever the most recent call set.
	 * Static fields are not part of an instance's serialized state.
	 */
	private static HmsClient _hmsClient = null;

	private static WcdsHms _instance = null;

	/** Making the constructor private */
	private WcdsHms() {

	}


	/**
	 * Created on the first call and returned on every later call.
	 */
	public static WcdsHms getInstance() {
		if (_instance == null) {
			_instance = new WcdsHms();
		}
		return _instance;
	}

	/** This method determines the path of the workspace and proxy list of the manager so it may
	 * be used to determine the distinct HEC-HMS client associated with that manager.
	 *
	 * @param mgr CAVI Manager class
	 * @return
	 */
	public static HmsClient getHmsClient(Manager mgr) {
		// Re-points the shared client at this manager's workspace and proxy list.
		String workspacePath = mgr.getWorkspacePath();
		ManagerProxyList proxyList = mgr.getProxyList();
		return getHmsClient(workspacePath, proxyList);
	}


	/** This method gets the HMS client using the workspace path
	 *
	 * @param wksp
	 * @return
	 */
	public static HmsClient getHmsClient(Workspace wksp) {
		String workspacePath = wksp.getWorkspacePath();
		// Passing null clears any proxy list a previous caller set on the shared client.
		ManagerProxyList proxyList = null;
		return getHmsClient(workspacePath, proxyList);
	}

	/** This method gets the HMS client associated with a particular Forecast object. It get the path
	 * to the forecast directory.
	 *
	 * @param forecast CAVI Forecast
	 * @return
	 */
	public static HmsClient getForecastClient(Forecast forecast) {
		// Points the shared client at the forecast directory rather than the workspace, using the
		// forecast's hfp proxy list.
		String path = forecast.getForecastPath();
		ManagerProxyList proxyList = forecast.getManagerProxyList("hfp");
		return getHmsClient(path, proxyList);
	}


	/** This method gets the HMS client for the current workspace.
	 *
	 * @return
	 */
	public static HmsClient getBaseClient() {
		ClientApp.app();
		String workspacePath = ClientApp.getWorkspaceDir();
		ClientApp.app();
		ManagerProxyList proxyList = ClientApp.Workspace().getManagerProxyList("hfp");
		return getHmsClient(workspacePath, proxyList);
	}


	/**
	 *
	 * @param wksp
	 * @return
	 */
	public static HmsClient getBaseClient(ClientWorkspace wksp) {
		String workspacePath = wksp.getWorkspacePath();
		ManagerProxyList proxyList = wksp.getManagerProxyList("hfp");
		return getHmsClient(workspacePath, proxyList);
	}

	/** This method retrieves the HEC-HMS client for a ClientWorkspace and if it exists, it closes the client
	 *
	 * @param wksp
	 */
	public static void closeHmsClient(ClientWorkspace wksp) {
		// Checks first so that closing never builds a client just to close it. The field is not
		// cleared afterwards, so later getHmsClient calls return this same object.
		if (isHmsClientExists()) {
			String workspacePath = wksp.getWorkspacePath();
			ManagerProxyList proxyList = wksp.getManagerProxyList("hfp");
			HmsClient hmsClient = getHmsClient(workspacePath, proxyList);
			hmsClient.close();
		}
	}

	/** Determine if HmsClient already exists
	 *
	 * @return
	 */
	private static boolean isHmsClientExists() {
		if (_hmsClient != null) {
			return true;
		}
		return false;
	}

	/** This method either constructs a suitable instance of HMS client for the caller to use or return
	 * a cached copy, if a cache exists.
	 *
	 * @param workspacePath
	 * @return
	 */
	@Deprecated
	private static HmsClient getHmsClient(String workspacePath) {
		// Same as the two-argument form, but the proxy list set by the previous caller stays in
		// place.
		if (_hmsClient == null) {
			boolean isCached;

			// Cache mode 5 never caches this client
			int cacheMode = ClientCache.getCacheMode();
			if (cacheMode == 5) {
				isCached = false;
			} else {
				isCached = ClientCache.getCacheMode() >= ClientCache.NORMAL_CACHED;
			}
			_hmsClient = new HmsClient(isCached);
		}
		if (_hmsClient != null) {
			_hmsClient.setWorkspacePath(workspacePath);
		}
		return _hmsClient;
	}

	/** Creates and/or returns the HecHms reference associated with a manager.
	 *
	 * @param workspacePath The URL path reference to the CAVI workspace
	 * @param proxyList A List of remote objects
	 * @return
	 */
	private static HmsClient getHmsClient(String workspacePath, ManagerProxyList proxyList) {
		// The cache flag is decided only when the client is first built. A later change of cache
		// mode has no effect on the existing client.
		if (_hmsClient == null) {
			boolean isCached;

			// Cache mode 5 never caches this client
			int cacheMode = ClientCache.getCacheMode();
			if (cacheMode == 5) {
				isCached = false;
			} else {
				isCached = ClientCache.getCacheMode() >= ClientCache.NORMAL_CACHED;
			}
			_hmsClient = new HmsClient(isCached);
		}
		// Both values are overwritten on every call, a null proxy list included.
		if (_hmsClient != null) {
			_hmsClient.setWorkspacePath(workspacePath);
			_hmsClient.setManagerProxyList(proxyList);
		}

		return _hmsClient;
	}

	/** This method returns the proper HMS Client based on the HFP alternative
	 *
	 * @param alt HFP alternative
	 * @return
	 */
	public static HmsClient getHmsClient(Alternative alt) {

		// Any path containing "/base/" maps to the base client of the current workspace, and the
		// alternative's own proxy list is not used.
		String test = "/base/";
		String path = alt.getIdentifier().getPath();
		if (path == null) {
			return null;
		} else if (path.contains(test)) {
			return getBaseClient();
		}

		// "/mfp/" is searched before "/hfp/", and the path is cut just before the marker. For
		// example, "/data/fc/mfp/a1" gives index 8 and "/data/fc". A marker at index 0 leaves no
		// prefix and returns null, the same as a missing marker.
		int index = path.indexOf("/mfp/");
		if (index < 0) {
			index = path.indexOf("/hfp/");
		}
		if (index > 0) {
			path = path.substring(0, index);
			ManagerProxyList proxyList = alt.getProxyList();
			return getHmsClient(path, proxyList);
		}
		else {
			return null;
		}
	}

	/** Open the HEC-HMS project on the server
	 *
	 * @param mgr
	 * @return
	 */
	private boolean openHmsProject(Manager mgr) {
		HmsServer hms = getHmsServer(mgr);
		// With no server there is nothing to open; callers that check this result skip their
		// server call.
		if (hms == null) {
			return false;
		}
		boolean success;
		try {
			// The project directory and DSS file sit directly under the workspace, e.g. "/w" gives
			// "/w/hms" and "/w/forecast.dss".
			String workspacePath = mgr.getWorkspacePath();
			String projectName = getProjectName(mgr);
			String projectDirectory = workspacePath + "/" + "hms";
			String dssFile = workspacePath + "/" + "forecast.dss";
			success = hms.openProject(projectName, projectDirectory, dssFile);
		} catch (RemoteException re) {
			// Printed only when the HFP logging flag is set; the caller just sees false.
			if (Logger.checkFlag("HFP", 0))
				System.out.println("HmsServer.openHmsProject: RMI Error in Hms Server " + re);
			success = false;
		}
		return success;
	}

	/** Get the name of the HMS project
	 *
	 * @param manager
	 * @return
	 * @throws RemoteException
	 */
	private String getProjectName(Manager manager) throws RemoteException {
		// Stays empty when the workspace has no hfp child workspace, and the project is then
		// opened with that empty name.
		String projectName = "";
		RmiWorkspace rmiWksp = (RmiWorkspace) manager.getWorkspace().getRemote();
		HfpRmiWorkspace hfpWorkspace = (HfpRmiWorkspace) rmiWksp.getChildWorkspace("hfp");
		if (hfpWorkspace != null) {
			projectName = hfpWorkspace.getProjectName();
		}
		return projectName;
	}

	/** Get the HEC-HMS server associated with the HfpRmiWorkspace, looked up on every call
	 *
	 * @param manager
	 * @return
	 */
	private HmsServer getHmsServer(Manager manager) {
		// Looked up for each manager so the server matches its own workspace. A failed lookup
		// returns null.
		HmsServer server = null;

		// Get HMS Server
		try {
			RmiWorkspace wksp = (RmiWorkspace) manager.getWorkspace().getRemote();
			HfpRmiWorkspace hfpWksp = (HfpRmiWorkspace) wksp.getChildWorkspace("hfp");
			server = hfpWksp.getHmsServer();
		} catch (RemoteException re) {
			System.out.println("WcdsHms.getHmsServer - RemoteException");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return server;
	}


	/**  This method copies an existing HEC-HMS meteorological model specified by baseMetName and renames it to the parameter newModelName.
	 *
	 * @param alt - The HfpAlternative object referring the particular CAVI plan associated with the HEC-HMS met model
	 * @param baseMetName - The existing name of the HEC-HMS met model
	 * @param newModelName - The new name of the HEC-HMS met model
	 * @return boolean - true if successful
	 */
	public boolean copyMetModel(Alternative alt, String baseMetName, String newModelName) {
		boolean success;
		// The project is opened first so the copy runs against this alternative's project. If
		// opening fails, the server is never asked to copy.
		try {
			success = openHmsProject(alt);
			if (success) {
				success = getHmsServer(alt).copyMetModel(baseMetName, newModelName);
			}
		} catch (RemoteException re) {
			success = false;
		}
		return success;
	}

	/** Opens the meteorological model with the given name.
	 *
	 * @param alt - The HfpAlternative object referring the particular CAVI plan associated with the HEC-HMS met model
	 * @param modelName - The name of met model to be opened.
	 * @return boolean - true if successful
	 */
	public boolean openMetModel(Alternative alt, String modelName) {
		boolean success;
		try {
			success = openHmsProject(alt);
			if (success) {
				success = getHmsServer(alt).openMetModel(modelName);
			}
		} catch (RemoteException re) {
			success = false;
		}
		return success;
	}

	/** Adds a basin model name to a HEC-HMS meteorological model
	 *
	 * @param alt - The HfpAlternative object referring the particular CAVI plan associated with the HEC-HMS met model
	 * @param basinModelName - The name of the basin model to be added
	 * @return boolean - true if successful
	 */
	public boolean addBasinNameToMetModel(Alternative alt, String basinModelName) {
		boolean success;
		try {
			// Unlike copyMetModel and openMetModel, this does not open the project or met model.
			// It acts on whatever the server currently has open, so one of those must run first.
			HmsServer hms = getHmsServer(alt);
			success = hms != null && hms.addBasinNameToMetModel(basinModelName);

		} catch (RemoteException re) {
			success = false;
		}
		return success;
	}

	/** Specifies the gage name reference for precipitation grid
	 *
	 * @param alt - The HfpAlternative object referring the particular CAVI plan associated with the HEC-HMS met model
	 * @param gridName - The name of the precipitaion grid.
	 * @return boolean - true if successful
	 */
	public boolean setPrecipGridName(Alternative alt, String gridName) {
		boolean success;
		try {
			// Also relies on a met model already opened on the server by an earlier call.
			HmsServer hms = getHmsServer(alt);
			success = hms != null && hms.setPrecipGridName(gridName);
		} catch (RemoteException re) {
			success = false;
		}
		return success;
	}

	/** Specifies the gage name reference for temperature grid
	 *
	 * @param alt - The HfpAlternative object referring the particular CAVI plan associated with the HEC-HMS met model
	 * @param gridName - The name of the temperature grid.
	 * @return boolean - true if successful
	 */
	public boolean setTemperatureGridName(Alternative alt, String gridName) {
		boolean success;
		try {
			HmsServer hms = getHmsServer(alt);
			success = hms != null && hms.setTemperatureGridName(gridName);
		} catch (RemoteException re) {
			success = false;
		}
		return success;
	}


	/** Save the meteorological model
	 *
	 * @param alt - The HfpAlternative object referring the particular CAVI plan associated with the HEC-HMS met model
	 * @return boolean - true if successful
	 */
	public boolean saveMetModel(Alternative alt) {
		boolean success;
		try {
			// Saves whatever met model the server has open; nothing is opened here.
			HmsServer hms = getHmsServer(alt);
			success = hms != null && hms.saveMetModel();
		} catch (RemoteException re) {
			success = false;
		}
		return success;
	}

	/** This method returns a Map of Snow-17 parameters that define the simulation that occurs as part of an HEC-HMS
	 * run. It is used in the context of the current meteorological model set for an HEC-HMS forecast alternative.
	 *
	 * @param alt - The MfpAlternative object referring the particular CAVI plan associated with the HEC-HMS met model
	 * @return Map of String,String
	 */
	public Map<String,String> getSnowParameters(MfpAlternative alt) {
		Map<String,String> parameterMap = null;
		try {

			String metModelName = alt.getMetModelName();
			// Returns null on a remote error, not an empty map.
			HmsServer hms = getHmsServer(alt);
			if (hms != null) parameterMap = hms.getSnowParameters(metModelName);

		} catch (RemoteException re) {
		}
		return parameterMap;
	}

	/** This method sets the parameters for the simulation of the Snow-17 method for an HEC-HMS meteorological model.
	 *
	 * @param alt - The Alternative object referring to the particular CAVI plan associated with the HEC-HMS met model
	 * @param parameterMap A Map of Key-Value pairs of Strings
	 * @return boolean - true if successful
	 */
	public boolean setSnowMeltParameters(Alternative alt, Map<String, String> parameterMap) {
		boolean success;
		try {
			HmsServer hms = getHmsServer(alt);
			success = hms != null && hms.setSnowMeltParameters(parameterMap);
		} catch (RemoteException re) {
			success = false;
		}
		return success;
	}


	/** This method tells the HecHms server on a local or remote machine to save the project
	 *
	 * @param alt
	 * @return boolean - true if successful
	 */
	public boolean saveProject(Alternative alt) {
		boolean success;
		try {
			HmsServer hms = getHmsServer(alt);
			success = hms != null && hms.saveProject();
		} catch (RemoteException re) {
			success = false;
		}
		return success;
	}

	/**
	 *
	 * @param alt
	 */
	public void close(Alternative alt) {
		try {
			HmsServer hms = getHmsServer(alt);
			if (hms != null) hms.close();
		} catch (RemoteException re) {
		}
	}

	/**
	 *
	 * @param alt
	 * @return
	 */
	public String getPrecipMethod(Alternative alt) {
		// An empty string means no server or a remote error.
		String method;
		try {
			HmsServer hms = getHmsServer(alt);
			method = hms != null ? hms.getPrecipMethod() : "";
		} catch (RemoteException re) {
			method = "";
		}
		return method;
	}

	/** This method calls the HecHms server to add paired data to the project
	 *
	 * @param alt Alternative object associated with a particular CAVI plan.
	 * @param type Basin or Met
	 * @param name Name of the paired data
	 * @param dssFileName Name of the dss file where the data is stored
	 * @param pathname Path to the location in the dss file where the pathname may be found
	 * @return
	 */
	public boolean addPairedData(Alternative alt, String type, String name, String dssFileName, String pathname) {
		boolean success;
		try {
			HmsServer hms = getHmsServer(alt);
			success = hms != null && hms.addPairedData(type, name, dssFileName, pathname);
		} catch (RemoteException re) {
			success = false;
		}
		return success;
	}

	/** Add Paired Data Table.
	 *
	 * @param alt Forecast Alternative
	 * @param type Basin or Met
	 * @param name Name of table
	 * @param pathname path to the location in dss that stores the data
	 * @param xArray X values
	 * @param yArray Y values
	 * @param xUnits Units for x
	 * @param yUnits Units for y
	 * @return boolean value to indicate success
	 */
	public boolean addPairedDataTable(Alternative alt, String type, String name, String pathname, double[] xArray,
			double[] yArray, String xUnits, String yUnits) {
		boolean success;
		try {
			HmsServer hms = getHmsServer(alt);
			success = hms != null && hms.addPairedDataTable(type, name, pathname, xArray, yArray, xUnits, yUnits);
		} catch (RemoteException re) {
			success = false;
		}
		return success;
	}

	/**
	 *
	 * @param alt
	 * @param type
	 * @param name
	 * @return
	 */
	public Map<String, Object> getPairedData(Alternative alt, String type, String name) {
		Map<String, Object> gridDef = null;
		try {
			HmsServer hms = getHmsServer(alt);
			if (hms != null) gridDef = hms.getPairedData(type, name);
		} catch (RemoteException re) {
		}
		return gridDef;
	}


	/** Add the annual pattern table Table.
	 *
	 * @param alt Forecast Alternative
	 * @param type Basin or Met
	 * @param name Name of table
	 * @param pathname path to the location in dss that stores the data
	 * @param times y - Month, Day
	 * @param values
	 * @param units
	 * @return
	 */
	public boolean addAnnualPattern(Alternative alt, String type, String name, String pathname, int[] times, double[] values, String units) {
		boolean success;
		try {
			HmsServer hms = getHmsServer(alt);
			success = hms != null && hms.addAnnualPattern(type, name, pathname, times, values, units);
		} catch (RemoteException re) {
			success = false;
		}
		return success;

	}

	/**
	 *
	 * @param alt
	 * @param type
	 * @param name
	 * @return
	 */
	public Map<String, Object> getAnnualPattern(Alternative alt, String type, String name) {
		Map<String, Object> gridDef = null;
		try {
			HmsServer hms = getHmsServer(alt);
			if (hms != null) gridDef = hms.getAnnualPattern(type, name);
		} catch (RemoteException re) {
		}
		return gridDef;

	}


	/**
	 *
	 * @param alt
	 * @param type
	 * @param name
	 * @param dssFileName
	 * @param pathname
	 * @return
	 */
	public boolean addGrid(Alternative alt, String type, String name, String dssFileName, String pathname) {
		boolean success;
		try {
			HmsServer hms = getHmsServer(alt);
			success = hms != null && hms.addGrid(type, name, dssFileName, pathname);
		} catch (RemoteException re) {
			success = false;
		}
		return success;
	}


	/**
	 *
	 * @param alt
	 * @param type
	 * @param name
	 * @return
	 */
	public Map<String, String> getGridDefinition(Alternative alt, String type, String name) {
		Map<String, String> gridDef = null;
		try {
			HmsServer hms = getHmsServer(alt);
			if (hms != null) gridDef = hms.getGridDefinition(type, name);
		} catch (RemoteException re) {
		}
		return gridDef;
	}


	/**
	 *
	 * @param alt
	 * @return
	 */
	public HecTime getLastModifiedTime(Alternative alt) {
		HecTime lastModifiedTime = new HecTime();
		try {
			boolean success = openHmsProject(alt);
			// If the project fails to open, the freshly constructed HecTime is returned unchanged;
			// only a remote error marks it undefined.
			if (success) {
				String altName = alt.getName();
				lastModifiedTime = getHmsServer(alt).getForecastModifiedTime(altName);
			}
		} catch (RemoteException re) {
			lastModifiedTime.setUndefined();
		}
		return lastModifiedTime;
	}

	/**
	 *
	 * @param alt
	 * @param name
	 * @param basinModelName
	 * @param metModelName
	 * @return
	 */
	public boolean setCurrentForecast(Alternative alt, String name, String basinModelName, String metModelName) {
		boolean success;
		try {
			success = openHmsProject(alt);
			if (success) {
				success = getHmsServer(alt).setCurrentForecast(name, basinModelName, metModelName);
			}
		} catch (RemoteException re) {
			success = false;
		}
		return success;
	}


	/**
	 *
	 * @param alt
	 * @param startTime
	 * @param endTime
	 * @param timeOfForecast
	 * @param timeStep
	 * @return
	 */
	public boolean setForecastTimeWindow(Alternative alt, HecTime startTime, HecTime endTime, HecTime timeOfForecast, int timeStep) {
		boolean success;
		try {
			HmsServer hms = getHmsServer(alt);
			success = hms != null && hms.setForecastTimeWindow(startTime, endTime, timeOfForecast, timeStep);
		} catch (RemoteException re) {
			success = false;
		}
		return success;
	}


	/**
	 *
	 * @param alt
	 * @param zoneName
	 * @param parameterName
	 * @param type
	 * @param value
	 * @return
	 */
	public boolean setLossRateAdjustment(Alternative alt, String zoneName, String parameterName, String type, double value) {
		boolean success;
		try {
			HmsServer hms = getHmsServer(alt);
			success = hms != null && hms.setLossRateAdjustment(zoneName, parameterName, type, value);
		} catch (RemoteException re) {
			success = false;
		}
		return success;
	}

	/**
	 *
	 * @param alt
	 * @param zoneName
	 * @param parameterName
	 * @param type
	 * @param value
	 * @return
	 */
	public boolean setBaseflowAdjustment(Alternative alt, String zoneName, String parameterName, String type, double value) {
		boolean success;
		try {
			HmsServer hms = getHmsServer(alt);
			success = hms != null && hms.setBaseflowAdjustment(zoneName, parameterName, type, value);
		} catch (RemoteException re) {
			success = false;
		}

		return success;
	}

	/**
	 *
	 * @param alt
	 * @param listener
	 * @param dssFilePath
	 * @param fPart
	 * @return
	 */
	public boolean computeCurrentForecast(Alternative alt, RmiProgress listener, String dssFilePath, String fPart) {
		boolean success;
		try {
			HmsServer hms = getHmsServer(alt);
			// Set the gage DSS file name before computing
			success = hms != null && hms.setGageDssFilePath(dssFilePath);
			if (success) {
				success = hms.computeCurrentForecast(listener, dssFilePath, fPart);
			}
		} catch (RemoteException re) {
			success = false;
		}
		return success;
	}

	/**
	 *
	 * @param mgr
	 * @param zoneConfig
	 * @return
	 */
	public boolean addZoneConfiguration(Manager mgr, ZoneConfig zoneConfig) {
		boolean success;
		try {
			success = openHmsProject(mgr);
			if (success) {
				String zcName = zoneConfig.getLabel();
				String description = zoneConfig.getDescription();
				String basinModelName = zoneConfig.getBasinModelName();
				// Maps each zone label to its subbasin names. A configuration with no zone labels
				// is sent as an empty map.
				Map<String, String[]> zoneMap = new HashMap();
				String[] zoneNames = zoneConfig.getZoneLabelsList();
				if (zoneNames != null) {
					for (String zoneName : zoneNames) {
						Zone zone = zoneConfig.getZone(zoneName);
						String[] elementNames = zone.getSubbasinNamesList();
						zoneMap.put(zoneName, elementNames);
					}
				}
				success = getHmsServer(mgr).addZoneConfiguration(zcName, description, basinModelName, zoneMap);
			}
		} catch (RemoteException re) {
			success = false;
		}
		return success;
	}

	/**
	 *
	 * @param mgr
	 * @return
	 */
	private String[] getBasinModelNames(Manager mgr) {
		String[] names = new String[0];
		try {
			boolean success = openHmsProject(mgr);
			if (success) {
				names = getHmsServer(mgr).getBasinModelNames();
			}
		} catch (RemoteException re) {
		}

		return names;
	}

	/**
	 *
	 * @param mgr
	 * @param basinModelName
	 * @param zcName
	 * @return
	 */
	public ZoneConfig getZoneConfiguration(Manager mgr, String basinModelName, String zcName) {
		ZoneConfig zoneConfig = null;

		// A null or empty name returns null without opening the project or contacting the server.
		if (zcName == null || zcName.length() == 0) {
			return zoneConfig;
		}
		try {
			boolean success = openHmsProject(mgr);
			if (success) {
				// An empty basin model name searches every basin model and keeps the first one
				// whose configuration is non-empty.
				if (basinModelName.length() <= 0) {
					String[] basinNames = getBasinModelNames(mgr);
					for (String basinName : basinNames) {
						Map<String,List<String>> hmsZoneConfiguration = getHmsServer(mgr).getZoneConfiguration(basinName, zcName);
						if (!hmsZoneConfiguration.isEmpty()) {
							zoneConfig = new ZoneConfig(zcName);
							zoneConfig.setBasinModelName(basinName);
							for (String zoneName : hmsZoneConfiguration.keySet()) {
								// The ".description." key (any case) is not a zone; the first
								// entry of its list holds the configuration description.
								if(zoneName.equalsIgnoreCase(".description.")) {
									String desc = hmsZoneConfiguration.get(zoneName).get(0);
									if (desc != null) {
										zoneConfig.setDescription(desc);
									}
								} else {
									zoneConfig.addZone(zoneName);
									Zone zone = zoneConfig.getZone(zoneName);
									zone.setLabel(zoneName);
									for (String subbasinName :  hmsZoneConfiguration.get(zoneName)) {
										zone.addSubbasinName(subbasinName);
									}
								}
							}
							// Stops at the first match, so later basins with the same
							// configuration name are ignored.
							break;
						}
					}
				} else {
					Map<String,List<String>> hmsZoneConfiguration = getHmsServer(mgr).getZoneConfiguration(basinModelName, zcName);
					if (!hmsZoneConfiguration.isEmpty()) {
						zoneConfig = new ZoneConfig(zcName);
						zoneConfig.setBasinModelName(basinModelName);
						for (String zoneName : hmsZoneConfiguration.keySet()) {
							if(zoneName.equalsIgnoreCase(".description.")) {
								String desc = hmsZoneConfiguration.get(zoneName).get(0);
								if (desc != null) {
									zoneConfig.setDescription(desc);
								}
							} else {
								zoneConfig.addZone(zoneName);
								Zone zone = zoneConfig.getZone(zoneName);
								zone.setLabel(zoneName);
								for (String subbasinName :  hmsZoneConfiguration.get(zoneName)) {
									zone.addSubbasinName(subbasinName);
								}
							}
						}
					}
				}
			}
		} catch (RemoteException re) {
			System.out.println("WcdsHms.getZoneConfiguration - RemoteException " + re);
		}
		return zoneConfig;
	}


	/**
	 *
	 * @param mgr
	 * @param basinModelName
	 * @return
	 */
	public List<HfpBasinElement> getElementList(Manager mgr, String basinModelName) {
		List<HfpBasinElement> elementList = new ArrayList();
		boolean success;
		try {
			success = openHmsProject(mgr);
			// An empty basin name still opens the project, but the empty list is returned without
			// a server query.
			if (success && basinModelName.length() > 0) {
				elementList = getHmsServer(mgr).getElementList(basinModelName);
			}
		} catch (RemoteException re) {
			success = false;
		}
		return elementList;
	}

	/**
	 *
	 * @param alt
	 * @param elementName
	 * @return
	 */
	public double getDrainageArea(Alternative alt, String elementName) {
		// 0.0 also results when the project cannot be opened or a remote error occurs.
		double area = 0.0;
		boolean success;
		try {
			success = openHmsProject(alt);
			if (success) area = getHmsServer(alt).getDrainageArea(elementName);
		} catch (RemoteException re) {
			success = false;
		}
		return area;
	}


	/**
	 *
	 * @param alt
	 * @param forecastName
	 * @return
	 */
	public List<BlendLocation> getBlendLocationList(Alternative alt, String forecastName) {
		List<BlendLocation> locationList = new ArrayList();
		boolean success;
		try {
			success = openHmsProject(alt);
			if (success) {
				locationList = getHmsServer(alt).getBlendLocationList(forecastName);
			}
		} catch (RemoteException re) {
			success = false;
		}
		return locationList;
	}

	/**
	 *
	 * @param alt
	 * @param metModelName
	 * @return
	 */
	public String getSnowMethod(Alternative alt, String metModelName) {
		// Stays "undefined" for a null name, a met model that fails to open, or a remote error.
		// openMetModel opens the project as well.
		String snowMethod = "undefined";
		try {
			if (metModelName != null) {
				boolean success = openMetModel(alt, metModelName);
				if (success) {
					snowMethod = getHmsServer(alt).getSnowMethod();
				}
			}
		} catch (RemoteException re) {
		}
		return snowMethod;
	}


	/**
	 *
	 * @param alt
	 * @param metModelName
	 * @return
	 */
	public List<String[]> getMetGridPathnames(Alternative alt, String metModelName) {
		List<String[]> pathnameList = new ArrayList();
		try {
			boolean success = openHmsProject(alt);
			if (success) {
				pathnameList = getHmsServer(alt).getMetGridPathnames(metModelName);
			}
		} catch (RemoteException re) {
		}
		return pathnameList;
	}

	/**
	 *
	 * @param alt
	 * @param oldName
	 * @param newName
	 * @param directory
	 */
	public boolean copyForecastAlternative(Alternative alt, String oldName, String newName, String directory) {
		boolean success;
		try {
			success = openHmsProject(alt);
			if (success) {
				// The old alternative is refreshed on the server before copying. Its result is
				// overwritten, so only the copy decides the return value.
				success = getHmsServer(alt).refreshForecastAlternative(oldName);
				success = getHmsServer(alt).copyForecastAlternative(oldName, newName, directory);
			}
		} catch (RemoteException re) {
			success = false;
		}
		return success;
	}

	/**
	 *
	 * @param alt
	 * @param alternativeName
	 */
	public boolean deleteForecastAlternative(Alternative alt, String alternativeName) {
		boolean success;
		try {
			success = openHmsProject(alt);
			if (success) {
				success = getHmsServer(alt).deleteForecastAlternative(alternativeName);
			}
		} catch (RemoteException re) {
			success = false;
		}
		return success;
	}


	/**
	 *
	 * @param alt
	 * @param basinName
	 * @return
	 */
	public String getBasinFileName(Alternative alt, String basinName) {
		// Empty when the project fails to open or a remote error occurs.
		String basinFileName = "";
		try {
			boolean success = openHmsProject(alt);
			if (success) {
				basinFileName = getHmsServer(alt).getBasinFileName(basinName);
			}
		} catch (RemoteException re) {
			basinFileName = "";
		}
		return basinFileName;
	}


	/**
	 *
	 * @param alt
	 * @return
	 */
	public String getBasinModelName(HfpAlternative alt) {
		String basinModelName = "";
		try {
			boolean success = openHmsProject(alt);
			if (success) {
				// The server receives a container that carries only the alternative's name.
				HfpAlternativeDataContainer altData = new HfpAlternativeDataContainer();
				altData.setName(alt.getName());
				basinModelName = getHmsServer(alt).getBasinModelName(altData);
			}
		} catch (RemoteException re) {
			basinModelName = "";
		}
		return basinModelName;
	}


	/**
	 * This method copies the files associated with any HMS project to the forecast hms directory
	 *
	 * @param forecast
	 */
	public static void copyForecastFiles(Forecast forecast) {

		RmiFileManager fm = forecast.getFileManager();
		String wkspPath = null;
		String forecastDir = forecast.getForecastPath();

		/* Get the workspace path on the server */
		CaviRmiWorkspace caviWksp = (CaviRmiWorkspace)forecast.getWorkspace().getRemote();

		Vector<Identifier> hmsFileList;
		try {
			// Source files are listed and copied under the server-side workspace path. A remote
			// error here aborts before anything is copied.
			wkspPath = caviWksp.getWorkspacePath();
			hmsFileList = null;
		} catch( RemoteException re ) {
			System.out.println( "copyHmsFiles: RMI Error getting HMS project info " + re );
			return;

		}
	
		/* Get a list of the files in the workspace hms directory, skipping obvious ones */
		try {
			// Failing to list the hms directory aborts the whole copy.
			hmsFileList = fm.getRemoteFileIDList( UserId.getUserId(), wkspPath + "/hms", "*.*" );
		} catch( RemoteException re ) {
			System.out.println( "copyHmsFiles: RMI Error getting list of HMS files " + re );
			return;
		}

		// One Identifier is reused for every destination, and its path is reset before each copy.
		Identifier newId = new Identifier();
		String forecastHmsDir = forecastDir + "/hms/";
		/* Copy the files */
		for( int i=0; i<hmsFileList.size(); i++ ) {
			Identifier id = hmsFileList.get(i);
			// Null entries in the remote list are skipped.
			if (id == null)
				continue;
			String path = id.getPath();
			// Backup, "%"-suffixed, DSS, DSC and access files are never copied. Only other files
			// and the named subdirectories go across.
			if( path.endsWith( ".bak" )
				|| path.endsWith( "%" )
				|| path.endsWith( ".dss" )
				|| path.endsWith( ".dsc" )
				|| path.endsWith( ".access" ) )    continue;

			String fileName = RMAIO.getFileFromPath( path );
			if( id._directory ) {
				// Only these four subdirectories are copied, and any other directory is skipped. A
				// failed directory copy is logged and the loop continues.
				if( "basinStates".equals( fileName ) || "optimizer".equals( fileName ) || "maps".equals( fileName ) || "scripts".equals( fileName )) {
					newId.setPath( forecastHmsDir + fileName );					
					try {
						if( !fm.copyDirectory( id, newId ) )
							System.out.println( "copyHmsFiles: WARNING failed to copy subdirectory " + id.getPath() + " to " + newId.getPath() );
					} catch ( RemoteException re ) {
						System.out.println( "copyHmsFiles: ERROR in copying subdirectory " + id.getPath() + " to " + newId.getPath() + " Error:" + re );
					}
				}
			} else {
				// The destination keeps only the file name, e.g. "/ws/hms/a.basin" goes to
				// forecastDir + "/hms/a.basin".
				newId.setPath( forecastHmsDir + fileName );
				try {
					fm.copyFile( id, newId );
					// Index files get extra handling after the plain copy. A .pdata file goes
					// through PairedDataIndexFile.editFile and a .grid file through
					// GridIndexFile.copyGrids, both with the forecast's DSS manager. If copyFile
					// throws, this step is skipped for that file.
					if( fileName.endsWith( ".pdata" ) ) {
						String fromDir = wkspPath + "/hms";
						PairedDataIndexFile indexFile = 
							new PairedDataIndexFile( fromDir, fileName, forecastHmsDir, fileName );
						indexFile.setDSSManager( forecast.getDSSFileManager() );
						indexFile.editFile( fm, UserId.getUserId() );
					} else if ( fileName.endsWith( ".grid" ) ) {
						String fromDir = wkspPath + "/hms";
						GridIndexFile indexFile = 
							new GridIndexFile( fromDir, fileName, forecastHmsDir, fileName );
						indexFile.setDSSManager( forecast.getDSSFileManager() );
						indexFile.copyGrids( fm, UserId.getUserId() );
					}
				} catch( RemoteException re ) {
					System.out.println( "copyForecastFiles: RMI Error copying " + id.getPath() + " Error:" + re );
				}
			}
		}
	}

	/**
	 * This method copies the files associated with any HMS project to any named HMS directory
	 *
	 * @param alternative
	 * @param toDirectory
	 */
	public static void copyHmsFiles(Alternative alternative, String toDirectory) {

		// Same steps as copyForecastFiles, except the target is toDirectory + "/hms/" and the file
		// and DSS managers come from the alternative.
		RmiFileManager fm = alternative.getFileManager();
		String wkspPath = null;

		/* Get the workspace path on the server */
		RmiWorkspace remoteWksp;
		remoteWksp = (RmiWorkspace)alternative.getWorkspace().getRemote();

		Vector<Identifier> hmsFileList;
		try {
			wkspPath = remoteWksp.getWorkspacePath();
			hmsFileList = null;
		} catch( RemoteException re ) {
			System.out.println( "copyHmsFiles: RMI Error getting HMS project info " + re );
			return;

		}
	
		/* Get a list of the files in the workspace hms directory, skipping obvious ones */
		try {
			hmsFileList = fm.getRemoteFileIDList( UserId.getUserId(), wkspPath + "/hms", "*.*" );
		} catch( RemoteException re ) {
			System.out.println( "copyHmsFiles: RMI Error getting list of HMS files " + re );
			return;
		}

		Identifier newId = new Identifier();
		String toHmsDir = toDirectory + "/hms/";
		/* Copy the files */
		for( int i=0; i<hmsFileList.size(); i++ ) {
			Identifier id = hmsFileList.get(i);
			if (id == null)
				continue;
			String path = id.getPath();
			if( path.endsWith( ".bak" )
				|| path.endsWith( "%" )
				|| path.endsWith( ".dss" )
				|| path.endsWith( ".dsc" )
				|| path.endsWith( ".access" ) )    continue;

			String fileName = RMAIO.getFileFromPath( path );
			if( id._directory ) {
				if( "basinStates".equals( fileName ) || "optimizer".equals( fileName ) || "maps".equals( fileName ) || "scripts".equals( fileName )) {
					newId.setPath( toHmsDir + fileName );					
					try {
						if( !fm.copyDirectory( id, newId ) )
							System.out.println( "copyHmsFiles: WARNING failed to copy subdirectory " + id.getPath() + " to " + newId.getPath() );
					} catch ( RemoteException re ) {
						System.out.println( "copyHmsFiles: ERROR in copying subdirectory " + id.getPath() + " to " + newId.getPath() + " Error:" + re );
					}
				}
			} else {
				newId.setPath( toHmsDir + fileName );
				try {
					fm.copyFile( id, newId );
					// As in copyForecastFiles, the index step runs only after copyFile returns
					// without a remote error.
					if( fileName.endsWith( ".pdata" ) ) {
						String fromDir = wkspPath + "/hms";
						PairedDataIndexFile indexFile = 
							new PairedDataIndexFile( fromDir, fileName, toHmsDir, fileName );
						indexFile.setDSSManager( alternative.getDSSFileManager() );
						indexFile.editFile( fm, UserId.getUserId() );
					} else if ( fileName.endsWith( ".grid" ) ) {
						String fromDir = wkspPath + "/hms";
						GridIndexFile indexFile = 
							new GridIndexFile( fromDir, fileName, toHmsDir, fileName );
						indexFile.setDSSManager( alternative.getDSSFileManager() );
						indexFile.copyGrids( fm, UserId.getUserId() );
					}
				} catch( RemoteException re ) {
					System.out.println( "copyForecastFiles: RMI Error copying " + id.getPath() + " Error:" + re );
				}
			}
		}
	}

}
