/*
 * Rebuilds the network indicator from the active network on every broadcast it gets. Wifi reports
 * its signal level and mobile data its generation as text. Anything else clears the wifi state.
 */
package com.rendador.inotyos10.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * On each connectivity or wifi change reports the wifi strength, or the mobile network type, or
 * neither.
 */
public class WifiReceiver extends BroadcastReceiver {
    private final WifiCallback callback;

    public WifiReceiver(WifiCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // May be null when no network is active, which falls through to the last branch.
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI) {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // The RSSI is mapped onto 100 levels, giving 0 to 99.
            callback.updateWifi(1, WifiManager.calculateSignalLevel(wifi.getConnectionInfo().getRssi(), 100));
        } else if (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE) {
            // Mobile data sends strength 0 and a short label such as LTE.
            callback.showWifiText(0, networkTypeName(info.getSubtype()));
        } else {
            // Also reached for connected networks of other types, such as Ethernet.
            callback.updateWifi(0, 0);
        }
    }

    private static String networkTypeName(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return "G";
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return "E";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "LTE";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                // Any subtype not listed above, including unknown, is labelled 3G.
                return "3G";
        }
    }
}
