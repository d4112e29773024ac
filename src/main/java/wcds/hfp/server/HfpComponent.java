package wcds.hfp.server;

/**
 * This class contains information about a generic Hfp component.
 */
public class HfpComponent {
    private HfpComponentType componentType;
    private String componentName;

    /**
     * Pairs a display name with a component type. toString returns only the name, so string
     * displays show the name and not the type.
     */
    public HfpComponent(String componentName, HfpComponentType type) {
        this.componentName = componentName;
        componentType = type;
    }

    public String toString( ) {
        return componentName;
    }

    /**
     * @return  Returns the componentName.
     */
    public String getComponentName( ) {
        return componentName;
    }

    /**
     * @param componentName The componentName to set.
     */
    public void setComponentName( String componentName ) {
        this.componentName = componentName;
    }

    /**
     * @return  Returns the componentType.
     */
    public HfpComponentType getComponentType( ) {
        return componentType;
    }

    /**
     * @param componentType The componentType to set.
     */
    public void setComponentType( HfpComponentType componentType ) {
        this.componentType = componentType;
    }

}
