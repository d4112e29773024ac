/* Stand-in for the outside library class hec.dataTable.HecDataTableFrame: a window that tabulates time series, one row per time and one column per series (stubs/). */
package hec.dataTable;

import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.List;
import java.util.TreeSet;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class HecDataTableFrame extends JFrame
{
	private JTable _table = new JTable();

	/** Callers place the frame themselves, so the parent is not used for placement. */
	public HecDataTableFrame(Component parent)
	{
		super("Tabular Data");
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		getContentPane().add(new JScrollPane(_table), BorderLayout.CENTER);
		setSize(600, 400);
	}

	/** A series without a value at a row's time shows an empty cell there. */
	public void setData(List containers)
	{
		TreeSet<Integer> times = new TreeSet<Integer>();
		for (Object obj : containers)
		{
			TimeSeriesContainer tsc = (TimeSeriesContainer) obj;
			for (int i = 0; tsc.times != null && i < tsc.times.length; i++)
				times.add(tsc.times[i]);
		}
		String[] columns = new String[containers.size() + 1];
		columns[0] = "Date / Time";
		for (int c = 0; c < containers.size(); c++)
		{
			TimeSeriesContainer tsc = (TimeSeriesContainer) containers.get(c);
			columns[c + 1] = tsc.fullName + (tsc.units != null ? " (" + tsc.units + ")" : "");
		}
		DefaultTableModel model = new DefaultTableModel(columns, 0)
		{
			public boolean isCellEditable(int row, int col)
			{
				return false;
			}
		};
		HecTime t = new HecTime();
		for (int time : times)
		{
			Object[] row = new Object[columns.length];
			t.set(time);
			row[0] = t.dateAndTime(4);
			for (int c = 0; c < containers.size(); c++)
			{
				TimeSeriesContainer tsc = (TimeSeriesContainer) containers.get(c);
				for (int i = 0; tsc.times != null && i < tsc.times.length && i < tsc.values.length; i++)
				{
					if (tsc.times[i] == time)
					{
						row[c + 1] = tsc.values[i];
						break;
					}
				}
			}
			model.addRow(row);
		}
		_table.setModel(model);
		for (int c = 0; c < columns.length; c++)
			_table.getColumnModel().getColumn(c).setPreferredWidth(c == 0 ? 140 : 180);
	}
}
