/* Stand-in for the outside library class hec.heclib.grid.GridInfo: the header of a grid (lower-left
 * cell, size in cells, cell size, data units, times, and min/max/mean of its data) (stubs/). */
package hec.heclib.grid;

import java.io.Serializable;
import java.util.Date;

/**
 * Holds a grid's header: lower-left cell, size in cells, cell size, units, times and data
 * statistics. copy makes new Date objects for the times, while setGridTimes keeps the caller's
 * own. The statistics change only through the package-private setStatistics, which
 * GridData.updateStatistics calls.
 */
public class GridInfo implements Serializable
{
	private int _lowerLeftCellX;
	private int _lowerLeftCellY;
	private int _numberOfCellsX;
	private int _numberOfCellsY;
	private float _cellSize;
	private String _dataUnits;
	private Date _startTime;
	private Date _endTime;
	private float _minDataValue;
	private float _maxDataValue;
	private float _meanDataValue;

	public static GridInfo copy(GridInfo other)
	{
		GridInfo c = new GridInfo();
		c._lowerLeftCellX = other._lowerLeftCellX;
		c._lowerLeftCellY = other._lowerLeftCellY;
		c._numberOfCellsX = other._numberOfCellsX;
		c._numberOfCellsY = other._numberOfCellsY;
		c._cellSize = other._cellSize;
		c._dataUnits = other._dataUnits;
		c._startTime = other._startTime == null ? null : new Date(other._startTime.getTime());
		c._endTime = other._endTime == null ? null : new Date(other._endTime.getTime());
		c._minDataValue = other._minDataValue;
		c._maxDataValue = other._maxDataValue;
		c._meanDataValue = other._meanDataValue;
		return c;
	}

	public void setCellInfo(int lowerLeftCellX, int lowerLeftCellY, int numberOfCellsX, int numberOfCellsY, float cellSize)
	{
		_lowerLeftCellX = lowerLeftCellX;
		_lowerLeftCellY = lowerLeftCellY;
		_numberOfCellsX = numberOfCellsX;
		_numberOfCellsY = numberOfCellsY;
		_cellSize = cellSize;
	}

	public int getLowerLeftCellX()
	{
		return _lowerLeftCellX;
	}

	public int getLowerLeftCellY()
	{
		return _lowerLeftCellY;
	}

	public int getNumberOfCellsX()
	{
		return _numberOfCellsX;
	}

	public int getNumberOfCellsY()
	{
		return _numberOfCellsY;
	}

	public float getCellSize()
	{
		return _cellSize;
	}

	public String getDataUnits()
	{
		return _dataUnits;
	}

	public void setDataUnits(String units)
	{
		_dataUnits = units;
	}

	public void setGridTimes(Date startTime, Date endTime)
	{
		_startTime = startTime;
		_endTime = endTime;
	}

	public Date getStartTime()
	{
		return _startTime;
	}

	public Date getEndTime()
	{
		return _endTime;
	}

	public float getMinDataValue()
	{
		return _minDataValue;
	}

	public float getMaxDataValue()
	{
		return _maxDataValue;
	}

	public float getMeanDataValue()
	{
		return _meanDataValue;
	}

	void setStatistics(float min, float max, float mean)
	{
		_minDataValue = min;
		_maxDataValue = max;
		_meanDataValue = mean;
	}

	/** Prints the header to standard output. */
	public void show()
	{
		System.out.println("Grid: lower-left cell (" + _lowerLeftCellX + ", " + _lowerLeftCellY + "), "
			+ _numberOfCellsX + " x " + _numberOfCellsY + " cells of size " + _cellSize + ", units " + _dataUnits
			+ ", times " + _startTime + " to " + _endTime
			+ ", min " + _minDataValue + " max " + _maxDataValue + " mean " + _meanDataValue);
	}
}
