/*
 * Fully qualified names of three model classes, kept as string constants.
 */
package wcds.hfp.model;

public class HfpConst
{
    public final static String ALTERNATIVE_CLASS = "wcds.hfp.model.HfpAlternative";

    public final static String BASEFLOW_ZONE_CLASS = "wcds.hfp.model.BaseflowZone";

    public final static String LOSS_ZONE_CLASS = "wcds.hfp.model.LossZone";
}
