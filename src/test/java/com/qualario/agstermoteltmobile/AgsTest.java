/*
 * Exercises the ags module through its static entry points: frame parsing with _readtrama, history
 * and incident decoding, frame escaping, CRC checking, operation keys, configuration persistence
 * and small UI and text helpers. Most tests call _inicialize_termografo first and then read the
 * shared static records (_termografo, _historicot, _historicoh, _historicoi) that each parsed
 * frame updates. Dates are compared against values parsed in the device's local time zone.
 */
package com.qualario.agstermoteltmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import anywheresoftware.b4a.keywords.DateTime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;

/** The frame parser, frame escaping, CRC, keys and configuration of the ags module. */
@RunWith(RobolectricTestRunner.class)
public class AgsTest extends AppTestBase {

	/**
	 * Sets the global DateTime format as a side effect, so any later DateParse in the same test
	 * reads this pattern.
	 */
	private static long local(String ddMMyyyyHHmmss) throws Exception {
		DateTime.setDateFormat("dd/MM/yyyy HH:mm:ss");
		return DateTime.DateParse(ddMMyyyyHHmmss);
	}

	@Test
	public void readtramaFillsTheThermographFromEachFrame() throws Exception {
		// Prepares the shared thermograph record before frames are fed to it.
		ags._inicialize_termografo(ba);
		// Fields are colon-separated: the frame code, a status of 0, then fields tagged by their
		// first letter. The return value is the frame code.
		assertEquals("VF", ags._readtrama(ba, "VF:0:S12345:V0112:F202403051430:B1F"));
		assertEquals("12345", ags._termografo.NumSerie);
		assertEquals("1.12.31", ags._termografo.VFirmware);
		assertEquals("05/03/2024 14:30", ags._termografo.FechaFirmware);
		ags._readtrama(ba, "MT:0:M1234ABC");
		assertEquals("1234ABC", ags._termografo.Matricula);
		ags._readtrama(ba, "DE:0:A5:0");
		assertEquals("Termotel", ags._termografo.Dispositivo);
		ags._readtrama(ba, "TM:0:F20240305:H143000");
		assertEquals(local("05/03/2024 14:30:00"), ags._termografo.Reloj);
		ags._readtrama(ba, "AS:0:S11111:S22222");
		assertEquals(2, ags._termografo.Sondas.getSize());
		// Probes are looked up by number from 1, while the alias array below is indexed from 0.
		ags._nodosonda s1 = (ags._nodosonda) ags._termografo.Sondas.Get(1);
		assertEquals("11111", s1.NumSerie);
		assertEquals(2, ((ags._nodosonda) ags._termografo.Sondas.Get(2)).Alias);
		ags._readtrama(ba, "DA:0:AFrigo:BPuerta");
		assertEquals("Frigo", ags._arrayalias[0]);
		assertEquals("Puerta", ags._arrayalias[1]);
		// The VS frame updates the probe node already held in s1, so the frame changes that node
		// in place.
		ags._readtrama(ba, "VS:0:V0102000512345");
		assertEquals("1.2.5.74565", s1.VersionF);
		assertEquals(5, s1.TipoSonda);
		// A1 selects probe 1. After this frame, MaxSondas reads 1.
		ags._readtrama(ba, "CS:0:A1:X20000002010000:Y20005002020000");
		assertEquals(0.0f, s1.T_Offset, 1e-4);
		assertEquals(1.0f, s1.T_Slope, 1e-4);
		assertEquals(0.05f, s1.H_Offset, 1e-4);
		assertEquals(2.0f, s1.H_Slope, 1e-4);
		assertEquals(1, ags._termografo.MaxSondas);
		// C1010 is read digit by digit into ED1, ED2, SD1 and SD2, in that order.
		ags._readtrama(ba, "EA:0:A12:B34:C1010:X00007000:X:X:X:X:X:X:X:X:X:X");
		assertEquals(12, ags._termografo.EA1);
		assertEquals(34, ags._termografo.EA2);
		assertTrue(ags._termografo.ED1);
		assertFalse(ags._termografo.ED2);
		assertTrue(ags._termografo.SD1);
		assertFalse(ags._termografo.SD2);
		assertEquals(20.0f, s1.TempActual, 1e-4);
		// Tramas.log under _logsdir records each field as it is split. The AS frame's four fields
		// give Tramos.Length 4.
		String log = new String(java.nio.file.Files.readAllBytes(new File(ags._logsdir, "Tramas.log").toPath()),
				StandardCharsets.UTF_8);
		assertTrue(log.contains("TraduceTramaAS Tramos.Length 4\nTraduceTramaAS Tramos(0) = AS\n"));
		assertTrue(log.contains("TraduceTramaEA Tramos(2) = A12\n"));
	}

	@Test
	public void readtramaAddsHistoryRowsInDateOrder() throws Exception {
		ags._inicialize_termografo(ba);
		// Temperatures: probe mask 001, date 240305 (3AAB1), then 14:30:00 (22E98) and 1B58 (20.00).
		ags._readtrama(ba, "DL:0:0013AAB122E981B58");
		// This row, 14:28, arrives after the 14:30 row but becomes Get(0), so rows are kept in
		// date order rather than arrival order.
		ags._readtrama(ba, "DL:0:0013AAB122DD01A90");
		assertEquals(2, ags._historicot.Temps.getSize());
		ags._nodotemp first = (ags._nodotemp) ags._historicot.Temps.Get(0);
		assertEquals(local("05/03/2024 14:28:00"), first.Fecha);
		assertEquals(18.0, (Double) first.Temperaturas.Get(1), 1e-9);
		assertEquals(20.0, (Double) ((ags._nodotemp) ags._historicot.Temps.Get(1)).Temperaturas.Get(1), 1e-9);
		// Humidities: a first digit of 8 or more marks them; 1388 is 50.00.
		ags._readtrama(ba, "DL:0:8013AAB122E981388");
		ags._nodohumed h = (ags._nodohumed) ags._historicoh.Humeds.Get(0);
		assertEquals(local("05/03/2024 14:30:00"), h.Fecha);
		assertEquals(50.0, (Double) h.Humedades.Get(1), 1e-9);
		// A first digit of 7 is a temperature mask: probes 9 to 11.
		ags._readtrama(ba, "DL:0:7003AAB122E981B581B581B58");
		assertEquals(1, ags._historicoh.Humeds.getSize());
		ags._nodotemp t = (ags._nodotemp) ags._historicot.Temps.Get(2);
		assertEquals(3, t.Temperaturas.getSize());
		assertEquals(20.0, (Double) t.Temperaturas.Get(11), 1e-9);
	}

	@Test
	public void readtramaReadsIncidentsByType() throws Exception {
		// TipoText is looked up by type number in this shared list, so it needs at least the
		// entries up to the highest type used.
		for (int i = 0; i <= 14; i++)
			ags._tipoincidencias.Add("tipo" + i);
		ags._inicialize_termografo(ba);
		// Type 1: one yyMMddHHmm date a record, as hex (2403051430 is 8F3BA7A6).
		ags._readtrama(ba, "DI:0:18F3BA7A67D5A04A6");
		assertEquals(2, ags._historicoi.Incidencias.getSize());
		ags._nodoincidencia i0 = (ags._nodoincidencia) ags._historicoi.Incidencias.Get(0);
		assertEquals(local("05/03/2024 14:30:00"), i0.FechaHora);
		assertEquals("tipo1", i0.TipoText);
		assertEquals(local("05/03/2021 14:30:00"),
				((ags._nodoincidencia) ags._historicoi.Incidencias.Get(1)).FechaHora);
		// Type 2: date, two hex digits of length, then the text.
		ags._readtrama(ba, "DI:0:28F3BA7A605HOLA!");
		ags._nodoincidencia i2 = (ags._nodoincidencia) ags._historicoi.Incidencias.Get(2);
		assertEquals(2, i2.Tipo);
		assertEquals("HOLA!", i2.Texto);
		// Type 4: date, one digit of alias and five of serial.
		ags._readtrama(ba, "DI:0:48F3BA7A6203039");
		assertEquals("Alias: 2/ N/S; 12345", ((ags._nodoincidencia) ags._historicoi.Incidencias.Get(3)).Texto);
	}

	@Test
	public void tramaEscapingRoundTrips() throws Exception {
		// Each byte maps as follows: 00 to A7, 02 to 1082, 03 to 1083, 10 to 1090, A7 to 1080, 0D
		// to 1030. 41 passes through unchanged.
		String raw = "0002034110A70D";
		String escaped = ags._regularizatramasalida(ba, raw);
		assertEquals("A710821083411090108010" + "30", escaped);
		assertEquals(raw, ags._regularizatramaentrada(ba, escaped));
		// An escaped 10 followed by 80 or 30 stays two bytes.
		assertEquals("00DA1080F3", ags._regularizatramaentrada(ba, ags._regularizatramasalida(ba, "00DA1080F3")));
		assertEquals("4110300D", ags._regularizatramaentrada(ba, ags._regularizatramasalida(ba, "4110300D")));
	}

	@Test
	public void crcMatchesCcittAndChecksFrames() throws Exception {
		// 0x29B1 is the standard check value of CRC-16/CCITT with initial value 0xFFFF over the
		// ASCII digits 1 to 9.
		assertEquals(0x29B1, ags._getcrc(ba, "123456789".getBytes(StandardCharsets.US_ASCII)));
		ags._inicialize_termografo(ba);
		ags._termografo.NumSerie = "12345";
		// Characters 3 to 6 carry the CRC of the serial and the text from character 8.
		String crc = String.format("%04X", ags._getcrc(ba, "12345DATA:0:X".getBytes(StandardCharsets.US_ASCII)));
		byte[] frame = ("&$A" + crc + ":DATA:0:X\r\n").getBytes(StandardCharsets.US_ASCII);
		assertTrue(ags._checkcrc(ba, frame));
		// Index 10 is inside the data, so flipping one bit there must break the check.
		frame[10] ^= 1;
		assertFalse(ags._checkcrc(ba, frame));
	}

	@Test
	public void operationKeyIsSerialModulo4095InHex() throws Exception {
		// 5000 mod 4095 is 905, which is 0x389. 100 gives 0x64, padded to three digits as 064.
		// 4095 gives 0, shown as 000.
		assertEquals("389", ags._getclaveoperaciones(ba, 5000));
		assertEquals("064", ags._getclaveoperaciones(ba, 100));
		assertEquals("000", ags._getclaveoperaciones(ba, 4095));
	}

	@Test
	public void configSurvivesThroughConfigTxtAndEncryptedDefaultDat() throws Exception {
		// The data directory is created first, because loading and saving write default.dat there.
		new File(ags._datadir).mkdirs();
		ags._config_load(ba);
		assertTrue((Long) ags._config.Get("DevDateLic") < DateTime.getNow());
		ags._config.Put("DevUser", "Pepe");
		ags._config.Put("DevLang", 1);
		assertTrue(ags._config_save(ba));
		ags._config.Clear();
		ags._config_load(ba);
		assertEquals("Pepe", ags._config.Get("DevUser"));
		// Language index 1 is English, matching the index _getdefaultlanguage gives for en.
		assertEquals("Accept", ags._translate(ba, "aceptar"));
		// Without Config.txt the encrypted default.dat is read; the licence date is reset to yesterday.
		new File(BA().getFilesDir(), "Config.txt").delete();
		ags._config.Clear();
		ags._config_load(ba);
		assertEquals("Pepe", ags._config.Get("DevUser"));
		assertTrue((Long) ags._config.Get("DevDateLic") < DateTime.getNow());
		byte[] dat = java.nio.file.Files.readAllBytes(new File(ags._datadir, "default.dat").toPath());
		// This proves only that the user name is not stored in default.dat as plain text.
		assertFalse(new String(dat, StandardCharsets.ISO_8859_1).contains("Pepe"));
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void helpersGiveLanguagesVersionsSizesFlagsAndText() throws Exception {
		// The default locale is process-wide, so it is restored in finally for the tests that
		// follow.
		java.util.Locale old = java.util.Locale.getDefault();
		try {
			String[] langs = { "es", "en", "fr", "de", "it", "pt", "ca", "ja" };
			// es maps to 0 through ca to 6. An unlisted language such as ja falls back to 1.
			int[] indexes = { 0, 1, 2, 3, 4, 5, 6, 1 };
			for (int i = 0; i < langs.length; i++) {
				java.util.Locale.setDefault(new java.util.Locale(langs[i]));
				assertEquals(langs[i], indexes[i], ags._getdefaultlanguage(ba));
			}
		} finally {
			java.util.Locale.setDefault(old);
		}
		assertEquals(1, ags._getappversion(ba));
		assertEquals("1.0", ags._getappversionname(ba));
		// The xhdpi qualifier sets the density to 2, so 10 becomes 20 and the scale is 2.0.
		assertEquals(20, ags._inttodip(ba, 10));
		assertEquals(2.0f, ags._getscale(ba), 1e-6);
		android.app.Activity act = Robolectric.buildActivity(android.app.Activity.class).setup().get();
		// _setshowwhenlocked changes the window of the activity behind its BA, so the BA here
		// wraps a real Activity rather than the application context.
		anywheresoftware.b4a.BA actBA = new anywheresoftware.b4a.BA(act, null, null, "com.qualario.agstermoteltmobile", "test");
		ags._setshowwhenlocked(actBA, true);
		// All bits of the mask are set when the value is true and cleared when it is false.
		assertEquals(6815872, act.getWindow().getAttributes().flags & 6815872);
		ags._setshowwhenlocked(actBA, false);
		assertEquals(0, act.getWindow().getAttributes().flags & 6815872);
		ags._wifisetting(ba);
		assertEquals("com.android.settings/.wifi.WifiSettings", shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity().getComponent().flattenToShortString());
		// Non-ASCII letters, spaces and ! are dropped. Letters, digits, - and _ are kept.
		assertEquals("Ao2024-_x", ags._fn_normalizartexto(ba, "A\u00f1o 2024-\u00f1_x!"));
		assertEquals("abc  ", ags._rpad(ba, "abc", 5));
		assertEquals("abc", ags._rpad(ba, "abcdef", 3));
		assertEquals("  7", ags._lpad(ba, "7", 3));
		// _lpad never truncates: a value longer than the width comes back unchanged, whereas _rpad
		// cuts it.
		assertEquals("1234", ags._lpad(ba, "1234", 3));
	}

	private static android.content.Context BA() {
		return anywheresoftware.b4a.BA.applicationContext;
	}
}
