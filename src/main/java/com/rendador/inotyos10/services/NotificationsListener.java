/*
 * Receives the two notification lists when they finish loading, stores them on the service, and
 * rebuilds the service's pager adapter from them so the view pager shows the new content.
 */
package com.rendador.inotyos10.services;

import com.rendador.inotyos10.adapter.NotifyPagerAdapter;
import com.rendador.inotyos10.c.NotificationItem;
import com.rendador.inotyos10.d.NotificationListener;

import java.util.ArrayList;

class NotificationsListener implements NotificationListener {
    final NotifyService service;

    NotificationsListener(NotifyService service) {
        this.service = service;
    }

    @Override
    public void onNotificationsLoaded(ArrayList<NotificationItem> customViewItems, ArrayList<NotificationItem> titledItems) {
        this.service.notifications = titledItems;
        this.service.customViewNotifications = customViewItems;
        // The adapter is built only after both fields are assigned, so it takes the new lists;
        // each load replaces the previous adapter rather than updating it.
        this.service.pagerAdapter = new NotifyPagerAdapter(this.service, this.service.customViewNotifications, this.service.notifications);
        this.service.viewPager.setAdapter(this.service.pagerAdapter);
    }
}
