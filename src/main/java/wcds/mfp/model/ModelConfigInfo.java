/*
 * Holds a model configuration filename and returns a fixed list of six subbasin names;
 * getAllSubbasinNames builds that list without reading the stored filename.
 */
package wcds.mfp.model;

import java.util.Vector;

public class ModelConfigInfo {
    String modelConfigFilename = null;

    public ModelConfigInfo(String modelConfigFilename) {
        this.modelConfigFilename = modelConfigFilename;
    }

    public Vector getAllSubbasinNames() {
        // fixed placeholder subbasin names
        Vector names = new Vector();
        names.addElement("Bob");
        names.addElement("Mary");
        names.addElement("Sam");
        names.addElement("Sue");
        names.addElement("Harry");
        names.addElement("Harriet");
        return names;
    }
}
