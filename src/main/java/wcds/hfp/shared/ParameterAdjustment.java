/*
 * Holds a numeric adjustment and its AdjustmentType, parses both from a "value type" line, and
 * reports whether the adjustment has any effect; the reflection methods read and write fields of
 * this object by Field.
 */
package wcds.hfp.shared;

import hec.io.AsciiSerializable;

import java.lang.reflect.Field;

import rma.util.RMAConst;

public class ParameterAdjustment implements Cloneable, AsciiSerializable
{
	private double value;
	private AdjustmentType type;

	public ParameterAdjustment()
	{
		value= Double.NEGATIVE_INFINITY;
		type= AdjustmentType.VALUE;
	}

	public ParameterAdjustment(double aValue, AdjustmentType aType)
	{
		value= aValue;
		type= aType;
	}

	public Object clone() throws CloneNotSupportedException
	{
		// Shallow copy: the clone shares the same AdjustmentType reference.
		return super.clone();
	}

	public double getValue()
	{
		return value;
	}

	public void setValue(double v)
	{
		value= v;
	}

	public AdjustmentType getType()
	{
		return type;
	}

	public void setType(AdjustmentType t)
	{
		type= t;
	}
	
	public String toString()
	{
		return Double.toString(value) + " " + type.toString();
	}

	// Parse value and type information in line and
	// set the value and type accordingly.
	public void parseValue(String aLine)
	{
		String line= aLine.trim();
		// The number ends at the first space, so "2.5 VALUE" gives 2.5 and passes "VALUE" to
		// matchType; a line with no space makes substring throw.
		int index= line.indexOf(' ');
		value= Double.valueOf(line.substring(0, index)).doubleValue();
		line= line.substring(index).trim();
		type= AdjustmentType.matchType(line);
	}
	
	public boolean isNonZero()
	{
		boolean result= false;

		// Undefined values never count; a zero counts only for type VALUE, so 0.0 VALUE gives
		// true.
		if(RMAConst.isUndefinedValue(value))
			result= false;
		else if (value != 0.0)
			result= true;
		else if (type.equals(AdjustmentType.VALUE))
			result= true;
		return result;
	}

	// These methods give reflection access to the fields
	// of this class and its sub-classes.

	public Object getFieldObject(Field fld)
	{
		try
		{
			// Returns null when the field is not accessible.
			return fld.get(this);
		}
		catch(IllegalAccessException e)
		{
			return null;
		}
	}

	public boolean setFieldObject(Field fld, Object fobj)
	{
		try
		{
			fld.set(this, fobj);
			return true;
		}
		catch(IllegalAccessException e)
		{
			return false;
		}
		catch(IllegalArgumentException e) // value of the wrong type
		{
			return false;
		}
	}


}
