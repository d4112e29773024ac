/* Stand-in for the outside library class hec.gfx2d.Viewport: the plotting area of a G2dPanel with its axes "x1" (index 0), "y1" (left, 1) and "y2" (right, 2) (stubs/). */
package hec.gfx2d;

import hec.geometry.Axis;

public class Viewport
{
	private G2dPanel _panel;
	private Axis[] _axes = new Axis[] { new Axis("x1"), new Axis("y1"), new Axis("y2") };

	Viewport(G2dPanel panel)
	{
		_panel = panel;
		// the right axis starts reversed, so its data hang from the top (precipitation style)
		_axes[2].getAxisProp().setReversed(true);
	}

	public Axis getAxis(String name)
	{
		for (Axis axis : _axes)
		{
			if (axis.getName().equalsIgnoreCase(name))
				return axis;
		}
		return null;
	}

	Axis getAxis(int index)
	{
		return _axes[index];
	}

	public void repaint()
	{
		_panel.repaint();
	}
}
