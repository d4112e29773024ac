/* Stand-in for the outside library class hec.map.GlyphDataRecord: drawing settings of a map's glyphs, written as name=value lines (stubs/). */
package hec.map;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class GlyphDataRecord
{
	protected Map<String, String> _values = new LinkedHashMap<String, String>();

	public void write(BufferedWriter out) throws IOException
	{
		for (Map.Entry<String, String> entry : _values.entrySet())
		{
			out.write(entry.getKey() + "=" + entry.getValue());
			out.newLine();
		}
	}
}
