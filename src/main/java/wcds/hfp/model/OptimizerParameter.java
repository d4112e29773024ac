/*
 * One component/parameter pair of an optimization trial with its initial and optimized values,
 * filled by OptimizationTrialLog from .optim entries; negative infinity marks a value the file did
 * not supply.
 */
package wcds.hfp.model;

public class OptimizerParameter {

	String _component;
	String _parameter;
	double _initialValue = Double.NEGATIVE_INFINITY;
	double _optimizedValue = Double.NEGATIVE_INFINITY;

	public OptimizerParameter(String componentName, String parameterName) {

		_component = componentName;
		_parameter = parameterName;
	}

	public String getComponentName() {
		return _component;
	}

	public String getParameterName() {
		return _parameter;
	}

	public double getInitialValue() {
		return _initialValue;
	}

	public double getOptimizedValue() {
		return _optimizedValue;
	}

	public void setInitialValue(double value) {
		_initialValue = value;
	}

	public void setOptimizedValue(double value) {
		_optimizedValue = value;
	}
}
