/* Stand-in for the host application's class wcds.cavi.model.ForecastAltItem: one model
   alternative of a forecast run (the program it belongs to, its index, its model alternative)
   (stubs/). */
package wcds.cavi.model;

import hec.model.AltItem;
import hec.model.ModelForecastAlt;

public class ForecastAltItem extends AltItem {
	private final String _program;
	private final int _altIndex;
	private final ModelForecastAlt _modelAlt;

	/**
	 * @param program the plug-in workspace the alternative belongs to ("hfp", "mfp")
	 * @param altIndex index of the alternative, -1 for an empty item
	 */
	public ForecastAltItem(String program, int altIndex, ModelForecastAlt modelAlt) {
		_program = program;
		_altIndex = altIndex;
		_modelAlt = modelAlt;
	}

	public String getProgram() {
		return _program;
	}

	public int getAltIndex() {
		return _altIndex;
	}

	public ModelForecastAlt getModelAlt() {
		return _modelAlt;
	}

	public String toString() {
		return _program + ":" + (_modelAlt != null && _modelAlt.getManager() != null ? _modelAlt.getManager().getName() : String.valueOf(_altIndex));
	}
}
