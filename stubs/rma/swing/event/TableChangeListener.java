/* Stand-in for the outside library interface rma.swing.event.TableChangeListener: told when an RmaJTable's data is changed through the table (stubs/). */
package rma.swing.event;

import java.util.EventListener;

public interface TableChangeListener extends EventListener
{
	void tableDataChanged(TableUpdateEvent event);
}
