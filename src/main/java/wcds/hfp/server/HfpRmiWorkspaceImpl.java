/*
 * Runs an HEC RMI workspace of type "hfp" that keeps HFP alternatives in step with the forecast
 * alternatives of an HMS project and computes them. load() reads the key=value configuration file
 * and then opens the HMS project and creates or updates one HfpAlternative manager per HMS
 * forecast alternative. computeAlternative loads an alternative, fills the shared _hfpComputeData,
 * and either drives the compute through WcdsHms or edits HMS text files, writes a script and runs
 * HMS as an external process. The project name and .hms file name are found lazily from the
 * workspace's hms directory when empty. The file, script, log and error helpers read
 * _hfpComputeData, so they depend on setHfpComputeData having run first.
 */
package wcds.hfp.server;

import hec.csinterface.RmiFileManager;
import hec.csinterface.RmiProgress;
import hec.heclib.dss.HecDataManager;
import hec.heclib.util.HecTime;
import hec.io.HecFile;
import hec.io.Identifier;
import hec.lang.ClientAppCheck;
import hec.lang.Logger;
import hec.lang.ModelReference;
import hec.lang.UserId;
import hec.model.ComputeInfo;
import hec.model.ManagerProxy;
import hec.model.ManagerProxyList;
import hec.model.RunTimeWindow;
import hec.server.RemoteWrapper;
import hec.server.RmiWorkspaceImpl;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

import rma.util.RMAIO;

import wcds.hfp.HfpRmiWorkspace;
import wcds.hfp.model.BasinModelFile;
import wcds.hfp.model.ControlSpecFile;
import wcds.hfp.model.GageIndexFile;
import wcds.hfp.model.HfpAlternative;
import wcds.hfp.model.HfpAlternativeDataContainer;
import wcds.hfp.model.HfpComputeData;
import wcds.hfp.model.HmsScriptFile;
import wcds.hfp.model.ModelIndexFile;
import wcds.hfp.model.RunIndexFile;
import wcds.hfp.shared.MessageList;
import wcds.hfp.shared.Util;
import wcds.hms.WcdsHms;
import wcds.hms.server.HmsPlugin;
import wcds.hms.server.HmsServer;

/**
 * Serializable remote workspace; the compute data, HMS server handle and conversion flag are
 * transient, so after deserialization they start at their defaults and the server handle is
 * fetched again by getHmsServer.
 */
public class HfpRmiWorkspaceImpl extends RmiWorkspaceImpl implements
		HfpRmiWorkspace, Serializable {

	/**
	 * Selects the compute path in computeAlternative: true computes through the WcdsHms API, false
	 * edits HMS files, writes a script and launches HMS on the command line.
	 */
	private boolean _useHMS = true;
	/**
	 * HMS project name; an empty value makes getProjectName run findHmsProjectName before
	 * returning.
	 */
	protected String _projectName = "";
	/**
	 * Name of the .hms project file inside the workspace's hms directory, relative to that
	 * directory; empty means not yet found.
	 */
	protected String _hmsProjectFileName = "";

	/**
	 * Per-compute settings (directories, met and run ids, time window, interval, script name)
	 * rebuilt by setHfpComputeData on each compute that is not skipped; null until the first such
	 * compute.
	 */
	private transient HfpComputeData _hfpComputeData = null;
	private transient HmsServer _hmsServer = null;
	private transient boolean _isHfpAlternativeListConverted = false;

	/**
	 * The "conf" extension sets the configuration file type that readConfiguration and
	 * writeConfiguration handle.
	 */
	public HfpRmiWorkspaceImpl(int port) throws RemoteException {
		super(port);
		_typeOfWorkspace = "hfp";
		setWorkspaceExt("conf");
	}

	public HfpRmiWorkspaceImpl(java.lang.Integer port) throws RemoteException {
		// Unboxes the port, so a null Integer throws NullPointerException before any export
		// happens.
		this(port.intValue());
	}

	/** For HfpRmiAppImpl.openWorkspace (cl.newInstance()): exported on an anonymous port. */
	public HfpRmiWorkspaceImpl() throws RemoteException {
		this(0);
	}

	/**
	 * Reads the configuration file and loads the HMS forecast alternatives.
	 */
	@Override
	public boolean load() {
		// Once loaded, repeated calls neither reread the file nor resynchronise alternatives with
		// HMS.
		if (loaded()) {
			return true;
		}
		HecFile file = identifier.getFile();
		if (file != null) {
			// The configuration must be read before the HMS alternatives are loaded, since
			// openHmsProject takes the project name that reading sets or discovers.
			readConfiguration(file);
			loadHmsAlternatives();
			// Marked loaded even when reading or the HMS sync failed, because both swallow their
			// errors; false comes only from a null file.
			setLoaded(true);
			return true;
		}
		return false;
	}

	@Override
	public HmsServer getHmsServer() {
		// Fetched on first use; the field is transient, so a deserialized copy fetches the server
		// again here.
		if (_hmsServer == null) {
			_hmsServer = HmsPlugin.getServer();
		}
		return _hmsServer;
	}

	public void saveWorkspace(String user) throws RemoteException {
		// When checkUser rejects the user nothing is saved and no error is raised; otherwise the
		// configuration file is written before the HMS project is saved.
		if (checkUser(user)) {
			writeConfiguration(identifier.getFile());
			getHmsServer().saveProject();
		}
	}

	public void closeWorkspace(String user) throws RemoteException {
		saveWorkspace(user);
	}

	@Override
	public boolean removeManager(String user, Identifier id)
			throws RemoteException {
		// Before the inherited removal, an HfpAlternative whose stored path equals the id's path
		// also has its HMS forecast alternative (named by the id) deleted; only the first match is
		// handled, and super.removeManager runs whether or not one matched.
		for (int i = 0; i < _managerProxys.size(); ++i) {
			ManagerProxy proxy = (ManagerProxy) _managerProxys.elementAt(i);
			if (proxy.getId().getPath().equals(id.getPath()) && proxy.getClassName().equals("wcds.hfp.model.HfpAlternative")) {
				String alternativeName = id.getName();
				getHmsServer().deleteForecastAlternative(alternativeName);
				break;
			}
		}
		return super.removeManager(user, id);
	}

	/**
	 * Parses one key=value setting per line; keys are matched exactly and case-sensitively,
	 * unknown keys are ignored, and a line containing ManagerProxyBegin passes the reader to
	 * readManagerProxy, which reads that proxy's block from the same stream.
	 */
	protected void readConfiguration(HecFile file) {
		if (file == null)
			return;
		if (!file.canRead())
			return;

		BufferedReader input = file.getBufferedReader();
		String appPath = null;
		String stringClass = null;
		long modTime = Long.MAX_VALUE;
		String line = null;
		Logger.debug("HFP", "(HFP)readConfiguration:reading " + file.getPath());
		try {
			line = input.readLine();
			while (line != null) {
				// Trimming first keeps leading or trailing spaces from changing the key or value
				// that is compared.
				line = line.trim();
				Logger.debug("HFP", line);
				String type = RMAIO.getType(line, "=");
				String param = RMAIO.getParam(line, "=");
				if (type.compareTo("ProjectName") == 0) {
					_projectName = param;
				} else if (type.compareTo("HmsProjectFileName") == 0) {
					_hmsProjectFileName = param;
				} else if (type.compareTo("WorkspaceName") == 0) {
					setName(param);
					identifier.setName(param);
				} else if (type.compareTo("WorkspaceDescription") == 0) {
					// The description is set on behalf of the current lock holder and copied to
					// the identifier so both agree.
					setDescription(_lockedBy, param);
					identifier.setDescription(param);
				} else if (type.compareTo("AppPath") == 0) {
					appPath = makeAbsolutePath(param);
				} else if (type.compareTo("AppClass") == 0) {
					stringClass = param;
				} else if (type.compareTo("ModifiedTime") == 0) {
					modTime = RMAIO.parseLong(param);
				} else if (line.indexOf("ManagerProxyBegin") > -1) {
					readManagerProxy(input);
				}
				line = input.readLine();
			}
			input.close();
			// Runs only after a complete read; a matching .hms file in the hms directory replaces
			// the configured file name, and a Project: line inside it replaces the configured
			// project name.
			findHmsProjectName();
		} catch (Exception e) {
			System.out.println("Error reading in configuration file  " + e);
			e.printStackTrace();
		} finally {
			// Closing again in finally covers the exception path; closing an already closed reader
			// has no effect.
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
				}
			}
		}
		Logger.debug("HFP", "leaving HFP readConfiguration()");
	}

	/**
	 * Writes the keys that readConfiguration understands, in this order: project and HMS file name
	 * only when non-empty, then workspace name and description, then each non-null manager proxy's
	 * own block.
	 */
	protected void writeConfiguration(HecFile file) throws RemoteException {
		if (file == null) {
			System.out.println("WARNING: HfpRmiWorkspace.writeConfiguration: null file received. Can't write");
			return;
		}
		BufferedWriter out = file.getBufferedWriter();
		if (out == null) {
			System.out.println("WARNING: HfpRmiWorkspace.writeConfiguration: null writer received. Can't write");
			return;
		}
		if (_projectName != null && _projectName.length() > 0) {
			RMAIO.fout(out, "ProjectName=" + _projectName);
		}
		if (_hmsProjectFileName != null && _hmsProjectFileName.length() > 0) {
			RMAIO.fout(out, "HmsProjectFileName=" + _hmsProjectFileName);
		}
		// The title name is what is stored as WorkspaceName and read back through setName on the
		// next load.
		RMAIO.fout(out, "WorkspaceName=" + getTitleName());
		RMAIO.fout(out, "WorkspaceDescription=" + getDescription());
		try {
			for (int i = 0; i < _managerProxys.size(); i++) {
				ManagerProxy pxa = (ManagerProxy) _managerProxys.elementAt(i);
				if (pxa != null)
					pxa.write(out);
			}
			out.close();
		} catch (Exception e) {
			System.out.println("Error closing output stream on conf file " + e);
			e.printStackTrace();
		}
	}

	@Override
	public String getOsType() throws java.rmi.RemoteException {
		// Reports the server JVM's operating system, not the caller's; computeAlternative uses it
		// to choose the HMS launch command.
		return (System.getProperty("os.name"));
	}

	@Override
	public String getUsrDir() throws java.rmi.RemoteException {
		return (System.getProperty("user.dir"));
	}

	@Override
	public String getUsrHome() throws java.rmi.RemoteException {
		return (System.getProperty("user.home"));
	}
	
	/**
	 * The HMS project file name on the RMI Server's disk.  
	 * @return HMS project file name
	 * @throws java.rmi.RemoteException
	 */
	@Override
	public String getHmsProjectFileName () throws java.rmi.RemoteException
	{
        // An empty name triggers a directory lookup; if no .hms file is found the empty string is
        // returned.
        if ( _hmsProjectFileName.length() < 1 )
        {
            findHmsProjectName();
        }
		
		return _hmsProjectFileName;
	}

	@Override
	public String getProjectName( ) throws java.rmi.RemoteException
	{
		// The debug check avoids building the message when debugging for "hfp" is off.
		if ( Logger.canDebug( "hfp" ) )
		{
			String msg = "getProjectName - project name is " + _projectName;
			Logger.debug( "hfp", msg );			
		}
        if ( _projectName.length() < 1 )
        {
            findHmsProjectName();
        }
		return _projectName;
	}
	
	
	/**
	 * Scans workspace/hms for .hms files not starting with "projects"; each match sets
	 * _hmsProjectFileName and reads its first line of the form "Project: name". The loop does not
	 * stop at a match, so the last readable match wins, while a missing file ends the scan at
	 * once.
	 */
	protected void findHmsProjectName()
	{
		try {
			String hmsDir = getWorkspacePath()
					+ "/" + "hms";
			String[] prjList = list(hmsDir, "*.hms");
			if (prjList != null && prjList.length > 0) {
        		for ( int i = 0; i < prjList.length; ++i )
				{
					// The suffix is checked again because the listing's pattern result is not
					// relied on; names beginning with "projects" are excluded.
					if ( prjList[i].endsWith( ".hms" ) && ! prjList[i].startsWith( "projects"))
					{
                        _hmsProjectFileName = prjList[i];
                        Logger.debug ( "HFP", "(HFP)findHmsProjectName: using hms project " + _hmsProjectFileName );
            			String path = hmsDir + "/" + _hmsProjectFileName;
            			Identifier id = Util.getIdentifier(getFileManager(), path,
            					UserId.getUserId());
            			HecFile file = null;
            			if (id != null) {
            				file = id.getFile();
            			}
                        
    					if (file != null && file.exists()) {
    						BufferedReader in = file.getBufferedReader();
    						String line = null;
    			            String keyword = null;
    			            int pos;
    					
    						try {
    						while ((line = in.readLine()) != null) {
                                // pos > 0 skips lines with no colon or a colon in the first
                                // column; for "Project: Upper Basin" the keyword is "Project" and
                                // the name becomes "Upper Basin".
                                pos = line.indexOf(':');
                                if (pos > 0)
                                {
                                    keyword = line.substring(0, pos);
                                    keyword = keyword.trim();

    			                    // The keyword is compared without regard to case, so
    			                    // "project:" also matches.
    			                    if (keyword.equalsIgnoreCase("Project") && pos < line.length())
    			                    {
    			                        _projectName = line.substring(pos + 1).trim();
    			                        // Only the first Project line of the file is used.
    			                        break;
    			                    }
                                }
                            }
    						} finally {
    							in.close();
    						}
    					}
    					else
    					{
                            System.out.println("findHmsProjectName: " + "Cannot find HMS project file " + _hmsProjectFileName);
    						// Returning here also skips any later candidate files and the closing
    						// debug message.
    						return;
    					}
					}
				}
			}

		} catch (Exception e) {
            System.out.println("findHmsProjectFileName: " + "error reading project file " + _hmsProjectFileName + " Error:" + e);
			e.printStackTrace(System.out);
		}
        Logger.debug ( "HFP", "(HFP)findHmsProjectName: projectName = " + _projectName );

	}
	
	//-------------------------------------------------------------
	private boolean openHmsProject()
	{
		// Opens the project from workspace/hms with output DSS file workspace/forecast.dss; a
		// RemoteException from getProjectName counts as failure and is only logged as a warning.
		boolean success = false;
		try {
			String workspacePath = getWorkspacePath();
			String projectName = getProjectName();
			String projectDirectory = workspacePath +  "/hms";
			String dssFile      = workspacePath +  "/forecast.dss";
			HmsServer hms = getHmsServer();
			success = hms.openProject( projectName, projectDirectory, dssFile );
		} catch (RemoteException re) {
			success = false;
		}
		if ( !success )
		{
			String msg = "Failed to open HMS project";
			Logger.warn("HFP", msg);			
		}
		return success;
	}
	
	//-------------------------------------------------------------
	private void loadHmsAlternatives ()
	{
		try {
			// Nothing is synchronised unless the project opened; existing HFP alternatives stay as
			// they were.
			boolean success = openHmsProject();
			if ( success )
			{
				HmsServer hms = getHmsServer( );
				 List<HfpAlternativeDataContainer> alternativeList = 
				     hms.getForecastAlternatives();
				 
				String modelName = "hfp";
				String className = "wcds.hfp.model.HfpAlternative";
	            String extension = "halt";
				String userName = UserId.getUserId();
				ManagerProxyList managerProxyList = getManagers();

				 
				for( HfpAlternativeDataContainer altData : alternativeList )
				{
					String altName = altData.getName();
					String msg = "HMS Forecast Alternative Name: " + altName;
					Logger.debug("HFP", msg);
					
					Identifier id = new Identifier( altName );
					id.setName( altName );
					String path = "hfp/" + RMAIO.userNameToFileName(altName) + ".halt";
					id.setPath( path );
					ManagerProxy proxy = null;
					try {
						proxy = managerProxyList.getManagerProxy(className, id);

					} catch ( java.rmi.RemoteException re ) {}

					// No proxy exists, so a new HfpAlternative is built with an absolute
					// identifier under the workspace, filled from the HMS data and saved under
					// that identifier.
					if ( proxy == null )
					{
						id = getManagerIdentifier(modelName, className, altName, extension);
						id.setName(altName);
						id.setDescription(altData.getDescription());
						HfpAlternative hfpAlt = (HfpAlternative) managerProxyList.newManager(className);
						hfpAlt.setIgnoreModifiedEvents( true );
						hfpAlt.setIdentifier(id);
						hfpAlt.setName(altName);
						hfpAlt.setDescription(altData.getDescription());
						hfpAlt.setBasinModelName(altData.getBasinModelName());
						hfpAlt.setBaseflowZoneConfigName(altData.getBaseflowZoneConfigName());
						hfpAlt.setLossZoneConfigName(altData.getLossZoneConfigName());
						hfpAlt.setComputationInterval ( altData.getComputationInterval() );
						hfpAlt.setLastModifiedTime ( altData.getLastModifiedTime() );
			            success = managerProxyList.saveManagerAs( userName, hfpAlt, id );
						hfpAlt.setIgnoreModifiedEvents( false );					
					}
					else
					{
						// The existing alternative is loaded and each text field that differs from
						// HMS is replaced and flagged as a change.
						boolean isModified = false;
						id = null;
						HfpAlternative hfpAlt = (HfpAlternative) proxy.loadManager(className, id);
						
						hfpAlt.setIgnoreModifiedEvents( true );
						hfpAlt.setName( altName );
						
						String desc = altData.getDescription();
						if ( ! desc.equals( hfpAlt.getDescription() ) )
						{
							hfpAlt.setDescription(desc);
							isModified = true;
						}

						String name = altData.getBasinModelName();
						if ( ! name.equals( hfpAlt.getBasinModelName() ) )
						{
							hfpAlt.setBasinModelName ( name );
							isModified = true;
						}
						
						name = altData.getBaseflowZoneConfigName();
						if ( ! name.equals( hfpAlt.getBaseflowZoneConfigName() ) )
						{
							hfpAlt.setBaseflowZoneConfigName(name);
							isModified = true;
						}
						
						name = altData.getLossZoneConfigName();
						if ( ! name.equals( hfpAlt.getLossZoneConfigName() ) )
						{
							hfpAlt.setLossZoneConfigName(name);
							isModified = true;
						}
						
						int interval = altData.getComputationInterval();
						// Interval rule: a positive HMS interval is always copied; otherwise a
						// stored 0 becomes -1 and any other stored value stays. HMS 15 gives 15;
						// HMS 0 with stored 0 gives -1; HMS 0 with stored 30 keeps 30.
						if ( interval > 0 )
						{
							hfpAlt.setComputationInterval ( interval );
						}
						else if ( hfpAlt.getComputationInterval() == 0 )
						{
							hfpAlt.setComputationInterval ( -1 );
						}
						
						long lastModifiedTime = altData.getLastModifiedTime();
						msg = "Last Modified Time from HMS: " + new Date( lastModifiedTime ).toString();
						Logger.debug("HFP", msg);
						msg = "Last Modified Time from HFP: " + new Date( hfpAlt.getLastModifiedTime() ).toString();
						Logger.debug("HFP", msg);

						// The modified time only moves forward: a stored time later than the HMS
						// time is kept.
						if ( hfpAlt.getLastModifiedTime() < lastModifiedTime )
						{
							hfpAlt.setLastModifiedTime ( lastModifiedTime );
						}
						
						// Only text-field changes trigger the save and mark the workspace
						// modified; an interval or time change alone is not saved here.
						if ( isModified )
						{
							setModified( isModified );
							success = managerProxyList.saveManager( userName, hfpAlt );
						}
						hfpAlt.setIgnoreModifiedEvents( false );
					}
				}
			}
			
		} catch (RemoteException re) {
			String msg = "Failed to load HMS alternatives";
			Logger.warn("hfp", msg);
		}
	}
	//-------------------------------------------------------------
	
	//---------------------------------------------------------------
	private Identifier getManagerIdentifier (String type, String classname, String name, String ext) 
	{
		Identifier id = null;
		String filename = RMAIO.userNameToFileName(name.trim());
		String sep = "/";
		String path = getWorkspacePath() + sep + type + sep + filename + (ext.length() > 0 && ext.charAt(0)=='.' ? ext : "." + ext);
		id = new Identifier(path);
		id.setName( name );
		id.setClassName(classname);
		return id;
	}

	//---------------------------------------------------------------
	protected HfpAlternative getAlternative( String altName )
	{
		// Returns null, after printing the stack trace, when the alternative cannot be found or
		// loaded.
		HfpAlternative alt = null;
		try
		{
			alt = (HfpAlternative) getManagers().loadManagerByName( "wcds.hfp.model.HfpAlternative", altName);
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
		return alt;
	}

	
	
	/**
	 * Returns 0 when the compute succeeds, 1 when it is skipped as up to date, and 2 on any
	 * failure.
	 */
	public int computeAlternative(ComputeInfo ci) throws RemoteException {
		//=====================================================
		// The compute
		//=====================================================
		HfpAlternative alt = null;
		System.out.println("hfp.computeAlternative:starting compute");
		ci.print();
		try {
			// Load the HfpAlternative
			ModelReference ref = ci.modelRef;
			// Without a model reference the alternative cannot be opened, so the compute fails
			// with 2.
			if (ref == null) {
				printErrorMessage(ci.uiWrapper, "Failed to find ModelReference for "
						+ ci.modelAltname);
				System.out
						.println("hfp.computeAlternative: no ModelReference in ComputeInfo");
				return 2;
			} else {
				System.out
						.println("hfp.computeAlternative:loading HfpAlternative "
								+ ref);
			}

			try {
				// A failure to open is only logged here; the null check below turns it into a
				// return of 2.
				alt = (HfpAlternative) _managerProxys.openManager(ref.wkspName, ref.className, ref.newId);
			} catch (Exception e) {
				System.out
						.println("hfp.computeAlternative: error loading hfp alt "
								+ ref + " error " + e);
				e.printStackTrace();
			}
			if (alt == null) {
				System.out.println("Failed to load HFP Alt "
						+ ci.modelAltname);
				printErrorMessage(ci.uiWrapper, "Failed to load HMS Alternative "
						+ ci.modelAltname);
				return 2;
			}

		} catch (Exception e) {
			System.out
					.println("hfp.computeAlternative: Exception getting HfpAlternative "
							+ e);
			e.printStackTrace(System.out);
			printErrorMessage(ci.uiWrapper, "Exception retrieving HfpAlternative");
			return 2;
		}

		String alternativeName = alt.getName();
		// ----------------------------------
		// The HMS AlternativeData objects must be refreshed after loading the
		// HFP alternative but before the compute, only when there is no
		// separate client application.
		if ( ! ClientAppCheck.haveClientApp() )
		{
			// Close any *.basin and *.met files that are open.
			getHmsServer().closeBasinModel( false );
			// The false argument is passed to both close calls before the named alternative is
			// refreshed from HMS.
			getHmsServer().closeMetModel( false );
			getHmsServer().refreshForecastAlternative( alternativeName );
		}
		
		long hfpAltUpdateTime = alt.getLastModifiedTime();
		System.out.println("hfp.computeAlternative alt's modified time is "
				+ new Date(hfpAltUpdateTime));
		System.out.println("\talt's last compute time is "
				+ new Date(ci.modelAltComputeTime));
		System.out.println("\tdoCompute is "
				+ ci.doCompute);

		try {
			// ----------------------------------
			// Skip the compute unless it is forced or the alternative
			// changed since the last compute
			if (!ci.doCompute && ci.modelAltComputeTime >= hfpAltUpdateTime) {
				String msg = "*** Skipping HMS alternative " + ci.modelAltname
						+ " ***";
				printMessage(ci.uiWrapper, msg);
				return 1;
			}

			// ----------------------------------
			// Write and edit the HMS text files
			setHfpComputeData(alt, ci);
			// setHfpComputeData runs first because everything below reads _hfpComputeData.
			String workspacePath = getWorkspacePath();
			
			// Clearing the shared list first means only messages from this parameter check are
			// forwarded to the caller.
			MessageList.clearMessages();
			int errorCount = 0;
			errorCount = alt.checkParameters();
			if ( errorCount > 0 ) 
			{
				MessageList.writeMessages( System.err );
				Enumeration msgs = MessageList.getMessages();
				while ( msgs.hasMoreElements() )
				{
					printMessage(ci.uiWrapper,  (String)msgs.nextElement());
				}
				System.out.println ( "hfp.computeAlternative:errors encountered. Compute Failed." );
				return 2;				
			}
			
			if ( _useHMS )
			{
				// ----------------------------------
				// USE HMS
				//===================================================
				// open the Met Model
				String path = ci.forecastpath;
				String basinModelName = alt.getBasinModelName();
				// The met model is named by the MetID prefix of the alternative name set in
				// setHfpComputeData.
				String metModelName   = _hfpComputeData.getMetID();
				WcdsHms.getInstance().openMetModel(alt, metModelName);
				WcdsHms.getInstance().addBasinNameToMetModel(alt, basinModelName);
				WcdsHms.getInstance().setCurrentForecast( alt, alternativeName, basinModelName, metModelName);
				HecTime startTime = _hfpComputeData.getStartTime(); 
				HecTime endTime   = _hfpComputeData.getEndTime(); 
				HecTime timeOfForecast = _hfpComputeData.getForecastTime();
				int timeStep = _hfpComputeData.getTimeInterval();
				WcdsHms.getInstance().setForecastTimeWindow( alt, startTime, endTime, timeOfForecast, timeStep );
				
				String dssFilePath = path + "/" + "forecast.dss";
				String fPart       = _hfpComputeData.getRunID();
				
				// All the HMS data segment for the forecast has been set.  Compute now.
				RmiProgress computeListener = (RmiProgress) ci.uiWrapper.getRemote();
				System.out.println("\t--------- HMS Compute----------");
				System.out.println("\tBasin Model File: " + basinModelName);
				System.out.println("\tMet Model File:   " + metModelName);
				System.out.println("\tAlternative Name: " + alternativeName);
				System.out.println("\tStart time:       " + startTime);
				System.out.println("\tEnd time:         " + endTime);
				System.out.println("\tForecast time:    " + timeOfForecast);
				System.out.println("\tTime Step:        " + timeStep);
				System.out.println("\tDSS File:         " + dssFilePath);
				System.out.println("\tF Part:           " + fPart);
				System.out.println("\t-------------------------------");
				
				boolean success = WcdsHms.getInstance().computeCurrentForecast( alt, computeListener,
				    dssFilePath,
					fPart );
				// On failure the ERROR lines of the run's HMS log are forwarded to the caller as
				// well.
				if ( !success )
				{
					printErrorMessage(ci.uiWrapper, "HMS compute returned failure");
					printHmsErrors ( ci );
					return 2;					
				}				
			}
			else
			{
				// ----------------------------------
				// DONT USE HMS
				try {
					((RmiProgress) ci.uiWrapper.getRemote())
						.printLogMessage("   Editing files for HMS project " + getProjectName());
					System.out.println("hfp.computeAlternative:editing HMS Files...");
					editHmsFiles(ci);
					((RmiProgress) ci.uiWrapper.getRemote()).printMessage("   Writing HMS script");
					if (!writeHmsScript ( ci.runTimeWindow ))
					{
						// HMS is not run without a script
						++errorCount;
					}
					else
					{
						// ----------------------------------
						// Execute HMS via the command line
						Runtime rt = Runtime.getRuntime();
						int os = RMAIO.getOSType();
						String osName = new String ( "Windows" );
						try {
							osName = getOsType ( );
						} catch ( RemoteException e )
						{
							e.printStackTrace();
						}

						String command;
						String commandLine;
						String scriptFile = _hfpComputeData.getForecastDirectory()
											+ "/"
											+ _hfpComputeData.getScriptFileName();
						// On Windows the forecast DSS file is closed before the external HMS
						// process runs; other systems launch hms.sh with the same script option.
						if ( osName.startsWith( "Windows" ) )
						{
							// Close the DSS file
							HecDataManager.close( "forecast.dss", true );
							command = "rmastart hms";
							commandLine = command + " -s " + scriptFile;
						}
						else
						{
							command = "hms.sh";
							commandLine = command + " -s " + scriptFile;
						}

						System.out.println("hfp.computeAlternative:running HMS");
						System.out.println(commandLine);
						((RmiProgress) ci.uiWrapper.getRemote()).printMessage("   Running HMS");
						boolean success = hmsExec(commandLine, ci.uiWrapper);
						// Copy the HMS output file to the log file
						copyHmsOutputToLog();
						if (!success) {
							System.out.println("hfp.computeAlternative: exec ["
									+ commandLine + "] failed");
							printErrorMessage(ci.uiWrapper, "HMS compute returned failure");
							printHmsErrors ( ci );
							return 2;
						}
					}
				} catch (Exception e) {
					System.out
							.println("hfp.computeAlternative: Exception "
									+ e);
					e.printStackTrace(System.out);
					((RmiProgress) ci.uiWrapper.getRemote())
						.printLogMessage("Error during HFP Compute " + e);
					printErrorMessage(ci.uiWrapper, "HFP Compute Failed");
					return 2;
				}
			}

		} finally {
			// Assures the HfpAlternative is unloaded
			System.out.println("hfp.computeAlternative:unloading managers");
			// The return statements inside the try all pass through here, so the alternative is
			// unloaded after skips and failures too.
			if (alt != null) {
				_managerProxys.unloadManager( alt.getIdentifier() );
			}
		}
		System.out.println("hfp.computeAlternative:compute successful");
		return 0;
	}


	/**
	 * Copies the project's HMS .out file in the forecast directory to the run's hms.<RunID> log
	 * file there; every failure is ignored.
	 */
	protected void copyHmsOutputToLog() {
		try {
				String hmsOutputName = _hfpComputeData.getForecastDirectory() + "/"
				+ Util.generateHmsFileName(getProjectName(), ".out");
				
				String logFileName = _hfpComputeData.getForecastDirectory() + "/"
				+ Util.generateHmsFileName("hms." + _hfpComputeData.getRunID(), ".log");
				
				Identifier idHms = new Identifier ( hmsOutputName );
				Identifier idLog = new Identifier ( logFileName );
				
				this.copyFile ( " ",  idHms, idLog );
			
		} 
		catch (Exception ignore ) {}
	}

	/**
	 * Forwards each line of forecast/hms/hms.<RunID>.log containing "ERROR" (case-sensitive) to
	 * the caller's log and error output between blank lines; a missing or unreadable file, or any
	 * exception, produces no output.
	 */
	protected void printHmsErrors(ComputeInfo ci) {
		try {
			// Get the hms.log file from the run directory.
			String logFileName = _hfpComputeData.getForecastDirectory() 
				+ File.separator 
				+ "hms." + _hfpComputeData.getRunID() 
				+ ".log";
			File logFile = new File( logFileName );
			if ( logFile == null )
				return;
			if ( ! logFile.exists() )
				return;
			if ( ! logFile.canRead() )
				return;
			((RmiProgress) ci.uiWrapper.getRemote()).printLogMessage(" ");
			printErrorMessage(ci.uiWrapper, " ");

			BufferedReader reader = new BufferedReader ( new FileReader ( logFile ) );
			String line;
			int idx;
			try {
			while ( (line=reader.readLine() ) != null  )
			{
				idx = line.indexOf( "ERROR" );
				if ( idx > -1 )
				{
				    System.out.println( line );
					((RmiProgress) ci.uiWrapper.getRemote()).printLogMessage(line);
					printErrorMessage(ci.uiWrapper, line);					
				}
			}
			} finally {
				reader.close();
			}
			((RmiProgress) ci.uiWrapper.getRemote()).printLogMessage(" ");
			printErrorMessage(ci.uiWrapper, " ");			
		}
		catch ( Exception e )
		{
			
		}
		
	}

	// Execute a command line and return true if it succeeds;
	boolean hmsExec(String cmdline, RemoteWrapper ui) {
		Runtime rt = Runtime.getRuntime();
		try {
			// Runtime.exec splits the command line at whitespace into the program and its
			// arguments; failure to start is reported and returns false.
			Process hms = rt.exec(cmdline);
			return waitForProcess(hms, ui);
		} catch (IOException ioe) {
			System.out.println("hmsExec: failed " + ioe);
			printErrorMessage(ui, "HMS Execute failed " + ioe);
			return false;
		}
	}

	// Wait for an executing job to finish
	// Return true if it succeeds
	boolean waitForProcess(Process proc, RemoteWrapper ui) {
		// Both output streams are drained on their own threads so a filled pipe cannot stall the
		// child while this thread waits. Exit 0 returns true; every other code returns false, but
		// only codes above 100 are sent to the caller, so 101 is reported while 5 fails silently.
		if (proc == null) {
			return false;
		}
		// StreamGobbler will gobble up any output the subprocess
		// sends to the standard output and standard error
		try {
			StreamGobbler outputGobbler = new StreamGobbler(proc
					.getInputStream(), "hms:out");
			StreamGobbler errorGobbler = new StreamGobbler(proc
					.getErrorStream(), "hms:err");
			// Start giving the gobblers a task to do
			outputGobbler.start();
			errorGobbler.start();
			// block until the process is done
			proc.waitFor();
			// Output status when exec is finished.
			int istatus = proc.exitValue();
			System.out.println(" Process status = "
					+ Integer.toString(istatus));
			// only exit codes above 100 are reported as errors
			if (istatus == 0) {
				return true;
			} else if (istatus > 100) {
				printErrorMessage(ui, "Error in executing HMS.  Exit code: "
					+ istatus);
			}
			return false;
		} catch (InterruptedException e) {
			// Restores the interrupt flag so the caller can still see the interruption.
			Thread.currentThread().interrupt();
			return false;
		}
	}

	/**
	 * Templates live in workspace/hms and edited copies in <forecast path>/hms. The met and run
	 * ids are prefixes of the alternative name: for "ABCDEFGHIJKL" with inputPosition 1,
	 * modelPosition 2 and nameMultiplier 4, MetID is "ABCD" and RunID "ABCDEFGH"; a prefix longer
	 * than the name throws StringIndexOutOfBoundsException.
	 */
	protected void setHfpComputeData(HfpAlternative alt, ComputeInfo ci)
			throws RemoteException {
		_hfpComputeData = new HfpComputeData();

		String baseDirectory = getWorkspacePath()
				+ "/" + "hms";
		_hfpComputeData.setBaseDirectory(baseDirectory);

		String forecastDirectory = ci.forecastpath
				+ "/" + "hms";
		_hfpComputeData.setForecastDirectory(forecastDirectory);

		_hfpComputeData.setMetID(ci.modelAltname.substring(0, ci.inputPosition
						* ci.nameMultiplier));
		_hfpComputeData.setRunID(ci.modelAltname.substring(0, ci.modelPosition * ci.nameMultiplier));

		if (alt != null) {
			_hfpComputeData.setAlternative(alt);
		}
		
		// The HMS run starts at the lookback time, while the window's start time is treated as the
		// forecast time.
		_hfpComputeData.setStartTime(ci.runTimeWindow.getLookbackTime());
		_hfpComputeData.setEndTime(ci.runTimeWindow.getEndTime());
		_hfpComputeData.setForecastTime(ci.runTimeWindow.getStartTime());
		// A positive interval on the alternative wins; otherwise the window's step in minutes is
		// used, so an alternative interval of 15 gives 15 and -1 gives the window step.
		if ( alt.getComputationInterval() > 0 )
		{
			_hfpComputeData.setTimeInterval( alt.getComputationInterval() );
		}
		else
		{
			_hfpComputeData.setTimeInterval( ci.runTimeWindow.getTimeStepMinutes() );
		}
	}

	/**
	 * Generates the forecast's HMS files in order: model index, gage index, run index, optional
	 * optimizer run index, basin model and control specification, reporting each step to the
	 * caller.
	 */
	protected void editHmsFiles(ComputeInfo ci) throws RemoteException {
		RmiProgress progress = (RmiProgress) ci.uiWrapper.getRemote();
		String user = UserId.getUserId();
		RmiFileManager fileMgr = getFileManager();

		String modelFileName = getHmsProjectFileName();
		ModelIndexFile modelIndexFile = new ModelIndexFile(_hfpComputeData
				.getForecastDirectory(), modelFileName);
		modelIndexFile.setProjectName(getProjectName());
		modelIndexFile.setForecastTime(_hfpComputeData.getForecastTime());
		modelIndexFile.setModelNames(_hfpComputeData.getRunID(),
				_hfpComputeData.getMetID(), _hfpComputeData.getRunID());
		progress.printMessage("   Generating Model Index File");
		modelIndexFile.editFile(fileMgr, user);

		// The gage file keeps the same name; it is copied from the base directory to the forecast
		// directory with the data directory set.
		String oldFileName = Util.generateHmsFileName(getProjectName(), ".gage");
		String newFileName = Util.generateHmsFileName(getProjectName(), ".gage");
		GageIndexFile gageIndexFile = new GageIndexFile(_hfpComputeData
				.getBaseDirectory(), oldFileName, _hfpComputeData
				.getForecastDirectory(), newFileName);
		
		// Strips the trailing hms folder: for "/runs/f1/hms" lastIndexOf gives 9, so index is 8
		// and the data directory is "/runs/f1".
		int index = _hfpComputeData.getForecastDirectory().lastIndexOf("hms")-1;
		String dataDirectory =  _hfpComputeData.getForecastDirectory().substring(0, index);
		gageIndexFile.setDataDirectory(dataDirectory);
		
		progress.printMessage("   Generating Gage Index File");
		gageIndexFile.editFile(fileMgr, user);

		String runFileName = Util.generateHmsFileName(getProjectName(), ".run");
		RunIndexFile runIndexFile = new RunIndexFile(_hfpComputeData
				.getForecastDirectory(), runFileName);
		runIndexFile.setRunID(_hfpComputeData.getRunID());
		runIndexFile.setModelNames(_hfpComputeData.getRunID(), _hfpComputeData
				.getMetID(), _hfpComputeData.getRunID());
		progress.printMessage("   Generating Run Index File");
		runIndexFile.editFile(fileMgr, user);
		HfpAlternative alternative = _hfpComputeData.getAlternative();
		// The optimizer run file is written only for alternatives with optimization enabled, into
		// the optimizer folder under the forecast directory.
		if ( alternative.getEnableOptimization() )
		{
			runFileName = Util.generateHmsFileName(getProjectName(), ".optrun");
			RunIndexFile optRunIndexFile = new RunIndexFile ( 
			    _hfpComputeData.getForecastDirectory() + "/" + "optimizer",
			    runFileName );
			optRunIndexFile.setRunID(_hfpComputeData.getRunID());
			progress.printMessage("   Generating Optimization Run Index File");
			optRunIndexFile.editFile(fileMgr, user);
		}

		oldFileName = alternative.getBasinModelFileName();
		// The basin template named by the alternative is copied under a name built from the run id
		// and edited for this alternative.
		newFileName = Util.generateHmsFileName(_hfpComputeData.getRunID(),
				".basin");
		BasinModelFile basinModelFile = new BasinModelFile(_hfpComputeData
				.getBaseDirectory(), oldFileName, _hfpComputeData
				.getForecastDirectory(), newFileName);
		basinModelFile.setAlternative(alternative);
		basinModelFile.setBasinName(_hfpComputeData.getRunID());
		progress.printMessage("   Generating Basin File");
		basinModelFile.editFile(fileMgr, user);

		newFileName = Util.generateHmsFileName(_hfpComputeData.getRunID(),
				".control");
		ControlSpecFile controlSpecFile = new ControlSpecFile(_hfpComputeData
				.getForecastDirectory(), newFileName);
		controlSpecFile.setControlName(_hfpComputeData.getRunID());
		// The control spec spans the lookback start to the end time at the chosen interval.
		controlSpecFile.setTimeSpecs(_hfpComputeData.getStartTime(),
				_hfpComputeData.getEndTime(), _hfpComputeData.getTimeInterval());
		progress.printMessage("   Generating Control Spec File");
		controlSpecFile.editFile(fileMgr, user);
	}


	protected boolean writeHmsScript ( RunTimeWindow runTimeWindow )
	{
		String scriptFileName = Util.generateHmsFileName(_hfpComputeData
				.getRunID(), ".script");
		// The script name is stored before writing because computeAlternative reads it afterwards
		// to build the HMS command line.
		_hfpComputeData.setScriptFileName(scriptFileName);
		HmsScriptFile script = new HmsScriptFile(_hfpComputeData
				.getForecastDirectory(), scriptFileName);
		script.setForecastDirectory(_hfpComputeData.getForecastDirectory());
		script.setRunID(_hfpComputeData.getRunID());
		script.setAlternative(_hfpComputeData.getAlternative());
		script.setUnitSystem(getUnitSystem());
		try {
			// getProjectName may fill _projectName from the .hms file, which is why the field is
			// printed after this call.
			script.setProjectName(getProjectName());
			System.out.println( "writeHmsScript - HMS Project name is " + _projectName );
		} catch ( RemoteException re )
		{
			System.out.println ( "RMI Error getting project name for HMS script;  Error " + re );
			return false;
		}

		try {
			String user = UserId.getUserId();
			RmiFileManager fileMgr = getFileManager();
			// Any exception while writing becomes false, which keeps the command-line path from
			// running HMS.
			return script.writeScript(runTimeWindow,fileMgr, user);
		} catch ( Exception re )
		{
			System.out.println ( "RMI Error writing script file " 
				+ scriptFileName
				+ ";  Error " + re );
			return false;
		}
	}


}
