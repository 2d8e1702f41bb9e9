package com.qualario.agstermoteltmobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import licenceserver.LicenceServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: plays the Android host for the app under Robolectric. It launches main, starts the
 * services and activities that the app starts, in order, and prints each screen's views and texts
 * (saving a picture of it in target/screens). The licence server stand-in runs on this machine and
 * the JVM's HTTP proxy points the app's licence hosts at it.
 *
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {
	/** The activities the host has started, the newest last. */
	static final List<ActivityController<? extends Activity>> screens = new ArrayList<ActivityController<? extends Activity>>();
	/** Whether screens are printed: by the start, not by the tests that use it as their host. */
	static boolean show;

	@Test
	public void start() throws Exception {
		LicenceServer licences = new LicenceServer(0);
		licences.pointProxyHere();
		show = true;
		try {
			Activity last = launchApp();
			System.out.println("Licence server stand-in on port " + licences.getPort());
			if (!(last instanceof licencia))
				throw new AssertionError("the start did not reach the licence screen: " + last);
		} finally {
			show = false;
			licences.stop();
		}
	}

	/** Launches main and follows what it starts; returns the activity on screen. */
	static Activity launchApp() throws Exception {
		screens.clear();
		launch(main.class, new Intent(RuntimeEnvironment.getApplication(), main.class));
		return followAll();
	}

	static Activity launch(Class<? extends Activity> cls, Intent intent) {
		ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
		screens.add(c);
		idle(50);
		print(c.get());
		return c.get();
	}

	/** Starts the services and activities the app asked for since the last call. */
	static Activity followAll() {
		Activity top = screens.isEmpty() ? null : screens.get(screens.size() - 1).get();
		for (;;) {
			Intent s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			if (s != null) {
				startService(s);
				continue;
			}
			Intent a = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (a == null || a.getComponent() == null)
				return top;
			if (top != null && !top.isFinishing())
				screens.get(screens.size() - 1).pause();
			try {
				top = launch(Class.forName(a.getComponent().getClassName()).asSubclass(Activity.class), a);
			} catch (ClassNotFoundException e) {
				throw new RuntimeException(e);
			}
		}
	}

	@SuppressWarnings("unchecked")
	static void startService(Intent s) {
		try {
			Class<? extends Service> cls = (Class<? extends Service>) Class.forName(s.getComponent().getClassName());
			Robolectric.buildService(cls, s).create().startCommand(0, 1);
			idle(10);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** Closes the top activity once it has finished and brings back the one below it. */
	static Activity back() {
		ActivityController<? extends Activity> top = screens.remove(screens.size() - 1);
		top.pause().stop().destroy();
		ActivityController<? extends Activity> below = screens.get(screens.size() - 1);
		below.resume();
		idle(50);
		print(below.get());
		return below.get();
	}

	static void print(Activity a) {
		if (!show)
			return;
		System.out.println("== " + a.getClass().getSimpleName() + (a.isFinishing() ? " (finishing)" : ""));
		printViews(a.getWindow().getDecorView(), "  ");
		try {
			View root = a.getWindow().getDecorView();
			if (root.getWidth() > 0 && root.getHeight() > 0) {
				Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
				root.draw(new Canvas(b));
				File dir = new File("target/screens");
				dir.mkdirs();
				try (FileOutputStream out = new FileOutputStream(new File(dir, a.getClass().getSimpleName() + ".png"))) {
					b.compress(Bitmap.CompressFormat.PNG, 100, out);
				}
			}
		} catch (Exception | LinkageError e) {
			System.out.println("  (no picture: " + e + ")");
		}
	}

	private static void printViews(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v.getId() > 0 && (v.getId() >>> 24) == 0x7f) {
			String line = indent + v.getResources().getResourceEntryName(v.getId()) + " (" + v.getClass().getSimpleName() + ")";
			if (v instanceof TextView)
				line += ": " + ((TextView) v).getText();
			System.out.println(line);
		} else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(indent + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				printViews(((ViewGroup) v).getChildAt(i), indent + "  ");
	}
}
