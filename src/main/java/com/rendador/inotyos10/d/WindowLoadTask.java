/*
 * Loads stored time windows on a background thread and reports the window covering now and the
 * window covering the same moment one day later. doInBackground reads the repository and selects
 * the pair, then onPostExecute hands them to the listener, current first.
 */
package com.rendador.inotyos10.d;

import android.content.Context;
import android.os.AsyncTask;

import com.rendador.inotyos10.c.TimeWindow;
import com.rendador.inotyos10.e.WindowRepository;

import java.util.ArrayList;
import java.util.Calendar;

public class WindowLoadTask extends AsyncTask<Integer, Void, TimeWindow[]> {
    private WindowListener listener = null;
    private Context context = null;

    public WindowLoadTask(Context context, WindowListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Scans in list order, and a later match overwrites an earlier one until both slots are set.
     * Unmatched slots stay null. Example: at 10:00, windows today 09:00–11:00 and tomorrow
     * 08:00–12:00 fill slot 0 and slot 1 respectively.
     */
    private TimeWindow[] selectCurrentAndNext(ArrayList<TimeWindow> dateWindows) {
        TimeWindow[] winArr = new TimeWindow[2];

        boolean curr = false;
        boolean next = false;

        for (TimeWindow window : dateWindows) {
            if (window.getStart() <= System.currentTimeMillis()) {
                if (System.currentTimeMillis() <= window.getEnd()) {
                    winArr[0] = window;
                    curr = true;
                }
            }

            // Recomputed for each window. Calendar.add keeps the local time of day across a
            // daylight-saving change.
            Calendar tomorrow = Calendar.getInstance();
            tomorrow.add(Calendar.DATE, 1);

            if (window.getStart() <= tomorrow.getTimeInMillis()) {
                if (tomorrow.getTimeInMillis() <= window.getEnd()) {
                    winArr[1] = window;
                    next = true;
                }
            }

            if (curr && next) break;
        }

        return winArr;
    }

    protected void deliverResult(TimeWindow[] windows) {
        super.onPostExecute(windows);
        // Both callbacks fire every time, even when an entry is null.
        listener.onCurrentWindowLoaded(windows[0]);
        listener.onNextWindowLoaded(windows[1]);
    }

    protected TimeWindow[] loadWindows(Integer... params) {
        ArrayList<TimeWindow> timeWindowList = WindowRepository.getWindows(this.context);
        return selectCurrentAndNext(timeWindowList);
    }

    @Override
    protected TimeWindow[] doInBackground(Integer[] params) {
        return loadWindows(params);
    }

    @Override
    protected void onPostExecute(TimeWindow[] windows) {
        deliverResult(windows);
    }

}
