/*
 * Fills in the today and tomorrow event rows of a ToDayPartial when the window load started in
 * setupView finishes, storing each window and showing its title, or a no-event string when it is
 * null.
 */
package com.rendador.inotyos10.views.partial;

import com.rendador.inotyos10.R;
import com.rendador.inotyos10.c.TimeWindow;
import com.rendador.inotyos10.d.WindowListener;

class EventsDataCallback implements WindowListener {
    final ToDayPartial partial;

    EventsDataCallback(ToDayPartial partial) {
        this.partial = partial;
    }

    @Override
    public void onCurrentWindowLoaded(TimeWindow window) {
        // The field is overwritten even with null, so an empty result drops any event loaded
        // before.
        partial.todayEvent = window;

        if (window != null) {
            partial.todayEventView.setText(window.getTitle());
        } else {
            partial.todayEventView.setText(R.string.str_noevent_today);
        }
    }

    @Override
    public void onNextWindowLoaded(TimeWindow window) {
        // As with today, null both clears the stored window and shows the no-event text.
        partial.tomorrowEvent = window;

        if (window != null) {
            partial.tomorrowEventView.setText(window.getTitle());
        } else {
            partial.tomorrowEventView.setText(R.string.str_noevent_tomorrow);
        }
    }
}
