/*
 * Connects HMS forecasting to the CAVI client, and registers itself only when main finds the CAVI
 * app type. Watershed menus edit alternatives and zone configurations and open the HMS base.
 * Report menus (Results, Run Logs, Message Logs) are rebuilt for each forecast, and their items
 * route through actionPerformed, by action command, to log viewing or a results frame.
 * displayAlternativeEditor prepares an HfpAlternative with its zone manager, time window and basin
 * model, pushes it to the forecast's HMS client, and then launches that client. Workspace save and
 * close hooks save or close the matching HMS client.
 */
package wcds.hfp.client;

import hec.appInterface.Workspace;
import hec.client.ClientApp;
import hec.client.ClientMode;
import hec.client.ClientWorkspace;
import hec.heclib.util.HecTime;
import hec.io.Identifier;
import hec.model.AltItem;
import hec.model.ManagerProxyListContainer;
import hec.model.ModelAlt;
import hec.model.RunInfo;
import hec.model.RunTimeWindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import wcds.cavi.client.CaviAltConfigMode;
import wcds.cavi.client.ForecastRunTreeNode;
import wcds.cavi.client.ModelIconInfoPanel;
import wcds.cavi.client.WatershedSetupModule;
import wcds.cavi.client.plugin.CaviPlugin;
import wcds.cavi.client.plugin.CaviPluginManager;
import wcds.cavi.model.Forecast;
import wcds.cavi.model.ForecastRun;
import wcds.hfp.gui.ZoneConfigEditMenu;
import wcds.hfp.model.HfpAlternative;
import wcds.hfp.shared.HfpBase;
import wcds.hfp.shared.Util;
import wcds.hfp.shared.ZoneConfigManager;
import wcds.hms.WcdsHms;
import wcds.hms.client.HmsClient;
import wcds.hms.server.CwmsHmsMode;

/**
 * Class containing overrides necessary to allow HFP to be used in the CAVI system.
 */

public class HfpClientPlugin  implements CaviPlugin, ActionListener {

	/**
	 * The single instance, built and registered by main.
	 */
	private static HfpClientPlugin _plugin;
	
	/**
	 * Created on the first getWatershedMenus call and reused after that; validateManagers skips it
	 * while it is null.
	 */
	private HfpAlternativeEditMenu _altMenu;
	/**
	 * Created with the alternative menu and reused; its workspace name is set only once, from the
	 * workspace title at creation time.
	 */
	private ZoneConfigEditMenu _zcmEditor;
	/**
	 * Null until getReportsMenus builds it; updateReportsMenus sets it back to null when any of
	 * the three menus is missing, which forces a rebuild.
	 */
	private List<JMenuItem> _reportsMenuList;

	/**
	 * Each of these three menus is emptied and refilled by updateReportsMenus, with one item per
	 * run.
	 */
	private JMenu _hfpResultsMenu;
	private JMenu _hfpLogMenu;
	private JMenu _hfpMsgMenu;
	/**
	 * Looked up once when the plugin is built; the report, menu and results methods rely on both
	 * modes being found here.
	 */
	private CaviAltConfigMode _caviAltConfigMode;
	private WatershedSetupModule _watershedSetupModule;
	
	/**
	* Constructor. Object is not used directly by the client
	* because the main() entry-point initializes the object.
	*/
	private HfpClientPlugin() {
	   // The constructor is private, so only main creates the instance, after it has passed the
	   // app-type check.
	   configureModules();
	}//end HfpClientPlugin constructor
	
	private void configureModules()
	{
		_caviAltConfigMode = (CaviAltConfigMode) ClientApp.frame().getModeByClass(CaviAltConfigMode.class);
		_watershedSetupModule = (WatershedSetupModule) ClientApp.frame().getModeByClass(WatershedSetupModule.class);	   	
	}
	
	/**
	* Main Entry-point.
	*/
	public static void main(String[] args) {
	    // Any app type other than CAVI (case ignored) returns before the instance is built, so
	    // nothing is registered.
	    if(!ClientApp.app().getAppType().equalsIgnoreCase("CAVI"))
			return; 
		_plugin = new HfpClientPlugin();
		// After registration the plugin manager calls the CaviPlugin methods below.
		CaviPluginManager.register(_plugin);
	}
	
	/**
	* @see CaviPlugin#getName
	*/
	public String getName() {
		// Display name; manager lists use the separate workspace name "hfp" from getWorkspaceName.
		return "HMS";
	}

	
	public ModelIconInfoPanel getModelIconPanel()
	{
		return null;
	}
	
	public Vector getModelVector()
	{
		// The model vector is the workspace's HfpAlternative manager list from the "hfp"
		// workspace.
		return ClientApp.Workspace().getManagerProxyList("hfp", HfpAlternative.class.getName());
	
	}
	
	/**
	 * Does nothing when node is null. With an AltItem, the alternative comes from the run's
	 * matching model alternative; without one, it comes from the run's HFP alternative. If neither
	 * gives an alternative, an error dialog is shown and the method returns.
	 */
	public void displayAlternativeEditor(ForecastRunTreeNode node, AltItem altItem, String mode)
	{
		if (node != null) {
			ForecastRun run = node.getForecastRun();
			Forecast forecast = run.getForecast();
			HfpAlternative hfpAlt = null;
			ModelAlt malt = null;
			if (altItem != null) {
				malt = run.getModelAlt(altItem);
				if (malt == null) {
					System.out.println("displayAlternativeEditor:failed to find HFP Model Alternative for "+altItem);
					return;
				}
				hfpAlt = (HfpAlternative)malt.getManager();
			}
			else {
				run.getHfpModelForecastAlt();//creates new Alternative if necessary for HMS-only Runs, otherwise gets it from the FcstTree
				
				hfpAlt = run.getHfpAlternative();	
			}
			if (hfpAlt == null) {
				ClientApp.app();
				JOptionPane.showMessageDialog(ClientApp.frame(), "Cannot find HFP Alternative data for run "+run, "Missing HFP Alternative",
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			// The zone manager and time-window assignments sit between ignore-modified true and
			// false, so they are made while modified events are ignored.
			hfpAlt.setIgnoreModifiedEvents(true);
			// getZoneMgr may first save the base zone manager into the forecast when the forecast
			// has none.
			hfpAlt.setZoneConfigManager(getZoneMgr(forecast));
			RunTimeWindow rtw = forecast.getRunTimeWindow();
			// A positive computation interval wins; zero or a negative value falls back to the
			// run's interval, so an interval of 0 with a 15-minute run gives a 15-minute step.
			int timeStep = hfpAlt.getComputationInterval();
				if (timeStep <= 0) timeStep = run.getTimeIntervalMinutes();
			rtw.setTimeStep(timeStep, 1);		
			hfpAlt.setRunTimeWindow(forecast.getRunTimeWindow());
			hfpAlt.setIgnoreModifiedEvents(false);
			String forecastName = hfpAlt.getName();
			String basinModelName = hfpAlt.getBasinModelName();
			// A null or empty basin model name is filled in from the forecast HMS client and
			// stored back on the alternative.
			if (basinModelName == null || basinModelName.length() == 0) {
				basinModelName = WcdsHms.getForecastClient(forecast).getBasinModelName(hfpAlt);
				hfpAlt.setBasinModelName(basinModelName);
			}
			// Math.min keeps substring in range for a one-character name: "A" stays "A", and
			// "ABCD" becomes "AB".
			String metModelName = run.getName().substring(0, Math.min(2, run.getName().length()));  // met model name is up to the first two characters of the run name
			HmsClient hms = WcdsHms.getForecastClient(forecast);
			hms.setCurrentForecast(forecastName,basinModelName,metModelName);
			// The lookback time starts the HMS window and the run-time-window start is passed as
			// the time of forecast.
			HecTime startTime = rtw.getLookbackTime();
			HecTime endTime = rtw.getEndTime();
			HecTime timeOfForecast = rtw.getStartTime();
			// The step is read back from the window after setTimeStep rather than reusing the
			// local value.
			timeStep = rtw.getTimeStepMinutes();
			hms.setForecastTimeWindow(startTime,endTime,timeOfForecast,timeStep);
			// Data is pushed before the interface opens, so HMS already holds this alternative's
			// settings when it launches in CURRENT_FORECAST mode.
			hfpAlt.pushDataToHMS();
			hms.launchInterface(CwmsHmsMode.CURRENT_FORECAST);
		}
	}

	/**
	 * Menu action whose command key is fixed to "Open HMS Base"; actionPerformed acts only when
	 * the incoming command matches it.
	 */
	public class OpenHmsBaseAction extends AbstractAction {
		OpenHmsBaseAction(String name) {
			super(name);
			putValue(Action.ACTION_COMMAND_KEY, "Open HMS Base");
		}
		
		public void actionPerformed(ActionEvent e) {
			//Check actions
			String command=e.getActionCommand();
			if ("Open HMS Base".equals(command)) 			
				openHmsBase();
		}
	}
		
	/**
	 * Launches the base HMS client with no mode argument, while the alternative edit menu passes
	 * FORECAST_MANAGER.
	 */
	private void openHmsBase() {
		ClientWorkspace wksp = ClientApp.Workspace();
		HmsClient hms = WcdsHms.getBaseClient(wksp);
		hms.launchInterface();
	}
	
	
       
	/**
	* @see CaviPlugin#getWorkspaceName
	*/
	public String getWorkspaceName() { 
		// The workspace name under which this plugin's managers and proxy lists are kept.
		return "hfp"; 
	}

	/**
	* @see CaviPlugin#getWatershedMenus
	*/
	public List getWatershedMenus() {
		// A new list and a new Open HMS Base item are made on every call, but the alternative and
		// zone config menus are cached.
		List l = new ArrayList();	
		if(_altMenu == null)
			_altMenu = new HfpAlternativeEditMenu(_watershedSetupModule);
		l.add(_altMenu.getMenu());
		
		if(_zcmEditor == null) {
			_zcmEditor = new ZoneConfigEditMenu(_watershedSetupModule.getFrame(), "HMS");
			_zcmEditor.setWorkspaceName(ClientApp.Workspace().getTitleName());
		}
		l.add(_zcmEditor.getMenu());
		l.add(new JMenuItem(new OpenHmsBaseAction("Open HMS Base")));
		return l;
	}

	/**
	* @see CaviPlugin#getReportsMenus
	*/
	public List getReportsMenus() {
	  // Built on the first call only; later calls return the same list with whatever items
	  // updateReportsMenus put in it.
	  if(_reportsMenuList == null)
	  {
		_reportsMenuList = new ArrayList();	
		_hfpResultsMenu = new JMenu("Results");
		_hfpResultsMenu.setMnemonic('R');
		_hfpResultsMenu.setName("hfpResults");
		_reportsMenuList.add(_hfpResultsMenu);
		_hfpLogMenu = new JMenu("Run Logs");
		_hfpLogMenu.setMnemonic('R');
		_hfpLogMenu.setName("hfpLogs");
		_reportsMenuList.add(_hfpLogMenu);
		_hfpMsgMenu = new JMenu("Message Logs");
		_hfpMsgMenu.setMnemonic('M');
		_hfpMsgMenu.setName("hfpLogs");
		_reportsMenuList.add(_hfpMsgMenu);
	  }
	  return _reportsMenuList;
	}

	/**
	 * Rebuilds the report menu items for the forecast's "hfp" runs. Message Logs and Results get
	 * an item for every run. Run Logs gets an item only when the run is found among the selected
	 * runs and has an HFP alternative.
	 */
	public void updateReportsMenus(Forecast forecast)
	{	  
	    // A missing menu clears the list so getReportsMenus rebuilds all three.
	    if(_hfpLogMenu == null || _hfpMsgMenu == null || _hfpResultsMenu == null) _reportsMenuList = null;
		if(_reportsMenuList == null) 
		{
			getReportsMenus();
		}
		if(_reportsMenuList == null) return;
		//Clear the old run items; each run gets its own JMenuItem when the menus are rebuilt below. The
		//actionPerformed(ActionEvent e) method below therefore checks the action command (e.g. "HMS Results")
		//rather than the name of a JMenuItem like "hfpResults".
		if (_hfpLogMenu.getItemCount() > 0)
		  _hfpLogMenu.removeAll();
		if (_hfpMsgMenu.getItemCount() > 0)
		  _hfpMsgMenu.removeAll();  
		if (_hfpResultsMenu.getItemCount() > 0)
		  _hfpResultsMenu.removeAll();
		// A null forecast leaves the menus empty but does not change whether they are enabled.
		if (forecast == null) return;
		Vector<RunInfo> runInfoList = _caviAltConfigMode.getRunNames(false, "hfp", false);
		int size = runInfoList.size();
		// With no runs, all three menus are disabled.
		if(size < 1 ) 
		{
			_hfpLogMenu.setEnabled(false);
			_hfpMsgMenu.setEnabled(false);
			_hfpResultsMenu.setEnabled(false);
			return;
		}
		for (RunInfo runInfo: runInfoList) {
			// Runs are matched on the first four characters of the selected runs' names.
			ForecastRun run = getForecastRun(runInfo.runName);
			if (run != null) {
				HfpAlternative hfpAlt = run.getHfpAlternative();
				
				if(hfpAlt != null) {
					String altName = run.getHfpAlternative().getName();
					// The log file name is made from the alternative name by
					// Util.generateHmsFileName with a ".log" suffix.
					String logFileName = Util.generateHmsFileName(altName, ".log");
					JMenuItem menuItem = new JMenuItem(runInfo.simRunName+"-"+runInfo.modelAlt);
					menuItem.setToolTipText(logFileName);
					// The component name carries the file name, which actionPerformed reads back
					// to build the log path.
					menuItem.setName(logFileName);
					menuItem.setActionCommand("HMS Run Log");			
					menuItem.addActionListener(this);
					_hfpLogMenu.add(menuItem);
				}
			}
			// For example, run "R001" gives "hms.R001.log", which is resolved under the forecast's
			// hms folder.
			String msgFileName = "hms."+runInfo.runName+".log";
			JMenuItem menuItem = new JMenuItem(runInfo.simRunName+"-"+runInfo.modelAlt);
			menuItem.setToolTipText(msgFileName);
			menuItem.setName(msgFileName);
			menuItem.setActionCommand("HMS Message Log");			
			menuItem.addActionListener(this);
			_hfpMsgMenu.add(menuItem);
			
			
			menuItem = new JMenuItem(runInfo.simRunName+"-"+runInfo.modelAlt);
            menuItem.setToolTipText(runInfo.modelAlt);
            // The name "simRunName:runName" is split at its first colon by
            // displayHmsResults(String).
            menuItem.setName(runInfo.simRunName + ":" + runInfo.runName);
            menuItem.setActionCommand("HMS Results");
			menuItem.addActionListener(this);
			
			_hfpResultsMenu.add(menuItem);
			
		}
		// Each menu is enabled only if it received items, so Run Logs can stay disabled while the
		// other two are enabled.
		_hfpLogMenu.setEnabled(_hfpLogMenu.getMenuComponentCount() != 0);
		_hfpMsgMenu.setEnabled(_hfpMsgMenu.getMenuComponentCount() != 0);
		_hfpResultsMenu.setEnabled(_hfpResultsMenu.getMenuComponentCount() != 0);
	}
	
	/**
	* Retrieve Forecast Run based on the run name.
	*/
	private ForecastRun getForecastRun(String runName) {
		// Only the runs currently selected in the forecast tree are searched; a null list gives
		// null.
		List<ForecastRun> forecastRunList = _caviAltConfigMode.getForecastTree().getSelectedRuns();
		if(forecastRunList == null) return null;
		ForecastRun frun = null;
		for (ForecastRun tryRun : forecastRunList) {
			// Only the first four characters of each run name are compared, so a runName that is
			// not exactly four characters long never matches.
			String tryRunName = tryRun.getName().substring(0, 4);// must strip off end 
			if (tryRunName.equals(runName)) {
				frun = tryRun;
				break;
			}
		}
		return frun;
	}	

	
	
	/**Handle processing Action events from the HfpClientPlugin menu items.
	 */ 
	public void actionPerformed(ActionEvent event) { 
	
		// Only JMenuItem sources are handled; their action command, not their name, picks the
		// branch.
		Object object = event.getSource();
		if(object instanceof JMenuItem)
		{
		   JMenuItem m = (JMenuItem)object;
		   String actComd = m.getActionCommand();
		   if("HMS Run Log".equals(actComd))
		   {
			   Forecast f = _caviAltConfigMode.getForecast();
			   if(f == null) return;
			   String name = m.getName();
			   // Run logs are read from the forecast path plus "/hms/forecast/" and message logs
			   // from "/hms/"; both branches return quietly when no forecast is open.
			   String logFile = f.getForecastPath()+"/hms/forecast/" + name;
	           _caviAltConfigMode.viewLog(logFile, actComd);
		   }
		   else if("HMS Message Log".equals(actComd))
		   {
			   Forecast f = _caviAltConfigMode.getForecast();
			   if(f == null) return;
			   String name = m.getName();
			   String logFile = f.getForecastPath()+"/hms/" + name;
	           _caviAltConfigMode.viewLog(logFile, actComd);
		   }
           else if("HMS Results".equals(actComd))
		   {
			   displayHmsResults(m.getName());
		   }
		} 
	}

	/**
	 * @see CaviPlugin#copyForecastFiles
	 */
	public void copyForecastFiles(Forecast forecast) { 
	}

		/**
	* Convenience method to access the associated Manager.
	*/
	private ZoneConfigManager getZoneMgr(Forecast forecast) {
		// Returns null for a null forecast. If the forecast has no ZoneConfigManager ID, the base
		// zone manager is saved into the forecast's "hfp" directory and the ID list is read again.
		// The first ID is then opened.
		if (forecast == null) return null;
		Vector<Identifier> v = forecast.getManagerIDList("hfp","wcds.hfp.shared.ZoneConfigManager");
		ZoneConfigManager zoneMgr;
		if (v == null || v.size() < 1) {//Use base ZoneConfigManager for the forecast
			zoneMgr = HfpBase.getZoneManager();
			// The forecast is cast to ManagerProxyListContainer, so the copy saved by
			// saveManagerAs is registered in the forecast's own lists.
			ManagerProxyListContainer container = (ManagerProxyListContainer)forecast;
			String directory = forecast.getWorkspacePath()+"/"+"hfp";
			zoneMgr.saveManagerAs(directory,null, container);
			v = forecast.getManagerIDList("hfp","wcds.hfp.shared.ZoneConfigManager");
		}
		ZoneConfigManager hfpZoneMgr = null;
		if (v != null && v.size() > 0) {
			hfpZoneMgr = (ZoneConfigManager)forecast.openManager("hfp", v.get(0));
		}	
		return hfpZoneMgr;
	}


	/**
	 * Acts only for the watershed setup mode, and ignores the save choices returned by the
	 * sub-menus, so it always returns true.
	 */
	public boolean validateManagers(ClientMode mode) {		
		// Ask client mode to save Managers that have changes.
		if(mode instanceof WatershedSetupModule) {
			if(_zcmEditor != null)
				_zcmEditor.validateManagers(mode);
			if (_altMenu != null)
				_altMenu.validateManagers(mode);
			  
		}
		return true;
	}
	
	
	/**
	 * The mode is not used; the forecast's HMS files are uploaded and true is always returned.
	 */
	public boolean validateManagers(ClientMode mode, ForecastRun run) {
		Forecast forecast = run.getForecast();
		HmsClient hms = WcdsHms.getForecastClient(forecast);
		hms.uploadHmsFiles(); // uploads the HMS files rather than saving them
		return true;
	}
	
	
	/**
	 * Builds a "runString:runKey" name from the active run and only the first "hfp" AltItem, then
	 * delegates to the String overload.
	 */
	public HfpResultsFrame displayHmsResults()
	{
		  ForecastRun run = _caviAltConfigMode.getForecastTree().getActiveRun();
		  if(run == null)
		  {
			  System.out.println("displayHmsResults: no ForecastRun is active");

			  return null;
		  }
		  List<AltItem> altItems = run.getAltItems("hfp");
		  if(altItems == null || altItems.isEmpty())
		  {
			  System.out.println("displayHmsResults: no HMS Alternative in ForecastRun " + run);
			  return null;
		  }
		  return displayHmsResults(run.toString() + ":" + run.getRunKey(altItems.get(0)));
		  
	}
	
	/**
	 * Expects "forecastRunString:modelKey". Returns null when the name is null, no forecast is
	 * open, or the run or alternative can't be found.
	 */
	public HfpResultsFrame displayHmsResults(String runName)
	{
		  if(runName == null) return null;
		  Forecast forecast = _caviAltConfigMode.getForecast();
		  if(forecast == null) return null;
		  
          int idx = runName.indexOf(":");
          String fRunName = "";
          String modelKey = "";
          // The split is at the first colon, so "R1:abc:x" gives run "R1" and key "abc:x"; without
          // a colon both parts stay empty strings.
          if(idx > -1)
          {
	         fRunName = runName.substring(0, idx); 
	         modelKey = runName.substring(idx+1);
          }
		  
		  
		  
          HfpResultsFrame rframe = null;
          try
          {//show the wait cursor while the run and alternative are looked up
        	// The finally block restores the default cursor even on the early returns inside this
        	// try.
        	ClientApp.frame().setWaitCursor();
  		    List<ForecastRun> fruns = _caviAltConfigMode.getForecastTree().getSelectedRuns();
  		    if (fruns == null) return null;
  		    ForecastRun frun = null;
  		    for(int i = 0; i < fruns.size(); i++)
  		    {
  		    	ForecastRun temp = (ForecastRun)fruns.get(i);
  		    	// Boolean.getBoolean reads the DEBUG system property, so this tracing is off
  		    	// unless that property is set to true.
  		    	if(Boolean.getBoolean("DEBUG"))
				{
				  System.out.println("Run Name = " + fRunName);
				  if(temp != null) System.out.println("Looking at Forecast Run " + temp.getName()+" - "+temp.toString());
				  
				}
  		    	// Matches on toString(), whereas getForecastRun matches on the first four
  		    	// characters of getName().
  		    	if(temp != null && temp.toString().equals(fRunName))
  		    	{
  		    		frun = temp;
  		    		break;
  		    	}
  		    }
  		    if(frun == null)
  		    {
  		    	System.out.println("Could Not find Forecast Run or Trial Run with name " + runName);
  		    	return null;
  		    }
  		    List<AltItem> altItems = frun.getAltItems("hfp");
  		    	  
  		    ModelAlt malt = null;
  		    for(int i = 0; i < altItems.size(); i++)
  		    {
  		    	AltItem ai = altItems.get(i);
  		    	String key = frun.getRunKey(ai);
  		    	// Model keys are compared ignoring case, and the first match is used.
  		    	if (modelKey.equalsIgnoreCase(key)) {
  			         malt = frun.getModelAlt(ai);
  			         break;
  		    	}
  		    }
  		    if(malt == null) 
  		    {
  		    	System.out.println("displayHmsResults:failed to find HMS Alternative "+modelKey+" in ForecastRun "+runName);
  		    	return null;
  		    }
  		    HfpAlternative alt = (HfpAlternative)malt.getManager();
			
			// The results frame is placed at the client frame's location.
			rframe = new HfpResultsFrame(ClientApp.frame(), "HMS Results - " + runName, false);
			rframe.setLocation(ClientApp.frame().getLocation());
			
			rframe.setForecastRun(frun, malt, alt);
			rframe.setVisible(true);				
			
          }
          finally
          {
		    ClientApp.frame().setDefaultCursor();
          }
          return rframe;
	}
	
	/**
	 * Is called just after the Workspace is saved.  Saves the HMS workspace.
	 */
	public void workspaceSaved(Workspace wksp) {
		// Saves the HMS workspace tied to the saved workspace, keeping the client's hfp list.
		HmsClient hms = WcdsHms.getBaseClient((ClientWorkspace) wksp);
		// Requires the saved workspace to be a ClientWorkspace, because of the cast above.
		hms.saveWorkspace();
	}

    public void caviClosing()
    {
    	// Closes the HMS client only when a current workspace exists.
    	if(ClientApp.Workspace() != null) WcdsHms.closeHmsClient(ClientApp.Workspace());
    }

    public void workspaceClosing(ClientWorkspace workspace) {
		// Closes the HMS client of the workspace being closed; a null workspace is skipped.
		if (workspace != null) WcdsHms.closeHmsClient(workspace);
	}//end workspaceClosing
	
	/**
	 * Is called just after the Workspace is opened.
	 */
	public void workspaceOpened(ClientWorkspace workspace) {
	}

}//end HfpClientPlugin
