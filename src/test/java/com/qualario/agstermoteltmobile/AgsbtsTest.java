/*
 * Drives the agsbts link service under Robolectric, with a Thermograph paired by MAC and wrapped
 * around _serial1 to read what the service sends and feed it replies. Each test starts the
 * service, connects, waits for _connected and only then attaches the Thermograph. idle and
 * idleUntil advance the looper, so timer retries, polling and timeouts are counted in simulated
 * milliseconds.
 */
package com.qualario.agstermoteltmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.keywords.DateTime;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import selvitor.com.agscontrols.cbuffer;

/** The link service agsbts, with the socket shadow playing the thermograph. */
@RunWith(RobolectricTestRunner.class)
public class AgsbtsTest extends AppTestBase {
	/**
	 * Assigned only once _connected is true, because _serial1 exists only after the link is up.
	 */
	private Thermograph device;

	@Before
	public void startService() throws Exception {
		// Starting the service must leave the adapter enabled and set _btmustoff.
		Robolectric.buildService(agsbts.class).create().startCommand(0, 1);
		assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
		assertTrue(agsbts._btmustoff);
	}

	/**
	 * The device is paired under this MAC and name before _connect reads them from
	 * _connecteddevice.
	 */
	private void connect(String mac) throws Exception {
		Thermograph.pair(mac, "Termo");
		agsbts._connecteddevice.Mac = mac;
		agsbts._connecteddevice.Name = "Termo";
		agsbts._connect();
	}

	private void connectAndLoad() throws Exception {
		connect(Thermograph.MAC);
		idleUntil(() -> agsbts._connected);
		device = new Thermograph(agsbts._serial1);
		device.load();
	}

	/** CRC-16 CCITT (0x1021, from 0xFFFF), as the thermograph checks it. */
	private static int crc(byte[] data) {
		// This is MSB-first, with polynomial 0x1021, a start of 0xFFFF and no final XOR. The masks
		// keep 16 bits after each shift, and it gives 0x29B1 for the digits 1 to 9, like
		// ags._getcrc.
		int crc = 0xFFFF;
		for (byte b : data) {
			crc ^= (b & 0xFF) << 8;
			for (int i = 0; i < 8; i++)
				crc = (crc & 0x8000) != 0 ? ((crc << 1) ^ 0x1021) & 0xFFFF : (crc << 1) & 0xFFFF;
		}
		return crc;
	}

	@Test
	public void connectSendsTheHandshakeFramedWithItsCrc() throws Exception {
		connect(Thermograph.MAC);
		idleUntil(() -> agsbts._connected);
		device = new Thermograph(agsbts._serial1);
		ByteConverter c = new ByteConverter();
		// The handshake body is 00 16 04 followed by ten 0x30 bytes. Its CRC is appended as four
		// hex digits, high byte first.
		byte[] body = c.HexToBytes("001604" + "30303030303030303030");
		String hex = c.HexFromBytes(body) + String.format("%04X", crc(body));
		// 00 goes out as A7 and 10 as 10 90; the frame is wrapped in 02 ... 03.
		String escaped = "A7" + hex.substring(2).replace("10", "1090");
		assertEquals("02" + escaped + "03", c.HexFromBytes(device.receivedBytes()));
		// Both timers must run once the handshake is sent.
		assertTrue(agsbts._timer1.getEnabled());
		assertTrue(agsbts._timerea.getEnabled());
	}

	@Test
	public void aDeviceThatDoesNotConnectIsGivenUpAfterTheSecureRetry() throws Exception {
		// An invalid MAC with ConnectInsecure set makes the first attempt fail. The service clears
		// the flag for a secure retry, and when that also fails it gives up.
		agsbts._connecteddevice.ConnectInsecure = true;
		agsbts._connecteddevice.Mac = "not a MAC";
		agsbts._connect();
		idleUntil(() -> !agsbts._connecteddevice.ConnectInsecure);
		// Lets the second failure settle before the link state is checked.
		idle(100);
		assertFalse(agsbts._connected);
		assertFalse(agsbts._timer1.getEnabled());
	}

	@Test
	public void theLoadChainFillsTheThermographInOrder() throws Exception {
		connectAndLoad();
		device.answer("CS:0:A1:X20000002010000:X20000002010000", "");
		// The CS reply has no step of its own: the chain goes on when the retry time runs out.
		idle(4500);
		// K389 is the operation key for serial 05000, since 5000 mod 4095 = 0x389.
		assertEquals("&$EA:K389:\r\n", device.received());
		device.feed("EA:0:A12:B34:C1010:X00007000:X:X:X:X:X:X:X:X:X:X");
		assertEquals(ags._loaded, ags._termografo.EstateLoad);
		assertEquals("05000", ags._termografo.NumSerie);
		assertEquals("1234ABC", ags._termografo.Matricula);
		assertEquals("Termotel", ags._termografo.Dispositivo);
		assertEquals("Frigo", ags._arrayalias[0]);
		ags._nodosonda s1 = (ags._nodosonda) ags._termografo.Sondas.Get(1);
		assertEquals("1.2.5.74565", s1.VersionF);
		assertEquals(1.0f, s1.T_Slope, 1e-4);
		assertEquals(20.0f, s1.TempActual, 1e-4);
		// The clock runs once loaded, and the state is polled every 30 s while nothing is pending.
		long clock = ags._termografo.Reloj;
		// After 30 s, the clock must have advanced by at least 29 s and EA must have been polled
		// again.
		idle(30000);
		assertTrue(ags._termografo.Reloj >= clock + 29000);
		assertTrue(device.received().startsWith("&$EA:K389:\r\n"));
	}

	@Test
	public void anUnansweredRequestIsSentFiveTimesMoreThenTheLinkIsGivenUp() throws Exception {
		connect(Thermograph.MAC);
		idleUntil(() -> agsbts._connected);
		device = new Thermograph(agsbts._serial1);
		device.received();
		// After this frame no reply comes, so each request is resent on the 200 ms timer.
		device.feed(new byte[] { 2, 0, (byte) 0xE9, 3 });
		// Six sends spaced 21 ticks of 200 ms take 25200 ms. The extra 200 ms covers the final
		// timeout.
		idle(6 * 21 * 200 + 200);
		String sent = device.received();
		// Six VF requests are the first send plus five retries, after which the link is dropped
		// and the thermograph is marked unloaded.
		assertEquals(6, sent.split("&\\$VF:", -1).length - 1);
		assertFalse(agsbts._connected);
		assertFalse(agsbts._timer1.getEnabled());
		assertEquals(ags._unloaded, ags._termografo.EstateLoad);
	}

	@Test
	public void anUnansweredCsMovesOnToEa() throws Exception {
		connectAndLoad();
		// 4300 ms passes one retry period with no CS reply, after which EA is requested.
		idle(21 * 200 + 100);
		assertEquals("&$EA:K389:\r\n", device.received());
	}

	@Test
	public void aTwoDayTemperatureHistoryAsksDayByDay() throws Exception {
		connectAndLoad();
		ags._termografo.EstateLoad = ags._loaded;
		// The range spans two days, so the first request covers 10:00 to 23:59 on 5 March. The
		// second covers 00:00 to 12:00 on 6 March.
		agsbts._txtfecha1 = "05/03/2024 10:00";
		agsbts._txtfecha2 = "06/03/2024 12:00";
		agsbts._historicot_load("Start");
		assertEquals("&$DL:K389:A20240305:B1000:C2359:D0\r\n", device.received());
		// Rows of 5 March at 14:30 and 14:28 (out of order), then the end of the day.
		device.feed("DL:0:0013AAB122E981B58");
		device.feed("DL:0:0013AAB122DD01A90");
		// An empty DL reply ends the day and triggers the next day's request.
		device.answer("DL:0:", "&$DL:K389:A20240306:B0000:C1200:D0");
		device.feed("DL:0:0013AAB222E981B58");
		device.feed("DL:0:");
		assertEquals(ags._loaded, ags._historicot.EstateLoad);
		assertEquals(3, ags._historicot.Temps.getSize());
		DateTime.setDateFormat("dd/MM/yyyy HH:mm");
		long[] expected = { DateTime.DateParse("05/03/2024 14:28"), DateTime.DateParse("05/03/2024 14:30"),
				DateTime.DateParse("06/03/2024 14:30") };
		for (int i = 0; i < 3; i++)
			assertEquals(expected[i], ((ags._nodotemp) ags._historicot.Temps.Get(i)).Fecha);
		// Nothing further is sent once the last day is complete.
		assertEquals("", device.received());
	}

	@Test
	public void anIncidentHistoryIsAskedByType() throws Exception {
		connectAndLoad();
		ags._termografo.EstateLoad = ags._loaded;
		for (int i = 0; i <= 14; i++)
			ags._tipoincidencias.Add("tipo" + i);
		// The selected type becomes field A of the request. Fields B and C carry the range as
		// yyyyMMddHHmm.
		ags._tipoincidenciaselected = 1;
		agsbts._txtfecha1 = "05/03/2024 00:00";
		agsbts._txtfecha2 = "05/03/2024 23:59";
		agsbts._historicoi_load("Start");
		assertEquals("&$DI:K389:A1:B202403050000:C202403052359:\r\n", device.received());
		device.feed("DI:0:18F3BA7A6:1");
		assertEquals(ags._loaded, ags._historicoi.EstateLoad);
		ags._nodoincidencia n = (ags._nodoincidencia) ags._historicoi.Incidencias.Get(0);
		assertEquals("tipo1", n.TipoText);
		assertEquals("", device.received());
	}

	@Test
	public void aCipheredFrameSwitchesTheLinkToCipheredRequests() throws Exception {
		connect(Thermograph.MAC);
		idleUntil(() -> agsbts._connected);
		device = new Thermograph(agsbts._serial1);
		device.received();
		cbuffer cipher = new cbuffer();
		cipher._initialize(ba);
		ByteConverter c = new ByteConverter();
		ags._inicialize_termografo(ba);
		ags._termografo.EstateLoad = ags._loading;
		// A frame wrapped by _tramaterma0405 switches the link to ciphered mode. The next request
		// in the chain, MT, then goes out ciphered.
		device.feed(c.HexToBytes(cipher._tramaterma0405("VF:0:S05000:V0112:F202403051430:B1F\r\n")));
		assertTrue(agsbts._comunicacioncifrada);
		assertEquals("05000", ags._termografo.NumSerie);
		String sent = c.HexFromBytes(device.receivedBytes());
		// Ciphered requests start with bytes 04 00. Feeding one back through _addstring and
		// _gettrama0405 yields the plain request.
		assertTrue(sent, sent.startsWith("0400"));
		cipher._addstring(sent);
		assertEquals(c.HexFromBytes("&$MT:K389:\r\n".getBytes("UTF-8")), cipher._gettrama0405());
	}

	@Test
	public void discoveryAnswersTheCallerWithTheDevicesFound() throws Exception {
		// The host BA is marked resumed so the device list can be shown as a dialog.
		android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
		anywheresoftware.b4a.BA hostBA = new anywheresoftware.b4a.BA(host, new anywheresoftware.b4a.BALayout(host),
				null, BA_PKG, "host");
		hostBA.setActivityPaused(false);
		cprinterbt printer = new cprinterbt();
		printer._initialize(hostBA);
		java.util.List<String> listed = new java.util.ArrayList<String>();
		printer._searchfordevices("PrtConnect");
		BluetoothDevice found = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("66:55:44:33:22:11");
		Intent i = new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found)
				.putExtra(BluetoothDevice.EXTRA_NAME, "Impresora");
		// Each ACTION_FOUND broadcast records name to MAC in agsbts._devices.
		RuntimeEnvironment.getApplication().sendBroadcast(i);
		idle(10);
		// The dialog handler is installed before discovery finishes, so the list is captured as
		// soon as the dialog appears.
		answerDialogs(d -> {
			for (int n = 0; n < d.getListView().getCount(); n++)
				listed.add(String.valueOf(d.getListView().getItemAtPosition(n)));
			d.cancel();
		});
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		idleUntil(() -> !listed.isEmpty());
		assertEquals("66:55:44:33:22:11", agsbts._devices.Get("Impresora"));
		assertEquals("Impresora", listed.get(0));
		// The found devices come first, and the translated buscar entry follows them.
		assertEquals(tr("buscar"), listed.get(1));
	}

	/**
	 * The package name used to build the host BA.
	 */
	private static final String BA_PKG = "com.qualario.agstermoteltmobile";
}
