/*
 * Serves the MFP workspace over RMI. It loads and saves a plain-text configuration of extents, map
 * layers and manager proxies, runs an MFP alternative compute, and derives mean areal
 * precipitation per zone from gridded DSS data. readConfiguration and writeConfiguration mirror
 * each other, so keys and block markers written by one must stay readable by the other.
 * computeAlternative opens the alternative through the shared _managerProxys list, prepares
 * MfpComputeData and an MfpRun backed by a .mrun file, and unloads the alternative after computing
 * or skipping; its status codes are 0 for success, 1 for skipped and 2 for failure. calcMAPByZone
 * reads the .met and grid cell files under the parent workspace's hms folder, calls calcMAP once
 * per time step to fill per-basin MAPItems, then merges them into one cell-weighted series per
 * zone, which it writes to forecast.dss.
 */
package wcds.mfp.server;

import hec.csinterface.DSSManager;
import hec.csinterface.RmiFileManager;
import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecTimeSeriesBase;
import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;
import hec.io.GridCellFile;
import hec.io.GridCellFileEntry;
import hec.io.HecFile;
import hec.io.Identifier;
import hec.io.TimeSeriesContainer;
import hec.lang.ModelReference;
import hec.lang.UserId;
import hec.map.GlyphDataRecord;
import hec.map.MapIdentifier;
import hec.map.WorldRect;
import hec.model.ComputeInfo;
import hec.model.Manager;
import hec.model.ManagerProxy;
import hec.model.RunTimeWindow;
import hec.server.RemoteWrapper;
import hec.server.RmiWorkspaceImpl;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import rma.util.RMAConst;
import rma.util.RMAIO;

import wcds.hfp.HfpRmiWorkspace;
import wcds.hfp.shared.HmsParameterBlock;
import wcds.hfp.shared.Util;
import wcds.hfp.shared.Zone;
import wcds.hfp.shared.ZoneConfig;
import wcds.hfp.shared.ZoneConfigManager;
import wcds.mfp.MfpRmiWorkspace;
import wcds.mfp.model.GridCellEntry;
import wcds.mfp.model.MAPItem;
import wcds.mfp.model.MfpAlternative;
import wcds.mfp.model.MfpComputeData;
import wcds.mfp.model.MfpGridStats;
import wcds.mfp.model.MfpRun;

/**
 * Workspace of type mfp. Fields not declared here, such as identifier, _extents, _mapIdentifiers,
 * _managerProxys, _fileManager and _parentWorkspace, are inherited state shared by the methods
 * below.
 */
public class MfpRmiWorkspaceImpl extends RmiWorkspaceImpl implements MfpRmiWorkspace, Serializable{

	/**
	 * Passes the port to the superclass, then tags this workspace as type mfp with conf as its
	 * file extension.
	 */
	public MfpRmiWorkspaceImpl(int port)  throws java.rmi.RemoteException{
		super(port);
		_typeOfWorkspace = "mfp";
		setWorkspaceExt("conf");				
	}
	
	/**
	 * Delegates to the int constructor; a null port throws NullPointerException at intValue.
	 */
	public MfpRmiWorkspaceImpl(Integer port) throws java.rmi.RemoteException
	{
		this(port.intValue());
	}
    
	/**
	 * Returns false without reading only when identifier holds no file. Otherwise it returns true,
	 * even if readConfiguration returns early or hits an error, because that method reports
	 * failures only by printing.
	 */
	public boolean load()
	{
		HecFile file = (HecFile)identifier.getFile();
        if(file != null) 
        {
            readConfiguration(file);						
            return true;
        }
        
        return false;
	}
	
	/** RmiWorkspace Method - Save the RmiWorkspace to file.
	 * Also, cycle through all arrays in the workspace and call their
	 * write methods.
	 */		
	public void saveWorkspace(String user) throws RemoteException
	{
        // Writes only when checkUser accepts the user; otherwise the call does nothing.
        if(checkUser(user))
        {
            writeConfiguration(((identifier.getFile())));
        }
	}
	
	public void closeWorkspace(String user) throws RemoteException
	{
		// Closing persists the configuration under the same user check as saveWorkspace.
		saveWorkspace(user);
	}
		
	/**
	 * Parses the file line by line. MapBegin and ManagerProxyBegin pass the reader to readMap and
	 * readManagerProxy to consume their blocks, and every other line is read as a key=value pair,
	 * with unknown keys ignored. Any exception, such as a malformed number, stops reading and
	 * keeps whatever was set up to that point.
	 */
	protected void readConfiguration(HecFile file)
    {
       // A missing or unreadable file is treated as nothing to load.
       if(file == null)
            return;
	        
      if(!file.canRead())
            return;        
        
      BufferedReader input = file.getBufferedReader();

   	  long	modTime = Long.MAX_VALUE;
      try
      {
         String line = input.readLine();
         while(line != null)
         {
         	line = line.trim();
         	System.out.println(line);
          	// Block markers are matched anywhere in the line, not only as the whole line.
          	if (line.indexOf("MapBegin") > -1)
			{
				readMap(input);
      			// Reading resumes with the next line once the block reader returns, and continue
      			// skips the key=value handling for the marker line.
      			line = input.readLine();
				continue;			
			}
			else
			if (line.indexOf("ManagerProxyBegin") > -1)                       
			{
				readManagerProxy(input);
      			line = input.readLine();	
				continue;	
			}
			else
			{
      			String type = RMAIO.getType( line, "=" );
			    String param = RMAIO.getParam( line, "=" );
                String west; 
                String east; 
                String south;
                String north;
			    if (type.compareTo("WorkspaceName") == 0)
			    {
			    	setName(param);
			    	identifier.setName(param);
			    }
	   		    else
                if (type.compareTo("Extents") == 0)
                {
                    // Extents are stored as west,east,south,north, the order writeConfiguration
                    // uses. A missing token throws NoSuchElementException, and the outer catch
                    // then ends reading.
                    StringTokenizer st = new StringTokenizer(param, ",");
                    west = st.nextToken();
                    east = st.nextToken();
                    south = st.nextToken();
                    north = st.nextToken();        
                    double w = (new Double(west)).doubleValue();
                    double e = (new Double(east)).doubleValue();
                    double s = (new Double(south)).doubleValue();
                    double n = (new Double(north)).doubleValue(); 
                    // WorldRect receives the bounds reordered as west, north, east, south, so
                    // "Extents=1,5,2,9" gives WorldRect(1, 9, 5, 2).
                    _extents = new WorldRect(w, n, e, s);
                }
			    else
			    if (type.equals("WorkspaceName"))
			    {
			    	setName(param);
			    	identifier.setName(param);
			    }
			    else
			    if (type.equals("WorkspaceDescription"))
			    {
					// The description is set on the workspace with _lockedBy as the user, and also
					// on the identifier.
					setDescription(_lockedBy,param);
		    		identifier.setDescription(param);
			    }
			    else
			    if (type.compareTo("ModifiedTime") == 0)
				   modTime = RMAIO.parseLong(param);
          }
          line = input.readLine();
         }
         
         // This close runs only at normal end of file; on error the catch closes the reader.
         input.close();
      }
      catch (Exception e)
      {
      	System.out.println("Error reading in configuration file  " + e);
      	e.printStackTrace();
      	try
      	{
      		if (input != null)
      			input.close();
      	}
      	catch (IOException ioe)
      	{
      	}
      }
  }
	
	/**
	 * Builds a ManagerProxy for class stringClass over the file at path, opened through the file
	 * manager under _lockedBy. Returns null when the file cannot be opened, including after a
	 * RemoteException. The file identifier takes this workspace's name and description, and the
	 * proxy is tied to this workspace's remote reference and stamped with modTime.
	 */
	protected ManagerProxy readManagerProxy(String stringClass, String path, long	modTime)
    {
	    Identifier pathId = new Identifier(path);
	    Identifier fileId = null;
	    try
	    {
            fileId = getFileManager().openFile(_lockedBy, pathId);  /* returns null or Identifier containing the File */
	    }
	    catch(RemoteException re)
	    {
            System.out.println("Error retrieving the Manager Proxy data file  " + re);
            re.printStackTrace();
	    }  
        
	    if (fileId != null)
	    {
            ManagerProxy proxy = new ManagerProxy(stringClass, fileId);
            try
            {
    			// A failure here is only printed, and the proxy is still returned.
    			fileId.setName(getName());
    			fileId.setDescription(getDescription());
            }
            catch(Exception re)
            {
            	System.out.println("Error getting the Name and Description from the Workspace  " + re);
            	re.printStackTrace();
            }
  
            proxy.setWorkspace(getRemoteReference());
            proxy.setLastModifiedTime(modTime);
            return proxy;
	    }
	    else
	    {
            System.out.println("Error opening file " + pathId + " with RmiFileManager");
            return null;
	    }
    }
	
	/**
	 * Writes what readConfiguration expects: name and description, optional extents, one
	 * MapBegin…MapEnd block per map identifier, then a block from each non-null manager proxy's
	 * own write. Exceptions are printed and the writer closed, but they are not rethrown.
	 */
	protected void writeConfiguration(HecFile file) throws RemoteException	   
    {
     	BufferedWriter out = file.getBufferedWriter();
     	try
     	{
            // Double.toString gives "-Infinity" for negative infinity, which the case-insensitive
            // checks below match.
            String west = Double.toString(_extents.w);
            String east = Double.toString(_extents.e);
            String south = Double.toString(_extents.s);
            String north = Double.toString(_extents.n);    
            RMAIO.fout(out, "WorkspaceName=" + getTitleName());
            RMAIO.fout(out, "WorkspaceDescription=" + getDescription());
 
            // Extents are left out only when all four bounds are negative infinity; one finite
            // bound is enough to write the line.
            if ( (!west.equalsIgnoreCase("-infinity") || 
                  !east.equalsIgnoreCase("-infinity") || 
                  !south.equalsIgnoreCase("-infinity") || 
                  !north.equalsIgnoreCase("-infinity")))
            {
                // Same west,east,south,north order that the reader tokenizes.
                String extents = "Extents=" + west + "," + east + ","
                    + south + "," + north;
                lineWrite(out, extents);
            }


            for (int ii = 0; ii < _mapIdentifiers.size(); ii++)
            {
                MapIdentifier mapId = (MapIdentifier)_mapIdentifiers.elementAt(ii);
                lineWrite(out, "");
                lineWrite(out, "MapBegin");
                lineWrite(out, "Name=" + mapId.getName());
                lineWrite(out, "Description=" + mapId.getDescription());
                writePath(out, mapId.getFile().getPath(), "Path=");                    
                lineWrite(out, "Shown=" + mapId.getMapShown());
                lineWrite(out, "Class=" + mapId.getClassName());

                // The glyph record is optional; when present, its own write output is framed by
                // GlyphDataRecordBegin and GlyphDataRecordEnd.
                GlyphDataRecord rec = mapId.getGlyphDataRecord();
                if (rec != null)
                {
                    lineWrite(out, "GlyphDataRecordBegin");
                    rec.write(out);
                    lineWrite(out, "GlyphDataRecordEnd");
                }		

                lineWrite(out, "MapEnd");
            }

            // Proxies follow all map blocks, and each writes in its own format.
            for (int ii = 0; ii < _managerProxys.size(); ii++)
            {
                ManagerProxy	proxy = (ManagerProxy)_managerProxys.elementAt(ii);
                if (proxy != null)
                    proxy.write(out);
            }			

            out.close();
     	}
     	catch (Exception e)
     	{
            System.out.println("Error closing output stream  " + e);
            e.printStackTrace();
            try
            {
                if (out != null)
                    out.close();
            }
            catch (IOException ioe)
            {
            }
     	}		
			
    }

	/**
	 * mfp_compute_alternative
	 * Needs to find the Mfp alternative in the local collection
     */
    public int computeAlternative(ComputeInfo ci)
                    throws java.rmi.RemoteException {
        // Returns 2 on any failure, 0 when the compute succeeds, and 1 when the alternative is up
        // to date and skipped. CWMS_HOME must be set as a property, and its value becomes the home
        // directory in MfpComputeData.
        String wcdsHome = null;
        if ( ( wcdsHome = getProperty("CWMS_HOME") ) == null )
        {
        	printMessage(ci.uiWrapper, "Failed to find CWMS_HOME property");
        	System.getProperties().list(System.out);
        	return 2;        	
        }

		MfpAlternative alt = null;        
        try
        {
            // The alternative is opened by workspace name, class name and id from ci.modelRef;
            // anything other than an MfpAlternative counts as a failure.
            ModelReference mRef = ci.modelRef;
            if ( mRef == null )
            {
            	printErrorMessage(ci.uiWrapper, "Failed to find ModelReference for " + ci.modelAltname);
                System.out.println("mfp.computeAlternative: " +
                    "no ModelReference in ComputeInfo");
            	return 2;
            }
            
           	try
           	{
           		Manager mgr = _managerProxys.openManager(mRef.wkspName, mRef.className, mRef.newId);                
                if (mgr instanceof MfpAlternative)
                {
                    alt = (MfpAlternative)mgr;
                }
                else 
                {
                   System.out.println("mfp.computeAlternative: " +
                       "failed to get an MfpAlternative for " + mRef);
	                if ( mgr != null )
	                {
	                    System.out.println("mfp.computeAlternative: " +
	                      "got a " + mgr.getClass().getName() + " instead");
	                }
	            	printErrorMessage(ci.uiWrapper, "Failed to load MfpAlternative for " + ci.modelAltname);
	                return 2;
                }                
            }
            catch (Exception e) 
            {
            	System.out.println("mfp.computeAlternative: " +
                          "Error loading " + mRef + " Error:" + e);
                e.printStackTrace();
            	printErrorMessage(ci.uiWrapper, "Error loading MfpAlternative for " + ci.modelAltname);
                return 2;
            }
			
            if (alt == null)
            {
                System.out.println("Failed to load MFP Alt "  + ci.modelAltname +
                    " ModelRef="  +  ci.modelRef );
            	printErrorMessage(ci.uiWrapper, "Failed to load MFP Alternative " + ci.modelAltname);
            	return 2;
            }
        }
        catch(Exception re)
        {
            System.out.println(
                "mfp.computeAlternative: Exception getting MfpAlternative " + re);
        	printErrorMessage(ci.uiWrapper, "Exception retrieving MfpAlternative");
            return 2;
        }

        long t1 = System.currentTimeMillis();
       
  		MfpComputeData mcd = new MfpComputeData();
        
        // The basin ID is the project name of the parent's hfp child workspace, which is cast to
        // HfpRmiWorkspace.
        HfpRmiWorkspace hfpWksp = (HfpRmiWorkspace)_parentWorkspace.getChildWorkspace("hfp");

        mcd.setBasinID(hfpWksp.getProjectName());
        mcd.setBasinDirectory(getTitleName());
        mcd.setBasinName(getTitleName());

        mcd.setRunID(ci.altname);
        mcd.setMfpAlternative(ci.modelAltname);

        // 24 × 5 = 120, which the trailing comment equates to five days, so the look-ahead is in
        // hours.
        mcd.setLookAhead(24 * 5);		//	5 days forecast period
        mcd.setForecastDirectory(ci.forecastpath);

        mcd.setWorkspacePath(getWorkspacePath());
        
        
        // The offset is multiplied by 60 before getJavaDate, so an offset of -8 becomes -480.
        int min = ci.timeZoneOffset * 60;
        mcd.setForecastTime(ci.runTimeWindow.getStartTime().getJavaDate(min));
        mcd.setLookbackTime(ci.runTimeWindow.getLookbackTime().getJavaDate(min)); 
		mcd.setEndTime(ci.runTimeWindow.getEndTime().getJavaDate(min));
        
        mcd.setTimeZoneOffset(ci.timeZoneOffset);
        mcd.setIOTimeStep(ci.ioTimeStep, ci.ioTimeIncrement);
		mcd.setUserId(ci.user);

		// Positions are scaled by nameMultiplier, so position 2 with multiplier 8 gives 16.
		mcd.setInputPosition(ci.inputPosition * ci.nameMultiplier);
		mcd.setModelPosition(ci.modelPosition * ci.nameMultiplier);
		
		// The basin model name is the first (modelPosition + 1) × nameMultiplier characters of
		// altname. With position 2 and multiplier 8 that is 24 characters, and a shorter altname
		// leaves the name null.
		int nameLength = (ci.modelPosition + 1)  * ci.nameMultiplier;
		if (ci.altname.length() >= nameLength)
		{
            String computeBasinModelName = ci.altname.substring(0, nameLength);
			mcd.setBasinModelName(computeBasinModelName);
		}
		else
        {
			mcd.setBasinModelName(null);
        }	
         
		mcd.setWcdsHomeDirectory(wcdsHome);
		
        // The short run name is the first modelPosition × nameMultiplier characters of
        // modelAltname, 16 in the same example. A shorter modelAltname makes substring throw, and
        // nothing here catches it.
        String shortRunName = ci.modelAltname.substring(0, ci.modelPosition * ci.nameMultiplier);

        MfpRun run = new MfpRun();
        run.setRunId(shortRunName);
        
		// The run file path is <forecastpath>/<workspace type>/<short run name>.mrun.
		Identifier rId = new Identifier(ci.forecastpath + "/" + getWorkspaceType() + "/" + shortRunName + "." + "mrun");
		// The file manager is created on demand when it is missing or has no remote.
		if (_fileManager == null || _fileManager.getRemote() == null)
		{
			setFileManager();
		}
		
		RmiFileManager	fileMgr = (RmiFileManager)_fileManager.getRemote();		
		// An existing run file is read into the run. Otherwise a new file is created, and failure
		// to create it returns 2.
		Identifier runId = fileMgr.openFile(ci.user, rId);  /* returns null or Identifier containing the File */
		// Records whether the run file already existed, so a new one is written once after the
		// compute.
		boolean runFileExists = false;
        if (runId != null)
        {
            run.setIdentifier(runId);
            run.readFile(runId);
			runFileExists = true;
        }
        else
        {
        	runId = fileMgr.newFile(ci.user, rId);
        	if ( runId == null )
            {
                System.out.println("mfp.computeAlternative: failed to create RssRun File " + rId.getPath());
	            printErrorMessage(ci.uiWrapper, "Failed to create MfpRun File " + rId.getPath());
            	return 2;
            }
            run.setIdentifier(runId);
        }
        
        run.setName(shortRunName);
			
         
        /*-- Fill Remaining mfp-compute Items --*/
    	RemoteWrapper wrap = new RemoteWrapper();
    	wrap.setRemote(this);
        run.setWorkspace(wrap);
        run.setProxyList(_managerProxys);
        run.setAlternative(alt);
        run.setUserInterface(ci.uiWrapper);

		//------------------------
		// check alt and run times
		// once up to date, do not process unless doCompute flag is set.
		long mfpAltUpdateTime = alt.getLastModifiedTime();
		try 
		{
			// Computes when forced by doCompute or when the alternative changed after its last
			// compute. A compute time of 100 with a modification at 150 runs, while a modification
			// at 90 skips.
			if (ci.doCompute || (ci.modelAltComputeTime < mfpAltUpdateTime)) 
			{
				// The finally below unloads the alternative on every exit from the compute branch,
				// including returns and exceptions.
				try
				{
					// run MFP model
					try 
					{
                        // A new run file is written right after compute, whether or not compute
                        // reported success; an existing run file is not rewritten here.
                        boolean success = run.compute(mcd);                        

						// save run;
						if ( !runFileExists )
						{
							run.setIdentifier(runId);
							run.writeFile(runId);
						}
                        
                        // A false result from compute maps to 2, and true maps to 0.
                        if ( !success )
                        {
                        	return 2;
                        }
						return 0;
					}
					catch (Exception e0) 
					{
						// Exceptions from compute or from writing the run file are printed, sent
						// to the UI and returned as 2.
						System.out.println("Error in MFP Compute " + e0);
						e0.printStackTrace();
						printMessage(ci.uiWrapper, "Error in MFP Compute " + e0);
						return 2;
					}
		        }
				finally
				{
					// unload mfp alternative
					_managerProxys.unloadManager(alt.getIdentifier());				
				}				
			} 
			else 
			{
				// Skipping also unloads the alternative and returns 1.
				String msg = "*** Skipping MFP alternative " + ci.modelAltname + " ***";
				printMessage(ci.uiWrapper, msg);
				// unload mfp alternative
				_managerProxys.unloadManager(alt.getIdentifier());
				return 1;
			}
		}
		finally
		{
			// Elapsed time is printed on every exit after t1 is taken, from either branch.
			long t2 = System.currentTimeMillis();
			System.out.println("MFP compute for " + ci.modelAltname + " took " + (t2-t1) + " ms");
		}
    }
    
    /** RmiWorkspace method - calculate mean areal precipitation.
     * (mfp_calc_MAP)
     */    
	public java.util.Vector calcMAPByZone(String zoneConfigName, String[] zoneNames, RunTimeWindow rtw, int mfpAltId, int tzOffset)
	{		
		// Returns one TimeSeriesContainer per requested zone, in zoneNames order, or null when the
		// inputs, the alternative, the zone manager, a zone, the file manager or the DSS manager
		// cannot be found. Both zoneNames and zoneConfigName must be non-null.
		if ( !(zoneNames != null && zoneConfigName != null))
		{
			System.out.println("calcMAPByZone:no zone or zoneconfig specified");
			return null;
		}

		// The alternative is opened from the mfp workspace by id. Once the try below is entered,
		// its finally unloads it together with the zone manager.
		MfpAlternative mfpAlt = (MfpAlternative)_managerProxys.openManager("mfp", MfpAlternative.class.getName(), mfpAltId);
		if ( mfpAlt == null )
		{
			System.out.println("calcMAPByZone: failed to find MfpAlt with Id=" + mfpAltId);
			return null;
		}
		
		// The zone configurations are merged into the hfp workspace's manager (HfpBase.getZoneManager).
		Vector v = getManagerIDList("hfp", ZoneConfigManager.class.getName());
		if ( v == null || v.size() < 1 )
		{
			System.out.println("calcMAPByZone:Failed to find the ZoneConfigManager");
			return null;
		}

		// Only the first ZoneConfigManager identifier listed for hfp is used. The zone config is
		// looked up by PrecipZone class name, the alternative's basin model name and
		// zoneConfigName.
		ZoneConfigManager precipZoneMgr = (ZoneConfigManager)openManager("hfp", (Identifier)v.get(0));
		ZoneConfig precipZoneConfig = precipZoneMgr.getZoneConfig(wcds.mfp.model.PrecipZone.class.getName(), mfpAlt.getBasinModelName(), zoneConfigName);
// The offset is multiplied by 60 before it is passed to getJavaDate, the same scaling
// computeAlternative applies to ci.timeZoneOffset.
tzOffset *= 60;
		try
		{
			if ( precipZoneConfig == null )
			{
				System.out.println("calMAPByZone: failed to find Precip Zone Config for zone " + zoneConfigName);
				return null;
			}
			
			Vector	zones = new Vector();
			// An unknown zone name fails the whole call with null, not just that zone.
			for(int i = 0; i < zoneNames.length; i++)
			{
				Zone zone = precipZoneConfig.getZone(zoneNames[i]);				
				if ( zone == null )
				{
					System.out.println("calcMAPBYZone: failed to find Zone " + zoneNames[i]);
					return null;
				}
				zones.add(zone);
			}
			
			int	totalNumCells = 0;
			
			HecTime hecStartTimeUTC = rtw.getStartTime();
			HecTime hecLookbackTimeUTC = rtw.getLookbackTime();
			
			// Input files come from the hms folder under the parent workspace's path, not this
			// workspace's own path.
			String workspacePath = _parentWorkspace.getWorkspacePath();
			String localPath = workspacePath+ "/" + "hms";
			// The precip file name may already carry the .met extension (setMetModelName adds it).
			String	fileName = mfpAlt.getPrecipFileName();
			// .met is added only when missing, so a name that already ends in .met is not given a
			// second extension.
			if (!fileName.endsWith(".met"))
				fileName = Util.generateHmsFileName(fileName, ".met");
			String	cellFile = mfpAlt.getGridCellFile();
			
			BufferedReader	in = null;
			String	gridPrecipFile = null;
			String	gridPrecipPath = null;
			
			boolean	gotaproblem = false;
			RmiFileManager	fm;
	        try
			{
			   fm = getFileManager();
			}
			catch(Exception re)
			{
				System.out.println("calcMAPByZone: Error getting RmiFileManager from workspace " + re);
				return null;
			}
			
			String user = UserId.getUserId();
			//Open the meteorological file.
	        try
	        {
		    	in = MfpRun.getBufferedReader(localPath, fileName, fm, user);
		    	if ( in == null )
		    	{
		    		System.out.println("calcMAPByZone: failed to get reader for " + fileName);
		    		return null;
		    	}
		    	//////////////////////////////////////////////////////////////////////////////////////////
		    	/////--start "read MfpPrecipModel" loop
		    	for (;;)
		    	{
		    		HmsParameterBlock block;
		    		// Blocks are read until the first one of type MethodParameters, and its
		    		// GriddedPrecipFileName and GriddedPrecipPath are kept. The DSS path below
		    		// depends on GriddedPrecipPath.
		    		block = HmsParameterBlock.readBlock(in);
		    		if (block.getType().equalsIgnoreCase("MethodParameters"))
		    		{
		    			gridPrecipFile = block.getParameterValue("GriddedPrecipFileName");
	    				if(gridPrecipFile == null)
	    					System.out.println("Grid Cell File not found in Precip. Model"); 
	    					
	    				gridPrecipPath = block.getParameterValue("GriddedPrecipPath");
	    				if(gridPrecipPath == null)
	    					System.out.println("Gridded Precip Path not found in Precip. Model");
	    				
	    				break;
		    		}
		    	}
		    	/////--end "read MfpPrecipModel" loop
		    	//////////////////////////////////////////////////////////////////////////////////////////
	        }
	        catch(IOException ex)
	        {
	        	System.out.println("calcMAPByZone:IOException: " + ex);
	        	ex.printStackTrace();
	        	// An IOException is printed and flagged but does not stop the call, and the
	        	// finally closes the reader either way.
	        	gotaproblem = true;
	        }
	        finally
	        {
	        	try
	        	{
                    if(in != null)
                        in.close();
	        	}
	        	catch (IOException e){
	        		gotaproblem = true;
	        		System.out.println("calcMAPByZone:Failed to close file for " + workspacePath + "/" + fileName);
	        	}
	        }
	        
			///////////////////////////////////////////////////////////////////////////////
			//--start "read grid cell file" loop
			///////////////////////////////////////////////////////////////////////////////
			int timeStepMinutes = rtw.getTimeStepMinutes();
		
			//getting the time	
		
			GregorianCalendar lookbackTime = new GregorianCalendar();
			// The three calendars start at the lookback time, with lookbackEndTime one step ahead.
			// They bound each step's DSS time window and are reset for every zone.
			lookbackTime.setTime(hecLookbackTimeUTC.getJavaDate(tzOffset));
		
			GregorianCalendar lookbackPeriodTime = new GregorianCalendar();
			lookbackPeriodTime.setTime(hecLookbackTimeUTC.getJavaDate(tzOffset));
		
			GregorianCalendar lookbackEndTime = new GregorianCalendar();
			lookbackEndTime.setTime(hecLookbackTimeUTC.getJavaDate(tzOffset));
			lookbackEndTime.add(Calendar.MINUTE, timeStepMinutes);
		
			GregorianCalendar startTime = new GregorianCalendar();
			startTime.setTime(hecStartTimeUTC.getJavaDate(tzOffset));
		
		
			//----------------------------------------------------------------------
			//	Open the forecast DSS file
			DSSIdentifier dssId = new DSSIdentifier();
			// Gridded data is read from forecast.dss in the parent workspace folder.
			String	forecastDssFile = workspacePath + "/" + "forecast.dss";		
			dssId.setFileName(forecastDssFile);
			int offset = 0;
		
			DSSPathname dssPath = new DSSPathname();
			dssPath.setPathnameParts(gridPrecipPath);
		
		
			dssId.setDSSPath(dssPath.getPathname());
			dssId.setFileName(forecastDssFile);
			// This second setDSSPath replaces the pathname set above, so the GriddedPrecipPath
			// string as read is the one used.
			dssId.setDSSPath(gridPrecipPath);
			/////
		
			HecTime	lTime = new HecTime();
			HecTime	fTime = new HecTime();
		
			DSSManager dssManager = null;
			try
			{
				// A RemoteException here returns null, and the finally then unloads both managers.
				dssManager = (DSSManager)this.getDSSFileManager().getRemote();
			}
			catch(RemoteException re)
			{
				System.out.println("calcMAPByZone:RMI error getting DSSFileManager " + re);
				return null;
			}
			// number of time steps in the lookback period (the loop below steps by timeStepMinutes)
			long timeStepEntries = (startTime.getTime().getTime() - lookbackPeriodTime.getTime().getTime()) / (1000L * 60 * timeStepMinutes);
			
			// Sized by timeStepEntries, the whole number of steps from lookback to start,
			// truncated. A 24-hour lookback with 60-minute steps gives 86,400,000 / 3,600,000 =
			// 24. A grid stats entry is added for each step whose gridded data is found.
			List				lookbackStats = new ArrayList((int)timeStepEntries);
		
			localPath= workspacePath+ "/" + "hms";
			in = MfpRun.getBufferedReader(localPath, cellFile, fm, user);
			// The reader on the cell file is closed right away; GridCellEntry below is given the
			// file manager and path to obtain the cells.
			try
			{
				if (in != null)
					in.close();
			}
			catch (IOException ioe)
			{
			}
		
			GridCellEntry gridCellEntry = new GridCellEntry(localPath + "/" + cellFile);
			gridCellEntry.setFileManager(fm);
			GridCellFile gridCellFile = gridCellEntry.getGridCells();
			// Each entry pairs a basin name with its grid cells, and the same list serves every
			// zone.
			Vector gridCellEntries = gridCellFile.getEntries();
		
            Vector	tsContainers = new Vector();
			TimeSeriesContainer tsc;
            // resultsVector caches each step's DSS result by step index. Only the first zone reads
            // DSS, and later zones reuse those results, including null ones.
            Vector resultsVector = new Vector();
			for(int zoneCount=0;zoneCount<zones.size();zoneCount++){
                    
			totalNumCells = 0;
			int entriesSize  = gridCellEntries.size();
			// Holds one MAPItem per basin in this zone, keyed by basin name; calcMAP ignores
			// basins not in it.
			HashMap mapItems = new HashMap(entriesSize);
			MAPItem	mapItem;
            String	epart = HecTimeSeriesBase.getEPartFromInterval(timeStepMinutes);
			HecTime t1 = new HecTime(hecLookbackTimeUTC);
			HecTime t2 = new HecTime(hecStartTimeUTC);
			// Needs at least one step, because times[0] is set unconditionally and a zero-length
			// array throws.
			int[] times = new int[(int)timeStepEntries];
	        // Over 24 steps of 60 minutes from lookback t, times run from t+60 to t+1440.
	        times[0] = t1.value() + timeStepMinutes;
    	    // Times step by timeStepMinutes from one step after the lookback time. With a 60 minute
    	    // step they are t+60, t+120 and so on.
    	    for (int g=1; g<times.length; ++g) {
        	    times[g] = times[g-1] + timeStepMinutes;
        	}
			Zone zone = (Zone)zones.elementAt(zoneCount);
			String [] basins =zone.getSubbasinNamesList();
			for(int i=0;i<basins.length;i++)
			{
				System.out.println("\t"+basins[i]);
			}
			for (int i = 0; i < entriesSize; i++)
			{
				GridCellFileEntry	cellEntry = (GridCellFileEntry)gridCellEntries.get(i);
				// Only cell entries whose basin belongs to the zone get a MAPItem. totalNumCells
				// sums their cell counts and later weights each basin.
				if(zone.containsSubbasin(cellEntry.getBasinName())){
					System.out.println("calcMAPByZone:cellEntry=" +cellEntry.getBasinName() + " number of cells=" + cellEntry.getCells().size());
					totalNumCells += cellEntry.getCells().size();
					// Each MAPItem is sized for timeStepEntries values starting at the lookback
					// time, and its DSS window runs from lookback to start.
					mapItem = new MAPItem(cellEntry.getBasinName(), cellEntry.getCells().size(), "", epart, t1, (int)timeStepEntries, workspacePath);
					mapItem.dssid.setTimeWindow(t1, t2);
					mapItems.put(cellEntry.getBasinName(), mapItem);
				}
			}
	        int	gridDssCount = 0;
			// The step window is rewound to the lookback time for every zone.
			lookbackPeriodTime.setTime(hecLookbackTimeUTC.getJavaDate(tzOffset));
			lookbackEndTime.setTime(hecLookbackTimeUTC.getJavaDate(tzOffset));
			lookbackEndTime.add(Calendar.MINUTE, timeStepMinutes);
			List results; 
            // Runs once per step while the step start is before startTime; when the span is a
            // whole number of steps, that is timeStepEntries times.
            while(lookbackPeriodTime.before(startTime))
			{
				lTime.set(lookbackPeriodTime.getTime(), offset);
				fTime.set(lookbackEndTime.getTime(), offset);
			
				dssId.setTimeWindow(lTime, fTime);                    
			
				try
				{
					// get gridded data from the DSS file.
					/* result is list of 2 objects, 0: GridInfo, 1: GridData */
					if (gridDssCount >= resultsVector.size())
					{
						results = dssManager.getGriddedData(dssId);
						resultsVector.addElement(results);                    
					}
					else
					{
						results = (List)resultsVector.elementAt(gridDssCount);
					}
					gridDssCount++;
                    
					// A usable result holds two entries, GridInfo then GridData. Otherwise the
					// step is logged as missing and calcMAP is not called, so no MAPItem gets a
					// value for that step.
					if(results != null && results.size() == 2 && results.get(1) != null)
					{
						lookbackStats.add(new MfpGridStats((GridInfo)results.get(0)));
			
						GridData gridData = (GridData)results.get(1);
                        calcMAP(gridData, gridCellEntries, mapItems);
					}
					else
					{
						System.out.println("calcMAPByZone: Missing gridded data (" + dssId + ") computing MAP");
					}
				}
				catch(RemoteException re)
				{
					System.out.println("calcMAPByZone: Error reading gridded data during MAP Calc");
					System.out.println("calcMAPByZone: RemoteException " + re);
				}
				catch(Exception e)
				{
					System.out.println("calcMAPByZone: Error retrieving Gridded Data " + dssId.getFileName());
					System.out.println("calcMAPByZone: Error retrieving Gridded Data " + dssId.getDSSPath());
					System.out.println("calcMAPByZone: Error retrieving Gridded Data  error " + e);
				}
				/* add the next timestep to the time objects */
                lookbackPeriodTime.add(Calendar.MINUTE, timeStepMinutes);
				// Both window bounds advance together, keeping each window one step wide.
				lookbackEndTime.add(Calendar.MINUTE, timeStepMinutes);
			}
			// The basin MAPs are merged into one container per zone, each basin weighted by its
			// share of the zone's cells.
			Collection c = mapItems.values();
			Iterator iter =c.iterator();
			double ratio;
			String sinterval;
			int interval;
			int mins;
			DSSPathname path = new DSSPathname();
			tsc = new TimeSeriesContainer();
			while(iter.hasNext())
			{
				mapItem=(MAPItem)iter.next();
				// Basins of 30 and 10 cells get ratios 0.75 and 0.25, so MAPs of 4 mm and 8 mm
				// combine to 3 + 2 = 5 mm.
				ratio = mapItem.numCells/(double)totalNumCells;
				try {
					// Pathname parts come from the basin's DSS path, with B set to the zone label
					// and F to the first letter of the alternative name. Each basin overwrites
					// these fields, so the last basin in HashMap iteration order sets them.
					path.setPathname(mapItem.dssid.getDSSPath());
					path.setBPart(zone.getLabel());
					path.setFPart(mfpAlt.getName().substring(0,1));
					tsc.fullName = path.pathname();
					tsc.fileName = mapItem.dssid.getFileName();
					tsc.watershed = path.aPart();
					tsc.location = path.bPart();
					tsc.parameter = path.cPart();
					tsc.version = path.fPart();
					// The series is stored as period-average mm in UTC with no raw offset.
					tsc.type = "PER-AVER";
					tsc.timeZoneRawOffset = 0;
					tsc.timeZoneID = "UTC";
					tsc.units = "mm";
                    // The values array is allocated once, from the first basin's length, and its
                    // elements start at zero so the weighted sum accumulates from nothing.
                    if(tsc.values == null){
				        tsc.values = new double[mapItem.values.length];
				        tsc.numberValues =tsc.values.length;
				    }
					for(int i=0;i<mapItem.values.length;i++)
					{
						// A step that is undefined in this basin, or already undefined in the
						// running sum, becomes negative infinity.
						if(!RMAConst.isUndefinedValue(mapItem.values[i]) && !RMAConst.isUndefinedValue(tsc.values[i])){
							tsc.values[i] = tsc.values[i] + (mapItem.values[i] * ratio);
						}
						else{
							tsc.values[i] = Double.NEGATIVE_INFINITY;
						}
					}
				    sinterval = path.getEPart();
				    interval = HecTimeSeriesBase.getIntervalFromEPart(sinterval);
                    // startTime is one interval after the basin's window start, matching times[0];
                    // the interval comes from the path's E part.
                    mins = mapItem.dssid.getStartTime().value();
                    tsc.startTime = mins + interval;
                    tsc.endTime = mapItem.dssid.getEndTime().value();
                    tsc.interval = interval;
                    tsc.times = times;
				}
				catch(Exception e)
				{
					System.out.println("Mfp.compute: Error saving Mean Areal Precip data for " + dssId + " Error " + e);
					e.printStackTrace(System.out);
				}
			}
            // The container is written even when the zone has no basins. A write failure is
            // printed, and the container is still returned.
            try { 
				dssManager.write(tsc); 
			}
			catch(Exception e) { 
				System.out.println("Mfp.compute: Error saving Mean Areal Precip data for " + dssId + " Error " + e);
				e.printStackTrace(System.out);
			}
			tsContainers.add(tsc);
		}                
			return tsContainers;
		}
		finally
		{
			// Both managers are unloaded on every exit from the try, including the null returns
			// inside it.
			if ( mfpAlt != null )
				unloadManager("mfp", mfpAlt.getIdentifier());		
			
			if ( precipZoneMgr != null )
				unloadManager("hfp", precipZoneMgr.getIdentifier());		
			
		}
	}
		
	/**
	 * Case-insensitive test of whether basin is in basinNames; returns false when either is null,
	 * and a null element in basinNames throws.
	 */
	private boolean doesZoneHaveBasin(String[] basinNames, String basin)
	{
		if ( basinNames == null || basin == null )
			return false;
		
		for(int i = 0; i < basinNames.length; i++)
		{
			if ( basinNames[i].equalsIgnoreCase(basin) )
				return true;
		}
		return false;
	}
    
	/**
	 * Computes each basin's area-weighted mean precipitation for one grid time step and passes it
	 * to that basin's MAPItem through setNext. Cells whose value equals UNDEF_DOUBLE are left out
	 * of both the sum and the area. Values 2 and 4 over areas 1 and 3 give (2 + 12) / 4 = 3.5.
	 */
	void calcMAP(GridData gridData, Vector gridCellEntries, HashMap mapItems)
	{
		int size = gridCellEntries.size();
		double sum = 0;
		double sumArea = 0.0;
		
		MAPItem	mapItem;
		for (int i = 0; i < size; ++i)
		{
			GridCellFileEntry	cellEntry = (GridCellFileEntry)gridCellEntries.get(i);
			// Null entries are skipped.
			if ( cellEntry != null )
			{
				sum = 0.0;
				sumArea = 0.0;
				Vector cells = cellEntry.getCells();
				int j = 0;
				for (j = 0; j < cells.size(); ++j)
				{
					GridCellFileEntry.GridCell cell = (GridCellFileEntry.GridCell)cells.get(j);
					double	gridValue = gridData.getValueAt(cell.x, cell.y);
					// skip undefined grid values
					if ( gridValue != RMAConst.UNDEF_DOUBLE )
					{
						sum += (gridValue * cell.area);
						sumArea += cell.area;
					}
				}				
				// With no counted area the sum is zero, so the fallback divides zero by the cell
				// count, giving 0, or NaN for an entry without cells.
				if ( sumArea > 0 )
					sum = (sum / sumArea);
				else
					sum = (sum / j);
				// Entries for basins outside the current zone have no MAPItem, so their result is
				// computed but dropped.
				mapItem = (MAPItem)mapItems.get(cellEntry.getBasinName());
				if ( mapItem != null )
					mapItem.setNext(sum);
			}
		}
	}
  
}
