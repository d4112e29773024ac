/* Stand-in for the outside library class hec.data.Units: a table of units (English and SI) with their aliases and real conversions between them (stubs/). */
package hec.data;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rma.util.RMAConst;

public final class Units
{
	public static final int UNDEFINED_ID = 0;
	public static final int ENGLISH_ID = 1;
	public static final int SI_ID = 2;

	/** One unit: its kind of quantity, its system and value_in_reference = value * factor + offset. */
	private static final class Unit
	{
		final String name;
		final String kind;
		final int system;
		final double factor;
		final double offset;
		final String[] aliases;

		Unit(String name, String kind, int system, double factor, double offset, String... aliases)
		{
			this.name = name;
			this.kind = kind;
			this.system = system;
			this.factor = factor;
			this.offset = offset;
			this.aliases = aliases;
		}
	}

	private static final double INCH_MM = 25.4;
	private static final double FT3_M3 = 0.028316846592;
	private static final double MI2_KM2 = 2.589988110336;
	private static final double ACFT_M3 = 1233.48183754752;

	/** Units by lower-case name or alias. Reference units: mm, m3/s, km2, m3, deg C, ... */
	private static final Map<String, Unit> UNITS = new LinkedHashMap<String, Unit>();

	static
	{
		add(new Unit("in", "length", ENGLISH_ID, INCH_MM, 0, "inch", "inches"));
		add(new Unit("ft", "length", ENGLISH_ID, 12 * INCH_MM, 0, "feet", "foot"));
		add(new Unit("mm", "length", SI_ID, 1, 0, "millimeter", "millimeters"));
		add(new Unit("cm", "length", SI_ID, 10, 0, "centimeter", "centimeters"));
		add(new Unit("m", "length", SI_ID, 1000, 0, "meter", "meters"));
		add(new Unit("cfs", "flow", ENGLISH_ID, FT3_M3, 0, "ft3/s", "cubic feet per second"));
		add(new Unit("kcfs", "flow", ENGLISH_ID, 1000 * FT3_M3, 0));
		add(new Unit("cms", "flow", SI_ID, 1, 0, "m3/s", "cumecs"));
		add(new Unit("sq mi", "area", ENGLISH_ID, MI2_KM2, 0, "mi2", "sqmi", "square miles"));
		add(new Unit("acre", "area", ENGLISH_ID, MI2_KM2 / 640, 0, "acres"));
		add(new Unit("km2", "area", SI_ID, 1, 0, "sq km", "square kilometers"));
		add(new Unit("ac-ft", "volume", ENGLISH_ID, ACFT_M3, 0, "acre-ft", "acre-feet", "af"));
		add(new Unit("ft3", "volume", ENGLISH_ID, FT3_M3, 0, "cubic feet"));
		add(new Unit("1000 m3", "volume", SI_ID, 1000, 0, "1000m3", "thousand m3"));
		add(new Unit("m3", "volume", SI_ID, 1, 0, "cubic meters"));
		add(new Unit("deg F", "temperature", ENGLISH_ID, 5.0 / 9.0, -32 * 5.0 / 9.0, "F", "degF", "fahrenheit"));
		add(new Unit("deg C", "temperature", SI_ID, 1, 0, "C", "degC", "celsius"));
		add(new Unit("in/hr", "depth rate", ENGLISH_ID, INCH_MM, 0, "in/hour"));
		add(new Unit("mm/hr", "depth rate", SI_ID, 1, 0, "mm/hour"));
		add(new Unit("in/day", "daily depth rate", ENGLISH_ID, INCH_MM, 0));
		add(new Unit("mm/day", "daily depth rate", SI_ID, 1, 0));
		add(new Unit("cfs/sq mi", "flow per area", ENGLISH_ID, FT3_M3 / MI2_KM2, 0, "cfs/mi2", "csm"));
		add(new Unit("cms/km2", "flow per area", SI_ID, 1, 0, "m3/s/km2"));
		add(new Unit("degF-day", "degree days", ENGLISH_ID, 5.0 / 9.0, 0, "deg F-day"));
		add(new Unit("degC-day", "degree days", SI_ID, 1, 0, "deg C-day"));
		add(new Unit("in/degF-day", "melt rate", ENGLISH_ID, INCH_MM * 9.0 / 5.0, 0, "in/deg F-day"));
		add(new Unit("mm/degC-day", "melt rate", SI_ID, 1, 0, "mm/deg C-day"));
		add(new Unit("%", "percent", UNDEFINED_ID, 1, 0, "percent"));
	}

	private static void add(Unit u)
	{
		UNITS.put(key(u.name), u);
		for (String a : u.aliases)
		{
			UNITS.put(key(a), u);
		}
	}

	private static String key(String units)
	{
		return units.trim().toLowerCase(Locale.ROOT);
	}

	private static Unit find(String units)
	{
		return units == null ? null : UNITS.get(key(units));
	}

	private Units()
	{
	}

	/** The names for the same unit as the given name or alias (the unit's name first), or null if unknown. */
	public static String[] getAliasesForUnits(String units)
	{
		Unit u = find(units);
		if (u == null)
		{
			return null;
		}
		List<String> names = new ArrayList<String>();
		names.add(u.name);
		for (String a : u.aliases)
		{
			names.add(a);
		}
		return names.toArray(new String[names.size()]);
	}

	/** The unit's own name for a name or alias; an unknown name is returned as given. */
	public static String getUnitsForAlias(String alias)
	{
		Unit u = find(alias);
		return u == null ? alias : u.name;
	}

	/** 1 for English, 2 for SI, 0 when unknown or the same in both systems. */
	public static int getUnitSystemForUnits(String units)
	{
		Unit u = find(units);
		return u == null ? UNDEFINED_ID : u.system;
	}

	public static boolean isValidUnitsSystem(int unitSystem)
	{
		return unitSystem == ENGLISH_ID || unitSystem == SI_ID;
	}

	/**
	 * The factor f with value_in_toUnits = value_in_fromUnits * f. Returns -1 when either unit is
	 * unknown; throws when the units measure different things or differ by an offset (temperatures).
	 */
	public static double getScalarFactor(String fromUnits, String toUnits) throws DataSetException
	{
		Unit from = find(fromUnits);
		Unit to = find(toUnits);
		if (from == null || to == null)
		{
			return -1.0;
		}
		if (!from.kind.equals(to.kind))
		{
			throw new DataSetException("Cannot convert " + fromUnits + " (" + from.kind + ") to "
				+ toUnits + " (" + to.kind + ")");
		}
		if (from.offset != to.offset)
		{
			throw new DataSetException("No scalar factor converts " + fromUnits + " to " + toUnits);
		}
		return from.factor / to.factor;
	}

	/**
	 * Converts the values in place from one unit system to the other, using the parameter's
	 * units in each system. Undefined and missing values are left as they are, and so are the
	 * values of a parameter without units (an undefined parameter id).
	 */
	public static void convertUnits(double[] values, int paramId, int fromSystem, int toSystem)
	{
		if (!isValidUnitsSystem(fromSystem) || !isValidUnitsSystem(toSystem))
		{
			throw new IllegalArgumentException("Invalid unit systems " + fromSystem + " and " + toSystem);
		}
		Unit from = find(Parameter.getUnitsStringForSystem(paramId, fromSystem));
		Unit to = find(Parameter.getUnitsStringForSystem(paramId, toSystem));
		if (values == null || from == null || to == null || from == to)
		{
			return;
		}
		for (int i = 0; i < values.length; i++)
		{
			if (RMAConst.isValidValue(values[i]))
			{
				values[i] = ((values[i] * from.factor + from.offset) - to.offset) / to.factor;
			}
		}
	}
}
