/*
 * Dialog that asks for a run time step, picked from a fixed list of durations, and a lookback step
 * count typed as free text. Every constructor path ends in createControls, which builds the grid
 * of labels, combo box, text field and OK/Cancel buttons exactly once. Values can be preset with
 * setTimeStep and setNumLookbackSteps before the dialog is shown. OK stores the chosen step in
 * minutes and the parsed count, while Cancel or Escape marks the dialog canceled, and both then
 * hide and dispose it. Callers read isCanceled and the getters once it has closed.
 */
package wcds.hfp.shared;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import rma.swing.RmaJComboBox;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTextField;

/**
 * The Run Time Dialog is the dialog box that allows the user to specify the time step
 * and the number of lookback steps.
 */

public class RunTimeDialog extends RmaJDialog implements ActionListener {
    /**
     * Step length in minutes, always one of _validSteps after OK, but it may hold any value passed
     * to setTimeStep.
     */
    private int _timeStep;
    /**
     * Set to 0 on OK when the text field does not hold an integer.
     */
    private int _numLookbackSteps;
    private RmaJComboBox _timeStepCombo = null;
    private RmaJTextField _lookbackText = new RmaJTextField();
    private JButton _okBtn = null;
    private JButton _cancelBtn = null;
    /**
     * Stops createControls from adding a second set of components if it is called again.
     */
    protected boolean _controlsCreated = false;
    /**
     * Starts true, so closing the window from its title bar without pressing OK still reads as
     * canceled.
     */
    protected boolean _isCanceled = true;

    /**
     * Parallel to _validSteps: the label at index i names the minute value at the same index, e.g.
     * index 10 "1 Hour" matches 60; both arrays and the switch in setTimeStep must change
     * together.
     */
    String[] _stepStrings = {"1 Minute", "2 Minutes","3 Minutes","4 Minutes","5 Minutes","6 Minutes","10 Minutes","15 Minutes","20 Minutes","30 Minutes",
                   "1 Hour", "2 Hours","3 Hours","4 Hours","6 Hours","8 Hours","12 Hours", "24 Hours"};
    /**
     * Minute values returned by getTimeStep; 1440 minutes is 24 hours.
     */
    int[] _validSteps = {1,2,3,4,5,6,10,15,20,30,60,120,180,240,360,480,720,1440};

    /**
     * Constructors that take no title use "Time Window Dialog".
     */
    public RunTimeDialog(Frame parent, boolean modal) {
        super(parent, modal);
        setTitle("Time Window Dialog");
        createControls();
    }

    public RunTimeDialog(Dialog parent, boolean modal) {
        super(parent, modal);
        setTitle("Time Window Dialog");
        createControls();
    }

    public RunTimeDialog(Dialog parent, String title, boolean modal) {
        super(parent,modal);
        setTitle(title);
        createControls();
    }

    /**
     * Builds through the untitled Frame constructor, then replaces its default title.
     */
    public RunTimeDialog(Frame parent, String title, boolean modal) {
        this(parent, modal);
        setTitle(title);
    }

    /**
     * Single-argument constructors create a non-modal dialog.
     */
    public RunTimeDialog(Frame parent) {
        this(parent,false);
    }

    public RunTimeDialog(Dialog parent) {
        this(parent,false);
    }


    /**
     * Lays out a two-column grid: labels in column 0, and the combo box and text field in column 1
     * with weightx 1 so they take the extra width, then a button panel spanning both columns in
     * row 2.
     */
    protected void createControls() {

        // Guard so repeated calls leave the existing controls untouched.
        if (_controlsCreated) {
            return;
        }
		GridBagLayout gridBagLayout;

        gridBagLayout = new GridBagLayout();
		getContentPane().setLayout(gridBagLayout);
        setSize(320,160);
        setLocation();
        setDefaultSize(320,160);

        JLabel timeStepLabel = new JLabel("Time Step:");
		GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(15,12,0,0);
        gbc.ipadx = 36;
        gbc.ipady = 2;

        getContentPane().add(timeStepLabel, gbc);

        JLabel lookbackLabel = new JLabel("Number of Lookback Steps:");
        lookbackLabel.setDisplayedMnemonic('D');
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(11,12,0,0);
        gbc.ipady = 2;

        getContentPane().add(lookbackLabel, gbc);

        _timeStepCombo = new RmaJComboBox(_stepStrings);
        // Links the label to the combo box so accessibility tools and label mnemonics target it.
        timeStepLabel.setLabelFor(_timeStepCombo);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(15,0,0, 5);
        gbc.ipady = 2;

        getContentPane().add(_timeStepCombo, gbc);

        // Index 10 is "1 Hour" (60 minutes), which is the selection until setTimeStep changes it.
        _timeStepCombo.setSelectedIndex(10);

        lookbackLabel.setLabelFor(_lookbackText);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.weightx = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(11,0,0,5);

        getContentPane().add(_lookbackText, gbc);

		// The buttons get their own GridBagLayout panel so their spacing is independent of the
		// form grid above.
		JPanel buttonPanel = new JPanel();
        gridBagLayout = new GridBagLayout();
        buttonPanel.setLayout(gridBagLayout);

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridwidth = 2;
        gbc.weightx = 1;
        gbc.anchor = GridBagConstraints.SOUTH;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(0,0, 0,0);

        getContentPane().add(buttonPanel, gbc);

        _cancelBtn = new JButton("Cancel");
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(5, 0, 5, 5);
        gbc.ipadx = 15;
        gbc.ipady = 0;

        buttonPanel.add(_cancelBtn, gbc);

        // OK sits in column 0 with weightx 1 and an EAST anchor, so it takes the spare width and
        // pushes both buttons to the right edge, with Cancel to its right.
        _okBtn = new JButton("OK");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(5, 0, 5, 5);
        gbc.ipadx = 50;
        gbc.ipady = 0;

        buttonPanel.add(_okBtn, gbc);

        SymWindow aSymWindow = new SymWindow();
        addWindowListener(aSymWindow);

        _okBtn.addActionListener(this);
        _cancelBtn.addActionListener(this);

        // Makes OK the button that enterPressed clicks.
        getRootPane().setDefaultButton(_okBtn);
        registerEnterKey();

        // Escape, on key release, goes through the same path as the Cancel button, with a null
        // event.
        getRootPane().registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cmdCancel_Action(null);
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true),
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        // Set last so the guard above only takes effect after every component has been added.
        _controlsCreated = true;

    }

    /**
     * On release of Enter anywhere in the dialog, enterPressed clicks the default button, so Enter
     * acts like pressing OK.
     */
    private void registerEnterKey() {
        getRootPane().registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                enterPressed();
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true),
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    }

    /**
     * Closing from the title bar only hides the dialog: it is not disposed and _isCanceled keeps
     * its current value.
     */
    class SymWindow extends WindowAdapter {
        public void windowClosing(WindowEvent event) {
            Object object = event.getSource();
            if (object == RunTimeDialog.this) {
                RunTimeDialog.this.rtDialogClosing(event);
            }
        }
    }

    /**
     * Both buttons share this listener, and the event source decides which action runs.
     */
    public void actionPerformed(ActionEvent event) {
        Object object = event.getSource();
        if (object == _okBtn) {
            cmdOk_Action(event);
        }
        else if (object == _cancelBtn) {
            cmdCancel_Action(event);
        }
    }

    void rtDialogClosing(WindowEvent event) {
        setVisible(false);
    }

    /**
     * Reads the combo index into _validSteps and parses the text; empty or non-numeric text yields
     * 0, and negative numbers are kept as typed.
     */
    protected void cmdOk_Action(ActionEvent event) {
        _isCanceled = false;
        int index = _timeStepCombo.getSelectedIndex();
        _timeStep = _validSteps[index];
        String numSteps = _lookbackText.getText();
        try {
            _numLookbackSteps = Integer.parseInt(numSteps);
        } catch (NumberFormatException nfe) {
            _numLookbackSteps = 0;
        }
        setVisible(false); // hide the Dialog
        // Disposing after hiding frees the window, while the stored fields stay readable through
        // the getters.
        dispose();
    }

    /**
     * Leaves _timeStep and _numLookbackSteps unchanged, so the getters still return the preset or
     * earlier values.
     */
    void cmdCancel_Action(ActionEvent event) {
        _isCanceled = true;
        setVisible(false); // hide the Dialog
        dispose();
    }


    public int getTimeStep() { return _timeStep; }
    /**
     * Stores the raw value even when it is not in _validSteps, but the combo box falls back to "1
     * Hour": setTimeStep(45) keeps 45 here, and pressing OK then replaces it with 60.
     */
    public void setTimeStep(int timeStep) {
        _timeStep = timeStep;
        // Each case selects the index whose _validSteps entry equals the given minutes.
        switch (timeStep) {
            case 1: {
                _timeStepCombo.setSelectedIndex(0);
                break;
            }
            case 2: {
                _timeStepCombo.setSelectedIndex(1);
                break;
            }
            case 3: {
                _timeStepCombo.setSelectedIndex(2);
                break;
            }
            case 4: {
                _timeStepCombo.setSelectedIndex(3);
                break;
            }
            case 5: {
                _timeStepCombo.setSelectedIndex(4);
                break;
            }
            case 6: {
                _timeStepCombo.setSelectedIndex(5);
                break;
            }
            case 10: {
                _timeStepCombo.setSelectedIndex(6);
                break;
            }

            case 15: {
                _timeStepCombo.setSelectedIndex(7);
                break;
            }
            case 20: {
                _timeStepCombo.setSelectedIndex(8);
                break;
            }
            case 30: {
                _timeStepCombo.setSelectedIndex(9);
                break;
            }
           case 60: {
                _timeStepCombo.setSelectedIndex(10);
                break;
            }
            case 120: {
                _timeStepCombo.setSelectedIndex(11);
                break;
            }
            case 180: {
                _timeStepCombo.setSelectedIndex(12);
                break;
            }
           case 240: {
                _timeStepCombo.setSelectedIndex(13);
                break;
            }
            case 360: {
                _timeStepCombo.setSelectedIndex(14);
                break;
            }
            case 480: {
                _timeStepCombo.setSelectedIndex(15);
                break;
            }
           case 720: {
                _timeStepCombo.setSelectedIndex(16);
                break;
            }
            case 1440: {
                _timeStepCombo.setSelectedIndex(17);
                break;
            }

            default: {
                _timeStepCombo.setSelectedIndex(10);
            }

        }

    }
    public int getNumLookbackSteps() { return _numLookbackSteps; }
    /**
     * Shows the count in the text field as a plain decimal string, so OK parses the same value
     * back.
     */
    public void setNumLookbackSteps(int numLookbackSteps) {
        // If the value is a sentinel value then just return. Do nothing else.
        if (numLookbackSteps == Integer.MIN_VALUE) {
            return;
        }
        _numLookbackSteps = numLookbackSteps;
        _lookbackText.setText(String.valueOf(numLookbackSteps));
    }

    /**
     * True until OK is pressed; Cancel or Escape set it back to true.
     */
    public boolean isCanceled() { return _isCanceled; }

    /**
     * doClick fires the button's action listeners, so Enter runs the same code as clicking OK;
     * nothing happens if no default button is set.
     */
    public void enterPressed() {
        JButton b = getRootPane().getDefaultButton();
        if (b != null) {
            b.doClick();
        }
    }


}
