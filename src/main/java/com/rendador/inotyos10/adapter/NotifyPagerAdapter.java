/*
 * Supplies the panel pager's two fixed pages, building each page object from the service and one
 * of the two item lists it is given. The page object is itself the pager's view, which
 * isViewFromObject relies on. destroyItem dismisses whichever kind it receives.
 */
package com.rendador.inotyos10.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.rendador.inotyos10.c.NotificationItem;
import com.rendador.inotyos10.services.NotifyService;
import com.rendador.inotyos10.views.partial.NotifyPartial;
import com.rendador.inotyos10.views.partial.ToDayPartial;

import java.util.ArrayList;

/**
 * Page 0 is the Today page with the custom-view items, page 1 the Notifications page with the
 * titled ones. Each page adds itself to the pager when shown.
 */
public class NotifyPagerAdapter extends PagerAdapter {
    private final NotifyService service;
    private final ArrayList<NotificationItem> customViewItems;
    private final ArrayList<NotificationItem> titledItems;

    public NotifyPagerAdapter(NotifyService service, ArrayList<NotificationItem> customViewItems,
                              ArrayList<NotificationItem> titledItems) {
        this.service = service;
        this.customViewItems = customViewItems;
        this.titledItems = titledItems;
    }

    @Override
    public int getCount() {
        // Always two pages whatever the list sizes; an empty list still gets its page.
        return 2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (position == 0) {
            ToDayPartial today = ToDayPartial.inflate(service, container);
            today.show(customViewItems);
            return today;
        }
        NotifyPartial list = NotifyPartial.inflate(service, container);
        list.show(titledItems);
        return list;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Any object that is not a ToDayPartial is taken to be a NotifyPartial, since only these
        // two kinds are created.
        if (object instanceof ToDayPartial) {
            ((ToDayPartial) object).dismiss();
        } else {
            ((NotifyPartial) object).dismiss();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the partial itself, which must be the
        // page's view.
        return view == object;
    }
}
