/* Stand-in for the host-framework class hec.model.PairedValuesExt: paired values whose curves carry
 * labels (stubs/). */
package hec.model;

public class PairedValuesExt extends PairedValues
{
	private String[] _curveLabels = new String[0];

	public PairedValuesExt()
	{
	}

	public String[] getCurveLabels()
	{
		return _curveLabels.clone();
	}
}
