/*
 * Reports whether system settings list this app's package among the enabled notification
 * listeners.
 */
package com.rendador.inotyos10.e;

import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

public class NotificationAccessUtils {

    public static boolean isNotificationListenerEnabled(Context context) {
        String packageName = context.getPackageName();
        // The value is a colon-separated list of flattened component names. Any component from
        // this package counts, and unparsable entries are skipped. An empty or missing value gives
        // false.
        final String flat = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");
            for (int i = 0; i < names.length; i++) {
                final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                if (cn != null) {
                    if (TextUtils.equals(packageName, cn.getPackageName())) {
                        return true;
                    }
                }
            }
        }

        return false;
    }
}
