/*
 * Specialises hec.io.GridCellFileEntry in this package, passing the basin name through to the
 * superclass constructor.
 */
package wcds.mfp.model;

public class GridCellFileEntry
	extends hec.io.GridCellFileEntry
{

	public GridCellFileEntry(String basinName)
	{
		super(basinName);
	}
}
