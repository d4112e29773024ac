package wcds.hfp.server;

/**
 * This class is used to contain the different types of Hfp components.
 */
public class HfpComponentType {
    /**
     * Integer indicating number of defined component types.
     */
    public static int count = 0;

    /**
     * Unspecified component type.
     */
    public static final HfpComponentType UNDEFINED = new HfpComponentType( count++ );
    /**
     * Each constant takes the next value of count during class initialization, so declaration
     * order fixes the values: UNDEFINED 0, RUN 1, and so on up to BASEFLOW_ZONE 11. Inserting a
     * constant shifts every later value and raises count.
     */
    public static final HfpComponentType RUN = 
            new HfpComponentType( count++ );           // Component for a run.
    public static final HfpComponentType SUBBASIN = 
            new HfpComponentType( count++ );       // Component for Basin.
    public static final HfpComponentType REACH =
            new HfpComponentType( count++ );          // Component for Reach.
    public static final HfpComponentType JUNCTION = 
            new HfpComponentType( count++ );     // Component for Junction.
    public static final HfpComponentType SOURCE = 
            new HfpComponentType( count++ );       // Component for Alternative Source.
    public static final HfpComponentType SINK = 
            new HfpComponentType( count++ );         // Component for Sink.
    public static final HfpComponentType DIVERSION = 
            new HfpComponentType( count++ );     // Component for Diversion.
    public static final HfpComponentType RESERVOIR = 
            new HfpComponentType( count++ );     // Component for Reservoir.
    public static final HfpComponentType TRIAL = 
            new HfpComponentType( count++ );         // Component for a Trial.
    public static final HfpComponentType LOSS_ZONE = 
            new HfpComponentType( count++ );    // Component for a Loss Zone.
    public static final HfpComponentType BASEFLOW_ZONE = 
            new HfpComponentType( count++ );    // Component for a Baseflow Zone.

    /**
     * The value is distinct for each constant. Because the constructor is private, only the
     * constants above ever exist.
     */
    private int componentType;

    private HfpComponentType( int type ) {
        componentType = type;
    }

    /**
     * A value matching no constant falls back to "Undefined", the same text as UNDEFINED.
     */
    public String toString( ) {
        if ( this.equals( UNDEFINED ) ) {
            return "Undefined";
        }
        if ( this.equals( RUN ) ) {
            return "Run";
        }
        if ( this.equals( SUBBASIN ) ) {
            return "Subbasin";
        }
        if ( this.equals( REACH ) ) {
            return "Reach";
        }
        if ( this.equals( JUNCTION ) ) {
            return "Junction";
        }
        if ( this.equals( SOURCE ) ) {
            return "Source";
        }
        if ( this.equals( SINK ) ) {
            return "Sink";
        }
        if ( this.equals( DIVERSION ) ) {
            return "Diversion";
        }
        if ( this.equals( RESERVOIR ) ) {
            return "Reservoir";
        }
        if ( this.equals( TRIAL ) ) {
            return "Trial";
        }
        if ( this.equals( LOSS_ZONE ) ) {
            return "Loss Zone";
        }
        if ( this.equals( BASEFLOW_ZONE ) ) {
            return "Baseflow Zone";
        }
        return "Undefined";
    }

    /**
     * This overloads Object.equals rather than overriding it, so calls typed as Object compare by
     * identity. A null argument throws NullPointerException.
     */
    public boolean equals( HfpComponentType other ) {
        return ( this.componentType == other.componentType );
    }

    /**
     * Method count
     * @return int  Returns the number of defined HfpComponent types.
     */
    public static int count( ) {
        return count;
    }
}
