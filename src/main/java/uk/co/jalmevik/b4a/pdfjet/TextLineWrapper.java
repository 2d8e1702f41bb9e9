package uk.co.jalmevik.b4a.pdfjet;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import com.pdfjet.Box;
import com.pdfjet.Font;
import com.pdfjet.Page;
import com.pdfjet.TextLine;

/**
 * Class representing a PDFjet TextLine
 *
 */
@BA.ShortName("PDFjetTextLine")
public class TextLineWrapper extends AbsObjectWrapper<TextLine>{

	/**
	 * Declared because the TextLine constructor below removes Java's implicit no-argument
	 * constructor. B4A creates the wrapper empty and then calls Initialize on it.
	 */
	public TextLineWrapper() {

	}

	/**
	 * Wraps an existing TextLine, so no Initialize call is needed afterwards.
	 */
	public TextLineWrapper(TextLine object) {
		setObject(object);
	}

	/**
	 * Initializes the object.
	 */
	public void Initialize(Font font) {
		// Sets only the font, so the text has to come from SetText before DrawOn. One of the
		// Initialize forms, or the TextLine constructor, must run before any other method.
		setObject(new TextLine(font));
	}

	/**
	 * Initializes the object.
	 * @param text a String
	 */
	public void Initialize2(Font font, String text) {
		setObject(new TextLine(font, text));
	}

    /**
	 * draws the textline on the page
     * @param page a PDFjetPage
     */
	public void DrawOn(Page page) throws Exception {
		// Draws with the text, position, colour and effects set so far.
		getObject().drawOn(page);
    }

    /**
	 * Returns the color.
	 */
    public int GetColor() {
		return getObject().getColor();
	}

	/**
	 * Returns the Y destination.
	 */
	public float GetDestinationY() {
		return getObject().getDestinationY();
	}

	/**
	 * Returns the font.
	 */
    public FontWrapper GetFont() {
		// Builds a new FontWrapper on every call, so two calls give two different wrapper objects.
		return new FontWrapper(getObject().getFont());
    }

	/**
	 * Returns the Go To action.
	 */
	public String GetGoToAction() {
		return getObject().getGoToAction();
	}

    /**
     * Returns the height.
     * @return the height
     */
	public float GetHeight() {
		return getObject().getHeight();
	}

    /**
	 * Returns the strikeout state, true=enabled, false=disabled
     */
	public boolean GetStrikeout() {
		return getObject().getStrikeout();
	}

    /**
     * Returns the text.
     * @return the text
     */
	public String GetText() {
		return getObject().getText();
    }

    /**
	 * Returns the Text Effect
     */
	public int GetTextEffect() {
		return getObject().getTextEffect();
	}

    /**
     * Returns the width of this text.
     * @return the width of this text
     */
	public float GetWidth() {
		return getObject().getWidth();
	}

    /**
	 * Returns the underline state, true=enabled, false=disabled
     */
	public boolean GetUnderline() {
		return getObject().getUnderline();
	}
	
    /**
	 * Returns the URIAction.
     */
	public String GetURIAction() {
		return getObject().getURIAction();
	}

    /**
     * Places the text in the given Box.
     * @param rect Box
     */
    public void PlaceIn(Box rect) throws Exception {
		getObject().placeIn(rect);
	}

    /**
     * Places the text in the given Box, translated by the (dx, dy) offset.
     * @param rect Box
	 * @param dx x offset
	 * @param dy y offset
     */
	public void PlaceIn(Box rect, float dx, float dy) throws Exception {
		// dx and dy move the line away from the position the box gives it.
		getObject().placeIn(rect, dx, dy);
	}

    /**
     * Sets the color to the specified color.
	 * This method allows you to vary the color of the text line.
     * @param color the new color of the text.
     * @see Color
     */
	public void SetColor(int color) {
		getObject().setColor(color);
	}

    /**
     * Sets the font to be used as a fallback font for the TextLine object.
     * @param fallback PDFjetFont
     */
    public void SetFallbackFont(Font fallback) {
        getObject().setFallbackFont(fallback);
    }

	/**
	 * Sets the font to the specified font.
	 * This method allows you to vary the font type for the text line.
	 * @param font the new desired font.
	 */
	public void SetFont(Font font) {
		getObject().setFont(font);
	}

	/**
	 * Sets the 'Go To' bookmark action.
	 * @param key bookmark destination key value
	 */
    public void SetGoToAction(String key) {
		// The key should match one registered with PageWrapper.AddDestination, which records the y
		// position to jump to.
		getObject().setGoToAction(key);
	}

    /**
	 * Sets the position of the text line.
     * @param x the x coordinate of the origin of the text line.
     * @param y the y coordinate of the origin of the text line.
     */
    public void SetPosition(float x, float y) {
		getObject().setPosition(x, y);
	}

	/**
	 * If invoked with the argument 'true' the text will be struck through.
	 * If invoked with the argument 'false' the text will not be struck through.
     *
	 * @param state state of the text strike
	 */
	public void SetStrikeout(boolean state) {
		getObject().setStrikeout(state);
	}

    /**
	 * Sets the text.
     */
    public void SetText(String text) {
		getObject().setText(text);
	}

    /**
     * Sets the text rotation direction angle.
     * @param angle the text rotation direction angle in degrees.
     */
	public void SetTextDirection(int angle) {
		getObject().setTextDirection(angle);
	}

    /**
     * Sets the text effect.
     * @param textEffect the desired text effect value.
     */
    public void SetTextEffect(int textEffect) {
		getObject().setTextEffect(textEffect);
	}

	/**
	 * If invoked with the argument 'true' the text will be underlined.
	 * If invoked with the argument 'false' the text will not be underlined.
     *
	 * @param state state of the underline
	 */
	public void SetUnderline(boolean state) {
		getObject().setUnderline(state);
	}

    /**
	 * Sets URI action.
     */
	public void SetURIAction(java.lang.String uri) {
		getObject().setURIAction(uri);
	}
}
