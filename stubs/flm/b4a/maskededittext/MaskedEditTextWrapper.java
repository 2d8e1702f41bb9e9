/*
 * Stand-in for the MaskedEditText library (flm.b4a.maskededittext): an EditText whose text follows
 * a mask: '#' takes a digit, '?' a letter or digit, any other character stands as it is, and the
 * places not yet typed show '_'.
 */
package flm.b4a.maskededittext;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import anywheresoftware.b4a.objects.EditTextWrapper;

public class MaskedEditTextWrapper extends EditTextWrapper {
	private String mask = "";
	private boolean formatting;

	@Override
	protected EditText createView(Context context) {
		EditText e = new EditText(context);
		e.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				if (formatting || mask.length() == 0)
					return;
				String f = apply(s.toString());
				if (!f.equals(s.toString())) {
					formatting = true;
					s.replace(0, s.length(), f);
					formatting = false;
				}
			}
		});
		return e;
	}

	public void setFormat(String mask) {
		this.mask = mask;
		setText(getText());
	}

	/** Places the typed characters that fit the mask into it, in order. */
	public String apply(String typed) {
		StringBuilder out = new StringBuilder();
		int t = 0;
		for (int i = 0; i < mask.length(); i++) {
			char m = mask.charAt(i);
			if (m != '#' && m != '?') {
				out.append(m);
				if (t < typed.length() && typed.charAt(t) == m)
					t++;
				continue;
			}
			char c = '_';
			while (t < typed.length()) {
				char k = typed.charAt(t++);
				if (m == '#' ? Character.isDigit(k) : Character.isLetterOrDigit(k)) {
					c = k;
					break;
				}
			}
			out.append(c);
		}
		return out.toString();
	}
}
