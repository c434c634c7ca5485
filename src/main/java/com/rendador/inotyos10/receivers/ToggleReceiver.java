/*
 * Maps airplane mode and Bluetooth broadcasts to an icon id and an on flag;
 * NotifyService.updateToggle shows or hides that icon.
 */
package com.rendador.inotyos10.receivers;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rendador.inotyos10.R;

/**
 * Airplane mode and Bluetooth changes, passed on with the id of the matching toolbar icon.
 */
public class ToggleReceiver extends BroadcastReceiver {
    private final ServiceToggleCallback callback;

    public ToggleReceiver(ServiceToggleCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(intent.getAction())) {
            // The state extra is true when airplane mode turned on; a missing extra counts as off.
            callback.onToggle(R.id.imv_window__airplane, intent.getBooleanExtra("state", false));
        } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
            // Only STATE_ON counts as on: TURNING_ON and TURNING_OFF both report off.
            callback.onToggle(R.id.imv_window__bluetooth,
                    intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF) == BluetoothAdapter.STATE_ON);
        }
    }
}
