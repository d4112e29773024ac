/*
 * Marker interface that adds no members to RmiApp.
 */
package wcds.mfp;

import hec.csinterface.RmiApp;

public interface MfpRmiApp extends RmiApp
{
}
