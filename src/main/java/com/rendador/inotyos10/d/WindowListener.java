/*
 * Receives the windows covering now and one day ahead; either may be null.
 */
package com.rendador.inotyos10.d;

import com.rendador.inotyos10.c.TimeWindow;

public interface WindowListener {
    void onCurrentWindowLoaded(TimeWindow currentTimeWindow);

    void onNextWindowLoaded(TimeWindow nextTimeWindow);
}
