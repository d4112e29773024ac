/* Stand-in for the host-framework remote interface hec.csinterface.RmiFileManager: access to the
 * server's files (open/create, exists, copy, list, locks). LocalRmiFileManager implements it on local
 * files (stubs/). */
package hec.csinterface;

import hec.io.FileLock;
import hec.io.Identifier;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

public interface RmiFileManager extends Remote
{
	/** Lock types of FileLock. */
	int LOCK_EXCLUSIVE = 4;
	int LOCK_RELEASE = 5;
	/** getLocked results besides LOCK_EXCLUSIVE (held by another user). */
	int UNLOCKED = 0;
	int LOCKED_BY_USER = 6;

	/** The identifier of an existing file (or directory), else null. */
	Identifier openFile(String user, Identifier id) throws RemoteException;

	/** Creates the file (and its directories) if missing; null on failure. */
	Identifier newFile(String user, Identifier id) throws RemoteException;

	boolean fileExists(Identifier id) throws RemoteException;

	boolean fileExists(String path) throws RemoteException;

	boolean copyFile(Identifier from, Identifier to) throws RemoteException;

	boolean copyDirectory(Identifier from, Identifier to) throws RemoteException;

	/** The files and directories in a directory whose names match the pattern ("*.*" matches all). */
	Vector<Identifier> getRemoteFileIDList(String user, String directory, String pattern) throws RemoteException;

	/** The paths of all files under a directory, at any depth. */
	String[] getAllFileNames(String user, String directory) throws RemoteException;

	/**
	 * All files under a directory, except names ending with an excluded suffix, as GZIP-compressed
	 * UTF-8 lines "relative/path|lastModified|size"; null when there are none.
	 */
	byte[] getCompressedFileNamesAndInfo(String user, String directory, String[] exclude) throws RemoteException;

	/** Takes (LOCK_EXCLUSIVE) or releases (LOCK_RELEASE) the lock of a file for the lock's user. */
	boolean lockFile(Identifier id, FileLock lock) throws RemoteException;

	/** UNLOCKED, LOCKED_BY_USER, or LOCK_EXCLUSIVE when another user holds the lock. */
	int getLocked(String user, Identifier id) throws RemoteException;

	/** The user holding the lock, or null. */
	String getLockedBy(Identifier id) throws RemoteException;
}
