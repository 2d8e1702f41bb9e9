package uk.co.jalmevik.b4a.pdfjet;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import com.pdfjet.Font;
import com.pdfjet.Page;
import com.pdfjet.TextBox;

/**
 * Class representing a PDFjet TextBox
 *
 */
@BA.ShortName("PDFjetTextBox")
public class TextBoxWrapper extends AbsObjectWrapper<TextBox> {

	/**
	 * Initializes the object.
	 */
	public void Initialize(Font font) {
		// Sets only the font. Text, width and height must come from their setters before DrawOn.
		// Either Initialize form has to run before any other method.
		setObject(new TextBox(font));
	}

	/**
	 * Initializes the object.
	 */
	public void Initialize2(Font font, String text, float width, float height) {
		// Sets the font, text and size in one step; the width acts as the maximum for the text, as
		// with SetWidth.
		setObject(new TextBox(font, text, width, height));
	}

    /**
	 * draws the textbox on the page
     * @param page a PDFjetPage
     */
	public void DrawOn(Page page) throws Exception {
		// Draws with the text, size, colours and borders held at the time of the call.
		getObject().drawOn(page);
    }

	/**
	 * Returns the background color.
	 */
    public int GetBgColor() {
    	return getObject().getBgColor();
    }

	/**
	 * Returns the border state, true=visible, false=invisible.
	 */
	public boolean GetBorder(int border) {
		// The int names one border, and it is the same value SetBorder takes; the result says
		// whether that border is visible.
		return getObject().getBorder(border);
	}

	/**
	 * Returns the current brush colour.
	 */
    public int GetBrushColor() {
    	return getObject().getBrushColor();
    }

	/**
	 * Returns the font.
	 */
    public FontWrapper GetFont() {
		// Builds a new FontWrapper on every call, so two calls give two different wrapper objects.
		return new FontWrapper(getObject().getFont());
    }

    /**
     * Returns the height of this text box.
     * @return the height of this text box.
     */
	public float GetHeight() {
    	return getObject().getHeight();
    }

	/**
	 * Returns the line width.
	 * @return the line width.
	 */
	public float GetLineWidth() {
    	return getObject().getLineWidth();
	}

	/**
	 * Returns the margin
	 * @return the margin
	 */
	public float GetMargin() {
    	return getObject().getMargin();
	}

	/**
	 * Returns the current pen colour.
	 */
	public int GetPenColor() {
    	return getObject().getPenColor();
    }

	/**
	 * Gets the spacing.
	 */
	public float GetSpacing() {
    	return getObject().getSpacing();
    }			

	/**
	 * Returns the strikeout text effect
	 */
	public boolean GetStrikeout() {
    	return getObject().getStrikeout();
    }

	/**
	 * Returns the string of text
	 */
	public String GetText() {
		return getObject().getText();
    }

	/**
	 * Returns the text alignment
	 */
    public int GetTextAlignment() {
    	return getObject().getTextAlignment();
    }

    /**
     * Returns the underline text effect
     */
	public boolean GetUnderline() {
    	return getObject().getUnderline();
    }

	/**
	 * Returns the Text vertical alignment
	 */
    public int GetVerticalAlignment() {
    	return getObject().getVerticalAlignment();
    }

    /**
     * Returns the width of this text box.
     * @return the width of this text box.
     */
	public float GetWidth() {
    	return getObject().getWidth();
	}

	/**
	 * Returns the x coordinate of this text box.
	 * @return the x coordinate of this text box.
	 */
	public float GetX() {
    	return getObject().getX();
	}

	/**
	 * Returns the y coordinate of this text box.
	 * @return the y coordinate of this text box
	 */
	public float GetY() {
    	return getObject().getY();
	}

	/**
	 * Sets the background color.
	 * @param c the desired color value.
	 */
	public void SetBgColor(int c) {
    	getObject().setBgColor(c);
    }

	/**
	 * Set the border value
	 * @param border the border's name
	 * @param v the border's value, true=visible, false=invisible
	 */
	public void SetBorder(int border, boolean v) {
    	// SetNoBorders switches every border off in one call. Use this method afterwards to turn
    	// single borders back on.
    	getObject().setBorder(border, v);
    }

	/**
	 * Sets the paragraph background color.
	 * @param c the desired color value.
	 */
    public void SetBrushColor(int c) {
    	getObject().setBrushColor(c);
    }

	/**
	 * Sets the fallback font.
	 * @param font the desired Font.
	 */
    public void SetFallbackFont(Font font) {
    	getObject().setFallbackFont(font);
    }

	/**
	 * Sets the paragraph foreground color.
	 * @param c the desired color value.
	 */
    public void SetFgColor(int c) {
    	getObject().setFgColor(c);
    }

	/**
	 * Sets the font.
	 * @param font the desired Font.
	 */
	public void SetFont(Font font) {
    	getObject().setFont(font);
    }

	/**
	 * Sets the height.
	 * @param height the desired height.
	 */
	public void SetHeight(float height) {
    	getObject().setHeight(height);
    }			

	/**
	 * Sets the line width.
	 * @param w the desired line width value.
	 */
	public void SetLineWidth(float w) {
    	getObject().setLineWidth(w);
    }			
	
	/**
	 * Sets margin
	 * @param m the desired margin value.
	 */
	public void SetMargin(float m) {
    	getObject().setMargin(m);
	}

    /**
     * Set all border properties to false
	 */
	public void SetNoBorders() {
    	getObject().setNoBorders();
    }

	/**
	 * Sets the pen color.
	 * @param c the desired color value.
	 */
	public void SetPenColor(int c) {
		getObject().setPenColor(c);
	}			

	/**
	 * Set the textbox position
	 * @param x the x position
	 * @param y the y position
	 */
	public void SetPosition(float x, float y) {
		getObject().setPosition(x, y);
	}			

	/**
	 * Specifies the amount of space between characters.
	 * @param spacing amount of space between characters.
	 */
	public void SetSpacing(float spacing) {
		getObject().setSpacing(spacing);
	}

    /**
     * Strikeout allows you to draw a line through every text line of the text.
     * @param state set to true to enable strikeout.
     * set to false to disable strikeout.
     */
	public void SetStrikeOut(boolean state) {
    	// The B4A name is SetStrikeOut with a capital O, while the getter is GetStrikeout; both
    	// refer to the same strikeout flag.
    	getObject().setStrikeout(state);
    }

	/**
	 * Sets the text.
	 * @param text the desired value for the text.
	 */
	public void SetText(String text) {
		getObject().setText(text);
	}
						
	/**
	 * Sets the text alignment
	 * @param alignment the text alignment
	 */
    public void SetTextAlignment(int alignment) {
    	getObject().setTextAlignment(alignment);
    }

    /**
     * Simulated underline allows you to draw a line under every text line of the text.
     * @param state set to true to enable underline text effect.
     * set to false to disable underline text effect.
     */
	public void SetUnderline(boolean state) {
    	getObject().setUnderline(state);
    }

	/**
	 * Sets the TextBox vertical alignment
	 * @param alignment the vertical alignment
	 */
	public void SetVerticalAlignment(int alignment) {
    	getObject().setVerticalAlignment(alignment);
    }

    /**
     * Set the max width of this textbox.
     * @param width the max width of this textbox.
     */
	public void SetWidth(float width) {
		getObject().setWidth(width);
	}			
}
