/* Stand-in for the outside library class hec.io.HecAsciiDeserializer: reads the text that
 * HecAsciiSerializer writes and sets the fields of an object from it (stubs/). Lines before the
 * first "object:" line (a caller's header) are skipped. Fields in the text that the class no
 * longer has are skipped; fields missing from the text keep their values. An AsciiSerializable
 * object gets its fields set through setFieldObject. */
package hec.io;

import hec.csinterface.DSSManager;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class HecAsciiDeserializer
{
	/** Marks a value the text could not carry; the field keeps its current value. */
	private static final Object SKIP = new Object();

	private final BufferedReader _in;
	private final Map<Integer, Object> _objects = new HashMap<Integer, Object>();
	private boolean _success;
	private String _workspacePath;
	private DSSManager _dssFileManager;

	public HecAsciiDeserializer(BufferedReader in)
	{
		_in = in;
	}

	/** Kept for the objects being read; this format holds all their data inline. */
	public void setWorkspacePath(String path)
	{
		_workspacePath = path;
	}

	/** Kept for the objects being read; this format holds all their data inline. */
	public void setDssFileManager(DSSManager dssFileManager)
	{
		_dssFileManager = dssFileManager;
	}

	/** Sets the fields of object from the text; false if there is none or a field could not be set. */
	public boolean deserializeObject(AsciiSerializable object) throws IOException
	{
		_objects.clear();
		_success = true;
		String line;
		while ((line = _in.readLine()) != null)
		{
			line = line.trim();
			if (line.startsWith("object:"))
				break;
		}
		if (line == null)
			return false;
		String[] head = line.substring("object:".length()).trim().split(" ");
		_objects.put(Integer.valueOf(head[1]), object);
		readFields(object);
		return _success;
	}

	private String next() throws IOException
	{
		String line = _in.readLine();
		if (line == null)
			throw new IOException("unexpected end of text");
		// only the indentation is removed; a string's own spaces stay
		int i = 0;
		while (i < line.length() && line.charAt(i) == ' ')
			i++;
		return line.substring(i);
	}

	private static String unescape(String s)
	{
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			if (c == '\\' && i + 1 < s.length())
			{
				char d = s.charAt(++i);
				sb.append(d == 'n' ? '\n' : d == 'r' ? '\r' : d);
			}
			else
				sb.append(c);
		}
		return sb.toString();
	}

	private static Class<?> classFor(String name) throws ClassNotFoundException
	{
		switch (name)
		{
			case "int": return int.class;
			case "long": return long.class;
			case "double": return double.class;
			case "float": return float.class;
			case "boolean": return boolean.class;
			case "short": return short.class;
			case "byte": return byte.class;
			case "char": return char.class;
			default: return Class.forName(name, false, HecAsciiDeserializer.class.getClassLoader());
		}
	}

	/** A new instance through the no-argument constructor, or (without one) without running a constructor. */
	private static Object instantiate(Class<?> cls) throws ReflectiveOperationException
	{
		try
		{
			Constructor<?> c = cls.getDeclaredConstructor();
			c.setAccessible(true);
			return c.newInstance();
		}
		catch (NoSuchMethodException e)
		{
			@SuppressWarnings("restriction")
			sun.reflect.ReflectionFactory rf = sun.reflect.ReflectionFactory.getReflectionFactory();
			Constructor<?> c = rf.newConstructorForSerialization(cls, Object.class.getDeclaredConstructor());
			return c.newInstance();
		}
	}

	private Object readValue() throws IOException
	{
		String line = next();
		int colon = line.indexOf(':');
		if (colon < 0)
			throw new IOException("not a value: " + line);
		String kind = line.substring(0, colon);
		String body = line.substring(colon + 1);
		try
		{
			switch (kind)
			{
				case "null": return null;
				case "skip": return SKIP;
				case "string": return unescape(body);
				case "int": return Integer.valueOf(body.trim());
				case "long": return Long.valueOf(body.trim());
				case "double": return Double.valueOf(body.trim());
				case "float": return Float.valueOf(body.trim());
				case "boolean": return Boolean.valueOf(body.trim());
				case "short": return Short.valueOf(body.trim());
				case "byte": return Byte.valueOf(body.trim());
				case "char": return Character.valueOf((char) Integer.parseInt(body.trim()));
				case "ref": return _objects.get(Integer.valueOf(body.trim()));
				default:
			}
			String[] w = body.trim().split(" ");
			switch (kind)
			{
				case "enum":
				{
					@SuppressWarnings({"unchecked", "rawtypes"})
					Object e = Enum.valueOf((Class) classFor(w[0]), w[1]);
					return e;
				}
				case "serial":
				{
					byte[] bytes = Base64.getDecoder().decode(w[1]);
					try (ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes)))
					{
						Object o = ois.readObject();
						_objects.put(Integer.valueOf(w[0]), o);
						return o;
					}
				}
				case "array":
				{
					int n = Integer.parseInt(w[2]);
					Object array = Array.newInstance(classFor(w[0]), n);
					_objects.put(Integer.valueOf(w[1]), array);
					for (int i = 0; i < n; i++)
					{
						Object item = readValue();
						if (item != SKIP)
							Array.set(array, i, item);
					}
					return array;
				}
				case "list":
				{
					int n = Integer.parseInt(w[2]);
					@SuppressWarnings("unchecked")
					Collection<Object> c = (Collection<Object>) instantiate(classFor(w[0]));
					_objects.put(Integer.valueOf(w[1]), c);
					for (int i = 0; i < n; i++)
					{
						Object item = readValue();
						if (item != SKIP)
							c.add(item);
					}
					return c;
				}
				case "map":
				{
					int n = Integer.parseInt(w[2]);
					@SuppressWarnings("unchecked")
					Map<Object, Object> m = (Map<Object, Object>) instantiate(classFor(w[0]));
					_objects.put(Integer.valueOf(w[1]), m);
					for (int i = 0; i < n; i++)
					{
						Object key = readValue();
						Object value = readValue();
						if (key != SKIP && value != SKIP)
							m.put(key, value);
					}
					return m;
				}
				case "object":
				{
					Object o = instantiate(classFor(w[0]));
					_objects.put(Integer.valueOf(w[1]), o);
					readFields(o);
					return o;
				}
				default:
					throw new IOException("unknown value kind: " + line);
			}
		}
		catch (ReflectiveOperationException | RuntimeException e)
		{
			throw new IOException("cannot read \"" + line + "\": " + e, e);
		}
	}

	/** Reads "field:" entries up to "end:" into object. */
	private void readFields(Object object) throws IOException
	{
		while (true)
		{
			String line = next();
			if (line.startsWith("end:"))
				return;
			if (!line.startsWith("field:"))
				throw new IOException("expected a field: " + line);
			String[] w = line.substring("field:".length()).trim().split(" ");
			Object value = readValue();
			if (value == SKIP)
				continue;
			Field f = findField(object.getClass(), w[0], w[1]);
			if (f == null)
				continue;
			if (!setField(object, f, value))
			{
				System.out.println("HecAsciiDeserializer: could not set " + w[0] + "." + w[1]);
				_success = false;
			}
		}
	}

	private static Field findField(Class<?> cls, String declaringClass, String name)
	{
		for (Class<?> c = cls; c != null; c = c.getSuperclass())
		{
			if (!c.getName().equals(declaringClass))
				continue;
			try
			{
				Field f = c.getDeclaredField(name);
				int mod = f.getModifiers();
				return (Modifier.isStatic(mod) || Modifier.isTransient(mod)) ? null : f;
			}
			catch (NoSuchFieldException e)
			{
				return null;
			}
		}
		return null;
	}

	private static boolean setField(Object object, Field f, Object value)
	{
		try
		{
			f.setAccessible(true);
		}
		catch (RuntimeException e)
		{
			return false;
		}
		if (object instanceof AsciiSerializable && ((AsciiSerializable) object).setFieldObject(f, value))
			return true;
		try
		{
			f.set(object, value);
			return true;
		}
		catch (IllegalAccessException | IllegalArgumentException e)
		{
			return false;
		}
	}
}
