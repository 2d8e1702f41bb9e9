/*
 * Implements a toggle button: a Button drawn inside a panel that flips between a checked and an
 * unchecked look when it is clicked. It is set up with Initialize, and then either AddToActivity
 * or DesignerCreateView supplies the panel and calls DrawButton. Each click goes through btn_click
 * to SetChecked, and then calls the target's "<event>_CheckedChange" sub with the new state.
 * SetBackgrounds, SetChecked and SetVisible all change the same _btn, so they need DrawButton to
 * have run first.
 */
package selvitor.com.agscontrols;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class checkbutton extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "selvitor.com.agscontrols.checkbutton");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            if (BA.isShellModeRuntimeCheck(ba)) {
                ba.raiseEvent2(null, true, "CREATE", true, "selvitor.com.agscontrols.checkbutton", ba);
                return;
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

 
    public anywheresoftware.b4a.keywords.Common __c = null;
    /**
     * These are the object and the event prefix used for the CheckedChange callback.
     */
    public Object _mtarget = null;
    public String _meventname = "";
    public anywheresoftware.b4a.objects.ButtonWrapper _btn = null;
    public anywheresoftware.b4a.objects.PanelWrapper _pnl = null;
    public anywheresoftware.b4a.objects.drawable.BitmapDrawable _backon = null;
    public anywheresoftware.b4a.objects.drawable.BitmapDrawable _backoff = null;
    /**
     * A transparent drawable that SetVisible uses to hide the button.
     */
    public anywheresoftware.b4a.objects.drawable.ColorDrawable _backnone = null;
    public boolean _visible = false;
    public boolean _checked = false;
    public boolean _enabled = false;
    public String _checkedtext = "";
    public String _uncheckedtext = "";
    public int _padding = 0;
    public String _text = "";
    public int _textalign = 0;
    public int _textcoloroff = 0;
    public int _textcoloron = 0;
    public int _textsize = 0;
    public anywheresoftware.b4a.keywords.constants.TypefaceWrapper _texttypeface = null;
    public int _backgroundcolor = 0;

public String  _addtoactivity(anywheresoftware.b4a.objects.ActivityWrapper _a,int _left,int _top,int _width,int _height) throws Exception{
// The panel gets an empty event name, so it raises no events of its own; only _btn does.
_pnl.Initialize(ba,"");
_pnl.setColor(_backgroundcolor);
_a.AddView((android.view.View)(_pnl.getObject()),_left,_top,_width,_height);
_drawbutton();
return "";
}
public String  _btn_click() throws Exception{
// The button's look is switched first, so the callback below receives the new state.
if (_checked) { 
_setchecked(__c.False);
 }else {
_setchecked(__c.True);
 }
// Example: with event name "Sw", a click that checks the button calls Sw_CheckedChange(true).
__c.CallSubNew2(ba,_mtarget,_meventname+"_CheckedChange",(Object)(_checked));
return "";
}
public String  _class_globals() throws Exception{
_mtarget = new Object();
_meventname = "";
_btn = new anywheresoftware.b4a.objects.ButtonWrapper();
_pnl = new anywheresoftware.b4a.objects.PanelWrapper();
_backon = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
_backoff = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
_backnone = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_visible = __c.True;
_checked = __c.False;
_enabled = __c.True;
_checkedtext = "On";
_uncheckedtext = "Off";
_padding = (int) (1);
_text = "";
_textalign = __c.Bit.Or(__c.Gravity.CENTER_HORIZONTAL,__c.Gravity.BOTTOM);
_textcoloroff = __c.Colors.White;
_textcoloron = _textcoloroff;
_textsize = (int) (14);
_texttypeface = new anywheresoftware.b4a.keywords.constants.TypefaceWrapper();
_texttypeface.setObject((android.graphics.Typeface)(__c.Typeface.DEFAULT));
_backgroundcolor = __c.Colors.White;
return "";
}
public String  _designercreateview(anywheresoftware.b4a.objects.PanelWrapper _base,anywheresoftware.b4a.objects.LabelWrapper _lbl,anywheresoftware.b4a.objects.collections.Map _props) throws Exception{
_pnl = _base;
// Text style, text and enabled state are copied from the designer label and base panel before
// drawing.
_textalign = _lbl.getGravity();
_textcoloroff = _lbl.getTextColor();
_textsize = (int) (_lbl.getTextSize());
_texttypeface.setObject((android.graphics.Typeface)(_lbl.getTypeface()));
_text = _lbl.getText();
_enabled = _base.getEnabled();
_drawbutton();
return "";
}
public String  _drawbutton() throws Exception{
_pnl.RemoveAllViews();
// The event name "btn" is what routes clicks to btn_click. The panel is cleared first, so each
// redraw leaves a single button.
_btn.Initialize(ba,"btn");
// The button is inset by _padding on all sides; for example, a 100x40 panel with padding 1 gives a
// 98x38 button at (1,1).
_pnl.AddView((android.view.View)(_btn.getObject()),_padding,_padding,(int) (_pnl.getWidth()-2*_padding),(int) (_pnl.getHeight()-2*_padding));
_btn.setTextSize((float) (_textsize));
_btn.setTextColor(_textcoloroff);
_btn.setGravity(_textalign);
_btn.setText(BA.ObjectToCharSequence(_text));
_btn.setTypeface((android.graphics.Typeface)(_texttypeface.getObject()));
_setenable(_enabled);
return "";
}
public boolean  _getchecked() throws Exception{
return _checked;
}
public boolean  _getenabled() throws Exception{
return _enabled;
}
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _tobject,String _newevent) throws Exception{
innerInitialize(_ba);
// The transparent drawable is set up here, so SetVisible(False) works without SetBackgrounds.
_backnone.Initialize(__c.Colors.Transparent,(int) (0));
_mtarget = _tobject;
_meventname = _newevent;
return "";
}
public String  _setbackgrounds(anywheresoftware.b4a.objects.drawable.BitmapDrawable _onb,anywheresoftware.b4a.objects.drawable.BitmapDrawable _offb) throws Exception{
_backon.Initialize(_onb.getBitmap());
_backon.setGravity(_onb.getGravity());
_backoff.Initialize(_offb.getBitmap());
_backoff.setGravity(_offb.getGravity());
// This reapplies the current state so that the new bitmaps show at once.
_setchecked(_checked);
return "";
}
public String  _setchecked(boolean _newstate) throws Exception{
if (_newstate) { 
// The on text color is applied only together with an on bitmap, while the text always changes.
if (_backon.IsInitialized()) { 
_btn.setBackground((android.graphics.drawable.Drawable)(_backon.getObject()));
_btn.setTextColor(_textcoloron);
 }
_btn.setText(BA.ObjectToCharSequence(_checkedtext));
 }else {
if (_backoff.IsInitialized()) { 
_btn.setBackground((android.graphics.drawable.Drawable)(_backoff.getObject()));
_btn.setTextColor(_textcoloroff);
 }
_btn.setText(BA.ObjectToCharSequence(_uncheckedtext));
 }
// The state is stored after the view changes, so callers reading Checked see the new value.
_checked = _newstate;
return "";
}
public String  _setenable(boolean _newstate) throws Exception{
_btn.setEnabled(_newstate);
// The state is read back from the button rather than taken from the argument.
_enabled = _btn.getEnabled();
return "";
}
public String  _setvisible(boolean _newstate) throws Exception{
// Showing again restores the background and text for the current checked state; no view visibility
// is changed.
if (_newstate) { 
if (_checked) { 
if (_backon.IsInitialized()) { 
_btn.setBackground((android.graphics.drawable.Drawable)(_backon.getObject()));
 }
_btn.setText(BA.ObjectToCharSequence(_checkedtext));
 }else {
if (_backoff.IsInitialized()) { 
_btn.setBackground((android.graphics.drawable.Drawable)(_backoff.getObject()));
 }
_btn.setText(BA.ObjectToCharSequence(_uncheckedtext));
 }
 }else {
// hidden: no text and a transparent background
_btn.setText(BA.ObjectToCharSequence(""));
_btn.setBackground((android.graphics.drawable.Drawable)(_backnone.getObject()));
 }
_visible = _newstate;
return "";
}
public Object callSub(String sub, Object sender, Object[] args) throws Exception{
// Returning SubNotFound leaves every sub lookup to the BA's reflective htSubs table.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
