/* Stand-in for the outside library class rma.swing.ButtonCmdPanel: a row of dialog command buttons chosen by flags, reporting presses to ButtonCmdPanelListeners (stubs/). */
package rma.swing;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;

public class ButtonCmdPanel extends JPanel
{
	/** Button flags; they are OR'd into the constructor's mask and are the id of the event a press sends. */
	public static final int APPLY_BUTTON = 2;
	public static final int CANCEL_BUTTON = 4;
	public static final int OK_BUTTON = 8;
	public static final int DELETE_BUTTON = 64;

	private static final int[] ORDER = {OK_BUTTON, DELETE_BUTTON, APPLY_BUTTON, CANCEL_BUTTON};
	private static final String[] LABELS = {"OK", "Delete", "Apply", "Cancel"};

	private final Map<Integer, JButton> _buttons = new LinkedHashMap<Integer, JButton>();
	private final List<ButtonCmdPanelListener> _listeners = new ArrayList<ButtonCmdPanelListener>();

	public ButtonCmdPanel(int buttons)
	{
		super(new FlowLayout(FlowLayout.RIGHT));
		for (int i = 0; i < ORDER.length; i++)
		{
			final int id = ORDER[i];
			if ((buttons & id) == 0)
			{
				continue;
			}
			JButton b = new JButton(LABELS[i]);
			b.addActionListener(e -> fireCommand(id, e.getActionCommand()));
			_buttons.put(id, b);
			add(b);
		}
	}

	public void addCmdPanelListener(ButtonCmdPanelListener listener)
	{
		if (listener != null && !_listeners.contains(listener))
		{
			_listeners.add(listener);
		}
	}

	/** Presses the button with the given flag, as if clicked; nothing happens if the panel has no such button. */
	public void doButtonClick(int button)
	{
		JButton b = _buttons.get(button);
		if (b != null)
		{
			b.doClick();
		}
	}

	private void fireCommand(int id, String command)
	{
		ActionEvent event = new ActionEvent(this, id, command);
		for (ButtonCmdPanelListener l : new ArrayList<ButtonCmdPanelListener>(_listeners))
		{
			l.buttonCmdActionPerformed(event);
		}
	}
}
