package wcds.hfp.shared;

import hec.io.AsciiSerializable;

import java.awt.Point;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import rma.util.RMAConst;

import wcds.SortedTable;
import wcds.hfp.model.HfpSubbasin;

/**
 * This is the class for accessing and deleteing information of Zones.
 *
 */
public class Zone extends CloneableObservable implements Serializable, AsciiSerializable, Cloneable { 
    /**
     * Subbasins are kept two ways: the name list, which Java serialization keeps, and the
     * transient table of subbasin objects, which it does not.
     */
    private String _dataModelVersion = "2.1";
    //the collection of subbasins
    @Deprecated  protected transient SortedTable subbasinList = null;
    //the label of this zone
    protected String label = null;
    
    //Contains the names of the subbasins included in this zone
    private List<String> _subbasinNameList;
    /**
     * Makes this zone follow a source zone. Set by createOriginalObserver; cleared by
     * deleteOriginalObserver and by clone.
     */
    private transient ZoneCopyObserver originalObserver;
    
    transient boolean _modified = false;
    transient BasinModel _basinModel = null;
    
    //What cells constitute this zone.
    private transient Vector<Point> _cellList = new Vector<Point>();
    
    /**
     * Leaves the subbasin table null. getSubbasinNamesList creates it on first call.
     */
    public Zone()
    {
        _subbasinNameList = new ArrayList<String>();
    }
    
    /**
    * The constructor sets the label and creates the collection of subbasins.
    * @param zoneLabel the new label of the zone
    */
    public Zone(String zoneLabel) {
        this();
        label = zoneLabel;
        subbasinList = new SortedTable();
    }
	
    /**
     * Copies the name list, so adding or removing names on the copy leaves this zone unchanged.
     * The copy starts with no observers, while this zone keeps its own, and no link to a source
     * until createOriginalObserver is called. Returns null only if cloning is refused.
     */
    @Override
    protected Object clone() {
        try {
            Zone z = (Zone)super.clone();
            if(subbasinList != null){
                z.subbasinList = (SortedTable)subbasinList.clone();
            }
            z._subbasinNameList = new ArrayList<String>();
            for(String name : _subbasinNameList){
                z._subbasinNameList.add(name);
            }
            z._cellList = new Vector<Point>(getCells());
            z.originalObserver = null;
            z.deleteObservers();
            return z;    
        } catch (CloneNotSupportedException e) {
            return null;
        }
    
    }

    /**
     * test whether this zone and the other are equal to one another
     * @param other
     * @return true if they are equal, false otherwise
     */
    public boolean equalTo(Zone other) {
        
        // Labels match ignoring case, but subbasin keys must match exactly. Only the table is
        // compared, not the name list. Two zones with no table are equal when their labels match.
        // A null label on this zone throws.
        if (label.equalsIgnoreCase(other.label)) {
            if (subbasinList == null && other.subbasinList == null) {
                return true;
            } else if (subbasinList == null || other.subbasinList == null) {
                return false;
            } else {
                if (subbasinList.size() == other.subbasinList.size()) {
                    Enumeration subbasinEnumerator = subbasinList.keys();
                    while (subbasinEnumerator.hasMoreElements()) {
                        String subbasinName = (String) subbasinEnumerator.nextElement();
                        if (!other.subbasinList.containsKey(subbasinName)) {
                            return false;
                        }
                    } // while(subbasinEnumerator(.more)
                    return true;
                } //same # of subbasins
            }
        }//same labels
        return false;  //different labels or subbasin counts
    } //equalTo

    /**
     * Finds the name ignoring case in the name list, then fetches the object from the table under
     * that stored spelling. Returns null for a null name or no match.
     */
    public Object getSubbasinIgnoresCase(String basinName) {
        if (basinName == null) {
            return null;
        }
        String[] subBasins = getSubbasinNamesList();

        for (int i = 0; i < subBasins.length; i++) {
            if (subBasins[i].equalsIgnoreCase(basinName)) {
                return subbasinList == null ? null : subbasinList.get(subBasins[i]);
            }
        }
        return null;
    }

    public boolean containsSubbasin(String subbasinName)
    {
        boolean isInList = false;
        for (String name : _subbasinNameList)
        {
            // The match ignores case. A null name throws here unless the list is empty.
            if (subbasinName.equalsIgnoreCase(name))
            {
                isInList = true;
                break;
            }
        }
        return isInList;
    }
    
    public String[] getSubbasinNamesList()
    {        
        // An empty name list is refilled from the table, so a zone filled only through addSubbasin
        // still reports its names. This also creates an empty table when there is none.
        if(_subbasinNameList.size() == 0){
            // Fill the name list from the subbasin table
            if(subbasinList == null){
                subbasinList = new SortedTable();
            }
            String[] names = subbasinList.getSortedKeyList();
            if(names != null){
                for(String name : names){
                    _subbasinNameList.add(name);
                }
            }
        }
        // Returns a new sorted array on each call, never null; changing it does not touch the name
        // list. Sorting is case-sensitive, so {"b", "C"} comes back as {"C", "b"}.
        String[] names = new String[_subbasinNameList.size()];
        int index = 0;
        for(String name : _subbasinNameList){
            names[index] = name;
            index++;
        }
        Arrays.sort(names);
        return(names);
    }
    
    public SortedTable getSubbasinList() {
        return subbasinList;
    }

    public void setLabel(String zoneLabel) {
        label = zoneLabel;
    }

    public String getLabel() {
        return (label);
    }

    /**
     * Adds a subbasin to the zone map.
     * @param subbasinName new subbasin name
     */
    public void addSubbasinName(String subbasinName) {
        // Duplicates are dropped ignoring case. Adding a name neither marks the zone modified nor
        // notifies observers.
        for(String name : _subbasinNameList){
                    if (name.equalsIgnoreCase(subbasinName))
                        return;
        }
        _subbasinNameList.add(subbasinName);        
    }

    /**
     * Adds a subbasin to the zone map.
     * @param subbasinName new subbasin name
     */
    public void addSubbasin(String subbasinName) {
        // Does nothing without a basin model. The table must exist, as it does after Zone(String)
        // or getSubbasinNamesList.
        if(_basinModel == null) return;
        HfpSubbasin subbasin = (HfpSubbasin)_basinModel.getComponentList().get(subbasinName);        
        if(subbasin == null){
            // Create a wrapper for just the name.
            subbasin = new HfpSubbasin(subbasinName);
        }
    
        subbasinList.put(subbasinName, subbasin);
        // setModified must come first, because Observable notifies only while its changed flag is
        // set. The name list is not updated here.
        setModified(true);
        notifyObservers(new ZoneChange(ZoneChange.ADD_SUBBASIN, subbasinName));
    }
    
    /**
     * Adds a subbasin to the zone map.
     * @param subbasin new subbasin
     */
    public void addSubbasin(HfpSubbasin subbasin) {
        String subbasinName = subbasin.getName();
        subbasinList.put(subbasinName, subbasin);
        // Same order as above: mark changed, then notify.
        setModified(true);
        notifyObservers(new ZoneChange(ZoneChange.ADD_SUBBASIN, subbasinName));
    }

    /**
     * removes a subbasin.
     * @param subbasin the subbasin to remove
     */
    @Deprecated
    public void removeSubbasin(String subbasin) {

        subbasinList.remove(subbasin);
        setModified(true);
        notifyObservers(new ZoneChange(ZoneChange.DELETE_SUBBASIN, subbasin));
    }
    
    /**
     * removes a subbasin.
     * @param subbasinName the name of the subbasin to remove
     */
    public void removeSubbasinName(String subbasinName) {

        // Removal needs the exact spelling, while addSubbasinName compares ignoring case. No
        // observer is notified.
        _subbasinNameList.remove(subbasinName);
        setModified(true);
    }
    /**
     * Removes all subbasins from zone map.
     */
    @Deprecated
    public void removeAllSubbasins() {
        subbasinList.clear();
        setModified(true);
        notifyObservers(new ZoneChange(ZoneChange.DELETE_ALL, null));
    }
    
    /**
     * Removes all subbasins from zone map.
     */
    public void removeAllSubbasinNames() {
        _subbasinNameList.clear();
        setModified(true);
    }
    
    public void updateSubbasinList(ZoneChange change)
    {
        // Changes only the name list. Any action other than the three codes is ignored.
        switch(change.action)
        {
            case ZoneChange.ADD_SUBBASIN:
                addSubbasinName(change.subbasinName);
                break;
            case ZoneChange.DELETE_SUBBASIN:
                removeSubbasinName(change.subbasinName);
                break;
            case ZoneChange.DELETE_ALL:
                removeAllSubbasinNames();
                break;
        }
    }
    
    @Override
    public String toString() {

        // Prints the zone to standard output and returns an empty string.
        System.out.println("Zone Information");
        System.out.println("Zone Label: " + label);
        String[] myList = subbasinList == null ? null : subbasinList.getSortedKeyList();
        for (int i = 0; subbasinList != null && i < subbasinList.size(); i++) {
            System.out.println("Subbasin: " + myList[i]);
        }
        System.out.println(" ********** ");

        return ("");
    }
    
    // Follow changes in the source. 
    public void createOriginalObserver(Zone source){
        originalObserver = new ZoneCopyObserver(source, this);
    }
    public void deleteOriginalObserver(){
        if(originalObserver != null){
            originalObserver.deleteObserver();
            originalObserver = null;
        }
    }
    
    // --------------------------------------------------------- adjustValue
    public double adjustValue(double value, 
                              ParameterAdjustment adjustment) {

        // An undefined value or adjustment passes through unchanged, as does an unknown type. A
        // PERCENT_CHANGE of 10 turns 50 into 55, and one of -100 gives 0.
        double adjustmentValue = adjustment.getValue();
        if (!RMAConst.isUndefinedValue(value) && !RMAConst.isUndefinedValue(adjustmentValue)) {
            AdjustmentType type = adjustment.getType();
            
            if (type.equals(AdjustmentType.INCREMENT)) {
                // add old value to adjustment value
                value += adjustmentValue;
          	} 
            else if (type.equals(AdjustmentType.PERCENT_CHANGE)) {
                // scale old value by the adjustment percentage
                value *= 1.0 + (adjustmentValue / 100.0);
        } 
            else if (type.equals(AdjustmentType.VALUE)) {
                value = adjustmentValue;
            }
        } // value not missing
        return value;
    } // adjustValue
    
    public void setModified(boolean modified)
    {
        _modified = modified;
        // Only true sets the Observable changed flag. False clears the local flag but does not
        // call clearChanged.
        if(modified){
            setChanged();
        }
    }

    public boolean isModified() {
        return _modified;
    }
    
    public void setBasinModel(BasinModel basinModel)
    {
        _basinModel = basinModel;
    }
    
    public BasinModel getBasinModel()
    {
        return _basinModel;
    }

    

    /**
     * Append a grid cell coordinate to this zone's list of cells.
     * @param xy Image point representing the grid cell coordinate
     */
    public void addCell(Point xy)
    {
        getCells().add(xy);
    }
    
    /**
     * Get the list of grid cells that describe this zone.
     * @return Vector of image points describing the cells for this zone
     */
    public  Vector<Point> getCells()
    {
        // Returns the live vector, so changes made by callers affect this zone. The cells are
        // transient and not serialized.
        if (_cellList == null) _cellList = new Vector<Point>();
        return _cellList;
    }
    
    /**
     * Reads a field of this zone by reflection. Null means either no access or a null value.
     */
    public Object getFieldObject(Field fld) {
        try {
            return fld.get(this);
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    /**
     * Returns false when the field cannot be accessed or the value has the wrong type.
     */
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
