/* Stand-in for the outside library class rma.swing.table.ParameterStringCellRenderer: shows a ParameterString with the units of the table's display unit system (stubs/). */
package rma.swing.table;

import java.awt.Component;

import javax.swing.JTable;

import hec.data.ParameterString;
import rma.swing.RmaJTable;

public class ParameterStringCellRenderer extends RmaCellRenderer
{
	public ParameterStringCellRenderer()
	{
		super();
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
		boolean hasFocus, int row, int column)
	{
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (value instanceof ParameterString)
		{
			ParameterString ps = (ParameterString) value;
			setText(table instanceof RmaJTable ? ps.toString(((RmaJTable) table).getDisplayUnitsSystem()) : ps.toString());
		}
		return this;
	}
}
