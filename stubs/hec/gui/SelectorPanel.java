/* Stand-in for the selector of the outside library class hec.gui.SelectorPanelEditor: a list of named items to pick from and the picked item's description (stubs/). */
package hec.gui;

import hec.lang.NamedType;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class SelectorPanel extends JPanel
{
	private DefaultComboBoxModel _model = new DefaultComboBoxModel();
	private JComboBox _combo = new JComboBox(_model);
	private JTextField _description = new JTextField(30);
	private SelectorPanelEditor _editor;
	private Object _current;
	private boolean _quiet;

	SelectorPanel(SelectorPanelEditor editor)
	{
		_editor = editor;
		setLayout(new GridBagLayout());
		add(new JLabel("Name:"), new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		add(_combo, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST,
			GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 5), 0, 0));
		add(new JLabel("Description:"), new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		add(_description, new GridBagConstraints(1, 1, 1, 1, 1, 0, GridBagConstraints.WEST,
			GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 5), 0, 0));
		_combo.addItemListener(e -> {
			if (e.getStateChange() == ItemEvent.SELECTED && !_quiet)
				selectionChanged();
		});
		_description.getDocument().addDocumentListener(new DocumentListener()
		{
			public void insertUpdate(DocumentEvent e)
			{
				edited();
			}

			public void removeUpdate(DocumentEvent e)
			{
				edited();
			}

			public void changedUpdate(DocumentEvent e)
			{
				edited();
			}
		});
	}

	private void edited()
	{
		if (!_quiet)
			_editor.setModified(true);
	}

	/** Replaces the list; the first item (if any) becomes selected. */
	public void setSelectionList(Collection items)
	{
		_quiet = true;
		_model.removeAllElements();
		if (items != null)
		{
			for (Object item : items)
				_model.addElement(item);
		}
		_quiet = false;
		_current = null;
		selectionChanged();
	}

	public void addSelectionItem(Object item, boolean select)
	{
		_quiet = true;
		_model.addElement(item);
		_quiet = false;
		if (select)
			setSelectedItem(item);
	}

	public void removeSelectionItem(Object item)
	{
		boolean wasSelected = item == _model.getSelectedItem();
		_quiet = true;
		_model.removeElement(item);
		_quiet = false;
		if (wasSelected)
		{
			_current = null;
			selectionChanged();
		}
	}

	public Object getSelectedItem()
	{
		return _model.getSelectedItem();
	}

	public void setSelectedIndex(int index)
	{
		setSelectedItem(index >= 0 && index < _model.getSize() ? _model.getElementAt(index) : null);
	}

	private void setSelectedItem(Object item)
	{
		_quiet = true;
		_model.setSelectedItem(item);
		_quiet = false;
		selectionChanged();
	}

	public List getSelectorItems()
	{
		List items = new ArrayList();
		for (int i = 0; i < _model.getSize(); i++)
			items.add(_model.getElementAt(i));
		return items;
	}

	public String getDescription()
	{
		return _description.getText();
	}

	void setEditable(boolean editable)
	{
		_description.setEditable(editable);
	}

	private void selectionChanged()
	{
		Object selected = _model.getSelectedItem();
		if (selected == _current && selected != null)
			return;
		Object previous = _current;
		_current = selected;
		_quiet = true;
		_description.setText(selected instanceof NamedType ? ((NamedType) selected).getDescription() : "");
		_quiet = false;
		_editor.selectionChanged(previous, selected);
	}
}
