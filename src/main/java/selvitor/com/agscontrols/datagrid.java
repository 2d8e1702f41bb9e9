/*
 * Builds a scrollable table on Android from plain labels. A header panel holds one bold label per
 * column, and a scroll view's inner panel holds one label per cell, placed by summed column widths
 * and a fixed row height. The expected order is initialize, then addtoactivity, then columns, then
 * rows, because addcolumn and addrow put views into the panels that addtoactivity initializes.
 * Cell and header labels raise Cell and Header click events. Their handlers read each label's tag
 * and forward `<event>_CellClick`, `<event>_HeaderClick` or `<event>_SelectedRowChanged` to the
 * callback object, but only when that sub exists. addrow, removerow and setselectedrow all keep
 * gridrows, selectedrow and selectedrows in step with each label's colors, tag and position.
 */
package selvitor.com.agscontrols;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

public class datagrid extends B4AClass.ImplB4AClass implements BA.SubDelegator{

    //region Class_Globals
	private static HashMap<String, Method> htSubs;
	/**
	 * Creates this instance's BA only on the first call. In shell mode it raises CREATE and
	 * returns before the class_globals event is raised.
	 */
	private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "selvitor.com.agscontrols.datagrid");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }

            if (BA.isShellModeRuntimeCheck(ba)) {
                ba.raiseEvent2(null, true, "CREATE", true, "selvitor.com.agscontrols.datagrid", ba);
                return;
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

        public anywheresoftware.b4a.keywords.Common __c = null;
    public anywheresoftware.b4a.objects.ScrollViewWrapper _vs = null;
    public anywheresoftware.b4a.objects.PanelWrapper _pnlheader = null;
    /**
     * The object whose subs receive the grid's events; `_event` is the name prefix those subs must
     * carry.
     */
    public Object _callback = null;
    public String _event = "";
    /**
     * One LabelWrapper array per row, holding one label per column (hidden columns included), in
     * display order.
     */
    public anywheresoftware.b4a.objects.collections.List _gridrows = null;
    public anywheresoftware.b4a.objects.collections.List _gridcolumns = null;
    /**
     * Index of the current selected row, or -1 for none.
     */
    public int _selectedrow = 0;
    /**
     * Row indices selected in multi-select mode; addrow and removerow also check it when coloring
     * rows.
     */
    public anywheresoftware.b4a.objects.collections.List _selectedrows = null;
    public boolean _ismutiselect = false;
    /**
     * Stored as the tag of every cell label so that a click can report its position; removerow
     * rewrites Row when rows shift up.
     */
    public static class _rowcol{
    public boolean IsInitialized;
    public int Row;
    public int Col;
    public void Initialize() {
        IsInitialized = true;
        Row = 0;
        Col = 0;
    }
        @Override
		public String toString() {
			return BA.TypeToString(this, false);
		}
    }
    public static class _gridcolumn{
    public boolean IsInitialized;
    public String Text;
    public int Width;
    /**
     * Passed unchanged to setGravity for the header and the cells of this column.
     */
    public int Align;
    public boolean Visible;
    public void Initialize() {
        IsInitialized = true;
        Text = "";
        Width = 0;
        Align = 0;
        Visible = false;
    }
        @Override
		public String toString() {
			return BA.TypeToString(this, false);
		}
    }
    public int _rowheight = 0;
    public int _fontsize = 0;
    public int _alignment = 0;
    public int _gridbackcolor = 0;
    public int _gridlinescolor = 0;
    public int _headerbackcolor = 0;
    public int _headerforecolor = 0;
    public int _rowbackcolor = 0;
    public int _rowforecolor = 0;
    public int _alternativerowbackcolor = 0;
    public int _alternativerowforecolor = 0;
    public int _selecetedrowbackcolor = 0;
    public int _selecetedrowforecolor = 0;
//endregion

public String  _addcolumn(String _text,int _width,int _align,boolean _visible) throws Exception{
_gridcolumn _g = null;
int _x = 0;
anywheresoftware.b4a.objects.LabelWrapper _l = null;
int _i = 0;
_g = new _gridcolumn();
_g.Initialize();
_g.Text = _text;
_g.Width = _width;
_g.Align = _align;
_g.Visible = _visible;
_gridcolumns.Add((Object)(_g));
// Header labels are rebuilt from scratch on each call, so x restarts at 0. With widths 100, 50
// (hidden) and 80, the labels go to x=1 width 99, x=101 width 0, and x=101 width 79.
_x = 0;
// rebuild all header labels
_pnlheader.RemoveAllViews();
{
final int step4 = 1;
final int limit4 = (int) (_gridcolumns.getSize()-1);
for (_i = (int) (0) ; (step4 > 0 && _i <= limit4) || (step4 < 0 && _i >= limit4); _i = ((int)(0 + _i + step4)) ) {
_g = (_gridcolumn)(_gridcolumns.Get(_i));
_l = new anywheresoftware.b4a.objects.LabelWrapper();
_l.Initialize(ba,"Header");
if (_g.Visible) { 
// The one-pixel inset on the left and on top and bottom lets the panel's grid-line color show
// between labels.
_pnlheader.AddView((android.view.View)(_l.getObject()),(int) (_x+1),(int) (1),(int) (_g.Width-1),(int) (_rowheight-2));
_x = (int) (_x+_g.Width);
 }else {
_pnlheader.AddView((android.view.View)(_l.getObject()),(int) (_x+1),(int) (1),(int) (0),(int) (_rowheight-2));
 };
_l.setColor(_headerbackcolor);
_l.setTextColor(_headerforecolor);
_l.setTextSize((float) (_fontsize));
_l.setText(_g.Text);
_l.setTypeface(__c.Typeface.DEFAULT_BOLD);
_l.setGravity(_g.Align);
// The tag is the column index, which header_click reads back.
_l.setTag((Object)(_i));
 }
};
return "";
}
public String  _addrow(String[] _values) throws Exception{
int _backcolor = 0;
int _forecolor = 0;
int _y = 0;
anywheresoftware.b4a.objects.LabelWrapper[] _row = null;
int _i = 0;
int _x = 0;
anywheresoftware.b4a.objects.LabelWrapper _l = null;
datagrid._gridcolumn _g = null;
datagrid._rowcol _rc = null;
// Each value fills the column at the same index, hidden columns included; on a count mismatch
// nothing is added.
if (_values.length!=_gridcolumns.getSize()) { 
__c.Log("Wrong number of values.");
return "";
 };
_backcolor = 0;
_forecolor = 0;
// The new row's index is the current row count. Even indices get the alternative colors and odd
// ones the plain colors, so row 0 is alternative-colored.
_i = _gridrows.getSize();
if (_selectedrows.IndexOf((Object)(_i))>-1) { 
_backcolor = _selecetedrowbackcolor;
_forecolor = _selecetedrowforecolor;
 }else if((_i%2)==0) { 
_backcolor = _alternativerowbackcolor;
_forecolor = _alternativerowforecolor;
 }else {
_backcolor = _rowbackcolor;
_forecolor = _rowforecolor;
 };
_x = 0;
// With 3 rows and a row height of 40, the new row sits at y=120 and the panel grows to 160 before
// its views are added.
_y = (int) (_gridrows.getSize()*_rowheight);
_vs.getPanel().setHeight(_y+_rowheight);
_row = new anywheresoftware.b4a.objects.LabelWrapper[_gridcolumns.getSize()];
{
int d0 = _row.length;
for (int i0 = 0;i0 < d0;i0++) {
_row[i0] = new anywheresoftware.b4a.objects.LabelWrapper();
}
}
;
{
final int step17 = 1;
final int limit17 = (int) (_gridcolumns.getSize()-1);
for (_i = (int) (0) ; (step17 > 0 && _i <= limit17) || (step17 < 0 && _i >= limit17); _i = ((int)(0 + _i + step17)) ) {
_l = new anywheresoftware.b4a.objects.LabelWrapper();
_l.Initialize(ba,"Cell");
_g = (_gridcolumn)(_gridcolumns.Get(_i));
if (_g.Visible) { 
// Height is rowheight-1, so the one-pixel gap below each row shows as a grid line.
_vs.getPanel().AddView((android.view.View)(_l.getObject()),(int) (_x+1),_y,(int) (_g.Width-1),(int) (_rowheight-1));
_x = (int) (_x+_g.Width);
 }else {
_vs.getPanel().AddView((android.view.View)(_l.getObject()),(int) (_x+1),_y,(int) (0),(int) (_rowheight-1));
 };
_l.setColor(_backcolor);
_l.setTextColor(_forecolor);
_l.setTextSize((float) (_fontsize));
_l.setText(_values[_i]);
_l.setGravity(_g.Align);
_rc = new datagrid._rowcol();
_rc.Initialize();
_rc.Col = _i;
// the new row's index is the row count before it is added
_rc.Row = _gridrows.getSize();
_l.setTag((Object)(_rc));
_row[_i] = _l;
 }
};
_gridrows.Add((Object)(_row));
// Resets the panel height to exactly rows × rowheight.
_vs.getPanel().setHeight((int) (_gridrows.getSize()*_rowheight));
return "";
}
/**
 * Places the header at the given top with a height of one row, and the scroll view directly below
 * it, filling the remaining height.
 */
public String  _addtoactivity(anywheresoftware.b4a.objects.ActivityWrapper _activity,int _left,int _top,int _width,int _height) throws Exception{
_pnlheader.Initialize(ba,"");
_pnlheader.setColor(_gridlinescolor);
_activity.AddView((android.view.View)(_pnlheader.getObject()),_left,_top,_width,_rowheight);
_vs.Initialize2(ba,(int) (0),"VS");
_vs.setColor(_gridbackcolor);
_vs.getPanel().setColor(_gridlinescolor);
_activity.AddView((android.view.View)(_vs.getObject()),_left,(int) (_top+_rowheight),_width,(int) (_height-_rowheight));
return "";
}
public String  _cell_click() throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _l = null;
datagrid._rowcol _rc = null;
_l = new anywheresoftware.b4a.objects.LabelWrapper();
// The sender is the clicked cell label, whose tag is the `_rowcol` set by addrow.
_l.setObject((android.widget.TextView)(__c.Sender(ba)));
_rc = (_rowcol)(_l.getTag());
// Selection, with its recoloring and possible SelectedRowChanged event, happens before CellClick
// is forwarded as (column, row).
_setselectedrow(_rc.Row);
if (__c.SubExists(ba,_callback,_event+"_CellClick")) { 
__c.CallSubNew3(ba,_callback,_event+"_CellClick",(Object)(_rc.Col),(Object)(_rc.Row));
 };
return "";
}
public String  _class_globals() throws Exception{
_vs = new anywheresoftware.b4a.objects.ScrollViewWrapper();
_pnlheader = new anywheresoftware.b4a.objects.PanelWrapper();
_callback = new Object();
_event = "";
_gridrows = new anywheresoftware.b4a.objects.collections.List();
_gridcolumns = new anywheresoftware.b4a.objects.collections.List();
// -1 marks that no row is selected.
_selectedrow = (int) (-1);
_selectedrows = new anywheresoftware.b4a.objects.collections.List();
_ismutiselect = __c.False;
// The 40 dip height is converted to pixels here, so every position derived from it is in pixels.
_rowheight = __c.DipToCurrent((int) (40));
_fontsize = (int) (16);
_alignment = __c.Gravity.CENTER;
_gridbackcolor = __c.Colors.White;
_gridlinescolor = __c.Colors.RGB((int) (220),(int) (220),(int) (220));
_headerbackcolor = __c.Colors.Gray;
_headerforecolor = __c.Colors.White;
_rowbackcolor = __c.Colors.White;
_rowforecolor = __c.Colors.Black;
_alternativerowbackcolor = __c.Colors.RGB((int) (220),(int) (243),(int) (250));
_alternativerowforecolor = __c.Colors.Black;
// An opaque orange-tinted ARGB value for the selected row's background.
_selecetedrowbackcolor = (int) (0xffffc080);
_selecetedrowforecolor = __c.Colors.Black;
return "";
}
/**
 * This clears rows and columns, and with the rows the selection.
 */
public String  _clearall() throws Exception{
_removerows();
_pnlheader.RemoveAllViews();
_gridcolumns.Clear();
return "";
}
public String  _getcellvalue(int _col,int _row) throws Exception{
// No bounds check is made: row indexes gridrows and col indexes that row's label array, which
// counts hidden columns too.
return ((anywheresoftware.b4a.objects.LabelWrapper[])(_gridrows.Get(_row)))[_col].getText();
}
public int  _getselectedrow() throws Exception{
return _selectedrow;
}
public String  _header_click() throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _l = null;
int _i = 0;
_l = new anywheresoftware.b4a.objects.LabelWrapper();
_l.setObject((android.widget.TextView)(__c.Sender(ba)));
// The tag holds the column index set by addcolumn.
_i = (int)(BA.ObjectToNumber(_l.getTag()));
if (__c.SubExists(ba,_callback,_event+"_HeaderClick")) { 
__c.CallSubNew2(ba,_callback,_event+"_HeaderClick",(Object)(_i));
 };
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _cb,String _ev) throws Exception{
// The lists are initialized after innerInitialize, so this relies on them having been created by
// the class_globals step.
innerInitialize(_ba);
_callback = _cb;
_event = _ev;
_gridrows.Initialize();
_gridcolumns.Initialize();
_selectedrows.Initialize();
return "";
}
public String  _jumptorow(int _row) throws Exception{
// Scrolls so that the row's top edge sits at the view's top; for example, row 5 with a row height
// of 40 scrolls to 200.
_vs.setScrollPosition(_rowheight*_row);
return "";
}
public String  _removerow(int _row) throws Exception{
anywheresoftware.b4a.objects.LabelWrapper[] _rowlabls = null;
int _i = 0;
anywheresoftware.b4a.objects.LabelWrapper[] _currentrow = null;
int _backcolor = 0;
int _forecolor = 0;
int _j = 0;
datagrid._rowcol _rc = null;
if (_selectedrows.IndexOf((Object)(_row))>-1) { 
_selectedrows.RemoveAt(_selectedrows.IndexOf((Object)(_row)));
 };
// The selection goes with its row: none when that row is removed, one up when a row above it is.
if (_selectedrow==_row) { 
_selectedrow = (int) (-1);
 }else if(_selectedrow>_row) { 
_selectedrow = (int) (_selectedrow-1);
 };
_rowlabls = (anywheresoftware.b4a.objects.LabelWrapper[])(_gridrows.Get(_row));
{
final int step4 = 1;
final int limit4 = (int) (_rowlabls.length-1);
for (_i = (int) (0) ; (step4 > 0 && _i <= limit4) || (step4 < 0 && _i >= limit4); _i = ((int)(0 + _i + step4)) ) {
// Detaches the removed row's labels from the panel before the row leaves the list.
_rowlabls[_i].RemoveView();
 }
};
_gridrows.RemoveAt(_row);
// shift the following rows up and renumber them
{
final int step8 = 1;
final int limit8 = (int) (_gridrows.getSize()-1);
// After RemoveAt, the row now at index i was at i+1. Its multi-select entry is renumbered, its
// colors are re-striped for the new parity, its tags get the new index, and it moves up one row
// height. Removing row 1 of 4 moves the old row 2 from top 80 to 40 and gives it the odd-row
// colors.
for (_i = _row ; (step8 > 0 && _i <= limit8) || (step8 < 0 && _i >= limit8); _i = ((int)(0 + _i + step8)) ) {
_currentrow = (anywheresoftware.b4a.objects.LabelWrapper[])(_gridrows.Get(_i));
_backcolor = 0;
_forecolor = 0;
if (_selectedrows.IndexOf((Object)(_i+1))>-1) { 
_selectedrows.RemoveAt(_selectedrows.IndexOf((Object)(_i+1)));
_selectedrows.Add((Object)(_i));
_backcolor = _selecetedrowbackcolor;
_forecolor = _selecetedrowforecolor;
 }else if(_i==_selectedrow) { 
_backcolor = _selecetedrowbackcolor;
_forecolor = _selecetedrowforecolor;
 }else if((_i%2)==0) { 
_backcolor = _alternativerowbackcolor;
_forecolor = _alternativerowforecolor;
 }else {
_backcolor = _rowbackcolor;
_forecolor = _rowforecolor;
 };
{
final int step34 = 1;
final int limit34 = (int) (_currentrow.length-1);
for (_j = (int) (0) ; (step34 > 0 && _j <= limit34) || (step34 < 0 && _j >= limit34); _j = ((int)(0 + _j + step34)) ) {
_rc = (_rowcol)(_currentrow[_j].getTag());
_rc.Row = _i;
_rc.Col = _j;
_currentrow[_j].setColor(_backcolor);
_currentrow[_j].setTextColor(_forecolor);
_currentrow[_j].setTop((int) (_currentrow[_j].getTop()-_rowheight));
 }
};
 }
};
_vs.getPanel().setHeight((int) (_gridrows.getSize()*_rowheight));
return "";
}
public String  _removerows() throws Exception{
_vs.getPanel().RemoveAllViews();
// Shrinks the scroll panel to zero height so nothing remains to scroll.
_vs.getPanel().setHeight((int) (0));
_gridrows.Clear();
// no row is left to stay selected
_selectedrow = (int) (-1);
_selectedrows.Clear();
return "";
}
public int  _rowcount() throws Exception{
return _gridrows.getSize();
}
/**
 * Picks colors for a row by the same rule as addrow: selected colors first, then alternative
 * colors for even rows and plain colors for odd rows.
 */
public String  _selectedrowchange(int _row) throws Exception{
int _backcolor = 0;
int _forecolor = 0;
_backcolor = 0;
_forecolor = 0;
if (_selectedrows.IndexOf((Object)(_row))>-1) { 
_backcolor = _selecetedrowbackcolor;
_forecolor = _selecetedrowforecolor;
 }else if((_row%2)==0) { 
_backcolor = _alternativerowbackcolor;
_forecolor = _alternativerowforecolor;
 }else {
_backcolor = _rowbackcolor;
_forecolor = _rowforecolor;
 };
return "";
}
public String  _setcellvalue(int _col,int _row,String _value) throws Exception{
((anywheresoftware.b4a.objects.LabelWrapper[])(_gridrows.Get(_row)))[_col].setText(_value);
return "";
}
public String  _setselectedrow(int _row) throws Exception{
int _backcolor = 0;
int _forecolor = 0;
anywheresoftware.b4a.objects.LabelWrapper[] _rowlabls = null;
int _i = 0;
anywheresoftware.b4a.objects.LabelWrapper[] _rowlbls = null;
int _i2 = 0;
// allow only existing rows
if (_row<=_gridrows.getSize()-1) { 
_backcolor = 0;
_forecolor = 0;
// In multi-select mode a click toggles the row in selectedrows and no SelectedRowChanged event is
// raised.
if (_ismutiselect) { 
// toggle the row's selection
if (_selectedrows.IndexOf((Object)(_row))>-1) { 
_selectedrows.RemoveAt(_selectedrows.IndexOf((Object)(_row)));
// Deselecting the current row clears selectedrow; the row's colors return to its parity-based
// stripe.
if (_row==_selectedrow) { 
_selectedrow = (int) (-1);};
if (_row%2==0) { 
_backcolor = _alternativerowbackcolor;
_forecolor = _alternativerowforecolor;
 }else {
_backcolor = _rowbackcolor;
_forecolor = _rowforecolor;
 };
 }else {
_selectedrows.Add((Object)(_row));
_selectedrow = _row;
_backcolor = _selecetedrowbackcolor;
_forecolor = _selecetedrowforecolor;
 };
 }else {
// In single-select mode the callback gets (old row, new row) before any colors change; this
// happens even when the row is already selected, and old may be -1.
if (__c.SubExists(ba,_callback,_event+"_SelectedRowChanged")) { 
__c.CallSubNew3(ba,_callback,_event+"_SelectedRowChanged",(Object)(_selectedrow),(Object)(_row));
 };
// restore the colors of the previously selected row
if (_selectedrow>-1) { 
_backcolor = 0;
_forecolor = 0;
// The previous row is restored by parity alone, without checking selectedrows.
if (_selectedrow%2==0) { 
_backcolor = _alternativerowbackcolor;
_forecolor = _alternativerowforecolor;
 }else {
_backcolor = _rowbackcolor;
_forecolor = _rowforecolor;
 };
_rowlabls = (anywheresoftware.b4a.objects.LabelWrapper[])(_gridrows.Get(_selectedrow));
{
final int step29 = 1;
final int limit29 = (int) (_rowlabls.length-1);
for (_i = (int) (0) ; (step29 > 0 && _i <= limit29) || (step29 < 0 && _i >= limit29); _i = ((int)(0 + _i + step29)) ) {
_rowlabls[_i].setColor(_backcolor);
_rowlabls[_i].setTextColor(_forecolor);
 }
};
 };
_selectedrow = _row;
_backcolor = _selecetedrowbackcolor;
_forecolor = _selecetedrowforecolor;
 };
// Applies the colors chosen above to every label of the target row.
_rowlbls = (anywheresoftware.b4a.objects.LabelWrapper[])(_gridrows.Get(_row));
{
final int step35 = 1;
final int limit35 = (int) (_rowlbls.length-1);
for (_i2 = (int) (0) ; (step35 > 0 && _i2 <= limit35) || (step35 < 0 && _i2 >= limit35); _i2 = ((int)(0 + _i2 + step35)) ) {
_rowlbls[_i2].setColor(_backcolor);
_rowlbls[_i2].setTextColor(_forecolor);
 }
};
 };
return "";
}
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Stores the sender so that Sender(ba) can return it inside the click handlers; returns
// SubNotFound for every sub name.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
