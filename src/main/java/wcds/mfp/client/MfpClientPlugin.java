/*
 * Plugs MFP into the CAVI client. main registers a single instance with CaviPluginManager, and
 * only when the application type is CAVI. The plugin supplies the Watershed menus (MFP
 * alternatives and zone configurations) and a reports Summary menu of log files. For a forecast
 * run, it opens an alternative editor loaded with the run's MFP alternative, the forecast's HFP
 * zone configuration and the forecast's QPF manager. The zone configuration is cached per forecast
 * directory; it is built by merging any MFP-side zone file into the HFP one, or by copying the
 * base zone manager when no HFP copy exists.
 */
package wcds.mfp.client;

import hec.appInterface.Workspace;
import hec.client.ClientApp;
import hec.client.ClientMode;
import hec.client.ClientWorkspace;
import hec.io.Identifier;
import hec.lang.TimeStep;
import hec.model.AltItem;
import hec.model.ManagerProxy;
import hec.model.ManagerProxyListContainer;
import hec.model.ModelAlt;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import rma.util.RMAIO;

import wcds.SortedTable;
import wcds.cavi.client.CaviAltConfigMode;
import wcds.cavi.client.ForecastRunTreeNode;
import wcds.cavi.client.ModelIconInfoPanel;
import wcds.cavi.client.WatershedSetupModule;
import wcds.cavi.client.plugin.CaviPlugin;
import wcds.cavi.client.plugin.CaviPluginManager;
import wcds.cavi.model.Forecast;
import wcds.cavi.model.ForecastRun;
import wcds.hfp.gui.ZoneConfigEditMenu;
import wcds.hfp.shared.HfpBase;
import wcds.hfp.shared.ZoneConfigManager;
import wcds.hms.WcdsHms;
import wcds.hms.client.HmsClient;
import wcds.mfp.model.MfpAlternative;
import wcds.mfp.model.QpfManager;
import wcds.mfp.server.MfpFrame;

public class MfpClientPlugin implements CaviPlugin
{
    /**
     * The one instance created by main. The constructor is private, so registration in main is the
     * only way an instance is made.
     */
    private static MfpClientPlugin _plugin;
    /**
     * The editor window is shared by every displayAlternativeEditor call and created on first use.
     */
    private MfpFrame _altEditor;
    /**
     * Zone manager opened for the most recent forecast. getZoneMgr reuses it only while it still
     * lives in that forecast's hfp directory.
     */
    private ZoneConfigManager _forecastZoneMgr;

    private List<JMenuItem> _reportsMenuList;
    private JMenu _mfpSummaryMenu;
    private MfpAlternativeEditMenu _altMenu;
    private ZoneConfigEditMenu _zcmEditor;
    private CaviAltConfigMode _caviAltConfigMode;
    private WatershedSetupModule _watershedSetupModule;
    
    private MfpClientPlugin()
    {
        // The CAVI modes are looked up once here; menu building and report updates later use these
        // references.
        configureModules();
    }
    
    public static void main (String[] args)
    {
        if( ! ClientApp.app().getAppType().equalsIgnoreCase("CAVI"))
        {
            return;
        }
        
        _plugin = new MfpClientPlugin();
        CaviPluginManager.register(_plugin);
    }

    public String getName()
    {
        return "MFP";
    }

    public Vector<ManagerProxy> getModelVector()
    {
        return ClientApp.Workspace().getManagerProxyList("mfp", MfpAlternative.class.getName());
    }

    public void displayAlternativeEditor(ForecastRunTreeNode node, AltItem altItem, String mode)
    {
        // With a tree node, the editor is loaded from that node's forecast run. Without one, an
        // existing editor is simply shown again, or a new one is built with the second constructor
        // argument set and no managers.
        if( node != null)
        {
            if( _altEditor == null)
            {
                _altEditor = new MfpFrame(ClientApp.frame());
            }
            
            ForecastRun run = node.getForecastRun();
            Forecast forecast = node.getForecast();
            if( forecast == null)
            {
                System.out.println("displayAlternativeEditor: Failed to find Forecast in Tree Root");
                return;
            }
            
            // Try for proper identifier and MfpAlternative Object
            MfpAlternative mfpAlt = null;
            ModelAlt mfpModelForecastAlt;
            // With no alt item, the run's own MFP forecast alternative is used; otherwise the item
            // is resolved through the run and its manager is cast to MfpAlternative.
            if( altItem == null)
            {
                mfpModelForecastAlt = run.getMfpModelForecastAlt();
                mfpAlt = run.getMfpAlternative();
            }
            else
            {
                mfpModelForecastAlt = run.getModelAlt(altItem);
                if (mfpModelForecastAlt != null)
                {
                    mfpAlt = (MfpAlternative) mfpModelForecastAlt.getManager();
                }
            }
            if( mfpAlt == null)
            {
                JOptionPane.showMessageDialog(ClientApp.frame(), 
                                              "Cannot find MFP Alternative data for " + run, 
                                              "Missing MFP Alternative", 
                                              JOptionPane.ERROR_MESSAGE);
                return;
            }
            
            // Editability follows the result of locking the alternative in the given mode, so a
            // failed lock opens the editor read-only.
            _altEditor.setEditable(node.lockAlt(mfpModelForecastAlt, mode));
            
            _altEditor.setForecast(forecast);
            
            // A missing zone configuration stops here after the error dialog, before managers are
            // set, so the editor is not shown for this run.
            ZoneConfigManager zoneMgr = getZoneMgr(forecast);
            if( zoneMgr == null)
            {
                JOptionPane.showMessageDialog(ClientApp.frame(), 
                                              "Cannot find Zone Configuration data for forecast", 
                                              "Missing Zone Configuration", 
                                              JOptionPane.ERROR_MESSAGE);
                return;
            }
            
            _altEditor.setMfpManagers(mfpAlt, zoneMgr, getQpfMgr(forecast));
            
            int timeStep = run.getTimestep();
            int timeIncrement = run.getTimeIncrement();
            // The run's step and increment type are converted to minutes, in the same way the
            // watershed menu uses the selected condition.
            int timeStepMinutes = TimeStep.getTimeStepMinutes(timeStep, timeIncrement);
            _altEditor.setTimeIntervalMinutes(timeStepMinutes);
            
            _altEditor.init();
            
            // A window already on screen is brought forward and keeps its place; a hidden one is
            // positioned before it is shown.
            if( _altEditor.isVisible())
            {
                _altEditor.toFront();
            }
            else
            {
                _altEditor.setLocation();
            }
        }
        else
        {
            if( _altEditor == null)
            {
                _altEditor = new MfpFrame(ClientApp.frame(), true);
            }
        }
            
        _altEditor.fillForm();
        _altEditor.setVisible(true);
        // Cleared after fillForm and showing, so loading the form does not leave the editor marked
        // as changed.
        _altEditor.setModified(false);
    }

    public String getWorkspaceName()
    {
        return "mfp";
    }
    
    public List<JMenuItem> getReportsMenus()
    {
        // Built once; later calls return the same list with the same Summary menu.
        if( _reportsMenuList == null)
        {
            _reportsMenuList = new ArrayList<JMenuItem>();
            _mfpSummaryMenu = new JMenu("Summary");
            _mfpSummaryMenu.setMnemonic('R');
            _mfpSummaryMenu.setName("mfpResults");
            _reportsMenuList.add(_mfpSummaryMenu);
        }
        return _reportsMenuList;
    }
    
    public void updateReportsMenus( final Forecast forecast)
    {
        // Rebuilds the list if the Summary menu was never made, so the lines below can rely on
        // _mfpSummaryMenu.
        if( _mfpSummaryMenu == null)
        {
            _reportsMenuList = null;
            getReportsMenus();
        }
        
        if (_mfpSummaryMenu.getItemCount() > 0)
        {
            _mfpSummaryMenu.removeAll();
        }
        // With no forecast, the menu is left empty and its enabled state is not changed.
        if( forecast == null)
        {
            return;
        }
        // Fills the Summary menu with the "mfp" log and html files through the CAVI alternative
        // configuration mode.
        _caviAltConfigMode.getMenuLogFiles( _mfpSummaryMenu, "mfp", "*.log,*.html", "viewLog", true, true, true);
        // The menu is enabled only when at least one file entry was added.
        _mfpSummaryMenu.setEnabled(_mfpSummaryMenu.getMenuComponentCount() != 0);
    }

    private void configureModules()
    {
        _caviAltConfigMode = (CaviAltConfigMode)ClientApp.frame().getModeByClass(CaviAltConfigMode.class);
        _watershedSetupModule = (WatershedSetupModule)ClientApp.frame().getModeByClass(WatershedSetupModule.class);
    }
    
    public List<JMenuItem> getWatershedMenus()
    {
        List<JMenuItem> menus = new ArrayList<JMenuItem>();
        
        // Both editors are built once and reused, while a new list is returned on each call.
        if( _altMenu == null)
        {
            _altMenu = new MfpAlternativeEditMenu(_watershedSetupModule);
        }
        menus.add(_altMenu.getMenu());

        if( _zcmEditor == null)
        {
            _zcmEditor = new ZoneConfigEditMenu(_watershedSetupModule.getFrame(), "MFP");
            _zcmEditor.setWorkspaceName(ClientApp.Workspace().getTitleName());
        }

        menus.add(_zcmEditor.getMenu());

        return menus;
    }

    public void caviClosing()
    {

    }

    public void workspaceClosing(ClientWorkspace workspace)
    {

    }

    public void workspaceOpened(ClientWorkspace workspace)
    {

    }

    public void workspaceSaved(Workspace wksp)
    {
     
    }

    public void copyForecastFiles(Forecast forecast)
    {
        
    }

    public ModelIconInfoPanel getModelIconPanel()
    {
       return null;
    }

    private ZoneConfigManager getZoneMgr(Forecast forecast)
    {
        // A null forecast also drops the cache, so the next forecast always reopens its own
        // manager.
        if( forecast == null)
        {
            _forecastZoneMgr = null;
            return null;
        }
        
        if( _forecastZoneMgr != null)
        {
            // Example: for forecast path "/f/run1", the cache is kept only if the manager's file
            // directory is "/f/run1/hfp".
            String hfpPath = forecast.getForecastPath() + "/" + "hfp";
            String zoneMgrPath = RMAIO.getDirectoryFromPath(_forecastZoneMgr.getIdentifier().getPath());
            if( zoneMgrPath.equals(hfpPath))
            {
                return _forecastZoneMgr;
            }
            _forecastZoneMgr = null;
        }

        // use MFP version to create HFP version
        List<Identifier> idList = forecast.getManagerIDList("mfp","wcds.hfp.shared.ZoneConfigManager");
        // An MFP-side zone file, if present, is merged into the HFP one first. Only the first id
        // is used.
        if( idList != null && idList.size() > 0)
        {
            Identifier precipZoneMgrId = idList.get(0);
            mergeZoneConfigFile(forecast, precipZoneMgrId);
        }
        
        idList = forecast.getManagerIDList("hfp","wcds.hfp.shared.ZoneConfigManager");
        if (idList == null || idList.size() < 1)
        {
            // When the forecast has no HFP zone file, the base zone manager is saved into the
            // forecast's workspace path under "hfp", and the id list is read again.
            ZoneConfigManager zoneMgr = HfpBase.getZoneManager();
            ManagerProxyListContainer container = forecast;
            String directory = forecast.getWorkspacePath() + "/" + "hfp";
            zoneMgr.saveManagerAs(directory, null, container);

            idList = forecast.getManagerIDList("hfp","wcds.hfp.shared.ZoneConfigManager");
        }

        if( idList != null && idList.size() > 0)
        {
            // The first HFP zone file is opened and cached for later calls with the same forecast.
            _forecastZoneMgr = (ZoneConfigManager)forecast.openManager("hfp", idList.get(0));
        }

        return _forecastZoneMgr;
    }
    
    private void mergeZoneConfigFile(Forecast forecast, Identifier mfpZoneMgrId)
    {
        ZoneConfigManager precipZoneMgr = (ZoneConfigManager)forecast.openManager("mfp", mfpZoneMgrId);
        List<Identifier> idList = forecast.getManagerIDList("hfp","wcds.hfp.shared.ZoneConfigManager");
        // Without an HFP zone file there is nothing to merge into, so the MFP file is left for a
        // later call.
        if( idList == null || idList.size() < 1)
        {
            return;
        }
        Identifier hfpZoneMgrId = idList.get(0);
        _forecastZoneMgr = (ZoneConfigManager)forecast.openManager("hfp", hfpZoneMgrId);
        if( _forecastZoneMgr != null && precipZoneMgr != null)
        {
            SortedTable table = precipZoneMgr.getZoneConfigList();
            if( table != null)
            {
                // Only zones of the PrecipZone class are merged from the MFP list.
                _forecastZoneMgr.mergeZoneList(table, "wcds.mfp.model.PrecipZone");
                boolean successful = forecast.saveManager("hfp", _forecastZoneMgr);
                if( successful)
                {
                    // The MFP file is deleted only after the merged HFP manager is saved, so a
                    // failed save keeps the source for another merge.
                    forecast.deleteFile(mfpZoneMgrId);
                }
            }
        }
    }

    /**
     * Get the QpfManager for the given forecast, creating it if needed
     * @return the QpfManager, or null if there is no forecast
     */
    private QpfManager getQpfMgr(Forecast forecast)
    {
        QpfManager qpfManager = null;
        if (forecast == null)
        {
            return null;
        }
        
        // Nothing is cached here: the QPF manager is looked up in the forecast on every call, and
        // a default one with the fixed "mfp/qpf.dist" path is created when none exists.
        List<Identifier> idList = forecast.getManagerIDList("mfp","wcds.mfp.model.QpfManager");
        if (idList == null || idList.size() < 1)
        {
            qpfManager = (QpfManager) forecast.newManager("mfp", "wcds.mfp.model.QpfManager");
            Identifier mgrId = qpfManager.getIdentifier();
            mgrId.setPath("mfp/qpf.dist");
            mgrId.setName("QPF Distribution Sets");
            forecast.saveManager("mfp", qpfManager);
            idList = forecast.getManagerIDList("mfp","wcds.mfp.model.QpfManager");
        }
        if (idList != null && idList.size() > 0)
        {
            qpfManager = (QpfManager)forecast.openManager("mfp", idList.get(0));
        }

        return qpfManager;
    }

    public boolean validateManagers(ClientMode mode)
    {
            // The results of both editors' save prompts are ignored, and the method always returns
            // true.
            if( _zcmEditor != null)
            {
                _zcmEditor.validateManagers(mode);
            }
            if( _altMenu != null)
            {
                _altMenu.validateManagers(mode);
            }
        
        return true;
    }
    
    /**
     * Upload the HMS files of the run's forecast
     */
    public boolean validateManagers(ClientMode mode, ForecastRun run)
    {
        // The mode is not used here, and the method always returns true.
        Forecast forecast = run.getForecast(); 
        HmsClient hms = WcdsHms.getForecastClient(forecast); 
        hms.uploadHmsFiles();
        return true;
    }

}
