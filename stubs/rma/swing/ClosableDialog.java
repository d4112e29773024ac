/* Stand-in for the outside library interface rma.swing.ClosableDialog: a window that can be asked to close (stubs/). */
package rma.swing;

public interface ClosableDialog
{
	/** Returns true when the window closed, false when it stays open. */
	boolean closeDialog();
}
