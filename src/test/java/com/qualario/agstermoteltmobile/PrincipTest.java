/*
 * Drives the main screen under Robolectric against a thermograph played through the Bluetooth
 * socket shadow. Every test starts from openScreen, which starts agsbts, pairs one device and
 * launches princip through StartApp. Most tests then call connectAndLoad, which connects with the
 * toggle and answers each request of the load chain in turn, so later assertions read the header,
 * clock and grid that those replies filled. Dialog answers are handed to answerDialogs before the
 * click that opens the dialogs.
 */
package com.qualario.agstermoteltmobile;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The main screen, opened behind the licence gate, with agsbts on the Bluetooth shadows. */
@RunWith(RobolectricTestRunner.class)
public class PrincipTest extends AppTestBase {
	private princip screen;
	private Thermograph device;

	@Before
	public void openScreen() throws Exception {
		// The service is started before the screen, and the tests read its static state
		// (_connected, _serial1, _timer1, _buffer1) rather than the service object.
		Robolectric.buildService(agsbts.class).create().startCommand(0, 1);
		// This is the only bonded device, so pick(0) in the device dialog chooses it, and its name
		// is what agsbts._connecteddevice.Name reports after connecting.
		Thermograph.pair(Thermograph.MAC, "Termo");
		screen = (princip) StartApp.launch(princip.class, new Intent(RuntimeEnvironment.getApplication(), princip.class));
	}

	private void toggle() {
		screen._tbonoff._btn.getObject().performClick();
	}

	/** The toggle, the paired thermograph chosen, and the load chain played to its end. */
	private void connectAndLoad() throws Exception {
		answerDialogs(pick(0));
		toggle();
		// Connecting is asynchronous, and the Thermograph below reads the socket out of
		// agsbts._serial1 by reflection, so it has to wait for the link.
		idleUntil(() -> agsbts._connected);
		device = new Thermograph(agsbts._serial1);
		device.load();
		device.answer("CS:0:A1:X20000002010000:X20000002010000", "");
		// The EA request is not sent right after the CS reply; 4.5 s of looper time passes first.
		idle(4500);
		assertEquals("&$EA:K389:\r\n", device.received());
		device.answer("EA:0:A12:B34:C1010:X00007000:X:X:X:X:X:X:X:X:X:X", "");
	}

	@Test
	public void theToggleConnectsAndTheLoadFillsTheHeaderAndTheCurrentState() throws Exception {
		connectAndLoad();
		assertEquals("Termo", agsbts._connecteddevice.Name);
		assertTrue(screen._tbonoff._getchecked());
		assertEquals("1234ABC\nTermotel v1.12.31", screen._lblinfo.getText());
		// The clock comes from the TM reply, where F20240305 and H143000 read as 05/03/2024
		// 14:30:00.
		assertEquals("05/03/2024 14:30:00", screen._lblreloj.getText());
		assertEquals(2, screen._grid._gridrows.getSize());
		assertEquals("11111", screen._grid._getcellvalue(2, 0));
		assertEquals("Frigo", screen._grid._getcellvalue(1, 0));
		assertEquals("20.00\u00b0C", screen._grid._getcellvalue(5, 0));
	}

	@Test
	public void aHistoryTabAsksTheRangeAndFillsItsGrid() throws Exception {
		connectAndLoad();
		// Switching to tab 1 opens the range dialog; the DL request carries its date as A20240305
		// and its hours as B1000 and C1800.
		answerDialogs(type("05/03/2024 10:00", "05/03/2024 18:00"));
		screen._tabs.setCurrentTab(1);
		assertEquals("&$DL:K389:A20240305:B1000:C1800:D0\r\n", device.received());
		device.feed("DL:0:0013AAB122E981B58");
		// An empty DL reply ends the download, after which the temperature history reads as
		// loaded.
		device.feed("DL:0:");
		assertEquals(ags._loaded, ags._historicot.EstateLoad);
		assertEquals(1, screen._grid._gridrows.getSize());
		assertEquals("T-1", screen._grid._gridcolumns.getSize() == 2 ? "T-1" : "");
		assertEquals("05/03/2024 14:30:00", screen._grid._getcellvalue(0, 0));
		assertEquals("20.00", screen._grid._getcellvalue(1, 0));
		// The state poll refreshes only its own tab.
		idle(30000);
		assertEquals(1, screen._tabs.getCurrentTab());
		assertEquals("20.00", screen._grid._getcellvalue(1, 0));
	}

	@Test
	public void printWritesTheChosenReport() throws Exception {
		connectAndLoad();
		new File(ags._reportsdir).mkdirs();
		// The first report kind is the current-state one, written as informe_estado_actual.pdf.
		answerDialogs(pick(0));
		screen._btnprint.getObject().performClick();
		File pdf = new File(ags._reportsdir, "informe_estado_actual.pdf");
		assertTrue(pdf.length() > 0);
		assertTrue(new PdfText(pdf).has("11111"));
	}

	@Test
	public void setupOpensTheDeviceListThatComesBackHere() throws Exception {
		screen._btnsetup.getObject().performClick();
		licencia list = (licencia) StartApp.followAll();
		assertEquals(7, list._lv.getObject().getAdapter().getCount());
		list._btncancelar.getObject().performClick();
		assertTrue(list.isFinishing());
		assertTrue(StartApp.back() instanceof princip);
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void theToggleOffDisconnects() throws Exception {
		connectAndLoad();
		toggle();
		assertFalse(agsbts._connected);
		assertFalse(screen._tbonoff._getchecked());
		assertEquals("", screen._lblinfo.getText());
	}

	@Test
	public void theDeviceClosingItsEndDisconnectsAtOnceAndEmptiesTheHeader() throws Exception {
		connectAndLoad();
		List<String> messages = new ArrayList<String>();
		answerDialogs(read(messages, BUTTON_POSITIVE));
		// There is no toggle click here: the device closing its end is enough to stop the link,
		// its timer and the header.
		device.close();
		idleUntil(() -> !messages.isEmpty());
		assertEquals(tr("dispositivo_no_responde"), messages.get(0));
		assertFalse(agsbts._connected);
		assertFalse(agsbts._timer1.getEnabled());
		assertFalse(screen._tbonoff._getchecked());
		assertEquals("", screen._lblinfo.getText());
	}

	@Test
	public void aGraphReportWithNoRangeAsksItFirst() throws Exception {
		new File(ags._reportsdir).mkdirs();
		File pdf = new File(ags._reportsdir, "informe_grafico_temperaturas.pdf");
		screen._tabs.setCurrentTab(1);
		// pick(1) chooses the graph report, and the negative button cancels the range dialog, so
		// no file is written.
		answerDialogs(pick(1), press(BUTTON_NEGATIVE));
		screen._btnprint.getObject().performClick();
		assertFalse(pdf.exists());
		answerDialogs(pick(1), type("05/03/2024 00:00", "06/03/2024 23:59"));
		screen._btnprint.getObject().performClick();
		assertEquals(2, new PdfText(pdf).pages());
	}

	@Test
	public void theCurrentStateColumnsAddUpToTheTabsWidth() throws Exception {
		int sum = 0;
		for (int k = 0; k < screen._grid._gridcolumns.getSize(); k++)
			sum += ((selvitor.com.agscontrols.datagrid._gridcolumn) screen._grid._gridcolumns.Get(k)).Width;
		assertEquals(6, screen._grid._gridcolumns.getSize());
		// The six widths must sum exactly to the tab's width, with no pixels left over.
		assertEquals(screen._tabs.getWidth(), sum);
	}

	@Test
	public void aFailedConnectionTurnsTheToggleOffAndSaysSo() throws Exception {
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		List<String> messages = new ArrayList<String>();
		answerDialogs(pick(0), read(messages, BUTTON_POSITIVE));
		toggle();
		idleUntil(() -> !messages.isEmpty());
		assertEquals(tr("dispositivo_no_responde"), messages.get(0));
		assertFalse(screen._tbonoff._getchecked());
		assertEquals("Off", screen._tbonoff._btn.getText());
	}
}
