/* Stand-in for the outside library class rma.swing.table.RmaCellRenderer: the RmaJTable cell renderer; numbers to the table's precision, undefined values blank (stubs/). */
package rma.swing.table;

import java.awt.Component;
import java.util.Locale;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import rma.swing.RmaJTable;
import rma.util.RMAConst;

public class RmaCellRenderer extends DefaultTableCellRenderer
{
	public RmaCellRenderer()
	{
		super();
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
		boolean hasFocus, int row, int column)
	{
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		int precision = table instanceof RmaJTable ? ((RmaJTable) table).getPrecision() : -1;
		setText(format(value, precision));
		setHorizontalAlignment(value instanceof Number ? SwingConstants.RIGHT : SwingConstants.LEADING);
		return this;
	}

	/** Doubles and floats get the precision (if not negative); undefined or missing numbers are blank. */
	public static String format(Object value, int precision)
	{
		if (value == null)
		{
			return "";
		}
		if (value instanceof Double || value instanceof Float)
		{
			double d = ((Number) value).doubleValue();
			if (!RMAConst.isValidValue(d))
			{
				return "";
			}
			return precision < 0 ? value.toString() : String.format(Locale.US, "%." + precision + "f", d);
		}
		return value.toString();
	}
}
