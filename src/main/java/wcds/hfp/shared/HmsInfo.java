package wcds.hfp.shared;

import hec.csinterface.RmiFileManager;
import hec.heclib.util.HecTime;
import hec.io.HecFile;
import hec.io.Identifier;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;

import rma.util.RMAIO;

/**
	HmsInfo encapsulates static information about 
	the HMS forecast being run.
*/
public class HmsInfo implements Serializable
{
	/** The base directory. */
	static String baseDirectory;
	/** The directory of the forecast. */
	static String forecastDirectory;
	/** The project name does not include the forecast date. */
	static String projectName;
	/** The run ID used for the initialization of the forecast. */
	static String runID;
	/** The basin model used to make the HMS forecast. */
	static String basinModelName;
	/** The precipitation model used to make the HMS forecast. */
	static String precipModelName;
	/** The current precipitation model. */
	static String currentPrecipModelName;
	/** The control spec for the forecast. */
	static String controlSpecName;
	/** hmsControlSpecName is the .control spec name for the forecast run. 
		Usually it is the same name as controlSpecName, but it doesn't have to be. */
	static String hmsControlSpecName;
	/** The basin model file. */
	static String basinFileName;
	/** The precip model file that contains values for the forecast. */
	static String precipFileName;
	/** The control file. */
	static String controlFileName;
	/** The absolute path of the script file. */
	static String scriptFileName;
	/** The time of the stored state information. */
	static Date stateInfoTime;
	/** The run ID that the state information describes. */
	static String stateRunID;
	/** The start time of the forecast, including spin-up. */
	static HecTime startTime;
	/** The end time of the forecast. */
	static HecTime endTime;
	/** The parameter file for a gridded basin model. */
	static String cellParamFileName;
	/** The GIS map file */
	static String mapFileName;
	/** The RmiWorkspace name */
	static String workspaceName;
	/** The time for a forecast */
	static String forecastDateTime;
	/** The number of days to use for state and baseflow information */
	static int lookbackDays;		

	/**
	 * All state is static and shared across the JVM. Implementing Serializable carries none of it,
	 * because static fields are never serialized.
	 */
	public static void setForecastDateTime(String dt) { forecastDateTime = dt; }
	public static String getForecastDateTime() { return forecastDateTime; }
	public static String getBaseDirectory() { return baseDirectory; }
	public static String getForecastDirectory() { return forecastDirectory; }
	public static String getBasinModelName() { return basinModelName; }
	public static String getPrecipModelName() { return precipModelName; }
	public static String getCurrentPrecipModelName() { return currentPrecipModelName; }
	public static void setHmsControlSpecName(String name) { hmsControlSpecName = name; }
	public static String getHmsControlSpecName() { return hmsControlSpecName; }
	public static String getControlSpecName() { return controlSpecName; }
	public static String getProjectName() { return projectName; }
	/**
	 * Example: projectName "Basin" and forecastDateTime "01JAN2000 1200" give "Basin 01JAN2000
	 * 1200". A null part appears as the text "null".
	 */
	public static String getForecastProjectName() 
		{ return HmsInfo.projectName + " " + HmsInfo.forecastDateTime; }
	public static String getRunID() { return runID; }
	public static String getStateRunID() { return stateRunID; }
	public static Date getStateInfoTime() { return stateInfoTime; }
	public static HecTime getStartTime() { return startTime; }
	public static HecTime getEndTime() { return endTime; }
	public static String getScriptFileName() { return scriptFileName; }
	
	public static String getForecastProjectFileName()
	{
		return forecastDirectory + "/"
		+ Util.generateHmsFileName(HmsInfo.getForecastProjectName(), ".hms");
	}
	
	public static void setBaseDirectory(String directory) { baseDirectory = directory; }	
	public static void setForecastDirectory(String directory) { forecastDirectory = directory; }
	public static void setProjectName(String name) { projectName = name; }
	public static void setPrecipModelName(String name) { precipModelName = name; }
	public static void setCurrentPrecipModelName(String name) { currentPrecipModelName = name; }
	public static void setBasinModelName(String name) { basinModelName = name; }
	public static void setBasinFileName(String name) { basinFileName = name; }
	public static void setControlSpecName(String name) { controlSpecName = name; }
	public static void setRunID(String name) { 
		runID = name;
	}
	public static void setStateRunID(String name) { stateRunID = name; }
	public static void setStateInfoTime(Date time) { stateInfoTime = time; }
	public static void setStartTime(HecTime time) { startTime = time; }
	public static void setEndTime(HecTime time) { endTime = time; }
	public static void setScriptFileName(String fileName) { scriptFileName = fileName; }
	
	/**
		loadInfo reads preference information from the forecast.cfg file
		for the current workspace.
	*/
	public static boolean loadInfo(RmiFileManager fm, String wkspPath, String user)
	{
		// These fields are reset so that a failed load leaves empty values instead of ones from an
		// earlier load. stateInfoTime defaults to the current time. lookbackDays is not reset.
		// Fields read before a failure keep the values just read.
		HmsInfo.setProjectName("");
		HmsInfo.setPrecipModelName("");
		HmsInfo.setHmsControlSpecName("");
		HmsInfo.setCellParamFileName("");
		HmsInfo.setMapFileName("");
		HmsInfo.setStateRunID("");
		HmsInfo.setStateInfoTime(new Date());

		try
		{
			// The config file is wkspPath + "/" + "hfp/forecast.cfg". storeInfo builds the same
			// path, so both always address one file.
			Identifier id = Util.getIdentifier(fm, wkspPath + "/" + HmsInfo.getRelativePath(), user);
			if(id == null)
			{
				System.out.println("HmsInfo.loadInfo: failed to get Identifier");
				return false;
			}			
			HecFile file = id.getFile();
			if(file == null) 
			{
				System.out.println("HmsInfo.loadInfo: No HecFile in Identifier");
				return false;
			}
			
			System.out.println("HmsInfo.loadInfo: from " + file.getPath());
			ObjectInputStream is = file.getObjectInputStream();
			if(is == null) 
			{
				System.out.println("HmsInfo.loadInfo: no ObjectInputStream");
				return false;
			}
			
			// The read order must match the write order in storeInfo exactly: project, precip
			// model, HMS control spec, cell param file, map file, state run ID, state time,
			// lookback days. A new field must be appended at the same position in both methods.
			try
			{
				HmsInfo.setProjectName((String)is.readObject());
				HmsInfo.setPrecipModelName((String)is.readObject());
				HmsInfo.setHmsControlSpecName((String)is.readObject());
				HmsInfo.setCellParamFileName((String)is.readObject());
				HmsInfo.setMapFileName((String)is.readObject());
				HmsInfo.setStateRunID((String)is.readObject());
				HmsInfo.setStateInfoTime((Date)is.readObject());
				// Lookback days are stored as a String object, not an int, so it is cast to String
				// here and parsed.
				HmsInfo.setLookbackDays(RMAIO.parseInt((String)is.readObject()));
			}
			finally
			{
				is.close();
			}
		}
		catch(Exception e)
		{
			System.out.println("Exception: " + e.getMessage());
			return false;
		}
		return true;
	}

	/**
		storeInfo writes forecast parameters to the workspace's forecast.cfg
		file.
	*/
	public static boolean storeInfo(RmiFileManager fm, String wkspPath, String user)
	{
		// A null file manager is rejected here before any path is built.
		if(fm == null) 
		{
			System.out.println("HmsInfo.storeInfo: null FileManager");
			return false;
		}
		
		try
		{
			Identifier id = Util.getIdentifier(fm, wkspPath + "/" + HmsInfo.getRelativePath(), user);
			if(id == null)
			{
				System.out.println("HmsInfo.storeInfo: failed to get Identifier");
				return false;
			}			
			HecFile file = id.getFile();
			if(file == null) 
			{
				System.out.println("HmsInfo.storeInfo: No HecFile in Identifier");
				return false;
			}
				
			System.out.println("HmsInfo.storeInfo: to " + file.getPath());
			ObjectOutputStream os = file.getObjectOutputStream();
			if(os == null) 
			{
				System.out.println("HmsInfo.storeInfo: no ObjectOutputStream");
				return false;
			}
			
			try
			{
				os.writeObject(HmsInfo.getProjectName());
				os.writeObject(HmsInfo.getPrecipModelName());
				os.writeObject(HmsInfo.getHmsControlSpecName());
				os.writeObject(HmsInfo.getCellParamFileName());
				os.writeObject(HmsInfo.getMapFileName());
				os.writeObject(HmsInfo.getStateRunID());
				os.writeObject(HmsInfo.getStateInfoTime());
				// This value must be written as a String, because loadInfo casts it back to String
				// before parsing.
				os.writeObject(RMAIO.toTable(HmsInfo.getLookbackDays()));
			}
			finally
			{
				os.close();
			}
		}
		catch(IOException e)
		{
			System.out.println("Exception: " + e.getMessage());
			return false;
		}
		return true;
	}
	/** Set the cell parameter file name */
	public static void setCellParamFileName(String fileName) 
	{ cellParamFileName= fileName; }

	/** Set the GIS map file name */
	public static void setMapFileName(String fileName) 
	{ mapFileName= fileName; }

	/** Get the cell parameter file name */
	public static String getCellParamFileName()
	{
		return cellParamFileName;
	}
	
	/** Get the GIS map file name */
	public static String getMapFileName()
	{
		return mapFileName;
	}
	
	/** Set the RmiWorkspace name */
	public static void setWorkspaceName(String wkspName)
	{
		workspaceName= wkspName;
	}

	/** Get the RmiWorkspace name */
	public static String getWorkspaceName()
	{
		return workspaceName;
	}
	
	/** Set the number of days to use for state and baseflow information */
	public static void setLookbackDays(int days) { lookbackDays = days; }
	
	/** Get the number of days to use for state and baseflow information */
	public static int getLookbackDays() { return lookbackDays; }
	
	
	/** Get the path for the forecast info file relative to the workspace:
		hfp/forecast.cfg */
	public static String getRelativePath()
	{
		return "hfp/forecast.cfg";
	}
	
	/** printInfo prints information about an HMS forecast run */
	public static void printInfo()
	{
		System.out.println("HmsInfo:");
		System.out.println(" baseDirectory=" + baseDirectory);
		System.out.println(" forecastDirectory=" + forecastDirectory);
		System.out.println(" projectName=" + projectName);
		System.out.println(" runID=" + runID);
		System.out.println(" basinModelName=" + basinModelName);
		System.out.println(" precipModelName=" + precipModelName);
		System.out.println(" currentPrecipModelName=" + currentPrecipModelName);
		System.out.println(" controlSpecName=" + controlSpecName);
		System.out.println(" hmsControlSpecName=" + hmsControlSpecName);
		System.out.println(" basinFileName=" + basinFileName);
		System.out.println(" precipFileName=" + precipFileName);
		System.out.println(" controlFileName=" + controlFileName);
		System.out.println(" scriptFileName=" + scriptFileName);
		System.out.println(" stateInfoTime=" + stateInfoTime);
		System.out.println(" stateRunID=" + stateRunID);
		System.out.println(" startTime=" + startTime);
		System.out.println(" endTime=" + endTime);
		System.out.println(" cellParamFileName=" + cellParamFileName);
		System.out.println(" mapFileName="+ mapFileName);
		System.out.println(" workspaceName="+ workspaceName);
		System.out.println(" forecastDateTime="+ forecastDateTime);
		System.out.println(" lookbackDays="+ lookbackDays);
	}

}
