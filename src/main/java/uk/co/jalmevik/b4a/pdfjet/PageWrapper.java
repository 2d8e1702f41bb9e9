package uk.co.jalmevik.b4a.pdfjet;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

import com.pdfjet.Font;
import com.pdfjet.PDF;
import com.pdfjet.Page;
import com.pdfjet.Point;

import java.io.IOException;

/**
 * Class representing a PDFjet Page
 *
 */
@BA.ShortName("PDFjetPage")
public class PageWrapper extends AbsObjectWrapper<Page>{

	/**
	 * Initializes the object.
	 * @param pdf The PDFjet PDF object to which the Page object will belong.
	 * @param pagesize A 2 element float array representing the page size in x,y coordinates.
	 */
	public void Initialize(PDF pdf, float[] pagesize) throws Exception {
		// Every other method here goes through getObject(), and this is the only place the wrapped
		// Page is set, so Initialize has to run before any drawing call. The page belongs to the
		// given PDF from the moment it is built.
		setObject(new Page(pdf, pagesize));
	}

	/**
     * Adds the specified destination to the destination hash map.
     * @param key the key of the destination.
     * @param topY the y location of the destination.
     */
	public void AddDestination(String key, float topY) {
		// The key is the kind of destination key that TextLineWrapper.SetGoToAction takes, so a
		// text line's Go To action can jump to this y position. Nothing here checks for a key that
		// is already in use.
		getObject().addDestination(key, topY);
	}

    /**
     * Appends the byte array to the content stream.
     * For advanced developers only!
     * @param b the byte array to be appended to the content stream.
     */
	public void Append(byte[] b) throws IOException {
		// The bytes go into the content stream exactly as given; this wrapper does not check them.
		// Malformed operators end up in the page content and can spoil the drawing calls that
		// follow.
		getObject().append(b);
	}


    /**
     * Appends a B&eacute;zier curve to the current path.
     * The curve extends from the first point to the third point
     * and uses the first point and the second point as the B&eacute;zier control.
     * The new current point is the third point.
     * @param p1 the first point in the path.
     * @param p2 the second point in the path.
     * @param p3 the third point in the path.
     */
	public void BezierCurveTo(Point p1, Point p2, Point p3) throws IOException {
		// Needs a current point, set by MoveTo or by a previous segment; in PDF a curve segment
		// with no current point is not a valid path. The third point becomes the current point for
		// the next segment.
		getObject().bezierCurveTo(p1, p2, p3);
	}

    /**
     * Uses the current path to clip the graphics.
     */
	public void ClipPath() throws IOException {
		// In PDF the clipping path is part of the graphics state and can only be widened again by
		// restoring an earlier state. Put the clip between Save and Restore when later drawing
		// should not be clipped.
		getObject().clipPath();
	}

    /**
     * Clips the region specified by the parameters.
     * @param x the x coordinate of the upper left corner of the rectangle.
     * @param y the y coordinate of the upper left corner of the rectangle.
     * @param w the width of the rectangle.
     * @param h the height of the rectangle.
     */
	public void ClipRect(float x, float y, float w, float h) throws IOException {
		// The same rule as ClipPath applies: the clip stays in force until a matching Restore.
		getObject().clipRect(x, y, w, h);
	}
	
    /**
     * Closes the path. Appends a straight line segment from the current point to the start of
     * the current subpath.
     */
	public void ClosePath() throws IOException {
		// Only closes the subpath. Nothing is painted until StrokePath, FillPath or ClipPath
		// follows.
		getObject().closePath();
	}

    /**
     * Draws a circle at the center point (x, y) with specified radius.
     *
     * @param x the x coordinate of the center point.
     * @param y the y coordinate of the center point.
     * @param radius the radius of the circle.
     */
	public void DrawCircle(float x, float y, float radius) throws Exception {
		getObject().drawCircle(x, y, radius);
	}

	/**
	 * Draws a circle at the center point (x, y) with specified radius.
	 * @param x the x coordinate of the center point.
	 * @param y the y coordinate of the center point.
	 * @param r the radius of the circle.
	 * @param drawOp the draw operator any combination of B, F, f, S, s
	 */
	public void DrawCircle2(double x, double y, double r, char drawOp) throws Exception {
		// Takes doubles where DrawCircle takes floats, and the extra drawOp argument selects the
		// other drawCircle overload. B4A needs a distinct name for each method, hence the numbered
		// name.
		getObject().drawCircle(x, y, r, drawOp);
	}

	/**
     * Draws an ellipse at the center point (x, y ) with specified x and y radius'.
     *
     * @param x the x coordinate of the center point.
     * @param y the y coordinate of the center point.
     * @param radiusX the x radius of the ellipse.
     * @param radiusY the y radius of the ellipse.
     */
	public void DrawEllipse(float x, float y, float radiusX, float radiusY) throws Exception {
		getObject().drawEllipse(x, y, radiusX, radiusY);
	}

    /**
     * Draws a straight line between two points.
     * @param x1 the x coordinate of the first point.
     * @param y1 the y coordinate of the first point.
     * @param x2 the x coordinate of the second point.
     * @param y2 the y coordinate of the second point.
     */
	public void DrawLine(float x1, float y1, float x2, float y2) throws IOException {
		getObject().drawLine(x1, y1, x2, y2);
	}

    /**
     * Draws the array of points on the page.
	 * @param p a List of type Point.
	 * @param drawOp the draw operator any combination of B, F, f, S, s
	 */
	public void DrawPath(List p, char drawOp) throws Exception {
		// The B4A List is unwrapped to its java.util.List and cast without type arguments, so the
		// items are not checked here. Every element has to be a com.pdfjet.Point, or the failure
		// only shows up inside drawPath.
		getObject().drawPath((java.util.List) p.getObject(), drawOp);
	}

    /**
     * Draws a point on the page.
     * @param p the point to be drawn on the page.
     */
	public void DrawPoint(Point p) throws Exception {
		getObject().drawPoint(p);
	}

	/**
	 * Appends a rectangle to the current path as a complete subpath.
	 * @param x the x coordinate of the upper left corner of the rectangle.
	 * @param y the y coordinate of the upper left corner of the rectangle.
	 * @param w the width of the rectangle.
	 * @param h the height of the rectangle.
	 */
	public void DrawRect(float x, float y, float w, float h) throws IOException {
		// Only adds the rectangle to the path. Follow it with StrokePath or FillPath to make it
		// visible.
		getObject().drawRect(x, y, w, h);
	}

	/**
	 * Draws a rectangle with rounded corners.
	 * @param x the x coordinate of the upper left corner of the rectangle.
	 * @param y the y coordinate of the upper left corner of the rectangle.
	 * @param w the width of the rectangle.
	 * @param h the height of the rectangle.
	 * @param r1 top corners radius.
	 * @param r2 bottom corners radius.
	 * @param drawOp the draw operator any combination of B, F, f, S, s
	 */
	public void DrawRectRoundCorners(float x, float y, float w, float h, float r1, float r2, char drawOp) throws Exception {
		getObject().drawRectRoundCorners(x, y, w, h, r1, r2, drawOp);
	}

    /**
     * Draws the given text on the page starting at position (x, y).
	 * 
	 * @param font a Font
	 * @param str the string of text to be rendered.
	 * @param x the x position on the page the string will be drawn.
	 * @param y the y position on the page the string will be drawn.
     */
	public void DrawString(Font font, String str, float x, float y) throws IOException {
		getObject().drawString(font, str, x, y);
	}

	/**
	 * Draws an ellipse at the center point (x, y ) with a specified x and y radius'.
	 * Then fills the ellipse with the current brush color.
	 * @param x the x coordinate of the center point.
	 * @param y the y coordinate of the center point.
	 * @param radiusX the x radius of the ellipse.
	 * @param radiusY the y radius of the ellipse.
	 */
	public void FillEllipse(final float x, final float y, final float radiusX, final float radiusY) throws Exception {
		getObject().fillEllipse(x, y, radiusX, radiusY);
	}

    /**
     * Fills the path using the current brush color.
     */
	public void FillPath() throws IOException {
		getObject().fillPath();
	}

	/**
	 * Appends a rectangle to the current path as a complete subpath.
	 * Then fills the rectangle with the current brush color.
	 * @param x the x coordinate of the upper left corner of the rectangle.
	 * @param y the y coordinate of the upper left corner of the rectangle.
	 * @param w the width of the rectangle.
	 * @param h the height of the rectangle.
	 */
	public void FillRect(float x, float y, float w, float h) throws IOException {
		getObject().fillRect(x, y, w, h);
	}

	/**
	 * Returns the current brush colour.
	 */
	public float[] GetBrushColor() {
		return getObject().getBrushColor();
	}

    /**
     * Returns the height of this page.
     * @return the height of this page.
     */
	public float GetHeight() {
		return getObject().getHeight();
	}

    /**
     * Returns the width of this page.
     * @return the width of this page.
     */
	public float GetWidth() {
		return getObject().getWidth();
	}

    /**
     * Appends a line segment to the path starting at the current point. 
     * The end of the new line segment becomes the new current point.
     * @param x the x coordinate of the end point of the new line segment.
     * @param y the y coordinate of the end point of the new line segment.
     */
	public void LineTo(float x, float y) throws IOException {
		// Needs a current point from MoveTo or from a previous segment. The end point becomes the
		// current point for the next segment.
		getObject().lineTo(x, y);
	}

    /**
     * Moves the current point to (x, y).
     * @param x the x coordinate of the new current point.
     * @param y the y coordinate of the new current point.
     */
	public void MoveTo(float x, float y) throws IOException {
		// Starts a new subpath. Call it before the first LineTo or BezierCurveTo of each shape.
		getObject().moveTo(x, y);
	}

    /**
     * Inserts the text string into the content stream.
	 * Use SetTextFont() method to enable the desired font.
     * @param s the text string.
     */
	public void Print(String s) throws IOException {
		// Uses whatever font the last SetTextFont chose. Call it between SetTextStart and
		// SetTextEnd.
		getObject().print(s);
	}

    /**
     * Inserts the end of line marker into the content stream.
     */
	public void PrintLn() throws IOException {
		getObject().println();
	}

    /**
     * Inserts the text string and the end of line marker into the content stream.
	 * Use SetTextFont() method to enable the desired font.
     * @param s the text string.
     */
	public void PrintLn2(String s) throws IOException {
		getObject().println(s);
	}

    /**
     * This operator restores the most recently saved graphics state
     * by retrieving the graphics state from the top of the stack.
     */
	public void Restore() throws IOException {
		// Each Restore undoes exactly one earlier Save, because the saved states form a stack.
		// Keep the calls balanced; a Restore with no Save left has nothing to pop.
		getObject().restore();
	}

    /**
     * This operator saves the current graphics state on the graphics state stack.
     */
	public void Save() throws IOException {
		// Call this before a clip, or before a colour or width change that should be temporary,
		// and undo it with Restore.
		getObject().save();
	}

	/**
	 * Specifies the region assigned to any optional content group
	 * associated with this page.
	 *
	 * @param x1 the x coordinate of the upper left corner.
	 * @param y1 the y coordinate of the upper left corner.
	 * @param x2 the x coordinate of the lower right corner.
	 * @param y2 the y coordinate of the lower right corner.
	 * @see PDF
	 */
	public void SetArtBox(float x1, float y1, float x2, float y2) {
		getObject().setArtBox(x1, y1, x2, y2);
	}

    /**
     * This property used to define the size of the physical sheet for this page.
     * @param x1 the x coordinate of the upper left corner of the bleed box.
     * @param y1 the y coordinate of the upper left corner of the bleed box.
     * @param x2 the x coordinate of the lower right corner of the bleed box.
     * @param y2 the y coordinate of the lower right corner of the bleed box.
     */
    public void SetBleedBox(float x1, float y1, float x2, float y2) {
        getObject().setBleedBox(x1, y1, x2, y2);
    }

    /**
     * Sets the brush color.
     * @param c the desired brush color.
     */
	public void SetBrushColor(int c) throws IOException {
		// The numbered SetBrushColor names exist because B4A needs a distinct name for each
		// method. Each one reaches a different setBrushColor overload: one int, three floats, or a
		// float array.
		getObject().setBrushColor(c);
	}

	/**
	 * Sets the brush color.
	 * @param r the red color value
	 * @param g the green color value
	 * @param b the blue color value
	 */
	public void SetBrushColor2(float r, float g, float b) throws IOException {
		getObject().setBrushColor(r, g, b);
	}

    /**
     * Sets the brush color to the array of float values in the DeviceRGB color space.
     * @param rgb the array of float values in the DeviceRGB color space.
     */
	public void SetBrushColor3(float[] rgb) throws IOException {
		// DeviceRGB components run from 0.0 to 1.0, so full red is {1, 0, 0} and mid grey is {0.5,
		// 0.5, 0.5}.
		getObject().setBrushColor(rgb);
	}

    /**
     * Set character spacing.
     * @param spacing the desired character spacing value.
     */
	public void SetCharSpacing(float spacing) throws IOException {
		getObject().setCharSpacing(spacing);
	}

	/**
	 * Specifies the region to which the contents of the page shall be clipped
	 * when displayed or printed.
	 *
	 * @param x1 the x coordinate of the upper left corner.
	 * @param y1 the y coordinate of the upper left corner.
	 * @param x2 the x coordinate of the lower right corner.
	 * @param y2 the y coordinate of the lower right corner.
	 * @see PDF
	 */
	public void SetCropBox(float x1, float y1, float x2, float y2) {
		getObject().setCropBox(x1, y1, x2, y2);
	}

    /**
     * Sets the default line pattern: solid line.
     */
	public void SetDefaultLinePattern() throws IOException {
		// Returns to a solid line after a pattern set by SetLinePattern.
		getObject().setDefaultLinePattern();
	}

    /**
     * Sets the default line width.
     */
	public void SetDefaultLineWidth() throws IOException {
		getObject().setDefaultLineWidth();
	}

    /**
     * Defines the shape that is to be used at the ends of the open subpaths.
     * @param lineCapStyle the desired line cap style value.
     */
	public void SetLineCapStyle(int lineCapStyle) throws IOException {
		getObject().setLineCapStyle(lineCapStyle);
	}

	/**
	 * Defines the shape that is to be used at the corners of paths.
	 * @param lineJoinStyle the desired line join style value.
	 */
	public void SetLineJoinStyle(int lineJoinStyle) throws IOException {
		getObject().setLineJoinStyle(lineJoinStyle);
	}

    /**
     * Defines various line patterns and styles.
     * Allows to draw dashed, dotted and dot-dashed lines.
     * The length of the array specifies the length of the dashes and gaps.
     * For example, the line pattern [ 5 5 ] means
     * 5 points dash 5 points gap, 5 points dash 5 points gap and so on.
     * Similarly, the line pattern [ 5 3 20 3 ] means
     * 5 point dash 3 point gap 20 point dash 3 point gap, 5 point dash 3 point gap and so on.
     * @param lineStyle the desired line pattern.
     */
	public void SetLinePattern(String lineStyle) throws IOException {
		getObject().setLinePattern(lineStyle);
	}

    /**
     * Sets the pen color to the given value.
	 * Pen color used to draw lines, curves and shape outlines.
     * @param c the desired pen color value.
     */
	public void SetPenColor(int c) throws IOException {
		getObject().setPenColor(c);
	}


    /**
     * Sets the pen color to the given value in RGB color space.
     * @param r the red component.
     * @param g the green component.
     * @param b the blue component.
     */
	public void SetPenColor2(float r, float g, float b) throws IOException {
		getObject().setPenColor(r, g, b);
	}

    /**
     * Sets the pen width.
     * @param w the desired pen width value.
     */
	public void SetPenWidth(float w) throws IOException {
		getObject().setPenWidth(w);
	}

    /**
     * Sets the start of the first line in a paragraph of text.
	 * The operator moves the text current point to a position
	 * offset from the start of the current line by (x, y).
     * @param x the horizontal offset.
     * @param y the vertical offset.
     */
	public void SetTextBegin(float x, float y) throws IOException {
		// The offset is measured from the start of the current line, not from the page origin. For
		// example, with the line starting at (72, 700), SetTextBegin(0, -14) moves to (72, 686).
		getObject().setTextBegin(x, y);
	}

    /**
     * Sets the text rotation direction angle (0, 90, 180 or 270).
     * Use this method to rotated text by 90, 180 or 270 degrees.
     * @param angle the text rotation direction angle (0, 90, 180 or 270).
     */
	public void SetTextDirection(int angle) throws Exception {
		// Only the four right angles are documented. This wrapper passes any other value on
		// unchanged, and the call may throw.
		getObject().setTextDirection(angle);
	}

    /**
     * Sets the end of a paragraph of text.
     */
	public void SetTextEnd() throws IOException {
		// Closes what SetTextStart opened. Without it, the text block stays open for whatever is
		// written next.
		getObject().setTextEnd();
	}

    /**
     * This operator sets the current text font.
     * @param font the desired text font.
     * @see Font
     */
	public void SetTextFont(Font font) throws IOException {
		// Print, PrintLn and PrintLn2 use this font, so set it before the first of them.
		getObject().setTextFont(font);
	}

    /**
     * Sets the leading value to be used.
	 * The leading parameter is measured in text space units.
     * @param lead the desired leading value.
     */
	public void SetTextLeading(float lead) throws IOException {
		// For example, a 12-point font with a leading of 14 leaves 2 units between one line and
		// the next.
		getObject().setTextLeading(lead);
	}

    /**
     * Sets the starting text location.
     * @param x the x coordinate of the starting text location.
     * @param y the y coordinate of the starting text location.
     */
	public void SetTextLocation(float x, float y) throws IOException {
		getObject().setTextLocation(x, y);
	}

    /**
     * This operator sets the text rendering mode.
     * Determines whether showing text operators (Tj, TJ, ', and ``) cause glyph outlines
     * to be stroked, filled, used as a clipping boundary, or some combination thereof.
     * The renderingMode operand shall be an integer in the range 0 to 7, with the following meanings:
     * 0 - Fill text.
     * 1 - Stroke text.
     * 2 - Fill, then stroke text.
     * 3 - Neither fill nor stroke text (invisible).
     * 4 - Fill text and add to path for clipping.
     * 5 - Stroke text and add to path for clipping.
     * 6 - Fill, then stroke text and add to path for clipping.
     * 7 - Add text to path for clipping.
	 * @param renderingMode the renderingMode determines the look of PDF text.
     */
	public void SetTextRenderingMode(int renderingMode) throws Exception {
		getObject().setTextRenderingMode(renderingMode);
	}

    /**
     * Sets the text rise.
     * @param rise the desired text rise value. Set to 0 for normal text.
     */
	public void SetTextRise(float rise) throws IOException {
		// Positive values raise the baseline and negative values lower it, as for superscripts and
		// subscripts.
		getObject().setTextRise(rise);
	}

    /**
     * Sets the text horizontal scaling.
     * @param scaling the desired scaling factor. Set to 100 for normal scaling.
     */
	public void SetTextScaling(float scaling) throws IOException {
		// The value is a percentage of normal glyph width: 100 leaves text unchanged, and 50
		// squeezes it to half its width.
		getObject().setTextScaling(scaling);
	}

    /**
     * Sets the start of a paragraph of text.
     */
	public void SetTextStart() throws IOException {
		// Opens the text block that SetTextEnd closes. Text settings and Print calls go in
		// between.
		getObject().setTextStart();
	}

	/**
	 * This property used to define the size of the finished page
	 * after trimming for this page.
	 *
	 * @param x1 the x coordinate of the upper left corner of the trim box.
	 * @param y1 the y coordinate of the upper left corner of the trim box.
	 * @param x2 the x coordinate of the lower right corner of the trim box.
	 * @param y2 the y coordinate of the lower right corner of the trim box.
	 * @see PDF
	 */
	public void SetTrimBox(float x1, float y1, float x2, float y2) {
		getObject().setTrimBox(x1, y1, x2, y2);
	}

    /**
     * Set word spacing.
     * @param spacing the desired word spacing value.
     */
	public void SetWordSpacing(float spacing) throws IOException {
		getObject().setWordSpacing(spacing);
	}

    /**
     * Strokes the current path. The path consists of a series of straight and/or Bezier curve segments.
     */
	public void StrokePath() throws IOException {
		// Painting ends the current path in PDF, so the next shape needs a new MoveTo.
		getObject().strokePath();
	}
}
