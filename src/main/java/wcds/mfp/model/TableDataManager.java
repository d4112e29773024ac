/*
 * Keeps an in-memory list of TableData objects and lets callers look them up, create them and
 * delete them. It reads and writes itself as a whole through the HEC ASCII serializer. writeFile
 * serializes the manager and then writes a table.index file beside it, with one block per table.
 * The base-directory and DSS-file-name fields are transient overrides that are cleared after each
 * read or write, so later path lookups fall back to the identifier's directory. saveManagerAs
 * makes a copy in a proxy list by reading this manager's file into a new manager and saving that
 * manager.
 */
package wcds.mfp.model;

import hec.csinterface.RmiFileManager;
import hec.csinterface.RmiWorkspace;
import hec.io.AsciiSerializable;
import hec.io.HecAsciiDeserializer;
import hec.io.HecAsciiSerializer;
import hec.io.HecFile;
import hec.io.Identifier;
import hec.lang.UserId;
import hec.model.Manager;
import hec.model.ManagerProxyList;
import hec.model.ManagerProxyListContainer;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import rma.util.RMAIO;

public class TableDataManager extends Manager implements AsciiSerializable{
	public static final String TABLE_DATA_FILENAME = "mfp/tableData";
	public static final String INDEX_FILENAME = "table.index";

	public TableDataManager(){
	}
	
	public void init(){
	}
	
	/**
	 * @param name
	 * @return the table data with the given name (case-insensitive), or null
	 */
	public TableData getTableData(String name){
		// Linear scan: if two tables share a name ignoring case, the one earlier in the list is
		// returned.
		if(name == null)
			return null;
		TableData pd;
		for(int i=0;i<_tableDataList.size();++i){
			pd = (TableData)_tableDataList.get(i);
			if(name.equalsIgnoreCase( pd.getName()))
				return pd;
		}
		return null;
	}
	
	public TableData newTableData(String name,String description,String type){
		// Names are not checked for duplicates, so getTableData may later return a different table
		// with the same name.
		TableData pv = new TableData();
		pv.setName(name);
		pv.setDescription(description);
		pv.setType(type);
		_tableDataList.add(pv);
		setModified(true);
		return pv;
	}
	
	public boolean deleteTableData(TableData pv){
        if(pv == null)
            return false;
        // Removal uses equals on the list; the modified flag is only set when something was
        // actually removed.
        boolean removed = _tableDataList.remove(pv);
        if(removed)
            setModified(true);
        return removed;
	}
	
	/**
	 * @return List of TableData Objects
	 */
	public List getTableDataList(){
		// Returns the live list, so changes callers make to it bypass the modified flag.
		return _tableDataList;
	}

	public List getTableDataList(String type) {
		// A null or empty type returns the live list; any other type yields a new list that may be
		// empty.
		if(type==null || type.length() == 0)
			return getTableDataList();
		
		List matchingData = new ArrayList(_tableDataList.size());
		for(int i=0;i<_tableDataList.size();++i){
			TableData pd = (TableData)_tableDataList.get(i);
			// Tables whose type is null never match a non-empty type.
			if(type.equalsIgnoreCase(pd.getType()))
				matchingData.add(pd);
		}
		return matchingData;
	}
	
	public boolean readFile(Identifier id){
		if(id == null){
			System.out.println(getName()+".readFile: null identifier");
			return false;
		}
		HecFile file = id.getFile();
		if(file == null){
			System.out.println(getName()+".readFile: null HecFile");
			return false;
		}
		System.out.println("opening "+file.getPath());
		BufferedReader input = null;
		boolean success = false;
		try {
			input = file.getBufferedReader();
			HecAsciiDeserializer deser = new HecAsciiDeserializer(input);
			System.out.println("readFile:dssfilemanager="+getDSSFileManager());
			// The deserializer needs the DSS file manager and base directory before it fills this
			// object's fields.
			deser.setDssFileManager(getDSSFileManager());
			RmiWorkspace workspace =
							(RmiWorkspace)getWorkspace().getRemote();
			deser.setWorkspacePath(getBaseDirectory());
			success = deser.deserializeObject(this);
			// Clears the overrides so later path lookups derive from the identifier again;
			// saveManagerAs relies on its base directory lasting only for this read.
			_baseDirectory = null;
			_tableDataDssFileName = null;
			input.close();
			return success;
		} catch (IOException e){
			printErrorMessage("Failed to open file "+id.getPath());
			return false;
		}
		finally {
			try {
				if(input != null)
					input.close();
			} catch(IOException ioe){}
			// Runs on every exit path, but clears the modified flag only after a successful
			// deserialization.
			if(success)
				setModified(false);
		}
	}

	public boolean writeFile(Identifier id){
		if (getReadOnly()) {
			System.out.println("File " + id.getFile().getPath() +
					" is marked readonly");
			return false;
		}
		if(id == null){
			System.out.println(getName()+".writeFile: null Identifier");
			return false;
		}
		HecFile file = id.getFile();
		if(file == null){
			System.out.println(getName()+".writeFile: null HecFile");
			return false;
		}
		super.writeFile(id);
		System.out.println("writing "+file.getPath());
		// Reloading is blocked while writing and re-enabled in the finally block even if writing
		// fails.
		setReloadOk(false);
		BufferedWriter out = null;
		try {
			out = file.getBufferedWriter();
			if(out == null)
				return false;
			// A header line and a blank line come before the serialized body.
			out.write("TableDataManager Name="+getName());
			out.newLine();
			out.newLine();
			HecAsciiSerializer ser =
						new HecAsciiSerializer(out);
			RmiWorkspace workspace =
							(RmiWorkspace)getWorkspace().getRemote();
			ser.setWorkspacePath(getBaseDirectory());
			ser.setDssFileManager(getDSSFileManager());
			ser.serializeObject(this);
			out.close();
			// The index file is written only after the manager file is closed, and only when
			// serialization raised no IOException.
			writeTableIndexFile();
			_baseDirectory = null;
			_tableDataDssFileName = null;
			setModified(false);
		} catch (IOException e){
			printMessage("Failed to open file "+id.getPath());
			return false;
		}
		finally{
			setReloadOk(true);
			try {
				if(out != null)
					out.close();
			} catch(IOException ioe){}
		}
		return true;
	}
	
	public boolean writeTableIndexFile(){
		Identifier id = getIdentifier();
		if(id == null){
			System.out.println(getName()+".writeTableIndexFile: null Identifier");
			return false;
		}

		RmiFileManager fm = getFileManager();
		
		// The index sits in the manager file's directory, e.g. a manager at dir/file gives
		// dir/table.index; an existing file is opened, otherwise a new one is created.
		String path = id.getPath();
		path = RMAIO.getDirectoryFromPath(path);
		path += "/"+INDEX_FILENAME;
		Identifier indexId = new Identifier(path);
		try{
			id = fm.openFile(UserId.getUserId(), indexId);
			if(id == null) {
				id = fm.newFile(UserId.getUserId(), indexId);
			}
		}
		catch(RemoteException re){
			System.out.println(getName()+".writeTableIndexFile: RMI Error opening "+indexId.getPath()+" Error:"+re);
			return false;
		}
		
		HecFile file = id.getFile();
		if(file == null){
			System.out.println(getName()+".writeTableIndexFile: null HecFile");
			return false;
		}
		System.out.println("writing "+file.getPath());
		setReloadOk(false);
		BufferedWriter out = null;
		try {
			out = file.getBufferedWriter();
			if(out == null)
				return false;
			// During the write, the base directory is pinned to the index file's directory so
			// every table's DSS path resolves there.
			_baseDirectory = RMAIO.getDirectoryFromPath(id.getPath());
			for(int i=0;i<_tableDataList.size();++i){
				TableData pd = (TableData)_tableDataList.get(i);
				pd.writeTableData(out, this);
			}
			out.close();
			_baseDirectory = null;
			_tableDataDssFileName = null;
		} catch (IOException e){
			printMessage("Failed to open file "+id.getPath());
			return false;
		}
		finally{
			try {
				if(out != null)
					out.close();
			} catch(IOException ioe){}
		}
		return true;
	}
	
	public void setBaseDirectory(String directory){
		System.out.println("setBaseDirectory:set to "+directory);
		_baseDirectory = directory;
	}

	/**
	 * Without a name override, the DSS file is the manager's file name with
	 * RMAIO.removeFileExtension applied plus .dss, placed in the base directory, e.g. base D and
	 * file name F.x give D/F.dss if the extension is stripped.
	 */
	public String getDssTableDataFilePath(){
		String fileName = RMAIO.getFileFromPath(getIdentifier().getPath());
		String path;
		if(_tableDataDssFileName == null){
			path = getBaseDirectory()+"/"+
				RMAIO.removeFileExtension(fileName)+".dss";
		}
		else{
			path = getBaseDirectory()+"/"+_tableDataDssFileName;
		}
		System.out.println("getDssTableDataFilePath:path="+path);
		return path;
	}
	
	public String getBaseDirectory(){
		// A set override wins; otherwise the directory of the identifier path is used, which
		// requires a non-null identifier.
		if(_baseDirectory != null)
			return _baseDirectory;
		return RMAIO.getDirectoryFromPath(getIdentifier().getPath());
	}
	
	public void setupForSerialization(){
		// Each table must get its DSS identifier before serialization so its data is stored under
		// the matching pathname.
		int imax = _tableDataList.size();
		for(int i=0;i<imax;++i){
			TableData pd = (TableData)_tableDataList.get(i);
			pd.setupForSerialization(this);
		}
	}

	public Manager saveManagerAs(final String directory,final String filePrefix,ManagerProxyListContainer container) {
		// get container for copy
		if(container == null)
			container = _proxyList.getContainer();
        
		String model = _proxyList.getModel();
		ManagerProxyList proxyList = container.getManagerProxyList(model);
        
		// add a new manager to the given list
		TableDataManager copy = (TableDataManager)proxyList.newManager(this.getClass().getName());
        
		// get the identifier for manager
		Identifier destId = getSaveAsId(directory, filePrefix, copy.getIndex());
		if (destId == null) return null;
        
		//Copy the identifier values
		copy.getIdentifier().copy(destId);
        
		// set the name
		if(filePrefix != null)
			copy.getIdentifier().setName(filePrefix+":"+getName());
		else
			copy.getIdentifier().setName(getName());

		// load the other and save to the copy
		int idx = copy.getIndex();
		// The copy reads this manager's file with the source directory as base, so DSS paths
		// resolve against the original; readFile then clears that override.
		copy.setBaseDirectory(getBaseDirectory());
		copy.readFile(getIdentifier());
		// Name, description and index are reassigned after readFile because deserializing into the
		// copy may replace them.
		if(filePrefix != null)
			copy.setName(filePrefix+":"+getName());
		else
			copy.setName(getName());
		copy.setDescription(getDescription());
		copy.setIndex(idx);
		copy.setModified(true);
		// Clears the source directory so saving resolves paths from the copy's own identifier.
		copy.setBaseDirectory(null);
		// save the copy
		proxyList.saveManager(UserId.getUserId(),copy);
		// unload the manager now we are done saving
		proxyList.unloadManager(copy.getIdentifier());
		// If the copy is still marked modified after saveManager, it is written directly to its
		// own identifier.
		if (copy.isModified()){
			copy.writeFile(copy.getIdentifier());
		}
		return copy;
	}
	
	  /**
	   * Same reflection hooks as TableData: direct access first, superclass on failure.
	   */
	  public Object getFieldObject(Field fld) {
		    try {
		      return fld.get(this);
		    } catch(IllegalAccessException e) {
		      return super.getFieldObject(fld);
		    }
		  }
		  
		  /**
		    * Sets the named attribute using the specified data.
		    */
		  public boolean setFieldObject(Field fld, Object fobj) {
		    try {
		        fld.set(this, fobj);
		        return true;
		    } catch(IllegalAccessException e) {
		      return super.setFieldObject(fld, fobj);
		    } catch(IllegalArgumentException e) {
		      return super.setFieldObject(fld, fobj);
		    }
		  }
	
	/**
	 * Raw list of TableData; readers cast each element.
	 */
	List _tableDataList = new ArrayList();
	/**
	 * Transient override for the base directory; when null, the directory of the identifier path
	 * is used.
	 */
	private transient String _baseDirectory;
	/**
	 * When non-null, names the DSS file within the base directory in place of the derived name.
	 */
	private transient String _tableDataDssFileName;
}
