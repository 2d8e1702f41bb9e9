package com.qualario.agstermoteltmobile;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import anywheresoftware.b4a.objects.Serial;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

/** Plays a Bluetooth device at the other end of the app's serial link, through the socket shadow. */
class Thermograph {
	static final String MAC = "00:11:22:33:44:55";
	private final InputStream fromApp;
	private final OutputStream toApp;

	/** Pairs a device with the given name, so that it shows among the paired devices. */
	@SuppressWarnings("deprecation")
	static BluetoothDevice pair(String mac, String name) {
		BluetoothDevice d = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
		shadowOf(d).setName(name);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(d));
		return d;
	}

	/** The device at the other end of the socket that serial has connected. */
	Thermograph(Serial serial) throws Exception {
		java.lang.reflect.Field f = Serial.class.getDeclaredField("socket");
		f.setAccessible(true);
		BluetoothSocket s = (BluetoothSocket) f.get(serial);
		fromApp = shadowOf(s).getOutputStreamSink();
		toApp = shadowOf(s).getInputStreamFeeder();
	}

	/** What the app has written so far, as text. */
	String received() throws IOException {
		return new String(receivedBytes(), StandardCharsets.ISO_8859_1);
	}

	byte[] receivedBytes() throws IOException {
		byte[] b = new byte[fromApp.available()];
		int n = 0;
		while (n < b.length)
			n += fromApp.read(b, n, b.length - n);
		return b;
	}

	/** Sends a text reply, ended with CR LF as the device ends them, and lets the link take it. */
	void feed(String reply) throws Exception {
		feed((reply + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
	}

	/** Sends a frame and lets agsbts' 200 ms frame timer take it. */
	void feed(byte[] frame) throws Exception {
		send(frame);
		AppTestBase.idleUntil(Thermograph::buffered);
		AppTestBase.idle(250);
	}

	private static boolean buffered() {
		try {
			return !agsbts._buffer1._isempty();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Answers a reply and checks the request that the link sends next. */
	void answer(String reply, String next) throws Exception {
		feed(reply);
		org.junit.Assert.assertEquals(next.isEmpty() ? "" : next + "\r\n", received());
	}

	/** Plays the thermograph's side of the load chain from E9 up to the CS request. */
	void load() throws Exception {
		received();
		feed(new byte[] { 2, 0, (byte) 0xE9, 3 });
		org.junit.Assert.assertEquals("&$VF:\r\n", received());
		answer("VF:0:S05000:V0112:F202403051430:B1F", "&$MT:K389:");
		answer("MT:0:M1234ABC", "&$DE:K389:");
		answer("DE:0:A5:0", "&$TM:K389:");
		answer("TM:0:F20240305:H143000", "&$AS:K389:");
		answer("AS:0:S11111:S22222", "&$DA:K389:");
		answer("DA:0:AFrigo:BPuerta", "&$VS:K389:");
		answer("VS:0:V0102000512345", "&$CS:K389:A0");
	}

	/** Closes the device's end, as a device that goes away does. */
	void close() throws IOException {
		toApp.close();
	}

	void send(byte[] bytes) throws IOException {
		toApp.write(bytes);
		toApp.flush();
	}
}
