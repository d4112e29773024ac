/* Stand-in for the outside library class rma.swing.table.ColumnGroup: a header title spanning several table columns, drawn by GroupableTableHeader (stubs/). */
package rma.swing.table;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class ColumnGroup
{
	private final TableCellRenderer _renderer;
	private Object _headerValue;
	private final List<TableColumn> _columns = new ArrayList<TableColumn>();

	public ColumnGroup(String text)
	{
		this(null, text);
	}

	/** A null renderer means the header's default renderer draws the group. */
	public ColumnGroup(TableCellRenderer renderer, String text)
	{
		_renderer = renderer;
		_headerValue = text;
	}

	public void add(TableColumn column)
	{
		if (column != null)
		{
			_columns.add(column);
		}
	}

	/**
	 * A column belongs to the group when it was added, or when it shows the same model column as
	 * one that was (columns are rebuilt when the table's model changes structure).
	 */
	public boolean contains(TableColumn column)
	{
		for (TableColumn c : _columns)
		{
			if (c == column || c.getModelIndex() == column.getModelIndex())
			{
				return true;
			}
		}
		return false;
	}

	public Object getHeaderValue()
	{
		return _headerValue;
	}

	public void setHeaderValue(String text)
	{
		_headerValue = text;
	}

	public TableCellRenderer getHeaderRenderer()
	{
		return _renderer;
	}
}
