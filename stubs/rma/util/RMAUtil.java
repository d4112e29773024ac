/* Stand-in for the outside library class rma.util.RMAUtil: Swing helpers (stubs/). */
package rma.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.AbstractButton;

public final class RMAUtil
{
	private RMAUtil()
	{
	}

	/** The first button of the given class, at any depth in the container, whose text is the given text; null if none. */
	public static AbstractButton findButtonFromText(Class<?> buttonClass, String text, Container container)
	{
		if (container == null)
		{
			return null;
		}
		for (Component c : container.getComponents())
		{
			if (buttonClass.isInstance(c) && c instanceof AbstractButton
				&& text.equals(((AbstractButton) c).getText()))
			{
				return (AbstractButton) c;
			}
			if (c instanceof Container)
			{
				AbstractButton found = findButtonFromText(buttonClass, text, (Container) c);
				if (found != null)
				{
					return found;
				}
			}
		}
		return null;
	}

	public static void setWindowAlwaysOnTop(Window window, boolean onTop)
	{
		if (window != null)
		{
			window.setAlwaysOnTop(onTop);
		}
	}
}
