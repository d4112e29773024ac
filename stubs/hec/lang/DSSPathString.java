/* Stand-in for the outside library class hec.lang.DSSPathString: a data-store pathname "/A/B/C/D/E/F/" split into its six parts (stubs/). */
package hec.lang;

public class DSSPathString
{
	private final String[] _parts;

	public DSSPathString(String pathname)
	{
		String[] parts = parsePathname(pathname);
		for (int i = 0; i < parts.length; i++)
		{
			if (parts[i] == null)
			{
				parts[i] = "";
			}
		}
		_parts = parts;
	}

	/**
	 * The six parts A to F of a pathname. Parts that the pathname lacks are null (a null or empty
	 * pathname gives six nulls); parts are not trimmed or case-changed.
	 */
	public static String[] parsePathname(String pathname)
	{
		String[] parts = new String[6];
		if (pathname == null)
		{
			return parts;
		}
		String p = pathname.trim();
		if (p.startsWith("/"))
		{
			p = p.substring(1);
		}
		if (p.endsWith("/"))
		{
			p = p.substring(0, p.length() - 1);
		}
		if (p.length() == 0 && pathname.trim().length() < 2)
		{
			return parts;
		}
		String[] found = p.split("/", -1);
		for (int i = 0; i < parts.length && i < found.length; i++)
		{
			parts[i] = found[i];
		}
		return parts;
	}

	public String getAPart()
	{
		return _parts[0];
	}

	public String getBPart()
	{
		return _parts[1];
	}

	public String getCPart()
	{
		return _parts[2];
	}

	public String getFPart()
	{
		return _parts[5];
	}

	public void setDPart(String part)
	{
		_parts[3] = part == null ? "" : part;
	}

	public void setEPart(String part)
	{
		_parts[4] = part == null ? "" : part;
	}

	public String getPathname()
	{
		StringBuilder sb = new StringBuilder("/");
		for (String part : _parts)
		{
			sb.append(part).append('/');
		}
		return sb.toString();
	}

	public String toString()
	{
		return getPathname();
	}
}
