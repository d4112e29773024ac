/* Stand-in for the outside library class hec.map.MapIdentifier: names a map layer file of a workspace (stubs/). */
package hec.map;

import java.io.File;

public class MapIdentifier
{
	private String _name;
	private String _description;
	private File _file;
	private boolean _mapShown;
	private String _className;
	private GlyphDataRecord _glyphDataRecord;

	public MapIdentifier(String name, String description, File file, boolean mapShown, String className)
	{
		_name = name;
		_description = description;
		_file = file;
		_mapShown = mapShown;
		_className = className;
	}

	public String getName()
	{
		return _name;
	}

	public String getDescription()
	{
		return _description;
	}

	public File getFile()
	{
		return _file;
	}

	public boolean getMapShown()
	{
		return _mapShown;
	}

	public String getClassName()
	{
		return _className;
	}

	public GlyphDataRecord getGlyphDataRecord()
	{
		return _glyphDataRecord;
	}

	public void setGlyphDataRecord(GlyphDataRecord rec)
	{
		_glyphDataRecord = rec;
	}
}
