package wcds.hfp.shared;

// This just acts as a wrapper for passing the action and the subbasin
// to the observers of a zone
public class ZoneChange {
     /**
      * Action codes. Zone.updateSubbasinList ignores any other value. DELETE_ALL carries a null
      * name.
      */
     public static final int ADD_SUBBASIN = 0;
     public static final int DELETE_SUBBASIN = 1;
     public static final int DELETE_ALL = 2;
    
    int action;
    String subbasinName = null;
    
    public ZoneChange(int action, String subbasinName)
    {
        this.action = action;
        this.subbasinName = subbasinName;
    }
}
