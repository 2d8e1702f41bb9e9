package uk.co.jalmevik.b4a.pdfjet;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import com.pdfjet.Paragraph;
import com.pdfjet.TextLine;

/**
 * Class representing a PDFjet Paragraph
 *
 */
@BA.ShortName("PDFjetParagraph")
public class ParagraphWrapper extends AbsObjectWrapper<Paragraph>{

	/**
	 * Initializes the Paragraph object.
	 */
	public void Initialize() {
		// This is the only place the wrapped Paragraph is set, so call it before Add or any other
		// method.
		setObject(new Paragraph());
	}

	/**
	 * Adds a text line to the paragraph.
	 * Each text line can have different font and color attributes.
	 * @param textLine a TextLine
	 */
	public void Add(TextLine textLine) {
		// Each TextLine keeps its own font and colour, so one paragraph can mix styles.
		getObject().add(textLine);
	}
	
	/**
	 * Removes the last TextLine object from the Paragraph.
	*/
	public void RemoveLastTextLine() {
		getObject().removeLastTextLine();
	}
	
	/**
	 * Sets the paragraph alignment style.
	 * @param alignment the paragraph alignment style: Align.LEFT | Align.CENTER | Align.RIGHT | Align.JUSTIFY
	 */
	public void SetAlignment(int alignment) {
		getObject().setAlignment(alignment);
	}	
}
