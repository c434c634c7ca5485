/*
 * Receives the toolbar and panel views, the slide fraction and touch details whenever the panel
 * moves or a touch ends.
 */
package com.rendador.inotyos10.views.swipedown;

import android.view.View;

public interface PanelListener {

    void onPanelSlide(View toolbarView, View panelView, float slideOffset, boolean touching, long touchTime, float dragOffset);
}
