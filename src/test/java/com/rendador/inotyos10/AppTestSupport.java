package com.rendador.inotyos10;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.rendador.inotyos10.services.NotificationMonitorService;
import com.rendador.inotyos10.services.NotifyService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

/**
 * Drives the app as the phone would: access on, the listener running, the launcher's tap, the
 * service created from the intent it sends. AsyncTasks run on the calling thread.
 */
public final class AppTestSupport {
    /**
     * Package and class joined by a slash: the form in which the secure setting lists enabled
     * listeners.
     */
    public static final String LISTENER = "com.rendador.inotyos10/com.rendador.inotyos10.services.NotificationMonitorService";

    private AppTestSupport() {
    }

    /**
     * Clears the app's process-wide singletons, which outlive a test in Robolectric's class loader,
     * as a new process would. Call it before each test.
     */
    public static void reset() {
        try {
            for (Class<?> type : new Class<?>[]{com.rendador.inotyos10.b.ServiceController.class,
                    NotifyService.class, NotificationMonitorService.class}) {
                for (java.lang.reflect.Field field : type.getDeclaredFields()) {
                    // Only static, non-final object fields are cleared; constants such as
                    // ACTION_CONTROL and primitive fields stay.
                    if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) && !field.getType().isPrimitive()
                            && !java.lang.reflect.Modifier.isFinal(field.getModifiers())) {
                        // The instance fields are private, so access has to be opened first.
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
        // AsyncTasks run inline, so loadNotifications finishes before the call returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void setAccess(boolean on) {
        // An empty list turns notification access off.
        Settings.Secure.putString(app().getContentResolver(), "enabled_notification_listeners", on ? LISTENER : "");
        ShadowSettings.setCanDrawOverlays(on);
    }

    public static ServiceController<NotificationMonitorService> startListener() {
        return Robolectric.buildService(NotificationMonitorService.class).create();
    }

    /** Taps the launcher row and creates the service from the intent that the tap sends. */
    public static NotifyService startService() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The click goes through onClick, so setAccess(true) must come first; otherwise the tap
        // opens a settings screen and no service starts.
        activity.findViewById(R.id.chk_main__service).performClick();
        // Null when the tap started no service.
        Intent started = shadowOf(app()).getNextStartedService();
        NotifyService service = Robolectric.buildService(NotifyService.class, started).create().get();
        // Runs main-thread work posted during creation.
        idle();
        return service;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** One display frame: the main looper runs 16 ms on. */
    public static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    /** Runs the panel's settle: Robolectric draws no frames, so each one calls computeScroll here. */
    public static void settle() {
        // 60 frames of 16 ms, about 0.96 s, for the scroll to come to rest.
        for (int i = 0; i < 60; i++) {
            frame();
            // window() must be the panel layout, so the overlay has to be the last window added.
            window().computeScroll();
        }
        idle();
    }

    public static List<View> windows() {
        ShadowWindowManagerImpl wm = Shadow.extract(app().getSystemService(Context.WINDOW_SERVICE));
        return wm.getViews();
    }

    /** The service's overlay window: the last window added. */
    public static View window() {
        List<View> views = windows();
        // Throws when no window has been added.
        return views.get(views.size() - 1);
    }
}
