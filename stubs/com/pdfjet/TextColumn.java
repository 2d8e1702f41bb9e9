/*
 * Stand-in for PDFjet's TextColumn (com.pdfjet.TextColumn), which PDFjet 5.x dropped: paragraphs
 * laid out in a column of a given width from its top left corner, each line wrapped at word breaks
 * and placed by its paragraph's alignment (Align.LEFT, CENTER or RIGHT; JUSTIFY lines start at
 * the left), drawn with com.pdfjet.TextLine. (com.pdfjet.Text lays out paragraphs too, but takes no
 * alignment.) Lines are one font body apart plus the space between lines; paragraphs add the space
 * between paragraphs.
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

	/** Draws the paragraphs and returns the point below the last line. */
	public Point drawOn(Page page) throws Exception {
		float top = y;
		float bottom = y;
		for (int p = 0; p < paragraphs.size(); p++) {
			if (p > 0)
				top = bottom + spaceBetweenParagraphs;
			Paragraph paragraph = paragraphs.get(p);
			for (TextLine t : paragraph.list) {
				Font f = t.getFont();
				for (String line : wrap(f, t.getText())) {
					float w = f.stringWidth(line);
					float left = x;
					if (paragraph.alignment == Align.RIGHT)
						left = x + width - w;
					else if (paragraph.alignment == Align.CENTER)
						left = x + (width - w) / 2;
					TextLine out = new TextLine(f, line);
					out.setColor(t.getColor());
					out.setLocation(left, top + f.getAscent());
					out.drawOn(page);
					bottom = top + f.getBodyHeight();
					top = bottom + spaceBetweenLines;
				}
			}
		}
		return new Point(x, bottom);
	}

	/** The text cut into lines no wider than the column, at spaces where it can be. */
	private List<String> wrap(Font f, String text) {
		List<String> lines = new ArrayList<String>();
		String line = "";
		for (String word : text.split(" ", -1)) {
			String next = line.isEmpty() ? word : line + " " + word;
			if (!line.isEmpty() && f.stringWidth(next) > width) {
				lines.add(line);
				line = word;
			} else {
				line = next;
			}
		}
		lines.add(line);
		return lines;
	}
}
