/*
 * Stand-in for B4A's EditText (anywheresoftware.b4a.objects.EditTextWrapper).
 */
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

public class EditTextWrapper extends TextViewWrapper<EditText> {
	public final int INPUT_TYPE_TEXT = InputType.TYPE_CLASS_TEXT;
	@Override
	protected EditText createView(Context context) {
		return new EditText(context);
	}

	public void setForceDoneButton(boolean value) {
		getObject().setImeOptions(value ? EditorInfo.IME_ACTION_DONE : EditorInfo.IME_ACTION_UNSPECIFIED);
	}

	public void setSingleLine(boolean value) {
		getObject().setSingleLine(value);
	}

	public int getInputType() {
		return getObject().getInputType();
	}

	public void setInputType(int type) {
		getObject().setInputType(type);
	}
}
