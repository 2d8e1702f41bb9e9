/*
 * Stand-in for B4A's Phone library (anywheresoftware.b4a.phone.Phone) on the Android API: device
 * make, model, settings and network operator, and PhoneId's device id.
 */
package anywheresoftware.b4a.phone;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import anywheresoftware.b4a.BA;

public class Phone {
	public String getManufacturer() {
		return Build.MANUFACTURER;
	}

	public String getModel() {
		return Build.MODEL;
	}

	public int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	/** A value of Settings.Secure, such as "android_id"; "" where there is none. */
	public String GetSettings(String setting) {
		String v = Settings.Secure.getString(BA.applicationContext.getContentResolver(), setting);
		return v == null ? "" : v;
	}

	private static TelephonyManager telephony() {
		return (TelephonyManager) BA.applicationContext.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public String GetNetworkOperatorName() {
		String v = telephony().getNetworkOperatorName();
		return v == null ? "" : v;
	}

	public static class PhoneId {
		/** The device's IMEI; "" where the system does not give it to apps. */
		@SuppressWarnings("deprecation")
		public String GetDeviceId() {
			try {
				String v = telephony().getDeviceId();
				return v == null ? "" : v;
			} catch (SecurityException e) {
				return "";
			}
		}
	}
}
