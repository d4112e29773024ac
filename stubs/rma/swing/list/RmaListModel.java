/* Stand-in for the outside library class rma.swing.list.RmaListModel: a list and combo box model that can keep its items sorted (stubs/). */
package rma.swing.list;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.MutableComboBoxModel;

public class RmaListModel extends AbstractListModel implements MutableComboBoxModel
{
	private final List<Object> _items = new ArrayList<Object>();
	private final boolean _sorted;
	private Object _selected;

	/** A sorted model keeps its items in case-insensitive order of their text. */
	public RmaListModel(boolean sorted)
	{
		_sorted = sorted;
	}

	public RmaListModel(boolean sorted, Object[] items)
	{
		this(sorted);
		addAll(items);
	}

	public int getSize()
	{
		return _items.size();
	}

	public Object getElementAt(int index)
	{
		return index >= 0 && index < _items.size() ? _items.get(index) : null;
	}

	public void addElement(Object item)
	{
		int index = _items.size();
		if (_sorted)
		{
			index = 0;
			while (index < _items.size() && compare(_items.get(index), item) <= 0)
			{
				index++;
			}
		}
		_items.add(index, item);
		fireIntervalAdded(this, index, index);
	}

	public void addAll(Object[] items)
	{
		if (items == null)
		{
			return;
		}
		for (Object item : items)
		{
			addElement(item);
		}
	}

	public void addAll(Collection items)
	{
		if (items == null)
		{
			return;
		}
		for (Object item : items)
		{
			addElement(item);
		}
	}

	/** In a sorted model the item still goes to its sorted place. */
	public void insertElementAt(Object item, int index)
	{
		if (_sorted)
		{
			addElement(item);
			return;
		}
		_items.add(index, item);
		fireIntervalAdded(this, index, index);
	}

	public void removeElement(Object item)
	{
		int index = _items.indexOf(item);
		if (index >= 0)
		{
			removeElementAt(index);
		}
	}

	public void removeElementAt(int index)
	{
		Object item = _items.remove(index);
		if (item != null && item.equals(_selected))
		{
			_selected = null;
		}
		fireIntervalRemoved(this, index, index);
	}

	public void clear()
	{
		int size = _items.size();
		_items.clear();
		_selected = null;
		if (size > 0)
		{
			fireIntervalRemoved(this, 0, size - 1);
		}
	}

	public void setSelectedItem(Object item)
	{
		if (item == null ? _selected == null : item.equals(_selected))
		{
			return;
		}
		_selected = item;
		fireContentsChanged(this, -1, -1);
	}

	public Object getSelectedItem()
	{
		return _selected;
	}

	private static int compare(Object a, Object b)
	{
		String sa = String.valueOf(a);
		String sb = String.valueOf(b);
		return sa.compareToIgnoreCase(sb);
	}
}
