/* Stand-in for the outside library class hec.util.FileUtilities: file-system helpers (stubs/). */
package hec.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class FileUtilities
{
	private FileUtilities()
	{
	}

	/** Every plain file below the directory, at any depth, in name order; directories themselves are not listed. */
	public static List<File> listAllFiles(File directory)
	{
		List<File> files = new ArrayList<File>();
		addFiles(directory, files);
		return files;
	}

	private static void addFiles(File directory, List<File> files)
	{
		File[] entries = directory.listFiles();
		if (entries == null)
		{
			return;
		}
		Arrays.sort(entries);
		for (File f : entries)
		{
			if (f.isDirectory())
			{
				addFiles(f, files);
			}
			else
			{
				files.add(f);
			}
		}
	}
}
