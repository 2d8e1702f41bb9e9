/*
 * Entry screen of the process. The lifecycle plumbing matches the other screens, and this class
 * also owns the once-per-process initializeProcessGlobals that the other modules call by
 * reflection. _activity_create shows the logo. On the first run it also creates the folders,
 * initializes ags and the empty thermograph, loads the configuration, builds the translated
 * incident types and starts the agsbts service. It then compares the stored licence end with the
 * current time, opens licencia or Princip, and finishes itself.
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
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.samples.httputils2.httputils2service;

import java.lang.ref.WeakReference;

/**
 * The launcher. It shows the logo, prepares the folders, the configuration and the link service on
 * the first run, then opens licencia while the licence date lies in the past, else Princip.
 */
public class main extends Activity implements B4AActivity {
	/**
	 * Current instance for the static subs; null while paused.
	 */
	public static main mostCurrent;
	static boolean afterFirstLayout;
	static boolean isFirst = true;
	/**
	 * Set before the first module's Process_Globals runs. If any of them throws, the flag stays
	 * true, so none of them runs again in this process.
	 */
	private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
	ActivityWrapper _activity;
	java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
	public static WeakReference<Activity> previousOne;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The process BA is built on first creation; afterwards onCreate only finishes an instance
		// left from a pause.
		if (isFirst) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.qualario.agstermoteltmobile", "com.qualario.agstermoteltmobile.main");
			processBA.loadHtSubs(this.getClass());
			float density = getApplicationContext().getResources().getDisplayMetrics().density;
			BALayout.setDeviceScale(density);
		} else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
				BA.LogInfo("Killing previous instance (main).");
				p.finish();
			}
		}
		if (!includeTitle) {
			getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		}
		if (fullScreen) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		mostCurrent = this;
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
		WaitForLayout wl = new WaitForLayout();
		// When startFromActivity returns true, the poll runs 5 ms later.
		if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(processBA, wl, true))
			BA.handler.postDelayed(wl, 5);
	}

	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
			// The poll retries every 5 ms until the layout has a width.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}

	private void afterFirstLayout() {
		if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.qualario.agstermoteltmobile", "com.qualario.agstermoteltmobile.main");
		processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
		anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
		_activity = new ActivityWrapper(activityBA, "activity");
		anywheresoftware.b4a.Msgbox.isDismissing = false;
		initializeProcessGlobals();
		initializeGlobals();
		BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
		processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// If activity_create moved to another screen and this one lost mostCurrent, the resume is
		// skipped.
		if (this != mostCurrent)
			return;
		processBA.setActivityPaused(false);
		BA.LogInfo("** Activity (main) Resume **");
		processBA.raiseEvent(null, "activity_resume");
	}

	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new java.util.ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}

	public static Class<?> getObject() {
		return main.class;
	}

	@Override
	public void onPause() {
		super.onPause();
		// No _activity means the create sequence never finished, so no pause event is raised.
		if (_activity == null)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
		BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
		processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
		processBA.setActivityPaused(true);
		mostCurrent = null;
		// A finishing instance is not remembered; onDestroy clears the reference in any case.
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

	private static class ResumeMessage implements Runnable {
		private final WeakReference<Activity> activity;

		public ResumeMessage(Activity activity) {
			this.activity = new WeakReference<Activity>(activity);
		}

		public void run() {
			// Resumes only the instance this message was posted for, and only while it is current.
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
			BA.LogInfo("** Activity (main) Resume **");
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

	/**
	 * Runs every module's Process_Globals once per process. licencia and agsbts call it by
	 * reflection before their own code runs.
	 */
	public static void initializeProcessGlobals() {
		if (main.processGlobalsRun == false) {
			main.processGlobalsRun = true;
			try {
				// Modules run in a fixed order; princip's entry is the one that fills
				// princip._datasets.
				main._process_globals();
				ags._process_globals();
				agsbts._process_globals();
				licencia._process_globals();
				princip._process_globals();
				languages._process_globals();
				help._process_globals();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	public anywheresoftware.b4a.keywords.Common __c = null;
	public ImageViewWrapper _imvlogo = null;
	public httputils2service _httputils2service = null;
	public princip _princip = null;
	public licencia _licencia = null;
	public setup _setup = null;
	public ags _ags = null;
	public help _help = null;
	public appupdate _appupdate = null;
	public agsbts _agsbts = null;
	public languages _languages = null;

	/**
	 * Runs on every creation. Only the first one in the process prepares storage and services,
	 * while the logo and the licence check happen each time.
	 */
	public static String _activity_create(boolean _firsttime) throws Exception {
		mostCurrent._activity.LoadLayout("logo", mostCurrent.activityBA);
		mostCurrent._imvlogo.setBitmap(Common.LoadBitmap(Common.File.getDirAssets(), "logo_conecta+.jpg").getObject());
		// Folders, ags state, the configuration, the incident types and the agsbts service are set
		// up only once per process, so the incident list is never filled twice.
		if (_firsttime) {
			// Carpetas de la aplicacion
			Common.File.MakeDir(Common.File.getDirRootExternal(), "AGS");
			// The subfolders go under ags._agsdir; the AGS folder is created just before them
			// under the external root.
			Common.File.MakeDir(mostCurrent._ags._agsdir, "Data");
			Common.File.MakeDir(mostCurrent._ags._agsdir, "Reports");
			Common.File.MakeDir(mostCurrent._ags._agsdir, "Files");
			Common.File.MakeDir(mostCurrent._ags._agsdir, "Logs");
			mostCurrent._ags._inicialize(mostCurrent.activityBA);
			// No thermograph is linked yet: its data and histories start empty.
			mostCurrent._ags._inicialize_termografo(mostCurrent.activityBA);
			// The configuration loads the dictionary, so the incident names are translated after it.
			mostCurrent._ags._config_load(mostCurrent.activityBA);
			// Fills 15 entries, for keys incidencia_0 to incidencia_14, so each entry's index in
			// _tipoincidencias equals its type number.
			for (int _tipo = 0; _tipo <= 14; _tipo++) {
				mostCurrent._ags._tipoincidencias.Add((Object) (mostCurrent._ags._translate(mostCurrent.activityBA, "incidencia_" + BA.NumberToString(_tipo))));
			}
			// Starts the agsbts service, which princip later uses for the Bluetooth link.
			Common.StartService(mostCurrent.activityBA, agsbts.getObject());
		}
		// The licence gate: DevDateLic is the licence's end.
		if (BA.ObjectToNumber(mostCurrent._ags._config.Get("DevDateLic")) < Common.DateTime.getNow()) {
			Common.StartActivity(mostCurrent.activityBA, licencia.getObject());
		} else {
			// Princip is started by its name here and licencia by its class above; both open an
			// activity.
			Common.StartActivity(mostCurrent.activityBA, "Princip");
		}
		// The logo screen finishes straight away, so Back from the next screen does not return to
		// it.
		mostCurrent._activity.Finish();
		return "";
	}

	public static String _activity_pause(boolean _userclosed) throws Exception {
		return "";
	}

	public static String _activity_resume() throws Exception {
		return "";
	}

	public static String _globals() throws Exception {
		// The logo wrapper is new for each instance; LoadLayout sets it up before the bitmap is
		// assigned.
		mostCurrent._imvlogo = new ImageViewWrapper();
		return "";
	}

	public static String _process_globals() throws Exception {
		return "";
	}
}
