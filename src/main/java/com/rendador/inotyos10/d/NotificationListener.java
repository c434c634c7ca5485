package com.rendador.inotyos10.d;

import com.rendador.inotyos10.c.NotificationItem;

import java.util.ArrayList;

public interface NotificationListener {
    /**
     * customViewItems holds untitled custom-view items. titledItems holds titled items grouped by
     * package.
     */
    void onNotificationsLoaded(ArrayList<NotificationItem> customViewItems, ArrayList<NotificationItem> titledItems);
}
