/*
 * Stand-in for B4A's runtime class BA (anywheresoftware.b4a.BA), which no registry serves.
 * Written from its callers in this project: one BA per module (activities, services) or per class
 * instance, holding the module's subs by lower-case name and raising events on them by name.
 */
package anywheresoftware.b4a;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;

public class BA {
	public static Context applicationContext;
	public static Handler handler = new Handler(Looper.getMainLooper());
	public static final Locale cul = Locale.US;
	public static final ThreadLocal<Object> senderHolder = new ThreadLocal<Object>();
	public static String debugLine = "";
	/** The application's package, taken from the first module BA made. */
	public static String packageName = "";

	public final Context context;
	public final Object eventsTarget;
	public final String className;
	public final BALayout vg;
	public final Activity activity;
	/** The module's process BA for an activity BA, else null. */
	public final BA processBA;
	/** The BA a class instance was initialized with, else null. */
	public final BA parent;
	public final SharedProcessBA sharedProcessBA;
	public HashMap<String, Method> htSubs;
	public Service service;
	private Exception lastException;

	public static class SharedProcessBA {
		public WeakReference<BA> activityBA;
		public boolean isActivityPaused = true;
	}

	/** The BA of an activity or service module (processBA == null) or of an activity's layout. */
	public BA(Context context, BALayout vg, BA processBA, String notUsedPackage, String className) {
		this.context = context;
		this.vg = vg;
		this.processBA = processBA;
		this.parent = null;
		this.eventsTarget = null;
		this.className = className;
		this.activity = context instanceof Activity ? (Activity) context : null;
		this.sharedProcessBA = processBA != null ? processBA.sharedProcessBA : new SharedProcessBA();
		if (processBA != null)
			this.htSubs = processBA.htSubs;
		if (applicationContext == null && context != null)
			applicationContext = context.getApplicationContext();
		if (packageName.length() == 0)
			packageName = notUsedPackage;
	}

	/** The BA of a class instance: its subs are called on eventsTarget. */
	public BA(BA parent, Object eventsTarget, HashMap<String, Method> htSubs, String className) {
		this.context = parent == null ? applicationContext : parent.context;
		this.vg = parent == null ? null : parent.vg;
		this.activity = parent == null ? null : parent.activity;
		this.processBA = null;
		this.parent = parent;
		this.eventsTarget = eventsTarget;
		this.htSubs = htSubs;
		this.className = className;
		this.sharedProcessBA = parent == null ? new SharedProcessBA() : parent.sharedProcessBA;
		if (parent == null)
			sharedProcessBA.isActivityPaused = false;
	}

	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.TYPE)
	public @interface ShortName {
		String value();
	}

	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.TYPE)
	public @interface Author {
		String value();
	}

	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.TYPE)
	public @interface Version {
		float value();
	}

	public interface IterableList {
		int getSize();

		Object Get(int index);
	}

	public interface SubDelegator {
		Object SubNotFound = new Object();

		Object callSub(String sub, Object sender, Object[] args) throws Exception;
	}

	public void loadHtSubs(Class<?> cls) {
		htSubs = new HashMap<String, Method>();
		for (Method m : cls.getDeclaredMethods()) {
			if (m.getName().startsWith("_")) {
				m.setAccessible(true);
				htSubs.put(m.getName().substring(1).toLowerCase(cul), m);
			}
		}
	}

	/** The BA whose subs handle this BA's events: an activity BA hands on to its process BA. */
	public BA target() {
		return processBA != null ? processBA : this;
	}

	public boolean subExists(String sub) {
		BA t = target();
		return t.htSubs != null && t.htSubs.containsKey(sub.toLowerCase(cul));
	}

	public Object raiseEvent(Object sender, String event, Object... params) {
		return raiseEvent2(sender, false, event, false, params);
	}

	/**
	 * Calls the sub named event (any case) with params. A class instance is asked first through
	 * callSub; a paused module gets nothing unless allowDuringPause.
	 */
	public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub,
			Object... params) {
		BA t = target();
		if (!allowDuringPause && t.isActivityPaused()) {
			Log.d("B4A", "ignoring event (paused): " + event);
			return null;
		}
		Object old = senderHolder.get();
		try {
			senderHolder.set(sender);
			if (t.eventsTarget instanceof SubDelegator) {
				Object r = ((SubDelegator) t.eventsTarget).callSub(event, sender, params);
				if (r != SubDelegator.SubNotFound)
					return r;
			}
			Method m = t.htSubs == null ? null : t.htSubs.get(event.toLowerCase(cul));
			if (m == null) {
				if (throwErrorIfMissingSub)
					throw new RuntimeException("Sub " + event + " was not found.");
				return null;
			}
			return m.invoke(t.eventsTarget, convertArgs(m.getParameterTypes(), params));
		} catch (InvocationTargetException e) {
			Throwable c = e.getCause();
			throw c instanceof RuntimeException ? (RuntimeException) c : new RuntimeException(c);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			senderHolder.set(old);
		}
	}

	/** Boxes numbers to the parameter types, as B4A converts values between its numeric types. */
	public static Object[] convertArgs(Class<?>[] types, Object[] params) {
		if (params == null)
			params = new Object[0];
		Object[] out = new Object[types.length];
		for (int i = 0; i < types.length && i < params.length; i++) {
			Object p = params[i];
			Class<?> t = types[i];
			if (p instanceof Number || (p instanceof String && t.isPrimitive() && t != boolean.class)) {
				double d = ObjectToNumber(p);
				if (t == int.class || t == Integer.class)
					p = (int) d;
				else if (t == long.class || t == Long.class)
					p = (long) d;
				else if (t == double.class || t == Double.class)
					p = d;
				else if (t == float.class || t == Float.class)
					p = (float) d;
				else if (t == short.class)
					p = (short) d;
				else if (t == byte.class)
					p = (byte) d;
				else if (t == String.class)
					p = ObjectToString(p);
			} else if (p instanceof String && t == boolean.class) {
				p = Boolean.parseBoolean((String) p);
			}
			out[i] = p;
		}
		return out;
	}

	public boolean isActivityPaused() {
		return sharedProcessBA.isActivityPaused;
	}

	public void setActivityPaused(boolean value) {
		sharedProcessBA.isActivityPaused = value;
	}

	/** The activity BA this BA's dialogs and views belong to, or null in a service. */
	public BA getActivityBA() {
		if (activity != null && vg != null && processBA != null)
			return this;
		if (parent != null)
			return parent.getActivityBA();
		WeakReference<BA> w = sharedProcessBA.activityBA;
		return w == null ? null : w.get();
	}

	/** An activity to show dialogs on, or null when none of this BA's modules is on screen. */
	public Activity findActivity() {
		if (activity != null)
			return activity;
		BA a = getActivityBA();
		return a == null ? null : a.activity;
	}

	public boolean runHook(String hook, Object target, Object[] args) {
		return false;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void setLastException(Exception e) {
		BA t = target();
		t.lastException = e;
		if (t.parent != null)
			t.parent.setLastException(e);
	}

	public Exception getLastException() {
		return target().lastException;
	}

	public static boolean isShellModeRuntimeCheck(BA ba) {
		return false;
	}

	public static boolean fastSubCompare(String a, String b) {
		return a.equalsIgnoreCase(b);
	}

	public static void LogInfo(String text) {
		Log.i("B4A", text);
	}

	public static String ObjectToString(Object o) {
		return String.valueOf(o);
	}

	public static CharSequence ObjectToCharSequence(Object o) {
		return o instanceof CharSequence ? (CharSequence) o : String.valueOf(o);
	}

	public static char ObjectToChar(Object o) {
		return o instanceof Character ? (Character) o : String.valueOf(o).charAt(0);
	}

	public static double ObjectToNumber(Object o) {
		if (o instanceof Number)
			return ((Number) o).doubleValue();
		if (o instanceof Character)
			return (Character) o;
		if (o instanceof Boolean)
			throw new NumberFormatException("Boolean is not a number");
		return Double.parseDouble(String.valueOf(o).trim());
	}

	/** Whole numbers are written without a decimal point, as B4A's strings show them. */
	public static String NumberToString(double value) {
		if (value == Math.rint(value) && !Double.isInfinite(value) && Math.abs(value) < 1e15)
			return Long.toString((long) value);
		return Double.toString(value);
	}

	public static String NumberToString(float value) {
		if (value == Math.rint(value) && !Float.isInfinite(value) && Math.abs(value) < 1e15)
			return Long.toString((long) value);
		return Float.toString(value);
	}

	public static String NumberToString(int value) {
		return Integer.toString(value);
	}

	public static String NumberToString(long value) {
		return Long.toString(value);
	}

	/** The index of the first value equal to o (numbers by value), or -1. */
	public static int switchObjectToInt(Object o, Object... values) {
		for (int i = 0; i < values.length; i++) {
			Object v = values[i];
			if (o instanceof Number && v instanceof Number) {
				if (((Number) o).doubleValue() == ((Number) v).doubleValue())
					return i;
			} else if (o != null && o.equals(v)) {
				return i;
			}
		}
		return -1;
	}

	/** Lists the public fields of a user type, as its toString. */
	public static String TypeToString(Object o, boolean isClass) {
		StringBuilder sb = new StringBuilder("[");
		boolean first = true;
		for (Field f : o.getClass().getFields()) {
			if (java.lang.reflect.Modifier.isStatic(f.getModifiers()))
				continue;
			try {
				if (!first)
					sb.append(", ");
				sb.append(f.getName()).append('=').append(f.get(o));
				first = false;
			} catch (IllegalAccessException e) {
				// fields are public
			}
		}
		return sb.append(']').toString();
	}
}
