package com.rendador.inotyos10.receivers;

/**
 * Fed by BatteryReceiver on each battery change broadcast.
 */
public interface SignalCallback {
    /**
     * icon is a battery drawable, level the charge in percent, charging true while it charges.
     */
    void showBattery(int icon, int level, boolean charging);
}
