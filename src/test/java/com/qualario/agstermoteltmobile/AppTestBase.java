package com.qualario.agstermoteltmobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import anywheresoftware.b4a.BA;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Resets the app's process globals before each test, as a new process would have them. */
public abstract class AppTestBase {
	protected BA ba;

	@Before
	public void resetProcess() throws Exception {
		java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("UTC"));
		BA.applicationContext = RuntimeEnvironment.getApplication();
		BA.packageName = "com.qualario.agstermoteltmobile";
		main.initializeProcessGlobals();
		main._process_globals();
		ags._process_globals();
		agsbts._process_globals();
		licencia._process_globals();
		princip._process_globals();
		languages._process_globals();
		help._process_globals();
		// No activity of an earlier test is on screen.
		main.isFirst = true;
		licencia.isFirst = true;
		princip.isFirst = true;
		languages.isFirst = true;
		help.isFirst = true;
		main.processBA = null;
		licencia.processBA = null;
		princip.processBA = null;
		languages.processBA = null;
		help.processBA = null;
		agsbts.processBA = null;
		ba = new BA(BA.applicationContext, null, null, BA.packageName, "test");
		ba.setActivityPaused(false);
		ags._inicialize(ba);
		// main makes the app's folders on its first run; the frame parsers log into Logs.
		new java.io.File(ags._logsdir).mkdirs();
		ags._inicialize_termografo(ba);
		ags._config_load(ba);
	}

	/**
	 * Answers the app's next modal dialogs in order: each answer runs on the next alert dialog
	 * that shows (progress dialogs aside). Posted before the call that shows them, as a user's
	 * taps would wait for the dialog.
	 */
	@SafeVarargs
	protected static void answerDialogs(final java.util.function.Consumer<AlertDialog>... answers) {
		final java.util.ArrayDeque<java.util.function.Consumer<AlertDialog>> queue = new java.util.ArrayDeque<>(
				java.util.Arrays.asList(answers));
		final java.util.Set<Dialog> seen = new java.util.HashSet<>();
		if (ShadowDialog.getLatestDialog() != null)
			seen.add(ShadowDialog.getLatestDialog());
		final long end = System.currentTimeMillis() + 15000;
		BA.handler.post(new Runnable() {
			public void run() {
				Dialog d = ShadowDialog.getLatestDialog();
				if (d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing() && seen.add(d))
					queue.poll().accept((AlertDialog) d);
				else
					try {
						Thread.sleep(1);
					} catch (InterruptedException e) {
						return;
					}
				if (!queue.isEmpty() && System.currentTimeMillis() < end)
					BA.handler.post(this);
			}
		});
	}

	/** An answer that presses one of the dialog's buttons (DialogInterface.BUTTON_...). */
	protected static java.util.function.Consumer<AlertDialog> press(final int button) {
		return d -> d.getButton(button).performClick();
	}

	/** An answer that notes the dialog's message, then presses the button. */
	protected static java.util.function.Consumer<AlertDialog> read(final java.util.List<String> into, final int button) {
		return d -> {
			into.add(((TextView) d.findViewById(android.R.id.message)).getText().toString());
			d.getButton(button).performClick();
		};
	}

	/** An answer that types the texts into the dialog's edit boxes, in order, then presses OK. */
	protected static java.util.function.Consumer<AlertDialog> type(final String... texts) {
		return d -> {
			java.util.List<EditText> edits = new java.util.ArrayList<>();
			collect(d.getWindow().getDecorView(), EditText.class, edits);
			for (int i = 0; i < texts.length; i++)
				edits.get(i).setText(texts[i]);
			d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		};
	}

	/** An answer that picks an item of a list dialog. */
	protected static java.util.function.Consumer<AlertDialog> pick(final int item) {
		return d -> d.getListView().performItemClick(null, item, item);
	}

	protected static <T extends View> void collect(View v, Class<T> type, java.util.List<T> into) {
		if (type.isInstance(v))
			into.add(type.cast(v));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), type, into);
	}

	protected String tr(String key) throws Exception {
		return ags._translate(ba, key);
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
