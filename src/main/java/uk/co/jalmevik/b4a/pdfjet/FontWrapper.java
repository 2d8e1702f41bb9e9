package uk.co.jalmevik.b4a.pdfjet;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import com.pdfjet.Font;

/**
 * Class representing a PDFjet Font
 *
 */
@BA.ShortName("PDFjetFont")
public class FontWrapper extends AbsObjectWrapper<Font>{

	/**
	 * Declared because the Font constructor below removes Java's implicit no-argument
	 * constructor.
	 */
	public FontWrapper() {

	}

	/**
	 * Wraps an existing Font, as TextLineWrapper.GetFont and TextBoxWrapper.GetFont return it.
	 */
	public FontWrapper(Font object) {
		setObject(object);
	}
}
