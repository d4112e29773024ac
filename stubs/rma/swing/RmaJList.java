/* Stand-in for the outside library class rma.swing.RmaJList: a plain list over a given model (stubs/). */
package rma.swing;

import javax.swing.JList;
import javax.swing.ListModel;

public class RmaJList extends JList
{
	public RmaJList(ListModel model)
	{
		super(model);
	}
}
