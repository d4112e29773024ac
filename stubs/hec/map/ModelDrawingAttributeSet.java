/* Stand-in for the outside library class hec.map.ModelDrawingAttributeSet: which map layers are drawn, by name (stubs/). */
package hec.map;

import java.util.LinkedHashMap;
import java.util.Map;

public class ModelDrawingAttributeSet
{
	protected Map<String, Boolean> _attributes = new LinkedHashMap<String, Boolean>();
}
