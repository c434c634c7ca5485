/*
 * True only when the running API level is strictly above the given level, so it is false on that
 * exact level.
 */
package com.rendador.inotyos10.e;

import android.os.Build;

public class VersionUtils {
    public static boolean isAboveSdk(int apiLevel) {
        return Build.VERSION.SDK_INT > apiLevel;
    }
}
