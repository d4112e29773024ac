/* Stand-in for the outside library class rma.swing.event.ReflectMultiListener: one action listener for many sources, each calling a named method of its target by reflection (stubs/). */
package rma.swing.event;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.IdentityHashMap;
import java.util.Map;

public class ReflectMultiListener implements ActionListener
{
	private static final class Binding
	{
		final Object target;
		final String methodName;

		Binding(Object target, String methodName)
		{
			this.target = target;
			this.methodName = methodName;
		}
	}

	private final Map<Object, Binding> _bindings = new IdentityHashMap<Object, Binding>();

	/**
	 * Events from source will call target.methodName(), or target.methodName(event) when the
	 * method takes the event. Returns this listener, to be added to the source.
	 */
	public ActionListener add(Object target, Object source, String methodName)
	{
		_bindings.put(source, new Binding(target, methodName));
		return this;
	}

	public void actionPerformed(ActionEvent event)
	{
		Binding b = _bindings.get(event.getSource());
		if (b == null)
		{
			return;
		}
		try
		{
			Method m = findMethod(b.target.getClass(), b.methodName, event.getClass());
			if (m == null)
			{
				throw new IllegalStateException("No method " + b.methodName + " in " + b.target.getClass().getName());
			}
			m.setAccessible(true);
			if (m.getParameterCount() == 0)
			{
				m.invoke(b.target);
			}
			else
			{
				m.invoke(b.target, event);
			}
		}
		catch (InvocationTargetException e)
		{
			Throwable t = e.getCause();
			if (t instanceof RuntimeException)
			{
				throw (RuntimeException) t;
			}
			if (t instanceof Error)
			{
				throw (Error) t;
			}
			throw new IllegalStateException(t);
		}
		catch (IllegalAccessException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/** Looks through the class and its superclasses for name() or name(event type). */
	private static Method findMethod(Class<?> cls, String name, Class<?> eventClass)
	{
		for (Class<?> c = cls; c != null; c = c.getSuperclass())
		{
			for (Method m : c.getDeclaredMethods())
			{
				if (!m.getName().equals(name))
				{
					continue;
				}
				Class<?>[] p = m.getParameterTypes();
				if (p.length == 0 || (p.length == 1 && p[0].isAssignableFrom(eventClass)))
				{
					return m;
				}
			}
		}
		return null;
	}
}
