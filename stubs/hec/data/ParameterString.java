/* Stand-in for the outside library class hec.data.ParameterString: a label whose "%S" is replaced by a parameter's units (stubs/). */
package hec.data;

import java.io.Serializable;

import rma.services.ServiceLookup;

public class ParameterString implements Serializable
{
	private final String _format;
	private final int _paramId;

	public ParameterString(String format, int paramId)
	{
		_format = format;
		_paramId = paramId;
	}

	/** The label with "%S" replaced by the parameter's units in the given unit system. */
	public String toString(int unitSystem)
	{
		return _format.replace("%S", Parameter.getUnitsStringForSystem(_paramId, unitSystem));
	}

	/** The label in the display unit system. */
	public String toString()
	{
		return toString(ServiceLookup.getUnitsDisplayService().getDisplayUnitsSystem());
	}
}
