/*
 * Builds the six kinds of PDF report with agsreports from data placed straight into the static ags
 * structures, then reads each file back through PdfText to check its pages and text. The @Before
 * method fills a thermograph with a temperature probe (alias 1, serial 11111) and a humidity probe
 * (alias 2, serial 22222), two days of readings every five minutes from 05/03/2024 00:00, and 80
 * incidents. Each test then calls one create method of a new agsreports whose name is also the
 * PDF's file name in ags._reportsdir.
 */
package com.qualario.agstermoteltmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import anywheresoftware.b4a.keywords.DateTime;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The six PDF reports of agsreports, from data put in the ags structures. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest extends AppTestBase {
	private long day;

	@Before
	public void data() throws Exception {
		// The reports are written into this directory, so it has to exist first.
		new File(ags._reportsdir).mkdirs();
		ags._inicialize_termografo(ba);
		ags._termografo.NumSerie = "05000";
		ags._termografo.Matricula = "1234ABC";
		ags._termografo.Dispositivo = "Termotel";
		ags._termografo.VFirmware = "1.12.31";
		ags._termografo.ED1 = true;
		ags._nodosonda t = new ags._nodosonda();
		t.Initialize();
		t.Alias = 1;
		t.NumSerie = "11111";
		t.TipoSonda = 5;
		t.T_Slope = 1;
		t.TempActual = 4.5f;
		ags._termografo.Sondas.Put(1, t);
		ags._nodosonda h = new ags._nodosonda();
		h.Initialize();
		h.Alias = 2;
		h.NumSerie = "22222";
		h.HumedadAct = 65.5f;
		ags._termografo.Sondas.Put(2, h);
		ags._arrayalias[0] = "Frigo";
		ags._arrayalias[1] = "Ambiente";
		// DateParse reads in the current date format, so the format is set before parsing; the
		// helper below sets it again for its own samples.
		DateTime.setDateFormat("dd/MM/yyyy HH:mm");
		day = DateTime.DateParse("05/03/2024 00:00");
		// A reading every 5 minutes for two days.
		for (int i = 0; i < 2 * 288; i++) {
			// The loop makes 576 readings, 300000 ms apart; the last, i = 575, falls 47 h 55 min
			// after the start, at 06/03/2024 23:55. Temperatures cycle as 2.0 + (i % 10) / 4.0, so
			// i = 9 gives 4.25; humidities cycle from 60 to 67.
			ags._nodotemp n = new ags._nodotemp();
			n.Initialize();
			n.Temperaturas.Initialize();
			n.Fecha = day + i * 300000L;
			n.Temperaturas.Put(1, 2.0 + (i % 10) / 4.0);
			ags._historicot.Temps.Add(n);
			ags._nodohumed m = new ags._nodohumed();
			m.Initialize();
			m.Humedades.Initialize();
			m.Fecha = n.Fecha;
			m.Humedades.Put(2, 60.0 + (i % 8));
			ags._historicoh.Humeds.Add(m);
		}
		for (int i = 0; i < 80; i++) {
			// Incidents come every 10 minutes, so incident 79 falls 790 minutes in, at 13:10 on
			// 05/03/2024, inside the reports' range.
			ags._nodoincidencia n = new ags._nodoincidencia();
			n.Initialize();
			n.FechaHora = day + i * 600000L;
			n.TipoText = "Apertura de puerta";
			n.Texto = "Puerta " + i;
			ags._historicoi.Incidencias.Add(n);
		}
	}

	private PdfText report(String name) throws Exception {
		return new PdfText(new File(ags._reportsdir, name + ".pdf"));
	}

	private agsreports reports(String name) throws Exception {
		agsreports r = new agsreports();
		r._initialize(ba, ags._reportsdir, name);
		return r;
	}

	@Test
	public void currentStateReportListsEachProbeAndIsShownInAViewer() throws Exception {
		// Besides writing the file, the report asks Android to open it, through a chooser that
		// wraps an ACTION_VIEW of the PDF's file URI.
		reports("estado")._createreportestadoactual("05/03/2024 12:00");
		PdfText pdf = report("estado");
		assertEquals(1, pdf.pages());
		assertTrue(pdf.has("11111"));
		assertTrue(pdf.has("Frigo"));
		// The probe's 4.5 is shown with two integer digits, as 04.50; pdf.text is passed as the
		// failure message.
		assertTrue(pdf.text, pdf.has("04.50\u00b0C"));
		assertTrue(pdf.has("65.50%HR"));
		assertTrue(pdf.raw.contains("/Subtype /Image"));
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		assertEquals("file://" + new File(ags._reportsdir, "estado.pdf").getPath(), view.getDataString());
	}

	@Test
	public void temperatureReportPaginatesEveryReading() throws Exception {
		// Interval 0 keeps every reading, so 576 rows run past five pages.
		reports("temp")._createreporttemp("05/03/2024", "06/03/2024", 0);
		PdfText pdf = report("temp");
		assertTrue(pdf.pages() > 5);
		assertTrue(pdf.has("T-1"));
		assertTrue(pdf.has("05/03/2024 00:05:00"));
		assertTrue(pdf.has("06/03/2024 23:55:00"));
		assertTrue(pdf.has("4.25"));
	}

	@Test
	public void temperatureIntervalsKeepTenAndFifteenMinuteReadings() throws Exception {
		// Interval codes 1 and 2 pick ten- and fifteen-minute spacing out of the five-minute data.
		reports("temp10")._createreporttemp("05/03/2024", "06/03/2024", 1);
		PdfText ten = report("temp10");
		assertTrue(ten.has("05/03/2024 00:10:00"));
		assertFalse(ten.has("05/03/2024 00:05:00"));
		assertFalse(ten.has("05/03/2024 00:15:00"));
		reports("temp15")._createreporttemp("05/03/2024", "06/03/2024", 2);
		PdfText fifteen = report("temp15");
		assertTrue(fifteen.has("05/03/2024 00:15:00"));
		assertFalse(fifteen.has("05/03/2024 00:10:00"));
	}

	@Test
	public void humidityReportPaginatesEveryReading() throws Exception {
		reports("hum")._createreporthumedad("05/03/2024", "06/03/2024");
		PdfText pdf = report("hum");
		assertTrue(pdf.pages() > 5);
		assertTrue(pdf.has("H-2"));
		assertTrue(pdf.has("06/03/2024 23:55:00"));
		assertTrue(pdf.has("67.00"));
	}

	@Test
	public void graphReportsDrawOnePagePerDay() throws Exception {
		reports("gtemp")._createreportgraficotemp("05/03/2024", "06/03/2024");
		PdfText temp = report("gtemp");
		assertEquals(2, temp.pages());
		assertTrue(temp.has("T-1"));
		// Under the header's range, each page names its own day.
		assertTrue(temp.has("06/03/2024\n05/03/2024\n00:00"));
		assertTrue(temp.has("06/03/2024\n06/03/2024\n00:00"));
		reports("ghum")._createreportgraficohumedad("05/03/2024", "06/03/2024");
		PdfText hum = report("ghum");
		assertEquals(2, hum.pages());
		assertTrue(hum.has("H-2"));
		assertTrue(hum.has("06/03/2024\n05/03/2024\n00:00"));
		assertTrue(hum.has("06/03/2024\n06/03/2024\n00:00"));
		// The range crosses the night the clocks go forward: one page per calendar day still.
		java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Europe/Madrid"));
		// 25 to 31 March 2025 counts seven calendar days, and the last page still names 31/03.
		reports("gdst")._createreportgraficotemp("25/03/2025", "31/03/2025");
		PdfText dst = report("gdst");
		assertEquals(7, dst.pages());
		assertTrue(dst.has("31/03/2025\n31/03/2025\n00:00"));
	}

	/**
	 * Adds one sample for probe 2 at a local time given as dd/MM/yyyy HH:mm.
	 */
	private void humidity(String ddMMyyyyHHmm, double hr) throws Exception {
		ags._nodohumed m = new ags._nodohumed();
		m.Initialize();
		m.Humedades.Initialize();
		DateTime.setDateFormat("dd/MM/yyyy HH:mm");
		m.Fecha = DateTime.DateParse(ddMMyyyyHHmm);
		m.Humedades.Put(2, hr);
		ags._historicoh.Humeds.Add(m);
	}

	@Test
	public void humidityGraphPutsSamplesOnTheirShownDayAndKeepsItsScaleInTheGraph() throws Exception {
		// Drops the two days from @Before, so only the three samples below set the scales.
		ags._historicoh.Humeds.Clear();
		// An hour ahead of the logger, 23:30 is shown as 00:30 of the next day.
		ags._dateoffset = "3600000";
		// Shifted by the offset to 06/03 00:30, this sample belongs on the second page, after that
		// page's day header.
		humidity("05/03/2024 23:30", 99);
		humidity("07/03/2024 12:00", 5);
		humidity("07/03/2024 13:00", 45);
		// 05/03 to 08/03 is four days with one page each, and two of those days have no samples.
		reports("gscale")._createreportgraficohumedad("05/03/2024", "08/03/2024");
		PdfText pdf = report("gscale");
		assertEquals(4, pdf.pages());
		assertTrue(pdf.text.indexOf("99.00") > pdf.text.indexOf("08/03/2024\n06/03/2024\n00:00"));
		// Below 10% the scale runs from -5 to 55, its top label 240 points above its bottom one.
		assertEquals(pdf.y("-5.00") + 240, pdf.y("55.00"), 0.5f);
		// A day with no samples keeps the 30 to 90 scale in the same place and marks no extremes.
		assertEquals(pdf.y("-5.00"), pdf.y("30.00"), 0.5f);
		assertEquals(pdf.y("55.00"), pdf.y("90.00"), 0.5f);
		assertFalse(pdf.has("100.00"));
	}

	@Test
	public void incidentReportPaginatesTheIncidents() throws Exception {
		// 80 incidents cannot fit on one page, yet both the first and the last are printed.
		reports("inc")._createreportincidencias("05/03/2024", "06/03/2024");
		PdfText pdf = report("inc");
		assertTrue(pdf.pages() > 1);
		assertTrue(pdf.has("Apertura de puerta"));
		assertTrue(pdf.has("Puerta 0"));
		assertTrue(pdf.has("Puerta 79"));
	}
}
