/*
 * Clears every notification in a NotifyPartial: for each entry it broadcasts a cancel_position
 * command carrying the entry's id, tag, package name and position, then empties the list and tells
 * the adapter to redraw.
 */
package com.rendador.inotyos10.views.partial;

import android.content.Intent;
import android.view.View;


class ClearAllClickListener implements View.OnClickListener {
    final NotifyPartial partial;

    ClearAllClickListener(NotifyPartial partial) {
        this.partial = partial;
    }

    @Override
    public void onClick(View view) {
        for (int i = 0; i < partial.notifications.size(); i++) {
            Intent intent = new Intent("com.approphoneos.inotystyleios.NLSCONTROL");
            intent.putExtra("command", "cancel_position");
            intent.putExtra("id", partial.notifications.get(i).getId());
            intent.putExtra("tag", partial.notifications.get(i).getTag());
            intent.putExtra("packagename", partial.notifications.get(i).getPackageName());
            intent.putExtra("pos", partial.notifications.get(i).getPosition());

            // The key extra is added only when present, so a receiver finds it missing rather than
            // null.
            if (partial.notifications.get(i).getKey() != null) {
                intent.putExtra("key", partial.notifications.get(i).getKey());
            }

            partial.context.sendBroadcast(intent);
        }

        // Clearing waits until after the loop, which reads each entry by index; an empty list
        // sends nothing and only refreshes.
        partial.notifications.clear();
        partial.adapter.notifyDataSetChanged();
    }
}
