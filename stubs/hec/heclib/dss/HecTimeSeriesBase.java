/* Stand-in for the outside library class hec.heclib.dss.HecTimeSeriesBase: converts between a
 * regular time interval in minutes and the E part of a pathname (stubs/). */
package hec.heclib.dss;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HecTimeSeriesBase
{
	private static final Pattern E_PART = Pattern.compile("(\\d+)\\s*(MIN|MINUTE|HOUR|DAY|WEEK|MON|MONTH|YEAR)S?");

	/** "15MIN", "1HOUR", "6HOUR", "1DAY", "1WEEK", "1MON", "1YEAR"; null for a non-positive interval. */
	public static String getEPartFromInterval(int minutes)
	{
		if (minutes <= 0)
			return null;
		if (minutes == 525600)
			return "1YEAR";
		if (minutes == 43200)
			return "1MON";
		if (minutes == 10080)
			return "1WEEK";
		if (minutes % 1440 == 0)
			return (minutes / 1440) + "DAY";
		if (minutes % 60 == 0)
			return (minutes / 60) + "HOUR";
		return minutes + "MIN";
	}

	/** The interval in minutes of a regular E part, or 0 if the E part is not a regular interval. */
	public static int getIntervalFromEPart(String ePart)
	{
		if (ePart == null)
			return 0;
		Matcher m = E_PART.matcher(ePart.trim().toUpperCase(Locale.ENGLISH));
		if (!m.matches())
			return 0;
		int n = Integer.parseInt(m.group(1));
		String unit = m.group(2);
		if (unit.startsWith("MIN"))
			return n;
		if (unit.equals("HOUR"))
			return n * 60;
		if (unit.equals("DAY"))
			return n * 1440;
		if (unit.equals("WEEK"))
			return n * 10080;
		if (unit.startsWith("MON"))
			return n * 43200;
		return n * 525600;
	}
}
