package com.rendador.inotyos10.views.partial;

import android.view.View;

/**
 * Opens the calendar at tomorrow's event, as TodayEventClickListener does for today's.
 */
class TomorrowEventClickListener implements View.OnClickListener {
    final ToDayPartial partial;

    TomorrowEventClickListener(ToDayPartial partial) {
        this.partial = partial;
    }

    @Override
    public void onClick(View view) {
        // Shares openEvent, so a null tomorrowEvent also makes the tap do nothing.
        TodayEventClickListener.openEvent(partial, partial.tomorrowEvent);
    }
}
