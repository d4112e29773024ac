/* Stand-in for the host-framework dialog hec.client.ManagerChooser: lists the managers of one class in
 * a model's workspace (names matching a filter) and lets the user pick one (stubs/). */
package hec.client;

import hec.io.Identifier;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class ManagerChooser extends JDialog
{
	private int _mode;
	private Pattern _nameFilter;
	private String _model;
	private String _className;
	private String _typeLabel = "";
	private final List<Identifier> _ids = new ArrayList<Identifier>();
	private final DefaultListModel<String> _listModel = new DefaultListModel<String>();
	private final JList<String> _list = new JList<String>(_listModel);
	private final JLabel _label = new JLabel(" ");
	private final JButton _okButton = new JButton("OK");
	private boolean _ok;

	public ManagerChooser(Frame parent, boolean modal)
	{
		super(parent, modal);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(_label, BorderLayout.NORTH);
		_list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		getContentPane().add(new JScrollPane(_list), BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton cancel = new JButton("Cancel");
		_okButton.addActionListener(e -> okPressed());
		cancel.addActionListener(e -> {
			_ok = false;
			setVisible(false);
		});
		buttons.add(_okButton);
		buttons.add(cancel);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(_okButton);
		setSize(380, 320);
		setLocationRelativeTo(parent);
	}

	/** 2 deletes (the OK button reads "Delete"); other modes open. */
	public void setMode(int mode)
	{
		_mode = mode;
		_okButton.setText(mode == 2 ? "Delete" : "Open");
	}

	/** Only managers whose whole name matches the regular expression are listed. */
	public void setNameFilter(String regex)
	{
		_nameFilter = regex == null ? null : Pattern.compile(regex);
	}

	public void setManagerType(String model, String className, String typeLabel)
	{
		_model = model;
		_className = className;
		_typeLabel = typeLabel == null ? "" : typeLabel;
		_label.setText((_mode == 2 ? "Select the " : "Select a ") + _typeLabel + ":");
	}

	private void fillList()
	{
		_ids.clear();
		_listModel.clear();
		ClientWorkspace wksp = ClientApp.Workspace();
		if (wksp == null || _model == null)
			return;
		for (Identifier id : wksp.getManagerIDList(_model, _className))
		{
			String name = id.getName() == null ? "" : id.getName();
			if (_nameFilter != null && !_nameFilter.matcher(name).matches())
				continue;
			_ids.add(id);
			String desc = id.getDescription();
			_listModel.addElement(desc == null || desc.length() == 0 ? name : name + " - " + desc);
		}
	}

	@Override
	public void setVisible(boolean visible)
	{
		if (visible)
		{
			_ok = false;
			fillList();
		}
		super.setVisible(visible);
	}

	private void okPressed()
	{
		if (_list.getSelectedIndex() < 0)
		{
			JOptionPane.showMessageDialog(this, "Please select a " + _typeLabel + ".", getTitle(), JOptionPane.WARNING_MESSAGE);
			return;
		}
		_ok = true;
		setVisible(false);
	}

	public boolean ok()
	{
		return _ok;
	}

	/** The identifier of the manager picked, or null. */
	public Identifier getIdentifier()
	{
		int index = _list.getSelectedIndex();
		return _ok && index >= 0 && index < _ids.size() ? _ids.get(index) : null;
	}
}
