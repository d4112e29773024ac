/* Stand-in for the outside library class hec.heclib.dss.HecDSSUtilitiesRemote: searches and reads
 * grids of one data file, through the store of HecDataManager (stubs/). */
package hec.heclib.dss;

import hec.io.DSSIdentifier;

import java.rmi.RemoteException;
import java.util.Vector;

public class HecDSSUtilitiesRemote
{
	private String _fileName;

	public static HecDSSUtilitiesRemote createHecDSSUtilitiesRemote()
	{
		return new HecDSSUtilitiesRemote();
	}

	public void setDSSFileName(String fileName) throws RemoteException
	{
		_fileName = fileName;
	}

	/** Adds to paths the matching pathnames of the file (an empty part matches anything, "*" any text). */
	public void searchDSSPaths(String aPart, String bPart, String cPart, String dPart, String ePart,
		String fPart, Vector<String> paths) throws RemoteException
	{
		HecDataManager.search(_fileName, new String[] {aPart, bPart, cPart, dPart, ePart, fPart}, paths);
	}

	/** The grid as [GridInfo, GridData], or null if there is none. */
	public Vector<Object> getGriddedDataRemote(DSSIdentifier id) throws RemoteException
	{
		return HecDataManager.readGrid(id);
	}
}
