/* Stand-in for the host-framework class hec.model.PairedValuesExt: paired values whose curves carry
 * labels (stubs/). */
package hec.model;

public class PairedValuesExt extends PairedValues
{
	private String[] _curveLabels = new String[0];

	public PairedValuesExt()
	{
	}

	public PairedValuesExt(String[] curveLabels)
	{
		setCurveLabels(curveLabels);
	}

	public String[] getCurveLabels()
	{
		return _curveLabels.clone();
	}

	public void setCurveLabels(String[] labels)
	{
		_curveLabels = labels == null ? new String[0] : labels.clone();
	}
}
