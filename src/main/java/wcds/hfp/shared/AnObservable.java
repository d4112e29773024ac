package wcds.hfp.shared;

import hec.io.AsciiSerializable;

import java.lang.reflect.Field;
import java.util.Vector;

/**
 * Class defines some things common to subjects that implement Observer pattern
 * Methods to be overridden can be implemented
*/
public class AnObservable implements AsciiSerializable {
	/**
	 * Vector allows duplicates, so an observer registered twice appears twice and is counted
	 * twice.
	 */
	Vector observerList = new Vector();	

	/**
	 *  Register an observer to this object
	 * 
	 * @param o Object to register.
	 */
	public void registerObserver(AnObserver o) {
		observerList.addElement(o);
	}

	/**
	 *  Unregister an observer.
	 * 
	 * @param o The object to remove.
	 */
	public void unregisterObserver(AnObserver o) {
		// Removes only the first element equal to o; a second registration of the same observer
		// stays.
		observerList.removeElement(o);
	}

	/**
	 *  Unregister all observers.
	 */
	public void unregisterObservers() {
		observerList.removeAllElements();
	}

	/**
	 *  Count registered observers.
	 * 
	 *  @return the number of registered observers
	 */
	public int countObservers() {
		return observerList.size();
	}
	
	/**
	 *  Returns the field (column in the input file) specified.
	 *  
	 *  @param fld The Field to retrieve
	 *  @return The Object, or null if the field cannot be accessed.
	*/
	public Object getFieldObject(java.lang.reflect.Field fld) {
		try {
			return fld.get(this);
		} catch (IllegalAccessException e) {
			return null;
		}
	}

	/**
	 *  Sets the field (column in the input file) specified.
	 *  
	 *  @param fld The Field to set
	 *  @param fobj The object to set the field as
	 *  @return boolean success/failure
	*/
	public boolean setFieldObject(Field fld, Object fobj) {
		try {
			// An inaccessible field or a value of the wrong type returns false rather than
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
