/*
 * Handles loaded windows the same way as EventsDataCallback but serves refreshEvents: each window
 * is stored on the ToDayPartial and its title shown, or the matching no-event string when it is
 * null.
 */
package com.rendador.inotyos10.views.partial;

import com.rendador.inotyos10.R;
import com.rendador.inotyos10.c.TimeWindow;
import com.rendador.inotyos10.d.WindowListener;

class TodayEventsCallback implements WindowListener {
    final ToDayPartial partial;

    TodayEventsCallback(ToDayPartial partial) {
        this.partial = partial;
    }

    @Override
    public void onCurrentWindowLoaded(TimeWindow window) {
        // Null overwrites any earlier event too.
        partial.todayEvent = window;

        if (window != null) {
            partial.todayEventView.setText(window.getTitle());
        } else {
            partial.todayEventView.setText(R.string.str_noevent_today);
        }
    }

    @Override
    public void onNextWindowLoaded(TimeWindow window) {
        partial.tomorrowEvent = window;

        if (window != null) {
            partial.tomorrowEventView.setText(window.getTitle());
        } else {
            partial.tomorrowEventView.setText(R.string.str_noevent_tomorrow);
        }
    }
}
