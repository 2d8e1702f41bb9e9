/*
 * Stand-in for agraham's Encryption library's Cipher (anywheresoftware.b4a.agraham.encryption) on
 * javax.crypto, with its KeyGenerator that makes keys from bytes.
 */
package anywheresoftware.b4a.agraham.encryption;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherWrapper {
	private String transformation;
	/** The initialisation vector used when Encrypt and Decrypt are told to use one. */
	public byte[] InitialisationVector = new byte[16];

	public void Initialize(String transformation) {
		this.transformation = transformation;
	}

	public byte[] Encrypt(byte[] data, Key key, boolean useInitVector) throws Exception {
		return run(Cipher.ENCRYPT_MODE, data, key, useInitVector);
	}

	public byte[] Decrypt(byte[] data, Key key, boolean useInitVector) throws Exception {
		return run(Cipher.DECRYPT_MODE, data, key, useInitVector);
	}

	private byte[] run(int mode, byte[] data, Key key, boolean useInitVector) throws Exception {
		Cipher c = Cipher.getInstance(transformation);
		if (useInitVector)
			c.init(mode, key, new IvParameterSpec(InitialisationVector));
		else
			c.init(mode, key);
		return c.doFinal(data);
	}

	public static class KeyGeneratorWrapper {
		private String algorithm;
		private Key key;

		public void Initialize(String algorithm) {
			this.algorithm = algorithm;
		}

		public void KeyFromBytes(byte[] bytes) {
			key = new SecretKeySpec(bytes, algorithm);
		}

		public Key getKey() {
			return key;
		}
	}
}
