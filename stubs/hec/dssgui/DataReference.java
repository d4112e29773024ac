/* Stand-in for the outside library class hec.dssgui.DataReference: a data set picked in a DSS selector: file, pathname and the record pathnames it spans (stubs/). */
package hec.dssgui;

import hec.csinterface.DSSManager;
import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;
import hec.io.TimeSeriesContainer;

import java.util.Vector;

public class DataReference
{
	private String _filename;
	private String _path;
	private Vector _pathnameList;

	/** pathnameList holds the pathnames (one per record block, in time order) of the data set. */
	public DataReference(String filename, String path, Vector pathnameList)
	{
		_filename = filename;
		_path = path;
		_pathnameList = pathnameList;
	}

	public String getFilename()
	{
		return _filename;
	}

	public String getPath()
	{
		return _path;
	}

	public Vector getPathnameList()
	{
		return _pathnameList;
	}

	/** A reference here has no time window of its own: start and end are left as they are. */
	public void getTimeWindow(HecTime start, HecTime end)
	{
	}

	/**
	 * Narrows start..end (set by the caller from the record blocks) to the times of the data read
	 * through the data manager. A failed or empty read leaves them unchanged.
	 */
	public void getTimeWindow(DSSManager dataManager, HecTime start, HecTime end)
	{
		try
		{
			DSSIdentifier id = new DSSIdentifier(_filename, _path);
			id.setTimeWindow(start, end);
			TimeSeriesContainer tsc = dataManager.readTS(id, false);
			if (tsc != null && tsc.times != null && tsc.times.length > 0)
			{
				start.set(tsc.times[0]);
				end.set(tsc.times[tsc.times.length - 1]);
			}
		}
		catch (Exception e)
		{
			System.out.println("DataReference: cannot read " + _path + " in " + _filename + ": " + e);
		}
	}
}
