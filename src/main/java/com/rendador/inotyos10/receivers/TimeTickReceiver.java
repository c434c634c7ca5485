/*
 * Forwards minute ticks to a TimeTickCallback; NotifyService registers it in code.
 */
package com.rendador.inotyos10.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Calls back once a minute, on each ACTION_TIME_TICK.
 */
public class TimeTickReceiver extends BroadcastReceiver {
    private final TimeTickCallback callback;

    public TimeTickReceiver(TimeTickCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored, so a wider filter would cause no extra callbacks.
        if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
            callback.onTimeTick();
        }
    }
}
