/*
 * Stand-in for B4A's HttpUtils2 HttpJob class (anywheresoftware.b4a.samples.httputils2.httpjob):
 * one HTTP request, sent by httputils2service off the main thread, whose result comes back to the
 * target module as JobDone(Job).
 */
package anywheresoftware.b4a.samples.httputils2;

import anywheresoftware.b4a.BA;

import java.nio.charset.StandardCharsets;

public class httpjob {
	public String _jobname = "";
	public boolean _success = false;
	public String _errormessage = "";
	public Object _target = null;
	public BA ba;
	byte[] response = new byte[0];

	public String _initialize(BA ba, String name, Object target) {
		this.ba = ba;
		_jobname = name;
		_target = target;
		return "";
	}

	/** POSTs text (a form, as the callers build it) to the URL. */
	public String _poststring(String link, String text) {
		httputils2service._submitjob(this, "POST", link, text.getBytes(StandardCharsets.UTF_8));
		return "";
	}

	public String _getstring() {
		return new String(response, StandardCharsets.UTF_8);
	}

	public String _release() {
		response = new byte[0];
		return "";
	}
}
