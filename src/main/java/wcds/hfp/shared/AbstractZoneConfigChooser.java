/*
 * Builds a dialog that lists zone configuration names in a single-selection list, copies the
 * chosen entry into an editable text field, and shows a button row whose first button depends on
 * the mode given to the constructor. Both constructors store that mode before calling
 * setupChooser, because setupChooser reads it to pick the buttons. A caller fills the list through
 * setZoneConfigManager. Subclasses must supply the button handling that the dialog registers
 * itself for as a ButtonCmdPanelListener. setOk and getOk carry a result flag that starts false.
 */
package wcds.hfp.shared;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaJDialog;
import rma.swing.RmaJList;
import rma.swing.list.RmaListModel;

/**
 *  Abstract class AbstractZoneConfigChooser is used to display a
 *  list of zoneConfig names and lets the user delete a selected
 *  zoneConfig (mode = 0) or select a zoneConfig (mode = 1).
 *  This class contains the common code for the loss zones, baseflow zones and 
 *  precipitation zones.
 *
 */

public abstract class AbstractZoneConfigChooser extends RmaJDialog
                                         implements ButtonCmdPanelListener {
	/**
	 * Constructor modes. Only MODE_DELETE changes the layout; any other value builds the select
	 * variant.
	 */
	public static final int MODE_DELETE = 0;
	public static final int MODE_SELECT = 1;
	/**
	 * Zone kinds accepted by setMode, which maps each one to a model class name stored in
	 * _className.
	 */
	public static final int LOSS_ZONES = 0;
	public static final int BASEFLOW_ZONES = 1;
	public static final int PRECIP_ZONES = 2;

	protected boolean _ok = false;
	protected int _mode;
	protected String _className;
	protected ZoneConfigManager _zoneConfigManager = null;
	protected RmaJList  _zoneList;
	protected JLabel  _workspaceLabel;
	protected JTextField  _selectedZoneText;
	protected JLabel  _workspaceName;
	protected JLabel  _typeLabel;
	protected ButtonCmdPanel _buttonPanel;

	/**
	 * Holds the constructor mode that decides the button set. It is separate from _mode, which
	 * setMode assigns from the zone kinds.
	 */
	int m_mode = MODE_SELECT;

	public AbstractZoneConfigChooser(Frame parent, boolean modal, int mode ) {
		super(parent, modal);
		m_mode = mode;
		setupChooser( );
	}
	public AbstractZoneConfigChooser(Dialog parent, boolean modal, int mode) {
		super(parent, modal);
		m_mode = mode;
		setupChooser( );
	}

	private void setupChooser( ) {

		GridBagLayout gridBagLayout = new GridBagLayout( );
		getContentPane( ).setLayout( gridBagLayout );
		setVisible( false );
		// Sizes the dialog to 360 by 318 pixels plus the frame insets. The setBounds calls below
		// give pixel positions, but the GridBagLayout installed above decides the final placement
		// from the constraints.
		setSize( getInsets( ).left + getInsets( ).right + 360, getInsets( ).top + getInsets( ).bottom + 318 );
		setDefaultSize( getInsets( ).left + getInsets( ).right + 360, getInsets( ).top + getInsets( ).bottom + 318 );
		_workspaceLabel = new JLabel( "Watershed:" );
		_workspaceLabel.setBounds( getInsets( ).left + 10, getInsets( ).top + 10, 76, 23 );
		GridBagConstraints gbc;
		gbc = new GridBagConstraints( );
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = gbc.WEST;
		gbc.fill = gbc.NONE;
		gbc.insets = new Insets( 5, 5, 0, 0 );
		getContentPane( ).add( _workspaceLabel, gbc );
		
		_workspaceName = new JLabel( "Watershed name" );
		_workspaceName.setBounds( getInsets( ).left + 91, getInsets( ).top + 10, 259, 23 );
		gbc = new GridBagConstraints( );
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.fill = gbc.HORIZONTAL;
		gbc.insets = new Insets( 5, 5, 0, 5 );
		getContentPane( ).add( _workspaceName, gbc );

		// Tooltip shows the description of the zone config under the mouse
		_zoneList = new RmaJList(new RmaListModel(true)) {
			// Computes the tooltip for each mouse position. locationToIndex returns -1 when the
			// list has no rows, and only ZoneConfig elements with a non-empty description yield
			// text, so the name strings added by setZoneConfigManager get no tooltip.
			public String getToolTipText(MouseEvent e)
		  {
				int index = _zoneList.locationToIndex(e.getPoint());
				if (index == -1)
					return null;
				Object obj = _zoneList.getModel().getElementAt(index);
			    if ( obj instanceof ZoneConfig ) 
				{
					String desc = ((ZoneConfig)obj).getDescription();
			        if( desc.equalsIgnoreCase("") || (desc.length() < 1))
						return null;
					else 
						return desc;
				}
				return null;
			}
		};
	    // A non-null tooltip registers the list with the Swing tooltip manager, which is what
	    // makes it call the getToolTipText(MouseEvent) override above.
	    _zoneList.setToolTipText( "" );
		_zoneList.setBounds( getInsets( ).left + 10, getInsets( ).top + 71, 340, 176 );
		_zoneList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		_zoneList.addListSelectionListener( new ListSelectionListener( ) {
			public void valueChanged( ListSelectionEvent event){
				// Skips the intermediate events fired while the user is still changing the
				// selection, so the text field is updated once per settled choice.
				if (event.getValueIsAdjusting()){
					return;
				}
				Object object = event.getSource( );
				if( object == _zoneList ) {
					zoneList_ItemStateChanged( );
				}
			}
		});

		// The list sits in row 2, spans both columns and takes all spare height (weighty 1.0); row
		// 1 is left empty.
		gbc = new GridBagConstraints( );
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 2;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = gbc.BOTH;
		gbc.insets = new Insets( 5, 5, 0, 5 );
		JScrollPane sp  = new JScrollPane(_zoneList);
		sp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		sp.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		getContentPane( ).add( sp, gbc );

		_selectedZoneText = new JTextField( );
		_selectedZoneText.setBounds( getInsets( ).left + 10, getInsets( ).top + 252, 340, 23 );
		gbc = new GridBagConstraints( );
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.gridwidth = 2;
		gbc.weightx = 1.0;
		gbc.fill = gbc.HORIZONTAL;
		gbc.insets = new Insets( 5, 5, 0, 5 );

		getContentPane( ).add( _selectedZoneText, gbc );
		// delete button (64) or select button (8), plus cancel button (4)
		int button =  (m_mode==MODE_DELETE) ? 64 
			                       : 8;
		// The flags are OR-ed together, so select mode passes 8 | 4 = 12 and delete mode passes 64
		// | 4 = 68.
		_buttonPanel = new ButtonCmdPanel(button | 4);
		gbc = new GridBagConstraints( );
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.gridwidth = 2;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.fill = gbc.HORIZONTAL;
		gbc.insets = new Insets( 5, 5, 5, 5 );
		getContentPane( ).add( _buttonPanel, gbc );

		_buttonPanel.addCmdPanelListener( this );
	}

	/**
	 * Copies the selected entry's text into the field. When the selection is cleared the index is
	 * -1, and the field keeps its previous text.
	 */
	void zoneList_ItemStateChanged( ) {
		int selection = _zoneList.getSelectedIndex( );
		if( selection >= 0 ) {
			_selectedZoneText.setText( _zoneList.getSelectedValue().toString());
		}
	}

	/**
	 * Any value other than LOSS_ZONES or BASEFLOW_ZONES, not just PRECIP_ZONES, selects the
	 * precipitation class name.
	 */
	public void setMode( int mode ) {
		_mode = mode;
		if ( _mode == LOSS_ZONES ) {
			_className = "wcds.hfp.model.LossZone";
		}
		else if (  _mode == BASEFLOW_ZONES ) {
			_className = "wcds.hfp.model.BaseflowZone";
		}
		else {
			_className = "wcds.mfp.model.PrecipZone";
		}
	}
	public int getMode( ) {
		return _mode;
	}

	public void setOk( boolean ok ) {
		_ok = ok;
	}
	public boolean getOk( ) {
		return _ok;
	}
	/**
	 * Appends every name from the manager to the list model without clearing it first, so a second
	 * call adds the names again. A null name array leaves the list as it was.
	 */
	public void setZoneConfigManager( ZoneConfigManager zoneConfigManager ) {
		_zoneConfigManager = zoneConfigManager;
		String[] zoneList = null;
		zoneList = _zoneConfigManager.getZoneConfigNames( );
		if( zoneList == null ) return;
		for( int i = 0; i < zoneList.length; i++ ) {
		    ((RmaListModel)(_zoneList.getModel( ))).addElement( zoneList[i] );
		}

	}
	public ZoneConfigManager getZoneConfigManager( ) {
		return _zoneConfigManager;
	}
}
