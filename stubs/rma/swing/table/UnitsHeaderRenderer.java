/* Stand-in for the outside library class rma.swing.table.UnitsHeaderRenderer: a table header renderer that shows titles on several lines ("\n"), puts the column parameter's units for "%S" and greys disabled columns (stubs/). */
package rma.swing.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

import hec.data.Parameter;
import rma.swing.RmaJTable;

public class UnitsHeaderRenderer extends DefaultTableCellRenderer
{
	private final boolean _showUnits;

	public UnitsHeaderRenderer()
	{
		this(true);
	}

	/** Without units, "%S" is left out and only the line breaks are kept. */
	public UnitsHeaderRenderer(boolean showUnits)
	{
		_showUnits = showUnits;
		setHorizontalAlignment(SwingConstants.CENTER);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
		boolean hasFocus, int row, int column)
	{
		super.getTableCellRendererComponent(table, null, false, false, row, column);
		String text = value == null ? "" : value.toString();
		String units = "";
		boolean enabled = true;
		if (table instanceof RmaJTable && column >= 0 && column < table.getColumnCount())
		{
			RmaJTable t = (RmaJTable) table;
			int modelCol = t.convertColumnIndexToModel(column);
			if (_showUnits)
			{
				int param = t.getColumnParameter(modelCol);
				if (param >= 0)
				{
					units = Parameter.getUnitsStringForSystem(param, t.getColumnUnitSystem(modelCol));
				}
			}
			enabled = t.isColumnEnabled(modelCol);
		}
		// "deg %S" with units that already read "deg F" shows them once
		if (units.startsWith("deg "))
		{
			text = text.replace("deg %S", "%S");
		}
		text = text.replace("%S", units);
		if (text.indexOf('\n') >= 0)
		{
			StringBuilder sb = new StringBuilder("<html><center>");
			String[] lines = text.split("\n", -1);
			for (int i = 0; i < lines.length; i++)
			{
				if (i > 0)
				{
					sb.append("<br>");
				}
				sb.append(lines[i].isEmpty() ? "&nbsp;" : escape(lines[i]));
			}
			text = sb.append("</center></html>").toString();
		}
		setText(text);
		setForeground(enabled ? UIManager.getColor("TableHeader.foreground") : UIManager.getColor("Label.disabledForeground"));
		setBackground(UIManager.getColor("TableHeader.background"));
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		return this;
	}

	private static String escape(String s)
	{
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
