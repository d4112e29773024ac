/* Stand-in for the outside library class rma.swing.RmaJFrame: a frame that updates the time zone and unit displays of its components (stubs/). */
package rma.swing;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JFrame;

import rma.services.ServiceLookup;
import rma.services.tz.TimeZoneComponent;

public class RmaJFrame extends JFrame
{
	public RmaJFrame(String title)
	{
		super(title);
	}

	/** Shows the display unit system in every table under c. */
	public void updateUnitSystem(Component c)
	{
		RmaSwingSupport.applyUnitSystem(c, ServiceLookup.getUnitsDisplayService().getDisplayUnitsSystem());
	}

	/** Gives every TimeZoneComponent under c the display time zone; false for a null container. */
	public boolean updateTimeZone(Container c)
	{
		if (c == null)
		{
			return false;
		}
		for (Component child : c.getComponents())
		{
			if (child instanceof TimeZoneComponent)
			{
				((TimeZoneComponent) child).setTimeZone(ServiceLookup.getTimeZoneDisplayService().getTimeZone());
			}
			else if (child instanceof Container)
			{
				updateTimeZone((Container) child);
			}
		}
		return true;
	}
}
