/* Stand-in for the outside host-framework class hec.csinterface.DSSManager: reads and writes time
 * series, paired data and grids in data files, through the store of HecDataManager (stubs/).
 *
 * A time series is one record per pathname without its D part; writing merges the new values into
 * it (a new value replaces the one at the same time) and reading returns the stored values inside
 * the identifier's time window; a regular series (an interval that divides the day) read over a
 * whole window has every time of the window, missing (RMAConst.UNDEF_DOUBLE) where nothing is
 * stored. A grid is one record per full pathname; when the identifier has a
 * start time, the D and E parts come from its start and end times ("01Jan2020:0100"). */
package hec.csinterface;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDataManager;
import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.heclib.util.HecTime;
import hec.io.DSSArrayContainer;
import hec.io.DSSIdentifier;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import rma.util.RMAConst;

public class DSSManager implements Serializable
{
	private int _debugLevel;

	public int getDebugLevel() throws RemoteException
	{
		return _debugLevel;
	}

	public void setDebugLevel(int level) throws RemoteException
	{
		_debugLevel = level;
	}

	/** Forgets what this process read of every data file, so each is read again. */
	public void closeAndClearFinal() throws RemoteException
	{
		HecDataManager.closeAll();
	}

	private void debug(String msg)
	{
		if (_debugLevel > 1)
			System.out.println("DSSManager: " + msg);
	}

	// ---- time series

	/** Writes (merges) the series into tsc.fileName under tsc.fullName; 0, or -1 on failure. */
	public int write(TimeSeriesContainer tsc) throws RemoteException
	{
		if (tsc == null || tsc.fileName == null || tsc.fullName == null || tsc.values == null)
			return -1;
		int[] times = tsc.times;
		if (times == null)
		{
			if (tsc.interval <= 0)
				return -1;
			times = new int[tsc.values.length];
			for (int i = 0; i < times.length; i++)
				times[i] = tsc.startTime + i * tsc.interval;
		}
		int n = Math.min(tsc.values.length, times.length);
		if (tsc.numberValues > 0)
			n = Math.min(n, tsc.numberValues);
		String key = HecDataManager.timeSeriesKey(tsc.fullName);
		try
		{
			TreeMap<Integer, double[]> merged = new TreeMap<Integer, double[]>();
			TimeSeriesContainer old = (TimeSeriesContainer) HecDataManager.getRecord(tsc.fileName, key);
			boolean quality = tsc.quality != null;
			if (old != null)
			{
				quality |= old.quality != null;
				for (int i = 0; i < old.numberValues; i++)
					merged.put(old.times[i], new double[] {old.values[i], old.quality == null ? 0 : old.quality[i]});
			}
			for (int i = 0; i < n; i++)
				merged.put(times[i], new double[] {tsc.values[i], tsc.quality == null || i >= tsc.quality.length ? 0 : tsc.quality[i]});
			TimeSeriesContainer rec = new TimeSeriesContainer();
			tsc.clone(rec);
			if (old != null)
			{
				// what the new series leaves unset is kept from the stored one
				rec.units = rec.units != null ? rec.units : old.units;
				rec.type = rec.type != null ? rec.type : old.type;
				rec.timeZoneID = rec.timeZoneID != null ? rec.timeZoneID : old.timeZoneID;
				rec.interval = rec.interval != 0 ? rec.interval : old.interval;
			}
			DSSPathname p = new DSSPathname(tsc.fullName);
			p.setDPart("");
			rec.fullName = p.getPathname();
			fill(rec, merged, quality);
			HecDataManager.putRecord(tsc.fileName, key, rec.fullName, rec);
			debug("wrote " + n + " values to " + tsc.fileName + " " + tsc.fullName);
			return 0;
		}
		catch (IOException | ClassCastException e)
		{
			System.out.println("DSSManager.write: " + tsc.fileName + " " + tsc.fullName + ": " + e);
			return -1;
		}
	}

	private static void fill(TimeSeriesContainer rec, TreeMap<Integer, double[]> values, boolean quality)
	{
		int n = values.size();
		rec.times = new int[n];
		rec.values = new double[n];
		rec.quality = quality ? new int[n] : null;
		int i = 0;
		for (Map.Entry<Integer, double[]> e : values.entrySet())
		{
			rec.times[i] = e.getKey();
			rec.values[i] = e.getValue()[0];
			if (quality)
				rec.quality[i] = (int) e.getValue()[1];
			i++;
		}
		rec.numberValues = n;
		rec.startTime = n > 0 ? rec.times[0] : 0;
		rec.endTime = n > 0 ? rec.times[n - 1] : 0;
	}

	/** The stored series cut to the identifier's window (all of it without one). */
	private TimeSeriesContainer readSeries(DSSIdentifier id, boolean trimMissing) throws IOException
	{
		if (id == null || id.getDSSPath() == null)
			return null;
		TimeSeriesContainer rec;
		try
		{
			rec = (TimeSeriesContainer) HecDataManager.getRecord(id.getFileName(), HecDataManager.timeSeriesKey(id.getDSSPath()));
		}
		catch (ClassCastException e)
		{
			return null;
		}
		if (rec == null)
			return null;
		HecTime start = id.getStartTime();
		HecTime end = id.getEndTime();
		long from = start != null && start.isDefined() ? start.getMinutes() : Long.MIN_VALUE;
		long to = end != null && end.isDefined() ? end.getMinutes() : Long.MAX_VALUE;
		TreeMap<Integer, double[]> kept = new TreeMap<Integer, double[]>();
		for (int i = 0; i < rec.numberValues; i++)
			if (rec.times[i] >= from && rec.times[i] <= to)
				kept.put(rec.times[i], new double[] {rec.values[i], rec.quality == null ? 0 : rec.quality[i]});
		if (rec.interval > 0 && 1440 % rec.interval == 0 && from != Long.MIN_VALUE && to != Long.MAX_VALUE)
			for (long t = from + Math.floorMod(-from, (long) rec.interval); t <= to; t += rec.interval)
				kept.putIfAbsent((int) t, new double[] {RMAConst.UNDEF_DOUBLE, 0});
		while (trimMissing && !kept.isEmpty() && RMAConst.isUndefinedValue(kept.firstEntry().getValue()[0]))
			kept.pollFirstEntry();
		while (trimMissing && !kept.isEmpty() && RMAConst.isUndefinedValue(kept.lastEntry().getValue()[0]))
			kept.pollLastEntry();
		fill(rec, kept, rec.quality != null);
		rec.fileName = id.getFileName();
		return rec;
	}

	/**
	 * The series in the identifier's window, or null if the file has no such record; with the flag,
	 * without the missing values at its ends.
	 */
	public TimeSeriesContainer readTS(DSSIdentifier id, boolean trimMissing) throws RemoteException, FileNotFoundException
	{
		if (id == null || id.getFileName() == null || !new File(id.getFileName()).isFile())
			throw new FileNotFoundException(id == null ? null : id.getFileName());
		try
		{
			return readSeries(id, trimMissing);
		}
		catch (IOException e)
		{
			System.out.println("DSSManager.readTS: " + id + ": " + e);
			return null;
		}
	}

	/** The series in the identifier's window as arrays; empty (numberRead 0) when there is none. */
	public DSSArrayContainer read(DSSIdentifier id) throws RemoteException
	{
		TimeSeriesContainer tsc = null;
		try
		{
			tsc = readSeries(id, false);
		}
		catch (IOException e)
		{
			System.out.println("DSSManager.read: " + id + ": " + e);
		}
		if (tsc == null)
			return new DSSArrayContainer(id.getFileName(), id.getDSSPath(), null, null);
		DSSArrayContainer c = new DSSArrayContainer(id.getFileName(), id.getDSSPath(), tsc.units, tsc.type);
		c.dataArray = tsc.values;
		c.timeArray = tsc.times;
		c.numberValues = tsc.numberValues;
		c.numberRead = tsc.numberValues;
		return c;
	}

	/** The units of the record (series, paired data or grid), or null if there is none. */
	public String getUnits(DSSIdentifier id) throws RemoteException
	{
		try
		{
			Object rec = findRecord(id);
			if (rec instanceof TimeSeriesContainer)
				return ((TimeSeriesContainer) rec).units;
			if (rec instanceof PairedDataContainer)
				return ((PairedDataContainer) rec).yunits;
			if (rec instanceof Object[])
				return ((GridInfo) ((Object[]) rec)[0]).getDataUnits();
		}
		catch (IOException e)
		{
			System.out.println("DSSManager.getUnits: " + id + ": " + e);
		}
		return null;
	}

	private Object findRecord(DSSIdentifier id) throws IOException
	{
		if (id == null || id.getDSSPath() == null)
			return null;
		Object rec = HecDataManager.getRecord(id.getFileName(), HecDataManager.recordKey(id.getDSSPath()));
		if (rec == null)
			rec = HecDataManager.getRecord(id.getFileName(), HecDataManager.timeSeriesKey(id.getDSSPath()));
		return rec;
	}

	/** Whether the file has a record with the identifier's pathname. */
	public boolean exists(DSSIdentifier id) throws RemoteException
	{
		try
		{
			return findRecord(id) != null;
		}
		catch (IOException e)
		{
			System.out.println("DSSManager.exists: " + id + ": " + e);
			return false;
		}
	}

	/**
	 * The pathnames of the records in the identifier's file whose parts match: an empty or null
	 * part matches anything, "*" stands for any text, and case does not matter.
	 */
	public Vector<String> searchDSSPaths(DSSIdentifier id, String aPart, String bPart, String cPart,
		String dPart, String ePart, String fPart) throws RemoteException
	{
		Vector<String> found = new Vector<String>();
		HecDataManager.search(id.getFileName(), new String[] {aPart, bPart, cPart, dPart, ePart, fPart}, found);
		return found;
	}

	/** Deletes the records with these pathnames from the file. */
	public void delete(String fileName, Vector<String> pathnames) throws RemoteException
	{
		List<String> keys = new ArrayList<String>();
		for (String pathname : pathnames)
			keys.add(HecDataManager.recordKey(pathname));
		try
		{
			int n = HecDataManager.deleteRecords(fileName, keys);
			debug("deleted " + n + " records from " + fileName);
		}
		catch (IOException e)
		{
			throw new RemoteException("cannot delete records of " + fileName, e);
		}
	}

	// ---- paired data

	/** Writes the paired data into pdc.fileName under pdc.fullName; 0, or -1 on failure. */
	public int write(PairedDataContainer pdc) throws RemoteException
	{
		if (pdc == null || pdc.fileName == null || pdc.fullName == null)
			return -1;
		try
		{
			HecDataManager.putRecord(pdc.fileName, HecDataManager.recordKey(pdc.fullName), pdc.fullName, pdc);
			return 0;
		}
		catch (IOException e)
		{
			System.out.println("DSSManager.write: " + pdc.fileName + " " + pdc.fullName + ": " + e);
			return -1;
		}
	}

	/** The paired data of the record; without one, an empty container (numberCurves 0). */
	public PairedDataContainer readPairedDataContainer(DSSIdentifier id) throws RemoteException
	{
		try
		{
			Object rec = HecDataManager.getRecord(id.getFileName(), HecDataManager.recordKey(id.getDSSPath()));
			if (rec instanceof PairedDataContainer)
			{
				PairedDataContainer pdc = (PairedDataContainer) rec;
				pdc.fileName = id.getFileName();
				return pdc;
			}
		}
		catch (IOException e)
		{
			System.out.println("DSSManager.readPairedDataContainer: " + id + ": " + e);
		}
		PairedDataContainer empty = new PairedDataContainer();
		empty.fileName = id.getFileName();
		empty.fullName = id.getDSSPath();
		return empty;
	}

	// ---- grids

	/** Stores the grid; 0, or -1 on failure. */
	public int storeGriddedData(DSSIdentifier id, GridInfo info, GridData data) throws RemoteException
	{
		String pathname = HecDataManager.gridPathname(id);
		try
		{
			HecDataManager.putRecord(id.getFileName(), HecDataManager.recordKey(pathname), pathname, new Object[] {info, data});
			debug("stored grid " + id.getFileName() + " " + pathname);
			return 0;
		}
		catch (IOException e)
		{
			System.out.println("DSSManager.storeGriddedData: " + id.getFileName() + " " + pathname + ": " + e);
			return -1;
		}
	}

	/** The grid as [GridInfo, GridData], or null if there is none. */
	public Vector<Object> getGriddedData(DSSIdentifier id) throws RemoteException
	{
		return HecDataManager.readGrid(id);
	}

	/** Copies the grid of from to to; false if from has none or the store fails. */
	public boolean copyGriddedRecord(DSSIdentifier to, DSSIdentifier from) throws RemoteException
	{
		Vector<Object> grid = HecDataManager.readGrid(from);
		if (grid == null)
			return false;
		return storeGriddedData(to, (GridInfo) grid.get(0), (GridData) grid.get(1)) == 0;
	}
}
