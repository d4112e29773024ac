/*
 * Builds and runs a Swing form that edits the snowmelt options of an MfpAlternative. The form has
 * grid selectors, decimal fields, and function and pattern selectors, each with a "..." button
 * that opens an editor dialog. fillPanel first refills the combos from a grid manager and a
 * table-data manager, then copies the SnowMeltOptions values into the controls. Both managers are
 * opened from the forecast if one is set, otherwise from the workspace, and are created and saved
 * when absent. savePanel copies the controls back, storing null for empty or "-- None --"
 * selections. Each combo's name is the key for its manager list and for the type of its editor
 * dialog.
 */
package wcds.mfp.client;

import hec.client.ClientApp;
import hec.data.ParamDouble;
import hec.data.Parameter;
import hec.io.Identifier;
import hec.lang.NamedType;
import hec.model.Manager;
import hec.model.ManagerProxyListContainer;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.swing.DefaultJPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDecimalField;
import rma.swing.RmaJLabel;
import rma.swing.list.RmaListModel;
import rma.util.RMAIO;

import wcds.cavi.model.Forecast;
import wcds.mfp.model.Grid;
import wcds.mfp.model.GridManager;
import wcds.mfp.model.MfpAlternative;
import wcds.mfp.model.SnowMeltOptions;
import wcds.mfp.model.TableData;
import wcds.mfp.model.TableDataManager;
import wcds.mfp.server.MfpFrame;

/**
 * Acts as its own ActionListener; buildControls registers it on every "..." button and on the
 * ground melt method combo, and actionPerformed tells them apart by source identity.
 */
public class SnowmeltPanel extends DefaultJPanel implements ActionListener
{
	/**
	 * Display items of the ground melt method combo, index-aligned with GROUND_MELT_TYPES: index 0
	 * shows the pattern row and index 1 shows the fixed value row.
	 */
	private final static String [] GROUND_MELT_COMBO_TYPES = {"Annual Pattern", "Fixed Value"};
	/**
	 * Lower-case keywords that fillPanel looks for as substrings of the stored method; a match at
	 * index i selects combo item i. For example, a stored "Annual Pattern" becomes "annual
	 * pattern", which contains "pattern", so index 0 is selected.
	 */
	private final static String [] GROUND_MELT_TYPES = {"pattern", "value"};
	
	/**
	 * Name of a placeholder TableData put first in every function and pattern combo. fillPanel
	 * selects it when the stored name is null or empty, and savePanel turns it back into null.
	 */
	private final static String NONE = "-- None --";
	
	/**
	 * Grid selectors. The string given to setName on each one is both the key for
	 * GridManager.getGridList and the type passed to GridEditorDialog.setGridType.
	 */
	private ParamComboBox _tempGridCombo;
	private ParamComboBox _elevationGridCombo;
	private ParamComboBox _initialSWEGridCombo;
	private ParamComboBox _initialCCGridCombo;
	private ParamComboBox _initialLiquidGridCombo;
	private ParamComboBox _initialCCATIGridCombo;
	private ParamComboBox _initialMeltATIGridCombo;
	
	/**
	 * Table-data selectors. Their names key TableDataManager.getTableDataList and
	 * PairedDataEditorDialog.setType, and their items are TableData objects, which savePanel casts
	 * to TableData.
	 */
	private RmaJComboBox _dryMeltFuncCombo;
	private RmaJComboBox _dryMeltPatternCombo;
	private RmaJComboBox _ccAtiFuncCombo;
	private JPanel _groundMeltPanel;
	private RmaJComboBox _groundMeltMethodCombo;
	private RmaJComboBox _groundMeltPatternCombo;
	
	/**
	 * The value field and its label sit in the same grid cells as the pattern combo and its label;
	 * setGroundMeltPanelState keeps only one of the two sets visible.
	 */
	private RmaJDecimalField _groundMeltFld;
	private JLabel _groundMeltValueLabel;
	private JLabel _groundMeltPatternLabel;
	
	/**
	 * buildControls seeds the fields that carry units with a ParamDouble of negative infinity;
	 * fillPanel later overwrites them from the options.
	 */
	private RmaJDecimalField _rainTempFld;
	private RmaJDecimalField _baseTempFld;
	private RmaJDecimalField _wetMeltRateFld;
	private RmaJDecimalField _dryMeltRainLimitFld;
	private RmaJDecimalField _dryMeltATICoeffFld;
	private RmaJDecimalField _snowRateLimitFld;
	private RmaJDecimalField _ccAtiCoefFld;
	private RmaJDecimalField _liquidWaterHoldingCapFld;
	
	/**
	 * "..." buttons. actionPerformed compares the event source against these references to pick
	 * the matching dialog.
	 */
	private JButton _gridElipseButtonTemp;
	private JButton _gridElipseButtonElev;
	private JButton _gridElipseButtonSWE;
	private JButton _gridElipseButtonCC;
	private JButton _gridElipseButtonLiquid;
	private JButton _gridElipseButtonCCATI;
	private JButton _gridElipseButtonMeltATI;
	/**
	 * Dialogs are created on the first click of their button and kept in these fields, so later
	 * clicks reuse the same instance.
	 */
	private GridEditorDialog _gridTempEditor;
	private GridEditorDialog _gridElevEditor;
	private GridEditorDialog _gridSWEEditor;
	private GridEditorDialog _gridCCEditor;
	private GridEditorDialog _gridLiquidEditor;
	private GridEditorDialog _gridCCATIEditor;
	private GridEditorDialog _gridMeltATIEditor;
	private GridEditorDialog _gridEditorDialog;
	
	/**
	 * The pattern editors are PairedDataEditorDialogs built with the pattern flag true and an x
	 * parameter id of -1.
	 */
	private JButton _patternElipseButtonDry;
	private JButton _patternElipseButtonGround;
	private PairedDataEditorDialog _patternGroundEditor;
	private PairedDataEditorDialog _patternDryEditor;
	
	/**
	 * The paired-data editors are built with the pattern flag false and ATI as the x parameter.
	 */
	private JButton _pairedElipseButtonCCATI;
	private JButton _pairedElipseButtonDry;
	private PairedDataEditorDialog _pairedCCATIEditor;
	private PairedDataEditorDialog _pairedDryEditor;
	
	
	/**
	 * Owner passed to every dialog, and the source of the initial forecast when it is not null.
	 */
	private MfpFrame _parent;
	/**
	 * Cached on the first call to getGridManager or getTableDataManager; every later lookup
	 * returns the cached instance.
	 */
	private GridManager _gridManager;
	private TableDataManager _tableDataManager;
	/**
	 * Set by fillPanel, even to null; savePanel writes into it and returns false while it is null.
	 */
	private MfpAlternative _mfpAlt;
	private Forecast _forecast;
	
	/**
	 * parent may be null; then _forecast stays null until setForecast is called, and manager
	 * lookups fall back to the workspace. The controls are fully built before the constructor
	 * returns.
	 */
	public SnowmeltPanel(MfpFrame parent)
	{
		_parent = parent;
		if (_parent != null)
		{
			_forecast = _parent.getForecast();
		}
		buildControls();
	}
	
	@Override
	public void actionPerformed(ActionEvent event)
	{
		// Exactly one branch runs per event; a source that matches none of them is ignored.
		Object obj = event.getSource();
		if (obj == _gridElipseButtonTemp)
		{
			gridTempAction(_tempGridCombo);
		}
		else if (obj == _gridElipseButtonSWE)
		{
			gridSWEAction(_initialSWEGridCombo);
		}
		else if (obj == _gridElipseButtonCC)
		{
			gridCCAction(_initialCCGridCombo);
		}
		else if (obj == _gridElipseButtonLiquid)
		{
			gridLiquidAction(_initialLiquidGridCombo);
		}
		else if (obj == _gridElipseButtonCCATI)
		{
			gridCCATIAction(_initialCCATIGridCombo);
		}
		else if (obj == _gridElipseButtonMeltATI)
		{
			gridMeltATIAction(_initialMeltATIGridCombo);
		}
		else if (obj == _patternElipseButtonDry)
		{
			patternDryMeltAction(_dryMeltPatternCombo);
		}
		else if (obj == _patternElipseButtonGround)
		{
			patternGroundAction(_groundMeltPatternCombo);
		}
		else if (obj == _pairedElipseButtonDry)
		{
			pairedDryAction(_dryMeltFuncCombo);
		}
		else if (obj == _pairedElipseButtonCCATI)
		{
			pairedCCATIAction(_ccAtiFuncCombo);
		}

	
		else if(obj == _groundMeltMethodCombo)
		{
			// The method combo fires this whenever its selection changes, so the visible ground
			// melt row always follows the chosen method.
			setGroundMeltPanelState();
		}
	}

	/**
	 * Creates the ATI to cold-rate dialog once; ATI is the x parameter with heading "ATI", and CC
	 * Rate is the y parameter.
	 */
	private void pairedCCATIAction(RmaJComboBox combo)
	{
		if (_pairedCCATIEditor == null)
		{
			// The first element is the x parameter id and the second is the y parameter id, as
			// passed to setTableParameters below.
			int[] paramIds ={Parameter.PARAMID_ATI,Parameter.PARAMID_COLDRATE};
			_pairedCCATIEditor = new PairedDataEditorDialog(_parent, this, false, paramIds );
			_pairedCCATIEditor.setTableParameters(paramIds[0],paramIds[1], "ATI", "CC Rate");
		}
		pairedElipseButton_Action(combo,_pairedCCATIEditor);
		
		
	}

	/**
	 * Same lazy setup as pairedCCATIAction, with melt rate instead of cold rate as the y
	 * parameter.
	 */
	private void pairedDryAction(RmaJComboBox combo)
	{
		if (_pairedDryEditor == null)
		{
			int[] paramIds ={Parameter.PARAMID_ATI,Parameter.PARAMID_MELTRATE};
			_pairedDryEditor = new PairedDataEditorDialog(_parent, this, false, paramIds );
			_pairedDryEditor.setTableParameters(paramIds[0],paramIds[1], "ATI", "Melt Rate");
		}
		pairedElipseButton_Action(combo,_pairedDryEditor);
		
		
	}

	/**
	 * Pattern editor for ground melt. The x id is -1 with an empty heading, and the y column uses
	 * the evaporation-rate parameter under the heading "Melt Rate".
	 */
	private void patternGroundAction(RmaJComboBox meltPatternCombo)
	{
		if (_patternGroundEditor == null)
		{
			int[] paramIds = {-1, Parameter.PARAMID_EVAPRATE};
			_patternGroundEditor = new PairedDataEditorDialog(_parent, this, true, paramIds);
			_patternGroundEditor.setTableParameters(paramIds[0],paramIds[1], "" , "Melt Rate");
		}
		patternElipseButton_Action(meltPatternCombo,_patternGroundEditor);
	}

	/**
	 * Pattern editor for dry melt. Its y column uses the percent parameter, though it carries the
	 * same "Melt Rate" heading as the ground pattern.
	 */
	private void patternDryMeltAction(RmaJComboBox combo)
	{
		if (_patternDryEditor == null)
		{
			int[] paramIds = {-1 , Parameter.PARAMID_PERCENT};
			_patternDryEditor = new PairedDataEditorDialog(_parent, this, true, paramIds);
			_patternDryEditor.setTableParameters(paramIds[0],paramIds[1] , "" , "Melt Rate");
		}
		patternElipseButton_Action(combo,_patternDryEditor);
	}

	/**
	 * Each grid action below follows one pattern: create the dialog for that grid once, then hand
	 * it and its combo to gridElipseButton_Action.
	 */
	private void gridMeltATIAction(ParamComboBox meltATIGridCombo)
	{
		if (_gridMeltATIEditor == null)
		{
			_gridMeltATIEditor= new GridEditorDialog(_parent,this);
		}
		gridElipseButton_Action(meltATIGridCombo,_gridMeltATIEditor);
		
	}

	private void gridCCATIAction(ParamComboBox gridCombo)
	{	
		if (_gridCCATIEditor == null)
		{
			_gridCCATIEditor= new GridEditorDialog(_parent,this);
		}
		gridElipseButton_Action(gridCombo,_gridCCATIEditor);
	}

	private void gridLiquidAction(ParamComboBox liquidGridCombo)
	{
		if (_gridLiquidEditor == null)
		{
			_gridLiquidEditor= new GridEditorDialog(_parent,this);
		}

		gridElipseButton_Action(liquidGridCombo,_gridLiquidEditor);
	}

	private void gridCCAction(ParamComboBox gridCombo)
	{
		if (_gridCCEditor == null)
		{
			_gridCCEditor= new GridEditorDialog(_parent,this);
		}
		gridElipseButton_Action(gridCombo,_gridCCEditor);
	}

	private void gridSWEAction(ParamComboBox gridCombo)
	{
		if (_gridSWEEditor == null)
		{
			_gridSWEEditor= new GridEditorDialog(_parent,this);
		}
		gridElipseButton_Action(gridCombo,_gridSWEEditor);
	}

	/**
	 * Same lazy creation as the other grid actions, using the elevation editor field.
	 */
	private void gridElevAction(ParamComboBox gridCombo)
	{
		if (_gridElevEditor == null)
		{
			_gridElevEditor= new GridEditorDialog(_parent,this);
		}
		gridElipseButton_Action(gridCombo,_gridElevEditor);
	}

	private void gridTempAction(ParamComboBox gridCombo)
	{
		if (_gridTempEditor == null)
		{
			_gridTempEditor= new GridEditorDialog(_parent,this);
		}
		gridElipseButton_Action(gridCombo, _gridTempEditor);
	}
	/**
	 * Chooses which ground melt row is visible by comparing the selected text case-insensitively
	 * with the display strings. A null selection (index -1) fails both equalsIgnoreCase tests and
	 * hides both rows, as does any typed text that matches neither string.
	 */
	private void setGroundMeltPanelState()
	{
		String panelState = (String)_groundMeltMethodCombo.getSelectedItem();
		
		if(GROUND_MELT_COMBO_TYPES[0].equalsIgnoreCase(panelState))// pattern selected
		{
			// Pattern mode shows the pattern combo, its label and its "..." button, and hides the
			// value field and its label, which occupy the same cells.
			_groundMeltPatternCombo.setVisible(true);
			_groundMeltPatternLabel.setVisible(true);
			_patternElipseButtonGround.setVisible(true);
			_groundMeltFld.setVisible(false);
			_groundMeltValueLabel.setVisible(false);
		}
		else if(GROUND_MELT_COMBO_TYPES[1].equalsIgnoreCase(panelState))
		{
			
			_groundMeltPatternCombo.setVisible(false);
			_groundMeltPatternLabel.setVisible(false);
			_patternElipseButtonGround.setVisible(false);
			_groundMeltFld.setVisible(true);
			_groundMeltValueLabel.setVisible(true);
		}
		else
		{
			// No recognised method, so both rows are hidden.
			_groundMeltPatternCombo.setVisible(false);
			_groundMeltPatternLabel.setVisible(false);
			_patternElipseButtonGround.setVisible(false);
			_groundMeltFld.setVisible(false);
			_groundMeltValueLabel.setVisible(false);
		}
	}
	
	
	/**
	 * Called when an ellipse button is clicked to edit a grid.  This method
	 * gets the grid being edited, and sets the title and size of the
	 * grid editor.  Then it displays the grid editor dialog.
	 */
	public void gridElipseButton_Action(JComboBox combo, GridEditorDialog editor)
	{
		// A null editor only prints a message to standard output; nothing is shown.
		if (editor == null)
		{
			System.out.println("gridElipseButton_Action:No editor");
			return;
		}
		
		// The grid type is set from the combo name before fillForm receives the manager. The same
		// type-then-fill order is used for the table-data editors.
		GridManager gridManager = getGridManager();
		editor.setGridType(combo.getName());
		editor.fillForm(gridManager);
		// The title comes from the combo's action command, which is its label text without the
		// colon; for example, "Temperature Grid:" gives "Edit Temperature Grid".
		editor.setTitle("Edit "+combo.getActionCommand());
		Grid grid = (Grid)combo.getSelectedItem();
		// With nothing selected, setSelectedGrid is skipped and the dialog keeps whatever
		// selection fillForm gave it.
		if (grid != null)
		{
			editor.setSelectedGrid(grid.getName());
		}
		// The grid dialog is sized to this panel's preferred size; the table-data paths below do
		// not size their dialogs.
		editor.setSize(getPreferredSize());
		editor.setComboBox(combo);
		editor.setVisible(true);
	}

	/**
	 * Fills all 'grid' combo boxes.
	 */
	void fillGridCombos()
	{
		// Each combo is refilled from the list the manager returns for that combo's name;
		// fillCombo keeps the previous selection where it can.
		GridManager gm = getGridManager();
		
		List grids = gm.getGridList(_tempGridCombo.getName());
		fillCombo(_tempGridCombo, grids);
		
		grids = gm.getGridList(_initialCCATIGridCombo.getName());
		fillCombo(_initialCCATIGridCombo, grids);
		
		grids = gm.getGridList(_initialCCGridCombo.getName());
		fillCombo(_initialCCGridCombo, grids);
		
		grids = gm.getGridList(_initialLiquidGridCombo.getName());
		fillCombo(_initialLiquidGridCombo, grids);
		
		grids = gm.getGridList(_initialMeltATIGridCombo.getName());
		fillCombo(_initialMeltATIGridCombo, grids);
		
		grids = gm.getGridList(_initialSWEGridCombo.getName());
		fillCombo(_initialSWEGridCombo, grids);

	}
	protected void fillPatternCombos()
	{
		// One NONE instance is shared by both lists, and it is always placed at index 0. For
		// example, a manager list [A, B] becomes the items [-- None --, A, B].
		TableDataManager pdm = getTableDataManager();
		TableData none = new TableData();
		none.setName(NONE);
		
		List<TableData> pds = new ArrayList<TableData>();
		pds.add(none);
		pds.addAll(pdm.getTableDataList(_dryMeltPatternCombo.getName()));
		
		fillCombo(_dryMeltPatternCombo, pds);

		
		pds = new ArrayList<TableData>();
		pds.add(none);
		pds.addAll(pdm.getTableDataList(_groundMeltPatternCombo.getName()));
		fillCombo(_groundMeltPatternCombo, pds);
	}

	protected void fillPairedDataCombos()
	{
		// Same layout as fillPatternCombos: the NONE placeholder first, then the manager's entries
		// for each function combo.
		TableDataManager pdm = getTableDataManager();
		List<TableData> pds = new ArrayList<TableData>();
		TableData none = new TableData();
		none.setName(NONE);
		pds.add(none);
		pds.addAll(pdm.getTableDataList(_ccAtiFuncCombo.getName()));
		fillCombo(_ccAtiFuncCombo, pds);
		
		pds = new ArrayList<TableData>();
		pds.add(none);
		pds.addAll(pdm.getTableDataList(_dryMeltFuncCombo.getName()));
		fillCombo(_dryMeltFuncCombo, pds);
		
	}
	

	/**
	 * Fills a combo box with items in a list. Tries to keep the selection if it
	 * is still in the list. If not, then it sets the selected index to -1.
	 */
	protected void fillCombo(JComboBox combo, List list)
	{
		// remember the current selection
		Object obj = combo.getSelectedItem();

		// fill list model
		RmaListModel model = new RmaListModel(true);
		// The list is copied into a fresh model, so the combo does not hold the caller's list.
		model.addAll(list);
		// when combo model is set it changes the selection to -1
		combo.setModel(model);

		// select original selection if it is still in list
		if (list.contains(obj))
		{
			// list.contains compares with equals, so the old selection is restored only if an
			// equal object is in the new list.
			combo.setSelectedItem(obj);
		}
		else
		{
			// Clears the selection explicitly when the old item is gone or nothing was selected.
			combo.setSelectedIndex(-1);
		}
	}

	/**
	 * Called when an ellipse button is clicked to edit a pattern. This method
	 * gets the Pattern being edited and sets the title of the pattern
	 * editor. Then it displays the pattern editor dialog.
	 */
	public void patternElipseButton_Action(JComboBox combo, PairedDataEditorDialog editor)
	{
		// Same flow as gridElipseButton_Action, but the type goes to setType, the table-data
		// manager fills the form, and the title is set after the selection.
		if (editor == null)
		{
			System.out.println("patternElipseButton_Action:NO editor");
			return;
		}
		editor.setType(combo.getName());
		editor.fillForm(getTableDataManager());
		// Items in these combos are TableData, so the cast gives the name the dialog should
		// preselect.
		TableData pd = (TableData)combo.getSelectedItem();
		if (pd != null)
		{
			editor.setSelectedTableData(pd.getName());
		}
		editor.setTitle("Edit "+combo.getActionCommand());
		editor.setComboBox(combo);
		editor.setVisible(true);
	}

	/**
	 * Called when an ellipse button is clicked to edit paired data. This method
	 * gets the paired data being edited and sets the title of the paired data
	 * editor. Then it displays the paired data editor dialog.
	 */
	public void pairedElipseButton_Action(JComboBox combo, PairedDataEditorDialog editor)
	{
		// No null check here, unlike the other two handlers; both callers create the editor just
		// before calling.
		editor.setType(combo.getName());
		editor.fillForm(getTableDataManager());
		// When nothing is selected, the dialog keeps the selection fillForm gave it.
		TableData pd = (TableData)combo.getSelectedItem();
		if (pd != null)
		{
			editor.setSelectedTableData(pd.getName());
		}
		editor.setTitle("Edit "+combo.getActionCommand());
		editor.setComboBox(combo);
		editor.setVisible(true);
	}
	/**
	 * Lays out two halves in one GridBagLayout. Columns 0 to 2 hold grid label, combo and "..."
	 * button in rows 0 to 5, then temperature and rate fields in rows 7 to 9. Columns 3 to 5 hold
	 * rows 0 to 9 of coefficients, functions, patterns and ground melt. A single
	 * GridBagConstraints is reused; the layout copies it on each add, so any field a block does
	 * not reset carries over from the block before it.
	 */
	private void buildControls()
	{
		setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		
		JLabel tempGrid = new JLabel("Temperature Grid:");
		{
			//x,y
			gbc.gridx = 0;
			gbc.gridy = 0;
			//Weight
			gbc.weightx = 0;
			gbc.weighty = 0;
			//General Properties
			gbc.anchor = GridBagConstraints.NORTHEAST;
			// Insets give the top row 5 pixels above; later rows set 0 on top so only their bottom
			// gap separates them.
			gbc.insets = RmaInsets.insets(5, 3, 5, 3);
			add(tempGrid,gbc);
		}
		_tempGridCombo = new ParamComboBox();
		{
			// The parameter id is kept on the combo and can be read back through getParamId.
			_tempGridCombo.setParamId(Parameter.PARAMID_TEMP);
			_tempGridCombo.setActionCommand(
					RMAIO.removeChar(tempGrid.getText(),':'));
			// "Temperature" is the key for the grid list and for the editor's grid type.
			_tempGridCombo.setName("Temperature");
			
			//x,y
			gbc.gridx = 1;
			gbc.gridy = 0;
			//Weight
			gbc.weightx = 1;
			gbc.weighty = 0;
			//General Properties
			gbc.anchor = GridBagConstraints.NORTHWEST;
			// HORIZONTAL fill together with weightx 1 lets the combo take the spare width of
			// column 1.
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = RmaInsets.insets(5, 0, 5, 0);
			add(_tempGridCombo,gbc);
		}
		_gridElipseButtonTemp = new JButton("...");
		{
			_gridElipseButtonTemp.setToolTipText("Grid Editor");
			_gridElipseButtonTemp.setMargin(RmaInsets.INSETS0505);
			
			//x,y
			gbc.gridx = 2;
			gbc.gridy = 0;
			//Weight
			gbc.weightx = 0;
			//General Properties			
			gbc.anchor = GridBagConstraints.NORTHWEST;
			// The button keeps its natural size; fill is reset here because the combo block before
			// it set HORIZONTAL.
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = RmaInsets.insets(5, 0, 0, 0);
			add(_gridElipseButtonTemp,gbc);
			// Clicks reach actionPerformed, which matches this button by identity.
			_gridElipseButtonTemp.addActionListener(this);
		}
		JLabel initialSWEGrid = new JLabel("Initial SWE Grid:");
		{
			//x,y
			gbc.gridx = 0;
			gbc.gridy = 1;
			//Weight
			gbc.weightx = 0;
			gbc.weighty = 0;
			//General Properties			
			gbc.anchor = GridBagConstraints.NORTHEAST;
			gbc.insets = RmaInsets.insets(0, 3, 5, 3);
			add(initialSWEGrid,gbc);
		}	
		_initialSWEGridCombo = new ParamComboBox();
		{
			_initialSWEGridCombo.setParamId(Parameter.PARAMID_DEPTH);
			_initialSWEGridCombo.setActionCommand(
					RMAIO.removeChar(initialSWEGrid.getText(),':'));
			// This name keys the initial snow water equivalent grid list; the combo holds
			// depth-parameter grids.
			_initialSWEGridCombo.setName("Snow Water Equivalent");
			
			//x,y
			gbc.gridx = 1;
			gbc.gridy = 1;
			//Weight
			gbc.weightx = 1;
			gbc.weighty = 0;
			//General Properties			
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = RmaInsets.insets(0, 0, 5, 0);
			add(_initialSWEGridCombo,gbc);
		}	
		_gridElipseButtonSWE = new JButton("...");
		{
			_gridElipseButtonSWE.setToolTipText("Grid Editor");
			_gridElipseButtonSWE.setMargin(RmaInsets.INSETS0505);
			
			//x,y
			gbc.gridx = 2;
			gbc.gridy = 1;
			//Weight
			gbc.weightx = 0;
			gbc.weighty = 0;
			//General Properties			
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = RmaInsets.insets(0, 0, 0, 0);
			add(_gridElipseButtonSWE,gbc);
			_gridElipseButtonSWE.addActionListener(this);
		}
		JLabel initialCCGrid = new JLabel("Initial CC Grid:");
		{
			//x,y
			gbc.gridx = 0;
			gbc.gridy = 2;
			//Weight
			gbc.weightx = 0;
			gbc.weighty = 0;
			//General Properties			
			gbc.anchor = GridBagConstraints.NORTHEAST;
			gbc.insets = RmaInsets.insets(0, 3, 5, 3);
			add(initialCCGrid,gbc);
		}	
		_initialCCGridCombo = new ParamComboBox();
		{
			_initialCCGridCombo.setParamId(Parameter.PARAMID_TEMP);
			_initialCCGridCombo.setActionCommand(
					RMAIO.removeChar(initialCCGrid.getText(),':'));
			// The cold content combo is tagged with the temperature parameter id.
			_initialCCGridCombo.setName("Cold Content");
			
			//x,y
			gbc.gridx = 1;
			gbc.gridy = 2;
			//Weight
			gbc.weightx = 1;
			gbc.weighty = 0;
			//General Properties			
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = RmaInsets.insets(0, 0, 5, 0);
			add(_initialCCGridCombo,gbc);
		}	
		_gridElipseButtonCC = new JButton("...");
		{
			_gridElipseButtonCC.setToolTipText("Grid Editor");
			_gridElipseButtonCC.setMargin(RmaInsets.INSETS0505);
			
			//x,y
			gbc.gridx = 2;
			gbc.gridy = 2;
			//Weight
			gbc.weightx = 0;
			gbc.weighty = 0;
			//General Properties			
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = RmaInsets.insets(0, 0, 0, 0);
			add(_gridElipseButtonCC,gbc);
			_gridElipseButtonCC.addActionListener(this);
		}
		JLabel initialLiquidGrid = new JLabel("Initial Liquid Grid:");
		{
			//x,y
			gbc.gridx = 0;
			gbc.gridy = 3;
			//Weight
			gbc.weightx = 0;
			gbc.weighty = 0;
			//General Properties			
			gbc.anchor = GridBagConstraints.NORTHEAST;
			gbc.insets = RmaInsets.insets(0, 3, 5, 3);
			add(initialLiquidGrid,gbc);
		}
		_initialLiquidGridCombo = new ParamComboBox();
		{
			_initialLiquidGridCombo.setParamId(Parameter.PARAMID_DEPTH);
			_initialLiquidGridCombo.setActionCommand(
					RMAIO.removeChar(initialLiquidGrid.getText(),':'));
			_initialLiquidGridCombo.setName("Liquid Water Content");
			
			//x,y
			gbc.gridx = 1;
			gbc.gridy = 3;
			//Weight
			gbc.weightx = 1;
			gbc.weighty = 0;
			//General Properties			
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = RmaInsets.insets(0, 0, 5, 0);
			add(_initialLiquidGridCombo,gbc);
		}
		_gridElipseButtonLiquid = new JButton("...");
		{
			_gridElipseButtonLiquid.setToolTipText("Grid Editor");
			_gridElipseButtonLiquid.setMargin(RmaInsets.INSETS0505);
			
			//x,y
			gbc.gridx = 2;
			gbc.gridy = 3;
			//Weight
			gbc.weightx = 0;
			gbc.weighty = 0;
			//General Properties			
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = RmaInsets.insets(0, 0, 0, 0);
			add(_gridElipseButtonLiquid,gbc);
			_gridElipseButtonLiquid.addActionListener(this);
		}
		
		// The action command here becomes "Initial CC ATI.Grid", since only the colon is removed.
		JLabel initialCCATIGrid = new JLabel("Initial CC ATI.Grid:");
		{
			//x,y
			gbc.gridx = 0;
			gbc.gridy = 4;
			//Weight
			gbc.weightx = 0;
			gbc.weighty = 0;
			//General Properties			
			gbc.anchor = GridBagConstraints.NORTHEAST;
			gbc.insets = RmaInsets.insets(0, 3, 5, 3);
			add(initialCCATIGrid,gbc);
		}
		_initialCCATIGridCombo = new ParamComboBox();
		{
			_initialCCATIGridCombo.setParamId(Parameter.PARAMID_TEMP);
			_initialCCATIGridCombo.setActionCommand(
					RMAIO.removeChar(initialCCATIGrid.getText(),':'));
			_initialCCATIGridCombo.setName("Cold Content ATI");
			
			//x,y
			gbc.gridx = 1;
			gbc.gridy = 4;
			//Weight
			gbc.weightx = 1;
			gbc.weighty = 0;
			//General Properties			
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = RmaInsets.insets(0, 0, 5, 0);
			add(_initialCCATIGridCombo,gbc);
		}
		_gridElipseButtonCCATI = new JButton("...");
		{
			_gridElipseButtonCCATI.setToolTipText("Grid Editor");
			_gridElipseButtonCCATI.setMargin(RmaInsets.INSETS0505);
			
			//x,y
			gbc.gridx = 2;
			gbc.gridy = 4;
			//Weight
			gbc.weightx = 0;
			gbc.weighty = 0;
			//General Properties			
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = RmaInsets.insets(0, 0, 0, 0);
			add(_gridElipseButtonCCATI,gbc);
			_gridElipseButtonCCATI.addActionListener(this);
		}
		
		JLabel initialMeltATIGrid = new JLabel("Initial Melt ATI.Grid:");
		{
			//x,y
			gbc.gridx = 0;
			gbc.gridy = 5;
			//Weight
			gbc.weightx = 0;
			gbc.weighty = 0;
			//General Properties			
			gbc.anchor = GridBagConstraints.NORTHEAST;
			gbc.insets = RmaInsets.insets(0, 3, 5, 3);
			add(initialMeltATIGrid,gbc);
		}

		_initialMeltATIGridCombo = new ParamComboBox();
		{
			_initialMeltATIGridCombo.setParamId(Parameter.PARAMID_TEMP);
			_initialMeltATIGridCombo.setActionCommand(
					RMAIO.removeChar(initialMeltATIGrid.getText(),':'));
			_initialMeltATIGridCombo.setName("Melt Rate ATI");
			
			//x,y
			gbc.gridx = 1;
			gbc.gridy = 5;
			//Weight
			gbc.weightx = 1;
			gbc.weighty = 0;
			//General Properties			
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = RmaInsets.insets(0, 0, 5, 0);
			add(_initialMeltATIGridCombo,gbc);
		}
		_gridElipseButtonMeltATI = new JButton("...");
		{
			_gridElipseButtonMeltATI.setToolTipText("Grid Editor");
			_gridElipseButtonMeltATI.setMargin(RmaInsets.INSETS0505);
			
			//x,y
			gbc.gridx = 2;
			gbc.gridy = 5;
			//Weight
			gbc.weightx = 0;
			gbc.weighty = 0;
			//General Properties			
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = RmaInsets.insets(0, 0, 0, 0);
			add(_gridElipseButtonMeltATI,gbc);
			_gridElipseButtonMeltATI.addActionListener(this);
		}
		
		// Rows 7 to 9 of columns 0 and 1 hold the temperature and wet melt fields; row 6 on this
		// side is left empty.
		JLabel rainTemp = new RmaJLabel("Rain Temp.(deg %S):");
		{
			//x,y
			gbc.gridx = 0;
			gbc.gridy = 7;
			//Weight
			gbc.weightx = 0;
			gbc.weighty = 0;
			//General Properties			
			gbc.anchor = GridBagConstraints.NORTHEAST;
			gbc.insets = RmaInsets.insets(0, 3, 5, 3);
			add(rainTemp,gbc);
		}
		
		_rainTempFld = new RmaJDecimalField();
		{
			rainTemp.setLabelFor(_rainTempFld);
			// The placeholder value stays only until fillPanel sets a value in the alternative's
			// unit system.
			_rainTempFld.setValue(
				new ParamDouble(Double.NEGATIVE_INFINITY,Parameter.PARAMID_TEMP));
			
			//x,y
			gbc.gridx = 1;
			gbc.gridy = 7;
			//Weight
			gbc.weightx = 1;
			gbc.weighty = 0;
			//General Properties			
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = RmaInsets.insets(0, 0, 5, 3);
			add(_rainTempFld,gbc);
		}
		
		
		JLabel baseTemp = new RmaJLabel("Base Temp.(deg %S):");
		{
			//x,y
			gbc.gridx = 0;
			gbc.gridy = 8;
			//Weight
			gbc.weightx = 0;
			gbc.weighty = 0;
			//General Properties			
			gbc.anchor = GridBagConstraints.NORTHEAST;
			// fill is reset to NONE because the rain temperature field just set HORIZONTAL.
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = RmaInsets.insets(0, 3, 5, 3);
			add(baseTemp,gbc);
		}
		_baseTempFld = new RmaJDecimalField();
		{
			baseTemp.setLabelFor(_baseTempFld);
			_baseTempFld.setValue(
				new ParamDouble(Double.NEGATIVE_INFINITY,Parameter.PARAMID_TEMP));
			
			//x,y
			gbc.gridx = 1;
			gbc.gridy = 8;
			//Weight
			gbc.weightx = 1;
			gbc.weighty = 0;
			//General Properties			
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = RmaInsets.insets(0, 0, 5, 3);
			add(_baseTempFld,gbc);
		}
		
		JLabel wetMeltRate = new RmaJLabel("Wet Melt Rate(%S):");
		{
			//x,y
			gbc.gridx = 0;
			gbc.gridy = 9;
			//Weight
			gbc.weightx = 0;
			gbc.weighty = 0;
			//General Properties			
			gbc.anchor = GridBagConstraints.NORTHEAST;
			gbc.insets = RmaInsets.insets(0, 3, 5, 3);
			add(wetMeltRate,gbc);
		}		
		_wetMeltRateFld = new RmaJDecimalField();
		{
			wetMeltRate.setLabelFor(_wetMeltRateFld);
			_wetMeltRateFld.setValue(
				new ParamDouble(
					Double.NEGATIVE_INFINITY,Parameter.PARAMID_MELTRATE));
			
			//x,y
			gbc.gridx = 1;
			gbc.gridy = 9;
			//Weight
			gbc.weightx = 1;
			gbc.weighty = 0;
			//General Properties			
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = RmaInsets.insets(0, 0, 5, 3);
			add(_wetMeltRateFld,gbc);
		}
		
		// The right half starts again at row 0, in column 3.
		JLabel dryMeltRainLimit = new RmaJLabel("Dry Melt Rain Limit(%S):");
		{
			//x,y
			gbc.gridx = 3;
			gbc.gridy = 0;
			//Weight
			gbc.weightx = 0;
			gbc.weighty = 0;
			//General Properties			
			gbc.anchor = GridBagConstraints.NORTHEAST;
			gbc.fill = GridBagConstraints.NONE;
			// A 5-pixel top inset lines this row up with the Temperature Grid row on the left.
			gbc.insets = RmaInsets.insets(5, 0, 5, 3);
			add(dryMeltRainLimit,gbc);
		}
	
		_dryMeltRainLimitFld = new RmaJDecimalField();
		{
			dryMeltRainLimit.setLabelFor(_dryMeltRainLimitFld);
			_dryMeltRainLimitFld.setValue(
				new ParamDouble(
					Double.NEGATIVE_INFINITY,Parameter.PARAMID_MELTRATE));
			
			//x,y
			gbc.gridx = 4;
			gbc.gridy = 0;
			//Weight
			gbc.weightx = 1;
			gbc.weighty = 0;
			//General Properties			
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = RmaInsets.insets(5, 0, 5, 3);
			add(_dryMeltRainLimitFld,gbc);
		}
		
		JLabel dryMeltATICoeff = new JLabel("Dry Melt ATI Coefficient:");
		{
			//x,y
			gbc.gridx = 3;
			gbc.gridy = 1;
			//Weight
			gbc.weightx = 0;
			gbc.weighty = 0;
			//General Properties			
			gbc.anchor = GridBagConstraints.NORTHEAST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = RmaInsets.insets(0, 0, 5, 3);
			add(dryMeltATICoeff,gbc);
		}
		
		// This field and the CC ATI coefficient field get no placeholder or label link; fillPanel
		// sets their plain values directly.
		_dryMeltATICoeffFld = new RmaJDecimalField();
		{
			
			//x,y
			gbc.gridx = 4;
			gbc.gridy = 1;
			//Weight
			gbc.weightx = 1;
			gbc.weighty = 0;
			//General Properties			
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = RmaInsets.insets(0, 0, 5, 3);
			add(_dryMeltATICoeffFld,gbc);
		}

		
		JLabel dryMeltFunc = new JLabel("Dry Melt Function:");
		{
			//x,y
			gbc.gridx = 3;
			gbc.gridy = 2;
			//Weight
			gbc.weightx = 0;
			gbc.weighty = 0;
			//General Properties			
			gbc.anchor = GridBagConstraints.NORTHEAST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = RmaInsets.insets(0, 0, 5, 3);
			add(dryMeltFunc,gbc);
		}
		_dryMeltFuncCombo = new RmaJComboBox();
		{
			_dryMeltFuncCombo.setActionCommand(
					RMAIO.removeChar(dryMeltFunc.getText(),':'));
			// This name is the key for the ATI to melt-rate table list and the dialog type.
			_dryMeltFuncCombo.setName("ATI-Melt Rate");
			_dryMeltFuncCombo.setModifiable(true);
			
			//x,y
			gbc.gridx = 4;
			gbc.gridy = 2;
			//Weight
			gbc.weightx = 1;
			gbc.weighty =0;
			//General Properties			
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = RmaInsets.insets(0, 0, 5, 0);
			add(_dryMeltFuncCombo,gbc);
		}
		_pairedElipseButtonDry = new JButton("...");
		{
			_pairedElipseButtonDry.setToolTipText("Paired Data Editor");
			_pairedElipseButtonDry.setMargin(RmaInsets.INSETS0505);
			
			//x,y
			gbc.gridx = 5;
			gbc.gridy = 2;
			//Weight
			gbc.weightx = 0;
			gbc.weighty = 0;
			//General Properties			
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = RmaInsets.insets(0, 0, 0, 3);
			add(_pairedElipseButtonDry,gbc);

			_pairedElipseButtonDry.addActionListener(this);
		}
		JLabel dryMeltPattern = new JLabel("Dry Melt Pattern:");
		{
			//x,y
			gbc.gridx = 3;
			gbc.gridy = 3;
			//Weight
			gbc.weightx = 0;
			gbc.weighty = 0;
			//General Properties			
			gbc.anchor = GridBagConstraints.NORTHEAST;
			gbc.insets = RmaInsets.insets(0, 0, 5, 3);
			add(dryMeltPattern,gbc);
		}
		_dryMeltPatternCombo = new RmaJComboBox();
		{
			_dryMeltPatternCombo.setActionCommand(
					RMAIO.removeChar(dryMeltPattern.getText(),':'));
			// This name is the key for the dry melt pattern list.
			_dryMeltPatternCombo.setName("Meltrate Pattern");
			_dryMeltPatternCombo.setModifiable(true);
			
			//x,y
			gbc.gridx = 4;
			gbc.gridy = 3;
			//Weight
			gbc.weightx = 1;
			gbc.weighty = 0;
			//General Properties			
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = RmaInsets.insets(0, 0, 5, 0);
			add(_dryMeltPatternCombo,gbc);
		}
		_patternElipseButtonDry = new JButton("...");
		{
			_patternElipseButtonDry.setToolTipText("Pattern Editor");
			_patternElipseButtonDry.setMargin(RmaInsets.INSETS0505);
			
			//x,y
			gbc.gridx = 5;
			gbc.gridy = 3;
			//Weight
			gbc.weightx = 0;
			gbc.weighty = 0;
			//General Properties			
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = RmaInsets.insets(0, 0, 0, 3);
			add(_patternElipseButtonDry,gbc);

			_patternElipseButtonDry.addActionListener(this);
		}
		JLabel snowRateLimit = new RmaJLabel("Snow Rate Limit(%S):");
		{
			//x,y
			gbc.gridx = 3;
			gbc.gridy = 4;
			//Weight
			gbc.weightx = 0;
			gbc.weighty = 0;
			//General Properties			
			gbc.anchor = GridBagConstraints.NORTHEAST;
			gbc.insets = RmaInsets.insets(0, 0, 5, 3);
			add(snowRateLimit,gbc);
		}		
		_snowRateLimitFld = new RmaJDecimalField();
		{
			snowRateLimit.setLabelFor(_snowRateLimitFld);
			// The snow rate limit is tagged with the evaporation-rate parameter; fillPanel uses
			// the same parameter when loading it.
			_snowRateLimitFld.setValue(
				new ParamDouble(
					Double.NEGATIVE_INFINITY,Parameter.PARAMID_EVAPRATE));
			//x,y
			gbc.gridx = 4;
			gbc.gridy = 4;
			//Weight
			gbc.weightx = 1;
			gbc.weighty = 0;
			//General Properties			
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = RmaInsets.insets(0, 0, 5, 3);
			add(_snowRateLimitFld,gbc);
		}
		
		JLabel cCATICoeff = new JLabel("CC ATI Coefficient:");
		{
			//x,y
			gbc.gridx = 3;
			gbc.gridy = 5;
			//Weight
			gbc.weightx = 0;
			gbc.weighty = 0;
			//General Properties			
			gbc.anchor = GridBagConstraints.NORTHEAST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = RmaInsets.insets(0, 0, 5, 3);
			add(cCATICoeff,gbc);
		}
		_ccAtiCoefFld = new RmaJDecimalField();
		{		
			//x,y
			gbc.gridx = 4;
			gbc.gridy = 5;
			//Weight
			gbc.weightx = 1;
			gbc.weighty = 0;
			//General Properties			
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = RmaInsets.insets(0, 0, 5, 3);
			add(_ccAtiCoefFld,gbc);
		}
		
		JLabel cCATIFunc = new JLabel("CC ATI Function:");
		{
			//x,y
			gbc.gridx = 3;
			gbc.gridy = 6;
			//Weight
			gbc.weightx = 0;
			gbc.weighty = 0;
			//General Properties			
			gbc.anchor = GridBagConstraints.NORTHEAST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = RmaInsets.insets(0, 0, 5, 3);
			add(cCATIFunc,gbc);
		}
		_ccAtiFuncCombo = new RmaJComboBox();
		{
			_ccAtiFuncCombo.setActionCommand(
					RMAIO.removeChar(cCATIFunc.getText(),':'));
			// This name is the key for the ATI to cold-rate table list.
			_ccAtiFuncCombo.setName("ATI-Cold Rate");
			_ccAtiFuncCombo.setModifiable(true);
			
			//x,y
			gbc.gridx = 4;
			gbc.gridy = 6;
			//Weight
			gbc.weightx = 1;
			gbc.weighty =0;
			//General Properties			
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = RmaInsets.insets(0, 0, 5, 0);
			add(_ccAtiFuncCombo,gbc);
		}
		_pairedElipseButtonCCATI= new JButton("...");
		{
			_pairedElipseButtonCCATI.setToolTipText("Paired Data Editor");
			_pairedElipseButtonCCATI.setMargin(RmaInsets.INSETS0505);
			
			//x,y
			gbc.gridx = 5;
			gbc.gridy = 6;
			//Weight
			gbc.weightx = 0;
			gbc.weighty = 0;
			//General Properties			
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = RmaInsets.insets(0, 0, 0, 3);
			add(_pairedElipseButtonCCATI,gbc);

			_pairedElipseButtonCCATI.addActionListener(this);
		}

		
		JLabel liquidWaterHoldingCap = new JLabel("Liquid Water Holding Cap.:");
		{
			
			// The same tooltip is set on the label and on the field, marking the value as a
			// percent of SWE.
			liquidWaterHoldingCap.setToolTipText("% of SWE");
			//x,y
			gbc.gridx = 3;
			gbc.gridy = 7;
			//Weight
			gbc.weightx = 0;
			gbc.weighty = 0;
			//General Properties			
			gbc.anchor = GridBagConstraints.NORTHEAST;
			gbc.insets = RmaInsets.insets(0, 0, 5, 3);
			add(liquidWaterHoldingCap,gbc);
		}		
		_liquidWaterHoldingCapFld = new RmaJDecimalField();
		{
			_liquidWaterHoldingCapFld.setToolTipText("% of SWE");
			
			//x,y
			gbc.gridx = 4;
			gbc.gridy = 7;
			//Weight
			gbc.weightx = 1;
			gbc.weighty = 0;
			//General Properties			
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = RmaInsets.insets(0, 0, 5, 3);
			add(_liquidWaterHoldingCapFld,gbc);
		}
		
		JLabel groundMeltMethod = new JLabel("Ground Melt Method:");
		{
			//x,y
			gbc.gridx = 3;
			gbc.gridy = 8;
			//Weight
			gbc.weightx = 0;
			gbc.weighty = 0;
			//General Properties			
			gbc.anchor = GridBagConstraints.NORTHEAST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = RmaInsets.insets(0, 0, 5, 3);
			add(groundMeltMethod,gbc);
		}
		// The items are the plain display strings. savePanel stores the selected string as-is, so
		// "Annual Pattern" or "Fixed Value" is what fillPanel later matches by keyword.
		_groundMeltMethodCombo = new RmaJComboBox(GROUND_MELT_COMBO_TYPES);
		{
			_groundMeltMethodCombo.setModifiable(true);
			//x,y
			gbc.gridx = 4;
			gbc.gridy = 8;
			//Weight
			gbc.weightx = 1;
			gbc.weighty = 0;
			//General Properties			
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = RmaInsets.insets(0, 0, 5, 0);
			add(_groundMeltMethodCombo,gbc);
		}

		_groundMeltPatternLabel = new JLabel("Ground Melt Pattern:");
		{
			//x,y
			gbc.gridx = 3;
			gbc.gridy = 9;
			//Weight
			gbc.weightx = 0;
			gbc.weighty = 0;
			// gridwidth is set explicitly to 1 here; no block in this method sets it to anything
			// else.
			gbc.gridwidth = 1;
			//General Properties			
			gbc.anchor = GridBagConstraints.NORTHEAST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = RmaInsets.insets(0, 0, 5, 3);
			add(_groundMeltPatternLabel,gbc);
		}
		_groundMeltPatternCombo = new RmaJComboBox();
		{
			_groundMeltPatternCombo.setActionCommand(
				RMAIO.removeChar((_groundMeltPatternLabel.getText()),':'));
			_groundMeltPatternCombo.setName("Groundmelt Pattern");
			_groundMeltPatternCombo.setModifiable(true);
			
			//x,y
			gbc.gridx = 4;
			gbc.gridy = 9;
			//Weight
			gbc.weightx = 1;
			gbc.weighty = 0;
			//General Properties			
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = RmaInsets.insets(0, 0, 5, 0);
			add(_groundMeltPatternCombo,gbc);
		}
		
		_patternElipseButtonGround = new JButton("...");
		{
			_patternElipseButtonGround.setToolTipText("Pattern Editor");
			_patternElipseButtonGround.setMargin(RmaInsets.INSETS0505);
			
			//x,y
			gbc.gridx = 5;
			gbc.gridy = 9;
			//Weight
			gbc.weightx = 0;
			gbc.weighty = 0;
			//General Properties			
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = RmaInsets.insets(0, 0, 0, 3);
			add(_patternElipseButtonGround,gbc);

			_patternElipseButtonGround.addActionListener(this);
		}
		
		// The value label shares cell (3, 9) with the pattern label. weightx and weighty are not
		// set in this block, so they carry over as 0 from the button block above.
		_groundMeltValueLabel = new RmaJLabel("Ground Melt Value(%S):");
		{
			//x,y
			gbc.gridx = 3;
			gbc.gridy = 9;
			gbc.anchor = GridBagConstraints.NORTHEAST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = RmaInsets.insets(0, 0, 0, 3);
			add(_groundMeltValueLabel,gbc);
		}
		// The value field shares cell (4, 9) with the pattern combo. It keeps weighty 0 from
		// earlier blocks, and its zero bottom inset matches the button's.
		_groundMeltFld =new RmaJDecimalField();
		{			
			_groundMeltValueLabel.setLabelFor(_groundMeltFld);
			_groundMeltFld.setValue(
				new ParamDouble(
					Double.NEGATIVE_INFINITY,Parameter.PARAMID_EVAPRATE));
			
			//x,y
			gbc.gridx = 4;
			gbc.gridy = 9;
			//Weight
			gbc.weightx = 1;
			//General Properties			
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = RmaInsets.insets(0, 0, 0, 3);
			add(_groundMeltFld,gbc);
		}
		// The listener is added after every ground melt control exists, because
		// setGroundMeltPanelState touches all of them. The explicit call then sets the starting
		// visibility.
		_groundMeltMethodCombo.addActionListener(this);
		setGroundMeltPanelState();
	}
	
	//returns grid manager from the forecast or workspace, creating it if missing
	private GridManager getGridManager()
	{
		// The first call picks the container, which is the forecast if set and otherwise the
		// workspace, then caches the result for every later call.
		if (_gridManager == null)
		{
			Object o;
			if (_forecast == null)
			{
				o = ClientApp.Workspace();
			}
			else
			{
				o = _forecast;
			}
			Identifier id = new Identifier("mfp/grids");
			// Opens the "mfp" manager at path "mfp/grids". A null result means no such manager
			// exists yet in that container.
			_gridManager = (GridManager)((ManagerProxyListContainer)o).openManager("mfp",id);
			
			if (_gridManager == null)
			{
				// Creates a GridManager by class name, names it and gives it the "mfp/grids" path
				// so later openManager calls find it, then saves it into the same container.
				_gridManager = (GridManager)
							((ManagerProxyListContainer)o).newManager(
								"mfp",
								GridManager.class.getName());
				//set identifier in manager
				id = _gridManager.getIdentifier();
				id.setName("Grid Manager");
				id.setPath("mfp/grids");
				((ManagerProxyListContainer)o).saveManager("mfp", _gridManager);
			}
		}
		return _gridManager;
	}
	
	private TableDataManager getTableDataManager()
	{
		// Builds the identifier only on the first call, then caches the manager that the overload
		// returns.
		if (_tableDataManager == null)
		{
			Identifier id = new Identifier("mfp/tableData");
			id.setName("Table Data Manager");
			_tableDataManager = getTableDataManager(id);
		}
		return _tableDataManager;
	}
	
	/**
	 * Retrieves the table manager from the forecast or the workspace,
	 * creating and saving a new one if none exists.
	 */
	private TableDataManager getTableDataManager(Identifier id)
	{
		// Chooses the container the same way getGridManager does: the forecast when set, otherwise
		// the workspace.
		Object o;
		if (_forecast == null)
		{
			o = ClientApp.Workspace();
		}
		else
		{
			o = _forecast;
		}

		// Prints the container class to standard output on each lookup; the no-argument getter
		// reaches this only while its cache is empty.
		System.out.println("getTableDataManager using wksp " +o.getClass());
		TableDataManager pdm =
			(TableDataManager)((ManagerProxyListContainer)o).openManager("mfp",id);
		if  (pdm == null)
		{
			// The new manager's identifier takes the name and path of the requested id, so the
			// next openManager with that id finds the saved manager.
			pdm = (TableDataManager)
						((ManagerProxyListContainer)o).newManager(
							"mfp",
							TableDataManager.class.getName());
			//set identifier in manager
			Identifier newId = pdm.getIdentifier();
			newId.setName(id.getName());
			newId.setPath(id.getPath());
			((ManagerProxyListContainer)o).saveManager("mfp", pdm);
		}
		return pdm;
	}
	
	/**
	 * Has no body, so the early returns in fillPanel leave the controls showing whatever they held
	 * before.
	 */
	public void clearPanel()
	{			
	}
	
	public void fillPanel(MfpAlternative mfpAlt)
	{

	
		// The combos are refilled before anything else, so the setComboBox lookups below can find
		// the stored names among the current manager entries.
		fillGridCombos();
		fillPairedDataCombos();
		fillPatternCombos();
		
		// The alternative is stored even when null; savePanel then returns false without writing
		// anything.
		_mfpAlt = mfpAlt;
		if (_mfpAlt == null)
		{
			clearPanel();
			return;
		}

		SnowMeltOptions opts = _mfpAlt.getSnowMeltOptions();
		if (opts == null)
		{
			clearPanel();
			return;
		}
		
		// Values that carry units are wrapped in ParamDouble with this unit system; plain
		// coefficients are set directly without one.
		int unitSys = _mfpAlt.getUnitSystem();
		
		ParamDouble pd = new ParamDouble(opts.getBaseTemp(),Parameter.PARAMID_TEMP, unitSys);
		_baseTempFld.setValue(pd);
		
		_ccAtiCoefFld.setValue(opts.getCcATICoef());
		
		String name = opts.getCcATIFunctionName();
		// A missing or empty function name selects the NONE placeholder at index 0 instead of
		// leaving the combo empty.
		if (name == null || name.length()== 0)
		{
			name = NONE;
		}
		setComboBox(_ccAtiFuncCombo, name);
		name = opts.getDryMeltFunctionName();
		if (name == null || name.length() == 0)
		{
			name = NONE;
		}
		setComboBox(_dryMeltFuncCombo, name);
		
		_dryMeltATICoeffFld.setValue(opts.getDryMeltATICoef());
		
		name = opts.getDryMeltPatternName();
		if (name == null || name.length() == 0)
		{
			name = NONE;
		}
		setComboBox(_dryMeltPatternCombo, name);
		
		pd = new ParamDouble(opts.getDryMeltRainLimit(), Parameter.PARAMID_EVAPRATE, unitSys);
		_dryMeltRainLimitFld.setValue(pd);
		
		String s = opts.getGroundMeltMethod(); 
		
		// The combo starts cleared. The loop does not break, so a later match overrides an earlier
		// one: a stored "pattern value" ends on index 1, and text with neither keyword stays at
		// -1.
		_groundMeltMethodCombo.setSelectedIndex(-1);
		if(s != null)
		{
			// Lower-casing allows stored text in any case to match the lower-case keywords.
			s = s.toLowerCase();
			for(int i=0; i<GROUND_MELT_TYPES.length; i++)
			{
				if(s.contains(GROUND_MELT_TYPES[i]))
				{
					_groundMeltMethodCombo.setSelectedIndex(i);
				}
			}
		}
		
		pd = new ParamDouble(opts.getGroundMeltRate(),Parameter.PARAMID_EVAPRATE, unitSys);
		_groundMeltFld.setValue(pd);
		
		name = opts.getGroundMeltPatternName();
		if (name == null || name.length() == 0)
		{
			name = NONE;
		}
		setComboBox(_groundMeltPatternCombo, name);
		
		// Grid combos have no NONE entry, so a null or unknown grid name leaves the combo with no
		// selection.
		setComboBox(_initialCCATIGridCombo, opts.getInitialCCATIGridName());
		setComboBox(_initialCCGridCombo, opts.getInitialCCGridName());
		setComboBox(_initialLiquidGridCombo, opts.getInitialLiquidGridName());
		setComboBox(_initialMeltATIGridCombo, opts.getInitialMeltATIGridName());
		setComboBox(_initialSWEGridCombo, opts.getInitialSWEGridName());
		
		_liquidWaterHoldingCapFld.setValue(opts.getLiquidWaterHoldingCap());
		
		pd = new ParamDouble(opts.getRainTemp(), Parameter.PARAMID_TEMP, unitSys);
		_rainTempFld.setValue(pd);
		
		pd = new ParamDouble(opts.getSnowRateLimit(), Parameter.PARAMID_EVAPRATE, unitSys);
		_snowRateLimitFld.setValue(pd);
		
		setComboBox(_tempGridCombo, opts.getTempGridName());
		
		pd = new ParamDouble(opts.getWetMeltRate(), Parameter.PARAMID_MELTRATE, unitSys);
		_wetMeltRateFld.setValue(pd);
	}

	
	/**
	 * Searches the model linearly for an item whose NamedType name equals name exactly,
	 * case-sensitively. The first match is selected; no match, or a null name, sets index -1. For
	 * example, "-- None --" selects index 0 in any table-data combo.
	 */
	private void setComboBox(RmaJComboBox combo, String name)
	{
		if (combo == null)
		{
			return;
		}
		
		if (name == null)
		{
			combo.setSelectedIndex(-1);
			return;
		}
		
		ComboBoxModel model = combo.getModel();
		int size = model.getSize();
		for(int i=0; i<size; i++)
		{
			// Every item is cast to NamedType, so the combo must hold only named objects such as
			// Grid or TableData, never plain strings.
			NamedType nt = (NamedType)model.getElementAt(i);
			if (name.equals(nt.getName()))
			{
				combo.setSelectedIndex(i);
				return;
			}
		}
		combo.setSelectedIndex(-1);
	}
	
	/**
	 * Selects by the TableData's name through the String overload; a null TableData clears the
	 * selection.
	 */
	private void setComboBox(RmaJComboBox combo, TableData pd)
	{
		if (combo == null)
		{
			return;
		}
		
		if (pd == null)
		{
			combo.setSelectedIndex(-1);
			return;
		}
		setComboBox(combo, pd.getName());
	}
	
	/**
	 * Writes every control into the alternative's options, creating a SnowMeltOptions object if
	 * the alternative has none. It returns false and writes nothing when no alternative is loaded
	 * or the form is not valid.
	 */
	public boolean savePanel()
	{
		if (_mfpAlt == null)
		{
			return false;
		}

		// a valid form is required to set alternative values
		if (isValidForm() == false)
		{
			return false;
		}

		SnowMeltOptions opts = _mfpAlt.getSnowMeltOptions();
		if (opts == null)
		{
			opts = new SnowMeltOptions();
			_mfpAlt.setSnowMeltOptions(opts);
		}
		
		// The field's current value is written back unchanged; no conversion happens here.
		opts.setBaseTemp(_baseTempFld.getValue());
		opts.setCcATICoef(_ccAtiCoefFld.getValue());
		
		//Don't save NONE option value
		Object item = _ccAtiFuncCombo.getSelectedItem();
		// An empty combo or the NONE placeholder is stored as null, so the placeholder name never
		// reaches the options.
		if ( (item == null) || (((TableData)item).getName().equals(NONE)) )
		{
			opts.setCcATIFunctionName(null);
		}
		else
		{
			opts.setCcATIFunctionName(((TableData)item).getName());
		}
		
		//Don't save NONE option value
		item = _dryMeltFuncCombo.getSelectedItem();
		if ((item == null) || (((TableData)item).getName().equals(NONE)) )
		{
			opts.setDryMeltFunctionName(null);
		}
		else
		{
			opts.setDryMeltFunctionName(((TableData)item).getName());
		}
		
		opts.setDryMeltATICoef(_dryMeltATICoeffFld.getValue());
		
		item = _dryMeltPatternCombo.getSelectedItem();
		if ((item == null) || (((TableData)item).getName().equals(NONE)) )
		{
			opts.setDryMeltPatternName(null);
		}
		else
		{
			opts.setDryMeltPatternName(((TableData)item).getName());
		}
		opts.setDryMeltRainLimit(_dryMeltRainLimitFld.getValue());
		// Stores the display string of the selected method, or null when nothing is selected.
		opts.setGroundMeltMethod((String)_groundMeltMethodCombo.getSelectedItem());
		opts.setGroundMeltRate(_groundMeltFld.getValue());
		
		//Don't save NONE option value
		item = _groundMeltPatternCombo.getSelectedItem();
		if ((item == null) || (((TableData)item).getName().equals(NONE)) )
		{
			opts.setGroundMeltPattern(null);
		}
		else
		{
			opts.setGroundMeltPattern(((TableData)item).getName());
		}
		
		// Grid combos are stored by Grid name; no selection is stored as null.
		Grid grid = (Grid)_initialCCATIGridCombo.getSelectedItem();
		if (grid == null)
		{
			opts.setInitialCCATIGridName(null);
		}
		else
		{
			opts.setInitialCCATIGridName(grid.getName());
		}
		
		grid = (Grid)_initialCCGridCombo.getSelectedItem();
		if (grid == null)
		{
			opts.setInitialCCGridName(null);
		}
		else
		{
			opts.setInitialCCGridName(grid.getName());
		}
		
		grid = (Grid)_initialLiquidGridCombo.getSelectedItem();
		if (grid == null)
		{
			opts.setInitialLiquidGridName(null);
		}
		else
		{
			opts.setInitialLiquidGridName(grid.getName());
		}
		
		grid = (Grid)_initialMeltATIGridCombo.getSelectedItem();
		if (grid == null)
		{
			opts.setInitialMeltATIGridName(null);
		}
		else
		{
			opts.setInitialMeltATIGridName(grid.getName());
		}
		
		grid = (Grid)_initialSWEGridCombo.getSelectedItem();
		if (grid == null)
		{
			opts.setInitialSWEGridName(null);
		}
		else
		{
			opts.setInitialSWEGridName(grid.getName());
		}
		
		opts.setLiquidWaterHoldingCap(_liquidWaterHoldingCapFld.getValue());
		opts.setRainTemp(_rainTempFld.getValue());
		opts.setSnowRateLimit(_snowRateLimitFld.getValue());
		
		grid = (Grid)_tempGridCombo.getSelectedItem();
		if (grid == null)
		{
			opts.setTempGridName(null);
		}
		else
		{
			opts.setTempGridName(grid.getName());
		}
		
		opts.setWetMeltRate(_wetMeltRateFld.getValue());
		
		return true;
	}

	/**
	 * Returns true without saving when there is no manager or it has no changes. Otherwise it
	 * saves through the same forecast-or-workspace container and returns that save call's result.
	 */
	boolean saveManager(Manager manager)
	{
		if (manager == null)
		{
			return true;
		}
		if (manager.isModified() == false)
		{
			return true;
		}
				
		Object o;
		if (_forecast == null)
		{
			o = ClientApp.Workspace();
		}
		else
		{
			o = _forecast;
		}

		return ((ManagerProxyListContainer) o).saveManager("mfp", manager);
	}
	
	/**
	 * Indicates whether this form is valid.  For now it always returns
	 * true.
	 * @return True
	 */
	public boolean isValidForm()
	{
		return true;
	}

	/**
	 * Only later manager lookups use the new forecast; managers already cached in the fields are
	 * kept.
	 */
	public void setForecast(Forecast forecast)
	{
		_forecast = forecast;
	}
	
	/**
	 * Inner RmaJComboBox that also carries a parameter id, which is -1 until setParamId is called.
	 * Its constructor makes the combo modifiable, the same setting applied to the plain table-data
	 * combos in buildControls.
	 */
	class ParamComboBox  extends RmaJComboBox
	{
		private int _paramId = -1;
		
		ParamComboBox()
		{
			setModifiable(true);
		}
		
		void setParamId(int paramId)
		{
			_paramId = paramId;
		}
		
		int getParamId()
		{
			return _paramId;
		}
	}
}
