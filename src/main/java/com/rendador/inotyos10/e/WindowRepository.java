/*
 * Reads calendar events from the calendar provider into TimeWindow objects, one per row. It falls
 * back to an empty list when access is refused or no cursor comes back.
 */
package com.rendador.inotyos10.e;

import android.content.Context;
import android.database.Cursor;
import android.provider.CalendarContract;

import com.rendador.inotyos10.c.TimeWindow;

import java.util.ArrayList;

public class WindowRepository {

    /**
     * The calendar's events that have not ended yet, in start order.
     */
    public static ArrayList<TimeWindow> getWindows(Context context) {
        ArrayList<TimeWindow> windows = new ArrayList<>();
        String[] projection = {CalendarContract.Events.TITLE, CalendarContract.Events.DTSTART,
                CalendarContract.Events.DTEND, CalendarContract.Events.DESCRIPTION};
        Cursor cursor;
        try {
            cursor = context.getContentResolver().query(CalendarContract.Events.CONTENT_URI, projection,
                    CalendarContract.Events.DTEND + " >= ?", new String[]{String.valueOf(System.currentTimeMillis())},
                    CalendarContract.Events.DTSTART);
        } catch (SecurityException e) {
            // calendar permission refused: no events
            return windows;
        }
        // query may return null; that also yields an empty list.
        if (cursor == null) {
            return windows;
        }
        try {
            while (cursor.moveToNext()) {
                TimeWindow window = new TimeWindow();
                // Columns come back in projection order, which these getters rely on: 0 title, 1
                // start, 2 end, 3 description.
                window.setTitle(cursor.getString(0));
                window.setStart(cursor.getLong(1));
                window.setEnd(cursor.getLong(2));
                window.setDescription(cursor.getString(3));
                windows.add(window);
            }
        } finally {
            // Closed in finally so the cursor is released even if a getter throws.
            cursor.close();
        }
        return windows;
    }
}
