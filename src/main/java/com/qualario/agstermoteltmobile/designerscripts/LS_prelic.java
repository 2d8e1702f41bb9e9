package com.qualario.agstermoteltmobile.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_prelic {
public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);

// Scaling comes first, so the centring below uses the scaled panel sizes.
LayoutBuilder.scaleAll(views);
// Centres the panel; height 800 and panel height 200 give top 300.
views.get("pnltext").vw.setTop((int)(height*0.50 -(views.get("pnltext").vw.getHeight()/2)));
views.get("pnltext").vw.setLeft((int)(width*0.50 -(views.get("pnltext").vw.getWidth()/2)));
views.get("pnloptions").vw.setTop((int)(height*0.50 -(views.get("pnloptions").vw.getHeight()/2)));
views.get("pnloptions").vw.setLeft((int)(width*0.50 -(views.get("pnloptions").vw.getWidth()/2)));

}
}
