/*
 * Declares a remote RMI contract for driving an HMS project from another process. A client opens a
 * project with its basin and met models, sets DSS file paths, builds controls and runs, and
 * manages forecast alternatives and zone configurations. It then computes the current forecast and
 * reads results back. The methods closely mirror HmsServer, but this interface adds
 * launchInterface and setChangeListener and its closeBasinModel takes no save flag. HmsServerImpl
 * implements HmsServer, not this interface.
 */
package wcds.hms.server;

import hec.csinterface.RmiProgress;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

import wcds.hfp.HfpHmsChangeListener;
import wcds.hfp.model.BlendLocation;
import wcds.hfp.model.HfpAlternativeDataContainer;
import wcds.hfp.model.HfpBasinElement;

/**
 * Because it extends Remote, every method declares RemoteException, so a failed network call
 * reaches the caller as that checked exception.
 */
public interface HmsPluginServer extends Remote {

	public String[] getHmsVersionInfo() throws RemoteException;

	/**
	 * Same signature as HmsServer.openProject, whose implementation sets the three values on the
	 * access point before opening.
	 */
	boolean openProject(String hmsProjectTextFileName, String hmsProjectDirectory,
			String forecastedDssFileName) throws RemoteException;

	boolean saveProject() throws RemoteException;
	
	void closeProject() throws RemoteException;

	void close() throws RemoteException;

	boolean setProjectDssFilePath(String hmsProjectTextFileName) throws RemoteException;

	boolean setGageDssFilePath(String gageDssFileName) throws RemoteException;

	boolean setPrecipDssFilePath(String precipDssFileName) throws RemoteException;

	boolean launchInterface() throws RemoteException;

	/**
	 * Overload that names one of the CwmsHmsMode values; the no-argument form above takes no mode.
	 */
	boolean launchInterface(CwmsHmsMode mode) throws RemoteException;

	boolean openBasinModel(String basinModelTextFileName) throws RemoteException;

	/**
	 * Takes no save flag, unlike HmsServer.closeBasinModel(boolean).
	 */
	boolean closeBasinModel() throws RemoteException;

	boolean openMetModel(String metTextFileName) throws RemoteException;

	boolean copyMetModel(String fromName, String toName) throws RemoteException;

	String getPrecipMethod() throws RemoteException;

	boolean setPrecipMethod(String precipMethod) throws RemoteException;

	String getSnowMethod() throws RemoteException;

	boolean saveMetModel() throws RemoteException;

	/**
	 * The compute interval is a plain int; the signature alone does not fix its unit.
	 */
	boolean createControl(String controlName, HecTime startTime,
			HecTime endTime, int computeInterval) throws RemoteException;

	boolean createRun(String runName, String metModelName,
			String basinModelName, String controlName) throws RemoteException;

	List<TimeSeriesContainer> getHyetographs(List<String> subbasinList,
			String runName) throws RemoteException;

	boolean addPrecipGage(String gageName, String dssFileName, String pathname)
			throws RemoteException;

	boolean addPairedData(String meteorologicModelName, String pairedDataName,
			String dssFileName, String gridPrefix) throws RemoteException;

	boolean setSpecifiedHyetograph(String subbasinName, String specifiedAlternativeName)
			throws RemoteException;

	double getSubbasinArea(String subbasinName) throws RemoteException;

	boolean setSnowMeltParameters(Map<String, String> snowParms) throws RemoteException;

	public boolean addBasinNameToMetModel(String basinName) throws RemoteException;

	boolean setPrecipGridName(String gridName) throws RemoteException;

	boolean setCurrentForecast(String currentForecast,
			String currentBasinModel, String currentMetModel) throws RemoteException;

	/**
	 * Takes the start, end and forecast times plus an int window, the same shape
	 * HmsServer.setForecastTimeWindow uses.
	 */
	boolean setForecastTimeWindow(HecTime fromDate, HecTime toDate, HecTime forecastTime, int forecastWindow) throws RemoteException;

	/**
	 * The RmiProgress listener travels with the forecast name and a userDefinedCompute string.
	 */
	public boolean computeCurrentForecast(RmiProgress listener,
			String currentForecastName, String userDefinedCompute) throws RemoteException;
	
	public boolean setLossRateAdjustment(String forcastName, String param, String subbasinName, double value) throws RemoteException;

	public boolean setBaseflowAdjustment(String forcastName, String param, String subbasinName, double value) throws RemoteException;

	public boolean setZoneConfigurationName(String forcastName, String zoneConfigurationName) throws RemoteException;

	/**
	 * addZoneConfiguration and replaceZoneConfiguration share one signature; zoneMap maps a String
	 * key to a String array.
	 */
	public boolean addZoneConfiguration(String currentForecast, String description, String basinModelName, Map<String, String[]> zoneMap) throws RemoteException;

	public boolean replaceZoneConfiguration(String currentForecast, String description, String basinModelName, Map<String, String[]> zoneMap) throws RemoteException;

	public boolean deleteZoneConfiguration(String basinModelName, String zoneConfigurationName) throws RemoteException;

	public boolean renameZoneConfiguration(String basinModelName, String zoneConfigurationName, String zoneConfigurationName2)throws RemoteException;

	public String[] getZoneConfigurationNames(String basinModelName) throws RemoteException;

	/**
	 * Returns zones as String keys mapped to lists of String, while the add and replace methods
	 * take arrays instead of lists.
	 */
	public Map<String, List<String>> getZoneConfiguration(String basinModelName, String zoneConfigName)	throws RemoteException;

	public String[] getBasinModelNames() throws RemoteException;

	public String[] getMetModelNames() throws RemoteException;

	public boolean setCurrentZoneConfigurationName(String forecastName, String zoneConfigurationName) throws RemoteException;

	public List<HfpBasinElement> getElementList(String basinModalFilename) throws RemoteException;

	public TimeSeriesContainer getForecastObservedHydrograph(String forecastName, String elementName)throws RemoteException;

	public List<BlendLocation> getBlendLocationList(String forecastName)throws RemoteException;

	public boolean setBlendingMethod(String elementId, String filteredL, double structureStartValue) throws RemoteException;
	
	public List<HfpAlternativeDataContainer> getForecastAlternatives() throws RemoteException;

	public List<String[]> getMetGridPathnames(String metFilename) throws RemoteException;

	/**
	 * Registers an HfpHmsChangeListener; HmsServer declares no such method.
	 */
	public void setChangeListener(HfpHmsChangeListener hmsServerChangeListener) throws RemoteException;

	public boolean copyForecastAlternative(String fromAlternative, String toAlternative, String bFileName) throws RemoteException;


	String getBasinFileName(String alternativeName) throws RemoteException;

	String getBasinModelName(HfpAlternativeDataContainer alternativeData) throws RemoteException;

	/**
	 * The four strings here are model name, grid type, DSS file and grid prefix, whereas
	 * HmsServer.addGrid takes model name, grid name, path and type, so the two cannot be swapped
	 * blindly.
	 */
	public boolean addGrid(String meteorologicModelName, String gridType,String dssFileName, String gridPrefix) throws RemoteException;
}
