/*
 * Declares the RMI contract that HmsServerImpl implements and HmsPlugin.getServer returns. A
 * remote caller opens an HMS project and its basin and met models. It edits met data such as
 * gages, paired data, annual patterns, grids and snow parameters. It also creates controls and
 * runs, manages forecast alternatives and zone configurations, computes the current forecast and
 * reads results. In HmsServerImpl every method forwards to the same HmsAccessPoint instance.
 */
package wcds.hms.server;

import hec.csinterface.RmiProgress;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

import wcds.hfp.model.BlendLocation;
import wcds.hfp.model.HfpAlternativeDataContainer;
import wcds.hfp.model.HfpBasinElement;

/**
 * Being a Remote interface, each method declares RemoteException so failures in the RMI layer
 * reach the caller as a checked exception.
 */
public interface HmsServer extends Remote {

	String[] getHmsVersionInfo() throws RemoteException;

	/**
	 * HmsServerImpl sets the name, directory and DSS file on the access point and then opens the
	 * project, returning the access point's result.
	 */
	boolean openProject(String hmsProjectTextFileName, String hmsProjectDirectory,
			String forecastedDssFileName) throws RemoteException;

	boolean saveProject() throws RemoteException;
	
	void closeProject() throws RemoteException;

	void close() throws RemoteException;

	boolean setProjectDssFilePath(String hmsProjectTextFileName) throws RemoteException;

	boolean setGageDssFilePath(String gageDssFileName) throws RemoteException;

	boolean setPrecipDssFilePath(String precipDssFileName) throws RemoteException;

	boolean openBasinModel(String basinModelTextFileName) throws RemoteException;

	/**
	 * HmsServerImpl names this flag saveIfDirty and passes it straight to the access point.
	 */
	boolean closeBasinModel(boolean promptForSave) throws RemoteException;

	boolean openMetModel(String metTextFileName) throws RemoteException;

	boolean copyMetModel(String fromName, String toName) throws RemoteException;

	String getPrecipMethod() throws RemoteException;

	boolean setPrecipMethod(String precipMethod) throws RemoteException;

	String getSnowMethod() throws RemoteException;

	boolean saveMetModel() throws RemoteException;

	/**
	 * Same flag handling as closeBasinModel, applied to the met model.
	 */
	boolean closeMetModel(boolean promptForSave) throws RemoteException;

	boolean createControl(String controlName, HecTime startTime,
			HecTime endTime, int computeInterval) throws RemoteException;

	boolean createRun(String runName, String metModelName,
			String basinModelName, String controlName) throws RemoteException;

	List<TimeSeriesContainer> getHyetographs(List<String> subbasinList, String runName) throws RemoteException;

	boolean addPrecipGage(String gageName, String dssFileName, String pathname) throws RemoteException;

	boolean addPairedData(String meteorologicModelName, String pairedDataName, String dssFileName, String gridPrefix) throws RemoteException;

	/**
	 * The x and y arrays come with a separate unit string for each axis, and all are passed
	 * through to the access point.
	 */
	boolean addPairedDataTable(String meteorologicModelName, String pairedDataName, String pathName, double[] xValues, double[] yValues, String xUnits, String yUnits) throws RemoteException;
	
	/**
	 * Returns a String-to-Object map, so callers must know the key names and cast each value.
	 */
	Map<String, Object> getPairedData(String meteorologicModelName, String pairedDataName) throws RemoteException;
	
	/**
	 * Times are an int array beside the double values, with a single units string for the values.
	 */
	boolean addAnnualPattern(String modName, String name, String path, int[] times, double[] values, String units) throws RemoteException;
	
	Map<String, Object> getAnnualPattern(String meteorologicModelName, String patternName) throws RemoteException;
	
	boolean setSpecifiedHyetograph(String subbasinName, String specifiedAlternativeName) throws RemoteException;

	double getSubbasinArea(String subbasinName) throws RemoteException;

	/**
	 * Takes any element name, whereas getSubbasinArea takes a subbasin name.
	 */
	double getDrainageArea(String elementName) throws RemoteException;
	
	/**
	 * Keyed by alternative name; setSnowMeltParameters below takes a String map of the same value
	 * type but no alternative.
	 */
	Map<String, String> getSnowParameters(String alternativeName) throws RemoteException;

	boolean setSnowMeltParameters(Map<String, String> snowParms) throws RemoteException;

	public boolean addBasinNameToMetModel(String basinName) throws RemoteException;

	boolean refreshForecastAlternative(String alternativeName) throws RemoteException;
	
	boolean setPrecipGridName(String gridName) throws RemoteException;
	
	boolean setTemperatureGridName(String gridName) throws RemoteException;

	boolean setCurrentForecast(String currentForecast, String currentBasinModel, String currentMetModel) throws RemoteException;

	boolean setForecastTimeWindow(HecTime fromDate, HecTime toDate, HecTime forecastTime, int forecastWindow) throws RemoteException;

	/**
	 * The RmiProgress listener, forecast name and userDefinedCompute string all go to the access
	 * point unchanged in HmsServerImpl.
	 */
	public boolean computeCurrentForecast(RmiProgress listener, String currentForecastName, String userDefinedCompute) throws RemoteException;

	/**
	 * Both adjustment setters take a forecast, a parameter name, a subbasin and a double value.
	 */
	public boolean setLossRateAdjustment(String forcastName, String param, String subbasinName, double value) throws RemoteException;

	public boolean setBaseflowAdjustment(String forcastName, String param, String subbasinName, double value) throws RemoteException;

	public boolean setZoneConfigurationName(String forcastName, String zoneConfigurationName) throws RemoteException;

	/**
	 * add and replace share one signature; zoneMap maps a String key to a String array.
	 */
	public boolean addZoneConfiguration(String currentForecast, String description, String basinModelName, Map<String, String[]> zoneMap) throws RemoteException;

	public boolean replaceZoneConfiguration(String currentForecast, String description, String basinModelName, Map<String, String[]> zoneMap) throws RemoteException;

	public boolean deleteZoneConfiguration(String basinModelName, String zoneConfigurationName) throws RemoteException;

	public boolean renameZoneConfiguration(String basinModelName, String zoneConfigurationName, String zoneConfigurationName2)throws RemoteException;

	public String[] getZoneConfigurationNames(String basinModelName) throws RemoteException;

	/**
	 * Returns zones as lists, while add and replace take arrays.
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

	public boolean copyForecastAlternative(String fromAlternative, String toAlternative, String bFileName) throws RemoteException;

	/**
	 * Declared here but not on HmsPluginServer.
	 */
	public boolean deleteForecastAlternative(String alternativeName) throws RemoteException;

	String getBasinFileName(String alternativeName) throws RemoteException;

	/**
	 * Takes a whole HfpAlternativeDataContainer, while getBasinFileName takes just the alternative
	 * name.
	 */
	String getBasinModelName(HfpAlternativeDataContainer alternativeData) throws RemoteException;

	/**
	 * Argument order is model, grid name, path, then type; HmsPluginServer.addGrid orders its four
	 * strings differently.
	 */
	public boolean addGrid(String modName, String gridName, String path, String mType) throws RemoteException;

	public Map<String, String> getGridDefinition(String modName, String name) throws RemoteException;

	public HecTime getForecastModifiedTime(String forecastAlternative) throws RemoteException;

	/**
	 * HmsServerImpl calls the int argument baseflowId and forwards it as is.
	 */
	public Map<String, Double> getAdjustedParameterData(String forecastName, String elementName, int standardTest) throws RemoteException;
	
}
