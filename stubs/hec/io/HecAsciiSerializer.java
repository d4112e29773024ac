/* Stand-in for the outside library class hec.io.HecAsciiSerializer: writes an object's fields,
 * and the objects they reach, as lines of text that HecAsciiDeserializer reads back (stubs/).
 *
 * Format, one value per line (indentation is only for the reader's eye):
 *   object:<class> <id>      followed by  field:<declaring class> <name>  + value ... and  end:
 *   list:<class> <id> <n>    n values       map:<class> <id> <n>    n key/value pairs
 *   array:<component class> <id> <n>        n values
 *   ref:<id>  (an object written before)     null:   skip: (a value that can't be written)
 *   string:<text with \\ \n \r escaped>     int: long: double: float: boolean: short: byte: char:
 *   enum:<class> <name>                      serial:<id> <base64 of Java serialization> (other JDK types)
 * The fields written are the non-static, non-transient fields of the object's class and of its
 * superclasses up to the first JDK class. An AsciiSerializable object gives them through
 * getFieldObject. */
package hec.io;

import hec.csinterface.DSSManager;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HecAsciiSerializer
{
	private final BufferedWriter _out;
	private final IdentityHashMap<Object, Integer> _ids = new IdentityHashMap<Object, Integer>();
	private String _workspacePath;
	private DSSManager _dssFileManager;

	public HecAsciiSerializer(BufferedWriter out)
	{
		_out = out;
	}

	/** Kept for the objects being written; this format holds all their data inline. */
	public void setWorkspacePath(String path)
	{
		_workspacePath = path;
	}

	/** Kept for the objects being written; this format holds all their data inline. */
	public void setDssFileManager(DSSManager dssFileManager)
	{
		_dssFileManager = dssFileManager;
	}

	public void serializeObject(AsciiSerializable object) throws IOException
	{
		_ids.clear();
		writeValue(object, 0);
		_out.flush();
	}

	private void line(int depth, String text) throws IOException
	{
		for (int i = 0; i < depth; i++)
			_out.write(' ');
		_out.write(text);
		_out.newLine();
	}

	static boolean isJdkClass(Class<?> cls)
	{
		return cls.getModule().isNamed();
	}

	private static boolean hasNoArgConstructor(Class<?> cls)
	{
		try
		{
			return Modifier.isPublic(cls.getModifiers()) && Modifier.isPublic(cls.getConstructor().getModifiers());
		}
		catch (NoSuchMethodException e)
		{
			return false;
		}
	}

	static String escape(String s)
	{
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			if (c == '\\')
				sb.append("\\\\");
			else if (c == '\n')
				sb.append("\\n");
			else if (c == '\r')
				sb.append("\\r");
			else
				sb.append(c);
		}
		return sb.toString();
	}

	private void writeValue(Object v, int depth) throws IOException
	{
		if (v == null)
		{
			line(depth, "null:");
			return;
		}
		Class<?> cls = v.getClass();
		if (v instanceof String)
			line(depth, "string:" + escape((String) v));
		else if (v instanceof Integer)
			line(depth, "int:" + v);
		else if (v instanceof Long)
			line(depth, "long:" + v);
		else if (v instanceof Double)
			line(depth, "double:" + v);
		else if (v instanceof Float)
			line(depth, "float:" + v);
		else if (v instanceof Boolean)
			line(depth, "boolean:" + v);
		else if (v instanceof Short)
			line(depth, "short:" + v);
		else if (v instanceof Byte)
			line(depth, "byte:" + v);
		else if (v instanceof Character)
			line(depth, "char:" + (int) (Character) v);
		else if (v instanceof Enum)
			line(depth, "enum:" + ((Enum<?>) v).getDeclaringClass().getName() + " " + ((Enum<?>) v).name());
		else if (_ids.containsKey(v))
			line(depth, "ref:" + _ids.get(v));
		else if (cls.isArray())
		{
			int id = register(v);
			int n = Array.getLength(v);
			line(depth, "array:" + cls.getComponentType().getName() + " " + id + " " + n);
			for (int i = 0; i < n; i++)
				writeValue(Array.get(v, i), depth + 1);
		}
		else if (v instanceof Map)
		{
			int id = register(v);
			Map<?, ?> map = (Map<?, ?>) v;
			String type = hasNoArgConstructor(cls) ? cls.getName() : LinkedHashMap.class.getName();
			line(depth, "map:" + type + " " + id + " " + map.size());
			for (Map.Entry<?, ?> e : new ArrayList<Map.Entry<?, ?>>(map.entrySet()))
			{
				writeValue(e.getKey(), depth + 1);
				writeValue(e.getValue(), depth + 1);
			}
		}
		else if (v instanceof Collection)
		{
			int id = register(v);
			Collection<?> c = (Collection<?>) v;
			String type = hasNoArgConstructor(cls) ? cls.getName()
				: (v instanceof Set ? LinkedHashSet.class.getName() : ArrayList.class.getName());
			List<?> items = new ArrayList<Object>(c);
			line(depth, "list:" + type + " " + id + " " + items.size());
			for (Object item : items)
				writeValue(item, depth + 1);
		}
		else if (isJdkClass(cls))
		{
			if (v instanceof Serializable)
			{
				register(v);
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				try (ObjectOutputStream oos = new ObjectOutputStream(bytes))
				{
					oos.writeObject(v);
				}
				catch (IOException e)
				{
					line(depth, "skip:");
					return;
				}
				line(depth, "serial:" + _ids.get(v) + " " + Base64.getEncoder().encodeToString(bytes.toByteArray()));
			}
			else
				line(depth, "skip:");
		}
		else
			writeObject(v, depth);
	}

	private int register(Object v)
	{
		int id = _ids.size() + 1;
		_ids.put(v, id);
		return id;
	}

	private void writeObject(Object v, int depth) throws IOException
	{
		int id = register(v);
		line(depth, "object:" + v.getClass().getName() + " " + id);
		for (Class<?> c = v.getClass(); c != null && !isJdkClass(c); c = c.getSuperclass())
		{
			for (Field f : c.getDeclaredFields())
			{
				int mod = f.getModifiers();
				if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic())
					continue;
				Object value;
				try
				{
					f.setAccessible(true);
					value = v instanceof AsciiSerializable ? ((AsciiSerializable) v).getFieldObject(f) : f.get(v);
				}
				catch (RuntimeException | IllegalAccessException e)
				{
					continue;
				}
				line(depth + 1, "field:" + c.getName() + " " + f.getName());
				writeValue(value, depth + 2);
			}
		}
		line(depth, "end:");
	}
}
