/* Stand-in for the outside library class hec.lang.Logger: messages by category, with debug output switched on per category (stubs/). */
package hec.lang;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Debugging is switched on with the system property hec.debug, a comma-separated list of
 * categories, each optionally with a level ("HFP", "MFP:2"; a category without level has level 0;
 * "all" covers every category). Categories ignore case.
 */
public final class Logger
{
	private static final String DEBUG_PROPERTY = "hec.debug";

	private Logger()
	{
	}

	/** The debug level of the category, or -1 when debugging is off for it. */
	private static int debugLevel(String category)
	{
		String setting = System.getProperty(DEBUG_PROPERTY);
		if (setting == null || category == null)
		{
			return -1;
		}
		Map<String, Integer> levels = new HashMap<String, Integer>();
		for (String item : setting.split(","))
		{
			item = item.trim();
			if (item.length() == 0)
			{
				continue;
			}
			int level = 0;
			int colon = item.indexOf(':');
			if (colon > 0)
			{
				try
				{
					level = Integer.parseInt(item.substring(colon + 1).trim());
				}
				catch (NumberFormatException e)
				{
					level = 0;
				}
				item = item.substring(0, colon).trim();
			}
			levels.put(item.toLowerCase(Locale.ROOT), level);
		}
		Integer level = levels.get(category.toLowerCase(Locale.ROOT));
		if (level == null)
		{
			level = levels.get("all");
		}
		return level == null ? -1 : level;
	}

	public static boolean canDebug(String category)
	{
		return debugLevel(category) >= 0;
	}

	/** True when debugging is on for the category at the given level or higher. */
	public static boolean checkFlag(String category, int level)
	{
		return debugLevel(category) >= level;
	}

	public static void debug(String category, String message)
	{
		if (canDebug(category))
		{
			System.out.println("DEBUG [" + category + "] " + message);
		}
	}

	public static void log(String category, String message)
	{
		System.out.println("[" + category + "] " + message);
	}

	public static void warn(String category, String message)
	{
		System.err.println("WARNING [" + category + "] " + message);
	}
}
