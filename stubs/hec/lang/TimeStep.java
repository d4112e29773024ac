/* Stand-in for the outside library class hec.lang.TimeStep: time steps given as a count of an increment (minute, hour, day, week), and their text form such as "6 Hours" (stubs/). */
package hec.lang;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TimeStep
{
	public static final int MINUTE_INCREMENT = 1;
	public static final int HOUR_INCREMENT = 2;
	public static final int DAY_INCREMENT = 3;
	public static final int WEEK_INCREMENT = 4;

	private static final int[] INCREMENT_MINUTES = {0, 1, 60, 1440, 10080};
	private static final String[] INCREMENT_NAMES = {"", "Minute", "Hour", "Day", "Week"};

	/** A count, optional blanks, then an increment word: "6 Hours", "6Hours", "15 min", "1 Day". */
	private static final Pattern TEXT = Pattern.compile("^\\s*(\\d+)\\s*([A-Za-z]+)");

	private TimeStep()
	{
	}

	/** Minutes in step counts of the increment; 0 for an unknown increment. */
	public static int getTimeStepMinutes(int step, int increment)
	{
		if (increment < MINUTE_INCREMENT || increment > WEEK_INCREMENT)
		{
			return 0;
		}
		return step * INCREMENT_MINUTES[increment];
	}

	/** Minutes in a step given as text; 0 if the text is not a time step. */
	public static int getTimeStepMinutes(String text)
	{
		return getTimeStepMinutes(getTimeStep(text), getTimeIncrement(text));
	}

	/** The count of a step given as text; 0 if the text is not a time step. */
	public static int getTimeStep(String text)
	{
		Matcher m = match(text);
		return m == null ? 0 : Integer.parseInt(m.group(1));
	}

	/** The increment of a step given as text; 0 if the text is not a time step. */
	public static int getTimeIncrement(String text)
	{
		Matcher m = match(text);
		if (m == null)
		{
			return 0;
		}
		String word = m.group(2).toLowerCase(Locale.ROOT);
		if (word.startsWith("min"))
		{
			return MINUTE_INCREMENT;
		}
		if (word.startsWith("h"))
		{
			return HOUR_INCREMENT;
		}
		if (word.startsWith("d"))
		{
			return DAY_INCREMENT;
		}
		if (word.startsWith("w"))
		{
			return WEEK_INCREMENT;
		}
		return 0;
	}

	/** The text of a step: "1 Hour", "6 Hours", "15 Minutes"; "" for an unknown increment. */
	public static String getTimeStepString(int step, int increment)
	{
		if (increment < MINUTE_INCREMENT || increment > WEEK_INCREMENT)
		{
			return "";
		}
		return step + " " + INCREMENT_NAMES[increment] + (step == 1 ? "" : "s");
	}

	private static Matcher match(String text)
	{
		if (text == null)
		{
			return null;
		}
		Matcher m = TEXT.matcher(text);
		return m.find() ? m : null;
	}
}
