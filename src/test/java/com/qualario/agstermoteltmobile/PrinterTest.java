/*
 * Prints tickets through cprinterbt with no app screen: a bare Activity wrapped in a BA is the
 * host, the adapter is enabled and one printer is paired, so the first entry of the device dialog
 * is that printer. One test reads the bytes that reach the printer's end and then drops the link;
 * the other turns the adapter off so the connection fails.
 */
package com.qualario.agstermoteltmobile;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Tickets through cprinterbt on a paired Bluetooth printer. */
@RunWith(RobolectricTestRunner.class)
public class PrinterTest extends AppTestBase {
	private cprinterbt printer;

	@Before
	public void printerOnAScreen() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		BA hostBA = new BA(host, new BALayout(host), null, BA.packageName, "host");
		hostBA.setActivityPaused(false);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		Thermograph.pair("66:55:44:33:22:11", "Impresora");
		printer = new cprinterbt();
		printer._initialize(hostBA);
	}

	@Test
	public void aTicketGoesToTheChosenPrinterAsUtf8() throws Exception {
		answerDialogs(pick(0));
		printer._printtext("Ticket: 4,5 °C\n");
		// _printtext returns before the link is up, so the bytes can only be read once
		// _prtconnected is set.
		idleUntil(() -> printer._prtconnected);
		Thermograph device = new Thermograph(printer._prt);
		// The bytes are decoded as UTF-8, so ° has to arrive as its two UTF-8 bytes.
		assertEquals("Ticket: 4,5 °C\n", new String(device.receivedBytes(), "UTF-8"));
		// The printer going away ends the link.
		device.close();
		idleUntil(() -> !printer._prtconnected);
	}

	@Test
	public void aPrinterThatDoesNotConnectShowsTheMessage() throws Exception {
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		List<String> messages = new ArrayList<String>();
		answerDialogs(pick(0), read(messages, BUTTON_POSITIVE));
		printer._printtext("Ticket");
		idleUntil(() -> !messages.isEmpty());
		assertEquals(tr("dispositivo_no_responde"), messages.get(0));
		assertFalse(printer._prtconnected);
		// The unsent text stays in _prtbuffer after the failure.
		assertTrue(printer._prtbuffer.equals("Ticket"));
	}
}
