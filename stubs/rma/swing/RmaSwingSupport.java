/* Part of the stand-ins for the outside library package rma.swing: helpers its classes share (stubs/). */
package rma.swing;

import java.awt.Component;
import java.awt.Container;

import rma.lang.Modifiable;

final class RmaSwingSupport
{
	private RmaSwingSupport()
	{
	}

	/** Marks the nearest enclosing Modifiable (panel or window) of c as modified. */
	static void markModified(Component c)
	{
		for (Container p = c == null ? null : c.getParent(); p != null; p = p.getParent())
		{
			if (p instanceof Modifiable)
			{
				((Modifiable) p).setModified(true);
				return;
			}
		}
	}

	/** Gives every table under c (c included) the display unit system. */
	static void applyUnitSystem(Component c, int unitSystem)
	{
		if (c instanceof RmaJTable)
		{
			((RmaJTable) c).setDisplayUnitsSystem(unitSystem);
		}
		if (c instanceof Container)
		{
			for (Component child : ((Container) c).getComponents())
			{
				applyUnitSystem(child, unitSystem);
			}
		}
	}
}
