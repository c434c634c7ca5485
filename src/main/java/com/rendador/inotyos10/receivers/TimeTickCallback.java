/*
 * Called by TimeTickReceiver on each minute's time tick.
 */
package com.rendador.inotyos10.receivers;

public interface TimeTickCallback {
    void onTimeTick();
}
