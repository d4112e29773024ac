/* Stand-in for the outside library class hec.gfx2d.G2dPanel: a panel that draws its data sets as lines, scaled to the panel, with axes and a legend (stubs/). */
package hec.gfx2d;

import hec.geometry.Axis;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;

public class G2dPanel extends JPanel
{
	private static final Color[] PALETTE = { Color.blue, Color.red, new Color(0, 140, 0), Color.magenta,
		Color.orange, Color.cyan, Color.darkGray, Color.pink };
	private static final int[] TIME_STEPS = { 1, 5, 15, 30, 60, 120, 180, 360, 720, 1440, 2 * 1440, 7 * 1440,
		14 * 1440, 30 * 1440, 61 * 1440, 91 * 1440, 182 * 1440, 365 * 1440 };

	private List<G2dObject> _objects = new ArrayList<G2dObject>();
	private List<G2dLineProperties> _properties = new ArrayList<G2dLineProperties>();
	private boolean _showLegend = true;
	private boolean _showGrid = true;
	private Viewport _viewport = new Viewport(this);

	public G2dPanel()
	{
		setBackground(Color.white);
		setPreferredSize(new Dimension(500, 350));
		addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				if (e.getClickCount() == 2 && !ignorePopupPlotEvent())
					showPopupPlot();
			}
		});
	}

	/** Starts an empty plot with fresh axes. */
	public void buildDefaultComponents()
	{
		_viewport = new Viewport(this);
		_objects.clear();
		_properties.clear();
		repaint();
	}

	public void buildComponents(Vector data)
	{
		buildComponents(data, null);
	}

	/** Each entry of colorData (Color or G2dLineProperties) styles the data set at the same index. */
	public void buildComponents(Vector data, Vector colorData)
	{
		setData(data, colorData);
		_showLegend = true;
		_showGrid = true;
	}

	public void buildComponents(List data, boolean showLegend, boolean showGrid)
	{
		setData(data, null);
		_showLegend = showLegend;
		_showGrid = showGrid;
	}

	private void setData(List data, List colorData)
	{
		_viewport = new Viewport(this);
		_objects.clear();
		_properties.clear();
		for (int i = 0; data != null && i < data.size(); i++)
		{
			Object style = colorData != null && i < colorData.size() ? colorData.get(i) : null;
			add(toObject(data.get(i)), style);
		}
		revalidate();
		repaint();
	}

	/** Data may be given as plot objects or as TimeSeriesContainers. */
	private static G2dObject toObject(Object obj)
	{
		if (obj instanceof TimeSeriesContainer)
			return new TimeSeriesDataSet((TimeSeriesContainer) obj);
		return (G2dObject) obj;
	}

	private void add(G2dObject obj, Object style)
	{
		if (obj == null)
			return;
		G2dLineProperties props;
		if (style instanceof G2dLineProperties)
			props = (G2dLineProperties) style;
		else
		{
			props = new G2dLineProperties();
			props.setLineColor(style instanceof Color ? (Color) style
				: obj.isMarker() ? Color.black : PALETTE[_objects.size() % PALETTE.length]);
		}
		_objects.add(obj);
		_properties.add(props);
	}

	public void addPlotObject(G2dObject obj)
	{
		add(obj, null);
		repaint();
	}

	public Viewport[] getViewports()
	{
		return new Viewport[] { _viewport };
	}

	/** index: 0 the x axis, 1 the left y axis, 2 the right y axis. */
	public AxisTics getViewportAxisTics(Viewport viewport, int index)
	{
		return new AxisTics(viewport.getAxis(index), this);
	}

	public void paintGfx()
	{
		repaint();
	}

	/** A dialog showing the same data sets in a larger, separate window. */
	public G2dDialog createPopupPlot()
	{
		G2dDialog dialog = new G2dDialog(null, "Plot", false, new Vector());
		G2dPanel panel = dialog.getPlotPanel();
		for (int i = 0; i < _objects.size(); i++)
			panel.add(_objects.get(i), _properties.get(i));
		panel._showLegend = true;
		panel._showGrid = true;
		return dialog;
	}

	public void showPopupPlot()
	{
		createPopupPlot().setVisible(true);
	}

	/** Subclasses return true to keep a double click from opening a popup plot. */
	public boolean ignorePopupPlotEvent()
	{
		return false;
	}

	static boolean isDefined(double v)
	{
		return !Double.isNaN(v) && !Double.isInfinite(v) && v > -3.0e38;
	}

	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		FontMetrics fm = g2.getFontMetrics();
		int lh = fm.getHeight();

		// The last data set's group goes on the left axis, all other groups on the right one.
		String leftKey = null;
		boolean timeX = false;
		boolean seasonal = false;
		String xLabel = "";
		for (G2dObject obj : _objects)
		{
			if (obj.isTimeX())
				timeX = true;
			if (obj.isSeasonal())
				seasonal = true;
			if (!obj.isMarker())
			{
				leftKey = obj.getAxisKey();
				if (obj.getXLabel().length() > 0)
					xLabel = obj.getXLabel();
			}
		}
		Axis xAxis = _viewport.getAxis(0);
		Axis[] yAxes = { _viewport.getAxis(1), _viewport.getAxis(2) };
		double[][] ranges = { emptyRange(), emptyRange(), emptyRange() };
		String[] yLabels = { "", "" };
		boolean rightUsed = false;
		for (int i = 0; i < _objects.size(); i++)
		{
			G2dObject obj = _objects.get(i);
			double[] x = obj.getXValues();
			double[] y = obj.getYValues();
			for (double v : x)
				extend(ranges[0], v);
			if (obj.isMarker())
				continue;
			int a = yAxisIndex(obj, leftKey);
			if (a == 1)
				rightUsed = true;
			for (int j = 0; j < y.length && j < x.length; j++)
			{
				if (isDefined(x[j]))
					extend(ranges[1 + a], y[j]);
			}
			if (_properties.get(i)._fillType == 1)
				extend(ranges[1 + a], 0);
			if (yLabels[a].indexOf(obj.getYLabel()) < 0)
				yLabels[a] = yLabels[a].length() == 0 ? obj.getYLabel() : yLabels[a] + ", " + obj.getYLabel();
		}
		fixRange(ranges[0], timeX ? 1440 : 1);
		niceRange(ranges[1]);
		niceRange(ranges[2]);

		// legend rows at the top
		List<int[]> legendPos = new ArrayList<int[]>();
		int top = 10;
		if (_showLegend && !_objects.isEmpty())
		{
			int lx = 10;
			int ly = top + fm.getAscent();
			for (G2dObject obj : _objects)
			{
				int w = 30 + fm.stringWidth(obj.getName()) + 15;
				if (lx + w > getWidth() - 10 && lx > 10)
				{
					lx = 10;
					ly += lh;
				}
				legendPos.add(new int[] { lx, ly });
				lx += w;
			}
			top = ly + lh / 2 + 5;
		}
		int levels = timeX ? Math.max(1, Math.min(2, xAxis.getNumTicLabelLevels())) : 1;
		int left = 20 + lh + fm.stringWidth("-000000.0");
		int right = rightUsed ? 20 + lh + fm.stringWidth("-000000.0") : 20;
		int bottom = 15 + levels * lh + (xLabel.length() > 0 ? lh : 0);
		int pw = getWidth() - left - right;
		int ph = getHeight() - top - bottom;
		if (pw < 10 || ph < 10)
		{
			g2.dispose();
			return;
		}
		Scale xs = new Scale(ranges[0], left, left + pw, false);
		Scale[] ys = { new Scale(ranges[1], top + ph, top, yAxes[0].getAxisProp().isReversed()),
			new Scale(ranges[2], top + ph, top, yAxes[1].getAxisProp().isReversed()) };

		// tics, grid and labels
		Stroke solid = g2.getStroke();
		Stroke dashed = new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[] { 2f, 3f }, 0f);
		for (double v : timeX ? timeTics(ranges[0], pw) : numberTics(ranges[0], pw / 80))
		{
			int px = xs.px(v);
			drawGrid(g2, dashed, solid, px, top, px, top + ph);
			g2.drawLine(px, top + ph, px, top + ph + 4);
			String[] lines = timeX ? timeLabel((int) Math.round(v), levels, seasonal) : new String[] { format(v) };
			for (int k = 0; k < lines.length; k++)
				g2.drawString(lines[k], px - fm.stringWidth(lines[k]) / 2, top + ph + 6 + fm.getAscent() + k * lh);
		}
		for (int a = 0; a < 2; a++)
		{
			if (a == 1 && !rightUsed)
				break;
			for (double v : numberTics(ranges[1 + a], ph / 40))
			{
				int py = ys[a].px(v);
				String s = format(v);
				if (a == 0)
				{
					drawGrid(g2, dashed, solid, left, py, left + pw, py);
					g2.drawLine(left - 4, py, left, py);
					g2.drawString(s, left - 6 - fm.stringWidth(s), py + fm.getAscent() / 2);
				}
				else
				{
					g2.drawLine(left + pw, py, left + pw + 4, py);
					g2.drawString(s, left + pw + 6, py + fm.getAscent() / 2);
				}
			}
			drawVertical(g2, yLabels[a], a == 0 ? 5 + fm.getAscent() : getWidth() - 5 - fm.getDescent(), top + ph / 2);
		}
		if (xLabel.length() > 0)
			g2.drawString(xLabel, left + (pw - fm.stringWidth(xLabel)) / 2, getHeight() - 5 - fm.getDescent());
		g2.setColor(Color.black);
		g2.drawRect(left, top, pw, ph);

		// data sets and markers, clipped to the plot area
		Graphics2D gp = (Graphics2D) g2.create();
		gp.clipRect(left, top, pw + 1, ph + 1);
		for (int i = 0; i < _objects.size(); i++)
		{
			G2dObject obj = _objects.get(i);
			G2dLineProperties props = _properties.get(i);
			if (obj.isMarker())
			{
				gp.setColor(props.getLineColor());
				gp.setStroke(new BasicStroke(1.5f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[] { 6f, 4f }, 0f));
				for (double v : obj.getXValues())
					gp.drawLine(xs.px(v), top, xs.px(v), top + ph);
				gp.setStroke(solid);
				continue;
			}
			drawDataSet(gp, obj, props, xs, ys[yAxisIndex(obj, leftKey)]);
		}
		gp.dispose();

		for (int i = 0; i < legendPos.size(); i++)
		{
			int[] p = legendPos.get(i);
			G2dLineProperties props = _properties.get(i);
			g2.setColor(props.getLineColor());
			if (props._fillType == 1)
			{
				g2.setColor(props.getFillColor());
				g2.fillRect(p[0], p[1] - fm.getAscent() / 2 - 4, 25, 8);
			}
			else
				g2.drawLine(p[0], p[1] - fm.getAscent() / 2, p[0] + 25, p[1] - fm.getAscent() / 2);
			g2.setColor(Color.black);
			g2.drawString(_objects.get(i).getName(), p[0] + 30, p[1]);
		}
		g2.dispose();
	}

	private void drawGrid(Graphics2D g2, Stroke dashed, Stroke solid, int x1, int y1, int x2, int y2)
	{
		if (!_showGrid)
			return;
		g2.setColor(Color.lightGray);
		g2.setStroke(dashed);
		g2.drawLine(x1, y1, x2, y2);
		g2.setStroke(solid);
		g2.setColor(Color.black);
	}

	private static void drawVertical(Graphics2D g2, String s, int x, int yCenter)
	{
		if (s.length() == 0)
			return;
		AffineTransform old = g2.getTransform();
		g2.translate(x, yCenter + g2.getFontMetrics().stringWidth(s) / 2);
		g2.rotate(-Math.PI / 2);
		g2.drawString(s, 0, 0);
		g2.setTransform(old);
	}

	/** Lines break at undefined values. A step value covers the interval ending at its x. */
	private static void drawDataSet(Graphics2D g2, G2dObject obj, G2dLineProperties props, Scale xs, Scale ys)
	{
		double[] x = obj.getXValues();
		double[] y = obj.getYValues();
		int n = Math.min(x.length, y.length);
		boolean step = props._lineStepStyle == 1 || obj.isStep();
		int base = ys.px(Math.max(ys.min, Math.min(ys.max, 0)));
		GeneralPath line = new GeneralPath();
		GeneralPath fill = new GeneralPath();
		boolean open = false;
		int lastPx = 0;
		for (int i = 0; i < n; i++)
		{
			if (!isDefined(x[i]) || !isDefined(y[i]))
			{
				if (open)
					fill.lineTo(lastPx, base);
				open = false;
				continue;
			}
			int px = xs.px(x[i]);
			int py = ys.px(y[i]);
			int startPx = px;
			if (step)
			{
				double dx = i > 0 ? x[i] - x[i - 1] : (n > 1 ? x[1] - x[0] : 0);
				startPx = xs.px(x[i] - dx);
			}
			if (!open)
			{
				line.moveTo(startPx, py);
				fill.moveTo(startPx, base);
				fill.lineTo(startPx, py);
				open = true;
			}
			else
			{
				line.lineTo(startPx, py);
				fill.lineTo(startPx, py);
			}
			line.lineTo(px, py);
			fill.lineTo(px, py);
			lastPx = px;
		}
		if (open)
			fill.lineTo(lastPx, base);
		if (props._fillType == 1)
		{
			g2.setColor(props.getFillColor());
			g2.fill(fill);
		}
		g2.setColor(props.getLineColor());
		g2.setStroke(new BasicStroke(1.5f));
		g2.draw(line);
		if (obj instanceof SimplePairedValuesData && ((SimplePairedValuesData) obj).marksPoints())
		{
			for (int i = 0; i < n; i++)
			{
				if (isDefined(x[i]) && isDefined(y[i]))
					g2.fillRect(xs.px(x[i]) - 2, ys.px(y[i]) - 2, 5, 5);
			}
		}
	}

	private static int yAxisIndex(G2dObject obj, String leftKey)
	{
		return leftKey == null || leftKey.equals(obj.getAxisKey()) ? 0 : 1;
	}

	private static double[] emptyRange()
	{
		return new double[] { Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY };
	}

	private static void extend(double[] range, double v)
	{
		if (!isDefined(v))
			return;
		range[0] = Math.min(range[0], v);
		range[1] = Math.max(range[1], v);
	}

	/** An empty range becomes 0..pad; a single value is widened by pad on each side. */
	private static void fixRange(double[] range, double pad)
	{
		if (range[0] > range[1])
		{
			range[0] = 0;
			range[1] = pad;
		}
		else if (range[0] == range[1])
		{
			range[0] -= pad;
			range[1] += pad;
		}
	}

	/** Widens a y range to whole tic steps. */
	private static void niceRange(double[] range)
	{
		fixRange(range, range[0] > range[1] || range[0] == 0 ? 1 : Math.abs(range[0]) * 0.1);
		double step = niceStep((range[1] - range[0]) / 5);
		range[0] = Math.floor(range[0] / step) * step;
		range[1] = Math.ceil(range[1] / step) * step;
	}

	private static double niceStep(double raw)
	{
		double mag = Math.pow(10, Math.floor(Math.log10(raw)));
		double f = raw / mag;
		return (f <= 1 ? 1 : f <= 2 ? 2 : f <= 5 ? 5 : 10) * mag;
	}

	private static List<Double> numberTics(double[] range, int maxTics)
	{
		List<Double> tics = new ArrayList<Double>();
		double step = niceStep((range[1] - range[0]) / Math.max(2, maxTics));
		for (double v = Math.ceil(range[0] / step) * step; v <= range[1] + step * 1e-9; v += step)
			tics.add(Math.abs(v) < step * 1e-9 ? 0.0 : v);
		return tics;
	}

	/** Tics at whole multiples of a step in minutes, so daily tics fall at midnight. */
	private static List<Double> timeTics(double[] range, int width)
	{
		int maxTics = Math.max(2, width / 90);
		double span = range[1] - range[0];
		long step = TIME_STEPS[TIME_STEPS.length - 1];
		for (int s : TIME_STEPS)
		{
			if (span / s <= maxTics)
			{
				step = s;
				break;
			}
		}
		List<Double> tics = new ArrayList<Double>();
		for (long v = (long) Math.ceil(range[0] / step) * step; v <= range[1]; v += step)
			tics.add((double) v);
		return tics;
	}

	private static String[] timeLabel(int minutes, int levels, boolean seasonal)
	{
		HecTime t = new HecTime();
		t.set(minutes);
		// date-only labels name the day that starts at midnight
		if (levels == 1 || seasonal)
			t.showTimeAsBeginningOfDay(true);
		String date = t.date(4);
		if (seasonal)
			date = date.substring(0, date.length() - 4);
		if (minutes % 1440 == 0 && (levels == 1 || seasonal))
			return new String[] { date };
		if (levels == 1)
			return new String[] { date + " " + t.time() };
		return new String[] { t.time(), date };
	}

	private static String format(double v)
	{
		if (v == Math.rint(v) && Math.abs(v) < 1e9)
			return Long.toString((long) v);
		String s = String.format("%.4g", v);
		if (s.indexOf('.') >= 0 && s.indexOf('e') < 0)
			s = s.replaceAll("0+$", "").replaceAll("\\.$", "");
		return s;
	}

	/** Maps values of a range onto pixels; a reversed axis swaps the ends. */
	private static class Scale
	{
		final double min;
		final double max;
		final int p0;
		final int p1;

		Scale(double[] range, int p0, int p1, boolean reversed)
		{
			min = range[0];
			max = range[1];
			this.p0 = reversed ? p1 : p0;
			this.p1 = reversed ? p0 : p1;
		}

		int px(double v)
		{
			return (int) Math.round(p0 + (v - min) / (max - min) * (p1 - p0));
		}
	}
}
