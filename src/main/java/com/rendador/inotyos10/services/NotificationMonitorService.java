/*
 * Runs as the app's notification listener. Each posted or removed notification makes the running
 * NotifyService reload its list, which it reads back through the static getCurrentNotifications. A
 * receiver held for the service's lifetime cancels notifications on request.
 */
package com.rendador.inotyos10.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.rendador.inotyos10.e.VersionUtils;

/**
 * Reads the active notifications for the panel and cancels those that the panel asks it to, by
 * the NLSCONTROL broadcast.
 */
public class NotificationMonitorService extends NotificationListenerService {
    static final String ACTION_CONTROL = "com.approphoneos.inotystyleios.NLSCONTROL";

    /**
     * Set in onCreate and cleared in onDestroy, so it is non-null only in between.
     */
    private static NotificationMonitorService instance = null;

    private final BroadcastReceiver controlReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the cancel_position command is acted on; other commands are ignored.
            if ("cancel_position".equals(intent.getStringExtra("command"))) {
                String key = intent.getStringExtra("key");
                // A key cancels one notification directly. Without a key, or when
                // VersionUtils.isAboveSdk rejects KITKAT_WATCH, it cancels by package, tag and id,
                // with id 0 when absent.
                if (key != null && VersionUtils.isAboveSdk(Build.VERSION_CODES.KITKAT_WATCH)) {
                    cancelNotification(key);
                } else {
                    cancelNotification(intent.getStringExtra("packagename"), intent.getStringExtra("tag"),
                            intent.getIntExtra("id", 0));
                }
            }
        }
    };

    /**
     * The running listener's active notifications, null while no listener runs.
     */
    public static StatusBarNotification[] getCurrentNotifications() {
        return instance != null ? instance.getActiveNotifications() : null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Not exported, so only broadcasts from this app reach it.
        registerReceiver(controlReceiver, new IntentFilter(ACTION_CONTROL), Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(controlReceiver);
        instance = null;
        super.onDestroy();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // Each change reloads the whole list rather than patching it.
        reload();
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        reload();
    }

    private void reload() {
        if (NotifyService.getInstance() != null) {
            NotifyService.getInstance().loadNotifications();
        }
    }
}
