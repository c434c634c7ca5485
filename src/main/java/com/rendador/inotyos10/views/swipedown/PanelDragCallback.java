/*
 * Lets the toolbar child of a ToolbarPanelLayout be dragged vertically by that layout's
 * ViewDragHelper, and writes each new position back into the layout's shared fields. A touch on
 * the toolbar starts the drag. A touch on the panel captures the toolbar instead, so the panel
 * drags it. Every move updates toolbarTop and slideFraction, re-lays the panel directly above the
 * toolbar and notifies the listener. On release the toolbar settles at the top or the bottom,
 * based on velocity and slideFraction. Nothing can be captured unless lock mode is 0.
 */
package com.rendador.inotyos10.views.swipedown;

import android.support.v4.widget.ViewDragHelper;
import android.view.View;
import android.view.ViewGroup;

class PanelDragCallback extends ViewDragHelper.Callback {

    final ToolbarPanelLayout panelLayout;

    PanelDragCallback (ToolbarPanelLayout layout) {
        panelLayout = layout;
    }

    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        boolean result = false;

        // Any non-zero lock mode blocks every capture, so the toolbar cannot be dragged while
        // locked.
        if (panelLayout.getLockMode() == 0) {
            if (panelLayout.isToolbarView(child)) {
                result = true;
            } else {
                if (panelLayout.isPanelView(child)) {
                    // A panel touch returns false but hands the same pointer to the toolbar, so
                    // moving the finger on the panel moves the toolbar.
                    panelLayout.dragHelper.captureChildView(panelLayout.toolbarView, pointerId);
                }
            }
        }

        return result;
    }

    @Override
    public int clampViewPositionVertical(View child, int top, int dy) {
        final int topBound = panelLayout.getPaddingTop();
        // With a 1000 px layout, a 100 px toolbar and no padding, top is kept between 0 and 900.
        final int bottomBound = panelLayout.getHeight() - panelLayout.toolbarView.getHeight();

        return Math.min(Math.max(top, topBound), bottomBound);
    }

    @Override
    public int getViewVerticalDragRange(View child) {
        // Only the toolbar gets a positive range (while slideRange is positive); every other child
        // gets the negated value.
        return panelLayout.isToolbarView(child) ? panelLayout.slideRange : -panelLayout.slideRange;
    }

    @Override
    public void onViewDragStateChanged(int state) {
        super.onViewDragStateChanged(state);
    }

    @Override
    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        panelLayout.toolbarTop = top;
        // Example: top 450 with slideRange 900 gives 0.5.
        panelLayout.slideFraction = (float) top / panelLayout.slideRange;
        panelLayout.toolbarView.setPivotX(panelLayout.toolbarView.getWidth());
        panelLayout.toolbarView.setPivotY(panelLayout.toolbarView.getHeight());
        // Lays the panel out with the same formula as onLayout, so it tracks the toolbar without a
        // full layout pass.
        panelLayout.panelView.layout(0, panelLayout.toolbarTop - panelLayout.toolbarSlideRange, panelLayout.getWidth(), panelLayout.toolbarTop);
        panelLayout.dispatchPanelSlide(panelLayout.slideFraction);
        panelLayout.invalidate();
    }

    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
        final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) releasedChild.getLayoutParams();
        int top = panelLayout.getPaddingTop();

        top += lp.topMargin;
        // A downward fling, or a release at rest more than 0.3 of the way down, goes to the
        // bottom. With yvel 0 and slideFraction 0.4 the target is top plus slideRange; any upward
        // velocity returns to top.
        if (yvel > 0 || (yvel == 0 && panelLayout.slideFraction > 0.3f)) {
            top += panelLayout.slideRange;
        }

        panelLayout.dragHelper.settleCapturedViewAt(releasedChild.getLeft(), top);
        // Invalidating starts the computeScroll loop that advances the settle animation.
        panelLayout.invalidate();
    }

}
