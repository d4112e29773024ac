/* Stand-in for the outside library class hec.io.HecFile: a java.io.File that opens its own
 * readers, writers and streams (stubs/). */
package hec.io;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

public class HecFile extends File
{
	public HecFile(String path)
	{
		super(path);
	}

	/** A reader of the file, or null if it can't be opened. */
	public BufferedReader getBufferedReader()
	{
		try
		{
			return new BufferedReader(new InputStreamReader(new FileInputStream(this), StandardCharsets.UTF_8));
		}
		catch (IOException e)
		{
			return null;
		}
	}

	/** A writer that replaces the file's contents, or null if the file can't be written. */
	public BufferedWriter getBufferedWriter()
	{
		try
		{
			return new BufferedWriter(new OutputStreamWriter(new FileOutputStream(this), StandardCharsets.UTF_8));
		}
		catch (IOException e)
		{
			return null;
		}
	}

	public DataInputStream getDataInputStream() throws IOException
	{
		return new DataInputStream(new BufferedInputStream(new FileInputStream(this)));
	}

	public DataOutputStream getDataOutputStream() throws IOException
	{
		return new DataOutputStream(new BufferedOutputStream(new FileOutputStream(this)));
	}

	public ObjectInputStream getObjectInputStream() throws IOException
	{
		return new ObjectInputStream(new BufferedInputStream(new FileInputStream(this)));
	}

	public ObjectOutputStream getObjectOutputStream() throws IOException
	{
		return new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(this)));
	}
}
