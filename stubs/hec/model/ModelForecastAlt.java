/* Stand-in for the host-framework class hec.model.ModelForecastAlt: a model alternative of a forecast
 * run, with the reference to its manager (stubs/). */
package hec.model;

import hec.lang.ModelReference;

public class ModelForecastAlt extends ModelAlt
{
	private ModelReference _modelRef;

	public ModelForecastAlt()
	{
	}

	public ModelForecastAlt(Manager manager, ModelReference modelRef)
	{
		super(manager);
		_modelRef = modelRef;
	}

	public ModelReference getModelRef()
	{
		return _modelRef;
	}
}
