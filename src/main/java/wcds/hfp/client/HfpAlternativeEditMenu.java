package wcds.hfp.client;

import hec.client.ClientApp;
import hec.client.ClientMode;
import hec.client.ClientWorkspace;
import hec.io.Identifier;
import hec.model.ManagerProxyList;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.List;

import javax.swing.JMenuItem;

import wcds.cavi.client.WatershedSetupModule;
import wcds.hfp.model.HfpAlternative;
import wcds.hfp.shared.ZoneConfigManager;
import wcds.hms.WcdsHms;
import wcds.hms.client.HmsClient;
import wcds.hms.server.CwmsHmsMode;

/**
 * Menu class to provide item for editing Alternatives in HFP module.
 */

public class HfpAlternativeEditMenu implements ActionListener {

	private HfpAlternative _hfpAlt     = null;
	private ZoneConfigManager _zoneMgr = null;
	private boolean _isHfpAlternativeListConverted = false;
	
	private JMenuItem _alternativeMenuItem = new JMenuItem("Alternatives");

	/**
	 * Constructor.
	 */
	public HfpAlternativeEditMenu(WatershedSetupModule mode) {
		mode.getFrame();
		buildMenu();
	}

	/**
	 * Return the Alternatives menu item.
	 */
	public JMenuItem getMenu() {
		return _alternativeMenuItem;
	}

	/**
	 * Create menu and subcomponents.
	 */
	private void buildMenu() {
	    _alternativeMenuItem.addActionListener(this);
		_alternativeMenuItem.setMnemonic('A');
		
	}

	/**
	 * Implement the ActionListener interface for the Alternatives menu item.
	 */
	public void actionPerformed(ActionEvent event) {
		Object obj = event.getSource();
		
		if(obj == _alternativeMenuItem)
			editBaseAlternatives();
	}
	
	/**
	 * Open the HMS Model Interface in FORECAST_MANAGER mode to allow user to view or modify the base alternatives.
	 */
	private void editBaseAlternatives() {
		// Alternatives are pushed to HMS before the base HMS interface is launched.
		convertHfpAlternatives();
	
		//-- get the base HmsClient and its ProgramInterface then show the Base ALternative Window. --
		ClientWorkspace wksp = ClientApp.Workspace();
		HmsClient hms = WcdsHms.getBaseClient(wksp);
		hms.launchInterface(CwmsHmsMode.FORECAST_MANAGER);
	}
	
	/**
	 * Load each HfpAlternative in the Workspace, dropping entries without a path, and push its data to HMS.
	 * Done once per menu instance, and again on a later use if an earlier attempt failed.
	 */
	private void convertHfpAlternatives() {
		// The flag is set after the loop only if no load or push threw RemoteException, so a failed
		// attempt is retried on the next menu use.
		if (!_isHfpAlternativeListConverted) {
			ClientWorkspace wksp = ClientApp.Workspace();
	
			ManagerProxyList managerProxyList = wksp.getManagerProxyList("hfp");	
			String className = HfpAlternative.class.getName();
			ZoneConfigManager zoneConfigMgr = getZoneConfigManager();
			// A ZoneConfigManager that exists but could not be loaded leaves the list unconverted for a later retry.
			if (zoneConfigMgr == null && !managerProxyList.getManagerIDList(ZoneConfigManager.class.getName()).isEmpty()) {
				return;
			}
			boolean allConverted = true;

			List<Identifier> idList = managerProxyList.getManagerIDList(className);
			for (Identifier id : idList) {
				String path = id.getPath();
				// Identifiers without a path are deleted from the manager list rather than loaded.
				if (path == null) {
					managerProxyList.deleteManager(id);
				}
				else {
					try {
						HfpAlternative hfpAlt = (HfpAlternative) managerProxyList.loadManager(className, id);
						// Attached before the push; this may be null when the workspace holds no
						// ZoneConfigManager.
						hfpAlt.setZoneConfigManager(zoneConfigMgr);
						hfpAlt.pushDataToHMS();
					} catch (RemoteException re) {
						re.printStackTrace();
						allConverted = false;
					}
				}
			}
			
			_isHfpAlternativeListConverted = allConverted;
		}
	}
	
	/**
	 * Retrieve the first ZoneConfigManager object from the Workspace Manager list.
	 */
	private ZoneConfigManager getZoneConfigManager() {
		ClientApp.app();
		ManagerProxyList managerProxyList = ClientApp.Workspace().getManagerProxyList("hfp");	
		String className = ZoneConfigManager.class.getName();
		List<Identifier> idList = managerProxyList.getManagerIDList(className);

		ZoneConfigManager zoneConfigMgr = null;
		int numIds = idList.size();
		// Only the first ZoneConfigManager is used; with none, or on a RemoteException, null is
		// returned.
		if (numIds > 0) {
			Identifier id = idList.get(0);
			try {
				zoneConfigMgr = (ZoneConfigManager) managerProxyList.loadManager(className, id);
			} catch (RemoteException re) {
				re.printStackTrace();
			}
		}
		return zoneConfigMgr;
	}	
	
	/**
	 * Ask the client mode to save the managers that have changes.
	 */
	public int validateManagers(ClientMode mode) {
		int zoneOpt = mode.checkAndSaveManagerChanges("hfp", _zoneMgr, "wcds.hfp.shared.ZoneConfigManager", "Zone Configurations");

		// Both managers are offered for saving; a cancel at the first prompt is returned, else the
		// second prompt's result.
		int saveOpt = mode.checkAndSaveManagerChanges("hfp", _hfpAlt, "wcds.hfp.model.HfpAlternative", "HFP Alternative");
		
		return zoneOpt == 0 ? zoneOpt : saveOpt;
	}
}
