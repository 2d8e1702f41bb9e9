package uk.co.jalmevik.b4a.pdfjet;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import com.pdfjet.Box;
import com.pdfjet.Page;
import com.pdfjet.Path;
import com.pdfjet.Point;

import java.util.List;

/**
 * This class can be used to draw any shape consisting of straight lines and Bezier curves.
 * 
 * Use the following class methods to create the shape:
 *
 *    path.add(Point p)
 *    path.setColor(int color)
 *    path.setWidth(float width)
 *    
 * The shape is drawn on the page by calling: path.drawOn(Page p).
 *
 */
@BA.ShortName("PDFjetPath")
public class PathWrapper extends AbsObjectWrapper<Path>{

	/**
	 * Creates an empty Path object. 
	 * Add the following methods to create a shape: add(Point), setColor(int), setWidth(float)
	 */
	public void Initialize() {
		// This is the only place the wrapped Path is set, and every other instance method needs
		// it. Set the points, colour, width, pattern and the fill and close flags before DrawOn.
		setObject(new Path());
	}

	/**
	 * Adds a point to the path.
	 * @param point a Point
	 */
	public void Add(Point point) {
		getObject().add(point);		
	}	

	/**
	 * draws the points on the page
	 * @param page a PDFjetPage
	 */
	public void DrawOn(Page page) throws Exception {
		// Draws with the points and settings held at the time of the call. Changes made afterwards
		// only affect a later DrawOn.
		getObject().drawOn(page);
	}

	/**
	 * Returns the line cap style.
	 */
	public int GetLineCapStyle() {
		return getObject().getLineCapStyle();
	}
	
	/**
	 * Returns the line join style.
	 */
	public int GetLineJoinStyle() {
		return getObject().getLineJoinStyle();
	}

	/**
	 * Returns the curve points computed by the PDFjet Path class, each wrapped as a PDFjetPoint.
	 *
	 * @param px the x location for the center of the curve
	 * @param py the y location for the center of the curve
	 * @param radius1 the first radius of the curve
	 * @param radius2 the second radius of the curve
	 * @param segment the curve segment
	 */
	public static PointWrapper[] GetCurvePoints(float px, float py, float radius1, float radius2, int segment) throws Exception {
		// Static, so it needs no Initialize. The returned list is turned into an array with one
		// wrapper per point, in the same order.
		List<Point> points = Path.getCurvePoints(px, py, radius1, radius2, segment);
		int size = points.size();
        // An empty list gives an empty array, not null.
        PointWrapper[] result = new PointWrapper[size];
        for (int i = 0; i < size; i++) {
            // Uses the PointWrapper constructor that takes a Point, so each result is ready to use
            // from B4A without calling Initialize.
            result[i] = new PointWrapper(points.get(i));
        }
        return result;
	}
	
	/**
	 * Places the center of the path at (0, 0) coordinate
	 * of the PDFjetPage at x, y coordinates
	 */
	public void PlaceIn(Box box) throws Exception {
		getObject().placeIn(box);
	}	
	
	/**
	 * Translates the center of the path by the (x, y) offset
	 */
	public void PlaceIn2(Box box, float x, float y) throws Exception {
		// Works like PlaceIn, with the extra (x, y) offset applied on top.
		getObject().placeIn(box, x, y);
	}	
	
	/**
	 * Scales all points of the path by a specified factor.
	 * (0 < factor < 1) to reduce the size of the shape.
	 * (factor = 1) to restore the original size of the shape.
	 * (factor > 1) to enlarge the size of the shape.
	 *
	 * @param factor scaling factor
	 */
	public void ScaleBy(float factor) throws Exception {
		getObject().scaleBy(factor);
	}
	
	/**
	 * closePath <true/false>
	 * This method indicates whether the path is open or closed.
	 *
	 * @param closePath  if set to true the path will be closed.  
	 */
	public void SetClosePath(boolean closePath) {
		getObject().setClosePath(closePath);
	}

	/**
	 * Sets the stroke color.
	 * @param color the desired stroke color value.
	 */
	public void SetColor(int color) {
		getObject().setColor(color);
	}
	
	/**
	 * fillShape<true/false>
	 * This method indicates whether the path is transparent or filled.
	 *
	 * @param fillShape if set to true: the path will be filled. 
	 * 					if set to false: the shape will be transparent.  
	 */
	public void SetFillShape(boolean fillShape) {
		getObject().setFillShape(fillShape);
	}	
	
	/**
	 * Sets the line cap style.
	 * @param lineCapStyle the desired line cap style value:
	 *			PDF.BUTT_END || PDF.ROUND_END || PDF.PROJECTING_SQUARE_END 
	 */
	public void SetLineCapStyle(int lineCapStyle) {
		getObject().setLineCapStyle(lineCapStyle);
	}
	
	/**
	 * Sets the line join style.
	 * @param lineJoinStyle the desired line join style value:
	 *			PDF.MITER_JOIN || PDF.ROUND_JOIN || PDF.BEVEL_JOIN 
	 */
	public void SetLineJoinStyle(int lineJoinStyle) {
		getObject().setLineJoinStyle(lineJoinStyle);
	}
	
	/**
	 * Defines the pattern of dashes and gaps used to stroke paths.
	 * The array specifies the length of the dashes and gaps.
	 * For example, the line pattern [ 5 5 ] means
	 * 5 point dash 5 point gap, 5 point dash 5 point gap and so on.
	 * Similarly, the line pattern [ 5 3 20 3 ] means
	 * 5 point dash 3 point gap 20 point dash 3 point gap, 5 point dash 3 point gap and so on.
	 * @param linePattern the desired line pattern.
	 */
	public void SetPattern(String linePattern) {
		getObject().setPattern(linePattern);
	}

	/**
	 * Sets the stroke width.
	 * Used to "draw" the shape's outline
	 * @param width the desired stroke width value.
	 */	
	public void SetWidth(float width) {
		getObject().setWidth(width);
	}
}
