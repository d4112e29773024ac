/* Stand-in for the outside library class hec.gui.SelectorPanelEditor: a dialog that edits one named item at a time, picked in a selector above its editor panels (stubs/). */
package hec.gui;

import hec.lang.NamedType;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JTabbedPane;

public abstract class SelectorPanelEditor extends JDialog
{
	protected SelectorPanel selectorPanel = new SelectorPanel(this);
	private JTabbedPane _tabs = new JTabbedPane();
	private List<AbstractEditorPanel> _panels = new ArrayList<AbstractEditorPanel>();
	private boolean _modified;
	private boolean _canceled;

	public SelectorPanelEditor(Window parent, boolean modal)
	{
		super(parent, modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(selectorPanel, BorderLayout.NORTH);
		getContentPane().add(_tabs, BorderLayout.CENTER);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		// closing with the window's close box counts as cancelling
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				_canceled = true;
			}
		});
	}

	/** Stores the form into the given item. */
	public abstract boolean saveForm(NamedType nt);

	/** Shows the given item (null when nothing is selected). */
	public abstract void fillForm(NamedType nt);

	public void addPanel(AbstractEditorPanel panel)
	{
		_panels.add(panel);
		_tabs.addTab(panel.getTabname(), panel);
	}

	/** Places the dialog over its owner. */
	public void setLocation()
	{
		setLocationRelativeTo(getOwner());
	}

	public void setModified(boolean modified)
	{
		_modified = modified;
	}

	public boolean isModified()
	{
		return _modified;
	}

	public boolean isCanceled()
	{
		return _canceled;
	}

	public void setEditable(boolean editable)
	{
		selectorPanel.setEditable(editable);
		for (AbstractEditorPanel panel : _panels)
			setEnabled(panel, editable);
	}

	private static void setEnabled(Component c, boolean enabled)
	{
		c.setEnabled(enabled);
		if (c instanceof Container)
		{
			for (Component child : ((Container) c).getComponents())
				setEnabled(child, enabled);
		}
	}

	public void setVisible(boolean b)
	{
		if (b && !isVisible())
			_canceled = false;
		super.setVisible(b);
	}

	/** Changes to the item being left are kept in it before the new item is shown. */
	void selectionChanged(Object previous, Object selected)
	{
		if (previous instanceof NamedType && _modified)
		{
			for (AbstractEditorPanel panel : _panels)
				panel.savePanel((NamedType) previous);
			saveForm((NamedType) previous);
		}
		NamedType nt = selected instanceof NamedType ? (NamedType) selected : null;
		setEditable(nt != null);
		fillForm(nt);
		for (AbstractEditorPanel panel : _panels)
			panel.fillPanel(nt);
		setModified(false);
	}
}
