/*
 * Exposes one HmsAccessPoint to RMI clients. The constructor checks that the access point has
 * started, then registers a RemoteWrapper around this object with the running RmiAppImpl. If
 * either step cannot happen, it throws RemoteException. Every HmsServer method is a one-line
 * forward to the same access point through hms(), so results and state come from HmsAccessPoint.
 * exportServer defers to PortableRmiObject and adds only console logging, and HmsPlugin treats a
 * thrown RemoteException as a failed start.
 */
package wcds.hms.server;

import hec.csinterface.RmiProgress;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hec.server.PortableRmiObject;
import hec.server.RemoteWrapper;
import hec.server.RmiAppImpl;

import java.io.Serializable;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

import wcds.hfp.model.BlendLocation;
import wcds.hfp.model.HfpAlternativeDataContainer;
import wcds.hfp.model.HfpBasinElement;
import wcds.hms.HmsAccessPoint;

/**
 * PortableRmiObject supplies exportServer, which this class overrides only to add logging.
 */
public class HmsServerImpl extends PortableRmiObject implements HmsServer, Serializable {
	
	/**
	 * Initialised before the constructor body runs, so isStarted can be checked there; nothing in
	 * this class reassigns it, so every wrapper reaches this one instance.
	 */
	private HmsAccessPoint _hmsInstance = new HmsAccessPoint();

	
	public HmsServerImpl() throws RemoteException {
		// Only a started access point gets registered; otherwise control falls to the error block
		// at the end and the constructor throws.
		if(_hmsInstance.isStarted()) {
			// A null app leaves nothing to register with, so the object is not registered and
			// construction fails.
			RmiAppImpl app = RmiAppImpl.getApp();
			if (app != null) {
				// Registers a RemoteWrapper around this object with the app; the return skips both
				// error paths below.
				app.addRemoteWrapper(new RemoteWrapper(this));
				System.out.println("HmsServerImpl: HmsServer started");
				return;
			}
			System.out.println("******************************************************");
			System.out.println();
			System.out.println("HmsServerImpl: ERROR. RmiApp = null. Not Exporting HmsServer");
			System.out.println();
			System.out.println("******************************************************");
			// Throwing here sends HmsPlugin.startServer into its RemoteException handler, which
			// leaves its server field null.
			throw new RemoteException("HmsServer failed to start. No RmiApp.");
		}
		System.out.println("******************************************************");
		System.out.println();
		System.out.println("HmsServerImpl: ERROR");
		System.out.println("HmsServerImpl: HmsServer FAILED TO START!!");
		System.out.println();
		System.out.println("******************************************************");
		// Reached only when isStarted is false; the exception again leaves HmsPlugin without a
		// server.
		throw new RemoteException("HmsServer failed to start");
	}


	/**
	 * Adds logging only: the Remote comes from PortableRmiObject.exportServer, and a null result
	 * is printed and still returned, so callers must check for null.
	 */
	@Override
	public Remote exportServer() {
		System.out.println("HmsServerImpl: export HmsServer");

    	Remote remote = super.exportServer();

    	if (remote == null) {
    		System.out.println("******************************************************");
			System.out.println();
			System.out.println("HmsServerImpl: ERROR: exportServer returned null");
			System.out.println();
			System.out.println("******************************************************");
    	}
    	return remote;
	}

	
	
	//
	// Wrapper functions around HmsAccessPoint implementation
	//

	public HmsAccessPoint hms() {
		// Returns the field reference itself, so any caller of hms() works on the same instance
		// the RMI methods use.
		return _hmsInstance;
	}



	@Override
	public String[] getHmsVersionInfo() {
		HmsAccessPoint hms = hms();
		
		return hms.getHmsVersionInfo();
	}

	/**
	 * The three setters run before openProject, which takes no arguments, so the project it opens
	 * depends on them; the boolean is the access point's own result.
	 */
	@Override
	public boolean openProject(String name, String projectDirectory, String forecastDssFileName) {
		HmsAccessPoint hms = hms();
		hms.setProjectName(name);
		hms.setProjectPath(projectDirectory);
		hms.setProjectDssFileName(forecastDssFileName);

		return hms.openProject();
	}


	@Override
	public boolean setProjectDssFilePath(String filePath) {
		HmsAccessPoint hms = hms();
		return hms.setProjectDssFilePath(filePath);
	}
	

	
	@Override
	public boolean openBasinModel(String name) {
		HmsAccessPoint hms = hms();
		return hms.openBasinModel(name);
	}

	/**
	 * The interface names this flag promptForSave; here it is saveIfDirty and goes to the access
	 * point as is.
	 */
	@Override
	public boolean closeBasinModel(boolean saveIfDirty) {
		HmsAccessPoint hms = hms();
		return hms.closeBasinModel(saveIfDirty);
	}

	@Override
	public boolean closeMetModel(boolean saveIfDirty) {
		HmsAccessPoint hms = hms();
		return hms.closeMetModel(saveIfDirty);
	}
	
	@Override
	public boolean openMetModel(String name) {
		HmsAccessPoint hms = hms();
		return hms.openMetModel(name);
	}


	@Override
	public boolean addBasinNameToMetModel(String basinName) {
		HmsAccessPoint hms = hms();
		return hms.addBasinNameToMetModel(basinName);
	}
	
	@Override
	public boolean copyMetModel(String oldName, String newName) {
		HmsAccessPoint hms = hms();
		return hms.copyMetModel(oldName, newName);
	}
	

	@Override
	public String getPrecipMethod() {
		HmsAccessPoint hms = hms();
		return hms.getPrecipMethod();
	}


	@Override
	public boolean setPrecipMethod(String method) {
		HmsAccessPoint hms = hms();
		return hms.setPrecipMethod(method);
	}


	@Override
	public String getSnowMethod() {
		HmsAccessPoint hms = hms();
		return hms.getSnowMethod();
	}
	

	@Override
	public boolean setGageDssFilePath(String filePath) {
		HmsAccessPoint hms = hms();
		return hms.setGageDssFilePath(filePath);
	}


	@Override
	public boolean setPrecipDssFilePath(String filePath) {
		HmsAccessPoint hms = hms();
		return hms.setPrecipDssFilePath(filePath);
	}


	@Override
	public boolean setPrecipGridName(String gridName) {
		HmsAccessPoint hms = hms();
		return hms.setPrecipGridName(gridName);
	}


	@Override
	public boolean setTemperatureGridName(String gridName) {
		HmsAccessPoint hms = hms();
		return hms.setTemperatureGridName(gridName);
	}


	@Override
	public boolean saveMetModel() {
		HmsAccessPoint hms = hms();
		return hms.saveMetModel();
	}

	
	@Override
	public boolean addPrecipGage(String gageName, String dssFilePath, String pathname) {
		HmsAccessPoint hms = hms();
		return hms.addPrecipGage(gageName, dssFilePath, pathname);
	}


	@Override
	public boolean addPairedData(String typeString, String pdName, String dssFilePath, String pathname) {
		HmsAccessPoint hms = hms();
		return hms.addPairedData(typeString, pdName, dssFilePath, pathname);
	}


	/**
	 * Both arrays and both unit strings go straight through; this wrapper does not compare the
	 * array lengths.
	 */
	@Override
	public boolean addPairedDataTable(String modName, String name, String path, double[] xvalues, double[] yvalues,  String xUnits, String yUnits) {
		HmsAccessPoint hms = hms();
		return hms.addPairedDataTable(modName, name, path, xvalues, yvalues,  xUnits, yUnits);
	}


	@Override
	public Map<String, Object> getPairedData(String modName, String name) {
		HmsAccessPoint hms = hms();
		return hms.getPairedData(modName, name);
	}
	
	
	@Override
	public boolean addAnnualPattern(String modName, String name, String path, int[] times, double[] values, String units) {
		HmsAccessPoint hms = hms();
		return hms.addAnnualPattern(modName, name, path, times, values, units);
	}


	@Override
	public Map<String, Object> getAnnualPattern(String modName, String name) {
		HmsAccessPoint hms = hms();
		return hms.getAnnualPattern(modName, name);
	}


	/**
	 * Forwards model, name, path and type in the order HmsServer declares them.
	 */
	@Override
	public boolean addGrid(String modName, String name, String path, String mType) {
		HmsAccessPoint hms = hms();
		return hms.addGrid(modName, name, path, mType);
	}


	@Override
	public Map<String, String> getGridDefinition(String modName, String name) {
		HmsAccessPoint hms = hms();
		return hms.getGridDefinition(modName, name);
	}

	
	
	/**
	 * The interface calls the second argument specifiedAlternativeName; it is forwarded here as
	 * precipGage.
	 */
	@Override
	public boolean setSpecifiedHyetograph(String subbasinName, String precipGage) {
		HmsAccessPoint hms = hms();
		return hms.setSpecifiedHyetograph(subbasinName, precipGage);
	}


	/**
	 * Returns the access point's list as it comes back, with no null or empty check in this
	 * wrapper.
	 */
	@Override
	public List<TimeSeriesContainer> getHyetographs(List<String> subbasinList, String runName) {
		HmsAccessPoint hms = hms();
		return hms.getHyetographs(subbasinList, runName);
	}

	
	@Override
	public Map<String, String> getSnowParameters(String alternativeName) {
		HmsAccessPoint hms = hms();
		return hms.getSnowParameters(alternativeName);
	}

	@Override
	public boolean setSnowMeltParameters(Map<String, String> snowParms) {
		HmsAccessPoint hms = hms();
		return hms.setSnowMeltParameters(snowParms);
	}

	
	@Override
	public double getSubbasinArea(String subbasinName) {
		HmsAccessPoint hms = hms();
		return hms.getSubbasinArea(subbasinName);
	}


	@Override
	public double getDrainageArea(String elementName) {
		HmsAccessPoint hms = hms();
		return hms.getDrainageArea(elementName);
	}
	
	
	@Override
	public boolean createControl(String controlName, HecTime fromDate, HecTime toDate, int timeInterval) {
		HmsAccessPoint hms = hms();
		return hms.createControl(controlName, fromDate, toDate, timeInterval);
	}

	@Override
	public boolean createRun(String runName, String metModelName, String basinModelName, String controlName) {
		HmsAccessPoint hms = hms();
		return hms.createRun(runName, metModelName, basinModelName, controlName);
	}

	
	@Override
	public boolean saveProject() {
		HmsAccessPoint hms = hms();
		return hms.saveProject();
	}
	
	
	@Override
	public void closeProject() {
		HmsAccessPoint hms = hms();
		hms.closeProject();
	}
	
	/**
	 * close and closeProject are separate forwards; this one calls the access point's close, not
	 * closeProject.
	 */
	@Override
	public void close() {
		HmsAccessPoint hms = hms();
		hms.close();
	}


	@Override
	public boolean refreshForecastAlternative(String alternativeName) {
		HmsAccessPoint hms = hms();
		return hms.refreshForecastAlternative(alternativeName);
	}


	
	@Override
	public boolean setCurrentForecast(String alternativeName, String basinModelName, String metModelName) {
		HmsAccessPoint hms = hms();
		return hms.setCurrentForecast(alternativeName, basinModelName, metModelName);
	}
	
	
	@Override
	public boolean setForecastTimeWindow(HecTime fromDate, HecTime toDate, HecTime forecastTime, int forecastWindow) {
		HmsAccessPoint hms = hms();
		return hms.setForecastTimeWindow(fromDate, toDate, forecastTime, forecastWindow);
	}
	
	
	/**
	 * The listener is handed to the access point along with the forecast name; this wrapper
	 * reports no progress of its own.
	 */
	@Override
	public boolean computeCurrentForecast(RmiProgress listener, String currentForecastName, String userDefinedCompute) {
		HmsAccessPoint hms = hms();

		return hms.computeCurrentForecast(listener, currentForecastName, userDefinedCompute);
	}

	
	
	@Override
	public boolean setLossRateAdjustment(String forcastName, String param, String subbasinName, double value) {
		HmsAccessPoint hms = hms();
		return hms.setLossRateAdjustment(forcastName, param, subbasinName, value);
	}
	
	@Override
	public boolean setBaseflowAdjustment(String forcastName, String param, String subbasinName, double value) {
		HmsAccessPoint hms = hms();
		return hms.setBaseflowAdjustment(forcastName, param, subbasinName, value);
	}

	
	@Override
	public boolean setCurrentZoneConfigurationName(String forecastName, String zoneConfigurationName) {
		HmsAccessPoint hms = hms();
		return hms.setCurrentZoneConfigurationName(forecastName, zoneConfigurationName);
	}

	
	@Override
	public boolean setZoneConfigurationName(String forecastName, String zoneConfigurationName) {
		HmsAccessPoint hms = hms();
		return hms.setZoneConfigurationName(forecastName, zoneConfigurationName);
	}


	
	/**
	 * From here on the wrappers declare RemoteException as the interface does, except
	 * getMetGridPathnames; their bodies still only forward.
	 */
	@Override
	public boolean addZoneConfiguration(String currentForecast, String description, String basinModelName, Map<String, String[]> zoneMap) throws RemoteException {
		HmsAccessPoint hms = hms();
		return hms.addZoneConfiguration(currentForecast, description, basinModelName, zoneMap);
	}


	@Override
	public boolean replaceZoneConfiguration(String currentForecast, String description, String basinModelName, Map<String, String[]> zoneMap) throws RemoteException {
		HmsAccessPoint hms = hms();
		return hms.replaceZoneConfiguration(currentForecast, description, basinModelName, zoneMap);
	}


	@Override
	public boolean deleteZoneConfiguration(String basinModelName, String zcName) throws RemoteException {
		HmsAccessPoint hms = hms();
		return hms.deleteZoneConfiguration(basinModelName, zcName);
	}


	/**
	 * fromName and toName arrive in the interface's zoneConfigurationName, zoneConfigurationName2
	 * order and keep that order when forwarded.
	 */
	@Override
	public boolean renameZoneConfiguration(String basinModelName, String fromName, String toName) throws RemoteException {
		HmsAccessPoint hms = hms();
		return hms.renameZoneConfiguration(basinModelName, fromName, toName);
	}


	@Override
	public String[] getZoneConfigurationNames(String basinModelName) throws RemoteException {
		HmsAccessPoint hms = hms();
		return hms.getZoneConfigurationNames(basinModelName);
	}

	@Override
	public Map<String, List<String>> getZoneConfiguration(String basinModelName, String zcName) throws RemoteException {
		HmsAccessPoint hms = hms();
		return hms.getZoneConfiguration(basinModelName, zcName);
	}


	@Override
	public String[] getBasinModelNames() throws RemoteException {
		HmsAccessPoint hms = hms();
		return hms.getBasinModelNames();
	}


	@Override
	public String[] getMetModelNames() throws RemoteException {
		HmsAccessPoint hms = hms();
		return hms.getMetModelNames();
	}
	

	
	
	@Override
	public List<HfpBasinElement> getElementList(String basinModalFilename) throws RemoteException {
		HmsAccessPoint hms = hms();
		return hms.getElementList(basinModalFilename);
	}

	@Override
	public TimeSeriesContainer getForecastObservedHydrograph(String forecastName, String elementId)	throws RemoteException {
		HmsAccessPoint hms = hms();
		return hms.getForecastObservedHydrograph(forecastName, elementId);
	}
	

	
	@Override
	public List<BlendLocation> getBlendLocationList(String forecastName) throws RemoteException {
		HmsAccessPoint hms = hms();
		return hms.getBlendLocationList(forecastName);
	}
	
	
	@Override
	public boolean setBlendingMethod(String elementId, String filteredL, double structureStartValue) throws RemoteException {
		HmsAccessPoint hms = hms();
		return hms.setBlendingMethod(elementId, filteredL, structureStartValue);
	}
	
	
	

	
	@Override
	public List<HfpAlternativeDataContainer> getForecastAlternatives() throws RemoteException {
		HmsAccessPoint hms = hms();
		return hms.getForecastAlternatives();
	}


	@Override
	public List<String[]> getMetGridPathnames(String metFilename) {
		HmsAccessPoint hms = hms();
		return hms.getMetGridPathnames(metFilename);
	}


	/**
	 * The bFileName string travels with the source and target alternative names to the access
	 * point.
	 */
	@Override
	public boolean copyForecastAlternative(String fromAlternative, String toAlternative, String bFileName) throws RemoteException {
		HmsAccessPoint hms = hms();
		return hms.copyForecastAlternative(fromAlternative, toAlternative, bFileName);
	}
	
	/**
	 * Declared on HmsServer only, so clients of HmsPluginServer cannot reach it.
	 */
	@Override
	public boolean deleteForecastAlternative(String alternativeName) throws RemoteException {
		HmsAccessPoint hms = hms();
		return hms.deleteForecastAlternative(alternativeName);
	}

	
	@Override
	public String getBasinFileName(String alternativeName) throws RemoteException {
		HmsAccessPoint hms = hms();
		return hms.getBasinFileName(alternativeName);
	}



	/**
	 * Takes a whole alternative container rather than a name; the lookup is left to the access
	 * point.
	 */
	@Override
	public String getBasinModelName(HfpAlternativeDataContainer alternativeData) throws RemoteException {
		HmsAccessPoint hms = hms();
		return hms.getBasinModelName(alternativeData);
	}


	@Override
	public HecTime getForecastModifiedTime(String forecastAlternative) throws RemoteException {
		HmsAccessPoint hms = hms();
		return hms.getForecastModifiedTime(forecastAlternative);
	}


	/**
	 * HmsServer calls this int standardTest; here it is baseflowId, and the wrapper forwards it
	 * without any range check.
	 */
	@Override
	public Map<String, Double> getAdjustedParameterData(String forecastName, String elementName, int baseflowId) throws RemoteException {
		HmsAccessPoint hms = hms();
		return hms.getAdjustedParameterData(forecastName, elementName, baseflowId);
	}
}
