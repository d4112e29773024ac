/*
 * Marker remote interface that extends RmiApp and adds no members.
 */
package wcds.hfp;

import hec.csinterface.RmiApp;

public interface HfpRmiApp extends RmiApp {

}
