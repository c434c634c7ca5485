/*
 * Drives the wifi indicator: updateWifi shows a strength icon, or hides the indicator when the
 * state is 0, and showWifiText swaps the icon for text. The service's forceWifiIcon flag lets one
 * state-0 update show the icon anyway, after which the flag is cleared.
 */
package com.rendador.inotyos10.services;

import android.view.View;

import com.rendador.inotyos10.receivers.WifiCallback;

class WifiStatusListener implements WifiCallback {
    final NotifyService service;

    WifiStatusListener(NotifyService service) {
        this.service = service;
    }

    @Override
    public void updateWifi(int state, int strength) {
        // Stays 0 for any strength below 20, including negative values, so those show ic_wifi_0.
        int level = 0;
        // Hiding also deselects both buttons; with forceWifiIcon set the code falls through and
        // shows the icon even for state 0.
        if (state == 0 && !this.service.forceWifiIcon) {
            this.service.wifiText.setVisibility(View.INVISIBLE);
            this.service.wifiIcon.setVisibility(View.INVISIBLE);
            this.service.wifiButton.setSelected(false);
            this.service.wifiTextButton.setSelected(false);
            return;
        }
        if (this.service.forceWifiIcon) {
            // The flag lasts one call, so the next state-0 update hides the indicator as usual.
            this.service.forceWifiIcon = false;
        }
        // Icon and text are exclusive here: the icon is shown, the text hidden, and only the plain
        // wifi button stays selected.
        this.service.wifiIcon.setVisibility(View.VISIBLE);
        this.service.wifiText.setVisibility(View.INVISIBLE);
        this.service.wifiButton.setSelected(true);
        this.service.wifiTextButton.setSelected(false);
        // Map the strength to one of the ic_wifi_0..3 drawables
        if (strength <= 0 || strength >= 20) {
            // 20 to 49 maps to 1, 50 to 74 to 2, 75 and up to 3; for example strength 60 gives
            // ic_wifi_2.
            if (strength >= 20 && strength < 50) {
                level = 1;
            } else if (strength >= 50 && strength < 75) {
                level = 2;
            } else if (strength >= 75) {
                level = 3;
            }
        }
        // The drawable is looked up by name at run time; getIdentifier returns 0 when no such
        // drawable exists, and the check below then keeps the previous image.
        int identifier = this.service.getResources().getIdentifier("ic_wifi_" + level, "drawable", this.service.getPackageName());
        if (identifier > 0) {
            this.service.wifiIcon.setImageResource(identifier);
        }
    }

    @Override
    public void showWifiText(int strength, String text) {
        // Text mode hides the icon and selects the text button; the plain wifi button's selection
        // is left as it was.
        this.service.wifiText.setVisibility(View.VISIBLE);
        this.service.wifiIcon.setVisibility(View.INVISIBLE);
        this.service.wifiText.setText(text);
        this.service.wifiTextButton.setSelected(true);
    }
}
