/*
 * Holds a subbasin's values for initial deficit, loss rate, time of concentration, storage
 * coefficient, baseflow and recession, each paired with an opt-prefixed optimized counterpart;
 * negative infinity marks any value never filled in.
 */
package wcds.hfp.model;

public class SubbasinParameterSummary extends ElementParameterSummary {

	public double initialDeficit = Double.NEGATIVE_INFINITY;
	public double lossRate = Double.NEGATIVE_INFINITY;
	public double timeOfConcentration = Double.NEGATIVE_INFINITY;
	public double storageCoefficient = Double.NEGATIVE_INFINITY;
	public double baseflowAtTOF = Double.NEGATIVE_INFINITY;
	public double recessionThreshold = Double.NEGATIVE_INFINITY;
	public double recessionConstant = Double.NEGATIVE_INFINITY;

	public double optInitialDeficit = Double.NEGATIVE_INFINITY;
	public double optLossRate = Double.NEGATIVE_INFINITY;
	public double optTimeOfConcentration = Double.NEGATIVE_INFINITY;
	public double optStorageCoefficient = Double.NEGATIVE_INFINITY;
	public double optBaseflowAtTOF = Double.NEGATIVE_INFINITY;
	public double optRecessionThreshold = Double.NEGATIVE_INFINITY;
	public double optRecessionConstant = Double.NEGATIVE_INFINITY;

	public SubbasinParameterSummary(String name) {
		super(name, HfpBasinElement.SUBBASIN);
	}

}
