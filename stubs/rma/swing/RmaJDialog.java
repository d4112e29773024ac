/* Stand-in for the outside library class rma.swing.RmaJDialog: a dialog that tracks unsaved changes, has a default size and an Enter-key button, and updates unit displays (stubs/). */
package rma.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;

import rma.lang.Modifiable;
import rma.services.ServiceLookup;

public class RmaJDialog extends JDialog implements Modifiable
{
	private boolean _modified;
	private boolean _ignoreModifiedEvents;
	private String _okButtonSearchString;

	public RmaJDialog()
	{
		super();
	}

	public RmaJDialog(Frame parent)
	{
		super(parent);
	}

	public RmaJDialog(Frame parent, boolean modal)
	{
		super(parent, modal);
	}

	public RmaJDialog(Dialog parent, boolean modal)
	{
		super(parent, modal);
	}

	public RmaJDialog(Frame parent, String title, boolean modal)
	{
		super(parent, title, modal);
	}

	public boolean isModified()
	{
		return _modified;
	}

	/** While modified events are ignored, setModified(true) is dropped; clearing always works. */
	public void setModified(boolean modified)
	{
		if (modified && _ignoreModifiedEvents)
		{
			return;
		}
		_modified = modified;
	}

	public void setIgnoreModifiedEvents(boolean ignore)
	{
		_ignoreModifiedEvents = ignore;
	}

	/** Centres the dialog over its owner (or the screen). */
	public void setLocation()
	{
		setLocationRelativeTo(getOwner());
	}

	/** Makes every text field and table under the content pane editable or read-only. */
	public void setEditable(boolean editable)
	{
		setEditable(getContentPane(), editable);
	}

	private static void setEditable(Container c, boolean editable)
	{
		for (Component child : c.getComponents())
		{
			if (child instanceof javax.swing.text.JTextComponent)
				((javax.swing.text.JTextComponent)child).setEditable(editable);
			else if (child instanceof javax.swing.JTable)
				((javax.swing.JTable)child).setEnabled(editable);
			else if (child instanceof Container)
				setEditable((Container)child, editable);
		}
	}

	/** Base form has no fields of its own to clear. */
	public void clearForm()
	{
	}

	public void setDefaultSize(int width, int height)
	{
		setSize(width, height);
	}

	/** The button whose text is this string becomes the default (Enter key) button when the dialog is shown. */
	public void setOKButtonSearchString(String text)
	{
		_okButtonSearchString = text;
	}

	@Override
	public void setVisible(boolean visible)
	{
		if (visible && _okButtonSearchString != null)
		{
			JButton b = findButton(getContentPane(), _okButtonSearchString);
			if (b != null)
			{
				getRootPane().setDefaultButton(b);
			}
		}
		super.setVisible(visible);
	}

	/** Shows the display unit system in every table under c. */
	public void updateUnitSystem(Component c)
	{
		RmaSwingSupport.applyUnitSystem(c, ServiceLookup.getUnitsDisplayService().getDisplayUnitsSystem());
	}

	static JButton findButton(Container c, String text)
	{
		for (Component child : c.getComponents())
		{
			if (child instanceof JButton && text.equals(((AbstractButton) child).getText()))
			{
				return (JButton) child;
			}
			if (child instanceof Container)
			{
				JButton b = findButton((Container) child, text);
				if (b != null)
				{
					return b;
				}
			}
		}
		return null;
	}
}
