/*
 * Gives the display height in pixels from the resources' display metrics.
 */
package com.rendador.inotyos10.e;

import android.content.Context;

public class ScreenHeightUtil {

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
