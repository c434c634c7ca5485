/*
 * Reflects battery state on the service's status views: a blinking charging indicator while
 * charging, and the percentage text and given icon on every call.
 */
package com.rendador.inotyos10.services;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.rendador.inotyos10.R;
import com.rendador.inotyos10.receivers.SignalCallback;

/**
 * Shows the level as text and an icon; the charging flag drives the blinking charging view.
 */
class SignalLevelListener implements SignalCallback {
    final NotifyService service;

    SignalLevelListener(NotifyService service) {
        this.service = service;
    }

    @Override
    public void showBattery(int icon, int level, boolean charging) {
        if (charging) {
            this.service.chargingView.setVisibility(View.VISIBLE);
            // The animation is loaded and started on every charging update, so repeated calls
            // restart the blink.
            Animation animation = AnimationUtils.loadAnimation(this.service, R.anim.anim_blink);
            this.service.chargingView.startAnimation(animation);
        } else {
            // The animation is cleared before hiding so the blink stops; INVISIBLE keeps the
            // view's space in the layout.
            this.service.chargingView.clearAnimation();
            this.service.chargingView.setVisibility(View.INVISIBLE);
        }
        // For level 85 the text reads 85%.
        this.service.levelText.setText(level + "%");
        this.service.levelIcon.setImageResource(icon);
    }
}
