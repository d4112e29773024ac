/*
 * Static helpers that turn directory and file names into workspace file identifiers, check
 * existence and permissions, and then return streams, readers or writers from the resulting
 * HecFile. Each path-based helper first looks up an identifier and, when that returns null, asks
 * the workspace for a new one, so the exists() checks afterwards decide whether the file is really
 * present. fileCopy combines the read-side and write-side checks and streams bytes between two
 * such files. generateHmsFileName only rewrites characters in a string. getIdentifier works
 * against an RmiFileManager and returns null on RMI errors rather than throwing.
 */
package wcds.hfp.shared;

import hec.client.ClientApp;
import hec.csinterface.RmiFileManager;
import hec.io.HecFile;
import hec.io.Identifier;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.rmi.RemoteException;

/**
 * Holds only static methods and no state.
 */
public class Util {

    /**
     * Copy a file from one directory into a specified directory.
     * Will throw an exception if:
     * <ul>
     * <li>the file to copy does not exist
     * <li>the file to copy is not a file
     * <li>the file cannot be read
     * <li>the to directory path cannot be created
     * <li>the to directory is not writable
     * <li>the to file exists and is not writable
     * </ul>
     */
    public static void fileCopy(String fileName, String fromDirName, String toDirName) throws IOException {
        //system independent
        String path = fromDirName + "/" + fileName;
        // Reuses an existing identifier for the path, or gets a new one from the workspace.
        Identifier id = ClientApp.app().Workspace().getRemoteFileID(path);
        if(id  == null){
            id = ClientApp.app().Workspace().newRemoteFileID(path);
        }
        HecFile fromFile = id.getFile();

        // Source checks run in order (exists, regular file, readable), and each has its own
        // message so the caller can tell which one failed.
        if (!fromFile.exists()) {
            throw new IOException("File does not exist: " + fromFile.getPath());
        }

        if (!fromFile.isFile()) {
            throw new IOException(fromFile.getPath() + " is not a file");
        }

        if (!fromFile.canRead()) {
            throw new IOException("Cannot read file: " + fromFile.getPath());
        }
        
        String toDirPath = toDirName;
        Identifier toDirId = ClientApp.app().Workspace().getRemoteFileID(toDirPath);
        if(toDirId  == null){
            toDirId = ClientApp.app().Workspace().newRemoteFileID(toDirPath);
        }
        HecFile toDir = toDirId.getFile();

        // A missing destination directory is created together with any missing parents; a failed
        // mkdirs stops the copy before anything is opened.
        if (!toDir.exists()){
            if (!toDir.mkdirs()) {
                throw new IOException("Cannot create directory: " + toDir.getPath());
            }
        }

        if (!toDir.canWrite()) {
            throw new IOException("Cannot write to directory: " + toDir.getPath());
        }
        // Builds the target path from toDir's string form rather than from toDirName.
        String toFilePath = "" + toDir + "/" + fileName;
        Identifier toFileId = ClientApp.app().Workspace().getRemoteFileID(toFilePath);
        if(toFileId  == null){
            toFileId = ClientApp.app().Workspace().newRemoteFileID(toFilePath);
        }
        HecFile toFile = toFileId.getFile();

        // An existing target is overwritten only if it is writable; a missing one is left for
        // getDataOutputStream to create.
        if (toFile.exists()) {
            if (!toFile.canWrite()) {
                throw new IOException("Cannot write to file: " + toFile.getPath());
            }
        }
        DataInputStream from = null;
        DataOutputStream to = null;

        try {
            from = fromFile.getDataInputStream();
            to = toFile.getDataOutputStream();

            //copy the bits from instream to outstream
            byte[] buffer = new byte[4096];        // 4K buffer
            int numberBytesRead;

            while (true) {
                numberBytesRead = from.read(buffer);
                if (numberBytesRead == -1) {
                    break;
                }

                // Writes only the bytes just read, so stale bytes left in the buffer from an
                // earlier chunk are never copied.
                to.write(buffer, 0, numberBytesRead);
            }

            // Closing the output flushes its last bytes, so a failure here reaches the caller.
            to.close();
            // Cleared so the finally block does not close the output a second time.
            to = null;

        } finally {
            // Close failures here are ignored so that one failing close does not skip the other;
            // an exception from the copy itself still reaches the caller.
            if (from != null) {
                try {
                    from.close();
                } catch (IOException e) {
                }
            }

            if (to != null) {
                try {
                    to.close();
                } catch (IOException e) {
                }
            }
        }
    }
    /**
     * A null dirName means fileName is used as the whole path: (null, "a.txt") gives "a.txt", and
     * ("runs", "a.txt") gives "runs/a.txt". The caller owns the reader and must close it.
     */
    public static BufferedReader getBufferedFileReader(String dirName, String fileName) throws IOException {
        // need to compose the dirs here - may be null
        String path;
        if (dirName == null) {
            path = fileName;
        } else {
            path = dirName + "/" + fileName;
        }
        Identifier id = ClientApp.app().Workspace().getRemoteFileID(path);
        if (id == null) {
            id = ClientApp.app().Workspace().newRemoteFileID(path);
        }
        HecFile fromFile = id.getFile();

        if (!fromFile.exists()) {
            throw new IOException("File does not exist: " + fromFile.getPath());
        }

        if (!fromFile.isFile()) {
            throw new IOException(fromFile.getPath() + " is not a file");
        }

        if (!fromFile.canRead()) {
            throw new IOException("Cannot read file: " + fromFile.getPath());
        }
        return fromFile.getBufferedReader();
    }
    
    /**
     * Same path rules and source checks as getBufferedFileReader, but it returns an object stream;
     * the caller closes it.
     */
    public static ObjectInputStream getObjectInputStream(String dirName, String fileName) throws IOException {
        // need to compose the dirs here - may be null
        String path;
        if (dirName == null) {
            path = fileName;
        } else {
            path = dirName + "/" + fileName;
        }
        Identifier id = ClientApp.app().Workspace().getRemoteFileID(path);
        if (id == null) {
            id = ClientApp.app().Workspace().newRemoteFileID(path);
        }
        HecFile fromFile = id.getFile();

        if (!fromFile.exists()) {
            throw new IOException("File does not exist: " + fromFile.getPath());
        }

        if (!fromFile.isFile()) {
            throw new IOException(fromFile.getPath() + " is not a file");
        }

        if (!fromFile.canRead()) {
            throw new IOException("Cannot read file: " + fromFile.getPath());
        }
        return fromFile.getObjectInputStream();
    }
    
    /**
     * With a non-null dirName, the directory is created if missing and must be writable; with
     * null, no directory checks run and fileName is the path.
     */
    public static BufferedWriter getBufferedFileWriter(String dirName, String fileName) throws IOException {
        HecFile toDir = null;
        if (dirName != null) {
            Identifier id = ClientApp.app().Workspace().getRemoteFileID(dirName);
            if (id == null) {
                id = ClientApp.app().Workspace().newRemoteFileID(dirName);
            }
            toDir = id.getFile();
            if (!toDir.exists()) {
                if (!toDir.mkdirs()) {
                    throw new IOException("Cannot create directory: " + toDir.getPath());
                }
            }
            if (!toDir.canWrite()) {
                throw new IOException("Cannot write to directory: " + toDir.getPath());
            }
        }
        String path;
        if (toDir == null) {
            path = fileName;
        } else {
            // Uses the HecFile's string form of the directory, as fileCopy does.
            path = "" + toDir + "/" + fileName;
        }
        Identifier toFileId = ClientApp.app().Workspace().getRemoteFileID(path);
        if (toFileId == null) {
            toFileId = ClientApp.app().Workspace().newRemoteFileID(path);
        }
        HecFile toFile = toFileId.getFile();

        // An existing read-only target is rejected, while a missing one is left for
        // getBufferedWriter to create.
        if (toFile.exists()) {
            if (!toFile.canWrite()) {
                throw new IOException("Cannot write to file: " + toFile.getPath());
            }
        }

        return toFile.getBufferedWriter();
    }
    /**
     * Same directory and target checks as getBufferedFileWriter, returning an object stream the
     * caller must close.
     */
    public static ObjectOutputStream getObjectOutputStream(String dirName, String fileName) throws IOException {
        HecFile toDir = null;
        if (dirName != null) {
            Identifier id = ClientApp.app().Workspace().getRemoteFileID(dirName);
            if (id == null) {
                id = ClientApp.app().Workspace().newRemoteFileID(dirName);
            }
            toDir = id.getFile();
            if (!toDir.exists()) {
                if (!toDir.mkdirs()) {
                    throw new IOException("Cannot create directory: " + toDir.getPath());
                }
            }
            if (!toDir.canWrite()) {
                throw new IOException("Cannot write to directory: " + toDir.getPath());
            }
        }
        String path;
        if (toDir == null) {
            path = fileName;
        } else {
            path = "" + toDir + "/" + fileName;
        }
        Identifier toFileId = ClientApp.app().Workspace().getRemoteFileID(path);
        if (toFileId == null) {
            toFileId = ClientApp.app().Workspace().newRemoteFileID(path);
        }
        HecFile toFile = toFileId.getFile();

        if (toFile.exists()) {
            if (!toFile.canWrite()) {
                throw new IOException("Cannot write to file: " + toFile.getPath());
            }
        }

        return toFile.getObjectOutputStream();
    }    

    /**
     * convert name to sensible file name
     * replace all characters other than letters, digits, '_', '+', '\\' and '.'
     * with '_' since some situations may have names like:
     * reservoir_1PCR*                   
     */
    public static String generateHmsFileName(String name, String extension) {
        // The extension is joined before filtering, so its characters are checked too; ("res 1*",
        // ".dat") becomes "res_1_.dat", and the length never changes because each character is
        // replaced in place.
        StringBuffer fileName = new StringBuffer(name + extension);
        int length = fileName.length();
        for (int i = 0; i < length; i++) {
            char ch = fileName.charAt(i);
            // The ranges are ASCII, so non-ASCII letters such as accented ones are replaced with
            // '_' as well.
            if (((ch < 'a') || (ch > 'z'))  // if false, it is a lowercase
            && ((ch < '0') || (ch > '9'))  // if false, it is a digit
            && ((ch < 'A') || (ch > 'Z'))  // if false, it is an uppercase
            && ch != '_' && ch != '+' && ch != '\\'
            && ch != '.') {
                fileName.setCharAt(i, '_');
            }
        }

        return new String(fileName);
    }

    /**
     * Returns null if any argument is null or any remote call throws RemoteException; otherwise it
     * opens the file for user when it exists, or creates it when it does not.
     */
    public static Identifier getIdentifier(RmiFileManager fm, String path, String user) {

        if ((fm == null) || (path == null) || (user == null)) return null;

        // Used only to query the manager; the identifier returned comes from openFile or newFile.
        Identifier id = new Identifier(path);
        boolean exists;
        Identifier newId = null;

        try {
            exists = fm.fileExists(id);
        } catch (RemoteException re) {
            System.out.println("HmsInfo.getIdentifier: rmi error on file exists check " + re);
            return null;
        }

        if (exists) {
            try {
                newId = fm.openFile(user, id);
            } catch (RemoteException re) {
                System.out.println("HmsInfo.getIdentifier: rmi error opening file " + re);
                return null;
            }
        } else {
            try {
                newId = fm.newFile(user, id);
            } catch (RemoteException re) {
                System.out.println("HmsInfo.getIdentifier: rmi error creating file " + re);
                return null;
            }

        }
        return newId;
    }

}
