/*
 * Stand-in for B4A's layout loader (anywheresoftware.b4a.keywords.LayoutBuilder). loadLayout
 * inflates res/layout/<name>.xml into a panel, binds each view with an id to the module's global
 * _<id> (a view wrapper, or a class whose _initialize and _designercreateview make a custom view),
 * wires the events named by the view's tag (else its id) and runs designerscripts.LS_<name>:
 * LS_general, then the variant of the screen's orientation where there is one.
 */
package anywheresoftware.b4a.keywords;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class LayoutBuilder {
	private static double scaleRate = 0.3;

	public static class ViewWrapperAndAnchor {
		public final ViewWrapper<?> vw;

		public ViewWrapperAndAnchor(ViewWrapper<?> vw) {
			this.vw = vw;
		}
	}

	public static void setScaleRate(double rate) {
		scaleRate = rate;
	}

	/**
	 * The autoscale factor: 1 on a 320x480 dip screen, growing with the screen's diagonal by the
	 * scale rate.
	 */
	public static double getScale() {
		android.util.DisplayMetrics dm = BA.applicationContext.getResources().getDisplayMetrics();
		double diagonal = Math.hypot(dm.widthPixels / dm.density, dm.heightPixels / dm.density);
		return 1 + scaleRate * (diagonal / Math.hypot(320, 480) - 1);
	}

	/** Scales every view's position and size, and labels' text, by the autoscale factor. */
	public static void scaleAll(LinkedHashMap<String, ViewWrapperAndAnchor> views) {
		double s = getScale();
		for (ViewWrapperAndAnchor v : views.values()) {
			ViewWrapper<?> w = v.vw;
			w.setLeft((int) (w.getLeft() * s));
			w.setTop((int) (w.getTop() * s));
			w.setWidth((int) (w.getWidth() * s));
			w.setHeight((int) (w.getHeight() * s));
			if (w.getObject() instanceof TextView) {
				TextView t = (TextView) w.getObject();
				t.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, (float) (t.getTextSize() * s));
			}
		}
	}

	public static void loadLayout(ViewGroup parent, String name, BA ba) throws Exception {
		Context ctx = ViewWrapper.contextOf(ba);
		int id = ctx.getResources().getIdentifier(name, "layout", ctx.getPackageName());
		if (id == 0)
			throw new RuntimeException("Layout not found: " + name);
		ViewGroup root = (ViewGroup) LayoutInflater.from(ctx).inflate(id, null);
		ArrayList<View> top = new ArrayList<View>();
		for (int i = 0; i < root.getChildCount(); i++)
			top.add(root.getChildAt(i));
		root.removeAllViews();
		for (View v : top)
			parent.addView(v);
		LinkedHashMap<String, ViewWrapperAndAnchor> views = new LinkedHashMap<String, ViewWrapperAndAnchor>();
		for (View v : top)
			bind(v, ba, views);
		int width = parent.getWidth() > 0 ? parent.getWidth() : ctx.getResources().getDisplayMetrics().widthPixels;
		int height = parent.getHeight() > 0 ? parent.getHeight() : ctx.getResources().getDisplayMetrics().heightPixels;
		runScript(name, views, width, height);
	}

	private static void runScript(String name, LinkedHashMap<String, ViewWrapperAndAnchor> views, int width, int height)
			throws Exception {
		Class<?> script;
		try {
			script = Class.forName(BA.packageName + ".designerscripts.LS_" + name);
		} catch (ClassNotFoundException e) {
			return;
		}
		float scale = BA.applicationContext.getResources().getDisplayMetrics().density;
		Method general = null, variant = null;
		for (Method m : script.getMethods()) {
			if (m.getName().equals("LS_general"))
				general = m;
			else if (m.getName().matches("LS_\\d+x\\d+_.*")) {
				String[] wh = m.getName().substring(3).split("_")[0].split("x");
				if ((Integer.parseInt(wh[0]) < Integer.parseInt(wh[1])) == (width < height))
					variant = m;
			}
		}
		if (general != null)
			general.invoke(null, views, width, height, scale);
		if (variant != null)
			variant.invoke(null, views, width, height, scale);
	}

	private static void bind(View v, BA ba, LinkedHashMap<String, ViewWrapperAndAnchor> views) throws Exception {
		// Only the layout's own ids (the app's package, 0x7f); framework ids are the views' parts.
		if (v.getId() != View.NO_ID && (v.getId() >>> 24) == 0x7f) {
			String name = v.getResources().getResourceEntryName(v.getId());
			String event = v.getTag() instanceof String ? (String) v.getTag() : name;
			Object module = ba.activity != null && ba.target().eventsTarget == null ? ba.activity : ba.target().eventsTarget;
			Field f = null;
			try {
				f = module.getClass().getField("_" + name);
			} catch (NoSuchFieldException e) {
				// not held in a global
			}
			ViewWrapper<?> vw;
			if (f != null && B4AClass.class.isAssignableFrom(f.getType())) {
				vw = createCustomView(f, module, v, ba, event);
			} else if (f != null && ViewWrapper.class.isAssignableFrom(f.getType())) {
				vw = (ViewWrapper<?>) f.get(module);
				if (vw == null) {
					vw = (ViewWrapper<?>) f.getType().getConstructor().newInstance();
					f.set(module, vw);
				}
				vw.setObject(v);
				vw.innerInitialize(ba, event.toLowerCase(BA.cul), true);
			} else {
				// A view the code does not hold in a global still raises its events.
				vw = new ViewWrapper<View>();
				vw.setObject(v);
				vw.innerInitialize(ba, event.toLowerCase(BA.cul), true);
			}
			views.put(name.toLowerCase(BA.cul), new ViewWrapperAndAnchor(vw));
		}
		if (v instanceof ViewGroup && !(v instanceof android.widget.AdapterView)) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++)
				bind(g.getChildAt(i), ba, views);
		}
	}

	/**
	 * A custom view: the layout's panel is its base, and a label carries the text (the view's
	 * content description) and the text style to the class's DesignerCreateView.
	 */
	private static ViewWrapper<?> createCustomView(Field f, Object module, View base, BA ba, String event)
			throws Exception {
		Object cv = f.get(module);
		if (cv == null) {
			cv = f.getType().getConstructor().newInstance();
			f.set(module, cv);
		}
		Object callback = module instanceof android.app.Activity ? module.getClass() : module;
		cv.getClass().getMethod("_initialize", BA.class, Object.class, String.class).invoke(cv, ba, callback, event);
		PanelWrapper p = new PanelWrapper();
		p.setObject(base);
		LabelWrapper l = new LabelWrapper();
		l.setObject(new TextView(base.getContext()));
		CharSequence text = base.getContentDescription();
		l.setText(text == null ? "" : text);
		Map props = new Map();
		props.Initialize();
		cv.getClass().getMethod("_designercreateview", PanelWrapper.class, LabelWrapper.class, Map.class).invoke(cv,
				p, l, props);
		return p;
	}
}
