/* Stand-in for the outside library class hec.gfx2d.G2dDialog: a dialog holding one G2dPanel (stubs/). */
package hec.gfx2d;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.Vector;

import javax.swing.JDialog;

public class G2dDialog extends JDialog
{
	private G2dPanel _plotPanel = new G2dPanel();

	/** data holds TimeSeriesContainers or plot objects. */
	public G2dDialog(Frame parent, String title, boolean modal, Vector data)
	{
		super(parent, title, modal);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		_plotPanel.buildComponents(data);
		getContentPane().add(_plotPanel, BorderLayout.CENTER);
		pack();
	}

	G2dPanel getPlotPanel()
	{
		return _plotPanel;
	}
}
