/*
 * Keeps two page buttons in step with the view pager by checking the button for the selected page;
 * scroll progress and scroll state changes are ignored.
 */
package com.rendador.inotyos10.services;

import android.support.v4.view.ViewPager;

class PageSelectionListener implements ViewPager.OnPageChangeListener {
    final NotifyService service;

    PageSelectionListener(NotifyService service) {
        this.service = service;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only pages 0 and 1 have buttons; selecting any other page leaves both buttons as they
        // were.
        if (position == 0) {
            this.service.firstPageButton.setChecked(true);
        } else if (position == 1) {
            this.service.secondPageButton.setChecked(true);
        }
    }
}
