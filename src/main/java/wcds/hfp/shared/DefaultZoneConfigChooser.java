/*
 * Dialog for picking one zone configuration from the inherited _zoneList and reporting either the
 * chosen value or a cancel. OK and a list double-click go through buttonOk_Action; Cancel and
 * closing the window set the cancel flag. Callers read isCanceled and getSelectedZoneConfiguration
 * once the dialog is hidden.
 */
package wcds.hfp.shared;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class DefaultZoneConfigChooser extends AbstractZoneConfigChooser {

	boolean m_isCanceled = false;
	String m_selectedZoneConfig = null;

	public DefaultZoneConfigChooser(Frame parent, boolean modal) {
		super(parent, modal, 1);

		setupChooser();

	}

	public DefaultZoneConfigChooser(Frame parent, String title, boolean modal) {
		this(parent, modal);
		this.setTitle(title);
	}

	private void setupChooser() {
		this.setOKButtonSearchString("OK");

		_zoneList.addMouseListener(new MouseAdapter() {

			public void mouseClicked(MouseEvent event) {
				// check for double-click; acts like the OK button
				if (event.getClickCount() == 2) {
					// Fires button 8 through the button panel, so a double-click follows the same
					// OK path.
					_buttonPanel.doButtonClick(8);
				}
			}
		});

		this.addWindowListener(new WindowAdapter() {
			// Closing the window counts as a cancel.
			public void windowClosing(WindowEvent e) {
				m_isCanceled = true;
			}
		});

	}

	public void buttonCmdActionPerformed(ActionEvent event) {

		// 8 is the OK button, 4 the Cancel button
		if (event.getID() == 8) {
			buttonOk_Action(event);
		} else if (event.getID() == 4) {
			buttonCancel_Action(event);
		}
	}

	public boolean isCanceled() {
		return m_isCanceled;
	}

	public String getSelectedZoneConfiguration() {
		return m_selectedZoneConfig;
	}

	void buttonOk_Action(ActionEvent event) {

		m_isCanceled = false;

		// With nothing selected, the selection is cleared and the dialog stays open.
		if (_zoneList.getSelectedIndex() < 0) {
			m_selectedZoneConfig = null;
			return;
		}

		m_selectedZoneConfig = (String) _zoneList.getSelectedValue();


		this.setVisible(false);
	}

	void buttonCancel_Action(ActionEvent event) {
		m_isCanceled = true;
		this.setVisible(false);
	}

}
