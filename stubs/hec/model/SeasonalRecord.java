/* Stand-in for the host-framework class hec.model.SeasonalRecord: an annual pattern - values at times
 * of the year (HecTime minute values, usually in 1900) - with its parameter, unit system and the
 * data-file record it is stored as (stubs/). */
package hec.model;

import hec.data.Parameter;
import hec.data.Units;
import hec.io.DSSIdentifier;

import java.io.Serializable;
import java.util.Arrays;

public class SeasonalRecord implements Serializable
{
	private int[] _times = new int[0];
	private double[] _values = new double[0];
	private int _parameterId = Parameter.PARAMID_UNDEFINED;
	private int _unitSystem = Units.UNDEFINED_ID;
	private DSSIdentifier _dssIdentifier;

	public SeasonalRecord()
	{
	}

	/** Replaces the entries (the shorter array sets the count). */
	public void setArrays(int[] times, double[] values)
	{
		int n = Math.min(times == null ? 0 : times.length, values == null ? 0 : values.length);
		_times = n == 0 ? new int[0] : Arrays.copyOf(times, n);
		_values = n == 0 ? new double[0] : Arrays.copyOf(values, n);
	}

	public int size()
	{
		return _times.length;
	}

	public int[] getTimeArray()
	{
		return _times.clone();
	}

	public double[] getDataArray()
	{
		return _values.clone();
	}

	public int getParameterId()
	{
		return _parameterId;
	}

	public void setParameterId(int id)
	{
		_parameterId = id;
	}

	public int getUnitSystem()
	{
		return _unitSystem;
	}

	public void setUnitSystem(int unitSystem)
	{
		_unitSystem = unitSystem;
	}

	public String getUnitsString()
	{
		return Parameter.getUnitsStringForSystem(_parameterId, _unitSystem);
	}

	public DSSIdentifier getDSSIdentifier()
	{
		return _dssIdentifier;
	}

	public void setDSSIdentifier(DSSIdentifier id)
	{
		_dssIdentifier = id;
	}
}
