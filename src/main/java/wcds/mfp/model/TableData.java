/*
 * Holds one named table that carries either paired values or a seasonal record, together with a
 * type string, and ties it to a record in a DSS file. setupForSerialization builds a DSS pathname
 * from the manager's workspace, the type and the data. It then attaches the resulting identifier
 * to whichever data object is present, with paired values checked first. writeTableData emits a
 * text block giving the table's DSS location for the manager's index file. Reflection hooks let
 * the ASCII serializer read and set fields directly, and defer to the superclass when that fails.
 */
package wcds.mfp.model;

import hec.csinterface.RmiWorkspace;
import hec.heclib.dss.DSSPathname;
import hec.io.AsciiSerializable;
import hec.io.DSSIdentifier;
import hec.lang.NamedType;
import hec.model.PairedValues;
import hec.model.SeasonalRecord;

import java.io.BufferedWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.rmi.RemoteException;

import rma.util.RMAIO;

public class TableData extends NamedType implements AsciiSerializable {
	public static final String ATI_COLD_RATE = "ATI-Cold Rate";
	public static final String ATI_MELT_RATE = "ATI-Melt Rate";
	public static final String ELEV_PERCENT_EVAP = "Elevation-Percent Evaporation";
	public static final String PRECIP_PERCENT_EVAL = "Precipitation-Percent Evaporation";
	public static final String TEMP_POTENTIAL_EVAP = "Temperature-Potential Evaporation";
	public static final String[] PAIRED_DATA_TYPES = {
			ATI_COLD_RATE,ATI_MELT_RATE,ELEV_PERCENT_EVAP,
			PRECIP_PERCENT_EVAL,TEMP_POTENTIAL_EVAP};
	
	public static final String EVAP_PATTERN = "Evaporation Pattern";
	public static final String GROUND_MELT_PATTERN = "Groundmelt Pattern";
	public static final String INTERCEPTION_PATTERN = "Interception Pattern";
	public static final String MELTRATE_PATTERN = "Meltrate Pattern";
	public static final String[] PATTERN_TYPES = {
			EVAP_PATTERN,GROUND_MELT_PATTERN,INTERCEPTION_PATTERN,MELTRATE_PATTERN};

	private PairedValues _pairedValues;
	private SeasonalRecord _seasonalRecord;
	private String _type;
	
	public PairedValues getPairedValues(){return _pairedValues;}
	
	public void setPairedValues(PairedValues pv){_pairedValues = pv;}
	
	public SeasonalRecord getSeasonalRecord(){return _seasonalRecord;}
	
	public void setSeasonalRecord(SeasonalRecord sr){_seasonalRecord = sr;}
	
	public String toString(){return getName();}

	public String getType() {
		return _type;
	}

	public void setType(String type) {
		_type = type;
	}

	/**
	 * Must run before the table is serialized so its data object carries the DSS identifier; when
	 * both data objects are null, the pathname is still built but nothing is attached.
	 */
	void setupForSerialization(TableDataManager pdm){
		String pathName = formPathname(pdm);
		DSSIdentifier dssId = new DSSIdentifier(
				pdm.getDssTableDataFilePath(), pathName);
		if(_pairedValues != null)
			_pairedValues.setDssIdentifer(dssId);
		else if(_seasonalRecord != null)
			_seasonalRecord.setDSSIdentifier(dssId);
	}

	private String formPathname(TableDataManager pdm) {
		DSSPathname dssPathName = new DSSPathname();
		// The type goes into part A for paired values and into part C for seasonal records; for
		// paired values, part C is overwritten below with the X-Y parameter names.
		if(getType() != null){
			if(_pairedValues != null)
				dssPathName.setAPart(getType());
			else
				dssPathName.setCPart(getType());
		}
		String wkspName;
		try {
			// Part B is the parent title of the remote workspace; a RemoteException is rethrown as
			// an unchecked IllegalStateException, so setupForSerialization and writeTableData both
			// propagate it to their callers.
			wkspName = ((RmiWorkspace)pdm.getWorkspace().getRemote()).getParentTitleName();
			dssPathName.setBPart(wkspName);
		} catch (RemoteException e) {
			System.out.println("formPathname: Failed to get Workspace name "+e);
			throw new IllegalStateException("formPathname: Failed to get Workspace name", e);
		}
		// Example: a paired table with type T, X parameter P, Y parameter Q and name N gets A=T,
		// B=workspace title, C=P-Q, F=N; a seasonal table gets C=T and E=IR-YEAR.
		if(_seasonalRecord != null){
			dssPathName.setEPart("IR-YEAR");
		}
		else if(_pairedValues != null)
			dssPathName.setCPart(_pairedValues.getParamXString()+"-"+_pairedValues.getParamYString());
		// Part F is always the table name, so renaming a table changes its DSS pathname.
		dssPathName.setFPart(getName());

		return dssPathName.getPathname();
	}

	public void writeTableData(BufferedWriter writer, TableDataManager pdm) throws IOException{
		// Each block is a run of key:value lines closed by End and a blank line; the DSS path and
		// pathname are recomputed from the manager on every call, and an external DSS file is
		// always declared.
		RMAIO.fout(writer, "Table:" + getName());
		String s = getType();
		RMAIO.fout(writer, "Table Type:" + (s==null?"":s));
		RMAIO.fout(writer, "Use External DSS File:" +
				"Yes");
		RMAIO.fout(writer, "DSS File:" + pdm.getDssTableDataFilePath());
		RMAIO.fout(writer, "Pathname:" + formPathname(pdm));
		RMAIO.fout(writer, "End");
		writer.newLine();
	}
	
	  /**
	   * Reads the field reflectively on this instance and falls back to the superclass only on
	   * IllegalAccessException.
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
		    // Returns true after a direct set; an inaccessible field or a value of the wrong type
		    // is handed to the superclass instead.
		    try {
		        fld.set(this, fobj);
		        return true;
		    } catch(IllegalAccessException e) {
		      return super.setFieldObject(fld, fobj);
		    } catch(IllegalArgumentException e) {
		      return super.setFieldObject(fld, fobj);
		    }
		  }
}
