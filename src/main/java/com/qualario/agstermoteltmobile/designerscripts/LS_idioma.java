package com.qualario.agstermoteltmobile.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_idioma {
/**
 * Fills the whole screen with pnlback, then stretches pnltop to the same width and places lv below
 * pnltop down to the bottom edge.
 */
public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
views.get("pnlback").vw.setTop((int)((0d / 100 * height)));
views.get("pnlback").vw.setLeft((int)((0d / 100 * width)));
views.get("pnlback").vw.setWidth((int)((100d / 100 * width) - (views.get("pnlback").vw.getLeft())));
views.get("pnlback").vw.setHeight((int)((100d / 100 * height) - (views.get("pnlback").vw.getTop())));
// Must follow the pnlback sizing above, because it copies the width just computed.
views.get("pnltop").vw.setWidth(views.get("pnlback").vw.getWidth());

// Uses pnltop's height as set in the layout file, since this script never changes it.
views.get("lv").vw.setTop((int)(0d + views.get("pnltop").vw.getHeight()));
views.get("lv").vw.setLeft((int)((0d / 100 * width)));
views.get("lv").vw.setWidth((int)((100d / 100 * width) - (views.get("lv").vw.getLeft())));
views.get("lv").vw.setHeight((int)((100d / 100 * height) - (views.get("lv").vw.getTop())));

}
}
