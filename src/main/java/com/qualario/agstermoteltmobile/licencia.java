/*
 * Drives a device licence registration screen: it first shows an intro layout saying the device is
 * unregistered or its licence has expired, then a list of device settings that the user edits and
 * submits. Android lifecycle callbacks are forwarded to the BA runtime, which raises named events
 * such as activity_create, activity_resume and click handlers; these land in the static underscore
 * methods, which reach the views and config through mostCurrent. The static _continuar picks which
 * of the two screens resume builds. Registration goes through a typed licence or a serial number
 * and PIN sent over HTTP, and _jobdone stores the server reply in the shared config and then moves
 * on.
 */
package com.qualario.agstermoteltmobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.agraham.dialogs.InputDialog;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.CompoundButtonWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ListViewWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.samples.httputils2.httpjob;
import anywheresoftware.b4a.samples.httputils2.httputils2service;

import flm.b4a.maskededittext.MaskedEditTextWrapper;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.Arrays;

public class licencia extends Activity implements B4AActivity{
	/**
	 * Instance in the foreground: set in onCreate and onResume, cleared in onPause. Every static
	 * event handler below dereferences it, so they only work while an instance is active.
	 */
	public static licencia mostCurrent;
	/**
	 * Becomes true once the layout has a nonzero width and afterFirstLayout has run; onCreate
	 * resets it for each new instance.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of the process; it decides whether onCreate builds
	 * processBA and is passed to activity_create as the first-time flag.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide runtime, created only on the first onCreate and then shared by every later
	 * instance of this activity.
	 */
	public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    /**
     * Filled by addMenuItem before the options menu is built; while it is null onCreateOptionsMenu
     * adds nothing and returns false.
     */
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
    /**
     * Weak reference to an instance that was paused without finishing; the next onCreate finishes
     * it so that only one instance stays alive.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When empty after a successful licence registration, the main screen is started before this
     * one closes; it is reset to empty afterwards.
     */
    public static String _activityparent = "";
    /**
     * 0 makes resume show the intro screen, 1 shows the settings list; being static, it survives a
     * recreated activity such as after rotation.
     */
    public static int _continuar = 0;
    /**
     * Counts taps on the activation key row; it runs from 0 to 7, and the eighth tap brings it
     * back to 0.
     */
    public static int _akcounter = 0;
    /**
     * Licence confirmed for this device, read from config on the first create or taken from a
     * serial reply; while empty, the licence row stays editable and the continue button runs the
     * registration options.
     */
    public static String _devlic = "";
    /**
     * Serial number and PIN typed in the serial dialog, with the mask underscores removed; both
     * are validated on continue and posted by _sendserial.
     */
    public static String _numserie = "";
    public static String _pin = "";
    /**
     * Display names for the device types, indexed by the DevType config value; built from
     * translations in activity_create.
     */
    public static String[] _devtypes = null;
	
@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The first creation builds processBA and sets the layout scale from screen density; later
		// creations instead finish a stale paused instance.
		if (isFirst) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.qualario.agstermoteltmobile", "com.qualario.agstermoteltmobile.licencia");
            processBA.loadHtSubs(this.getClass());
            float density = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(density);
		}
        else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (licencia).");
				p.finish();
			}
		}
        processBA.runHook("oncreate", this, null);
		// Window features must be requested before setContentView below, or Android rejects them.
		if (!includeTitle) {
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        if (fullScreen) {
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        			WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
		mostCurrent = this;
        // Drops the old activity runtime reference until afterFirstLayout builds a new one for
        // this instance.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
        afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The layout poll is posted only when the starter helper call returns true.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the layout has been measured, then pins its layout params to the
	 * measured size and runs afterFirstLayout exactly once for the current instance.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
			// A zero width means the layout is not measured yet, so the poll is posted again
			// instead of building views at size zero.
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
	/**
	 * Builds the per-activity runtime and wrapper, runs process and activity globals, then raises
	 * activity_create and activity_resume. Returning when this is no longer mostCurrent stops a
	 * replaced instance from initializing.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.qualario.agstermoteltmobile", "com.qualario.agstermoteltmobile.licencia");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Restarts view id numbering for the views this instance creates.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.qualario.agstermoteltmobile.licencia", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals run before the activity globals so _globals can create fresh view
        // wrappers before activity_create uses them.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (licencia) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		// Cleared after create so later instances pass false as the first-time flag.
		isFirst = false;
		// Checked again because the create handler can start another activity and replace
		// mostCurrent.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (licencia) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Rebuilds the options menu by reflection, so items added during create show up.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
    }
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new java.util.ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	/**
	 * Enables the action bar home button when a home click handler exists, lets a hook take over,
	 * and otherwise adds each stored item with a listener that raises the lowercased event name
	 * plus _click.
	 */
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}	 
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // This fixed item id is taken as the home button and raises activity_actionbarhomeclick; any
    // other item goes to the default handling.
    if (item.getItemId() == 16908332) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Raises eventName_click with the item title as the sender; eventName is already lowercased in
	 * onCreateOptionsMenu.
	 */
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			processBA.raiseEvent(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    /**
     * Class handed to httpjob so that finished requests are delivered to _jobdone in this module.
     */
    public static Class<?> getObject() {
		return licencia.class;
	}
	/**
	 * Cached results of the handler lookups; null until the first key event asks the runtime.
	 */
	private Boolean onKeySubExist = null;
	private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
            // On API 18+ the back key is handled asynchronously
            if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed hk = new HandleKeyDelayed();
                hk.kc = keyCode;
                BA.handler.post(hk);
                return true;
            }
			HandleKeyDelayed hk = new HandleKeyDelayed();
			if (hk.runDirectly(keyCode))
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		/**
		 * A handler result of true or null consumes the key. A false result for back finishes the
		 * activity itself, and false for any other key returns false so the system handles it.
		 */
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true) {
                return true;
            }
            else if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
			}
            return false;
		}
		
	}
    @Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls see it rather than the one that started
		// the activity.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (licencia) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        mostCurrent = null;
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// Clearing the reference keeps a destroyed instance from being finished again by the next
		// onCreate.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // During creation afterFirstLayout raises the resume event itself, so only later resumes
        // post a ResumeMessage.
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Raises activity_resume on the handler thread, but only if the instance it was created for is
     * still mostCurrent when it runs; a pause or replacement in between skips it.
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
            BA.LogInfo("** Activity (licencia) Resume **");
		    processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    Intent data) {
		// Hands the result to the runtime first, then to hooks with only the request and result
		// codes.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raises the globals event, which reaches _globals and creates fresh view wrappers for this
	 * instance.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
	/**
	 * Calls initializeProcessGlobals on the main class of the app package by reflection; any
	 * failure, including a missing class or method, is rethrown as an unchecked RuntimeException.
	 */
	public static void initializeProcessGlobals() {
		try {
			Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * View wrappers below are replaced with new, unbound objects by _globals on every creation.
	 */
	public anywheresoftware.b4a.keywords.Common __c = null;
	public anywheresoftware.b4a.objects.LabelWrapper _lbltext = null;
	public anywheresoftware.b4a.objects.LabelWrapper _lbltitle = null;
	public anywheresoftware.b4a.objects.LabelWrapper _lbllic = null;
	public anywheresoftware.b4a.objects.ButtonWrapper _btncontinuar = null;
	public anywheresoftware.b4a.objects.ButtonWrapper _btnsalir = null;
	public anywheresoftware.b4a.objects.ImageViewWrapper _imvflag = null;
	public anywheresoftware.b4a.objects.PanelWrapper _pnloptions = null;
	public anywheresoftware.b4a.objects.CompoundButtonWrapper.RadioButtonWrapper _roption1 = null;
	public anywheresoftware.b4a.objects.CompoundButtonWrapper.RadioButtonWrapper _roption2 = null;
	public anywheresoftware.b4a.objects.ListViewWrapper _lv = null;
	public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmpdialogs = null;
	public ButtonWrapper _btnaceptar = null;
	public ButtonWrapper _btncancelar = null;
	public httputils2service _httputils2service = null;
	public main _main = null;
	public princip _princip = null;
	public setup _setup = null;
	public ags _ags = null;
	public help _help = null;
	public appupdate _appupdate = null;
	public agsbts _agsbts = null;
	public languages _languages = null;

	/**
	 * Builds the two translated device type names and loads the dialog icon from assets. Only on
	 * the first create is the stored DevLic, default empty, read into _devlic; later creates keep
	 * the value already held.
	 */
	public static String _activity_create(boolean _firsttime) throws Exception {
		mostCurrent._devtypes = new String[]{mostCurrent._ags._translate(mostCurrent.activityBA, "tablet"), mostCurrent._ags._translate(mostCurrent.activityBA, "smartphone")};
		mostCurrent._bmpdialogs.Initialize(Common.File.getDirAssets(), "android48.png");
		if (_firsttime) {
			mostCurrent._devlic = BA.ObjectToString(mostCurrent._ags._config.GetDefault("DevLic", ""));
		}
		return "";
	}

	public static String _activity_pause(boolean _userclosed) throws Exception {
		return "";
	}

	/**
	 * Fresh process: _continuar is 0, so the intro is shown. After continue is accepted it is 1,
	 * so a recreated activity reopens straight on the settings list.
	 */
	public static String _activity_resume() throws Exception {
		if (_continuar < 1) {
			_fillscreen0();
		} else {
			_fillscreen1();
		}
		return "";
	}

	/**
	 * Checks four config keys; each empty one adds a line made of the translated field name and
	 * the translated required word. With DevUser and DevMod empty, the box shows the translated
	 * header, a blank line and two such lines. Any line blocks the request; with none, the licence
	 * is sent.
	 */
	public static String _btnaceptar_click() throws Exception {
		String _msg = "";
		if (mostCurrent._ags._config.Get("DevLic").equals("")) {
			_msg = _msg + "- " + mostCurrent._ags._translate(mostCurrent.activityBA, "licencia") + " " + mostCurrent._ags._translate(mostCurrent.activityBA, "es_obligado") + "\n";
		}
		if (mostCurrent._ags._config.Get("DevUser").equals("")) {
			_msg = _msg + "- " + mostCurrent._ags._translate(mostCurrent.activityBA, "descripcion") + " " + mostCurrent._ags._translate(mostCurrent.activityBA, "es_obligado") + "\n";
		}
		if (mostCurrent._ags._config.Get("DevFab").equals("")) {
			_msg = _msg + "- " + mostCurrent._ags._translate(mostCurrent.activityBA, "marca") + " " + mostCurrent._ags._translate(mostCurrent.activityBA, "es_obligado") + "\n";
		}
		if (mostCurrent._ags._config.Get("DevMod").equals("")) {
			_msg = _msg + "- " + mostCurrent._ags._translate(mostCurrent.activityBA, "modelo") + " " + mostCurrent._ags._translate(mostCurrent.activityBA, "es_obligado") + "\n";
		}
		if (!_msg.equals("")) {
			_msg = mostCurrent._ags._translate(mostCurrent.activityBA, "detectado_incidencias") + "\n\n" + _msg;
			Common.Msgbox(_msg, mostCurrent._ags._translate(mostCurrent.activityBA, "ATENCION"), mostCurrent.activityBA);
		} else {
			_sendlicencia();
		}
		return "";
	}

	public static String _btncancelar_click() throws Exception {
		mostCurrent._activity.Finish();
		return "";
	}

	/**
	 * All validation applies only while _devlic is empty; with a licence already held, the press
	 * goes straight to the settings list. Option 2 needs a serial and a PIN of at least four
	 * characters, so a PIN of 12 fails. Option 1 needs a stored DevLic, and having neither option
	 * checked is also reported.
	 */
	public static String _btncontinuar_click() throws Exception {
		String _msg = "";
		if (_devlic.equals("")) {
			// First press only reveals the registration options
			if (!mostCurrent._pnloptions.getVisible()) {
				mostCurrent._pnloptions.setVisible(true);
				return "";
			}
			if (mostCurrent._roption2.getChecked()) {
				if (_numserie.equals("")) {
					_msg = _msg + "- Núm. Serie es obligatorio.\n";
				}
				if (_pin.length() < 4) {
					_msg = _msg + "- PIN debe ser de 4 dígitos.\n";
				}
			} else if (mostCurrent._roption1.getChecked()) {
				if (mostCurrent._ags._config.Get("DevLic").equals("")) {
					_msg = _msg + "- " + mostCurrent._ags._translate(mostCurrent.activityBA, "licencia") + " " + mostCurrent._ags._translate(mostCurrent.activityBA, "es_obligado") + "\n";
				}
			} else {
				_msg = _msg + "- Debe seleccionar una opción de registro.";
			}
		}
		if (!_msg.equals("")) {
			Common.Msgbox2("Se ha(n) producido la(s) siguiente(s) incidencia(s):\n\n" + _msg, mostCurrent._ags._translate(mostCurrent.activityBA, "ATENCION"), mostCurrent._ags._translate(mostCurrent.activityBA, "aceptar"), "", "", mostCurrent._bmpdialogs.getObject(), mostCurrent.activityBA);
		} else if (mostCurrent._pnloptions.getVisible() && mostCurrent._roption2.getChecked()) {
			_sendserial();
		} else {
			_continuar = 1;
			_fillscreen1();
		}
		return "";
	}

	public static String _btnhelp_click() throws Exception {
		Common.StartActivity(mostCurrent.activityBA, "Help");
		return "";
	}

	public static String _btnsalir_click() throws Exception {
		mostCurrent._activity.Finish();
		return "";
	}

	/**
	 * Loads the intro layout and the flag image named lang plus the DevLang value plus .png, so
	 * DevLang 2 loads lang2.png. An empty DevKey gives the unregistered text, any stored key gives
	 * the expired licence text.
	 */
	public static String _fillscreen0() throws Exception {
		mostCurrent._activity.LoadLayout("prelic", mostCurrent.activityBA);
		mostCurrent._imvflag.setBitmap(Common.LoadBitmap(Common.File.getDirAssets(), "lang" + BA.ObjectToString(mostCurrent._ags._config.Get("DevLang")) + ".png").getObject());
		mostCurrent._lbllic.setText(mostCurrent._ags._translate(mostCurrent.activityBA, "licencia"));
		if (mostCurrent._ags._config.Get("DevKey").equals("")) {
			mostCurrent._lbltext.setText(mostCurrent._ags._translate(mostCurrent.activityBA, "dispositivo_no_registado_1") + "\n\n");
			mostCurrent._lbltext.setText(mostCurrent._lbltext.getText() + mostCurrent._ags._translate(mostCurrent.activityBA, "dispositivo_no_registado_2") + "\n");
		} else {
			mostCurrent._lbltext.setText(mostCurrent._ags._translate(mostCurrent.activityBA, "licencia_caducada_1") + "\n\n");
			mostCurrent._lbltext.setText(mostCurrent._lbltext.getText() + mostCurrent._ags._translate(mostCurrent.activityBA, "licencia_caducada_2") + "\n");
		}
		mostCurrent._btncontinuar.setText(mostCurrent._ags._translate(mostCurrent.activityBA, "continuar"));
		mostCurrent._btnsalir.setText(mostCurrent._ags._translate(mostCurrent.activityBA, "salir"));
		return "";
	}

	public static String _fillscreen1() throws Exception {
		// Views are removed first because the intro layout may already be loaded in the same
		// activity.
		mostCurrent._activity.RemoveAllViews();
		mostCurrent._activity.LoadLayout("lic", mostCurrent.activityBA);
		mostCurrent._btnaceptar.setText(mostCurrent._ags._translate(mostCurrent.activityBA, "aceptar"));
		mostCurrent._btncancelar.setText(mostCurrent._ags._translate(mostCurrent.activityBA, "cancelar"));
		_lvfill();
		return "";
	}

	/**
	 * Creates unbound wrappers for this instance; _devtypes holds two empty strings until
	 * activity_create fills in the translated names.
	 */
	public static String _globals() throws Exception {
		mostCurrent._lbltext = new LabelWrapper();
		mostCurrent._lbltitle = new LabelWrapper();
		mostCurrent._lbllic = new LabelWrapper();
		mostCurrent._btncontinuar = new ButtonWrapper();
		mostCurrent._btnsalir = new ButtonWrapper();
		mostCurrent._imvflag = new ImageViewWrapper();
		mostCurrent._pnloptions = new PanelWrapper();
		mostCurrent._roption1 = new CompoundButtonWrapper.RadioButtonWrapper();
		mostCurrent._roption2 = new CompoundButtonWrapper.RadioButtonWrapper();
		mostCurrent._lv = new ListViewWrapper();
		mostCurrent._devtypes = new String[2];
		Arrays.fill(mostCurrent._devtypes, "");
		mostCurrent._bmpdialogs = new CanvasWrapper.BitmapWrapper();
		mostCurrent._btnaceptar = new ButtonWrapper();
		mostCurrent._btncancelar = new ButtonWrapper();
		return "";
	}

	public static String _imvflag_click() throws Exception {
		Common.StartActivity(mostCurrent.activityBA, "Languages");
		return "";
	}

	/**
	 * Edits the config entry named by _value in a one-field dialog 77 percent of the screen wide.
	 * The field is that width minus 105 dip, centred by the offset (W - (W - 105dip)) / 2. For W
	 * of 770 px at density 2 that gives 560 px wide at 105 px from the left. It returns true only
	 * after a real change, so callers refresh the list only then.
	 */
	public static boolean _inputdev(String _header, String _value) throws Exception {
		InputDialog.CustomDialog2 _dialog = new InputDialog.CustomDialog2();
		PanelWrapper _pnl = new PanelWrapper();
		_pnl.Initialize(mostCurrent.activityBA, "pnl");
		_pnl.setColor(Common.Colors.Black);
		LabelWrapper _lbl = new LabelWrapper();
		_lbl.Initialize(mostCurrent.activityBA, "");
		_lbl.setText(_header + ":");
		_lbl.setGravity(Common.Gravity.CENTER_VERTICAL);
		_pnl.AddView(_lbl.getObject(), Common.DipToCurrent(5), Common.DipToCurrent(5), Common.PerXToCurrent(77.0F, mostCurrent.activityBA) - Common.DipToCurrent(10), Common.DipToCurrent(20));
		EditTextWrapper _txt = new EditTextWrapper();
		_txt.Initialize(mostCurrent.activityBA, "");
		_txt.setText(mostCurrent._ags._config.Get(_value));
		_txt.setForceDoneButton(true);
		_txt.setSingleLine(true);
		_txt.setInputType(_txt.INPUT_TYPE_TEXT);
		_pnl.AddView(_txt.getObject(), (int) ((Common.PerXToCurrent(77.0F, mostCurrent.activityBA) - (Common.PerXToCurrent(77.0F, mostCurrent.activityBA) - Common.DipToCurrent(105))) / 2.0), Common.DipToCurrent(60), Common.PerXToCurrent(77.0F, mostCurrent.activityBA) - Common.DipToCurrent(105), Common.DipToCurrent(50));
		_dialog.AddView(_pnl.getObject(), Common.PerXToCurrent(77.0F, mostCurrent.activityBA), Common.DipToCurrent(130));
		// Saved only when the dialog was not cancelled and the value changed
		if (_dialog.Show(_header, mostCurrent._ags._translate(mostCurrent.activityBA, "aceptar"), mostCurrent._ags._translate(mostCurrent.activityBA, "cancelar"), "", mostCurrent.activityBA, mostCurrent._bmpdialogs.getObject()) != Common.DialogResponse.CANCEL
				&& !_txt.getText().equals(BA.ObjectToString(mostCurrent._ags._config.Get(_value)))) {
			mostCurrent._ags._config.Put(_value, _txt.getText());
			return true;
		}
		return false;
	}

	/**
	 * Shows the stored licence in a field masked as three groups of four characters. On an
	 * accepted change it writes DevLic to config only; _devlic is left untouched, so the row stays
	 * editable.
	 */
	public static boolean _inputlic(String _numlic) throws Exception {
		InputDialog.CustomDialog2 _dialog = new InputDialog.CustomDialog2();
		PanelWrapper _pnl = new PanelWrapper();
		_pnl.Initialize(mostCurrent.activityBA, "pnl");
		_pnl.setColor(Common.Colors.Black);
		LabelWrapper _lbl = new LabelWrapper();
		_lbl.Initialize(mostCurrent.activityBA, "");
		_lbl.setText(mostCurrent._ags._translate(mostCurrent.activityBA, "licencia") + ":");
		_lbl.setGravity(Common.Gravity.CENTER_VERTICAL);
		_pnl.AddView(_lbl.getObject(), Common.DipToCurrent(5), Common.DipToCurrent(5), Common.PerXToCurrent(77.0F, mostCurrent.activityBA) - Common.DipToCurrent(10), Common.DipToCurrent(20));
		MaskedEditTextWrapper _txt = new MaskedEditTextWrapper();
		_txt.Initialize(mostCurrent.activityBA, "InpuDevLicT");
		_txt.setFormat("????-????-????");
		_txt.setText(_numlic);
		_txt.setTextSize(18.0F);
		_txt.setTypeface(Common.Typeface.DEFAULT_BOLD);
		_txt.setForceDoneButton(true);
		_txt.setSingleLine(true);
		_txt.setGravity(Common.Gravity.CENTER);
		_pnl.AddView(_txt.getObject(), (int) ((Common.PerXToCurrent(77.0F, mostCurrent.activityBA) - (Common.PerXToCurrent(77.0F, mostCurrent.activityBA) - Common.DipToCurrent(105))) / 2.0), Common.DipToCurrent(60), Common.PerXToCurrent(77.0F, mostCurrent.activityBA) - Common.DipToCurrent(105), Common.DipToCurrent(50));
		_dialog.AddView(_pnl.getObject(), Common.PerXToCurrent(77.0F, mostCurrent.activityBA), Common.DipToCurrent(130));
		if (_dialog.Show(mostCurrent._ags._translate(mostCurrent.activityBA, "licencia"), mostCurrent._ags._translate(mostCurrent.activityBA, "aceptar"), mostCurrent._ags._translate(mostCurrent.activityBA, "cancelar"), "", mostCurrent.activityBA, mostCurrent._bmpdialogs.getObject()) != Common.DialogResponse.CANCEL
				&& !_txt.getText().equals(_numlic)) {
			mostCurrent._ags._config.Put("DevLic", _txt.getText());
			return true;
		}
		return false;
	}

	/**
	 * Two stacked fields for make and model. Unlike the other dialogs, both values are stored and
	 * true is returned on any accept that is not a cancel, even when nothing changed.
	 */
	public static boolean _inputmarcamodelo() throws Exception {
		InputDialog.CustomDialog2 _dialog = new InputDialog.CustomDialog2();
		PanelWrapper _pnl = new PanelWrapper();
		_pnl.Initialize(mostCurrent.activityBA, "pnl");
		_pnl.setColor(Common.Colors.Black);
		LabelWrapper _lbl = new LabelWrapper();
		_lbl.Initialize(mostCurrent.activityBA, "");
		_lbl.setText(mostCurrent._ags._translate(mostCurrent.activityBA, "marca") + ":");
		_lbl.setGravity(Common.Gravity.CENTER_VERTICAL);
		_pnl.AddView(_lbl.getObject(), Common.DipToCurrent(5), Common.DipToCurrent(5), Common.PerXToCurrent(77.0F, mostCurrent.activityBA) - Common.DipToCurrent(10), Common.DipToCurrent(20));
		EditTextWrapper _fabtxt = new EditTextWrapper();
		_fabtxt.Initialize(mostCurrent.activityBA, "");
		_fabtxt.setText(mostCurrent._ags._config.Get("DevFab"));
		_fabtxt.setForceDoneButton(true);
		_fabtxt.setSingleLine(true);
		_fabtxt.setInputType(_fabtxt.INPUT_TYPE_TEXT);
		_pnl.AddView(_fabtxt.getObject(), (int) ((Common.PerXToCurrent(77.0F, mostCurrent.activityBA) - (Common.PerXToCurrent(77.0F, mostCurrent.activityBA) - Common.DipToCurrent(105))) / 2.0), Common.DipToCurrent(30), Common.PerXToCurrent(77.0F, mostCurrent.activityBA) - Common.DipToCurrent(105), Common.DipToCurrent(50));
		_lbl = new LabelWrapper();
		_lbl.Initialize(mostCurrent.activityBA, "");
		_lbl.setText(mostCurrent._ags._translate(mostCurrent.activityBA, "modelo") + ":");
		_lbl.setGravity(Common.Gravity.CENTER_VERTICAL);
		_pnl.AddView(_lbl.getObject(), Common.DipToCurrent(5), Common.DipToCurrent(80), Common.PerXToCurrent(77.0F, mostCurrent.activityBA) - Common.DipToCurrent(10), Common.DipToCurrent(20));
		EditTextWrapper _modtxt = new EditTextWrapper();
		_modtxt.Initialize(mostCurrent.activityBA, "");
		_modtxt.setText(mostCurrent._ags._config.Get("DevMod"));
		_modtxt.setForceDoneButton(true);
		_modtxt.setSingleLine(true);
		_modtxt.setInputType(_modtxt.INPUT_TYPE_TEXT);
		_pnl.AddView(_modtxt.getObject(), (int) ((Common.PerXToCurrent(77.0F, mostCurrent.activityBA) - (Common.PerXToCurrent(77.0F, mostCurrent.activityBA) - Common.DipToCurrent(105))) / 2.0), Common.DipToCurrent(100), Common.PerXToCurrent(77.0F, mostCurrent.activityBA) - Common.DipToCurrent(105), Common.DipToCurrent(50));
		_dialog.AddView(_pnl.getObject(), Common.PerXToCurrent(77.0F, mostCurrent.activityBA), Common.DipToCurrent(160));
		if (_dialog.Show(mostCurrent._ags._translate(mostCurrent.activityBA, "marca_modelo"), mostCurrent._ags._translate(mostCurrent.activityBA, "aceptar"), mostCurrent._ags._translate(mostCurrent.activityBA, "cancelar"), "", mostCurrent.activityBA, mostCurrent._bmpdialogs.getObject()) != Common.DialogResponse.CANCEL) {
			mostCurrent._ags._config.Put("DevFab", _fabtxt.getText());
			mostCurrent._ags._config.Put("DevMod", _modtxt.getText());
			return true;
		}
		return false;
	}

	/**
	 * Collects six serial digits and four PIN digits into the static fields, but only on a
	 * positive response. It returns false in every path, and callers ignore the result.
	 */
	public static boolean _inputserial() throws Exception {
		InputDialog.CustomDialog2 _dialog = new InputDialog.CustomDialog2();
		PanelWrapper _pnl = new PanelWrapper();
		_pnl.Initialize(mostCurrent.activityBA, "pnl");
		_pnl.setColor(Common.Colors.Transparent);
		LabelWrapper _lbl = new LabelWrapper();
		_lbl.Initialize(mostCurrent.activityBA, "");
		_lbl.setText("Núm. Serie:");
		_lbl.setTextSize(14.0F);
		_pnl.AddView(_lbl.getObject(), Common.DipToCurrent(5), Common.DipToCurrent(5), Common.DipToCurrent(150), Common.DipToCurrent(20));
		MaskedEditTextWrapper _txt0 = new MaskedEditTextWrapper();
		_txt0.Initialize(mostCurrent.activityBA, "");
		_txt0.setText(_numserie);
		_txt0.setTextSize(18.0F);
		_txt0.setForceDoneButton(true);
		_txt0.setSingleLine(true);
		_txt0.setFormat("######");
		// numeric input
		_txt0.setInputType(2);
		_txt0.setGravity(Common.Gravity.CENTER);
		_pnl.AddView(_txt0.getObject(), Common.DipToCurrent(5), Common.DipToCurrent(30), Common.DipToCurrent(100), Common.DipToCurrent(50));
		_lbl = new LabelWrapper();
		_lbl.Initialize(mostCurrent.activityBA, "");
		_lbl.setText("PIN:");
		_lbl.setTextSize(14.0F);
		_pnl.AddView(_lbl.getObject(), Common.DipToCurrent(180), Common.DipToCurrent(5), Common.DipToCurrent(100), Common.DipToCurrent(20));
		MaskedEditTextWrapper _txt1 = new MaskedEditTextWrapper();
		_txt1.Initialize(mostCurrent.activityBA, "");
		_txt1.setText(_pin);
		_txt1.setTextSize(18.0F);
		_txt1.setForceDoneButton(true);
		_txt1.setSingleLine(true);
		_txt1.setFormat("####");
		// numeric input
		_txt1.setInputType(2);
		_txt1.setGravity(Common.Gravity.CENTER);
		_pnl.AddView(_txt1.getObject(), Common.DipToCurrent(180), Common.DipToCurrent(30), Common.DipToCurrent(100), Common.DipToCurrent(50));
		_dialog.AddView(_pnl.getObject(), Common.DipToCurrent(310), Common.DipToCurrent(120));
		if (_dialog.Show("Núm. Serie / PIN", mostCurrent._ags._translate(mostCurrent.activityBA, "aceptar"), mostCurrent._ags._translate(mostCurrent.activityBA, "cancelar"), "", mostCurrent.activityBA, mostCurrent._bmpdialogs.getObject()) == Common.DialogResponse.POSITIVE) {
			// Strip the mask placeholders
			_numserie = _txt0.getText().replace("_", "");
			_pin = _txt1.getText().replace("_", "");
		}
		return false;
	}

	/**
	 * Receives both HTTP replies and hides the progress dialog first. Job1 is the licence
	 * registration and Job2 the serial and PIN check; each reply is split on single spaces, and
	 * anything not starting with OK gets an error box. A failed request shows a toast and logs the
	 * error instead.
	 */
	public static String _jobdone(httpjob _job) throws Exception {
		String _res = "";
		String[] _hld = null;
		boolean _ok = false;
		int _j = 0;
		Common.ProgressDialogHide();
		if (_job._success) {
			if (_job._jobname.equals("Job1")) {
				_res = _job._getstring();
				if (_res.startsWith("OK")) {
					// Reply: "OK <key> <ddMMyyyy>"; the licence runs one month from that date
					DateTime.setDateFormat("ddMMyyyy");
					_hld = Regex.Split(" ", _res);
					mostCurrent._ags._config.Put("DevDateLic", DateTime.Add(DateTime.DateParse(_hld[2]), 0, 1, 0));
					mostCurrent._ags._config.Put("DevKey", _hld[1]);
					// Only the licence reply saves config to storage here. The Job2 branch below
					// stores DevLic in config without saving it.
					mostCurrent._ags._config_save(mostCurrent.activityBA);
					_ok = true;
					_j = 1;
				} else {
					Common.Msgbox2("Datos de licencia incorrectos", mostCurrent._ags._translate(mostCurrent.activityBA, "ATENCION"), mostCurrent._ags._translate(mostCurrent.activityBA, "aceptar"), "", "", mostCurrent._bmpdialogs.getObject(), mostCurrent.activityBA);
				}
			} else if (_job._jobname.equals("Job2")) {
				_res = _job._getstring();
				if (_res.startsWith("OK")) {
					_hld = Regex.Split(" ", _res);
					mostCurrent._ags._config.Put("DevLic", _hld[1]);
					_devlic = BA.ObjectToString(mostCurrent._ags._config.Get("DevLic"));
					_ok = true;
					_j = 2;
				} else {
					Common.Msgbox2("Número de serie y/o PIN incorrectos", mostCurrent._ags._translate(mostCurrent.activityBA, "ATENCION"), mostCurrent._ags._translate(mostCurrent.activityBA, "aceptar"), "", "", mostCurrent._bmpdialogs.getObject(), mostCurrent.activityBA);
					// A rejected serial or PIN reopens the serial dialog so the user can correct
					// it.
					_roption2_checkedchange(true);
				}
			}
		} else {
			Common.ToastMessageShow(mostCurrent._ags._translate(mostCurrent.activityBA, "no_net_server_lic"), true);
			Common.Log("Error: " + _job._errormessage);
		}
		// The job is released before any follow-up, which may finish this activity.
		_job._release();
		// Follow-up runs only after an OK reply: a licence leads to the message service call, an
		// optional start of the main screen and finishing; a serial leads to the settings list.
		if (_ok) {
			if (_j == 1) {
				String _gcm = BA.ObjectToString(mostCurrent._ags._config.GetDefault("DevGCM", ""));
				// Register for push messages when enabled, otherwise deregister an existing registration
				if (BA.ObjectToNumber(mostCurrent._ags._config.GetDefault("DevMSG", 0)) > 0) {
					if (_gcm.length() < 100) {
						// The flag is false when fewer than 100 characters of token are stored,
						// and true when messages are off but a token is still present.
						Common.CallSubDelayed2(mostCurrent.activityBA, "AGSGCM", "RegistraDev", false);
					}
				} else if (_gcm.length() > 0) {
					Common.CallSubDelayed2(mostCurrent.activityBA, "AGSGCM", "RegistraDev", true);
				}
				if (_activityparent.equals("")) {
					Common.StartActivity(mostCurrent.activityBA, "Princip");
				}
				_activityparent = "";
				mostCurrent._activity.Finish();
			} else if (_j == 2) {
				_continuar = 1;
				_fillscreen1();
			}
		}
		return "";
	}

	/**
	 * Row tags from _lvfill map to cases 0 to 7 in this order; an unknown tag does nothing. Rows
	 * for the licence, user, type and make refresh the list only after a real change, and the IMEI
	 * and ID rows only show a read-only toast.
	 */
	public static String _lv_itemclick(int _position, Object _value) throws Exception {
		switch (BA.switchObjectToInt(_value, "DevLic", "DevKey", "DevIMEI", "DevID", "DevLang", "DevUser", "DevType", "DevFab")) {
			case 0: {
				// Once a licence has been confirmed into _devlic, the row only shows a
				// not-modifiable toast.
				if (_devlic.equals("")) {
					if (_inputlic(BA.ObjectToString(mostCurrent._ags._config.Get(_value)))) {
						_lvfill();
					}
				} else {
					Common.ToastMessageShow(mostCurrent._ags._translate(mostCurrent.activityBA, "licencia") + " " + mostCurrent._ags._translate(mostCurrent.activityBA, "no_modificable"), true);
				}
				break;
			}
			case 1: {
				// Seven taps on the activation key enable master key mode, one more disables it
				_akcounter = _akcounter + 1;
				// Taps 1 to 6 do nothing visible, the seventh sets master key mode and refreshes,
				// and the eighth clears it and restarts the count at 0.
				if (_akcounter == 7) {
					mostCurrent._ags._masterkey = true;
					_lvfill();
				} else if (_akcounter > 7) {
					mostCurrent._ags._masterkey = false;
					_akcounter = 0;
					_lvfill();
				}
				break;
			}
			case 2: {
				Common.ToastMessageShow("IMEI " + mostCurrent._ags._translate(mostCurrent.activityBA, "no_modificable"), true);
				break;
			}
			case 3: {
				Common.ToastMessageShow("ANDROID ID " + mostCurrent._ags._translate(mostCurrent.activityBA, "no_modificable"), true);
				break;
			}
			case 4: {
				Common.StartActivity(mostCurrent.activityBA, "Languages");
				break;
			}
			case 5: {
				if (_inputdev(mostCurrent._ags._translate(mostCurrent.activityBA, "descripcion_usuario"), BA.ObjectToString(_value))) {
					_lvfill();
				}
				break;
			}
			case 6: {
				List _lst = new List();
				_lst.Initialize2(Common.ArrayToList(mostCurrent._devtypes));
				// The stored type is preselected; a negative result counts as no choice, and
				// picking the current type stores nothing.
				int _j = Common.InputList(_lst, mostCurrent._ags._translate(mostCurrent.activityBA, "tipo_dispositivo"), (int) BA.ObjectToNumber(mostCurrent._ags._config.Get("DevType")), mostCurrent.activityBA);
				if (_j > -1 && _j != BA.ObjectToNumber(mostCurrent._ags._config.Get("DevType"))) {
					mostCurrent._ags._config.Put("DevType", _j);
					_lvfill();
				}
				break;
			}
			case 7: {
				if (_inputmarcamodelo()) {
					_lvfill();
				}
				break;
			}
			default:
				break;
		}
		return "";
	}

	/**
	 * Clears and rebuilds every row, tagging each with its config key for _lv_itemclick. The
	 * activation key row appears only once DevLic is non-empty. DevLang and DevType are used
	 * directly as array indexes, so they must stay within _devlangs and _devtypes.
	 */
	public static String _lvfill() throws Exception {
		mostCurrent._lv.Clear();
		mostCurrent._lv.AddTwoLinesAndBitmap2(mostCurrent._ags._translate(mostCurrent.activityBA, "licencia"), BA.ObjectToString(mostCurrent._ags._config.Get("DevLic")), Common.LoadBitmap(Common.File.getDirAssets(), "licencia.png").getObject(), "DevLic");
		if (!mostCurrent._ags._config.GetDefault("DevLic", "").equals("")) {
			mostCurrent._lv.AddTwoLinesAndBitmap2(mostCurrent._ags._translate(mostCurrent.activityBA, "activation_key"), mostCurrent._ags._getdevkey(mostCurrent.activityBA), Common.LoadBitmap(Common.File.getDirAssets(), "key.png").getObject(), "DevKey");
		}
		mostCurrent._lv.AddTwoLinesAndBitmap2("IMEI", BA.ObjectToString(mostCurrent._ags._config.Get("DevIMEI")), Common.LoadBitmap(Common.File.getDirAssets(), "dispositivo.png").getObject(), "DevIMEI");
		mostCurrent._lv.AddTwoLinesAndBitmap2("ANDROID ID", BA.ObjectToString(mostCurrent._ags._config.Get("DevID")), Common.LoadBitmap(Common.File.getDirAssets(), "android48.png").getObject(), "DevID");
		mostCurrent._lv.AddTwoLinesAndBitmap2(mostCurrent._ags._translate(mostCurrent.activityBA, "idioma"), mostCurrent._ags._devlangs[(int) BA.ObjectToNumber(mostCurrent._ags._config.Get("DevLang"))], Common.LoadBitmap(Common.File.getDirAssets(), "lang" + BA.ObjectToString(mostCurrent._ags._config.Get("DevLang")) + ".png").getObject(), "DevLang");
		mostCurrent._lv.AddTwoLinesAndBitmap2(mostCurrent._ags._translate(mostCurrent.activityBA, "descripcion_usuario"), BA.ObjectToString(mostCurrent._ags._config.Get("DevUser")), Common.LoadBitmap(Common.File.getDirAssets(), "usuario.png").getObject(), "DevUser");
		mostCurrent._lv.AddTwoLinesAndBitmap2(mostCurrent._ags._translate(mostCurrent.activityBA, "tipo_dispositivo"), mostCurrent._devtypes[(int) BA.ObjectToNumber(mostCurrent._ags._config.Get("DevType"))], Common.LoadBitmap(Common.File.getDirAssets(), "tablet.png").getObject(), "DevType");
		mostCurrent._lv.AddTwoLinesAndBitmap2(mostCurrent._ags._translate(mostCurrent.activityBA, "marca_modelo"), BA.ObjectToString(mostCurrent._ags._config.Get("DevFab")) + " " + BA.ObjectToString(mostCurrent._ags._config.Get("DevMod")), Common.LoadBitmap(Common.File.getDirAssets(), "etiqueta.png").getObject(), "DevFab");
		return "";
	}

	/**
	 * Resets the static state when the process starts, so a new process opens on the intro screen
	 * with no confirmed licence, no serial and a zero tap count.
	 */
	public static String _process_globals() throws Exception {
		_activityparent = "";
		_continuar = 0;
		_akcounter = 0;
		_devlic = "";
		_numserie = "";
		_pin = "";
		return "";
	}

	/**
	 * An accepted and changed licence skips the continue button and opens the settings list at
	 * once; cancelling or leaving it unchanged stays on the intro.
	 */
	public static String _roption1_checkedchange(boolean _checked) throws Exception {
		if (_checked) {
			if (_inputlic(BA.ObjectToString(mostCurrent._ags._config.Get("DevLic")))) {
				_continuar = 1;
				_fillscreen1();
			}
		}
		return "";
	}

	/**
	 * Only opens the dialog; the values are checked later by _btncontinuar_click.
	 */
	public static String _roption2_checkedchange(boolean _checked) throws Exception {
		if (_checked) {
			_inputserial();
		}
		return "";
	}

	/**
	 * Shows a progress dialog that cannot be cancelled, with DoEvents letting it draw before the
	 * slow parameter build. It then posts the device data as form fields under the name Job1, and
	 * _jobdone handles the reply.
	 */
	public static String _sendlicencia() throws Exception {
		String _params = "";
		httpjob _j = null;
		Common.ProgressDialogShow2(mostCurrent.activityBA, mostCurrent._ags._translate(mostCurrent.activityBA, "enviando_licencia") + " ...", false);
		Common.DoEvents();
		// Two-letter language code taken from the configured language entry
		_params = "idioma=" + mostCurrent._ags._devlangs[(int) BA.ObjectToNumber(mostCurrent._ags._config.Get("DevLang"))].substring(1, 3);
		_params = _params + "&licencia=" + URLEncoder.encode(BA.ObjectToString(mostCurrent._ags._config.Get("DevLic")), "UTF-8");
		_params = _params + "&IMEI=" + BA.ObjectToString(mostCurrent._ags._config.Get("DevIMEI"));
		_params = _params + "&Android_ID=" + BA.ObjectToString(mostCurrent._ags._config.Get("DevID"));
		_params = _params + "&desusuario=" + URLEncoder.encode(BA.ObjectToString(mostCurrent._ags._config.Get("DevUser")), "UTF-8");
		// DevType is stored zero based and sent one based, so index 0 is sent as 1.
		_params = _params + "&tipodispositivo=" + BA.NumberToString(BA.ObjectToNumber(mostCurrent._ags._config.Get("DevType")) + 1.0);
		_params = _params + "&desdispositivo=" + URLEncoder.encode(BA.ObjectToString(mostCurrent._ags._config.Get("DevFab")), "UTF-8") + "," + URLEncoder.encode(BA.ObjectToString(mostCurrent._ags._config.Get("DevMod")), "UTF-8");
		// SDK and operator are appended inside the desdispositivo value, after make and model, not
		// as separate fields.
		if (mostCurrent._ags._ph.getSdkVersion() > -1) {
			_params = _params + ", SDK: " + BA.NumberToString(mostCurrent._ags._ph.getSdkVersion());
		}
		if (!mostCurrent._ags._ph.GetNetworkOperatorName().equals("")) {
			_params = _params + ", Operador: " + URLEncoder.encode(mostCurrent._ags._ph.GetNetworkOperatorName(), "UTF-8");
		}
		_params = _params + "&appname=" + mostCurrent._ags._appname;
		_params = _params + "&appversion=" + mostCurrent._ags._getappversionname(mostCurrent.activityBA);
		_j = new httpjob();
		_j._initialize(processBA, "Job1", licencia.getObject());
		_j._poststring(mostCurrent._ags._urllicreg, _params);
		return "";
	}

	/**
	 * Posts the Android ID, serial and PIN under the name Job2; on an OK reply _jobdone stores the
	 * returned licence and opens the settings list.
	 */
	public static String _sendserial() throws Exception {
		String _params = "";
		httpjob _j = null;
		Common.ProgressDialogShow2(mostCurrent.activityBA, "Comprobando número de serie ...", false);
		Common.DoEvents();
		_params = "Android_ID=" + BA.ObjectToString(mostCurrent._ags._config.Get("DevID"));
		_params = _params + "&NumSer=" + _numserie;
		_params = _params + "&PIN=" + _pin;
		_j = new httpjob();
		_j._initialize(processBA, "Job2", licencia.getObject());
		_j._poststring("http://licencias.example/registrar_numserpin.aspx", _params);
		return "";
	}
}
