package com.rendador.inotyos10.views.partial;

import android.content.Intent;
import android.view.View;

import com.rendador.inotyos10.c.NotificationItem;

/**
 * Cancels every listed notification, then empties the list.
 */
class ClearAllClickListener implements View.OnClickListener {
    final NotifyPartial partial;

    ClearAllClickListener(NotifyPartial partial) {
        this.partial = partial;
    }

    @Override
    public void onClick(View view) {
        // Sends one cancel broadcast per item with the same extras as a single tap; an empty list
        // sends nothing.
        for (int i = 0; i < partial.notifications.size(); i++) {
            Intent intent = new Intent("com.approphoneos.inotystyleios.NLSCONTROL");
            intent.putExtra("command", "cancel_position");
            intent.putExtra("id", ((NotificationItem) partial.notifications.get(i)).getId());
            intent.putExtra("tag", ((NotificationItem) partial.notifications.get(i)).getTag());
            intent.putExtra("packagename", ((NotificationItem) partial.notifications.get(i)).getPackageName());
            intent.putExtra("pos", ((NotificationItem) partial.notifications.get(i)).getPosition());

            if (((NotificationItem) partial.notifications.get(i)).getKey() != null) {
                intent.putExtra("key", ((NotificationItem) partial.notifications.get(i)).getKey());
            }

            partial.context.sendBroadcast(intent);
        }

        // Cleared only after the loop, because each broadcast reads its item by index.
        partial.notifications.clear();
        partial.adapter.notifyDataSetChanged();
    }
}
