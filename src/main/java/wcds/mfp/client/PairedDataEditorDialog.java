/*
 * A Swing dialog for editing named table records held by a TableDataManager, in one of two modes
 * fixed at construction: a seasonal pattern (date and value rows) or paired values (x and y rows).
 * Choosing an item in the inherited selector panel loads it into the table through fillForm. Each
 * finished cell edit rebuilds a record from the table and redraws the plot beside it. Save writes
 * the table back into the selected record and flags the manager. Open editors of each mode sit in
 * static lists so that New, Save and Delete can make the others reload. setType must precede
 * fillForm(TableDataManager), which must precede New; Import reads a DSS record into the table.
 */
package wcds.mfp.client;

import hec.client.ClientApp;
import hec.client.DSSListSelector;
import hec.client.DSSListSelectorParent;
import hec.csinterface.DSSManager;
import hec.data.Units;
import hec.dssgui.CombinedDataManager;
import hec.dssgui.DataReference;
import hec.geometry.Axis;
import hec.gfx2d.G2dDialog;
import hec.gfx2d.G2dObject;
import hec.gfx2d.G2dPanel;
import hec.gfx2d.SimpleJTableSeasonalData;
import hec.gfx2d.SimplePairedValuesData;
import hec.gfx2d.SimpleSeasonalData;
import hec.gfx2d.Viewport;
import hec.gui.AbstractEditorPanel;
import hec.gui.SelectorPanelEditor;
import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;
import hec.lang.ApplicationProperties;
import hec.lang.NamedType;
import hec.model.PairedValues;
import hec.model.PairedValuesTableModel;
import hec.model.SeasonalRecord;
import hec.model.SeasonalRecordTableModel;
import hec.server.NameDialog;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileNotFoundException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

import rma.swing.ClosableDialog;
import rma.swing.RmaJDialog;
import rma.swing.RmaJFrame;
import rma.swing.RmaJTable;
import rma.swing.event.ReflectMultiListener;
import rma.util.RMAUtil;

import wcds.mfp.model.TableData;
import wcds.mfp.model.TableDataManager;
import wcds.mfp.server.MfpFrame;

public class PairedDataEditorDialog extends SelectorPanelEditor
  implements  ActionListener, ClosableDialog, ItemListener {

  /**
   * Kept as fields so fillForm and setModified can enable Save and Delete and change their
   * tooltips.
   */
  protected JMenuItem _newMenuItem;
  protected JMenuItem _saveMenuItem;
  protected JMenuItem _saveToDiskMenuItem;
  protected JMenuItem _deleteMenuItem;
  protected JMenuItem _importMenuItem;
  protected JMenu _menu;

  /**
   * Binds each menu item to a method named by string, so those names must match the public
   * *_Action methods below.
   */
  protected ReflectMultiListener _rml = new ReflectMultiListener();

  /**
   * Picks the table, model, plot and static editor list that every method uses, for the whole life
   * of the dialog.
   */
  private boolean _isPattern;

  private JPanel _jPanel2;
  private MfpFrame _parent;

  private SimpleJTableSeasonalData _pairedPlotArray;

  /**
   * Shared by both tables at construction; pattern mode sets its own header labels in
   * buildControls.
   */
  private String[] _colLabels = new String[] { "(%S)", "(%S)"};

  /**
   * Both tables and both plots are created in either mode, but only the pair for the current mode
   * is added to the panel.
   */
  private RmaJTable _pairedTable = new RmaJTable(this, _colLabels);
  private MyG2dPanel _pairedPlot = new MyG2dPanel();

  private RmaJTable _patternTable = new RmaJTable(this, _colLabels);
  private MyG2dPanel _patternPlot = new MyG2dPanel();

  /**
   * Only the model for the current mode is created in buildControls; the other stays null.
   */
  private SeasonalRecordTableModel _patternTableModel;
  private PairedValuesTableModel _pairedDataTableModel;

  private TableDataManager _pdManager;

  private SnowmeltPanel _parentPanel;
  private JComboBox _currentCombo;

  /**
   * -1 means no x parameter, which leaves the plot's x label without the bracketed suffix; the y
   * id stays -1 until setTableParameters.
   */
  private int _xParamId = -1;
  private int _yParamId = -1;
  /**
   * New reads entries 0 and 1 of this array, so it needs at least two entries before New is used.
   */
  private int[] _colParamIds;

  /**
   * Axis titles for the plots, supplied by setTableParameters and empty until then.
   */
  private String _xParamString = "";
  private String _yParamString = "";

  /**
   * Static, so shared by every instance: setVisible adds and removes dialogs, and notifyEditors
   * walks the list for its mode.
   */
  private static List _patternEditors = new ArrayList();
  private static List _pairedDataEditors = new ArrayList();

  /**
   * Set by fillForm(TableData) and read only for the Save tooltip.
   */
  private TableData _tableData;
  /**
   * Filter passed to the manager when listing and creating records; it must be set before
   * fillForm(TableDataManager) runs.
   */
  private String _type;

  /**
   * Created on the first import and reused for later ones.
   */
  DSSListSelector _selectFrame;

  public PairedDataEditorDialog(MfpFrame parent, SnowmeltPanel parentPanel, boolean isPattern, int[] colParamIds) {

    super(parent, false);
    _colParamIds = colParamIds;
    if(_colParamIds != null && _colParamIds.length > 0) {
      _xParamId = _colParamIds[0];
      System.out.println("xparamid=" + _xParamId);
    }
    _isPattern = isPattern;
    _parent = parent;
    _parentPanel = parentPanel;

    // Runs after the mode and column ids are stored, because the panel built here reads both.
    buildLocalControls();

  }

  /**
   * Builds the menu, whose text depends on the mode and is reused in tooltips and prompts, then
   * the editor panel, title, close handling and size.
   */
  private void buildLocalControls() {

    JMenuBar menuBar = new JMenuBar();
    setJMenuBar(menuBar);
    _menu = new JMenu();
    if(_isPattern) {
      _menu.setText("Pattern");
    }
    else {
      _menu.setText("Paired Data");
    }
    _menu.setMnemonic('P');
    _newMenuItem = new JMenuItem("New...", KeyEvent.VK_N);
    _newMenuItem.setAccelerator(
        KeyStroke.getKeyStroke(KeyEvent.VK_N, ActionEvent.CTRL_MASK, false));
    _newMenuItem.addActionListener(_rml.add(this, _newMenuItem, "menuItemNew_Action"));
    _newMenuItem.setToolTipText("Create a new " + _menu.getText());
    _menu.add(_newMenuItem);
    _saveMenuItem = new JMenuItem("Save", KeyEvent.VK_S);
    _saveMenuItem.setAccelerator(
        KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK, false));
    _saveMenuItem.addActionListener(_rml.add(this, _saveMenuItem, "menuItemSave_Action"));
    _menu.add(_saveMenuItem);
    _saveToDiskMenuItem = new JMenuItem("Save to Disk", 'a');
    _saveToDiskMenuItem.addActionListener(_rml.add(this, _saveToDiskMenuItem,
        "menuItemSaveToDisk_Action"));
    _saveToDiskMenuItem.setToolTipText("Save All " + _menu.getText() + "'s to disk");
    _menu.add(_saveToDiskMenuItem);
    _deleteMenuItem = new JMenuItem("Delete", KeyEvent.VK_D);
    _deleteMenuItem.setToolTipText("Delete the selected " + _menu.getText());
    _deleteMenuItem.setAccelerator(
        KeyStroke.getKeyStroke(KeyEvent.VK_D, ActionEvent.CTRL_MASK, false));
    _deleteMenuItem.addActionListener(_rml.add(this, _deleteMenuItem, "menuItemDelete_Action"));
    _menu.add(_deleteMenuItem);
    _importMenuItem = new JMenuItem("Import...", KeyEvent.VK_I);
    _importMenuItem.setAccelerator(
            KeyStroke.getKeyStroke(KeyEvent.VK_I, ActionEvent.CTRL_MASK, false));
    _importMenuItem.setToolTipText("Import table from DSS");
    _importMenuItem.addActionListener(_rml.add(this, _importMenuItem, "menuItemImport_Action"));
    _importMenuItem.setEnabled(true);
    _menu.add(_importMenuItem);
    _menu.addSeparator();
    JMenuItem menuItem = new JMenuItem("Close", 'c');
    menuItem.addActionListener(_rml.add(this, menuItem, "menuItemExit_Action"));
    _menu.add(menuItem);
    menuBar.add(_menu);
    addPanel(new PairedDataEditorPanel());
    if(_isPattern) {
      setTitle("Pattern Editor");
    }
    else {
      setTitle("Paired Data Editor");
    }
    SymWindow aSymWindow = new SymWindow();
    this.addWindowListener(aSymWindow);
    setSize(500, 400);
    setLocation();

  }

  /**
   * Prompts for a name, creates a record of the current type, seeds it for the mode, adds it to
   * the selector and tells other open editors of this mode to reload.
   */
  public void menuItemNew_Action() {
    NameDialog nameDlg = new NameDialog(this, true);
    nameDlg.setTitle("New " + _menu.getText());
    // Names of every record the manager lists, not only those of _type, are handed to the name
    // dialog.
    List pds = _pdManager.getTableDataList();
    List names = new ArrayList(pds.size());
    for(int i = 0; i < pds.size(); i++) {
      names.add(((TableData)pds.get(i)).getName());
    }
    nameDlg.setExistingNames(names);
    nameDlg.setVisible(true);
    if (nameDlg.isCanceled())
      return;
    String name = nameDlg.getName();
    String description = nameDlg.getDescription();
    TableData newPd = _pdManager.newTableData(name, description, _type);
    //need to set parameters for column TS Ids here
    if(_isPattern) {
      // The seed holds two points at one time, each with value NEGATIVE_INFINITY, using the
      // manager's unit system and the second column's parameter.
      SeasonalRecord sr = new SeasonalRecord();
      sr.setUnitSystem(_pdManager.getUnitSystem());
      sr.setParameterId(_colParamIds[1]);
      int[] timeArray = new int[2];
      timeArray[0] = (new HecTime("01Jan1900, 0000")).value();
      timeArray[1] = timeArray[0];
      double[] dataArray = new double[2];
      dataArray[0] = Double.NEGATIVE_INFINITY;
      dataArray[1] = Double.NEGATIVE_INFINITY;
      sr.setArrays(timeArray, dataArray);
      newPd.setSeasonalRecord(sr);
    }
    else {
      // An empty record whose x and y parameters come from the first and second constructor column
      // ids.
      PairedValues pd = new PairedValues();
      pd.setUnitSystem(_pdManager.getUnitSystem());
      newPd.setPairedValues(pd);
      pd.setParamXId(_colParamIds[0]);
      pd.setParamYId(_colParamIds[1]);
    }
    selectorPanel.addSelectionItem(newPd, true);
    setEditable(true);
    // Marks the dialog modified, which also enables Save.
    setModified(true);
    notifyEditors();
  }

  public void menuItemSave_Action() {

    saveForm();

    this.notifyEditors();
  }

  /**
   * Stores the table into the selected record first, then writes the whole manager through the
   * parent panel and through the workspace under the key "mfp".
   */
  public void menuItemSaveToDisk_Action() {
    menuItemSave_Action();
    _parentPanel.saveManager(_pdManager);
    ClientApp.Workspace().saveManager("mfp", _pdManager);
  }

  public boolean saveForm() {
    // A hidden dialog reports success without reading its tables, so a closed editor never writes
    // over the record.
    if (!isVisible())
      return true;
    return saveForm((TableData)selectorPanel.getSelectedItem());
  }

  /**
   * Casts without checking, so any NamedType that is not a TableData throws ClassCastException.
   */
  public boolean saveForm(NamedType dobj) {
    return saveForm((TableData)dobj);
  }

  /**
   * The table contents replace the stored record wholesale. The manager is flagged as modified,
   * and this dialog's flag is cleared, which also disables Save. A pattern table that cannot be
   * stored leaves the record as it was and gives false.
   */
  public boolean saveForm(TableData pd) {
    // With null nothing is stored and true is still returned.
    if (pd != null) {
      pd.setDescription(selectorPanel.getDescription());
      if(_isPattern) {
        SeasonalRecord sr = savePatternTable();
        if (sr == null)
          return false;
        pd.setSeasonalRecord(sr);
      }
      else {
        // The paired branch has no failure path here, so an exception from the table would
        // propagate.
        pd.setPairedValues(savePairedValuesTable());
      }
      _pdManager.setModified(true);
      setModified(false);
    }
    return true;
  }

  /**
   * Asks for confirmation, removes the selected record from the manager and the selector, and
   * clears the table when nothing stays selected.
   */
  public void menuItemDelete_Action() {
    TableData pd = (TableData)selectorPanel.getSelectedItem();
    if (pd == null)
      return;
    int opt = JOptionPane.showConfirmDialog(this,
        "<html>Confirm deletion of " + _menu.getText() + " <b>" + pd.getName() + "</b></html>",
        "Confirm", JOptionPane.YES_NO_OPTION);
    // Any answer but Yes, including closing the prompt, cancels.
    if (opt != JOptionPane.YES_OPTION)
      return;
    // The selector keeps the item when the manager reports the delete failed.
    if(_pdManager.deleteTableData(pd)) {
      selectorPanel.removeSelectionItem(pd);
    }

    if (selectorPanel.getSelectedItem() == null) {
      if(_isPattern) {
        _patternTable.deleteCells();
      }
      else {
        _pairedTable.deleteCells();
      }
      setEditable(false);
    }
    notifyEditors();
    // Sets the modified flag, which leaves Save enabled.
    setModified(true);
  }

  /**
   * Yes saves and keeps the dialog open if the save fails; No hides without saving; Cancel or
   * closing the prompt leaves it open.
   */
  public void menuItemExit_Action() {

    if (isModified()) {
      int opt = JOptionPane.showConfirmDialog(this,
          "Save " + _menu.getText() + " " + selectorPanel.getSelectedItem() + "?",
          "Save Changes?",
          JOptionPane.YES_NO_CANCEL_OPTION);
      if (opt == JOptionPane.YES_OPTION) {
          if (!saveForm())
            return;
      }
      else if (opt == JOptionPane.NO_OPTION)
        setVisible(false);
      else
        return;
    }
      setVisible(false);
  }

  public void addNotify() {
    super.addNotify();
    // Clears the default button once the native peer exists, so Enter pressed in a table cell
    // activates no dialog button.
    getRootPane().setDefaultButton(null);
  }

  /**
   * Hides without the unsaved-changes prompt and reports the dialog closed.
   */
  public boolean closeDialog() {
    setVisible(false);
    return true;
  }

  /**
   * Redraws by identity: only _pairedTable selects the paired plot, any other table draws the
   * pattern. Called during construction too, before setTableParameters, so the first plot has
   * empty labels.
   */
  public void replot(JTable table, G2dPanel plot) {
    if(table == _pairedTable) {
      plotPairedData();
    }
    else {
      plotPattern();
    }
    Window w = SwingUtilities.windowForComponent(this);
    // Unit conversion of the plot follows the window found for this dialog; any window that is not
    // an RmaJDialog is cast to RmaJFrame.
    if (w instanceof RmaJDialog)
        ((RmaJDialog) w).updateUnitSystem(plot);
      else
        ((RmaJFrame) w).updateUnitSystem(plot);
  }

  public void actionPerformed(ActionEvent event) {
  }

  public void itemStateChanged(ItemEvent event) {
    if (event.getStateChange() == ItemEvent.DESELECTED)
      return;
    event.getSource();
  }

  /**
   * Loads the record list of the current type from the manager; null or an empty list disables
   * editing, and an empty list also disables Save.
   */
  public void fillForm(TableDataManager pdManager) {
    _pdManager = pdManager;
    // Cleared first so items from an earlier manager do not remain when the manager is null.
    selectorPanel.setSelectionList((Collection) null);
    if (_pdManager == null) {
      this.setEditable(false);
      return;
    }
    List pds  = _pdManager.getTableDataList(_type);
    selectorPanel.setSelectionList(pds);
      if(pds == null || pds.size() == 0) {
        _saveMenuItem.setEnabled(false);
        this.setEditable(false);
      }
  }

  public void setType(String type) {
    _type = type;
  }

  /**
   * Any selected item that is not a TableData disables editing.
   */
  public void fillForm(NamedType nt) {
    if(nt instanceof TableData) {
      fillForm((TableData) nt);
    }
    else {
      setEditable(false);
    }
  }

  /**
   * Copies the chosen record into the table model for the mode and redraws the plot; null disables
   * editing and Delete.
   */
  public void fillForm(TableData pd) {
    _tableData = pd;
    if (pd == null) {
      setEditable(false);
      _deleteMenuItem.setEnabled(false);
      _saveMenuItem.setToolTipText(null);
      return;
    }
    _saveMenuItem.setToolTipText("Save " + _menu.getText() + " " + _tableData.getName());
    _deleteMenuItem.setEnabled(true);

    if(_isPattern) {
      SeasonalRecord sr = pd.getSeasonalRecord();
      _patternTableModel.setSeasonalRecord(sr, "1900");
      plotPattern();
    }
    else {
      PairedValues pv = pd.getPairedValues();
      _pairedDataTableModel.setPairedValues(pv);
      // An empty paired record gets ten blank rows so there are cells to type into.
      if(pv.getDataVector() == null || pv.getDataVector().size() == 0) {
        _pairedTable.appendRows(10);
      }
      plotPairedData();
    }
    // Table and record now match, so the flag is cleared and Save disabled.
    this.setModified(false);
  }

  public void clearForm() {}

  public void pairedDataChoice_StateChange() {

  }

  /**
   * Hides without asking to save, through the overridden setVisible.
   */
  void Dialog1_WindowClosing(WindowEvent event) {
    setVisible(false);
  }

  /**
   * Hides even when saveForm returns false.
   */
  void buttonOk_Action() {
    this.saveForm();
    this.setVisible(false);
  }

  void buttonCancel_Action() {
    this.setVisible(false);
  }

  /**
   * The single editor panel of the dialog; it reads the outer mode and column ids while it is
   * built, so it must be created after they are set.
   */
  class PairedDataEditorPanel extends AbstractEditorPanel {

    PairedDataEditorPanel() {

      setLayout(new GridBagLayout());
      buildControls();
    }

  /**
   * Three grid rows: a separator across both columns, then the table on the left and the plot on
   * the right with equal weights, then another separator.
   */
  protected void buildControls() {
    GridBagConstraints gbc = new GridBagConstraints();
    JSeparator horizontalLine = new JSeparator();
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 1.0;
    gbc.gridwidth = 2;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(5,5,5,5);
    add(horizontalLine, gbc);

    if(_isPattern) {
      // Local labels for the pattern table only; the field of the same name is unchanged.
      String[] _colLabels = new String[] { "Date", "Melt\n%S"};
      _patternTableModel = new SeasonalRecordTableModel(_colLabels, new boolean[]{true, true});
      _patternTable.setModel(_patternTableModel);
      _patternTable.setMlHeaderRenderer();
      _patternTable.setUnitsHeaderRenderer();
      _patternTable.setDoubleCellEditor(1); // column 1 is the double data column
      _patternTable.setDateCellEditor(0,"DDMMM");
      _patternTable.setHorizontalAlignment(2,JLabel.CENTER);
      _patternTable.setNumRows(10);
      // The first row's date is set and its cell disabled, so every pattern begins on the same
      // day.
      _patternTable.setCellEnabled(false, 0, 0);
      _patternTable.setColumnParameters(_colParamIds);
      _patternTable.setValueAt("01Jan", 0, 0);
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 1;
      gbc.weightx = 1.0;
      gbc.weighty = 1.0;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets = new Insets(5,5,0,5);
      add(_patternTable.getScrollPane(), gbc);
      gbc = new GridBagConstraints();
      gbc.gridx = 1;
      gbc.gridy = 1;
      gbc.weightx = 1.0;
      gbc.weighty = 1.0;
      gbc.anchor = GridBagConstraints.NORTHEAST;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets = new Insets(5,5,5,5);
      add(_patternPlot, gbc);

      // Only a finished edit redraws; a cancelled edit leaves the plot as it was.
      _patternTable.addCellEditorListener(new CellEditorListener(){
        public void editingStopped(ChangeEvent e) {
          replot(_patternTable, _patternPlot);
        }
        public void editingCanceled(ChangeEvent e) {}
      });
      replot(_patternTable, _patternPlot);
    }
    else {
      // Column parameters come from the constructor here; setTableParameters can replace them
      // later.
      _pairedDataTableModel = new PairedValuesTableModel(_colLabels, new boolean[]{true, true});
      _pairedDataTableModel.setColumnParameters(_colParamIds);
      _pairedTable.setModel(_pairedDataTableModel);
      _pairedTable.setUnitsHeaderRenderer();
      _pairedTable.setDoubleCellEditor(0);
      _pairedTable.setDoubleCellEditor(1);
      _pairedTable.setHorizontalAlignment(2,JLabel.CENTER);
      _pairedTable.setNumRows(10);
      // The vertical scroll bar is kept visible even when all rows fit.
      _pairedTable.getScrollPane().setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 1;
      gbc.weightx = 1.0;
      gbc.weighty = 1.0;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets = new Insets(5,5,0,5);
      add(_pairedTable.getScrollPane(), gbc);
      gbc = new GridBagConstraints();
      gbc.gridx = 1;
      gbc.gridy = 1;
      gbc.weightx = 1.0;
      gbc.weighty = 1.0;
      gbc.anchor = GridBagConstraints.NORTHEAST;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets = new Insets(5,5,5,5);
      add(_pairedPlot, gbc);

      _pairedTable.addCellEditorListener(new CellEditorListener(){
        public void editingStopped(ChangeEvent e) {
          replot(_pairedTable, _pairedPlot);
        }
        public void editingCanceled(ChangeEvent e) {}
      });
      replot(_pairedTable, _pairedPlot);
    }
    horizontalLine = new JSeparator();
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 2;
    gbc.weightx = 1.0;
    gbc.gridwidth = 2;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(5,5,5,5);
    add(horizontalLine, gbc);

    }

    /**
     * The dialog's saveForm and fillForm do the real work, so these panel hooks do nothing.
     */
    public boolean savePanel(NamedType nt) {
      return true;
    }

    public void fillPanel(NamedType nt) {
    }

    public String getTabname() { return "Table"; }

  }

  /**
   * Builds a linear plot object from the current table. x label example: "Day" with an x id of -1
   * stays "Day", while with an x id set it becomes "Day (%S)"; the y label always gets the suffix.
   */
  private G2dObject getPatternPlotObject(){
    SeasonalRecord spv = savePatternTable();
    SimpleSeasonalData ssData = new SimpleSeasonalData();
    String interpType = "linear";
    ssData.setInterpolationType(interpType);

    ssData.setData(spv);
    if (_xParamId == -1) {
      ssData.xunits = _xParamString;
    }
    else {
      ssData.xunits = _xParamString + " ("
          + "%S" + ")";
    }
    ssData.yunits = _yParamString + " (" + "%S" + ")";
    return ssData;
  }

  /**
   * Same labelling as the pattern plot object, built from the paired table instead.
   */
  private G2dObject getPairedDataPlotObject(){
    PairedValues pv = savePairedValuesTable();
    SimplePairedValuesData pvData = new SimplePairedValuesData(false);
    String interpType = "linear";
    pvData.setInterpolationType(interpType);

    pvData.setData(pv);

    if (_xParamId == -1) {
      pvData.xunits = _xParamString;
    }
    else {
      pvData.xunits = _xParamString + " ("
          + "%S" + ")";
    }
    pvData.yunits = _yParamString + " (" + "%S" + ")";
    return pvData;
  }

  /**
   * commitEdit pulls a value still being typed into the model first. An exception from storeData
   * gives null, so a partly filled record is never stored. The unit system comes from the
   * workspace, not from the edited record.
   */
  private SeasonalRecord savePatternTable(){

    _patternTable.commitEdit(true);
    SeasonalRecord sv = new SeasonalRecord();
    sv.setUnitSystem(ClientApp.Workspace().getUnitSystem());
    // Uses the y id, which is -1 until setTableParameters runs.
    sv.setParameterId(_yParamId);
    try{
      _patternTableModel.storeData(sv);
    }
    catch (Exception e){
      return null;
    }
    return sv;
  }

  /**
   * Builds a record from the paired table as savePatternTable does, but without catching
   * exceptions from storeData.
   */
  private PairedValues savePairedValuesTable(){

    _pairedTable.commitEdit(true);
    PairedValues pv = new PairedValues();
    pv.setUnitSystem(ClientApp.Workspace().getUnitSystem());
    ((PairedValuesTableModel)_pairedTable.getModel()).storeData(pv);
    // Set after storeData so these ids win over anything the model wrote.
    pv.setParamXId(_xParamId);
    pv.setParamYId(_yParamId);
    return pv;
  }

  private void plotPattern(){
    G2dObject g2dObj = getPatternPlotObject();
    plot(_patternPlot, g2dObj);
  }

  private void plotPairedData(){
    G2dObject g2dObj = getPairedDataPlotObject();
    plot(_pairedPlot, g2dObj);
  }

  /**
   * Replaces the panel's contents with the one object, gives the first viewport's x1 axis a single
   * tic label level, then repaints and lays out again.
   */
  private void plot(G2dPanel plot, G2dObject g2dObj) {
    List plotVec = new ArrayList();
    plotVec.add(g2dObj);
    plot.buildComponents(plotVec, false, false);
    Viewport vp = plot.getViewports()[0];
    Axis xAxis = vp.getAxis("x1");
    xAxis.setNumTicLabelLevels(1);
    plot.paintGfx();
    plot.revalidate();
  }

  /**
   * Routes a window close to Dialog1_WindowClosing, which hides without a save prompt.
   */
  class SymWindow extends WindowAdapter {
    public void windowClosing(WindowEvent event) {
      Dialog1_WindowClosing(event);
    }
  }

  /**
   * Fixed preferred and minimum sizes so GridBagLayout sizes the plot from these rather than from
   * its drawing; the popup gets the same title in both modes.
   */
  private class MyG2dPanel extends G2dPanel {

    Dimension _preferredSize = new Dimension(150, 150);
    Dimension _minimumSize = new Dimension(100, 100);

    public void showPopupPlot() {
      G2dDialog dialog = createPopupPlot();
      String popupPlotTitle = "Annual Pattern ";
      dialog.setTitle(popupPlotTitle);
      dialog.setVisible(true);
    }


    public Dimension getPreferredSize() {
      return _preferredSize;
    }

    public Dimension getMinimumSize() {
      return _minimumSize;
    }
  }


  /**
   * Hiding refreshes the parent panel's combos for this mode, leaves the static list and, unless
   * cancelled, selects the edited record in the combo that opened the dialog. Showing joins the
   * list and, when not yet visible, moves next to that combo.
   */
  public void setVisible(boolean b) {
    if(!b) {
      if(_isPattern) {
        _parentPanel.fillPatternCombos();
        _patternEditors.remove(this);
      }
      else {
        _parentPanel.fillPairedDataCombos();
        _pairedDataEditors.remove(this);
      }
      if(_currentCombo != null && !isCanceled()) {
        _currentCombo.setSelectedItem(getSelectedTableData());
      }
    }
    else {
      if(_isPattern) {
        _patternEditors.add(this);
      }
      else {
        _pairedDataEditors.add(this);
      }

      if(_currentCombo != null && !isVisible()) {
        setLocationRelativeTo(_currentCombo);
      }
    }
    // Called last so the isVisible check above still sees the earlier state.
    super.setVisible(b);
  }

  /**
   * Selects the first item whose name matches ignoring case; null, empty or an unmatched name
   * clears the selection to -1.
   */
  public void setSelectedTableData(String name) {
    if(name == null || name.length() == 0) {
      selectorPanel.setSelectedIndex(-1);
    }
    else {
      List items = selectorPanel.getSelectorItems();
      for(int i = 0; i < items.size(); i++) {
        if(name.equalsIgnoreCase(((TableData)items.get(i)).getName())) {
          selectorPanel.setSelectedIndex(i);
          return;
        }
      }
      selectorPanel.setSelectedIndex(-1);
    }
  }

  /**
   * This combo is positioned against on show and given the selected record on hide.
   */
  public void setComboBox(JComboBox combo) {
    _currentCombo = combo;
  }

  public TableData getSelectedTableData() {
    return ((TableData) selectorPanel.getSelectedItem());
  }

  /**
   * Reloads every other open editor of the same mode, skipping this one.
   */
  private void notifyEditors() {
    List openEditors;
    if(_isPattern) {
      openEditors = _patternEditors;
    }
    else {
      openEditors = _pairedDataEditors;
    }
    for(int i = 0; i < openEditors.size(); i++) {
      PairedDataEditorDialog editor = (PairedDataEditorDialog)openEditors.get(i);
      if(editor != this) {
        editor.reloadForm();
      }
    }
  }

  /**
   * Remembers the selection, refills the list from the manager, then reselects by name only when
   * that same object is still listed.
   */
  private void reloadForm() {
    TableData pd = getSelectedTableData();
    this.fillForm(_pdManager);
    if(pd != null && selectorPanel.getSelectorItems().contains(pd)) {
      setSelectedTableData(pd.getName());
    }
  }

  /**
   * Stores ids and labels for save and plot, then updates the table and model for the current mode
   * only, since the other model is null.
   */
  public void setTableParameters(int col0Param, int col1Param, String col0Label, String col1Label) {
    int[] colParams = new int[]{col0Param, col1Param};
    _xParamId = col0Param;
    _yParamId = col1Param;
    _xParamString = col0Label;
    _yParamString = col1Label;
    if(_isPattern) {
      _patternTable.setColumnParameters(colParams);
      _patternTableModel.setColumnParameters(colParams);
    }
    else {
      _pairedTable.setColumnParameters(colParams);
      _pairedDataTableModel.setColumnParameters(colParams);
    }
  }

  /**
   * Ties Save's enabled state to the modified flag.
   */
  public void setModified(boolean modified) {
    super.setModified(modified);
    _saveMenuItem.setEnabled(modified);
  }

  /**
   * Opens a DSS path selector, created once and reused, starting in a directory under the server's
   * application home; its result arrives in DssPathSelectionListener.
   */
  public void menuItemImport_Action() {

    // The wait cursor is restored in finally, even if setup throws.
    try {
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

      boolean networked = ClientApp.app().networked;

      boolean created = false;
      if (_selectFrame == null) {
        _selectFrame = new DSSListSelector(
              new DssPathSelectionListener(),"Select Time Series Path",1,false, networked);
          created = true;
      }

      String startDir = ClientApp.app().getServerProperty(ApplicationProperties.getAppHomeVariable());

      startDir = startDir + "/dated/db/grid";
      _selectFrame.setDirectory(startDir);
      if (_isPattern)
        _selectFrame.setFilter("/////IR-YEARLY//");


      // Relabels the selector's "Set Pathname" button when it is found; if not, import goes on
      // with the old label.
      JButton button = (JButton)RMAUtil.findButtonFromText(JButton.class, "Set Pathname", _selectFrame.getContentPane());
      if(button != null) {
        button.setText("Import Pathname");
        button.setToolTipText("Import selected path");
      }

      _selectFrame.setVisible(true);
      // Kept on top only when the selector was just created.
      if (created)
        RMAUtil.setWindowAlwaysOnTop(_selectFrame, true);

    } finally {
      setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
  }


  /**
   * Reads the first selected DSS reference into the table when the selector closes, as a time
   * series in pattern mode or as paired data otherwise.
   */
  class DssPathSelectionListener implements DSSListSelectorParent {


      public void dssListSelectorClosed(boolean closePressed, DSSListSelector theChildDialog) {
        Vector dssPaths = theChildDialog.getSelectionList();
        theChildDialog.setVisible(false);
        // An empty selection returns before anything is read or marked modified.
        if ((dssPaths == null) || (dssPaths.size() < 1))
          return;

        DataReference dr = (DataReference) dssPaths.get(0);
        HecTime start = new HecTime();
        HecTime end = new HecTime();
        dr.getTimeWindow(start, end);

        String dssPath = dr.getPath();
        // no time window on the reference: derive it from the first and last pathnames
        if (!(start.isDefined()) && !(end.isDefined())) {
          Vector paths = dr.getPathnameList();
          DSSPathname pathName = new DSSPathname((String) paths.get(0));
          // Start is the first pathname's D part at 0000 and end the last pathname's D part at
          // 2400; the data manager may then refine both.
          start.set(pathName.getDPart(), "0000");

          pathName.setPathname((String) paths.get(paths.size() - 1));
          end.set(pathName.getDPart(), "2400");

          pathName.setPathname(dssPath);
          CombinedDataManager dm = theChildDialog.getDataManager();
          dr.getTimeWindow(dm.dataManager(), start, end);
          // The D part is emptied from the path, leaving the time window to set the range.
          pathName.setDPart("");
          dssPath = pathName.getPathname();
        }
        // Backslashes become forward slashes in the file name.
        String fileName = dr.getFilename().replace('\\', '/');
        DSSIdentifier dssId = new DSSIdentifier(fileName,dssPath);
        dssId.setTimeWindow(start, end);
        try {
          DSSManager dssMgr = _pdManager.getDSSFileManager();
          if (_isPattern) {
            TimeSeriesContainer tsc = dssMgr.readTS(dssId, false);
            if(tsc != null) {
              SeasonalRecord sr = new SeasonalRecord();
              // storeData fills the new record from the current table first, then its arrays are
              // replaced by the series' times and values.
              _patternTableModel.storeData(sr);
              sr.setArrays(tsc.times, tsc.values);
              _patternTableModel.setSeasonalRecord(sr, "1900");
              plotPattern();
            } else {
              System.out.println("dssListSelectorClosed: no TimeSeries returned for " + dssId);
            }
          } else {
            PairedDataContainer pdc = dssMgr.readPairedDataContainer(dssId);

            PairedValues pv = new PairedValues();
            pv.setData(pdc);
            // Paired data with an unrecognised unit system falls back to the workspace's.
            if(!Units.isValidUnitsSystem(pv.getUnitSystem())) {
              pv.setUnitSystem(ClientApp.Workspace().getUnitSystem());
              System.out.println("dssListSelectorClosed:unknown unit system. Set to Workspace units");
            }
            _pairedDataTableModel.setPairedValues(pv);
            plotPairedData();
          }
        }
        catch (RemoteException re) {
          System.out.println("dssListSelectorClosed: RMI error reading " + dssId + " Error:" + re);
        }
        catch (FileNotFoundException e) {
          System.out.println("dssListSelectorClosed:DSSFile not found " + dssId.getFileName());
        }
        // Reached also after a caught read error, since both catch blocks only print.
        setModified(true);
      }
  }
}
