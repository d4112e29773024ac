package wcds.hfp.gui;

import hec.client.ClientApp;
import hec.client.ClientMode;
import hec.client.ClientWorkspace;
import hec.io.Identifier;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

import rma.util.RMAIO;

import wcds.hfp.shared.HfpBase;
import wcds.hfp.shared.ZoneConfigManager;
import wcds.hms.WcdsHms;
import wcds.hms.client.HmsClient;
import wcds.hms.server.CwmsHmsMode;

/**
 * Manages the base HFP Zone Configuration and Map Base Zone Configuration to
 * Basin Element menu to Main HFP Editor menu item.
 */
public class ZoneConfigEditMenu
        implements java.awt.event.ActionListener {

    /**
     * Ctor
     *
     * @param parent parent frame for this singleton menu
     * @param model name of model
     */
    public ZoneConfigEditMenu(Frame parent, String model) {
        _parentFrame = parent;
        _modelName = model;
        buildMenu();
    }//ctor()

    /**
     * A different workspace title drops the cached zone manager so it is fetched again for the new
     * workspace.
     */
    private void checkWorkspaceNameChange() {
        String name = ClientApp.Workspace().getTitleName();
        if (_workspaceName == null || !_workspaceName.equals(name)) {
            _zoneMgr = null;
            _workspaceName = name;
        }
    }

    private String getWorkspaceName() {
        return _workspaceName;
    }

    public void setWorkspaceName(String name) {
        _workspaceName = name;
    }

    /**
     * Returns the zone configurations menu item.
     *
     * @return zone configurations menu item
     */
    public JMenuItem getMenu() {
        return _zoneMenuItem;
    }//getMenu()

    private void buildMenu() {
        _zoneMenuItem.addActionListener(this);
        _zoneMenuItem.setMnemonic('Z');
    }//buildMenu()

    /**
     * Action listener for any menu selection
     *
     * @param e action event
     */
    public void actionPerformed(ActionEvent e) {
        //determine source of event and process
        Object obj = e.getSource();
        if (obj == _zoneMenuItem) {
            editBaseZoneConfigs();
        }
    }//actionPerformed()

    private void editBaseZoneConfigs() {
        checkWorkspaceNameChange();
        // The dialog is modal, so setVisible blocks until OK or Cancel.
        SelectBasinDialog dialog = new SelectBasinDialog(_parentFrame, _modelName + " * Select Basin Model (" + getWorkspaceName() + ")", true);
        dialog.setVisible(true);
        if (dialog.isCanceled()) {
            return;
        }
        // May be null when the workspace has no basin models.
        String basinName = dialog.getSelectedBasinName();
        // edits through Base Zone Editor
        getZoneManager();
        ClientWorkspace wksp = ClientApp.Workspace();
        HmsClient hms = WcdsHms.getBaseClient(wksp);

        hms.openBasinModel(basinName);
        hms.launchInterface(CwmsHmsMode.ZONE_CONFIG_MANAGER);
    }

    private ZoneConfigManager getZoneManager() {
        // A cached manager is reused only if its file lies in the current base directory.
        if (_zoneMgr != null) {
            Identifier id = _zoneMgr.getIdentifier();
            String directory = RMAIO.getDirectoryFromPath(id.getPath());
            if (directory.equals(HfpBase.getBaseDirectory())) {
                return _zoneMgr; // ensure manager is from same workspace
            }
        }
        _zoneMgr = HfpBase.getZoneManager();
        return _zoneMgr;
    }

    /**
     * Validate any open managers.
     *
     * @param mode HFP client mode.
     */
    public int validateManagers(ClientMode mode) {
        // _zoneMgr is null until the menu has been used, and again after a workspace change.
        return mode.checkAndSaveManagerChanges("hfp", _zoneMgr, "wcds.hfp.shared.ZoneConfigManager", "Zone Configurations");

    }//validateManagers

    private Frame _parentFrame;
    private String _modelName;
    private JMenuItem _zoneMenuItem = new JMenuItem("Zone Configurations");
    private ZoneConfigManager _zoneMgr;
    /**
     * Empty rather than null, so the first check compares titles instead of always resetting.
     */
    private String _workspaceName = ""; // save workspace name so can determine if changed.
}//class ZoneConfigEditMenu
