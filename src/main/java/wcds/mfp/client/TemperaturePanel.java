package wcds.mfp.client;

import hec.client.ClientApp;
import hec.data.ParamDouble;
import hec.data.Parameter;
import hec.gfx2d.G2dDialog;
import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hec.lang.Logger;
import hec.model.PairedValuesExt;
import hec.model.ParamDoubleTableModel;
import hec.model.RunTimeWindow;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import rma.swing.DefaultJPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJTable;
import rma.swing.table.RmaCellRenderer;
import rma.util.RMAConst;

import wcds.hfp.shared.ZoneConfig;
import wcds.hfp.shared.ZoneConfigManager;
import wcds.mfp.model.MfpAlternative;
import wcds.mfp.model.SnowMeltOptions;
import wcds.mfp.server.MfpFrame;

/**
 * The snow melt temperature panel of the main MFP frame
 */
public class TemperaturePanel extends DefaultJPanel implements TableModelListener
{

    private static final String END_OF_DAY = "23:00";
    private static final String MIDDLE_OF_DAY = "12:00";
    private RmaJTable _tempTable;
    private MfpFrame _parent;
    private ZoneConfig _zoneConfig;
    private ZoneConfigManager _zoneMgr = null;
    private RunTimeWindow _forecastRtw;
    private Color _editedColor = Color.GREEN.darker().darker();
    private Color _highTempColor = Color.RED;
    private Color _lowTempColor = Color.BLUE;
    private Color _sysGenValueColor = Color.BLACK;
    private Color _lightGray = new Color(210, 210, 210);
    private MfpAlternative _mfpAlt;

    public TemperaturePanel(MfpFrame parent)
    {
        // buildControls does not use _parent, so it can run before _parent is set. fillForm does
        // need _parent.
        buildControls();
        _parent = parent;
    }

    private void buildControls()
    {
        setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();

        _tempTable = new RmaJTable();
        _tempTable.setMlHeaderRenderer();
        _tempTable.setUnitsHeaderRenderer();

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.weighty = 2;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.insets(10, 10, 5, 5);

        add(_tempTable.getScrollPane(), gbc);

        _tempTable.setModifiedForegroundColor(_editedColor);
        setBorder(new BevelBorder(BevelBorder.LOWERED));
        _tempTable.setAddRemoveEnabled(false);

        // A sub-panel for buttons
        JPanel buttonPanel = new JPanel(new GridBagLayout());
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.insets(5, 5, 5, 5);

        add(buttonPanel, gbc);

        JButton calcButton = new JButton("Update Table");
        calcButton.setMnemonic('U');
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.fill = GridBagConstraints.CENTER;
        gbc.insets = RmaInsets.insets(0, 0, 0, 5);
        buttonPanel.add(calcButton, gbc);

        JButton plotButton = new JButton("Plot Table");
        plotButton.setMnemonic('P');
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.fill = GridBagConstraints.CENTER;
        gbc.insets = RmaInsets.insets(0, 0, 0, 5);
        buttonPanel.add(plotButton, gbc);

        calcButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                updateTableAction();
            }
        });

        plotButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                plotTableAction();
            }
        });
    }

    /**
     * Sets the run time window that should be used to populate the table
     *
     * @param rtw the forecast run time window
     */
    public void setRunTimeWindow(RunTimeWindow rtw)
    {
        // When a window is set, fillForm uses it for the rows; otherwise it shows the hours of
        // today.
        _forecastRtw = new RunTimeWindow(rtw);
        // Leave out any lookback data
        _forecastRtw.setLookbackTime((HecTime) null);
    }

    /**
     * Fills the table from the snow melt options of the given alternative
     *
     * @param mfpAlt - MfpAlternative
     */
    public void fillForm(MfpAlternative mfpAlt)
    {
        _mfpAlt = mfpAlt;
        ZoneConfig zc = _parent.getZoneConfig();
        String[] zoneLabels = zc.getZoneLabelsList();

        // The table displays one column for each snowmelt area.
        // The first column of the table is Time
        int colCount = 1;
        if (zoneLabels != null)
            colCount += zoneLabels.length;

        // create table model
        String time = " \nTime";
        // Each header is "label\n(deg %S)". getColumnLabel cuts at the newline to recover the zone
        // label, which is also the key for getTemperatureValues and setTemperatureValues.
        String[] headers = new String[colCount];

        headers[0] = time;

        if (zoneLabels != null)
        {
            for (int i = 0; i < zoneLabels.length; i++)
            {
                headers[i + 1] = zoneLabels[i] + "\n(deg %S)";
            }
        }

        // set up the parameters passed to the table model
        int[] colParams = new int[colCount];
        boolean[] editable = new boolean[colCount];

        // Column 0 holds the time, so it has no parameter (-1) and is not editable.
        colParams[0] = -1;
        editable[0] = false;

        for (int i = 1; i < colParams.length; i++)
        {
            colParams[i] = Parameter.PARAMID_TEMP;
            editable[i] = true;
        }

        // Initialize our model
        ParamDoubleTableModel newModel = new ParamDoubleTableModel(headers, colParams, editable);
        // Set the model into the table, model will get disposed when table gets disposed
        _tempTable.setModel(newModel);

        _tempTable.deleteCells();

        SnowMeltOptions smo = _mfpAlt.getSnowMeltOptions();
        int unitSys = ClientApp.Workspace().getUnitSystem();

        // if there's no forecast RTW assigned, just use the hours
        // of the current day.

        if (_forecastRtw == null)
        {

            // Without a forecast window, the rows are the 24 hours of today, from midnight through
            // 23:00.
            Date dt = new Date();

            // set up a row for each hour of the day (midnight to midnight)
            for (int r = 0; r < 24; r++)
            {

                // Pads one-digit hours, for example "5:00" to "05:00", so setTime always gets
                // HH:MM.
                String s = String.valueOf(r) + ":00";
                if (s.length() < 5)
                    s = "0" + s;

                // TimeOnlyHecTime prints only the time, so the renderer still finds "23:00" in the
                // column 0 text.
                HecTime hectime = new TimeOnlyHecTime();
                hectime.showTimeAsBeginningOfDay(true);
                hectime.setTimeIncrement(1);
                hectime.set(dt, 0);
                hectime.setTime(s);

                _tempTable.setValueAt(hectime, r, 0);

                for (int c = 1; c < _tempTable.getColumnCount(); c++)
                {
                    // NEGATIVE_INFINITY marks the cell as undefined until fillTable or the update
                    // action sets it.
                    ParamDouble pd = new ParamDouble(Double.NEGATIVE_INFINITY, Parameter.PARAMID_TEMP, unitSys);
                    _tempTable.setValueAt(pd, r, c);
                }
            }

            System.out.println("column count=" + _tempTable.getColumnCount() + " number of zones=" + (zoneLabels == null ? 0 : zoneLabels.length));
            // The first column is the date/time, so we start at column 1
            for (int col = 1; col < _tempTable.getColumnCount(); col++)
            {
                TimeSeriesContainer tsc = null;
                if (smo != null)
                    tsc = smo.getTemperatureValues(zoneLabels[col - 1]);

                if (tsc != null)
                {
                    fillTable(tsc, col);
                }
                else
                {
                    System.out
                            .println("fillForm:failed to find Temperature values for " + zoneLabels[col - 1]);
                }
            }
        }
        else
        {
            _tempTable.deleteCells();
            // One row for each forecast step; row r shows step r + 1.
            _tempTable.appendRows(_forecastRtw.getNumSteps());

            colCount = _tempTable.getColumnCount();
            // set up a row for each value in the forecast run time time window
            // The first column of the table is Time
            for (int row = 0; row < _forecastRtw.getNumSteps(); row++)
            {
                HecTime hectime = _forecastRtw.getTimeAtStep(row + 1);
                // get a copy so we don't get memory exceptions from using the
                // references
                hectime = new HecTime(hectime);
                hectime.showTimeAsBeginningOfDay(true);
                hectime.setDefaultDateStyle(14);

                _tempTable.setValueAt(hectime, row, 0);

                // Initialize values in table to undefined
                for (int c = 1; c < _tempTable.getColumnCount(); c++)
                {
                    ParamDouble pd = new ParamDouble(Double.NEGATIVE_INFINITY, Parameter.PARAMID_TEMP, unitSys);
                    _tempTable.setValueAt(pd, row, c);
                }
            }

            // The first column is the date/time, so we start at column 1
            for (int col = 1; col < _tempTable.getColumnCount(); col++)
            {
                TimeSeriesContainer tsc = null;
                if (smo != null && zoneLabels != null)
                    tsc = smo.getTemperatureValues(zoneLabels[col-1]);
                if (tsc != null)
                    fillTable(tsc, col);
            }
        }

        // Set up the temperature columns to use double cell editors
        _tempTable.setDoubleCellEditor(1, _tempTable.getColumnCount() - 1);
        _tempTable.setColumnParameters(colParams);
        _tempTable.setMlHeaderRenderer();
        _tempTable.setUnitsHeaderRenderer();
        _tempTable.setTimeCellEditor(0);

        newModel.setUnitSystem(ClientApp.Workspace().getUnitSystem());

        // set up the cell renderer to align the cells and mark the end of each day
        RmaCellRenderer renderer = new RmaCellRenderer()
        {
            private BottomEdgeBorder _border = new BottomEdgeBorder();

            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col)
            {
                Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);

                if (col == 0)
                {
                    JLabel label = (JLabel) comp;
                    label.setHorizontalAlignment(SwingConstants.CENTER);
                    // Only the time text identifies the last hour of a day. Rows whose label
                    // contains "23:00" get the bottom line that separates days.
                    if (label.getText().indexOf(END_OF_DAY) > -1)
                        label.setBorder(_border);
                }
                else
                {
                    JLabel label = (JLabel) comp;
                    // The day line is not applied to the focused cell, which keeps its focus
                    // border.
                    if (hasFocus == false)
                    {
                        // Every row must hold a HecTime in column 0 for this cast.
                        HecTime time = (HecTime) table.getValueAt(row, 0);
                        if (time.toString().indexOf(END_OF_DAY) > -1)
                            label.setBorder(_border);
                    }

                    label.setHorizontalAlignment(SwingConstants.RIGHT);
                }
                return comp;
            }

        };
        // One renderer instance serves every column.
        for (int i = 0; i < _tempTable.getColumnCount(); i++)
        {
            _tempTable.getColumnModel().getColumn(i).setCellRenderer(renderer);
        }

        // The form pane needs to know when the table changes
        _tempTable.getModel().addTableModelListener(this);

        // TODO where shall we set the display unit system?
        _tempTable.setDisplayUnitsSystem(ClientApp.frame().getDisplayUnitSystem());

    }

    /**
     * Fill in the values in the column for that zone temperature.
     *
     * @param tsc the time series to read from
     * @param col the column to set values in
     */
    private void fillTable(TimeSeriesContainer tsc, int col)
    {

        int rowsSet = 0;

        // iterate through the zone column first
        for (int row = 0; row < _tempTable.getRowCount(); row++)
        {
            // Times are read with the same increment saveTable uses, so series written by
            // saveTable match exactly on reload. This also sets the increment on the HecTime
            // stored in the table.
            HecTime time = (HecTime) _tempTable.getValueAt(row, 0);
            time.setTimeIncrement(1);
            int theTime = time.value();
            int x = 0;

            // Linear search for each row. Only an exact time match sets the cell, the first match
            // wins, and rows without a match stay undefined.
            while (x < tsc.times.length)
            {
                if (tsc.times[x] != theTime)
                {
                    x++;
                    continue;
                }
                // The ParamDouble already in the cell is updated in place, so fillForm must have
                // initialized the column first.
                ParamDouble pd = (ParamDouble) _tempTable.getValueAt(row, col);
                pd.setValue(tsc.values[x]);
                pd.setPrecision(1);
                pd.setParameterId(Parameter.PARAMID_TEMP);
                pd.setUnitSystem(ClientApp.Workspace().getUnitSystem());
                rowsSet++;
                break;
            }
        }
        // A shortfall is only reported; the unmatched cells stay undefined.
        if (rowsSet != _tempTable.getRowCount())
        {
            System.out.println("fillTable:only set " + rowsSet + " of " + _tempTable.getRowCount());
        }
    }

    /**
     * Returns the index of the first curve label equal to colLabel, or -1.
     */
    private int findColumnIndex(String colLabel, PairedValuesExt pve)
    {
        String[] pveLabels = pve.getCurveLabels();
        for (int i = 0; i < pveLabels.length; i++)
        {
            if (pveLabels[i].equals(colLabel))
                return i;
        }
        return -1;
    }

    /**
     * Saves the table values to the alternative.
     *
     * @return always true
     */
    public boolean savePanel()
    {
        saveTable(true);
        return true;
    }

    /**
     * Builds one series for each temperature column, in column order, from the current cells. With
     * saveToAlt false nothing is stored and the list is only returned, as for plotting. The table
     * needs at least one row, because the D part comes from row 0.
     */
    public List saveTable(boolean saveToAlt)
    {
        int rows = _tempTable.getRowCount();
        List tscList = new ArrayList<TimeSeriesContainer>(_tempTable.getColumnCount());
        String units = Parameter.getUnitsStringForSystem(Parameter.PARAMID_TEMP, ClientApp.Workspace().getUnitSystem());

        // for each column in the table (skipping the first one
        // which is for time)
        for (int col = 1; col < _tempTable.getColumnCount(); col++)
        {
            DSSPathname pathname = new DSSPathname();
            TimeSeriesContainer tsc = new TimeSeriesContainer();
            tsc.times = new int[rows];
            tsc.values = new double[rows];
            tsc.numberValues = rows;
            tsc.interval = 2;  // hard coded interval
            tsc.units = units;
            tsc.type = "INST-VAL";  // hard coded type

            tscList.add(tsc);

            // generate pathname
            pathname.setBPart(_mfpAlt.getName());    // name of the alternative we're saving under
            pathname.setCPart("temp");               // always the parameter
            pathname.setDPart(((HecTime) _tempTable.getValueAt(0, 0)).dateAndTime(104)); // date of the first time step
            String label = getColumnLabel(col);
            pathname.setFPart(label);            // the column label is used as the version

            // set the fields in the container too
            tsc.fullName = pathname.getPathname();
            tsc.location = pathname.getBPart();
            tsc.parameter = pathname.getCPart();
            tsc.version = pathname.getFPart();

            for (int row = 0; row < rows; row++)
            {
                HecTime time = (HecTime) _tempTable.getValueAt(row, 0);
                // Same increment as in fillTable, so the saved times are the values fillTable
                // compares against.
                time.setTimeIncrement(1);
                ParamDouble pd = (ParamDouble) _tempTable.getValueAt(row, col);

                tsc.times[row] = time.value();
                tsc.values[row] = pd.getValue();
            }

            // set data in input options
            if (saveToAlt)
                _mfpAlt.getSnowMeltOptions().setTemperatureValues(label, tsc);
        }
        return tscList;
    }

    /**
     * Returns a label for a column stripped of newline characters
     *
     * @param col column # in ParamDoubleTableModel
     * @return label before the newline part of a column's name (since newlines are
     *         used to indicate units)
     */
    private String getColumnLabel(int col)
    {
        String label = _tempTable.getColumnLabel(col);
        int idx = label.indexOf('\n');
        if (idx > -1)
            label = label.substring(0, idx);
        return label;
    }

    /**
     * @see javax.swing.event.TableModelListener#tableChanged(javax.swing.event.TableModelEvent)
     */
    public void tableChanged(TableModelEvent e)
    {
        int row = e.getFirstRow();
        int col = e.getColumn();

        // reset the foreground color of cleared cells
        Object source = e.getSource();
        if (source.equals(_tempTable.getModel()))
        {
            int numRows = ((ParamDoubleTableModel) source).getRowCount();
            // Skips events whose first row is past the end of the table.
            if (row < numRows)
            {
                Object obj = _tempTable.getValueAt(row, col);
                // A cleared cell shows empty text. Its foreground is reset so it no longer shows
                // the edited colour.
                if ("".equals(obj.toString()))
                {
                    _tempTable.setCellForeground(row, col, _sysGenValueColor);
                }
            }
        }
    }

    /**
     * Goes to the end of the table and removes the trailing rows that have no
     * date/time.
     */
    private void checkLastTableRow()
    {
        int numRows = _tempTable.getRowCount();

        // The loop stops at row 1, so row 0 is never deleted. The walk ends at the last row that
        // holds a HecTime.
        for (int row = numRows - 1; row > 0; row--)
        {
            Object obj = _tempTable.getValueAt(row, 0);
            if (obj instanceof HecTime)
                break;
            else
                _tempTable.deleteRow(row);
        }
    }

    public void updateTableAction()
    {
        // Go to end of table and see if last rows are empty
        checkLastTableRow();

        int numRows = _tempTable.getRowCount();
        int numCols = _tempTable.getColumnCount();
        List<Info> infoList = new ArrayList<Info>();
        int pos = 0;
        String[] endConditions = {"23:00", "12:00"};

        // Commits any cell being edited, so that its value takes part in the ranges.
        _tempTable.commitEdit(true);

        // Collect the high/low ranges, alternating between end of day and middle of day
        for (int col = 1; col < numCols; col++)
        {
            pos = 0;
            int start = 0;
            infoList.clear();
            for (int row = 0; row < numRows; row++)
            {
                HecTime rowTime = (HecTime) _tempTable.getValueAt(row, 0);
                // Boundaries must alternate. After a 23:00 row only a 12:00 row closes the next
                // range, and the reverse, so each range covers about half a day. A column whose
                // rows never reach 23:00 collects no ranges.
                if (rowTime.time().equals(endConditions[pos]))
                {
                    String msg = "TemperaturePanel.updateTableAction: getting high/low temps at " +
                            rowTime;
                    Logger.debug("MFP", msg);
                    // The range is [start, row), so the boundary row's own value belongs to the
                    // next range.
                    Info info = getHighLow(col, start, row);
                    infoList.add(info);
                    // The next range starts at the later of the two extremes, so consecutive
                    // ranges share that row and the curve runs low-high-low without a gap. For
                    // example, a low at row 5 and a high at row 15 give start 15.
                    start = Math.max(start, Math.max(info.lowRow, info.highRow));

                    if (pos == 0)
                    {
                        pos = 1;
                    }
                    else
                    {
                        pos = 0;
                    }
                }
            }

            // This is taken before the leading extension is appended, so it still indexes the last
            // range collected from the boundaries, not the clone.
            int lastInfoIndex = infoList.size() - 1;

            // If the first or last cell is undefined, extend the first or last range by a day
            ParamDouble cellPd = (ParamDouble) _tempTable.getValueAt(0, col);
            if (!infoList.isEmpty() && RMAConst.isUndefinedValue(cellPd.getValue()))
            {
                Info info = infoList.get(0);
                // The range is cloned so that shifting its times does not change the entry already
                // in the list, which is filled as well. Info holds only primitives, so the clone
                // shares nothing.
                info = (Info) info.clone();
                // If the high comes before the low, the leading rows rise toward the high. The
                // same low is assumed one day (1440 minutes) earlier, and rows 0 up to the high
                // are filled from it.
                if (info.highRow < info.lowRow)
                {
                    info.lowTempTime -= 1440;
                    info.lastEndRow = info.highRow;
                }
                else
                {
                    info.hiTempTime -= 1440;
                    info.lastEndRow = info.lowRow;
                }
                info.lastStartRow = 0;

                infoList.add(info);
            }

            cellPd = (ParamDouble) _tempTable.getValueAt(_tempTable.getRowCount() - 1, col);
            if (lastInfoIndex >= 0 && RMAConst.isUndefinedValue(cellPd.getValue()))
            {
                // This mirrors the leading case. The later extreme starts the span, the other
                // extreme is assumed to recur one day later, and rows from the later extreme to
                // the end of the table are filled.
                Info info = infoList.get(lastInfoIndex);
                info = (Info) info.clone();
                if (info.lowRow > info.highRow)
                {
                    info.hiTempTime += 1440;
                    info.lastStartRow = info.lowRow;
                }
                else
                {
                    info.lowTempTime += 1440;
                    info.lastStartRow = info.highRow;
                }
                info.lastEndRow = _tempTable.getRowCount();

                infoList.add(info);
            }

            // fillTableTemps overwrites every row between the two extreme times except the extreme
            // rows. Entered values that are neither the high nor the low are replaced by the
            // curve.
            for (int i = 0; i < infoList.size(); i++)
            {
                Info info = infoList.get(i);
                fillTableTemps(info);
                _tempTable.setCellForeground(info.lowRow, info.col, _lowTempColor);
                _tempTable.setCellForeground(info.highRow, info.col, _highTempColor);
            }
        }
    }

    /**
     * Finds the lowest and highest valid value in rows [startRow, endRow). Ties keep the first row
     * because the comparisons are strict. With no valid value, rows and times stay -1 and the
     * temps stay at the infinities. With a single valid value, high and low share a row and time,
     * so cosineInterpolate fills nothing for that range.
     */
    private Info getHighLow(int col, int startRow, int endRow)
    {
        int hiRowTime = -1;
        int lowRowTime = -1;
        int lowRow = -1;
        int highRow = -1;
        double lowTemp = Double.POSITIVE_INFINITY;
        double highTemp = Double.NEGATIVE_INFINITY;

        // find the high and low values in the range
        for (int row = startRow; row < endRow; row++)
        {
            ParamDouble cellPd = (ParamDouble) _tempTable.getValueAt(row, col);
            double cellValue = cellPd.getValue();
            if (RMAConst.isValidValue(cellValue))
            {
                if (cellValue < lowTemp)
                {
                    lowRow = row;
                    lowRowTime = ((HecTime) _tempTable.getValueAt(row, 0))
                            .value();
                    lowTemp = cellValue;
                }
                if (cellValue > highTemp)
                {
                    highRow = row;
                    hiRowTime = ((HecTime) _tempTable.getValueAt(row, 0))
                            .value();
                    highTemp = cellValue;
                }
            }
        }

        Info info = new Info(startRow, endRow, highTemp, lowTemp, hiRowTime, lowRowTime, highRow, lowRow, col);
        String msg = "TemperaturePanel.getHighLow: \n" + info.toString();
        Logger.debug("MFP", msg);
        return info;
    }

    /**
     * Single-pass variant that keeps one running high and low per column and closes ranges through
     * passesTimeCheck.
     */
    public void updateTableActionOld()
    {
        // get the # of rows
        int rows = _tempTable.getRowCount();
        // get the # of columns
        int cols = _tempTable.getColumnCount();

        int lowTempTime = -1;
        int hiTempTime = -1;
        int lowRow = -1;
        int highRow = -1;
        int lastValRow = -1;

        for (int col = 1; col < cols; col++)
        {
            double lowTemp = Double.POSITIVE_INFINITY;
            double highTemp = Double.NEGATIVE_INFINITY;

            int lastStartRow = 0;
            int lastEndRow = 0;

            lowRow = -1;
            highRow = -1;
            String lastTimeCheck = null;

            // list of row ranges in between valid values
            ArrayList infoList = new ArrayList();

            _tempTable.clearColors();

            boolean hasInvalidValues = false;

            for (int row = 0; row < rows; row++)
            {
                ParamDouble cellPd = (ParamDouble) _tempTable.getValueAt(row, col);
                double cellVal = cellPd.getValue();
                // get row time
                HecTime rowTime = (HecTime) _tempTable.getValueAt(row, 0);
                String time = rowTime.time();

                // Valid value check
                boolean validValue = RMAConst.isValidValue(cellVal);

                if (validValue)
                {
                    // current cell value less then low temperature
                    if (cellVal < lowTemp)
                    {
                        // get time stored in column 0
                        lowTempTime = rowTime.value();
                        // store the low temperature temperature
                        lowTemp = cellVal;
                        // row in column with the low temperature
                        lowRow = row;
                        System.out.println("updateTableAction:low of " + lowTemp + " found at:" + rowTime);
                        // end row in this range (leave row in its own range)
                        lastEndRow = row;
                        lastValRow = row;
                    }
                    // current cell value greater then high temperature
                    else if (cellVal > highTemp)
                    {
                        // store the high temperature
                        highTemp = cellVal;
                        // get time stored in column 0
                        hiTempTime = rowTime.value();
                        // row with the high temperature
                        highRow = row;
                        // end row in this range (leave row in its own range)
                        lastEndRow = row;
                        lastValRow = row;
                        System.out.println("updateTableAction:high of " + highTemp + " found at:" + rowTime);
                    }
                }
                else
                    hasInvalidValues = true;

                // low & high temperature array filling check
                if (passesTimeCheck(lastTimeCheck, time, hasInvalidValues) && lowTempTime != -1 && hiTempTime != -1)
                {
                    System.out.println("updateTableAction:time check " + rowTime + " low=" + lowTemp
                            + " high=" + highTemp + " hasInvalidValue=" + hasInvalidValues);

                    Info info = new Info(lastStartRow, lastEndRow, highTemp, lowTemp, hiTempTime, lowTempTime,
                                          highRow, lowRow, col);
                    infoList.add(info);
                    lastStartRow = lastEndRow;

                    lastTimeCheck = time;

                    // Set high or low (whichever one went with this last range) back to default, allowing one
                    // to remain in following range (using row from around there to recheck)
                    if (lastValRow == lowRow)
                    {
                        highTemp = Double.NEGATIVE_INFINITY;
                        hiTempTime = -1;
                        highRow = -1;
                    }
                    else
                    {
                        lowTempTime = -1;
                        lowTemp = Double.POSITIVE_INFINITY;
                        lowRow = -1;
                    }
                    row = lastValRow + 1;
                }
                else if (time.equals(END_OF_DAY))
                {
                    // current day has no high or low temp values
                    System.out.println("updateTableAction: day without high/low=" + rowTime);
                }
            }

            // fill the temperatures in the collected ranges
            for (int i = 0; i < infoList.size(); i++)
            {
                Info info = (Info) infoList.get(i);

                fillTableTemps(info);
            }

            if (infoList.size() > 0)
            {
                ParamDouble cellPd = (ParamDouble) _tempTable.getValueAt(lastValRow - 1, col);
                if (RMAConst.isUndefinedValue(cellPd.getValue()))
                {
                    Info info = new Info(lastStartRow, lastEndRow, highTemp, lowTemp, hiTempTime, lowTempTime,
                                          highRow, lowRow, col);
                    infoList.add(info);

                    lastStartRow = fillTableTemps(info);
                }

                // Case where last record is after most recent high/low
                cellPd = (ParamDouble) _tempTable.getValueAt(_tempTable.getRowCount() - 1, col);
                if (RMAConst.isUndefinedValue(cellPd.getValue()))
                {
                    // Shift the time of the last range so the trailing rows can be interpolated
                    Info info = (Info) infoList.get(infoList.size() - 1);
                    if (info.lowRow > info.highRow)
                    {
                        info.hiTempTime += 24;
                        info.lastStartRow = info.lowRow;
                    }
                    else
                    {
                        info.lowTempTime += 1440;
                        info.lastStartRow = info.highRow;
                    }
                    info.lastEndRow = _tempTable.getRowCount();

                    fillTableTemps(info);
                }

                // Final one that needs special handling is a first record that's before the first high/low
                cellPd = (ParamDouble) _tempTable.getValueAt(0, col);
                if (RMAConst.isUndefinedValue(cellPd.getValue()))
                {
                    // Shift the time of the first range so the leading rows can be interpolated
                    Info info = (Info) infoList.get(0);
                    if (info.highRow < info.lowRow)
                    {
                        info.lowTempTime -= 24;
                        info.lastEndRow = info.highRow;
                    }
                    else
                    {
                        info.hiTempTime -= 24;
                        info.lastEndRow = info.lowRow;
                    }
                    info.lastStartRow = 0;

                    fillTableTemps(info);
                }

                // color the high and low cells
                for (int i = 0; i < infoList.size(); i++)
                {
                    Info info = (Info) infoList.get(i);
                    _tempTable.setCellForeground(info.lowRow, info.col, _lowTempColor);
                    _tempTable.setCellForeground(info.highRow, info.col, _highTempColor);
                }
            }
        }
    }

    /**
     * Decides whether the row at timeNow closes a range in updateTableActionOld. The first range
     * closes at 23:00, or at 12:00 once an invalid value has been seen. Right after a 23:00 close
     * with invalid values, only 12:00 closes the next range; otherwise only 23:00 does.
     */
    private boolean passesTimeCheck(String lastTimeCheck, String timeNow, boolean hasInvalidValues)
    {
        if (lastTimeCheck == null)
        {
            return timeNow.equals(END_OF_DAY) || (hasInvalidValues && timeNow.equals(MIDDLE_OF_DAY));
        }

        if (END_OF_DAY.equals(lastTimeCheck) && hasInvalidValues)
        {
            // We had invalid values before now, and not continuous valid from yesterday, we only care about
            // right now!
            return timeNow.equals(MIDDLE_OF_DAY);
        }

        return timeNow.equals(END_OF_DAY);
    }

    /**
     * Fill values in between low and high.
     *
     * @param info - Info class
     * @return int - the last row filled represents the next last start row
     */
    private int fillTableTemps(Info info)
    {
        int unitSys = ClientApp.Workspace().getUnitSystem();

        String msg = "TemperaturePanel.fillTableTemps: \n" + info.toString();
        Logger.debug("MFP", msg);

        int row;
        // Rows run from lastStartRow up to, but not including, lastEndRow. Rows outside the span
        // between the two extreme times get an undefined result and keep their current value.
        for (row = info.lastStartRow; row < info.lastEndRow; row++)
        {
            // skip current row if it's the row with high or low value
            if (row == info.highRow || row == info.lowRow) continue;
            // get row time
            HecTime rowTime = (HecTime) _tempTable.getValueAt(row, 0);
            // set new cell value
            double cellVal = cosineInterpolate(rowTime.value(), info.highTemp, info.lowTemp, info.hiTempTime,
                                                info.lowTempTime);
            if (!RMAConst.isUndefinedValue(cellVal))
            {
                ParamDouble cellPd = new ParamDouble(cellVal, Parameter.PARAMID_TEMP, unitSys);
                cellPd.setPrecision(1);
                _tempTable.setValueAt(cellPd, row, info.col);
            }
        }

        // This is lastEndRow, or lastStartRow if that was already at or past lastEndRow.
        return row;
    }

    /**
     * Cosine interpolation of the temperature between the low and high temperature times.
     *
     * @param currentTime time to interpolate at
     * @param hiTemp      high temperature
     * @param lowTemp     low temperature
     * @param hiTempTime  time of the high temperature
     * @param lowTempTime time of the low temperature
     * @return the interpolated temperature, or undefined if the time is not between
     *         the high and low temperature times
     */
    protected static double cosineInterpolate(int currentTime, double hiTemp, double lowTemp, int hiTempTime, int lowTempTime)
    {
        // Interpolation happens only when the two times differ and currentTime lies between them,
        // inclusive, in either order. A high before the low and a low before the high both pass.
        // Outside that span, or when both extremes share one time, the result is
        // NEGATIVE_INFINITY, the same value fillForm uses to mark a cell undefined.
        if (hiTempTime != lowTempTime
                && (currentTime <= hiTempTime || currentTime <= lowTempTime)
                && (currentTime >= hiTempTime || currentTime >= lowTempTime))
        {
            double dTemp = (hiTemp - lowTemp) / 2;

            double relTime = currentTime - lowTempTime;
            // theta runs from 0 at the low time to pi at the high time, whichever comes first,
            // because the divisor carries the sign. For example, low 0 at time 0 and high 20 at
            // time 720 give theta = pi/2 at time 360, cos = 0 and a result of 10.
            double theta = Math.PI * relTime / (hiTempTime - lowTempTime);

            // Now for cosine interpolation
            return (hiTemp + lowTemp) / 2d - dTemp * Math.cos(theta);
        }
        else
        {
            return Double.NEGATIVE_INFINITY;
        }
    }

    public void plotTableAction()
    {
        // Builds the series without storing them in the alternative.
        List data = saveTable(false);
        Vector v = new Vector(data.size());
        v.addAll(data);
        G2dDialog dialog = new G2dDialog(null, "Temperature Data", false, v);
        dialog.setVisible(true);
    }

    /**
     * Data class for houseing information for things like what the high and low values are for various filling and interpolations.
     */
    class Info implements Cloneable
    {
        /**
         * Rows [lastStartRow, lastEndRow) are the span fillTableTemps fills. hiTempTime and
         * lowTempTime are the HecTime.value() times of the extreme rows.
         */
        int lastStartRow;
        int lastEndRow;
        double highTemp;
        double lowTemp;
        int hiTempTime;
        int lowTempTime;
        int highRow;
        int lowRow;
        int col;

        /**
         * Data info
         *
         * @param lsr
         * @param ler
         * @param hTemp
         * @param lTemp
         * @param hTempTime
         * @param lTempTime
         * @param hRow
         * @param lRow
         * @param c         column this data holds
         */
        Info(int lsr, int ler, double hTemp, double lTemp, int hTempTime, int lTempTime, int hRow, int lRow, int c)
        {
            lastStartRow = lsr;
            lastEndRow = ler;
            highTemp = hTemp;
            lowTemp = lTemp;
            hiTempTime = hTempTime;
            lowTempTime = lTempTime;
            highRow = hRow;
            lowRow = lRow;
            col = c;
        }

        public String toString()
        {
            return "Info:col=" + col + " startRow=" + lastStartRow + " endRow=" + lastEndRow +
                    "\n\thighTemp=" + highTemp + " lowTemp=" + lowTemp +
                    "\n\thighTempTime=" + hiTempTime + " lowTempTime=" + lowTempTime +
                    "\n\thighRow=" + highRow + " lowRow=" + lowRow;
        }

        public Object clone()
        {
            try
            {
                // Info implements Cloneable, so the catch branch is not reached.
                return super.clone();
            }
            catch (CloneNotSupportedException e)
            {
                return null;
            }
        }
    }

    class TimeOnlyHecTime extends HecTime
    {
        public String toString()
        {
            return this.time();
        }

    }

    public class BottomEdgeBorder implements Border
    {
        private Insets insets;

        public BottomEdgeBorder()
        {
            // Two pixels at the bottom leave room for the one-pixel line drawn in paintBorder.
            insets = new Insets(0, 0, 2, 0);
        }

        public boolean isBorderOpaque()
        {
            return true;
        }

        public java.awt.Insets getBorderInsets(Component component)
        {

            // The same Insets object is returned on every call, so a caller that changes it
            // changes it for all later cells; recalcInsets sets it back.
            return insets;
        }

        public void paintBorder(Component component, Graphics graphics, int x, int y,
                                int width, int height)
        {
            Color shadow = Color.black;

            Color oldColor = graphics.getColor();


            graphics.setColor(shadow);
            // Drawn on the last pixel row of the cell.
            graphics.drawLine(x, y + height - 1, x + width - 1, y + height - 1);

            // Restores the colour so later painting on the same Graphics is unaffected.
            graphics.setColor(oldColor);


        }

        /**
         * Resets the insets to the default bottom edge insets.
         */
        protected void recalcInsets()
        {
            insets.top = 0;
            insets.left = 0;
            insets.bottom = 2;
            insets.right = 0;
        }

    }

}
