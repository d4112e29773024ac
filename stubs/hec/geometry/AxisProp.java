/* Stand-in for the outside library class hec.geometry.AxisProp: display properties of a plot axis (stubs/). */
package hec.geometry;

public class AxisProp
{
	private boolean _reversed;

	public void setReversed(boolean reversed)
	{
		_reversed = reversed;
	}

	public boolean isReversed()
	{
		return _reversed;
	}
}
