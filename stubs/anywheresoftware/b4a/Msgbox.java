/*
 * Stand-in for B4A's Msgbox (anywheresoftware.b4a.Msgbox): the modal dialogs' state. Common's
 * Msgbox, Msgbox2, InputList and InputDialog show an AlertDialog and wait for its answer by running
 * the main looper's messages, as B4A's modal dialogs do.
 */
package anywheresoftware.b4a;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import java.lang.reflect.Method;

public class Msgbox {
	public static boolean isDismissing = false;
	private static Dialog visible;
	private static Method next;

	/** Dismisses the dialog on screen, when the activity goes to the background. */
	public static void dismiss(boolean closing) {
		if (visible != null && visible.isShowing()) {
			isDismissing = true;
			visible.dismiss();
		}
		visible = null;
	}

	/** Shows the dialog built by builder and returns the DialogInterface button that closed it. */
	public static int showModal(BA ba, AlertDialog.Builder builder, final int[] result) {
		result[0] = Integer.MIN_VALUE;
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface d) {
				if (result[0] == Integer.MIN_VALUE)
					result[0] = DialogInterface.BUTTON_NEUTRAL;
			}
		});
		Dialog d = builder.create();
		d.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				if (result[0] == Integer.MIN_VALUE)
					result[0] = DialogInterface.BUTTON_NEUTRAL;
			}
		});
		visible = d;
		d.show();
		waitFor(result);
		if (d.isShowing())
			d.dismiss();
		visible = null;
		return result[0];
	}

	/**
	 * Shows the dialog with the buttons whose texts are not empty (cancel on the neutral button)
	 * and returns the one pressed.
	 */
	public static int showButtons(BA ba, AlertDialog.Builder builder, String positive, String cancel, String negative,
			Bitmap icon) {
		final int[] result = new int[1];
		DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface d, int which) {
				result[0] = which;
			}
		};
		if (icon != null)
			builder.setIcon(new BitmapDrawable(builder.getContext().getResources(), icon));
		if (positive.length() > 0)
			builder.setPositiveButton(positive, l);
		if (cancel.length() > 0)
			builder.setNeutralButton(cancel, l);
		if (negative.length() > 0)
			builder.setNegativeButton(negative, l);
		return showModal(ba, builder, result);
	}

	public static Activity activityOf(BA ba) {
		Activity a = ba == null ? null : ba.findActivity();
		return a == null || a.isFinishing() ? null : a;
	}

	/** Runs the main looper's messages until result[0] is set. */
	static void waitFor(int[] result) {
		while (result[0] == Integer.MIN_VALUE) {
			if (!runOne(true))
				return;
		}
	}

	/** Runs the main looper's messages that are already due. */
	public static void runPending() {
		MessageQueue q = Looper.getMainLooper().getQueue();
		int n = 0;
		while (!q.isIdle() && n++ < 1000)
			if (!runOne(false))
				return;
	}

	private static boolean runOne(boolean block) {
		try {
			MessageQueue q = Looper.getMainLooper().getQueue();
			if (!block && q.isIdle())
				return false;
			if (next == null) {
				next = MessageQueue.class.getDeclaredMethod("next");
				next.setAccessible(true);
			}
			Message msg = (Message) next.invoke(q);
			if (msg == null)
				return false;
			msg.getTarget().dispatchMessage(msg);
			return true;
		} catch (RuntimeException e) {
			throw e;
		} catch (java.lang.reflect.InvocationTargetException e) {
			throw new RuntimeException(e.getCause());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
