/*
 * Cuts frames out of a cbuffer fed with raw bytes or hex text, and checks what each getter returns
 * and what stays buffered. The 0405 case builds a ciphered frame from a text and feeds it back to
 * get that text again.
 */
package com.qualario.agstermoteltmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import selvitor.com.agscontrols.cbuffer;

/** cbuffer cuts frames out of the bytes received and frames the ciphered 0405 exchange. */
@RunWith(RobolectricTestRunner.class)
public class CbufferTest extends AppTestBase {

	@Test
	public void cutsBinaryAndTextFrames() throws Exception {
		cbuffer b = new cbuffer();
		b._initialize(ba);
		b._addbytes(new byte[] { 2, 0x41, 3, '&', '$', 'O', 'K', '\r', '\n', 2, 0x42 });
		// The binary frame 2, 0x41, 3 comes back as the hex "024103". The text frame behind it
		// waits for the next call.
		assertEquals("024103", b._gettrama());
		assertEquals("&$OK\r\n", b._gettramat());
		// An unfinished frame stays in the buffer.
		assertEquals("", b._gettrama());
		b._addbytes(new byte[] { 3 });
		// Once the 03 arrives, _gettramat also hands back the pending binary frame as hex.
		assertEquals("024203", b._gettramat());
		assertTrue(b._isempty());
	}

	@Test
	public void ciphered0405FrameGivesTheTextBack() throws Exception {
		cbuffer b = new cbuffer();
		b._initialize(ba);
		String text = "&$VF:\r\n";
		String frame = b._tramaterma0405(text);
		assertTrue(frame, frame.startsWith("040001") && frame.endsWith("05"));
		// 44 hex characters in all for this 7-byte text: 12 for the framing and 32 for the cipher
		// text.
		assertEquals(12 + 32, frame.length());
		b._addstring(frame + "0201");
		ByteConverter c = new ByteConverter();
		assertEquals(c.HexFromBytes(text.getBytes("UTF-8")), b._gettrama0405());
		// The trailing "0201" is the start of a next frame, so it stays in the buffer.
		assertEquals("0201", b._buffertrama);
	}
}
