// Stand-in for UserGuideView's measure helper (com.zhl.userguideview.MeasureUtil).
package com.zhl.userguideview;

import android.content.Context;

public class MeasureUtil {

    /**
     * Height of the system status bar in pixels (the framework's status_bar_height), 0 if unknown.
     */
    public static int getStatuBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
