/* Stand-in for the host-framework class hec.client.ClientCache: the client's local copies of server
 * files. The cache mode is a setting of the host; in the cached modes server files are copied under
 * the cache directory (stubs/). */
package hec.client;

import hec.lang.UserId;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;

public class ClientCache
{
	/** Files are used where they are on the server. */
	public static final int NO_CACHE = 0;
	/** Server files are copied into the cache and used from there. */
	public static final int NORMAL_CACHED = 1;
	/** As NORMAL_CACHED, with the cache loaded again. */
	public static final int RELOAD_CACHE = 2;
	/** Cached, with data files read through the server. */
	public static final int CACHED_DBI_NETWORKED = 3;

	private static int _cacheMode = NO_CACHE;
	private static String _cacheDirectory = System.getProperty("java.io.tmpdir") + "/client-cache/" + UserId.getUserId();

	protected ClientApp _app;
	/** Server files by index path (see indexPath) with their last modified time (ms, as text). */
	protected Hashtable<String, String> _remoteFiles = new Hashtable<String, String>();

	public ClientCache(ClientApp app)
	{
		_app = app;
	}

	public static int getCacheMode()
	{
		return _cacheMode;
	}

	public static void setCacheMode(int mode)
	{
		_cacheMode = mode;
	}

	public static String getCacheDirectory()
	{
		return _cacheDirectory;
	}

	public static void setCacheDirectory(String dir)
	{
		_cacheDirectory = dir.replace('\\', '/');
	}

	public void resetCache()
	{
		_remoteFiles = new Hashtable<String, String>();
	}

	/** True when files are used where they are (no cached mode). */
	public boolean isLocal()
	{
		return getCacheMode() < NORMAL_CACHED;
	}

	/**
	 * The local path of a server path: the path itself when not cached, else the same path under
	 * the cache directory (e.g. "/data/ws/f1" gives "<cache>/data/ws/f1", "C:/ws" gives "<cache>/C/ws").
	 */
	public String getCachedFilePath(String remotePath)
	{
		if (remotePath == null || isLocal())
			return remotePath;
		String p = remotePath.replace('\\', '/').replace(":", "");
		while (p.startsWith("/"))
			p = p.substring(1);
		return _cacheDirectory + "/" + p;
	}

	/** Copies a server file to a local file; an existing local file is kept unless forceOverwrite. */
	public boolean downloadFile(String remoteName, String localName, boolean forceOverwrite)
	{
		File from = new File(nativePath(remoteName));
		File to = new File(nativePath(localName));
		if (!from.isFile())
			return false;
		if (to.exists() && !forceOverwrite)
			return true;
		try
		{
			File dir = to.getAbsoluteFile().getParentFile();
			if (dir != null)
				dir.mkdirs();
			Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return true;
		}
		catch (IOException e)
		{
			System.out.println("ClientCache.downloadFile: " + remoteName + ": " + e);
			return false;
		}
	}

	/** Copies a local file to the server; with translateCrLf text files get CR LF line ends. */
	public boolean uploadFile(String localName, String remoteName, boolean translateCrLf)
	{
		File from = new File(nativePath(localName));
		File to = new File(nativePath(remoteName));
		if (!from.isFile())
			return false;
		try
		{
			byte[] bytes = Files.readAllBytes(from.toPath());
			if (translateCrLf && isText(bytes))
				bytes = toCrLf(bytes);
			File dir = to.getAbsoluteFile().getParentFile();
			if (dir != null)
				dir.mkdirs();
			Files.write(to.toPath(), bytes);
			return true;
		}
		catch (IOException e)
		{
			System.out.println("ClientCache.uploadFile: " + localName + ": " + e);
			return false;
		}
	}

	/**
	 * The file list sent by the server (gzipped lines "relative/path|lastModified|size") as entries
	 * "<dir>/relative/path|lastModified|size".
	 */
	protected String[] uncompressFileNames(byte[] compressed, String dir)
	{
		List<String> names = new ArrayList<String>();
		if (compressed == null)
			return new String[0];
		try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(compressed)))
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			for (String line : out.toString(StandardCharsets.UTF_8).split("\n"))
			{
				if (line.trim().length() == 0)
					continue;
				int bar = line.indexOf('|');
				String rel = bar < 0 ? line : line.substring(0, bar);
				String rest = bar < 0 ? "" : line.substring(bar);
				names.add(new File(dir, rel).getPath().replace('\\', '/') + rest);
			}
		}
		catch (IOException e)
		{
			System.out.println("ClientCache.uncompressFileNames: " + e);
		}
		return names.toArray(new String[names.size()]);
	}

	/** Index path to modified time of entries "path|lastModified|size". */
	protected Hashtable<String, String> getHashedFileList(String[] names)
	{
		Hashtable<String, String> table = new Hashtable<String, String>();
		for (int i = 0; names != null && i < names.length; i++)
		{
			String[] parts = names[i].split("\\|");
			if (parts.length >= 2)
				table.put(indexPath(parts[0]), parts[1]);
		}
		return table;
	}

	/** Path to time of an index file: lines "<time> <path>"; lines starting with '#' are comments. */
	protected Hashtable<String, String> getHashedFileList(File indexFile)
	{
		Hashtable<String, String> table = new Hashtable<String, String>();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(indexFile), StandardCharsets.UTF_8)))
		{
			String line;
			while ((line = in.readLine()) != null)
			{
				line = line.trim();
				int space = line.indexOf(' ');
				if (line.startsWith("#") || space < 1)
					continue;
				table.put(line.substring(space + 1).trim(), line.substring(0, space));
			}
		}
		catch (IOException e)
		{
			System.out.println("ClientCache.getHashedFileList: " + indexFile + ": " + e);
		}
		return table;
	}

	/** Writes the server file list to remoteFiles.txt in the cache directory (for debugging). */
	protected void saveRemoteList()
	{
		File file = new File(_cacheDirectory, "remoteFiles.txt");
		file.getParentFile().mkdirs();
		try (PrintWriter out = new PrintWriter(file, "UTF-8"))
		{
			out.println("# Remote files:  Last mod time, file name");
			for (java.util.Map.Entry<String, String> e : new TreeMap<String, String>(_remoteFiles).entrySet())
				out.println(e.getValue() + " " + e.getKey());
		}
		catch (IOException e)
		{
			System.out.println("ClientCache.saveRemoteList: " + e);
		}
	}

	/** The key of a file in the cache lists: lower case, '/' separators, from a "watershed/" directory on. */
	protected static String indexPath(String path)
	{
		String p = path.toLowerCase().replace('\\', '/');
		int idx = p.indexOf("watershed/");
		return idx > 0 ? p.substring(idx) : p;
	}

	private static String nativePath(String path)
	{
		return File.separatorChar == '/' ? path.replace('\\', '/') : path;
	}

	private static boolean isText(byte[] bytes)
	{
		for (byte b : bytes)
		{
			if (b == 0)
				return false;
		}
		return true;
	}

	private static byte[] toCrLf(byte[] bytes)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream(bytes.length + bytes.length / 40);
		for (int i = 0; i < bytes.length; i++)
		{
			if (bytes[i] == '\n' && (i == 0 || bytes[i - 1] != '\r'))
				out.write('\r');
			out.write(bytes[i]);
		}
		return out.toByteArray();
	}
}
