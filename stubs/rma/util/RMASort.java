/* Stand-in for the outside library class rma.util.RMASort: sorting of objects by parallel keys (stubs/). */
package rma.util;

import java.util.Arrays;
import java.util.Comparator;

public final class RMASort
{
	private RMASort()
	{
	}

	/**
	 * Sorts keys and, in step with them, objects (objects[i] belongs to keys[i]), ascending or
	 * descending by key. Equal keys keep their order.
	 */
	public static void quickSort(int[] keys, Object[] objects, boolean ascending)
	{
		int n = keys.length;
		Integer[] order = new Integer[n];
		for (int i = 0; i < n; i++)
		{
			order[i] = i;
		}
		Comparator<Integer> byKey = Comparator.comparingInt(i -> keys[i]);
		Arrays.sort(order, ascending ? byKey : byKey.reversed());
		int[] sortedKeys = new int[n];
		Object[] sortedObjects = new Object[n];
		for (int i = 0; i < n; i++)
		{
			sortedKeys[i] = keys[order[i]];
			sortedObjects[i] = objects[order[i]];
		}
		System.arraycopy(sortedKeys, 0, keys, 0, n);
		System.arraycopy(sortedObjects, 0, objects, 0, n);
	}
}
