/*
 * Stand-in for agraham's Reflection library (anywheresoftware.b4a.agraham.reflection): calls
 * methods and reads fields of Target by name.
 */
package anywheresoftware.b4a.agraham.reflection;

import android.content.Context;

import anywheresoftware.b4a.BA;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class Reflection {
	public Object Target;

	public Context GetContext(BA ba) {
		return ba.context != null ? ba.context : BA.applicationContext;
	}

	public Object GetActivity(BA ba) {
		return ba.findActivity();
	}

	private static Method find(Class<?> c, String name, Class<?>[] types) throws NoSuchMethodException {
		for (Class<?> k = c; k != null; k = k.getSuperclass()) {
			try {
				Method m = k.getDeclaredMethod(name, types);
				m.setAccessible(true);
				return m;
			} catch (NoSuchMethodException e) {
				// look in the superclass
			}
		}
		return c.getMethod(name, types);
	}

	public Object RunMethod(String method) throws Exception {
		return find(Target.getClass(), method, new Class<?>[0]).invoke(Target);
	}

	/** Calls a method of one argument given as text of the named type ("java.lang.int" for int). */
	public Object RunMethod2(String method, String param, String type) throws Exception {
		Class<?> t = typeOf(type);
		return find(Target.getClass(), method, new Class<?>[] { t }).invoke(Target, valueOf(param, t));
	}

	public Object RunStaticMethod(String className, String method, Object[] params, String[] types) throws Exception {
		Class<?>[] ts = new Class<?>[types == null ? 0 : types.length];
		for (int i = 0; i < ts.length; i++)
			ts[i] = typeOf(types[i]);
		return find(Class.forName(className), method, ts).invoke(null, params == null ? new Object[0] : params);
	}

	public Object GetField(String field) throws Exception {
		for (Class<?> k = Target.getClass(); k != null; k = k.getSuperclass()) {
			try {
				Field f = k.getDeclaredField(field);
				f.setAccessible(true);
				return f.get(Target);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(field);
	}

	private static Class<?> typeOf(String type) throws ClassNotFoundException {
		switch (type) {
		case "java.lang.int":
			return int.class;
		case "java.lang.long":
			return long.class;
		case "java.lang.float":
			return float.class;
		case "java.lang.double":
			return double.class;
		case "java.lang.boolean":
			return boolean.class;
		default:
			return Class.forName(type);
		}
	}

	private static Object valueOf(String text, Class<?> t) {
		if (t == int.class)
			return (int) Double.parseDouble(text);
		if (t == long.class)
			return (long) Double.parseDouble(text);
		if (t == float.class)
			return Float.parseFloat(text);
		if (t == double.class)
			return Double.parseDouble(text);
		if (t == boolean.class)
			return Boolean.parseBoolean(text);
		return text;
	}
}
