/* Stand-in for the outside library class hec.geometry.Axis: one axis of a plot, its properties and tic label levels (stubs/). */
package hec.geometry;

public class Axis
{
	private String _name;
	private AxisProp _axisProp = new AxisProp();
	private int _numTicLabelLevels = 2;

	public Axis(String name)
	{
		_name = name;
	}

	public String getName()
	{
		return _name;
	}

	public AxisProp getAxisProp()
	{
		return _axisProp;
	}

	public void setAxisProp(AxisProp prop)
	{
		_axisProp = prop;
	}

	/** 1 puts date and time on one label line; 2 or more puts the time above the date. */
	public void setNumTicLabelLevels(int levels)
	{
		_numTicLabelLevels = levels;
	}

	public int getNumTicLabelLevels()
	{
		return _numTicLabelLevels;
	}
}
