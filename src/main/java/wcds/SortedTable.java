package wcds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

/**
 * A Hashtable whose keys and elements are handed out in key order. Keys are usually names
 * (Strings) but may be any object, e.g. Integer trial numbers.
 *
 * keys() and elements() enumerate a snapshot taken when they are called, so entries may be
 * removed while enumerating.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class SortedTable extends Hashtable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Keys of the same Comparable class compare naturally (Strings case-sensitively, numbers by
	 * value). Any other pair compares by the text of the keys.
	 */
	private static final Comparator KEY_ORDER = new Comparator()
	{
		public int compare(Object a, Object b)
		{
			if (a instanceof Comparable && a.getClass() == b.getClass())
			{
				return ((Comparable)a).compareTo(b);
			}
			return String.valueOf(a).compareTo(String.valueOf(b));
		}
	};

	public SortedTable()
	{
		super();
	}

	/**
	 * @return the keys in key order, never null (empty when the table is empty)
	 */
	public synchronized Object[] getSortedKeyObjects()
	{
		Object[] keys = keySet().toArray();
		Arrays.sort(keys, KEY_ORDER);
		return keys;
	}

	/**
	 * @return the keys as text, in key order, never null
	 */
	public synchronized String[] getSortedKeyList()
	{
		Object[] keys = getSortedKeyObjects();
		String[] names = new String[keys.length];
		for (int i = 0; i < keys.length; i++)
		{
			names[i] = String.valueOf(keys[i]);
		}
		return names;
	}

	@Override
	public synchronized Enumeration keys()
	{
		return Collections.enumeration(Arrays.asList(getSortedKeyObjects()));
	}

	/**
	 * The elements in the order of their keys.
	 */
	@Override
	public synchronized Enumeration elements()
	{
		Object[] keys = getSortedKeyObjects();
		List values = new ArrayList(keys.length);
		for (Object key : keys)
		{
			values.add(get(key));
		}
		return Collections.enumeration(values);
	}
}
