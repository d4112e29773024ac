package wcds.hfp.shared;

import hec.io.AsciiSerializable;

import java.lang.reflect.Field;

/**
 *  Stores the list of AdjustmentTypes
 *  
 */
public class AdjustmentType implements AsciiSerializable { 

	/**
	 * Constants take their values from this counter in declaration order: UNKNOWN_TYPE 0,
	 * INCREMENT 1, PERCENT_CHANGE 2, VALUE 3, leaving count at 4. Reordering them changes the
	 * values.
	 */
	private static int count = 0;

	public static final AdjustmentType UNKNOWN_TYPE = new AdjustmentType(count++);
	public static final AdjustmentType INCREMENT = new AdjustmentType(count++);
	public static final AdjustmentType PERCENT_CHANGE = new AdjustmentType(count++);
	public static final AdjustmentType VALUE = new AdjustmentType(count++);

	private int value;

	//constructors
	public AdjustmentType(){}

	//private constructor
	private AdjustmentType(int value){
		this.value = value;
	}

	/**
	 * Compares two AdjustmentType objects (type) for equality.
	 *
	 * @param other another AdjustmentType object.
	 *
	 * @return true if the two AdjustmentType are equal, otherwise false.
	 *
	 */
	public boolean equals(AdjustmentType other){
		return value == other.value;
	}

	public static int count(){
		return count;
	}
	
	/**
	 * Must stay in step with matchType, which turns these labels back into the constants.
	 */
	public static String toString(AdjustmentType type){
		if( type.equals(INCREMENT) ){
			return "Delta";
		}
		else if( type.equals(PERCENT_CHANGE) ){
			return "% Delta";
		} 
		else if( type.equals(VALUE) ){
			return "New Value";
		}
		return "Unknown";
	}

	/**
	 * Case-insensitive inverse of toString; any unmatched text, including "Unknown", gives
	 * UNKNOWN_TYPE.
	 */
	public static AdjustmentType matchType(String type){
		if( type.compareToIgnoreCase("Delta")== 0){
			return INCREMENT;
		} else if( type.compareToIgnoreCase("% Delta")== 0){
			return PERCENT_CHANGE;
		} else if( type.compareToIgnoreCase("New Value")== 0){
			return VALUE;
		} 
		return UNKNOWN_TYPE;
	}

	/**
	 * return an Object value (obj) of a field (fld).
	 *
	 * @param fld field of an Object
	 *
	 * @return an Object
	 *
	 * @see Field 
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
	* sets a field (fld). of the AdjustmentType object to the input Object (fobj).
	*
	* @param fld field of an object
	* @param fobj Object to be set to fld
	*
	* @return true if the field was set and false otherwise.
	*
	* @see Field 
	*/
	public boolean setFieldObject(Field fld, Object fobj) {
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
