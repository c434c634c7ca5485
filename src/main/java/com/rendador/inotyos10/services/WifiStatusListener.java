package com.rendador.inotyos10.services;

import android.view.View;

import com.rendador.inotyos10.receivers.WifiCallback;

class WifiStatusListener implements WifiCallback {
    final NotifyService service;

    WifiStatusListener(NotifyService service) {
        this.service = service;
    }

    @Override
    public void updateWifi(int state, int rssi) {
        // Stays 0 for any rssi below 20, including negative values, so those show ic_wifi_0.
        int resId = 0;
        // State 0 hides the icon unless forceWifiIcon is set.
        if (state == 0 && !this.service.forceWifiIcon) {
            this.service.wifiText.setVisibility(View.INVISIBLE);
            this.service.wifiIcon.setVisibility(View.INVISIBLE);
            this.service.wifiButton.setSelected(false);
            this.service.wifiTextButton.setSelected(false);
            return;
        }
        // The force flag is one-shot: it is cleared the first time it keeps the icon visible.
        if (this.service.forceWifiIcon) {
            this.service.forceWifiIcon = false;
        }
        this.service.wifiIcon.setVisibility(View.VISIBLE);
        this.service.wifiText.setVisibility(View.INVISIBLE);
        this.service.wifiButton.setSelected(true);
        this.service.wifiTextButton.setSelected(false);
        // Map the strength to one of the ic_wifi_0..3 drawables
        if (rssi <= 0 || rssi >= 20) {
            // 20 to 49 maps to 1, 50 to 74 to 2, 75 and up to 3; for example rssi 60 gives
            // ic_wifi_2.
            if (rssi >= 20 && rssi < 50) {
                resId = 1;
            } else if (rssi >= 50 && rssi < 75) {
                resId = 2;
            } else if (rssi >= 75) {
                resId = 3;
            }
        }
        int identifier = this.service.getResources().getIdentifier("ic_wifi_" + resId, "drawable", this.service.getPackageName());
        // getIdentifier returns 0 when no such drawable exists, and then the current icon is kept.
        if (identifier > 0) {
            this.service.wifiIcon.setImageResource(identifier);
        }
    }

    @Override
    public void showWifiText(int rssi, String text) {
        this.service.wifiText.setVisibility(View.VISIBLE);
        this.service.wifiIcon.setVisibility(View.INVISIBLE);
        this.service.wifiText.setText(text);
        this.service.wifiTextButton.setSelected(true);
    }
}
