/* Stand-in implementation of the host-framework interface hec.csinterface.RmiFileManager on the local
 * file system. Locks are kept for the whole process, so every user of any instance sees them
 * (stubs/). */
package hec.csinterface;

import hec.io.FileLock;
import hec.io.Identifier;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.PathMatcher;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.stream.Stream;
import java.util.zip.GZIPOutputStream;

/**
 * Serves the file-manager calls straight from the local disk. Identifiers are read as plain paths,
 * and parent directories are created as needed before a create or copy. I/O failures are printed
 * to standard output and reported as null, false or a shorter listing instead of thrown. Locks are
 * a user name per canonical path, kept in a static map guarded by its own monitor. An exclusive
 * lock succeeds when the path is free or already held by the same user, a release fails only for
 * another user's lock, and any other lock type is refused.
 */
public class LocalRmiFileManager implements RmiFileManager, Serializable
{
	/** Lock holder by canonical file path. */
	private static final Map<String, String> _locks = new HashMap<String, String>();

	private static File file(Identifier id)
	{
		return id == null || id.getPath() == null ? null : new File(id.getPath());
	}

	private static String key(Identifier id)
	{
		File f = file(id);
		if (f == null)
			return null;
		try
		{
			return f.getCanonicalPath();
		}
		catch (IOException e)
		{
			return f.getAbsolutePath();
		}
	}

	private static String slashes(String path)
	{
		return path.replace('\\', '/');
	}

	public Identifier openFile(String user, Identifier id)
	{
		File f = file(id);
		return f != null && f.exists() ? id : null;
	}

	public Identifier newFile(String user, Identifier id)
	{
		File f = file(id);
		if (f == null)
			return null;
		try
		{
			File dir = f.getAbsoluteFile().getParentFile();
			if (dir != null)
				dir.mkdirs();
			if (!f.exists())
				f.createNewFile();
			return id;
		}
		catch (IOException e)
		{
			System.out.println("LocalRmiFileManager.newFile: " + f + ": " + e);
			return null;
		}
	}

	public boolean fileExists(Identifier id)
	{
		File f = file(id);
		return f != null && f.exists();
	}

	public boolean fileExists(String path)
	{
		return path != null && new File(path).exists();
	}

	public boolean copyFile(Identifier from, Identifier to)
	{
		File src = file(from);
		File dst = file(to);
		if (src == null || dst == null || !src.isFile())
			return false;
		try
		{
			File dir = dst.getAbsoluteFile().getParentFile();
			if (dir != null)
				dir.mkdirs();
			Files.copy(src.toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
			return true;
		}
		catch (IOException e)
		{
			System.out.println("LocalRmiFileManager.copyFile: " + src + " to " + dst + ": " + e);
			return false;
		}
	}

	public boolean copyDirectory(Identifier from, Identifier to)
	{
		File src = file(from);
		File dst = file(to);
		if (src == null || dst == null || !src.isDirectory())
			return false;
		Path srcPath = src.toPath();
		Path dstPath = dst.toPath();
		try (Stream<Path> paths = Files.walk(srcPath))
		{
			for (Path p : (Iterable<Path>) paths::iterator)
			{
				Path target = dstPath.resolve(srcPath.relativize(p).toString());
				if (Files.isDirectory(p))
					Files.createDirectories(target);
				else
					Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
			}
			return true;
		}
		catch (IOException e)
		{
			System.out.println("LocalRmiFileManager.copyDirectory: " + src + " to " + dst + ": " + e);
			return false;
		}
	}

	public Vector<Identifier> getRemoteFileIDList(String user, String directory, String pattern)
	{
		Vector<Identifier> ids = new Vector<Identifier>();
		File[] files = directory == null ? null : new File(directory).listFiles();
		if (files == null)
			return ids;
		Arrays.sort(files);
		PathMatcher matcher = null;
		if (pattern != null && !pattern.equals("*") && !pattern.equals("*.*"))
			matcher = FileSystems.getDefault().getPathMatcher("glob:" + pattern);
		for (File f : files)
		{
			if (matcher != null && !matcher.matches(Paths.get(f.getName())))
				continue;
			Identifier id = new Identifier(slashes(f.getPath()));
			id.setName(f.getName());
			id._directory = f.isDirectory();
			ids.add(id);
		}
		return ids;
	}

	private static List<File> allFiles(File dir)
	{
		List<File> result = new ArrayList<File>();
		if (dir == null || !dir.isDirectory())
			return result;
		try (Stream<Path> paths = Files.walk(dir.toPath()))
		{
			paths.filter(Files::isRegularFile).sorted().forEach(p -> result.add(p.toFile()));
		}
		catch (IOException e)
		{
			System.out.println("LocalRmiFileManager: listing " + dir + ": " + e);
		}
		return result;
	}

	public String[] getAllFileNames(String user, String directory)
	{
		List<File> files = allFiles(directory == null ? null : new File(directory));
		String[] names = new String[files.size()];
		for (int i = 0; i < names.length; i++)
			names[i] = slashes(files.get(i).getPath());
		return names;
	}

	public byte[] getCompressedFileNamesAndInfo(String user, String directory, String[] exclude)
	{
		if (directory == null)
			return null;
		File dir = new File(directory);
		StringBuilder sb = new StringBuilder();
		for (File f : allFiles(dir))
		{
			boolean skip = false;
			for (int i = 0; exclude != null && i < exclude.length && !skip; i++)
				skip = exclude[i] != null && f.getName().endsWith(exclude[i]);
			if (skip)
				continue;
			String rel = slashes(dir.toPath().relativize(f.toPath()).toString());
			sb.append(rel).append('|').append(f.lastModified()).append('|').append(f.length()).append('\n');
		}
		if (sb.length() == 0)
			return null;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (Writer w = new OutputStreamWriter(new GZIPOutputStream(bytes), StandardCharsets.UTF_8))
		{
			w.write(sb.toString());
		}
		catch (IOException e)
		{
			System.out.println("LocalRmiFileManager.getCompressedFileNamesAndInfo: " + e);
			return null;
		}
		return bytes.toByteArray();
	}

	public boolean lockFile(Identifier id, FileLock lock)
	{
		String key = key(id);
		if (key == null || lock == null || lock.getUser() == null)
			return false;
		synchronized (_locks)
		{
			String holder = _locks.get(key);
			if (lock.getType() == LOCK_EXCLUSIVE)
			{
				if (holder != null && !holder.equals(lock.getUser()))
					return false;
				_locks.put(key, lock.getUser());
				return true;
			}
			if (lock.getType() == LOCK_RELEASE)
			{
				if (holder != null && !holder.equals(lock.getUser()))
					return false;
				_locks.remove(key);
				return true;
			}
			return false;
		}
	}

	public int getLocked(String user, Identifier id)
	{
		String key = key(id);
		synchronized (_locks)
		{
			String holder = key == null ? null : _locks.get(key);
			if (holder == null)
				return UNLOCKED;
			return holder.equals(user) ? LOCKED_BY_USER : LOCK_EXCLUSIVE;
		}
	}

	public String getLockedBy(Identifier id)
	{
		String key = key(id);
		synchronized (_locks)
		{
			return key == null ? null : _locks.get(key);
		}
	}
}
