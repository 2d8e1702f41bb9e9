/*
 * Stand-in for PDFjet's TextColumn (com.pdfjet.TextColumn), which PDFjet 5.x dropped: paragraphs
 * laid out in a column of a given width, handed on to com.pdfjet.Text. The extra space between
 * lines and between paragraphs is added to the first font's body height.
 */
package com.pdfjet;

import java.util.ArrayList;
import java.util.List;

public class TextColumn {
	private final List<Paragraph> paragraphs = new ArrayList<Paragraph>();
	private float x, y, width = 300;
	private float spaceBetweenLines = 1, spaceBetweenParagraphs = 2;

	/** Only unrotated columns (0) are laid out. */
	public TextColumn(int rotate) {
	}

	public void setSpaceBetweenLines(float space) {
		spaceBetweenLines = space;
	}

	public void setSpaceBetweenParagraphs(float space) {
		spaceBetweenParagraphs = space;
	}

	public void addParagraph(Paragraph paragraph) {
		paragraphs.add(paragraph);
	}

	public void setLocation(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	/** Draws the paragraphs and returns the point where the text ends. */
	public Point drawOn(Page page) throws Exception {
		if (paragraphs.isEmpty())
			return new Point(x, y);
		float body = 0;
		for (Paragraph p : paragraphs)
			for (TextLine t : p.list)
				body = Math.max(body, t.getFont().getBodyHeight());
		float leading = body + spaceBetweenLines;
		Text text = new Text(paragraphs);
		text.setLocation(x, y);
		text.setWidth(width);
		text.setLeading(leading);
		text.setParagraphLeading(leading + spaceBetweenParagraphs);
		float[] end = text.drawOn(page);
		return new Point(end[0], end[1]);
	}
}
