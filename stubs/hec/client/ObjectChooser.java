/* Stand-in for the host-framework dialog hec.client.ObjectChooser: lists given objects by name and,
 * by its mode, picks one (open, delete) or asks for a new name and description (new, copy, rename).
 * Names are those of hec.lang.NamedType objects, else their text (stubs/). */
package hec.client;

import hec.lang.NamedType;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

public class ObjectChooser extends JDialog
{
	/** Modes: 2 delete, 3 new, 4 open, 5 copy, 6 rename. */
	private static final int NEW = 3;
	private static final int COPY = 5;
	private static final int RENAME = 6;

	private final int _mode;
	private String _typeName = "Object";
	private final JLabel _titleLabel = new JLabel(" ");
	private final JLabel _nameLabel = new JLabel("Name:");
	private final JTextField _nameTxt = new JTextField(25);
	private final JTextField _descriptionTxt = new JTextField(25);
	private final DefaultListModel<String> _listModel = new DefaultListModel<String>();
	private final JList<String> _list = new JList<String>(_listModel);
	private List<?> _objects = new Vector<Object>();
	private boolean _ok;

	public ObjectChooser(Dialog parent, boolean modal, int mode, long flags)
	{
		super(parent, modal);
		_mode = mode;
		build(parent);
	}

	private boolean asksName()
	{
		return _mode == NEW || _mode == COPY || _mode == RENAME;
	}

	private void build(Window parent)
	{
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(_titleLabel, BorderLayout.NORTH);
		_list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		_list.addListSelectionListener(e -> {
			int i = _list.getSelectedIndex();
			if (!asksName() && i >= 0)
			{
				_nameTxt.setText(nameOf(_objects.get(i)));
				_descriptionTxt.setText(descriptionOf(_objects.get(i)));
			}
		});
		getContentPane().add(new JScrollPane(_list), BorderLayout.CENTER);

		JPanel south = new JPanel(new GridBagLayout());
		addRow(south, 0, _nameLabel, _nameTxt);
		addRow(south, 1, new JLabel("Description:"), _descriptionTxt);
		_nameTxt.setEditable(asksName());
		_descriptionTxt.setEditable(_mode == NEW || _mode == COPY);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton ok = new JButton("OK");
		JButton cancel = new JButton("Cancel");
		ok.addActionListener(e -> okPressed());
		cancel.addActionListener(e -> {
			_ok = false;
			setVisible(false);
		});
		buttons.add(ok);
		buttons.add(cancel);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = 2;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.EAST;
		south.add(buttons, gbc);
		getContentPane().add(south, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(ok);
		setSize(420, 360);
		setLocationRelativeTo(parent);
	}

	private static void addRow(JPanel panel, int row, JLabel label, JTextField field)
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = row;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(5, 8, 0, 5);
		panel.add(label, gbc);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = row;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5, 0, 0, 8);
		panel.add(field, gbc);
	}

	private static String nameOf(Object o)
	{
		if (o instanceof NamedType)
			return ((NamedType) o).getName();
		return o == null ? "" : o.toString();
	}

	private static String descriptionOf(Object o)
	{
		String d = o instanceof NamedType ? ((NamedType) o).getDescription() : null;
		return d == null ? "" : d;
	}

	public void setTitleLabel(String text)
	{
		_titleLabel.setText(text);
	}

	/** The kind of object, used in the labels ("<type> Name:"). */
	public void setTypeName(String typeName)
	{
		_typeName = typeName;
		_nameLabel.setText(typeName + " Name:");
	}

	public void setObjectList(List<?> objects)
	{
		_objects = objects == null ? new Vector<Object>() : objects;
		_listModel.clear();
		for (Object o : _objects)
			_listModel.addElement(nameOf(o));
	}

	private void okPressed()
	{
		int index = _list.getSelectedIndex();
		if (asksName())
		{
			String name = _nameTxt.getText().trim();
			if (name.length() == 0)
			{
				JOptionPane.showMessageDialog(this, "Please enter a " + _typeName + " name.", getTitle(), JOptionPane.WARNING_MESSAGE);
				return;
			}
			for (Object o : _objects)
			{
				if (name.equalsIgnoreCase(nameOf(o).trim()))
				{
					JOptionPane.showMessageDialog(this, "A " + _typeName + " named \"" + name + "\" already exists.", getTitle(),
							JOptionPane.WARNING_MESSAGE);
					return;
				}
			}
		}
		else if (index < 0)
		{
			JOptionPane.showMessageDialog(this, "Please select a " + _typeName + ".", getTitle(), JOptionPane.WARNING_MESSAGE);
			return;
		}
		_ok = true;
		setVisible(false);
	}

	public boolean ok()
	{
		return _ok;
	}

	/** The selected object, or null. */
	public Object getSelectedObject()
	{
		int index = _list.getSelectedIndex();
		return index < 0 || index >= _objects.size() ? null : _objects.get(index);
	}

	/** The name entered (new, copy, rename) or of the selected object. */
	@Override
	public String getName()
	{
		return _nameTxt == null ? super.getName() : _nameTxt.getText().trim();
	}

	public String getDescription()
	{
		return _descriptionTxt.getText().trim();
	}
}
