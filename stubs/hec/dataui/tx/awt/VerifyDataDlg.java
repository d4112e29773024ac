/* Stand-in for the outside library class hec.dataui.tx.awt.VerifyDataDlg: an editor for time series, a plot over a table of their values, with Save, Plot and Tabulate sent to the data source list's listeners (stubs/). */
package hec.dataui.tx.awt;

import hec.dataui.tx.TsContainerDataSourceList;
import hec.gfx2d.G2dPanel;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class VerifyDataDlg extends JDialog
{
	private TsContainerDataSourceList _dsl;
	private G2dPanel _plot = new G2dPanel();
	private ValuesModel _model = new ValuesModel();

	public VerifyDataDlg(TsContainerDataSourceList dsl)
	{
		setTitle("Edit Data");
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		JTable table = new JTable(_model);
		JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, _plot, new JScrollPane(table));
		split.setResizeWeight(0.6);
		getContentPane().add(split, BorderLayout.CENTER);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton save = new JButton("Save");
		save.addActionListener(e -> {
			if (table.isEditing())
				table.getCellEditor().stopCellEditing();
			_dsl.fireSave();
		});
		JButton plot = new JButton("Plot");
		plot.addActionListener(e -> _dsl.firePlot());
		JButton tabulate = new JButton("Tabulate");
		tabulate.addActionListener(e -> _dsl.fireTabulate());
		JButton close = new JButton("Close");
		close.addActionListener(e -> setVisible(false));
		buttons.add(save);
		buttons.add(plot);
		buttons.add(tabulate);
		buttons.add(close);
		getContentPane().add(buttons, BorderLayout.SOUTH);

		setDataSourceList(dsl);
		pack();
	}

	public void setDataSourceList(TsContainerDataSourceList dsl)
	{
		_dsl = dsl;
		_plot.buildComponents(new Vector(dsl.getContainers()));
		_model.fireTableStructureChanged();
	}

	/** Rows are the first series' times within the list's time window; one column per series. */
	private class ValuesModel extends AbstractTableModel
	{
		private List<TimeSeriesContainer> containers()
		{
			return _dsl == null ? new Vector<TimeSeriesContainer>() : _dsl.getContainers();
		}

		private int[] rowIndexes()
		{
			List<TimeSeriesContainer> list = containers();
			if (list.isEmpty() || list.get(0).times == null)
				return new int[0];
			int[] times = list.get(0).times;
			int start = _dsl.getStartTime().isDefined() ? _dsl.getStartTime().value() : Integer.MIN_VALUE;
			int end = _dsl.getEndTime().isDefined() ? _dsl.getEndTime().value() : Integer.MAX_VALUE;
			int n = 0;
			int[] rows = new int[times.length];
			for (int i = 0; i < times.length; i++)
			{
				if (times[i] >= start && times[i] <= end)
					rows[n++] = i;
			}
			int[] result = new int[n];
			System.arraycopy(rows, 0, result, 0, n);
			return result;
		}

		public int getRowCount()
		{
			return rowIndexes().length;
		}

		public int getColumnCount()
		{
			return 1 + containers().size();
		}

		public String getColumnName(int col)
		{
			if (col == 0)
				return "Date / Time";
			TimeSeriesContainer tsc = containers().get(col - 1);
			String name = tsc.location != null ? tsc.location + " " + tsc.parameter : tsc.fullName;
			return name + (tsc.units != null ? " (" + tsc.units + ")" : "");
		}

		public Class getColumnClass(int col)
		{
			return col == 0 ? String.class : Double.class;
		}

		public boolean isCellEditable(int row, int col)
		{
			return col > 0;
		}

		public Object getValueAt(int row, int col)
		{
			int i = rowIndexes()[row];
			if (col == 0)
			{
				HecTime t = new HecTime();
				t.set(containers().get(0).times[i]);
				return t.dateAndTime(4);
			}
			TimeSeriesContainer tsc = containers().get(col - 1);
			return i < tsc.values.length ? tsc.values[i] : null;
		}

		public void setValueAt(Object value, int row, int col)
		{
			int i = rowIndexes()[row];
			TimeSeriesContainer tsc = containers().get(col - 1);
			if (value instanceof Number && i < tsc.values.length)
			{
				tsc.values[i] = ((Number) value).doubleValue();
				fireTableCellUpdated(row, col);
				_plot.repaint();
			}
		}
	}
}
