/* Stand-in for the outside library class rma.swing.RmaJTabbedPane: a plain tabbed pane (stubs/). */
package rma.swing;

import javax.swing.JTabbedPane;

public class RmaJTabbedPane extends JTabbedPane
{
	public RmaJTabbedPane()
	{
		super();
	}
}
