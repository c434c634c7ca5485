package com.rendador.inotyos10.receivers;

/**
 * Fed by ToggleReceiver for airplane mode and Bluetooth.
 */
public interface ServiceToggleCallback {
    /**
     * id is the view id of the toolbar icon that shows the toggle.
     */
    void onToggle(int id, boolean checked);
}
