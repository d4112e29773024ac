/*
 * Manages the list of named grids stored in the "mfp/grids" file, which holds a "Name:" line
 * followed by Grid blocks written and read by Grid itself. Grids are added through newGrid or
 * readFile and looked up by name or type case-insensitively. Changes through newGrid and
 * deleteGrid set the modified flag, and a successful read clears it. writeFile refuses to write
 * when the manager is read-only and blocks reloads while it writes.
 */
package wcds.mfp.model;

import hec.io.HecFile;
import hec.io.Identifier;
import hec.model.Manager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rma.util.RMAIO;

public class GridManager
	extends Manager
{
	public static final String FILENAME = "mfp/grids";
	List _gridList = new ArrayList();
	
	public GridManager()
	{
		super();
	}

	public void init(){}
	
	/**
	 * Returns the first grid whose name matches case-insensitively, or null.
	 */
	public Grid getGrid(String name)
	{
		if (name == null)
			return null;
		Grid grid;
		for (int i = 0; i < _gridList.size(); i++)
		{
			grid = (Grid) _gridList.get(i);
			if (name.equalsIgnoreCase(grid.getName()))
				return grid;
		}
		
		return null;
	}

	/**
	 * Duplicate names are not rejected; getGrid would then find only the first grid added with
	 * that name.
	 */
	public Grid newGrid(String name, String description)
	{
		Grid grid = new Grid();
		grid.setName(name);
		grid.setDescription(description);
		_gridList.add(grid);
		setModified(true);
		return grid;
	}

	public boolean deleteGrid(Grid grid)
	{
		if (grid == null)
			return false;

		boolean removed = _gridList.remove(grid);
		if (removed)
			setModified(true);
		return removed;
	}

	public List getGridList()
	{
		return _gridList;
	}
	
	/**
	 * A null or empty type returns the live list; otherwise a new list of the matching grids is
	 * returned.
	 */
	public List getGridList(String gridType)
	{
		if (gridType == null || gridType.length() == 0)
			return getGridList();
		List matchingGrids = new ArrayList(_gridList.size());
		Grid grid;
		for (int i = 0; i < _gridList.size(); i++)
		{
			grid = (Grid) _gridList.get(i);
			if (gridType.equalsIgnoreCase(grid.getGridType()))
				matchingGrids.add(grid);
		}
		
		return matchingGrids;
	}
	
	/**
	 * Grids read from the file are appended to any already in the list, which is not cleared
	 * first. The result is true only when the whole file was read without an IOException, and only
	 * then is the modified flag cleared.
	 */
	public boolean readFile(Identifier id)
	{
		boolean success = false;
		if (id == null)
		{
			System.out.println(getName() + ".readFile: null identifier");
			return success;
		}
		
		HecFile file = id.getFile();
		if (file == null)
		{
			System.out.println(getName() + ".readFile: null HecFile");
			return success;
		}

		System.out.println("opening " + file.getPath());

		BufferedReader input = null;
		try
		{
			input = file.getBufferedReader();
			String line;
			while ((line = input.readLine()) != null)
			{
				String type = RMAIO.getType(line, ":");
				if ("Name".equalsIgnoreCase(type))
				{
					setName(RMAIO.getParam(line, ":"));
				}
				else if ("Grid".equalsIgnoreCase(type))
				{
					// The grid is named from this line and added to the list before its block is
					// read, so a block cut short by the end of the file still leaves a grid in the
					// list.
					Grid grid = new Grid();
					grid.setName(RMAIO.getParam(line, ":"));
					_gridList.add(grid);
					grid.readGrid(input);
				}
			}
			input.close();
			success = true;
		}
		catch (IOException e)
		{
			printErrorMessage("Failed to open file " + id.getPath());
		}
		finally
		{
			try
			{
				if (input != null)
				{
					input.close();
				}
			}
			catch(IOException ioe)
			{
				;
			}
			if (success)
				setModified(false);
		}
		
		return success;
	}

	/**
	 * The read-only check comes before the null checks. The output is a "Name:" line, a blank
	 * line, and then one block per grid in list order.
	 */
	public boolean writeFile(Identifier id)
	{
		if ( getReadOnly() )
		{
			System.out.println("File " + (id != null && id.getFile() != null ? id.getFile().getPath() : String.valueOf(id)) + " is marked readonly");
			return false;
		}

		if (id == null)
		{
			System.out.println(getName() + ".writeFile: null Identifier");
			return false;
		}
		HecFile file = id.getFile();
		if (file == null)
		{
			System.out.println(getName() + ".writeFile: null HecFile");
			return false;
		}
		
		super.writeFile( id );
		System.out.println("writing " + file.getPath());
		// Reloading is turned off while the file is written and turned back on in the finally
		// block on every exit path, including the early return when no writer is available.
		setReloadOk(false);
		BufferedWriter out = null;
		try
		{		
			out = file.getBufferedWriter();
			if (out == null)
			{
				return false;
			}
			RMAIO.fout(out, "Name:" + getName());
			out.newLine();
			Grid grid;
			for (int i = 0; i < _gridList.size(); i++)
			{
				grid = (Grid) _gridList.get(i);
				grid.writeGrid(out);
			}
			out.close();
		}
		catch(IOException ioe)
		{
			printMessage("Failed to open file " + id.getPath());
			if (out != null)
			{
				try
				{
					out.close();
				}
				catch(IOException e)
				{
					;
				}
			}
			return false;
		}
		finally
		{
			setReloadOk(true);
		}
		
		return true;
	}
}
