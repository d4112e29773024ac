/*
 * A drawing attribute set that starts with ten map layers, each switched on, and names the dialog
 * class used to edit them.
 */
package wcds.hfp.model;

import hec.map.ModelDrawingAttributeSet;

public class HfpDrawingAttributeSet extends ModelDrawingAttributeSet
{
    public HfpDrawingAttributeSet()
    {
        // Each key is a layer label and each starts as true.
        _attributes.put("Subbasins", true);
        _attributes.put("Reaches", true);
        _attributes.put("Sources", true);
        _attributes.put("Sinks", true);
        _attributes.put("Junctions", true);
        _attributes.put("Reservoirs", true);
        _attributes.put("Diversions", true);
        _attributes.put("MFP Precip Zones", true);
        _attributes.put("HFP Loss Zones", true);
        _attributes.put("HFP Baseflow Zones", true);
    }

    /**
     * The dialog is given as a class name string rather than as a class reference.
     */
    public String getDrawPropDialogClassname()
    {
        return "wcds.hfp.model.HfpDrawPropDialog";
    }
}
