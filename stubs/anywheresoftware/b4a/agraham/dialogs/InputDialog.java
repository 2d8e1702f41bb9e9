/*
 * Stand-in for agraham's Dialogs library (anywheresoftware.b4a.agraham.dialogs.InputDialog); this
 * project uses CustomDialog2, a modal dialog around a view of the caller's.
 */
package anywheresoftware.b4a.agraham.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.constants.DialogResponse;

public class InputDialog {
	public static class CustomDialog2 {
		private View view;
		private int width, height;

		public void AddView(View view, int width, int height) {
			this.view = view;
			this.width = width;
			this.height = height;
		}

		/** Shows the view and returns DialogResponse.POSITIVE, NEGATIVE or CANCEL. */
		public int Show(String title, String positive, String cancel, String negative, BA ba, Bitmap icon) {
			Activity a = Msgbox.activityOf(ba);
			if (a == null)
				return DialogResponse.CANCEL;
			if (view.getParent() != null)
				((ViewGroup) view.getParent()).removeView(view);
			FrameLayout holder = new FrameLayout(a);
			holder.addView(view, new FrameLayout.LayoutParams(width, height));
			return Msgbox.showButtons(ba, new AlertDialog.Builder(a).setTitle(title).setView(holder), positive, cancel,
					negative, icon);
		}
	}
}
