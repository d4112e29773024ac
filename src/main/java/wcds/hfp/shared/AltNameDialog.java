/*
 * Extends the parent name dialog with three labelled combo boxes placed beneath the parent's
 * controls in grid rows 2 to 4. The first box is always visible. The second and third start hidden
 * and appear once setModelList2 or setModelList3 is called, even with a null list. Each setter
 * clears its box before loading new entries, and the getSelectedModel methods read the current
 * choices back as strings. Changes in the first box call the overridable modelListChanged hook.
 */
package wcds.hfp.shared;

import hec.server.NameDialog;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JLabel;

import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.list.RmaListModel;

public class AltNameDialog extends NameDialog {
	private JLabel _listLabel;
	private JLabel _listLabel2;
	private JLabel _listLabel3;
	protected RmaJComboBox _modelList;
	protected RmaJComboBox _modelList2;
	protected RmaJComboBox _modelList3;
	public AltNameDialog(Frame parent, boolean modal) {
		super(parent, modal);
	}
	public AltNameDialog(Dialog parent, boolean modal) {
		super(parent, modal);
	}
	public AltNameDialog(Dialog parent, String title, boolean modal) {
		super(parent, modal);
	}
	/**
	 * The single-argument constructors create a non-modal dialog.
	 */
	public AltNameDialog(Frame parent) {
	    this( parent, false);
	}
	public AltNameDialog(Dialog parent) {
	    this( parent, false);
	}

	/**
	 * Calls the parent's createControls first so its controls are in place. It then adds each
	 * label in column 0 and its combo box in column 1, and only the combo column stretches
	 * horizontally.
	 */
	protected void createControls( ) {
		super.createControls( );

		_listLabel = new JLabel( "Model" );

		GridBagConstraints gbc;
		gbc = new GridBagConstraints( );
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.anchor = gbc.NORTHWEST;
		gbc.fill = gbc.NONE;
		gbc.insets = RmaInsets.insets( 5, 12, 0, 0 );
		getContentPane( ).add( _listLabel, gbc );

		_modelList = new RmaJComboBox( new RmaListModel( true ));
		gbc = new GridBagConstraints( );
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.weightx = 1.0;
		gbc.anchor = gbc.NORTHWEST;
		gbc.fill = gbc.HORIZONTAL;
		gbc.insets = RmaInsets.insets( 5, 0, 0, 0 );
		getContentPane( ).add( _modelList, gbc );
		// A combo box reports both the deselected old item and the newly selected item as item
		// events, so modelListChanged can run twice for one change of choice.
		_modelList.addItemListener( new ItemListener( ) {
			public void itemStateChanged( ItemEvent event ) {
				Object object = event.getSource( );
				if( object == _modelList ) {
					modelListChanged( );
				}
			}
		});

		_listLabel2 = new JLabel( "Model" );

		gbc = new GridBagConstraints( );
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.anchor = gbc.NORTHWEST;
		gbc.fill = gbc.NONE;
		gbc.insets = RmaInsets.insets( 5, 12, 0, 0 );
		getContentPane( ).add( _listLabel2, gbc );

		_modelList2 = new RmaJComboBox( new RmaListModel( true ));
		gbc = new GridBagConstraints( );
		gbc.gridx = 1;
		gbc.gridy = 3;
		gbc.anchor = gbc.NORTHWEST;
		gbc.weightx = 1.0;
		gbc.fill = gbc.HORIZONTAL;
		gbc.insets = RmaInsets.insets( 5, 0, 0, 0 );
		getContentPane( ).add( _modelList2, gbc );

		_listLabel3 = new JLabel( "Model" );

		gbc = new GridBagConstraints( );
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.anchor = gbc.NORTHWEST;
		gbc.fill = gbc.NONE;
		gbc.insets = RmaInsets.insets( 5, 12, 0, 0 );
		getContentPane( ).add( _listLabel3, gbc );

		_modelList3 = new RmaJComboBox( new RmaListModel( true ));
		gbc = new GridBagConstraints( );
		gbc.gridx = 1;
		gbc.gridy = 4;
		gbc.anchor = gbc.NORTHWEST;
		gbc.weightx = 1.0;
		gbc.fill = gbc.HORIZONTAL;
		gbc.insets = RmaInsets.insets( 5, 0, 0, 0 );
		getContentPane( ).add( _modelList3, gbc );

		// second and third lists stay hidden until they are filled
        _listLabel2.setVisible( false );
        _modelList2.setVisible( false );
        _listLabel3.setVisible( false );
        _modelList3.setVisible( false );
	}

    /**
     * Replaces the entries and selects the first one whenever the array has at least one element;
     * a null array just empties the box.
     */
    public void setModelList( String[] list ) {
        ((RmaListModel)(_modelList.getModel( ))).clear( );
		if( list != null ) {
		    ((RmaListModel)(_modelList.getModel( ))).addAll( list );
			if( list.length >= 1 ) {
				_modelList.setSelectedIndex( 0 );
			}
		}
	}
    /**
     * Unlike the array version, this selects the first entry only when the vector holds exactly
     * one element. With several entries, no selection is made here.
     */
    public void setModelList( Vector list ) {
        ((RmaListModel)(_modelList.getModel( ))).clear( );
		if( list != null ) {
		    ((RmaListModel)(_modelList.getModel( ))).addAll( list );
			if( list.size( ) == 1 ) {
				_modelList.setSelectedIndex( 0 );
			}
		}
	}
	public void selectModelList( String name ) {
		_modelList.setSelectedItem( name );
	}

	/**
	 * Loads the second box and then reveals it with its label. An array of exactly one entry is
	 * selected automatically.
	 */
	public void setModelList2( String[] list ) {
        ((RmaListModel)(_modelList2.getModel( ))).clear( );
		if( list != null ) {
		    ((RmaListModel)(_modelList2.getModel( ))).addAll( list );
		    if( list.length == 1 ) 
			    _modelList2.setSelectedIndex( 0 );
		}
		_listLabel2.setVisible( true );
    	_modelList2.setVisible( true );
	}
	public void setModelList2( Vector list ) {
        ((RmaListModel)(_modelList2.getModel( ))).clear( );
		if( list != null ) {
		    ((RmaListModel)(_modelList2.getModel( ))).addAll( list );
		    if( list.size( ) == 1 ) 
			    _modelList2.setSelectedIndex( 0 );
		}
		_listLabel2.setVisible( true );
    	_modelList2.setVisible( true );
	}
	public void selectModelList2( String name ) {
		_modelList2.setSelectedItem( name );
	}
	public RmaJComboBox getModelList2( ) {
		return _modelList2;
	}

	public void setModelList3( String[] list ) {
        ((RmaListModel)(_modelList3.getModel( ))).clear( );
		if( list != null ) {
		    ((RmaListModel)(_modelList3.getModel( ))).addAll( list );
		    if( list.length == 1 ) 
			     _modelList3.setSelectedIndex( 0 );
		}
		_listLabel3.setVisible( true );
    	_modelList3.setVisible( true );
	}
	public void setModelList3( Vector list ) {
        ((RmaListModel)(_modelList3.getModel( ))).clear( );
		if( list != null ) {
		    ((RmaListModel)(_modelList3.getModel( ))).addAll( list );
		    if( list.size( ) == 1 ) 
			     _modelList3.setSelectedIndex( 0 );
		}
		_listLabel3.setVisible( true );
    	_modelList3.setVisible( true );
	}
	public void selectModelList3( String name ) {
		_modelList3.setSelectedItem( name );
	}
	public RmaJComboBox getModelList3( ) {
		return _modelList3;
	}

	/**
	 * Returns the text of the first box's selected item, or null when nothing is selected.
	 */
	public String getSelectedModel( ) {
		Object obj = _modelList.getSelectedItem( );
		if( obj != null ) {
			return obj.toString( );
		}
		return null;
	}
	/**
	 * A null label is ignored and the current text is kept.
	 */
	public void setModelListLabel( String label ) {
		if( label == null ) return;
		_listLabel.setText( label );
	}
	public String getSelectedModel2( ) {
		Object obj = _modelList2.getSelectedItem( );
		if( obj != null ) {
			return obj.toString( );
		}
		return null;
	}
	public void setModelList2Label( String label ) {
		if( label == null ) return;
		_listLabel2.setText( label );
	}
	public String getSelectedModel3( ) {
		Object obj = _modelList3.getSelectedItem( );
		if( obj != null ) {
			return obj.toString( );
		}
		return null;
	}
	public void setModelList3Label( String label ) {
		if( label == null ) return;
		_listLabel3.setText( label );
	}

	/**
	 * Empty hook called by the first combo box's item listener. Subclasses override it to react to
	 * a new model choice.
	 */
	public void modelListChanged( ) {
	}

}
