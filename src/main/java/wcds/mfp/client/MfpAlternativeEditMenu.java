/*
 * Builds the Alternatives menu (Open, New, Delete) for MFP alternatives and carries out each
 * action against the client workspace's "mfp" model. The menu keeps at most one alternative in
 * _mfpAlt. Opening or creating another alternative unloads the previous one before replacing it,
 * and deleting the held alternative clears it. After an open or create, one reused MfpFrame editor
 * is given the alternative, the zone configuration manager, the QPF manager and the selected
 * condition's time step. The zone and QPF managers are fetched lazily and cached in fields, and
 * validateManagers offers to save all three.
 */
package wcds.mfp.client;

import hec.client.ClientApp;
import hec.client.ClientMode;
import hec.client.ClientWorkspace;
import hec.client.ManagerChooser;
import hec.io.Identifier;
import hec.lang.TimeStep;
import hec.model.Manager;
import hec.watershed.model.Condition;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import wcds.cavi.client.WatershedSetupModule;
import wcds.hfp.shared.HfpBase;
import wcds.hfp.shared.ZoneConfigManager;
import wcds.hms.WcdsHms;
import wcds.mfp.model.MfpAlternative;
import wcds.mfp.model.QpfManager;
import wcds.mfp.server.MfpFrame;

public class MfpAlternativeEditMenu implements ActionListener
{

    private Frame _parentFrame;
    private WatershedSetupModule _parentMode;
    /**
     * Alternative currently loaded in the workspace and shown in the editor. It is null until Open
     * or New succeeds, and it is reset to null when that same alternative is deleted.
     */
    private MfpAlternative _mfpAlt;
    /**
     * Created on first display and reused afterwards, so each open or create reloads the same
     * window instead of stacking new ones.
     */
    private MfpFrame _mfpFrame;
    /**
     * Cached zone configuration manager. It is filled on first use by getZoneManager and kept for
     * the life of this menu.
     */
    private ZoneConfigManager _zoneMgr;
    private QpfManager _qpfManager;
    private JMenu _alternativeMenu = new JMenu("Alternatives");
    private JMenuItem _menuOpenAlternative = new JMenuItem("Open");
    private JMenuItem _menuNewAlternative = new JMenuItem("New");
    private JMenuItem _menuDeleteAlternative = new JMenuItem("Delete");

    public MfpAlternativeEditMenu(WatershedSetupModule mode)
    {
        super();
        _parentMode = mode;
        _parentFrame = mode.getFrame();
        // Left null so that getQpfManager loads or creates the QPF manager on first use, when the
        // workspace is available.
        _qpfManager = null;
        buildMenu();
    }

    /**
     * Return the menu containing the "Open", "New" and "Delete" alternative
     * menu items
     * 
     * @return
     *         The Alternatives menu
     */
    public JMenu getMenu()
    {
        return _alternativeMenu;
    }

    private void buildMenu()
    {
        _alternativeMenu.add(_menuOpenAlternative);
        _alternativeMenu.add(_menuNewAlternative);
        _alternativeMenu.add(_menuDeleteAlternative);
        
        // One listener serves all three items; actionPerformed tells them apart by the event
        // source.
        _menuOpenAlternative.addActionListener(this);
        _menuNewAlternative.addActionListener(this);
        _menuDeleteAlternative.addActionListener(this);

        _alternativeMenu.setMnemonic('A');
        _menuOpenAlternative.setMnemonic('O');
        _menuNewAlternative.setMnemonic('N');
        _menuDeleteAlternative.setMnemonic('D');
    }

    /**
     * Compares the event source by identity against the three item fields. Any other source does
     * nothing.
     */
    public void actionPerformed(ActionEvent event)
    {
        Object obj = event.getSource();
        if (obj == _menuNewAlternative)
        {
            newAlternative();
        }
        else if (obj == _menuOpenAlternative)
        {
            openAlternative();
        }
        else if ( obj == _menuDeleteAlternative)
        {
            deleteAlternative();
        }

    }
    
    public void deleteAlternative()
    {
        ManagerChooser chooser = new ManagerChooser(_parentFrame, true);
        chooser.setMode(2);
        chooser.setTitle("Delete MFP Alternative");
        // The pattern matches names of at least two characters whose second character is not a
        // colon. The same filter is used by openAlternative.
        chooser.setNameFilter("^.[^:].*");
        chooser.setManagerType("mfp", "wcds.mfp.model.MfpAlternative", "Mfp Alternative");
        chooser.setVisible(true);
        if( chooser.ok() == false)
        {
            return;
        }
        
        Identifier id = chooser.getIdentifier();
        boolean selected = false;
        // The match is decided by name before the id is null-checked, so the short-circuit on id
        // keeps this line from throwing when nothing was chosen.
        if( id != null && _mfpAlt != null && id.getName().equals(_mfpAlt.getName()))
        {
            selected = true;
        }
        
        if( id == null)
        {
            System.out.println("Unable to delete specified Alterntive");
            return;
        }

        ClientWorkspace wksp = ClientApp.Workspace();
        // If the delete fails, the method returns before unloading or saving, so the workspace and
        // _mfpAlt stay as they were.
        boolean success = wksp.deleteManager("mfp", id);
        if( success == false)
        {
            System.out.println("Unable to delete specified Alternative");
            return;
        }
        if( selected)
        {
            _mfpAlt = null;
        }
        // The unload runs after the held reference is cleared, so the menu never keeps a manager
        // that is no longer loaded.
        wksp.unloadManager("mfp", id);
        try
        {
            wksp.saveWorkspace();
        }
        catch (Exception e)
        {
            // A failed save only shows a warning. The delete and unload above are not undone.
            JOptionPane.showConfirmDialog(_parentFrame, "Unable to Save MFP configuration", "Warning!", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
        }
    }
    
    /**
     * Open an existing MFP Alternative
     */
    public void openAlternative()
    {
        ClientWorkspace wksp = ClientApp.Workspace();
        String nameFilter = "^.[^:].*";
        // Passing the current alternative lets the chooser work from it. A null result means
        // nothing new was chosen, and the current alternative stays loaded and shown.
        Manager newManager = _parentMode.chooseManager("mfp", _mfpAlt, "wcds.mfp.model.MfpAlternative",
                                                             "MFP Alternative", nameFilter);
        if (newManager == null)
        {
            return;
        }
        if (_mfpAlt != null)
        {
            // The old alternative is unloaded only after a replacement exists, so a cancelled open
            // never leaves the menu with nothing loaded.
            wksp.unloadManager("mfp", _mfpAlt.getIdentifier());
        }
        _mfpAlt = (MfpAlternative) newManager;
        displayMfpFrame();
    }

    /**
     * Create a new MFP Alternative
     */
    public void newAlternative()
    {
        // Stops before any dialog if there are no basin models or no zone configurations.
        // checkAlternativeReqs shows its own error message in that case.
        if (!checkAlternativeReqs())
        {
            return;// message box displayed too
        }
        ClientWorkspace wksp = ClientApp.Workspace();
        // Existing alternative ids are passed on so the name dialog can see which names are
        // already taken.
        Vector<Identifier> mfpAltIDList = wksp.getManagerIDList("mfp", "wcds.mfp.model.MfpAlternative");
        MfpAlternative newAlt = (MfpAlternative) createNewManager("mfp", _mfpAlt,
                                                                  "wcds.mfp.model.MfpAlternative", "mfpalt",
                                                                  "Mfp Alternative", mfpAltIDList);
        if (newAlt == null)
        {
            return;
        }
        if (_mfpAlt != null)
        {
            wksp.unloadManager("mfp", _mfpAlt.getIdentifier());
        }
        _mfpAlt = newAlt;
        _mfpAlt.getIdentifier();
        mfpAltIDList = wksp.getManagerIDList("mfp", "wcds.mfp.model.MfpAlternative");
        try
        {
            wksp.saveWorkspace();
        }
        catch (Exception e)
        {
            JOptionPane.showConfirmDialog(_parentFrame, "Unable to Save MFP configuration", "Warning!", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
        }
        // The editor opens even when the workspace save failed. In that case the new alternative
        // is in memory, and the user has already seen the warning.
        displayMfpFrame();
    }

    
    /**
     * Check that basin models and zone configurations exist for a new alternative
     * 
     * @return true if the requirements are met
     */
    private boolean checkAlternativeReqs()
    {
        String[] basinModelNames = getBasinModelNames();
        // An empty basin model list blocks creation because the new-alternative dialog requires a
        // basin model to be selected.
        if (basinModelNames.length == 0)
        {
            JOptionPane.showMessageDialog(_parentFrame, "No basin models have been identified for this MFP Alternative.", "Missing Information", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        getZoneManager();
        // getZoneManager also fills _zoneMgr here, so displayMfpFrame later reuses the same
        // manager. Only a null name list counts as missing.
        if (_zoneMgr == null || _zoneMgr.getZoneConfigNames() == null)
        {
            JOptionPane.showMessageDialog(_parentFrame, "No Zone Configurations have been defined for this MFP Alternative.", "Missing Information", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

   private String[] getBasinModelNames()
    {
        return WcdsHms.getBaseClient().getBasinModelNames();
     }
    
    private void displayMfpFrame()
    {
        if (_mfpFrame == null)
        {
            _mfpFrame = new MfpFrame(_parentFrame);
        }
        // The time interval and managers are set before init so the frame initialises from the
        // current alternative. Setting them again on every display keeps the reused frame in step
        // with _mfpAlt.
        _mfpFrame.setTimeIntervalMinutes(getTimeIntervalMinutes());
        ZoneConfigManager zoneMgr = getZoneManager();
        QpfManager qpfMgr = getQpfManager();
        _mfpFrame.setMfpManagers(_mfpAlt, zoneMgr, qpfMgr);
        _mfpFrame.init();
        _mfpFrame.setVisible(true);
    }

    private ZoneConfigManager getZoneManager()
    {
        if (_zoneMgr != null)
        {
            return _zoneMgr;
        }
        // If HfpBase returns null, nothing is cached, and the next call asks again.
        _zoneMgr = HfpBase.getZoneManager();
        return _zoneMgr;
    }

    private QpfManager getQpfManager()
    {
        if (_qpfManager == null)
        {
            ClientWorkspace wksp = ClientApp.Workspace();
            // With no workspace, the method returns null without caching, so a later call can
            // still load the manager once a workspace exists.
            if (wksp == null)
            {
                return _qpfManager;
            }
            
            Vector<Identifier> idlist = wksp.getManagerIDList("mfp", "wcds.mfp.model.QpfManager");
            if (idlist.size() > 0)
            {
                // Only the first QPF manager id is used. If that element is null, _qpfManager
                // stays null and the lookup repeats on the next call.
                Identifier id = idlist.elementAt(0);
                if (id != null)
                {
                    _qpfManager = (QpfManager) wksp.openManager("mfp", id);
                }
            }
            else
            {
                // When the workspace has no QPF manager, one is created under the fixed path
                // "mfp/qpf.dist" and saved at once. Later calls then find it in the id list.
                _qpfManager = (QpfManager) wksp.newManager("mfp", "wcds.mfp.model.QpfManager");
                Identifier mgrId = _qpfManager.getIdentifier();
                mgrId.setPath("mfp/qpf.dist");
                mgrId.setName("QPF Distribution Sets");
                wksp.saveManager("mfp", _qpfManager);
            }
        }
        return _qpfManager;
    }

    /**
     * Only MfpAlternative is built here; any other class name is delegated to the parent mode. For
     * an alternative, the steps are: save pending changes, save the base workspace, ask for a name
     * and files, then create and save the manager under a workspace identifier. It returns null on
     * any cancel or failure.
     */
    protected Manager createNewManager(String modelname, Manager currentmanager, String classname, String extension, String typename, Vector<Identifier> idlist)
    {
        if( classname.equals("wcds.mfp.model.MfpAlternative") == false)
        {
            return _parentMode.createNewManager(modelname, currentmanager, classname, extension, typename, idlist);
        }
        
        MfpAlternative newMfpAlternative = null;
        
        // A result below 1 from the save prompt is treated as a cancel and ends creation.
        if (_parentMode.checkAndSaveManagerChanges(modelname, currentmanager, classname, typename) < 1)
        {
            return null;
        }

        WcdsHms.getBaseClient().saveWorkspace();

        // fileNames is filled by getNewAltName in this order: [0] basin model, [1] met model, [2]
        // precipitation zone configuration. The one-element isSnowMelt array is used as an output
        // slot.
        String fileNames[] = new String[3];
        boolean[] isSnowMelt = new boolean[1];
        String defaultname = "";
        Identifier newid = getNewAltName(typename, idlist, defaultname, fileNames, isSnowMelt);
        if (newid == null)
        {
            return null;
        }

        String name = newid.getName();
        if (name == null || name.length() == 0)
        {
            return null;
        }

        // The identifier comes from the workspace using the model name, class, the typed name and
        // the "mfpalt" extension. The description typed in the dialog is copied onto it.
        Identifier id = ClientApp.Workspace().getManagerIdentifier(modelname, classname, name, extension);
        id.setDescription(newid.getDescription());

        newMfpAlternative = (MfpAlternative) ClientApp.Workspace().newManager(modelname, classname);
        newMfpAlternative.setBasinModelName(fileNames[0]);
        // The grid cell file is looked up from the chosen basin model name, so it always follows
        // fileNames[0].
        newMfpAlternative.setGridCellFile(getGridCellFileName(fileNames[0]));
        newMfpAlternative.setMetModelName(fileNames[1]);
        newMfpAlternative.setPrecipZoneConfigName(fileNames[2]);
        System.out.println("isSnowMelt="+isSnowMelt[0]);
        newMfpAlternative.setIsSnowMeltAlt(isSnowMelt[0]);
    
        boolean success = ClientApp.Workspace().saveManagerAs(modelname, newMfpAlternative, id);

        if (!success)
        {
            JOptionPane.showMessageDialog(_parentFrame, "Unable to save " + typename, "Error", JOptionPane.ERROR_MESSAGE);
            return null;
        }

        return newMfpAlternative;
    }
    
    private String getGridCellFileName(final String basinModelName)
    {
        return WcdsHms.getBaseClient().getGridCellFileName(basinModelName);
    }

    /**
     * Shows the new-alternative dialog until the user cancels or fills in the name and all three
     * selections. It returns an Identifier holding only a name and description, and writes the
     * selections into files and the snow-melt flag into isSnowMelt.
     */
    protected Identifier getNewAltName(String typename, Vector<Identifier> idlist, String defaultname, String[] files, boolean[] isSnowMelt)
    {
        MfpNewAlternativeDlg namedlg = new MfpNewAlternativeDlg(_parentFrame, true);

        String workspaceName = "";
        // With a workspace, the title is prefixed with "<workspace title> - "; without one, no
        // prefix is added.
        workspaceName = ( ClientApp.Workspace() != null) ? ClientApp.Workspace().getTitleName() + " - " : "";
        namedlg.setTitle(workspaceName + "Create a New " + typename);

        int size = idlist.size();
        List<String> nameList = new ArrayList<String>(size);
        for (int i = 0; i < size; i++)
        {
            Identifier id = idlist.elementAt(i);
            nameList.add(id.getName());
        }

        // The existing names are passed so the dialog can check the new name against alternatives
        // already in the workspace.
        namedlg.setExistingNames(nameList);

        if (defaultname != null)
        {
            namedlg.setName(defaultname);
        }

        String name = "";
        String descr = "";
        boolean done = false;
        while (!done)
        {
            namedlg.setVisible(true);
            if (namedlg.isCanceled())
            {
                namedlg.dispose();
                return null;
            }

            name = namedlg.getName().trim();
            descr = namedlg.getDescription().trim();

            // An empty or blank name after trimming is treated the same as cancel and returns
            // null.
            if (name.length() == 0)
            {
                namedlg.dispose();
                return null;
            }

            // Each missing selection shows its own error and sets done back to false. If all three
            // are missing, three messages appear before the dialog is shown again with the earlier
            // input still in place.
            done = true;
            files[0] = namedlg.getSelectedModel();
            if (files[0] == null)
            {
                JOptionPane.showMessageDialog(_parentFrame, "Please selected a Basin Model.", "Error",
                                              JOptionPane.ERROR_MESSAGE);
                done = false;
            }

            // Slot 1 is filled from getSelectedModel3 (met file) and slot 2 from getSelectedModel2
            // (zone configuration), so the array order differs from the getter suffixes.
            files[1] = namedlg.getSelectedModel3();
            if (files[1] == null)
            {
                JOptionPane.showMessageDialog(_parentFrame, "Please select a Met File.", "Error",
                                              JOptionPane.ERROR_MESSAGE);
                done = false;
            }

            files[2] = namedlg.getSelectedModel2();
            if (files[2] == null)
            {
                JOptionPane.showMessageDialog(_parentFrame, "Please select a Zone Configuration.", "Error",
                                              JOptionPane.ERROR_MESSAGE);
                done = false;
            }
        }
        // The snow-melt flag is read only after a successful pass and only when the caller passed
        // an array with room for it.
        if( isSnowMelt != null && isSnowMelt.length > 0)
        {
            isSnowMelt[0] = namedlg.isSnowMeltAlternative();
        }

        namedlg.dispose();
        Identifier newid = new Identifier();
        newid.setName(name);
        newid.setDescription(descr);

        return newid;

    }

    /**
     * Offers to save pending changes for zone configurations, the current alternative and the QPF
     * manager, in that order. The value returned is the first cancel, else the QPF prompt's result.
     * getQpfManager may create and save a QPF manager here.
     */
    public int validateManagers(ClientMode mode)
    {
        int zoneOpt = mode.checkAndSaveManagerChanges("hfp", _zoneMgr, "wcds.hfp.shared.ZoneConfigManager", "Zone Configurations");
        int altOpt = mode.checkAndSaveManagerChanges("mfp", _mfpAlt, "wcds.mfp.model.MfpAlternative", "MFP Alternative");
        // All three prompts run every time, even after an earlier one returns 0. Calling
        // getQpfManager here can load or create the QPF manager.
        int saveOpt = mode.checkAndSaveManagerChanges("mfp", getQpfManager(), "wcds.mfp.model.QpfManager", "");

        // Example: zoneOpt 1 and altOpt 0 return 0; zoneOpt 1, altOpt 1 and saveOpt 2 return 2.
        return zoneOpt == 0 ? zoneOpt : altOpt == 0 ? altOpt : saveOpt;
    }

    private int getTimeIntervalMinutes()
    {
        // Uses the condition selected in the parent mode; TimeStep converts its step and increment
        // type into minutes for the editor.
        Condition condition = _parentMode.getSelectedCondition();
        int timeStep = condition.getTimestep();
        int incrementType = condition.getTimeIncrementType();
        return TimeStep.getTimeStepMinutes(timeStep, incrementType);
    }
}
