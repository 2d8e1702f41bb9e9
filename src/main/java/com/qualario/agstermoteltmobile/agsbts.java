/*
 * Keeps a Bluetooth serial link to a device and runs a request and reply exchange of text and hex
 * frames over it, as an Android service. Serial1_Connected wires AsyncStreams so that incoming
 * bytes pile up in a cbuffer, and Timer1 pulls finished frames out every 200 ms. Each decoded
 * reply code is routed to a loader that sends the next request, so the replies drive the whole
 * conversation. All methods share static state: _lasttramasend is the frame still awaiting an
 * answer, and _connected gates sending. Screen updates go to Princip only while it is not paused;
 * otherwise errors fall back to _disconect, and every static method reaches ags through
 * mostCurrent.
 */
package com.qualario.agstermoteltmobile;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.Serial;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.samples.httputils2.httputils2service;

import selvitor.com.agscontrols.cbuffer;

import java.lang.reflect.Method;

/**
 * Service whose Android lifecycle callbacks forward into the static event subs below through
 * processBA, with a broadcast receiver nested at the end.
 */
public class agsbts extends  Service{
	/**
	 * Set in onCreate and cleared in onDestroy; every static sub reads mostCurrent._ags, so those
	 * subs need a created instance.
	 */
	static agsbts mostCurrent;
	/**
	 * Shared by all instances and built only once, the first time onCreate runs in the process.
	 */
	public static BA processBA;
	private ServiceHelper _service;

	public static Class<?> getObject() {
		return agsbts.class;
	}
	
    /**
     * Process-wide setup happens only when processBA is still null: it builds the BA, runs
     * main.initializeProcessGlobals through reflection, which wraps any failure in a
     * RuntimeException, and loads the event subs. Every later creation only attaches a new
     * ServiceHelper. service_create is raised here only if the starter helper allows it; otherwise
     * onStartCommand raises it later.
     */
    @Override
	public void onCreate(){
        mostCurrent = this;
        if (processBA == null) {
            processBA = new BA(this, null, null, "com.qualario.agstermoteltmobile", "com.qualario.agstermoteltmobile.agsbts");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        processBA.setActivityPaused(false);
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "com.qualario.agstermoteltmobile.agsbts", processBA, _service);
        }
		if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, true)) {
            BA.LogInfo("** Service (agsbts) Create **");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
    }
		/**
		 * Forwards the older start callback to onStartCommand with zeroed flags and id, so both
		 * entry points share one path.
		 */
		@Override
		public void onStart(Intent intent, int startId) {
			onStartCommand(intent, 0, 0);
		}
		/**
		 * Runs handleStart at once when the starter is ready; otherwise it parks a runnable that
		 * raises service_create and then handles the start. Returning START_NOT_STICKY tells
		 * Android not to recreate the service on its own after the process is killed.
		 */
		@Override
		public int onStartCommand(final Intent intent, int flags, int startId) {
			if (ServiceHelper.StarterHelper.onStartCommand(processBA)) {
				handleStart(intent);
			}
			else {
				// Service_Create and Service_Start run once the starter service is ready
				ServiceHelper.StarterHelper.waitForLayout = new Runnable() {
					
					@Override
					public void run() {
                        BA.LogInfo("** Service (agsbts) Create **");
                        processBA.raiseEvent(null, "service_create");
						handleStart(intent);
					}
				};
			}
            processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
			return Service.START_NOT_STICKY;
		}
        /**
         * Looks up service_start among the loaded subs and raises it only if it exists, passing an
         * IntentWrapper only when the sub declares a parameter. An intent that came through
         * agsbts_BR carries the original under "b4a_internal_intent", and that inner intent is
         * unwrapped; a null intent leaves the wrapper uninitialized.
         */
        private void handleStart(Intent intent) {
        	BA.LogInfo("** Service (agsbts) Start **");
			Method startEvent = processBA.htSubs.get("service_start");
			if (startEvent != null) {
				if (startEvent.getParameterTypes().length > 0) {
					IntentWrapper iw = new IntentWrapper();
					if (intent != null) {
						if (intent.hasExtra("b4a_internal_intent"))
							iw.setObject((Intent) intent.getParcelableExtra("b4a_internal_intent"));
						else
							iw.setObject(intent);
					}
					processBA.raiseEvent(null, "service_start", iw);
				}
				else {
					processBA.raiseEvent(null, "service_start");
				}
			}
		}
		
	    /**
	     * Returning null makes the service startable but not bindable.
	     */
	    @Override
		public IBinder onBind(Intent intent) {
			return null;
		}
		/**
		 * Raises service_destroy before detaching, so that sub still sees a live mostCurrent;
		 * afterwards mostCurrent is null and processBA is marked paused.
		 */
		@Override 
		public void onDestroy() {
            BA.LogInfo("** Service (agsbts) Destroy **");
		    processBA.raiseEvent(null, "service_destroy");
            processBA.service = null;
			mostCurrent = null;
			processBA.setActivityPaused(true);
            processBA.runHook("ondestroy", this, null);
		}
public Common __c = null;
/**
 * Bluetooth adapter wrapper; its events reach BTAdmin_DeviceFound and BTAdmin_DiscoveryFinished
 * through the "BTAdmin" prefix set in Service_Create.
 */
public static Serial.BluetoothAdmin _btadmin = null;
/**
 * Discovery results keyed by device name with the MAC as value; it is cleared at the start of each
 * search.
 */
public static anywheresoftware.b4a.objects.collections.Map _devices = null;
/**
 * Module and sub name that SearchForDevices stores, so the finished device map can be handed back
 * to the caller.
 */
public static Object _modulo = null;
public static String _callback = "";
/**
 * True only when Service_Start had to switch Bluetooth on, so that Service_Destroy switches it off
 * again.
 */
public static boolean _btmustoff = false;
public static boolean _isrunning = false;
public static Serial _serial1 = null;
public static anywheresoftware.b4a.randomaccessfile.AsyncStreams _astream1 = null;
public static ags._nameandmac _connecteddevice = null;
public static boolean _connected = false;
/**
 * Last text frame written and still awaiting an answer; empty means idle. Timer1 resends it,
 * TimerEA polls only while it is empty, and the history loaders read the next date window out of
 * it.
 */
public static String _lasttramasend = "";
/**
 * Collects the raw incoming bytes; Timer1 extracts whole frames from it.
 */
public static cbuffer _buffer1 = null;
/**
 * Counts 200 ms ticks without a reply, and _resend counts how many times the pending frame was
 * sent again; both go back to zero on any reply.
 */
public static int _reintentos = 0;
public static int _resend = 0;
public static anywheresoftware.b4a.objects.Timer _timer1 = null;
public static anywheresoftware.b4a.objects.Timer _timerreloj = null;
public static anywheresoftware.b4a.objects.Timer _timerea = null;
/**
 * Chooses how SendTrama encodes text frames. It becomes true once a frame arrives through
 * GetTrama0405 and false again on each new connection.
 */
public static boolean _comunicacioncifrada = false;
/**
 * Start and end date texts, read at fixed positions, that bound the history requests.
 */
public static String _txtfecha1 = "";
public static String _txtfecha2 = "";
public httputils2service _httputils2service = null;
public main _main = null;
public princip _princip = null;
public licencia _licencia = null;
public setup _setup = null;
public ags _ags = null;
public help _help = null;
public appupdate _appupdate = null;
public languages _languages = null;
/**
 * Runs both ways: called with the bare reply code "AS" it clears the pending frame and tells
 * Princip; called with anything else it treats the argument as a whole frame to send.
 */
public static String  _asignar_alias_sonda(String _trama) throws Exception{
if ((_trama).equals("AS")) { 
_lasttramasend = "";
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,"Princip") == false) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,"Princip","Asignar_Alias_Sonda",(Object)(_trama));
 };
 }else {
_sendtrama(_trama);
 };
return "";
}
/**
 * Same two-way pattern: the reply code "DA" ends the wait and notifies Princip, and any other text
 * is sent as a frame.
 */
public static String  _asignar_descripcion_alias_sonda(String _trama) throws Exception{
if ((_trama).equals("DA")) { 
_lasttramasend = "";
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,"Princip") == false) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,"Princip","Asignar_Descripcion_Alias_Sonda",(Object)(_trama));
 };
 }else {
_sendtrama(_trama);
 };
return "";
}
/**
 * The reply code "MT" ends the wait and notifies Princip; any other text is sent as a frame.
 */
public static String  _asignar_matricula(String _trama) throws Exception{
if ((_trama).equals("MT")) { 
_lasttramasend = "";
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,"Princip") == false) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,"Princip","Asignar_Matricula",(Object)(_trama));
 };
 }else {
_sendtrama(_trama);
 };
return "";
}
/**
 * Reports stream errors only while connected, so the errors raised by the stream closing during
 * _disconect (which clears _connected first) stay silent. With Princip visible, the screen is told
 * to turn its toggle off and show a message; otherwise the link is dropped here.
 */
public static String  _astream1_error() throws Exception{
if (_connected) { 
anywheresoftware.b4a.keywords.Common.Log(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)));
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,"Princip") == false) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,"Princip","SetTbOnOff",(Object)(anywheresoftware.b4a.keywords.Common.False));
anywheresoftware.b4a.keywords.Common.CallSubNew3(processBA,"Princip","MsgBoxShow",(Object)(mostCurrent._ags._translate(processBA,"dispositivo_no_responde")),(Object)(mostCurrent._ags._translate(processBA,"error_conexion")));
 }else {
_disconect();
 };
 };
return "";
}
/**
 * Only appends the bytes; frame boundaries are found later by Timer1, so a frame split over
 * several reads is still handled.
 */
public static String  _astream1_newdata(byte[] _buffer) throws Exception{
_buffer1._addbytes(_buffer);
return "";
}
/**
 * Same handling as AStream1_Error, for the stream ending while connected.
 */
public static String  _astream1_terminated() throws Exception{
if (_connected) { 
anywheresoftware.b4a.keywords.Common.Log(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)));
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,"Princip") == false) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,"Princip","SetTbOnOff",(Object)(anywheresoftware.b4a.keywords.Common.False));
anywheresoftware.b4a.keywords.Common.CallSubNew3(processBA,"Princip","MsgBoxShow",(Object)(mostCurrent._ags._translate(processBA,"dispositivo_no_responde")),(Object)(mostCurrent._ags._translate(processBA,"error_conexion")));
 }else {
_disconect();
 };
 };
return "";
}
/**
 * Put replaces by key, so two devices with the same name keep only the MAC reported last.
 */
public static String  _btadmin_devicefound(String _name,String _mac) throws Exception{
anywheresoftware.b4a.keywords.Common.Log(_name+" = "+_mac);
_devices.Put((Object)(_name),(Object)(_mac));
return "";
}
/**
 * Calls back only if the stored sub exists and its module is not paused; otherwise the result is
 * dropped.
 */
public static String  _btadmin_discoveryfinished() throws Exception{
if (anywheresoftware.b4a.keywords.Common.SubExists(processBA,_modulo,_callback) && anywheresoftware.b4a.keywords.Common.IsPaused(processBA,_modulo)==false) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,_modulo,_callback,(Object)(_devices));};
return "";
}
public static String  _configurar_reloj(String _trama) throws Exception{
if ((_trama).equals("TM")) { 
_lasttramasend = "";
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,"Princip") == false) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,"Princip","Configurar_Reloj",(Object)(_trama));
 };
 }else {
_sendtrama(_trama);
 };
return "";
}
/**
 * Chooses insecure or secure RFCOMM from the device's ConnectInsecure flag. The outcome arrives in
 * Serial1_Connected.
 */
public static String  _connect() throws Exception{
if (_connecteddevice.ConnectInsecure) { 
_serial1.ConnectInsecure(processBA,_btadmin,_connecteddevice.Mac,(int) (1));
 }else {
_serial1.Connect(processBA,_connecteddevice.Mac);
 };
return "";
}
/**
 * An empty argument means a poll from TimerEA and sends the EA query. A non-empty argument is the
 * EA reply: it fills Princip's "Estado Actual" grid and clears the pending frame.
 */
public static String  _consulta_estadoactual(String _cmd) throws Exception{
if ((_cmd).equals("")) { 
// Every keyed command builds K from _getclaveoperaciones applied to the device's serial number
// parsed as a number, so a non-numeric NumSerie throws here.
_sendtrama("&$EA:K"+mostCurrent._ags._getclaveoperaciones(processBA,(int) (Double.parseDouble(mostCurrent._ags._termografo.NumSerie)))+":");
 }else {
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,"Princip") == false) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,"Princip","FillGrid",(Object)("Estado Actual"));
 };
_lasttramasend = "";
 };
return "";
}
/**
 * The device state is reset only on the connected-to-disconnected transition. The stream teardown
 * and the stop of Timer1 run every time, so calling this repeatedly is harmless. TimerEA is not
 * stopped here and switches itself off on its next tick.
 */
public static String  _disconect() throws Exception{
if (_connected) { 
_connected = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._ags._inicialize_termografo(processBA);
 };
_lasttramasend = "";
_serial1.StopListening();
_astream1.Close();
_serial1.Disconnect();
_timer1.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * The reply code "DE" ends the wait and notifies Princip; any other text is sent as a frame.
 */
public static String  _enlazar_dispositivo(String _trama) throws Exception{
if ((_trama).equals("DE")) { 
_lasttramasend = "";
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,"Princip") == false) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,"Princip","Enlazar_Dispositivo",(Object)(_trama));
 };
 }else {
_sendtrama(_trama);
 };
return "";
}
/**
 * Builds the next request for one day of the first history series ("D1") and sends it. Called with
 * "Start" it requests the first day; called with a reply it moves on to the following day. When no
 * window is left, it marks the data loaded and refreshes Princip.
 */
public static String  _historicoh_load(String _recibido) throws Exception{
String _fecha1 = "";
String _fecha2 = "";
String _fechaa = "";
String _horai = "";
String _horaf = "";
long _d1time = 0L;
long _d2time = 0L;
// The shared date format is switched for the parsing here and set back to ags._datemask at the
// end, on both the send path and the finish path.
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyyMMddHHmm");
// txtfecha1/txtfecha2 hold day, month, year, hour and minute at fixed positions
_fecha1 = _txtfecha1.substring((int) (6),(int) (10))+_txtfecha1.substring((int) (3),(int) (5))+_txtfecha1.substring((int) (0),(int) (2));
// Both bounds are shifted back by ags._dateoffset after parsing, so the day and time sent to the
// device are the entered values minus that offset.
_d1time = (long) (anywheresoftware.b4a.keywords.Common.DateTime.DateParse(_fecha1+_txtfecha1.substring((int) (11),(int) (13))+_txtfecha1.substring((int) (14),(int) (16))));
_d1time = (long) (_d1time-Double.parseDouble(mostCurrent._ags._dateoffset));
_fecha2 = _txtfecha2.substring((int) (6),(int) (10))+_txtfecha2.substring((int) (3),(int) (5))+_txtfecha2.substring((int) (0),(int) (2));
_d2time = (long) (anywheresoftware.b4a.keywords.Common.DateTime.DateParse(_fecha2+_txtfecha2.substring((int) (11),(int) (13))+_txtfecha2.substring((int) (14),(int) (16))));
_d2time = (long) (_d2time-Double.parseDouble(mostCurrent._ags._dateoffset));
// First chunk: from the start time up to 2359 if the range covers more than one day, or else up to
// the end time. The comparison uses the yyyyMMdd strings as numbers, which keeps their date order.
if (_recibido.equals("Start")) { 
mostCurrent._ags._inicialize_historicoh(processBA);
mostCurrent._ags._historicoh.EstateLoad = mostCurrent._ags._loading;
_fechaa = mostCurrent._ags._fn_format0(processBA,anywheresoftware.b4a.keywords.Common.DateTime.GetYear(_d1time),"0000")+mostCurrent._ags._fn_format0(processBA,anywheresoftware.b4a.keywords.Common.DateTime.GetMonth(_d1time),"00")+mostCurrent._ags._fn_format0(processBA,anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfMonth(_d1time),"00");
_horai = mostCurrent._ags._fn_format0(processBA,anywheresoftware.b4a.keywords.Common.DateTime.GetHour(_d1time),"00")+mostCurrent._ags._fn_format0(processBA,anywheresoftware.b4a.keywords.Common.DateTime.GetMinute(_d1time),"00");
if (Double.parseDouble(_fecha2)>Double.parseDouble(_fecha1)) { 
_horaf = "2359";
 }else {
_horaf = mostCurrent._ags._fn_format0(processBA,anywheresoftware.b4a.keywords.Common.DateTime.GetHour(_d2time),"00")+mostCurrent._ags._fn_format0(processBA,anywheresoftware.b4a.keywords.Common.DateTime.GetMinute(_d2time),"00");
 };
 }else {
// Continue with the day after the one last requested, up to the end date
_fechaa = _lasttramasend.substring((int) (11),(int) (19));
// The offsets follow the frame built below: "&$DL:K" is 6 characters, a three-character key and
// ":A" reach 11, the date occupies 11 to 18, ":B" is followed by the start time at 21 to 24, and
// ":C" by the end time at 27 to 30.
_horai = _lasttramasend.substring((int) (21),(int) (25));
_horaf = _lasttramasend.substring((int) (27),(int) (31));
// An earlier day moves to the next calendar day for the whole day, from 0000 to 2359. If that
// day's 2359 lies past the end bound, the end time is cut to the end bound's hour and minute.
if (Double.parseDouble(_fechaa)<Double.parseDouble(_fecha2)) { 
_fechaa = mostCurrent._ags._fn_format0(processBA,anywheresoftware.b4a.keywords.Common.DateTime.GetYear(anywheresoftware.b4a.keywords.Common.DateTime.Add(anywheresoftware.b4a.keywords.Common.DateTime.DateParse(_fechaa+"0000"),(int) (0),(int) (0),(int) (1))),"0000")+mostCurrent._ags._fn_format0(processBA,anywheresoftware.b4a.keywords.Common.DateTime.GetMonth(anywheresoftware.b4a.keywords.Common.DateTime.Add(anywheresoftware.b4a.keywords.Common.DateTime.DateParse(_fechaa+"0000"),(int) (0),(int) (0),(int) (1))),"00")+mostCurrent._ags._fn_format0(processBA,anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfMonth(anywheresoftware.b4a.keywords.Common.DateTime.Add(anywheresoftware.b4a.keywords.Common.DateTime.DateParse(_fechaa+"0000"),(int) (0),(int) (0),(int) (1))),"00");
_horai = "0000";
_horaf = "2359";
if (anywheresoftware.b4a.keywords.Common.DateTime.DateParse(_fechaa+"2359")-Double.parseDouble(mostCurrent._ags._dateoffset)>_d2time) { 
_horaf = mostCurrent._ags._fn_format0(processBA,anywheresoftware.b4a.keywords.Common.DateTime.GetHour(_d2time),"00")+mostCurrent._ags._fn_format0(processBA,anywheresoftware.b4a.keywords.Common.DateTime.GetMinute(_d2time),"00");
 };
 }else if(_fechaa.equals(_fecha2)) { 
// On the last day, a previous end time past the end bound is cut back and the same day is asked
// for again; otherwise the date is emptied, which ends the load.
if (anywheresoftware.b4a.keywords.Common.DateTime.DateParse(_fechaa+_horaf)-Double.parseDouble(mostCurrent._ags._dateoffset)>_d2time) { 
_horaf = mostCurrent._ags._fn_format0(processBA,anywheresoftware.b4a.keywords.Common.DateTime.GetHour(_d2time),"00")+mostCurrent._ags._fn_format0(processBA,anywheresoftware.b4a.keywords.Common.DateTime.GetMinute(_d2time),"00");
 }else {
_fechaa = "";
 };
 };
 };
// An empty date means the range is done: the pending frame is cleared so the resend logic stops,
// and the grid is filled.
if (_fechaa.equals("")) { 
_lasttramasend = "";
mostCurrent._ags._historicoh.EstateLoad = mostCurrent._ags._loaded;
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,"Princip") == false) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,"Princip","FillGrid",(Object)("Historico Humedad"));
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,"Princip","ProgressHide");
 };
 }else {
// Frame layout is K key, A date, B start time, C end time, then the series flag D1. The frame is
// sent only while connected.
String _strama = "&$DL:K"+mostCurrent._ags._getclaveoperaciones(processBA,(int) (Double.parseDouble(mostCurrent._ags._termografo.NumSerie)));
_strama = _strama+":A"+_fechaa;
_strama = _strama+":B"+_horai;
_strama = _strama+":C"+_horaf;
_strama = _strama+":D1";
if (_connected) { 
_sendtrama(_strama);
 };
 };
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat(mostCurrent._ags._datemask);
return "";
}
/**
 * Same day-by-day walk as HistoricoH_Load, but for the incident history ("DI"), whose frame
 * carries the selected incident type and full date-time bounds.
 */
public static String  _historicoi_load(String _recibido) throws Exception{
String _fecha1 = "";
String _fecha2 = "";
String _fechaa = "";
String _horai = "";
String _horaf = "";
long _d1time = 0L;
long _d2time = 0L;
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyyMMddHHmm");
// txtfecha1/txtfecha2 hold day, month, year, hour and minute at fixed positions
_fecha1 = _txtfecha1.substring((int) (6),(int) (10))+_txtfecha1.substring((int) (3),(int) (5))+_txtfecha1.substring((int) (0),(int) (2));
_d1time = (long) (anywheresoftware.b4a.keywords.Common.DateTime.DateParse(_fecha1+_txtfecha1.substring((int) (11),(int) (13))+_txtfecha1.substring((int) (14),(int) (16))));
_d1time = (long) (_d1time-Double.parseDouble(mostCurrent._ags._dateoffset));
_fecha2 = _txtfecha2.substring((int) (6),(int) (10))+_txtfecha2.substring((int) (3),(int) (5))+_txtfecha2.substring((int) (0),(int) (2));
_d2time = (long) (anywheresoftware.b4a.keywords.Common.DateTime.DateParse(_fecha2+_txtfecha2.substring((int) (11),(int) (13))+_txtfecha2.substring((int) (14),(int) (16))));
_d2time = (long) (_d2time-Double.parseDouble(mostCurrent._ags._dateoffset));
if (_recibido.equals("Start")) { 
mostCurrent._ags._inicialize_historicoi(processBA);
mostCurrent._ags._historicoi.EstateLoad = mostCurrent._ags._loading;
_fechaa = mostCurrent._ags._fn_format0(processBA,anywheresoftware.b4a.keywords.Common.DateTime.GetYear(_d1time),"0000")+mostCurrent._ags._fn_format0(processBA,anywheresoftware.b4a.keywords.Common.DateTime.GetMonth(_d1time),"00")+mostCurrent._ags._fn_format0(processBA,anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfMonth(_d1time),"00");
_horai = mostCurrent._ags._fn_format0(processBA,anywheresoftware.b4a.keywords.Common.DateTime.GetHour(_d1time),"00")+mostCurrent._ags._fn_format0(processBA,anywheresoftware.b4a.keywords.Common.DateTime.GetMinute(_d1time),"00");
if (Double.parseDouble(_fecha2)>Double.parseDouble(_fecha1)) { 
_horaf = "2359";
 }else {
_horaf = mostCurrent._ags._fn_format0(processBA,anywheresoftware.b4a.keywords.Common.DateTime.GetHour(_d2time),"00")+mostCurrent._ags._fn_format0(processBA,anywheresoftware.b4a.keywords.Common.DateTime.GetMinute(_d2time),"00");
 };
 }else {
// Continue with the day after the one last requested, up to the end date
_fechaa = _lasttramasend.substring((int) (14),(int) (22));
// Offsets for the DI frame: 11 characters before the type, a one-digit hex type and ":B" put the
// date at 14 to 21 and the start time at 22 to 25; after ":C" and the repeated date, the end time
// begins at 36.
_horai = _lasttramasend.substring((int) (22),(int) (26));
_horaf = _lasttramasend.substring((int) (36));
if (Double.parseDouble(_fechaa)<Double.parseDouble(_fecha2)) { 
_fechaa = mostCurrent._ags._fn_format0(processBA,anywheresoftware.b4a.keywords.Common.DateTime.GetYear(anywheresoftware.b4a.keywords.Common.DateTime.Add(anywheresoftware.b4a.keywords.Common.DateTime.DateParse(_fechaa+"0000"),(int) (0),(int) (0),(int) (1))),"0000")+mostCurrent._ags._fn_format0(processBA,anywheresoftware.b4a.keywords.Common.DateTime.GetMonth(anywheresoftware.b4a.keywords.Common.DateTime.Add(anywheresoftware.b4a.keywords.Common.DateTime.DateParse(_fechaa+"0000"),(int) (0),(int) (0),(int) (1))),"00")+mostCurrent._ags._fn_format0(processBA,anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfMonth(anywheresoftware.b4a.keywords.Common.DateTime.Add(anywheresoftware.b4a.keywords.Common.DateTime.DateParse(_fechaa+"0000"),(int) (0),(int) (0),(int) (1))),"00");
_horai = "0000";
_horaf = "2359";
if (anywheresoftware.b4a.keywords.Common.DateTime.DateParse(_fechaa+"2359")-Double.parseDouble(mostCurrent._ags._dateoffset)>_d2time) { 
_horaf = mostCurrent._ags._fn_format0(processBA,anywheresoftware.b4a.keywords.Common.DateTime.GetHour(_d2time),"00")+mostCurrent._ags._fn_format0(processBA,anywheresoftware.b4a.keywords.Common.DateTime.GetMinute(_d2time),"00");
 };
 }else if(_fechaa.equals(_fecha2)) { 
if (anywheresoftware.b4a.keywords.Common.DateTime.DateParse(_fechaa+_horaf)-Double.parseDouble(mostCurrent._ags._dateoffset)>_d2time) { 
_horaf = mostCurrent._ags._fn_format0(processBA,anywheresoftware.b4a.keywords.Common.DateTime.GetHour(_d2time),"00")+mostCurrent._ags._fn_format0(processBA,anywheresoftware.b4a.keywords.Common.DateTime.GetMinute(_d2time),"00");
 }else {
_fechaa = "";
 };
 };
 };
// Finishing also sorts the collected incidents by FechaHora in ascending order before the grid is
// filled.
if (_fechaa.equals("")) { 
_lasttramasend = "";
mostCurrent._ags._historicoi.EstateLoad = mostCurrent._ags._loaded;
mostCurrent._ags._historicoi.Incidencias.SortType("FechaHora",anywheresoftware.b4a.keywords.Common.True);
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,"Princip") == false) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,"Princip","FillGrid",(Object)("Historico Incidencias"));
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,"Princip","ProgressHide");
 };
 }else {
String _strama = "&$DI:K"+mostCurrent._ags._getclaveoperaciones(processBA,(int) (Double.parseDouble(mostCurrent._ags._termografo.NumSerie)));
// The incident type is sent as upper-case hex. Timer1 accepts a DI reply only if the frame ends in
// ":E" or in ":" plus this same hex.
_strama = _strama+":A"+anywheresoftware.b4a.keywords.Common.Bit.ToHexString(mostCurrent._ags._tipoincidenciaselected).toUpperCase();
_strama = _strama+":B"+_fechaa+_horai;
_strama = _strama+":C"+_fechaa+_horaf+":";
if (_connected) { 
_sendtrama(_strama);
 };
 };
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat(mostCurrent._ags._datemask);
return "";
}
/**
 * Same walk as HistoricoH_Load for the second series, which uses flag D0 and fills the "Historico
 * Temperaturas" grid.
 */
public static String  _historicot_load(String _recibido) throws Exception{
String _fecha1 = "";
String _fecha2 = "";
String _fechaa = "";
String _horai = "";
String _horaf = "";
long _d1time = 0L;
long _d2time = 0L;
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyyMMddHHmm");
// txtfecha1/txtfecha2 hold day, month, year, hour and minute at fixed positions
_fecha1 = _txtfecha1.substring((int) (6),(int) (10))+_txtfecha1.substring((int) (3),(int) (5))+_txtfecha1.substring((int) (0),(int) (2));
_d1time = (long) (anywheresoftware.b4a.keywords.Common.DateTime.DateParse(_fecha1+_txtfecha1.substring((int) (11),(int) (13))+_txtfecha1.substring((int) (14),(int) (16))));
_d1time = (long) (_d1time-Double.parseDouble(mostCurrent._ags._dateoffset));
_fecha2 = _txtfecha2.substring((int) (6),(int) (10))+_txtfecha2.substring((int) (3),(int) (5))+_txtfecha2.substring((int) (0),(int) (2));
_d2time = (long) (anywheresoftware.b4a.keywords.Common.DateTime.DateParse(_fecha2+_txtfecha2.substring((int) (11),(int) (13))+_txtfecha2.substring((int) (14),(int) (16))));
_d2time = (long) (_d2time-Double.parseDouble(mostCurrent._ags._dateoffset));
if (_recibido.equals("Start")) { 
mostCurrent._ags._inicialize_historicot(processBA);
mostCurrent._ags._historicot.EstateLoad = mostCurrent._ags._loading;
_fechaa = mostCurrent._ags._fn_format0(processBA,anywheresoftware.b4a.keywords.Common.DateTime.GetYear(_d1time),"0000")+mostCurrent._ags._fn_format0(processBA,anywheresoftware.b4a.keywords.Common.DateTime.GetMonth(_d1time),"00")+mostCurrent._ags._fn_format0(processBA,anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfMonth(_d1time),"00");
_horai = mostCurrent._ags._fn_format0(processBA,anywheresoftware.b4a.keywords.Common.DateTime.GetHour(_d1time),"00")+mostCurrent._ags._fn_format0(processBA,anywheresoftware.b4a.keywords.Common.DateTime.GetMinute(_d1time),"00");
if (Double.parseDouble(_fecha2)>Double.parseDouble(_fecha1)) { 
_horaf = "2359";
 }else {
_horaf = mostCurrent._ags._fn_format0(processBA,anywheresoftware.b4a.keywords.Common.DateTime.GetHour(_d2time),"00")+mostCurrent._ags._fn_format0(processBA,anywheresoftware.b4a.keywords.Common.DateTime.GetMinute(_d2time),"00");
 };
 }else {
// Continue with the day after the one last requested, up to the end date
_fechaa = _lasttramasend.substring((int) (11),(int) (19));
_horai = _lasttramasend.substring((int) (21),(int) (25));
_horaf = _lasttramasend.substring((int) (27),(int) (31));
if (Double.parseDouble(_fechaa)<Double.parseDouble(_fecha2)) { 
_fechaa = mostCurrent._ags._fn_format0(processBA,anywheresoftware.b4a.keywords.Common.DateTime.GetYear(anywheresoftware.b4a.keywords.Common.DateTime.Add(anywheresoftware.b4a.keywords.Common.DateTime.DateParse(_fechaa+"0000"),(int) (0),(int) (0),(int) (1))),"0000")+mostCurrent._ags._fn_format0(processBA,anywheresoftware.b4a.keywords.Common.DateTime.GetMonth(anywheresoftware.b4a.keywords.Common.DateTime.Add(anywheresoftware.b4a.keywords.Common.DateTime.DateParse(_fechaa+"0000"),(int) (0),(int) (0),(int) (1))),"00")+mostCurrent._ags._fn_format0(processBA,anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfMonth(anywheresoftware.b4a.keywords.Common.DateTime.Add(anywheresoftware.b4a.keywords.Common.DateTime.DateParse(_fechaa+"0000"),(int) (0),(int) (0),(int) (1))),"00");
_horai = "0000";
_horaf = "2359";
if (anywheresoftware.b4a.keywords.Common.DateTime.DateParse(_fechaa+"2359")-Double.parseDouble(mostCurrent._ags._dateoffset)>_d2time) { 
_horaf = mostCurrent._ags._fn_format0(processBA,anywheresoftware.b4a.keywords.Common.DateTime.GetHour(_d2time),"00")+mostCurrent._ags._fn_format0(processBA,anywheresoftware.b4a.keywords.Common.DateTime.GetMinute(_d2time),"00");
 };
 }else if(_fechaa.equals(_fecha2)) { 
if (anywheresoftware.b4a.keywords.Common.DateTime.DateParse(_fechaa+_horaf)-Double.parseDouble(mostCurrent._ags._dateoffset)>_d2time) { 
_horaf = mostCurrent._ags._fn_format0(processBA,anywheresoftware.b4a.keywords.Common.DateTime.GetHour(_d2time),"00")+mostCurrent._ags._fn_format0(processBA,anywheresoftware.b4a.keywords.Common.DateTime.GetMinute(_d2time),"00");
 }else {
_fechaa = "";
 };
 };
 };
if (_fechaa.equals("")) { 
_lasttramasend = "";
mostCurrent._ags._historicot.EstateLoad = mostCurrent._ags._loaded;
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,"Princip") == false) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,"Princip","FillGrid",(Object)("Historico Temperaturas"));
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,"Princip","ProgressHide");
 };
 }else {
String _strama = "&$DL:K"+mostCurrent._ags._getclaveoperaciones(processBA,(int) (Double.parseDouble(mostCurrent._ags._termografo.NumSerie)));
_strama = _strama+":A"+_fechaa;
_strama = _strama+":B"+_horai;
_strama = _strama+":C"+_horaf;
_strama = _strama+":D0";
if (_connected) { 
_sendtrama(_strama);
 };
 };
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat(mostCurrent._ags._datemask);
return "";
}
/**
 * Resets every static field to fresh objects and default values; Service_Create initializes these
 * objects afterwards.
 */
public static String  _process_globals() throws Exception{
_btadmin = new Serial.BluetoothAdmin();
_devices = new anywheresoftware.b4a.objects.collections.Map();
_modulo = new Object();
_callback = "";
_btmustoff = false;
_isrunning = false;
_serial1 = new Serial();
_astream1 = new anywheresoftware.b4a.randomaccessfile.AsyncStreams();
_connecteddevice = new ags._nameandmac();
_connected = false;
_lasttramasend = "";
_buffer1 = new cbuffer();
_reintentos = 0;
_resend = 0;
_timer1 = new anywheresoftware.b4a.objects.Timer();
_timerreloj = new anywheresoftware.b4a.objects.Timer();
_timerea = new anywheresoftware.b4a.objects.Timer();
_comunicacioncifrada = false;
_txtfecha1 = "";
_txtfecha2 = "";
return "";
}
/**
 * Clears the pending frame right after sending, so no reply is awaited and Timer1 never resends a
 * reset.
 */
public static String  _resetear_termografo(String _trama) throws Exception{
_sendtrama(_trama);
_lasttramasend = "";
return "";
}
/**
 * A failed StartDiscovery call triggers the finish handler at once, so the caller still receives
 * the now-empty map instead of waiting.
 */
public static String  _searchfordevices(Object _module,String _callbacksub) throws Exception{
_modulo = _module;
_callback = _callbacksub;
if (_devices.IsInitialized()) { 
_devices.Clear();}
else {
_devices.Initialize();};
if (_btadmin.StartDiscovery()==anywheresoftware.b4a.keywords.Common.False) { 
_btadmin_discoveryfinished();
 };
return "";
}
/**
 * Writes a frame in one of two encodings. Text frames get CR LF added and are stored as the
 * pending frame. Hex frames are checksummed and wrapped but not stored, so only text frames are
 * resent by Timer1. A write failure is reported to Princip or ends in _disconect.
 */
public static String  _sendtrama(String _trama) throws Exception{
String _tramacrlf = "";
String _crc = "";
String _utrama = "";
byte[] _buffer = null;
// Text frames start with "&$"; anything else is a hex frame
if (_trama.startsWith("&$")) { 
try { 
_tramacrlf = _trama+anywheresoftware.b4a.keywords.Common.Chr((int) (13))+anywheresoftware.b4a.keywords.Common.Chr((int) (10));
// After a 0405 frame has been seen, outgoing text is converted by cbuffer into hex and sent as
// those bytes rather than as plain UTF-8.
if (_comunicacioncifrada) { 
String _cstrama = _buffer1._tramaterma0405(_tramacrlf);
anywheresoftware.b4a.keywords.Common.Log("SendTrama sTrama="+_cstrama);
_astream1.Write(mostCurrent._ags._b.HexToBytes(_cstrama));
 }else {
_astream1.Write(_tramacrlf.getBytes("UTF-8"));
 };
anywheresoftware.b4a.keywords.Common.LogColor("Send Trama: "+_trama,(int) (0xff008000));
// Set only after a successful write, so a failed write leaves the previous pending frame in place.
_lasttramasend = _trama;
 } 
       catch (Exception e) {
			processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogColor("SendTrama (Txt): "+anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage(),(int) (0xff008000));
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,"Princip") == false) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,"Princip","SetTbOnOff",(Object)(anywheresoftware.b4a.keywords.Common.False));
anywheresoftware.b4a.keywords.Common.CallSubNew3(processBA,"Princip","MsgBoxShow",(Object)(mostCurrent._ags._translate(processBA,"dispositivo_no_responde")),(Object)(mostCurrent._ags._translate(processBA,"error_conexion")));
 }else {
_disconect();
 };
 };
 }else {
// CRC padded to 4 hex digits, frame wrapped in 02 ... 03
_crc = anywheresoftware.b4a.keywords.Common.Bit.ToHexString(mostCurrent._ags._getcrc(processBA,mostCurrent._ags._b.HexToBytes("00"+_trama))).toUpperCase();
// Left-pads the CRC hex to four digits; for example, "1A3" becomes "01A3".
while (_crc.length()<4) {
_crc = "0"+_crc;
 }
;
// The "00" prefix is included both in the CRC input and in the frame body, which
// RegularizaTramaSalida processes before the 02 and 03 markers are added.
_utrama = "02"+mostCurrent._ags._regularizatramasalida(processBA,"00"+_trama+_crc)+"03";
_buffer = mostCurrent._ags._b.HexToBytes(_utrama);
try { 
_astream1.Write(_buffer);
// Only the first four characters of the frame are logged, so a hex frame shorter than four
// characters would throw here, outside the try.
anywheresoftware.b4a.keywords.Common.LogColor("Send Trama: "+_trama.substring((int) (0),(int) (4))+" - "+_utrama,(int) (0xff008000));
 } 
       catch (Exception e) {
			processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogColor("SendTrama (bytes): "+anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage(),(int) (0xff008000));
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,"Princip") == false) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,"Princip","SetTbOnOff",(Object)(anywheresoftware.b4a.keywords.Common.False));
anywheresoftware.b4a.keywords.Common.CallSubNew3(processBA,"Princip","MsgBoxShow",(Object)(mostCurrent._ags._translate(processBA,"dispositivo_no_responde")),(Object)(mostCurrent._ags._translate(processBA,"error_conexion")));
 }else {
_disconect();
 };
 };
 };
return "";
}
/**
 * On success this sets up the stream events under the "AStream1" prefix, resets all exchange state
 * and the buffer, marks the link up, sends the opening hex frame with the device key, and starts
 * the reply poller and the periodic query.
 */
public static String  _serial1_connected(boolean _success) throws Exception{
if (_success) { 
// The stream must exist before the first SendTrama below, since SendTrama writes through
// _astream1.
_astream1.Initialize(processBA,_serial1.getInputStream(),_serial1.getOutputStream(),"AStream1");
_comunicacioncifrada = anywheresoftware.b4a.keywords.Common.False;
_reintentos = (int) (0);
_resend = (int) (0);
_lasttramasend = "";
_buffer1._clear();
_connected = anywheresoftware.b4a.keywords.Common.True;
_sendtrama("1604"+mostCurrent._ags._getdevkey(processBA));
_timer1.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_timerea.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 }else {
// Retry once with a secure connection before giving up
if (_connecteddevice.ConnectInsecure) { 
// The flag is cleared before reconnecting, so a second failure goes to the error branch instead of
// looping.
_connecteddevice.ConnectInsecure = anywheresoftware.b4a.keywords.Common.False;
_connect();
 }else {
anywheresoftware.b4a.keywords.Common.LogColor("Serial1_Connected: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),anywheresoftware.b4a.keywords.Common.Colors.Blue);
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,"Princip") == false) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,"Princip","SetTbOnOff",(Object)(anywheresoftware.b4a.keywords.Common.False));
anywheresoftware.b4a.keywords.Common.CallSubNew3(processBA,"Princip","MsgBoxShow",(Object)(mostCurrent._ags._translate(processBA,"dispositivo_no_responde")),(Object)(mostCurrent._ags._translate(processBA,"error_conexion")));
 }else {
_disconect();
 };
 };
 };
return "";
}
/**
 * Each timer's interval is in milliseconds: 200 for polling replies, 1000 for the clock, 30000 for
 * the periodic query. The IsInitialized checks keep an existing serial object or timer when the
 * service is created again.
 */
public static String  _service_create() throws Exception{
_btadmin.Initialize(processBA,"BTAdmin");
if (_serial1.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_serial1.Initialize("Serial1");};
_buffer1._initialize(processBA);
if (_timer1.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_timer1.Initialize(processBA,"Timer1",(long) (200));};
_connecteddevice.Initialize();
if (_timerreloj.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_timerreloj.Initialize(processBA,"TimerReloj",(long) (1000));};
if (_timerea.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_timerea.Initialize(processBA,"TimerEA",(long) (30000));};
return "";
}
/**
 * Bluetooth is turned off only if this service turned it on; the link is always dropped.
 */
public static String  _service_destroy() throws Exception{
if (_btmustoff) { 
_btadmin.Disable();};
_disconect();
return "";
}
/**
 * If the adapter cannot be enabled, the user is told and the application exits; otherwise a toast
 * shows that enabling is under way.
 */
public static String  _service_start(IntentWrapper _startingintent) throws Exception{
_isrunning = anywheresoftware.b4a.keywords.Common.True;
if (_btadmin.IsEnabled()==anywheresoftware.b4a.keywords.Common.False) { 
_btmustoff = anywheresoftware.b4a.keywords.Common.True;
if (_btadmin.Enable()==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.Msgbox(mostCurrent._ags._translate(processBA,"error_activando_bluetooth"),"BlueTooth",processBA);
_isrunning = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.ExitApplication();
 }else {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(mostCurrent._ags._translate(processBA,"activando_bluetooth")+" ...",anywheresoftware.b4a.keywords.Common.False);
 };
 };
return "";
}
/**
 * Steps through the load sequence. switchObjectToInt gives each received code its index, and every
 * case sends the command that follows it: "Start" or "" sends VF, a VF reply sends MT, and so on
 * down to CS, which sends EA. The EA reply, or any code not in the list (index -1, no case),
 * leaves the protocol empty and marks loading finished.
 */
public static String  _termografo_load(String _recibido) throws Exception{
String _protocolo = "";
switch (BA.switchObjectToInt(_recibido,"Start","","VF","MT","DE","TM","AS","DA","VS","CS","EA")) {
// Starting over shows the progress view, resets the device record and marks it loading; Timer1
// only passes replies to this method while that state holds.
case 0: case 1:
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,"Princip") == false) { 
anywheresoftware.b4a.keywords.Common.CallSubNew3(processBA,"Princip","ProgressShow",(Object)(mostCurrent._ags._translate(processBA,"obteniendo_datos_de")+" "+_connecteddevice.Name),(Object)(anywheresoftware.b4a.keywords.Common.True));
 };
mostCurrent._ags._inicialize_termografo(processBA);
mostCurrent._ags._termografo.EstateLoad = mostCurrent._ags._loading;
_protocolo = "&$VF:";
 break;
case 2:
_protocolo = "&$MT:K"+mostCurrent._ags._getclaveoperaciones(processBA,(int) (Double.parseDouble(mostCurrent._ags._termografo.NumSerie)))+":";
 break;
case 3:
_protocolo = "&$DE:K"+mostCurrent._ags._getclaveoperaciones(processBA,(int) (Double.parseDouble(mostCurrent._ags._termografo.NumSerie)))+":";
 break;
case 4:
_protocolo = "&$TM:K"+mostCurrent._ags._getclaveoperaciones(processBA,(int) (Double.parseDouble(mostCurrent._ags._termografo.NumSerie)))+":";
 break;
// A TM reply also starts the clock timer, which then advances the device clock locally once
// loading ends.
case 5:
_timerreloj.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_protocolo = "&$AS:K"+mostCurrent._ags._getclaveoperaciones(processBA,(int) (Double.parseDouble(mostCurrent._ags._termografo.NumSerie)))+":";
 break;
case 6:
_protocolo = "&$DA:K"+mostCurrent._ags._getclaveoperaciones(processBA,(int) (Double.parseDouble(mostCurrent._ags._termografo.NumSerie)))+":";
 break;
case 7:
_protocolo = "&$VS:K"+mostCurrent._ags._getclaveoperaciones(processBA,(int) (Double.parseDouble(mostCurrent._ags._termografo.NumSerie)))+":";
 break;
case 8:
_protocolo = "&$CS:K"+mostCurrent._ags._getclaveoperaciones(processBA,(int) (Double.parseDouble(mostCurrent._ags._termografo.NumSerie)))+":A0";
 break;
case 9:
_protocolo = "&$EA:K"+mostCurrent._ags._getclaveoperaciones(processBA,(int) (Double.parseDouble(mostCurrent._ags._termografo.NumSerie)))+":";
 break;
case 10:
_protocolo = "";
 break;
}
;
// Finishing clears the pending frame, so Timer1 stops waiting and TimerEA may begin polling.
if (_protocolo.equals("")) { 
mostCurrent._ags._termografo.EstateLoad = mostCurrent._ags._loaded;
_lasttramasend = "";
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,"Princip") == false) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,"Princip","ProgressHide");
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,"Princip","FillScreen");
 };
 }else {
_sendtrama(_protocolo);
 };
return "";
}
/**
 * Runs every 200 ms. While connected it takes at most one frame per tick, trying the 0405 form
 * first, then the text form, then the plain framed form. A frame resets the wait counters and is
 * dispatched by its code. Without a frame, a pending text frame is resent after 21 silent ticks
 * (about 4.2 s), and the sixth timeout, roughly 25 s in all, gives up.
 */
public static String  _timer1_tick() throws Exception{
String _thextrama = "";
String _thd = "";
if (_connected) { 
_thextrama = _buffer1._gettrama0405();
anywheresoftware.b4a.keywords.Common.Log("Trama0405: "+_thextrama);
// Receiving any 0405 frame switches outgoing text to the encrypted encoding for the rest of the
// connection.
if ((_thextrama).equals("")==anywheresoftware.b4a.keywords.Common.False) { 
_comunicacioncifrada = anywheresoftware.b4a.keywords.Common.True;
// An 02...03 frame keeps its markers and only its inner part is normalized; anything else is hex
// text, turned into a UTF-8 string with CR and LF removed.
if (_thextrama.startsWith("02") && _thextrama.endsWith("03")) { 
_thextrama = "02"+mostCurrent._ags._regularizatramaentrada(processBA,_thextrama.substring((int) (2),(int) (_thextrama.length()-2)))+"03";
 }else {
_thd = mostCurrent._ags._b.StringFromBytes(mostCurrent._ags._b.HexToBytes(_thextrama),"UTF-8");
_thextrama = _thd.replace(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (13))),"");
_thextrama = _thextrama.replace(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))),"");
 };
 };
if ((_thextrama).equals("")) { 
_thd = _buffer1._gettramat();
_thextrama = _thd.replace(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (13))),"");
_thextrama = _thextrama.replace(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))),"");
 };
if ((_thextrama).equals("")) { 
_thextrama = _buffer1._gettrama();
if ((_thextrama).equals("")==anywheresoftware.b4a.keywords.Common.False) { 
_thextrama = "02"+mostCurrent._ags._regularizatramaentrada(processBA,_thextrama.substring((int) (2),(int) (_thextrama.length()-2)))+"03";
 };
 };
// Regularize twice and log when the second pass still changes the frame
if ((_thextrama).equals("")==anywheresoftware.b4a.keywords.Common.False && _thextrama.startsWith("02") && _thextrama.endsWith("03")) { 
// Normalizes the body a second time and checks that the result no longer changes; the three log
// lines record any frame where a second pass still alters it. The second-pass result is what gets
// processed.
String _thextrama0 = "02"+mostCurrent._ags._regularizatramaentrada(processBA,_thextrama.substring((int) (2),(int) (_thextrama.length()-2)))+"03";
String _thextrama1 = "02"+mostCurrent._ags._regularizatramaentrada(processBA,_thextrama0.substring((int) (2),(int) (_thextrama0.length()-2)))+"03";
if ((_thextrama0).equals(_thextrama1)==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.LogColor("Recibida Trama: "+_thextrama,anywheresoftware.b4a.keywords.Common.Colors.Red);
anywheresoftware.b4a.keywords.Common.LogColor("Trama Paso1   : "+_thextrama0,anywheresoftware.b4a.keywords.Common.Colors.Red);
anywheresoftware.b4a.keywords.Common.LogColor("Trama Paso2   : "+_thextrama1,anywheresoftware.b4a.keywords.Common.Colors.Red);
 };
_thextrama = _thextrama1;
 };
if ((_thextrama).equals("")==anywheresoftware.b4a.keywords.Common.False) { 
_reintentos = (int) (0);
_resend = (int) (0);
// ReadTrama returns the two-letter code that picks the handler below.
_thd = mostCurrent._ags._readtrama(processBA,_thextrama);
anywheresoftware.b4a.keywords.Common.LogColor("Procesando Trama: "+_thd+" - "+_thextrama,(int) (0xff008000));
// Codes that are also load steps go to TermoGrafo_Load while the device record is loading, and
// otherwise to their stand-alone handler. E9 starts a fresh load, and VF and VS are used only
// during loading.
switch (BA.switchObjectToInt(_thd,"E9","VF","VS","EA","MT","AS","DA","TM","DE","DL","DI")) {
case 0:
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,"Princip") == false) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(_connecteddevice.Name+" "+mostCurrent._ags._translate(processBA,"conectado"),anywheresoftware.b4a.keywords.Common.False);
 };
_termografo_load("Start");
 break;
case 1:
if (mostCurrent._ags._termografo.EstateLoad==mostCurrent._ags._loading) { 
_termografo_load(_thd);};
 break;
case 2:
if (mostCurrent._ags._termografo.EstateLoad==mostCurrent._ags._loading) { 
_termografo_load(_thd);};
 break;
case 3:
if (mostCurrent._ags._termografo.EstateLoad==mostCurrent._ags._loading) { 
_termografo_load(_thd);
 }else {
_consulta_estadoactual(_thd);
 };
 break;
case 4:
if (mostCurrent._ags._termografo.EstateLoad==mostCurrent._ags._loading) { 
_termografo_load(_thd);}
else {
_asignar_matricula(_thd);};
 break;
case 5:
if (mostCurrent._ags._termografo.EstateLoad==mostCurrent._ags._loading) { 
_termografo_load(_thd);}
else {
_asignar_alias_sonda(_thd);};
 break;
case 6:
if (mostCurrent._ags._termografo.EstateLoad==mostCurrent._ags._loading) { 
_termografo_load(_thd);}
else {
_asignar_descripcion_alias_sonda(_thd);};
 break;
case 7:
if (mostCurrent._ags._termografo.EstateLoad==mostCurrent._ags._loading) { 
_termografo_load(_thd);
 }else {
_configurar_reloj(_thd);
 };
 break;
case 8:
if (mostCurrent._ags._termografo.EstateLoad==mostCurrent._ags._loading) { 
_termografo_load(_thd);}
else {
_enlazar_dispositivo(_thd);};
 break;
case 9:
// Only DL frames shorter than 9 characters advance a history load. The second series is served
// first if loading, and otherwise the first.
if (_thextrama.length()<9) { 
if (mostCurrent._ags._historicot.EstateLoad==mostCurrent._ags._loading) { 
_historicot_load(_thd);}
else 
{ 
if (mostCurrent._ags._historicoh.EstateLoad==mostCurrent._ags._loading) { 
_historicoh_load(_thd);};};
 };
 break;
case 10:
if (mostCurrent._ags._historicoi.EstateLoad==mostCurrent._ags._loading) { 
if (_thextrama.endsWith(":E") || _thextrama.endsWith(":"+anywheresoftware.b4a.keywords.Common.Bit.ToHexString(mostCurrent._ags._tipoincidenciaselected).toUpperCase())) { 
_historicoi_load(_thd);};
 };
 break;
}
;
 }else if(_lasttramasend.equals("") == false) { 
// No answer yet: resend after 20 ticks, give up after 5 resends
_reintentos = (int) (_reintentos+1);
anywheresoftware.b4a.keywords.Common.LogColor("Termotel - Reintentos: "+BA.NumberToString(_reintentos),(int) (0xff008000));
if (_reintentos>20) { 
_reintentos = (int) (0);
// A timed-out CS request is not counted as a resend; the CS step of the load is sent again
// instead.
if (_lasttramasend.startsWith("&$CS:")) { 
_resend = (int) (0);
_termografo_load("CS");
 }else {
_resend = (int) (_resend+1);
// With a visible Princip the screen is told to drop the connection and show an error; otherwise
// the link is closed here.
if (_resend>5) { 
_resend = (int) (0);
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,"Princip") == false) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,"Princip","ProgressHide");
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,"Princip","BtnBT_CheckedChange",(Object)(anywheresoftware.b4a.keywords.Common.False));
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,"Princip","BTS_ErrMessages",(Object)(mostCurrent._ags._translate(processBA,"dispositivo_no_responde")));
 }else {
_disconect();
 };
 }else {
// The buffer is emptied before resending so that leftover partial bytes cannot join the new reply.
_buffer1._clear();
anywheresoftware.b4a.keywords.Common.LogColor("Termotel - Re-envios: "+BA.NumberToString(_resend),(int) (0xff008000));
_sendtrama(_lasttramasend);
 };
 };
 };
 };
 };
return "";
}
/**
 * Every 30 s, while connected and idle, this sends the EA query; once disconnected it switches
 * itself off.
 */
public static String  _timerea_tick() throws Exception{
if (_connected) { 
if (_lasttramasend.equals("")) { 
_consulta_estadoactual("");};
 }else {
_timerea.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
/**
 * Advances the stored device clock by the timer interval in ticks, so the 1000 ms interval adds
 * one second each time, but only after loading has finished. Princip is asked to refresh its clock
 * display on every tick.
 */
public static String  _timerreloj_tick() throws Exception{
if (mostCurrent._ags._termografo.EstateLoad==mostCurrent._ags._loaded) { 
mostCurrent._ags._termografo.Reloj = (long) (mostCurrent._ags._termografo.Reloj+(_timerreloj.getInterval()/(double)1000)*DateTime.TicksPerSecond);
 };
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,"Princip")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,"Princip","TimerReloj_Tick");};
return "";
}

/**
 * Starts the service for any broadcast it receives and puts the broadcast intent in
 * "b4a_internal_intent", so handleStart can give service_start the original intent.
 */
public static class agsbts_BR extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent in = new Intent(context, agsbts.class);
        if (intent != null)
            in.putExtra("b4a_internal_intent", intent);
        context.startService(in);
    }

}
}
