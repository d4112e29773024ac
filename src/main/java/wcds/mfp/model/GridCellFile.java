/*
 * Specialises hec.io.GridCellFile in this package without adding members; GridCellEntry loads grid
 * cell files into this type.
 */
package wcds.mfp.model;

public class GridCellFile
	extends hec.io.GridCellFile
{

}
