/*
 * Muskingum K and X for a reach, before and after optimization; negative infinity marks a value
 * that was never set.
 */
package wcds.hfp.model;

public class ReachParameterSummary extends ElementParameterSummary {

	public double muskingumK = Double.NEGATIVE_INFINITY;
	public double muskingumX = Double.NEGATIVE_INFINITY;
	public double optMuskingumK = Double.NEGATIVE_INFINITY;
	public double optMuskingumX = Double.NEGATIVE_INFINITY;

	public ReachParameterSummary(String name) {
		super(name, HfpBasinElement.REACH);
	}

}
