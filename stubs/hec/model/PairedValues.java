/* Stand-in for the host-framework class hec.model.PairedValues: a paired-data function (x, y pairs)
 * with the parameters of its two columns, its unit system and the data-file record it is stored as
 * (stubs/). */
package hec.model;

import hec.data.Parameter;
import hec.data.Units;
import hec.io.DSSIdentifier;
import hec.io.PairedDataContainer;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Vector;

public class PairedValues implements Serializable
{
	/** Names of the hec.data.Parameter ids, as used in data-file pathnames. */
	private static final String[] PARAM_NAMES = {"FLOW", "PRECIP", "DEPTH", "TEMP", "LOSSDEFICIT", "LOSSRATE",
			"FLOWPERAREA", "EVAPRATE", "ATI", "MELTRATE", "COLDRATE", "PERCENT"};

	private double[] _x = new double[0];
	private double[] _y = new double[0];
	private int _paramXId = Parameter.PARAMID_UNDEFINED;
	private int _paramYId = Parameter.PARAMID_UNDEFINED;
	private int _unitSystem = Units.UNDEFINED_ID;
	private DSSIdentifier _dssIdentifier;

	public PairedValues()
	{
	}

	public void addPair(double x, double y)
	{
		int n = _x.length;
		_x = Arrays.copyOf(_x, n + 1);
		_y = Arrays.copyOf(_y, n + 1);
		_x[n] = x;
		_y[n] = y;
	}

	/** Replaces the pairs. */
	public void setArrays(double[] x, double[] y)
	{
		int n = Math.min(x == null ? 0 : x.length, y == null ? 0 : y.length);
		_x = n == 0 ? new double[0] : Arrays.copyOf(x, n);
		_y = n == 0 ? new double[0] : Arrays.copyOf(y, n);
	}

	public int getPairCount()
	{
		return _x.length;
	}

	public double[] getXArray()
	{
		return _x.clone();
	}

	public double[] getYArray()
	{
		return _y.clone();
	}

	/** The pairs as rows {x, y}. */
	public Vector<double[]> getDataVector()
	{
		Vector<double[]> rows = new Vector<double[]>(_x.length);
		for (int i = 0; i < _x.length; i++)
			rows.add(new double[] {_x[i], _y[i]});
		return rows;
	}

	/**
	 * Takes the first curve of paired data read from a data file. The unit system and column
	 * parameters come from its units and its C part ("X-Y") where they are known.
	 */
	public void setData(PairedDataContainer pdc)
	{
		if (pdc == null)
			return;
		double[] y = pdc.yOrdinates != null && pdc.yOrdinates.length > 0 ? pdc.yOrdinates[0] : null;
		int n = pdc.numberOrdinates > 0 ? pdc.numberOrdinates : (pdc.xOrdinates == null ? 0 : pdc.xOrdinates.length);
		if (pdc.xOrdinates != null && y != null)
		{
			n = Math.min(n, Math.min(pdc.xOrdinates.length, y.length));
			setArrays(Arrays.copyOf(pdc.xOrdinates, n), Arrays.copyOf(y, n));
		}
		else
		{
			setArrays(null, null);
		}
		int units = Units.getUnitSystemForUnits(pdc.yunits);
		if (!Units.isValidUnitsSystem(units))
			units = Units.getUnitSystemForUnits(pdc.xunits);
		_unitSystem = units;
		if (pdc.fullName != null)
		{
			String[] parts = pdc.fullName.split("/", -1);
			if (parts.length > 3)
			{
				String[] params = parts[3].split("-", 2);
				_paramXId = new Parameter(params[0]).getParameterId();
				if (params.length > 1)
					_paramYId = new Parameter(params[1]).getParameterId();
			}
			_dssIdentifier = new DSSIdentifier(pdc.fileName, pdc.fullName);
		}
	}

	public int getUnitSystem()
	{
		return _unitSystem;
	}

	public void setUnitSystem(int unitSystem)
	{
		_unitSystem = unitSystem;
	}

	public int getParamXId()
	{
		return _paramXId;
	}

	public void setParamXId(int id)
	{
		_paramXId = id;
	}

	public int getParamYId()
	{
		return _paramYId;
	}

	public void setParamYId(int id)
	{
		_paramYId = id;
	}

	static String paramName(int id)
	{
		return id >= 0 && id < PARAM_NAMES.length ? PARAM_NAMES[id] : "";
	}

	public String getParamXString()
	{
		return paramName(_paramXId);
	}

	public String getParamYString()
	{
		return paramName(_paramYId);
	}

	public String getParamXUnitsString()
	{
		return Parameter.getUnitsStringForSystem(_paramXId, _unitSystem);
	}

	public String getParamYUnitsString()
	{
		return Parameter.getUnitsStringForSystem(_paramYId, _unitSystem);
	}

	public void setDssIdentifer(DSSIdentifier id)
	{
		_dssIdentifier = id;
	}

	public String getDssPathName()
	{
		return _dssIdentifier == null ? null : _dssIdentifier.getDSSPath();
	}
}
