/* Stand-in for the outside library class hec.gfx2d.PlotDialogFactory: makes plot dialogs (stubs/). */
package hec.gfx2d;

import java.awt.Frame;
import java.util.Vector;

public class PlotDialogFactory
{
	private static final PlotDialogFactory CREATOR = new PlotDialogFactory();

	public static PlotDialogFactory getPlotDialogCreator()
	{
		return CREATOR;
	}

	public G2dDialog createPlotDialog(Frame parent, String title, boolean modal, Vector data)
	{
		return new G2dDialog(parent, title, modal, data);
	}
}
