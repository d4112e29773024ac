/* Stand-in for the outside library class hec.heclib.dss.HecDataManager: the data store behind the
 * stand-in readers and writers. A data file holds records (time series, paired data, grids) by
 * pathname (stubs/).
 *
 * File format (this stand-in's own): the line "HEC-STAND-IN-STORE 1\n", then entries appended one
 * after the other, each: key (writeUTF), pathname (writeUTF), length (writeInt, -1 for a deleted
 * record) and that many bytes of the Java-serialized record. A later entry for a key replaces an
 * earlier one. Each process keeps the records of a file it has read and reads the file again when
 * its size or time has changed; entries are appended under a file lock. */
package hec.heclib.dss;

import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Pattern;

public class HecDataManager
{
	private static final byte[] MAGIC = "HEC-STAND-IN-STORE 1\n".getBytes(StandardCharsets.US_ASCII);

	/** A record as stored: its pathname as written and its serialized form. */
	private static final class Stored
	{
		final String pathname;
		final byte[] bytes;

		Stored(String pathname, byte[] bytes)
		{
			this.pathname = pathname;
			this.bytes = bytes;
		}
	}

	private static final class OpenFile
	{
		final LinkedHashMap<String, Stored> records = new LinkedHashMap<String, Stored>();
		long length;
		long modified;
	}

	private static final Map<String, OpenFile> OPEN = new HashMap<String, OpenFile>();

	/** Forgets what this process read of the file (matched by name only when byName), so it is read again. */
	public static synchronized void close(String fileName, boolean byName)
	{
		String name = new File(fileName).getName();
		for (Iterator<String> it = OPEN.keySet().iterator(); it.hasNext();)
		{
			String path = it.next();
			if (path.equals(canonical(fileName)) || (byName && new File(path).getName().equals(name)))
				it.remove();
		}
	}

	/** Forgets what this process read of every file. */
	public static synchronized void closeAll()
	{
		OPEN.clear();
	}

	/**
	 * The key of a record: the pathname's parts trimmed and in upper case, with D and E parts that
	 * are dates or date-times put in one form, so "01Jan2020:2400" and "02JAN2020:0000" are the same.
	 */
	public static String recordKey(String pathname)
	{
		DSSPathname p = new DSSPathname();
		if (pathname == null || p.setPathname(pathname) != 0)
			return pathname == null ? "" : pathname.trim().toUpperCase(Locale.ENGLISH);
		p.setAPart(norm(p.getAPart()));
		p.setBPart(norm(p.getBPart()));
		p.setCPart(norm(p.getCPart()));
		p.setDPart(timeKey(norm(p.getDPart())));
		p.setEPart(timeKey(norm(p.getEPart())));
		p.setFPart(norm(p.getFPart()));
		return p.getPathname();
	}

	/** The key of a time series: the record key without the D part (a series is one record). */
	public static String timeSeriesKey(String pathname)
	{
		DSSPathname p = new DSSPathname();
		if (pathname == null || p.setPathname(pathname) != 0)
			return recordKey(pathname);
		p.setDPart("");
		return recordKey(p.getPathname());
	}

	private static String norm(String part)
	{
		return part.trim().toUpperCase(Locale.ENGLISH);
	}

	private static String timeKey(String part)
	{
		if (part.length() == 0 || !Character.isDigit(part.charAt(0)))
			return part;
		HecTime t = new HecTime();
		return t.set(part) == 0 ? "T" + t.getMinutes() : part;
	}

	private static String canonical(String fileName)
	{
		return new File(fileName).getAbsoluteFile().toPath().normalize().toString();
	}

	/** The records of the file, read again if the file changed since this process last read it. */
	private static OpenFile open(String fileName) throws IOException
	{
		String path = canonical(fileName);
		File f = new File(path);
		OpenFile of = OPEN.get(path);
		if (of != null && f.length() == of.length && f.lastModified() == of.modified)
			return of;
		of = new OpenFile();
		if (f.isFile() && f.length() > 0)
		{
			byte[] all;
			try (RandomAccessFile raf = new RandomAccessFile(f, "r");
				FileLock lock = raf.getChannel().lock(0, Long.MAX_VALUE, true))
			{
				all = new byte[(int) raf.length()];
				raf.readFully(all);
				of.length = all.length;
				of.modified = f.lastModified();
			}
			if (all.length < MAGIC.length || !java.util.Arrays.equals(java.util.Arrays.copyOf(all, MAGIC.length), MAGIC))
				throw new IOException(f + " is not a data file of this store");
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(all, MAGIC.length, all.length - MAGIC.length));
			while (true)
			{
				String key, pathname;
				byte[] bytes = null;
				try
				{
					key = in.readUTF();
					pathname = in.readUTF();
					int n = in.readInt();
					if (n >= 0)
					{
						bytes = new byte[n];
						in.readFully(bytes);
					}
				}
				catch (EOFException e)
				{
					break; // the end, or an entry cut short by a failed write
				}
				if (bytes == null)
					of.records.remove(key);
				else
					of.records.put(key, new Stored(pathname, bytes));
			}
		}
		OPEN.put(path, of);
		return of;
	}

	/** A fresh copy of the record under key, or null if the file has none. */
	public static synchronized Object getRecord(String fileName, String key) throws IOException
	{
		if (fileName == null || !new File(fileName).isFile())
			return null;
		Stored s = open(fileName).records.get(key);
		if (s == null)
			return null;
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(s.bytes)))
		{
			return in.readObject();
		}
		catch (ClassNotFoundException e)
		{
			throw new IOException(e);
		}
	}

	/** The pathnames (as written) of all records of the file, in the order first written. */
	public static synchronized List<String> getPathnames(String fileName) throws IOException
	{
		List<String> names = new ArrayList<String>();
		if (fileName == null || !new File(fileName).isFile())
			return names;
		for (Stored s : open(fileName).records.values())
			names.add(s.pathname);
		return names;
	}

	/** Stores a copy of record under key, creating the file if needed (not its directory). */
	public static synchronized void putRecord(String fileName, String key, String pathname, Serializable record) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes))
		{
			out.writeObject(record);
		}
		append(fileName, key, pathname, bytes.toByteArray());
	}

	/** Removes the records under the keys; returns how many there were. */
	public static synchronized int deleteRecords(String fileName, Collection<String> keys) throws IOException
	{
		if (fileName == null || !new File(fileName).isFile())
			return 0;
		int n = 0;
		for (String key : keys)
		{
			Stored s = open(fileName).records.get(key);
			if (s != null)
			{
				append(fileName, key, s.pathname, null);
				n++;
			}
		}
		return n;
	}

	private static void append(String fileName, String key, String pathname, byte[] bytes) throws IOException
	{
		OpenFile of;
		try
		{
			of = open(fileName);
		}
		catch (IOException e)
		{
			// not a file of this store: it is replaced
			System.out.println("HecDataManager: " + e.getMessage() + "; starting it anew");
			of = new OpenFile();
			new File(fileName).delete();
		}
		File f = new File(canonical(fileName));
		ByteArrayOutputStream entry = new ByteArrayOutputStream();
		try (DataOutputStream out = new DataOutputStream(entry))
		{
			out.writeUTF(key);
			out.writeUTF(pathname == null ? "" : pathname);
			out.writeInt(bytes == null ? -1 : bytes.length);
			if (bytes != null)
				out.write(bytes);
		}
		try (RandomAccessFile raf = new RandomAccessFile(f, "rw");
			FileChannel ch = raf.getChannel();
			FileLock lock = ch.lock())
		{
			if (raf.length() == 0)
				raf.write(MAGIC);
			raf.seek(raf.length());
			raf.write(entry.toByteArray());
		}
		if (bytes == null)
			of.records.remove(key);
		else
			of.records.put(key, new Stored(pathname, bytes));
		// another process may have appended meanwhile: then the sizes differ and the file is read again
		of.length = (of.length == 0 ? MAGIC.length : of.length) + entry.size();
		of.modified = f.lastModified();
		if (f.length() != of.length)
			of.length = -1;
		OPEN.put(canonical(fileName), of);
	}

	/**
	 * Fills found with the pathnames of fileName's records whose parts match: an empty or null part
	 * matches anything, "*" stands for any text, and case does not matter.
	 */
	public static void search(String fileName, String[] parts, List<String> found)
	{
		Pattern[] patterns = new Pattern[6];
		for (int i = 0; i < 6; i++)
		{
			String part = parts[i] == null ? "" : parts[i].trim();
			if (part.length() > 0)
			{
				List<String> pieces = new ArrayList<String>();
				for (String piece : part.split("\\*", -1))
					pieces.add(Pattern.quote(piece));
				patterns[i] = Pattern.compile(String.join(".*", pieces), Pattern.CASE_INSENSITIVE);
			}
		}
		try
		{
			for (String pathname : HecDataManager.getPathnames(fileName))
			{
				DSSPathname p = new DSSPathname();
				if (p.setPathname(pathname) != 0)
					continue;
				String[] have = {p.getAPart(), p.getBPart(), p.getCPart(), p.getDPart(), p.getEPart(), p.getFPart()};
				boolean match = true;
				for (int i = 0; i < 6 && match; i++)
					match = patterns[i] == null || patterns[i].matcher(have[i].trim()).matches();
				if (match)
					found.add(pathname);
			}
		}
		catch (IOException e)
		{
			System.out.println("HecDataManager.search: " + fileName + ": " + e);
		}
	}

	/** The pathname of the grid record: the D and E parts from the identifier's times, if it has a start. */
	public static String gridPathname(DSSIdentifier id)
	{
		HecTime start = id.getStartTime();
		if (start == null || !start.isDefined())
			return id.getDSSPath();
		DSSPathname p = new DSSPathname();
		if (p.setPathname(id.getDSSPath()) != 0)
			return id.getDSSPath();
		HecTime t = new HecTime(start);
		t.showTimeAsBeginningOfDay(true);
		p.setDPart(t.date(104) + ":" + t.hourMinutes());
		HecTime end = id.getEndTime();
		if (end != null && end.isDefined())
		{
			t = new HecTime(end);
			t.showTimeAsBeginningOfDay(false);
			p.setEPart(t.date(104) + ":" + t.hourMinutes());
		}
		else
			p.setEPart("");
		return p.getPathname();
	}

	/** The grid as [GridInfo, GridData], or null if there is none. */
	public static Vector<Object> readGrid(DSSIdentifier id)
	{
		String pathname = gridPathname(id);
		try
		{
			Object rec = HecDataManager.getRecord(id.getFileName(), HecDataManager.recordKey(pathname));
			if (!(rec instanceof Object[]))
				return null;
			Vector<Object> v = new Vector<Object>();
			v.add(((Object[]) rec)[0]);
			v.add(((Object[]) rec)[1]);
			return v;
		}
		catch (IOException e)
		{
			System.out.println("HecDataManager.readGrid: " + id.getFileName() + " " + pathname + ": " + e);
			return null;
		}
	}
}
