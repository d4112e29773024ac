/* Stand-in for the outside library class hec.heclib.util.HecTime: a date and time of day without
 * a time zone, kept as minutes since 31Dec1899 00:00, with parsing and printing (stubs/). */
package hec.heclib.util;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HecTime implements Serializable
{
	private static final LocalDateTime BASE = LocalDateTime.of(1899, 12, 31, 0, 0);
	private static final String UNDEFINED = "Undefined";
	private static final String[] MONTHS = {"JAN","FEB","MAR","APR","MAY","JUN","JUL","AUG","SEP","OCT","NOV","DEC"};

	// Date and time, e.g. "01Jan2020", "01 Jan 2020, 12:00", "01Jan2020:1200", "1-JAN-20 2400".
	private static final Pattern DAY_MONTH_YEAR = Pattern.compile(
		"(\\d{1,2})[\\s\\-]*([A-Za-z]{3,})[\\s\\-,]*(\\d{2,4})(?:\\s*[,:\\s]\\s*(.+))?");
	// "03/25/2020,1200" (month/day/year) and "2020-03-25 12:00" / "2020-03-25T12:00".
	private static final Pattern MONTH_DAY_YEAR = Pattern.compile("(\\d{1,2})/(\\d{1,2})/(\\d{2,4})(?:\\s*[,\\s]\\s*(.+))?");
	private static final Pattern ISO = Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})(?:\\s*[T,\\s]\\s*(.+))?");
	private static final Pattern TIME = Pattern.compile("(\\d{1,2}):?(\\d{2})(?::(\\d{2}))?");

	private long _minutes;
	private boolean _defined;
	/** Unit of value(), set(int), add(int) and subtract(int): 1 minute, 2 hour, 3 day. */
	private int _unit = 1;
	/** False: midnight prints as 24:00 of the day before. True: as 00:00 of its own day. */
	private boolean _beginningOfDay;
	private int _dateStyle;

	public HecTime()
	{
	}

	public HecTime(HecTime other)
	{
		set(other);
		if (other != null)
		{
			_unit = other._unit;
			_beginningOfDay = other._beginningOfDay;
			_dateStyle = other._dateStyle;
		}
	}

	/** A time value in minutes. */
	public HecTime(int minutes)
	{
		_minutes = minutes;
		_defined = true;
	}

	/** A time value in the given unit (1 minute, 2 hour, 3 day; other codes are minutes). */
	public HecTime(int value, int unit)
	{
		_unit = unitCode(unit);
		set(value);
	}

	public HecTime(String dateAndTime)
	{
		set(dateAndTime);
	}

	public HecTime(String date, String time, int unit)
	{
		_unit = unitCode(unit);
		set(date, time);
	}

	/** A time that is the UTC instant plus the offset in minutes. */
	public HecTime(Date date, int offsetMinutes)
	{
		set(date, offsetMinutes);
	}

	private static int unitCode(int unit)
	{
		return (unit == 2 || unit == 3) ? unit : 1;
	}

	private static long unitMinutes(int unit)
	{
		return unit == 2 ? 60 : unit == 3 ? 1440 : 1;
	}

	// ---- setting

	public void set(HecTime other)
	{
		if (other == null || !other._defined)
		{
			setUndefined();
			return;
		}
		_minutes = other._minutes;
		_defined = true;
	}

	/** A value in this time's unit. */
	public void set(int value)
	{
		_minutes = value * unitMinutes(_unit);
		_defined = true;
	}

	public void set(Date date, int offsetMinutes)
	{
		if (date == null)
		{
			setUndefined();
			return;
		}
		setTimeInMillis(date.getTime(), offsetMinutes);
	}

	/** Parses a date with an optional time; returns 0, or -1 (time left undefined) if it can't. */
	public int set(String dateAndTime)
	{
		Long m = parse(dateAndTime);
		if (m == null)
		{
			setUndefined();
			return -1;
		}
		_minutes = m;
		_defined = true;
		return 0;
	}

	public int set(String date, String time)
	{
		if (set(date) != 0)
			return -1;
		return setTime(time);
	}

	/** Sets the date, keeping the time of day. */
	public int setDate(String date)
	{
		long timeOfDay = _defined ? Math.floorMod(_minutes, 1440) : 0;
		Long m = parse(date);
		if (m == null)
		{
			setUndefined();
			return -1;
		}
		_minutes = Math.floorDiv(m, 1440) * 1440 + timeOfDay;
		_defined = true;
		return 0;
	}

	/** Sets the time of day ("1200", "12:00", "2400"), keeping the date. */
	public int setTime(String time)
	{
		Integer t = parseTime(time);
		if (t == null)
			return -1;
		long day = _defined ? Math.floorDiv(_minutes, 1440) : 0;
		_minutes = day * 1440 + t;
		_defined = true;
		return 0;
	}

	public void setTimeInMillis(long millis)
	{
		setTimeInMillis(millis, 0);
	}

	/** The UTC instant in milliseconds plus the offset in minutes. */
	public void setTimeInMillis(long millis, int offsetMinutes)
	{
		millis += offsetMinutes * 60000L;
		LocalDateTime ldt = LocalDateTime.ofEpochSecond(Math.floorDiv(millis, 1000), 0, ZoneOffset.UTC);
		_minutes = java.time.Duration.between(BASE, ldt).toMinutes();
		_defined = true;
	}

	/** The current wall-clock time of this machine's time zone. */
	public void setCurrent()
	{
		LocalDateTime now = LocalDateTime.now().withSecond(0).withNano(0);
		_minutes = java.time.Duration.between(BASE, now).toMinutes();
		_defined = true;
	}

	public void setUndefined()
	{
		_minutes = 0;
		_defined = false;
	}

	public void setTimeIncrement(int unit)
	{
		_unit = unitCode(unit);
	}

	public void setTimeGranularity(int unit)
	{
		_unit = unitCode(unit);
	}

	public void showTimeAsBeginningOfDay(boolean beginning)
	{
		_beginningOfDay = beginning;
	}

	public void setDefaultDateStyle(int style)
	{
		_dateStyle = style;
	}

	// ---- arithmetic

	/** Adds a number of this time's units (minutes unless set otherwise). */
	public void add(int count)
	{
		addMinutes(count * unitMinutes(_unit));
	}

	public void subtract(int count)
	{
		addMinutes(-count * unitMinutes(_unit));
	}

	public void addMinutes(int minutes)
	{
		addMinutes((long) minutes);
	}

	private void addMinutes(long minutes)
	{
		if (_defined)
			_minutes += minutes;
	}

	public void subtractMinutes(int minutes)
	{
		addMinutes(-(long) minutes);
	}

	public void addHours(int hours)
	{
		addMinutes(hours * 60L);
	}

	public void subtractHours(int hours)
	{
		addMinutes(-hours * 60L);
	}

	public void addDays(int days)
	{
		addMinutes(days * 1440L);
	}

	/** Moves by count intervals of intervalMinutes. */
	public void increment(int count, int intervalMinutes)
	{
		addMinutes((long) count * intervalMinutes);
	}

	/** The number of whole intervals of intervalMinutes from this time to the other. */
	public int computeNumberIntervals(HecTime other, int intervalMinutes)
	{
		if (intervalMinutes == 0)
			return 0;
		return (int) ((other._minutes - _minutes) / intervalMinutes);
	}

	// ---- reading

	public boolean isDefined()
	{
		return _defined;
	}

	public boolean isDateDefined()
	{
		return _defined;
	}

	/** The time in this time's unit since the base. */
	public int value()
	{
		return (int) Math.floorDiv(_minutes, unitMinutes(_unit));
	}

	public long getMinutes()
	{
		return _minutes;
	}

	/** The UTC instant of this time taken as local time at offsetMinutes from UTC. */
	public Date getJavaDate(int offsetMinutes)
	{
		LocalDateTime ldt = BASE.plusMinutes(_minutes - offsetMinutes);
		return new Date(ldt.toEpochSecond(ZoneOffset.UTC) * 1000L);
	}

	public int compareTo(HecTime other)
	{
		return Long.compare(_minutes, other._minutes);
	}

	public boolean equalTo(HecTime other)
	{
		return other != null && _defined == other._defined && _minutes == other._minutes;
	}

	public boolean greaterThan(HecTime other)
	{
		return _minutes > other._minutes;
	}

	public boolean lessThan(HecTime other)
	{
		return _minutes < other._minutes;
	}

	public boolean lessThanEqualTo(HecTime other)
	{
		return _minutes <= other._minutes;
	}

	/** The printed date and time: midnight becomes 24:00 of the day before unless shown as the beginning of the day. */
	private LocalDateTime shown()
	{
		LocalDateTime ldt = BASE.plusMinutes(_minutes);
		if (!_beginningOfDay && Math.floorMod(_minutes, 1440) == 0)
			ldt = ldt.minusDays(1);
		return ldt;
	}

	private boolean shownAs2400()
	{
		return !_beginningOfDay && Math.floorMod(_minutes, 1440) == 0;
	}

	public int year()
	{
		return shown().getYear();
	}

	public int month()
	{
		return shown().getMonthValue();
	}

	public int hour()
	{
		return shownAs2400() ? 24 : shown().getHour();
	}

	/** Date in the default style: "01 Jan 2020" unless setDefaultDateStyle changed it. */
	public String date()
	{
		return date(_dateStyle);
	}

	/** Styles: 4 and 104 "01Jan2020", 14 "01-Jan-2020", any other "01 Jan 2020". */
	public String date(int style)
	{
		if (!_defined)
			return UNDEFINED;
		String pattern;
		switch (style)
		{
			case 4:
			case 104:
				pattern = "ddMMMyyyy";
				break;
			case 14:
				pattern = "dd-MMM-yyyy";
				break;
			default:
				pattern = "dd MMM yyyy";
		}
		return shown().format(DateTimeFormatter.ofPattern(pattern, Locale.ENGLISH));
	}

	/** Time of day as "HH:mm", midnight as "24:00" unless shown as the beginning of the day. */
	public String time()
	{
		if (!_defined)
			return UNDEFINED;
		String hm = hourMinutes();
		return hm.substring(0, 2) + ":" + hm.substring(2);
	}

	/** Time of day as "HHmm". */
	public String hourMinutes()
	{
		if (!_defined)
			return UNDEFINED;
		LocalDateTime ldt = shown();
		int h = shownAs2400() ? 24 : ldt.getHour();
		return String.format("%02d%02d", h, ldt.getMinute());
	}

	public String dateAndTime(int style)
	{
		if (!_defined)
			return UNDEFINED;
		return date(style) + ", " + time();
	}

	public String toString(int style)
	{
		return dateAndTime(style);
	}

	public String toString()
	{
		return dateAndTime(_dateStyle);
	}

	// ---- parsing

	/** Minutes since the base for a date with an optional time of day, or null. */
	private static Long parse(String s)
	{
		if (s == null)
			return null;
		s = s.trim();
		int year, month, day;
		String time;
		Matcher m;
		if ((m = DAY_MONTH_YEAR.matcher(s)).matches())
		{
			day = Integer.parseInt(m.group(1));
			month = monthNumber(m.group(2));
			year = Integer.parseInt(m.group(3));
			if (m.group(3).length() == 2)
				year += year < 50 ? 2000 : 1900;
			time = m.group(4);
		}
		else if ((m = MONTH_DAY_YEAR.matcher(s)).matches())
		{
			month = Integer.parseInt(m.group(1));
			day = Integer.parseInt(m.group(2));
			year = Integer.parseInt(m.group(3));
			if (m.group(3).length() == 2)
				year += year < 50 ? 2000 : 1900;
			time = m.group(4);
		}
		else if ((m = ISO.matcher(s)).matches())
		{
			year = Integer.parseInt(m.group(1));
			month = Integer.parseInt(m.group(2));
			day = Integer.parseInt(m.group(3));
			time = m.group(4);
		}
		else
			return null;
		if (month < 1)
			return null;
		long date;
		try
		{
			date = java.time.temporal.ChronoUnit.DAYS.between(BASE.toLocalDate(), LocalDate.of(year, month, day));
		}
		catch (java.time.DateTimeException e)
		{
			return null;
		}
		int minutesOfDay = 0;
		if (time != null && time.trim().length() > 0)
		{
			Integer t = parseTime(time);
			if (t == null)
				return null;
			minutesOfDay = t;
		}
		return date * 1440 + minutesOfDay;
	}

	private static int monthNumber(String name)
	{
		String key = name.substring(0, 3).toUpperCase(Locale.ENGLISH);
		for (int i = 0; i < MONTHS.length; i++)
			if (MONTHS[i].equals(key))
				return i + 1;
		return -1;
	}

	/** Minutes of the day for "HHmm", "HH:mm" or "HH:mm:ss"; 2400 gives 1440. */
	private static Integer parseTime(String time)
	{
		if (time == null)
			return null;
		Matcher m = TIME.matcher(time.trim());
		if (!m.matches())
			return null;
		int h = Integer.parseInt(m.group(1));
		int min = Integer.parseInt(m.group(2));
		if (h > 24 || min > 59 || (h == 24 && min > 0))
			return null;
		return h * 60 + min;
	}
}
