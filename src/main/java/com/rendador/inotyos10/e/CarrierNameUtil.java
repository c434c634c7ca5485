package com.rendador.inotyos10.e;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Reads the preferences on each call; nothing is cached.
 */
public class CarrierNameUtil {

    /**
     * The carrier name stored in the app's default preferences, "" when none is stored.
     */
    public static String getCarrierName(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("carrier_name", "");
    }
}
