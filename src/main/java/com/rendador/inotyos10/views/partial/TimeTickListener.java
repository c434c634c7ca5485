/*
 * Forwards each time tick to ToDayPartial so its date text is refreshed.
 */
package com.rendador.inotyos10.views.partial;

import com.rendador.inotyos10.receivers.TimeTickCallback;

class TimeTickListener implements TimeTickCallback {
    final ToDayPartial partial;

    TimeTickListener(ToDayPartial partial) {
        this.partial = partial;
    }

    @Override
    public void onTimeTick() {
        partial.updateDate();
    }
}
