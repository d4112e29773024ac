/* Stand-in for the outside library class hec.heclib.dss.HecDataConversion: the unit system of the
 * common data units (stubs/). */
package hec.heclib.dss;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class HecDataConversion
{
	private static final Set<String> ENGLISH = new HashSet<String>(Arrays.asList(
		"IN", "INCH", "INCHES", "IN/HR", "IN/DAY", "FT", "FEET", "MI", "MILE", "MILES", "CFS", "KCFS",
		"AC-FT", "ACRE-FT", "MI2", "SQ MI", "DEG F", "DEGF", "F", "FAHRENHEIT", "MPH", "FT/S", "IN-HG"));
	private static final Set<String> SI = new HashSet<String>(Arrays.asList(
		"MM", "MILLIMETERS", "CM", "M", "METERS", "KM", "MM/HR", "MM/DAY", "CMS", "M3/S", "1000 M3",
		"KM2", "SQ KM", "DEG C", "DEGC", "C", "CELSIUS", "M/S", "KPH", "MB", "KPA"));

	/** 1 for English units, 2 for SI units, 0 for units not known here (case does not matter). */
	public static int getUnitSystem(String units)
	{
		if (units == null)
			return 0;
		String u = units.trim().toUpperCase(Locale.ENGLISH);
		if (ENGLISH.contains(u))
			return 1;
		if (SI.contains(u))
			return 2;
		return 0;
	}
}
