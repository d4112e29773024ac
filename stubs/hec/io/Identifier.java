/* Stand-in for the outside library class hec.io.Identifier: names a file or directory by its path,
 * with a display name, description and the class name of what it holds (stubs/). */
package hec.io;

import java.io.Serializable;

public class Identifier implements Serializable
{
	/** Set by whoever lists a directory's contents; isDirectory also checks the file system. */
	public boolean _directory;

	private String _path;
	private String _name;
	private String _description;
	private String _className;

	public Identifier()
	{
	}

	public Identifier(String path)
	{
		_path = path;
	}

	/** Takes over the path, name, description, class name and directory flag of other. */
	public void copy(Identifier other)
	{
		_path = other._path;
		_name = other._name;
		_description = other._description;
		_className = other._className;
		_directory = other._directory;
	}

	public String getPath()
	{
		return _path;
	}

	public void setPath(String path)
	{
		_path = path;
	}

	public String getName()
	{
		return _name;
	}

	public void setName(String name)
	{
		_name = name;
	}

	public String getDescription()
	{
		return _description;
	}

	public void setDescription(String description)
	{
		_description = description;
	}

	public String getClassName()
	{
		return _className;
	}

	public void setClassName(String className)
	{
		_className = className;
	}

	/** The file at the path, or null without a path. */
	public HecFile getFile()
	{
		return _path == null ? null : new HecFile(_path);
	}

	public boolean isDirectory()
	{
		return _directory || (_path != null && new java.io.File(_path).isDirectory());
	}

	public String toString()
	{
		return _path;
	}
}
