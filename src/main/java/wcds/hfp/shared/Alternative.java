package wcds.hfp.shared;

import hec.csinterface.RmiFileManager;
import hec.io.AsciiSerializable;
import hec.io.HecAsciiDeserializer;
import hec.io.HecAsciiSerializer;
import hec.io.HecFile;
import hec.io.Identifier;
import hec.lang.UserId;
import hec.model.Manager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.rmi.RemoteException;

/**
 *  Alternative is a basic interface for an alternative model. 
 *  An alternative Model object contains essential information
 *  for a model such as the model's label/name, description.
 *
 *  The abstract Alternative class can read/write an alternative object.
 *  The Alternative class is the base class for other model's alternative classes.
 *  
 */
public abstract class Alternative extends Manager
                               implements Cloneable, Serializable,
                                          AsciiSerializable {

	/** 
	 * Constructor for Alternative class.
	 *  
	 */
    public Alternative( ) {}

    /** 
	 * Constructor for Alternative class.
	 *
	 * @param altLabel label for the alternative model
	 *
	 * @param altDescription description for the alternative model
     */
    public Alternative( String altLabel, String altDescription ) {
        // The label is stored as the Manager name, so getLabel and getName return the same value.
        super(altLabel);
        super.setDescription(altDescription);
    }

    /**
     * Returns null instead of throwing if cloning is refused.
     */
    public Object clone() {
        try {
            return (Alternative)super.clone();
        } catch (CloneNotSupportedException ex) {
            return null;
        }
    }

    /** Does nothing here; subclasses may override.
     */
    public void init(){
    }

    /**
     * Set the label for the alternative model
	 *
	 * @param altLabel the label of the alternative model
     */
    public void setLabel( String altLabel ) {
        super.setName( altLabel );
    }

    /**
     * Get the label of the alternative model.
	 *
	 * @return the label for the alternative model.
     */
    public String getLabel( ) {
        return super.getName( );
    }
    /**
     * Set the description of the alternative model.
	 * 
	 * @param altDescription the description of the alternative model
     */
    public void setDescription(String altDescription) {
        super.setDescription(altDescription);
    }

    /**
     * Get the description of the alternative model
	 *
     * @return the description of the alternative model
     */
    public String getDescription(){
        return super.getDescription();
    }

    /**
     * Save the alternative: opens its file through the file manager,
     * creating it if needed, and writes it.
	 *
     */
    public void saveAlternative( ) {
        Identifier id = getIdentifier( );
        String user = UserId.getUserId( );
        RmiFileManager fileMgr = getFileManager( );
        Identifier openId;
        try {
            // An existing file is opened; a null result means none exists, so a new one is
            // created. A remote failure is only logged and nothing is written.
            openId = fileMgr.openFile( user, id );
            if( openId == null ) openId  = fileMgr.newFile(user,id);
        }
        catch (RemoteException re) {
            System.out.println("RMI Error opening file " + id.getPath() + "; Error " + re);
            return;
        }
        writeFile( openId );
    }

    /**
     * Writes the alternative to an ASCII text file using an HecAsciiSerializer.
     *
	 * @param id file identifier
     */
    public boolean writeFile(Identifier id) {
        HecFile outFile = id.getFile( );
        if(outFile==null){
            return(false);
        } else {
            // Reloading is switched off while writing; the finally block turns it back on for
            // every path, including the early return for a null writer and an IOException.
            setReloadOk( false );
            BufferedWriter out = null;
            try{
                out = outFile.getBufferedWriter();
                if(out==null)
                    return(false);
                System.out.println("writing: "+outFile.getPath());
                // The base-class write runs before this object is serialized to out.
                super.writeFile(id);
                HecAsciiSerializer ser = new HecAsciiSerializer( out );
                ser.serializeObject( this );
                out.flush( );
                out.close( );
                setReloadOk( true );
                // The modified flag is cleared only after a full write, flush and close.
                setModified( false );
                return(true);
            } catch (IOException e) {
                System.out.println("Exception: "+e.getMessage());
                if(out!=null) {
                    try { out.close( ); } catch (IOException ce) { }
                }
                return(false);
            }
            finally { setReloadOk( true ); }
        }
    }

    /**
     * Read the alternative using a HecAsciiDeserializer
	 *
	 * @param id Identifier file
     */
    public boolean readFile(Identifier id) {
        // Never throws for I/O trouble: a null file, a missing file, a read error or any other
        // exception gives false.
        HecFile inFile = id.getFile( );
        boolean success = true;
        if(inFile==null){
            return(false);
        } else {
            System.out.println("opening: "+inFile.getPath());
            BufferedReader in = null;
            try{
                in = inFile.getBufferedReader();

                HecAsciiDeserializer deser = new HecAsciiDeserializer( in );
                success = deser.deserializeObject( this );
                in.close( );
                // A false result from the deserializer still closes the reader, then logs an error
                // and returns false.
                if( !success ) {
                    printErrorMessage("Failed to correctly read file "+id.getPath());
                }
            } catch (FileNotFoundException fnf) {
                printMessage("Failed to find file "+id.getPath());
                success = false;
            } catch (IOException io) {
                printMessage("Failed to open file "+id.getPath());
                success = false;
            } catch (Exception e) {
                printMessage("Caught exception "+e+" on file "+id.getPath());
                success = false;
            } finally {
                if( in != null ) {
                    try { in.close( ); } catch (IOException ce) { }
                }
            }
            return success;
        }
    }

    /**
     * return an Object value (obj) of a field (fld).
     */
    public Object getFieldObject(Field fld) {
        // An inaccessible field returns null, the same as a field that holds null.
        try {
            return fld.get(this);
        }
        catch (IllegalAccessException iae) {
            return null;
        }
    }

    /**
     * sets a field (fld). of the Alternative Model object to the input Object (fobj).
     *
     */
    public boolean setFieldObject(Field fld, Object fobj) {
        // False when the field is inaccessible or the value's type does not fit the field.
        try {
            fld.set(this, fobj);
            return true;
        }
        catch (IllegalAccessException iae) {
            return false;
        }
        catch (IllegalArgumentException iae) {
            return false;
        }
    }
}
