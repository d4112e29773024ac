/* Stand-in for the outside library interface rma.swing.ButtonCmdPanelListener: told which ButtonCmdPanel button was pressed (stubs/). */
package rma.swing;

import java.awt.event.ActionEvent;

public interface ButtonCmdPanelListener
{
	/** The event's id is the flag of the pressed button. */
	void buttonCmdActionPerformed(ActionEvent e);
}
