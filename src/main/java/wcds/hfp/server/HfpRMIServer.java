package wcds.hfp.server;

import hec.csinterface.RmiApp;
import hec.server.RMIServer;

import java.rmi.Naming;
import java.rmi.RemoteException;

/**
 * Hfp RMI server
 */
public class HfpRMIServer extends RMIServer {

    /**
     * Field initializers run after super() returns, so port holds whatever the superclass
     * constructor and setRmiPort left in it.
     */
    HfpRmiAppImpl _hfpImpl = new HfpRmiAppImpl(port);

    public HfpRMIServer() throws RemoteException {
        super();

        setServer( _hfpImpl );

		// Bind server to Remote registry location on localhost
		startServer();
        // Registration with the CAVI server is best effort. A failed lookup or call is printed and
        // the HFP server keeps running.
        WcdsHfpServerProperties serverProp = new WcdsHfpServerProperties();
        String hfpserverURL = serverProp.getProp("cwms.hfp.server.HfpRMIServer");
        String caviserverURL = serverProp.getProp("cwms.cavi.server.CaviRMIServer");

        // Get Cavi interface and tell it about the Hfp RMI Server
        try
        {
        RmiApp RMIObj = (RmiApp) Naming.lookup( caviserverURL );
        // set it on the default hfp binding url
        RMIObj.setServer( hfpserverURL , "cwms.hfp.HfpRmiApp");
		}
		catch(Exception e) {
        System.out.println("Unable to lookup server: " + caviserverURL );
		System.out.println("Exception: "+e.getMessage());		
        } 
    }

    public static void main( String[] argv ) {
        // Sets the port before construction, because the field initializer reads it.
        setRmiPort(argv);
        try {
            new HfpRMIServer();
            System.out.println( "Hfp RMI Server started" );
        } catch ( Exception e ) {
            System.out.println("exception: "+e.getMessage());
            e.printStackTrace();
        }
    }
}
