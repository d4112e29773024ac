package wcds.mfp.model;

import hec.io.AsciiSerializable;
import hec.io.HecAsciiDeserializer;
import hec.io.HecAsciiSerializer;
import hec.io.HecFile;
import hec.io.Identifier;
import hec.model.Manager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Vector;

/**
 * QpfManager holds the list of QpfDistributionSets.
 */

public class QpfManager extends Manager implements Serializable
	, AsciiSerializable
{
	/**
	 * Names are kept unique by createQpfSet and addQpfSet. renameQpfSet does not check, and name
	 * lookups return the first match.
	 */
	private Vector<QpfDistributionSet> _qpfSetList = new Vector<QpfDistributionSet>();
	/**
	 * Next index handed out by addQpfSet. The first one is 0.
	 */
	private int _index = 0;
 
/**
 * init does nothing for the QpfManager
 */

public void init()
{
}
/**
 * restoreObject restores the QpfManager from an object stream
 * @param in
 * @return the restored QpfManager
 * @throws ClassNotFoundException
 * @throws IOException
 */
public static QpfManager restoreObject(ObjectInputStream in)
	throws ClassNotFoundException, java.io.IOException
{
	return (QpfManager)in.readObject();
}

/**
 * Gets the QpfDistributionSet identified by the descriptive name.
 * This is a find within the list of stored QpfDistributionSet.
 * @param name  - descriptive name of desired QpfDistribution set
 * @return the matching set, or null
 */

public QpfDistributionSet getQpfSet(String name)
{
	if (_qpfSetList == null || _qpfSetList.size() < 1)
		return null;
	// find set that matches name
	int n = _qpfSetList.size();
	for (int i=0; i<n; ++i)
	{
		if ((_qpfSetList.elementAt(i)).getName().equals(name))
			return (_qpfSetList.elementAt(i));
	}
	return null;
}
/**
 * Returns the QpfDistributionSet for the specified index number.
 * @param index
 * @return the matching set, or null
 */
public QpfDistributionSet getQpfSet(int index)
{
	if (_qpfSetList == null || _qpfSetList.size() < 1)
		return null;
	// find set that matches index
	int n = _qpfSetList.size();
	for (int i=0; i<n; ++i)
	{
		// Matches the index stored in each set, not its position in the list.
		if ((_qpfSetList.elementAt(i)).getIndex() == index)
			return (_qpfSetList.elementAt(i));
	}
	return null;
}

/**
 * Returns a deep copy of the QpfDistributionSet list.
 * @return the copied list, or null if empty
 */
public Vector<QpfDistributionSet> getQpfSetList()
{
	// An empty list gives null rather than an empty vector. Sets are cloned, so edits to the
	// result never reach the managed sets.
	if (_qpfSetList == null || _qpfSetList.size() < 1)
		return null;
	int nsiz = _qpfSetList.size();
	Vector<QpfDistributionSet> newList = new Vector<QpfDistributionSet>(nsiz);
	for (int i=0; i<nsiz; ++i)
	{
		QpfDistributionSet qpfSet = (QpfDistributionSet)
			(_qpfSetList.elementAt(i)).clone();
		newList.addElement(qpfSet);
	}
	return newList;
}
/**
 * Creates a new QpfDistributionSet with the given name and description
 * and catalogs it in the list.
 * @param name
 * @param description
 * @return pointer to the QpfDistributionSet.  If there is already
 * a distribution set associated with the specified name, then
 * the existing set is returned.
 */

public QpfDistributionSet createQpfSet(String name, String description)
{
	if (_qpfSetList == null) return null;
	// check if a set already exists with that name
	QpfDistributionSet qpfSet = getQpfSet(name);
	// An existing name returns that set, and its description is left unchanged.
	if (qpfSet != null) // cannot create duplicate new set
		return qpfSet;
	// create new QpfDistributionSet
	qpfSet = new QpfDistributionSet(name, description);
	qpfSet.setIndex(this.getNextIndex());
	_qpfSetList.addElement(qpfSet);
	return qpfSet;
}
/**
 * Adds the new QpfDistributionSet to the list of managed sets.
 * @param newQpfSet
 * @return newQpfSet if successfully added, otherwise the QpfDistributionSet
 * that was already in the list for that name
 */
public QpfDistributionSet addQpfSet(QpfDistributionSet newQpfSet)
{
	if (_qpfSetList == null) return null;
	if (newQpfSet == null) return null;
	// check if a different QpfDistributionSet (with same name) is in the list
	QpfDistributionSet qpfSet = getQpfSet(newQpfSet.getName());
	// The argument is not added when its name is taken. Callers can tell by comparing the returned
	// set with the argument.
	if (qpfSet != null // cannot create duplicate new set				
		) return qpfSet;
	// add new QpfDistributionSet
	newQpfSet.setIndex(this.getNextIndex());
	_qpfSetList.addElement(newQpfSet);
	return newQpfSet;
}
/**
 * Deletes the QpfDistributionSet with the specified name.
 * @param name
 * @return true if deleted
 */
public boolean deleteQpfSet(String name)
{
	if (_qpfSetList == null || _qpfSetList.size() < 1)
		return false;
	int n = _qpfSetList.size();
	for (int i=0; i<n; ++i)
	{
		if ((_qpfSetList.elementAt(i)).getName().equals(name))
		{
			// Returns at once, so the index shift caused by the removal does not matter. Only the
			// first match is removed.
			_qpfSetList.removeElementAt(i);
			return true;
		}
	}	
	return false;
}
/**
 * Returns a CLONE of the Qpf Distribution set requested by fromName.
 * @param fromName used to find the QpfDistributionSet that is copied.
 * @param toName is the name given to the copied set.
 * @param newDescription given to the copied set
 * @return the clone (as new set for toName)
 */
public QpfDistributionSet copyQpfSet(String fromName, String toName, String newDescription)
{
	QpfDistributionSet qpfSet = getQpfSet(fromName);
	if (qpfSet == null) return null;
	QpfDistributionSet newQpfSet = (QpfDistributionSet) qpfSet.clone();
	newQpfSet.setName(toName);
	newQpfSet.setDescription(newDescription);
	// If toName is already taken, the existing set is returned and the clone dropped.
	return this.addQpfSet(newQpfSet);
}
/**
 * Allows user to rename the desired set.
 * @param index of the set to rename
 * @param toName
 */
public void renameQpfSet(int index, String toName)
{
	QpfDistributionSet qpfSet = this.getQpfSet(index);
	if (qpfSet == null) return;
	qpfSet.setName(toName);
}
/**
 * Returns a list of the names of the QpfDistributionSet, matching the list.
 * @return the names, or null if empty
 */
public String[] getQpfSetNameList()
{
	if (_qpfSetList == null || _qpfSetList.size() < 1)
		return null;
	int nsiz = _qpfSetList.size();
	String nameList[] = new String[nsiz];
	for (int i=0; i<nsiz; ++i)
	{
		QpfDistributionSet qpfSet = _qpfSetList.elementAt(i);
		// A null entry leaves a null slot so names stay aligned with list positions.
		if (qpfSet != null)
			nameList[i] = qpfSet.getName();
	}
	return nameList;
}
private int getNextIndex()
{
	return (_index++);
}
/**
 * isModified checks if any QpfDistributionSet has been modified and
 * needs to be saved to file.
 * @return if a save is needed
 */
public boolean isModified()
{
	// A save is needed if the manager or any one set is flagged.
	if (super.isModified()) return true;
	for (QpfDistributionSet qpfSet : _qpfSetList) {
		if (qpfSet.isModified())
			return true;
	}
	return false;
}
/**
 * writes all the QpfDistributionSet held by this
 * QpfManager to file
 * @param id Identifier
 * @return true if file is written
 */

public boolean writeFile(Identifier id)
{
	HecFile outFile = id.getFile();
	if (outFile == null) return false;
	// Reload stays disabled while writing. The finally block re-enables it on every exit,
	// including the early returns.
	setReloadOk(false);
	BufferedWriter out = null;
	try {
		out = outFile.getBufferedWriter();
		if (out == null) return false;
		System.out.println("writing: " + outFile.getPath());
		super.writeFile(id);
		HecAsciiSerializer ser = new HecAsciiSerializer(out);
		// serialize class that implements to AsciiSerializable
		ser.serializeObject(this);
		out.flush();	// send text to file
		out.close();	// release resources
		setReloadOk(true);
		// Only reached after the text is flushed and the file closed.
		setModified(false);
		return true;
	} catch (IOException e) {
		System.out.println("Exception: " + e.getMessage());
		return false;
	} finally {
		setReloadOk(true);
		if (out != null) {
			try { out.close(); } catch (IOException e) { }
		}
	}
}
/**
 * reads all the Qpf Distribution sets held by this QpfManager 
 * from the file
 * @param id Identifier
 * @return true if file is read successfully
 */

public boolean readFile(Identifier id)
{
	HecFile inFile = id.getFile();
	boolean success = true;
	if (inFile == null) return false;
	System.out.println("opening: " + inFile.getPath());
	BufferedReader input = null;
	try {
		input = inFile.getBufferedReader();
		HecAsciiDeserializer deser = new HecAsciiDeserializer(input);
		// deserializeObject sets class variables of this QpfManager
		success = deser.deserializeObject(this);
		input.close();
		// A failed read still closes the file before false is returned.
		if (!success) {
			printErrorMessage("Failed to correctly read file " + id.getPath());
		}
	} catch (FileNotFoundException e) {
		this.printMessage("Failed to find file " + id.getPath());
		return false;
	} catch (IOException e) {
		this.printMessage("Failed to open file " + id.getPath());
		return false;
	} catch(Exception e) {
		this.printMessage("Caught exception " + e + " on file " + id.getPath());
		return false;
	} finally {
		if (input != null) {
			try { input.close(); } catch (IOException e) { }
		}
	}
	return success;
}

/**
 * @return Returns the number of QpfDistributionSets managed by this class.
 */
public int size() {
	if (_qpfSetList == null) return 0;
	return (_qpfSetList.size());
}

public Object getFieldObject(Field fld){
	 try
	 {
		 return fld.get(this);
	 }
	 catch (IllegalAccessException e)
	 {
		return null; 
	 }
 }
 public boolean setFieldObject(Field fld, Object fobj){
	 try
	 {
		 fld.set(this, fobj);
		 return true;
	 }
	 catch (IllegalAccessException e)
     { return false; }
     catch (IllegalArgumentException e)
     { return false; }
 }
}
