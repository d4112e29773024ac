package wcds.hfp.shared;

import hec.io.AsciiSerializable;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import wcds.SortedTable;
import wcds.hfp.model.HfpSubbasin;

/**
 *  ZoneConfig is the collection of related Zones.
 */
public class ZoneConfig extends CloneableObservable implements Cloneable, java.io.Serializable, AsciiSerializable
{
   /**
    * zonesList is keyed by zone label. renameZone keeps key and label equal; calling setLabel on a
    * zone alone does not.
    */
   private String _dataModelVersion = "2.1";
	//the class of the Zone object
	private Class zoneClass;
    // the label for this zone configuration
    protected String label;    
    // the description of this zone configuration
    protected String description;
    // this model describes the basins included in this configuration
    protected String basinModelName;
	//the collection of Zones
    public SortedTable zonesList = new SortedTable();  
    
    /**
     * Makes this config follow a source config; see createOriginalObservers.
     */
    private transient ZoneConfigCopyObserver originalObserver;
    
    transient boolean _modified = false;
    

    @Override
    public String toString() {
        // Prints the zone labels to standard output and returns an empty string.
        System.out.println("Number of zones = "+zonesList.size());
        String[] myList = zonesList.getSortedKeyList();
        if (myList != null){ 
            for (int i=0; i < myList.length; i++) {
                System.out.println(myList[i]);
            }
        }
        
        
        return("");
    }
    
    /**
	 * The constructor loads the zone class by name and sets the label
	 * of this zone configuration.
	 * @param className the name of the zone class
	 * @param name the name that will be assigned to this zone configuration
	 */
    public ZoneConfig(String className, String name) {
		// If the class is not found, zoneClass stays null and construction goes on.
		try {
			zoneClass = Class.forName(className);
		}
		catch (ClassNotFoundException e) {
		    e.printStackTrace();
		}
        label = name;
        zonesList = new SortedTable();
    } // ZoneConfig(String,String)
    
    /**
     * This constructor and the ones below keep the table made by the field initializer.
     */
    public ZoneConfig(Class zoneClass, String name) {
        this.zoneClass = zoneClass;
        label = name;
	   
    }
    
   public ZoneConfig(String name) {
      label = name;
   }

   public ZoneConfig() {
   }

   /**
    * Each zone is cloned, so the copy can be edited without touching the source's zones. The copy
    * has no observers or source link until createOriginalObservers is called; this config keeps
    * its observers.
    */
   public Object clone()
   {
// This clone function will NOT copy the observers
      try {
          ZoneConfig zc = (ZoneConfig)super.clone();
          zc.zonesList = new SortedTable();
          zc.originalObserver = null;
          zc.deleteObservers();
          
          if (zonesList != null) {
              Enumeration keyList = zonesList.keys();
              while (keyList.hasMoreElements()) {
                  String key = (String)keyList.nextElement();
                  Zone zone = (Zone)zonesList.get(key);
                  Zone copy = (Zone)zone.clone();
                  zc.zonesList.put(key, copy);
              }
          }
          return zc;
      }
      catch(CloneNotSupportedException e) {
          return null;
      }
   }

   public boolean equalTo(ZoneConfig other) {
        if (other == null) {
            return(false);
        }
        
        // A null other gives false; a null label here throws. Labels match ignoring case, but each
        // zone is looked up in other by its exact label.
        if (label.equalsIgnoreCase(other.label)) {
   
            if (zonesList.size() == other.zonesList.size()) {
                Enumeration zoneEnumerator = zonesList.elements();
                while (zoneEnumerator.hasMoreElements()) {
                    Zone thisZone = (Zone)zoneEnumerator.nextElement();
                   
                    String zoneName = thisZone.getLabel();
                    Zone otherZone = other.getZone(zoneName);
                    if (otherZone == null) {
                        return(false);
                    } else { 
                        if (thisZone.equalTo(otherZone) == false) {
                            return(false);
                        }
                    }
                } //while
                return true;
            }
        }
        return(false);
   }//equalTo 

    /**
	 * addZone creates a new zone with the given label, or returns
	 * the existing zone with that label.
 	 * @param zoneLabel the label for the new zone
	 */
    public Zone addZone(String zoneLabel) {
        // An existing label returns that zone without marking modified or notifying.
        if(zonesList.containsKey(zoneLabel))
            return (Zone)zonesList.get(zoneLabel);
            
        Zone zone = null;
        try {
            zone = new Zone(zoneLabel);
            zonesList.put(zoneLabel, zone);
            // Marks changed before notifying, as Observable requires. Returns null if the zone
            // cannot be created.
            setModified(true);
            notifyObservers(new ZoneConfigChange(ZoneConfigChange.ADD_ZONE, zoneLabel));                    
        } catch (Exception e) {
            e.printStackTrace();
        }
        return zone;
    } // AddZone
  	
    /**
	 * setLabel sets the label for this zone configuration.
	 * @param name the name assigned to this zone configuration
	 */
	public void setLabel(String name) {
        label = name;
        setModified(true);
    } // SetLabel
	
    /**
	 * getLabel returns the label for this zone configuration
	 * @return the name assigned to this zone configuration
	 */
    public String getLabel() {
        return (label);
    } // getLabel
    
    public void setDescription(String description) {
        this.description = description;
        setModified(true);
    } // SetDescription
	
    public String getDescription() {
        return (description);
    } // getDescription
    
    public void setBasinModelName(String name) {
        this.basinModelName = name;
        setModified(true);
    } // SetBasinModelName
	
    public String getBasinModelName() {
        return (basinModelName);
    } // getBasinModelName
    
    public int getNumberOfZones() {
        return( zonesList.size());
    } 
    
    public Zone getZone(String zoneLabel) {
        return ((Zone)zonesList.get(zoneLabel));
    } 
	
        public Zone[] getZones() {
            // The array follows sorted label order.
            Zone[] zones = new Zone[getNumberOfZones()];
            int i = 0;
            for (String name : zonesList.getSortedKeyList()) {
			zones[i] = getZone(name);
                i++;
		}
            return zones;
        }
	
    /**
	 * deleteZone removes the zone with the given label from the zone list.
	 * @param zoneLabel the label of the zone to be deleted
	 */
    public void deleteZone(String zoneLabel) {
        // Observers are notified even when no zone had that label.
        zonesList.remove(zoneLabel);
        setModified(true);
        notifyObservers(new ZoneConfigChange(ZoneConfigChange.DELETE_ZONE, zoneLabel));               
    } // deleteZone
	
    /**
     * getZoneLabelsList returns Array of all zone labels
     */
    public String [] getZoneLabelsList() {
        return (zonesList.getSortedKeyList());
    }
    
    /**
     * removeAllZoneLabelsList removes all subbasins from every zone
     * @deprecated
     */
    @Deprecated
    public void removeAllZoneLabelsList() {
        Enumeration elementList = zonesList.elements();
        while (elementList.hasMoreElements()) {
            Zone zone = (Zone)elementList.nextElement();
            System.out.println(zone.getLabel());
            String[] subbasins = zone.getSubbasinNamesList();
            if (subbasins == null) {
                MessageList.putWarning(
                		"No subbasins have been assigned to zone " + zone.getLabel() + " of configuration " + label);
            }
            else {
	            zone.removeAllSubbasins();
	        }
        }
        setModified(true);
    }
	
    /**
     * putSubbasinDataInZones
     * Puts each subbasin from the list into its corresponding zone in this Zone Configuration
     * @deprecated
     */
    @Deprecated
    public void putSubbasinDataInZones(Enumeration subbasinList) {
    	while (subbasinList.hasMoreElements() ) {
            HfpSubbasin subbasin = (HfpSubbasin)subbasinList.nextElement();
            String subbasinName = subbasin.getName();
            Zone zone = findZoneForSubbasin(subbasinName);
            if( zone == null)
            	continue;
            
            zone.getSubbasinList().put(subbasinName, subbasin);
    	}
    } 
	
    /**
     * Walks through the zones and locates the zone that contains the subbasin
     */
    public Zone findZoneForSubbasin(String subbasinName) {
        // Returns the first zone, in table order, whose names include an exact match;
        // Zone.containsSubbasin ignores case instead. Reading the names may fill a zone's name
        // list from its table.
        Enumeration elementList = zonesList.elements();
        while (elementList.hasMoreElements() ) {
            Zone zone = (Zone)elementList.nextElement();
            String[] subbasins = zone.getSubbasinNamesList();
            if (subbasins == null) {
                continue;
            }
            for (int i = 0; i < subbasins.length; i++) {
                if (subbasins[i].equals(subbasinName)) {
                    return zone;
                }
            }
        }    
        
        return null;
    }
 //-----checkParameters
	public int checkParameters() {
        
        int errorCount = 0;
        
        // Only the basin model name is checked. The result is 1 when it is missing, otherwise 0.
        if (basinModelName == null) {
            MessageList.putError(
            	"Basin model has not been set for zone configuration " + label);
        	errorCount++;
        	return errorCount;
        }
        
        Vector valid = new Vector();

        Hashtable zoneNames = new Hashtable();
        
        
        return( errorCount );
        
        
    }

    /**
     * If the source ZoneConfig changes then make the same change here.
     * 
     * @param source 
     */
    public void createOriginalObservers(ZoneConfig source){
        // Call this on a clone of source. Each zone follows the source zone with the same label,
        // so the labels must match.
        originalObserver = new ZoneConfigCopyObserver(source, this);
        Enumeration keyList = zonesList.keys();
        while (keyList.hasMoreElements()) {
            String key = (String)keyList.nextElement();
            Zone zone = (Zone)zonesList.get(key);
            zone.createOriginalObserver(source.getZone(key));
        } 
    }
    
    public void deleteOriginalObservers(){
        // Detaches this config and every one of its zones from their sources.
        if(originalObserver != null){
            originalObserver.deleteObserver();
            originalObserver = null;
        }
        Enumeration keyList = zonesList.keys();
        while (keyList.hasMoreElements()) {
            String key = (String)keyList.nextElement();
            Zone zone = (Zone)zonesList.get(key);
            zone.deleteOriginalObserver();
        }        
        
    }
    
    public void setModified(boolean modified)
    {
        // True marks only this config as changed. False also clears the flag on every zone.
        _modified = modified;
        if(modified)
        {
            setChanged();
        }
       else 
        {
            for (Enumeration<Zone> iter = zonesList.elements(); iter.hasMoreElements();){
                Zone zone = iter.nextElement();
                zone.setModified(modified);   
            }
        }
    }
    
    /**
     * Returns true if the zone config or any of its zones have been modified.
     */
    public boolean isModified()
    {
        if(_modified){
            return true;
        }
        
        Enumeration zoneIterator = zonesList.elements();
        while(zoneIterator.hasMoreElements()) {
            Zone zone = (Zone)zoneIterator.nextElement();
            if(zone.isModified())
            {
                return true;
            }
       }
       return false;
    }
    
		
    public void updateZoneList(ZoneConfigChange change)
    {
        // Replays a source change through addZone and deleteZone, which notify this config's own
        // observers, so the change passes on down a chain of copies. Other actions are ignored.
        switch(change.action)
        {
            case ZoneConfigChange.ADD_ZONE:
                addZone(change.zoneName);                    
                break;
            case ZoneConfigChange.DELETE_ZONE:
                deleteZone(change.zoneName);    
                break;
            default:
                break;
        }
    }

    private SortedTable getZoneList()
    {
        return zonesList;
    }

    public void renameZone(String fromLabel, String toLabel)
    {
        SortedTable list = this.getZoneList();
        if(list != null)
        {  
            // Removing and then reinserting under the new label keeps the key equal to the zone
            // label. A missing label, or a new label already in use, does nothing. Renaming neither
            // marks the config modified nor notifies observers.
            if(list.containsKey(toLabel))
            {
                return;
            }
            Zone zone = (Zone)list.remove(fromLabel);
            if(zone == null)
            {
                return;
            }
            zone.setLabel(toLabel);
            list.put(toLabel, zone);
        }
    } //renameZone
    
    /**
     * Reads a field of this config by reflection. Null means either no access or a null value.
     */
    public Object getFieldObject(Field fld) {
        try {
            return fld.get(this);
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    public boolean setFieldObject(Field fld, Object fobj) {
        try {
            fld.set(this, fobj);
        } catch (IllegalAccessException e) {
            return false;
        } catch (IllegalArgumentException e) {
            return false;
        }
        return true;
    }
}
