/*
 * Stand-in for B4A's Activity object (anywheresoftware.b4a.objects.ActivityWrapper): the
 * activity's BALayout, into which layouts are loaded.
 */
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

public class ActivityWrapper extends PanelWrapper {
	public ActivityWrapper(BA ba, String name) {
		setObject(ba.vg);
		this.ba = ba;
		this.eventName = name;
	}

	public void Finish() {
		ba.activity.finish();
	}

	public void setTitle(CharSequence title) {
		ba.activity.setTitle(title);
	}

	public void reinitializeForShell(BA ba, String name) {
	}
}
