/*
 * Holds the snow melt settings of one MFP alternative: grid names, scalar coefficients, table and
 * pattern names, DSS grid locations and per-subbasin temperature series. Unset doubles carry
 * Double.NEGATIVE_INFINITY and unset names carry null, which is what isComplete checks to build
 * its list of missing inputs. setSnowParameters fills only the values still unset from a
 * name-to-value map. Along the way it registers grids, paired-data tables and annual patterns in
 * managers opened lazily through the alternative's proxy list, taking their contents from WcdsHms.
 * _mfpAlt must be set before any call that reaches WcdsHms or those managers.
 */
package wcds.mfp.model;

import hec.data.Parameter;
import hec.heclib.dss.DSSPathname;
import hec.io.AsciiSerializable;
import hec.io.DSSIdentifier;
import hec.io.Identifier;
import hec.io.TimeSeriesContainer;
import hec.model.ManagerProxyList;
import hec.model.PairedValues;
import hec.model.SeasonalRecord;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import rma.util.RMAConst;

import wcds.hms.WcdsHms;

public class SnowMeltOptions implements AsciiSerializable
{
	public static final String PRECIP_PATH = "PRECIP";
	public static final String TEMP_PATH = "TEMP";
	public static final String SWE_PATH = "SWE";
	public static final String LWASS_PATH = "LWASS";
	
	/**
	 * Every key here must have an entry in _dssPaths for isComplete to pass, and the array order
	 * sets the order of those messages.
	 */
	public static final String[] PATH_NAMES = {
		PRECIP_PATH,
		TEMP_PATH,
		SWE_PATH,
		LWASS_PATH
	};
	
	/**
	 * Source of the proxy list and the context passed to every WcdsHms lookup; the no-argument
	 * constructor leaves it null until setMfpAlternative is called.
	 */
	private MfpAlternative _mfpAlt;
	/**
	 * Read only by useDSPM; no setter in this class changes it, so it stays false unless written
	 * through setFieldObject.
	 */
	private boolean _useDSPM = false;
	
	private String _tempGridName;
	private String _elevGridName;
	private String _initialSWEGridName;
	private String _initialCCGridName;
	private String _initialLiquidGridName;
	private String _initialCCATIGridName;
	private String _initialMeltATIGridName;
	/**
	 * Double.NEGATIVE_INFINITY means "not entered"; isComplete compares each double against it
	 * exactly, so any finite value, including 0, counts as entered.
	 */
	private double _rainTemp = Double.NEGATIVE_INFINITY;
	private double _baseTemp = Double.NEGATIVE_INFINITY;
	private double _wetMeltRate = Double.NEGATIVE_INFINITY;
	private double _dryMeltRainLimit = Double.NEGATIVE_INFINITY;
	private double _dryMeltATICoef = Double.NEGATIVE_INFINITY;
	private String _dryMeltFunctionName;
	private String _dryMeltPatternName;
	private double _snowRateLimit = Double.NEGATIVE_INFINITY;
	private double _ccATICoef = Double.NEGATIVE_INFINITY;
	private String _ccATIFunctionName;
	private double _liquidWaterHoldingCap = Double.NEGATIVE_INFINITY;
	private String _groundMeltMethod;   // fixed value or pattern
	private String _groundMeltPatternName;
	private double _groundMeltRate = Double.NEGATIVE_INFINITY;
	/**
	 * Keyed by a grid type such as TEMP_PATH; each value holds the DSS file name and pathname.
	 * Written by setDssIdentifier, which replaces any earlier entry for the same key.
	 */
	private HashMap<String, GridLocation> _dssPaths = new HashMap<String, GridLocation>();
	private String _dspmConfigFile;
	/**
	 * Keyed by subbasin name; a later setTemperatureValues for the same name replaces the earlier
	 * series.
	 */
	private HashMap<String, TimeSeriesContainer> _temperatureMap = new HashMap<String, TimeSeriesContainer>();

	/**
	 * Transient, so the managers are not carried with serialized state; getGridManager and
	 * getTableDataManager reopen them on first use.
	 */
	private transient GridManager _gridManager;
	private transient TableDataManager _tableDataManager;
	
	/**
	 * False after either constructor and changed only through setIsLoaded.
	 */
	private transient boolean _isLoaded;

	
	public SnowMeltOptions()
	{
		_isLoaded = false;
	}

	public SnowMeltOptions(MfpAlternative mfpAlt)
	{
		_mfpAlt = mfpAlt;
		_isLoaded = false;
	}


	protected void setMfpAlternative(MfpAlternative mfpAlt)
	{
		_mfpAlt = mfpAlt;
	}
	
	protected boolean isLoaded()
	{
		return _isLoaded;
	}
	
	protected void setIsLoaded(boolean loaded)
	{
		_isLoaded = loaded;
	}
	
	public double getBaseTemp()
	{
		return _baseTemp;
	}

	public void setBaseTemp(double baseTemp)
	{
		_baseTemp = baseTemp;
	}

	public double getCcATICoef()
	{
		return _ccATICoef;
	}

	public void setCcATICoef(double ccATICoef)
	{
		_ccATICoef = ccATICoef;
	}

	public String getCcATIFunctionName()
	{
		return _ccATIFunctionName;
	}

	public void setCcATIFunctionName(String ccATIFunction)
	{
		_ccATIFunctionName = ccATIFunction;
	}

	public double getDryMeltATICoef()
	{
		return _dryMeltATICoef;
	}

	public void setDryMeltATICoef(double dryMeltATICoef)
	{
		_dryMeltATICoef = dryMeltATICoef;
	}

	public String getDryMeltFunctionName()
	{
		return _dryMeltFunctionName;
	}

	public void setDryMeltFunctionName(String dryMeltFunction)
	{
		_dryMeltFunctionName = dryMeltFunction;
	}

	public String getDryMeltPatternName()
	{
		return _dryMeltPatternName;
	}
	
	public void setDryMeltPatternName(String dryMeltPattern)
	{
		_dryMeltPatternName = dryMeltPattern;
	}

	public double getDryMeltRainLimit()
	{
		return _dryMeltRainLimit;
	}

	public void setDryMeltRainLimit(double dryMeltRainLimit)
	{
		_dryMeltRainLimit = dryMeltRainLimit;
	}

	/**
	 * Return the name of the elevation grid.
	 * 
	 * @return the current name of the elevation grid.
	 */
	@Deprecated
	public String getElevGridName()
	{
		return _elevGridName;
	}

	/**
	 * Set the name of the elevation grid.
	 * 
	 * @param elevGridName String containing the name to be used for
	 *            the elevation grid.
	 */
	@Deprecated
	public void setElevGridName(String elevGridName)
	{
		_elevGridName = elevGridName;
	}

	/**
	 * Get the method used to compute the melt rate. Values are
	 * "Fixed Value" or "Annual Pattern".
	 * 
	 * @return the current ground melt method.
	 */
	public String getGroundMeltMethod()
	{
		return _groundMeltMethod;
	}

	/**
	 * @param groundMeltMethod The method to use for computing the ground melt rate.
	 */
	public void setGroundMeltMethod(String groundMeltMethod)
	{
		_groundMeltMethod = groundMeltMethod;
	}

	/**
	 * @return true when the ground melt method is "Annual Pattern" or "pattern", in any case, so the
	 * melt comes from the pattern rather than from a rate.
	 */
	public boolean isGroundMeltPattern()
	{
		return "Annual Pattern".equalsIgnoreCase(_groundMeltMethod) || "pattern".equalsIgnoreCase(_groundMeltMethod);
	}

	public String getGroundMeltPatternName()
	{
		return _groundMeltPatternName;
	}

	/**
	 * Stores the pattern name used when isGroundMeltPattern is true.
	 */
	public void setGroundMeltPattern(String groundMeltPattern)
	{
		_groundMeltPatternName = groundMeltPattern;
	}

	public double getGroundMeltRate()
	{
		return _groundMeltRate;
	}

	public void setGroundMeltRate(double groundMeltRate)
	{
		_groundMeltRate = groundMeltRate;
	}

	public String getInitialCCATIGridName()
	{
		return _initialCCATIGridName;
	}

	public void setInitialCCATIGridName(String initialCCATIGridName)
	{
		_initialCCATIGridName = initialCCATIGridName;
	}

	public String getInitialCCGridName()
	{
		return _initialCCGridName;
	}

	public void setInitialCCGridName(String initialCCGridName)
	{
		_initialCCGridName = initialCCGridName;
	}

	public String getInitialLiquidGridName()
	{
		return _initialLiquidGridName;
	}

	public void setInitialLiquidGridName(String initialLiquidGridName)
	{
		_initialLiquidGridName = initialLiquidGridName;
	}

	public String getInitialMeltATIGridName()
	{
		return _initialMeltATIGridName;
	}

	public void setInitialMeltATIGridName(String initialMeltATIGridName)
	{
		_initialMeltATIGridName = initialMeltATIGridName;
	}

	public String getInitialSWEGridName()
	{
		return _initialSWEGridName;
	}

	public void setInitialSWEGridName(String initialSWEGridName)
	{
		_initialSWEGridName = initialSWEGridName;
	}

	public double getLiquidWaterHoldingCap()
	{
		return _liquidWaterHoldingCap;
	}

	public void setLiquidWaterHoldingCap(double liquidWaterHoldingCap)
	{
		_liquidWaterHoldingCap = liquidWaterHoldingCap;
	}

	public double getRainTemp()
	{
		return _rainTemp;
	}

	public void setRainTemp(double rainTemp)
	{
		_rainTemp = rainTemp;
	}

	public double getSnowRateLimit()
	{
		return _snowRateLimit;
	}

	public void setSnowRateLimit(double snowRateLimit)
	{
		_snowRateLimit = snowRateLimit;
	}

	/**
	 * Return the name of the temperature grid.
	 * 
	 * @return the current name of the temperature grid.
	 */
	public String getTempGridName()
	{
		return _tempGridName;
	}

	/**
	 * Set the name of the temperature grid.
	 * 
	 * @param tempGridName String containing the name to be used for
	 *            the temperature grid.
	 */
	public void setTempGridName(String tempGridName)
	{
		_tempGridName = tempGridName;
	}

	public double getWetMeltRate()
	{
		return _wetMeltRate;
	}

	public void setWetMeltRate(double wetMeltRate)
	{
		_wetMeltRate = wetMeltRate;
	}

	/**
	 * Returns null when every required input is present, otherwise one newline-prefixed message
	 * per gap; for example, with only the temperature grid and the DSPM file missing the result is
	 * "\nNo Temperature Grid Selected\nNo DSPM Config file selected".
	 */
	public String isComplete()
	{
		String msg = "";
		if (_tempGridName == null)
			msg = "\nNo Temperature Grid Selected";
		if (_initialSWEGridName == null)
			msg += "\nNo Initial SWE Grid Selected";
		if (_initialCCGridName == null)
			msg += "\nNo Initial CC Grid Selected";
		if (_initialLiquidGridName == null)
			msg += "\nNo Initial Liquid Grid Selected";
		if (_initialCCATIGridName == null)
			msg += "\nNo Initial CC ATI Grid Selected";
		if (_initialMeltATIGridName == null)
			msg += "\nNo Initial Melt ATI Grid Selected";
		if (_rainTemp == Double.NEGATIVE_INFINITY)
			msg += "\nNo Rain Temperature Entered";
		if (_baseTemp == Double.NEGATIVE_INFINITY)
			msg += "\nNo Base Temperature Entered";
		if (_wetMeltRate == Double.NEGATIVE_INFINITY)
			msg += "\nNo Wet Melt Rate Entered";
		if (_dryMeltRainLimit == Double.NEGATIVE_INFINITY)
			msg += "\nNo Dry Melt Rate Limit Entered";
		if (_dryMeltATICoef == Double.NEGATIVE_INFINITY)
			msg += "\nNo Dry Melt ATI Coefficent Entered";
		if (_dryMeltFunctionName == null)
			msg += "\nNo Dry Melt Function Selected";
		if (_snowRateLimit == Double.NEGATIVE_INFINITY)
			msg += "\nNo Snow Rate Limit Entered";
		if (_ccATICoef == Double.NEGATIVE_INFINITY)
			msg += "\nNo CC ATI Coeffcient Entered";
		if (_ccATIFunctionName == null)
			msg += "\nNo CC ATI Function Selected";
		if (_liquidWaterHoldingCap == Double.NEGATIVE_INFINITY)
			msg += "\nNo Liquid Water Holding Capacity Entered";
		if (_groundMeltMethod == null)
			msg += "\nNo Ground Melt Method Selected";
		// Only a pattern method takes the pattern branch. Any other method, including null, needs a
		// ground melt rate instead.
		if (isGroundMeltPattern())
		{
			if (_groundMeltPatternName == null)
				msg += "\nNo Ground Melt Pattern Selected";
		}
		else
		{
			if (_groundMeltRate == Double.NEGATIVE_INFINITY)
				msg += "\n No Ground Melt Rate Entered";
		}
		// A DSS location must exist for all four grid types, even though getDssIdentifier resolves
		// only TEMP and SWE from grid names.
		for (int i=0; i<PATH_NAMES.length; ++i)
		{
			if (_dssPaths.get(PATH_NAMES[i]) == null)
				msg += "\nNo DSS Path Selected for " + PATH_NAMES[i] + " Grids.";
		}
		if (_dspmConfigFile == null)
			msg += "\nNo DSPM Config file selected";
		// Callers must treat null, not an empty string, as "complete".
		if (msg.length() == 0)
			return null;
		return msg;
	}
	/**
	 * This method is used to get the the value of a field in this
	 * object as an Object referenciing the corrct class for the
	 * type (i.e. Double, Float, Integer, String, etc.
	 * 
	 * @param fld Field of interest.
	 * 
	 * @return The value of the field.
	 */
	public Object getFieldObject(Field fld)
	{
		try
		{
			// A null return can mean either an inaccessible field or a field whose value is null.
			return fld.get(this);
		}
		catch (IllegalAccessException e)
		{
			return null;
		}
	}

	/**
	 * This method is used to set the the value of a field in this
	 * object as an Object referenciing the corrct class for the
	 * type (i.e. Double, Float, Integer, String, etc.
	 * 
	 * @param fld Field of interest.
	 * @param fobj the new value of the field.
	 * 
	 * @return true if the field was set correctly, false otherwise.
	 */
	public boolean setFieldObject(Field fld, Object fobj)
	{
		try
		{
			// Field.set unboxes wrapper values into primitive fields, so a Double works for a
			// double field, while a String given for a double field raises
			// IllegalArgumentException and yields false.
			fld.set(this, fobj);
			return true;
		}
		catch (IllegalAccessException e)
		{
			return false;
		}
		catch (IllegalArgumentException e)
		{
			return false;
		}
	}

	/**
	 * Looks up the DSS file and pathname for the grid currently named for the given type. type
	 * must be non-null because equals is called on it, and the result is built fresh each call
	 * rather than read from _dssPaths.
	 */
	public DSSIdentifier getDssIdentifier(String type)
	{
		String gridName = "";
		String gridType = "";
		// Only TEMP_PATH and SWE_PATH map to a grid; any other type leaves gridName empty and
		// falls through to return null.
		if (type.equals(TEMP_PATH))
		{
			gridType = "Temperature";
			gridName = getTempGridName();
		}
		else if (type.equals(SWE_PATH))
		{
			gridType = "Snow Water Equivalent";
			gridName = getInitialSWEGridName();
		}
		
		if (gridName != null && gridName.length() > 0)
		{
			// A grid definition from WcdsHms takes precedence over a grid already held by the grid
			// manager.
			Map<String, String> gridDef = WcdsHms.getInstance().getGridDefinition(_mfpAlt, gridType, gridName);
			if (gridDef != null && gridDef.size() > 0)
			{
				String dssFileName = gridDef.get("DSSFileName");
				String pathname = gridDef.get("Pathname");
				DSSIdentifier dssId = new DSSIdentifier(dssFileName, pathname);
				dssId.setType(type);
				return dssId;
			}
			else
			{
				// Used only when WcdsHms has no definition; a grid that neither source knows gives
				// null.
				GridManager gridManager = getGridManager();
				Grid grid = gridManager.getGrid(gridName);
				if (grid != null)
				{
					DSSIdentifier dssId = new DSSIdentifier(grid.getFilename(), grid.getDssPath());
					dssId.setType(type);
					return dssId;
				}
			}
		}
		return null;
	}
	
	public void setDssIdentifier(String type, DSSIdentifier dssId)
	{
		if (type == null || dssId == null)
			return;
		// A null type or identifier is ignored, so an existing entry can't be cleared through this
		// method.
		_dssPaths.put(type, new GridLocation(dssId.getFileName(), dssId.getDSSPath()));
	}

	public String getDspmConfigFile()
	{
		return _dspmConfigFile;
	}

	public void setDspmConfigFile(String dspmConfigFile)
	{
		_dspmConfigFile = dspmConfigFile;
	}
	
	public void setTemperatureValues(String subbasinName, TimeSeriesContainer tsc)
	{
		_temperatureMap.put(subbasinName, tsc);
	}
	
	public TimeSeriesContainer getTemperatureValues(String subbasinName)
	{
		return _temperatureMap.get(subbasinName);
	}
	
	public void setupForSerialization(MfpAlternative mfpAlt)
	{
		String pathName = formPathname(mfpAlt);
		new DSSIdentifier(mfpAlt.getDssFilePath(), pathName);
	}

	private String formPathname(MfpAlternative mfpAlt)
	{
		DSSPathname dssPathName = new DSSPathname();
		dssPathName.setAPart(mfpAlt.getName());
		dssPathName.setBPart("SnowMeltOptions");
		return dssPathName.getPathname();
	}

	public boolean useDSPM()
	{
		return _useDSPM;
	}

	/**
	 * Fills settings from a name-to-value map, matching names without regard to case. Scalars and
	 * names are set only while still unset, so values already present are kept; for example, a
	 * "Base Temperature" of "32" replaces only an undefined base temperature. Numbers go through
	 * Double.parseDouble, so a non-numeric value throws NumberFormatException and a null value
	 * throws NullPointerException, either one stopping the remaining keys.
	 */
	protected void setSnowParameters(Map <String,String> snowParameters)
	{
		for (String parameterName : snowParameters.keySet())
		{
			String valueString = snowParameters.get(parameterName);
			if (parameterName.equalsIgnoreCase("Base Temperature"))
			{
				if (RMAConst.isUndefinedValue(getBaseTemp()))
					setBaseTemp(Double.parseDouble(valueString));
			}
			else if (parameterName.equalsIgnoreCase("Snow vs Rain Temperature"))
			{
				if (RMAConst.isUndefinedValue(getRainTemp()))
					setRainTemp(Double.parseDouble(valueString));
			}
			else if (parameterName.equalsIgnoreCase("Cold Content ATI Decay Factor"))
			{
				if (RMAConst.isUndefinedValue(getCcATICoef()))
					setCcATICoef(Double.parseDouble(valueString));
			}
			else if (parameterName.equalsIgnoreCase("Dry Melt Rain Rate Limit"))
			{
				if (RMAConst.isUndefinedValue(getDryMeltRainLimit()))
					setDryMeltRainLimit(Double.parseDouble(valueString));
			}
			else if (parameterName.equalsIgnoreCase("Rain Melt Rate"))
			{
				if (RMAConst.isUndefinedValue(getWetMeltRate()))
					setWetMeltRate(Double.parseDouble(valueString));
			}
			else if (parameterName.equalsIgnoreCase("Melt Rate ATI Decay Factor"))
			{
				if (RMAConst.isUndefinedValue(getDryMeltATICoef()))
					setDryMeltATICoef(Double.parseDouble(valueString));
			}
			else if (parameterName.equalsIgnoreCase("Cold Content ATI Snow Rate Limit"))
			{
				if (RMAConst.isUndefinedValue(getSnowRateLimit()))
					setSnowRateLimit(Double.parseDouble(valueString));
			}
			else if (parameterName.equalsIgnoreCase("Liquid Water Holding Capacity"))
			{
				if (RMAConst.isUndefinedValue(getLiquidWaterHoldingCap()))
					setLiquidWaterHoldingCap(Double.parseDouble(valueString));
			}
			else if (parameterName.equalsIgnoreCase("Ground Melt Rate"))
			{
				if (RMAConst.isUndefinedValue(getGroundMeltRate()))
				{
					setGroundMeltRate(Double.parseDouble(valueString));
					// Choosing a fixed rate also switches the method to "Fixed Value", but only
					// when the rate was unset.
					setGroundMeltMethod("Fixed Value");
				}
			}
			else if (parameterName.equalsIgnoreCase("Ground Melt Pattern"))
			{
				String patternName = getGroundMeltPatternName();
				if (patternName == null || patternName.length() == 0)
					setGroundMeltPattern(valueString);
				// Unlike the rate case, the method becomes "Annual Pattern" even when a pattern
				// name was already set. With both ground melt keys present, the final method is
				// whichever key the map visits last.
				setGroundMeltMethod("Annual Pattern");
				int paramId = Parameter.PARAMID_EVAPRATE;
				// The pattern is registered under the incoming name, which may differ from the
				// kept pattern name.
				addAnnualPattern("Groundmelt Pattern", valueString, paramId);
			}
			else if (parameterName.equalsIgnoreCase("Melt Rate ATI-Melt Rate Table Name"))
			{
				String tableName = getDryMeltFunctionName();
				if (tableName == null || tableName.length() == 0)
				{
					setDryMeltFunctionName(valueString);
				}
				// The first id becomes the table's X parameter and the second its Y parameter, so
				// here ATI is X and melt rate is Y.
				int[] paramIds = {Parameter.PARAMID_ATI, Parameter.PARAMID_MELTRATE};
				addTable("ATI-Melt Rate", valueString, paramIds);
			}
			else if (parameterName.equalsIgnoreCase("Melt Rate ATI-Cold Rate Table Name"))
			{
				String tableName = getCcATIFunctionName();
				if (tableName == null || tableName.length() == 0)
				{
					setCcATIFunctionName(valueString);
				}
				int[] paramIds = {Parameter.PARAMID_ATI, Parameter.PARAMID_COLDRATE};
				addTable("ATI-Cold Rate", valueString, paramIds);
			}
			else if (parameterName.equalsIgnoreCase("Percent Melt Rate Pattern Name"))
			{
				String patternName = getDryMeltPatternName();
				if (patternName == null || patternName.length() == 0)
				{
					setDryMeltPatternName(valueString);
				}
				int paramId = Parameter.PARAMID_PERCENT;
				addAnnualPattern("Meltrate Pattern", valueString, paramId);
			}
			else if (parameterName.equalsIgnoreCase("AirTemperatureGridName"))
			{
				// The grid is registered before the name is stored, and the registration uses the
				// incoming name even when an earlier name is kept.
				addGrid("Temperature", valueString);
				String gridName = getTempGridName();
				if (gridName == null || gridName.length() == 0)
					setTempGridName(valueString);
			}
			else if (parameterName.equalsIgnoreCase("ColdContentGridName"))
			{
				addGrid("Cold Content", valueString);
				String gridName = getInitialCCGridName();
				if (gridName == null || gridName.length() == 0)
					setInitialCCGridName(valueString);
			}
			else if (parameterName.equalsIgnoreCase("ColdContentATIGridName"))
			{
				addGrid("Cold Content ATI", valueString);
				String gridName = getInitialCCATIGridName();
				if (gridName == null || gridName.length() == 0)
					setInitialCCATIGridName(valueString);
			}
			else if (parameterName.equalsIgnoreCase("LiquidWaterGridName"))
			{
				addGrid("Liquid Water Content", valueString);
				String gridName = getInitialLiquidGridName();
				if (gridName == null || gridName.length() == 0)
					setInitialLiquidGridName(valueString);
			}
			else if (parameterName.equalsIgnoreCase("MeltRateATIGridName"))
			{
				addGrid("Melt Rate ATI", valueString);
				String gridName = getInitialMeltATIGridName();
				if (gridName == null || gridName.length() == 0)
					setInitialMeltATIGridName(valueString);
			}
			else if (parameterName.equalsIgnoreCase("SnowWaterEquivalentGridName"))
			{
				addGrid("Snow Water Equivalent", valueString);
				String gridName = getInitialSWEGridName();
				if (gridName == null || gridName.length() == 0)
					setInitialSWEGridName(valueString);
			}
		}
	}
	
	/**
	 * Creates the named grid in the grid manager only when the manager lacks it and WcdsHms
	 * returns a non-empty definition; an existing grid is left unchanged. An empty name returns
	 * early, while a null name throws on length().
	 */
	private void addGrid(String gridType, String gridName)
	{
		if (gridName.length() == 0)
			return;
		
		GridManager gridManager = getGridManager();
		Grid grid = gridManager.getGrid(gridName);
		if (grid == null)
		{
			Map<String, String> gridDef = WcdsHms.getInstance().getGridDefinition(_mfpAlt, gridType, gridName);
			if (gridDef != null && gridDef.size() > 0)
			{
				String description = gridDef.get("Description");
				String dssFileName = gridDef.get("DSSFileName");
				String pathname = gridDef.get("Pathname");
				grid = gridManager.newGrid(gridName, description);
				grid.setGridType(gridType);
				grid.setFilename(dssFileName);
				grid.setDssPath(pathname);
				// A newly created temperature grid also records its location under the TEMP key,
				// which is what isComplete checks for TEMP_PATH.
				if (gridType.equals("Temperature"))
				{
					DSSIdentifier dssIdentifier = new DSSIdentifier(dssFileName, pathname);
					setDssIdentifier("TEMP", dssIdentifier);
				}
			}
		}
	}
	
	/**
	 * Makes sure a table with this name exists, creating it empty under tableType if needed, and
	 * then loads paired values from WcdsHms only if the table has none yet.
	 */
	private void addTable(String tableType, String tableName, int[] paramIds)
	{
		if (tableName.length() == 0)
			return;
		
		TableDataManager tableManager = getTableDataManager();
		TableData table = tableManager.getTableData(tableName);
		if (table == null)
		{
			String description = "";
			table = tableManager.newTableData(tableName, description, tableType);
		}
		 
		PairedValues pv = table.getPairedValues();
		// Existing pairs are never overwritten, so data already in the table wins over WcdsHms.
		if (pv == null || pv.getPairCount() == 0)
		{
			Map<String, Object> pairedData = WcdsHms.getInstance().getPairedData(_mfpAlt, tableType, tableName);
			if (pairedData != null && pairedData.size() > 0)
			{
				double[] xArray = (double[])pairedData.get("xArray");
				double[] yArray = (double[])pairedData.get("yArray");
				String xUnits = (String)pairedData.get("xUnits");
				String yUnits = (String)pairedData.get("yUnits");
				String description = (String)pairedData.get("Description");
				// Unboxing fails with NullPointerException if the map has no "UnitSystem" entry.
				int unitSystem = (Integer)pairedData.get("UnitSystem");
				table.setDescription(description);
				pv = new PairedValues();
				// yArray must be at least as long as xArray; each index i gives one pair
				// (xArray[i], yArray[i]).
				for (int i=0; i<xArray.length; ++i)
					pv.addPair(xArray[i], yArray[i]);
				pv.setUnitSystem(unitSystem);
				pv.setParamXId(paramIds[0]);
				pv.setParamYId(paramIds[1]);
				table.setPairedValues(pv);
			}
		}
	}
	
	/**
	 * Follows the same steps as addTable but for a seasonal record of times and values tagged with
	 * one parameter id.
	 */
	private void addAnnualPattern(String patternType, String pattenName, int paramId)
	{
		if (pattenName.length() == 0)
			return;
		
		TableDataManager tableManager = getTableDataManager();
		TableData table = tableManager.getTableData(pattenName);
		if (table == null)
		{
			String description = "";
			table = tableManager.newTableData(pattenName, description, patternType);
		}
		 
		SeasonalRecord sr = table.getSeasonalRecord();
		// A pattern that already has entries is kept, so WcdsHms is consulted only for an empty or
		// missing record.
		if (sr == null || sr.size() ==0)
		{
			Map<String, Object> patternData = WcdsHms.getInstance().getAnnualPattern(_mfpAlt, patternType, pattenName);
			if (patternData != null && patternData.size() > 0)
			{
				int[] times = (int[])patternData.get("TimeArray");
				double[] values = (double[])patternData.get("ValueArray");
				String Units = (String)patternData.get("Units");
				String description = (String)patternData.get("Description");
				int unitSystem = (Integer)patternData.get("UnitSystem");
				table.setDescription(description);
				sr = new SeasonalRecord();
				sr.setArrays(times, values);
				sr.setUnitSystem(unitSystem);
				sr.setParameterId(paramId);
				table.setSeasonalRecord(sr);
			}
		}
	}
	
	/**
	 * Opens the "mfp/grids" manager from the alternative's proxy list on first use and caches it.
	 * If none exists, a new one is created, named, given that path and saved, so later opens find
	 * it.
	 */
	private GridManager getGridManager()
	{
		if (_gridManager == null)
		{
			ManagerProxyList proxyList = _mfpAlt.getProxyList();
			Identifier id = new Identifier("mfp/grids");
			_gridManager = (GridManager)proxyList.openManager("mfp", id);
			if (_gridManager == null)
			{
				_gridManager = (GridManager)proxyList.newManager("mfp", GridManager.class.getName());
				 id = _gridManager.getIdentifier();
				id.setName("Grid Manager");
				id.setPath("mfp/grids");
				proxyList.saveManager("mfp", _gridManager);
			}
		}
		return _gridManager;
	}
	

	/**
	 * Caches the manager on first use; the identifier's name and path are copied onto a newly
	 * created manager so it can be reopened by the same path.
	 */
	private TableDataManager getTableDataManager()
	{
		if (_tableDataManager == null)
		{
			Identifier id = new Identifier("mfp/tableData");
			id.setName("Table Data Manager");
			_tableDataManager = getTableDataManager(id);
		}
		return _tableDataManager;
	}

	private TableDataManager getTableDataManager(Identifier id)
	{
		ManagerProxyList proxyList = _mfpAlt.getProxyList();
		// A null result means no saved manager exists yet, which leads to the create-and-save
		// branch.
		TableDataManager pdm = (TableDataManager) proxyList.openManager("mfp", id);
		if (pdm == null)
		{
			pdm = (TableDataManager) proxyList.newManager("mfp", TableDataManager.class.getName());
			Identifier newId = pdm.getIdentifier();
			newId.setName(id.getName());
			newId.setPath(id.getPath());
			proxyList.saveManager("mfp", pdm);
		}
		return pdm;
	}
	
}
