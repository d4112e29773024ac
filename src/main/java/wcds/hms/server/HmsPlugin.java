/*
 * Starts and keeps one static HmsServer for the process. main starts it only when its first
 * argument equals "server", and getServer starts it on first request. startServer builds an
 * HmsServerImpl and prints its version lines. On any exception it logs the failure and sets the
 * field to null, so the next getServer call tries again.
 */
package wcds.hms.server;

import java.rmi.RemoteException;

public class HmsPlugin {

	/**
	 * Shared server reference; null means the server has not started yet or its last start threw.
	 */
	private static HmsServer _hmsServer = null;
	
	
	private static void startServer() {
		// Start RMI
		try {
			System.out.println("HmsPlugin.startServer: Starting HMS server");
			
			_hmsServer = new HmsServerImpl();
			if(_hmsServer != null) {
				String[] versionInfo = _hmsServer.getHmsVersionInfo();
				System.out.println("-----------------------------");
				for (String string : versionInfo) {
					System.out.println(string);
				}
				System.out.println("-----------------------------");
			} else {
				System.out.println("HmsPlugin.startServer: HmsServer is null");
			}
			
		} catch (RemoteException ex) {

			System.out.println("******************************************************");
			System.out.println();
			System.out.println("HmsPlugin: RemoteException");
			System.out.println("HmsPlugin: HmsServer FAILED TO START!!");
			System.out.println("HmsPlugin: HmsServer set to null");
			System.out.println();
			System.out.println("******************************************************");
			_hmsServer = null;
			
		} catch (Exception ex) {

			System.out.println("******************************************************");
			System.out.println();
			System.out.println("HmsPlugin: Exception" + ex.getMessage());
			System.out.println("HmsPlugin: HmsServer FAILED TO START!!");
			System.out.println("HmsPlugin: HmsServer set to null");
			System.out.println();
			System.out.println("******************************************************");
			_hmsServer = null;
		}
	}
	
	
	public static void main(Object[] args) {
		// Null or empty args return at once; only "server" as the first element starts the server,
		// and any other value is ignored.
		if(args == null || args.length == 0) return;
		
		if("server".equals(args[0])) {
			startServer();
		}
	}

	
	
	public static HmsServer getServer() {
		
		// Each call made while the field is null runs startServer again, so a failed start is
		// retried on the next request and may print its error banner again.
		if(_hmsServer == null) startServer();
		
		return _hmsServer;
	}

	
}
