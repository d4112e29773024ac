/* Stand-in for the outside library class hec.io.GridCellFile: reads a grid cell file into one
 * GridCellFileEntry per basin (stubs/).
 *
 * File format (this stand-in's own, in the "Key: value" style of the modelling program's files):
 *   Subbasin: <basin name>
 *   Grid Cell: <x> <y> [<other numbers>...] <area>
 *   ...
 *   End:
 * Other lines are ignored. */
package hec.io;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Vector;

public class GridCellFile
{
	private final Vector<GridCellFileEntry> _entries = new Vector<GridCellFileEntry>();

	public Vector<GridCellFileEntry> getEntries()
	{
		return _entries;
	}

	/** Reads the file of id, adding its basins to the entries; false if it can't be read. */
	public boolean readFile(Identifier id)
	{
		HecFile file = id == null ? null : id.getFile();
		if (file == null)
			return false;
		BufferedReader reader = file.getBufferedReader();
		if (reader == null)
			return false;
		try (BufferedReader in = reader)
		{
			GridCellFileEntry entry = null;
			String line;
			while ((line = in.readLine()) != null)
			{
				line = line.trim();
				int colon = line.indexOf(':');
				if (colon < 0)
					continue;
				String key = line.substring(0, colon).trim();
				String value = line.substring(colon + 1).trim();
				if (key.equalsIgnoreCase("Subbasin"))
				{
					entry = new GridCellFileEntry(value);
					_entries.add(entry);
				}
				else if (key.equalsIgnoreCase("End"))
					entry = null;
				else if (key.equalsIgnoreCase("Grid Cell") && entry != null)
				{
					String[] w = value.split("\\s+");
					if (w.length < 3)
						continue;
					entry.getCells().add(new GridCellFileEntry.GridCell(Integer.parseInt(w[0]), Integer.parseInt(w[1]),
						Double.parseDouble(w[w.length - 1])));
				}
			}
			return true;
		}
		catch (IOException | NumberFormatException e)
		{
			System.out.println("GridCellFile: cannot read " + file.getPath() + ": " + e);
			return false;
		}
	}
}
