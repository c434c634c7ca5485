package com.rendador.inotyos10.d;

import com.rendador.inotyos10.c.NotificationItem;

import java.util.ArrayList;

public interface NotificationListener {
    /**
     * filtered holds untitled custom-view items. all holds titled items grouped by package.
     */
    void onNotificationsLoaded(ArrayList<NotificationItem> filtered, ArrayList<NotificationItem> all);
}
