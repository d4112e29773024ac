/* Stand-in for the outside library interface rma.swing.table.RmaTableModelInterface: the row operations an RmaJTable asks of its model (stubs/). */
package rma.swing.table;

import javax.swing.table.TableModel;

public interface RmaTableModelInterface extends TableModel
{
	/** Adds empty rows at the end or drops rows from the end until there are numRows. */
	void setNumRows(int numRows);

	void deleteRow(int row);

	/** Removes every row. */
	void clearAll();
}
