package wcds.hfp.server;

import hec.csinterface.RmiWorkspace;
import hec.io.Identifier;
import hec.server.RemoteWrapper;
import hec.server.RmiAppImpl;
import hec.server.RmiWorkspaceImpl;

import java.rmi.Naming;
import java.rmi.RemoteException;

import wcds.hfp.HfpRmiApp;

/**
 * RMI application server for Hfp workspaces. The app type set here also forms the workspace class
 * name loaded in openWorkspace.
 */
public class HfpRmiAppImpl extends RmiAppImpl implements HfpRmiApp
{

    private static final String _rmiObjName = "HfpServer";
    private static final String _ext = "conf";
    private static final String _appType = "Hfp";
    
    /**
     * Construct a RMI Application Server with a generic URL.
     * @param myPort    int - this is the App's port not the RMI registry port
     * @throws RemoteException
     */
    public HfpRmiAppImpl(int myPort) throws RemoteException
    {
        // These settings apply after super(myPort). The String constructor then overrides the
        // name.
        super(myPort);
        
        setName( _rmiObjName );
        setRmiAppType( _appType );
        setWorkspaceExt( _ext );
        setDefaultWorkspaceNameDefinition("WorkspaceName");
        setDefaultWorkspaceDescriptionDefinition("WorkspaceDescription");

    }
    /**
     * Construct a hfp server with a specific name.
     * @param name  the server name
     * @throws RemoteException
     */
    public HfpRmiAppImpl( String name ) throws RemoteException
    {
        // Uses the fixed application port 8089, then replaces the default name.
        this(8089);
        setName(name);
    }
    
    /**
     * Like openWorkspace but for local only.
     * @param user
     * @param id
     * @return
     */
    public RmiWorkspace createLocalWorkspace(String user, Identifier id) throws RemoteException    {
        // The four-argument call resolves to the inherited openWorkspace, not the three-argument
        // override below.
        return super.openWorkspace(user, id, null, (RemoteWrapper)null);
    }

    /**
     * Like openWorkspace but will be opened on remote registry requested
     * @param user
     * @param id
     * @return
     */
    public RmiWorkspace createRemoteWorkspace( String user, Identifier id, String remoteRegistry) throws RemoteException {
        return super.openWorkspace(user, id, remoteRegistry, null);
    }

    /**
     * get all the other hfp servers - currently this is hard code default 
     * should query services instead
     */
    public String[] getBindingSites() throws RemoteException{

	// The first entry is this server's own URL; the other two entries are fixed.
	String[] bindingSites = new String[3];
	bindingSites[0]=stringUrl;
	bindingSites[1]="//203.0.113.1:8089/";
	bindingSites[2]="//203.0.113.2:8089/";
	return bindingSites;
    }
    
    /**
     * This method is called by the client to get the RmiWorkspace interface
     */
    public RmiWorkspace openWorkspace( String user, Identifier id, String remoteRegistry ) throws RemoteException
    {
        // A null registry builds a new local workspace on every call. Nothing is looked up or
        // published.
        if ( remoteRegistry == null )
        {
        	System.out.println("Creating Client-Local Workspace :"+id.getName());

        	// The class name is built from the app type set in the constructor. A failed
        	// instantiation, or an object that is not an RmiWorkspaceImpl, gives a null return.
        	Class cl = getClass( "wcds." + getRmiAppType().toLowerCase()+".server."+getRmiAppType() + "RmiWorkspaceImpl" );
        	Object obj = null;
        	try{
            obj = cl.newInstance();
				} catch (Exception e) {
				System.out.println("Error instantiating RmiWorkspace  "+e);
				e.printStackTrace();            	
	        	}
	        	
	        if (obj instanceof RmiWorkspaceImpl){
	        	
	        RmiWorkspaceImpl ws = (RmiWorkspaceImpl)obj;
            ws.addUser(user);
            ws.setIdentifier( user, id );
            ws.setLocal(true);
            ws.load();
            return ws;
	        }
	        return null;
        }

        RmiWorkspace clientInterface = null;
        System.out.println("Creating Remote Workspace :"+id.getName()+" at :"+ remoteRegistry);
        // Spaces are replaced after concatenation, so spaces in the registry part change too.
        // Example: a registry ending in '/' plus "My Plan" gives ".../My_Plan".
        String workspaceUrl = remoteRegistry+id.getName();
        workspaceUrl = workspaceUrl.replace( ' ', '_' );

        try
        {
	    	clientInterface = (RmiWorkspace) Naming.lookup(workspaceUrl);
		}
		catch(Exception e) 
		{
			System.out.println("Cannot Find :"+workspaceUrl);
            System.out.println(e.getMessage());
        	e.printStackTrace();            	
        }
		
        // The lookup failed, so the workspace is created here and added to the wrapper list before
        // being looked up again.
        if (clientInterface == null)
        {
        	Class cl = getClass( "wcds." + getRmiAppType().toLowerCase()+".server."+getRmiAppType() + "RmiWorkspaceImpl" );
        	Object obj = null;
        	try{
            obj = cl.newInstance();
				} catch (Exception e) {
				System.out.println("Error instantiating RmiWorkspace  "+e);
				e.printStackTrace();            	
	        	}
	        	
	        if (obj instanceof RmiWorkspaceImpl){
	        RmiWorkspaceImpl ws = (RmiWorkspaceImpl)obj;
        	ws.addUser(user);
        	ws.setIdentifier( user, id );
        	ws.setLocal(false);
        	ws.load();
        	
			// add workspace to wrapper list to expose isAccessed Method
        	RemoteWrapper wrap = new RemoteWrapper(ws);
        	addRemoteWrapper(wrap);
	
		    // publish to remote registry
        	if (remoteRegistry.equals(stringUrl))
        	{
            	// Only a request for this server's own registry is bound here. For any other
            	// registry the second lookup can leave clientInterface null.
            	ws.rebindServer(stringUrl);
        	}
			
			try
			{
				clientInterface = (RmiWorkspace) Naming.lookup(workspaceUrl);
			}
			catch(Exception e) 
			{
				System.out.println("Error looking up Workspace  "+e);
				e.printStackTrace();            	
			}
	
        	
	        }

        }
        else
        {
	        // An existing workspace rejects the user when addUser returns false. The error is
	        // printed and null is returned.
	        boolean ok = clientInterface.addUser(user);
	        if (!ok)
	        {
	        	System.out.println(clientInterface.getError());
	        	return null;
	        }
        	
        }
        return clientInterface;
    }
    
    public static void main(String[] args){

        String user = "Alex";       
    	try{
	        HfpRMIServer server = new HfpRMIServer();
	        HfpRmiAppImpl rmiApp = (HfpRmiAppImpl) server.getRMIObj();       
	        System.out.println("This was for testing purposes and some of the functions were outdated");
	        System.out.println("Update to begin the testing again - JQD ");
        	System.out.println("finished");
        	System.exit(0);
        	} catch(Exception e){ e.printStackTrace(); }
    }
        
}
