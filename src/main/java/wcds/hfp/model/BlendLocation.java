package wcds.hfp.model;

import hec.io.AsciiSerializable;

import java.lang.reflect.Field;

/**
 * The BlendLocation class stores the information for each location where blending will be applied.
 * 
 *
 */
public class BlendLocation implements AsciiSerializable, Cloneable
{

	/**
	 * The name is the key BasinModelFile uses to match element blocks.
	 */
	private String _name;

	private BlendMethod _method;

	private double _taperTime;
	
	/**
	 * Java serialization skips this field, so a deserialized copy starts out unmodified.
	 */
	private transient boolean _modified = false;

	/**
	 * Constructor requiring only the name
	 */
	public BlendLocation( String blendLocationName )
	{
		// A new location does no blending and has a zero taper time until it is set.
		_name       = blendLocationName;
		_method     = BlendMethod.NONE;
		_taperTime  = 0.;
	}

	
	/**
	 * No-argument constructor
	 */
	public BlendLocation()
	{
		_name       = null;
		_method     = BlendMethod.NONE;
		_taperTime  = 0.;
	}

	
	/**
	 * Methods that makes object cloneable
	 */
	public Object clone()
			throws CloneNotSupportedException
	{
		// This is a field-by-field copy: the clone shares the name and BlendMethod objects and
		// keeps the current modified flag.
		return super.clone();
	}

	
	/**
	 *  Sets the name
	 */
	public void setName( String name )
	{
		_name = name;
		// Every setter marks the object as modified, even when the new value equals the old one.
		setModified( true );
	}

	/**
	 * Sets the blend method
	 */
	public void setBlendMethod( String method )
	{
		// Unknown text maps to NONE. A null string throws, because matchType calls a method on it.
		_method = BlendMethod.matchType(method);
		setModified( true );
	}
	
	/**
	 * Sets the blend method
	 */
	public void setBlendMethod( BlendMethod method )
	{
		_method = method;
		setModified( true );
	}


	public void setTaperTime( double taperTime )
	{
		_taperTime = taperTime;
		setModified( true );
	}
	
	/**
	 * Gets the blend location name
	 */
	public String getName( )
	{
		return _name;
	}
	
	/**
	 * Gets blend method
	 */
	public BlendMethod getBlendMethod( )
	{
		return _method;
	}

	public double getTaperTime( )
	{
		return _taperTime;
	}

	/**
	 * To set the modified boolean
	 */
	public void setModified( boolean modified )
	{
		_modified = modified;
	}

	/**
	 * To get the modified boolean
	 */
	public boolean isModified()
	{
		return _modified;
	}

	/**
	 * Gets the field object for the given field. Generally used for currency
	 * fields and for reflection.
	 * 
	 * @param fld
	 * @return Object
	 */
	public Object getFieldObject( Field fld )
	{
		try
		{
			return fld.get( this );
		}
		catch ( IllegalAccessException e )
		{
			// Null here means the field could not be read, but it also comes back for a field
			// whose value is null.
			return null;
		}
	}

	/**
	 * Sets the field with the given object.
	 * 
	 * @param fld
	 * @param fobj
	 * @return True is set, False else
	 */
	public boolean setFieldObject( Field fld, Object fobj )
	{
		try
		{
			// Writing by reflection skips setModified, so the modified flag does not change.
			fld.set( this, fobj );
			return true;
		}
		catch ( IllegalAccessException e )
		{
			return false;
		}
		catch ( IllegalArgumentException e )
		{
			return false;
		}
	}
}
