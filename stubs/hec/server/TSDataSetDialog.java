/* Stand-in for the host-framework dialog hec.server.TSDataSetDialog: a table of a TSDataSet's records
 * in which the DSS file and pathname of each can be edited. OK stores them in the records and sets ok
 * (stubs/). */
package hec.server;

import hec.model.TSDataSet;
import hec.model.TSRecord;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class TSDataSetDialog extends JDialog
{
	/** Set when the dialog was closed with OK. */
	protected boolean ok;

	private TSDataSet _dataSet;
	private final DefaultTableModel _model = new DefaultTableModel(new Object[] { "Name", "Parameter", "DSS File", "DSS Pathname" }, 0)
	{
		@Override
		public boolean isCellEditable(int row, int column)
		{
			return column >= 2;
		}
	};
	private final JTable _table = new JTable(_model);

	public TSDataSetDialog()
	{
		setModal(true);
		setTitle("Time Series Data Sets");
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(_table), BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton okButton = new JButton("OK");
		JButton cancel = new JButton("Cancel");
		okButton.addActionListener(e -> okPressed());
		cancel.addActionListener(e -> {
			ok = false;
			setVisible(false);
		});
		buttons.add(okButton);
		buttons.add(cancel);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setSize(700, 300);
	}

	public void setTSDataSet(TSDataSet dataSet)
	{
		_dataSet = dataSet;
		_model.setRowCount(0);
		if (dataSet == null)
			return;
		for (TSRecord rec : dataSet.getTSRecords())
			_model.addRow(new Object[] { rec.getName(), rec.getParamName(), rec.getDSSFilename(), rec.getDSSPathname() });
	}

	private void okPressed()
	{
		if (_table.isEditing())
			_table.getCellEditor().stopCellEditing();
		if (_dataSet != null)
		{
			Vector<TSRecord> records = _dataSet.getTSRecords();
			for (int row = 0; row < _model.getRowCount() && row < records.size(); row++)
			{
				TSRecord rec = records.elementAt(row);
				rec.setDSSFilename(text(_model.getValueAt(row, 2)));
				rec.setDSSPathname(text(_model.getValueAt(row, 3)));
			}
		}
		ok = true;
		setVisible(false);
	}

	private static String text(Object value)
	{
		return value == null ? null : value.toString().trim();
	}
}
