/* Stand-in for the host-framework class hec.model.TSDataSet: a list of time-series records (name,
 * parameter, data file and pathname) edited together, with the workspace and data-file manager used to
 * pick them (stubs/). */
package hec.model;

import hec.server.RemoteWrapper;

import java.io.Serializable;
import java.util.Vector;

public class TSDataSet implements Serializable
{
	private final Vector<TSRecord> _records = new Vector<TSRecord>();
	private transient RemoteWrapper _workspace;
	private transient RemoteWrapper _dssFileManager;

	public void setWorkspace(RemoteWrapper workspace)
	{
		_workspace = workspace;
	}

	public void setDSSFileManagerWrapper(RemoteWrapper dssFileManager)
	{
		_dssFileManager = dssFileManager;
	}

	public void clearTSRecordList()
	{
		_records.clear();
	}

	/** Adds a record, or returns the one already there with that name and parameter. */
	public TSRecord createTSRecord(String name, String paramName)
	{
		TSRecord rec = getTSRecord(name, paramName);
		if (rec == null)
		{
			rec = new TSRecord(name, paramName);
			_records.add(rec);
		}
		return rec;
	}

	public TSRecord getTSRecord(String name, String paramName)
	{
		for (TSRecord rec : _records)
		{
			if (same(rec.getName(), name) && same(rec.getParamName(), paramName))
				return rec;
		}
		return null;
	}

	private static boolean same(String a, String b)
	{
		return a == null ? b == null : a.equals(b);
	}

	/** The records, in the order they were created (the list itself). */
	public Vector<TSRecord> getTSRecords()
	{
		return _records;
	}
}
