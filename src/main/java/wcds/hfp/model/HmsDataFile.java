/*
 * Reads a file of parameter blocks into dataBlockList, lets a subclass edit them, and writes them
 * back to a destination that can differ from the source. editFile runs the steps in a fixed order:
 * open a reader, load the blocks (or call createData when the source is absent and fileMustExist
 * is false), call editData, then open a writer and save. Streams come either from local helpers or
 * from an RmiFileManager plus a user name. Any failing step ends the sequence with false.
 */
package wcds.hfp.model;

import hec.csinterface.RmiFileManager;
import hec.io.HecFile;
import hec.io.Identifier;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

import wcds.hfp.shared.HmsParameterBlock;

abstract public class HmsDataFile
{
	private RmiFileManager _fileManager;
	/**
	 * Holds the blocks in file order; loadData replaces its contents and saveData writes them back
	 * in the same order.
	 */
	public Vector<HmsParameterBlock> dataBlockList;
	public String fromDir = null;
	public String fromFileName = null;
	public String toDir = null;
	public String toFileName = null;
	/**
	 * When true, a missing or unreadable source makes editFile return false; when false,
	 * createData is called instead of loading.
	 */
	public boolean fileMustExist = true;;
	
	protected HmsDataFile(){ dataBlockList = new Vector<HmsParameterBlock>(100); };
	
	abstract protected boolean createData();
	abstract protected boolean editData();
	
	public boolean editFile()
	{
		BufferedReader in = getBufferedReader(fromDir, fromFileName);
		if ( in == null && fileMustExist ) return false;
		if ( in != null ) { if ( ! loadData(in) ) return false; } else createData();
		if ( ! editData() ) return false;
		// The writer is opened only after editData succeeds, so a failed edit leaves the
		// destination untouched.
		BufferedWriter out = getBufferedWriter(toDir, toFileName);
		if ( out != null ) return saveData(out); else return false;
	}

	/**
	 * Edits the file through the given remote file manager on behalf of the given user.
	 */
	public boolean editFile(RmiFileManager fm, String user)
	{
		// Stored before any reading so that getFileManager returns this manager inside createData
		// and editData.
		_fileManager = fm;
		BufferedReader in = getBufferedReader(fromDir, fromFileName, fm, user);
		if ( in == null && fileMustExist ) return false;
		if ( in != null ) { if ( ! loadData(in) ) return false; } else createData();
		if ( ! editData() ) return false;
		BufferedWriter out = getBufferedWriter(toDir, toFileName, fm, user);
		if ( out != null ) return saveData(out); else return false;
	}

	protected RmiFileManager getFileManager()
	{ return(_fileManager); }
	
	protected void setFileManager(RmiFileManager fm)
	{ _fileManager = fm; }

	public BufferedReader getBufferedReader(String directory, String fileName)
	{
		String path;
		if ( (directory == null) )
			path = fileName;
		else
			path = directory + "/" + fileName;
		try { return( wcds.hfp.shared.Util.getBufferedFileReader(directory, fileName) ); }
		catch (IOException e) { return( null ); }
	}

	/**
	 * Returns a reader for the file obtained through the remote file manager,
	 * or null if the file cannot be found or opened.
	 */
	public BufferedReader getBufferedReader(String directory, String fileName, RmiFileManager fm, String user)
	{
		String path;
		if ( (directory == null) )
			path = fileName;
		else
			path = directory + "/" + fileName;
		try
		{
			Identifier id = wcds.hfp.shared.Util.getIdentifier(fm, path, user);
			if ( id == null ) return null;
			HecFile file = id.getFile();
			if ( file == null ) return null;
			// A nonexistent remote file yields null, so editFile treats it like a missing local
			// file; the writer overload skips this check because the target may be new.
			if ( ! file.exists() ) return null;
			return( file.getBufferedReader() );
		}
		catch(Exception e)  { return( null ); }
	}

	/**
	 * Returns a writer for the file obtained through the remote file manager,
	 * or null if the file cannot be opened.
	 */
	public BufferedWriter getBufferedWriter(String directory, String fileName, RmiFileManager fm, String user)
	{
		String path;
		if ( (directory == null) )
			path = fileName;
		else
			path = directory + "/" + fileName;
		try
		{
			Identifier id = wcds.hfp.shared.Util.getIdentifier(fm, path, user);
			if ( id == null ) return null;
			HecFile file = id.getFile();
			if ( file == null ) return null;
			return( file.getBufferedWriter() );
		}
		catch(Exception e)
		{ System.out.println(e); e.printStackTrace(); return( null ); }
	}
	
	public BufferedWriter getBufferedWriter(String directory, String fileName)
	{
		String path;
		if ( (directory == null) )
			path = fileName;
		else
			path = directory + "/" + fileName;
		try { return( wcds.hfp.shared.Util.getBufferedFileWriter(directory, fileName) ); }
		catch (IOException e)
		{ System.out.println(e); e.printStackTrace(); return( null ); }
	}
	
	/**
	 * Clears the list first so a reload does not append to old blocks, then reads until readBlock
	 * returns an empty block, which marks the end. The reader is closed in every case; on
	 * IOException it returns false and keeps the blocks read before the error.
	 */
	public boolean loadData(BufferedReader in)
	{
		boolean ok = false;
		try 
			{
				dataBlockList.clear();
				while ( true )
				{
					HmsParameterBlock block = HmsParameterBlock.readBlock(in);
					if ( block.isEmpty() ) break;
					dataBlockList.addElement(block);
				}
				ok = true;
			}
			catch (IOException e) { e.printStackTrace(); }
			finally
			{
				try { in.close(); } catch (IOException e) {}
			}
		return(ok);
	}
	
	/**
	 * Writes every block in list order and always closes the writer; an IOException partway
	 * through returns false after a partial write.
	 */
	public boolean saveData(BufferedWriter out)
	{
		boolean ok = false;
		try
		{
			int count = dataBlockList.size();
			for ( int i=0; i<count; ++i )
				{ dataBlockList.elementAt(i).writeBlock(out); }
			ok = true;
		}
		catch (IOException e) { e.printStackTrace(); }
		finally { try { out.close(); } catch (IOException e) {} }
		return(ok);
	}
	
	/**
	 * Packs up to three dot-separated parts into one int as major*10000 + minor*100 + patch.
	 * Missing or empty parts count as 0, so null or "" gives 0. For example, "4.1a.2" gives 40102,
	 * because "1a" fails parseInt and its leading digits "1" are used.
	 */
	protected int getVersion(String versionString)
	{
		int[] intVersion = new int[3];
		Arrays.fill(intVersion, 0);
		if ( versionString != null && versionString.length() > 0 )
		{
			String[] parts = versionString.split("[.]", 3);
			for ( int i=0; (i<parts.length) && (i<intVersion.length); ++i )
			{
				if ( parts[i].length() != 0 )
				{
					try { intVersion[i] = Integer.parseInt(parts[i]); }
					catch (NumberFormatException e)
					{
						String[] n = parts[i].split("[^0-9]");
						// A part that starts with a non-digit, such as "b2", splits to an empty
						// first piece and stays 0.
						if ( n.length > 0 && n[0].length() > 0 ) intVersion[i] = Integer.parseInt(n[0]);
					}
				}
			}
		}
		int version = intVersion[0]*10000 + intVersion[1]*100 + intVersion[2];
		return(version);
	}
}
