/*
 * Holds a DSS file name and pathname pair and supports AsciiSerializable through reflective field
 * access. The no-argument constructor leaves both fields null so they can be filled afterwards
 * through the setters or setFieldObject.
 */
package wcds.mfp.model;

import hec.io.AsciiSerializable;

import java.lang.reflect.Field;

public class GridLocation
	implements AsciiSerializable
{
	private String _dssPath;
	private String _filename;
	
	public GridLocation()
	{
		super();
	}

	public GridLocation(String fileName, String dssPath)
	{
		_filename = fileName;
		_dssPath = dssPath;
	}

	public String getDssPath()
	{
		return _dssPath;
	}
	public void setDssPath(String dssPath)
	{
		_dssPath = dssPath;
	}
	
	public String getFilename()
	{
		return _filename;
	}
	public void setFilename(String filename)
	{
		_filename = filename;
	}
	
	/**
	 * Returns the field's value for this object, or null when reflection denies access, so null
	 * does not always mean the field is unset.
	 */
	public Object getFieldObject(Field field)
	{
		try
		{
			return field.get(this);
		}
		catch (IllegalAccessException e)
		{
			return null;
		}
	}

	/**
	 * Returns false instead of throwing when access is denied or the value's type does not fit the
	 * field.
	 */
	public boolean setFieldObject(Field field, Object value)
	{
		try
		{
			field.set(this, value);
			return true;
		} catch (IllegalAccessException e)
		{
			return false;
		}
		catch (IllegalArgumentException e)
		{
			return false;
		}
	}	
}
