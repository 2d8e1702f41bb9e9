/*
 * Stand-in for B4A's RandomAccessFile (anywheresoftware.b4a.randomaccessfile.RandomAccessFile).
 * WriteEncryptedObject stores a serialized object at a position as: a 4-byte length, a 16-byte
 * salt and IV each, then the object encrypted with AES-CBC under a key derived from the password
 * (PBKDF2); ReadEncryptedObject reads it back, and both move CurrentPosition past it.
 */
package anywheresoftware.b4a.randomaccessfile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.ByteBuffer;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class RandomAccessFile {
	public long CurrentPosition;
	private java.io.RandomAccessFile file;

	public void Initialize(String dir, String fileName, boolean readOnly) throws IOException {
		file = new java.io.RandomAccessFile(new File(dir, fileName), readOnly ? "r" : "rw");
		CurrentPosition = 0;
	}

	public long getSize() throws IOException {
		return file.length();
	}

	public void Close() throws IOException {
		file.close();
	}

	private static Cipher cipher(int mode, String password, byte[] salt, byte[] iv) throws Exception {
		SecretKeyFactory f = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
		byte[] key = f.generateSecret(new PBEKeySpec(password.toCharArray(), salt, 1000, 128)).getEncoded();
		Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
		c.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
		return c;
	}

	public void WriteEncryptedObject(Object value, String password, long position) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(value);
		out.close();
		byte[] salt = new byte[16], iv = new byte[16];
		SecureRandom r = new SecureRandom();
		r.nextBytes(salt);
		r.nextBytes(iv);
		byte[] data = cipher(Cipher.ENCRYPT_MODE, password, salt, iv).doFinal(bytes.toByteArray());
		ByteBuffer b = ByteBuffer.allocate(4 + 32 + data.length);
		b.putInt(data.length).put(salt).put(iv).put(data);
		file.seek(position);
		file.write(b.array());
		CurrentPosition = position + b.capacity();
	}

	public Object ReadEncryptedObject(String password, long position) throws Exception {
		file.seek(position);
		int length = file.readInt();
		byte[] salt = new byte[16], iv = new byte[16], data = new byte[length];
		file.readFully(salt);
		file.readFully(iv);
		file.readFully(data);
		CurrentPosition = position + 4 + 32 + length;
		byte[] plain = cipher(Cipher.DECRYPT_MODE, password, salt, iv).doFinal(data);
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(plain));
		try {
			return in.readObject();
		} finally {
			in.close();
		}
	}
}
