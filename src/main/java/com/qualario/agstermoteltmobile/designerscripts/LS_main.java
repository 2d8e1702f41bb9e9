package com.qualario.agstermoteltmobile.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_main {
public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);

    views.get("pnltop").vw.setWidth((int)((100d / 100 * width)));
    // Buttons are laid out right to left, each placed from the left of the one before, so this
    // order must be kept. Width 480, tbonoff width 60, scale 1 gives tbonoff left 415.
    views.get("tbonoff").vw.setLeft((int)((100d / 100 * width) - (views.get("tbonoff").vw.getWidth() + 5d*scale)));
    views.get("btnprint").vw.setLeft((int)((views.get("tbonoff").vw.getLeft()) - (views.get("btnprint").vw.getWidth() + 10d*scale)));
    views.get("btnsetup").vw.setLeft((int)((views.get("btnprint").vw.getLeft()) - (views.get("btnsetup").vw.getWidth() + 10d*scale)));
    views.get("btnhelp").vw.setLeft((int)((views.get("btnsetup").vw.getLeft()) - (views.get("btnhelp").vw.getWidth() + 10d*scale)));


    // tabs fill everything below pnltop.
    views.get("tabs").vw.setTop((int)((0d + views.get("pnltop").vw.getHeight())));
    views.get("tabs").vw.setHeight((int)((100d / 100 * height) - views.get("pnltop").vw.getHeight()));
    views.get("tabs").vw.setWidth((int)(100d / 100 * width));

}
}
