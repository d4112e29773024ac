/* Stand-in for the outside library interface rma.services.tz.TimeZoneComponent: a component that shows times in a settable time zone (stubs/). */
package rma.services.tz;

import java.util.TimeZone;

public interface TimeZoneComponent
{
	void setTimeZone(TimeZone timeZone);
}
