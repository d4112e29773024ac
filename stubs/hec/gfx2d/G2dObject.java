/* Stand-in for the outside library class hec.gfx2d.G2dObject: something a G2dPanel draws, a data set or a marker (stubs/). */
package hec.gfx2d;

public abstract class G2dObject
{
	private String _name = "";

	public void setName(String name)
	{
		_name = name;
	}

	public String getName()
	{
		return _name;
	}

	/** x values; for a time axis these are HecTime minutes. */
	abstract double[] getXValues();

	abstract double[] getYValues();

	boolean isTimeX()
	{
		return false;
	}

	/** Seasonal x values are dates of one year, labelled without the year. */
	boolean isSeasonal()
	{
		return false;
	}

	/** A marker is a vertical line at its x values; it has no y values. */
	boolean isMarker()
	{
		return false;
	}

	/** Data sets with the same key share a y axis. */
	String getAxisKey()
	{
		return getYLabel();
	}

	String getXLabel()
	{
		return "";
	}

	String getYLabel()
	{
		return "";
	}

	boolean isStep()
	{
		return false;
	}
}
