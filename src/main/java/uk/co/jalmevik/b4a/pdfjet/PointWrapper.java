package uk.co.jalmevik.b4a.pdfjet;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import com.pdfjet.Box;
import com.pdfjet.Page;
import com.pdfjet.Point;

/**
 * The Point class is used to store "data points" in the form of (x, y)
 * coordinates. These elements can then be placed into a List allowing the
 * developer to build a data set. These data points can be retrieved by the
 * developer using "get" methods or automatically rendered on the page using the
 * "drawOn" method.
 *
 * <p>
 * The Point objects can be connected together in the order they are stored in
 * the List to plot a linear graph. Also, the points can be rendered as many
 * different shapes including standard PDF page marks such as up-arrow,
 * right-arrow, down-arrow and left-arrow.
 *
 */
@BA.ShortName("PDFjetPoint")
public class PointWrapper extends AbsObjectWrapper<Point>{
    /**
     * This is a boolean, so it fits the isControlPoint argument of Initialize2. Passing it marks
     * the point as a Bezier control point.
     */
    public static final boolean CONTROL_POINT = Point.CONTROL_POINT;
    /**
     * Shape codes for SetShape run from -1 (INVISIBLE) up to 12 (RIGHT_ARROW) in steps of one.
     * They are plain ints, so nothing here stops SetShape from receiving a value outside this
     * range.
     */
    public static final int INVISIBLE = Point.INVISIBLE;
    public static final int CIRCLE = Point.CIRCLE;
    public static final int DIAMOND = Point.DIAMOND;
    public static final int BOX = Point.BOX;
    public static final int PLUS = Point.PLUS;
    public static final int H_DASH = Point.H_DASH;
    public static final int V_DASH = Point.V_DASH;
    public static final int MULTIPLY = Point.MULTIPLY;
    public static final int STAR = Point.STAR;
    public static final int X_MARK = Point.X_MARK;
    public static final int UP_ARROW = Point.UP_ARROW;
    public static final int DOWN_ARROW = Point.DOWN_ARROW;
    public static final int LEFT_ARROW = Point.LEFT_ARROW;
    public static final int RIGHT_ARROW = Point.RIGHT_ARROW;


    /**
     * Creates a Point with x, y coordinates.
     * This point will NOT be a control point.
     * @param x the x coordinate of this point.
     * @param y the y coordinate of this point.
     */
    public void Initialize(float x, float y) {
        // One of the Initialize forms, or the constructor that takes a Point, has to run first,
        // because every other method goes through getObject().
        setObject(new Point(x, y));
    }

    /**
     * Creates a Point with x, y coordinates.
     * If the isControlPoint instance variable is set to true
     * then this point will be drawn as a Bezier control point.
     * @param x the x coordinate of this point.
     * @param y the y coordinate of this point.
     * @param isControlPoint defines if this point will be used as a Bezier control point.
     */
    public void Initialize2(float x, float y, boolean isControlPoint) {
        setObject(new Point(x, y, isControlPoint));
    }

    /**
     * Declared because adding the Point constructor removes Java's implicit no-argument
     * constructor. B4A creates the wrapper empty and then calls Initialize on it.
     */
    public PointWrapper() {

    }

    /**
     * Wraps an existing Point, which is how PathWrapper.GetCurvePoints returns its results. No
     * Initialize call is needed afterwards.
     */
    public PointWrapper(Point object) {
        setObject(object);
    }

    /**
     * Draws the point on the specified instance of the PDFjetPage.
     * @param page a PDFjetPage
     */
    public void DrawOn(Page page) throws Exception {
        // Draws with the shape, colour, radius and label set at the time of the call, so set those
        // first.
        getObject().drawOn(page);
    }

    /**
     * Returns the alignment of the point relative to the text.
     * @return the alignment of the point relative to the text.
     */
    public int GetAlignment() {
        return getObject().getAlignment();
    }

    /**
     * Returns the color of the point shape.
     * @return the color of the point shape.
     */
    public int GetColor() {
        return getObject().getColor();
    }

    /**
     * Returns the state of the fillShape instance variable.
     * @return the state of the fillShape instance variable.
     */
    public boolean GetFillShape() {
        return getObject().getFillShape();
    }

    /**
     * Returns the line pattern.
     * @return the line pattern.
     */
    public String GetLinePattern() {
        return getObject().getLinePattern();
    }

    /**
     * Returns the shape line width.
     * @return the shape line width.
     */
    public float GetLineWidth() {
        return getObject().getLineWidth();
    }

    /**
     * Get the radius of this point.
     *
     * @return the radius of this point.
     */
    public float GetRadius() {
        return getObject().getRadius();
    }

    /**
     * Returns the shape style
     * @return the shape style
     */
    public int GetShape() {
        return getObject().getShape();
    }

    /**
     * Returns the text label for this point.
     * @return the text label for this point.
     */
    public String GetText() {
        return getObject().getText();
    }

    /**
     * Returns the color of the text label.
     * @return the color of the text label.
     */
    public int GetTextColor() {
        return getObject().getTextColor();
    }

    /**
     * Returns the text rotation direction angle.
     * @return the text rotation direction angle.
     */
    public int GetTextDirection() {
        return getObject().getTextDirection();
    }

    /**
     * Returns the URI action.
     * @return the URI action.
     */
    public String GetURIAction() {
        return getObject().getURIAction();
    }

    /**
     * Returns the x coordinate of this point.
     * @return the x coordinate of this point.
     */
    public float GetX() {
        return getObject().getX();
    }

    /**
     * Returns the y coordinate of this point.
     * @return the y coordinate of this point.
     */
    public float GetY() {
        return getObject().getY();
    }

    /**
     * Places the center of the point at (0, 0) coordinate
     * of the PDFjetPage at x, y coordinates
     */
    public void PlaceIn(Box box) throws Exception {
        getObject().placeIn(box);
    }

    /**
     * Translates the center of the point by the (x, y) offset
     */
    public void PlaceIn2(Box box, float x, float y) throws Exception {
        // Works like PlaceIn, with the point moved by the extra (x, y) offset.
        getObject().placeIn(box, x, y);
    }

    /**
     * Sets the point alignment relative to the text.
     * @param alignment predefined constants:
     *            Point.LEFT | Point.RIGHT | Point.ABOVE | Point.BELOW.
     * @see Point
     */
    public void SetAlignment(int alignment) {
        getObject().setAlignment(alignment);
    }

    /**
     * Sets the color of the point shape.
     * @param pointColor predefined constants:
     *            Color.fuchsia | Color.darkgreen | Color.orange | etc.
     * @see Color
     */
    public void SetColor(int pointColor) {
        getObject().setColor(pointColor);
    }

    /**
     * Sets if the line to the next point will be drawn or not.
     */
    public void SetDrawLineTo(boolean drawLineTo) {
        getObject().setDrawLineTo(drawLineTo);
    }

    /**
     * Sets the fillShape instance variable to the specified value.
     *
     * @param fillShape if set to true: the point will be filled.
     * if set to false: the shape will be transparent.
     */
    public void SetFillShape(boolean fillShape) {
        getObject().setFillShape(fillShape);
    }

    /**
     * Defines line patterns/styles used to stroke the shape outline.
     * <pre>
     * Example:
     *
     *   line_pattern="[1 2] 0" gives a dot dot dot pattern with
     *              one pixel dots separated 2 pixels.
     *   line_pattern="[2 2] 0" gives a dash dash dash pattern
     *              with 2 pixel dashes separated by 2 pixels.
     *   line_pattern="[3 5] 2" gives dashes that are 5 pixels
     *              long separated by 3 pixels starting
     *              2 pixels into the pattern.
     *
     * The line pattern must have an even number of items.
     * </pre>
     * @param line_pattern specifies the length of the dashes and gaps.
     */
    public void SetLinePattern(String line_pattern) {
        // The string is passed on unchanged. Per the note above, it needs an even count of numbers
        // inside the brackets: "[2 2] 0" qualifies, "[2] 0" does not.
        getObject().setLinePattern(line_pattern);
    }

    /**
     * Sets the shape line width.
     * Used to "draw" the shape's outline
     * @param lineWidth the desired line width
     */
    public void SetLineWidth(float lineWidth) {
        getObject().setLineWidth(lineWidth);
    }

    /**
     * Sets the position of the point.
     * @param x the desired x coordinate of this point.
     * @param y the desired y coordinate of this point.
     */
    public void SetPosition(float x, float y) {
        getObject().setPosition(x, y);
    }

    /**
     * Sets the radius  of this point.
     * @param radius the desired radius of this point.
     */
    public void SetRadius(float radius) {
        getObject().setRadius(radius);
    }

    /**
     * Sets the shape of the point.
     * @param shape predefined constants:
     *              Point.INVISIBLE | Point.CIRCLE | Point.DIAMOND | Point.BOX |
     *              Point.PLUS | Point.STAR | Point.MULTIPLY | Point.X_MARK |
     *              Point.UP_ARROW | Point.DOWN_ARROW | Point.LEFT_ARROW | Point.RIGHT_ARROW.
     * @see Point
     */
    public void SetShape(int shape) {
        // Takes the codes declared at the top of this class, INVISIBLE (-1) through RIGHT_ARROW
        // (12).
        getObject().setShape(shape);
    }

    /**
     * Marks this point as the start of a path.
     */
    public void SetStartOfPath() {
        getObject().setStartOfPath();
    }

    /**
     * Sets the text label associated with this point and to draw on the page
     * @param s the text label for this point.
     */
    public void SetText(String s) {
        getObject().setText(s);
    }

    /**
     * Sets the color of the text label.
     * @param textColor predefined constants:
     *            Color.fuchsia | Color.darkgreen | Color.orange | etc.
     * @see Color
     */
    public void SetTextColor(int textColor) {
        getObject().setTextColor(textColor);
    }

    /**
     * Sets the text rotation direction angle (0, 90, 180 or 270).
     * Use this method to rotated text by 90, 180 or 270 degrees.
     * @param direction is the text rotation direction angle (0, 90, 180 or 270).
     */
    public void SetTextDirection(int direction) {
        getObject().setTextDirection(direction);
    }

    /**
     * Sets the URI action.
     * <pre>
     * Example:
     *     point.SetURIAction("https://www.example.com");
     * </pre>
     * @param uri the desired URI action value.
     */
    public void SetURIAction(String uri) {
        // The URI is stored as given; nothing here checks its form.
        getObject().setURIAction(uri);
    }

    /**
     * Sets the x coordinate of this point.
     * @param x the desired x coordinate of this point.
     */
    public void SetX(float x) {
        getObject().setX(x);
    }

    /**
     * Sets the y coordinate of this point.
     * @param y the desired y coordinate of this point.
     */
    public void SetY(float y) {
        getObject().setY(y);
    }
}
