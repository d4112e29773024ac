/* Stand-in for the outside library class rma.swing.RmaJComboBox: a combo box whose selection changes can mark the enclosing panel or dialog modified (stubs/). */
package rma.swing;

import java.awt.event.ItemEvent;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

public class RmaJComboBox extends JComboBox
{
	public RmaJComboBox()
	{
		super();
	}

	public RmaJComboBox(Object[] items)
	{
		super(items);
	}

	public RmaJComboBox(ComboBoxModel model)
	{
		super(model);
	}

	private boolean _modifiable;

	/** When modifiable, selecting an item marks the nearest enclosing Modifiable as modified. */
	public void setModifiable(boolean modifiable)
	{
		_modifiable = modifiable;
	}

	@Override
	protected void fireItemStateChanged(ItemEvent e)
	{
		super.fireItemStateChanged(e);
		if (_modifiable && e.getStateChange() == ItemEvent.SELECTED)
		{
			RmaSwingSupport.markModified(this);
		}
	}
}
