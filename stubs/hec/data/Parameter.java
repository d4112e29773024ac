/* Stand-in for the outside library class hec.data.Parameter: parameter ids, their units in each unit system and lookup by data-store parameter name (stubs/). */
package hec.data;

import java.util.Locale;

public class Parameter
{
	public static final int PARAMID_UNDEFINED = -1;
	public static final int PARAMID_FLOW = 0;
	public static final int PARAMID_PRECIP = 1;
	public static final int PARAMID_DEPTH = 2;
	public static final int PARAMID_TEMP = 3;
	public static final int PARAMID_LOSSDEFICIT = 4;
	public static final int PARAMID_LOSSRATE = 5;
	public static final int PARAMID_FLOWPERAREA = 6;
	public static final int PARAMID_EVAPRATE = 7;
	public static final int PARAMID_ATI = 8;
	public static final int PARAMID_MELTRATE = 9;
	public static final int PARAMID_COLDRATE = 10;
	public static final int PARAMID_PERCENT = 11;

	/** Units per parameter id: {English, SI}; the names are those of hec.data.Units. */
	private static final String[][] UNITS = {
		{"cfs", "cms"},
		{"in", "mm"},
		{"in", "mm"},
		{"deg F", "deg C"},
		{"in", "mm"},
		{"in/hr", "mm/hr"},
		{"cfs/sq mi", "cms/km2"},
		{"in/day", "mm/day"},
		{"degF-day", "degC-day"},
		{"in/degF-day", "mm/degC-day"},
		{"in/degF-day", "mm/degC-day"},
		{"%", "%"},
	};

	/** Leading words of data-store parameter names (C parts) and the id they map to. */
	private static final Object[][] NAME_PREFIXES = {
		{"FLOW", PARAMID_FLOW},
		{"PRECIP", PARAMID_PRECIP},
		{"EXCESS", PARAMID_PRECIP},
		{"LOSS", PARAMID_PRECIP},
		{"TEMP", PARAMID_TEMP},
		{"SWE", PARAMID_DEPTH},
		{"DEPTH", PARAMID_DEPTH},
		{"ATI", PARAMID_ATI},
		{"MELTRATE", PARAMID_MELTRATE},
		{"COLDRATE", PARAMID_COLDRATE},
		{"EVAP", PARAMID_EVAPRATE},
		{"PERCENT", PARAMID_PERCENT},
	};

	private final int _paramId;

	/**
	 * The parameter named by a data-store parameter name such as "FLOW", "Flow-Observed" or
	 * "PRECIP-INC": the part before the first '-' is matched, ignoring case. Unknown names give
	 * PARAMID_UNDEFINED.
	 */
	public Parameter(String name)
	{
		int id = PARAMID_UNDEFINED;
		if (name != null)
		{
			String n = name.trim().toUpperCase(Locale.ROOT);
			int dash = n.indexOf('-');
			String base = dash > 0 ? n.substring(0, dash) : n;
			for (Object[] entry : NAME_PREFIXES)
			{
				if (base.startsWith((String) entry[0]))
				{
					id = (Integer) entry[1];
					break;
				}
			}
		}
		_paramId = id;
	}

	public int getParameterId()
	{
		return _paramId;
	}

	/** The parameter's units in unit system 1 (English) or 2 (SI); "" for an unknown id or system. */
	public static String getUnitsStringForSystem(int paramId, int unitSystem)
	{
		if (paramId < 0 || paramId >= UNITS.length || (unitSystem != Units.ENGLISH_ID && unitSystem != Units.SI_ID))
		{
			return "";
		}
		return UNITS[paramId][unitSystem - 1];
	}
}
