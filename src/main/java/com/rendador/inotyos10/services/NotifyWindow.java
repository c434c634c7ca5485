/*
 * Puts the panel layout in an overlay window as soon as it is constructed and resizes that window
 * from the panel's slide events. onPanelSlide switches between collapsedHeight and the screen
 * height. resize writes the new height into the one shared LayoutParams and reapplies it.
 */
package com.rendador.inotyos10.services;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.rendador.inotyos10.R;
import com.rendador.inotyos10.e.ScreenHeightUtil;
import com.rendador.inotyos10.views.swipedown.PanelListener;
import com.rendador.inotyos10.views.swipedown.ToolbarPanelLayout;

/**
 * The overlay window: as tall as the toolbar and its handle while the panel is up, the full
 * screen while the panel is dragged or open.
 */
public class NotifyWindow implements PanelListener {
    final ToolbarPanelLayout layout;
    private final Context context;
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params;
    private final int collapsedHeight;

    NotifyWindow(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layout = (ToolbarPanelLayout) LayoutInflater.from(context).inflate(R.layout.window_notify, null);
        // Toolbar plus handle in pixels, e.g. a 72 px toolbar and a 30 px handle give 102.
        collapsedHeight = context.getResources().getDimensionPixelSize(R.dimen.toolbar_height)
                + context.getResources().getDimensionPixelSize(R.dimen.handle_height);
        // Not focusable, so keys go to the app below and touches outside the window pass to the
        // windows behind.
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, collapsedHeight,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        // Anchored to the top, so a taller window grows downward.
        params.gravity = Gravity.TOP;
        layout.setToolbarPanelListener(this);
        windowManager.addView(layout, params);
    }

    /**
     * Slides the panel up; the window shrinks once it rests at the top.
     */
    public void collapse() {
        layout.slideToTop();
    }

    void remove() {
        windowManager.removeView(layout);
    }

    @Override
    public void onPanelSlide(View toolbarView, View panelView, float slideOffset, boolean touching, long touchTime, float dragOffset) {
        // The height check makes this resize once per drag, not on every slide event.
        if (touching && params.height == collapsedHeight) {
            resize(ScreenHeightUtil.getScreenHeight(context));
        } else if (!touching && slideOffset == 0 && params.height != collapsedHeight) {
            resize(collapsedHeight);
        }
    }

    private void resize(int height) {
        params.height = height;
        windowManager.updateViewLayout(layout, params);
    }
}
