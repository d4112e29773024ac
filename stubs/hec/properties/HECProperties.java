/* Stand-in for the outside library class hec.properties.HECProperties: named settings whose defaults come from the subclass and are overridden by a settings file of that name (stubs/). */
package hec.properties;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The settings are the subclass's createProperties defaults, overridden by the keys of a
 * java.util.Properties file with the given name: the file in the working directory if it exists,
 * otherwise a resource of that name at the root of the classpath.
 */
public abstract class HECProperties
{
	private final String _fileName;
	private final Properties _props;

	public HECProperties(String fileName)
	{
		_fileName = fileName;
		_props = createProperties(new Properties());
		load();
	}

	/** Puts the default values into the given properties and returns them. */
	public abstract Properties createProperties(Properties props);

	public String getProp(String key)
	{
		return _props.getProperty(key);
	}

	private void load()
	{
		File file = new File(_fileName);
		try
		{
			if (file.isFile())
			{
				try (InputStream in = new FileInputStream(file))
				{
					_props.load(in);
				}
				return;
			}
			try (InputStream in = HECProperties.class.getResourceAsStream("/" + _fileName))
			{
				if (in != null)
				{
					_props.load(in);
				}
			}
		}
		catch (IOException e)
		{
			System.out.println("HECProperties: cannot read " + _fileName + ": " + e.getMessage());
		}
	}
}
