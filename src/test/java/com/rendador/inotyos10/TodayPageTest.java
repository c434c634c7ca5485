/*
 * Tests the today page: calendar events in the current and next slots, the date line, the cards
 * built from custom-view notifications, and taps that open the calendar. Each test starts with a
 * fresh, empty calendar provider, and events are inserted relative to the real clock read once per
 * test. show() grants access, starts the service and takes the pager's first child. load() runs
 * WindowLoadTask and idles so the current and next slots are filled, or left null when nothing
 * matches. cards() reduces the card list to one string so layout changes show up in a single
 * comparison.
 */
package com.rendador.inotyos10;

import static com.rendador.inotyos10.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.*;
import android.content.pm.*;
import android.os.*;
import android.provider.CalendarContract;
import android.view.*;
import android.widget.*;

import com.android.providers.calendar.CalendarProvider;
import com.rendador.inotyos10.c.*;
import com.rendador.inotyos10.d.*;
import com.rendador.inotyos10.views.partial.ToDayPartial;
import com.rendador.inotyos10.views.swipedown.ToolbarPanelLayout;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNotificationListenerService;

import java.text.SimpleDateFormat;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class TodayPageTest {
    /**
     * One hour and one day in milliseconds.
     */
    static final long H = 3_600_000L, D = 24 * H;
    final long now = new Date().getTime(); // the real clock, which Date and Calendar read

    @Before
    public void setUp() {
        reset();
        emptyCalendar();
    }

    static void emptyCalendar() {
        // A newly registered provider holds no events, so this also clears the events of an
        // earlier step.
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
    }

    static void event(String title, long start, long end) {
        ContentValues v = new ContentValues();
        v.put(CalendarContract.Events.TITLE, title);
        v.put(CalendarContract.Events.DTSTART, start);
        v.put(CalendarContract.Events.DTEND, end);
        v.put(CalendarContract.Events.DESCRIPTION, "d");
        app().getContentResolver().insert(CalendarContract.Events.CONTENT_URI, v);
    }

    void threeEvents() {
        event("Now", now - H, now + H);
        event("Tomorrow", now + D - H, now + D + H);
        // "Now" covers the present and "Tomorrow" covers now plus one day; "Week" falls in neither
        // slot.
        event("Week", now + 7 * D, now + 7 * D + H);
    }

    static ToDayPartial show() {
        setAccess(true);
        startService();
        // The today page is the pager's child 0.
        return (ToDayPartial) ((ViewGroup) window().findViewById(R.id.vpg_window__pager)).getChildAt(0);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static RemoteViews row(String text) {
        RemoteViews rv = new RemoteViews("android", android.R.layout.simple_list_item_1);
        rv.setTextViewText(android.R.id.text1, text);
        return rv;
    }

    /** "title:row|row " per card, "|" standing for a divider 2 px high. */
    static String cards(ViewGroup list) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            s.append(text(list.getChildAt(i), R.id.txv_item_noty_today_view__title)).append(':');
            ViewGroup rows = list.getChildAt(i).findViewById(R.id.lnl_item_noty_today_view__add_item);
            for (int j = 0; j < rows.getChildCount(); j++) {
                View row = rows.getChildAt(j);
                // A RemoteViews row inflates to a TextView, a divider is a view with minimum
                // height 2, and anything else shows as "?".
                s.append(row instanceof TextView ? ((TextView) row).getText() : row.getMinimumHeight() == 2 ? "|" : "?");
            }
            s.append(' ');
        }
        return s.toString();
    }

    static TimeWindow[] load() {
        TimeWindow[] got = new TimeWindow[2];
        new WindowLoadTask(app(), new WindowListener() {
            public void onCurrentWindowLoaded(TimeWindow w) { got[0] = w; }
            public void onNextWindowLoaded(TimeWindow w) { got[1] = w; }
        }).execute();
        idle();
        return got;
    }

    /** Settles the panel; returns the toolbar's top. */
    static int settledTop() {
        settle();
        return window().findViewById(R.id.rll_window__toolbar).getTop();
    }

    static Intent tap(View event) {
        // Clearing first means the result is this click's activity, or null if the click started
        // none.
        shadowOf(app()).clearNextStartedActivities();
        event.performClick();
        return shadowOf(app()).getNextStartedActivity();
    }

    static void assertOpensCalendarAt(long start, Intent opened) {
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(CalendarContract.CONTENT_URI + "/time/" + start, opened.getData().toString());
        // The tap starts from a non-activity context, which needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void eventsShowTitlesAndRefreshShowsNoEventStrings() {
        threeEvents();
        ToDayPartial page = show();
        assertEquals("Now", text(page, R.id.txv_partial_today__event));
        assertEquals("Tomorrow", text(page, R.id.txv_partial_today__event_tomorow));

        emptyCalendar();
        page.refreshEvents();
        idle();
        assertEquals(app().getString(R.string.str_noevent_today), text(page, R.id.txv_partial_today__event));
        assertEquals(app().getString(R.string.str_noevent_tomorrow), text(page, R.id.txv_partial_today__event_tomorow));
    }

    @Test
    public void dateReadsWeekdayDayMonthAndTimeTickRedrawsIt() {
        ToDayPartial page = show();
        // Weekday, a line break, then day and month, formatted from today's date.
        String expected = new SimpleDateFormat("EEEE,\ndd MMMM").format(new Date());
        assertEquals(expected, text(page, R.id.txv_partial_today__date));
        ((TextView) page.findViewById(R.id.txv_partial_today__date)).setText("stale");
        app().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle();
        assertEquals(expected, text(page, R.id.txv_partial_today__date));
    }

    @Test
    public void customViewNotificationsMakeOneCardPerAppAndUpdateRebuildsThem() {
        setAccess(true);
        ShadowNotificationListenerService host = Shadow.extract(startListener().get());
        String[] posted = {"A1", "B1", "A2"};
        for (int i = 0; i < posted.length; i++) {
            PackageInfo info = new PackageInfo();
            // The package comes from the first letter, so A1 and A2 both belong to "com.A".
            info.packageName = "com." + posted[i].charAt(0);
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = info.packageName;
            info.applicationInfo.nonLocalizedLabel = "App " + posted[i].charAt(0);
            shadowOf(app().getPackageManager()).installPackage(info);
            Notification n = new Notification.Builder(app(), "c").build();
            n.contentView = row(posted[i]);
            host.addActiveNotification(info.packageName, i, n);
        }
        ToDayPartial page = show();
        ViewGroup list = page.findViewById(R.id.lnl_partial_today__list_noty);
        // A1 and A2 share an app, so they make one card with a divider between their rows; B1 gets
        // its own card.
        assertEquals("App A:A1|A2 App B:B1 ", cards(list));

        NotificationItem item = new NotificationItem();
        item.setAppName("App C");
        item.setContentView(row("C1"));
        ArrayList<NotificationItem> items = new ArrayList<>(Collections.singletonList(item));
        // The update replaces every earlier card.
        page.updateNotifications(items);
        assertEquals("App C:C1 ", cards(list));
        items.add(item);
        page.updateNotifications(items);
        // The same item listed twice gives two rows; duplicates are not merged.
        assertEquals("App C:C1|C1 ", cards(list));
        page.dismiss();
        page.show(items);
        // After dismiss, show with the same list rebuilds the same card.
        assertEquals("App C:C1|C1 ", cards(list));
    }

    @Test
    public void tappingAnEventOpensTheCalendarAtItsStartAndCollapsesTheWindow() {
        ToDayPartial page = show();
        View today = page.findViewById(R.id.txv_partial_today__event);
        View tomorrow = page.findViewById(R.id.txv_partial_today__event_tomorow);
        assertNull(tap(today));
        // With no events, taps start no activity.
        assertNull(tap(tomorrow));

        threeEvents();
        page.refreshEvents();
        idle();
        ToolbarPanelLayout window = (ToolbarPanelLayout) window();
        window.slideToBottom();
        assertTrue(settledTop() > 0);
        assertOpensCalendarAt(now - H, tap(today));
        // Opening an event also collapses the panel back to top 0.
        assertEquals(0, settledTop());
        assertOpensCalendarAt(now + D - H, tap(tomorrow));
    }

    @Test
    @Config(instrumentedPackages = "com.rendador.inotyos10") // the app's System.currentTimeMillis follows SystemClock
    public void currentEventBoundsAreInclusive() {
        long start = 1_000_000_000_000L, end = start + 60_000;
        event("Bounded", start, end);
        // At 1 ms before the start there is no current event; the start instant and the end
        // instant both count as current.
        SystemClock.setCurrentTimeMillis(start - 1);
        assertNull(load()[0]);
        SystemClock.setCurrentTimeMillis(start);
        assertEquals("Bounded", load()[0].getTitle());
        SystemClock.setCurrentTimeMillis(end);
        assertEquals("Bounded", load()[0].getTitle());
    }

    @Test
    public void laterMatchReplacesEarlierUntilBothSlotsAreFilled() {
        event("P", now - 2 * H, now + H);
        event("Q", now - H, now + H);
        event("R", now + D - 2 * H, now + D + H);
        event("S", now + D - H, now + D + 2 * H);
        // Trace: P fills the current slot, Q replaces it while the next slot is still empty, R
        // fills the next slot, and with both slots filled S is ignored.
        TimeWindow[] got = load();
        assertEquals("Q", got[0].getTitle());
        assertEquals("R", got[1].getTitle());
    }
}
