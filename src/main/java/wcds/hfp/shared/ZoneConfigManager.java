package wcds.hfp.shared;

import hec.io.AsciiSerializable;
import hec.io.HecAsciiDeserializer;
import hec.io.HecAsciiSerializer;
import hec.io.HecFile;
import hec.io.Identifier;
import hec.lang.ClientAppCheck;
import hec.model.Manager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import wcds.SortedTable;
import wcds.hms.WcdsHms;

/**
 * Manages the possibility of multiple ZoneConfigurations per zone type.
 * This ZoneConfiguration Manager is backward compatible with previous Zone 
 * definission files. If the old version of zone file is read,
 * the zone list under each zone type(old) will be combined in one list.
 * If zones with the same name appears under different zone type(old), only
 * one will be kept and renamed for the subsequent ones. 
 */
public class ZoneConfigManager extends Manager implements Serializable, AsciiSerializable 
{
	
	/**
	 * Compared as a string against "2.1" everywhere. Anything sorting below it is treated as the
	 * old per-type model. Deserialization and writeFile may overwrite it.
	 */
	private String _dataModelVersion = "2.0";
	
	/**
	 * Map for old zone configuration list (a list for each zone type).
	 * ZoneConfigManager for older zone data models was organized as multiple 
	 * series of ZoneConfiguationNames, one for each type of zone. The key for
	 * _zoneConfigListIndex is the zone type name. 
	 */
	private Hashtable _zoneConfigListIndex = null;

	/**
	 * holds all zone configurations, keyed by name.
	 */
	private SortedTable _zoneConfigList;

	/**
	 * Holds ZoneConfigured names. 2-level index.  First level is
	 *  zone type, second level is oldname, value is currentname
	 */
	private Hashtable<String, Map<String, String>> _configNameMapIndex;

	/**
	 * constructor.
	 */
	public ZoneConfigManager()
	{
		super();
		_zoneConfigListIndex = new Hashtable(3);
		_configNameMapIndex = new Hashtable<String, Map<String, String>>();
		_zoneConfigList = new SortedTable();
	}

	public void init()
	{
	};

	/**
	 * count the number of entries.
	 * @return int
	 */
	public int size(){
		return _zoneConfigList.size();
	}

	/**
	 * restore ZoneConfigManager object from a binary file.
	 * @param in
	 * @return ZoneConfigManager
	 * @throws ClassNotFoundException
	 * @throws IOException
	 */
	public static ZoneConfigManager restoreObject(ObjectInputStream in)
	throws ClassNotFoundException, IOException{
		// Throws ClassCastException if the stream's next object is not a ZoneConfigManager.
		return (ZoneConfigManager)in.readObject();
	}

	/**
	 * Create a new ZoneConfiguration List of a particular type.
	 * @param className the zone type for which we want a new list.
	 */
	public void createZoneConfigList(String className)  // ZoneConfiguration list  className
	{
		// Idempotent: an existing list for this type is left untouched.
		SortedTable list = (SortedTable)_zoneConfigListIndex.get(className);
		if( list == null )
		{
			list = new SortedTable();
			_zoneConfigListIndex.put(className, list);
		}

	}

	/**
	 * Fetch the old-style ZoneConfiguration List of a particular type
	 * (one list per zone type, retained for backwards compatibility).
	 * An empty list is created and registered if none exists yet.
	 * 
	 * @param className the zone type of the list they want returned.
	 * @return the requested ZoneConfiguration List.
	 */
	public SortedTable getZoneConfigList(String className)
	{
		// Never returns null, so the null checks on its result in the per-type methods below never
		// fail.
		SortedTable list = (SortedTable )_zoneConfigListIndex.get(className);
		if( list == null )
		{
			list = new SortedTable();
			_zoneConfigListIndex.put(className, list);
		}
		return(list);
	}
	public SortedTable getZoneConfigList()
	{
		return _zoneConfigList;
	}

	/**
	 * Fetches a zone configuration with a given name
	 * Returns a ZoneConfiguraiont 
	 * @param className the zone type for which we want the ZoneConfiguration
	 * @param basinName like modelWaterShed
	 * @param zoneName the name of the ZoneConfiguration we want
	 * @return ZoneConfiguration with that name
	 */
	public ZoneConfig getZoneConfig(String className, String basinName, String zoneName)
	{
		String newName=zoneName;
		// After an old file is merged, a config whose name clashed was renamed. This per-type map
		// turns the old name into the new one. Names not in the map pass through unchanged.
		Map<String, String> nameMap= _configNameMapIndex.get(className);
		if (nameMap!=null){
			newName= nameMap.get(zoneName);	
			if (newName==null)
				newName=zoneName;
		}
		return getZoneConfig(basinName, newName);	
	}

	/**
	 * Fetches a zone configuration with a given name
	 * Returns a ZoneConfiguraiont 
	 * @param basinModelName like modelWaterShed
	 * @param name the name of the ZoneConfiguration we want
	 * @return ZoneConfiguration with that name
	 */
	public ZoneConfig getZoneConfig(String basinModelName, String name)
	{	
		// In the old model, a non-empty local list is authoritative. The lookup is
		// case-insensitive, ignores basinModelName, and returns null on a miss without consulting
		// HMS.
		if (_dataModelVersion.compareTo("2.1")<0){ // it's old zone model
			if (_zoneConfigList!=null && _zoneConfigList.size()>0){ // if local list is pulled from old file
				Set<String> keys= _zoneConfigList.keySet();
				Iterator<String> iter= keys.iterator();
				while (iter.hasNext()){
					String key= iter.next();
					if (key.equalsIgnoreCase(name))
						return (ZoneConfig) _zoneConfigList.get(key);
				}
				return null;
			}
			else{ // if there is not local list of old file, fetch it from HMS.
				// An empty local list means nothing was read from an old file, so HMS is asked
				// instead.
				return WcdsHms.getHmsClient(this).getZoneConfiguration(basinModelName,name);
			}
		}
		else{ // it's new zone model
			return WcdsHms.getHmsClient(this).getZoneConfiguration(basinModelName,name);
		}
	}

	/**
	 * create a new zone configuration of a given type.
	 * @param className the zone type
	 * @param zoneConfigName the name of the new zone configuration
	 * @return the new ZoneConfiguration
	 */
	public ZoneConfig createZoneConfig(String className, String zoneConfigName)
	{
		SortedTable list = getZoneConfigList(className);
		if( list != null)
		{
			// An existing entry is returned as is, and the manager is not marked changed.
			if( list.containsKey(zoneConfigName) ) return( (ZoneConfig)list.get(zoneConfigName) );
			ZoneConfig zoneConfig = new ZoneConfig(className, zoneConfigName);
			list.put(zoneConfigName, zoneConfig);
			setChanged();
			return zoneConfig;
		}
		else
		{
			return null;
		}

	}

	/**
	 * create a new zone configuration.
	 * @param zoneConfigName the name of the new zone configuration
	 * @return the new ZoneConfiguration
	 */
	public ZoneConfig createZoneConfig(String zoneConfigName)
	{
		SortedTable list = _zoneConfigList;
		if( list != null)
		{
			if( list.containsKey(zoneConfigName) ) return( (ZoneConfig)list.get(zoneConfigName) );
			ZoneConfig zoneConfig = new ZoneConfig(zoneConfigName);
			list.put(zoneConfigName, zoneConfig);
			setChanged();
			return zoneConfig;
		}
		else
		{
			return null;
		}

	}	

	/**
	 * create a new zone configuration in HMS unless one with this name already exists there.
	 * @param zoneConfigName name
	 * @param description description
	 * @param basin basin model
	 * @return the existing or the new ZoneConfiguration
	 */
	public ZoneConfig createZoneConfig(String zoneConfigName, String description, BasinModel basin){
	
		// basin must not be null. If HMS already holds this name for the basin, that config is
		// returned and description is ignored.
		String basinModelName= basin.getName();
		ZoneConfig zoneConfig= WcdsHms.getHmsClient(this).getZoneConfiguration(basinModelName, zoneConfigName);
		if (zoneConfig==null){
			zoneConfig=new ZoneConfig(zoneConfigName);
			zoneConfig.setBasinModelName(basinModelName);
			zoneConfig.setDescription(description);				
			WcdsHms.getHmsClient(this).addZoneConfiguration(zoneConfig);
			setChanged();
		}
		return zoneConfig;
	}	

	
	
	/**
	 * delete a zone configuration of a particular type.
	 * @param className the zone type
	 * @param zoneConfigName the name in that type we want to delete.
	 */
	public void deleteZoneConfig(String className, String zoneConfigName)
	{
		SortedTable list = getZoneConfigList(className);
		if(list != null)
		{
			list.remove(zoneConfigName);
			setChanged();
		}
	}

	/**
	 * delete a zone configuration.
	 * @param zcName the name of the zone configuration we want to delete.
	 */
	public void deleteZoneConfig(String zcName){
		// An empty basin model name is passed. In the local-list branch the name alone decides the
		// match.
		String basinModelName = "";
		ZoneConfig zoneConfig= getZoneConfig(basinModelName, zcName);
		if (zoneConfig!=null){
			WcdsHms.getHmsClient(this).deleteZoneConfiguration(zoneConfig);
			
		}
	}
	

	/**
	 * copy a zone configuration in a particular type.
	 * @param className the zone type
	 * @param fromZoneConfigName we would copy from this zone config
	 * @param toZoneConfigName we would copy to this zone config
	 * @return the copied ZoneConfig.
	 */
	public ZoneConfig copyZoneConfig(String className, String fromZoneConfigName, String toZoneConfigName, String description)
	{
		SortedTable list = getZoneConfigList(className);
		if( list != null )
		{
			ZoneConfig fromZoneConfig = (ZoneConfig)list.get(fromZoneConfigName);
			if( fromZoneConfig == null ) {
				return null;
			}
			// The source is cloned, so it keeps its label and description. An existing entry under
			// toZoneConfigName is replaced without warning.
			ZoneConfig toZoneConfig = (ZoneConfig)fromZoneConfig.clone();
			toZoneConfig.setLabel(toZoneConfigName);
			toZoneConfig.setDescription(description);
			list.put(toZoneConfigName, toZoneConfig);
			setChanged();
			return(toZoneConfig);
		}
		else
		{
			return null;
		}
	}
	

	/**
	 * copy a zone configuration.
	 * @param fromZoneConfigName we would copy from this zone config
	 * @param toZoneConfigName we would copy to this zone config
	 * @return the copied ZoneConfig.
	 */
	public ZoneConfig copyZoneConfig(String fromZoneConfigName, String toZoneConfigName, String description)
	{
		String basinModelName = "";
		ZoneConfig fromZoneConfig = getZoneConfig(basinModelName, fromZoneConfigName);
		if( fromZoneConfig == null ) {
			return null;
		}
		ZoneConfig toZoneConfig = (ZoneConfig)fromZoneConfig.clone();
		toZoneConfig.setLabel(toZoneConfigName);
		toZoneConfig.setDescription(description);
		WcdsHms.getHmsClient(this).addZoneConfiguration(toZoneConfig);
		setChanged();
		return(toZoneConfig);
	
	}

	
	/**
	 * rename a specific zone configuration in a zone type.
	 * @param className the zone type.
	 * @param fromZoneConfigName rename from this zone configuration.
	 * @param toZoneConfigName rename to this zone configuration.
	 */
	public void renameZoneConfig(String className, String fromZoneConfigName, String toZoneConfigName)
	{
		SortedTable list = getZoneConfigList(className);
		if( list != null )
		{
			// first remove the old one
			ZoneConfig zoneConfig = (ZoneConfig)list.remove(fromZoneConfigName);
			if( zoneConfig == null ) return;

			// change what you want to change
			zoneConfig.setLabel(toZoneConfigName);

			// re-add it
			list.put(toZoneConfigName, zoneConfig);
			setChanged();
		}
	}
	

	/**
	 * rename a specific zone configuration.
	 * @param fromZoneConfigName rename from this zone configuration.
	 * @param toZoneConfigName rename to this zone configuration.
	 */
	public void renameZoneConfig(String fromZoneConfigName, String toZoneConfigName)
	{
		String basinModelName = "";
		ZoneConfig zoneConfig = getZoneConfig(basinModelName, fromZoneConfigName);
		if( zoneConfig == null ) return;
		WcdsHms.getHmsClient(this).renameZoneConfiguration(zoneConfig, toZoneConfigName);
		setChanged();
	}
	

	/**
	 * replace a zone configuration in a zone type with another zone configuration.
	 * @param className the zone type
	 * @param zoneConfig the zone configuration.
	 */
	public void replaceZoneConfig(String className, ZoneConfig zoneConfig)
	{
		// The config's own label is the key, so it replaces whatever entry has the same label.
		String label = zoneConfig.getLabel();
		SortedTable list = getZoneConfigList(className);
		if( list != null)
		{
			ZoneConfig old = (ZoneConfig)list.get( label );
			if( old != null ) list.remove(label);
			list.put(label, zoneConfig);
			setChanged();
		}
	}
	

	/**
	 * replace a zone configuration with another zone configuration of the same name.
	 * @param zoneConfig the zone configuration.
	 */
	public void replaceZoneConfig(ZoneConfig zoneConfig)
	{
		String zcName = zoneConfig.getLabel();
		SortedTable list = _zoneConfigList;
		if( list != null)
		{
			ZoneConfig old = (ZoneConfig)list.get( zcName );
			if( old != null ) {
				list.remove(zcName);
			}
			list.put(zcName, zoneConfig);
			setChanged();
		}
		// HMS is always told, even when no local entry existed.
		WcdsHms.getHmsClient(this).replaceZoneConfiguration(zcName, zoneConfig);
	}
	

	/**
	 * returns a list of zone configuration labels within the specified
	 * zone type.
	 * @param className the zone type
	 * @return all ZoneConfiguration labels within zone type
	 */
	public String[] getZoneConfigLabelsList(String className)
	{
		SortedTable list = getZoneConfigList(className);
		if( list != null )
		{
			return list.getSortedKeyList();
		}
		else
		{
			return null;
		}
	}
	

	/**
	 * returns a list of all zone configuration names.
	 * @return all ZoneConfiguration names
	 */
	public String[] getZoneConfigNames()
	{
		if (_dataModelVersion.compareTo("2.1")<0){// it's old zone model
			if( _zoneConfigList!=null && _zoneConfigList.size()>0){ // if old zone file is read into memory (local file, not from HMS)
				return _zoneConfigList.getSortedKeyList();
			}
			else
				return WcdsHms.getHmsClient(this).getZoneConfigurationNames("");
		}
		else // it's new zone model
			return WcdsHms.getHmsClient(this).getZoneConfigurationNames("");			
	}
	
	
	/**
	 * returns a list of zone configuration names within the specified
	 * basin model.
	 * @return all ZoneConfiguration labels within basin.
	 */
	public String[] getZoneConfigNames(String basinModelName)
	{
		String[] zoneConfigNames;
		List<String> names;
		if (_dataModelVersion.compareTo("2.1")<0){ // it's old zone model
			if( _zoneConfigList!=null && _zoneConfigList.size()>0){ // if old zone file is read into memory (local file, not from HMS)
				zoneConfigNames= _zoneConfigList.getSortedKeyList();
				names=new ArrayList<String>();
				for (String name: zoneConfigNames){
					// Basin names match case-insensitively, and the result keeps the sorted key
					// order.
					ZoneConfig zoneConfig= (ZoneConfig)_zoneConfigList.get(name);
					if (zoneConfig.basinModelName.equalsIgnoreCase(basinModelName))
						names.add(name);
				}
				return names.toArray(new String[0]);
			}
			else
				return WcdsHms.getHmsClient(this).getZoneConfigurationNames(basinModelName);
		}
		else // it's new zone model
			return WcdsHms.getHmsClient(this).getZoneConfigurationNames(basinModelName);			

	}
	

	/**
	 * returns a description of a zone configuration in a zone type.
	 * @param className the zone type
	 * @param zoneConfigName the zone configuration label.
	 * @return description of the zone configuration.
	 */
	public String getZoneConfigDescription(String className, String zoneConfigName)
	{
		SortedTable list = getZoneConfigList(className);
		if( list != null )
		{
			ZoneConfig zoneConfig = (ZoneConfig)list.get(zoneConfigName);
			return zoneConfig == null ? null : zoneConfig.getDescription();
		}
		else
		{
			return null;
		}
	}
	

	/**
	 * returns a description of a zone configuration.
	 * @return description of the zone configuration, or "" if none.
	 */
	public String getZoneConfigDescription(String zoneConfigName)
	{
		String description = "";
		ZoneConfig zoneConfig = getZoneConfig("", zoneConfigName);
		if( zoneConfig != null )
		{
			description = zoneConfig.getDescription();
			// A null description is normalized so callers always get a non-null string.
			if (description==null)
				description="";
		}
		return description;
	}
	

	/**
	 * fetch a specific zone configuration within a zone type.
	 * @param className the zone type.
	 * @param zoneConfigName the zone configuration name.
	 * @return the specified zone configuration.
	 */
	public ZoneConfig setZoneConfig(String className, String zoneConfigName)
	{
		// Lookup only; no config is made current and the manager is not marked changed.
		SortedTable list = getZoneConfigList(className);
		if( list != null)
		{
			return (ZoneConfig)list.get(zoneConfigName);
		}
		else
		{
			return null;
		}
	}
	

	/**
	 * set a zone configuration.
	 * @param zoneConfigName the zone configuration name we have make current.
	 * @return the ZoneConfiguration with this name
	 */
	public ZoneConfig setZoneConfig(String zoneConfigName)
	{
		SortedTable list = _zoneConfigList;
		if( list != null)
		{
			return (ZoneConfig)list.get(zoneConfigName);
		}
		else
		{
			return null;
		}
	}
	

	/**
	 --------------------------------------------------------------------------------
	 --------------------------------------------------------------------------------

	 SECTION 6

	 This section consists of remaining methods for this class.

	 **/

	/**
	 * overridden method to get "hec.model.Manager" behavior.
	 */
	@Override
	public void setChanged()
	{
		// Also sets the modified flag, so isModified and the save logic see every structural
		// change.
		super.setChanged();
		setModified(true);
	}
	

	/**
	 * is this object modified.
	 * @see hec.model.Manager#isModified()
	 * @return true/false
	 */
	@Override
	public boolean isModified()
	{
		 // The manager counts as modified if it, or any config in the combined list, is modified.
		 // Per-type lists are not checked.
		 if (super.isModified()){
			return(true);
		}
		Enumeration configIterator  = _zoneConfigList.elements(); 
		while (configIterator.hasMoreElements()){
			ZoneConfig config = (ZoneConfig)configIterator.nextElement();
			if (config.isModified())
				return(true);
		}
		return(false);
	}
	

	/**
	 * set the modified boolean variable for this ZoneConfigManager object.
	 * @see hec.model.Manager#setModified(boolean)
	 * @param modified true/false
	 */
	@Override
	public void setModified(boolean modified){	
		super.setModified(modified);
		// Only clearing propagates to the configs. Setting true marks the manager alone.
		if (!modified){
			Enumeration<ZoneConfig> iter  = _zoneConfigList.elements();
			while (iter.hasMoreElements()){
				ZoneConfig config= iter.nextElement();
				config.setModified(modified);
			}
		}
	}

	/**
	 * write this class to ascii file.
	 * @param id identifier associated with this object.
	 * @return success/failure
	 */
	@SuppressWarnings("static-access")
	@Override
	public boolean writeFile(Identifier id)
	{
		// Stamped before serializing, so every file written reads back as the single-list model.
		_dataModelVersion = "2.1";
		
		HecFile outFile = id.getFile( );
		if( outFile == null ) return false;
		System.out.println("writing: " + outFile.getPath());

		// Reload is suppressed while writing. It is re-enabled on both the success and IOException
		// paths.
		setReloadOk( false );
		super.writeFile(id);
		BufferedWriter out = null;
		try
		{
			out = outFile.getBufferedWriter();
			// Header line plus a blank line precede the serialized fields.
			out.write ("System Name=Hfp Zones");
			out.newLine();
			out.newLine();
			HecAsciiSerializer ser = new HecAsciiSerializer(out);
			ser.serializeObject( this );
			out.flush();
			out.close();
			setReloadOk(true);
			// Modified flags are cleared only after a complete, successful write.
			setModified(false );
			return true;
		}
		catch(IOException e)
		{
			System.out.println( "Exception: " + e.getMessage() );
			if (out != null) try { out.close(); } catch (IOException e2) {}
			setReloadOk(true);
			return false;
		}

	}

	/**
	 * read this class from ascii file.
	 * @param id identifier associated with this object.
	 * @return boolean sucess/failure
	 */
	@Override
	public boolean readFile(Identifier id)
	{
		BufferedReader input = null;
		HecFile inFile = id.getFile();
		boolean success = true;
		if( inFile == null ) return(false);
		System.out.println("opening: " + inFile.getPath());
		try
		{
		    input = inFile.getBufferedReader();
            HecAsciiDeserializer deser = new HecAsciiDeserializer(input);
            success = deser.deserializeObject( this );
			input.close();
			if(!success ) printErrorMessage("Failed to correctly read file " + id.getPath());
			else {
				// Merging must happen before the push, so that configs from old per-type lists
				// reach HMS too.
				if (_zoneConfigListIndex.size()>0) //this should be applied to old list now in local memory
					convertToSingleList(_zoneConfigListIndex);
				pushZoneConfigListToHMS(_zoneConfigList);
				
			}
		}
		catch (FileNotFoundException e2)
		{
			printMessage("Failed to find file "+id.getPath());
			return(false);
		}
		catch(IOException e2)
		{
			printMessage("Failed to open file " + id.getPath() );
			return(false);
		}
        catch (Exception ee)
        {
            printMessage("Caught exception " + ee + " on file " + id.getPath());
            return (false);
        }
		finally
		{
			if (input != null) try { input.close(); } catch (IOException e3) {}
		}

		return(success);
	}

	// push local zone configuraiton list to HMS server.
	private void pushZoneConfigListToHMS(SortedTable zoneConfigList){
		// Without a client app nothing is pushed and the version stays old. Lookups then keep
		// using the local list.
		if (ClientAppCheck.haveClientApp()){
			String[] zcNames= zoneConfigList.getSortedKeyList();
			if (zcNames!=null){
				for (String name: zcNames){
					ZoneConfig zoneConfig=(ZoneConfig) zoneConfigList.get(name);
					WcdsHms.getHmsClient(this).addZoneConfiguration(zoneConfig);				
				}
			}
			// From here on, getZoneConfig and getZoneConfigNames go to HMS instead of the local
			// list.
			_dataModelVersion = "2.1";
		}
	}

	// combine an old table of zone configuration lists into one for the dataModelVersion 2.1.
	private void convertToSingleList(Hashtable zoneConfigListIndex){
		Enumeration indexEnumerator= zoneConfigListIndex.keys();
		while (indexEnumerator.hasMoreElements()){
			String zoneType= (String)indexEnumerator.nextElement();
			Object obj= zoneConfigListIndex.get(zoneType);
			if (obj instanceof SortedTable){
				SortedTable table= (SortedTable)obj;
				mergeZoneList(table, zoneType);
			}
		}
		// Cleared so a later readFile does not merge the same lists again.
		zoneConfigListIndex.clear();	
	}


	/**
	 * Merges one old per-type list into the combined list. An unused name is added as is. An
	 * identical config under an existing name is dropped. A different config under an existing
	 * name is relabelled, and old name to new name is recorded for its zone type. Non-ZoneConfig
	 * entries are skipped.
	 */
	public void mergeZoneList(SortedTable table, String zoneType) {
		Enumeration ee= table.elements();
		while (ee.hasMoreElements()){
			Object obj= ee.nextElement();
			if (obj instanceof ZoneConfig){
				ZoneConfig config1= (ZoneConfig)obj;
				ZoneConfig config2= (ZoneConfig) _zoneConfigList.get(config1.getLabel());
				// if config with the same name does not exist in the combined list.
				if (config2==null){
					_zoneConfigList.put(config1.getLabel(), config1);
					setModified(true);
				}
				else if (config1.equalTo(config2)){ // config with the same name exists and they are the same
					continue;
				}
				else{ // config with same name exists and they are different.
					String oldName= config1.getLabel();
					String newName= oldName;
					// keySet is a live view, so names added earlier in this merge are also
					// avoided.
					Set nameSet= _zoneConfigList.keySet();
					int i=0;
					// make up a name that is not confilct with existing names.
					while (nameSet.contains(newName)){
						i++;
						// Example: with "Flood" and "Flood-1" taken, a clashing "Flood" becomes
						// "Flood-2".
						newName=oldName+"-"+Integer.toString(i);
					}
					// The config object itself is relabelled, so its old-name label is lost except
					// through the name map.
					config1.setLabel(newName);
					_zoneConfigList.put(newName, config1);
					setModified(true);
					// add name map
					Map<String, String> nameMap= _configNameMapIndex.get(zoneType);
					if (nameMap==null){
						nameMap= new HashMap<String, String>();
						_configNameMapIndex.put(zoneType, nameMap);
					}
					nameMap.put(oldName, newName);
				}	 				
			}
		}
	}

	@Override
	public boolean setFieldObject( Field fld, Object fobj )
	{
		try
		{
			// Reflective access for ASCII (de)serialization of this class's private fields.
			// Failures return false instead of throwing.
			fld.set(this, fobj);
		}
		catch( IllegalAccessException e ) {return(false);}
		catch( IllegalArgumentException e ) {return(false);}
		return(true);
	}
	@Override
	public Object getFieldObject( Field fld )
	{
		Object obj;
		try
		{
			// An access failure yields null, which is indistinguishable from a field that really
			// holds null.
			obj = fld.get(this);
		}
		catch( IllegalAccessException e ) { return(null); }
		return(obj);
	}
	
}
