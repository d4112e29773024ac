package wcds.hfp.shared;

import hec.client.ClientApp;
import hec.csinterface.RmiFileManager;
import hec.io.AsciiSerializable;
import hec.io.HecFile;
import hec.io.Identifier;
import hec.lang.UserId;
import hec.model.Manager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.rmi.RemoteException;
import java.util.Enumeration;

import rma.util.RMAIO;

import wcds.SortedTable;

/** This class manages objects of class Alternative() and 
    persists the list of alternatives to disk. */
public class AlternativeManager extends Manager implements Serializable, AsciiSerializable {
	///
    /// The table of alternatives, keyed by the label
    /// 
	SortedTable _altTable = new SortedTable();
	
	/**
	 *  String	_currentAltLabel
	 *  The label of the current alternative
	 */
	String _currentAltLabel=null;
	
	/**
	 *  String	_altDescription
	 *  The alternative description, not always used
	 */
	String _altDescription=null;
    
    /**
     *  AlternativeManager	_altMgr
     *  The AlternativeManager for this AlternativeManager.
     */
    private AlternativeManager _altMgr = null;
    /**
     * Stays null if setAlternativeClass cannot find the class; createAlternative then fails inside
     * its try block and returns null.
     */
    private Class _alternativeClass = null;
    /**
     * Cleared only when readFile reaches the end of the file, so a failed load is retried by the
     * next getter that checks it.
     */
    private boolean _tableNotLoaded=true;
	
	/**
	* This is the default constructor
	*/
	private AlternativeManager() {
	}
    
	/**
	* This is the constructor that will typically be used
     * @param className - the full name of the Alternative class that is managed by this AlternativeManager
	*/
	public AlternativeManager(String className) {
        setAlternativeClass(className);
	}
    
 	/**
     * Sets the class of the Alternative objects managed.
	* @param className the full name of the Alternative class
	*/
    public void setAlternativeClass (String className) {
    		try {
    			// If the lookup fails, the previous class is kept and only a message is printed.
    			_alternativeClass = Class.forName(className);
    		} catch (ClassNotFoundException e) {
    			System.out.println("AlternativeManager:Failed to find class for "+className);
    			e.printStackTrace();
    		}
    }
    
	/**
	* This method is expected to be overridden by child classes
	*/
	public void init() {
	}
	
	/**
	 * Called at deserialization
	 * @param in The input stream to read the data from.
	 * @return A reference to the object.
	 * @exception ClassNotFoundException
	 */
	public static AlternativeManager restoreObject(ObjectInputStream in) throws ClassNotFoundException, IOException {
		return (AlternativeManager)in.readObject();
	}
    
	/**
	* Create a new alternative, or return the existing one with this label.
	* NOTE: The newly created alternative becomes the current alternative, 
	* and the old current alternative (if any) is no longer current.
	* @param altLabel the label of the alternative
    * @param altDescription the description of the alternative (can be null)
	* @return the alternative, or null if it could not be created
	*/
	public Alternative createAlternative(String altLabel, String altDescription) {
		// An existing label is returned as is and does not become the current alternative.
		if(_altTable.containsKey(altLabel)) return (Alternative)_altTable.get(altLabel);
		Alternative alt = null;
		try {
    		String extension = "halt";
    		ClientApp.app();
			Identifier id = ClientApp.Workspace().getManagerIdentifier( "hfp", 
	        	_alternativeClass.getName(), altLabel, extension);
			id.setDescription(altDescription);
			ClientApp.app();
			alt = (Alternative)ClientApp.Workspace().newManager("hfp",
	        	_alternativeClass.getName());
			ClientApp.app();
			// The alternative is put in the table and made current only after the save returns. If
			// the save throws, the new object is still returned but is neither in the table nor
			// current.
			ClientApp.Workspace().saveManagerAs("hfp", alt, id);
			_altTable.put(altLabel, alt);
			_currentAltLabel = altLabel;
		} catch (Exception e) {
			System.out.println("AlternativeManager.createAlternative: failed to createAlt for "+altLabel+" "+e);
			e.printStackTrace();
		}
		return alt;
	}
	
	/**
	 *  Alternative copyAlternative(String,String,String)
	 * @param fromLabel label of original
	 * @param toLabel label of copy
	 * @param newDescription the description of the copy
	 * @return the copy, or null if the original is not in the table
	 */
	public Alternative copyAlternative(String fromLabel, String toLabel, String newDescription) {
		// Loads the table first if needed. The copy is not saved here, does not become
		// current, and replaces any entry already under toLabel.
		if(_tableNotLoaded) loadTable();
		Alternative fromAlt = (Alternative)_altTable.get(fromLabel);
		if(fromAlt==null) return null;
        Alternative toAlt = (Alternative)fromAlt.clone();
		toAlt.setLabel(toLabel);
		toAlt.setDescription(newDescription);
		_altTable.put(toLabel, toAlt);
		return toAlt;
	}
	
	/**
	 *  void deleteAlternative(String)
	 * @param altLabel name of alt. to delete
	 */
	public void deleteAlternative(String altLabel) {
		if (_altTable.containsKey(altLabel)) {
            Alternative alt = (Alternative) _altTable.get(altLabel);
            Identifier id = alt.getIdentifier();
            ClientApp.app();
            // The workspace entry is deleted before the table entry, so if deleteManager throws,
            // the label stays in the table.
            ClientApp.Workspace().deleteManager("hfp",id);
            _altTable.remove(altLabel);
            if (altLabel.equals(_currentAltLabel)) {
                // When the current alternative is deleted, the first label the table enumerates
                // becomes current, or null when the table is empty.
                Enumeration e = _altTable.keys();
                if (e.hasMoreElements())
                    _currentAltLabel = (String)e.nextElement();
                else
                    _currentAltLabel = null;
            }
        }
        else
			System.out.println("Alternative name not in table: "+altLabel);
	}
	
	/**
	 *  Enumeration getAlternatives()
	 * @return enumeration of the alternative objects managed.
	 */
	public Enumeration getAlternatives() {
		if(_tableNotLoaded) loadTable();
		return _altTable.elements();
	}
    
	/**
	 *  Enumeration getAlternativeLabels()
	 * @return enumeration of the alternative labels managed
	 */
	public Enumeration getAlternativeLabels() {
		if(_tableNotLoaded) loadTable();
		return _altTable.keys();
	}
    
	/**
	 *  String[] getAlternativeLabelsList()
	 * @return the alternative labels managed in an array and sorted.
	 */
	public String[] getAlternativeLabelsList() {
		if(_tableNotLoaded) loadTable();
		return _altTable.getSortedKeyList();
	}
    
	/**
	 *  void renameAlternative(String,String)
	 * @param oldLabel - old label of the Alternative
	 * @param newLabel - new label of the Alternative
	 */
	public void renameAlternative(String oldLabel, String newLabel) 
    {
		// Nothing happens if oldLabel is absent. An entry already under newLabel is replaced, and
		// _currentAltLabel follows the rename when it named oldLabel.
		Alternative alt = (Alternative)_altTable.remove(oldLabel);
        if(alt != null) {
            Identifier id = alt.getIdentifier();
            id.setName(newLabel);
            alt.setLabel(newLabel);
            _altTable.put(newLabel,alt);
            if(oldLabel.equals(_currentAltLabel)) _currentAltLabel = newLabel;
        }
	}
	
	/**
	 *  String getAlternativeDescription(String)
	 * @param altLabel label of Alternative to get
	 * @return description of Alternative
	 */
	public String getAlternativeDescription(String altLabel) {
		if(_tableNotLoaded) loadTable();
		Alternative alt = (Alternative)_altTable.get(altLabel);
		if(alt!=null) return alt.getDescription();
		return null;
	}
	
	/**
	 *  void setAlternativeDescription(String,String)
	 * @param altLabel label of Alternative to change
	 * @param altDescription new description of Alternative
	 */
	public void setAlternativeDescription(String altLabel, String altDescription) {
		Alternative alt = (Alternative)_altTable.get(altLabel);
		if(alt!=null) {
			alt.setDescription(altDescription);
			_altTable.put(altLabel, alt);
		}
	}
    
    /**
     *  Alternative getAlternative(String)
     * @param altLabel Alternative to retrieve
     * @return the Alternative for the label passed.  Also sets the current Alternative.
     */
    public Alternative getAlternative(String altLabel) {
        if(_tableNotLoaded) loadTable();
        // The current label is set even when it is null or not in the table; getCurrentAlternative
        // then returns null.
        _currentAltLabel = altLabel;
        if(altLabel!=null) {
            return (Alternative)_altTable.get(altLabel);
        }
        return null;
    }
	
	/**
	 *  Alternative getCurrentAlternative()
	 * @return Alternative that is the current Alternative
	 */
	public Alternative getCurrentAlternative() {
		if(_tableNotLoaded) loadTable();
		if(_currentAltLabel == null)return null;
			return (Alternative)_altTable.get(_currentAltLabel);
		
	}
    
    /**
     * @return The current alternative label
     */
    public String getCurrentAlternativeLabel() {
        return _currentAltLabel;
    }
	
	/**
	 * Marks this manager as changed.
     * NOTE: This also sets the modified flag, which is passed on to the current Alternative
	 */
    @Override
	public void setChanged() {
		super.setChanged();
		// Through the override below, this also marks the current alternative as modified.
		setModified(true);
	}
	
	/**
	 * Prints the number and the labels of the Alternatives to the console.
	 * @return an empty string
	 */
    @Override
	public String toString() {
		System.out.println("Number of configs. = "+_altTable.size());
		Enumeration e = _altTable.keys();
		while(e.hasMoreElements()) System.out.println((String)e.nextElement());
		return "";
	}
    
	/**
	* This method writes the file to disk.
	* It lists the Alternatives and saves those that have been modified.
	* @param id Identifier describing the file to be written.
	*/
    @Override
	public boolean writeFile(Identifier id) {
		HecFile outFile = id.getFile();
		if(outFile==null) { return false; }
        System.out.println("writing: "+ outFile.getPath());
		// Reload is turned back on for both the success path and the IOException path.
		setReloadOk(false);
        super.writeFile(id);
		BufferedWriter out = null;
		try {
			out = outFile.getBufferedWriter();
            out.write("System Name=Hfp Alternatives");
            out.newLine();
            out.newLine();
			Enumeration list = _altTable.elements();
			while(list.hasMoreElements()) {
				Alternative alt = (Alternative)list.nextElement();
                out.write("Alternative="+alt.getName());
                out.newLine();
				// Each modified alternative is saved while its line is written, so an error
				// partway through leaves the earlier ones already saved.
				if (alt.isModified()) alt.saveAlternative();
			}
			out.flush();
			out.close();
			setReloadOk(true);
            // Runs only after the whole list is written; through the override it also clears the
            // current alternative's flag.
            setModified(false);
       		return true;
		} catch (IOException e) {
			System.out.println("Exception: " + e.getMessage());
			if (out != null) try { out.close(); } catch (IOException e2) { }
        }
        // On an IOException the modified flag is left set.
        setReloadOk(true);
		return(false);
	}
    
	/**
	 * Need to pass modified status up to current Alternative
	 * @param flag true if Manager was changed, false if not
	 */
    @Override
	public void setModified(boolean flag) {
		// Pushes the flag down to the current alternative before the manager records it.
		if(_currentAltLabel != null) {
			Alternative alt = getCurrentAlternative();
			if(alt != null) alt.setModified(flag);
		}
       super.setModified(flag);
	}
	
	/**
	* Loads the Alternatives from this manager's file, creating the file if it does not exist.
	*/
	protected void loadTable() {
    	Identifier id = getIdentifier();
		String user = UserId.getUserId();
		RmiFileManager fileMgr = getFileManager();
		Identifier openId;
		try {
			openId = fileMgr.openFile(user, id);
			if (openId == null) {
				// A null from openFile is treated as a missing file, which is then created empty.
				openId = fileMgr.newFile(user, id);
			}
		} catch (RemoteException re) {
			System.out.println("RMI Error opening file " + id.getPath() + "; Error " + re);
			// Returns without reading; _tableNotLoaded stays true, so the next access tries again.
			return;
		}
		readFile(openId);
	}
    
	/**
	* Reads a file into <code>Alternative</code>s, one per "Alternative=" line.
	* @param id Identifier to provide the filename to read
	* @return true if successful.
	*/
    @Override
	public boolean readFile(Identifier id) {
		HecFile inFile = id.getFile();
		boolean success = true;
		if(inFile==null) return false;
        System.out.println("opening: "+ inFile.getPath());
		BufferedReader input = null;
		try {
			input = inFile.getBufferedReader();
			String line = input.readLine();
			while (line != null) {
				line = line.trim();
                System.out.println(line);
				String type = RMAIO.getType(line, "=");
				String param = RMAIO.getParam(line, "=");
				// Each new label opens its stored alternative; only a label with none stored goes
				// through createAlternative. A repeated label keeps one entry, and the last new
				// label read becomes current. Lines of any other type, such as the header, are
				// skipped.
				if(type.compareTo("Alternative")==0 && !_altTable.containsKey(param)) {
					String className = _alternativeClass.getName();
					Alternative alt = (Alternative)ClientApp.Workspace().openManager("hfp", className,
						ClientApp.Workspace().getManagerIdentifier("hfp", className, param, "halt"));
					if(alt == null) createAlternative(param,null);
					else { _altTable.put(param, alt); _currentAltLabel = param; }
				}
				line = input.readLine(); // get next line
			}
			input.close();
			// Set only after every line is read, so a failed read leaves the table marked
			// unloaded.
			_tableNotLoaded = false;
			if(!success) printErrorMessage("Failed to correctly read file " + id.getPath());
			return success;
		} catch (FileNotFoundException e2) {
			printMessage ("Failed to find file " + id.getPath());
			return false;
		} catch (IOException e) {
			printMessage("Failed to open file " + id.getPath());
			return false;
		} catch (Exception e) {
			printMessage("Caught exception " + e + " on file " + id.getPath());
			return false;
		} finally {
			if (input != null) try { input.close(); } catch (IOException e3) { }
		}
	}
	
	/**
	 *  Returns the field (column in the input file) specified.
	 *  
	 *  @param fld The Field to retrieve
	 *  @return The Object, or null if the field cannot be accessed.
	*/
    @Override
	public Object getFieldObject(java.lang.reflect.Field fld) {
		try {
			// A field that cannot be accessed yields null rather than an exception.
			return fld.get(this);
		} catch (IllegalAccessException e) {
			return null;
		}
	}
    
	/**
	 *  Sets the field (column in the input file) specified.
	 *  
	 *  @param fld The Field to set
	 *  @param fobj The object to set the field to
	 *  @return boolean success/failure
	*/
    @Override
	public boolean setFieldObject(Field fld, Object fobj) {
		try {
			// An inaccessible field or a value of the wrong type returns false instead of
			// throwing.
			fld.set(this, fobj);
			return true;
		} catch(IllegalAccessException e) {
			return false;
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
	
}
