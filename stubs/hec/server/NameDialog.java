/* Stand-in for the host-framework dialog hec.server.NameDialog: asks for a new name and a description.
 * Rows 0 and 1 of its GridBagLayout hold them; subclasses add rows in createControls. OK refuses an
 * empty name or one of the existing names (stubs/). */
package hec.server;

import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class NameDialog extends JDialog
{
	/** The name field. */
	protected JTextField _labelTxt;
	protected JTextField _descriptionTxt;
	private JLabel _nameLabel;
	private boolean _canceled = true;
	private final List<String> _existingNames = new ArrayList<String>();

	public NameDialog(Frame parent, boolean modal)
	{
		super(parent, modal);
		init();
	}

	public NameDialog(Dialog parent, boolean modal)
	{
		super(parent, modal);
		init();
	}

	private void init()
	{
		getContentPane().setLayout(new GridBagLayout());
		createControls();
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton ok = new JButton("OK");
		JButton cancel = new JButton("Cancel");
		ok.addActionListener(e -> okPressed());
		cancel.addActionListener(e -> {
			_canceled = true;
			setVisible(false);
		});
		buttons.add(ok);
		buttons.add(cancel);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 10;
		gbc.gridwidth = 2;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.SOUTHEAST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		getContentPane().add(buttons, gbc);
		getRootPane().setDefaultButton(ok);
		pack();
		setSize(Math.max(getWidth(), 380), getHeight());
		setLocationRelativeTo(getOwner());
	}

	/** Adds the name (row 0) and description (row 1) fields. */
	protected void createControls()
	{
		_nameLabel = new JLabel("Name:");
		_labelTxt = new JTextField(25);
		_descriptionTxt = new JTextField(25);
		addRow(0, _nameLabel, _labelTxt);
		addRow(1, new JLabel("Description:"), _descriptionTxt);
	}

	private void addRow(int row, JLabel label, JTextField field)
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = row;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(5, 12, 0, 5);
		getContentPane().add(label, gbc);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = row;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5, 0, 0, 12);
		getContentPane().add(field, gbc);
	}

	private void okPressed()
	{
		String name = _labelTxt.getText().trim();
		if (name.length() == 0)
		{
			JOptionPane.showMessageDialog(this, "Please enter a name.", getTitle(), JOptionPane.WARNING_MESSAGE);
			return;
		}
		for (String existing : _existingNames)
		{
			if (existing != null && existing.trim().equalsIgnoreCase(name))
			{
				JOptionPane.showMessageDialog(this, "The name \"" + name + "\" is already used.", getTitle(),
						JOptionPane.WARNING_MESSAGE);
				return;
			}
		}
		_canceled = false;
		setVisible(false);
	}

	public void setNameLabel(String label)
	{
		_nameLabel.setText(label);
	}

	/** The names the new name must differ from (compared without regard to case). */
	public void setExistingNames(Collection<?> names)
	{
		_existingNames.clear();
		if (names != null)
		{
			for (Object o : names)
				_existingNames.add(o == null ? null : o.toString());
		}
	}

	/** True unless the dialog was closed with OK. */
	public boolean isCanceled()
	{
		return _canceled;
	}

	/** The name entered. */
	@Override
	public String getName()
	{
		return _labelTxt == null ? super.getName() : _labelTxt.getText();
	}

	/** Sets the name shown in the name field. */
	@Override
	public void setName(String name)
	{
		if (_labelTxt == null)
			super.setName(name);
		else
			_labelTxt.setText(name);
	}

	public String getDescription()
	{
		return _descriptionTxt.getText();
	}

	@Override
	public void setVisible(boolean visible)
	{
		if (visible)
			_canceled = true;
		super.setVisible(visible);
	}
}
