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

	/** Closes the device's end, as a device that goes away does. */
	void close() throws IOException {
		toApp.close();
	}

	void send(byte[] bytes) throws IOException {
		toApp.write(bytes);
		toApp.flush();
	}
}
