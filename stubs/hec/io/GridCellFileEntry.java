/* Stand-in for the outside library class hec.io.GridCellFileEntry: the grid cells of one basin,
 * each with its coordinates and area (stubs/). */
package hec.io;

import java.io.Serializable;
import java.util.Vector;

public class GridCellFileEntry implements Serializable
{
	public static class GridCell implements Serializable
	{
		public int x;
		public int y;
		public double area;

		public GridCell(int x, int y, double area)
		{
			this.x = x;
			this.y = y;
			this.area = area;
		}
	}

	private final String _basinName;
	private final Vector<GridCell> _cells = new Vector<GridCell>();

	public GridCellFileEntry(String basinName)
	{
		_basinName = basinName;
	}

	public String getBasinName()
	{
		return _basinName;
	}

	public Vector<GridCell> getCells()
	{
		return _cells;
	}
}
