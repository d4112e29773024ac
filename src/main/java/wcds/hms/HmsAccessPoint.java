package wcds.hms;

import hec.csinterface.RmiProgress;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hec.lang.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wcds.hfp.HfpHmsChangeListener;
import wcds.hfp.model.BlendLocation;
import wcds.hfp.model.HfpAlternativeDataContainer;
import wcds.hfp.model.HfpBasinElement;
import wcds.hms.server.CwmsHmsMode;

/**
 * The HmsAccessPoint controls access to the HEC-HMS program.  This is done via reflection from this Java program to 
 * call the methods defined in hms.CwmsPlugin.
 */
public class HmsAccessPoint 
{
	/**
	 * The plugin instance and its class are both set by startHms. _projectOpen only mirrors what
	 * this class last did through openProject, closeProject and close; it is not read back from
	 * the plugin.
	 */
	private Object _hmsCwmsPlugin;
	private Class<?> _cls;
	private boolean _projectOpen;
	private String _projectPath;
	private String _projectName;
	private String _projectDssFileName;

	public HmsAccessPoint()
	{
		// This runs before the fields below are set, and its result is discarded. Callers check
		// isStarted() to learn whether the plugin loaded.
		startHms();
		_projectOpen = false;
		_projectName = "";
		_projectPath = "";
		_projectDssFileName = "";
	}
	
	public void setProjectName(String name)
	{
		// Setting the same name again does nothing and keeps an open project open. Any different
		// value, null included, closes the open project so the next openProject uses the new name.
		// Once _projectName is null, the equality check is skipped and every call closes the
		// project and reassigns the name.
		if (_projectName != null && _projectName.equals(name)) {
			return;
		}
		if (isProjectOpen()) {
			closeProject();
			setProjectOpen(false);
		}
		_projectName = name;
	}
	
	private String projectName()
	{
		return _projectName;
	}
	
	public void setProjectPath(String path)
	{
		// Same rule as setProjectName: an unchanged path is a no-op, and any other path closes an
		// open project first.
		if (_projectPath != null && _projectPath.equals(path)) {
			return;
		}
		if (isProjectOpen()) {
			closeProject();
			setProjectOpen(false);
		}
		_projectPath = path;
	}
	
	private String projectPath()
	{
		return _projectPath;
	}
	
	private String projectDssFileName() {
		return _projectDssFileName;
	}

	/**
	 * Unlike name and path, changing the DSS file name does not close an open project. It takes
	 * effect only at the next openProject after the project has been closed.
	 */
	public void setProjectDssFileName(String fileName) {
		_projectDssFileName = fileName;
	}

	private boolean isProjectOpen() {
		return _projectOpen;
	}
	
	private void setProjectOpen(boolean isOpen) {
		_projectOpen = isOpen;
	}
	
	/**
	 * This method finds the HMS Version via the hms.CwmsPlugin class.
	 * @return String messages containing HMS Version.
	 */
	public String[] getHmsVersionInfo() 
	{
		Class<?>[] argsCls = new Class [] {};
		Object args[] = new Object [] {};
		String[] versionInfo = new String[]{};
		try	{
			// On failure the empty array created above is returned, never null.
			versionInfo  = (String[])invokeMethod("getHmsVersionInfo", argsCls, args);
		} catch (InvocationTargetException e) {
			System.out.println("getHmsVersionInfo:Exception " + e.getTargetException());
		}
		return versionInfo;
	}
	
	/**
	 * This method opens the HMS project using the current project name, project path and DSS file name.
	 * @return boolean success or not.
	 */
	public boolean openProject()
	{
		String name = projectName();
		String projectDirectory = projectPath();
		String dssFileName = projectDssFileName();
		// When the project is already open, this returns true without calling the plugin, so a
		// changed DSS file name is not applied here. Only setProjectName, setProjectPath,
		// closeProject and close clear the open flag.
		if (isProjectOpen())
			return true;
		Class<?>[] argsCls = new Class [] {String.class, String.class, String.class};
		Object args[] = new Object [] {name, projectDirectory, dssFileName};
		Integer errStat = -1;
		try
		{
			// This retries loading when the plugin class failed to load at construction. It does
			// not retry when the class loaded but the instance was not created.
			if (_cls == null)
				startHms();
			errStat = (Integer)invokeMethod("openProject", argsCls, args);
		}catch (InvocationTargetException e)
		{
			System.out.println("openProject:Exception " + e.getTargetException());
			setProjectOpen(false);
			return false;
		}
		// A status of 0 from the plugin means success, and every Integer status in this class is
		// read that way. Any other value leaves the project marked closed.
		boolean isOpen = errStat == 0;
		setProjectOpen(isOpen);
		return isOpen;
	}
	/**
	 * This method closes the HMS project.
	 */
	public void closeProject()
	{
		Class<?>[] argsCls = new Class[] { };
		Object args[] = new Object [] { };
		try {
			invokeMethod("closeProject", argsCls, args);
		} catch (InvocationTargetException e) {
			System.out.println("closeProject:Exception " + e.getTargetException());
			return;
		}
		// The open flag is cleared only when the plugin call succeeded. After a failure the
		// project still counts as open.
		setProjectOpen(false);
	}
	/**
	 * This method sets the dss file name for the current HMS project.
	 * @param filePath String
	 * @return boolean success or not.
	 */
	public boolean setProjectDssFilePath(String filePath)
	{
		// The result of openProject is ignored, so the call below is made even when opening
		// failed. launchInterface, openBasinModel, openMetModel and copyMetModel follow the same
		// pattern.
		if (!isProjectOpen())
			openProject();
		Class<?>[] argsCls = new Class[] { String.class };
		Object args[] = new Object [] { filePath };
		Integer errStat;
		try	{
			errStat = (Integer)invokeMethod("setProjectDssFilePath", argsCls, args);
		} catch (InvocationTargetException e)	{
			System.out.println("setProjectDssFilePath:Exception " + e.getTargetException());
			return false;
		}
		return (errStat == 0);
	}
	/**
	 * This method starts the HMS GUI.
	 * @return boolean success or not.
	 */
	public boolean launchInterface()
	{
		if (!isProjectOpen())
			openProject();
		Class<?>[] argsCls = new Class [] {};
		Object args[] = new Object[] {};
		try {
			invokeMethod("launchInterface", argsCls, args);
		} catch (InvocationTargetException e) {
			System.out.println("launchInterface: Exception " + e.getTargetException());
			return false;
		}
		return true;
	}
	 
	/**
	 * This version of launchInterface() starts the HMS GUI in the given mode.
	 * @param mode CwmsHmsMode
	 * @return boolean success or not.
	 */
	 public boolean launchInterface(CwmsHmsMode mode) {
		 if (!isProjectOpen())
			 openProject();
		 Class<?>[] argsCls = new Class [] {CwmsHmsMode.class};
		 Object args[] = new Object[] {mode};
		 try {
			 invokeMethod("launchInterface", argsCls, args);
		 } catch (InvocationTargetException e) {
			 System.out.println("launchInterface: Exception " + e.getTargetException());
			 return false;
		 }
		 return true;
	 } 

	/**
	 * This method opens an HMS basin model for editing.
	 * @param name String
	 * @return boolean success or not.
	 */
	 public boolean openBasinModel(String name) {
		 if (!isProjectOpen())
			 openProject();
		 Class<?>[] argsCls = new Class [] { String.class};
		 Object args[] = new Object [] { name };
		 Integer errStat;
		 try {
			 errStat = (Integer)invokeMethod("openBasinModel", argsCls, args);
		 } catch (InvocationTargetException e)   {
			 System.out.println("openBasinModel:Exception " + e.getTargetException());
			 return false;
		 }
		 return (errStat == 0);
	 }
	 
	 /**
	  * This method closes a HMS basin model.
	  * @param saveIfDirty boolean flag indicating whether the model should be saved if dirty.
	  * @return boolean success or not.
	  */
	 public boolean closeBasinModel(boolean saveIfDirty) {
		 // Unlike openBasinModel, this does not open the project first.
		 Class<?>[] argsCls = new Class [] {boolean.class };
		 Object args[] = new Object [] {saveIfDirty};
		 Integer errStat;
		 try {
			 errStat = (Integer)invokeMethod("closeBasinModel", argsCls, args);
		 } catch (InvocationTargetException e) {
			 System.out.println("closeBasinModel: Exception " + e.getTargetException());
			 return false;
		 }
		 return (errStat == 0);
	 }
	 
	 /**
	  * This method closes a HMS meteorologic model.
	  * @param saveIfDirty boolean flag indicating whether the model should be saved if dirty.
	  * @return boolean success or not.
	 */
	 public boolean closeMetModel(boolean saveIfDirty) {
		 Class<?>[] argsCls = new Class [] {boolean.class };
		 Object args[] = new Object [] {saveIfDirty};
		 Integer errStat;
		 try {
			 errStat = (Integer)invokeMethod("closeMetModel", argsCls, args);
		 } catch (InvocationTargetException e) {
			 System.out.println("closeMetModel: Exception " + e.getTargetException());
			 return false;
		 }
		 return (errStat == 0);
	 } 

	 /**
	  * This method reloads a grid based forecast if the forecast contains a meteorologic model that
	  * has a grid in it the has been modified with the newer version.
	  * 
	  * @param alternativeName The Forecast name
	  * @return boolean indicating the success of the operation
	  */
	 public boolean refreshForecastAlternative(String alternativeName)
	 {
		 Class<?>[] argsCls = new Class[] {String.class };
		 Object args[] = new Object [] {alternativeName};
		 Integer errStat;
		 try {
			 errStat = (Integer)invokeMethod("refreshForecastAlternative", argsCls, args);
		 } catch (InvocationTargetException e) {
			 System.out.println("refreshForecastAlternative: Exception " + e.getTargetException());
			 return false;
		 }
		 return (errStat == 0);
	 }
	 
	 /** 
	  * This method sets the modified time for a grid based forecase if the forecast contains a
	  * meteorologic model containing a grid with a newer version
	  * 
	  * @param alternativeName The Forecast name
	  * @param timeInMillis  The time to set the forecast modified time to: typically the new grid version
	  * @return boolean indicating the success of the operation
	  */
	 public boolean setAlternativeModifiedTime(String alternativeName, long timeInMillis)
	 {
		 Class<?>[] argsCls = new Class[] {String.class, long.class };
		 // timeInMillis is boxed to Long here and unwrapped again by invoke, because the declared
		 // parameter type is long.class.
		 Object args[] = new Object [] {alternativeName, timeInMillis};
		 Integer errStat;
		 try {
			 errStat = (Integer)invokeMethod("setAlternativeModifiedTime", argsCls, args);
		 } catch (InvocationTargetException e) {
			 System.out.println("setAlternativeModifiedTime: Exception " + e.getTargetException());
			 return false;
		 }
		 return (errStat == 0);
	 }
	 
	 /**
	  * This method opens a HMS meteorological model for editing.
	  * @param metModelName String
	  * @return boolean success or not.
	  */
	 public boolean openMetModel(String metModelName)
	 {
		 if (!isProjectOpen())
			 openProject();
		 Class<?>[] argsCls = new Class [] { String.class};
		 Object args[] = new Object [] { metModelName };
		 Integer errStat;
		 try {
			 errStat = (Integer)invokeMethod("openMetModel", argsCls, args);
		 } catch (InvocationTargetException e) {
			 System.out.println("openMetModel:Exception " + e.getTargetException());
			 return false;
		 }
		 return (errStat == 0);
	 }
	 
	 /**
	  * This method associates a basin model with the current meteorological model.
	  * @param basinModelName String
	  * @return boolean success or not.
	  */
	 public boolean addBasinNameToMetModel(String basinModelName) {
		 Class<?>[] argsCls = new Class[] {String.class};
		 Object args[] = new Object[] {basinModelName};
		 Integer errStat;
		 try	{
			 errStat = (Integer)invokeMethod("addBasinNameToMetModel", argsCls, args);
		 } catch (InvocationTargetException e) {
			 System.out.println("addBasinNameToMetModel " + e.getTargetException());
			 return false;
		 }
		 return (errStat == 0);
	 }
	 
	/**
	 * This method makes a copy of the Meteorologic model. 
	 * @param oldName String - name of meteorologic model to be copied.
	 * @param newName String - new name of meteorologic model.
	 * @return boolean success or not.
	 */
	public boolean copyMetModel(String oldName, String newName)
	 {
		 if (!isProjectOpen())
			 openProject();
		 Class<?>[] argsCls = new Class [] {String.class, String.class };
		 Object args[] = new Object [] {oldName, newName};
		 Integer errStat;
		 try {
			 errStat = (Integer)invokeMethod("copyMetModel", argsCls, args);
		 } catch (InvocationTargetException e) {
			 System.out.println("copyMetModel:Exception " + e.getTargetException());
			 return false;
		 }
		 return (errStat == 0);
	 }
	 
	 /**
	  * This method finds the name of the currently selected precipitation method in the meteorological model.
	  * @return String.
	  */
	public String getPrecipMethod() {
		Class<?>[] argsCls = new Class[] {};
		Object args[] = new Object[] {};
		try {
			// On failure this returns an empty string, the same value as a plugin that reports an
			// empty method name.
			return (String)invokeMethod("getPrecipMethod", argsCls, args);
		} catch (InvocationTargetException e) {
			System.out.println("getPrecipMethod:Exception " + e.getTargetException());
			return "";
		}
	}
	/**
	 * This method set the name of the currently selected precipitation method in the meteorological model.
	 * @return boolean success or not.
	 */
	public boolean setPrecipMethod(String method) {
		Class<?>[] argsCls = new Class[] {String.class};
		Object args[] = new Object[] {method};
		Integer errStat;
		try	{
			errStat = (Integer)invokeMethod("setPrecipMethod", argsCls, args);
		} catch (InvocationTargetException e) {
			System.out.println("setPrecipMethod:Exception " + e.getTargetException());
			return false;
		}
		return (errStat == 0);
	}
	/**
	 * This method finds the name of the currently selected snow method in the meteorological model.
	 * @return String.
	 */
	public String getSnowMethod() {
		Class<?>[] argsCls = new Class[] {};
		Object args[] = new Object[] {};
		try	{
			return (String)invokeMethod("getSnowMethod", argsCls, args);
		} catch (InvocationTargetException e)	{
			System.out.println("getSnowMethod " + e.getTargetException());
			return "";
		}
	}

	/**
	 * This method sets the name of the currently selected dss file name that will be used for gage input.
	 * @param filePath String 
	 * @return boolean success or false;
	 */
	public boolean setGageDssFilePath(String filePath) {
		Class<?>[] argsCls = new Class[] {String.class};
		Object args[] = new Object []{ filePath };
		Integer errStat;
		try {
			errStat = (Integer)invokeMethod("setGageDssFilePath", argsCls, args);
		} catch (InvocationTargetException e) {
			System.out.println("setGageDssFilePath:Exception " + e.getTargetException());
			return false;
		}
		return (errStat == 0);
	}
	 /**
	 * This method sets the dss file name that will be used for precip input.
	 * @param filePath String
	 * @return boolean success or not.
	 */
	public boolean setPrecipDssFilePath(String filePath) {
		Class<?>[] argsCls = new Class [] {String.class};
		Object args[] = new Object [] { filePath };
		Integer errStat;
		try {
			errStat = (Integer)invokeMethod("setPrecipDssFilePath", argsCls, args);
		} catch (InvocationTargetException e)	{
			System.out.println("setPrecipDssFilePath:Exception " + e.getTargetException());
			return false;
		}
		return (errStat == 0);
	}

	/**
	 * This method sets the name of the grid that will be used for gridded precip input.
	 * @param gridName String 
	 * @return boolean success or false;
	 */
	public boolean setPrecipGridName(String gridName) {
		Class<?>[] argsCls = new Class[] {String.class};
		Object args[] = new Object [] {gridName};
		Integer errStat;
		try {
			errStat = (Integer)invokeMethod("setPrecipGridName", argsCls, args);
		} catch (InvocationTargetException e) {
			System.out.println("setPrecipGridName " + e.getTargetException());
			return false;
		}
		return (errStat == 0);
	}

	/**
	 * This method sets the name of the grid that will be used for gridded temperature input.
	 * @param gridName String 
	 * @return boolean success or false;
	 */
	public boolean setTemperatureGridName(String gridName) {
		Class<?>[] argsCls = new Class [] {String.class};
		Object args[] = new Object [] {gridName};
		Integer errStat;
		try {
			errStat = (Integer)invokeMethod("setTemperatureGridName", argsCls, args);
		} catch (InvocationTargetException e) {
			System.out.println("setTemperatureGridName " + e.getTargetException());
			return false;
		}
		return (errStat == 0);
	}

	/**
	 * This method routes to a save of the current Met Model
	 * @return boolean indicates success or failure
	 */
	public boolean saveMetModel()
	{
		Class<?>[] argsCls = new Class[] { };
		Object args[] = new Object [] { };
		Integer errStat;
		try {
			errStat = (Integer)invokeMethod("saveMetModel", argsCls, args);
		} catch (InvocationTargetException e) {
			System.out.println("saveMetModel:Exception " + e.getTargetException());
			return false;
		}
		return (errStat == 0);

	}
	/**
	 * This method associates a precip gage to a met model.
	 * @param name String - name of gage.
	 * @param dssFilePath String - DSS file to contain the gage data.
	 * @param pathname - the DSS pathname containing the gage data.
	 * @return boolean success or false;
	 */
	public boolean addPrecipGage(String name, String dssFilePath, String pathname) {
		Class<?>[] argsCls = new Class[] {String.class, String.class, String.class};
		Object args[] = new Object []{ name, dssFilePath, pathname };
		Integer errStat;
		try {
			errStat = (Integer)invokeMethod("addPrecipGage", argsCls, args);
		} catch (InvocationTargetException e) {
			System.out.println("addPrecipGage: Exception " + e.getTargetException());
			return false;
		}
		return (errStat == 0);
	}
	
	/**
	 * This method adds a paired data record to the current met model.
	 * @param typeString String type of the paired data.
	 * @param pdName String name of the paired data.
	 * @param dssFilePath String dss file path to paired data.
	 * @param pathname String dss pathname to paired data.
	 * @return boolean success or false.
	 */
	public boolean addPairedData(String typeString, String pdName, String dssFilePath, String pathname) {
		Class<?>[] argsCls = new Class [] {String.class, String.class, String.class, String.class};
		Object args[] = new Object [] {typeString, pdName, dssFilePath, pathname};
		Integer errStat;
		try {
			errStat = (Integer)invokeMethod("addPairedData", argsCls, args);
		} catch (InvocationTargetException e) {
			System.out.println("addPairedData: Exception " + e.getTargetException());
			return false;
		}
		return (errStat == 0);
	}
	
	/**
	 * This method adds a paired data table to the current met model
	 * @param typeString String type of the paired data to be added.
	 * @param pdName String name of the paired data to be added.
	 * @param pathname String dss pathname to paired data.
	 * @param xArray double[] x values
	 * @param yArray double[] y values
	 * @param xUnits String
	 * @param yUnits String
	 * @return boolean success or false.
	 */
	 public boolean addPairedDataTable(String typeString, String pdName, String pathname, double[] xArray, double[] yArray, String xUnits, String yUnits) {
		 Class<?>[] argsCls = new Class [] {String.class, String.class, String.class, double[].class, double[].class, String.class, String.class};
		 Object args[] = new Object [] {typeString, pdName, pathname, xArray, yArray, xUnits, yUnits};
		 Integer errStat;
		 try {
			 errStat = (Integer)invokeMethod("addPairedDataTable", argsCls, args);
		 } catch (InvocationTargetException e) {
			 System.out.println("addPairedDataTable: Exception " + e.getTargetException());
			 return false;
		}
		return (errStat == 0);
	}
	
	 /**
	  * This method returns a map describing the named paired data table.
	  * 
	  * @param typeString - The type of the paired data table
	  * @param tableName - The name of the paired data table to retrieve
	  * @return Map describing the table, or null on failure
	  */
	 public Map<String,Object> getPairedData(String typeString, String tableName) {
		 Class<?>[] argsCls = new Class [] {String.class, String.class};
		 Object args[] = new Object [] {typeString, tableName};
		 Map<String,Object> table = null;
		 try {
			 // Returns null when the call fails. The cast is unchecked, so key and value types are
			 // not verified here.
			 table = (Map<String,Object>)invokeMethod("getPairedData", argsCls, args);
		 } catch (InvocationTargetException e) {
			 System.out.println("getPairedData: Exception " + e.getTargetException());
		 }
		 return table;
	 }
	 
	 /**
	  * This method adds an annual pattern record to the current met model.
	  * @param typeString String type of the pattern.
	  * @param pdName String name of the pattern.
	  * @param pathname String dss pathname to the pattern data.
	  * @param times int[] array of times
	  * @param values double[] array of values
	  * @param units String units of the values
	  * @return boolean success or false.
	  */
	 public boolean addAnnualPattern(String typeString, String pdName, String pathname, int[] times, double[] values, String units) {
		 Class<?>[] argsCls = new Class [] {String.class, String.class, String.class, int[].class, double[].class, String.class};
		 Object args[] = new Object [] {typeString, pdName, pathname, times, values, units};
		 Integer errStat;
		 try {
			 errStat = (Integer)invokeMethod("addAnnualPattern", argsCls, args);
		 } catch (InvocationTargetException e) {
			 System.out.println("addAnnualPattern: Exception " + e.getTargetException());
			 return false;
		 }
		 return (errStat == 0);
	 }
	
	 /**
	  * This method returns a map describing the named annual pattern.
	  * @param typeString String type of the pattern.
	  * @param patternName String name of the pattern.
	  * @return Map describing the pattern, or null on failure.
	  */
	 public Map<String,Object> getAnnualPattern(String typeString, String patternName) {
		 Class<?>[] argsCls = new Class [] {String.class, String.class};
		 Object args[] = new Object [] {typeString, patternName};
		 Map<String,Object> pattern = null;
		 try {
			 pattern = (Map<String,Object>)invokeMethod("getAnnualPattern", argsCls, args);
		 } catch (InvocationTargetException e) {
			 System.out.println("getAnnualPattern: Exception " + e.getTargetException());
		 }
		 return pattern;		 
	 }
	 
	 /**
	  * This method adds a grid data record to the current met model.
	  * @param typeString String type of grid to be added.
	  * @param gridName String name of the grid data to be added.
	  * @param dssFilePath String dss file path to the grid data.
	  * @param pathname String dss pathname to the grid data.
	  * @return boolean success or false.
	  */
	 public boolean addGrid(String typeString, String gridName, String dssFilePath, String pathname) {
		 Class<?>[] argsCls = new Class [] {String.class, String.class, String.class, String.class};
		 Object args[] = new Object [] {typeString, gridName, dssFilePath, pathname};
		 Integer errStat;
		 try {
			 errStat = (Integer)invokeMethod("addGrid", argsCls, args);
		 } catch (InvocationTargetException e) {
			 System.out.println("addGrid: Exception " + e.getTargetException());
			 return false;
		 }
		 return (errStat == 0);

	}
	
	/**
	 * This method returns a map containing information describing a grid.
	 * 
	 * @param gridType - The grid type
	 * @param gridName - The grid name
	 * @return Map describing the grid, or null on failure
	 */
	public Map<String,String> getGridDefinition(String gridType, String gridName)
	{
		Class<?>[] argsCls = new Class[] {String.class, String.class};
		Object args[] = new Object[] {gridType, gridName};
		Map<String,String> gridDef = null;
		try {
			gridDef = (Map<String,String>)invokeMethod("getGridDefinition", argsCls, args);
		} catch (InvocationTargetException e) {
			System.out.println("getGridDefinition: Exception " + e.getTargetException());
		}
		return gridDef;
	}
	
	/**
	 * This method set the precip method to 'specifed hyetograph' (ie SPECIFED) using the 
	 * subbasin and gage.
	 * @return boolean success or false.
	 */
	public boolean setSpecifiedHyetograph(String subbasinName, String gageName) {
		Class<?>[] argsCls = new Class[] {String.class, String.class};
		Object args[] = new Object[] {subbasinName, gageName};
		Integer errStat;
		try {
			errStat = (Integer)invokeMethod("setSpecifiedHyetograph", argsCls, args);
		} catch (InvocationTargetException e) {
			System.out.println("setSpecifiedHyetograph:Exception " + e.getTargetException());
			return false;
		}
		return (errStat == 0);
	}
	
	/**
	 * This method returns a list of hyetograph time series for each named basin element (subbasin)
	 * under the specified run name.
	 * 
	 * @param subbasinNames
	 * @param runName
	 * @return List of TimeSeriesContainer objects for the hyetographs
	 */
	@SuppressWarnings("unchecked")
	public List<TimeSeriesContainer> getHyetographs(List<String> subbasinNames, String runName) {
		Class<?>[] argsCls = new Class[] {List.class, String.class};
		Object args[] = new Object[] {subbasinNames, runName};
		// Returns null when the call fails, not an empty list.
		List<TimeSeriesContainer> hyetographList = null;
		try {
			hyetographList = (List<TimeSeriesContainer>)invokeMethod("getHyetographs", argsCls, args);
			return hyetographList;
		} catch (InvocationTargetException e) {
			System.out.println("getHyetographs:Exception " + e.getTargetException());
			return null;
		}
	}
	
	/**
	 * This method returns the snow parameters of the named meteorologic model.
	 * @param metModelName String
	 * @return Map of parameter names to values, or null on failure.
	 */
	@SuppressWarnings("unchecked")
	public Map<String, String> getSnowParameters(String metModelName) {
		Class<?>[] argsCls = new Class[] {String.class};
		Object args[] = new Object[] {metModelName};
		Map<String,String> parameterMap = null;
		try
		{
			parameterMap = (Map<String,String>)invokeMethod("getSnowParameters", argsCls, args);
		} catch (InvocationTargetException e)
		{
			System.out.println("getSnowParameters: Exception " + e.getTargetException());
		}
		return parameterMap;
	}

	/**
	 * This method sets the snow melt parameters.
	 * @param parameterMap Map of parameter names to values.
	 * @return boolean success or false.
	 */
	public boolean setSnowMeltParameters(Map<String, String> parameterMap) {
		Class<?>[] argsCls = new Class[] {Map.class};
		Object args[] = new Object[] {parameterMap};
		Integer errStat;
		try	{
			errStat =  (Integer)invokeMethod("setSnowMeltParameters", argsCls, args);
		} catch (InvocationTargetException e)	{
			System.out.println("setSnowMeltParameters:Exception " + e.getTargetException());
			return false;
		}
		return (errStat == 0);
	}

	/**
	 * This method finds the area of a specified subbasin
	 * @param subbasinName String
	 * @return double representing the specified subbasin area.
	 */
	public double getSubbasinArea(String subbasinName) {
		Class<?>[] argsCls = new Class[] {String.class};
		Object args[] = new Object[] {subbasinName};
		Double area;
		// On failure this returns 0.0, so callers cannot tell a failed call from a real zero area.
		try	{
			area = (Double)invokeMethod("getSubbasinArea", argsCls, args);
		} catch (InvocationTargetException e) {
			System.out.println("getSubbasinArea: Exception " + e.getTargetException());
			return 0.0;
		}
		return area;
	}
	
	public double getDrainageArea(String elementName) {
		Class<?>[] argsCls = new Class[] {String.class};
		Object args[] = new Object[] {elementName};
		Double area;
		try {
			// As with getSubbasinArea, a failure returns 0.0.
			area = (Double)invokeMethod("getDrainageArea", argsCls, args);
		} catch (InvocationTargetException e) {
			System.out.println("getDrainageArea: Exception " + e.getTargetException());
			return 0.0;
		}
		return area;
	}
	
	/**
	 * This method creates a HEC-HMS simulation control with the passed in parameters.
	 * @param controlName String
	 * @param startTime HecTime
	 * @param endTime HecTime
	 * @param interval int
	 * @return boolean success or false.
	 */
	public boolean createControl(String controlName, HecTime startTime, HecTime endTime, int interval) {
		Class<?>[] argsCls = new Class [] {String.class, HecTime.class, HecTime.class, int.class};
		Object args[] = new Object [] {controlName, startTime, endTime, interval};
		Integer errStat;
		try {
			errStat = (Integer)invokeMethod("createControl", argsCls, args);
		} catch	(InvocationTargetException e) {
			System.out.println("createControl:Exception " + e.getTargetException());
			return false;
		}
		return (errStat == 0);
	}
	
	/**
	 * This method creates a HEC-HMS simulation run (met, basin, control)
	 * @param runName String
	 * @param metName String
	 * @param basinName String
	 * @param controlName String
	 * @return boolean success or false.
	 */
	public boolean createRun(String runName, String metName, String basinName, String controlName) {
		Class<?>[] argsCls = new Class [] {String.class, String.class, String.class, String.class};
		Object args[] = new Object [] {runName, metName, basinName, controlName};
		Integer errStat;
		try {
			errStat = (Integer)invokeMethod("createRun", argsCls, args);
		} catch	(InvocationTargetException e) {
			System.out.println("createRun: Exception " + e.getTargetException());
			return false;
		}
		return (errStat == 0);
	}	 	
	
 	/**
	 * This method checks whether the HMS project model is dirty and needs to be saved.
	 * @return boolean flag indicating whether or not the project model is dirty and needs to be saved.
	 */
	public boolean isProjectModelDirty() {
		boolean dirty = false;	
		// No plugin call is made when no project is open. Failures also report false, so false
		// does not prove that nothing needs saving.
		if (!isProjectOpen()) // nothing has changed
			return dirty;	
		Class<?>[] argsCls = new Class [] {};
		Object args[] = new Object [] {};
		try {
			dirty = (Boolean)invokeMethod("isProjectModelDirty", argsCls, args);
		} catch (InvocationTargetException e)	{
			System.out.println("isProjectModelDirty: Exception " + e.getTargetException());
			return false;
		}
		return dirty;
	}
	
	public boolean saveProject() {
		// With no project open there is nothing to save, so this reports success without calling
		// the plugin.
		if (!isProjectOpen())
			return true;
		Class<?>[] argsCls = new Class[] { };
		Object args[] = new Object [] { };
		Integer errStat;
		try	{
			errStat = (Integer)invokeMethod("saveProject", argsCls, args);
		} catch (InvocationTargetException e) {
			System.out.println("saveProject: Exception " + e.getTargetException());
			return false;
		}
		return (errStat == 0);
	}
	
	public void close() {
		Class<?>[] argsCls = new Class[] {};
		Object args[] = new Object[] {};
		try {
			invokeMethod("close", argsCls, args);
		} catch	(InvocationTargetException e) {
			System.out.println("close: Exception " + e.getTargetException());
			return;
		}
		// Only a successful close clears the open flag. _cls and the plugin instance are kept, so
		// later calls still go to the same instance.
		setProjectOpen(false);
	}

	public boolean setCurrentForecast(String name, String basinModelName, String metModelName)
	{
		Class<?>[] argsCls = new Class[] {String.class, String.class, String.class};
		Object args[] = new Object[] {name, basinModelName, metModelName};
		Integer errStat;
		try
		{
			errStat = (Integer)invokeMethod("setCurrentForecast", argsCls, args);
		} catch (InvocationTargetException e) {
			System.out.println("setCurrentForecast:Exception " + e.getTargetException());
			return false;
		}
		return (errStat == 0);

	}

	public boolean setForecastTimeWindow(HecTime startTime, HecTime endTime, HecTime timeOfForecast, int timeStep)
	{
		Class<?>[] argsCls = new Class[] {HecTime.class, HecTime.class, HecTime.class, int.class};
		Object args[] = new Object[] {startTime, endTime, timeOfForecast, timeStep};
		Integer errStat;
		try
		{
			errStat = (Integer)invokeMethod("setForecastTimeWindow", argsCls, args);
		} catch (InvocationTargetException e) {
			System.out.println("setForecastTimeWindow:Exception " + e.getTargetException());
			return false;
		}
		return (errStat == 0);
	}
	
	public boolean computeCurrentForecast(RmiProgress listener, String dssFileName, String dssPathnameFPart)
	{
		Class<?>[] argsCls = new Class[] {RmiProgress.class, String.class, String.class};
		Object args[] = new Object[] {listener, dssFileName, dssPathnameFPart};
		Integer errStat;
		try
		{
			errStat = (Integer)invokeMethod("computeCurrentForecast", argsCls, args);
		} catch (InvocationTargetException e) {
			System.out.println("computeCurrentForecast " + e.getTargetException());
			return false;
		}
		return (errStat == 0);
	}

	/**
	 * This method sets a loss rate adjustment for the given zone and parameter.
	 * @param zoneName String
	 * @param parameterName String
	 * @param type String
	 * @param value double
	 * @return boolean success or false.
	 */
	public boolean setLossRateAdjustment(String zoneName, String parameterName, String type, double value)
	{
		Class<?>[] argsCls = new Class[] {String.class, String.class, String.class, double.class};
		Object args[] = new Object[] {zoneName, parameterName, type, value};
		Integer errStat;
		try
		{
			errStat = (Integer)invokeMethod("setLossRateAdjustment", argsCls, args);
		} catch (InvocationTargetException e) {
			System.out.println("setLossRateAdjustment " + e.getTargetException());
			return false;
		}
		return (errStat == 0);
	}

	/**
	 * This method sets a baseflow adjustment for the given zone and parameter.
	 * @param zoneName String
	 * @param parameterName String
	 * @param type String
	 * @param value double
	 * @return boolean success or false.
	 */
	public boolean setBaseflowAdjustment(String zoneName, String parameterName, String type, double value)
	{
		Class<?>[] argsCls = new Class [] {String.class, String.class, String.class, double.class};
		Object args[] = new Object [] {zoneName, parameterName, type, value};
		Integer errStat;
		try
		{
			errStat = (Integer)invokeMethod("setBaseflowAdjustment", argsCls, args);
		} catch (InvocationTargetException e) {
			System.out.println("setBaseflowAdjustment " + e.getTargetException());
			return false;
		}
		return (errStat == 0);
	}
	
	/**
	 * This method causes the HMS run to be dirty.
	 * @return boolean success or not.
	 */
	public boolean setDirty()
	{
		// Moving the start time forward one hour and back makes the plugin record a change even
		// though the final value is unchanged. For example, 0600 becomes 0700 and then 0600 again.
		// The same HecTime object is changed in place and passed to both setStartTime calls.
		Class<?>[] argsCls = new Class [] {HecTime.class};
		Class<?>[] boolCls = new Class [] {boolean.class};
		Object[] args = new Object[1];
		Integer errStat;
		try
		{
		   HecTime start = (HecTime)invokeMethod("getStartTime", null, null);  //last start time
		   // Without a defined start time the method returns false before changing anything in the
		   // plugin.
		   if(!start.isDateDefined()) {
			   System.out.println("Failed to set HMS dirty; start time not set"); //if this happens - investigate
			   return false;
		   }
		   start.addHours(1); //Time is changed by 1hr to mark HMS dirty
		   args[0] = start;
		   errStat = (Integer)invokeMethod("setStartTime", argsCls, args);
		   start.subtractHours(1); //Time is reset to the original start time
		   args[0] = start;
		   errStat = (Integer)invokeMethod("setStartTime", argsCls, args);
		   // The args array is reused. Its single slot now holds Boolean true, which invoke
		   // unwraps for the boolean parameter of both setters.
		   args[0] = true;
		   errStat = (Integer)invokeMethod("setModelDirty", boolCls, args);
		   // errStat is overwritten by each call, so only setComputeDirty's status decides the
		   // return value. Earlier nonzero statuses are not reported.
		   errStat = (Integer)invokeMethod("setComputeDirty", boolCls, args);
		} catch (InvocationTargetException e) {
			System.out.println("setDirty " + e.getTargetException());
			return false;
		}
		return (errStat == 0);
	}

	/**
	 * This method sets the zone configuration currently being shown in the basin model.
	 */
	public boolean setCurrentZoneConfigurationName(String basinModelName, String zcName) {
		Class<?>[] argsCls = new Class[] {String.class, String.class};
		Object args[] = new Object[] {basinModelName, zcName};
		Integer errStat;
		try	{
			errStat = (Integer)invokeMethod("setCurrentZoneConfigurationName", argsCls, args);
		} catch (InvocationTargetException e) {
			System.out.println("setCurrentZoneConfigurationName " + e.getTargetException());
			return false;
		}
		return (errStat == 0);
	}

	/**
	 * This method sets the currently selected zone configuration of the given type for runs.
	 */
	public boolean setZoneConfigurationName(String type, String name) {
		Class<?>[] argsCls = new Class[] {String.class, String.class};
		Object args[] = new Object[] {type, name};
		Integer errStat;
		try	{
			errStat = (Integer)invokeMethod("setZoneConfigurationName", argsCls, args);
		} catch (InvocationTargetException e) {
			System.out.println("setZoneConfigurationName " + e.getTargetException());
			return false;
		}
		return (errStat == 0);
	}

	/** This method adds a Zone Configuration to the current basin model.
	 *  @param name String containing the name of the new Zone Configuration
	 *  @param description String containing a description of the new Zone Configuration
	 *  @param zoneMap Map containing the zone configuration being added
	 *  @param basinModelName The basin model name to use for zone configuration data
	 *  @return boolean success/failure of the operation
	 */
	public boolean addZoneConfiguration(String name, String description, String basinModelName,
		Map<String, String[]> zoneMap) throws RemoteException {
		Class<?>[] argsCls = new Class[] {String.class, String.class, String.class, Map.class};
		Object args[] = new Object[] {name, description, basinModelName, zoneMap};
		Integer errStat;
		try {
			errStat = (Integer)invokeMethod("addZoneConfiguration", argsCls, args);
		} catch (InvocationTargetException e) {
			System.out.println("addZoneConfiguration " + e.getTargetException());
			return false;
		}
		return (errStat == 0);
	}

	/** This method replaces a Zone Configuration in the current basin model.
	 *  @param name String containing the name of the new Zone Configuration
	 *  @param description String containing a description of the new Zone Configuration
	 *  @param zoneMap Map containing the zone configuration being replaced
	 *  @param basinModelName The basin model name to use for zone configuration data
	 *  @return boolean success/failure of the operation
	 */
	public boolean replaceZoneConfiguration(String name, String description, String basinModelName,
		Map<String, String[]> zoneMap) throws RemoteException {
		Class<?>[] argsCls = new Class[] {String.class, String.class, String.class, Map.class};
		Object args[] = new Object[] {name, description, basinModelName, zoneMap};
		Integer errStat;
		try {
			errStat = (Integer)invokeMethod("replaceZoneConfiguration", argsCls, args);
		} catch (InvocationTargetException e) {
			System.out.println("replaceZoneConfiguration " + e.getTargetException());
			return false;
		}
		return (errStat == 0);
	}
	
	/** This method deletes the named zone configuration from the basin model.
	 *  @param basinModelName String containing the name of the basin model
	 *  @param zcName String containing the name of the Zone Configuration
	 *  @return boolean success/failure of the operation
	 */
	public boolean deleteZoneConfiguration(String basinModelName, String zcName) throws RemoteException {
		Class<?>[] argsCls = new Class[] {String.class, String.class};
		Object args[] = new Object[] {basinModelName, zcName};
		Integer errStat;
		try {
			errStat = (Integer)invokeMethod("deleteZoneConfiguration", argsCls, args);
		}catch (InvocationTargetException e) {
			System.out.println("deleteZoneConfiguration " + e.getTargetException());
			return false;
		}
		return (errStat == 0);
	}
	
	/** This method renames a zone configuration.
	 * @param basinModelName The basin model name for which to rename the zone configuration
	 * @param fromName The current name of the zone configuration
	 * @param toName The desired new name of the zone configuration
	 * @return success/failure of the operation
	 */
	public boolean renameZoneConfiguration(String basinModelName, String fromName, String toName) throws RemoteException {
		Class<?>[] argsCls = new Class[] {String.class, String.class, String.class};
		Object args[] = new Object[] {basinModelName, fromName, toName};
		Integer errStat;
		try {
			errStat = (Integer)invokeMethod("renameZoneConfiguration", argsCls, args);
		}catch (InvocationTargetException e) {
			System.out.println("renameZoneConfiguration " + e.getTargetException());
			return false;
		}
		return (errStat == 0);
	}
	
	/** This method returns a list containing the name of all the zone configurations
	 * for the specified basin model.
	 * @param basinModelName The basin model name to access
	 * @return An array of strings containing all zone configuration names
	 */
	public String[] getZoneConfigurationNames(String basinModelName) throws RemoteException {
		Class<?>[] argsCls = new Class[] {String.class};
		Object args[] = new Object[] {basinModelName};
		String[] names = new String[] {};
		try {
			names = (String[])invokeMethod("getZoneConfigurationNames", argsCls, args);
		}catch (InvocationTargetException e) {
			System.out.println("getZoneConfigurationNames " + e.getTargetException());
		}
		return names;
	}
	
	/** This method returns the zone configuration data for the provided zone configuration
	 * name and basin model name.
	 * @param basinModelName  The basin model name to query.
	 * @param zcName  The name of the zone configuration to retrieve
	 * @return  Map containing the zone configuration data
	 */
	public Map<String, List<String>> getZoneConfiguration(String basinModelName, String zcName) throws RemoteException {
		Class<?>[] argsCls = new Class[] {String.class, String.class};
		Object args[] = new Object[] {basinModelName, zcName};
		// The empty map is returned only when the call fails; on success the plugin's map replaces
		// it.
		Map<String, List<String>> zoneMap = new HashMap<String, List<String>>();
		try {
			zoneMap = (Map<String, List<String>>)invokeMethod("getZoneConfiguration", argsCls, args);
		}catch (InvocationTargetException e) {
			System.out.println("getZoneConfiguration " + e.getTargetException());
		}
		return zoneMap;
	}
	
	/** Returns an array containing all the basin model names for the current project.
	 */
	public String[] getBasinModelNames() throws RemoteException {
		Class<?>[] argsCls = new Class [] {};
		Object args[] = new Object [] {};
		String[] names = new String[] {};
		try {
			names = (String[])invokeMethod("getBasinModelNames", argsCls, args);
		}catch (InvocationTargetException e) {
			System.out.println("getBasinModelNames " + e.getTargetException());
		}
		return names;
	}
	
	/** Returns an array containing all the met model names for the current project.
	 */
	public String[] getMetModelNames() throws RemoteException {
		Class<?>[] argsCls = new Class [] {};
		Object args[] = new Object [] {};
		String[] names = new String[]{};
		try {
			names = (String[])invokeMethod("getMetModelNames", argsCls, args);
		}catch (InvocationTargetException e) {
			System.out.println("getMetModelNames " + e.getTargetException());
		}
		return names;
	}
	
	/**
	 * This method returns a list containing correctly populated HfpBasinElement objects
	 * for the specified basin model name.
	 * @param basinModelName
	 * @return List of HfpBasinElement objects
	 */
	@SuppressWarnings("unchecked")
	public List<HfpBasinElement> getElementList(String basinModelName) throws RemoteException
	{
		Class<?>[] argsCls = new Class[] {String.class};
		Object args[] = new Object[] {basinModelName};
		// An empty list is returned on failure. Because the cast is unchecked, elements of another
		// type raise ClassCastException only where they are read.
		List<HfpBasinElement> elementList = new ArrayList<HfpBasinElement>();
		try {
			elementList = (List<HfpBasinElement>)invokeMethod("getElementList", argsCls, args);
		}catch (InvocationTargetException e) {
			System.out.println("getElementList " + e.getTargetException());
		}
		return elementList;
	}
	
	/**
	 * This method returns a TimeSeriesContainer holding an observed hydrograph for the named element.
	 * 
	 * @param forecastName
	 * @param elementName
	 * @return TimeSeriesContainer containing the observed data, or null on failure.
	 */
	public TimeSeriesContainer getForecastObservedHydrograph(String forecastName, String elementName) 
		throws RemoteException {
		Class<?>[] argsCls = new Class[] {String.class, String.class};
		Object args[] = new Object[] {forecastName, elementName};
		TimeSeriesContainer tsc = null;
		try {
			tsc = (TimeSeriesContainer)invokeMethod("getForecastObservedHydrograph", argsCls, args);
		}catch (InvocationTargetException e) {
			System.out.println("getForecastObservedHydrograph " + e.getTargetException());
		}
		return tsc;
	}

	/**
	 * This method returns the modified time for the specified forecast.
	 * 
	 * @param forecastName
	 * @return HecTime containing the modified time
	 */
	public HecTime getForecastModifiedTime(String forecastName) throws RemoteException {
		Class<?>[] argsCls = new Class[] {String.class};
		Object args[] = new Object[] {forecastName};
		HecTime time;
		try {
			time = (HecTime)invokeMethod("getForecastModifiedTime", argsCls, args);
		}catch (InvocationTargetException e) {
			System.out.println("getForecastModifiedTime " + e.getTargetException());
			// On failure a new HecTime is returned, not null.
			time = new HecTime();
		}
		return time;
	}

	/**
	 * This method returns a list of blended locations for the specified forecast.
	 * 
	 * @param forecastName
	 * @return List of BlendLocation objects containing the blend configuration
	 */
	@SuppressWarnings("unchecked")
	public List<BlendLocation> getBlendLocationList(String forecastName) throws RemoteException {
		Class<?>[] argsCls = new Class[] {String.class};
		Object args[] = new Object[] {forecastName};
		List<BlendLocation> locationList = null;
		try{
			locationList = (List<BlendLocation>)invokeMethod("getBlendLocationList", argsCls, args);
		}catch (InvocationTargetException e) {
			System.out.println("getBlendLocationList " + e.getTargetException());
			// On failure an empty list is returned instead of null.
			locationList = new ArrayList<BlendLocation>();
		}
		return locationList;
	}

	/**
	 * This method configures the method used for blending observed data and computed data for the
	 * named hydrographic element.
	 * 
	 * @param elementName
	 * @param blendMethod
	 * @param taperTime
	 * @return boolean success or false
	 */
	public boolean setBlendingMethod(String elementName, String blendMethod, double taperTime)
		throws RemoteException {
		Class<?>[] argsCls = new Class [] {String.class, String.class, double.class};
		Object args[] = new Object [] {elementName, blendMethod, taperTime};
		int errStat;
		try {
			errStat = (Integer)invokeMethod("setBlendingMethod", argsCls, args);
		}catch (InvocationTargetException e) {
			System.out.println("setBlendingMethod " + e.getTargetException());
			// -1 marks a failed call, so the check below reports false.
			errStat = -1;
		}
		return (errStat == 0);
	}

	/**
	 * This method returns a list of HfpAlternativeDataContainer objects for the forecast alternatives.
	 * @return List of HfpAlternativeDataContainer objects
	 */
	@SuppressWarnings("unchecked")
	public List<HfpAlternativeDataContainer> getForecastAlternatives() throws RemoteException {
		Class<?>[] argsCls = new Class [] {};
		Object args[] = new Object [] {};
		// Unlike getBlendLocationList, a failure here returns null.
		List<HfpAlternativeDataContainer> alternativeList = null;
		try {
			alternativeList = (List<HfpAlternativeDataContainer>)invokeMethod("getForecastAlternatives", argsCls, args);
		}catch (InvocationTargetException e) {
			System.out.println("getForecastAlternatives " + e.getTargetException());
		}
		return alternativeList;
	}

	/** This method sets the change listener object that gets notified for any HMS related changes.
	 * @param changeListener HfpHmsChangeListener The listener object for changed notification.
	 */
	public void setChangeListener(HfpHmsChangeListener changeListener) throws RemoteException {
		Class<?>[] argsCls = new Class [] {HfpHmsChangeListener.class};
		Object args[] = new Object [] {changeListener};
		try {
			invokeMethod("setChangeListener", argsCls, args);
		}catch (InvocationTargetException e) {
			// A failure is only logged, and the caller gets no indication of it.
			System.out.println("setChangeListener " + e.getTargetException());
		}
	}
	

	/**
	 * This methods returns a list of String []s containing pathnames to the gridded data for
	 * the named met model.
	 * 
	 * @param metModelName
	 * @return List of String []s containing gridded data pathnames
	 */
	@SuppressWarnings("unchecked")
	public List<String[]> getMetGridPathnames(String metModelName) {
		Class<?>[] argsCls = new Class [] {String.class};
		Object args[] = new Object [] {metModelName};
		List<String[]> pathnameList = null;
		try {
			pathnameList = (List<String[]>)invokeMethod("getMetGridPathnames", argsCls, args);
		}catch (InvocationTargetException e) {
			System.out.println("getMetGridPathnames " + e.getTargetException());
		}
		return pathnameList;
	}

	/**
	 * This method copies the selected forecast alternative under a new name.
	 *
	 * @param oldName
	 * @param newName
	 * @param directory
	 * @return boolean success or false
	 */
	public boolean copyForecastAlternative(String oldName, String newName, String directory) throws RemoteException {
		Class<?>[] argsCls = new Class [] {String.class, String.class, String.class};
		Object args[] = new Object [] {oldName, newName, directory};
		int errStat;
		try {
			errStat = (Integer)invokeMethod("copyForecastAlternative", argsCls, args);
		}catch (InvocationTargetException e) {
			System.out.println("copyForecastAlternative " + e.getTargetException());
			errStat = -1;
		}
		return (errStat == 0);
	}

	/**
	 * This method deletes a forecast alternative.
	 * 
	 * @param alternativeName
	 * @return boolean success or false
	 */
	public boolean deleteForecastAlternative(String alternativeName) throws RemoteException {
		Class<?>[] argsCls = new Class [] {String.class};
		Object args[] = new Object [] {alternativeName};
		int errStat;
		try {
			errStat = (Integer)invokeMethod("deleteForecastAlternative", argsCls, args);
		}catch (InvocationTargetException e) {
			System.out.println("deleteForecastAlternative " + e.getTargetException());
			errStat = -1;
		}
		return (errStat == 0);
	}
	
	/**
	 * This method returns the File location of the HEC-HMS basin file.
	 * 
	 * @param basinModelName
	 * @return String filename
	 */
	public String getBasinFileName(String basinModelName) throws RemoteException {
		Class<?>[] argsCls = new Class [] {String.class};
		Object args[] = new Object [] {basinModelName};
		String basinFileName = "";
		try {
			basinFileName = (String)invokeMethod("getBasinFileName", argsCls, args);
		}catch (InvocationTargetException e) {
			System.out.println("getBasinFileName " + e.getTargetException());
		}
		return basinFileName;
	}
	
	/**
	 * This method returns the name of the basin model associated with the passed in
	 * HfpAlternativeDataContainer object.
	 * 
	 * @param alternativeData
	 * @return String containing the name of the basin model.
	 */
	public String getBasinModelName(HfpAlternativeDataContainer alternativeData) throws RemoteException {
		Class<?>[] argsCls = new Class [] {HfpAlternativeDataContainer.class};
		Object args[] = new Object [] {alternativeData};
		String basinModelName = "";
		try {
			basinModelName = (String)invokeMethod("getBasinModelName", argsCls, args);
		}catch (InvocationTargetException e) {
			System.out.println("getBasinModelName " + e.getTargetException());
		}
		return basinModelName;
	}

	/**
	 * This method returns the grid cell file name of the named basin model.
	 * @param basinModelName
	 * @return The grid cell file name or an empty string
	 */
	public String getGridCellFileName(String basinModelName) throws RemoteException {
		Class<?>[] argsCls = new Class [] {String.class};
		Object args[] = new Object [] {basinModelName};
		String gridCellFileName = "";
		try {
			gridCellFileName = (String)invokeMethod("getGridCellFileName", argsCls, args);
		}catch (InvocationTargetException e) {
			System.out.println("getGridCellFileName " + e.getTargetException());
		}
		return gridCellFileName;
	}
	
	/**
	 * This method returns a Map containing all of the parameter adjustments for an element for the given
	 * alternative.
	 * 
	 * @param alternativeName
	 * @param elementName
	 * @param unitSystem
	 * @return Map containing all parameter adjustments found; empty if the call fails.
	 */
	public Map<String,Double> getAdjustedParameterData(String alternativeName, String elementName, int unitSystem)
	{
		Class<?>[] argsCls = new Class [] {String.class, String.class, int.class};
		Object args[] = new Object [] {alternativeName, elementName, unitSystem};
		Map<String,Double> dataMap = new HashMap<String,Double>();
		try {
			dataMap = (Map<String,Double>)invokeMethod("getAdjustedParameterData", argsCls, args);
		}catch (InvocationTargetException e) {
			System.out.println("getAdjustedParameterData " + e.getTargetException());
		}
		return dataMap;
	}
	
	/**
	 * Loads the plugin by name at runtime, so hms.CwmsPlugin must be on the classpath but is not
	 * needed to compile this class. The plugin needs an accessible no-argument constructor.
	 * Returns true only when an instance was created; any failure is logged and leaves
	 * _hmsCwmsPlugin null. It is synchronized on the same monitor as invokeMethod, so a restart
	 * cannot run during a plugin call.
	 */
	private synchronized boolean startHms()
	{	
		try
		{
			_cls = Class.forName("hms.CwmsPlugin");
		}
		catch (ClassNotFoundException e) {
			System.out.println("HmsPluginClient.startHms: ERROR");
			System.out.println("HmsPluginClient.startHms: " + e);
			return false;
		}
		catch (Exception e) {
			System.out.println("HmsPluginClient.startHms: ERROR");
			System.out.println("HmsPluginClient.startHms: " + e);
			return false;
		}
		try
		{
			// Class.newInstance also propagates any exception the constructor throws, checked ones
			// included, and those reach the final catch. If this step fails, _cls stays set, so
			// openProject's null check on _cls will not retry startHms.
			_hmsCwmsPlugin = _cls.newInstance();
		}
		catch (InstantiationException e)
		{
			System.out.println("HmsPluginClient.startHms: ERROR");
			System.out.println("startHms:InstantiationException " + e.getCause());
			e.getCause().printStackTrace();
			return false;
		}
		catch (IllegalAccessException e)
		{
			System.out.println("HmsPluginClient.startHms: ERROR");
			System.out.println("startHms:IllegalAccessException " + e);
			e.printStackTrace();
			return false;
		}
		catch (Exception e){
			System.out.println("HmsPluginClient.startHms: ERROR");
			System.out.println("startHms:Exception " + e);
			e.printStackTrace();
			return false;
		}
		return true && _hmsCwmsPlugin != null;
	}

	
	
	/**
	 * Returns a boolean indicating whether or not the HMS plugin has been successfully loaded
	 */
	public boolean isStarted()
	{
		// This becomes true once startHms has created the plugin instance. It stays true through
		// closeProject and close.
		return _hmsCwmsPlugin != null;
	}

	
	/**
	 * Every plugin call goes through here. The method is looked up by exact name and exact
	 * parameter types, so each wrapper's argsCls must match the plugin's declared signature,
	 * including primitive versus boxed types (boolean.class, long.class, int.class, double.class).
	 * Every lookup or invocation failure is logged and rethrown as an InvocationTargetException,
	 * so the wrappers only need to catch that one type. The method is synchronized, so calls from
	 * several threads into the single plugin instance run one at a time.
	 */
	private synchronized Object invokeMethod(String methodName, Class<?>[] argsCls, Object[] args)

		throws InvocationTargetException
	{
		if (_cls == null) {
			System.out.println("HmsAccessPoint.invokeMethod(" + methodName + ") plugin class not loaded");
			throw new InvocationTargetException(new NullPointerException("HMS plugin class not loaded"),"failed to find " + methodName);
		}
		Method m = null;
		try
		{
			// getDeclaredMethod sees only methods declared on the loaded class itself, not
			// inherited ones. A null argsCls, as setDirty passes for getStartTime, is taken as an
			// empty parameter list. This call requires startHms to have set _cls.
			m = _cls.getDeclaredMethod(methodName,argsCls);
		}
		catch (SecurityException e) {
			System.out.println("HmsAccessPoint.invokeMethod(" + methodName + ") SecurityException " + e);
			e.printStackTrace();
		}
		catch (NoSuchMethodException e) {
			System.out.println("HmsAccessPoint.invokeMethod(" + methodName + ") NoSuchMethodException " + e);
			e.printStackTrace();
			Method[] methods = _cls.getDeclaredMethods();
			System.out.println("HmsPluginClient.invokeMethod:available methods are:");
			for (int i = 0; i < methods.length; i++)
			{
				System.out.println("\t:" + methods[i]);
			}
		}
		// Reached only when the lookup failed. The target exception carries the method name, so
		// wrapper logs show which name was not found.
		if (m == null) {
			throw new InvocationTargetException(new NullPointerException("Can't find method " + methodName),"failed to find " + methodName);
		}
		try
		{
			Logger.debug("HFP", "HmsAccessPoint.invokeMethod: invoke " +methodName + "(args: " + args + ")");
			// The array elements become the method's parameters, and boxed values such as Boolean
			// or Long are unwrapped to the primitive parameter types. A null args works for a
			// method with no parameters. When _hmsCwmsPlugin is null, calling an instance method
			// throws NullPointerException, which the generic catch below logs.
			return m.invoke(_hmsCwmsPlugin, args);
		}
		
		catch (IllegalArgumentException e) {
			System.out.println("HmsAccessPoint.invokeMethod(" + methodName + "):IllegalArgumentException " + e);
			e.printStackTrace();
		}
		catch (IllegalAccessException e) {
			System.out.println("HmsAccessPoint.invokeMethod(" + methodName + "):IllegalAccessException " + e);
			e.printStackTrace();
		}
		catch (InvocationTargetException e) {
			// An exception thrown inside the plugin arrives here, and its cause is logged at this
			// point. The exception rethrown below has a null target, so in this case a wrapper's
			// getTargetException() prints null.
			System.out.println("HmsAccessPoint.invokeMethod(" + methodName + "):InvocationTargetException " + e.getCause());
			e.getCause().printStackTrace();

		}
		catch (Exception e) {
			System.out.println("HmsAccessPoint.invokeMethod(" + methodName + "):Exception " + e);
			e.printStackTrace();
		}
		// Every failed invocation ends here, with a null target exception and the message "failed
		// to call" plus the method name.
		throw new InvocationTargetException(null,"failed to call " + methodName);
	}
}
