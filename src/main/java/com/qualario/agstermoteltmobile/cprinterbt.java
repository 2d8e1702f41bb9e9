package com.qualario.agstermoteltmobile;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class cprinterbt
extends B4AClass.ImplB4AClass
implements BA.SubDelegator{
    /**
     * Shared by all instances. It is filled on the first initialization and reused after that.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.qualario.agstermoteltmobile.cprinterbt");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
              
            // In shell mode the CREATE event is raised and class_globals is skipped here.
            if (ba.isShellModeRuntimeCheck(ba)) {
                ba.raiseEvent2(null, true,"CREATE", true, "com.qualario.agstermoteltmobile.cprinterbt",ba);
                return;
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

/**
 * Only DISCONECT and SEARCHFORDEVICES can be called by name. SEARCHFORDEVICES expects a String in
 * args[0].
 */
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "DISCONECT"))
	return _disconect();
if (BA.fastSubCompare(sub, "SEARCHFORDEVICES"))
	return _searchfordevices((String) args[0]);
return BA.SubDelegator.SubNotFound;
    }
public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.Serial _prt = null;
public anywheresoftware.b4a.randomaccessfile.AsyncStreams _astream1 = null;
public String _prtbuffer = "";
public boolean _prtconnected = false;
public anywheresoftware.b4a.samples.httputils2.httputils2service _httputils2service = null;
public com.qualario.agstermoteltmobile.main _main = null;
public com.qualario.agstermoteltmobile.princip _princip = null;
public com.qualario.agstermoteltmobile.licencia _licencia = null;
public com.qualario.agstermoteltmobile.setup _setup = null;
public com.qualario.agstermoteltmobile.ags _ags = null;
public com.qualario.agstermoteltmobile.help _help = null;
public com.qualario.agstermoteltmobile.appupdate _appupdate = null;
public com.qualario.agstermoteltmobile.agsbts _agsbts = null;
public com.qualario.agstermoteltmobile.languages _languages = null;
/**
 * Appends LF then CR. For example, AddLine("A") on an empty buffer leaves "A" followed by chars 10
 * and 13.
 */
public String  _addline(String _line) throws Exception{
 //BA.debugLine="Sub AddLine(Line As String)";
 //BA.debugLine="prtBuffer = prtBuffer & Line & Chr(10) & Chr(13)";
_prtbuffer = _prtbuffer+_line+BA.ObjectToString(__c.Chr((int) (10)))+BA.ObjectToString(__c.Chr((int) (13)));
 //BA.debugLine="End Sub";
return "";
}
public String  _addtext(String _text) throws Exception{
 //BA.debugLine="Sub AddText(Text As String)";
 //BA.debugLine="prtBuffer = prtBuffer & Text";
_prtbuffer = _prtbuffer+_text;
 //BA.debugLine="End Sub";
return "";
}
/**
 * Reached through the "AStream1" event prefix given to AsyncStreams in Prt_Connected.
 */
public String  _astream1_error() throws Exception{
 //BA.debugLine="Private Sub AStream1_Error";
 //BA.debugLine="If prtConnected Then";
if (_prtconnected) { 
 //BA.debugLine="Log(LastException)";
__c.Log(BA.ObjectToString(__c.LastException(getActivityBA())));
 //BA.debugLine="If IsPaused(Princip) = False Then";
if (__c.IsPaused(getActivityBA(),"Princip") == false) { 
 //BA.debugLine="CallSubNew3(Princip,\"MsgBoxShow\", _translate(\"di";
__c.CallSubNew3(getActivityBA(),"Princip","MsgBoxShow",(Object)(_ags._translate(getActivityBA(),"dispositivo_no_responde")),(Object)(_ags._translate(getActivityBA(),"error_conexion")));
 };
 //BA.debugLine="Disconect";
_disconect();
 };
 //BA.debugLine="End Sub";
return "";
}
public String  _astream1_newdata(byte[] _data) throws Exception{
 //BA.debugLine="Sub AStream1_NewData(Buffer() As Byte)";
 //BA.debugLine="End Sub";
return "";
}
public String  _astream1_terminated() throws Exception{
 //BA.debugLine="Private Sub AStream1_Terminated";
 //BA.debugLine="If prtConnected Then";
if (_prtconnected) { 
 //BA.debugLine="Log(LastException)";
__c.Log(BA.ObjectToString(__c.LastException(getActivityBA())));
 //BA.debugLine="If IsPaused(Princip) = False Then";
if (__c.IsPaused(getActivityBA(),"Princip") == false) { 
 //BA.debugLine="CallSubNew3(Princip,\"MsgBoxShow\", _translate(\"di";
__c.CallSubNew3(getActivityBA(),"Princip","MsgBoxShow",(Object)(_ags._translate(getActivityBA(),"dispositivo_no_responde")),(Object)(_ags._translate(getActivityBA(),"error_conexion")));
 };
 //BA.debugLine="Disconect";
_disconect();
 };
 //BA.debugLine="End Sub";
return "";
}
public String  _class_globals() throws Exception{
 //BA.debugLine="Sub Class_Globals";
 //BA.debugLine="Public prt As Serial";
_prt = new anywheresoftware.b4a.objects.Serial();
 //BA.debugLine="Private AStream1 As AsyncStreams";
_astream1 = new anywheresoftware.b4a.randomaccessfile.AsyncStreams();
 //BA.debugLine="Private prtBuffer As String";
_prtbuffer = "";
 //BA.debugLine="Private prtConnected As Boolean";
_prtconnected = false;
 //BA.debugLine="End Sub";
return "";
}
public String  _clearbuffer() throws Exception{
 //BA.debugLine="Sub ClearBuffer";
 //BA.debugLine="prtBuffer = \"\"";
_prtbuffer = "";
 //BA.debugLine="End Sub";
return "";
}
/**
 * Only acts while connected. Resetting the flag makes a repeated error or termination event a
 * no-op.
 */
public String  _disconect() throws Exception{
 //BA.debugLine="Sub Disconect";
 //BA.debugLine="If prtConnected Then";
if (_prtconnected) { 
 //BA.debugLine="ClearBuffer";
_clearbuffer();
 //BA.debugLine="prt.StopListening";
_prt.StopListening();
 //BA.debugLine="AStream1.Close";
_astream1.Close();
 //BA.debugLine="prt.Disconnect";
_prt.Disconnect();
 //BA.debugLine="prtConnected = False";
_prtconnected = __c.False;
 };
 //BA.debugLine="End Sub";
return "";
}
/**
 * Serial is initialized only once, with prefix "Prt", so the connection result arrives in
 * Prt_Connected.
 */
public String  _initialize(BA ba) throws Exception{
innerInitialize(ba);
 //BA.debugLine="Sub Initialize";
 //BA.debugLine="If prt.IsInitialized = False Then prt.Initialize(";
if (_prt.IsInitialized()==__c.False) { 
_prt.Initialize("Prt");};
 //BA.debugLine="End Sub";
return "";
}
/**
 * Does nothing while disconnected, so the buffer is kept for a later connect.
 */
public String  _print() throws Exception{
 //BA.debugLine="Sub Print";
 //BA.debugLine="If prtConnected Then";
if (_prtconnected) { 
 //BA.debugLine="PrintText(prtBuffer)";
_printtext(_prtbuffer);
 //BA.debugLine="ClearBuffer";
_clearbuffer();
 };
 //BA.debugLine="End Sub";
return "";
}
/**
 * Empties the buffer before sending. When there is no connection yet, Text is parked in the buffer
 * and a connection is started. Prt_Connected then calls Print, which sends it. Empty Text still
 * clears the buffer.
 */
public String  _printtext(String _text) throws Exception{
 //BA.debugLine="Sub PrintText(Text As String)";
 //BA.debugLine="ClearBuffer";
_clearbuffer();
 //BA.debugLine="If Text <> \"\" Then";
if ((_text).equals("") == false) { 
 //BA.debugLine="If prtConnected Then";
if (_prtconnected) { 
 //BA.debugLine="AStream1.Write(Text.Getbytes(\"UTF-8\"))";
_astream1.Write(_text.getBytes("UTF-8"));
 }else {
 //BA.debugLine="AddText(Text)";
_addtext(_text);
 //BA.debugLine="PrtConnect(prt.GetPairedDevices)";
_prtconnect(_prt.GetPairedDevices());
 };
 };
 //BA.debugLine="End Sub";
return "";
}
/**
 * prtConnected must be true before Print runs, or Print would drop the buffered text.
 */
public String  _prt_connected(boolean _connected) throws Exception{
 //BA.debugLine="Private Sub Prt_Connected (Connected As Boolean)";
 //BA.debugLine="ProgressDialogHide";
__c.ProgressDialogHide();
 //BA.debugLine="If Connected Then";
if (_connected) { 
 //BA.debugLine="ToastMessageShow(_translate(\"connectado\") & \" ..";
__c.ToastMessageShow(_ags._translate(getActivityBA(),"connectado")+" ...",__c.False);
 //BA.debugLine="AStream1.Initialize(Me, prt.InputStream, prt.Out";
_astream1.Initialize(ba,_prt.getInputStream(),_prt.getOutputStream(),"AStream1");
 //BA.debugLine="prtConnected = True";
_prtconnected = __c.True;
 //BA.debugLine="Print";
_print();
 }else {
 //BA.debugLine="prtConnected = False";
_prtconnected = __c.False;
 //BA.debugLine="Msgbox(_translate(\"dispositivo_no_responde\"),_tr";
__c.Msgbox(_ags._translate(getActivityBA(),"dispositivo_no_responde"),_ags._translate(getActivityBA(),"error_conexion"),getActivityBA());
 };
 //BA.debugLine="End Sub";
return "";
}
/**
 * Offers the paired devices by name, plus a last "search" entry. Returns at once if a printer is
 * already connected.
 */
public String  _prtconnect(anywheresoftware.b4a.objects.collections.Map _devices) throws Exception{
int _c = 0;
anywheresoftware.b4a.objects.collections.List _lista = null;
String _i = "";
 //BA.debugLine="Sub PrtConnect(Devices As Map)";
 //BA.debugLine="If prtConnected = False Then";
if (_prtconnected==__c.False) { 
 //BA.debugLine="Dim c As Int";
_c = 0;
 //BA.debugLine="Dim lista As List";
_lista = new anywheresoftware.b4a.objects.collections.List();
 //BA.debugLine="lista.Initialize";
_lista.Initialize();
 //BA.debugLine="For Each i As String In Devices.Keys";
{
final anywheresoftware.b4a.BA.IterableList group5 = _devices.Keys();
final int groupLen5 = group5.getSize()
;int index5 = 0;
;
// Collects the device names in key order, so list index c lines up with the same name for the
// lookup in Devices further down.
for (; index5 < groupLen5;index5++){
_i = BA.ObjectToString(group5.Get(index5));
 //BA.debugLine="lista.Add(i)";
_lista.Add((Object)(_i));
 }
};
 //BA.debugLine="lista.Add(_translate(\"buscar\"))";
_lista.Add((Object)(_ags._translate(getActivityBA(),"buscar")));
 //BA.debugLine="c = InputList(lista,_translate(\"seleccione_impres";
_c = __c.InputList(_lista,_ags._translate(getActivityBA(),"seleccione_impresora"),(int) (-1),getActivityBA());
 //BA.debugLine="If c=lista.Size-1 Then SearchForDevices(\"PrtConne";
if (_c==_lista.getSize()-1) { 
// The search entry is always the last item. With no paired devices it is the only item, so index 0
// starts a search.
_searchfordevices("PrtConnect");}
else if(_c!=__c.DialogResponse.CANCEL) { 
// Anything other than cancel picked a device name. The value stored under that name in Devices is
// passed to Connect.
_prt.Connect(ba,BA.ObjectToString(_devices.Get(_lista.Get(_c))));};
 //BA.debugLine="End If";
};
 //BA.debugLine="End Sub";
return "";
}
/**
 * Starts a search only while AGSBTS reports it is running. This instance and cEvent are handed to
 * AGSBTS's SearchForDevices.
 */
public String  _searchfordevices(String _cevent) throws Exception{
 //BA.debugLine="Sub SearchForDevices(cEvent As String)";
 //BA.debugLine="If AGSBTS.isRunning=True Then";
if (_agsbts._isrunning==__c.True) { 
 //BA.debugLine="ProgressDialogShow2(_translate(\"buscando_disposit";
__c.ProgressDialogShow2(getActivityBA(),_ags._translate(getActivityBA(),"buscando_dispositivos")+" ...",__c.True);
 //BA.debugLine="CallSubNew3(AGSBTS,\"SearchForDevices\",Me,cEvent)";
__c.CallSubNew3(getActivityBA(),"AGSBTS","SearchForDevices",this,(Object)(_cevent));
 }else {
 //BA.debugLine="ToastMessageShow(_translate(\"error_iniciando_bus";
__c.ToastMessageShow(_ags._translate(getActivityBA(),"error_iniciando_busqueda"),__c.True);
 };
 //BA.debugLine="End Sub";
return "";
}
}
