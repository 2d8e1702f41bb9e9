/*
 * Stand-in for agraham's ByteConverter library (anywheresoftware.b4a.agraham.byteconverter):
 * bytes to and from upper-case hex text and strings.
 */
package anywheresoftware.b4a.agraham.byteconverter;

import java.io.UnsupportedEncodingException;

public class ByteConverter {
	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	public String HexFromBytes(byte[] bytes) {
		char[] out = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			out[2 * i] = HEX[(bytes[i] >> 4) & 15];
			out[2 * i + 1] = HEX[bytes[i] & 15];
		}
		return new String(out);
	}

	public byte[] HexToBytes(String hex) {
		byte[] out = new byte[hex.length() / 2];
		for (int i = 0; i < out.length; i++)
			out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		return out;
	}

	public String StringFromBytes(byte[] bytes, String encoding) throws UnsupportedEncodingException {
		return new String(bytes, encoding);
	}

}
