/* Stand-in for the outside library class rma.swing.DefaultJPanel: a panel that tracks unsaved changes and passes them up to its window (stubs/). */
package rma.swing;

import javax.swing.JPanel;

import rma.lang.Modifiable;

public class DefaultJPanel extends JPanel implements Modifiable
{
	private boolean _modified;

	public DefaultJPanel()
	{
		super();
	}

	public boolean isModified()
	{
		return _modified;
	}

	/** A change here is also a change of the enclosing panel or dialog. */
	public void setModified(boolean modified)
	{
		_modified = modified;
		if (modified)
		{
			RmaSwingSupport.markModified(this);
		}
	}
}
