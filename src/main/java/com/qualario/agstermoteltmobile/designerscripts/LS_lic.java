package com.qualario.agstermoteltmobile.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_lic {
/**
 * Full-screen list above a bottom button bar, with the cancel button pinned to the right.
 */
public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
views.get("pnlback").vw.setTop((int)((0d / 100 * height)));
views.get("pnlback").vw.setLeft((int)((0d / 100 * width)));
views.get("pnlback").vw.setWidth((int)((100d / 100 * width) - (0d / 100 * width)));
views.get("pnlback").vw.setHeight((int)((100d / 100 * height) - (0d / 100 * height)));

views.get("lv").vw.setTop((int)((0d / 100 * height)));
views.get("lv").vw.setLeft((int)((0d / 100 * width)));
views.get("lv").vw.setWidth((int)((100d / 100 * width) - (views.get("lv").vw.getLeft())));
// The list ends where pnlbtns begins (line below), so both rely on pnlbtns keeping its layout-file
// height.
views.get("lv").vw.setHeight((int)((100d / 100 * height) - (views.get("pnlbtns").vw.getHeight())));

views.get("pnlbtns").vw.setWidth((int)((100d / 100 * width) - (0d / 100 * width)));
views.get("pnlbtns").vw.setTop((int)((100d / 100 * height) - (views.get("pnlbtns").vw.getHeight())));

// Puts the right edge 10 units from the screen edge, unscaled; width 480 and button width 100 give
// left 370.
views.get("btncancelar").vw.setLeft((int)((100d / 100 * width) - (10d) - (views.get("btncancelar").vw.getWidth())));

}
}
