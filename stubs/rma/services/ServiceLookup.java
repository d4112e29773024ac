/* Stand-in for the outside library class rma.services.ServiceLookup: the process-wide display services (units system and time zone) (stubs/). */
package rma.services;

import java.util.TimeZone;

public final class ServiceLookup
{
	/** The unit system values are displayed in: 1 English, 2 SI. */
	public static class UnitsDisplayService
	{
		private int _unitsSystem = 1;

		public int getDisplayUnitsSystem()
		{
			return _unitsSystem;
		}
	}

	/** The time zone times are displayed in: the machine's zone. */
	public static class TimeZoneDisplayService
	{
		private TimeZone _timeZone = TimeZone.getDefault();

		public TimeZone getTimeZone()
		{
			return _timeZone;
		}
	}

	private static final UnitsDisplayService UNITS = new UnitsDisplayService();
	private static final TimeZoneDisplayService TIME_ZONE = new TimeZoneDisplayService();

	private ServiceLookup()
	{
	}

	public static UnitsDisplayService getUnitsDisplayService()
	{
		return UNITS;
	}

	public static TimeZoneDisplayService getTimeZoneDisplayService()
	{
		return TIME_ZONE;
	}
}
