package com.rendador.inotyos10.receivers;

public interface WifiCallback {
    /**
     * state 0 without wifi, 1 on wifi; rssi is the strength from 0 to 100.
     */
    void updateWifi(int state, int rssi);

    void showWifiText(int rssi, String text);
}
