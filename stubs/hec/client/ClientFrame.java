/* Stand-in for the host framework's client main window (the type of ClientApp.frame()): a JFrame that
 * holds the application's modes and can show a wait cursor (stubs/). */
package hec.client;

import hec.data.Units;

import java.awt.Cursor;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

public class ClientFrame extends JFrame
{
	private final List<ClientMode> _modes = new ArrayList<ClientMode>();

	public ClientFrame(String title)
	{
		super(title);
	}

	public void addMode(ClientMode mode)
	{
		_modes.add(mode);
	}

	/** The first mode that is an instance of the class, or null. */
	public ClientMode getModeByClass(Class<?> cls)
	{
		for (ClientMode mode : _modes)
		{
			if (cls.isInstance(mode))
				return mode;
		}
		return null;
	}

	public void setWaitCursor()
	{
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	public void setDefaultCursor()
	{
		setCursor(Cursor.getDefaultCursor());
	}

	/** The unit system values are shown in: the open workspace's. */
	public int getDisplayUnitSystem()
	{
		ClientWorkspace wksp = ClientApp.Workspace();
		return wksp != null ? wksp.getUnitSystem() : Units.ENGLISH_ID;
	}
}
