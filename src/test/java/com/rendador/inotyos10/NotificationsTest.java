/*
 * Robolectric tests that post notifications through the listener service's shadow and check how
 * NotificationLoadTask splits and orders them, how the window's list and today cards show them,
 * and what opening, clearing or cancelling does. Every test starts from the same state: support
 * state reset, notification access granted, listener started. The post helper installs a fake
 * package and returns the posted notification's key. The load helper runs the task and idles so
 * the callback has filled its list. The view helpers read the overlay window, so a test must call
 * startService before using them.
 */
package com.rendador.inotyos10;

import static com.rendador.inotyos10.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.*;
import android.graphics.Typeface;
import android.service.notification.NotificationListenerService;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.*;
import android.widget.*;

import com.rendador.inotyos10.c.NotificationItem;
import com.rendador.inotyos10.d.NotificationLoadTask;
import com.rendador.inotyos10.services.NotificationMonitorService;
import com.rendador.inotyos10.views.swipedown.ToolbarPanelLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.*;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNotificationListenerService;

import java.util.*;
import java.util.stream.*;

import se.emilsjolander.stickylistheaders.*;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    /**
     * The started monitor service; post adds to it through its shadow, and active reads back what
     * remains after cancels.
     */
    NotificationMonitorService listener;

    /** Records cancelNotification(pkg, tag, id), a no-op in Robolectric. */
    @Implements(NotificationListenerService.class)
    public static class RecordingShadow extends ShadowNotificationListenerService {
        /**
         * Joined as "pkg/tag/id" by the three-argument cancel only, so it stays null when a cancel
         * went another way; the cancel-command test relies on that.
         */
        String cancelled;

        @Implementation
        protected void cancelNotification(String pkg, String tag, int id) {
            cancelled = pkg + "/" + tag + "/" + id;
        }
    }

    @Before
    public void setUp() {
        // Reset comes first so the access flag and listener set next are not wiped.
        reset();
        setAccess(true);
        listener = startListener().get();
    }

    /** Posts from com.x, app "App X"; its content intent opens action "open" + id. */
    String post(String pkg, int id, CharSequence title, RemoteViews custom) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        // substring(4) drops "com.", so "com.b" gets the label "App B" that the header assertions
        // expect.
        info.applicationInfo.nonLocalizedLabel = "App " + pkg.substring(4).toUpperCase();
        shadowOf(app().getPackageManager()).installPackage(info);
        // The id is both the request code and part of the action, so a started intent names its
        // notification: id 3 opens "open3".
        Notification n = new Notification.Builder(app(), "c").setContentTitle(title).setContentText(title + " text")
                .setContentIntent(PendingIntent.getActivity(app(), id, new Intent("open" + id), PendingIntent.FLAG_IMMUTABLE)).build();
        // Set after build; null for plain notifications, a RemoteViews for the custom-view case
        // that the load puts in its own list.
        n.contentView = custom;
        // The returned key is what the cancel command sends as its "key" extra.
        return ((ShadowNotificationListenerService) Shadow.extract(listener)).addActiveNotification(pkg, id, n);
    }

    /** Titled from a, b, a; untitled from c (custom view) and d (none). */
    void postUserSet() {
        post("com.a", 1, "A1", null);
        post("com.b", 2, "B1", null);
        post("com.a", 3, "A2", null);
        post("com.c", 4, null, new RemoteViews("android", android.R.layout.simple_list_item_1));
        post("com.d", 5, null, null);
    }

    List<String> active() {
        // Each entry is package plus id, e.g. "com.a1", so order and removals can be compared as
        // strings.
        return Stream.of(listener.getActiveNotifications()).map(n -> n.getPackageName() + n.getId()).toList();
    }

    /** One load's lists [custom-view, titled] as "packageId/sequence". */
    static List<String> load() {
        List<String> lists = new ArrayList<>();
        // The callback gets the custom and titled lists, and each is joined into one string of
        // "packageId/sequence" items.
        new NotificationLoadTask(app(), (custom, titled) -> Stream.of(custom, titled).forEach(items -> lists.add(items.stream()
                .map(i -> i.getPackageName() + i.getId() + "/" + i.getSequence()).collect(Collectors.joining(" "))))).execute();
        // The task's work only runs on idle, so without it the returned list would still be empty.
        idle();
        return lists;
    }

    static StickyListHeadersListView list() {
        return window().findViewById(R.id.ltv_partial_noty);
    }

    static ViewGroup cards() {
        return window().findViewById(R.id.lnl_partial_today__list_noty);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Grows the window as a drag would, opens the panel, returns the toolbar. */
    static View openPanel() {
        ToolbarPanelLayout window = (ToolbarPanelLayout) window();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
        // Made tall enough to hold an open panel; the new height only takes effect through
        // updateViewLayout and the layout pass run by idle.
        params.height = 480;
        ((WindowManager) app().getSystemService("window")).updateViewLayout(window, params);
        idle();
        window.slideToBottom();
        settle();
        View toolbar = window.findViewById(R.id.rll_window__toolbar);
        // A top above zero shows the panel is open, so a later top of zero shows it collapsed.
        assertTrue(toolbar.getTop() > 0);
        return toolbar;
    }

    @Test
    public void loadGroupsTitledByAppKeepsCustomViewsAndDropsTheRest() {
        postUserSet();
        SpannableString styled = new SpannableString("E1");
        styled.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, 0);
        post("com.e", 6, styled, null);
        // Trace: only c4 has a custom view; a1 and a3 are grouped with sequence 0, then b2 gets 1
        // and e6 gets 3. d5 has no title and no view, so it is dropped. A bold spanned title still
        // counts as a title.
        assertEquals(Arrays.asList("com.c4/0", "com.a1/0 com.a3/0 com.b2/1 com.e6/3"), load());
    }

    @Test
    public void laterItemGoesRightAfterTheFirstOfItsAppAndSharesItsSequence() {
        int id = 0;
        for (String pkg : new String[]{"com.a", "com.b", "com.a", "com.a"}) post(pkg, ++id, "t", null);
        // Trace: a3 goes in after a1, then a4 goes in right after a1, ahead of a3, giving a1 a4
        // a3; b2 gets sequence 1.
        assertEquals("com.a1/0 com.a4/0 com.a3/0 com.b2/1", load().get(1));
    }

    @Test
    public void notificationsPageShowsRowsUnderAppHeadersAndTodayOneCard() {
        postUserSet();
        startService();
        StickyListHeadersAdapter rows = list().getAdapter();
        // Three rows: a1, a3 and b2. c4 becomes a today card and d5 is not shown.
        assertEquals(3, rows.getCount());
        View row = rows.getView(1, null, list());
        assertEquals("A2", text(row, R.id.txv_item_notify_row__title));
        assertEquals("A2 text", text(row, R.id.txv_item_notify_row__text));
        // The header id follows the item's sequence, so both A rows share header 0 and B gets 1.
        assertEquals(Arrays.asList(0L, 0L, 1L), Arrays.asList(rows.getHeaderId(0), rows.getHeaderId(1), rows.getHeaderId(2)));
        assertEquals("App B", text(rows.getHeaderView(2, null, list()), R.id.txv_item_notify_header__app));
        assertEquals(View.GONE, window().findViewById(R.id.txv_partial_noty__empty).getVisibility());
        assertEquals(1, cards().getChildCount());
        assertEquals("App C", text(cards(), R.id.txv_item_noty_today_view__title));
    }

    @Test
    public void openingARowOrATodayRowSendsItsIntentCancelsItDropsItAndCollapses() {
        postUserSet();
        startService();
        View toolbar = openPanel();
        // Position 1 is the A2 row (com.a, id 3), so its intent action is "open3".
        list().getWrappedList().performItemClick(null, 1, 1);
        idle();
        settle();
        assertEquals("open3", shadowOf(app()).getNextStartedActivity().getAction());
        // Only a3 is cancelled; the custom-view c4 and the untitled d5 stay active.
        assertEquals(Arrays.asList("com.a1", "com.b2", "com.c4", "com.d5"), active());
        assertEquals(2, list().getAdapter().getCount());
        assertEquals("A1", ((NotificationItem) list().getAdapter().getItem(0)).getTitle());
        assertEquals(0, toolbar.getTop());

        // The panel has to be reopened because the first tap collapsed it.
        openPanel();
        View row = ((ViewGroup) cards().findViewById(R.id.lnl_item_noty_today_view__add_item)).getChildAt(0);
        // Only an ACTION_UP at (1, 1) is sent, and that alone opens the today row.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
        settle();
        assertEquals("open4", shadowOf(app()).getNextStartedActivity().getAction());
        assertEquals(Arrays.asList("com.a1", "com.b2", "com.d5"), active());
        // The opened row is taken out of its card.
        assertNull(row.getParent());
        assertEquals(0, toolbar.getTop());
    }

    @Test
    public void clearAllCancelsEveryListedNotification() {
        postUserSet();
        startService();
        ListView wrapped = list().getWrappedList();
        // The footer is the wrapped adapter's last item, one past the sticky list's rows, and it
        // holds the clear-all button.
        View footer = wrapped.getAdapter().getView(wrapped.getAdapter().getCount() - 1, null, wrapped);
        footer.findViewById(R.id.btn_partial_today_fotter__clear_all).performClick();
        idle();
        // Clear all cancels only listed rows; c4 lives in a today card and d5 is never listed, so
        // both remain.
        assertEquals(Arrays.asList("com.c4", "com.d5"), active());
        assertEquals(0, list().getAdapter().getCount());
        assertEquals(View.VISIBLE, window().findViewById(R.id.txv_partial_noty__empty).getVisibility());
    }

    @Test
    public void withAccessOffTheNextLoadEmptiesBothPages() {
        postUserSet();
        startService();
        setAccess(false);
        // Any posted event starts a new load, and with access off that load empties the list and
        // the cards.
        listener.onNotificationPosted(listener.getActiveNotifications()[0]);
        idle();
        assertEquals(0, list().getAdapter().getCount());
        assertEquals(0, cards().getChildCount());
    }

    @Test
    @Config(shadows = RecordingShadow.class)
    public void cancelCommandUsesTheKeyElsePackageTagAndId() {
        String key = post("com.a", 1, "A1", null);
        // The command extras name com.b, tag "t", id 7, which differ from the posted com.a
        // notification, so the recorded triple shows which path ran.
        Intent cancel = new Intent("com.approphoneos.inotystyleios.NLSCONTROL").putExtra("command", "cancel_position")
                .putExtra("packagename", "com.b").putExtra("tag", "t").putExtra("id", 7);
        // With a key, the posted notification is removed and the three-argument cancel is never
        // called.
        app().sendBroadcast(new Intent(cancel).putExtra("key", key));
        idle();
        RecordingShadow shadow = Shadow.extract(listener);
        assertEquals(0, active().size());
        assertNull(shadow.cancelled);
        // Without a key, the command falls back to cancelling by package, tag and id.
        app().sendBroadcast(cancel);
        idle();
        assertEquals("com.b/t/7", shadow.cancelled);
    }
}
