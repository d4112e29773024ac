/* Stand-in for the outside library class hec.heclib.grid.GridData: the cell values of a grid, in
 * rows from the lower-left cell with x varying fastest, addressed by absolute cell coordinates
 * through its GridInfo (stubs/). */
package hec.heclib.grid;

import java.io.Serializable;

public class GridData implements Serializable
{
	/** The value of a cell without data. */
	private static final float UNDEFINED = -Float.MAX_VALUE;

	private float[] _data;
	private GridInfo _info;

	public GridData()
	{
		_data = new float[0];
		_info = new GridInfo();
	}

	/** Keeps data and info themselves (not copies); updateStatistics writes into info. */
	public GridData(float[] data, GridInfo info)
	{
		_data = data;
		_info = info;
	}

	/** A copy of the values that shares other's GridInfo. */
	public GridData(GridData other)
	{
		_data = other._data.clone();
		_info = other._info;
	}

	public float[] getData()
	{
		return _data;
	}

	void set(float[] data, GridInfo info)
	{
		_data = data;
		_info = info;
	}

	private int index(int x, int y)
	{
		int i = x - _info.getLowerLeftCellX();
		int j = y - _info.getLowerLeftCellY();
		int nx = _info.getNumberOfCellsX();
		if (i < 0 || j < 0 || i >= nx || j >= _info.getNumberOfCellsY())
			return -1;
		int k = i + j * nx;
		return k < _data.length ? k : -1;
	}

	/** The value of cell (x, y), or -Float.MAX_VALUE outside the grid. */
	public double getValueAt(int x, int y)
	{
		int k = index(x, y);
		return k < 0 ? UNDEFINED : _data[k];
	}

	/** Sets cell (x, y); a cell outside the grid is ignored. */
	public void setValueAt(int x, int y, double value)
	{
		int k = index(x, y);
		if (k >= 0)
			_data[k] = (float) value;
	}

	/** Puts the minimum, maximum and mean of the defined values into the GridInfo. */
	public void updateStatistics()
	{
		float min = UNDEFINED;
		float max = UNDEFINED;
		float mean = UNDEFINED;
		double sum = 0;
		int n = 0;
		for (float v : _data)
		{
			// undefined (-Float.MAX_VALUE), missing (-901, -902) and NaN cells are left out
			if (Float.isNaN(v) || v == UNDEFINED || v == -901f || v == -902f)
				continue;
			if (n == 0 || v < min)
				min = v;
			if (n == 0 || v > max)
				max = v;
			sum += v;
			n++;
		}
		if (n > 0)
			mean = (float) (sum / n);
		_info.setStatistics(min, max, mean);
	}
}
