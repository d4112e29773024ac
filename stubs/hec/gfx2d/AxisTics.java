/* Stand-in for the outside library class hec.gfx2d.AxisTics: the tics of one axis of a plot panel (stubs/). */
package hec.gfx2d;

import hec.geometry.Axis;

public class AxisTics
{
	private Axis _axis;
	private G2dPanel _panel;

	AxisTics(Axis axis, G2dPanel panel)
	{
		_axis = axis;
		_panel = panel;
	}

	public Axis getAxis()
	{
		return _axis;
	}

	public void repaint()
	{
		_panel.repaint();
	}
}
