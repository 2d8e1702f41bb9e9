/*
 * Stand-in for B4A's HttpUtils2 service (anywheresoftware.b4a.samples.httputils2): sends each
 * job's request with HttpURLConnection on its own thread (the JVM's proxy settings apply), then
 * raises JobDone(Job) on the job's target module on the main thread.
 */
package anywheresoftware.b4a.samples.httputils2;

import anywheresoftware.b4a.keywords.Common;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class httputils2service {
	public static void _submitjob(final httpjob job, final String method, final String link, final byte[] body) {
		new Thread(new Runnable() {
			public void run() {
				try {
					HttpURLConnection c = (HttpURLConnection) new URL(link).openConnection();
					c.setConnectTimeout(30000);
					c.setReadTimeout(30000);
					c.setRequestMethod(method);
					if (body != null) {
						c.setDoOutput(true);
						c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
						OutputStream out = c.getOutputStream();
						out.write(body);
						out.close();
					}
					int code = c.getResponseCode();
					InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					if (in != null) {
						byte[] buf = new byte[4096];
						for (int n; (n = in.read(buf)) > 0;)
							bytes.write(buf, 0, n);
						in.close();
					}
					job.response = bytes.toByteArray();
					job._success = code < 400;
					if (!job._success)
						job._errormessage = c.getResponseMessage() + " " + job._getstring();
				} catch (Exception e) {
					job._success = false;
					job._errormessage = e.toString();
				}
				Common.CallSubDelayed2(job.ba, job._target, "JobDone", job);
			}
		}, "HttpJob " + job._jobname).start();
	}
}
