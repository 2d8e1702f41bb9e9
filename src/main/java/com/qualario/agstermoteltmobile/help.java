/*
 * Shows one full-screen scroll view holding a label with the translated help title and help text.
 * Android lifecycle calls become BA events. onCreate builds the process BA once and a root layout,
 * WaitForLayout polls until that layout has a width, and afterFirstLayout then builds the activity
 * BA, runs the process globals and the globals, and raises activity_create and activity_resume.
 * Those events reach the static subs at the end through processBA. The subs find their views
 * through the static mostCurrent, so they only work while an instance is current.
 */
package com.qualario.agstermoteltmobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ScrollViewWrapper;

import java.lang.ref.WeakReference;

/**
 * The help screen: the help text of the current language, from its dictionary.
 */
public class help extends Activity implements B4AActivity {
	/**
	 * The instance the static subs act on; onCreate and onResume set it and onPause clears it, so
	 * a sub running while the screen is paused finds null.
	 */
	public static help mostCurrent;
	/**
	 * Reset to false by every onCreate and set once the layout has been measured, so one creation
	 * cannot run afterFirstLayout twice.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of this process has been raised; it decides whether
	 * onCreate builds processBA or only finishes an earlier instance.
	 */
	static boolean isFirst = true;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
	ActivityWrapper _activity;
	java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
	/**
	 * Holds an instance that was paused without finishing; the next onCreate finishes it, and
	 * onDestroy clears the reference.
	 */
	public static WeakReference<Activity> previousOne;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the first creation in the process builds processBA and sets the device scale; later
		// creations reuse both.
		if (isFirst) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.qualario.agstermoteltmobile", "com.qualario.agstermoteltmobile.help");
			processBA.loadHtSubs(this.getClass());
			float density = getApplicationContext().getResources().getDisplayMetrics().density;
			BALayout.setDeviceScale(density);
		} else if (previousOne != null) {
			Activity p = previousOne.get();
			// The guard stops a recreated instance from finishing itself when the old reference
			// points to it.
			if (p != null && p != this) {
				BA.LogInfo("Killing previous instance (help).");
				p.finish();
			}
		}
		// Android only accepts requestFeature before content is added, so this must stay ahead of
		// setContentView.
		if (!includeTitle) {
			getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		}
		if (fullScreen) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		mostCurrent = this;
		// The shared activity BA stays empty until afterFirstLayout stores the new one.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
		WaitForLayout wl = new WaitForLayout();
		// The 5 ms poll is posted here only when startFromActivity returns true; wl is handed to
		// that call as well.
		if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(processBA, wl, true))
			BA.handler.postDelayed(wl, 5);
	}

	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
			// A width of 0 means no layout pass has happened yet, so the check is retried every 5
			// ms.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Copies the measured size into the layout params so that later percentage sizes use
			// it.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}

	private void afterFirstLayout() {
		// A newer instance may have become current while the poll was waiting; in that case this
		// one does nothing.
		if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.qualario.agstermoteltmobile", "com.qualario.agstermoteltmobile.help");
		processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
		anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
		_activity = new ActivityWrapper(activityBA, "activity");
		anywheresoftware.b4a.Msgbox.isDismissing = false;
		// Process globals run first and globals second, so the wrappers exist before
		// activity_create touches them.
		initializeProcessGlobals();
		initializeGlobals();
		BA.LogInfo("** Activity (help) Create, isFirst = " + isFirst + " **");
		processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// Handlers of activity_create can pause or replace this instance, so the resume is raised
		// only if it is still current.
		if (this != mostCurrent)
			return;
		processBA.setActivityPaused(false);
		BA.LogInfo("** Activity (help) Resume **");
		processBA.raiseEvent(null, "activity_resume");
	}

	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new java.util.ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}

	public static Class<?> getObject() {
		return help.class;
	}

	@Override
	public void onPause() {
		super.onPause();
		// _activity is null when the pause comes before the first layout finished; there is then
		// nothing to report.
		if (_activity == null)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
		BA.LogInfo("** Activity (help) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
		processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
		processBA.setActivityPaused(true);
		mostCurrent = null;
		// Only an instance that is not finishing is remembered for a later onCreate to close.
		if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
		anywheresoftware.b4a.Msgbox.isDismissing = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		previousOne = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		mostCurrent = this;
		anywheresoftware.b4a.Msgbox.isDismissing = false;
		if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
			ResumeMessage rm = new ResumeMessage(mostCurrent);
			BA.handler.post(rm);
		}
	}

	/**
	 * Raises activity_resume later on the handler, and only if the instance it was built for is
	 * still mostCurrent.
	 */
	private static class ResumeMessage implements Runnable {
		private final WeakReference<Activity> activity;

		public ResumeMessage(Activity activity) {
			this.activity = new WeakReference<Activity>(activity);
		}

		public void run() {
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
			BA.LogInfo("** Activity (help) Resume **");
			processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[]) null);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
	}

	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
	}

	public static void initializeProcessGlobals() {
		try {
			// Calls main.initializeProcessGlobals by reflection, with the class name built from
			// the package name; any failure is rethrown unchecked.
			Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public anywheresoftware.b4a.keywords.Common __c = null;
	public ScrollViewWrapper _svhelp = null;
	public LabelWrapper _lblhelp = null;
	public ags _ags = null;

	/**
	 * The scroll view takes 100% of the width and height. The label is inset 10 dip and is 20 dip
	 * narrower than the screen. Its height is -2, Android's WRAP_CONTENT, so a long text makes the
	 * panel scroll.
	 */
	public static String _activity_create(boolean _firsttime) throws Exception {
		mostCurrent._svhelp.Initialize2(mostCurrent.activityBA, -2, "svhelp");
		mostCurrent._activity.AddView((android.view.View) (mostCurrent._svhelp.getObject()), 0, 0, Common.PerXToCurrent(100.0F, mostCurrent.activityBA), Common.PerYToCurrent(100.0F, mostCurrent.activityBA));
		mostCurrent._lblhelp.Initialize(mostCurrent.activityBA, "");
		mostCurrent._lblhelp.setTextSize(16.0F);
		// The label shows the title, a blank line and then the body, both looked up by key in the
		// current dictionary.
		mostCurrent._lblhelp.setText(mostCurrent._ags._translate(mostCurrent.activityBA, "ayuda") + "\n\n" + mostCurrent._ags._translate(mostCurrent.activityBA, "texto_ayuda"));
		mostCurrent._svhelp.getPanel().AddView((android.view.View) (mostCurrent._lblhelp.getObject()), Common.DipToCurrent(10), Common.DipToCurrent(10), Common.PerXToCurrent(100.0F, mostCurrent.activityBA) - Common.DipToCurrent(20), -2);
		return "";
	}

	public static String _activity_pause(boolean _userclosed) throws Exception {
		return "";
	}

	public static String _activity_resume() throws Exception {
		return "";
	}

	/**
	 * Every new instance gets fresh wrappers here; activity_create initializes them.
	 */
	public static String _globals() throws Exception {
		mostCurrent._svhelp = new ScrollViewWrapper();
		mostCurrent._lblhelp = new LabelWrapper();
		return "";
	}

	public static String _process_globals() throws Exception {
		return "";
	}
}
