/*
 * Builds the panel where future precipitation for each zone is entered by hand or loaded from
 * point (time series) or gridded QPF, with the mode picked by three radio buttons. fillPrecipTable
 * rebuilds the main table from the parent frame's time arrays, the alternative's zone specifiers
 * and the selected disaggregation set, inserting a gray row each time the rows move into another
 * QPF period. updateSizeSumPrecipRow copies the main table's column widths into a one-row totals
 * table, and updateSumPrecipValues fills its totals. Before the mode changes, saveTable writes
 * manual values back to the alternative according to _currentType. The graphical editor works on
 * cumulative copies of the zone columns, and its saves come back through save, which converts them
 * to increments and writes them into the table cells.
 */
package wcds.mfp.client;

import hec.client.ClientApp;
import hec.csinterface.DSSManager;
import hec.data.ParamDouble;
import hec.data.Parameter;
import hec.data.TimeSeriesDataEditorListener;
import hec.dataTable.HecDataTableFrame;
import hec.dataui.tx.TsContainerDataSourceList;
import hec.dataui.tx.awt.VerifyDataDlg;
import hec.gfx2d.G2dDialog;
import hec.gfx2d.PlotDialogFactory;
import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecTime;
import hec.hecmath.TimeSeriesMath;
import hec.io.DSSIdentifier;
import hec.io.TimeSeriesContainer;
import hec.model.TSDataSet;
import hec.model.TSRecord;
import hec.server.RemoteWrapper;
import hec.server.TSDataSetDialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BoundedRangeModel;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.BevelBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import rma.swing.DateTimePanel;
import rma.swing.DefaultJPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDecimalField;
import rma.swing.RmaJDialog;
import rma.swing.RmaJRadioButton;
import rma.swing.RmaJTable;
import rma.swing.event.TableChangeListener;
import rma.swing.event.TableUpdateEvent;
import rma.swing.table.ColumnGroup;
import rma.swing.table.GroupableTableHeader;
import rma.swing.table.RmaTableModelInterface;
import rma.swing.table.UnitsHeaderRenderer;
import rma.util.RMAConst;
import rma.util.RMAIO;

import wcds.cavi.model.Forecast;
import wcds.hfp.shared.ZoneConfig;
import wcds.mfp.model.MfpAlternative;
import wcds.mfp.model.QpfDistribution;
import wcds.mfp.model.QpfDistributionSet;
import wcds.mfp.model.QpfManager;
import wcds.mfp.model.ZonePrecipSpecifier;
import wcds.mfp.server.MfpFrame;

/**
 * Listens to its own radio buttons, combo box, buttons and tables, and to the graphical editor's
 * data source list. The dialog passed to the constructor must be an MfpFrame, because the
 * constructor casts it.
 */
public class PrecipPanel extends DefaultJPanel
  implements ActionListener, ItemListener, CellEditorListener, TableModelListener,
  TableChangeListener, TimeSeriesDataEditorListener {

  /**
   * Converts TimeZone.getRawOffset milliseconds to minutes. For example, a raw offset of -28800000
   * ms gives -480 minutes, and workspace time minus -480 minutes is the UTC time 8 hours later.
   */
  private static final int MILLIS_PER_MINUTE = 60 * 1000;

  /**
   * Row 0 is a header row, followed by QPF period rows and time rows. Columns are the time label
   * (or Date and Time), the disaggregation weight, then one column per zone.
   */
  public RmaJTable _precipTable;

  //  labels, fields, prompt
  public RmaJDecimalField _rmaDFMultFact;
  public RmaJComboBox _qpfSetChoice;

  /**
   * Supplies the unconverted date and time strings placed in the manual-entry header row when
   * times are shown as specific dates rather than reference times.
   */
  private DateTimePanel _dateTimePanel =
    new DateTimePanel(0,
                      "Start Date: ", "Start Time:",
                      "ddMMMYYYY");

  // Internal arrays, etc...
  private QpfManager _qpfMgr = null;
  private Forecast _forecast = null;
  /**
   * QPF periods produced by the selected set for the current QPF times. getQpfDistribution builds
   * it lazily, and it is replaced on a set change, a point load or a grid load; findQpf searches
   * it.
   */
  private List<QpfDistribution> _qpfDistribution = null;
  private List<QpfDistributionSet> _qpfDistributionSets = new Vector();
  /**
   * Holds one entry per table row built by fillPrecipTable: null for the header and QPF period
   * rows, and the row's HecTime for time rows. _rowIndex is derived from it.
   */
  private Vector<HecTime> _timesVec = new Vector();
  private boolean _specific = false;
  /**
   * The mode the table was last filled for; it is -1 until the first fillPrecipTable, so
   * selectQpfMode does not save before anything was shown. saveTable reads this rather than the
   * radio buttons, so a mode switch saves the old mode's data.
   */
  private int _currentType = -1;


  private int _timeInterval;
  private int _dataMinutesOffset = 0;
  private int _futurePrecip;
  private int _type;

  /**
   * Maps a table row to its position among the time rows, or to -1 for other rows. For example,
   * rows header, period A, t0, t1 map to -1, -1, 0, 1.
   */
  private int _rowIndex[] = null;

  /**
   * Aggregation times and intervals copied from the first zone whose point QPF loaded, and passed
   * to QpfDistributionSet.createQpfSet together with the UTC start.
   */
  private int _qpfTimes[] = null;
  private int _qpfIntervals[] = null;
  private double _multFactor;

  /**
   * Workspace-time start copied from the parent in loadPointQpf; it is shifted to UTC each time
   * QPF periods are built from it.
   */
  private HecTime _startTime = null;
  /**
   * Created on the first Pathname click and reused; its records are rebuilt on every click and
   * read back by tsDataSetDialogClosing.
   */
  private TSDataSet _tsDataSet = null;

  /**
   * The parent's row times as of the last fillPrecipTable. Its length sets the size of the array
   * saveManualEntryPrecipTable stores per zone.
   */
  private HecTime _timesArray[] = null;

  /**
   * Only checked for null, in savePrecipTable; it starts as an empty string.
   */
  private String _currentZC = new String();

  private RmaJRadioButton _radioManual;
  private RmaJRadioButton _radioPointQpf;
  private RmaJRadioButton _radioGridQpf;

  private ZoneConfig _zoneConfig = null;

  private MfpAlternative _mfpAlt = null;

  private RmaJTable _sumPrecipTable;

  private JButton _buttonDSSPathname;

  private ButtonGroup _mfpTypeGroup;

  private javax.swing.JPanel _qpfPanel;
  private javax.swing.JPanel _precipPanel;
  private javax.swing.JPanel _factPanel;
  private javax.swing.JPanel _sumPrecipPanel;
  
  private javax.swing.JLabel _multFactLbl;
  private javax.swing.JLabel _qpfSetLbl;

  private JButton _buttonQPFEdit;

  private MfpFrame _parent;

  private JSeparator _horizontalLine;

  /**
   * Mode codes, also compared with MfpAlternative.getType in fillForm. fillPrecipTable relies on
   * their order, so type > MANUAL_ENTRY means one of the QPF modes.
   */
  public final static int MANUAL_ENTRY = 0;
  public final static int POINT_QPF = 1;
  public final static int GRID_QPF = 2;


  protected JButton _graphicEditButton;
  /**
   * Created by graphicalEdit and reused by later calls; removeGraphicalEditor disposes it when the
   * panel is hidden.
   */
  protected VerifyDataDlg _graphicalEditor = null;	
  /**
   * The data source list currently feeding the graphical editor. This panel is registered as its
   * editor listener, so saves, plots and tabulations from the editor call back here.
   */
  protected TsContainerDataSourceList _dsl = null;


  /** Constructor - for UI.
   */
  public PrecipPanel(RmaJDialog parent) {
    // buildControls runs while _parent is still null. Selecting the Manual radio inside it
    // triggers selectQpfMode, and fillPrecipTable then returns early on the null parent.
    buildControls();
    _parent = (MfpFrame) parent;
  }

  /**
   * Showing the panel re-syncs the totals row with the current column widths. Hiding it closes the
   * graphical editor and detaches this panel from the editor's data source list.
   */
  public void setVisible(boolean b) {
    super.setVisible(b);
    if (b) {
      updateSizeSumPrecipRow();
    } else {
      removeGraphicalEditor();
    }
  }

  public void setType(int type) {
    _type = type;
  }

  public void setTimeInterval(int interval) {
    _timeInterval = interval;
  }

  public void setMultFact(double factor) {
    _multFactor = factor;
  }

  public void setZone(String zone) {
    _currentZC = zone;
  }

  public void setFuturePrecip(int precip) {
    _futurePrecip = precip;
  }

  public void setQpfManager(QpfManager qpfMgr) {
    _qpfMgr = qpfMgr;
  }

  public void setMfpAlt(MfpAlternative mfpAlt) {
    _mfpAlt = mfpAlt;
  }

  public void setForecast(Forecast forecast) {
    _forecast = forecast;
  }


  /**
   * Rebuilds the column structure of the main table from colHd. With specific set, Date and Time
   * are separate columns, so the weight column is 2 and zone data start at column 3 instead of 2.
   * Zone columns are grouped under a "Zone" header in every mode except grid, which has no zone
   * columns.
   */
  public void setTableColumnHeads(String colHd[], boolean specific) {

    int numCols = colHd.length;

    //  reset all column parameters & renderers to default settings
    _precipTable.clearAll();

    _precipTable.setNumColumns(numCols);
    _precipTable.setColumnLabels(colHd);

    //  let a column scroll if too wide instead of compressing it to fit
    _precipTable.setAutoResizeMode(_precipTable.AUTO_RESIZE_OFF);

    _precipTable.setAllColumnsEnabled(true);

    //  fixed rows at top of table
    _precipTable.resetRowEnabled();

    //  set units headers to gray to show disabled column heads for first 2 rows
    _precipTable.setUnitsHeaderRenderer();

    //Define the column groups for precipitation zone names
    TableColumnModel cm = _precipTable.getColumnModel();

    ColumnGroup g_name = new ColumnGroup(new UnitsHeaderRenderer(), "Zone");
    int startCol;
    if (specific)
      startCol = 3;
    else
      startCol = 2;

    // Groups every column from startCol to the end. For example, specific mode with two zones
    // gives numCols 5 and groups columns 3 and 4.
    for (int col = startCol; col < numCols; col++)
      g_name.add(cm.getColumn(col));

    GroupableTableHeader header = (GroupableTableHeader) _precipTable.getTableHeader();

    int type = getType();
    if (type != GRID_QPF) {
      header.addColumnGroup(g_name);
    }

    int c = 0;
    int firstData = 2;
    int dataWidth = 200;
    int rowHeaderWidth = 120;
    int relativeTimeWidth = 170;
    int tableWidth = _precipTable.getWidth();

    //  minimal set-up to prevent errors rendering table
    if (specific) {
      _precipTable.setColumnEnabled(false, 1);
      _precipTable.setColumnEnabled(false, 2);

      _precipTable.setColumnBackground(1, Color.lightGray);


      _precipTable.setColumnWidth(0, rowHeaderWidth);
      _precipTable.setColumnWidth(1, rowHeaderWidth);
      firstData = 3;
      if (type != GRID_QPF) {
        _precipTable.setColumnWidth(2, rowHeaderWidth);
        dataWidth = (tableWidth - rowHeaderWidth * 3) / (numCols - 3);
      } else {
        // In grid mode the third column shows the grid's DSS pathname in the TS ID row, so it is
        // given triple width.
        _precipTable.setColumnWidth(2, rowHeaderWidth * 3);
      }
    } else {
      _precipTable.setColumnEnabled(false, 1);
      _precipTable.setColumnWidth(0, relativeTimeWidth);
      _precipTable.setColumnWidth(1, rowHeaderWidth);
    }

    //  set up column widths
    FontMetrics fm = _precipTable.getTableHeader().getFontMetrics(_precipTable.getTableHeader().getFont());
    // Each data column is sized to its header text plus 10 pixels, with an 80-pixel floor. For
    // example, a header 50 pixels wide gets 80, and one 95 pixels wide gets 105.
    for (c = firstData; c < numCols; c++) {
      int width = fm.stringWidth(colHd[c]) + 10;
      width = (width < 80) ? 80 : width;
      _precipTable.setColumnWidth(c, width);
    }

    //Now all the columns are set up
    _precipTable.setColumnEnabled(false, 0);
    _precipTable.setColumnBackground(0, Color.lightGray);

    //  set units headers to gray to show disabled column heads for first 2 rows
    _precipTable.setUnitsHeaderRenderer();

    //  align data cells to right
    _precipTable.setHorizontalAlignment(4);

    _precipTable.setDoubleCellEditor(true);
    // Column firstData - 1 is the weight column: 1, or 2 when Date and Time are separate.
    _precipTable.setDoubleCellEditor(firstData - 1, true);

    //Set the default decimal places to 3
    _precipTable.setPrecision(3);
  }

  /**
   * Derives the mode from the radio buttons, defaulting to MANUAL_ENTRY. During a mode switch this
   * can differ from _currentType, which still holds the previous mode.
   */
  public int getType() {
    int type = MANUAL_ENTRY;
    if (_radioPointQpf.isSelected()) {
      type = POINT_QPF;
    } else if (_radioGridQpf.isSelected()) {
      type = GRID_QPF;
    }
    return type;
  }

  /**
   * Loads the alternative into the controls. Returns after clearForm when there is no alternative,
   * and leaves the radios unchanged when the alternative's type matches none of the three modes.
   */
  public void fillForm() {
    clearForm();

    _zoneConfig = _parent.getZoneConfig();

    if (_mfpAlt == null)
      return;

    // Item listeners are removed while the radios are set, so the selection does not run
    // selectQpfMode(true) and save the old table over the alternative's data.
    _radioManual.removeItemListener(this);
    _radioPointQpf.removeItemListener(this);
    _radioGridQpf.removeItemListener(this);

    int type = _mfpAlt.getType();
    if (type == MANUAL_ENTRY) {
      _radioManual.setSelected(true);
    } else if (type == POINT_QPF) {
      _radioPointQpf.setSelected(true);
    } else if (type == GRID_QPF) {
      _radioGridQpf.setSelected(true);
    }

    _rmaDFMultFact.setValue(_mfpAlt.getQpfMultFactor());

    // The combo is filled first because loading point QPF reads the selected set;
    // selectQpfMode(false) then builds the table once without saving.
    fillQpfCombo();
    selectQpfMode(false);

    _radioManual.addItemListener(this);
    _radioPointQpf.addItemListener(this);
    _radioGridQpf.addItemListener(this);

  }


  public void disableTypeSelection() {
    _radioManual.setEnabled(false);
    _radioPointQpf.setEnabled(false);
    _radioGridQpf.setEnabled(false);
  }

  public void enableTypeSelection() {
    _radioManual.setEnabled(true);
    _radioPointQpf.setEnabled(true);
    _radioGridQpf.setEnabled(true);
  }


  /**
   * Rebuilds the QPF periods for the newly selected set from the times of the last point load,
   * using the workspace start shifted to UTC, then redraws the table. For example, with a raw
   * offset of -480 minutes, a 0600 start becomes 1400 UTC. It relies on _startTime having been set
   * by loadPointQpf.
   */
  public void qpfSet_StateChange() {
    if ((_qpfMgr == null) || _qpfSetChoice.getSelectedIndex() < 0) {
      return;
    }

    QpfDistributionSet qpfSet = (QpfDistributionSet) _qpfSetChoice.getSelectedItem();
    if (qpfSet == null)
      return;


    HecTime startTimeUTC = new HecTime(_startTime);
    startTimeUTC.addMinutes(-(ClientApp.Workspace().getTimeZone().getRawOffset() / MILLIS_PER_MINUTE));
    _qpfDistribution = qpfSet.createQpfSet(_qpfTimes, _qpfIntervals, startTimeUTC);

    fillPrecipTable();
  }

  /**
   * Puts the edited set at the position of the entry with the same name and keeps the previous
   * selection index. Listeners are detached so the removal and insertion fire no selection events,
   * and the combo is unchanged if no name matches.
   */
  public void replaceQpfSet(QpfDistributionSet qpfSet) {
    if (_qpfMgr == null)
      return;

    _qpfSetChoice.removeItemListener(this);
    _qpfSetChoice.removeActionListener(this);
    int currentIdx = _qpfSetChoice.getSelectedIndex();
    int nsiz = _qpfSetChoice.getItemCount();
    for (int i = 0; i < nsiz; ++i) {
      QpfDistributionSet oldQpfSet = (QpfDistributionSet) _qpfSetChoice.getItemAt(i);
      if (oldQpfSet != null && oldQpfSet.getName().equals(qpfSet.getName())) {
        _qpfSetChoice.removeItemAt(i);
        _qpfSetChoice.insertItemAt(qpfSet, i);
        break;
      }
    }

    if (currentIdx > -1) {
      _qpfSetChoice.setSelectedIndex(currentIdx);
    }
    _qpfSetChoice.addItemListener(this);
    _qpfSetChoice.addActionListener(this);
  }

  //Handles the buttons and the QPF set combo box.
  public void actionPerformed(ActionEvent event) {
    Object obj = event.getSource();

    if (obj == _buttonDSSPathname) {
      jButton_dssPathname_Action();
    } else if (obj == _buttonQPFEdit) {
      jButton_qpfEdit_Action();
    } else if (obj == _qpfSetChoice) {
      qpfSet_StateChange();
    }
  }

  //Handles selection of the precipitation type radio buttons.
  public void itemStateChanged(ItemEvent event) {
    //only the selection is handled, deselect events are ignored
    if (event.getStateChange() == event.DESELECTED)
      return;

    Object obj = event.getSource();

    if (obj == _radioManual
        || obj == _radioPointQpf
        || obj == _radioGridQpf) {

      // A user change of mode saves the table under the previous mode before the new one is
      // loaded.
      selectQpfMode(true);
    }
  }


  /**
   * Applies the mode shown by the radios: optionally saves the table, loads point or grid QPF
   * through the parent, then rebuilds the table. saveTable must run before _currentType is
   * updated, because it saves by the old mode. For example, switching from Manual to Time Series
   * saves the manual values and then records POINT_QPF.
   */
  public void selectQpfMode(boolean saveTable) {

    int type = getType();
    System.out.println("selectQpfMode:type=" + type);

    // While _currentType is still -1, this block is skipped and fillPrecipTable sets the mode
    // itself.
    if (_currentType >= 0) {
      if (saveTable)
        saveTable();
      //When the type is changed, the type must be saved.
      _currentType = type;
    }

    if (type == MANUAL_ENTRY) {
      // The null check covers the call made during construction, before _factPanel has been
      // created.
      if (_factPanel != null) {
        _factPanel.setVisible(false);
      }
      _buttonDSSPathname.setEnabled(false);
    } else {
      _factPanel.setVisible(true);
      _buttonDSSPathname.setEnabled(true);
      if (type == POINT_QPF) {
        // Refreshes the parent's times before QPF data are loaded and laid out against them.
        _parent.setupTimes();
        loadPointQpf();
      } else if (type == GRID_QPF) {
        _parent.setupTimes();
        _parent.loadGridQpf();
        _qpfDistribution = _parent.getQpfDistributionList(); //need for findQpf
      }
    }

    // Runs for every mode. During construction it returns at once because _parent is still null.
    fillPrecipTable();
  }


  /**
   *  updateSizeSumPrecipRow adjusts the size of summary precip table row to minimize unused screen space
   This procedure also updates the value of the summary precip row
   */
  public void updateSizeSumPrecipRow() {
    if (_sumPrecipPanel == null) {
      return;
    }

    // Grid mode has no zone columns, so the totals row is hidden.
    if (getType() == GRID_QPF) {
      _sumPrecipPanel.setVisible(false);
      return;
    } else {
      _sumPrecipPanel.setVisible(true);
    }

    if (_zoneConfig == null) {
      return;
    }

    _precipTable.validate();
    _precipTable.repaint();

    String[] labels = _zoneConfig.getZoneLabelsList();
    if (labels == null || labels.length < 1) {
      return;
    }

    //Copy the width from the precipitation table to the precipitation summary table.
    //This allows each field station column to be widened to be proportional with any
    //width change of that field station column in the precipitation table. This
    //column has to be recalculated every time a precipitation field station column
    //may change widths. That can then change the width of the one wide column in
    //the precipitation column. That column has to be recalculated incase it changes
    //widths of the field station columns.
    TableColumnModel precipTcm = _precipTable.getColumnModel();
    int ncol = precipTcm.getColumnCount();
    int nlabels = labels.length;

    int numberTableRows = _sumPrecipTable.getNumRows();
    int numberTableCols = _sumPrecipTable.getColumnCount();

    // The table is rebuilt only when its shape differs from one row with one column per label plus
    // the label column, so repeated resize events keep the existing cells.
    if (numberTableRows != 1 || numberTableCols != nlabels + 1) {
      _sumPrecipTable.clearAll();
      _sumPrecipTable.setNumRows(1);
      _sumPrecipTable.setNumColumns(nlabels + 1);
    }

    _sumPrecipTable.setPrecision(3);
    _sumPrecipTable.setDoubleCellEditor(true);

    // The column header is hidden so the single row sits directly under the main table.
    _sumPrecipTable.getScrollPane().getColumnHeader().setVisible(false);

    //Set the text of the first column that is actually a row header
    _sumPrecipTable.setValueAt("Total Future Precip: ", 0, 0);
    _sumPrecipTable.setRowEnabled(false, 0);
    _sumPrecipTable.setHorizontalAlignment(4);

    //Copy the width from the precip table
    TableColumnModel sumtcm = _sumPrecipTable.getColumnModel();
    // Minimum widths are cleared so narrow widths copied from the main table can be applied.
    for (int i = 0; i < sumtcm.getColumnCount(); i++) {
      sumtcm.getColumn(i).setMinWidth(0);
    }

    int sumCol = 0;
    int startCol = 1;

    boolean useRefTime = _parent.isRadioReference();

    if (getType() == POINT_QPF) {
      // Summary column 0 spans the main table's leading columns. With reference time, Time plus
      // Weight have zones from column 2; with Date and Time separate, Date, Time and Weight have
      // zones from column 3. sumCol is the first main column whose width is copied, starting at
      // summary column startCol.
      int widthZone = precipTcm.getColumn(0).getWidth() + precipTcm.getColumn(1).getWidth();
      if (useRefTime) {
        sumCol = 2;
        startCol = 1;
      } else {
        sumCol = 3;
        startCol = 1;
        widthZone += precipTcm.getColumn(2).getWidth();
      }
      sumtcm.getColumn(0).setWidth(widthZone);
      sumtcm.getColumn(0).setPreferredWidth(widthZone);
      sumtcm.getColumn(0).setMaxWidth(widthZone);
    } else if (getType() == MANUAL_ENTRY) {
      // In manual mode showWeightColumn has removed the weight column from the column model, so
      // zones start at view column 1 (reference time) or 2 (Date and Time). With reference time
      // the loop starts at column 0, so summary column 0 ends up with the Time column's width.
      int widthZone = precipTcm.getColumn(0).getWidth() + precipTcm.getColumn(1).getWidth();
      sumtcm.getColumn(0).setWidth(widthZone);
      sumtcm.getColumn(0).setPreferredWidth(widthZone);
      sumtcm.getColumn(0).setMaxWidth(widthZone);
      if (useRefTime) {
        sumCol = 0;
        startCol = 0;
      } else {
        sumCol = 2;
        startCol = 1;
      }
    }

    // Copies widths one for one until the summary columns run out. Both tables share one
    // horizontal scroll model, so equal widths keep each total under its zone.
    for (int i = sumCol; i < ncol; ++i) {
      int widthZone = precipTcm.getColumn(i).getWidth();
      if (startCol >= sumtcm.getColumnCount()) {
        break;
      }
      TableColumn tc = sumtcm.getColumn(startCol++);
      tc.setWidth(widthZone);
      tc.setMaxWidth(widthZone);
      tc.setPreferredWidth(widthZone);
    }

    _sumPrecipTable.setDoubleCellEditor(true);

    _sumPrecipPanel.setVisible(true);

    // update displayed values in sum row
    updateSumPrecipValues();
  }


  /**
   * updateSumPrecipValues calculates the sum of the precipitation values at each
   * time increment for each field station for future precipitation.
   */
  public void updateSumPrecipValues() {
    if (_sumPrecipPanel == null) {
      return;
    }

    int type = getType();
    if (type == GRID_QPF) {
      return;
    }

    if (_zoneConfig == null) {
      return;
    }

    String zoneLabels[] = _zoneConfig.getZoneLabelsList();

    if (zoneLabels == null || zoneLabels.length < 1) {
      return;
    }

    TableModel tableModel = _precipTable.getModel();

    //It is assumed that the columns for field station columns are the last columns
    int ncol = tableModel.getColumnCount();
    // Zone columns are the last ones; for example, 5 model columns and 3 labels give istartCol 2.
    int istartCol = ncol - zoneLabels.length;

    double sumValues[] = new double[zoneLabels.length];

    for (int i = 0; i < zoneLabels.length; ++i) {
      double sum = 0.0;
      int nrows = _precipTable.getNumRows();
      for (int j = 0; j < nrows; j++) {
        //Check for valid values on the row
        if (type == POINT_QPF) {
          // In point mode the cell just left of the zones is the weight column. Only rows where it
          // holds non-blank text are summed, which leaves out QPF period rows: their weight cell
          // is empty and their zone cells hold the period's gage values. Row 0 is skipped by the j
          // + 1 offset.
          Object qpfObj = _precipTable.getCell(j + 1, istartCol - 1);
          if (qpfObj instanceof ParamDouble) {
            ParamDouble pd = (ParamDouble) qpfObj;
            if (!RMAConst.isValidValue(pd.getValue()))
              continue;
          }
          if (!(qpfObj instanceof String)) {
            continue;
          }
          String str = ((String) qpfObj).trim();
          if (str.length() < 1)
            continue;
        }

        //Accumulate the values of the precipitation cells
        Object obj = _precipTable.getCell(j + 1, i + istartCol);
        if (obj instanceof ParamDouble) {
          ParamDouble pd = (ParamDouble) _precipTable.getCell(j + 1, i + istartCol);
          double val = pd.getValue();
          if (RMAConst.isValidValue(val)) {
            sum += val;
          }
        }
      }
      sumValues[i] = sum;
    }

    // Totals use the same unit system as the cells they sum: point QPF cells are built with the
    // QPF unit system, and manual cells with the alternative's.
    int wkspUnitSystem = _mfpAlt.getUnitSystem(); //Get unit system of the alternative
    int qpfUnitSystem = 2; //Unit system of QPF values
    int ePrecision = 3; //Precision of float data values

    int istart = 1; //first value column of the summary table

    for (int i = 0; i < zoneLabels.length; i++) {
      ParamDouble pd;
      if (type == POINT_QPF) {
        pd = new ParamDouble(sumValues[i],
                             Parameter.PARAMID_PRECIP,
                             qpfUnitSystem,
                             ePrecision);
      } else {
        pd = new ParamDouble(sumValues[i],
                             Parameter.PARAMID_PRECIP,
                             wkspUnitSystem,
                             ePrecision);
      }
      // Column 0 holds the label, so zone i goes to column i + 1.
      _sumPrecipTable.setValueAt(pd, 0, istart + i);
    }
  }

  /** updatePrecipZoneLabels sets the column heads to the precipitation
   zone labels. Called after the labels change instead of doing another
   reset of table.
   */
  public void updatePrecipZoneLabels() {

    if (_zoneConfig == null) {
      System.out.println("ZoneConfig NULL in updatePrecipZoneLabels");
      return;
    }
    int type = getType();
    String labels[] = _zoneConfig.getZoneLabelsList();
    if (labels == null && type != GRID_QPF) {
      return;
    }

    // Grid mode gets no zone columns even when labels exist. For example, specific grid mode
    // yields only Date, Time and Weight.
    int nlabels = (labels == null) ? 0 : labels.length;
    if (type == GRID_QPF) {
      nlabels = 0;
    }
    int numCols = 0;

    int i = 0;
    int start = 0;

    if (_parent.isRadioSpecific()) {
      numCols = nlabels + 3;
    } else {
      numCols = nlabels + 2;
    }

    String colHeads2[] = new String[numCols];

    int paramIds[] = new int[numCols];

    //Set all the parameter IDs to undefined.  This prevents all parameters for
    //columns from being the same as the previous time this method was called.
    for (i = 0; i < numCols; ++i) {
      paramIds[i] = -1;
    }

    if (_parent.isRadioSpecific()) {

      colHeads2[0] = " \n Date";
      colHeads2[1] = " \n Time";
      colHeads2[2] = " Disaggregation \n Weight ";
      start = 3;
    } else {
      colHeads2[0] = " \n Time";
      colHeads2[1] = " Disaggregation \n Weight ";
      start = 2;
    }

    if (type != GRID_QPF) {
      for (i = start; i < numCols; ++i) {
        colHeads2[i] = labels[i - start];
        paramIds[i] = Parameter.PARAMID_PRECIP;
      }
    }

    TableModel tableModel = _precipTable.getModel();
    // The model listener is detached while the columns are rebuilt and re-added at the end.
    tableModel.removeTableModelListener(this);

    setTableColumnHeads(colHeads2, _parent.isRadioSpecific());

    _precipTable.setColumnParameters(paramIds);

    //Disable columns of the table for manual entry
    boolean colEnabled = false;
    // Zone cells are editable only in manual entry; in the QPF modes their values are computed
    // from the loaded data.
    if (type == MANUAL_ENTRY) {
      colEnabled = true;
    }

    //Set column enable flag for all field station columns of the precipitation table
    for (i = start; i < numCols; ++i) {
      _precipTable.setColumnEnabled(colEnabled, i);
    }

    tableModel.addTableModelListener(this);
  }

  /**
   * saveManualEntryPrecipTable retrieves the precipitation data for all field stations for manual entry from the table
   * into the MfpAlternative object.
   */
  public void saveManualEntryPrecipTable() {
    if (_mfpAlt == null || _zoneConfig == null) {
      return;
    }

    String zoneLabels[] = _zoneConfig.getZoneLabelsList();
    if (zoneLabels == null)
      return;

    //Make sure all editors have been saved
    _precipTable.commitEdit(true);

    TableModel tableModel = _precipTable.getModel();
    tableModel.removeTableModelListener(this);
    tableModel.addTableModelListener(this);

    // Zones follow the time column or columns and the weight column: they start at 2, or at 3 when
    // Date and Time are separate.
    int istartCol = 2;
    if (_parent.isRadioSpecific()) {
      istartCol = 3;
    }

    for (int i = 0; i < zoneLabels.length; i++) {
      String zoneName = zoneLabels[i];
      ZonePrecipSpecifier precipSpec = _mfpAlt.getZonePrecip(zoneName);

      if (precipSpec == null) {
        continue;
      }
      // Each zone gets an array as long as the last times array, and slots past the table's rows
      // stay 0.0. For example, 24 times but 20 rows store 20 values followed by four zeros.
      int nlen = _timesArray.length;

      double precipVals[] = new double[nlen];
      int j;

      for (j = 0; j < nlen; ++j) {
        precipVals[j] = 0.0;
      }

      int nrows = _precipTable.getNumRows() - 0;
      if (nlen > nrows) {
        nlen = nrows;
      }

      for (j = 0; j < nlen; ++j) {
        // Row 0 is the header, so time j is read from row j + 1.
        Object obj = _precipTable.getCell(j + 1, i + istartCol);
        ParamDouble pd;
        if (obj instanceof ParamDouble) {
          pd = (ParamDouble) obj;
          precipVals[j] = pd.getValue();
        } else {
          System.out.println(" Should not be here - saveManualEntryPrecipTable() " + j + obj);
        }
      }

      //  save this zone's precip values
      precipSpec.setPrecip(precipVals);
    }
  }

  /**
   * Saves according to _currentType, the mode the table was filled in, not the current radio
   * selection; only manual entry writes anything back.
   */
  public void saveTable() {
    int type = _currentType;

    // save the display information on precip, by type
    if (type == MANUAL_ENTRY) {
      saveManualEntryPrecipTable();
    }
  }


  public void saveQpfPrecipTable() {
  }


  /**
   * Refills the combo from the manager and selects the set whose index equals the alternative's
   * stored id, or the first set when none matches.
   */
  public void fillQpfCombo() {
    if (_qpfMgr == null)
      return;

    _qpfSetChoice.removeItemListener(this);
    _qpfSetChoice.removeAllItems();
    List<QpfDistributionSet> list = _qpfMgr.getQpfSetList();

    if (list == null || list.size() < 1)
      return;

    // Reaching here requires _mfpAlt to be set, since a non-empty set list is read against it.
    int mfpQpfId = _mfpAlt.getQpfDistributionSetId();
    int iselect=0;
    int nsiz = list.size();
    for (int i = 0; i < nsiz; ++i) {
      QpfDistributionSet qpfSet = list.get(i);
      _qpfSetChoice.addItem(qpfSet);
      if (qpfSet.getIndex() == mfpQpfId) {
        iselect=i;
      }
    }
 
    _qpfSetChoice.setSelectedIndex(iselect);

    _qpfSetChoice.addItemListener(this);
  }


  /**
   * Saving is skipped only when the zone string is null.
   */
  public void savePrecipTable() {
    if (_currentZC == null)
      return;

    saveTable();
  }


  /**
   * Rebuilds the whole main table. It writes a header row (TS ID paths in QPF modes; the date and
   * time, or "Time of Forecast", in manual), then one row per time step with the time label,
   * weight and zone values. A gray period row is inserted whenever the time enters another QPF
   * period, and the QPF modes stop at the first time no period covers.
   */
  public void fillPrecipTable() {
    if (_parent == null) {
      return;
    }

    _zoneConfig = _parent.getZoneConfig();
    // Labels and columns are set up before the rows are built, so the column count matches the row
    // layout below.
    updatePrecipZoneLabels();

    if (_zoneConfig == null) {
      return;
    }
    // Nothing is filled if the parent cannot set up its times.
    if (!_parent.setupTimes()) {
      return;
    }

    String timeStrings[] = _parent.getTimeStrings();

    System.out.println("fillPrecipTable: have " + timeStrings.length + " time strings");

    int nlen = timeStrings.length;

    boolean useRefTime = _parent.isRadioReference();
        
    int type = getType();
    _currentType = type;

    // Tracks whether Date and Time are separate columns, the opposite of reference-time mode.
    _specific = !useRefTime;

    String zoneLabels[] = null;
    ZonePrecipSpecifier precipZones[] = null;
    double qprecip[] = null;

    if (type == MANUAL_ENTRY || type == POINT_QPF) {
      zoneLabels = _zoneConfig.getZoneLabelsList();

      if (zoneLabels == null) {
        return;
      }

      qprecip = new double[zoneLabels.length];
    }

    QpfDistribution qpfDist = null;

    int nQpfs = 0;
    List<QpfDistribution> qpfDistribution = getQpfDistribution();
    if (qpfDistribution != null) {
      nQpfs = qpfDistribution.size();
    }

    //  flags for rows that are qpf header rows
    int qpfRows[] = new int[ nQpfs + nlen];
    for (int i = 0; i < nQpfs + nlen; i++) {
      qpfRows[i] = -1;
    }

    System.out.println(" fillTable ");

    int timeIntervalMinutes = _parent.getTimeIntervalMinutes(); //time interval in minutes

    // Every row added below pushes exactly one entry here, keeping the vector aligned with table
    // rows.
    _timesVec.removeAllElements();

    int irow = 0;

    QpfDistribution qpfLast = null;

    int wkspUnitSystem = _mfpAlt.getUnitSystem(); //unit system of the alternative
    int qpfUnitSystem = 2; //unit system of QPF values

    double undef = Double.NEGATIVE_INFINITY;

    int ePrecision = 3; //precision of float data values

    TableModel tableModel = _precipTable.getModel();
    tableModel.removeTableModelListener(this);

    Vector<Vector> rowVec = new Vector();
    // The header cells follow the column layout. There is an empty cell under Date when dates are
    // separate, "TS ID:" in the time column, an empty weight cell, then each zone's DSS path. Grid
    // mode puts its single path where the weight column is.
    if (type == POINT_QPF || type == GRID_QPF) {
      Vector<String> hrow = new Vector();
      if (!useRefTime) {
        hrow.add("");
      }
      hrow.add("TS ID:");
      if (type == POINT_QPF) {
        hrow.add("");
        for (String zoneName : zoneLabels) {
          ZonePrecipSpecifier pecipSpec = _mfpAlt.getZonePrecip(zoneName);
          String path = "";
          if (pecipSpec!=null && pecipSpec.getDSSIdentifier()!= null)
            path = pecipSpec.getDSSIdentifier().getDSSPath();
          hrow.add(path);
        }
      } else if (type == GRID_QPF) {
        String path = "";
        DSSIdentifier gridDSSId = _mfpAlt.getGridQpfDSSIdentifier();
        if (gridDSSId != null)
          path = gridDSSId.getDSSPath();
        hrow.add(path);
      }
      rowVec.add(hrow);
      _timesVec.add(null);
      irow++;
    }

    if (type == MANUAL_ENTRY) {
      Vector<String> hrow = new Vector();
      if (useRefTime) {
        hrow.add("Time of Forecast");
      } else {
        String datestr = _dateTimePanel.getDateUnconverted();
        String timestr = _dateTimePanel.getTimeUnconverted();
        hrow.add(datestr);
        hrow.add(timestr);
      }
      rowVec.add(hrow);
      _timesVec.add(null);
      irow++;
    }

    //  get the multiplication factor from df    
    double multFact = _rmaDFMultFact.getValue();
    // An empty or invalid factor counts as 1, leaving point values unscaled.
    if (!RMAConst.isValidValue(multFact)) {
      multFact = 1.;
    }

    _timesArray = _parent.getTimesArray();

    System.out.println("fillPrecipTable:have " + _timesArray.length + " in times array");

    for (int i = 0; i < nlen; ++i) //for all items in time window
    {
      Vector row = new Vector();
      HecTime time = _timesArray[i];
      if (type == POINT_QPF || type == GRID_QPF) {

        // qpfDist is kept across iterations and searched for again only when the time leaves its
        // period, so consecutive times in one period share the same object.
        if (qpfDist == null) {
          qpfDist = findQpf(time);
        }

        // A time that no period covers ends the table there, and later times are not shown.
        if (qpfDist == null) {
          break;
        }

        if (!qpfDist.includesTime(time, 0)) {
          qpfDist = findQpf(time);
          if (qpfDist == null) {
            break;
          }
        }

        //Add new sub-section of table for grouped QPF
        if (qpfDist != qpfLast) {
          if (!useRefTime) {
            row.add("");
          }
          row.add(qpfDist.getName());
          row.add("");

          if (type == POINT_QPF) {
            for (int k = 0; k < zoneLabels.length; ++k) //across zone labels, or across stations
            {
              // The period row shows each zone's gage value at the period's first time, converted
              // by the specifier's factor. qprecip keeps that value for the time rows of the same
              // period.
              ZonePrecipSpecifier precipSpec = _mfpAlt.getZonePrecip(zoneLabels[k]);
              if (precipSpec == null) {
                row.add("");
                continue;
              }
              //Get the value of the gage at the time interval.
              qprecip[k] = precipSpec.getQpfPointPrecip(time, 0);
              double factor = precipSpec.getQpfUnitsConversion();
              qprecip[k] *= factor;
              ParamDouble pd = new ParamDouble(qprecip[k],
                                               Parameter.PARAMID_PRECIP,
                                               qpfUnitSystem,
                                               ePrecision);
              row.add(pd);
            }
          }
          rowVec.add(row);
          // Flags this row for graying and disabling after the cells are set.
          qpfRows[irow] = 0;
          _timesVec.add(null); //null so not treated as a time row
          qpfLast = qpfDist;
          row = new Vector();
          irow++;
        }
      }
      // These arrays are indexed by time step i, not by table row, so inserted period rows do not
      // shift them.
      String[] refTimeStrings = _parent.getRefTimeString();
      String[] dateStrings = _parent.getDateStrings();
      timeStrings = _parent.getTimeStrings();

      if (useRefTime) {
        row.add(refTimeStrings[i]);
      } else {
        row.add(dateStrings[i]);
        row.add(timeStrings[i]);
      }

      if (type == MANUAL_ENTRY) {
        //Placeholder for the weight column
        row.add(new ParamDouble(undef, -1, wkspUnitSystem, 3));

        for (int k = 0; k < zoneLabels.length; ++k) {
          double val = undef;
          String zoneName = zoneLabels[k];

          ZonePrecipSpecifier precipSpec = _mfpAlt.getZonePrecip(zoneName);
          if (precipSpec != null) {
            // Stored values fill rows by position, and missing or short arrays leave negative
            // infinity. For example, 10 stored values and 12 times leave the last two rows
            // undefined.
            double precipVals[] = precipSpec.getPrecip();
            if (precipVals != null && i < precipVals.length) {
              val = precipVals[i];
            }
          }
          row.add(new ParamDouble(val,
                                  Parameter.PARAMID_PRECIP,
                                  wkspUnitSystem,
                                  ePrecision));
        }
      } else if (type == POINT_QPF || type == GRID_QPF) {

        float fact = 0f;
        // The period's weight for this time step, given the parent's interval in minutes; it is
        // shown as text in the weight column.
        fact = (float) qpfDist.getDisaggregationWeight(time, 0, timeIntervalMinutes);

        String str = RMAIO.toTable(fact);
        row.add(str);
        if (type == POINT_QPF) {
          for (int k = 0; k < zoneLabels.length; ++k) //across zone labels, or across stations
          {
            //qpfValue = fact * qpfGage
            double prec = undef;
            if (RMAConst.isValidValue(qprecip[k])) {
              // For example, weight 0.25, factor 1.5 and gage 2.0 give 0.75. An invalid gage value
              // leaves the cell undefined.
              prec = fact * multFact * qprecip[k];
            }
            ParamDouble pd = new ParamDouble(prec,
                                             Parameter.PARAMID_PRECIP,
                                             qpfUnitSystem,
                                             ePrecision);
            row.add(pd);
          }
        }
      }

      rowVec.add(row);
      _timesVec.add(time);
      irow++;
    }  //end loop over time increments

    // The change listener is off during the bulk fill, so setting the cells neither marks the
    // panel modified nor recomputes totals row by row.
    _precipTable.removeTableChangeListener(this);

    System.out.println("fillPrecipTable:setting " + rowVec.size() + " rows");

    _precipTable.setCells(rowVec);


    ((RmaTableModelInterface) _precipTable.getModel())
      .deleteRow(_precipTable.getRowCount() - 1);

    _precipTable.addTableChangeListener(this);


    //  highlight all rows that are qpf header rows
    if(type > MANUAL_ENTRY)
      {
      // Applies only in the QPF modes, where period rows exist; they become gray and read-only.
      for (int i = 0; i < qpfRows.length; i++) {
        if (qpfRows[i] > -1) {
          _precipTable.setRowBackground(i, Color.lightGray);
          _precipTable.setRowEnabled(false, i);
        }
      }
    }

    //0 is a header row
    _precipTable.setRowBackground(0, Color.lightGray);
    _precipTable.setRowEnabled(false, 0);

    // only show the weights column for point/grid qpfs
    if (type == MANUAL_ENTRY) {
      // The weight column is removed from view in manual mode and restored in the QPF modes.
      showWeightColumn(false);
    } else {
      showWeightColumn(true);
    }


    //  build table of row indexes which start after qpf rows are added
    //  so that can find the user data associated with a particular row later
    int nrows = _timesVec.size();
    _rowIndex = new int[nrows];
    int icnt = 0;
    for (int i = 0; i < nrows; i++) {
      if (_timesVec.elementAt(i) != null) {
        _rowIndex[i] = icnt;
        icnt++;
      } else {
        _rowIndex[i] = -1; // flag as not a user row
      }
    }

    tableModel.addTableModelListener(this);
    // The totals row follows the new column widths and values.
    updateSizeSumPrecipRow();
  }

  /**
   * Writes container values into matching zone columns, where the container's B part names the
   * zone. Times are aligned to rows, and row 1 holds the parent's start plus one interval. A
   * container whose interval differs from the parent's, or whose zone is not found, ends the
   * method at once, skipping the remaining containers and the final refresh.
   */
  public void setPrecipContainers(Vector<TimeSeriesContainer> containers) {

    if (_zoneConfig == null) {
      return;
    }

    String zoneLabels[] = _zoneConfig.getZoneLabelsList();

    if (zoneLabels == null || zoneLabels.length < 1)
      return;

    int nrows = _precipTable.getNumRows() - 1;

    TableModel tableModel = _precipTable.getModel();

    //It is assumed that the columns for field station columns are the last columns
    int ncol = -1;
    int istartCol = ncol - zoneLabels.length;

    for (int i = 0; i < containers.size(); i++) {
      TimeSeriesContainer tsc = containers.get(i);

      if (tsc.interval != _parent.getTimeIntervalMinutes()) {
        return;
      }

      DSSPathname path = new DSSPathname(tsc.fullName);
      for (int k = 0; k < zoneLabels.length; k++) {
        if (zoneLabels[k].equalsIgnoreCase(path.bPart())) {
          // Zone k sits k columns into the trailing zone block. For example, 6 model columns and 3
          // zones put zone 1 in column 4.
          ncol = k + (tableModel.getColumnCount() - zoneLabels.length);
          break;
        }
      }

      if (ncol < 0) {
        return;
      }

      // If the table's first time is two intervals before the container's first time, the first
      // value goes to the third time row. If it is two intervals after, the first two container
      // values are skipped.
      int rowStart = 0;
      HecTime startTime = new HecTime(_parent.getStartTime());
      startTime.increment(1, tsc.interval);
      HecTime containerStart = new HecTime();
      containerStart.set(tsc.times[0]);

      int tscStart = 0;
      if (startTime.lessThan(containerStart)) {
        rowStart = startTime.computeNumberIntervals(containerStart, tsc.interval);
      } else if (startTime.greaterThan(containerStart)) {
        tscStart = containerStart.computeNumberIntervals(startTime, tsc.interval);
      }

      for (int j = tscStart; j < tsc.values.length && rowStart < nrows; j++) {
        // Values are set in place on each cell's ParamDouble, so the table is told afterwards
        // through fireTableDataChanged.
        Object obj = _precipTable.getCell(rowStart + 1, ncol);
        rowStart++;
        if (obj instanceof ParamDouble) {
          ParamDouble pd = (ParamDouble) obj;
          pd.setValue(tsc.values[j]);
        }
      }
    }

    AbstractTableModel tm = (AbstractTableModel) _precipTable.getModel();
    tm.fireTableDataChanged();

    updateSizeSumPrecipRow();
    // A write-back from the graphical editor counts as a user change.
    setModified(true);
  }

  // returns one container for each zone column
  public Vector<TimeSeriesContainer> getPrecipContainers() {
    Vector<TimeSeriesContainer> containers = new Vector();

    if (_zoneConfig == null) {
      return null;
    }

    String zoneLabels[] = _zoneConfig.getZoneLabelsList();
    if (zoneLabels == null || zoneLabels.length < 1) {
      return null;
    }

    //Make sure all editors have been saved
    _precipTable.commitEdit(true);

    int nrows = _precipTable.getNumRows() - 1;

    TableModel tableModel = _precipTable.getModel();

    //It is assumed that the columns for field station columns are the last columns
    int ncol = tableModel.getColumnCount();
    int istartCol = ncol - zoneLabels.length;

    for (int i = 0; i < zoneLabels.length; i++) {
      // Builds one container per zone. Times start one interval after the parent's start, matching
      // the first time row, and time j is start + interval * j.
      TimeSeriesContainer tsc = new TimeSeriesContainer();

      tsc.interval = _parent.getTimeIntervalMinutes();

      HecTime startTime = new HecTime(_parent.getStartTime());
      startTime.increment(1, tsc.interval);

      tsc.startTime = startTime.value();
      tsc.interval = _parent.getTimeIntervalMinutes();
      tsc.numberValues = nrows;
      tsc.times = new int[nrows];
      tsc.values = new double[nrows];

      for (int j = 0; j < nrows; j++) {
        Object obj = _precipTable.getCell(j + 1, i + istartCol);
        ParamDouble pd;
        if (obj instanceof ParamDouble) {
          pd = (ParamDouble) obj;
          tsc.values[j] = pd.getValue();
          // Undefined cells become 0.0, so the editor receives a series without missing values.
          if (tsc.values[j] == Double.NEGATIVE_INFINITY) {
            tsc.values[j] = 0.0;
          }
          tsc.times[j] = tsc.startTime + (tsc.interval * j);
        } // end if (obj instanceof ParamDouble)
      } //end for (int j=0;j<nrows;++j)
      tsc.endTime = tsc.times [  tsc.times.length  -1  ];

      // The path carries only the zone as B part, PRECIP-INC as C part and the interval string as
      // E part; the data are labeled as period-cumulative inches.
      DSSPathname path = new DSSPathname();
      path.setBPart(zoneLabels[i]);
      path.setCPart ( "PRECIP-INC" );
      path.setEPart( _parent.getTimeIntervalString() );
      tsc.fullName = path.pathname();
      tsc.type = "PER-CUM";
      tsc.units = "inches";
      containers.add(tsc);
    }
    return containers;
  }


  /**
   * Only removes this panel as the model listener and adds it again; the table contents stay as
   * they are.
   */
  public void clearForm() {
    if (_precipTable == null || _precipTable.getModel() == null)
      return;

    TableModel tableModel = _precipTable.getModel();
    tableModel.removeTableModelListener(this);
    tableModel.addTableModelListener(this);
  }

  /**
   * Maps null or the exact text "Undefined" to an empty string and returns any other input
   * unchanged.
   */
  public String filter(String time) {
    if (time == null || time.compareTo("Undefined") == 0)
      time = new String("");
    return time;
  }

  /**
   * Model events are ignored here; totals are refreshed from editingStopped and tableDataChanged
   * instead.
   */
  public void tableChanged(TableModelEvent e) {


  }

  public void editingCanceled(ChangeEvent e) {
  }

  /**
   * Every committed cell edit marks the panel modified and recomputes the totals row.
   */
  public void editingStopped(ChangeEvent e) {
    setModified(true);

    updateSumPrecipValues();


  }

//Used to set the path names for QPFTS entries. Called from TSDataSetDialog.
//For grid precipitation, "Grid QPF" is hardcoded as the name of a single dataset.
  void tsDataSetDialogClosing(TSDataSetDialog dlg) {
    // In point mode each record's name is a zone label, as jButton_dssPathname_Action creates
    // them, and its file and path become that zone's DSS identifier before point data are
    // reloaded. Records for zones without a specifier are ignored.
    Vector tsvec = _tsDataSet.getTSRecords();
    int nlen = tsvec.size();
    int type = getType();

    if (type == POINT_QPF) //Point QPF is selected
    {
      if (_zoneConfig == null) {
        return;
      }
      for (int i = 0; i < nlen; ++i) {
        TSRecord rec = (TSRecord) tsvec.elementAt(i);

        String zoneName = rec.getName();

        //Set path name and filename in object that manages the data
        ZonePrecipSpecifier pSpec = _mfpAlt.getZonePrecip(zoneName);

        DSSIdentifier dssId = new DSSIdentifier(rec.getDSSFilename(), rec.getDSSPathname());
        if (pSpec != null)
          pSpec.setDSSIdentifier(dssId);
      }

      loadPointQpf();
    } else if (type == GRID_QPF)					//Grid QPF is selected
    {
      // Grid mode reads only the first record and applies it only if it is the "Grid QPF" record.
      TSRecord rec = (TSRecord) tsvec.elementAt(0);

      if (!rec.getName().equalsIgnoreCase("Grid QPF")) {
        return;
      }

      DSSIdentifier dssId = new DSSIdentifier(rec.getDSSFilename(), rec.getDSSPathname());
      _mfpAlt.setGridQpfDSSIdentifier(dssId);

      MfpFrame parent = _parent;
      parent.loadGridQpf();
      _qpfDistribution = parent.getQpfDistributionList(); //as in selectQpfMode, for findQpf
    }
    // Redraws the table with the newly loaded data in either mode.
    fillPrecipTable();
  }


  /**
   * getQpfSet returns the QpfDistribution set selected in the combo box.
   */
  private QpfDistributionSet getQpfSet() {

    return (QpfDistributionSet) _qpfSetChoice.getSelectedItem();
  }

  /**
   * getQpfDistribution finds the list of QpfDistribution's for the selected QPF.
   */
  private List<QpfDistribution> getQpfDistribution() {
    // Built only when no list exists yet. It then stays cached until qpfSet_StateChange,
    // loadPointQpf, a grid load or qpfTestData assigns a new list.
    if (_qpfDistribution == null) {
      QpfDistributionSet qpfSet = getQpfSet();
      if (qpfSet != null) {

        int wkspOffset = ClientApp.Workspace().getTimeZone().getRawOffset(); //Get time zone offset of workspace
        int wkspMinutesOffset = wkspOffset / MILLIS_PER_MINUTE;

        HecTime startTimeUTC = new HecTime(_startTime);
        startTimeUTC.addMinutes(-wkspMinutesOffset);

        _qpfDistribution = qpfSet.createQpfSet(_qpfTimes, _qpfIntervals, startTimeUTC);
      }
    }
    return _qpfDistribution;
  }


  /** findQpf finds the QPF that contains the time used as a parameter,
   or null if none does.
   */
  QpfDistribution findQpf(HecTime tim) {
    // Scans the list in order and returns the first period whose includesTime accepts tim with a
    // zero hour offset.
    int hoursOffset = 0;

    List<QpfDistribution> qpfDistribution = getQpfDistribution();
    if (qpfDistribution == null || qpfDistribution.size() < 1) {
      return null;
    }

    QpfDistribution qpfDist = null;

    int nlen = qpfDistribution.size();
    for (int i = 0; i < nlen; ++i) {
      qpfDist = qpfDistribution.get(i);
      if (qpfDist.includesTime(tim, hoursOffset)) {
        return qpfDist;
      }
    }

    return null;
  }

  /**
   * Lays out the mode row (three radios and the Pathname button) on top. Below it go the factor
   * row, the main table, and the totals panel with its Graphical Edit button.
   */
  private void buildControls() {

    setLayout(new GridBagLayout());

    GridBagConstraints gbc = new GridBagConstraints();

    // top panel for controls, eg: radiobuttons, buttons
    _qpfPanel = new JPanel(new GridBagLayout());

    gbc = new GridBagConstraints();

    _radioManual = new RmaJRadioButton("Manual");
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 0.;
    gbc.weighty = 0.;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = RmaInsets.insets(0, 50, 5, 0);
    _qpfPanel.add(_radioManual, gbc);

    _radioManual.addItemListener(this);

    gbc = new GridBagConstraints();

    _radioPointQpf = new RmaJRadioButton("Time Series");
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.weightx = 0.;
    gbc.weighty = 0.;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = RmaInsets.insets(0, 20, 5, 0);
    _qpfPanel.add(_radioPointQpf, gbc);

    _radioPointQpf.addItemListener(this);

    gbc = new GridBagConstraints();

    _radioGridQpf = new RmaJRadioButton("Gridded");
    gbc.gridx = 2;
    gbc.gridy = 0;
    gbc.weightx = 1.;
    gbc.weighty = 0.;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = RmaInsets.insets(0, 20, 5, 0);
    _qpfPanel.add(_radioGridQpf, gbc);

    _radioGridQpf.addItemListener(this);

    gbc = new GridBagConstraints();
    _buttonDSSPathname = new JButton("Pathname...");
    gbc.gridx = 3;
    gbc.gridy = 0;
    gbc.weightx = 0.;
    gbc.weighty = 0.;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = RmaInsets.insets(0, 10, 0, 10);
    _qpfPanel.add(_buttonDSSPathname, gbc);
    _buttonDSSPathname.addActionListener(this);

    //add the completed gui component for the qpf panel
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 1.;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = new Insets(5, 5, 5, 5);
    add(_qpfPanel, gbc);

    _mfpTypeGroup = new ButtonGroup();
    _mfpTypeGroup.add(_radioManual);
    _mfpTypeGroup.add(_radioPointQpf);
    _mfpTypeGroup.add(_radioGridQpf);

    // Selecting Manual fires itemStateChanged before _factPanel exists and while _parent is null,
    // so selectQpfMode has to tolerate both.
    _radioManual.setSelected(true);

    //panel for the disaggregation set, multiplication factor and tables
    _precipPanel = new JPanel(new GridBagLayout());

    _factPanel = new JPanel(new GridBagLayout());
    _qpfSetLbl = new JLabel("Disaggregation Set: ");
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = RmaInsets.insets(5, 30, 0, 5);
    _factPanel.add(_qpfSetLbl, gbc);

    _qpfSetChoice = new RmaJComboBox();
    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = RmaInsets.insets(5, 0, 0, 5);
    _factPanel.add(_qpfSetChoice, gbc);
    _qpfSetChoice.addActionListener(this);

    _buttonQPFEdit = new JButton("Edit ...");
    gbc = new GridBagConstraints();
    gbc.gridx = 2;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = RmaInsets.insets(3, 30, 0, 5);
    _factPanel.add(_buttonQPFEdit, gbc);
    _buttonQPFEdit.addActionListener(this);


    _multFactLbl = new JLabel("Mult Factor: ");
    gbc = new GridBagConstraints();
    gbc.gridx = 3;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = RmaInsets.insets(10, 30, 0, 5);
    _factPanel.add(_multFactLbl, gbc);

    _rmaDFMultFact = new RmaJDecimalField();
    _rmaDFMultFact.setColumns(8);


    gbc = new GridBagConstraints();
    gbc.gridx = 4;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = RmaInsets.insets(5, 0, 0, 20);
    _factPanel.add(_rmaDFMultFact, gbc);
    // Leaving the factor field redraws the table, so point QPF values are rescaled by the new
    // factor.
    _rmaDFMultFact.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent e) {
        fillPrecipTable();
      }
    });


    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = RmaInsets.insets(0, 0, 0, 0);
    _precipPanel.add(_factPanel, gbc);

    //
    //  add the precipitation table
    //
    String PlaceHolderColHeads[] = {"S", "1"};
    // A GroupableTableHeader is required because setTableColumnHeads casts the header to add the
    // Zone group.
    _precipTable = new RmaJTable(this, PlaceHolderColHeads) {
      protected JTableHeader createDefaultTableHeader() {
        return new GroupableTableHeader(columnModel);
      }
    };

    //let a column scroll if too wide instead of squeezing it to fit
    _precipTable.setAutoResizeMode(_precipTable.AUTO_RESIZE_OFF);
    // The main table shows no horizontal bar. Its scroll model is shared with the totals table at
    // the end of this method, so the totals table's bar scrolls both.
    _precipTable.getScrollPane().setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = RmaInsets.insets(0, 0, 0, 0);
    _precipPanel.add(_precipTable.getScrollPane(), gbc);

    //The following code triggers an update of future precipitation total when
    //an edit event occurs.
    _precipTable.addCellEditorListener(this);

    _precipTable.addTableChangeListener(this);

    _precipPanel.setBorder(new BevelBorder(BevelBorder.LOWERED));

    _precipTable.setAddRemoveEnabled(false);


    //add the summary for the preciptation
    //  label of "Total Future Precip: " is in a different table to keep from stretching to edges of screen
    _sumPrecipPanel = new JPanel(new GridBagLayout());
    //single row table below the precipitation table
    _sumPrecipTable = new RmaJTable(this) {
      // The viewport height fits one row, the horizontal scroll bar and 25 pixels of padding.
      public Dimension getPreferredScrollableViewportSize() {
        int rowHeight = _sumPrecipTable.getRowHeight();
        Dimension d = super.getPreferredScrollableViewportSize();
        d.height = rowHeight + _sumPrecipTable.getScrollPane().getHorizontalScrollBar().getHeight()+25;
        return d;
      }
    };




    //let a column scroll if too wide instead of squeezing it to fit
    _sumPrecipTable.setAutoResizeMode(_sumPrecipTable.AUTO_RESIZE_OFF);


    gbc = new GridBagConstraints();

    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 1.0;
    gbc.weighty = .09;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = RmaInsets.insets(0, 0, 0, 0);
    _sumPrecipPanel.add(_sumPrecipTable.getScrollPane(), gbc);

    _graphicEditButton = new JButton("Graphical Edit");
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = RmaInsets.insets(5, 5, 0, 0);
    _sumPrecipPanel.add(_graphicEditButton, gbc);
    _graphicEditButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        graphicalEdit();
      }
    });



    //add the completed table for summary panel
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 3;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 1.0;
    gbc.weighty = .09;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = RmaInsets.insets(0, 0, 0, 0);
    _precipPanel.add(_sumPrecipPanel, gbc);

    // A resize of either the panel or the table changes column widths, so both re-sync the totals
    // row.
    _precipPanel.addComponentListener(new ComponentAdapter() {
      public void componentResized(ComponentEvent e) {
        updateSizeSumPrecipRow();
      }
    });
    _precipTable.addComponentListener(new ComponentAdapter() {
      public void componentResized(ComponentEvent e) {
        updateSizeSumPrecipRow();
      }
    });

    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = RmaInsets.insets(0, 5, 5, 5);
    add(_precipPanel, gbc);

    //  make precipitation table and summary table keep in sync
    //  either can be used for scrolling
    BoundedRangeModel model = _precipTable.getScrollPane().getHorizontalScrollBar().getModel();
    // Sharing the model keeps both tables scrolled to the same position, so totals stay under
    // their zone columns.
    _sumPrecipTable.getScrollPane().getHorizontalScrollBar().setModel( model );
}

  /**
   *  jButton_qpfEdit_Action opens the QPF edit dialog for the selected
   disaggregation set.
   */
  private void jButton_qpfEdit_Action() {
    if (_qpfMgr == null) {
      return;
    }

    QpfDistributionSet qpfSettmp = (QpfDistributionSet) _qpfSetChoice.getSelectedItem();
    if (qpfSettmp == null)
      return;
    // The set is fetched from the manager by its index, so the dialog edits the instance the
    // manager holds.
    QpfDistributionSet qpfSet = _qpfMgr.getQpfSet( qpfSettmp.getIndex() );
    if (qpfSet == null) {
      return;
    }

    QpfEditDialog dlg = new QpfEditDialog(_parent, true);

    dlg.setData(qpfSet);
    dlg.setVisible(true);

    // Only OK with changes marks the manager modified, swaps the edited set into the combo and
    // recomputes the periods.
    if (dlg.isOk() && dlg.isModified()) {
      _qpfMgr.setModified(true);
      //  replace the edited set in the combo box and refresh as if the user
      //  had selected it
      replaceQpfSet(qpfSet);
      qpfSet_StateChange();
    }
  }


  /**
   * Looks for a header containing "Weight" after its first character; the headers start with a
   * space. When hiding, that column is removed from the column model. When showing and no such
   * column exists, the weight column is made visible at 120 pixels: column 1, or 2 when Date and
   * Time are separate.
   */
  private void showWeightColumn(boolean show) {
    //  need to check tables for column labelled 'Weight'
    TableColumnModel tcm = _precipTable.getColumnModel();
    int ncol = tcm.getColumnCount();
    for (int i = 0; i < ncol; i++) {
      TableColumn tc = tcm.getColumn(i);

      String label = (String) tc.getHeaderValue();
      if (label == null || label.length() < 1)
        continue;
      int idx = label.indexOf("Weight");
      if (idx > 0) {
        if (show)
          return;
        //  remove the column!
        tcm.removeColumn(tc);
        return;
      }
    }
    //if here, need to add Weight column
    if (show) {
      int qpfcol = 1;
      if (_parent.isRadioSpecific()) {
        qpfcol++;
      }
      _precipTable.setColumnVisible(qpfcol, true, 120);
    }
  }

  /** jButton_dssPathname_Action handles the dialog used for click to
   determine set of DSS pathnames to use for COE/DSS files.
   Uses TSDataSet type object to manage.
   */
  private void jButton_dssPathname_Action() {

    int type = getType();

    if (type == MANUAL_ENTRY) {
      return;
    }

    // Created on first use and bound to the alternative's workspace; later clicks reuse it.
    if (_tsDataSet == null) {
      _tsDataSet = new TSDataSet();
      _tsDataSet.setWorkspace(_mfpAlt.getWorkspace());
    }

    //  rebuild the record list from the current zones
    _tsDataSet.clearTSRecordList();

    DSSManager dataManager = null;
    // If the DSS file manager cannot be obtained, a message is printed and the dialog is not
    // opened.
    try {
      dataManager = _mfpAlt.getDSSFileManager();
      _tsDataSet.setDSSFileManagerWrapper(new RemoteWrapper(dataManager));
    } catch (Exception re) {
      _mfpAlt.printMessage("  Error getting DSS File Manager");
      System.out.println("Error getting DSS File Manager (MfpFrame.jButton_dssPathname_Action)  " + re);
      re.printStackTrace();
      return;
    }

    ZonePrecipSpecifier pSpec;

    if (type == POINT_QPF) {
      if (_zoneConfig == null) {
        return;
      }
      String labels[] = _zoneConfig.getZoneLabelsList();
      if (labels == null) {
        return;
      }
      for (int i = 0; i < labels.length; ++i) {
        String zoneName = labels[i];
        pSpec = _mfpAlt.getZonePrecip(zoneName);
        if (pSpec != null) {
          DSSIdentifier dssId = pSpec.getDSSIdentifier();
          // Creates one PRECIP record per zone that has a specifier, named by the zone label,
          // pre-filled with the file and path of its current identifier.
          _tsDataSet.createTSRecord(zoneName, "PRECIP");
          TSRecord tsRec = _tsDataSet.getTSRecord(zoneName, "PRECIP");
          if (dssId != null) {
            tsRec.setDSSPathname(dssId.getDSSPath());
            tsRec.setDSSFilename(dssId.getFileName());
          }
        }
      }
    } else if (type == GRID_QPF) {
      DSSIdentifier dssId = _mfpAlt.getGridQpfDSSIdentifier();
      _tsDataSet.createTSRecord("Grid QPF", "PRECIP");
      TSRecord tsRec = _tsDataSet.getTSRecord("Grid QPF", "PRECIP");
      if (dssId != null) {
        tsRec.setDSSPathname(dssId.getDSSPath());
        tsRec.setDSSFilename(dssId.getFileName());
      }
    }

    // Hooks the dialog's hide. When it closes with ok set, tsDataSetDialogClosing applies the
    // choices; cancelling leaves the alternative unchanged.
    TSDataSetDialog dlg = new TSDataSetDialog() {
      //  apply the chosen pathnames when the dialog is closed with OK
      public void setVisible(boolean b) {
        super.setVisible(b);
        if (b == false && ok) {
          tsDataSetDialogClosing(this);
        }
      }
    };

    dlg.setTSDataSet(_tsDataSet);
    dlg.setVisible(true);
  }

/**
 * qpfTestData sets up a qpf set for use with testing components.
 */
  void qpfTestData() {
    // Fills _qpfDistribution with every period of the set at index 1 of _qpfDistributionSets,
    // which therefore needs at least two entries.
    _qpfDistribution = new Vector(5);
    HecTime altTime = _startTime;
    List<QpfDistribution> qpfList = _qpfDistributionSets.get(1).getList();
    for (int i = 0; i < qpfList.size(); i++) {
      HecTime tim = new HecTime(altTime);
      tim.add(360 * i);
      QpfDistribution qpfDist = qpfList.get(i);
      _qpfDistribution.add(qpfDist);
    }
  }

//finds time series precip data
  private void loadPointQpf() {
    // Loads point QPF for each zone from DSS and records the QPF times and intervals of the first
    // zone that loaded. It then rebuilds _qpfDistribution from the selected set. With a forecast
    // every zone reads the forecast's output DSS file; without one each zone reads the file in its
    // own identifier, and zones lacking one are skipped.
    if (_zoneConfig == null || _mfpAlt == null || _mfpAlt.getPrecipZoneConfigName() == null) {
      return;
    }
    DSSManager dataManager = null;
    try {
      dataManager = _mfpAlt.getDSSFileManager();
    } catch (Exception re) {
      _mfpAlt.printMessage("  Error getting DSS File Manager");
      System.out.println("Error getting DSS File Manager (MfpFrame.loadPointQpf)  " + re);
      re.printStackTrace();
      return;
    }

   TimeZone timeZone = ClientApp.Workspace().getTimeZone(); //Get time zone offset of workspace
   int wkspMinutesOffset = timeZone.getRawOffset()/MILLIS_PER_MINUTE;

    _startTime = _parent.getStartTime(); //This is workspace time
    HecTime startTimeUTC = new HecTime(_startTime);
    startTimeUTC.add(-wkspMinutesOffset);   //Change to UTC

    String zoneLabels[] = _zoneConfig.getZoneLabelsList();

    if (zoneLabels == null) {
      return;
    }
//Zones whose point QPF was loaded successfully.
    ZonePrecipSpecifier precipZones[] = new ZonePrecipSpecifier[zoneLabels.length];
    String filename = "";
    if (_forecast != null) {
      filename = _forecast.getOutDssPath();
    }

    int numberForecastPrecip = 0;

    int k = 0;
    for (String zoneName : zoneLabels) {
      ZonePrecipSpecifier precipSpec = _mfpAlt.getZonePrecip(zoneName);
      if (precipSpec == null || (_forecast == null && precipSpec.getDSSIdentifier() == null)) {
        precipZones[k++] = null;
        continue;
      }
      if (_forecast == null) {
        filename = precipSpec.getDSSIdentifier().getFileName();
      }
//Pass null for period end.
      boolean success = precipSpec.loadPointQpf(dataManager, filename, startTimeUTC, null, wkspMinutesOffset);
      if (success) {
        precipZones[k] = precipSpec;
        numberForecastPrecip += precipSpec.getForecastPointPrecipList().size();
      } else {
        precipZones[k] = null;
      }
      ++k;
    }
    // Warns when no zone produced any forecast point values, including when none loaded at all;
    // the method still continues.
    if (numberForecastPrecip == 0) {
      JOptionPane.showMessageDialog(this, "No precipitation records were found for the forecast period.",
                                    "Forecast Precipitation Warning", JOptionPane.WARNING_MESSAGE);
    }

    for (ZonePrecipSpecifier precipZone : precipZones) {
      if (precipZone != null) {
        //Set qpf data aggregation time arrays to values from first zone that has them.
        _qpfTimes = precipZone.getQpfTimes();
        _qpfIntervals = precipZone.getQpfIntervals();
        break;
      }
    }

    int iselect = _qpfSetChoice.getSelectedIndex();
    if (iselect < 0) {
      return;
    }

    QpfDistributionSet qpfSettmp = (QpfDistributionSet) _qpfSetChoice.getSelectedItem();
    if (qpfSettmp == null)
      return;
    // Periods are rebuilt from the manager's copy of the selected set using the new times and the
    // UTC start.
    QpfDistributionSet qpfSet = _qpfMgr.getQpfSet( qpfSettmp.getIndex() );
    if (qpfSet != null) {
      _qpfDistribution = qpfSet.createQpfSet(_qpfTimes, _qpfIntervals, startTimeUTC);
    }
  }

  /**
   * Paste, cut and copy mark the panel modified; every table change, whatever its reason,
   * recomputes the totals.
   */
  public void tableDataChanged(TableUpdateEvent event) {
    if (event.getChangeReason() == TableUpdateEvent.PASTE
        || event.getChangeReason() == TableUpdateEvent.CUT
                || event.getChangeReason() == TableUpdateEvent.COPY) {
      setModified(true);
    }
    updateSumPrecipValues();
  }

  /**
   * Opens the graphical editor on cumulative versions of the zone columns. Each incremental
   * container gets a leading zero, is accumulated, is relabeled INST-CUM with C part PRECIP-CUM,
   * then loses the extra value. The editor's window spans the first container's start and end. Any
   * previous source list is detached first so only one reports back, and the dialog is reused.
   */
  public void graphicalEdit() {

      Vector<TimeSeriesContainer> containers = getPrecipContainers();
      if (containers == null || containers.isEmpty()) {
        return;
      }

      for (int i = 0; i < containers.size(); i++) {
        TimeSeriesContainer tsc = containers.get(i);

        // For example, increments 0.1, 0.2, 0.0 become 0, 0.1, 0.2, 0.0 after padding and 0, 0.1,
        // 0.3, 0.3 after accumulation. Dropping the pad leaves 0.1, 0.3, 0.3.
        addFirstData(tsc, 1); // done so that first data will match later on

        try {
          TimeSeriesMath math = new TimeSeriesMath(tsc);
          math = (TimeSeriesMath) math.accumulation();
          tsc = math.getContainer();
	  tsc.type="INST-CUM";
          deleteFirstData(tsc, 1);

	DSSPathname path = new DSSPathname(tsc.fullName);
	path.setCPart("PRECIP-CUM");
	tsc.fullName=path.pathname();
	containers.set(i,tsc);
        } catch (Exception e) {
          System.out.println(e);
        }
      }

      TimeSeriesContainer tsc = containers.get(0);
      HecTime startTime = new HecTime();
      startTime.set(tsc.startTime);
      HecTime endTime = new HecTime();
      endTime.set(tsc.endTime);

    if (_dsl != null) {
      _dsl.removeDataEditorListener(this);
      _dsl=null;
    }

    _dsl = new TsContainerDataSourceList(startTime, endTime, containers);
    
    _dsl.addDataEditorListener(this);

    if (_graphicalEditor == null ) {
      _graphicalEditor = new VerifyDataDlg(_dsl);
    } else {
      _graphicalEditor.setDataSourceList(_dsl);
    }
    _graphicalEditor.setVisible(true);

  }		

   // removes the first numberToDelete values from the container
   public void deleteFirstData(TimeSeriesContainer tsc,
   			     int numberToDelete) {
    	// Does nothing when the deletion would leave no values. Otherwise it drops the leading
    	// entries of times, values and quality, then resets the count and start time from what
    	// remains.
    	if (tsc.numberValues <= numberToDelete ) {
    		return;
    	}
    	tsc.times=Arrays.copyOfRange(tsc.times,numberToDelete,tsc.times.length);
    	tsc.values=Arrays.copyOfRange(tsc.values,numberToDelete,tsc.values.length);
    	if (tsc.quality != null) {
    		tsc.quality=Arrays.copyOfRange(tsc.quality,numberToDelete,tsc.quality.length);;
    	}
    	tsc.numberValues=tsc.times.length;
    	tsc.startTime=tsc.times[0];
    }

   // prepends numberToAdd zero values at the preceding intervals
   public void addFirstData(TimeSeriesContainer tsc,
   			     int numberToAdd) {
    	// Prepends numberToAdd zero values at the intervals before the current start; for example,
    	// a 0600 hourly start with numberToAdd 1 gains a zero at 0500. The existing times and
    	// values arrays must hold numberValues entries.
    	tsc.numberValues=tsc.numberValues + numberToAdd;
    	int [] times=new int[tsc.numberValues];
    	int [] quality=null;
    	if (tsc.quality != null) {
    		quality=new int[tsc.numberValues];
    	}
    	double [] values=new double[tsc.numberValues];

    	HecTime startTime=new HecTime();
    	startTime.set(tsc.startTime);
    	startTime.increment(-numberToAdd,tsc.interval);
    	times[0]=startTime.value();
    	values[0]=0.0;
    	for (int i=1;i<numberToAdd;++i) {
    		startTime.increment(1,tsc.interval);
    		times[i]=startTime.value();
    		values[i]=0.0;
        	if (tsc.quality != null) {
        		quality[i]=0;
        	}
    	}

    	for (int i=numberToAdd;i<tsc.numberValues;++i) {
    		times[i] = tsc.times[i-numberToAdd];
    		values[i] = tsc.values[i-numberToAdd];
        	if (tsc.quality != null) {
            		quality[i] = tsc.quality[i-numberToAdd];
        	}
    	}

    	tsc.times=times;
    	tsc.values=values;
    	tsc.quality=quality;
    	tsc.startTime=tsc.times[0];
    }

   /**
    * Turns a cumulative series into increments. From index 1 it replaces -Float.MAX_VALUE with 0.0
    * and raises any value below its predecessor to that value, then pads a leading zero and takes
    * successive differences. For example, 0.1, 0.3, 0.2 becomes 0.1, 0.3, 0.3, and the differences
    * of 0, 0.1, 0.3, 0.3 are 0.1, 0.2, 0.0.
    */
   protected TimeSeriesContainer convertToIncremental(TimeSeriesContainer tsc) {
      // first check for sucessive increasing values, to be sure in accumulation view
      for (int j=1;j<tsc.values.length;++j) {
        if (tsc.values[j] == -Float.MAX_VALUE) {
           tsc.values[j] = 0.0;
        }
        if (tsc.values[j] < tsc.values[j-1]) {
          tsc.values[j] = tsc.values[j-1];
        }
      }

      addFirstData(tsc,1); // done so that first data will match later on

      try {
          TimeSeriesMath math = new TimeSeriesMath(tsc);
          math = (TimeSeriesMath) math.successiveDifferences();
          tsc = math.getContainer();
	  // The result is relabeled as period-cumulative with C part PRECIP-INC, matching what
	  // getPrecipContainers builds.
	  tsc.type="PER-CUM";
        DSSPathname path = new DSSPathname(tsc.fullName);
        path.setCPart("PRECIP-INC");
        tsc.fullName=path.pathname();
      } catch (Exception e) {
        System.out.println(e);
      }
        return tsc;
    }

   /**
    * Called when the graphical editor saves. The edited cumulative series is cloned, converted to
    * increments and written into its zone column through setPrecipContainers.
    */
   protected void save(TimeSeriesContainer tscIn) {
      TimeSeriesContainer tsc = new TimeSeriesContainer();
      tscIn.clone(tsc);
      tsc = convertToIncremental(tsc);
      Vector<TimeSeriesContainer> containers = new Vector();
      containers.add(tsc);
      setPrecipContainers(containers);				
   }


   /**
    * Deletes nothing; it only logs at FINE level and reports zero values deleted.
    */
   public int deleteValues(Map timeSeriesTimeWindowMap) {
      Logger logger = Logger.getLogger(PrecipPanel.class.getName());
      logger.log(Level.FINE, "Delete values no-op");
     return 0;
   }

   /**
    * Accepts only a TimeSeriesContainer; any other object returns false with no effect.
    */
   public boolean save(Serializable object) {
      boolean saved=false;
      if (object instanceof TimeSeriesContainer) {
          TimeSeriesContainer tsContainer = (TimeSeriesContainer) object;
          save(tsContainer);
          saved = true;;
      }
      return saved;	
   }

    /**
     * Behaves exactly like save.
     */
    public boolean saveAs(Serializable object) {
      return (save(object));
    }

   /**
    * Plots incremental copies of the editor's series; each is cloned first, so the editor's own
    * objects are not converted.
    */
   public void plot(List objects) {
    	Vector<TimeSeriesContainer> containers= new Vector();

    	for (int i = 0 ; i < objects.size(); i++) {
        	Object obj = objects.get(i);
        	if (obj instanceof TimeSeriesContainer) {
                        TimeSeriesContainer tsc = new TimeSeriesContainer();
                        ((TimeSeriesContainer) obj).clone(tsc);
                        tsc = convertToIncremental(tsc);
                        containers.add(tsc);
		}
    	}
    	if (containers.size() > 0) {
        	TimeSeriesContainer tsc = containers.get(0);
        	G2dDialog graph = PlotDialogFactory.getPlotDialogCreator().createPlotDialog((java.awt.Frame)null, tsc.fullName, false, containers);
		graph.setLocation(75,75);
		graph.setVisible(true);
    	}
   }

    /**
     * For each series the table shows the incremental copy followed by the original cumulative
     * series.
     */
    public void tabulate(List objects) {
    	Vector<TimeSeriesContainer> containers = new Vector();

    	for (int i = 0 ; i < objects.size(); i++) {
        	Object obj = objects.get(i);
        	if (obj instanceof TimeSeriesContainer) {
                	TimeSeriesContainer tsc = new TimeSeriesContainer();
			((TimeSeriesContainer) obj).clone(tsc);
			tsc = convertToIncremental(tsc);
			containers.add(tsc);
                	containers.add((TimeSeriesContainer) obj);
        	}
    	}
    	if (containers.size() > 0) {
      		HecDataTableFrame table = new HecDataTableFrame(this);
      		table.setData(containers);
      		table.setLocation(50,50);
      		table.setVisible(true);
    	}
    }

    /**
     * Detaches the listener before disposing, so the old list stops calling back; the next
     * graphicalEdit builds a new dialog.
     */
    public void removeGraphicalEditor() {
      if (_dsl != null) {
        _dsl.removeDataEditorListener(this);
        _dsl = null;
      }
      if(_graphicalEditor != null) {
	_graphicalEditor.setVisible(false);
	_graphicalEditor.dispose();
	_graphicalEditor = null;
      }
    }

}// end class PrecipPanel
