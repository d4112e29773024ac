/* Stand-in for the host-framework class hec.model.CommonDataList: shared data objects of one class,
 * such as run conditions, found by their id (stubs/). */
package hec.model;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class CommonDataList implements Serializable
{
	private final Map<Long, Object> _objects = new LinkedHashMap<Long, Object>();

	public Object getObject(long id)
	{
		return _objects.get(id);
	}
}
