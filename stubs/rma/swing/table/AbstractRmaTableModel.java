/* Stand-in for the outside library class rma.swing.table.AbstractRmaTableModel: a table model base with column names; row edits must be provided by subclasses that hold rows (stubs/). */
package rma.swing.table;

import javax.swing.table.AbstractTableModel;

public abstract class AbstractRmaTableModel extends AbstractTableModel implements RmaTableModelInterface
{
	protected String[] m_columnNames;

	public int getColumnCount()
	{
		return m_columnNames == null ? 0 : m_columnNames.length;
	}

	@Override
	public String getColumnName(int col)
	{
		if (m_columnNames != null && col >= 0 && col < m_columnNames.length)
		{
			return m_columnNames[col];
		}
		return super.getColumnName(col);
	}

	public void setNumRows(int numRows)
	{
		if (numRows != getRowCount())
		{
			throw new UnsupportedOperationException(getClass().getName() + " does not add or remove rows");
		}
	}

	public void deleteRow(int row)
	{
		throw new UnsupportedOperationException(getClass().getName() + " does not remove rows");
	}

	public void clearAll()
	{
		if (getRowCount() != 0)
		{
			throw new UnsupportedOperationException(getClass().getName() + " does not remove rows");
		}
	}
}
