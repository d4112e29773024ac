package wcds.hfp.model;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Utility class for File I/O.
 */
public class Util {
	
	public Util() {
		// Deliberately empty!
	}

	/**
	 * Copies the source file to the specified destination directory.
	 * Creates destination directory if necessary.
	 * @param fileName  The name of the file to copy.
	 * @param fromDirName The full pathname of the directory that contains the
	 * fileName.
	 * @param toDirName The destination directory.
	 * @throws IOException
	 */
	public static void fileCopy( String fileName, String fromDirName,
			String toDirName) throws IOException {

		// Check to see that a file named fileName exists in fromDirName
		File fromFile = new File( fromDirName, fileName);
		// All source checks run before the destination directory is touched, so a bad source never
		// leads to directories being created.
		if (!fromFile.exists()) {
			throw new IOException( "File does not exist: "+ fromFile.getPath( ));
		}
		if (!fromFile.isFile()) {
			throw new IOException( fromFile.getPath() + " is not a file");
		}
		if (!fromFile.canRead()) {
			throw new IOException( "Cannot read file: "+ fromFile.getPath( ));
		}

		// See if toDirName exists.  If not, create it.
		File toDir = new File( toDirName );
		if (!toDir.exists( )) {
			if (!toDir.mkdirs( )) {
				throw new IOException( "Cannot create directory: "+
									   toDir.getPath( ));
			}
		}
		if (!toDir.canWrite( )) {
			throw new IOException( "Cannot write to directory: "+
								   toDir.getPath( ));
		}

		// See if everything is okay to write a file with fileName to toDir
		File toFile = new File( toDir, fileName );
		// An existing destination file is overwritten. Only its writability is checked beforehand.
		if (toFile.exists( )) {
			if (!toFile.canWrite( )) {
				throw new IOException( "Cannot write to file: "+
									   toFile.getPath( ));
			}
		}

		FileInputStream from = null;
		FileOutputStream to = null;
		try {
			from = new FileInputStream(fromFile);
			to = new FileOutputStream(toFile);
			// The file is copied in 4096-byte chunks. Only the bytes actually read are written, so
			// the last partial chunk is not padded.
			byte[] buffer = new byte[4096];
			int numberBytesRead;

			while ((numberBytesRead = from.read(buffer)) != -1) {
				to.write(buffer, 0, numberBytesRead);
			}
		}
		finally {
			// Close errors are swallowed here. Only open, read and write failures reach the
			// caller.
			if (from != null) {
				try {
					from.close();
				}
				catch (IOException e) {
					; // Fall through and close destination file.
				}
			}
			if (to != null) {
				try {
					to.close();
				}
				catch (IOException e) {
					; // Nothing else can be done!
				}
			}
		}
	}

	/**
	 * Opens a file for buffered reading; a null dirName uses fileName on its own. Throws
	 * IOException before opening if the file is missing, not a regular file, or unreadable.
	 */
	public static BufferedReader bufferedFileReader(String dirName, String fileName)
		throws IOException {
		File fromFile;
		if (dirName == null) {
			fromFile = new File(fileName);
		}
		else {
			fromFile = new File(dirName,fileName);
		}
		if (!fromFile.exists()) {
			throw new IOException("File does not exist: "+ fromFile.getPath());
		}
		if (!fromFile.isFile()) {
			throw new IOException(fromFile.getPath() + " is not a file");
		}
		if (!fromFile.canRead()) {
			throw new IOException("Cannot read file: "+ fromFile.getPath());
		}
		return new BufferedReader(new FileReader(fromFile));
	}

	/**
	 * Opens a file for buffered writing. The directory is created with its parents if needed, and
	 * a null dirName skips the directory checks. FileWriter truncates any existing content.
	 */
	public static BufferedWriter bufferedFileWriter(String dirName, String fileName)
		throws IOException {
		
		File toDir = null;
		// Make sure dirName exists and can be written to.
		if (dirName != null) {
			toDir = new File(dirName);
			if (!toDir.exists( )) {
				if (!toDir.mkdirs( )) {
					throw new IOException( "Cannot create directory: "+
										   toDir.getPath( ));
				}
			}
			if (!toDir.canWrite( )) {
				throw new IOException( "Cannot write to directory: "+
									   toDir.getPath( ));
			}
		}

		// See if everything is okay to write a file with fileName to toDir
		File toFile = null;
		if (toDir == null) {
			toFile = new File( toDir, fileName );
		} else {
			toFile = new File( toDir, fileName );
		}
		if (toFile.exists( )) {
			if (!toFile.canWrite( )) {
				throw new IOException(
					"Cannot write to file: " + toFile.getPath()
				);
			}
		}
		return new BufferedWriter(new FileWriter(toFile));

	}
	
	/**
	 * Every character other than ASCII letters, digits, '_', '+', backslash and '.' is replaced
	 * with '_', so the length never changes. Example: "My Run" with ".basin" gives "My_Run.basin".
	 */
	public static String generateHmsFileName( String name, String extension) {
		
		StringBuffer fileName = new StringBuffer( name + extension );
		
		int length = fileName.length( );
		char ch;
		for (int i=0; i<length; i++) {
			ch = fileName.charAt(i);
			if (((ch >= 'a') && (ch <= 'z')) || 
					((ch >= '0') && (ch <= '9')) ||
					((ch >= 'A') && (ch <= 'Z')) ||
					(ch == '_')  || (ch == '+') || (ch == '\\') || (ch == '.')) {
					; // No change.  Keep this character.
			}
			else {
				fileName.setCharAt(i,'_');
			}
		}
		
		return new String(fileName);
		
	}

}
