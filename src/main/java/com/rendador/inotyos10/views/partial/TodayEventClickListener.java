package com.rendador.inotyos10.views.partial;

import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.View;

import com.rendador.inotyos10.c.TimeWindow;
import com.rendador.inotyos10.services.NotifyService;

/**
 * Opens the calendar at today's event and collapses the window; with no event a tap does nothing.
 */
class TodayEventClickListener implements View.OnClickListener {
    final ToDayPartial partial;

    TodayEventClickListener(ToDayPartial partial) {
        this.partial = partial;
    }

    @Override
    public void onClick(View view) {
        openEvent(partial, partial.todayEvent);
    }

    static void openEvent(ToDayPartial partial, TimeWindow event) {
        if (event == null) {
            return;
        }
        // Builds the calendar provider's time path with the start in milliseconds; the calendar
        // app opens at that moment.
        Uri.Builder builder = CalendarContract.CONTENT_URI.buildUpon().appendPath("time");
        ContentUris.appendId(builder, event.getStart());
        Intent intent = new Intent(Intent.ACTION_VIEW, builder.build());
        // the context is the service, so the calendar starts in a task of its own
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        partial.context.startActivity(intent);
        // Collapses after launching so the panel does not cover the calendar; the service must be
        // running.
        NotifyService.getInstance().notifyWindow.collapse();
    }
}
