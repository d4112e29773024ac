/* Stand-in for the outside library class hec.gfx2d.G2dLineProperties: how a data set's line is drawn (stubs/). */
package hec.gfx2d;

import java.awt.Color;

public class G2dLineProperties
{
	/** 1 fills between the line and zero. */
	public int _fillType = 0;
	/** 1 draws each value as a step over the interval ending at its time. */
	public int _lineStepStyle = 0;
	private Color _lineColor = Color.black;
	private Color _fillColor = null;

	public void setLineColor(Color c)
	{
		_lineColor = c;
	}

	public Color getLineColor()
	{
		return _lineColor;
	}

	public void setFillColor(Color c)
	{
		_fillColor = c;
	}

	public Color getFillColor()
	{
		return _fillColor != null ? _fillColor : _lineColor;
	}
}
