package wcds.hfp;

import wcds.hfp.model.HfpAlternativeDataContainer;

/**
* Listener for changes to HFP alternatives.
* Included here is the special stuff required for HFP Alternative Data Container 
*/
public interface HfpHmsChangeListener {
    /**  Notification to the listener that a new alternative has been added. */
    public void addHfpAlternative(HfpAlternativeDataContainer hfpAlt);
	
		/**  Notification to the listener that an existing HFP alternative has been renamed. */
    public void renameHfpAlternative(String oldName, String newName);


    /**  Notification to the listener that an HFP alternative has been modified. */
    public void updateHfpAlternative(HfpAlternativeDataContainer hfpAlt);

		/**  Notification to the listener that an existing HFP alternative has been deleted. */
    public void deleteHfpAlternative(String name);
		
   
}
