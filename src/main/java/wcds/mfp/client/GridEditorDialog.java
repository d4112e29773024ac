/*
 * Swing dialog that edits the DSS file name and DSS path stored on Grid entries of one grid type
 * held by a GridManager. fillForm(GridManager) loads the manager's grids of that type into the
 * inherited selector panel, and fillForm(Grid) shows one grid's file and path in two text fields.
 * saveForm copies the fields back onto the grid and marks the manager modified. The "..." button
 * opens a DSS list selector, whose close callback writes a relative file name and a path into the
 * fields. A static list of shown editors lets a save, add or delete in one editor reload the
 * others, and hiding an editor refreshes the parent panel's grid combos.
 */
package wcds.mfp.client;

import hec.client.ClientApp;
import hec.client.DSSListSelector;
import hec.client.DSSListSelectorParent;
import hec.dssgui.DataReference;
import hec.gui.AbstractEditorPanel;
import hec.gui.SelectorPanelEditor;
import hec.lang.ApplicationProperties;
import hec.lang.NamedType;
import hec.server.NameDialog;

import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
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
import javax.swing.KeyStroke;

import rma.swing.ClosableDialog;
import rma.swing.RmaInsets;
import rma.swing.RmaJTextField;
import rma.swing.event.ReflectMultiListener;
import rma.util.RMAIO;
import rma.util.RMAUtil;

import wcds.mfp.model.Grid;
import wcds.mfp.model.GridManager;
import wcds.mfp.server.MfpFrame;

public class GridEditorDialog
	extends SelectorPanelEditor 
	implements ActionListener, ItemListener, ClosableDialog
{
/**
 * Built in buildLocalControls; Save's enabled state follows setModified, and Delete starts
 * disabled until fillForm(Grid) shows a grid.
 */
protected JMenuItem _newMenuItem;
protected JMenuItem _saveMenuItem;
protected JMenuItem _saveToDiskMenuItem;
protected JMenuItem _deleteMenuItem;

/**
 * Menu handlers are bound by the method-name strings passed to add, so those methods must stay
 * public and keep their exact names.
 */
protected ReflectMultiListener _rml = new ReflectMultiListener();

/**
 * Created on the first "..." click and reused on later clicks.
 */
protected DSSListSelector _selectFrame;
private JPanel _jPanel1;
private JPanel _jPanel2;
private RmaJTextField _dssFileTxt;
private RmaJTextField _dssPathTxt;
private JButton _elipseButton;

private MfpFrame _parent;
/**
 * Used by menuItemSaveToDisk_Action and by setVisible(false), so it must be non-null before the
 * dialog is hidden or saved to disk.
 */
private SnowmeltPanel _parentPanel;

private boolean _canceled = false;
/**
 * Set only by fillForm(GridManager); saveForm and the New, Save to Disk and Delete actions
 * dereference it, so fillForm must run first.
 */
private GridManager _gridManager;


/**
 * Constructor for Menu Host
 */
public GridEditorDialog(MfpFrame parent, SnowmeltPanel panel)
{
	// buildLocalControls runs before _parent and _parentPanel are assigned, so nothing it triggers
	// may use them.
	super(parent, false);
	
	buildLocalControls();
	_parent = parent;
	_parentPanel = panel;
}
/**
 * Removes the default button from the root pane.
 */
public void addNotify()
{
	super.addNotify();
	// With no default button, Enter in a text field does not fire an inherited dialog button.
	getRootPane().setDefaultButton(null);
}
/**
 * @see rma.swing.ClosableDialog#closeDialog()
 */
public boolean closeDialog()
{
	// Hides rather than disposes, so the dialog can be shown again; the setVisible override also
	// drops it from the open-editor list and refreshes the combos.
	setVisible(false);
	return true;
}
@Override
public void actionPerformed(ActionEvent event)
{
	Object obj = event.getSource();
	
    // Only the ellipsis button reports here; menu items are routed through _rml.
    if (obj == _elipseButton)
	{
		selectDssPath_Action();
	}	
}
@Override
public void itemStateChanged(ItemEvent event)
{
	// NOTE: this method gets called twice when the selected index
	// is change, once for the item that goes from selected to 
	// unselected and again for the one that goes from unselected
	// to selected.
	if (event.getStateChange() == ItemEvent.DESELECTED)
	{
		return;
	}
	Object obj = event.getSource();

}
public boolean saveForm()
{
	// A hidden dialog saves nothing and reports success, so callers may call this whenever they
	// like.
	if (!isVisible())
	{
		return true;
	}
	return saveForm((Grid)selectorPanel.getSelectedItem());
}

public boolean saveForm(NamedType dobj)
{
	return saveForm((Grid)dobj);
}

public boolean saveForm(Grid grid)
{
	// With a null grid the fields are not written, but other editors are still reloaded and the
	// manager is still flagged modified.
	if (grid != null)
	{
		grid.setDssPath(_dssPathTxt.getText());
		grid.setFilename(_dssFileTxt.getText());
		grid.setDescription(selectorPanel.getDescription());
	}
    notifyEditors();
	_gridManager.setModified(true);
    return true;
}
public void selectGrid()
{
	// Rebuilds the selector from the current manager.
	fillForm(_gridManager);
}

public void fillForm(GridManager gridManager)
{
	_gridManager = gridManager;
    // The list is cleared first, so a null manager leaves an empty, non-editable form instead of
    // the old list.
    selectorPanel.setSelectionList((Collection)null);
	if (gridManager == null)
	{
		setEditable(false);
		return;
	}
	// Only grids matching _gridType are listed, so setGridType must be called before this.
	List grids = _gridManager.getGridList(_gridType);
    selectorPanel.setSelectionList(grids);
	// An empty or null list disables Save and locks the form.
	if (grids == null || grids.size() == 0)
	{
		_saveMenuItem.setEnabled(false);
		setEditable(false);
	}
}

public void clearForm()
{
}

public void gridChoice_StateChange()
{
}
public void selectDssPath_Action()
{
	try{
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		boolean networked = ClientApp.app().networked;
		// Records whether the selector was just built, so the always-on-top flag is set only once.
		boolean created = false;
		if (_selectFrame == null)
		{
			_selectFrame = new DSSListSelector(new DssPathSelectionListener(), "Select Time Series Path",
				1, false, networked);
			created = true;					
		}
		
		// With an empty file field, browsing starts in the app-home directory plus
		// "/dated/db/grid". Otherwise the stored text goes through parsePathName, since
		// DssPathSelectionListener writes a $-prefixed or workspace-relative form.
		if (_dssFileTxt.getText().length() == 0)
		{	
			String startDir = ClientApp.app().getServerProperty(ApplicationProperties.getAppHomeVariable());
			startDir += "/dated/db/grid";
			_selectFrame.setDirectory(startDir);
		}
		else
		{
			String path = ClientApp.app().parsePathName(_dssFileTxt.getText());
			_selectFrame.openDSSFile(path);
		}

		_selectFrame.setVisible(true);
		if (created)
			RMAUtil.setWindowAlwaysOnTop(_selectFrame, true);
	}
	finally{
		// Runs in finally, so the wait cursor is cleared even if opening the selector throws.
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
}

/**
 * Makes the window's close button hide the dialog, as the Close menu item does.
 */
class SymWindow extends WindowAdapter
{
	public void windowClosing(WindowEvent event)
	{
		Dialog1_WindowClosing(event);
	}
}
void Dialog1_WindowClosing(WindowEvent event)
{
	setVisible(false);
}

void buttonOk_Action()
{
	saveForm();
	setVisible(false);
}
/**
 * Cancel hides without saving; the unsaved field text stays until the next fillForm.
 */
void buttonCancel_Action()
{
	setVisible(false);
}


/**
 * Initialize the display controls.
 * Called by constructor.
 */
private void buildLocalControls()
{
	JMenuBar menuBar = new JMenuBar();
	setJMenuBar(menuBar);
	
	JMenu menu = new JMenu("Grid");
	menu.setMnemonic('G');
	_newMenuItem = new JMenuItem("New...", 110);
	_newMenuItem.setAccelerator(KeyStroke.getKeyStroke(
		KeyEvent.VK_N, InputEvent.CTRL_MASK, false));
	menu.add(_newMenuItem);
	// The string must match a public no-argument method of this class for the reflective binding.
	_newMenuItem.addActionListener(_rml.add(this, _newMenuItem, "menuItemNew_Action"));
	
	_saveMenuItem = new JMenuItem("Save", 115);
	_saveMenuItem.setAccelerator(KeyStroke.getKeyStroke(
		KeyEvent.VK_S, InputEvent.CTRL_MASK, false));
	_saveMenuItem.addActionListener(_rml.add(this, _saveMenuItem, "menuItemSave_Action"));
	menu.add(_saveMenuItem);
	
	
	_saveToDiskMenuItem = new JMenuItem("Save to Disk", 97);
	_saveToDiskMenuItem.addActionListener(_rml.add(this, _saveToDiskMenuItem, "menuItemSaveToDisk_Action"));
	menu.add(_saveToDiskMenuItem);
	
	_deleteMenuItem = new JMenuItem("Delete", 100);
	_deleteMenuItem.setAccelerator(KeyStroke.getKeyStroke(
		KeyEvent.VK_D, InputEvent.CTRL_MASK, false));
	_deleteMenuItem.addActionListener(_rml.add(this, _deleteMenuItem, "menuItemDelete_Action"));
	_deleteMenuItem.setEnabled(false);
	menu.add(_deleteMenuItem);

	menu.addSeparator();
	JMenuItem menuItem = new JMenuItem("Close", 99);
	// Close calls closeDialog, which hides rather than disposes.
	menuItem.addActionListener(_rml.add(this, menuItem, "closeDialog"));
	menu.add(menuItem);
	
	menuBar.add(menu);
	
	// The panel creates the text fields and the ellipsis button, so it must be added before pack
	// sizes the dialog.
	addPanel(new GridEditorPanel());
	
	setTitle("Grid Editor");
	SymWindow aSymWindow = new SymWindow();
	addWindowListener(aSymWindow);
	pack();
	setLocation();
}

////////////////////////////////////////////////////////////////////////
//
// Begin MenuBar functions

public void menuItemNew_Action()
{
	NameDialog nameDlg = new NameDialog(this, true);
	nameDlg.setTitle("New Grid");
	// Names come from every grid in the manager, not only those of _gridType, so a new name must
	// be unique across all types.
	List grids = _gridManager.getGridList();
	List names = new ArrayList(grids.size());
	for (int i = 0; i < grids.size(); i++)
	{
		names.add(((Grid)grids.get(i)).getName());
	}
	nameDlg.setExistingNames(names);
	nameDlg.setVisible(true);
	if (nameDlg.isCanceled())
	{
		return;
	}
	String name = nameDlg.getName();
	String description = nameDlg.getDescription();
	
	// The new grid takes this dialog's grid type and is added and selected. Other editors then
	// reload, and setModified enables Save.
	Grid newGrid = _gridManager.newGrid(name, description);
	newGrid.setGridType(_gridType);
	selectorPanel.addSelectionItem(newGrid, true);
	notifyEditors();
	setModified(true);
}

public void menuItemSave_Action()
{
	saveForm();
}
public void menuItemSaveToDisk_Action()
{
	// The form is saved first so the parent panel writes the current field values to disk.
	saveForm();
	_parentPanel.saveManager(_gridManager);
}

public void menuItemDelete_Action()
{
	Grid grid = (Grid)selectorPanel.getSelectedItem();
	// No selection means there is nothing to delete.
	if (grid == null)
	{
		return;
	}
	int opt = JOptionPane.showConfirmDialog(
		this, 
		"<html>Confirm deletion of Grid <b>"+grid.getName()+"</html>", 
		"Confirm", 
		JOptionPane.YES_NO_OPTION);
	
	if (opt != JOptionPane.YES_OPTION)
	{
		return;
	}
	// The grid leaves the selector only if the manager reports a successful delete; other editors
	// are reloaded either way.
	if (_gridManager.deleteGrid(grid))
	{
		selectorPanel.removeSelectionItem(grid);
	}
    notifyEditors();
}



/**
 * Callback for the DSS selector; only the first selected reference is used, and an empty or null
 * selection leaves the fields untouched.
 */
class DssPathSelectionListener implements DSSListSelectorParent
{
	public void dssListSelectorClosed(boolean closePressed, DSSListSelector theChildDialog)
	{
		Vector dssPaths = theChildDialog.getSelectionList();
		
		if (dssPaths == null || dssPaths.size() < 1)
			return;
		DataReference dr = (DataReference)dssPaths.get(0);
		
		// Separators are normalized to '/' before comparing against the app-home and workspace
		// paths.
		String fileName = dr.getFilename().replace('\\','/');
		String appHome = ClientApp.app().getServerProperty(ApplicationProperties.getAppHomeVariable());
		String wkspDir = ClientApp.app().Workspace().getWorkspacePath();
		String f = RMAIO.getRelativePath(appHome, fileName);
		// A changed result means the file lies under app home and is stored as "$" plus the
		// variable name plus "/" plus the relative part. For example, a relative part of
		// dated/db/grid/a.dss is stored as $<variable>/dated/db/grid/a.dss. Otherwise the name is
		// stored relative to the workspace directory.
		if (!f.equals(fileName))
			fileName = "$"+ApplicationProperties.getAppHomeVariable() + "/"+f;
		else
			fileName = RMAIO.getRelativePath(wkspDir, fileName);
		
		_dssFileTxt.setText(fileName);
		_dssPathTxt.setText(dr.getPath());
		theChildDialog.setVisible(false);
		// Only the fields change here; the grid itself is updated when saveForm runs. Flagging
		// modified enables Save.
		setModified(true);
	}
}
/**
 * Builds the dialog's text fields and ellipsis button into the outer fields; savePanel and
 * fillPanel do nothing because the dialog's saveForm and fillForm handle those fields directly.
 */
class GridEditorPanel
	extends AbstractEditorPanel
{
	GridEditorPanel()
	{
		setLayout(new GridBagLayout());
		buildControls();
	}

	protected void buildControls()
	{
		// The outer layout puts separators at rows 0 and 3 and the field panel at row 1.
		GridBagConstraints gbc = new GridBagConstraints();
		JSeparator horizontalLine = null;
		horizontalLine = new JSeparator();
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5,5,5,5);
		add(horizontalLine, gbc);
		
		_jPanel2 = new JPanel();
		_jPanel2.setLayout(new GridBagLayout());
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5,5,0,5);
		add(_jPanel2, gbc);

		JLabel dssFileLbl = new JLabel("DSS File Name:");
		dssFileLbl.setDisplayedMnemonic('F');
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(5,5,0,0);
		_jPanel2.add(dssFileLbl, gbc);

		_dssFileTxt = new RmaJTextField();
		dssFileLbl.setLabelFor(_dssFileTxt);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5,5,0,0);
		// ipadx adds 200 pixels to the field's minimum width so long file names fit.
		gbc.ipadx = 200;
		_jPanel2.add(_dssFileTxt, gbc);

		gbc = new GridBagConstraints();
		_elipseButton = new JButton("...");
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.weightx = 0.0D;
		gbc.weighty = 0.0D;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RmaInsets.insets(5, 5, 5, 5);
		_jPanel2.add(_elipseButton, gbc);
		// Clicks go to the outer dialog's actionPerformed.
		_elipseButton.addActionListener(GridEditorDialog.this);

		JLabel dssPathLbl = new JLabel("DSS Path Name:");
		dssPathLbl.setDisplayedMnemonic('P');
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(7,5,0,0);
		_jPanel2.add(dssPathLbl, gbc);

		_dssPathTxt = new RmaJTextField();
		dssPathLbl.setLabelFor(_dssPathTxt);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5,5,0,5);
		gbc.ipadx = 200;
		_jPanel2.add(_dssPathTxt, gbc);

		horizontalLine = new JSeparator();
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.weightx = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5,5,5,5);
		add(horizontalLine, gbc);
	}

	@Override
	public boolean savePanel(NamedType nt)
	{
		return true;
	}

	@Override
	public void fillPanel(NamedType nt)
	{

	}

	@Override
	public String getTabname()
	{
		return "Grids";
	}

}

/**
 * Anything that is not a Grid, including null, clears the fields and locks the form.
 */
public void fillForm(NamedType nt)
{
	if (nt instanceof Grid)
		fillForm((Grid)nt);
	else
	{
		_dssFileTxt.setText("");
		_dssPathTxt.setText("");
		setEditable(false);
	}
}
public void fillForm(Grid grid)
{
	if (grid == null)
	{
		_dssFileTxt.setText("");
		_dssPathTxt.setText("");
		setEditable(false);
		return;
	}
	// A real grid unlocks editing and enables Delete.
	setEditable(true);
	_dssFileTxt.setText(grid.getFilename());
	_dssPathTxt.setText(grid.getDssPath());
	_deleteMenuItem.setEnabled(true);
}
private String _gridType;
/**
 * Must be called before fillForm(GridManager) and New, which read _gridType.
 */
public void setGridType(String gridType)
{
	_gridType = gridType;
}
/**
 * Selects the first grid whose name matches ignoring case, so "snow" selects a grid named "SNOW".
 * A null, empty or unmatched name clears the selection with index -1.
 */
public void setSelectedGrid(String name)
{
	if (name == null || name.length() == 0)
	{
		selectorPanel.setSelectedIndex(-1);
		return;
	}
	List items = selectorPanel.getSelectorItems();
	for (int i = 0; i < items.size(); i++)
	{
		if (name.equalsIgnoreCase(((Grid)items.get(i)).getName()))
		{
			selectorPanel.setSelectedIndex(i);
			return;
		}
	}
	selectorPanel.setSelectedIndex(-1);
}

/**
 * The combo this editor serves: on show the dialog is placed beside it, and on hide the combo is
 * set to the selected grid.
 */
private JComboBox _currentCombo;

public void setComboBox(JComboBox combo)
{
	_currentCombo = combo;
}

public Grid getSelectedGrid()
{
	return (Grid)selectorPanel.getSelectedItem();
}

@Override
public void setModified(boolean modified)
{
	super.setModified(modified);
	// Save is enabled exactly while the form is modified.
	_saveMenuItem.setEnabled(modified);
}

/**
 * Shared by every instance; it holds the editors that are shown and not yet hidden, and
 * notifyEditors walks it.
 */
private static List _openEditors = new ArrayList();


@Override
public void setVisible(boolean b)
{
	// On hide, the editor leaves the shared list, the parent refills its grid combos, and the
	// attached combo picks up this editor's selection.
	if (!b)
	{
		_openEditors.remove(this);
		_parentPanel.fillGridCombos();
		if (_currentCombo != null)
			_currentCombo.setSelectedItem(getSelectedGrid());
	}
	else
	{
		// The contains check keeps repeated shows from adding duplicates.
		if (!_openEditors.contains(this))
			_openEditors.add(this);
		// Positioning happens only when not already visible, so showing an open editor again does
		// not move it.
		if (_currentCombo != null && !isVisible())
		{
			setLocationRelativeTo(_currentCombo);
		}
	}
	super.setVisible(b);
}

private void notifyEditors()
{
	for (int i = 0; i < _openEditors.size(); i++)
	{
		GridEditorDialog editor = (GridEditorDialog)_openEditors.get(i);
		// The calling editor is skipped because its own form already holds the change.
		if (editor != this)
		{
			editor.reloadForm();
		}
	}
}

private void reloadForm()
{
	// The selection is remembered before the refill and restored by name, unless the grid is no
	// longer listed, as after a delete.
	Grid g = getSelectedGrid();
	fillForm(_gridManager);
	if (g != null && selectorPanel.getSelectorItems().contains(g))
		setSelectedGrid(g.getName());
}

}
