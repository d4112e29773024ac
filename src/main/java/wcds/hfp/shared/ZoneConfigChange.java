package wcds.hfp.shared;

// This just acts as a wrapper for passing the action and the zone
// to the observers of a zone configuration
public class ZoneConfigChange {
     /**
      * Action codes. ZoneConfig.updateZoneList ignores any other value.
      */
     public static final int ADD_ZONE = 0;
     public static final int DELETE_ZONE = 1;
    
    int action;
    String zoneName = null;
    
    public ZoneConfigChange(int action, String zone)
    {
        this.action = action;
        this.zoneName = zone;
    }
}
