/* Stand-in for the outside library class hec.map.WorldRect: a map extent in world coordinates (stubs/). */
package hec.map;

public class WorldRect
{
	public double w;
	public double n;
	public double e;
	public double s;

	/** An undefined extent: all four sides are negative infinity. */
	public WorldRect()
	{
		this(Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY);
	}

	public WorldRect(double w, double n, double e, double s)
	{
		this.w = w;
		this.n = n;
		this.e = e;
		this.s = s;
	}
}
