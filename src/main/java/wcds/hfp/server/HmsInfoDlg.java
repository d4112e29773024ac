/*
 * Edits the shared HMS settings, which are read and written through static HmsInfo accessors, in a
 * frame of labeled text fields with browse buttons. Showing the window fills the fields from
 * HmsInfo and centers it over the application frame. It also derives the workspace "hms"
 * directory, which both browsing and validation use to resolve file names. OK checks the file-name
 * fields against the remote file system, writes every field back to HmsInfo and stores it through
 * the remote file manager. Cancel only hides the window, so edits are dropped and replaced by
 * HmsInfo values on the next show. Enter and Escape are routed to the OK and Cancel buttons, and a
 * shared focus listener keeps OK as the default button.
 */
package wcds.hfp.server;

import hec.client.ClientApp;
import hec.client.RemoteFileChooser;
import hec.csinterface.RmiFileManager;
import hec.heclib.util.HecTime;
import hec.io.Identifier;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.rmi.RemoteException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import rma.swing.RmaJIntegerField;
import rma.swing.RmaJTextField;
import rma.util.RMAIO;

import wcds.hfp.shared.HmsInfo;

/**
 * Dialog to display the HmsInfo settings and store them if the OK button is
 * pressed
 */
public class HmsInfoDlg extends JFrame
{
    /**
     * Workspace path plus "/hms", set each time the window is shown; browse and fileExists both
     * build paths from it, so it stays null until the first setVisible(true).
     */
    String _hmsDirectory = null;
    /**
     * Created on the first browse and reused afterwards, so its settings must be reset before
     * every use.
     */
    RemoteFileChooser _browseDialog = null;

    /**
     * Extend JButton to hold a JTextField which can
     * be associated easily. For attaching a browse
     * button to a JTextField
     */
	public class BrowseButton extends JButton
	{
		/**
		 * Field that receives the chosen file name; never null, since the constructor rejects
		 * null.
		 */
		private JTextField _textField;
		
		/**
		 * The label becomes the button text. A null field throws IllegalArgumentException here, so
		 * browse can call getTextField without a null check.
		 */
		public BrowseButton(String label, JTextField textField)
		{
			super(label);
			if(textField == null)
			{
				throw new IllegalArgumentException("TextField can not be null");
			}
			_textField = textField;
		}
		/**
		 * @return Returns the textField associated with this button.
		 */
		public JTextField getTextField()
		{
			return _textField;
		}
	};
    
    /**
     * Builds rows of label, text field and browse button, then the OK and Cancel row, wires the
     * keyboard and window listeners, and last attaches the focus listener to the buttons; the
     * window starts hidden at 385 by 230.
     */
    public HmsInfoDlg()
    {
        setTitle("Set HMS Information");
        setResizable(true);
        GridBagLayout gridBagLayout1 = new GridBagLayout();
        getContentPane().setLayout(gridBagLayout1);
        setVisible(false);
        setSize(385, 230);
		
		//  Listener for the browse buttons
		ActionListener browseAction = new ActionListener()
		{
			// Every browse button shares this listener; browse finds the target field from the
			// event source.
			public void actionPerformed(ActionEvent e)
			{
				browse(e);
			}
		};
		
        // Project Filename

        projectFileTxt = new RmaJTextField();
        // A text field's component name serves as the extension list that fileExists appends to
        // the typed name, and as the suffix shown in the not-found message; a typed "basin" is
        // checked as "<hms dir>/basin.hms".
        projectFileTxt.setName(".hms");
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.weightx = 1.0D;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(10, 5, 0, 5);
        getContentPane().add(projectFileTxt, gridBagConstraints1);

		// Pairs the button with the project field so browse can write the chosen name back into
		// it.
		BrowseButton button = new BrowseButton("Browse", projectFileTxt);
		// A browse button's name is the file pattern given to the chooser; because it contains a
		// dot, the chosen file's extension is stripped before it goes into the field, matching the
		// ".hms" that fileExists adds back.
		button.setName("*.hms");
		button.addActionListener(browseAction);
        gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.weightx = 1.0D;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.fill = GridBagConstraints.NONE;
        gridBagConstraints1.insets = new Insets(10, 5, 0, 5);
		getContentPane().add(button, gridBagConstraints1);
	
        // Precip Model

        precipModelTxt = new RmaJTextField();
        precipModelTxt.setName(".met");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.weightx = 1.0D;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
        getContentPane().add(precipModelTxt, gridBagConstraints1);
	
		button = new BrowseButton("Browse", precipModelTxt);
		button.setName("*.met");
		button.addActionListener(browseAction);
        gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.weightx = 1.0D;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.fill = GridBagConstraints.NONE;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
		getContentPane().add(button, gridBagConstraints1);
	
		// Control Spec file
	
        controlModelTxt = new RmaJTextField();
        controlModelTxt.setName(".control");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.weightx = 1.0D;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
        getContentPane().add(controlModelTxt, gridBagConstraints1);

		button = new BrowseButton("Browse", controlModelTxt);
		button.setName("*.control");
		button.addActionListener(browseAction);
        gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.weightx = 1.0D;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.fill = GridBagConstraints.NONE;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
		getContentPane().add(button, gridBagConstraints1);

		// Cell Parameter File

        cellParamFileTxt = new RmaJTextField();
        // An empty name gives fileExists no extension tokens, so this field passes validation
        // whenever its text converts to a non-empty name.
        cellParamFileTxt.setName("");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.weightx = 1.0D;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
        getContentPane().add(cellParamFileTxt, gridBagConstraints1);

		button = new BrowseButton("Browse", cellParamFileTxt);
		// A pattern without a dot leaves the chosen file name whole, extension included.
		button.setName("*");
		button.addActionListener(browseAction);
        gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.weightx = 1.0D;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.fill = GridBagConstraints.NONE;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
		getContentPane().add(button, gridBagConstraints1);

		// Map File

        mapFileTxt = new RmaJTextField();
        mapFileTxt.setName("");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.weightx = 1.0D;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
        getContentPane().add(mapFileTxt, gridBagConstraints1);

		button = new BrowseButton("Browse", mapFileTxt);
		button.setName("*");
		button.addActionListener(browseAction);
        gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.weightx = 1.0D;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.fill = GridBagConstraints.NONE;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
		getContentPane().add(button, gridBagConstraints1);
	
		// State Run File 

        stateRunId = new JTextField();
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.weightx = 1.0D;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 5);

        stateInfoDate = new JTextField();
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 6;
        gridBagConstraints1.weightx = 1.0D;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
        
		stateInfoTime = new JTextField();
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 7;
        gridBagConstraints1.weightx = 1.0D;
        gridBagConstraints1.weighty = 1.0D;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
	
		// Lookback Time 

        lookbackTxt = new RmaJIntegerField();
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 8;
        gridBagConstraints1.weightx = 1.0D;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 5);

        // Labels

        projectNameLbl = new JLabel("HMS Project Name");
        projectNameLbl.setHorizontalAlignment(SwingConstants.RIGHT);
        projectNameLbl.setLabelFor(projectFileTxt);
        projectNameLbl.setDisplayedMnemonic('h');
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.fill = GridBagConstraints.NONE;
        gridBagConstraints1.insets = new Insets(10, 5, 0, 0);
        ((GridBagLayout) getContentPane().getLayout()).setConstraints(projectNameLbl, gridBagConstraints1);
        getContentPane().add(projectNameLbl);
	
        precipMdlLbl = new JLabel("Precip Model");
        precipMdlLbl.setLabelFor(precipModelTxt);
        precipMdlLbl.setDisplayedMnemonic('p');
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.fill = GridBagConstraints.NONE;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
        ((GridBagLayout) getContentPane().getLayout()).setConstraints(precipMdlLbl, gridBagConstraints1);
        getContentPane().add(precipMdlLbl);

        cellParamLbl = new JLabel("Cell Parameter File");
        cellParamLbl.setLabelFor(cellParamFileTxt);
        cellParamLbl.setDisplayedMnemonic('c');
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.fill = GridBagConstraints.NONE;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
        ((GridBagLayout) getContentPane().getLayout()).setConstraints(cellParamLbl, gridBagConstraints1);
        getContentPane().add(cellParamLbl);

        controlLbl = new JLabel("Control Specifications");
        controlLbl.setLabelFor(controlModelTxt);
        controlLbl.setDisplayedMnemonic('s');
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.fill = GridBagConstraints.NONE;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
        ((GridBagLayout) getContentPane().getLayout()).setConstraints(controlLbl, gridBagConstraints1);
        getContentPane().add(controlLbl);

        mapFileLbl = new JLabel("Map File");
        mapFileLbl.setLabelFor(mapFileTxt);
        mapFileLbl.setDisplayedMnemonic('m');
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.fill = GridBagConstraints.NONE;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
        ((GridBagLayout) getContentPane().getLayout()).setConstraints(mapFileLbl, gridBagConstraints1);
        getContentPane().add(mapFileLbl);

		stateRunIdLbl = new JLabel("State Run Id");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.fill = GridBagConstraints.NONE;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 0);

		stateInfoDateLbl = new JLabel("State Date");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 6;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.fill = GridBagConstraints.NONE;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 0);

		stateInfoTimeLbl = new JLabel("State Time");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 7;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.fill = GridBagConstraints.NONE;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 0);

		lookbackLbl = new JLabel("Lookback Period (Days)");
        lookbackLbl.setLabelFor(lookbackTxt);
        lookbackLbl.setDisplayedMnemonic('l');
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 8;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.fill = GridBagConstraints.NONE;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 0);

        // Buttons

        okButton = new JButton("OK");
        // The action command is not consulted; SymAction tells the buttons apart by event source.
        okButton.setActionCommand("OK");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 9;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.weightx = 1.0D;
        gridBagConstraints1.anchor = GridBagConstraints.SOUTH;
        gridBagConstraints1.fill = GridBagConstraints.NONE;
        gridBagConstraints1.insets = new Insets(0, 5, 5, 5);
        getContentPane().add(okButton, gridBagConstraints1);

        cancelButton = new JButton("Cancel");
        cancelButton.setActionCommand("Cancel");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 9;
        gridBagConstraints1.gridwidth = 1;
        gridBagConstraints1.weightx = 1.0D;
        gridBagConstraints1.weighty = 1.0D;
        gridBagConstraints1.anchor = GridBagConstraints.SOUTH;
        gridBagConstraints1.fill = GridBagConstraints.NONE;
        gridBagConstraints1.insets = new Insets(0, 5, 5, 5);
        getContentPane().add(cancelButton, gridBagConstraints1);

        // Main windows listener 

        SymWindow aSymWindow = new SymWindow();
        // Window closing hides and disposes the frame, unlike Cancel, which only hides it.
        this.addWindowListener(aSymWindow);

        // Buttons listeners

        SymAction lSymAction = new SymAction();
        // One listener serves both buttons and dispatches on the event source.
        okButton.addActionListener(lSymAction);
        cancelButton.addActionListener(lSymAction);

        // Have escape key call cancel button

        ActionListener cancelAction = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                cancelButton.doClick();
            }
        };
        // The keystroke fires on key release, and WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes it work
        // from any focused child, so Escape acts as a click on Cancel.
        getRootPane().registerKeyboardAction(cancelAction,
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true),
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        // Set OK button as default button

        this.getRootPane().setDefaultButton(this.okButton);

        // Have enter key call the default button

        ActionListener okAction = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                okButton.doClick();
            }
        };
        // Enter is also bound, on release, to a click of OK in addition to the default-button
        // setting, so it submits from any focused child.
        getRootPane().registerKeyboardAction(okAction,
                KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true),
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        // Restore the OK button as default button when
        // another button loses the focus

        _buttonFL = new FocusListener()
        {
            // Nothing is done on focus gain.
            public void focusGained(FocusEvent e)
            {
            }

            public void focusLost(FocusEvent e)
            {
                // Puts OK back as the default button once any button loses focus, so Enter keeps
                // meaning OK after the user tabs through a browse button.
                getRootPane().setDefaultButton(okButton);
            }

        };

        // Must stay last: it collects the buttons already added and attaches _buttonFL, which has
        // to be assigned before this call; buttons added afterwards get no listener.
        findButtons();

    } // Constructor

    /**
     * Same layout as the no-argument constructor, with the given title replacing the default one.
     */
    public HmsInfoDlg(String sTitle)
    {
        this();
        setTitle(sTitle);
    }

    /**
     * Only showing does extra work here; hiding goes straight to the superclass.
     */
    public void setVisible(boolean b)
    {
        if (b)
        {
            // Refilling from HmsInfo on every show discards edits left behind after Cancel.
            fillForm();
            // Centers on the application frame with integer division: a frame at x 100 with width
            // 800 and this window at width 385 gives x = 100 + 415 / 2 = 307. A window larger than
            // the frame gets a negative offset and starts above or left of the frame's corner.
            Rectangle bounds = ClientApp.app().frame().getBounds();
            Rectangle abounds = getBounds();
            setLocation(
                    bounds.x + (bounds.width - abounds.width) / 2,
                    bounds.y + (bounds.height - abounds.height) / 2);
            
            // Must be set before any browse or OK press, because both resolve names under this
            // directory.
            _hmsDirectory = new StringBuilder().append(ClientApp.app().Workspace().getWorkspacePath()).append("/").append("hms").toString();
            
            // When called on the event dispatch thread, this runs after the call returns, so the
            // window is already shown when focus is requested.
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    projectFileTxt.requestFocus();
                    getRootPane().setDefaultButton(okButton);
                }
            });
        }
        super.setVisible(b);
    }

    /**
     *  Fill form will get the values from the HmsInfo object and
     *  put that information in the form
     */
    public void fillForm()
    {
        // Copies each HmsInfo value into its field; lookback days pass through RMAIO.toTable to
        // become text.
        projectFileTxt.setText(HmsInfo.getProjectName());
        precipModelTxt.setText(HmsInfo.getPrecipModelName());
        controlModelTxt.setText(HmsInfo.getHmsControlSpecName());
        mapFileTxt.setText(HmsInfo.getMapFileName());
        cellParamFileTxt.setText(HmsInfo.getCellParamFileName());
        stateRunId.setText(HmsInfo.getStateRunID());
        lookbackTxt.setText(RMAIO.toTable(HmsInfo.getLookbackDays()));
        HecTime time = new HecTime();
        // The stored state time goes into a HecTime and comes out as separate date and time
        // strings, which okButton_actionPerformed parses back with setDate and setTime.
        time.set(HmsInfo.getStateInfoTime(), 0);
        if (time != null)
        {
            stateInfoDate.setText(time.date(8));
            stateInfoTime.setText(time.time());
        }
    }
    
    /**
     * Guards addNotify so the inset adjustment happens once per frame object, even if the native
     * peer is created again after dispose.
     */
    boolean fComponentsAdjusted = false;
    /**
     * Grows the frame by its insets and shifts content components by the top-left inset, so the
     * requested size becomes the content size. For example, 385 by 230 with insets left 4, right
     * 4, top 30 and bottom 4 becomes 393 by 264.
     */
    public void addNotify()
    {
        // Record the size of the window prior to calling parents addNotify.
        Dimension d = getSize();
        // The size is read before super.addNotify creates the native peer, whose insets are used
        // below.
        super.addNotify();
        if (fComponentsAdjusted)  return;

        // Adjust components according to the insets
        setSize(getInsets().left + getInsets().right +d.width, getInsets().top + getInsets().bottom+d.height);
        Component components[] = getContentPane().getComponents();
        for (int i = 0; i < components.length; i++)
        {
            Point p = components[i].getLocation();
            p.translate(getInsets().left, getInsets().top);
            components[i].setLocation(p);
        }
        fComponentsAdjusted = true;
    } // addNotify()

    /** These are all the swing components used in this dialog */
    JTextField projectFileTxt;
    JTextField precipModelTxt;
    JTextField cellParamFileTxt;
    JTextField controlModelTxt;
    /**
     * Holds an RmaJIntegerField; its text is parsed with RMAIO.parseInt on OK.
     */
    JTextField lookbackTxt;
    JTextField mapFileTxt;
    JTextField stateRunId;
    JTextField stateInfoDate;
    JTextField stateInfoTime;

    JLabel stateRunIdLbl;
    JLabel stateInfoDateLbl;
    JLabel stateInfoTimeLbl;
    JLabel projectNameLbl;
    JLabel precipMdlLbl;
    JLabel cellParamLbl;
    JLabel controlLbl;
    JLabel mapFileLbl;
    JLabel lookbackLbl;
    JButton okButton;
    JButton cancelButton;

    /**
     *  This class listens for the window closing so the dialog
     * is hidden and disposed when the X is clicked
     */
    class SymWindow extends java.awt.event.WindowAdapter
    {
        /**
         * Only closing events from this frame itself trigger the close handler.
         */
        public void windowClosing(java.awt.event.WindowEvent event)
        {
            Object object = event.getSource();
            if (object == HmsInfoDlg.this)
                JFrame1_WindowClosing(event);
        }
        public void windowActivated(java.awt.event.WindowEvent event)
        {
        }
    }

    /**
     *  This will close the dialog if the X is clicked
     */
    void JFrame1_WindowClosing(java.awt.event.WindowEvent event)
    {
        // Hides and then disposes; a later setVisible(true) on the same object runs fillForm again
        // and shows the window anew.
        setVisible(false);
        dispose();
    }

    /**
     *  This class will wait for Buttons to be pushed
     */
    class SymAction implements java.awt.event.ActionListener
    {
        /**
         * OK may leave the window open when validation fails; Cancel hides it without touching
         * HmsInfo.
         */
        public void actionPerformed(java.awt.event.ActionEvent event)
        {
            Object object = event.getSource();
            if (object == okButton)
                okButton_actionPerformed(event);
            else if (object == cancelButton)
                setVisible(false);
        }
    }

    /**
     *  okButton will use the values in the form to set the HmsInfo
     * object and then make the form invisible
     */
    void okButton_actionPerformed(java.awt.event.ActionEvent event)
    {
        // On failure the error dialog has already been shown and focus moved to the bad field, so
        // nothing is written and the window stays open.
        if(!validateFileNames())
        {
            return;
        }
        // All nine fields are written back, including those that validation does not check.
        HmsInfo.setProjectName(projectFileTxt.getText());
        HmsInfo.setPrecipModelName(precipModelTxt.getText());
        HmsInfo.setHmsControlSpecName(controlModelTxt.getText());
        HmsInfo.setMapFileName(mapFileTxt.getText());
        HmsInfo.setCellParamFileName(cellParamFileTxt.getText());
        HmsInfo.setStateRunID(stateRunId.getText());
        HmsInfo.setLookbackDays(RMAIO.parseInt(lookbackTxt.getText()));
        // The date and time texts are parsed separately into one HecTime, which is converted with
        // getJavaDate before storing.
        String d = stateInfoDate.getText();
        String t = stateInfoTime.getText();
        HecTime time = new HecTime();
        time.setDate(d);
        time.setTime(t);
        HmsInfo.setStateInfoTime(time.getJavaDate(0));
        System.out.println("Storing HMS Information");
        RmiFileManager fileManager = (RmiFileManager)ClientApp.app().getFileManager().getRemote();
        // Persists the values with the remote file manager, the workspace path and the current
        // user; the window is hidden only after this call returns.
        HmsInfo.storeInfo(fileManager, ClientApp.app().Workspace().getWorkspacePath(), ClientApp.app().getUser());
        setVisible(false);
    }

	/**
	 *  Use the RemoteFileChooser to browse for a file and
	 * set the information to the browse button's text field
	 */
	private void browse(ActionEvent e)
	{
		// Only BrowseButton sources are handled; any other source is ignored.
		Object obj = e.getSource();
		if(obj instanceof BrowseButton)
		{
			BrowseButton button = (BrowseButton)obj;
			// The button's name is the chooser's file pattern, such as "*.hms" or "*".
			String ext = button.getName();
			if (_browseDialog == null)
			{
				_browseDialog = new RemoteFileChooser(HmsInfoDlg.this);
			}
			// Workspace, mode, title, file pattern and start path are set again each time, because
			// the one chooser is shared by every browse button.
			_browseDialog.setWorkspace(ClientApp.app().Workspace());
			_browseDialog.setMode(0);
			_browseDialog.setTitle("Select File");
			_browseDialog.setFile(ext);
			_browseDialog.setPath(_hmsDirectory);
			// The selection is read only after setVisible returns, and only when ok() reports
			// acceptance; otherwise the field keeps its text.
			_browseDialog.setVisible(true);
			
			if (_browseDialog.ok())
			{
				// Whatever ends up in the field is later resolved under _hmsDirectory by
				// fileExists.
				Identifier id = _browseDialog.getIdentifier();
				String fileName = id.getName();
				int idx;
				// Only patterns with a dot strip the extension. The cut is at the last dot, so
				// "basin.hms" becomes "basin" and "a.b.hms" becomes "a.b".
				if((idx = ext.indexOf(".")) > -1)
				{
					// A chosen name with no dot, such as "basin", is kept as is even though the
					// pattern has one.
					idx = fileName.lastIndexOf(".");
					if(idx > -1)
					{
						fileName = fileName.substring(0,idx);
					}
				}
				// Writes into the field paired with the pressed button.
				button.getTextField().setText(fileName);
			}
		}
	}
	
	/////////////////////////	Validate		////////////////////////////////////*/
		/**
		 * Make sure that all of the files exist on the remote filesystem
		 */
		private boolean validateFileNames()
		{
			// field stays null while every check passes; the first failing field is the one
			// reported.
			JTextField field = null;
			String msg = null;
			
			// Checked in a fixed order (project, precip, cell parameter, control, map), which
			// differs from the on-screen order; only the first failure is reported.
			if(!fileExists(projectFileTxt))
			{
				field = projectFileTxt;
				msg = projectNameLbl.getText();
			}
			else if(!fileExists(precipModelTxt))
			{
				field = precipModelTxt;
				msg = precipMdlLbl.getText();
			}    
			else if(!fileExists(cellParamFileTxt))
			{
				field = cellParamFileTxt;
				msg = cellParamLbl.getText();
			}
			else if(!fileExists(controlModelTxt))
			{
				field = controlModelTxt;
				msg = controlLbl.getText();
			}
			else if(!fileExists(mapFileTxt))
			{
				field = mapFileTxt;
				msg = mapFileLbl.getText();
			}	
			if(field != null)
			{
				// The message appends the typed text and the field's extension list, so a missing
				// project "basin" reads "Can't find HMS Project Name file basin.hms"; fields with
				// an empty name show no suffix.
				msg = "Can't find " + msg + " file " + field.getText()+field.getName();
				JOptionPane.showMessageDialog(this, msg, "Invalid File Name", JOptionPane.ERROR_MESSAGE);
				// Focus goes to the failing field so the user can correct it while the window
				// stays open.
				field.requestFocus();
				return false;
			}
			return true;
		}
		/**
		 * Get the name fromt the field and see if a file of that name
		 * exists on the remote filesystem.
		 */ 
		private boolean fileExists(JTextField field)
		{
			boolean exists = false;

			String name = field.getText();
			// The typed text is first passed through RMAIO.userNameToFileName; a null or empty
			// converted name counts as missing.
			name = RMAIO.userNameToFileName(name);
			if(name == null || name.length() < 1)
				return exists;
			
			String ext = field.getName();
			// The field name may hold several extensions separated by commas; each one is tried in
			// turn.
			StringTokenizer tokenizer = new StringTokenizer(ext, ",");
			
			//	If one of the parsed extension have a file match. Otherwise
			//	if no matches are found return false.
			exists = true;
			// exists was set true above, so a field with no extension tokens skips the loop and
			// passes.
			Identifier id = null;
			while(tokenizer.hasMoreTokens())
			{
				String s = tokenizer.nextToken();
				// Builds "<hms dir>/<name><ext>", for example ".../hms/storm.met" for precip text
				// "storm".
				id = new Identifier(_hmsDirectory + "/" + name + (s!=null? s+"" : ""));
				try
				{
					// Asks the remote file manager; a RemoteException counts as no match for this
					// extension, and the loop goes on to the next one.
					exists = ((RmiFileManager)ClientApp.app().getFileManager().getRemote()).fileExists(id);
				}
				catch(RemoteException re)
				{
					System.out.println("fileExists: rmi error checking on existance of " + id + "  " + re);
					exists = false;
				}
				// Returns on the first extension that matches.
				if(exists) return exists;
			}
			// After every token fails, id holds the last path tried, and that is the path logged.
			if(!exists)
			{
				System.out.println("fileExists: no file found for " + id.getPath());
			}
			return exists;
		}	
	
    /**
     * Shared by every button; assigned in the constructor before findButtons uses it.
     */
    protected FocusListener _buttonFL;

    /** Adds the focus listener which restores the default
     * button to all of the buttons in this dialog
     */
    protected void findButtons()
    {
        // Starts at this window, so buttons anywhere in the frame are collected, not only those in
        // the content pane.
        Vector buttons = new Vector();
        getComps(buttons, (Container)this);
        for (int i = 0; i < buttons.size(); ++i)
        {
            ((JButton)buttons.elementAt(i)).addFocusListener(_buttonFL);
        }
    }

    /** Recursively looks through the components of the container
     * for any components which are JButtons and adds them to a list
     * For the above findButtons() method
     */
    protected void getComps(Vector v, Container container)
    {
        Component comps[] = container.getComponents();
        for (int i = 0; i < comps.length; i++)
        {
            // The JButton test comes first, so a button's own children are not searched even
            // though JButton is a Container.
            if (comps[i] instanceof JButton)
            {
                v.addElement(comps[i]);
            }
            else if (comps[i] instanceof Container)
            {
                // Any other container is searched recursively, reaching the content pane beneath
                // the root pane and any nested panels.
                getComps(v, (Container)comps[i]);
            }
        }
    }

    //End of Class
}
