/*
 * Turns each battery broadcast into a percentage, an icon choice and a charging flag for a
 * SignalCallback.
 */
package com.rendador.inotyos10.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.rendador.inotyos10.R;

/**
 * Reads ACTION_BATTERY_CHANGED: the level in percent, a battery icon and whether it charges.
 */
public class BatteryReceiver extends BroadcastReceiver {
    private final SignalCallback callback;

    public BatteryReceiver(SignalCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Scales the raw level to percent with integer division: level 45 of scale 50 gives 90.
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        // Counts as charging while the status says so or any power source is plugged in, even when
        // full.
        boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING
                || intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
        // 20% or lower picks the low icon: 20 does, 21 does not.
        callback.showBattery(level <= 20 ? R.drawable.ic_battery_low : R.drawable.ic_battery, level, charging);
    }
}
