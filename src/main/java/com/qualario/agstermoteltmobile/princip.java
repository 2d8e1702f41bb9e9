/*
 * Main working screen for a Bluetooth thermograph. The lifecycle plumbing matches the other
 * screens, and activity_create builds one tab per entry of _datasets with a datagrid laid over the
 * tab pages. _fillgrid turns the data held in ags (the probes, the temperature and humidity
 * histories and the incidents) into columns and rows, but only for the tab that is open. Link
 * actions go to agsbts. The toggle leads through _btnbt_checkedchange to _btconnect, and a history
 * tab asks a date range through _pedirrango before it starts a load. The same range also feeds the
 * reports in _btnprint_click. Confirmation callbacks funnel into _cambioconfirmado, which reads
 * the thermograph again.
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
import anywheresoftware.b4a.agraham.dialogs.InputDialog;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.TabHostWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

import flm.b4a.maskededittext.MaskedEditTextWrapper;

import selvitor.com.agscontrols.checkbutton;
import selvitor.com.agscontrols.datagrid;

import java.lang.ref.WeakReference;

/**
 * The main screen: the Bluetooth toggle that links the thermograph through agsbts, its header, one
 * tab a dataset (current state and the temperature, humidity and incident histories) shown in a
 * grid, and the reports and tickets of the open tab.
 */
public class princip extends Activity implements B4AActivity {
	/**
	 * Current instance; the static subs, and _fillgrid's null check, rely on it being null while
	 * paused.
	 */
	public static princip mostCurrent;
	static boolean afterFirstLayout;
	static boolean isFirst = true;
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
		// The process BA is built once per process, and the device scale is set from the screen
		// density.
		if (isFirst) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.qualario.agstermoteltmobile", "com.qualario.agstermoteltmobile.princip");
			processBA.loadHtSubs(this.getClass());
			float density = getApplicationContext().getResources().getDisplayMetrics().density;
			BALayout.setDeviceScale(density);
		} else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
				BA.LogInfo("Killing previous instance (princip).");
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
		// The old activity BA is dropped until afterFirstLayout installs the new one.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
		WaitForLayout wl = new WaitForLayout();
		if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(processBA, wl, true))
			BA.handler.postDelayed(wl, 5);
	}

	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
			// Before the first layout pass the width is 0, so the poll repeats every 5 ms.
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
		activityBA = new BA(this, layout, processBA, "com.qualario.agstermoteltmobile", "com.qualario.agstermoteltmobile.princip");
		processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
		anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
		_activity = new ActivityWrapper(activityBA, "activity");
		anywheresoftware.b4a.Msgbox.isDismissing = false;
		initializeProcessGlobals();
		initializeGlobals();
		BA.LogInfo("** Activity (princip) Create, isFirst = " + isFirst + " **");
		processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// If activity_create left this instance no longer current, no resume is raised.
		if (this != mostCurrent)
			return;
		processBA.setActivityPaused(false);
		BA.LogInfo("** Activity (princip) Resume **");
		processBA.raiseEvent(null, "activity_resume");
	}

	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new java.util.ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}

	public static Class<?> getObject() {
		return princip.class;
	}

	@Override
	public void onPause() {
		super.onPause();
		// A pause before creation finished has nothing to report.
		if (_activity == null)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
		BA.LogInfo("** Activity (princip) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
		processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
		processBA.setActivityPaused(true);
		mostCurrent = null;
		// Kept only when the pause is not a finish, so the next onCreate can close it.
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
			// A late resume for an instance that is gone or replaced is ignored.
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
			BA.LogInfo("** Activity (princip) Resume **");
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
			// Runs main.initializeProcessGlobals by reflection; this is how _datasets is filled
			// before activity_create reads it.
			Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public anywheresoftware.b4a.keywords.Common __c = null;
	public PanelWrapper _pnltop = null;
	public LabelWrapper _lblinfo = null;
	public LabelWrapper _lblreloj = null;
	public checkbutton _tbonoff = null;
	public ButtonWrapper _btnprint = null;
	public ButtonWrapper _btnsetup = null;
	public ButtonWrapper _btnhelp = null;
	public TabHostWrapper _tabs = null;
	public datagrid _grid = null;
	public cprinterbt _prt = null;
	public agsreports _reports = null;
	public ags _ags = null;
	public agsbts _agsbts = null;
	public licencia _licencia = null;
	/** The datasets, one a tab, in tab order; FillGrid is called with these names. */
	public static String[] _datasets = null;

	public static String _activity_create(boolean _firsttime) throws Exception {
		mostCurrent._activity.LoadLayout("main", mostCurrent.activityBA);
		// _titulos is indexed in step with _datasets, so both must have the same length; each has
		// four entries.
		String[] _titulos = new String[] { "estado_actual", "historico_temperaturas", "historico_humedad", "historico_incidencias" };
		for (int _i = 0; _i <= _datasets.length - 1; _i++) {
			PanelWrapper _pnl = new PanelWrapper();
			_pnl.Initialize(mostCurrent.activityBA, "");
			mostCurrent._tabs.AddTab2(mostCurrent._ags._translate(mostCurrent.activityBA, _titulos[_i]), (android.view.View) (_pnl.getObject()));
		}
		// The grid lies over the tabs' pages, below their strip.
		int _top = mostCurrent._tabs.getTop() + Common.DipToCurrent(TabHostWrapper.STRIP_DIP);
		mostCurrent._grid._initialize(mostCurrent.activityBA, princip.getObject(), "Grid");
		// The grid has the tabs' width and their height minus the strip, so it covers exactly the
		// page area.
		mostCurrent._grid._addtoactivity(mostCurrent._activity, 0, _top, mostCurrent._tabs.getWidth(), mostCurrent._tabs.getHeight() - Common.DipToCurrent(TabHostWrapper.STRIP_DIP));
		mostCurrent._prt._initialize(mostCurrent.activityBA);
		// The toggle starts in whatever link state agsbts reports when the screen is created.
		mostCurrent._tbonoff._setchecked(mostCurrent._agsbts._connected);
		return "";
	}

	public static String _activity_pause(boolean _userclosed) throws Exception {
		// Hides any progress dialog on pause so it does not stay over another screen.
		Common.ProgressDialogHide();
		return "";
	}

	public static String _activity_resume() throws Exception {
		// Every resume refreshes the header, the clock and, if its tab is open, the current state.
		_fillscreen();
		return "";
	}

	public static String _globals() throws Exception {
		mostCurrent._pnltop = new PanelWrapper();
		mostCurrent._lblinfo = new LabelWrapper();
		mostCurrent._lblreloj = new LabelWrapper();
		mostCurrent._tbonoff = new checkbutton();
		mostCurrent._btnprint = new ButtonWrapper();
		mostCurrent._btnsetup = new ButtonWrapper();
		mostCurrent._btnhelp = new ButtonWrapper();
		mostCurrent._tabs = new TabHostWrapper();
		mostCurrent._grid = new datagrid();
		mostCurrent._prt = new cprinterbt();
		mostCurrent._reports = new agsreports();
		return "";
	}

	public static String _process_globals() throws Exception {
		// These names serve both as the datasets' identifiers and as the labels compared in
		// _fillgrid and _tabs_tabchanged.
		_datasets = new String[] { "Estado Actual", "Historico Temperaturas", "Historico Humedad", "Historico Incidencias" };
		return "";
	}

	/**
	 * Shows the toggle on or off; its CheckedChange is not raised. Off drops the link, as the
	 * toggle turned off by hand does.
	 */
	public static String _settbonoff(boolean _state) throws Exception {
		// Turning on only marks the toggle. Turning off goes through the manual-off path, so the
		// link is also dropped and the screen refreshed.
		if (_state) {
			mostCurrent._tbonoff._setchecked(true);
		} else {
			_btnbt_checkedchange(false);
		}
		return "";
	}

	public static String _btnbt_checkedchange(boolean _checked) throws Exception {
		if (_checked) {
			// Switching on starts from the paired devices reported by agsbts' serial object.
			_btconnect(mostCurrent._agsbts._serial1.GetPairedDevices());
		} else {
			mostCurrent._tbonoff._setchecked(false);
			mostCurrent._agsbts._disconect();
			_fillscreen();
		}
		return "";
	}

	/**
	 * Offers the devices by name, plus a last search entry that comes back here with the devices
	 * found; the chosen one is connected.
	 */
	public static String _btconnect(Map _devices) throws Exception {
		Common.ProgressDialogHide();
		List _lista = new List();
		_lista.Initialize();
		BA.IterableList _keys = _devices.Keys();
		for (int _i = 0; _i <= _keys.getSize() - 1; _i++) {
			_lista.Add(_keys.Get(_i));
		}
		// The search entry is always last, so its index is the list size minus one.
		_lista.Add((Object) (mostCurrent._ags._translate(mostCurrent.activityBA, "buscar")));
		int _c = Common.InputList(_lista, mostCurrent._ags._translate(mostCurrent.activityBA, "seleccione_termografo"), (int) (-1), mostCurrent.activityBA);
		// Searching needs agsbts running. It is asked to search and to call BTConnect on this
		// class when the search completes, which brings the user back into this list.
		if (_c == _lista.getSize() - 1) {
			if (mostCurrent._agsbts._isrunning) {
				Common.ProgressDialogShow2(mostCurrent.activityBA, mostCurrent._ags._translate(mostCurrent.activityBA, "buscando_dispositivos") + " ...", true);
				Common.CallSubNew3(mostCurrent.activityBA, "AGSBTS", "SearchForDevices", princip.getObject(), (Object) ("BTConnect"));
			} else {
				Common.ToastMessageShow(mostCurrent._ags._translate(mostCurrent.activityBA, "error_iniciando_busqueda"), true);
				// If the search cannot start, the toggle is switched back off.
				mostCurrent._tbonoff._setchecked(false);
			}
		} else if (_c != Common.DialogResponse.CANCEL) {
			mostCurrent._agsbts._connecteddevice.Name = BA.ObjectToString(_lista.Get(_c));
			mostCurrent._agsbts._connecteddevice.Mac = BA.ObjectToString(_devices.Get(_lista.Get(_c)));
			mostCurrent._agsbts._connect();
		} else {
			// Cancelling the choice leaves the toggle off.
			mostCurrent._tbonoff._setchecked(false);
		}
		return "";
	}

	/**
	 * These subs let callers show a progress dialog, hide it, show a message box or show a toast
	 * on this screen.
	 */
	public static String _progressshow(String _text, boolean _cancelable) throws Exception {
		Common.ProgressDialogShow2(mostCurrent.activityBA, _text, _cancelable);
		return "";
	}

	public static String _progresshide() throws Exception {
		Common.ProgressDialogHide();
		return "";
	}

	public static String _msgboxshow(String _text, String _title) throws Exception {
		Common.Msgbox(_text, _title, mostCurrent.activityBA);
		return "";
	}

	public static String _bts_errmessages(String _text) throws Exception {
		Common.ToastMessageShow(_text, true);
		return "";
	}

	/** The thermograph's header and the current state. */
	public static String _fillscreen() throws Exception {
		ags._nodotermografo _t = mostCurrent._ags._termografo;
		// The header shows only after the thermograph's state has been loaded; otherwise it is
		// cleared.
		if (_t.EstateLoad == mostCurrent._ags._loaded) {
			// An empty Matricula falls back to the serial number. For example, with Matricula ""
			// and NumSerie "123", the first line reads "123".
			String _id = _t.Matricula.equals("") ? _t.NumSerie : _t.Matricula;
			mostCurrent._lblinfo.setText(_id + "\n" + _t.Dispositivo + " v" + _t.VFirmware);
		} else {
			mostCurrent._lblinfo.setText("");
		}
		_timerreloj_tick();
		// This has an effect only while the Estado Actual tab is open; _fillgrid ignores other
		// tabs.
		_fillgrid("Estado Actual");
		return "";
	}

	public static String _timerreloj_tick() throws Exception {
		// The clock shows the thermograph's own Reloj value, and only once its state is loaded.
		if (mostCurrent._ags._termografo.EstateLoad == mostCurrent._ags._loaded) {
			mostCurrent._lblreloj.setText(mostCurrent._ags._fn_datetimetostring(mostCurrent.activityBA, mostCurrent._ags._termografo.Reloj));
		} else {
			mostCurrent._lblreloj.setText("");
		}
		return "";
	}

	/** The probes of one kind (temperature when TipoSonda > 0), sorted by alias. */
	public static List _sondas(boolean _temperatura) throws Exception {
		List _l = new List();
		_l.Initialize();
		BA.IterableList _keys = mostCurrent._ags._termografo.Sondas.Keys();
		for (int _i = 0; _i <= _keys.getSize() - 1; _i++) {
			ags._nodosonda _s = (ags._nodosonda) (mostCurrent._ags._termografo.Sondas.Get(_keys.Get(_i)));
			// A TipoSonda above 0 counts as temperature, and 0 or below as humidity; comparing the
			// two booleans picks one kind from one loop.
			if ((_s.TipoSonda > 0) == _temperatura) {
				_l.Add(_s);
			}
		}
		// Sorting by Alias in ascending order gives the history columns a stable left-to-right
		// order.
		_l.SortType("Alias", true);
		return _l;
	}

	/**
	 * Refreshes the grid with the named dataset when its tab is open; the other tabs are left as
	 * they are, so the state poll never pulls the user off another tab.
	 */
	public static String _fillgrid(String _name) throws Exception {
		// Returns without doing anything when no instance is current or the open tab shows another
		// dataset.
		if (mostCurrent == null || !_datasets[mostCurrent._tabs.getCurrentTab()].equals(_name)) {
			return "";
		}
		datagrid _g = mostCurrent._grid;
		_g._clearall();
		String[] _cols = null;
		List _rows = new List();
		_rows.Initialize();
		// The switch index is the dataset's position in _datasets, which is also its tab index.
		switch (BA.switchObjectToInt(_name, _datasets[0], _datasets[1], _datasets[2], _datasets[3])) {
		case 0: {
			_cols = new String[] { "alias", "descripcion", "serial", "firmware", "calibracion", "valor" };
			BA.IterableList _keys = mostCurrent._ags._termografo.Sondas.Keys();
			for (int _i = 0; _i <= _keys.getSize() - 1; _i++) {
				ags._nodosonda _s = (ags._nodosonda) (mostCurrent._ags._termografo.Sondas.Get(_keys.Get(_i)));
				String _valor = "";
				String _calibracion = "----";
				// Temperature probes show slope and offset with 5 decimals; humidity probes show
				// "----". Values get 2 decimals and no grouping: 21.5 becomes "21.50°C" and 60
				// becomes "60.00%HR".
				if (_s.TipoSonda > 0) {
					_calibracion = Common.NumberFormat2(_s.T_Slope, 1, 5, 5, false) + "/" + Common.NumberFormat2(_s.T_Offset, 1, 5, 5, false);
					_valor = Common.NumberFormat2(_s.TempActual, 1, 2, 2, false) + "\u00b0C";
				} else {
					_valor = Common.NumberFormat2(_s.HumedadAct, 1, 2, 2, false) + "%HR";
				}
				// Alias 3 takes _arrayalias[2]; an alias of 0, or one above the array's length,
				// gets an empty description.
				String _desc = _s.Alias >= 1 && _s.Alias <= mostCurrent._ags._arrayalias.length ? mostCurrent._ags._arrayalias[_s.Alias - 1] : "";
				_rows.Add(new String[] { BA.NumberToString(_s.Alias), _desc, _s.NumSerie, _s.VersionF, _calibracion, _valor });
			}
			break;
		}
		case 1:
		case 2: {
			// Tabs 1 and 2 share this code; the dataset name decides between temperatures and
			// humidities.
			boolean _temp = _name.equals(_datasets[1]);
			List _sondas = _sondas(_temp);
			// There is one date column plus one per probe. For temperature probes with aliases 1
			// and 4, the columns are fecha_hora, T-1 and T-4.
			_cols = new String[_sondas.getSize() + 1];
			_cols[0] = "fecha_hora";
			for (int _k = 0; _k <= _sondas.getSize() - 1; _k++) {
				_cols[_k + 1] = (_temp ? "T-" : "H-") + BA.NumberToString(((ags._nodosonda) _sondas.Get(_k)).Alias);
			}
			List _nodos = _temp ? mostCurrent._ags._historicot.Temps : mostCurrent._ags._historicoh.Humeds;
			for (int _i = 0; _i <= _nodos.getSize() - 1; _i++) {
				long _fecha = _temp ? ((ags._nodotemp) _nodos.Get(_i)).Fecha : ((ags._nodohumed) _nodos.Get(_i)).Fecha;
				Map _valores = _temp ? ((ags._nodotemp) _nodos.Get(_i)).Temperaturas : ((ags._nodohumed) _nodos.Get(_i)).Humedades;
				String[] _fila = new String[_cols.length];
				_fila[0] = mostCurrent._ags._fn_datetimetolocal(mostCurrent.activityBA, _fecha);
				for (int _k = 0; _k <= _sondas.getSize() - 1; _k++) {
					// Each reading is looked up by the probe's alias. A probe with no value in
					// that record gets an empty cell instead of a number.
					Object _v = _valores.GetDefault(((ags._nodosonda) _sondas.Get(_k)).Alias, "");
					_fila[_k + 1] = _v.equals("") ? "" : Common.NumberFormat2(BA.ObjectToNumber(_v), 1, 2, 2, false);
				}
				_rows.Add(_fila);
			}
			break;
		}
		case 3: {
			// Each incident becomes a row with its local time, its type text and its description.
			_cols = new String[] { "fecha_hora", "tipo", "descripcion" };
			for (int _i = 0; _i <= mostCurrent._ags._historicoi.Incidencias.getSize() - 1; _i++) {
				ags._nodoincidencia _n = (ags._nodoincidencia) mostCurrent._ags._historicoi.Incidencias.Get(_i);
				_rows.Add(new String[] { mostCurrent._ags._fn_datetimetolocal(mostCurrent.activityBA, _n.FechaHora), _n.TipoText, _n.Texto });
			}
			break;
		}
		}
		// With more than three columns the first takes one and a half shares. It takes what the
		// others leave, so the columns add up to the tabs' width.
		int _width = mostCurrent._tabs.getWidth() * 2 / (_cols.length * 2 + (_cols.length > 3 ? 1 : 0));
		for (int _k = 0; _k <= _cols.length - 1; _k++) {
			// Probe columns such as T-1 contain a dash and are shown as they are; all other column
			// names are dictionary keys and are translated.
			String _titulo = _cols[_k].contains("-") ? _cols[_k] : mostCurrent._ags._translate(mostCurrent.activityBA, _cols[_k]);
			_g._addcolumn(_titulo, _k == 0 ? mostCurrent._tabs.getWidth() - _width * (_cols.length - 1) : _width, Common.Gravity.CENTER, true);
		}
		for (int _i = 0; _i <= _rows.getSize() - 1; _i++) {
			_g._addrow((String[]) _rows.Get(_i));
		}
		return "";
	}

	/**
	 * A history tab asks the range (and for incidents the type) and loads it from the thermograph
	 * while connected; any tab shows its dataset.
	 */
	public static String _tabs_tabchanged() throws Exception {
		String _name = _datasets[mostCurrent._tabs.getCurrentTab()];
		// Data is loaded only for a history tab while connected, and the range dialog opens only
		// then. Cancelling it skips the load but still shows the grid.
		if (mostCurrent._tabs.getCurrentTab() > 0 && mostCurrent._agsbts._connected && _pedirrango()) {
			if (_name.equals(_datasets[3])) {
				// The type list opens on the last chosen type; cancelling shows what is already
				// held and loads nothing.
				int _t = Common.InputList(mostCurrent._ags._tipoincidencias, mostCurrent._ags._translate(mostCurrent.activityBA, "tipo"), mostCurrent._ags._tipoincidenciaselected, mostCurrent.activityBA);
				if (_t == Common.DialogResponse.CANCEL) {
					_fillgrid(_name);
					return "";
				}
				mostCurrent._ags._tipoincidenciaselected = _t;
			}
			// The progress dialog names the linked device. Each load is started with the step
			// "Start"; the default branch covers tab 3.
			_progressshow(mostCurrent._ags._translate(mostCurrent.activityBA, "obteniendo_datos_de") + " " + mostCurrent._agsbts._connecteddevice.Name, true);
			switch (mostCurrent._tabs.getCurrentTab()) {
			case 1:
				mostCurrent._agsbts._historicot_load("Start");
				break;
			case 2:
				mostCurrent._agsbts._historicoh_load("Start");
				break;
			default:
				mostCurrent._agsbts._historicoi_load("Start");
				break;
			}
		}
		// Runs whether or not a load was started, so the tab at once shows the data already held.
		_fillgrid(_name);
		return "";
	}

	/** Asks desde and hasta as dd/MM/yyyy HH:mm into agsbts' _txtfecha1 and _txtfecha2. */
	public static boolean _pedirrango() throws Exception {
		InputDialog.CustomDialog2 _dialog = new InputDialog.CustomDialog2();
		PanelWrapper _pnl = new PanelWrapper();
		_pnl.Initialize(mostCurrent.activityBA, "");
		// The format is switched only to build the defaults and is set back to ags._datemask two
		// lines below.
		DateTime.setDateFormat("dd/MM/yyyy HH:mm");
		String _hoy = DateTime.Date(DateTime.getNow());
		// The first 11 characters of "dd/MM/yyyy HH:mm" are the date and the space, so an unset
		// start defaults to today at 00:00 and an unset end to now.
		String[] _valores = new String[] { mostCurrent._agsbts._txtfecha1.equals("") ? _hoy.substring(0, 11) + "00:00" : mostCurrent._agsbts._txtfecha1, mostCurrent._agsbts._txtfecha2.equals("") ? _hoy : mostCurrent._agsbts._txtfecha2 };
		DateTime.setDateFormat(mostCurrent._ags._datemask);
		String[] _etiquetas = new String[] { "desde", "hasta" };
		MaskedEditTextWrapper[] _txt = new MaskedEditTextWrapper[2];
		for (int _i = 0; _i <= 1; _i++) {
			LabelWrapper _lbl = new LabelWrapper();
			_lbl.Initialize(mostCurrent.activityBA, "");
			_lbl.setText(mostCurrent._ags._translate(mostCurrent.activityBA, _etiquetas[_i]) + ":");
			// Each label sits 20 dip above its field and the pairs are 60 dip apart, which fits
			// the 220 by 130 dip panel added below.
			_pnl.AddView((android.view.View) (_lbl.getObject()), Common.DipToCurrent(5), Common.DipToCurrent(5 + 60 * _i), Common.DipToCurrent(200), Common.DipToCurrent(20));
			_txt[_i] = new MaskedEditTextWrapper();
			_txt[_i].Initialize(mostCurrent.activityBA, "");
			_txt[_i].setFormat("##/##/#### ##:##");
			_txt[_i].setText(_valores[_i]);
			// Input type 2 is Android's numeric class, so the keyboard offers digits for the
			// masked fields.
			_txt[_i].setInputType(2);
			_txt[_i].setSingleLine(true);
			_pnl.AddView((android.view.View) (_txt[_i].getObject()), Common.DipToCurrent(5), Common.DipToCurrent(25 + 60 * _i), Common.DipToCurrent(200), Common.DipToCurrent(40));
		}
		_dialog.AddView((android.view.View) (_pnl.getObject()), Common.DipToCurrent(220), Common.DipToCurrent(130));
		// Any answer other than POSITIVE, including cancel, keeps the previous range and returns
		// false.
		if (_dialog.Show(mostCurrent._ags._translate(mostCurrent.activityBA, "rango_fechas"), mostCurrent._ags._translate(mostCurrent.activityBA, "aceptar"), mostCurrent._ags._translate(mostCurrent.activityBA, "cancelar"), "", mostCurrent.activityBA, (android.graphics.Bitmap) (Common.Null)) != Common.DialogResponse.POSITIVE) {
			return false;
		}
		// The range is stored exactly as typed in the mask, and later screens and reports read it
		// from agsbts.
		mostCurrent._agsbts._txtfecha1 = _txt[0].getText();
		mostCurrent._agsbts._txtfecha2 = _txt[1].getText();
		return true;
	}

	/** The open tab's reports, and a ticket of its rows. */
	public static String _btnprint_click() throws Exception {
		int _tab = mostCurrent._tabs.getCurrentTab();
		// There is one row of report keys per tab, indexed by the open tab, so the four rows must
		// stay in tab order.
		String[][] _informes = new String[][] { { "informe_estado_actual" }, { "informe_detallado_temperaturas", "informe_grafico_temperaturas" }, { "informe_detallado_humedad", "informe_grafico_humemdad" }, { "informe_incidencias" } };
		List _lista = new List();
		_lista.Initialize();
		for (int _i = 0; _i <= _informes[_tab].length - 1; _i++) {
			_lista.Add((Object) (mostCurrent._ags._translate(mostCurrent.activityBA, _informes[_tab][_i])));
		}
		_lista.Add((Object) (mostCurrent._ags._translate(mostCurrent.activityBA, "ticket")));
		int _c = Common.InputList(_lista, mostCurrent._ags._translate(mostCurrent.activityBA, "seleccione_informe"), (int) (-1), mostCurrent.activityBA);
		if (_c == Common.DialogResponse.CANCEL) {
			return "";
		}
		// The ticket is the last entry, after the open tab's reports.
		if (_c == _lista.getSize() - 1) {
			_printticket();
			return "";
		}
		String _informe = _informes[_tab][_c];
		// A history report needs a range: when none has been chosen yet, it is asked first.
		if (_tab > 0 && mostCurrent._agsbts._txtfecha1.equals("") && !_pedirrango()) {
			return "";
		}
		// The first 10 characters are the dd/MM/yyyy part; a shorter stored value gives an empty
		// limit.
		String _desde = mostCurrent._agsbts._txtfecha1.length() >= 10 ? mostCurrent._agsbts._txtfecha1.substring(0, 10) : "";
		String _hasta = mostCurrent._agsbts._txtfecha2.length() >= 10 ? mostCurrent._agsbts._txtfecha2.substring(0, 10) : "";
		mostCurrent._reports._initialize(mostCurrent.activityBA, mostCurrent._ags._reportsdir, _informe);
		switch (BA.switchObjectToInt(_informe, "informe_estado_actual", "informe_detallado_temperaturas", "informe_grafico_temperaturas", "informe_detallado_humedad", "informe_grafico_humemdad", "informe_incidencias")) {
		case 0:
			mostCurrent._reports._createreportestadoactual(mostCurrent._ags._fn_datetimetostring(mostCurrent.activityBA, DateTime.getNow()));
			break;
		case 1: {
			List _intervalos = new List();
			_intervalos.Initialize();
			_intervalos.Add((Object) (mostCurrent._ags._translate(mostCurrent.activityBA, "todos")));
			_intervalos.Add((Object) (mostCurrent._ags._translate(mostCurrent.activityBA, "cada_10_minutos")));
			_intervalos.Add((Object) (mostCurrent._ags._translate(mostCurrent.activityBA, "cada_15_minutos")));
			// Index 0 means all readings, 1 every 10 minutes and 2 every 15; the index itself is
			// passed on, and the list opens on 0.
			int _interval = Common.InputList(_intervalos, mostCurrent._ags._translate(mostCurrent.activityBA, "intervalo"), 0, mostCurrent.activityBA);
			if (_interval != Common.DialogResponse.CANCEL) {
				mostCurrent._reports._createreporttemp(_desde, _hasta, _interval);
			}
			break;
		}
		case 2:
			mostCurrent._reports._createreportgraficotemp(_desde, _hasta);
			break;
		case 3:
			mostCurrent._reports._createreporthumedad(_desde, _hasta);
			break;
		case 4:
			mostCurrent._reports._createreportgraficohumedad(_desde, _hasta);
			break;
		case 5:
			mostCurrent._reports._createreportincidencias(_desde, _hasta);
			break;
		}
		return "";
	}

	/** The grid's header and rows as text lines, through the ticket printer. */
	public static String _printticket() throws Exception {
		datagrid _g = mostCurrent._grid;
		StringBuilder _sb = new StringBuilder();
		// The header's line break is turned into a space; each grid row then becomes one line of
		// space-separated cells.
		_sb.append(mostCurrent._lblinfo.getText().replace("\n", " ")).append("\n");
		for (int _r = 0; _r <= _g._gridrows.getSize() - 1; _r++) {
			for (int _k = 0; _k <= _g._gridcolumns.getSize() - 1; _k++) {
				_sb.append(_k > 0 ? " " : "").append(_g._getcellvalue(_k, _r));
			}
			_sb.append("\n");
		}
		mostCurrent._prt._printtext(_sb.toString());
		return "";
	}

	public static String _btnhelp_click() throws Exception {
		Common.StartActivity(mostCurrent.activityBA, "Help");
		return "";
	}

	/** The device list of licencia, which comes back here when it closes. */
	public static String _btnsetup_click() throws Exception {
		// licencia is told to come back to Princip, and its _continuar is set to 1 before it
		// starts.
		mostCurrent._licencia._activityparent = "Princip";
		mostCurrent._licencia._continuar = 1;
		Common.StartActivity(mostCurrent.activityBA, licencia.getObject());
		return "";
	}

	/** The thermograph acknowledged a change: it is read again so that the screen shows it. */
	public static String _cambioconfirmado(String _codigo) throws Exception {
		Common.ProgressDialogHide();
		Common.ToastMessageShow(mostCurrent._ags._translate(mostCurrent.activityBA, "cambio_realizado") + " (" + _codigo + ")", false);
		// The thermograph is read again from the step "Start", so the header and the grid pick up
		// the confirmed change.
		mostCurrent._agsbts._termografo_load("Start");
		return "";
	}

	/**
	 * All five confirmation handlers share _cambioconfirmado; the code shown in the toast is
	 * whatever their caller passes.
	 */
	public static String _asignar_alias_sonda(String _codigo) throws Exception {
		return _cambioconfirmado(_codigo);
	}

	public static String _asignar_descripcion_alias_sonda(String _codigo) throws Exception {
		return _cambioconfirmado(_codigo);
	}

	public static String _asignar_matricula(String _codigo) throws Exception {
		return _cambioconfirmado(_codigo);
	}

	public static String _configurar_reloj(String _codigo) throws Exception {
		return _cambioconfirmado(_codigo);
	}

	public static String _enlazar_dispositivo(String _codigo) throws Exception {
		return _cambioconfirmado(_codigo);
	}
}
