/*
 * Shows the basin model names of the current workspace's base HMS client in a combo box and
 * records whether the user left with OK or Cancel. The constructor lays out the widgets and then
 * fills the combo. A caller shows the dialog, which blocks when built as modal, and then reads
 * isCanceled and getSelectedBasinName after it closes. Both buttons go through actionPerformed,
 * which sets the cancel flag, hides the dialog and disposes it.
 */
package wcds.hfp.gui;

import hec.client.ClientApp;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.swing.RmaJDialog;
import rma.swing.list.RmaListModel;

import wcds.hms.WcdsHms;
import wcds.hms.client.HmsClient;

/**
 * Dialog for selecting the basin model used for zone configuration.
 */
public class SelectBasinDialog extends RmaJDialog implements ActionListener {

    /**
     * Creates the object.
     *
     * @param frame Current frame.
     * @param title Dialog title.
     */
    public SelectBasinDialog(Frame frame, String title, boolean isModal) {
        // With isModal true, a later setVisible(true) blocks the caller until a button handler
        // hides the dialog.
        super(frame, title, isModal);
        // Layout must come first: fillForm swaps the model of the combo already placed in the
        // layout.
        buildControls();
        fillForm();
    }

    /**
     * Builds the interface widgets.
     */
    private void buildControls() {
        setSize(400, 150);
        // Centering uses the 400x150 size set just above; pack() at the end then resizes to the
        // preferred size.
        setLocationRelativeTo(getParent());
        this.setDefaultSize(400, 120);

        // - - - - - - - - - - - - - - - - - - - -
        // Dialog layout
        // - - - - - - - - - - - - - - - - - - - -
        getContentPane().setLayout(new GridBagLayout());

        // The title label spans both columns of row 1, with a 20-pixel top margin separating it
        // from the dialog edge.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 2;
        gbc.gridheight = 1;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(20, 10, 0, 0);
        getContentPane().add(new JLabel("Select Basin Model for Zone Configuration"), gbc);

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(10, 10, 0, 0);
        getContentPane().add(new JLabel("Basin Model: "), gbc);

        // weightx 1 plus HORIZONTAL fill lets the combo take all extra width in column 1.
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(10, 5, 0, 5);
        getContentPane().add(_basinModelCombo, gbc);

        buttonPanel = new JPanel(new GridBagLayout());

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        // Row 100 only has to exceed rows 1 and 2; GridBagLayout skips empty rows, so the buttons
        // sit directly below the combo.
        gbc.gridy = 100;
        gbc.gridwidth = 2;
        gbc.weightx = 1;
        gbc.anchor = GridBagConstraints.LAST_LINE_END;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(10, 0, 10, 0);

        getContentPane().add(buttonPanel, gbc);

        // Cancel button
        _cmdCancel = new JButton("Cancel");
        // Cancel sits in column 1 of the button panel, so it is the right-most button.
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.LINE_END;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(5, 0, 5, 5);
        gbc.ipadx = 15;
        gbc.ipady = 0;
        buttonPanel.add(_cmdCancel, gbc);

        // OK button
        _cmdOK = new JButton("OK");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        // OK's weightx 1 gives its column the panel's spare width, and LINE_END pushes OK right
        // against Cancel; ipadx 40 against 15 makes OK the wider button.
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.LINE_END;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(5, 0, 5, 5);
        gbc.ipadx = 40;
        gbc.ipady = 0;
        buttonPanel.add(_cmdOK, gbc);

        // Set button listeners
        _cmdOK.addActionListener(this);
        _cmdCancel.addActionListener(this);

        pack();

    }//end buildControls()

    /**
     * Fills the basin model list from the current workspace.
     */
    private void fillForm() {
        // list of basin model names in workspace
        _basinModelCombo.removeAllItems();
        // With no application or workspace, the combo stays empty after removeAllItems and
        // getSelectedBasinName returns null.
        if ((ClientApp.app() != null) && (ClientApp.app().Workspace() != null)) {
            HmsClient hms = WcdsHms.getBaseClient(ClientApp.app().Workspace());
            String[] basinModelNames = hms.getBasinModelNames();
            // A null name array also leaves the combo empty.
            if (basinModelNames == null) {
                return;
            }
            _basinModelCombo.setModel(new RmaListModel(true, basinModelNames));
            // The first name is preselected; for an empty array, index -1 clears the selection so
            // the selected item is null.
            if (basinModelNames.length > 0) {
                _basinModelCombo.setSelectedIndex(0);
            } else {
                _basinModelCombo.setSelectedIndex(-1);
            }
        }
    }

    public String getSelectedBasinName() {
        // getSelectedItem gives null when nothing is selected, for example an empty workspace.
        String basinModelName = (String) _basinModelCombo.getSelectedItem();
        if (basinModelName == null) {
            return null;
        }
        return basinModelName;
    }

    /**
     * Stays true until OK is pressed, because the field starts true.
     */
    public boolean isCanceled() {
        return _isCanceled;
    }

    /**
     * Perform an action for button click
     *
     * @param e Event that occurred
     */
    public void actionPerformed(ActionEvent e) {
        Object object = e.getSource();

        // Identity comparison against the two button fields picks the handler.
        if (object == _cmdOK) {
            cmdOk_Action(e);
        } else if (object == _cmdCancel) {
            cmdCancel_Action(e);
        }
    }

    /**
     * Cancel button action: hide dialog.
     */
    void cmdCancel_Action(ActionEvent e) {
        // Hiding releases a modal setVisible(true) in the caller; the combo stays readable after
        // dispose.
        _isCanceled = true;
        setVisible(false);
        dispose();
    }

    /**
     * OK button action: hide dialog.
     */
    protected void cmdOk_Action(ActionEvent evt) {
        // Only this path clears the cancel flag.
        _isCanceled = false;
        setVisible(false);
        dispose();
    }//cmdOk_Action()

    /**
     * Created at field initialization, so it exists before the constructor body adds it to the
     * layout.
     */
    private JComboBox _basinModelCombo = new JComboBox();
    /**
     * Starts true so a dialog closed without pressing OK reads as canceled.
     */
    private boolean _isCanceled = true;
    private JPanel buttonPanel;
    private JButton _cmdCancel;
    private JButton _cmdOK;

}
