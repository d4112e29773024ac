/* Stand-in for the outside library class rma.swing.RmaJTable: a JTable with its own scroll pane, a growable default model, per row/column/cell enabling and colours, number/date/time editors, units headers and clipboard commands (stubs/). */
package rma.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import hec.data.ParamDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;
import rma.services.ServiceLookup;
import rma.services.tz.TimeZoneComponent;
import rma.swing.event.TableChangeListener;
import rma.swing.event.TableUpdateEvent;
import rma.swing.table.GroupableTableHeader;
import rma.swing.table.RmaCellRenderer;
import rma.swing.table.RmaTableModelInterface;
import rma.swing.table.UnitsHeaderRenderer;
import rma.util.RMAConst;

/*
 * Column arguments are model column indices (columns cannot be dragged to other places, so they
 * are also the view indices). Row, column and cell settings stay with their index when the model
 * changes.
 */
public class RmaJTable extends JTable implements TimeZoneComponent
{
	private JScrollPane _scrollPane;
	private int _precision = -1;
	private int _displayUnitsSystem = ServiceLookup.getUnitsDisplayService().getDisplayUnitsSystem();
	private TimeZone _timeZone;
	private int[] _columnParameters;
	private TableCellRenderer _headerRenderer;
	private boolean _addRemoveEnabled = true;

	private boolean _columnsEnabled = true;
	private final Map<Integer, Boolean> _columnEnabled = new HashMap<Integer, Boolean>();
	private final Map<Integer, Boolean> _rowEnabled = new HashMap<Integer, Boolean>();
	private final Map<Long, Boolean> _cellEnabled = new HashMap<Long, Boolean>();

	private final Map<Integer, Color> _columnBackground = new HashMap<Integer, Color>();
	private final Map<Integer, Color> _rowBackground = new HashMap<Integer, Color>();
	private final Map<Long, Color> _cellForeground = new HashMap<Long, Color>();
	private Color _modifiedForeground;

	private Integer _alignment;
	private final Map<Integer, Integer> _columnAlignment = new HashMap<Integer, Integer>();

	private TableCellEditor _tableEditor;
	private final Map<Integer, TableCellEditor> _columnEditors = new HashMap<Integer, TableCellEditor>();
	private final RmaCellRenderer _cellRenderer = new RmaCellRenderer();

	private final List<TableChangeListener> _changeListeners = new ArrayList<TableChangeListener>();
	private final List<CellEditorListener> _editorListeners = new ArrayList<CellEditorListener>();

	public RmaJTable()
	{
		this(null, new String[0]);
	}

	/** The parent is the component the table is shown in; this stand-in does not need it. */
	public RmaJTable(Component parent)
	{
		this(parent, new String[0]);
	}

	public RmaJTable(Component parent, String[] columnLabels)
	{
		super(new RmaTableModel(columnLabels));
		if (getTableHeader() != null)
		{
			getTableHeader().setReorderingAllowed(false);
		}
		getActionMap().put("copy", new ClipboardAction(TableUpdateEvent.COPY));
		getActionMap().put("cut", new ClipboardAction(TableUpdateEvent.CUT));
		getActionMap().put("paste", new ClipboardAction(TableUpdateEvent.PASTE));
	}

	/** The scroll pane showing this table (the same one on every call). */
	public JScrollPane getScrollPane()
	{
		if (_scrollPane == null)
		{
			_scrollPane = new JScrollPane(this);
		}
		return _scrollPane;
	}

	// ---- rows, columns and cells

	public int getNumRows()
	{
		return getRowCount();
	}

	/** Adds empty rows at the end, or drops rows from the end. */
	public void setNumRows(int numRows)
	{
		stopEditing();
		TableModel m = getModel();
		if (m instanceof RmaTableModelInterface)
		{
			((RmaTableModelInterface) m).setNumRows(numRows);
		}
		else if (m instanceof DefaultTableModel)
		{
			((DefaultTableModel) m).setRowCount(numRows);
		}
		else
		{
			throw new UnsupportedOperationException("The table's model does not add or remove rows");
		}
	}

	public void appendRows(int count)
	{
		setNumRows(getRowCount() + count);
	}

	public void deleteRow(int row)
	{
		stopEditing();
		TableModel m = getModel();
		if (m instanceof RmaTableModelInterface)
		{
			((RmaTableModelInterface) m).deleteRow(row);
		}
		else if (m instanceof DefaultTableModel)
		{
			((DefaultTableModel) m).removeRow(row);
		}
		else
		{
			throw new UnsupportedOperationException("The table's model does not remove rows");
		}
	}

	/** Removes every row. */
	public void deleteCells()
	{
		stopEditing();
		TableModel m = getModel();
		if (m instanceof RmaTableModelInterface)
		{
			((RmaTableModelInterface) m).clearAll();
		}
		else
		{
			setNumRows(0);
		}
	}

	/**
	 * Removes every row and returns the columns to their default settings (enabling, colours,
	 * editors, alignment, precision, parameters and column groups). The columns themselves stay.
	 */
	public void clearAll()
	{
		deleteCells();
		_columnsEnabled = true;
		_columnEnabled.clear();
		_rowEnabled.clear();
		_cellEnabled.clear();
		_columnBackground.clear();
		_rowBackground.clear();
		_cellForeground.clear();
		_alignment = null;
		_columnAlignment.clear();
		_tableEditor = null;
		_columnEditors.clear();
		_precision = -1;
		_columnParameters = null;
		if (getTableHeader() instanceof GroupableTableHeader)
		{
			((GroupableTableHeader) getTableHeader()).clearColumnGroups();
		}
		repaint();
	}

	/** Only for the table's own model. */
	public void setNumColumns(int numColumns)
	{
		stopEditing();
		defaultModel().setNumColumns(numColumns);
	}

	public void setColumnLabels(String[] labels)
	{
		TableModel m = getModel();
		if (m instanceof RmaTableModel)
		{
			stopEditing();
			((RmaTableModel) m).setColumnLabels(labels);
		}
		TableColumnModel cm = getColumnModel();
		for (int i = 0; i < cm.getColumnCount(); i++)
		{
			TableColumn tc = cm.getColumn(i);
			if (tc.getModelIndex() < labels.length)
			{
				tc.setHeaderValue(labels[tc.getModelIndex()]);
			}
		}
		if (getTableHeader() != null)
		{
			getTableHeader().repaint();
		}
	}

	public String getColumnLabel(int col)
	{
		return getModel().getColumnName(col);
	}

	/**
	 * The value at the cell (row and column from 0, like getValueAt but by model column), or null
	 * for a cell outside the table. PrecipPanel keeps a header in row 0 and reads its data rows
	 * with getCell(j + 1, col).
	 */
	public Object getCell(int row, int col)
	{
		return cell(row, col);
	}

	private Object cell(int row, int col)
	{
		if (row < 0 || row >= getRowCount() || col < 0 || col >= getModel().getColumnCount())
		{
			return null;
		}
		return getModel().getValueAt(row, col);
	}

	/**
	 * Replaces the contents with the rows (each a Vector of cell values; short rows leave the
	 * rest of their cells empty), followed by one empty row for new entries.
	 */
	public void setCells(Vector rows)
	{
		stopEditing();
		TableModel m = getModel();
		if (m instanceof RmaTableModel)
		{
			((RmaTableModel) m).setCells(rows);
		}
		else
		{
			setNumRows(0);
			setNumRows(rows.size() + 1);
			for (int r = 0; r < rows.size(); r++)
			{
				Vector row = (Vector) rows.get(r);
				for (int c = 0; c < row.size() && c < m.getColumnCount(); c++)
				{
					m.setValueAt(row.get(c), r, c);
				}
			}
		}
		fireTableChange(TableUpdateEvent.SET_CELLS);
	}

	/**
	 * A ParamDouble cell keeps its object: a number or text given for it becomes its value
	 * (blank text makes it undefined; text that is not a number is ignored). Text given for a
	 * Double cell becomes a Double the same way.
	 */
	@Override
	public void setValueAt(Object value, int row, int column)
	{
		Object old = cell(row, convertColumnIndexToModel(column));
		if (old instanceof ParamDouble && !(value instanceof ParamDouble))
		{
			Double d = toDouble(value);
			if (d == null)
			{
				return;
			}
			((ParamDouble) old).setValue(d);
			value = old;
		}
		else if (old instanceof Double && value instanceof String)
		{
			value = toDouble(value);
			if (value == null)
			{
				return;
			}
		}
		super.setValueAt(value, row, column);
	}

	private static Double toDouble(Object value)
	{
		if (value instanceof Number)
		{
			return ((Number) value).doubleValue();
		}
		String s = value == null ? "" : value.toString().trim();
		if (s.isEmpty())
		{
			return Double.NEGATIVE_INFINITY;
		}
		try
		{
			return Double.valueOf(s);
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}

	// ---- widths and visibility

	public void setColumnWidth(int col, int width)
	{
		TableColumn tc = tableColumn(col);
		if (tc != null)
		{
			tc.setPreferredWidth(width);
			tc.setWidth(width);
		}
	}

	public void setColumnWidths(int[] widths)
	{
		for (int i = 0; i < widths.length; i++)
		{
			setColumnWidth(i, widths[i]);
		}
	}

	/** Hides a column from the view, or shows it again (at its own place) with the width. */
	public void setColumnVisible(int col, boolean visible, int width)
	{
		TableColumn tc = tableColumn(col);
		if (!visible)
		{
			if (tc != null)
			{
				getColumnModel().removeColumn(tc);
			}
			return;
		}
		if (tc == null)
		{
			tc = new TableColumn(col, width);
			tc.setHeaderValue(getModel().getColumnName(col));
			addColumn(tc);
			int to = Math.min(col, getColumnCount() - 1);
			moveColumn(getColumnCount() - 1, to);
		}
		setColumnWidth(col, width);
	}

	private TableColumn tableColumn(int modelCol)
	{
		TableColumnModel cm = getColumnModel();
		for (int i = 0; i < cm.getColumnCount(); i++)
		{
			if (cm.getColumn(i).getModelIndex() == modelCol)
			{
				return cm.getColumn(i);
			}
		}
		return null;
	}

	// ---- enabling

	public void setAllColumnsEnabled(boolean enabled)
	{
		_columnsEnabled = enabled;
		_columnEnabled.clear();
		repaintAll();
	}

	public void setColumnEnabled(boolean enabled, int col)
	{
		_columnEnabled.put(col, enabled);
		repaintAll();
	}

	public boolean isColumnEnabled(int col)
	{
		Boolean b = _columnEnabled.get(col);
		return b == null ? _columnsEnabled : b;
	}

	public void setRowEnabled(boolean enabled, int row)
	{
		_rowEnabled.put(row, enabled);
	}

	/** Makes every row enabled again. */
	public void resetRowEnabled()
	{
		_rowEnabled.clear();
	}

	public void setCellEnabled(boolean enabled, int row, int col)
	{
		_cellEnabled.put(key(row, col), enabled);
	}

	/** A cell set on its own decides for itself; otherwise its row and its column must both be enabled. */
	@Override
	public boolean isCellEditable(int row, int column)
	{
		int col = convertColumnIndexToModel(column);
		Boolean cell = _cellEnabled.get(key(row, col));
		boolean enabled;
		if (cell != null)
		{
			enabled = cell;
		}
		else
		{
			Boolean r = _rowEnabled.get(row);
			enabled = (r == null || r) && isColumnEnabled(col);
		}
		return enabled && super.isCellEditable(row, column);
	}

	/** With add/remove enabled, a paste past the last row adds rows. */
	public void setAddRemoveEnabled(boolean enabled)
	{
		_addRemoveEnabled = enabled;
	}

	// ---- colours and alignment

	public void setColumnBackground(int col, Color color)
	{
		_columnBackground.put(col, color);
		repaint();
	}

	public void setRowBackground(int row, Color color)
	{
		_rowBackground.put(row, color);
		repaint();
	}

	public void clearRowBackgrounds()
	{
		_rowBackground.clear();
		repaint();
	}

	/** The row's colour, else the column's, else the table background. */
	public Color getCellBackground(int row, int col)
	{
		Color c = _rowBackground.get(row);
		if (c == null)
		{
			c = _columnBackground.get(convertColumnIndexToModel(col));
		}
		return c != null ? c : getBackground();
	}

	public void setCellForeground(int row, int col, Color color)
	{
		_cellForeground.put(key(row, col), color);
		repaint();
	}

	/** Forgets the text colours of single cells (set, or from edits). */
	public void clearColors()
	{
		_cellForeground.clear();
		repaint();
	}

	/** Cells the user edits get this text colour. */
	public void setModifiedForegroundColor(Color color)
	{
		_modifiedForeground = color;
	}

	/** The alignment (a SwingConstants value) of every cell. */
	public void setHorizontalAlignment(int alignment)
	{
		_alignment = alignment;
		repaint();
	}

	public void setHorizontalAlignment(int alignment, int col)
	{
		_columnAlignment.put(col, alignment);
		repaint();
	}

	/** Decimal places shown for Double and Float values (negative: as they are). */
	public void setPrecision(int precision)
	{
		_precision = precision;
		repaint();
	}

	public int getPrecision()
	{
		return _precision;
	}

	@Override
	public TableCellRenderer getCellRenderer(int row, int column)
	{
		TableCellRenderer r = getColumnModel().getColumn(column).getCellRenderer();
		return r != null ? r : _cellRenderer;
	}

	@Override
	public Component prepareRenderer(TableCellRenderer renderer, int row, int column)
	{
		Component c = super.prepareRenderer(renderer, row, column);
		if (!isCellSelected(row, column))
		{
			c.setBackground(getCellBackground(row, column));
			Color fg = _cellForeground.get(key(row, convertColumnIndexToModel(column)));
			c.setForeground(fg != null ? fg : getForeground());
		}
		Integer align = _columnAlignment.get(convertColumnIndexToModel(column));
		if (align == null)
		{
			align = _alignment;
		}
		if (align != null && c instanceof JLabel)
		{
			((JLabel) c).setHorizontalAlignment(align);
		}
		return c;
	}

	// ---- headers, units and time zone

	/** Column headers on several lines where the label has "\n". */
	public void setMlHeaderRenderer()
	{
		if (_headerRenderer == null)
		{
			setHeaderRenderer(new UnitsHeaderRenderer(false));
		}
	}

	/** Column headers on several lines, with "%S" shown as the units of the column's parameter. */
	public void setUnitsHeaderRenderer()
	{
		setHeaderRenderer(new UnitsHeaderRenderer(true));
	}

	private void setHeaderRenderer(TableCellRenderer r)
	{
		_headerRenderer = r;
		if (getTableHeader() != null)
		{
			getTableHeader().setDefaultRenderer(r);
			getTableHeader().resizeAndRepaint();
		}
	}

	@Override
	public void setTableHeader(JTableHeader header)
	{
		super.setTableHeader(header);
		// also called by the JTable constructor, before this class's fields are set
		if (_headerRenderer != null && header != null)
		{
			header.setDefaultRenderer(_headerRenderer);
		}
	}

	/** The parameter id of each column (Parameter.PARAMID_*; negative for none). */
	public void setColumnParameters(int[] paramIds)
	{
		_columnParameters = paramIds == null ? null : paramIds.clone();
		if (getTableHeader() != null)
		{
			getTableHeader().resizeAndRepaint();
		}
	}

	/** The column's parameter id, else that of its first ParamDouble value, else -1. */
	public int getColumnParameter(int col)
	{
		if (_columnParameters != null && col >= 0 && col < _columnParameters.length)
		{
			return _columnParameters[col];
		}
		for (int row = 0; row < getRowCount(); row++)
		{
			Object v = cell(row, col);
			if (v instanceof ParamDouble)
			{
				return ((ParamDouble) v).getParameterId();
			}
		}
		return -1;
	}

	/** The unit system of the column's ParamDouble values, else the display unit system. */
	public int getColumnUnitSystem(int col)
	{
		for (int row = 0; row < getRowCount(); row++)
		{
			Object v = cell(row, col);
			if (v instanceof ParamDouble && ((ParamDouble) v).getUnitSystem() > 0)
			{
				return ((ParamDouble) v).getUnitSystem();
			}
		}
		return _displayUnitsSystem;
	}

	public void setDisplayUnitsSystem(int unitSystem)
	{
		_displayUnitsSystem = unitSystem;
		repaintAll();
	}

	public int getDisplayUnitsSystem()
	{
		return _displayUnitsSystem;
	}

	/** The zone times are shown in (null: each time's own). */
	public void setTimeZone(TimeZone timeZone)
	{
		_timeZone = timeZone;
		repaint();
	}

	public TimeZone getTimeZone()
	{
		return _timeZone;
	}

	// ---- editors

	public void setDoubleCellEditor()
	{
		setDoubleCellEditor(true);
	}

	/** A number editor for every column; blankAllowed lets an empty entry make the value undefined. */
	public void setDoubleCellEditor(boolean blankAllowed)
	{
		_tableEditor = new DoubleEditor(blankAllowed);
	}

	public void setDoubleCellEditor(int col)
	{
		setDoubleCellEditor(col, true);
	}

	public void setDoubleCellEditor(int col, boolean blankAllowed)
	{
		_columnEditors.put(col, new DoubleEditor(blankAllowed));
	}

	/** A number editor for the columns first to last. */
	public void setDoubleCellEditor(int firstCol, int lastCol)
	{
		for (int c = firstCol; c <= lastCol; c++)
		{
			setDoubleCellEditor(c, true);
		}
	}

	/** An editor for dates in the format (SimpleDateFormat letters; "D" and "Y" are read as "d" and "y"). */
	public void setDateCellEditor(int col, String format)
	{
		_columnEditors.put(col, new DateEditor(format));
	}

	/** An editor for HecTime (or HecTimeArray) cells; other cells keep the text. */
	public void setTimeCellEditor(int col)
	{
		_columnEditors.put(col, new TimeEditor());
	}

	@Override
	public TableCellEditor getCellEditor(int row, int column)
	{
		TableCellEditor e = getColumnModel().getColumn(column).getCellEditor();
		if (e == null)
		{
			e = _columnEditors.get(convertColumnIndexToModel(column));
		}
		if (e == null)
		{
			e = _tableEditor;
		}
		return e != null ? e : super.getCellEditor(row, column);
	}

	/** Ends an edit in progress: keep true stores the entry (dropping it if it is not valid), false drops it. */
	public void commitEdit(boolean keep)
	{
		if (!isEditing())
		{
			return;
		}
		TableCellEditor e = getCellEditor();
		if (!keep || !e.stopCellEditing())
		{
			e.cancelCellEditing();
		}
	}

	private void stopEditing()
	{
		if (isEditing())
		{
			getCellEditor().cancelCellEditing();
		}
	}

	// ---- listeners

	/** The listener hears when any cell edit of this table stops or is cancelled. */
	public void addCellEditorListener(CellEditorListener listener)
	{
		if (listener != null && !_editorListeners.contains(listener))
		{
			_editorListeners.add(listener);
		}
	}

	public void addTableChangeListener(TableChangeListener listener)
	{
		if (listener != null && !_changeListeners.contains(listener))
		{
			_changeListeners.add(listener);
		}
	}

	public void removeTableChangeListener(TableChangeListener listener)
	{
		_changeListeners.remove(listener);
	}

	@Override
	public void editingStopped(ChangeEvent e)
	{
		int row = getEditingRow();
		int col = convertColumnIndexToModel(getEditingColumn());
		super.editingStopped(e);
		if (row >= 0 && col >= 0)
		{
			if (_modifiedForeground != null)
			{
				setCellForeground(row, col, _modifiedForeground);
			}
			// an edit marks the panel or window the table is in as modified
			RmaSwingSupport.markModified(this);
			fireTableChange(TableUpdateEvent.EDIT);
		}
		for (CellEditorListener l : new ArrayList<CellEditorListener>(_editorListeners))
		{
			l.editingStopped(e);
		}
	}

	@Override
	public void editingCanceled(ChangeEvent e)
	{
		super.editingCanceled(e);
		for (CellEditorListener l : new ArrayList<CellEditorListener>(_editorListeners))
		{
			l.editingCanceled(e);
		}
	}

	private void fireTableChange(int reason)
	{
		TableUpdateEvent event = new TableUpdateEvent(this, reason);
		for (TableChangeListener l : new ArrayList<TableChangeListener>(_changeListeners))
		{
			l.tableDataChanged(event);
		}
	}

	// ---- clipboard

	/** The selected cells as text: tabs between cells, a line per row. */
	private String selectionText()
	{
		int[] rows = getSelectedRows();
		int[] cols = getSelectedColumns();
		StringBuilder sb = new StringBuilder();
		for (int r : rows)
		{
			for (int i = 0; i < cols.length; i++)
			{
				if (i > 0)
				{
					sb.append('\t');
				}
				sb.append(RmaCellRenderer.format(getValueAt(r, cols[i]), _precision));
			}
			sb.append('\n');
		}
		return sb.toString();
	}

	private void copy()
	{
		if (getSelectedRowCount() == 0 || getSelectedColumnCount() == 0)
		{
			return;
		}
		Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
		StringSelection s = new StringSelection(selectionText());
		cb.setContents(s, s);
	}

	private void cut()
	{
		copy();
		for (int r : getSelectedRows())
		{
			for (int c : getSelectedColumns())
			{
				if (isCellEditable(r, c))
				{
					setValueAt("", r, c);
				}
			}
		}
	}

	private void paste() throws Exception
	{
		Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
		if (!cb.isDataFlavorAvailable(DataFlavor.stringFlavor))
		{
			return;
		}
		String text = (String) cb.getData(DataFlavor.stringFlavor);
		int startRow = Math.max(getSelectionModel().getMinSelectionIndex(), 0);
		int startCol = Math.max(getColumnModel().getSelectionModel().getMinSelectionIndex(), 0);
		String[] lines = text.replace("\r", "").split("\n");
		for (int i = 0; i < lines.length; i++)
		{
			int row = startRow + i;
			if (row >= getRowCount())
			{
				if (!_addRemoveEnabled)
				{
					break;
				}
				appendRows(1);
			}
			String[] cells = lines[i].split("\t", -1);
			for (int j = 0; j < cells.length && startCol + j < getColumnCount(); j++)
			{
				if (isCellEditable(row, startCol + j))
				{
					setValueAt(cells[j], row, startCol + j);
				}
			}
		}
	}

	private class ClipboardAction extends AbstractAction
	{
		private final int _reason;

		ClipboardAction(int reason)
		{
			_reason = reason;
		}

		public void actionPerformed(ActionEvent e)
		{
			commitEdit(true);
			try
			{
				switch (_reason)
				{
					case TableUpdateEvent.COPY:
						copy();
						break;
					case TableUpdateEvent.CUT:
						cut();
						break;
					default:
						paste();
				}
			}
			catch (Exception ex)
			{
				// no clipboard here (headless) or unreadable contents
				Toolkit.getDefaultToolkit().beep();
				return;
			}
			fireTableChange(_reason);
		}
	}

	// ---- helpers

	private RmaTableModel defaultModel()
	{
		if (!(getModel() instanceof RmaTableModel))
		{
			throw new UnsupportedOperationException("Only the table's own model can change its columns");
		}
		return (RmaTableModel) getModel();
	}

	private void repaintAll()
	{
		repaint();
		if (getTableHeader() != null)
		{
			getTableHeader().repaint();
		}
	}

	private static long key(int row, int col)
	{
		return ((long) row << 32) | (col & 0xffffffffL);
	}

	// ---- editors

	/** A text editor that turns the text into the cell value; text it cannot convert keeps the edit open. */
	private abstract static class TextEditor extends DefaultCellEditor
	{
		private Object _value;

		TextEditor()
		{
			super(new JTextField());
			setClickCountToStart(1);
		}

		/** The value for the text; throws IllegalArgumentException for text that is not valid. */
		abstract Object convert(String text, Object old);

		String text(Object value)
		{
			return value == null ? "" : value.toString();
		}

		private Object _old;

		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
		{
			_old = value;
			JTextField f = (JTextField) getComponent();
			f.setBorder(BorderFactory.createLineBorder(Color.black));
			f.setText(text(value));
			return f;
		}

		@Override
		public boolean stopCellEditing()
		{
			JTextField f = (JTextField) getComponent();
			try
			{
				_value = convert(f.getText().trim(), _old);
			}
			catch (IllegalArgumentException e)
			{
				f.setBorder(BorderFactory.createLineBorder(Color.red));
				return false;
			}
			return super.stopCellEditing();
		}

		@Override
		public Object getCellEditorValue()
		{
			return _value;
		}
	}

	private static final class DoubleEditor extends TextEditor
	{
		private final boolean _blankAllowed;

		DoubleEditor(boolean blankAllowed)
		{
			_blankAllowed = blankAllowed;
			((JTextField) getComponent()).setHorizontalAlignment(JTextField.RIGHT);
		}

		@Override
		String text(Object value)
		{
			double d;
			if (value instanceof ParamDouble)
			{
				d = ((ParamDouble) value).getValue();
			}
			else if (value instanceof Number)
			{
				d = ((Number) value).doubleValue();
			}
			else
			{
				return super.text(value).trim();
			}
			return RMAConst.isValidValue(d) ? RmaJDecimalField.format(d) : "";
		}

		@Override
		Object convert(String text, Object old)
		{
			if (text.isEmpty())
			{
				if (!_blankAllowed)
				{
					throw new IllegalArgumentException("a number is needed");
				}
				return Double.NEGATIVE_INFINITY;
			}
			return Double.valueOf(text);
		}
	}

	private static final class DateEditor extends TextEditor
	{
		private final String _pattern;

		DateEditor(String format)
		{
			_pattern = format.replace('D', 'd').replace('Y', 'y');
		}

		@Override
		Object convert(String text, Object old)
		{
			SimpleDateFormat f = new SimpleDateFormat(_pattern, Locale.ENGLISH);
			f.setLenient(false);
			try
			{
				return f.format(f.parse(text));
			}
			catch (ParseException e)
			{
				throw new IllegalArgumentException(e.getMessage());
			}
		}
	}

	private static final class TimeEditor extends TextEditor
	{
		@Override
		Object convert(String text, Object old)
		{
			HecTime old0 = null;
			if (old instanceof HecTime)
			{
				old0 = (HecTime) old;
			}
			else if (old instanceof HecTimeArray && ((HecTimeArray) old).numberElements() > 0)
			{
				old0 = ((HecTimeArray) old).element(0);
			}
			if (old0 == null)
			{
				return text;
			}
			HecTime t = new HecTime(old0);
			if (t.set(text) != 0)
			{
				throw new IllegalArgumentException("not a date and time: " + text);
			}
			if (old instanceof HecTime)
			{
				return t;
			}
			HecTimeArray a = new HecTimeArray(1);
			a.setElementAt(t, 0);
			a.setTimeZone(((HecTimeArray) old).getTimeZone());
			return a;
		}
	}

	// ---- the table's own model

	/** Rows of cell values; a value set past the last row adds rows. */
	private static final class RmaTableModel extends AbstractTableModel implements RmaTableModelInterface
	{
		private final List<List<Object>> _rows = new ArrayList<List<Object>>();
		private String[] _labels;
		private int _numColumns;

		RmaTableModel(String[] labels)
		{
			_labels = labels == null ? new String[0] : labels.clone();
			_numColumns = _labels.length;
		}

		public int getRowCount()
		{
			return _rows.size();
		}

		public int getColumnCount()
		{
			return _numColumns;
		}

		@Override
		public String getColumnName(int col)
		{
			return col < _labels.length && _labels[col] != null ? _labels[col] : "";
		}

		public Object getValueAt(int row, int col)
		{
			List<Object> r = _rows.get(row);
			return col < r.size() ? r.get(col) : null;
		}

		@Override
		public boolean isCellEditable(int row, int col)
		{
			return true;
		}

		@Override
		public void setValueAt(Object value, int row, int col)
		{
			int oldCount = _rows.size();
			while (_rows.size() <= row)
			{
				_rows.add(new ArrayList<Object>());
			}
			if (_rows.size() > oldCount)
			{
				fireTableRowsInserted(oldCount, _rows.size() - 1);
			}
			List<Object> r = _rows.get(row);
			while (r.size() <= col)
			{
				r.add(null);
			}
			r.set(col, value);
			fireTableCellUpdated(row, col);
		}

		public void setNumRows(int numRows)
		{
			int old = _rows.size();
			if (numRows > old)
			{
				while (_rows.size() < numRows)
				{
					_rows.add(new ArrayList<Object>());
				}
				fireTableRowsInserted(old, numRows - 1);
			}
			else if (numRows < old)
			{
				_rows.subList(Math.max(numRows, 0), old).clear();
				fireTableRowsDeleted(Math.max(numRows, 0), old - 1);
			}
		}

		public void deleteRow(int row)
		{
			_rows.remove(row);
			fireTableRowsDeleted(row, row);
		}

		public void clearAll()
		{
			setNumRows(0);
		}

		void setNumColumns(int numColumns)
		{
			_numColumns = numColumns;
			fireTableStructureChanged();
		}

		void setColumnLabels(String[] labels)
		{
			_labels = labels.clone();
			if (_labels.length != _numColumns)
			{
				_numColumns = _labels.length;
				fireTableStructureChanged();
			}
		}

		void setCells(Vector rows)
		{
			_rows.clear();
			for (Object o : rows)
			{
				_rows.add(new ArrayList<Object>((Vector) o));
			}
			_rows.add(new ArrayList<Object>());
			fireTableDataChanged();
		}
	}
}
