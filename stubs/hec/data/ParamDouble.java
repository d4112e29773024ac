/* Stand-in for the outside library class hec.data.ParamDouble: a double value tagged with its parameter, unit system and display precision (stubs/). */
package hec.data;

import java.io.Serializable;
import java.util.Locale;

import rma.util.RMAConst;

public class ParamDouble implements Serializable
{
	private double _value;
	private int _paramId;
	private int _unitSystem;
	/** Decimal places shown by toString; a negative precision shows the value as is. */
	private int _precision = 2;

	public ParamDouble(double value, int paramId)
	{
		this(value, paramId, Units.UNDEFINED_ID);
	}

	public ParamDouble(double value, int paramId, int unitSystem)
	{
		_value = value;
		_paramId = paramId;
		_unitSystem = unitSystem;
	}

	public ParamDouble(double value, int paramId, int unitSystem, int precision)
	{
		this(value, paramId, unitSystem);
		_precision = precision;
	}

	public double getValue()
	{
		return _value;
	}

	public void setValue(double value)
	{
		_value = value;
	}

	public int getParameterId()
	{
		return _paramId;
	}

	public void setParameterId(int paramId)
	{
		_paramId = paramId;
	}

	public int getUnitSystem()
	{
		return _unitSystem;
	}

	public void setUnitSystem(int unitSystem)
	{
		_unitSystem = unitSystem;
	}

	public void setPrecision(int precision)
	{
		_precision = precision;
	}

	/** The value rounded to the precision; undefined or missing values show as "". */
	public String toString()
	{
		double value = getValue();
		if (!RMAConst.isValidValue(value))
		{
			return "";
		}
		if (_precision < 0)
		{
			return Double.toString(value);
		}
		return String.format(Locale.US, "%." + _precision + "f", value);
	}
}
