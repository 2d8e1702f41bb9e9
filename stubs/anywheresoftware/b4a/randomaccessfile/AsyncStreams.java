/*
 * Stand-in for B4A's AsyncStreams (anywheresoftware.b4a.randomaccessfile.AsyncStreams): reads the
 * input stream on its own thread and raises <event>_NewData(Buffer) on the main thread, then
 * <event>_Terminated when the stream ends or <event>_Error when reading fails; writes go out in
 * order.
 */
package anywheresoftware.b4a.randomaccessfile;

import anywheresoftware.b4a.BA;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class AsyncStreams {
	private BA ba;
	private String eventName;
	private InputStream in;
	private OutputStream out;
	private Thread reader;
	private volatile boolean closed = true;

	public void Initialize(BA ba, InputStream in, OutputStream out, String eventName) {
		Close();
		this.ba = ba;
		this.eventName = eventName.toLowerCase(BA.cul);
		this.in = in;
		this.out = out;
		closed = false;
		if (in != null) {
			reader = new Thread(new Runnable() {
				public void run() {
					read();
				}
			}, "AsyncStreams");
			reader.setDaemon(true);
			reader.start();
		}
	}

	public boolean IsInitialized() {
		return !closed;
	}

	private void read() {
		byte[] buf = new byte[8192];
		try {
			while (!closed) {
				int n = in.read(buf);
				if (n < 0) {
					post("_terminated");
					return;
				}
				if (n > 0)
					post("_newdata", (Object) Arrays.copyOf(buf, n));
			}
		} catch (IOException e) {
			if (!closed) {
				ba.setLastException(e);
				post("_error");
			}
		}
	}

	private void post(final String event, final Object... args) {
		final InputStream source = in;
		BA.handler.post(new Runnable() {
			public void run() {
				if (source == in)
					ba.raiseEvent2(AsyncStreams.this, true, eventName + event, false, args);
			}
		});
	}

	/**
	 * Writes and flushes on the calling thread, blocking it, unlike B4A's AsyncStreams, which
	 * queues the bytes for a background thread; a failed write throws here rather than raising
	 * _Error.
	 */
	public boolean Write(byte[] buffer) throws IOException {
		out.write(buffer);
		out.flush();
		return true;
	}

	public void Close() {
		closed = true;
		InputStream i = in;
		OutputStream o = out;
		in = null;
		out = null;
		try {
			if (i != null)
				i.close();
			if (o != null)
				o.close();
		} catch (IOException e) {
			// already closed
		}
	}
}
