/*
 * Opens a tapped notification in NotifyPartial's list: it collapses the notification window, sends
 * the entry's content intent, broadcasts a cancel_position command, then removes the entry and
 * refreshes the adapter.
 */
package com.rendador.inotyos10.views.partial;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rendador.inotyos10.services.NotifyService;

class NotificationItemClickListener implements AdapterView.OnItemClickListener {
    final NotifyPartial partial;

    NotificationItemClickListener(NotifyPartial partial) {
        this.partial = partial;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Collapse runs first, so the window closes even if sending the intent then fails.
        NotifyService.getInstance().notifyWindow.collapse();

        try {
            // If the intent is canceled, it is scheduled instead through AlarmManager at the
            // current time. A null intent sends nothing.
            if (partial.notifications.get(position).getContentIntent() != null) {
                partial.notifications.get(position).getContentIntent().send();
            }
        } catch (PendingIntent.CanceledException e) {
            ((AlarmManager) partial.context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                    partial.notifications.get(position).getContentIntent());
        }

        // Ask the listener service to cancel the opened notification
        Intent intent = new Intent("com.approphoneos.inotystyleios.NLSCONTROL");
        intent.putExtra("command", "cancel_position");
        // The entry is read again for each extra, and the key is added only when non-null.
        intent.putExtra("id", partial.notifications.get(position).getId());
        intent.putExtra("tag", partial.notifications.get(position).getTag());
        intent.putExtra("packagename", partial.notifications.get(position).getPackageName());
        intent.putExtra("pos", partial.notifications.get(position).getPosition());

        if (partial.notifications.get(position).getKey() != null) {
            intent.putExtra("key", partial.notifications.get(position).getKey());
        }

        partial.context.sendBroadcast(intent);

        // Removal comes last because every step above reads the entry at position; later entries
        // shift down by one, so removing index 1 of three moves the old index 2 to 1.
        partial.notifications.remove(position);
        partial.adapter.notifyDataSetChanged();
    }
}
