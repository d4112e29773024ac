/*
 * Lists the four modes a caller can pass to launchInterface(CwmsHmsMode).
 */
package wcds.hms.server;

public enum CwmsHmsMode {
	CURRENT_FORECAST, 
	CURRENT_ZONE_CONFIGURATION, 
	FORECAST_MANAGER, 
	ZONE_CONFIG_MANAGER
}
