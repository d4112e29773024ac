/* Stand-in for the host-framework class hec.model.TSRecord: one time-series entry of a TSDataSet - a
 * name, its parameter, and the data file and pathname chosen for it (stubs/). */
package hec.model;

import java.io.Serializable;

public class TSRecord implements Serializable
{
	private final String _name;
	private final String _paramName;
	private String _dssFilename;
	private String _dssPathname;

	public TSRecord(String name, String paramName)
	{
		_name = name;
		_paramName = paramName;
	}

	public String getName()
	{
		return _name;
	}

	public String getParamName()
	{
		return _paramName;
	}

	public String getDSSFilename()
	{
		return _dssFilename;
	}

	public void setDSSFilename(String filename)
	{
		_dssFilename = filename;
	}

	public String getDSSPathname()
	{
		return _dssPathname;
	}

	public void setDSSPathname(String pathname)
	{
		_dssPathname = pathname;
	}

	public String toString()
	{
		return _name + " (" + _paramName + "): " + _dssFilename + " " + _dssPathname;
	}
}
