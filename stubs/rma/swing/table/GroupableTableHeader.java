/* Stand-in for the outside library class rma.swing.table.GroupableTableHeader: a table header that draws ColumnGroup titles above the column titles (stubs/). */
package rma.swing.table;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class GroupableTableHeader extends JTableHeader
{
	private final List<ColumnGroup> _groups = new ArrayList<ColumnGroup>();

	public GroupableTableHeader(TableColumnModel model)
	{
		super(model);
		setUI(new GroupableTableHeaderUI());
		// a column cannot leave its group
		setReorderingAllowed(false);
	}

	@Override
	public void updateUI()
	{
		setUI(new GroupableTableHeaderUI());
	}

	public void addColumnGroup(ColumnGroup group)
	{
		if (group != null && !_groups.contains(group))
		{
			_groups.add(group);
			resizeAndRepaint();
		}
	}

	/** Forgets every group (used when a table resets its columns). */
	public void clearColumnGroups()
	{
		_groups.clear();
		resizeAndRepaint();
	}

	/** The groups holding the column, in the order they were added (outermost first). */
	public Enumeration getColumnGroups(TableColumn column)
	{
		List<ColumnGroup> found = new ArrayList<ColumnGroup>();
		for (ColumnGroup g : _groups)
		{
			if (g.contains(column))
			{
				found.add(g);
			}
		}
		return Collections.enumeration(found);
	}

	private int groupLevels()
	{
		int levels = 0;
		TableColumnModel cm = getColumnModel();
		for (int i = 0; i < cm.getColumnCount(); i++)
		{
			int n = 0;
			for (ColumnGroup g : _groups)
			{
				if (g.contains(cm.getColumn(i)))
				{
					n++;
				}
			}
			levels = Math.max(levels, n);
		}
		return levels;
	}

	private TableCellRenderer rendererFor(ColumnGroup g)
	{
		return g.getHeaderRenderer() != null ? g.getHeaderRenderer() : getDefaultRenderer();
	}

	private int groupRowHeight(JTable table)
	{
		int h = 0;
		for (ColumnGroup g : _groups)
		{
			Component c = rendererFor(g).getTableCellRendererComponent(table, g.getHeaderValue(), false, false, -1, -1);
			h = Math.max(h, c.getPreferredSize().height);
		}
		return h;
	}

	/** Draws each group once over the columns it spans, then the column titles below. */
	private class GroupableTableHeaderUI extends BasicTableHeaderUI
	{
		@Override
		public Dimension getPreferredSize(JComponent c)
		{
			Dimension d = super.getPreferredSize(c);
			d.height += groupLevels() * groupRowHeight(getTable());
			return d;
		}

		@Override
		public void paint(Graphics g, JComponent c)
		{
			TableColumnModel cm = getColumnModel();
			int levels = groupLevels();
			int groupHeight = levels == 0 ? 0 : groupRowHeight(getTable());
			int height = c.getHeight();
			Rectangle clip = g.getClipBounds();
			int x = 0;
			List<ColumnGroup> painted = new ArrayList<ColumnGroup>();
			for (int col = 0; col < cm.getColumnCount(); col++)
			{
				TableColumn column = cm.getColumn(col);
				int width = column.getWidth();
				int y = 0;
				List<ColumnGroup> groups = Collections.list(getColumnGroups(column));
				for (ColumnGroup group : groups)
				{
					if (!painted.contains(group))
					{
						painted.add(group);
						int span = 0;
						for (int k = col; k < cm.getColumnCount() && group.contains(cm.getColumn(k)); k++)
						{
							span += cm.getColumn(k).getWidth();
						}
						paintCell(g, rendererFor(group), group.getHeaderValue(), new Rectangle(x, y, span, groupHeight), clip);
					}
					y += groupHeight;
				}
				TableCellRenderer r = column.getHeaderRenderer() != null ? column.getHeaderRenderer() : getDefaultRenderer();
				Rectangle rect = new Rectangle(x, levels * groupHeight, width, height - levels * groupHeight);
				paintCell(g, r, column.getHeaderValue(), rect, clip, col);
				x += width;
			}
		}

		private void paintCell(Graphics g, TableCellRenderer r, Object value, Rectangle rect, Rectangle clip)
		{
			paintCell(g, r, value, rect, clip, -1);
		}

		private void paintCell(Graphics g, TableCellRenderer r, Object value, Rectangle rect, Rectangle clip, int col)
		{
			if (clip != null && !clip.intersects(rect))
			{
				return;
			}
			Component comp = r.getTableCellRendererComponent(getTable(), value, false, false, -1, col);
			rendererPane.paintComponent(g, comp, GroupableTableHeader.this, rect.x, rect.y, rect.width, rect.height, true);
		}
	}
}
