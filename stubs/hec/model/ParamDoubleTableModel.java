/* Stand-in for the host-framework class hec.model.ParamDoubleTableModel: a table model of rows of
 * cells (mostly hec.data.ParamDouble values), with a parameter and an editable flag per column, that an
 * RmaJTable can add rows to and remove rows from (stubs/). */
package hec.model;

import hec.data.ParamDouble;
import hec.data.Units;

import java.util.ArrayList;
import java.util.List;

import rma.swing.table.AbstractRmaTableModel;

public class ParamDoubleTableModel extends AbstractRmaTableModel
{
	private final List<Object[]> _rows = new ArrayList<Object[]>();
	private final boolean[] _editable;
	private int[] _columnParameters;
	private int _unitSystem = Units.UNDEFINED_ID;

	/**
	 * @param colParams the parameter id of each column (-1 for none)
	 * @param editable whether each column can be edited
	 */
	public ParamDoubleTableModel(String[] headers, int[] colParams, boolean[] editable)
	{
		m_columnNames = headers == null ? new String[0] : headers.clone();
		_editable = editable == null ? new boolean[0] : editable.clone();
		setColumnParameters(colParams);
	}

	public void setColumnParameters(int[] colParams)
	{
		_columnParameters = colParams == null ? new int[0] : colParams.clone();
	}

	/** The parameter id of a column, or -1. */
	protected int getColumnParameter(int col)
	{
		return col >= 0 && col < _columnParameters.length ? _columnParameters[col] : -1;
	}

	public int getUnitSystem()
	{
		return _unitSystem;
	}

	/** Converts the ParamDouble cells (those with a known unit system) to the unit system. */
	public void setUnitSystem(int unitSystem)
	{
		_unitSystem = unitSystem;
		if (_rows.isEmpty())
			return;
		if (!Units.isValidUnitsSystem(unitSystem))
			return;
		for (Object[] row : _rows)
		{
			for (Object cell : row)
			{
				if (!(cell instanceof ParamDouble))
					continue;
				ParamDouble pd = (ParamDouble) cell;
				if (pd.getUnitSystem() == unitSystem || !Units.isValidUnitsSystem(pd.getUnitSystem()))
					continue;
				double[] v = {pd.getValue()};
				try
				{
					Units.convertUnits(v, pd.getParameterId(), pd.getUnitSystem(), unitSystem);
				}
				catch (IllegalArgumentException e)
				{
					continue;
				}
				pd.setValue(v[0]);
				pd.setUnitSystem(unitSystem);
			}
		}
		fireTableDataChanged();
	}

	public int getRowCount()
	{
		return _rows.size();
	}

	public Object getValueAt(int row, int col)
	{
		if (row < 0 || row >= _rows.size() || col < 0 || col >= getColumnCount())
			return null;
		return _rows.get(row)[col];
	}

	@Override
	public void setValueAt(Object value, int row, int col)
	{
		if (row < 0 || col < 0 || col >= getColumnCount())
			return;
		if (row >= _rows.size())
			setNumRows(row + 1);
		_rows.get(row)[col] = value;
		fireTableCellUpdated(row, col);
	}

	@Override
	public boolean isCellEditable(int row, int col)
	{
		return col >= 0 && col < _editable.length && _editable[col];
	}

	@Override
	public void setNumRows(int numRows)
	{
		int n = Math.max(numRows, 0);
		int old = _rows.size();
		if (n == old)
			return;
		if (n > old)
		{
			for (int i = old; i < n; i++)
				_rows.add(new Object[getColumnCount()]);
			fireTableRowsInserted(old, n - 1);
		}
		else
		{
			_rows.subList(n, old).clear();
			fireTableRowsDeleted(n, old - 1);
		}
	}

	@Override
	public void deleteRow(int row)
	{
		if (row < 0 || row >= _rows.size())
			return;
		_rows.remove(row);
		fireTableRowsDeleted(row, row);
	}

	@Override
	public void clearAll()
	{
		setNumRows(0);
	}

	/** A cell's number: the value of a ParamDouble or Number, or the parsed text; NaN when there is none. */
	protected static double number(Object cell)
	{
		if (cell instanceof ParamDouble)
			return ((ParamDouble) cell).getValue();
		if (cell instanceof Number)
			return ((Number) cell).doubleValue();
		if (cell != null)
		{
			try
			{
				return Double.parseDouble(cell.toString().trim());
			}
			catch (NumberFormatException e)
			{
				return Double.NaN;
			}
		}
		return Double.NaN;
	}

	/** A cell holding a value of the column's parameter. */
	protected ParamDouble cell(double value, int col)
	{
		return new ParamDouble(value, getColumnParameter(col), _unitSystem);
	}
}
