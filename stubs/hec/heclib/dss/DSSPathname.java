/* Stand-in for the outside library class hec.heclib.dss.DSSPathname: the six parts of a pathname
 * /A/B/C/D/E/F/, read from and written to the full pathname or a parts string (stubs/). */
package hec.heclib.dss;

import java.io.Serializable;

public class DSSPathname implements Serializable
{
	private static final String LETTERS = "ABCDEF";

	private final String[] _parts = {"", "", "", "", "", ""};

	public DSSPathname()
	{
	}

	public DSSPathname(String pathname)
	{
		setPathname(pathname);
	}

	/**
	 * Sets all six parts from "/A/B/C/D/E/F/". Returns 0, or -1 (parts unchanged) when the
	 * string is not a full pathname.
	 */
	public int setPathname(String pathname)
	{
		if (pathname == null)
			return -1;
		String p = pathname.trim();
		if (!p.startsWith("/") || !p.endsWith("/"))
			return -1;
		String[] parts = p.substring(1, p.length() - 1).split("/", -1);
		if (parts.length != 6)
			return -1;
		System.arraycopy(parts, 0, _parts, 0, 6);
		return 0;
	}

	public String getPathname()
	{
		StringBuilder sb = new StringBuilder("/");
		for (String part : _parts)
			sb.append(part).append('/');
		return sb.toString();
	}

	public String pathname()
	{
		return getPathname();
	}

	/**
	 * Sets parts from a parts string such as "A=BASIN B=LOC C=PRECIP D= E=1HOUR F=RUN"; parts not
	 * named in it are cleared. Returns -1 when the string names no part (it is not a parts string).
	 */
	public int setPathnameParts(String partsString)
	{
		for (int i = 0; i < 6; i++)
			_parts[i] = "";
		if (partsString == null)
			return -1;
		// each part runs from its "X=" to the next " Y=" marker (or the end)
		int[] starts = new int[6];
		java.util.Arrays.fill(starts, -1);
		for (int i = 0; i < 6; i++)
		{
			String key = LETTERS.charAt(i) + "=";
			if (partsString.startsWith(key))
				starts[i] = 0;
			else
			{
				int at = partsString.indexOf(" " + key);
				if (at >= 0)
					starts[i] = at + 1;
			}
		}
		for (int i = 0; i < 6; i++)
		{
			if (starts[i] < 0)
				continue;
			int end = partsString.length();
			for (int j = 0; j < 6; j++)
				if (starts[j] > starts[i] && starts[j] - 1 < end)
					end = starts[j] - 1;
			_parts[i] = partsString.substring(starts[i] + 2, end).trim();
		}
		for (int i = 0; i < 6; i++)
			if (starts[i] >= 0)
				return 0;
		return -1;
	}

	/** The parts string "A=.. B=.. C=.. D=.. E=.. F=..", read back by setPathnameParts. */
	public String getPathnameParts()
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 6; i++)
		{
			if (i > 0)
				sb.append(' ');
			sb.append(LETTERS.charAt(i)).append('=').append(_parts[i]);
		}
		return sb.toString();
	}

	private void set(int i, String part)
	{
		_parts[i] = part == null ? "" : part;
	}

	public void setAPart(String part) { set(0, part); }
	public void setBPart(String part) { set(1, part); }
	public void setCPart(String part) { set(2, part); }
	public void setDPart(String part) { set(3, part); }
	public void setEPart(String part) { set(4, part); }
	public void setFPart(String part) { set(5, part); }

	public String getAPart() { return _parts[0]; }
	public String getBPart() { return _parts[1]; }
	public String getCPart() { return _parts[2]; }
	public String getDPart() { return _parts[3]; }
	public String getEPart() { return _parts[4]; }
	public String getFPart() { return _parts[5]; }

	public String aPart() { return _parts[0]; }
	public String bPart() { return _parts[1]; }
	public String cPart() { return _parts[2]; }
	public String fPart() { return _parts[5]; }

	public String toString()
	{
		return getPathname();
	}
}
