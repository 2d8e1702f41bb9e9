/*
 * Wraps the PDFjet library for B4A code. Initialize opens an output file, AddPage sets the current
 * page, the Add and Draw methods render text, tables, images and shapes onto that page, and
 * SavePdf closes the document so it is written out. The pdf and page fields are used by the
 * drawing methods, so Initialize and AddPage must come first. Without them, most methods catch and
 * log the null dereference and do nothing or return a fallback value. Images loaded with AddImage
 * are kept by key and drawn later with DrawImage, while forecolor and penwidth hold the colour and
 * width reapplied to the page for text and shapes.
 */
package com.qualario.agspdf;

import android.util.Log;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.streams.File;

import com.pdfjet.A3;
import com.pdfjet.A4;
import com.pdfjet.A5;
import com.pdfjet.Align;
import com.pdfjet.B5;
import com.pdfjet.Box;
import com.pdfjet.Cell;
import com.pdfjet.CoreFont;
import com.pdfjet.Executive;
import com.pdfjet.Image;
import com.pdfjet.ImageType;
import com.pdfjet.Letter;
import com.pdfjet.Line;
import com.pdfjet.Operation;
import com.pdfjet.PDF;
import com.pdfjet.PDFobj;
import com.pdfjet.Page;
import com.pdfjet.Paragraph;
import com.pdfjet.Path;
import com.pdfjet.Point;
import com.pdfjet.Table;
import com.pdfjet.TextColumn;
import com.pdfjet.TextLine;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@BA.Version(1.00f)
@BA.Author("ExampleAuthor")
@BA.ShortName("AGSPDFjet")
public class AGSPDFjet {
	PDF pdf = null;
	Page page = null;
	Map<String, Image> Images;

	/**
	 * These fields copy PDFjet constants so that B4A code can pass image types, page sizes,
	 * alignments and point shapes back into these methods.
	 */
	public int Image_Type_JPG = ImageType.JPG;
	public int Image_Type_PNG = ImageType.PNG;
	public int Image_Type_BMP = ImageType.BMP;
	public int Image_Type_JET = ImageType.JET;
	public float[] PageSize_A3_PORTRAIT = com.pdfjet.A3.PORTRAIT;
	public float[] PageSize_A3_LANDSCAPE = com.pdfjet.A3.LANDSCAPE;
	public float[] PageSize_A4_PORTRAIT = com.pdfjet.A4.PORTRAIT;
	public float[] PageSize_A4_LANDSCAPE = com.pdfjet.A4.LANDSCAPE;
	public float[] PageSize_A5_PORTRAIT = com.pdfjet.A5.PORTRAIT;
	public float[] PageSize_A5_LANDSCAPE = com.pdfjet.A5.LANDSCAPE;
	public float[] PageSize_B5_PORTRAIT = com.pdfjet.B5.PORTRAIT;
	public float[] PageSize_B5_LANDSCAPE = com.pdfjet.B5.LANDSCAPE;
	public float[] PageSize_Letter_PORTRAIT = com.pdfjet.Letter.PORTRAIT;
	public float[] PageSize_Letter_LANDSCAPE = com.pdfjet.Letter.LANDSCAPE;
	public float[] PageSize_Executive_PORTRAIT = com.pdfjet.Executive.PORTRAIT;
	public float[] PageSize_Executive_LANDSCAPE = com.pdfjet.Executive.LANDSCAPE;
	public int TextAlign_CENTER = Align.CENTER;
	public int TextAlign_LEFT = Align.LEFT;
	public int TextAlign_RIGHT = Align.RIGHT;
	public int TextAlign_JUSTIFY = Align.JUSTIFY;
	public int Shape_BOX = Point.BOX;
	public int Shape_CIRCLE = Point.CIRCLE;
	public int Shape_DIAMOND = Point.DIAMOND;
	public int Shape_DOWN_ARROW = Point.DOWN_ARROW;
	public int Shape_H_DASH = Point.H_DASH;
	public int Shape_INVISIBLE = Point.INVISIBLE;
	public int Shape_LEFT_ARROW = Point.LEFT_ARROW;
	public int Shape_MULTIPLY = Point.MULTIPLY;
	public int Shape_PLUS = Point.PLUS;
	public int Shape_RIGHT_ARROW = Point.RIGHT_ARROW;
	public int Shape_STAR = Point.STAR;
	public int Shape_UP_ARROW = Point.UP_ARROW;
	public int Shape_V_DASH = Point.V_DASH;
	public int Shape_X_MARK = Point.X_MARK;
	
	/**
	 * Package access lets PDFFont create its fonts against this document's PDF object.
	 */
	PDF getPDF() {
		return pdf;
	}

	Page getPage() {
		return page;
	}
	
	/**
	 * Current colour for text, ellipses, rounded rectangles and shapes. DrawRectangle, DrawLine
	 * and DrawPath take their own colour instead.
	 */
	int forecolor = 0xFF000000;
	CoreFont fontfamily = CoreFont.HELVETICA;
	float fontsize = 12;
	/**
	 * Last width accepted by setPenWidth. It is reapplied to the page before ellipse and
	 * rounded-rectangle paths, and again after DrawPath.
	 */
	float penwidth = 0.5f;

	/**
	 * Returns the stream underneath B4A's File object. The caller owns it and must close it, as
	 * AddImage does with try-with-resources.
	 */
	InputStream GetImage(String FilePath, String FileName) throws IOException {
		return File.OpenInput(FilePath, FileName).getObject();
	}

	// Tries each image type in turn until one decodes
	Image GetImageFromStream(InputStream ImgFile) {
		// Returns null when none of the tried types decodes. ImageType.JET is not among them.
		Image Img = null;
		int[] ImgTypes = { ImageType.JPG, ImageType.PNG, ImageType.BMP };
		for (int i = 0; i < ImgTypes.length; i++) {
			try {
				Img = new Image(pdf, ImgFile, ImgTypes[i]);
				break;
			} catch (Exception e) {
				Log.w("B4A", Log.getStackTraceString(e));
				continue;
			}
		}
		return Img;

	}
	
	/**
	 * Closing a previous document that SavePdf has not saved is what writes it out. Images is
	 * recreated because each stored Image was built against the old pdf.
	 */
	public void Initialize(String FileFullName) {
		try {
		if (pdf != null) {
			pdf.close();
		}
		Images = new HashMap<String, Image>();
			pdf = new PDF(new BufferedOutputStream(new FileOutputStream(FileFullName)));
		} catch (Exception e) {
			Log.w("B4A", Log.getStackTraceString(e));
		}
	}

	/**
	 * True from Initialize until SavePdf closes the document.
	 */
	public boolean IsInitialized() {

		return pdf != null;
	}

	/**
	 * Later drawing goes only to this new page, because every drawing method draws on the page
	 * field.
	 */
	public void AddPage(float[] PageSize) {

		try {
			page = new Page(pdf, PageSize);
		} catch (Exception e) {
			Log.w("B4A", Log.getStackTraceString(e));
		}
	}

	public float getPageWidth() {
		// Stays -1 when there is no page yet, because page.getWidth then throws and the exception
		// is only logged.
		float Width = -1;
		try {
			Width = page.getWidth();
		} catch (Exception e) {
			Log.w("B4A", Log.getStackTraceString(e));
		}
		return Width;
	}

	public float getPageHight() {
		// Stays -1 before AddPage, for the same reason as getPageWidth.
		float Hight = -1;
		try {
			Hight = page.getHeight();
		} catch (Exception e) {
			Log.w("B4A", Log.getStackTraceString(e));
		}
		return Hight;
	}

	public int getForeColor() {
		return forecolor;
	}

	public void setForeColor(int ForeColor) {
		forecolor = ForeColor;
	}

	public float getPenWidth() {
		return penwidth;
	}

	public void setPenWidth(float PenWidth) {
		// Before AddPage, page is null, so the call throws before penwidth is assigned and the
		// stored width stays unchanged.
		try {
			page.setPenWidth(PenWidth);
			penwidth = PenWidth;
		} catch (Exception e) {
			Log.w("B4A", Log.getStackTraceString(e));
		}
	}

	public void setAuthor(String Author) {
		// Metadata setters log and ignore failures, for example after SavePdf has set pdf to null.
		try {
			pdf.setAuthor(Author);
		} catch (Exception e) {
			Log.w("B4A", Log.getStackTraceString(e));
		}
	}

	public void setTitle(String Title) {
		try {
			pdf.setTitle(Title);
		} catch (Exception e) {
			Log.w("B4A", Log.getStackTraceString(e));
		}
	}

	public void setSubject(String Subject) {
		try {
			pdf.setSubject(Subject);
		} catch (Exception e) {
			Log.w("B4A", Log.getStackTraceString(e));
		}
	}

	/**
	 * Draws Text in a one-cell table so that it gets a fixed column width and alignment. Unlike
	 * the other drawing methods, it lets exceptions reach the caller.
	 */
	public void AddCellText(PDFFont Font, String Text, float X, float Y, float Width, int TextAlignment, boolean Borders) throws Exception {
		List<List<Cell>> tableData = new ArrayList<List<Cell>>();
		List<Cell> Row = new ArrayList<Cell>();
		Cell cell = new Cell(Font.font, Text);
		Row.add(cell);
		tableData.add(Row);
		Table table = new Table();
		table.setData(tableData, 1);
		table.setColumnWidth(0, Width);
		table.setTextAlignInColumn(0, TextAlignment);
		table.setLocation(X, Y);
		// The table keeps its cell borders unless Borders is false.
		if (!Borders) {
			table.setNoCellBorders();
		}
		table.drawOn(page);
	}

	public void AddTextLine(PDFFont Font, String Text, float X, float Y, int Degrees, boolean Underline) {
		try {
			TextLine text = new TextLine(Font.font, Text);
			text.setLocation(X, Y);
			text.setTextDirection(Degrees);
			text.setUnderline(Underline);
			// The text colour comes from forecolor, not from the font.
			text.setColor(forecolor);
			if (Degrees >= 0 & Degrees <= 360)
				text.setTextDirection(Degrees);
			text.drawOn(page);
		} catch (Exception e) {
			Log.w("B4A", Log.getStackTraceString(e));
		}
	}

	// Each line of Text becomes its own paragraph; returns the Y below the drawn block
	public float AddTextBlock(PDFFont Font, String Text, float X, float Y, float Width, int TextAlign) {
		// If anything fails, the input Y is returned unchanged.
		float CurrentY = Y;
		try {
			TextColumn text = new TextColumn(0);
			// Lines are 5 units apart and paragraphs are spaced by the font size, for example 12
			// units for a 12-point font.
			text.setSpaceBetweenLines(5f);
			text.setSpaceBetweenParagraphs(Font.getFontSize());
			// Text is split on '\n': "ab\ncd" gives the paragraphs "ab" and "cd", and "ab\n\ncd"
			// also gives an empty paragraph between them.
			String nText = "";
			for (int i = 0; i < Text.length(); i++) {
				if (Text.charAt(i) == '\n') {
					TextLine textline = new TextLine(Font.font, nText);
					textline.setColor(forecolor);
					Paragraph paragraph = new Paragraph();
					paragraph.add(textline);
					paragraph.setAlignment(TextAlign);
					text.addParagraph(paragraph);
					nText = "";
				} else {
					nText = nText + Text.charAt(i);
				}
			}
			// Adds whatever follows the last '\n', so a trailing '\n' does not add an empty
			// paragraph.
			if (!nText.isEmpty()) {
				TextLine textline = new TextLine(Font.font, nText);
				textline.setColor(forecolor);
				Paragraph paragraph = new Paragraph();
				paragraph.add(textline);
				paragraph.setAlignment(TextAlign);
				text.addParagraph(paragraph);
			}

			text.setLocation(X, Y);
			text.setWidth(Width);
			Point point = text.drawOn(page);
			CurrentY = point.getY();
		} catch (Exception e) {
			Log.w("B4A", Log.getStackTraceString(e));
		}

		return CurrentY;
	}

	/**
	 * Draws the table held by PdfTable at integer coordinates and returns the Y from drawOn. On
	 * failure it returns -1, whereas the text blocks fall back to the input Y.
	 */
	public float AddTable(PDFTable PdfTable, int x, int y) {
		float CurrentY = -1;
		try {
			com.pdfjet.Table table = PdfTable.getTable();
			table.setLocation(x, y);
			Point p = table.drawOn(page);
			CurrentY = p.getY();
		} catch (Exception e) {
			Log.w("B4A", Log.getStackTraceString(e));
		}
		return CurrentY;
	}

	/**
	 * Like AddTextBlock, but each array element becomes one paragraph exactly as given, with no
	 * '\n' splitting.
	 */
	public float AddTextBlock2(PDFFont Font, String[] Text, float X, float Y, float Width, int TextAlign) {
		float CurrentY = Y;
		try {
			TextColumn text = new TextColumn(0);
			text.setSpaceBetweenLines(5f);
			text.setSpaceBetweenParagraphs(Font.getFontSize());
			for (int i = 0; i < Text.length; i++) {
				TextLine textline = new TextLine(Font.font, Text[i]);
				textline.setColor(forecolor);
				Paragraph paragraph = new Paragraph();
				paragraph.add(textline);
				paragraph.setAlignment(TextAlign);
				text.addParagraph(paragraph);
			}

			text.setLocation(X, Y);
			text.setWidth(Width);
			Point point = text.drawOn(page);
			CurrentY = point.getY();
		} catch (Exception e) {
			Log.w("B4A", Log.getStackTraceString(e));
		}

		return CurrentY;
	}

	public boolean AddImage(String Key, String FilePath, String FileName) {
		// The decoder is chosen from the file extension, ignoring case, so "Logo.PNG" is read as
		// PNG. Any other extension leaves Img null and the method returns false. A loaded image
		// replaces any earlier image stored under the same Key, and the stream is closed on every
		// path.
		try (InputStream ImgFile = GetImage(FilePath, FileName)) {
			Image Img = null;
			if (FileName.toLowerCase().endsWith(".png")) {
				Img = new Image(pdf, ImgFile, ImageType.PNG);
			} else {
				if (FileName.toLowerCase().endsWith(".jpg")) {
					Img = new Image(pdf, ImgFile, ImageType.JPG);
				} else {
					if (FileName.toLowerCase().endsWith(".bmp")) {
						Img = new Image(pdf, ImgFile, ImageType.BMP);
					} else {
						if (FileName.toLowerCase().endsWith(".jet")) {
							Img = new Image(pdf, ImgFile, ImageType.JET);
						}
					}
				}
			}
			if (Img != null) {
				Images.put(Key, Img);
				return true;
			}
		} catch (Exception e) {
			Log.w("B4A", Log.getStackTraceString(e));
		}
		return false;
	}

	// Extracts the raw data of all JPEG (DCTDecode) image objects in an existing PDF
	public anywheresoftware.b4a.objects.collections.List GetImagesFromPdf(String FilePath, String FileName) {
		// This local list hides the Images field, and the method reads a separate file without
		// touching the current document. If reading fails, the error is logged and the images
		// gathered so far, possibly none, are returned.
		anywheresoftware.b4a.objects.collections.List Images = new anywheresoftware.b4a.objects.collections.List();
		Images.Initialize();
		try {
			PDF pdfReader = new PDF();
			Map<Integer, PDFobj> objects;
			try (BufferedInputStream bis = new BufferedInputStream(new FileInputStream(FilePath + "/" + FileName))) {
				objects = pdfReader.read(bis);
			}
			for (PDFobj obj : objects.values()) {
				if (obj.getValue("/Type").equals("/XObject") && obj.getValue("/Subtype").equals("/Image")
						&& obj.getValue("/Filter").equals("/DCTDecode")) {
					byte[] Img = obj.getData();
					Images.Add(Img);
				}
			}
		} catch (Exception e) {
			Log.w("B4A", Log.getStackTraceString(e));
		}

		return Images;
	}

	// Draws a stored image, shrinking it to fit the space left on the page
	public void DrawImage(String Key, float X, float Y) {
		try {
			// An unknown Key gives a null Img, and the exception is logged with nothing drawn.
			Image Img = Images.get(Key);
			float MaxWidth = page.getWidth() - X;
			float MaxHeight = page.getHeight() - Y;
			float ImgW = Img.getWidth();
			float ImgH = Img.getHeight();
			Log.i("B4A", "MaxWidth = " + MaxWidth);
			Log.i("B4A", "MaxHeight = " + MaxHeight);
			Log.i("B4A", "ImgW = " + ImgW);
			Log.i("B4A", "ImgH = " + ImgH);
			float scaleX = MaxWidth / ImgW;
			float scaleY = MaxHeight / ImgH;
			Log.i("B4A", "scaleX = " + scaleX);
			Log.i("B4A", "scaleY = " + scaleY);
			// The smaller ratio is applied, and only when it is below 1, so images shrink to fit
			// but are never enlarged. Example: on a 595 by 842 page at X=45, Y=42 the space left
			// is 550 by 800. A 1100 by 400 image gives scaleX 0.5 and scaleY 2, so it is scaled by
			// 0.5.
			if (scaleX <= scaleY) {
				if (scaleX < 1) {
					Img.scaleBy(scaleX);
				}
			} else {
				if (scaleY < 1) {
					Img.scaleBy(scaleY);
				}
			}
			Img.setLocation(X, Y);
			Img.drawOn(page);
		} catch (Exception e) {
			Log.w("B4A", Log.getStackTraceString(e));
		}
	}

	/**
	 * Uses its own Color and LineWidth instead of forecolor and penwidth.
	 */
	public void DrawRectangle(float X, float Y, float Width, float Hight, float LineWidth, boolean Fill, int Color) {
		try {
			Box box = new Box();
			box.setLocation(X, Y);
			box.setSize(Width, Hight);
			box.setColor(Color);
			box.setFillShape(Fill);
			box.setLineWidth(LineWidth);
			box.drawOn(page);
		} catch (Exception e) {
			Log.w("B4A", Log.getStackTraceString(e));
		}
	}

	public void DrawRoundedRect(float X, float Y, float Width, float Hight, float Radius, boolean Fill) {
		float X2 = X + Width;
		float Y2 = Y + Hight;
		try {
			List<Point> path = new ArrayList<Point>();
			// Each quarter curve is centred Radius inside one corner. For example, X=10, Width=100
			// and Radius=5 put the two right-hand centres at x=105.
			List<Point> segment1 = Path.getCurvePoints(X + Radius, Y + Radius, Radius, Radius, 3);
			List<Point> segment2 = Path.getCurvePoints(X2 - Radius, Y + Radius, Radius, Radius, 0);
			List<Point> segment3 = Path.getCurvePoints(X2 - Radius, Y2 - Radius, Radius, Radius, 1);
			List<Point> segment4 = Path.getCurvePoints(X + Radius, Y2 - Radius, Radius, Radius, 2);
			// Appending segment1's first point makes the outline end where it began.
			segment4.add(segment1.get(0));
			path.addAll(segment1);
			path.addAll(segment2);
			path.addAll(segment3);
			path.addAll(segment4);
			// Both brush and pen are set, so FILL and STROKE each use forecolor.
			page.setBrushColor(forecolor);
			page.setPenColor(forecolor);
			page.setPenWidth(penwidth);
			if (Fill) {
				page.drawPath(path, Operation.FILL);
			} else {
				page.drawPath(path, Operation.STROKE);
			}
		} catch (Exception e) {
			Log.w("B4A", Log.getStackTraceString(e));
		}
	}

	public void DrawLine(float X1, float Y1, float X2, float Y2, float LineWidth, int Color) {
		try {
			Line line = new Line(X1, Y1, X2, Y2);
			if (LineWidth > 0) {
				line.setWidth(LineWidth);
			}
			line.setColor(Color);
			line.drawOn(page);
		} catch (Exception e) {
			Log.w("B4A", Log.getStackTraceString(e));
		}
	}

	public void DrawEllipse(float CenterX, float CenterY, float HorizontalRadius, float VericalRadius, boolean Fill) {
		try {
			List<Point> path = new ArrayList<Point>();
			List<Point> segment1 = Path.getCurvePoints(CenterX, CenterY, HorizontalRadius, VericalRadius, 0);
			List<Point> segment2 = Path.getCurvePoints(CenterX, CenterY, HorizontalRadius, VericalRadius, 1);
			List<Point> segment3 = Path.getCurvePoints(CenterX, CenterY, HorizontalRadius, VericalRadius, 2);
			List<Point> segment4 = Path.getCurvePoints(CenterX, CenterY, HorizontalRadius, VericalRadius, 3);
			path.addAll(segment1);
			// Segments 2 to 4 drop their first point before being joined, so the point shared with
			// the previous quarter is not repeated.
			segment2.remove(0);
			path.addAll(segment2);
			segment3.remove(0);
			path.addAll(segment3);
			segment4.remove(0);
			path.addAll(segment4);
			page.setBrushColor(forecolor);
			page.setPenColor(forecolor);
			page.setPenWidth(penwidth);
			if (Fill) {
				page.drawPath(path, Operation.FILL);
			} else {
				page.drawPath(path, Operation.STROKE);
			}
		} catch (Exception e) {
			Log.w("B4A", Log.getStackTraceString(e));
		}
	}

	public void DrawCircle(float CenterX, float CenterY, float Radius, boolean Fill) {
		// A circle is an ellipse with equal radii, so it also uses forecolor and penwidth.
		DrawEllipse(CenterX, CenterY, Radius, Radius, Fill);
	}

	// Points holds x,y pairs; pen and brush are restored to the current settings afterwards
	public void DrawPath(float[] Points, float LineWidth, int Color, boolean Fill) {
		try {
			List<Point> path = new ArrayList<Point>();
			// {0,0, 10,10} gives the points (0,0) and (10,10). An odd-length array throws on the
			// last Points[i + 1] before the pen changes, so nothing is drawn.
			for (int i = 0; i < Points.length; i += 2) {
				Point p = new Point(Points[i], Points[i + 1]);
				path.add(p);
			}
			page.setBrushColor(Color);
			page.setPenColor(Color);
			page.setPenWidth(LineWidth);
			if (Fill) {
				page.drawPath(path, Operation.FILL);
			} else {
				page.drawPath(path, Operation.STROKE);
			}
			page.setBrushColor(forecolor);
			page.setPenColor(forecolor);
			page.setPenWidth(penwidth);
		} catch (Exception e) {
			Log.w("B4A", Log.getStackTraceString(e));
		}
	}

	public void DrawShape(float CenterX, float CenterY, float Radius, int Shape, boolean Fill) {
		try {
			Point p = new Point(CenterX, CenterY);
			// Shape takes one of the Shape_ fields; the marker is drawn in forecolor with Radius
			// as its size.
			p.setShape(Shape);
			p.setRadius(Radius);
			p.setColor(forecolor);
			p.setFillShape(Fill);
			p.drawOn(page);
		} catch (Exception e) {
			Log.w("B4A", Log.getStackTraceString(e));
		}
	}

	/**
	 * After closing, further drawing on this document fails and is only logged. The closed
	 * document is let go, so a later Initialize starts a new file without closing it again.
	 */
	public void SavePdf() {
		try {
			// If pdf is already null, the exception is logged and nothing is written.
			pdf.close();
			pdf = null;
		} catch (Exception e) {
			Log.w("B4A", Log.getStackTraceString(e));
		}
	}
}
