/*
 * Reads a snowmelt model's DSPM config file, a list of "key:value" lines, and resolves each
 * initial-state grid it names into a DSS location. The constructor runs everything: readFile
 * parses the config, optionally reads a grid index file from the same directory through
 * readGridIndexFile and readGrid, then findGrids copies each named grid's path and type from that
 * index. Callers then ask for DSSIdentifier objects per grid, or for all of them at once. Every
 * failure is logged to standard output and recorded in the message list instead of being thrown,
 * so callers should check getMessages after construction.
 */
package wcds.mfp.model;

import hec.client.ClientApp;
import hec.io.DSSIdentifier;
import hec.io.HecFile;
import hec.io.Identifier;

import java.io.BufferedReader;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import rma.util.RMAIO;

public class DSPMFile
{
	private MfpAlternative _mfpAlt;
	private String _dspmFile;
	private Grid _initialCCGrid;
	private Grid _initialCCAtiGrid;
	private Grid _initialInterceptionGrid;
	private Grid _initialLiquidWaterGrid;
	private Grid _initialMeltRateAtiGrid;
	private String _gridIndexFile;
	/**
	 * Holds the entries read from the grid index file. It stays empty when no index is named or
	 * the index cannot be read, and then every findGrid lookup fails.
	 */
	private List _grids = new ArrayList();
	/**
	 * Records every resolution step and failure in order of occurrence.
	 */
	private List<String> _messages = new ArrayList<String>();
	private Grid _lwassGrid;
	/**
	 * Default used when the config has no SaveStateInterval line; it is also passed as the
	 * fallback value to RMAIO.parseInt.
	 */
	private int _saveStateInterval = 60;
	private Grid _elevationGrid;

	public DSPMFile(MfpAlternative mfpAlt)
	{
		_mfpAlt = mfpAlt;

		// Parsing happens during construction, so the object is fully populated, or carries
		// failure messages, before any getter is called.
		readFile();
	}

	protected void readFile()
	{
		// For an alternative that is not a snowmelt alternative, every grid field stays null, each
		// getter returns null and getDSSIdentifiers returns an empty list.
		if (!_mfpAlt.isSnowMeltAlt())
			return;

		SnowMeltOptions smo = _mfpAlt.getSnowMeltOptions();
		_dspmFile = smo.getDspmConfigFile();
		try
		{
			// The configured name is resolved through the application server first, and that
			// resolved path is the one opened and reported.
			_dspmFile = ClientApp.app().getAppServer().parsePathName(_dspmFile);
		} catch (RemoteException e)
		{
			System.out.println("RemoteException " + e);
			_messages.add("RemoteException resolving DSPM Config file " + _dspmFile);
			e.printStackTrace();
			return;
		}
		_messages.add("Using DSPM Config file " + _dspmFile);
		Identifier openId = ClientApp.app().openFile(new Identifier(_dspmFile), false);
		if (openId == null)
		{
			System.out.println("readFile:failed to find file " + _dspmFile);
			_messages.add("Failed to find DSPM Config file " + _dspmFile);
			return;
		}
		HecFile file = openId.getFile();
		if (file == null)
		{
			System.out.println("readFile:Failed to get HecFile from Identifier for " + _dspmFile);
			_messages.add("Failed to get DSPM Config File " + _dspmFile);
			return;
		}
		BufferedReader reader = file.getBufferedReader();
		if (reader == null)
		{
			System.out.println("readFile:Failed to get Reader for " + _dspmFile);
			_messages.add("Failed to get reader for DSPM Config File " + _dspmFile);
			return;
		}
		
		String line;
		try
		{
			while ((line = reader.readLine()) != null)
			{
				String type = RMAIO.getType(line, ":");
				String param = RMAIO.getParam(line, ":");
				// Spaces are stripped from keys, so "Elevation Grid Name" matches
				// "ElevationGridName"; the value after the colon is used unchanged.
				type = RMAIO.removeChar(type, ' ');
				if ("InitialColdContentGridName".equalsIgnoreCase(type))
				{
					_initialCCGrid = new Grid();
					_initialCCGrid.gridName = param;
				} else if ("InitialColdContentATIGridName".equalsIgnoreCase(type))
				{
					_initialCCAtiGrid = new Grid();
					_initialCCAtiGrid.gridName = param;
				} else if ("InitialInterceptionGridName".equalsIgnoreCase(type))
				{
					_initialInterceptionGrid = new Grid();
					_initialInterceptionGrid.gridName = param;
				} else if ("InitialLiquidWaterGridName".equalsIgnoreCase(type))
				{
					_initialLiquidWaterGrid = new Grid();
					_initialLiquidWaterGrid.gridName = param;
				} else if ("InitialMeltRateATIGridName".equalsIgnoreCase(type))
				{
					_initialMeltRateAtiGrid = new Grid();
					_initialMeltRateAtiGrid.gridName = param;
				} else if ("ElevationGridName".equalsIgnoreCase(type))
				{
					_elevationGrid = new Grid();
					_elevationGrid.gridName = param;
				} else if ("LWASSPathname".equals(type))
				{
					_lwassGrid = new Grid();
					_lwassGrid.gridName = "LWASS";
					_lwassGrid.dssFile = "snow.";
					_lwassGrid.dssPath = param;
					_lwassGrid.isInstanteous = false;
				} else if ("GridIndexFileName".equalsIgnoreCase(type))
				{
					_gridIndexFile = param;
				}
				else if ("SaveStateInterval".equalsIgnoreCase(type))
				{
					_saveStateInterval = RMAIO.parseInt(param, _saveStateInterval);
				}
			}
		} catch (IOException e)
		{
			System.out.println("IOException " + e);
			_messages.add("IOException reading DSPM Config File " + _dspmFile);
			e.printStackTrace();
		} finally
		{
			if (reader != null)
				try
				{
				    reader.close();
				}
				catch (IOException e1){}
		}
		
		
		// findGrids must run after the index is read because it searches _grids. It still runs
		// when no index is named, and then it records a failure for each configured grid.
		if (_gridIndexFile != null)
			readGridIndexFile();

		findGrids();
	}

	protected void readGridIndexFile()
	{
		// The index file name is resolved relative to the config file's directory.
		String gridFile = RMAIO.getDirectoryFromPath(_dspmFile) + "/" + _gridIndexFile;
		Identifier gridId = ClientApp.app().openFile(new Identifier(gridFile), false);
		_messages.add("Using GridIndex file " + gridFile);
		if (gridId == null)
		{
			System.out.println("readGridIndexFile: failed to find file " + gridFile);
			_messages.add("Failed to find GridIndex File " + gridFile);
			return;
		}
		HecFile file = gridId.getFile();
		if (file == null)
		{
			System.out.println("readGridIndexFile:failed to get file for " + gridFile);
			_messages.add("Failed to get GridIndex File " + gridFile);
			return;
		}
		BufferedReader reader = file.getBufferedReader();
		if (reader == null)
		{
			System.out.println("readGridIndexFile:failed to get reader for " + gridFile);
			_messages.add("Failed to get reader for GridIndex File " + gridFile);
			return;
		}
		try
		{
			String line;
			while ((line = reader.readLine()) != null)
			{
			    String type = RMAIO.getType(line, ":");
			    String param = RMAIO.getParam(line, ":");
			    if ("Grid".equalsIgnoreCase(type))
			    {
			        // readGrid consumes lines up to the block's End line, so this loop resumes
			        // after the block.
			        Grid grid = readGrid(reader, param);
			        _grids.add(grid);
			    }
			}
		}
		catch (IOException e)
		{
			System.out.println("IOException " + e);
			_messages.add("IOException reading GridIndex File " + gridFile);
			e.printStackTrace();
		} finally
		{
			if (reader != null)
				try
				{
					reader.close();
				} catch (IOException e1)
				{}
		}
	}
	
	/**
	 * Fills a grid from "Grid Type", "DSS File" and "Pathname" lines until an End line; any other
	 * keys are skipped. If the end of the file comes first, the partly filled grid is still
	 * returned.
	 */
	protected Grid readGrid(BufferedReader reader, String name)
        throws IOException
	{
		Grid grid = new Grid();
		grid.gridName = name;
		String line;
		while ((line = reader.readLine()) != null)
		{
		    String type = RMAIO.getType(line, ":");
		    String param = RMAIO.getParam(line, ":");
		    if ("End".equalsIgnoreCase(type))
		        return grid;
		    
		    if ("Grid Type".equalsIgnoreCase(type))
		    {
		        grid.type = param;
		    }
		    else if ("DSS File".equalsIgnoreCase(type))
		    {
		        grid.dssFile = param;
		    }
		    else if ("Pathname".equalsIgnoreCase(type))
		    {
		        grid.dssPath = param;
		    }
		}
		
		return grid;
	}
	
	protected void findGrids()
	{
		// LWASS is not checked here because it never comes from the index.
		if (!findGrid(_initialCCGrid))
			_messages.add("Failed to find Grid for Initial Cold Content");
		if (!findGrid(_initialCCAtiGrid))
			_messages.add("Failed to find Grid for Initial Cold Content ATI");
		if (!findGrid(_initialInterceptionGrid))
			_messages.add("Failed to find Grid for Initial Interception");
		if (!findGrid(_initialLiquidWaterGrid))
			_messages.add("Failed to find Grid for Initial Liquid Water");
		if (!findGrid(_initialMeltRateAtiGrid))
			_messages.add("Failed to find Grid for Initial Melt Rate ATI");	
		if (!findGrid(_elevationGrid))
			_messages.add("Failed to find Grid for Elevation");	
	}
	
	/**
	 * Returns false for a null grid or when no index entry has its name. The first
	 * case-insensitive name match supplies the path and type; the file is taken from the index
	 * only for the "Elevation" type and otherwise forced to "snow.".
	 */
	protected boolean findGrid(Grid grid)
	{
		if (grid == null)
			return false;
		Grid aGrid;
		for (int i = 0; i < _grids.size(); i++)
		{
			aGrid = (Grid) _grids.get(i);
			if (grid.gridName.equalsIgnoreCase(aGrid.gridName))
			{
				grid.dssPath = aGrid.dssPath;
				grid.type = aGrid.type;
				// only elevation grids keep the DSS file from the index; all others come from the snow file
				if ("Elevation".equalsIgnoreCase(grid.type))
					grid.dssFile = aGrid.dssFile;
				else
					grid.dssFile = "snow.";
				return true;
			}
		}
		return false;
	}
	
	public DSSIdentifier getColdContentID()
	{
		return getIdentifier(_initialCCGrid);
	}
	
	public DSSIdentifier getColdContentAtiID()
	{
		return getIdentifier(_initialCCAtiGrid);
	}
	
	public DSSIdentifier getInterceptionID()
	{
		return getIdentifier(_initialInterceptionGrid);
	}

	public DSSIdentifier getLiquidWaterContentID()
	{
		return getIdentifier(_initialLiquidWaterGrid);
	}
	
	public DSSIdentifier getMeltRateAtiID()
	{
		return getIdentifier(_initialMeltRateAtiGrid);
	}
	
	public DSSIdentifier getLwassID()
	{
		return getIdentifier(_lwassGrid);
	}

	public DSSIdentifier getElevationID()
	{
		return getIdentifier(_elevationGrid);
	}

	/**
	 * Collects the identifiers of the six index-resolved grids that are set, in a fixed order; the
	 * LWASS grid is never included.
	 */
	public List<DSSIdentifier> getDSSIdentifiers()
	{
		List<DSSIdentifier> ids = new ArrayList<DSSIdentifier>();
		DSSIdentifier dssId = getColdContentID();
		if (dssId != null)
			ids.add(dssId);
		dssId = getColdContentAtiID();
		if (dssId != null)
			ids.add(dssId);
		dssId = getInterceptionID();
		if (dssId != null)
			ids.add(dssId);
		dssId = getLiquidWaterContentID();
		if (dssId != null)
			ids.add(dssId);
		dssId = getMeltRateAtiID();
		if (dssId != null)
			ids.add(dssId);
		dssId = getElevationID();
		if (dssId != null)
			ids.add(dssId);
		
		return ids;
	}
	
	/**
	 * A grid named in the config but not found in the index keeps its empty file and path defaults
	 * and still produces an identifier.
	 */
	protected DSSIdentifier getIdentifier(Grid grid)
	{
		if (grid == null)
			return null;
		
		DSSIdentifier id = new DSSIdentifier(grid.dssFile, grid.dssPath);
		id.setType(grid.isInstanteous ? "INST" : "PER");
		return id;
	}

	/**
	 * The live list is returned, so callers see later additions and can change it.
	 */
	public List<String> getMessages()
	{
		return _messages;
	}

	public int getSaveStateInterval()
	{
		return _saveStateInterval;
	}
	
	/**
	 * Inside DSPMFile this member class shadows the top-level wcds.mfp.model.Grid, so every Grid
	 * referred to in this file is this class.
	 */
	class Grid
	{
		String gridName = "";
		String type = "";
		String dssPath = "";
		String dssFile = "";
		boolean isInstanteous = true;
	}
}
