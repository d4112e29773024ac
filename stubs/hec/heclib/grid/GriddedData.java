/* Stand-in for the outside library class hec.heclib.grid.GriddedData: reads one grid record, given
 * by file name and pathname, from the data store (stubs/). */
package hec.heclib.grid;

import hec.heclib.dss.HecDataManager;

import java.io.IOException;

public class GriddedData
{
	private String _fileName;
	private String _pathname;

	public void setDSSFileName(String fileName)
	{
		_fileName = fileName;
	}

	public void setPathname(String pathname)
	{
		_pathname = pathname;
	}

	/**
	 * Returns the record's header, or null if there is no such record. With retrieveData the cell
	 * values are also put into gridData. status[0] is 0, or -1 when the record could not be read.
	 */
	public GridInfo retrieveGriddedData(boolean retrieveData, GridData gridData, int[] status)
	{
		Object[] grid = null;
		try
		{
			grid = (Object[]) HecDataManager.getRecord(_fileName, HecDataManager.recordKey(_pathname));
		}
		catch (IOException | ClassCastException e)
		{
			System.out.println("GriddedData: cannot read " + _fileName + " " + _pathname + ": " + e);
		}
		if (grid == null)
		{
			status[0] = -1;
			return null;
		}
		GridInfo info = (GridInfo) grid[0];
		if (retrieveData && gridData != null)
			gridData.set(((GridData) grid[1]).getData(), info);
		status[0] = 0;
		return info;
	}

	/** Releases nothing: every read opens and closes the file. */
	public void done()
	{
	}
}
