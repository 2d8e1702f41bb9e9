/*
 * Stand-in for B4A's core keywords (anywheresoftware.b4a.keywords.Common), written from this
 * project's calls: logging, modal dialogs, toasts, progress dialogs, starting activities and
 * services, calling subs of other modules by name (any case) or of class instances, and numbers.
 */
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.Locale;

public class Common {
	public static final boolean True = true;
	public static final boolean False = false;
	public static final Object Null = null;
	public static final Colors Colors = null;
	public static final Bit Bit = null;
	public static final DateTime DateTime = null;
	public static final File File = null;
	public static final Gravity Gravity = null;
	public static final TypefaceWrapper Typeface = null;
	public static final DialogResponse DialogResponse = null;
	public static float Density = 1;
	private static ProgressDialog progress;

	public static char Chr(int code) {
		return (char) code;
	}

	public static boolean Not(boolean value) {
		return !value;
	}

	public static void Log(String text) {
		Log.i("B4A", text);
	}

	public static void LogColor(String text, int color) {
		Log.i("B4A", text);
	}

	/** The last exception caught in the module of ba (a blank one when none was). */
	public static Exception LastException(BA ba) {
		Exception e = ba == null ? null : ba.getLastException();
		return e != null ? e : new Exception("");
	}

	public static Object Sender(BA ba) {
		return BA.senderHolder.get();
	}

	// ---- numbers

	public static double Max(double a, double b) {
		return Math.max(a, b);
	}

	public static double Min(double a, double b) {
		return Math.min(a, b);
	}

	public static double Abs(double a) {
		return Math.abs(a);
	}

	public static long Round(double value) {
		return Math.round(value);
	}

	public static double Round2(double value, int digits) {
		double p = Math.pow(10, digits);
		return Math.round(value * p) / p;
	}

	public static String NumberFormat(double value, int minimumIntegers, int maximumFractions) {
		return NumberFormat2(value, minimumIntegers, maximumFractions, 0, true);
	}

	public static String NumberFormat2(double value, int minimumIntegers, int maximumFractions, int minimumFractions,
			boolean groupingUsed) {
		DecimalFormat f = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.getDefault()));
		f.setMinimumIntegerDigits(minimumIntegers);
		f.setMaximumFractionDigits(maximumFractions);
		f.setMinimumFractionDigits(minimumFractions);
		f.setGroupingUsed(groupingUsed);
		f.setGroupingSize(3);
		return f.format(value);
	}

	private static DisplayMetrics metrics() {
		return BA.applicationContext.getResources().getDisplayMetrics();
	}

	public static int DipToCurrent(int length) {
		Density = metrics().density;
		return (int) (length * Density);
	}

	/** A percentage of the activity's width (of the screen's where no layout is set). */
	public static int PerXToCurrent(float percentage, BA ba) {
		int w = ba != null && ba.vg != null && ba.vg.getWidth() > 0 ? ba.vg.getWidth() : metrics().widthPixels;
		return (int) (w * percentage / 100);
	}

	public static int PerYToCurrent(float percentage, BA ba) {
		int h = ba != null && ba.vg != null && ba.vg.getHeight() > 0 ? ba.vg.getHeight() : metrics().heightPixels;
		return (int) (h * percentage / 100);
	}

	public static List ArrayToList(Object[] array) {
		List l = new List();
		l.Initialize();
		l.getObject().addAll(Arrays.asList(array));
		return l;
	}

	public static CanvasWrapper.BitmapWrapper LoadBitmap(String dir, String fileName) throws java.io.IOException {
		CanvasWrapper.BitmapWrapper b = new CanvasWrapper.BitmapWrapper();
		b.Initialize(dir, fileName);
		return b;
	}

	// ---- dialogs

	public static void Msgbox(CharSequence message, CharSequence title, BA ba) {
		Msgbox2(message, title, "OK", "", "", null, ba);
	}

	/** Shows a modal message and returns the DialogResponse of the button pressed. */
	public static int Msgbox2(CharSequence message, CharSequence title, String positive, String cancel,
			String negative, Bitmap icon, BA ba) {
		Activity a = anywheresoftware.b4a.Msgbox.activityOf(ba);
		if (a == null) {
			ToastMessageShow(message, true);
			return DialogResponse.CANCEL;
		}
		return anywheresoftware.b4a.Msgbox.showButtons(ba, new AlertDialog.Builder(a).setTitle(title).setMessage(message),
				positive, cancel, negative, icon);
	}

	/** Shows the items as a modal list; returns the chosen index, or DialogResponse.CANCEL. */
	public static int InputList(List items, CharSequence title, int checkedItem, BA ba) {
		Activity a = anywheresoftware.b4a.Msgbox.activityOf(ba);
		if (a == null)
			return DialogResponse.CANCEL;
		CharSequence[] texts = new CharSequence[items.getSize()];
		for (int i = 0; i < texts.length; i++)
			texts[i] = String.valueOf(items.Get(i));
		final int[] result = new int[1];
		DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface d, int which) {
				result[0] = which;
				d.dismiss();
			}
		};
		AlertDialog.Builder b = new AlertDialog.Builder(a).setTitle(title);
		if (checkedItem >= 0)
			b.setSingleChoiceItems(texts, checkedItem, l);
		else
			b.setItems(texts, l);
		int r = anywheresoftware.b4a.Msgbox.showModal(ba, b, result);
		return r >= 0 ? r : DialogResponse.CANCEL;
	}

	public static void ToastMessageShow(CharSequence message, boolean longDuration) {
		Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	public static void ProgressDialogShow(BA ba, CharSequence text) {
		ProgressDialogShow2(ba, text, true);
	}

	@SuppressWarnings("deprecation")
	public static void ProgressDialogShow2(BA ba, CharSequence text, boolean cancelable) {
		ProgressDialogHide();
		Activity a = anywheresoftware.b4a.Msgbox.activityOf(ba);
		if (a == null)
			return;
		progress = new ProgressDialog(a);
		progress.setMessage(text);
		progress.setCancelable(cancelable);
		progress.show();
	}

	public static void ProgressDialogHide() {
		if (progress != null && progress.isShowing())
			progress.dismiss();
		progress = null;
	}

	/** Runs the messages waiting on the main thread, so that the screen keeps up. */
	public static void DoEvents() {
		anywheresoftware.b4a.Msgbox.runPending();
	}

	// ---- modules

	/** The class of a module named in any case, or given as its class. */
	public static Class<?> moduleClass(Object component) {
		if (component instanceof Class)
			return (Class<?>) component;
		if (component instanceof String) {
			try {
				return Class.forName(BA.packageName + "." + ((String) component).toLowerCase(BA.cul));
			} catch (ClassNotFoundException e) {
				return null;
			}
		}
		return null;
	}

	/** The BA that runs a module's or a class instance's subs; null when the module never ran. */
	public static BA moduleBA(Object component) {
		if (component instanceof B4AClass)
			return ((B4AClass) component).getBA();
		Class<?> c = moduleClass(component);
		if (c == null)
			return null;
		try {
			return (BA) c.getField("processBA").get(null);
		} catch (Exception e) {
			return null;
		}
	}

	public static boolean IsPaused(BA ba, Object component) {
		BA m = moduleBA(component);
		return m == null || m.isActivityPaused();
	}

	/** Whether the module or class instance has the sub (any case); a module that never ran has none. */
	public static boolean SubExists(BA ba, Object component, String sub) {
		BA m = moduleBA(component);
		return m != null && m.subExists(sub);
	}

	public static Object CallSubNew(BA ba, Object component, String sub) {
		return callSub(component, sub);
	}

	public static Object CallSubNew2(BA ba, Object component, String sub, Object argument) {
		return callSub(component, sub, argument);
	}

	public static Object CallSubNew3(BA ba, Object component, String sub, Object argument1, Object argument2) {
		return callSub(component, sub, argument1, argument2);
	}

	/** Calls the sub now; a paused or never-started module gets nothing and "" comes back. */
	private static Object callSub(Object component, String sub, Object... args) {
		BA m = moduleBA(component);
		if (m == null || m.isActivityPaused())
			return "";
		Object r = m.raiseEvent2(null, true, sub.toLowerCase(BA.cul), false, args);
		return r == null ? "" : r;
	}

	public static void CallSubDelayed(final BA ba, final Object component, final String sub) {
		CallSubDelayed2(ba, component, sub, null);
	}

	/** Calls the sub once the main thread's current work is done. */
	public static void CallSubDelayed2(final BA ba, final Object component, final String sub, final Object argument) {
		BA.handler.post(new Runnable() {
			public void run() {
				if (moduleBA(component) == null)
					Log("CallSubDelayed: " + component + " is not running.");
				else if (argument == null)
					callSub(component, sub);
				else
					callSub(component, sub, argument);
			}
		});
	}

	private static Context contextOf(BA ba) {
		Activity a = ba == null ? null : ba.findActivity();
		return a != null ? a : BA.applicationContext;
	}

	private static Intent intentFor(Context ctx, Object component) {
		if (component instanceof Intent)
			return (Intent) component;
		Class<?> c = moduleClass(component);
		if (c == null)
			throw new RuntimeException("Module not found: " + component);
		return new Intent(ctx, c);
	}

	/** Starts an activity given as a module name, a module class or an intent. */
	public static void StartActivity(BA ba, Object component) {
		Context ctx = contextOf(ba);
		Intent i = intentFor(ctx, component);
		if (!(ctx instanceof Activity))
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(i);
	}

	public static void StartService(BA ba, Object component) {
		Context ctx = contextOf(ba);
		ctx.startService(intentFor(ctx, component));
	}

	/** Ends the process, as B4A's ExitApplication does. */
	public static void ExitApplication() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}

}
