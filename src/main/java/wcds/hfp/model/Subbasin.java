/*
 * Adds nothing to HfpSubbasin.
 */
package wcds.hfp.model;

public class Subbasin extends HfpSubbasin {
}
