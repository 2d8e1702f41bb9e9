/*
 * Stand-in for B4A's ScrollView (anywheresoftware.b4a.objects.ScrollViewWrapper): a vertical
 * scroll view holding one panel.
 */
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ScrollViewWrapper extends ViewWrapper<ScrollView> {
	private final PanelWrapper panel = new PanelWrapper();

	public void Initialize2(BA ba, int innerHeight, String eventName) {
		Context ctx = contextOf(ba);
		ScrollView sv = new ScrollView(ctx);
		BALayout inner = new BALayout(ctx);
		sv.addView(inner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, innerHeight));
		panel.setObject(inner);
		setObject(sv);
		innerInitialize(ba, eventName.toLowerCase(BA.cul), true);
	}

	public PanelWrapper getPanel() {
		return panel;
	}

	public void setScrollPosition(int y) {
		getObject().scrollTo(0, y);
	}
}
