/*
 * Stand-in for B4A's TabHost (anywheresoftware.b4a.objects.TabHostWrapper): tabs whose pages are
 * views, raising <event>_TabChanged when the user opens another tab.
 */
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import anywheresoftware.b4a.BA;

public class TabHostWrapper extends ViewWrapper<TabHost> {
	/** The height of the tab strip above the pages. */
	public static final int STRIP_DIP = 48;

	@Override
	protected TabHost createView(Context context) {
		return new TabHost(context, null);
	}

	@Override
	public void innerInitialize(final BA ba, final String eventName, boolean keepOldObject) {
		super.innerInitialize(ba, eventName, keepOldObject);
		TabHost host = getObject();
		if (host.findViewById(android.R.id.tabs) == null) {
			Context ctx = host.getContext();
			LinearLayout column = new LinearLayout(ctx);
			column.setOrientation(LinearLayout.VERTICAL);
			TabWidget strip = new TabWidget(ctx);
			strip.setId(android.R.id.tabs);
			column.addView(strip, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					(int) (STRIP_DIP * ctx.getResources().getDisplayMetrics().density)));
			FrameLayout pages = new FrameLayout(ctx);
			pages.setId(android.R.id.tabcontent);
			column.addView(pages, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
			host.addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			host.setup();
		}
		host.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			public void onTabChanged(String tabId) {
				ba.raiseEvent(getObject(), eventName + "_tabchanged");
			}
		});
	}

	/** Adds a tab with the title, whose page is the view. */
	public void AddTab2(String title, final View view) {
		getObject().addTab(getObject().newTabSpec(title).setIndicator(title).setContent(new TabHost.TabContentFactory() {
			public View createTabContent(String tag) {
				return view;
			}
		}));
	}

	public int getCurrentTab() {
		return getObject().getCurrentTab();
	}

	public void setCurrentTab(int index) {
		getObject().setCurrentTab(index);
	}

}
