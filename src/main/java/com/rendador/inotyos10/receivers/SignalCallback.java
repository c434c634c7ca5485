package com.rendador.inotyos10.receivers;

public interface SignalCallback {
    /**
     * icon is a battery drawable, level the charge in percent, enable true while charging.
     */
    void showSignal(int icon, int level, boolean enable);
}
