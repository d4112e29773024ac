/* Stand-in for the outside library class hec.lang.NamedType: a named, described object that tracks changes (stubs/). */
package hec.lang;

import java.io.Serializable;
import java.lang.reflect.Field;

import rma.lang.Modifiable;

public class NamedType implements Serializable, Cloneable, Modifiable
{
	private String _name;
	private String _description;
	/** A number identifying the object among its siblings; -1 until one is given. */
	private int _index = -1;
	private boolean _modified;
	/** While set, changes do not mark the object modified. */
	private transient boolean _ignoreModifiedEvents;

	public NamedType()
	{
	}

	public NamedType(String name, String description)
	{
		_name = name;
		_description = description;
	}

	public String getName()
	{
		return _name;
	}

	public void setName(String name)
	{
		_name = name;
		setModified(true);
	}

	public String getDescription()
	{
		return _description;
	}

	public void setDescription(String description)
	{
		_description = description;
		setModified(true);
	}

	public int getIndex()
	{
		return _index;
	}

	public void setIndex(int index)
	{
		_index = index;
	}

	public boolean isModified()
	{
		return _modified;
	}

	public void setModified(boolean modified)
	{
		if (modified && _ignoreModifiedEvents)
		{
			return;
		}
		_modified = modified;
	}

	public void setIgnoreModifiedEvents(boolean ignore)
	{
		_ignoreModifiedEvents = ignore;
	}

	/** A shallow copy. */
	public Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}

	/** Reads a field of this object by reflection; null if it cannot be read. */
	public Object getFieldObject(Field fld)
	{
		try
		{
			fld.setAccessible(true);
			return fld.get(this);
		}
		catch (RuntimeException | IllegalAccessException e)
		{
			return null;
		}
	}

	/** Sets a field of this object by reflection; false if it cannot be set. */
	public boolean setFieldObject(Field fld, Object fobj)
	{
		try
		{
			fld.setAccessible(true);
			fld.set(this, fobj);
			return true;
		}
		catch (RuntimeException | IllegalAccessException e)
		{
			return false;
		}
	}

	public String toString()
	{
		return _name;
	}
}
