// Stand-in for the Android support library's MotionEventCompat, written for this app: only the members it calls.
package android.support.v4.view;

import android.view.MotionEvent;

public class MotionEventCompat {

    public static int getActionMasked(MotionEvent ev) {
        return ev.getActionMasked();
    }
}
