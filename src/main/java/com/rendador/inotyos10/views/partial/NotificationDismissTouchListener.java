/*
 * Handles a touch on the first row of an app card in ToDayPartial. On finger lift it sends the
 * notification's content intent, broadcasts a cancel_position command for it, removes it from the
 * partial's lists and its row from the card, and collapses the service's notification window.
 */
package com.rendador.inotyos10.views.partial;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.rendador.inotyos10.c.NotificationItem;
import com.rendador.inotyos10.services.NotifyService;

class NotificationDismissTouchListener implements View.OnTouchListener {
    final ToDayPartial partial;
    final NotificationItem notification;

    NotificationDismissTouchListener(ToDayPartial partial, NotificationItem notification) {
        this.partial = partial;
        this.notification = notification;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only ACTION_UP does anything; other actions are still consumed by the true return below.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            try {
                // A null content intent sends nothing; if the intent is canceled, the catch hands
                // it to AlarmManager to fire at the current time.
                if (notification.getContentIntent() != null) {
                    notification.getContentIntent().send();
                }
            } catch (PendingIntent.CanceledException e) {
                ((AlarmManager) partial.context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                        notification.getContentIntent());
            }

            // The command carries id, tag, package name and position, plus the key only when it is
            // non-null.
            Intent intent = new Intent("com.approphoneos.inotystyleios.NLSCONTROL");
            intent.putExtra("command", "cancel_position");
            intent.putExtra("id", notification.getId());
            intent.putExtra("tag", notification.getTag());
            intent.putExtra("packagename", notification.getPackageName());
            intent.putExtra("pos", notification.getPosition());

            if (notification.getKey() != null) {
                intent.putExtra("key", notification.getKey());
            }

            partial.context.sendBroadcast(intent);

            // ArrayList.remove(Object) drops the first entry equal to this notification.
            partial.notifications.remove(notification);
            partial.itemViews.remove(notification);
            // The row sits in its card's row container, not in listContainer.
            ((ViewGroup) view.getParent()).removeView(view);
            NotifyService.getInstance().notifyWindow.collapse();
        }
        // Returning true for every event keeps the touch from reaching other handlers on the row.
        return true;
    }

}
