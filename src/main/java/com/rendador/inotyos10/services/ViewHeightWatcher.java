/*
 * Watches layout passes and shows the service's bottom view unless the watched view is exactly as
 * tall as the screen.
 */
package com.rendador.inotyos10.services;

import android.view.View;
import android.view.ViewTreeObserver;

import com.rendador.inotyos10.e.ScreenHeightUtil;

class ViewHeightWatcher implements ViewTreeObserver.OnGlobalLayoutListener {
    final NotifyService service;
    final View view;

    ViewHeightWatcher(NotifyService service, View view) {
        this.service = service;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        // Hide the bottom view while the watched view fills the whole screen height
        if (ScreenHeightUtil.getScreenHeight(this.service.context) == this.view.getHeight()) {
            // GONE also frees the bottom view's layout space; the test is exact, so a view one
            // pixel shorter than the screen, say 1919 against 1920, brings the bottom view back.
            this.service.bottomView.setVisibility(View.GONE);
        } else {
            this.service.bottomView.setVisibility(View.VISIBLE);
        }
    }
}
