/*
 * Builds PDF reports from probe readings of temperature and humidity, and opens them in a PDF
 * viewer. The reports are a current-state table, detailed temperature and humidity tables,
 * one-graph-per-day temperature and humidity charts, and an incidents list. _initialize must run
 * first: it names the file, sets up the shared _jet document and the three fonts, and registers
 * the logo. Each _createreport* method then follows the same order. It shows a progress dialog and
 * sets fixed date and time formats. For every page it calls a header method, then the body or a
 * page-spanning table, then _piereport. Finally it saves the file, restores the formats from ags,
 * and opens the file through _showreport. The headers increment the shared page counter _pag, and
 * the footer prints it, so each page's header must run before its footer.
 */
package com.qualario.agstermoteltmobile;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.samples.httputils2.httputils2service;

import com.qualario.agspdf.AGSPDFjet;
import com.qualario.agspdf.PDFFont;
import com.qualario.agspdf.PDFTable;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Each instance holds one PDF document, created when the class globals are set up and bound to a
 * file in _initialize. The create methods add pages to that document and then save it.
 */
public class agsreports extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    /**
     * Reflected method table, shared by all instances through the static field and loaded only by
     * the first instance that initializes.
     */
    private static HashMap<String, Method> htSubs;
    public Common __c = null;
    /**
     * The PDF document that every header, body, footer and table in this class draws into.
     */
    public AGSPDFjet _jet = null;
    public PDFFont _f1 = null;
    public PDFFont _f2 = null;
    public PDFFont _f3 = null;
    /**
     * Page counter: every header method increments it before adding a page, and _piereport prints
     * it at the bottom right.
     */
    public int _pag = 0;
    public String _filefulpath = "";
    /**
     * Stripe colour for alternate table rows, set to a pale blue in _initialize.
     */
    public int _bgcolor = 0;
    public httputils2service _httputils2service = null;
    public main _main = null;
    public princip _princip = null;
    public licencia _licencia = null;
    public setup _setup = null;
    public ags _ags = null;
    public help _help = null;
    public appupdate _appupdate = null;
    public agsbts _agsbts = null;
    public languages _languages = null;

    /**
     * Creates the runtime wrapper only on the first call. The reflected sub table is loaded once
     * and kept in the static htSubs for later instances. In shell mode the CREATE event is raised
     * and the method returns early. Otherwise class_globals runs and creates the PDF and font
     * objects, which _initialize then configures.
     */
    private void innerInitialize(BA ba) throws Exception {
        if (this.ba == null) {
            this.ba = new BA(ba, this, htSubs, "com.qualario.agstermoteltmobile.agsreports");
            if (htSubs == null) {
                this.ba.loadHtSubs(getClass());
                htSubs = this.ba.htSubs;
            }
            if (BA.isShellModeRuntimeCheck(this.ba)) {
                this.ba.raiseEvent2(null, true, "CREATE", true, "com.qualario.agstermoteltmobile.agsreports", this.ba);
                return;
            }
        }
        this.ba.raiseEvent2(null, true, "class_globals", false);
    }

    /**
     * Draws one day's humidity graph and its summary table on the current page. _nodos must hold
     * that day's nodes sorted by Fecha, as _createreportgraficohumedad prepares them. A first pass
     * gathers per-probe maximum, minimum and sum. Drawing then covers the grid, scale, limit lines
     * and one coloured path per probe, and a four-row table closes the page. Probe keys are
     * 1-based and index the arrays at key minus one, so every key must lie between 1 and
     * ags._max_sondas.
     */
    public String _bodyreportgraficohumedad(List _nodos) throws Exception {
        List _indexsondas = new List();
        _indexsondas.Initialize();
        // Per-probe statistics indexed by probe key minus one. _prom holds a running sum until it
        // is divided by _promqty after the pass.
        double[] _maxs = new double[ags._max_sondas];
        double[] _mins = new double[ags._max_sondas];
        double[] _prom = new double[ags._max_sondas];
        int[] _promqty = new int[ags._max_sondas];
        // Starting the maximum at 0 and the minimum at 100 brackets the percent range, so the
        // first reading of a probe replaces both.
        for (int _i = 0; _i <= ags._max_sondas - 1; _i++) {
            _maxs[_i] = 0.0;
            _mins[_i] = 100.0;
        }
        for (int _n = 0; _n <= _nodos.getSize() - 1; _n++) {
            ags._nodohumed _nodo = (ags._nodohumed) _nodos.Get(_n);
            BA.IterableList _keys = _nodo.Humedades.Keys();
            int _keycount = _keys.getSize();
            for (int _k = 0; _k < _keycount; _k++) {
                int _h = (int) BA.ObjectToNumber(_keys.Get(_k));
                _maxs[_h - 1] = Common.Max(_maxs[_h - 1], BA.ObjectToNumber(_nodo.Humedades.Get(_h)));
                _mins[_h - 1] = Common.Min(_mins[_h - 1], BA.ObjectToNumber(_nodo.Humedades.Get(_h)));
                _prom[_h - 1] = _prom[_h - 1] + BA.ObjectToNumber(_nodo.Humedades.Get(_h));
                _promqty[_h - 1] = _promqty[_h - 1] + 1;
                // _indexsondas records each probe seen, in first-seen order. That order later sets
                // the table columns and their text colours.
                if (_indexsondas.IndexOf(_h) < 0) {
                    _indexsondas.Add(_h);
                }
            }
        }
        double _minall = 100.0;
        double _maxall = 0.0;
        // A probe with no readings keeps 0 and 100, which can neither raise the overall maximum
        // nor lower the overall minimum. Averages are formed only where a count exists, which
        // avoids a division by zero. Example: readings 50, 60 and 70 give a sum of 180, a count of
        // 3 and an average of 60.
        for (int _i = 0; _i <= ags._max_sondas - 1; _i++) {
            _maxall = Common.Max(_maxall, _maxs[_i]);
            _minall = Common.Min(_minall, _mins[_i]);
            if (_promqty[_i] > 0) {
                _prom[_i] /= (double) _promqty[_i];
            }
        }
        // Five horizontal scale lines from 10 below the minimum to 10 above the maximum
        double[] _sondaslines = {30.0, 45.0, 60.0, 75.0, 90.0};
        // Rounded to whole percent. With min 40 and max 70 the outer lines are 30 and 80. A day
        // with no samples keeps the lines above.
        if (_indexsondas.getSize() > 0) {
            _sondaslines[0] = Common.Round(_minall - 10.0);
            _sondaslines[4] = Common.Round(10.0 + _maxall);
        }
        // The three inner lines split the span evenly. From 30 to 80 the step is 12.5, giving
        // lines at 42.5, 55 and 67.5, which is why the scale labels keep two decimals.
        double _step = (_sondaslines[4] - _sondaslines[0]) / 4.0;
        for (int _i = 1; _i <= 3; _i++) {
            _sondaslines[_i] = _sondaslines[0] + _i * _step;
        }
        // Graph area: 600x300 box with 30-point margins; the X axis spans one day in minutes
        float _graphleft = (float) ((_jet.getPageWidth() - 600.0F) / 2.0 + 30.0F);
        // With 30-point margins the plot runs from y 180 to y 420, so it is 540 points wide and
        // 240 points high inside the box.
        float _graphtop = 150.0F + 30.0F;
        float _graphright = _graphleft + (600.0F - 2.0F * 30.0F);
        float _graphbottom = _graphtop + (300.0F - 2.0F * 30.0F);
        // 540 points over the 1440 minutes of a day is 0.375 points per minute. A sample at 13:30
        // (810 minutes) therefore sits 303.75 points right of _graphleft.
        float _gridx = (float) ((600.0F - 2.0F * 30.0F) / 1440.0);
        // A thin grey line every hour, 25 lines in all, counting both the 00:00 and the 24:00
        // edges.
        for (int _hourx = 0; _hourx <= 1440; _hourx += 60) {
            float _x = _graphleft + _hourx * _gridx;
            _jet.DrawLine(_x, _graphtop, _x, _graphbottom, 0.5F, Colors.LightGray);
        }
        // Every four hours a thick black line and a label are drawn. Hour 4 formats as 04 with two
        // integer digits and no decimals, giving 04:00, and the last label reads 24:00. Each label
        // box is 50 points wide and starts 25 points left of its line, so the text is centred on
        // it.
        for (int _hourx = 0; _hourx <= 1440; _hourx += 240) {
            String _shour = Common.NumberFormat(_hourx / 60.0, 2, 0);
            float _x = _hourx * _gridx + _graphleft;
            _jet.AddTextBlock(_f3, _shour + ":00", _x - 25.0F, _graphtop - 20.0F, 50.0F, _jet.TextAlign_CENTER);
            _jet.DrawLine(_x, _graphtop, _x, _graphbottom, 2.0F, Colors.Black);
        }
        // Points per percent: 240 divided by the span between the outer lines. A span of 30 to 80
        // gives 4.8, so a reading of 55 lands at y = 420 - 25 * 4.8 = 300.
        double _scaley = (300.0F - 2.0F * 30.0F) / (_sondaslines[4] - _sondaslines[0]);
        for (int _i = 0; _i <= _sondaslines.length - 1; _i++) {
            double _y = _graphbottom - (_sondaslines[_i] - _sondaslines[0]) * _scaley;
            _jet.AddTextBlock(_f3, Common.NumberFormat2(_sondaslines[_i], 1, 2, 2, false), _graphleft - 40.0F,
                    (float) (_y - 5.0), 30.0F, _jet.TextAlign_RIGHT);
            // The outer lines frame the plot in thick black, and the inner ones are thin grey.
            if (_i != 0 && _i != _sondaslines.length - 1) {
                _jet.DrawLine(_graphleft, (float) _y, _graphright, (float) _y, 0.5F, Colors.LightGray);
            } else {
                _jet.DrawLine(_graphleft, (float) _y, _graphright, (float) _y, 2.0F, Colors.Black);
            }
        }
        // Dashed lines for the overall maximum (red) and minimum (blue), drawn only when the day has
        // samples.
        if (_indexsondas.getSize() > 0) {
            // Dashes are 15 points long and start every 20 points; the last dash may start no
            // later than 5 points before the right edge. With a maximum of 70 on the 30-to-80
            // scale, the red line sits at y = 420 - 40 * 4.8 = 228.
            int _xlimit = (int) (_graphright - 5.0F);
            for (int _x = (int) _graphleft; _x <= _xlimit; _x += 20) {
                float _maxy = (float) (_graphbottom - (_maxall - _sondaslines[0]) * _scaley);
                _jet.DrawLine(_x, _maxy, _x + 15, _maxy, 1.0F, Colors.Red);
                float _miny = (float) (_graphbottom - (_minall - _sondaslines[0]) * _scaley);
                _jet.DrawLine(_x, _miny, _x + 15, _miny, 1.0F, Colors.Blue);
            }
            // The value labels sit just past the right edge at the height of their dashed line,
            // raised 5 points. The fore colour is reset to black afterwards so later text is not
            // tinted.
            _jet.setForeColor(Colors.Red);
            _jet.AddTextBlock(_f3, Common.NumberFormat2(_maxall, 1, 2, 2, false), _graphright,
                    (float) (_graphbottom - (_maxall - _sondaslines[0]) * _scaley - 5.0), 30.0F, _jet.TextAlign_RIGHT);
            _jet.setForeColor(Colors.Blue);
            _jet.AddTextBlock(_f3, Common.NumberFormat2(_minall, 1, 2, 2, false), _graphright,
                    (float) (_graphbottom - (_minall - _sondaslines[0]) * _scaley - 5.0), 30.0F, _jet.TextAlign_RIGHT);
            _jet.setForeColor(Colors.Black);
        }
        // Points per probe, flushed as a path whenever there is a gap in the data
        Map _groups = new Map();
        _groups.Initialize();
        // A _prevtime of 0 marks that no node has been read yet, so the first node never triggers
        // a gap. The gap test compares consecutive timestamps, which is why the nodes must arrive
        // sorted by Fecha.
        long _prevtime = 0L;
        for (int _n = 0; _n <= _nodos.getSize() - 1; _n++) {
            ags._nodohumed _nodo = (ags._nodohumed) _nodos.Get(_n);
            // The stored time is shifted by ags._dateoffset, parsed from text for every node. Hour
            // and minute are then taken from the shifted value, the same value the caller uses to
            // split days.
            long _ts = (long) (_nodo.Fecha + Double.parseDouble(ags._dateoffset));
            if (_prevtime == 0L) {
                _prevtime = _ts;
            } else {
                // The gap is measured in minutes: the tick difference divided by ticks per minute.
                // Only a jump strictly greater than ags._minutos_diff_perdida_datos flushes the
                // groups.
                if ((_ts - _prevtime) / (double) DateTime.TicksPerMinute > ags._minutos_diff_perdida_datos) {
                    BA.IterableList _groupkeys = _groups.Keys();
                    int _groupcount = _groupkeys.getSize();
                    for (int _k = 0; _k < _groupcount; _k++) {
                        int _h = (int) BA.ObjectToNumber(_groupkeys.Get(_k));
                        List _l = new List();
                        _l.setObject((java.util.List) _groups.Get(_h));
                        // The boxed numbers are copied into a float array in x, y order. The
                        // colour comes from the probe key, matching the column colour the summary
                        // table uses below.
                        float[] _points = new float[_l.getSize()];
                        for (int _p = 0; _p <= _l.getSize() - 1; _p++) {
                            _points[_p] = (float) BA.ObjectToNumber(_l.Get(_p));
                        }
                        _jet.DrawPath(_points, 1.5F, ags._colorsondas[_h - 1], false);
                    }
                    _groups.Clear();
                }
                _prevtime = _ts;
            }
            // X comes from the minutes since midnight of the shifted time. A sample at 06:00 (360
            // minutes) is placed 135 points right of _graphleft.
            double _hour = DateTime.GetHour(_ts) * 60;
            double _x = _graphleft + (DateTime.GetMinute(_ts) + _hour) * _gridx;
            BA.IterableList _keys = _nodo.Humedades.Keys();
            int _keycount = _keys.getSize();
            for (int _k = 0; _k < _keycount; _k++) {
                int _h = (int) BA.ObjectToNumber(_keys.Get(_k));
                double _y = _graphbottom - (BA.ObjectToNumber(_nodo.Humedades.Get(_h)) - _sondaslines[0]) * _scaley;
                // The List wrapper is pointed at the java.util.List stored in the map. Adding x
                // and y to it therefore extends the group in place, without putting it back into
                // the map.
                List _l = new List();
                if (_groups.ContainsKey(_h)) {
                    _l.setObject((java.util.List) _groups.Get(_h));
                } else {
                    _l.Initialize();
                    _groups.Put(_h, _l.getObject());
                }
                _l.Add(_x);
                _l.Add(_y);
            }
        }
        // Draws the points left after the last gap. Without this final flush the closing stretch
        // of every probe's line would be missing.
        BA.IterableList _groupkeys = _groups.Keys();
        int _groupcount = _groupkeys.getSize();
        for (int _k = 0; _k < _groupcount; _k++) {
            int _h = (int) BA.ObjectToNumber(_groupkeys.Get(_k));
            List _l = new List();
            _l.setObject((java.util.List) _groups.Get(_h));
            float[] _points = new float[_l.getSize()];
            for (int _p = 0; _p <= _l.getSize() - 1; _p++) {
                _points[_p] = (float) BA.ObjectToNumber(_l.Get(_p));
            }
            _jet.DrawPath(_points, 1.5F, ags._colorsondas[_h - 1], false);
        }
        _groups.Clear();
        // The summary table has the row captions in column 0 and one probe per further column, in
        // _indexsondas order. Its rows are names, maximum, average and minimum. With probes 2 and
        // 5 seen, the header row reads: empty, H-2, H-5.
        List _l = new List();
        _l.Initialize();
        List _colnames = new List();
        _colnames.Initialize();
        _colnames.Add("");
        List _colmax = new List();
        _colmax.Initialize();
        _colmax.Add("H.M\u00e1x.");
        List _colavg = new List();
        _colavg.Initialize();
        _colavg.Add("H.Med.");
        List _colmin = new List();
        _colmin.Initialize();
        _colmin.Add("H.Min.");
        for (int _i = 0; _i <= _indexsondas.getSize() - 1; _i++) {
            int _h = (int) BA.ObjectToNumber(_indexsondas.Get(_i));
            _colnames.Add("H-" + BA.NumberToString(_h));
            _colmax.Add(Common.NumberFormat2(_maxs[_h - 1], 1, 2, 2, false));
            _colavg.Add(Common.NumberFormat2(_prom[_h - 1], 1, 2, 2, false));
            _colmin.Add(Common.NumberFormat2(_mins[_h - 1], 1, 2, 2, false));
        }
        _l.Add(_colnames.getObject());
        _l.Add(_colmax.getObject());
        _l.Add(_colavg.getObject());
        _l.Add(_colmin.getObject());
        PDFTable _tabla = new PDFTable();
        _tabla.Initialize(_jet, _f3, _l);
        _tabla.setFontInRow(0, _f2);
        _tabla.setFontInColumn(0, _f2);
        _tabla.setTextAlign(_tabla.Align_CENTER);
        // 240 minutes of grid is 90 points, the width of one four-hour band. That width goes to
        // the caption column and, when there are fewer than five probes, to each probe column;
        // with five or more, the probe columns keep the table's own widths.
        _tabla.setColumnWidth(0, 240.0F * _gridx);
        for (int _i = 0; _i <= _indexsondas.getSize() - 1; _i++) {
            _tabla.setTextColorInColumn(_i + 1, ags._colorsondas[(int) BA.ObjectToNumber(_indexsondas.Get(_i)) - 1]);
            if (_indexsondas.getSize() < 5) {
                _tabla.setColumnWidth(_i + 1, 240.0F * _gridx);
            }
        }
        // The table starts 20 points below the plot, at y 440, aligned with the plot's left edge.
        _jet.AddTable(_tabla, (int) _graphleft, (int) (20.0F + _graphbottom));
        return "";
    }

    /**
     * Uses the same layout, gap handling and table as the humidity graph. Two things differ.
     * Readings not below ags._max_temperatura_permitida are left out of the statistics, the paths
     * and the table. The scale is also chosen from the range of the data rather than padded by a
     * fixed amount. As there, _nodos must be sorted by Fecha.
     */
    public String _bodyreportgraficotemp(List _nodos) throws Exception {
        List _indexsondas = new List();
        _indexsondas.Initialize();
        double[] _maxs = new double[ags._max_sondas];
        double[] _mins = new double[ags._max_sondas];
        double[] _prom = new double[ags._max_sondas];
        int[] _promqty = new int[ags._max_sondas];
        // The maximum starts at the absolute minimum and the minimum at the absolute maximum, so
        // any accepted reading replaces both.
        for (int _i = 0; _i <= ags._max_sondas - 1; _i++) {
            _maxs[_i] = ags._temperatura_minina_absoluta;
            _mins[_i] = ags._temperatura_maxima_absoluta;
        }
        for (int _n = 0; _n <= _nodos.getSize() - 1; _n++) {
            ags._nodotemp _nodo = (ags._nodotemp) _nodos.Get(_n);
            BA.IterableList _keys = _nodo.Temperaturas.Keys();
            int _keycount = _keys.getSize();
            for (int _k = 0; _k < _keycount; _k++) {
                int _h = (int) BA.ObjectToNumber(_keys.Get(_k));
                // Readings at or above the allowed maximum are invalid and skipped
                if (BA.ObjectToNumber(_nodo.Temperaturas.Get(_h)) < ags._max_temperatura_permitida) {
                    _maxs[_h - 1] = Common.Max(_maxs[_h - 1], BA.ObjectToNumber(_nodo.Temperaturas.Get(_h)));
                    _mins[_h - 1] = Common.Min(_mins[_h - 1], BA.ObjectToNumber(_nodo.Temperaturas.Get(_h)));
                    _prom[_h - 1] = _prom[_h - 1] + BA.ObjectToNumber(_nodo.Temperaturas.Get(_h));
                    _promqty[_h - 1] = _promqty[_h - 1] + 1;
                    if (_indexsondas.IndexOf(_h) < 0) {
                        _indexsondas.Add(_h);
                    }
                }
            }
        }
        double _maxall = ags._temperatura_minina_absoluta;
        double _minall = ags._temperatura_maxima_absoluta;
        // Only probes whose maximum or minimum moved off those start values enter the overall
        // limits, so probes without accepted readings do not distort them.
        for (int _i = 0; _i <= ags._max_sondas - 1; _i++) {
            if (_maxs[_i] > ags._temperatura_minina_absoluta) {
                _maxall = Common.Max(_maxall, _maxs[_i]);
            }
            if (_mins[_i] < ags._temperatura_maxima_absoluta) {
                _minall = Common.Min(_minall, _mins[_i]);
            }
            if (_promqty[_i] > 0) {
                _prom[_i] /= (double) _promqty[_i];
            }
        }
        // Scale lines centred on the mid value, spaced according to the temperature range
        double[] _graphlines = {-40.0, -20.0, 0.0, 20.0, 40.0};
        // The mid value is rounded to one decimal, and the five lines are placed symmetrically
        // around it. switchObjectToInt returns the index of the first argument equal to true, so
        // each case is the first bound the range stays under; if none holds it returns -1, which
        // selects the default.
        double _m = Common.Round2((_maxall + _minall) / 2.0, 1);
        double _range = _maxall - _minall;
        switch (BA.switchObjectToInt(true, _range < 0.9, _range < 1.9, _range < 3.9, _range < 7.0, _range < 14.0,
                _range < 19.0)) {
            // Example: a minimum of 2.3 and a maximum of 5.1 give a range of 2.8, which selects
            // case 2. The mid value is 3.7, the lines are 1.7, 2.7, 3.7, 4.7 and 5.7, and the
            // scale is 240 / 4 = 60 points per degree.
            case 0: {
                _graphlines[0] = Common.Round2(_m - 0.5, 2);
                _graphlines[1] = Common.Round2(_m - 0.25, 2);
                _graphlines[2] = Common.Round2(_m, 2);
                _graphlines[3] = Common.Round2(0.25 + _m, 2);
                _graphlines[4] = Common.Round2(_m + 0.5, 2);
                break;
            }
            case 1: {
                _graphlines[0] = Common.Round2(_m - 1.0, 2);
                _graphlines[1] = Common.Round2(_m - 0.5, 2);
                _graphlines[2] = Common.Round2(_m, 2);
                _graphlines[3] = Common.Round2(0.5 + _m, 2);
                _graphlines[4] = Common.Round2(_m + 1.0, 2);
                break;
            }
            case 2: {
                _graphlines[0] = Common.Round2(_m - 2.0, 2);
                _graphlines[1] = Common.Round2(_m - 1.0, 2);
                _graphlines[2] = Common.Round2(_m, 2);
                _graphlines[3] = Common.Round2(1.0 + _m, 2);
                _graphlines[4] = Common.Round2(_m + 2.0, 2);
                break;
            }
            case 3: {
                _graphlines[0] = Common.Round2(_m - 4.0, 2);
                _graphlines[1] = Common.Round2(_m - 2.0, 2);
                _graphlines[2] = Common.Round2(_m, 2);
                _graphlines[3] = Common.Round2(2.0 + _m, 2);
                _graphlines[4] = Common.Round2(_m + 4.0, 2);
                break;
            }
            case 4: {
                _graphlines[0] = Common.Round2(_m - 8.0, 2);
                _graphlines[1] = Common.Round2(_m - 4.0, 2);
                _graphlines[2] = Common.Round2(_m, 2);
                _graphlines[3] = Common.Round2(4.0 + _m, 2);
                _graphlines[4] = Common.Round2(_m + 8.0, 2);
                break;
            }
            case 5: {
                _graphlines[0] = Common.Round2(_m - 10.0, 2);
                _graphlines[1] = Common.Round2(_m - 5.0, 2);
                _graphlines[2] = Common.Round2(_m, 2);
                _graphlines[3] = Common.Round2(5.0 + _m, 2);
                _graphlines[4] = Common.Round2(_m + 10.0, 2);
                break;
            }
            // From a range of 19 upward, the outer lines snap to tens, one step beyond the rounded
            // limits. A minimum of -18 and a maximum of 6 give -30 and 20, a step of 12.5, and
            // lines at -30, -17.5, -5, 7.5 and 20.
            default: {
                double _rangestart = (Common.Round(_minall / 10.0) - 1L) * 10L;
                double _rangeend = (Common.Round(_maxall / 10.0) + 1L) * 10L;
                double _step = (_rangeend - _rangestart) / 4.0;
                _graphlines[0] = Common.Round2(_rangestart, 2);
                _graphlines[1] = Common.Round2(_rangestart + _step, 2);
                _graphlines[2] = Common.Round2(2.0 * _step + _rangestart, 2);
                _graphlines[3] = Common.Round2(_rangestart + _step * 3.0, 2);
                _graphlines[4] = Common.Round2(_rangeend, 2);
                break;
            }
        }
        // Graph area: 600x300 box with 30-point margins; the X axis spans one day in minutes
        float _graphleft = (float) ((_jet.getPageWidth() - 600.0F) / 2.0 + 30.0F);
        float _graphtop = 150.0F + 30.0F;
        float _graphright = _graphleft + (600.0F - 2.0F * 30.0F);
        float _graphbottom = _graphtop + (300.0F - 2.0F * 30.0F);
        float _gridx = (float) ((600.0F - 2.0F * 30.0F) / 1440.0);
        for (int _hourx = 0; _hourx <= 1440; _hourx += 60) {
            float _x = _graphleft + _hourx * _gridx;
            _jet.DrawLine(_x, _graphtop, _x, _graphbottom, 0.5F, Colors.LightGray);
        }
        for (int _hourx = 0; _hourx <= 1440; _hourx += 240) {
            String _shour = Common.NumberFormat(_hourx / 60.0, 2, 0);
            float _x = _hourx * _gridx + _graphleft;
            _jet.AddTextBlock(_f3, _shour + ":00", _x - 25.0F, _graphtop - 20.0F, 50.0F, _jet.TextAlign_CENTER);
            _jet.DrawLine(_x, _graphtop, _x, _graphbottom, 2.0F, Colors.Black);
        }
        // 240 points over the outer span. Unlike the humidity graph, each label here is the plain
        // number text of its line value.
        double _scaley = (300.0F - 2.0F * 30.0F) / (_graphlines[4] - _graphlines[0]);
        for (int _i = 0; _i <= _graphlines.length - 1; _i++) {
            double _y = _graphbottom - (_graphlines[_i] - _graphlines[0]) * _scaley;
            _jet.AddTextBlock(_f3, BA.NumberToString(_graphlines[_i]), _graphleft - 40.0F, (float) (_y - 5.0), 30.0F,
                    _jet.TextAlign_RIGHT);
            if (_i != 0 && _i != _graphlines.length - 1) {
                _jet.DrawLine(_graphleft, (float) _y, _graphright, (float) _y, 0.5F, Colors.LightGray);
            } else {
                _jet.DrawLine(_graphleft, (float) _y, _graphright, (float) _y, 2.0F, Colors.Black);
            }
        }
        // Dashed lines for the overall maximum (red) and minimum (blue)
        int _xlimit = (int) (_graphright - 5.0F);
        // Unlike the humidity graph, these limit lines and their labels are drawn whether or not
        // the day had accepted readings.
        for (int _x = (int) _graphleft; _x <= _xlimit; _x += 20) {
            float _maxy = (float) (_graphbottom - (_maxall - _graphlines[0]) * _scaley);
            _jet.DrawLine(_x, _maxy, _x + 15, _maxy, 1.0F, Colors.Red);
            float _miny = (float) (_graphbottom - (_minall - _graphlines[0]) * _scaley);
            _jet.DrawLine(_x, _miny, _x + 15, _miny, 1.0F, Colors.Blue);
        }
        _jet.setForeColor(Colors.Red);
        _jet.AddTextBlock(_f3, Common.NumberFormat2(_maxall, 1, 2, 2, false), _graphright,
                (float) (_graphbottom - (_maxall - _graphlines[0]) * _scaley - 5.0), 30.0F, _jet.TextAlign_RIGHT);
        _jet.setForeColor(Colors.Blue);
        _jet.AddTextBlock(_f3, Common.NumberFormat2(_minall, 1, 2, 2, false), _graphright,
                (float) (_graphbottom - (_minall - _graphlines[0]) * _scaley - 5.0), 30.0F, _jet.TextAlign_RIGHT);
        _jet.setForeColor(Colors.Black);
        // Points per probe, flushed as a path whenever there is a gap in the data
        Map _groups = new Map();
        _groups.Initialize();
        // Gaps are handled as in the humidity graph. A reading that is skipped adds no point, but
        // its node still advances _prevtime.
        long _prevtime = 0L;
        for (int _n = 0; _n <= _nodos.getSize() - 1; _n++) {
            ags._nodotemp _nodo = (ags._nodotemp) _nodos.Get(_n);
            long _ts = (long) (_nodo.Fecha + Double.parseDouble(ags._dateoffset));
            if (_prevtime == 0L) {
                _prevtime = _ts;
            } else {
                if ((_ts - _prevtime) / (double) DateTime.TicksPerMinute > ags._minutos_diff_perdida_datos) {
                    BA.IterableList _groupkeys = _groups.Keys();
                    int _groupcount = _groupkeys.getSize();
                    for (int _k = 0; _k < _groupcount; _k++) {
                        int _h = (int) BA.ObjectToNumber(_groupkeys.Get(_k));
                        List _l = new List();
                        _l.setObject((java.util.List) _groups.Get(_h));
                        float[] _points = new float[_l.getSize()];
                        for (int _p = 0; _p <= _l.getSize() - 1; _p++) {
                            _points[_p] = (float) BA.ObjectToNumber(_l.Get(_p));
                        }
                        _jet.DrawPath(_points, 1.5F, ags._colorsondas[_h - 1], false);
                    }
                    _groups.Clear();
                }
                _prevtime = _ts;
            }
            double _hour = DateTime.GetHour(_ts) * 60;
            double _x = _graphleft + (DateTime.GetMinute(_ts) + _hour) * _gridx;
            BA.IterableList _keys = _nodo.Temperaturas.Keys();
            int _keycount = _keys.getSize();
            for (int _k = 0; _k < _keycount; _k++) {
                int _h = (int) BA.ObjectToNumber(_keys.Get(_k));
                // A value at or above the permitted maximum adds no point, so the path simply has
                // nothing at that time.
                if (BA.ObjectToNumber(_nodo.Temperaturas.Get(_h)) < ags._max_temperatura_permitida) {
                    double _y = _graphbottom
                            - (BA.ObjectToNumber(_nodo.Temperaturas.Get(_h)) - _graphlines[0]) * _scaley;
                    List _l = new List();
                    if (_groups.ContainsKey(_h)) {
                        _l.setObject((java.util.List) _groups.Get(_h));
                    } else {
                        _l.Initialize();
                        _groups.Put(_h, _l.getObject());
                    }
                    _l.Add(_x);
                    _l.Add(_y);
                }
            }
        }
        BA.IterableList _groupkeys = _groups.Keys();
        int _groupcount = _groupkeys.getSize();
        for (int _k = 0; _k < _groupcount; _k++) {
            int _h = (int) BA.ObjectToNumber(_groupkeys.Get(_k));
            List _l = new List();
            _l.setObject((java.util.List) _groups.Get(_h));
            float[] _points = new float[_l.getSize()];
            for (int _p = 0; _p <= _l.getSize() - 1; _p++) {
                _points[_p] = (float) BA.ObjectToNumber(_l.Get(_p));
            }
            _jet.DrawPath(_points, 1.5F, ags._colorsondas[_h - 1], false);
        }
        _groups.Clear();
        List _l = new List();
        _l.Initialize();
        List _colnames = new List();
        _colnames.Initialize();
        _colnames.Add("");
        List _colmax = new List();
        _colmax.Initialize();
        _colmax.Add("T.M\u00e1x.");
        List _colavg = new List();
        _colavg.Initialize();
        _colavg.Add("T.Med.");
        List _colmin = new List();
        _colmin.Initialize();
        _colmin.Add("T.Min.");
        // The header cells use T- plus the probe key. The other rows use two decimals, in the same
        // order as the humidity table.
        for (int _i = 0; _i <= _indexsondas.getSize() - 1; _i++) {
            int _h = (int) BA.ObjectToNumber(_indexsondas.Get(_i));
            _colnames.Add("T-" + BA.NumberToString(_h));
            _colmax.Add(Common.NumberFormat2(_maxs[_h - 1], 1, 2, 2, false));
            _colavg.Add(Common.NumberFormat2(_prom[_h - 1], 1, 2, 2, false));
            _colmin.Add(Common.NumberFormat2(_mins[_h - 1], 1, 2, 2, false));
        }
        _l.Add(_colnames.getObject());
        _l.Add(_colmax.getObject());
        _l.Add(_colavg.getObject());
        _l.Add(_colmin.getObject());
        PDFTable _tabla = new PDFTable();
        _tabla.Initialize(_jet, _f3, _l);
        _tabla.setFontInRow(0, _f2);
        _tabla.setFontInColumn(0, _f2);
        _tabla.setColumnWidth(0, 240.0F * _gridx);
        _tabla.setTextAlign(_tabla.Align_CENTER);
        for (int _i = 0; _i <= _indexsondas.getSize() - 1; _i++) {
            _tabla.setTextColorInColumn(_i + 1, ags._colorsondas[(int) BA.ObjectToNumber(_indexsondas.Get(_i)) - 1]);
            if (_indexsondas.getSize() < 5) {
                _tabla.setColumnWidth(_i + 1, 240.0F * _gridx);
            }
        }
        _jet.AddTable(_tabla, (int) _graphleft, (int) (20.0F + _graphbottom));
        return "";
    }

    /**
     * Starts a portrait page for the current-state report. It draws the logo, the translated title
     * with a rule, and the date passed in. It then shows NumSerie, VFirmware, Matricula and
     * Dispositivo from ags._termografo, followed by the door and cooling states. Each label and
     * its value share one text box, the label left-aligned and the value right-aligned, so both
     * sit on one line.
     */
    public String _cabecerareportestadoactual(String _fecha) throws Exception {
        // Every header increments _pag before adding its page. _piereport prints this number, so a
        // page's header must run before its footer.
        _pag++;
        _jet.AddPage(_jet.PageSize_A4_PORTRAIT);
        _jet.DrawImage("LogoTop", 50.0F, 50.0F);
        // The page size is only written to the log and does not affect the layout.
        Common.Log("A4_PORTRAIT " + BA.NumberToString(_jet.getPageWidth()) + " x "
                + BA.NumberToString(_jet.getPageHight()));
        _jet.AddTextBlock(_f1, ags._translate(getActivityBA(), "informe_estado_actual"), 200.0F, 50.0F,
                _jet.getPageWidth() - 250.0F, _jet.TextAlign_RIGHT);
        _jet.DrawLine(250.0F, 75.0F, _jet.getPageWidth() - 50.0F, 75.0F, 0.5F, Colors.Black);
        _jet.AddTextBlock(_f2, ags._translate(getActivityBA(), "fecha_hora") + ":", 365.0F, 80.0F, 180.0F,
                _jet.TextAlign_LEFT);
        _jet.AddTextBlock(_f3, _fecha, 365.0F, 80.0F, 180.0F, _jet.TextAlign_RIGHT);
        _jet.AddTextBlock(_f2, ags._translate(getActivityBA(), "termografo_serial") + ":", 50.0F, 130.0F, 150.0F,
                _jet.TextAlign_LEFT);
        _jet.AddTextBlock(_f3, ags._termografo.NumSerie, 50.0F, 130.0F, 150.0F, _jet.TextAlign_RIGHT);
        _jet.AddTextBlock(_f2, ags._translate(getActivityBA(), "firmware") + ":", 50.0F, 150.0F, 150.0F,
                _jet.TextAlign_LEFT);
        _jet.AddTextBlock(_f3, ags._termografo.VFirmware, 50.0F, 150.0F, 150.0F, _jet.TextAlign_RIGHT);
        _jet.AddTextBlock(_f2, ags._translate(getActivityBA(), "matricula") + ":", 220.0F, 130.0F, 150.0F,
                _jet.TextAlign_LEFT);
        _jet.AddTextBlock(_f3, ags._termografo.Matricula, 220.0F, 130.0F, 150.0F, _jet.TextAlign_RIGHT);
        _jet.AddTextBlock(_f2, ags._translate(getActivityBA(), "conectado_a") + ":", 220.0F, 150.0F, 150.0F,
                _jet.TextAlign_LEFT);
        _jet.AddTextBlock(_f3, ags._termografo.Dispositivo, 220.0F, 150.0F, 150.0F, _jet.TextAlign_RIGHT);
        // Digital input 2 is the door, digital input 1 the cooling unit
        String _puerta = ags._translate(getActivityBA(), "cerrada");
        if (ags._termografo.ED2) {
            _puerta = ags._translate(getActivityBA(), "abierta");
        }
        _jet.AddTextBlock(_f2, ags._translate(getActivityBA(), "estado_puerta") + ":", 395.0F, 130.0F, 195.0F,
                _jet.TextAlign_LEFT);
        _jet.AddTextBlock(_f3, _puerta, 395.0F, 130.0F, 150.0F, _jet.TextAlign_RIGHT);
        // ED1 true reads as Off, and false as On.
        String _motor = ags._termografo.ED1 ? "Off" : "On";
        _jet.AddTextBlock(_f2, ags._translate(getActivityBA(), "motor_frio") + ":", 395.0F, 150.0F, 195.0F,
                _jet.TextAlign_LEFT);
        _jet.AddTextBlock(_f3, _motor, 395.0F, 150.0F, 150.0F, _jet.TextAlign_RIGHT);
        return "";
    }

    /**
     * Landscape header for the humidity graph. It shows the logo and title, then Matricula, or
     * NumSerie when Matricula is empty, then the from and to texts as given. It returns 0, which
     * the caller ignores; the body places itself at fixed coordinates.
     */
    public float _cabecerareportgraficohumedad(String _fechadsde, String _fechahasta) throws Exception {
        _pag++;
        _jet.AddPage(_jet.PageSize_A4_LANDSCAPE);
        _jet.DrawImage("LogoTop", 50.0F, 50.0F);
        _jet.AddTextBlock(_f1, ags._translate(getActivityBA(), "informe_grafico_humemdad"), 300.0F, 50.0F,
                _jet.getPageWidth() - 350.0F, _jet.TextAlign_RIGHT);
        _jet.DrawLine(300.0F, 75.0F, _jet.getPageWidth() - 50.0F, 75.0F, 0.5F, Colors.Black);
        if (ags._termografo.Matricula.length() > 0) {
            _jet.AddTextBlock(_f2, "Matr\u00edcula:", 300.0F, 80.0F, 150.0F, _jet.TextAlign_LEFT);
            _jet.AddTextBlock(_f3, ags._termografo.Matricula, 300.0F, 80.0F, 150.0F, _jet.TextAlign_RIGHT);
        } else {
            _jet.AddTextBlock(_f2, "Term\u00f3grafo S/N:", 300.0F, 80.0F, 150.0F, _jet.TextAlign_LEFT);
            _jet.AddTextBlock(_f3, ags._termografo.NumSerie, 300.0F, 80.0F, 150.0F, _jet.TextAlign_RIGHT);
        }
        _jet.AddTextBlock(_f2, "Desde Fecha:", 480.0F, 80.0F, 150.0F, _jet.TextAlign_LEFT);
        _jet.AddTextBlock(_f3, _fechadsde, 480.0F, 80.0F, 150.0F, _jet.TextAlign_RIGHT);
        _jet.AddTextBlock(_f2, "Hasta Fecha:", 642.0F, 80.0F, 150.0F, _jet.TextAlign_LEFT);
        _jet.AddTextBlock(_f3, _fechahasta, 642.0F, 80.0F, 150.0F, _jet.TextAlign_RIGHT);
        return 0.0F;
    }

    /**
     * Same layout as the humidity graph header, but the title is a fixed string rather than a
     * translated key.
     */
    public float _cabecerareportgraficotemp(String _fechadsde, String _fechahasta) throws Exception {
        _pag++;
        _jet.AddPage(_jet.PageSize_A4_LANDSCAPE);
        _jet.DrawImage("LogoTop", 50.0F, 50.0F);
        _jet.AddTextBlock(_f1, "Informe Gr\u00e1fico de Temperaturas", 300.0F, 50.0F, _jet.getPageWidth() - 350.0F,
                _jet.TextAlign_RIGHT);
        _jet.DrawLine(300.0F, 75.0F, _jet.getPageWidth() - 50.0F, 75.0F, 0.5F, Colors.Black);
        if (ags._termografo.Matricula.length() > 0) {
            _jet.AddTextBlock(_f2, "Matr\u00edcula:", 300.0F, 80.0F, 150.0F, _jet.TextAlign_LEFT);
            _jet.AddTextBlock(_f3, ags._termografo.Matricula, 300.0F, 80.0F, 150.0F, _jet.TextAlign_RIGHT);
        } else {
            _jet.AddTextBlock(_f2, "Term\u00f3grafo S/N:", 300.0F, 80.0F, 150.0F, _jet.TextAlign_LEFT);
            _jet.AddTextBlock(_f3, ags._termografo.NumSerie, 300.0F, 80.0F, 150.0F, _jet.TextAlign_RIGHT);
        }
        _jet.AddTextBlock(_f2, "Desde Fecha:", 480.0F, 80.0F, 150.0F, _jet.TextAlign_LEFT);
        _jet.AddTextBlock(_f3, _fechadsde, 480.0F, 80.0F, 150.0F, _jet.TextAlign_RIGHT);
        _jet.AddTextBlock(_f2, "Hasta Fecha:", 642.0F, 80.0F, 150.0F, _jet.TextAlign_LEFT);
        _jet.AddTextBlock(_f3, _fechahasta, 642.0F, 80.0F, 150.0F, _jet.TextAlign_RIGHT);
        return 0.0F;
    }

    /**
     * Header for each page of the detailed humidity table. It returns 150, the y at which the
     * table rows begin, below the caption line at 80.
     */
    public float _cabecerareporthumedad(String _fechadsde, String _fechahasta) throws Exception {
        _pag++;
        _jet.AddPage(_jet.PageSize_A4_LANDSCAPE);
        _jet.DrawImage("LogoTop", 50.0F, 50.0F);
        _jet.AddTextBlock(_f1, ags._translate(getActivityBA(), "informe_detallado_humedad"), 300.0F, 50.0F,
                _jet.getPageWidth() - 350.0F, _jet.TextAlign_RIGHT);
        _jet.DrawLine(300.0F, 75.0F, _jet.getPageWidth() - 50.0F, 75.0F, 0.5F, Colors.Black);
        if (ags._termografo.Matricula.length() > 0) {
            _jet.AddTextBlock(_f2, "Matr\u00edcula:", 300.0F, 80.0F, 150.0F, _jet.TextAlign_LEFT);
            _jet.AddTextBlock(_f3, ags._termografo.Matricula, 300.0F, 80.0F, 150.0F, _jet.TextAlign_RIGHT);
        } else {
            _jet.AddTextBlock(_f2, "Term\u00f3grafo S/N:", 300.0F, 80.0F, 150.0F, _jet.TextAlign_LEFT);
            _jet.AddTextBlock(_f3, ags._termografo.NumSerie, 300.0F, 80.0F, 150.0F, _jet.TextAlign_RIGHT);
        }
        _jet.AddTextBlock(_f2, "Desde Fecha:", 480.0F, 80.0F, 150.0F, _jet.TextAlign_LEFT);
        _jet.AddTextBlock(_f3, _fechadsde, 480.0F, 80.0F, 150.0F, _jet.TextAlign_RIGHT);
        _jet.AddTextBlock(_f2, "Hasta Fecha:", 642.0F, 80.0F, 150.0F, _jet.TextAlign_LEFT);
        _jet.AddTextBlock(_f3, _fechahasta, 642.0F, 80.0F, 150.0F, _jet.TextAlign_RIGHT);
        return 150.0F;
    }

    /**
     * Portrait header for the incidents list. The starting y of 150 is returned as text, and the
     * caller parses it back to a number.
     */
    public String _cabecerareportincidencias(String _fdsde, String _fhasta) throws Exception {
        _pag++;
        _jet.AddPage(_jet.PageSize_A4_PORTRAIT);
        _jet.DrawImage("LogoTop", 50.0F, 50.0F);
        _jet.AddTextBlock(_f1, ags._translate(getActivityBA(), "informe_incidencias"), 200.0F, 50.0F,
                _jet.getPageWidth() - 250.0F, _jet.TextAlign_RIGHT);
        _jet.DrawLine(250.0F, 75.0F, _jet.getPageWidth() - 50.0F, 75.0F, 0.5F, Colors.Black);
        _jet.AddTextBlock(_f2, ags._translate(getActivityBA(), "desde") + ":", 250.0F, 80.0F, 120.0F,
                _jet.TextAlign_LEFT);
        _jet.AddTextBlock(_f3, _fdsde, 250.0F, 80.0F, 120.0F, _jet.TextAlign_RIGHT);
        _jet.AddTextBlock(_f2, ags._translate(getActivityBA(), "hasta") + ":", 425.0F, 80.0F, 120.0F,
                _jet.TextAlign_LEFT);
        _jet.AddTextBlock(_f3, _fhasta, 425.0F, 80.0F, 120.0F, _jet.TextAlign_RIGHT);
        return BA.NumberToString(150);
    }

    /**
     * Header for the detailed temperature table, identical in layout to the humidity table header
     * and also returning 150.
     */
    public float _cabecerareporttemp(String _fechadsde, String _fechahasta) throws Exception {
        _pag++;
        _jet.AddPage(_jet.PageSize_A4_LANDSCAPE);
        _jet.DrawImage("LogoTop", 50.0F, 50.0F);
        _jet.AddTextBlock(_f1, ags._translate(getActivityBA(), "informe_detallado_temperaturas"), 300.0F, 50.0F,
                _jet.getPageWidth() - 350.0F, _jet.TextAlign_RIGHT);
        _jet.DrawLine(300.0F, 75.0F, _jet.getPageWidth() - 50.0F, 75.0F, 0.5F, Colors.Black);
        if (ags._termografo.Matricula.length() > 0) {
            _jet.AddTextBlock(_f2, "Matr\u00edcula:", 300.0F, 80.0F, 150.0F, _jet.TextAlign_LEFT);
            _jet.AddTextBlock(_f3, ags._termografo.Matricula, 300.0F, 80.0F, 150.0F, _jet.TextAlign_RIGHT);
        } else {
            _jet.AddTextBlock(_f2, "Term\u00f3grafo S/N:", 300.0F, 80.0F, 150.0F, _jet.TextAlign_LEFT);
            _jet.AddTextBlock(_f3, ags._termografo.NumSerie, 300.0F, 80.0F, 150.0F, _jet.TextAlign_RIGHT);
        }
        _jet.AddTextBlock(_f2, "Desde Fecha:", 480.0F, 80.0F, 150.0F, _jet.TextAlign_LEFT);
        _jet.AddTextBlock(_f3, _fechadsde, 480.0F, 80.0F, 150.0F, _jet.TextAlign_RIGHT);
        _jet.AddTextBlock(_f2, "Hasta Fecha:", 642.0F, 80.0F, 150.0F, _jet.TextAlign_LEFT);
        _jet.AddTextBlock(_f3, _fechahasta, 642.0F, 80.0F, 150.0F, _jet.TextAlign_RIGHT);
        return 150.0F;
    }

    /**
     * Runs from innerInitialize to create the PDF and font objects. They are only bound to a file
     * and sized in _initialize, so _jet cannot be drawn on before that call.
     */
    public String _class_globals() throws Exception {
        _jet = new AGSPDFjet();
        _f1 = new PDFFont();
        _f2 = new PDFFont();
        _f3 = new PDFFont();
        _pag = 0;
        _filefulpath = "";
        _bgcolor = 0;
        return "";
    }

    /**
     * Builds a single-page table with one row per probe in ags._termografo.Sondas, below the
     * current-state header, then saves the file and opens it.
     */
    public String _createreportestadoactual(String _fecha) throws Exception {
        Common.ProgressDialogShow(getActivityBA(), ags._translate(getActivityBA(), "generando_informe") + " ...");
        // Two DoEvents calls let the progress dialog draw before the long report work holds the
        // thread.
        Common.DoEvents();
        Common.DoEvents();
        // These fixed formats serve the footer's time stamp and any date parsing in the run. They
        // are set back to ags._datemask and ags._timemask after saving.
        DateTime.setDateFormat("dd/MM/yyyy");
        DateTime.setTimeFormat("HH:mm");
        _jet.setAuthor("Acme Reports");
        _jet.setTitle(ags._translate(getActivityBA(), "informe_estado_actual"));
        _cabecerareportestadoactual(_fecha);
        List _l = new List();
        _l.Initialize();
        List _fila = new List();
        String[] _titulos = new String[6];
        _titulos[0] = ags._translate(getActivityBA(), "alias");
        _titulos[1] = ags._translate(getActivityBA(), "descripcion");
        _titulos[2] = ags._translate(getActivityBA(), "serial");
        _titulos[3] = ags._translate(getActivityBA(), "firmware");
        _titulos[4] = ags._translate(getActivityBA(), "calibracion");
        _titulos[5] = ags._translate(getActivityBA(), "valor");
        _fila.Initialize2(Common.ArrayToList(_titulos));
        _l.Add(_fila.getObject());
        // Rows follow the map's key order. Each key k also picks the description ags._arrayalias[k
        // - 1], so keys start at 1.
        BA.IterableList _keys = ags._termografo.Sondas.Keys();
        int _keycount = _keys.getSize();
        for (int _i = 0; _i < _keycount; _i++) {
            int _k = (int) BA.ObjectToNumber(_keys.Get(_i));
            List _row = new List();
            _row.Initialize();
            ags._nodosonda _nodo = (ags._nodosonda) ags._termografo.Sondas.Get(_k);
            _row.Add(_nodo.Alias);
            _row.Add(ags._arrayalias[_k - 1]);
            _row.Add(_nodo.NumSerie);
            _row.Add(_nodo.VersionF);
            // A TipoSonda above 0 marks a temperature row. Calibration shows as slope/offset with
            // five decimals, such as 1.00000/-0.25000, and the value appears only when it is below
            // the permitted maximum. Other rows show ---- for calibration and give the humidity
            // only when it is above 0 and at most 100.
            if (_nodo.TipoSonda > 0) {
                _row.Add(Common.NumberFormat2(_nodo.T_Slope, 1, 5, 5, false) + "/"
                        + Common.NumberFormat2(_nodo.T_Offset, 1, 5, 5, false));
                float _tempactual = _nodo.TempActual;
                if (_tempactual < ags._max_temperatura_permitida) {
                    _row.Add(Common.NumberFormat2(_nodo.TempActual, 2, 2, 2, false) + "\u00b0C");
                }
            } else {
                _row.Add("----");
                if (_nodo.HumedadAct <= 100.0F && _nodo.HumedadAct > 0.0F) {
                    _row.Add(Common.NumberFormat2(_nodo.HumedadAct, 2, 2, 2, false) + "%HR");
                }
            }
            _l.Add(_row.getObject());
        }
        PDFTable _tabla = new PDFTable();
        _tabla.Initialize(_jet, _f3, _l);
        _tabla.setTextAlign(_tabla.Align_CENTER);
        _tabla.setFontInRow(0, _f2);
        _tabla.setBgColorInRow(0, Colors.Gray);
        _tabla.setTextColorInRow(0, Colors.White);
        // The six widths add up to 500 points, starting at x 50.
        _tabla.setColumnWidth(0, 50.0F);
        _tabla.setColumnWidth(1, 100.0F);
        _tabla.setColumnWidth(2, 50.0F);
        _tabla.setColumnWidth(3, 100.0F);
        _tabla.setColumnWidth(4, 100.0F);
        _tabla.setColumnWidth(5, 100.0F);
        // The rules between data rows are removed, and rows 1, 3, 5 and so on get the pale stripe;
        // row 0 stays the grey header.
        _tabla.removeLineBetweenRows(1, _tabla.getNumberOfRows() - 1);
        for (int _k = 1; _k <= _tabla.getNumberOfRows() - 1; _k += 2) {
            _tabla.setBgColorInRow(_k, _bgcolor);
        }
        // The table starts at y 200, below the header fields at y 130 and 150.
        _jet.AddTable(_tabla, 50, 200);
        _piereport();
        // The file is saved before the formats are restored and before the viewer intent is fired,
        // so the viewer opens the finished file.
        _jet.SavePdf();
        DateTime.setDateFormat(ags._datemask);
        DateTime.setTimeFormat(ags._timemask);
        Common.ProgressDialogHide();
        _showreport();
        return "";
    }

    /**
     * Produces one landscape page per calendar day from _desde to _hasta, both included. Each page
     * gets the graph of that day's humidity nodes taken from ags._historicoh.Humeds. The file is
     * saved and opened after the last page.
     */
    public String _createreportgraficohumedad(String _desde, String _hasta) throws Exception {
        Common.ProgressDialogShow(getActivityBA(), ags._translate(getActivityBA(), "generando_informe") + " ...");
        Common.DoEvents();
        Common.DoEvents();
        _jet.setAuthor("Acme Reports");
        _jet.setTitle(ags._translate(getActivityBA(), "informe_grafico_humemdad"));
        DateTime.setDateFormat("dd/MM/yyyy");
        DateTime.setTimeFormat("HH:mm");
        // Each date is cut to dd/MM/yyyy from fixed positions 0-2, 3-5 and 6-10, whatever
        // separators the input used, and then parsed with the format just set. Any trailing time
        // is dropped, so both ends become midnights. The format must therefore be set before these
        // lines.
        String _sday = _desde.substring(0, 2) + "/";
        String _smonth = _sday + _desde.substring(3, 5) + "/";
        String _syear = _smonth + _desde.substring(6, 10);
        long _ddsde = DateTime.DateParse(_syear);
        _sday = _hasta.substring(0, 2) + "/";
        _smonth = _sday + _hasta.substring(3, 5) + "/";
        _syear = _smonth + _hasta.substring(6, 10);
        double _span = DateTime.DateParse(_syear) - _ddsde;
        // Number of calendar days between both dates (86,400,000 ms per day, rounded, so that a
        // span an hour short or long across a daylight saving change still counts whole days)
        long _days = Common.Round(_span / DateTime.TicksPerDay);
        // Equal dates give _days of 0 and a single page. Dates two days apart give _days of 2 and
        // three pages.
        for (int _j = 0; _j <= (int) _days; _j++) {
            List _l = new List();
            _l.Initialize();
            // Adding whole days by calendar keeps _nodate at midnight, so it can be compared
            // exactly with each node's day, which is also parsed back to midnight.
            long _nodate = DateTime.Add(_ddsde, 0, 0, _j);
            for (int _i = 0; _i <= ags._historicoh.Humeds.getSize() - 1; _i++) {
                ags._nodohumed _nodo = (ags._nodohumed) ags._historicoh.Humeds.Get(_i);
                // The day match uses the offset-adjusted time, the same value the graph uses for
                // its X positions. Both sides are reduced to midnight through the current date
                // format, so a node matches when it falls on the same calendar day.
                long _ts = (long) (_nodo.Fecha + Double.parseDouble(ags._dateoffset));
                if (DateTime.DateParse(DateTime.Date(_ts)) == _nodate) {
                    _l.Add(_nodo);
                }
            }
            // Ascending order by Fecha is required by the body's gap test, which compares each
            // node only with the one before it.
            _l.SortType("Fecha", true);
            // The order header, day caption, body, footer keeps the page number correct and places
            // the caption at y 135, between the header line and the graph.
            _cabecerareportgraficohumedad(_desde, _hasta);
            // The day caption is printed whenever there is more than one page.
            if (_days > 0L) {
                _jet.AddCellText(_f2, DateTime.Date(_nodate), 50.0F, 135.0F, _jet.getPageWidth() - 100.0F,
                        _jet.TextAlign_CENTER, false);
            }
            _bodyreportgraficohumedad(_l);
            _piereport();
        }
        // Saved once, after all day pages have been added.
        _jet.SavePdf();
        DateTime.setDateFormat(ags._datemask);
        DateTime.setTimeFormat(ags._timemask);
        Common.ProgressDialogHide();
        _showreport();
        return "";
    }

    /**
     * Same daily paging as the humidity graph, over ags._historicot.Temps, with the temperature
     * header and body.
     */
    public String _createreportgraficotemp(String _desde, String _hasta) throws Exception {
        Common.ProgressDialogShow(getActivityBA(), ags._translate(getActivityBA(), "generando_informe") + " ...");
        Common.DoEvents();
        Common.DoEvents();
        _jet.setAuthor("Acme Reports");
        _jet.setTitle(ags._translate(getActivityBA(), "informe_grafico_temperaturas"));
        DateTime.setDateFormat("dd/MM/yyyy");
        DateTime.setTimeFormat("HH:mm");
        String _sday = _desde.substring(0, 2) + "/";
        String _smonth = _sday + _desde.substring(3, 5) + "/";
        String _syear = _smonth + _desde.substring(6, 10);
        long _ddsde = DateTime.DateParse(_syear);
        _sday = _hasta.substring(0, 2) + "/";
        _smonth = _sday + _hasta.substring(3, 5) + "/";
        _syear = _smonth + _hasta.substring(6, 10);
        double _span = DateTime.DateParse(_syear) - _ddsde;
        // Number of calendar days between both dates (86,400,000 ms per day, rounded, so that a
        // span an hour short or long across a daylight saving change still counts whole days)
        long _days = Common.Round(_span / DateTime.TicksPerDay);
        for (int _j = 0; _j <= (int) _days; _j++) {
            List _l = new List();
            _l.Initialize();
            long _nodate = DateTime.Add(_ddsde, 0, 0, _j);
            for (int _i = 0; _i <= ags._historicot.Temps.getSize() - 1; _i++) {
                ags._nodotemp _nodo = (ags._nodotemp) ags._historicot.Temps.Get(_i);
                // The node's day is taken from the offset-shifted time, the same value the body
                // uses for X positions.
                long _ts = (long) (_nodo.Fecha + Double.parseDouble(ags._dateoffset));
                if (DateTime.DateParse(DateTime.Date(_ts)) == _nodate) {
                    _l.Add(_nodo);
                }
            }
            _l.SortType("Fecha", true);
            _cabecerareportgraficotemp(_desde, _hasta);
            if (_days > 0L) {
                _jet.AddCellText(_f2, DateTime.Date(_nodate), 50.0F, 135.0F, _jet.getPageWidth() - 100.0F,
                        _jet.TextAlign_CENTER, false);
            }
            _bodyreportgraficotemp(_l);
            _piereport();
        }
        _jet.SavePdf();
        DateTime.setDateFormat(ags._datemask);
        DateTime.setTimeFormat(ags._timemask);
        Common.ProgressDialogHide();
        _showreport();
        return "";
    }

    /**
     * Builds a table with one row per humidity node in ags._historicoh.Humeds and one column per
     * probe whose TipoSonda is at most 0. The table runs across as many landscape pages as it
     * needs.
     */
    public String _createreporthumedad(String _fdsde, String _fhasta) throws Exception {
        Common.ProgressDialogShow(getActivityBA(), ags._translate(getActivityBA(), "generando_informe") + " ...");
        Common.DoEvents();
        Common.DoEvents();
        DateTime.setDateFormat("dd/MM/yyyy");
        DateTime.setTimeFormat("HH:mm");
        _jet.setAuthor("Acme Reports");
        _jet.setTitle(ags._translate(getActivityBA(), "informe_detallado_humedad"));
        // Humidity probes (TipoSonda <= 0) sorted by alias
        List _sondas = new List();
        _sondas.Initialize();
        BA.IterableList _keys = ags._termografo.Sondas.Keys();
        int _keycount = _keys.getSize();
        for (int _i = 0; _i < _keycount; _i++) {
            int _k = (int) BA.ObjectToNumber(_keys.Get(_i));
            ags._nodosonda _sonda = (ags._nodosonda) ags._termografo.Sondas.Get(_k);
            if (_sonda.TipoSonda <= 0) {
                _sondas.Add(_sonda);
            }
        }
        _sondas.SortType("Alias", true);
        List _filas = new List();
        _filas.Initialize();
        List _fil = new List();
        _fil.Initialize();
        _fil.Add(ags._translate(getActivityBA(), "fecha_hora"));
        // The header cells use H- plus each probe's Alias. When there are fewer probes than
        // ags._max_sondas, an empty trailing cell is added, and every data row adds one too, so
        // all rows share one column count.
        for (int _k = 0; _k <= _sondas.getSize() - 1; _k++) {
            _fil.Add("H-" + BA.NumberToString(((ags._nodosonda) _sondas.Get(_k)).Alias));
        }
        if (_sondas.getSize() < ags._max_sondas) {
            _fil.Add("");
        }
        _filas.Add(_fil.getObject());
        for (int _i = 0; _i <= ags._historicoh.Humeds.getSize() - 1; _i++) {
            _fil = new List();
            _fil.Initialize();
            ags._nodohumed _nodo = (ags._nodohumed) ags._historicoh.Humeds.Get(_i);
            // Each row holds the time converted by ags._fn_datetimetolocal, then one value per key
            // in the node map's order, each with two decimals.
            _fil.Add(ags._fn_datetimetolocal(getActivityBA(), _nodo.Fecha));
            BA.IterableList _hkeys = _nodo.Humedades.Keys();
            int _hcount = _hkeys.getSize();
            for (int _k = 0; _k < _hcount; _k++) {
                int _h = (int) BA.ObjectToNumber(_hkeys.Get(_k));
                _fil.Add(Common.NumberFormat2(BA.ObjectToNumber(_nodo.Humedades.Get(_h)), 1, 2, 2, false));
            }
            if (_sondas.getSize() < ags._max_sondas) {
                _fil.Add("");
            }
            _filas.Add(_fil.getObject());
        }
        // The first header is placed only after all rows are built. Its return value is the y at
        // which the table begins.
        float _l = _cabecerareporthumedad(_fdsde, _fhasta);
        PDFTable _tabla = new PDFTable();
        _tabla.Initialize(_jet, _f3, _filas);
        _tabla.setFontInRow(0, _f2);
        _tabla.setBgColorInRow(0, Colors.Gray);
        _tabla.setTextColorInRow(0, Colors.White);
        _tabla.setTextAlign(_tabla.Align_CENTER);
        _tabla.setColumnWidth(0, 100.0F);
        // Every column after the first is first set to 32.1 points; the trailing blank column is
        // then widened below. With that column present, the width always totals 100 + 32.1 *
        // ags._max_sondas. For example, if ags._max_sondas were 8 and 3 probes existed, the blank
        // column would be 5 * 32.1 = 160.5 points.
        for (int _k = 1; _k <= _tabla.getNumberOfColumns() - 1; _k++) {
            _tabla.setColumnWidth(_k, 32.1F);
        }
        // The trailing empty column fills the space of the missing probes
        if (_sondas.getSize() < ags._max_sondas) {
            _tabla.setColumnWidth(_tabla.getNumberOfColumns() - 1,
                    (float) ((ags._max_sondas - _sondas.getSize()) * 32.1));
        }
        _tabla.setNoCellBorders();
        for (int _k = 1; _k <= _tabla.getNumberOfRows() - 1; _k += 2) {
            _tabla.setBgColorInRow(_k, _bgcolor);
        }
        // A 70-point bottom margin stops the rows above the footer rule, which sits 50 points from
        // the page bottom.
        _tabla.setBottomMargin(70.0F);
        _jet.AddTable(_tabla, 50, (int) _l);
        // AddTable fills the current page and remembers how far it got. Each further page gets the
        // old page's footer, a fresh header (which increments _pag), and the remaining rows from y
        // 150.
        while (_tabla.hasMoreData()) {
            _piereport();
            _l = _cabecerareporthumedad(_fdsde, _fhasta);
            _jet.AddTable(_tabla, 50, (int) _l);
        }
        _piereport();
        _jet.SavePdf();
        DateTime.setDateFormat(ags._datemask);
        DateTime.setTimeFormat(ags._timemask);
        Common.ProgressDialogHide();
        _showreport();
        return "";
    }

    /**
     * Lists the incidents of ags._historicoi.Incidencias as time, type and text rows in a portrait
     * table that can run across several pages.
     */
    public String _createreportincidencias(String _fdsde, String _fhasta) throws Exception {
        Common.ProgressDialogShow(getActivityBA(), ags._translate(getActivityBA(), "generando_informe") + " ...");
        Common.DoEvents();
        Common.DoEvents();
        DateTime.setDateFormat("dd/MM/yyyy");
        DateTime.setTimeFormat("HH:mm");
        _jet.setAuthor("Acme Reports");
        _jet.setTitle(ags._translate(getActivityBA(), "informe_incidencias"));
        List _filas = new List();
        _filas.Initialize();
        List _fil = new List();
        String[] _titulos = new String[3];
        _titulos[0] = ags._translate(getActivityBA(), "fecha_hora");
        _titulos[1] = ags._translate(getActivityBA(), "tipo");
        _titulos[2] = ags._translate(getActivityBA(), "descripcion");
        _fil.Initialize2(Common.ArrayToList(_titulos));
        _filas.Add(_fil.getObject());
        // The time column uses ags._fn_datetimetolocal on FechaHora, and the other two cells are
        // TipoText and Texto as stored.
        for (int _k = 0; _k <= ags._historicoi.Incidencias.getSize() - 1; _k++) {
            ags._nodoincidencia _nodo = (ags._nodoincidencia) ags._historicoi.Incidencias.Get(_k);
            String _fecha = ags._fn_datetimetolocal(getActivityBA(), _nodo.FechaHora);
            List _row = new List();
            _row.Initialize2(Common.ArrayToList(new String[]{_fecha, _nodo.TipoText, _nodo.Texto}));
            _filas.Add(_row.getObject());
        }
        PDFTable _tabla = new PDFTable();
        _tabla.Initialize(_jet, _f3, _filas);
        _tabla.setFontInRow(0, _f2);
        _tabla.setBgColorInRow(0, Colors.Gray);
        _tabla.setTextColorInRow(0, Colors.White);
        _tabla.setTextAlign(_tabla.Align_CENTER);
        // The column widths add up to 495 points, starting at x 50.
        _tabla.setColumnWidth(0, 100.0F);
        _tabla.setColumnWidth(1, 197.5F);
        _tabla.setColumnWidth(2, 197.5F);
        _tabla.setNoCellBorders();
        for (int _k = 1; _k <= _tabla.getNumberOfRows() - 1; _k += 2) {
            _tabla.setBgColorInRow(_k, _bgcolor);
        }
        _tabla.setBottomMargin(70.0F);
        // The header returns its starting y as text: "150" parses to 150.0, which is then
        // truncated to an int for AddTable.
        float _l = (float) Double.parseDouble(_cabecerareportincidencias(_fdsde, _fhasta));
        _jet.AddTable(_tabla, 50, (int) _l);
        while (_tabla.hasMoreData()) {
            _piereport();
            _l = (float) Double.parseDouble(_cabecerareportincidencias(_fdsde, _fhasta));
            _jet.AddTable(_tabla, 50, (int) _l);
        }
        _piereport();
        _jet.SavePdf();
        DateTime.setDateFormat(ags._datemask);
        DateTime.setTimeFormat(ags._timemask);
        Common.ProgressDialogHide();
        _showreport();
        return "";
    }

    /**
     * Builds the detailed temperature table like the humidity one, but over probes with TipoSonda
     * above 0 and ags._historicot.Temps. _interval thins the rows by the minute of each sample.
     */
    public String _createreporttemp(String _fdsde, String _fhasta, int _interval) throws Exception {
        Common.ProgressDialogShow(getActivityBA(), ags._translate(getActivityBA(), "generando_informe") + " ...");
        Common.DoEvents();
        Common.DoEvents();
        DateTime.setDateFormat("dd/MM/yyyy");
        DateTime.setTimeFormat("HH:mm");
        _jet.setAuthor("Acme Reports");
        _jet.setTitle(ags._translate(getActivityBA(), "informe_detallado_temperaturas"));
        // Temperature probes (TipoSonda > 0) sorted by alias
        List _sondas = new List();
        _sondas.Initialize();
        BA.IterableList _keys = ags._termografo.Sondas.Keys();
        int _keycount = _keys.getSize();
        for (int _i = 0; _i < _keycount; _i++) {
            int _k = (int) BA.ObjectToNumber(_keys.Get(_i));
            ags._nodosonda _sonda = (ags._nodosonda) ags._termografo.Sondas.Get(_k);
            if (_sonda.TipoSonda > 0) {
                _sondas.Add(_sonda);
            }
        }
        _sondas.SortType("Alias", true);
        List _filas = new List();
        _filas.Initialize();
        List _fil = new List();
        _fil.Initialize();
        _fil.Add(ags._translate(getActivityBA(), "fecha_hora"));
        for (int _k = 0; _k <= _sondas.getSize() - 1; _k++) {
            _fil.Add("T-" + BA.NumberToString(((ags._nodosonda) _sondas.Get(_k)).Alias));
        }
        if (_sondas.getSize() < ags._max_sondas) {
            _fil.Add("");
        }
        _filas.Add(_fil.getObject());
        for (int _i = 0; _i <= ags._historicot.Temps.getSize() - 1; _i++) {
            _fil = new List();
            _fil.Initialize();
            ags._nodotemp _nodo = (ags._nodotemp) ags._historicot.Temps.Get(_i);
            // The minute is read from the unshifted Fecha, without ags._dateoffset.
            int _minute = DateTime.GetMinute(_nodo.Fecha);
            // Interval 1: every 10 minutes, interval 2: every 15 minutes, otherwise every sample
            if (_interval == 1 ? _minute % 10 == 0 : _interval != 2 || _minute % 15 == 0) {
                _fil.Add(ags._fn_datetimetolocal(getActivityBA(), _nodo.Fecha));
                Map _pairs = _nodo.Temperaturas;
                BA.IterableList _tkeys = _pairs.Keys();
                int _tcount = _tkeys.getSize();
                for (int _k = 0; _k < _tcount; _k++) {
                    int _t = (int) BA.ObjectToNumber(_tkeys.Get(_k));
                    _fil.Add(Common.NumberFormat2(BA.ObjectToNumber(_pairs.Get(_t)), 1, 2, 2, false));
                }
                if (_sondas.getSize() < ags._max_sondas) {
                    _fil.Add("");
                }
                _filas.Add(_fil.getObject());
            }
        }
        float _l = _cabecerareporttemp(_fdsde, _fhasta);
        PDFTable _tabla = new PDFTable();
        _tabla.Initialize(_jet, _f3, _filas);
        _tabla.setFontInRow(0, _f2);
        _tabla.setBgColorInRow(0, Colors.Gray);
        _tabla.setTextColorInRow(0, Colors.White);
        _tabla.setTextAlign(_tabla.Align_CENTER);
        _tabla.setColumnWidth(0, 100.0F);
        for (int _k = 1; _k <= _tabla.getNumberOfColumns() - 1; _k++) {
            _tabla.setColumnWidth(_k, 32.1F);
        }
        // The trailing empty column fills the space of the missing probes
        if (_sondas.getSize() < ags._max_sondas) {
            _tabla.setColumnWidth(_tabla.getNumberOfColumns() - 1,
                    (float) ((ags._max_sondas - _sondas.getSize()) * 32.1));
        }
        _tabla.setNoCellBorders();
        for (int _k = 1; _k <= _tabla.getNumberOfRows() - 1; _k += 2) {
            _tabla.setBgColorInRow(_k, _bgcolor);
        }
        _tabla.setBottomMargin(70.0F);
        // Paging works as in the humidity table: footer, new header at y 150, and the rest of the
        // rows, until hasMoreData reports none left.
        _jet.AddTable(_tabla, 50, (int) _l);
        while (_tabla.hasMoreData()) {
            _piereport();
            _l = _cabecerareporttemp(_fdsde, _fhasta);
            _jet.AddTable(_tabla, 50, (int) _l);
        }
        _piereport();
        _jet.SavePdf();
        DateTime.setDateFormat(ags._datemask);
        DateTime.setTimeFormat(ags._timemask);
        Common.ProgressDialogHide();
        _showreport();
        return "";
    }

    /**
     * Must be called before any create method. It binds _jet to the output file, sizes the three
     * fonts and registers the logo. It also resets the page counter and sets the stripe colour.
     */
    public String _initialize(BA ba, String _folder, String _filename) throws Exception {
        innerInitialize(ba);
        _pag = 0;
        _bgcolor = Colors.RGB(220, 243, 250);
        // The .pdf check ignores case: a name without the extension gets .pdf appended, while one
        // already ending in .PDF is kept as it is.
        String _name = !_filename.toLowerCase().endsWith(".pdf") ? _filename + ".pdf" : _filename;
        _filefulpath = File.Combine(_folder, _name);
        _jet.Initialize(_filefulpath);
        // _f1 is the 18-point title font, _f2 the 10-point bold font for captions and header rows,
        // and _f3 the 10-point regular font for values.
        _f1.Initialize(_jet, _f1.Font_HELVETICA_BOLD_OBLIQUE, 18.0F);
        _f2.Initialize(_jet, _f2.Font_HELVETICA_BOLD, 10.0F);
        _f3.Initialize(_jet, _f3.Font_HELVETICA, 10.0F);
        // Registers the asset image under the key LogoTop, which every header draws at 50, 50.
        _jet.AddImage("LogoTop", File.getDirAssets(), "logo_conecta+.jpg");
        return "";
    }

    /**
     * Draws the footer: a rule 50 points above the page bottom, the print time on the left and the
     * current _pag on the right.
     */
    public String _piereport() throws Exception {
        _jet.DrawLine(50.0F, _jet.getPageHight() - 50.0F, _jet.getPageWidth() - 50.0F, _jet.getPageHight() - 50.0F,
                1.0F, Colors.Black);
        // The date and time are formatted with the dd/MM/yyyy and HH:mm formats set by the running
        // create method.
        _jet.AddTextBlock(_f3, DateTime.Date(DateTime.getNow()) + " " + DateTime.Time(DateTime.getNow()), 50.0F,
                _jet.getPageHight() - 50.0F, 150.0F, _jet.TextAlign_LEFT);
        _jet.AddTextBlock(_f3, BA.NumberToString(_pag), _jet.getPageWidth() - 150.0F, _jet.getPageHight() - 50.0F,
                100.0F, _jet.TextAlign_RIGHT);
        return "";
    }

    /**
     * Fires a view intent for the saved file with the PDF MIME type, wrapped in a chooser titled
     * with the translated text, so the user picks the viewer app.
     */
    public String _showreport() throws Exception {
        IntentWrapper _in = new IntentWrapper();
        _in.Initialize(_in.ACTION_VIEW, "file://" + _filefulpath);
        _in.SetType("application/pdf");
        _in.WrapAsIntentChooser(ags._translate(getActivityBA(), "elija_visor_pdf"));
        Common.StartActivity(getActivityBA(), _in.getObject());
        return "";
    }

    /**
     * Stores the sender and returns SubNotFound, so the runtime falls back to the reflected sub
     * table in htSubs to find the method to run.
     */
    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}
