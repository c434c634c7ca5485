package com.rendador.inotyos10.receivers;

public interface WifiCallback {
    /**
     * state 0 without wifi, 1 on wifi; strength runs from 0 to 100.
     */
    void updateWifi(int state, int strength);

    /**
     * WifiReceiver passes the mobile network type here, with strength 0.
     */
    void showWifiText(int strength, String text);
}
