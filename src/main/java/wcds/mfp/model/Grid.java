/*
 * Stores one named grid with a grid type, a DSS file and a DSS pathname, and writes or reads it as
 * a block of "key:value" lines closed by "End". The constants are the grid type labels that
 * GridManager.getGridList(String) compares against getGridType case-insensitively. The block uses
 * the same keys that DSPMFile parses from its grid index.
 */
package wcds.mfp.model;

import hec.lang.NamedType;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

import rma.util.RMAIO;

public class Grid extends NamedType {
	public final static String COLD_CONTENT_GRID_TYPE = "Cold Content";
	public final static String COLD_CONTENT_ATI_GRID_TYPE = "Cold Content ATI";
	public final static String ELEVATION_GRID_TYPE = "Elevation";
	public final static String INTERCEPTION_GRID_TYPE = "Interception";
	public final static String LIQUID_WATER_CONTENT_GRID_TYPE = "Liquid Water Content";
	public final static String MELT_RATE_ATI_GRID_TYPE = "Melt Rate ATI";
	public final static String PRECIPITATION_GRID_TYPE = "Precipitation";
	public final static String SNOW_WATER_EQUIV_GRID_TYPE = "Snow Water Equivalent";
	public final static String TEMPERATURE_GRID_TYPE = "Temperature";
	private String _gridType;
	private String _filename;
	private String _dssPath;
	
	public void setFilename(String filename) { _filename = filename; }
	public String getFilename() { return _filename; }
	
	public void setDssPath(String dssPath) { _dssPath = dssPath; }
	public String getDssPath() { return _dssPath; }
	
	public String toString() { return getName(); }
	
	public String getGridType() { return _gridType; }
	public void setGridType(String gridType) { _gridType = gridType; }
	
	/**
	 * Null fields are written as empty values, so reading the block back gives empty strings, not
	 * nulls. The trailing blank line separates consecutive blocks.
	 */
	public void writeGrid(BufferedWriter writer)
		throws IOException
	{
		RMAIO.fout(writer, "Grid:" + getName());
		String s = getGridType();
		RMAIO.fout(writer, "Grid Type:" + (s == null ? "" : s));
		s = getFilename();
		RMAIO.fout(writer, "DSS File:" + (s == null ? "" : s));
		s = getDssPath();
		RMAIO.fout(writer, "Pathname:" + (s == null ? "" : s));
		RMAIO.fout(writer, "End");
		writer.newLine();
	}
	
	/**
	 * Reads up to and including the End line, or to the end of the file. A reader already past the
	 * "Grid:" line, as GridManager leaves it, keeps the name that was set before this call.
	 */
	public void readGrid(BufferedReader reader)
		throws IOException
	{
		String line;
		while ((line = reader.readLine()) != null)
		{
			String type = RMAIO.getType(line, ":");
			String param = RMAIO.getParam(line, ":");
			if ("Grid".equalsIgnoreCase(type))
			{
				setName(param);
			}
			else if ("Grid Type".equalsIgnoreCase(type))
			{
				setGridType(param);
			}
			else if ("DSS File".equalsIgnoreCase(type))
			{
				setFilename(param);
			}
			else if ("Pathname".equalsIgnoreCase(type))
			{
				setDssPath(param);
			}
			else if ("End".equalsIgnoreCase(type))
			{
				return;
			}
		}
	}
}
