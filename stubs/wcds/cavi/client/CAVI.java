/* Stand-in for the host application's client class wcds.cavi.client.CAVI: the CAVI client
   application (application type "CAVI") (stubs/). */
package wcds.cavi.client;

import hec.client.ClientApp;

public class CAVI extends ClientApp {
	public CAVI() {
		super("CAVI");
	}
}
