/*
 * Stand-in for B4A's ServiceHelper (anywheresoftware.b4a.objects.ServiceHelper). This app has no
 * starter service, so StarterHelper always lets activities and services start at once.
 */
package anywheresoftware.b4a.objects;

import android.app.Service;

import anywheresoftware.b4a.BA;

public class ServiceHelper {
	private final Service service;

	public ServiceHelper(Service service) {
		this.service = service;
	}

	public static void init() {
	}

	public static class StarterHelper {
		public static Runnable waitForLayout;

		public static boolean startFromServiceCreate(BA ba, boolean waitForResult) {
			return true;
		}

		public static boolean onStartCommand(BA ba) {
			return true;
		}

		public static boolean startFromActivity(BA ba, Runnable waitForLayout, boolean waitForResult) {
			return true;
		}
	}
}
