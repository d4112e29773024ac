/*
 * Links a grid cell file to the basin model names that use it, and loads that file lazily as a
 * GridCellFile through an RMI file manager. Equality and hashing use only the name, which the
 * constructor takes from the file part of the path. The file manager and loaded contents are
 * transient, so setFileManager must be called on an entry, including a deserialized one, before
 * getGridCells can load anything.
 */
package wcds.mfp.model;

import hec.csinterface.RmiFileManager;
import hec.io.Identifier;
import hec.lang.NamedType;
import hec.lang.UserId;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Vector;

import rma.util.RMAIO;

public class GridCellEntry extends NamedType
	implements Serializable
{
	private String _gridCellFileName;
	private Vector _basinModels = new Vector();
	private transient RmiFileManager _fileMgr;
	private transient Identifier _identifier;
	private transient GridCellFile _gridCellFile;
	
	public GridCellEntry(String gridCellFile)
	{
		_gridCellFileName = gridCellFile;
		if (_gridCellFileName != null)
		{
			// Modified events are suppressed while the name is set, so construction does not
			// report a change.
			setIgnoreModifiedEvents(true);
			setName(RMAIO.getFileFromPath(_gridCellFileName));
			setIgnoreModifiedEvents(false);
		}
	}
	
	public void addBasin(String basinName)
	{
		if (basinName == null)
		{
			return;
		}
		// Each basin name is recorded only once; a null name is ignored.
		if (_basinModels.contains(basinName))
		{
			return;
		}
		_basinModels.add(basinName);
	}
	
	public Vector getBasinNames()
	{
		// A shallow copy is returned, so adding to or removing from it leaves this entry's list
		// unchanged.
		return (Vector)_basinModels.clone();
	}
	
	public void setFileManager(RmiFileManager fm)
	{
		_fileMgr = fm;
	}
	
	/**
	 * Loaded contents are cached and returned on later calls. When there is no file manager, the
	 * open returns null or an RMI error occurs, null is returned and nothing is cached, so the
	 * next call tries again.
	 */
	public GridCellFile getGridCells()
	{
		if (_gridCellFile != null)
		{
			return _gridCellFile;
		}
		if ((_identifier == null) && (_fileMgr != null))
		{
			Identifier id = new Identifier(_gridCellFileName);
			Identifier openId;
			try
			{
				openId = _fileMgr.openFile(UserId.getUserId(), id);
				if (openId == null)
				{
					return null;
				}
			}
			catch(RemoteException re)
			{
                System.out.println( "getGridCells: RMI Error opening " +
                	id.getPath() + " Error " + re);
				return null;
			}             
			
			// read the file into a GridCellFile object
			_gridCellFile = new GridCellFile();
			_gridCellFile.readFile( openId );			
		}
		return _gridCellFile;
	}	

	public boolean equals(Object that)
	{
		if (that instanceof GridCellEntry)
		{
			return equals((GridCellEntry)that);
		}
		return false;
	}
	
	public boolean equals(GridCellEntry that)
	{
		if (that == null)
		{
			return false;
		}
		// An entry without a name equals no other entry, itself included; hashCode returns 0 for
		// such entries.
		if (this.getName() == null)
		{
			return false;
		}
		return this.getName().equals(that.getName());
	}
	
	public int hashCode()
	{
		return (getName() == null) ? 0 : getName().hashCode();
	}
	
	public String toString()
	{
		return getName();
	}
}
