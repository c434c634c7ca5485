/*
 * Reports each service state change to an OperatorCallback together with the current network
 * operator name.
 */
package com.rendador.inotyos10.receivers;

import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

/**
 * Listens to TelephonyManager's service state and reports the operator with it.
 */
public class OperatorStateListener extends PhoneStateListener {
    private final TelephonyManager telephonyManager;
    private final OperatorCallback callback;

    public OperatorStateListener(TelephonyManager telephonyManager, OperatorCallback callback) {
        this.telephonyManager = telephonyManager;
        this.callback = callback;
    }

    @Override
    public void onServiceStateChanged(ServiceState serviceState) {
        // Only STATE_IN_SERVICE maps to 1; out of service, emergency-only and power-off all map to
        // 0.
        int type = serviceState.getState() == ServiceState.STATE_IN_SERVICE ? 1 : 0;
        // The name is read from TelephonyManager at call time, not from the state.
        callback.onOperatorChanged(type, telephonyManager.getNetworkOperatorName());
    }
}
