package wcds.hfp.shared;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.Vector;

/**
	HfpSetupDialog is an AltNameDialog that uses a ZoneConfigManager
	to fill its loss zone and baseflow zone lists.
*/

public class HfpSetupDialog extends AltNameDialog
{
	/** The basic constructor
		@param parent The parent frame of this dialog.
		@param modal The dialog's modality.
	*/
	public HfpSetupDialog(Frame parent, boolean modal)
	{
		super(parent, modal);
	}
	
	/** The basic constructor
		@param parent The parent dialog of this dialog.
		@param modal The dialog's modality.
	*/
	public HfpSetupDialog(Dialog parent, boolean modal)
	{
		super(parent, modal);
	}
	
	/** The basic constructor
		@param parent The parent dialog of this dialog.
		@param title The dialog's title (not used).
		@param modal The dialog's modality.
	*/
	public HfpSetupDialog(Dialog parent, String title, boolean modal)
	{
		// The title is accepted but not passed to the superclass.
		super(parent, modal);
	}
	
	/** A constructor with a non-modal dialog
		@param parent The parent frame of this dialog.
	*/
	public HfpSetupDialog(Frame parent)
	{
		this(parent, false);
	}
	
	/** A constructor with a non-modal dialog
		@param parent The parent dialog of this dialog.
	*/
	public HfpSetupDialog(Dialog parent)
	{
		this(parent, false);
	}
	
	/**
	 * This must be set before modelListChanged runs, which dereferences it without a null check.
	 */
	ZoneConfigManager _zoneConfigManager = null;
	
	/** Sets the ZoneConfigManager for this dialog; 
	the ZoneConfigManager stores all the zones in the 
	workspace	
	@param manager The ZoneConfigManager to use with this dialog.
	*/
	public void setZoneConfigManager(ZoneConfigManager manager)
	{
		_zoneConfigManager = manager;
	}
	
	/** @return The ZoneConfigManager that this dialog is using for
	zone information.
	*/
	public ZoneConfigManager getZoneConfigManager()
	{
		return _zoneConfigManager;
	}
	
	/** Shows or hides the dialog. If made visible while the label is empty,
	the selections of the model lists are cleared.
	@param b A flag determining visibility (true= show the dialog).
	*/
	public void setVisible(boolean b)
	{
		// Selections are cleared before super.setVisible. For a modal dialog that call blocks, so
		// clearing afterwards would come too late.
		if(b)
		{
			String label = _labelTxt.getText();
			if(label == null || label.equals(""))
			{
				_modelList.setSelectedIndex(-1);
				_modelList2.setSelectedIndex(-1);
				_modelList3.setSelectedIndex(-1);
			}
		}

		super.setVisible(b);
	}	
	
	
	/** modelListChanged fills the LossZone and BaseflowZone model
	lists of the dialog. */
	public void modelListChanged()
	{
		String basinName = getSelectedModel();
		if(basinName == null) return;
		
		String[] zoneList = null;
		// One name list feeds both the loss-zone and the baseflow-zone pass. A name is kept only
		// if getZoneConfig finds it under that class name and its basin model name equals
		// basinName exactly (case-sensitive).
		zoneList = _zoneConfigManager.getZoneConfigNames(basinName);

		Vector zoneNames = new Vector();
		int i;
		for(i= 0; i<zoneList.length; ++i)
		{
			ZoneConfig zoneConfig = _zoneConfigManager.getZoneConfig("wcds.hfp.model.LossZone", basinName, zoneList[i]);
			if(zoneConfig != null)
			{
				String basinModelName = zoneConfig.getBasinModelName();
				if(basinModelName != null
					&& basinModelName.compareTo(basinName) == 0)
					zoneNames.add(zoneConfig.getLabel());
			}
		}
		
		setModelList2(zoneNames);
		// The first entry is selected only when the list is non-empty; otherwise the list is left
		// with no selection.
		if(zoneNames.size() > 0)
			getModelList2().setSelectedIndex(0);

		// The names are fetched again, so the baseflow pass works on a fresh array.
		zoneList = _zoneConfigManager.getZoneConfigNames(basinName);
		zoneNames = new Vector();
		for(i= 0; i<zoneList.length; ++i)
		{
			ZoneConfig zoneConfig = _zoneConfigManager.getZoneConfig("wcds.hfp.model.BaseflowZone", basinName, zoneList[i]);
			if(zoneConfig != null)
			{
				String basinModelName = zoneConfig.getBasinModelName();
				if(basinModelName != null
					&& basinModelName.compareTo(basinName) == 0)
					zoneNames.add(zoneConfig.getLabel());
			}
		}
		
		setModelList3(zoneNames);
		if(zoneNames.size() > 0)
			getModelList3().setSelectedIndex(0);
	}
	
}
