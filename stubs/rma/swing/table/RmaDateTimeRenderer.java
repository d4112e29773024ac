/* Stand-in for the outside library class rma.swing.table.RmaDateTimeRenderer: shows a HecTime or a HecTimeArray's first time in a date style, in the table's time zone (stubs/). */
package rma.swing.table;

import java.awt.Component;
import java.util.TimeZone;

import javax.swing.JTable;
import javax.swing.SwingConstants;

import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;
import rma.swing.RmaJTable;

public class RmaDateTimeRenderer extends RmaCellRenderer
{
	private final int _dateStyle;

	/** The style is a HecTime date style. */
	public RmaDateTimeRenderer(int dateStyle)
	{
		_dateStyle = dateStyle;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
		boolean hasFocus, int row, int column)
	{
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		HecTime time = null;
		TimeZone valueZone = null;
		if (value instanceof HecTimeArray)
		{
			HecTimeArray array = (HecTimeArray) value;
			time = array.numberElements() > 0 ? array.element(0) : null;
			valueZone = array.getTimeZone();
		}
		else if (value instanceof HecTime)
		{
			time = (HecTime) value;
		}
		if (time != null)
		{
			TimeZone tableZone = table instanceof RmaJTable ? ((RmaJTable) table).getTimeZone() : null;
			if (time.isDefined() && valueZone != null && tableZone != null)
			{
				int shift = (tableZone.getRawOffset() - valueZone.getRawOffset()) / 60000;
				if (shift != 0)
				{
					time = new HecTime(time);
					time.addMinutes(shift);
				}
			}
			setText(time.isDefined() ? time.dateAndTime(_dateStyle) : "");
			setHorizontalAlignment(SwingConstants.CENTER);
		}
		return this;
	}
}
