package com.qualario.agstermoteltmobile;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import anywheresoftware.b4a.BA;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Resets the app's process globals before each test, as a new process would have them. */
public abstract class AppTestBase {
	protected BA ba;

	@Before
	public void resetProcess() throws Exception {
		BA.applicationContext = RuntimeEnvironment.getApplication();
		BA.packageName = "com.qualario.agstermoteltmobile";
		main._process_globals();
		ags._process_globals();
		agsbts._process_globals();
		licencia._process_globals();
		princip._process_globals();
		languages._process_globals();
		help._process_globals();
		main.isFirst = true;
		licencia.isFirst = true;
		princip.isFirst = true;
		agsbts.processBA = null;
		ba = new BA(BA.applicationContext, null, null, BA.packageName, "test");
		ba.setActivityPaused(false);
		ags._inicialize(ba);
	}

	/** Runs the main looper, letting the clock move on by the given time. */
	protected static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs the main looper until the condition holds (work of other threads posts to it). */
	protected static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			Thread.sleep(5);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
