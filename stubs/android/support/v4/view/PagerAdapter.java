// Stand-in for the Android support library's PagerAdapter, written for this app: only the members it calls.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the pages of a ViewPager. instantiateItem must add the page to the container and return
 * a key object; destroyItem must remove it again.
 */
public abstract class PagerAdapter {

    public abstract int getCount();

    public Object instantiateItem(ViewGroup container, int position) {
        throw new UnsupportedOperationException("instantiateItem was not overridden");
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        throw new UnsupportedOperationException("destroyItem was not overridden");
    }

    public abstract boolean isViewFromObject(View view, Object object);
}
