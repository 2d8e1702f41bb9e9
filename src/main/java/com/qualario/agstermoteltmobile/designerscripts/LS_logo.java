package com.qualario.agstermoteltmobile.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_logo {
/**
 * Portrait variant: a square logo 80% of the width, centred both ways. For 320x480 the logo is
 * 256x256 at left 32, top 112.
 */
public static void LS_320x480_1(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
views.get("imvlogo").vw.setWidth((int)((80d / 100 * width)));
views.get("imvlogo").vw.setHeight((int)(views.get("imvlogo").vw.getWidth()));
views.get("imvlogo").vw.setLeft((int)(((100d / 100 * width) - (views.get("imvlogo").vw.getWidth())) / 2d));
views.get("imvlogo").vw.setTop((int)(((100d / 100 * height) - (views.get("imvlogo").vw.getHeight())) / 2d));

}
/**
 * Landscape variant: the square is 80% of the height instead, so it fits the shorter side.
 */
public static void LS_480x320_1(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
views.get("imvlogo").vw.setHeight((int)((80d / 100 * height)));
views.get("imvlogo").vw.setWidth((int)(views.get("imvlogo").vw.getHeight()));
views.get("imvlogo").vw.setLeft((int)(((100d / 100 * width) - (views.get("imvlogo").vw.getWidth())) / 2d));
views.get("imvlogo").vw.setTop((int)(((100d / 100 * height) - (views.get("imvlogo").vw.getHeight())) / 2d));

}
/**
 * Scales every view by the 0.3 scale rate; no positions are set here.
 */
public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(views);
}
}
