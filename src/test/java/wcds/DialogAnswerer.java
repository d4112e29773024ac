package wcds;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/** Answers every option pane dialog that shows while it is open (no test may block on a modal dialog) and keeps their messages. */
public final class DialogAnswerer implements AutoCloseable {
	private final List<String> _messages = new ArrayList<String>();
	private final Set<JOptionPane> _seen = Collections.newSetFromMap(new WeakHashMap<JOptionPane, Boolean>());
	private final Timer _timer;

	/** @param answer the option chosen, e.g. JOptionPane.YES_OPTION or NO_OPTION */
	public DialogAnswerer(int answer) {
		_timer = new Timer(100, e -> {
			for (Window w : Window.getWindows()) {
				JOptionPane pane = w instanceof JDialog && w.isShowing()
						? Gui.find(((JDialog) w).getContentPane(), JOptionPane.class).stream().findFirst().orElse(null) : null;
				if (pane == null || pane.getValue() != JOptionPane.UNINITIALIZED_VALUE) continue;
				// answered one tick after it is first seen: the pane resets its value when its dialog is shown
				if (_seen.add(pane)) continue;
				synchronized (_messages) {
					_messages.add(String.valueOf(pane.getMessage()));
				}
				pane.setValue(Integer.valueOf(answer));
			}
		});
		_timer.start();
	}

	/** The messages of the dialogs answered so far. */
	public List<String> messages() {
		synchronized (_messages) {
			return new ArrayList<String>(_messages);
		}
	}

	public void close() throws Exception {
		SwingUtilities.invokeAndWait(_timer::stop);
	}
}
