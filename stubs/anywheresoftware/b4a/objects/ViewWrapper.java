/*
 * Stand-in for B4A's View (anywheresoftware.b4a.objects.ViewWrapper): a view placed by left, top,
 * width and height in its BALayout, raising <event>_Click.
 */
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

@SuppressWarnings("deprecation")
public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
	public static int lastId = 0;
	protected BA ba;
	protected String eventName = "";

	/** Makes the view; the wrappers that B4A initializes with an event name override it. */
	protected T createView(Context context) {
		throw new RuntimeException(getClass().getSimpleName() + " cannot be initialized this way.");
	}

	public static Context contextOf(BA ba) {
		android.app.Activity a = ba.findActivity();
		return a != null ? a : ba.context;
	}

	public void Initialize(BA ba, String eventName) {
		setObject(createView(contextOf(ba)));
		innerInitialize(ba, eventName.toLowerCase(BA.cul), true);
	}

	/** Wires the view's listeners to the subs named after eventName that exist. */
	public void innerInitialize(final BA ba, final String eventName, boolean keepOldObject) {
		this.ba = ba;
		this.eventName = eventName;
		if (eventName.length() == 0)
			return;
		if (ba.subExists(eventName + "_click")) {
			getObject().setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					ba.raiseEvent(v, eventName + "_click");
				}
			});
		}
	}

	/** The view's layout params; absolute ones unless its parent lays it out another way. */
	private ViewGroup.LayoutParams params() {
		ViewGroup.LayoutParams p = getObject().getLayoutParams();
		if (p == null) {
			p = new AbsoluteLayout.LayoutParams(0, 0, 0, 0);
			getObject().setLayoutParams(p);
		}
		return p;
	}

	private AbsoluteLayout.LayoutParams absolute() {
		ViewGroup.LayoutParams p = params();
		if (p instanceof AbsoluteLayout.LayoutParams)
			return (AbsoluteLayout.LayoutParams) p;
		return new AbsoluteLayout.LayoutParams(p.width, p.height, 0, 0);
	}

	public int getLeft() {
		return absolute().x;
	}

	public void setLeft(int left) {
		AbsoluteLayout.LayoutParams p = absolute();
		p.x = left;
		getObject().setLayoutParams(p);
	}

	public int getTop() {
		return absolute().y;
	}

	public void setTop(int top) {
		AbsoluteLayout.LayoutParams p = absolute();
		p.y = top;
		getObject().setLayoutParams(p);
	}

	public int getWidth() {
		return params().width;
	}

	public void setWidth(int width) {
		ViewGroup.LayoutParams p = params();
		p.width = width;
		getObject().setLayoutParams(p);
	}

	public int getHeight() {
		return params().height;
	}

	public void setHeight(int height) {
		ViewGroup.LayoutParams p = params();
		p.height = height;
		getObject().setLayoutParams(p);
	}

	public boolean getVisible() {
		return getObject().getVisibility() == View.VISIBLE;
	}

	public void setVisible(boolean visible) {
		getObject().setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public boolean getEnabled() {
		return getObject().isEnabled();
	}

	public void setEnabled(boolean enabled) {
		getObject().setEnabled(enabled);
	}

	public void setColor(int color) {
		getObject().setBackgroundColor(color);
	}

	public Object getTag() {
		return getObject().getTag();
	}

	public void setTag(Object tag) {
		getObject().setTag(tag);
	}

	public Drawable getBackground() {
		return getObject().getBackground();
	}

	public void setBackground(Drawable drawable) {
		getObject().setBackground(drawable);
	}

	public void RemoveView() {
		ViewGroup parent = (ViewGroup) getObject().getParent();
		if (parent != null)
			parent.removeView(getObject());
	}

}
