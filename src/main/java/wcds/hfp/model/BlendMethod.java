package wcds.hfp.model;

import hec.io.AsciiSerializable;

import java.lang.reflect.Field;

/**
 * The BlendMethod class stores the information for method that is used in blending is applied.
 * 
 *
 */
public class BlendMethod implements AsciiSerializable
{

	/**
	 * This must be declared before the constants below, since static initializers run in textual
	 * order. The constants get NONE = 0, STEP = 1 and LINEAR_TAPER = 2, and count ends at 3.
	 */
	private static int count = 0;

	/**
	 * No method applied to the discharge
	 */
	public static final BlendMethod NONE = new BlendMethod(count++);

	/**
	 * A step function is applied to the discharge from the beginning of the blending date
	 * to the end of the time window
	 */
	public static final BlendMethod STEP = new BlendMethod(count++);

	/**
	 * A linear taper method is applied to the discharge
	 */
	public static final BlendMethod LINEAR_TAPER = new BlendMethod(count++);
	

	/**
	 * No-argument constructor
	 */
	public BlendMethod()
	{
		// value defaults to 0, so an instance built this way equals NONE.
		super();
	}

	private int	value;

	/**
	 * Constructor using value
	 * 
	 * @param value
	 */
	private BlendMethod( int value )
	{
		this.value = value;
	}

	/**
	 * Returns whether this equals the that BlendMethod.
	 * 
	 * @param that
	 * @return True if they are equal, False otherwise.
	 */
	public boolean equals( BlendMethod that )
	{
		// This overloads equals instead of overriding Object.equals, so collections still compare
		// by identity. A null argument throws.
		return this.value == that.value;
	}

	/**
	 * Returns count.
	 * 
	 * @return int
	 */
	public static int count( )
	{
		// This is the number of instances made by the private constructor, 3 after class
		// initialization.
		return count;
	}

	/**
	 * Returns blend method string to be written out to file.
	 * 
	 * @param type
	 * @return String
	 */
	public static String toString( BlendMethod type )
	{
		if (type.equals( NONE ))
			return "None";
		else if (type.equals( STEP ))
			return "Step";
		else if (type.equals( LINEAR_TAPER ))
			return "Taper";
		else
			return "None";
	}

	/**
	 * Return the matching BlendMethod object, based on the string
	 * 
	 * @param type
	 * @return BlendMethod
	 */
	public static BlendMethod matchType( String type )
	{
		// Comparison ignores case, and anything unrecognized falls back to NONE. A null type
		// throws.
		if (type.compareToIgnoreCase("None") == 0)
			return NONE;
		if (type.compareToIgnoreCase("Step") == 0)
			return STEP;
		if (type.compareToIgnoreCase("Taper") == 0)
			return LINEAR_TAPER;
		if (type.compareToIgnoreCase("Linear Taper") == 0)
			return LINEAR_TAPER;
		else 
			return NONE;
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
