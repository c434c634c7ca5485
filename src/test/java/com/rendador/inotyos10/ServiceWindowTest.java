/*
 * Tests that the launcher starts and stops NotifyService's overlay window, and that the window's
 * toolbar panel follows drags, flings, clamps, lock modes and collapse. start() captures screen
 * height, collapsed height and the toolbar's travel range from the live window, and assertions
 * compare positions against them. Gestures are built by touch(), which dispatches one MotionEvent
 * and advances a frame. moveTo and swipe turn a path into per-frame moves, so the step size sets
 * the release velocity.
 */
package com.rendador.inotyos10;

import static android.view.MotionEvent.*;
import static android.view.View.*;
import static com.rendador.inotyos10.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;

import com.rendador.inotyos10.services.NotifyService;
import com.rendador.inotyos10.views.swipedown.ToolbarPanelLayout;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

/** The launcher starts and stops NotifyService; its window, panel drag and page buttons. */
@RunWith(RobolectricTestRunner.class)
public class ServiceWindowTest {
    private NotifyService service;
    private ToolbarPanelLayout layout;
    private View toolbar;
    /**
     * range is how far the toolbar can travel: from top 0 down to screen height less toolbar
     * height.
     */
    private int screen, collapsed, range;
    /**
     * Set on ACTION_DOWN and reused by later events so all of them belong to the same gesture.
     */
    private long downTime;

    @Before
    public void setUp() {
        reset();
        setAccess(true);
    }

    private void start() {
        service = startService();
        layout = (ToolbarPanelLayout) window();
        toolbar = layout.findViewById(R.id.rll_window__toolbar);
        screen = layout.getResources().getDisplayMetrics().heightPixels;
        // The window's height while the panel is up: toolbar plus handle.
        collapsed = layout.getResources().getDimensionPixelSize(R.dimen.toolbar_height)
                + layout.getResources().getDimensionPixelSize(R.dimen.handle_height);
        range = screen - toolbar.getHeight();
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        if (action == ACTION_DOWN) downTime = now;
        MotionEvent event = obtain(downTime, now, action, x, y, 0);
        layout.dispatchTouchEvent(event);
        // The event is returned to the pool once the layout has handled it.
        event.recycle();
        // Advancing one frame per event is what makes a step a speed of that many px per 16 ms.
        frame();
    }

    /** step px per 16 ms frame: 4 is under the 400 px/s minimum velocity, 40 a fling. */
    private void moveTo(float y, float toY, float step) {
        while (y != toY) {
            // The last step is clamped to toY so the loop ends exactly there, e.g. 12 to 30 in
            // steps of 4 gives 16, 20, 24, 28, 30.
            y = y < toY ? Math.min(toY, y + step) : Math.max(toY, y - step);
            touch(ACTION_MOVE, 100, y);
        }
    }

    /** A 10 px move takes the drag, so the toolbar moves by toY - fromY -+ 10; then up and settle. */
    private void swipe(float fromY, float toY, float step) {
        // From 12 towards 300 the capture point is 22; towards 0 it would be 2.
        float capture = fromY + Math.signum(toY - fromY) * 10;
        touch(ACTION_DOWN, 100, fromY);
        touch(ACTION_MOVE, 100, capture);
        moveTo(capture, toY, step);
        touch(ACTION_UP, 100, toY);
        settle();
    }

    @Test
    public void launcherRowStartsAndStopsTheServiceWindow() {
        setAccess(false);
        // With access off, the first click sends the user to the listener settings instead of
        // starting anything.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View row = activity.findViewById(R.id.chk_main__service);
        View tick = row.findViewById(R.id.imv_partial_checkbox__checked);
        row.performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        setAccess(true);
        ShadowSettings.setCanDrawOverlays(false);
        row.performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());
        // Without overlay permission the click opens the overlay settings and starts no service.
        assertNull(shadowOf(app()).getNextStartedService());

        ShadowSettings.setCanDrawOverlays(true);
        row.performClick();
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(NotifyService.class.getName(), started.getComponent().getClassName());
        assertEquals(VISIBLE, tick.getVisibility());
        int before = windows().size();
        // The started intent is only recorded, so the service is created by hand from it.
        service = Robolectric.buildService(NotifyService.class, started).create().get();
        idle();
        assertSame(service, NotifyService.getInstance());
        assertEquals(before + 1, windows().size());
        View window = window();
        assertNotNull(window.findViewById(R.id.rll_window__toolbar));
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                ((WindowManager.LayoutParams) window.getLayoutParams()).type);

        // A click while the service runs removes its window and stops it.
        row.performClick();
        assertFalse(windows().contains(window));
        assertEquals(started.getComponent(), shadowOf(app()).getNextStoppedService().getComponent());
        assertEquals(INVISIBLE, tick.getVisibility());
    }

    @Test
    public void dragPastThirtyPercentSettlesOpenAndAFlingUpClosesIt() {
        start();
        View panel = layout.findViewById(R.id.lnl_window__panel);
        // Captured at 22, the toolbar moves range/2, i.e. 50%, past the 30% threshold. At 4 px per
        // frame this is no fling, so it settles open.
        swipe(12, 22 + range / 2, 4);
        assertEquals(range, toolbar.getTop());
        assertEquals(0, panel.getTop());
        assertEquals(range, panel.getBottom());
        assertTrue(panel.isShown());

        // Captured at range + 2, a 62 px upward move at 40 px per frame is a fling, which closes
        // the panel.
        swipe(range + 12, range - 60, 40);
        assertEquals(0, toolbar.getTop());
        assertEquals(0, panel.getBottom());
    }

    @Test
    public void releaseRulesThresholdAndVelocity() {
        start();
        swipe(12, 22 + range * 27 / 100, 4); // slow, short of 30%: back up
        assertEquals(0, toolbar.getTop());
        swipe(12, 22 + range / 10, 40); // downward fling at 10%: down
        assertEquals(range, toolbar.getTop());
        // The move from range + 2 to 2 + 34% of range leaves the top at 34% of range, still past
        // 30%, so a slow release keeps it down.
        swipe(range + 12, 2 + range * 34 / 100, 4); // slow up, still past 30%: stays down
        assertEquals(range, toolbar.getTop());
    }

    @Test
    public void dragIsClampedBetweenPaddingAndHeightLessToolbar() {
        start();
        // Top padding 12 becomes the lowest top the drag allows.
        layout.setPadding(0, 12, 0, 0);
        idle();
        touch(ACTION_DOWN, 100, 12);
        moveTo(12, screen + 200, 40);
        assertEquals(screen - toolbar.getHeight(), toolbar.getTop());
        moveTo(screen + 200, -200, 40);
        assertEquals(12, toolbar.getTop());
        touch(ACTION_UP, 100, -200);
        settle();
        assertEquals(12, toolbar.getTop());
    }

    @Test
    public void lockModesMoveThePanelAndBlockDrags() {
        start();
        touch(ACTION_DOWN, 100, 12);
        moveTo(12, 112, 10);
        // The later moves change nothing because this call has already ended the drag.
        layout.setLockMode(2); // ends the drag and slides down
        moveTo(112, 60, 10);
        touch(ACTION_UP, 100, 60);
        settle();
        assertEquals(range, toolbar.getTop());

        // Mode 1 pulls the panel up and ignores the following swipe, leaving the window at
        // collapsed height.
        layout.setLockMode(1);
        settle();
        assertEquals(0, toolbar.getTop());
        assertEquals(collapsed, layout.getHeight());
        swipe(12, 300, 40);
        assertEquals(0, toolbar.getTop());
        assertEquals(collapsed, layout.getHeight());
    }

    @Test
    public void windowGrowsWhileDraggedOrOpenAndShrinksWhenThePanelIsUp() {
        start();
        View bottom = layout.findViewById(R.id.viw_window__bottom);
        assertEquals(collapsed, layout.getHeight());
        assertEquals(VISIBLE, bottom.getVisibility());
        touch(ACTION_DOWN, 100, 12);
        moveTo(12, 40, 4);
        // While a drag is under way the window takes the full screen and the bottom view is gone.
        assertEquals(screen, layout.getHeight());
        assertEquals(GONE, bottom.getVisibility());
        moveTo(40, 100, 4);
        touch(ACTION_UP, 100, 100);
        settle();
        assertEquals(collapsed, layout.getHeight());
        assertEquals(VISIBLE, bottom.getVisibility());

        swipe(12, 22 + range / 2, 4);
        assertEquals(screen, layout.getHeight());
        assertEquals(GONE, bottom.getVisibility());
        // A collapse from the service lifts the panel and restores the small window.
        service.notifyWindow.collapse();
        settle();
        assertEquals(0, toolbar.getTop());
        assertEquals(collapsed, layout.getHeight());
        assertEquals(VISIBLE, bottom.getVisibility());
    }

    @Test
    public void pageButtonsFollowThePager() {
        start();
        swipe(12, 22 + range / 2, 4);
        ViewPager pager = layout.findViewById(R.id.vpg_window__pager);
        RadioButton first = layout.findViewById(R.id.rdb_window__first_page);
        RadioButton second = layout.findViewById(R.id.rdb_window__second_page);
        assertTrue(first.isChecked());
        pager.setCurrentItem(1);
        assertTrue(second.isChecked());
        assertFalse(first.isChecked());

        // The panel is open, so this horizontal swipe at y 200 reaches the pager.
        touch(ACTION_DOWN, 40, 200); // a rightward swipe across the pager: back to page 0
        for (int x = 80; x <= 240; x += 40) touch(ACTION_MOVE, x, 200);
        touch(ACTION_UP, 240, 200);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(first.isChecked());
        assertFalse(second.isChecked());
    }
}
