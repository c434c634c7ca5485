// Stand-in for the Android support library's ViewPager, written for this app: only the members it calls.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

// Every page is instantiated up front and laid side by side. Scroll states: 0 idle, 1 dragging, 2 settling.
public class ViewPager extends ViewGroup {

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private final List<Object> items = new ArrayList<>();
    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;

    private PagerAdapter adapter;
    private int currentItem;
    private int scrollState;
    private VelocityTracker velocityTracker;
    private int activePointerId = -1;
    private float downX, downY, lastX;
    private boolean unableToDrag;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context, new DecelerateInterpolator());
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(PagerAdapter newAdapter) {
        scroller.abortAnimation();
        endDrag();
        for (int i = 0; i < items.size(); i++) {
            adapter.destroyItem(this, i, items.get(i));
        }
        items.clear();
        adapter = newAdapter;
        for (int i = 0; i < pageCount(); i++) {
            // Every page is created here in one pass, with no startUpdate, finishUpdate or
            // setPrimaryItem calls. The support ViewPager creates only the current page and its
            // offscreen neighbours, one on each side by default, and brackets those calls.
            items.add(newAdapter.instantiateItem(this, i));
        }
        // Replacing an adapter keeps the old item, clamped into the new range: item 4 with 3 pages
        // becomes 2 and is reported through onPageSelected. The support ViewPager resets to item 0
        // without that callback when it swaps adapters.
        int item = Math.max(0, Math.min(currentItem, pageCount() - 1));
        boolean changed = item != currentItem;
        currentItem = item;
        scrollTo(item * getWidth(), 0);
        setScrollState(0);
        if (changed) {
            dispatchPageSelected(item);
        }
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, 0);
    }

    private void setCurrentItem(int item, float velocity) {
        if (pageCount() > 0) {
            item = Math.max(0, Math.min(item, pageCount() - 1));
        }
        boolean changed = item != currentItem;
        currentItem = item;
        int dx = item * getWidth() - getScrollX();
        scroller.abortAnimation();
        if (dx == 0 || getWidth() == 0) {
            // Before the first layout, onLayout scrolls to the item.
            setScrollState(0);
        } else {
            int duration = velocity > 0 ? (int) (3000 * Math.abs(dx) / velocity)
                    : 200 + 400 * Math.min(Math.abs(dx), getWidth()) / getWidth();
            scroller.startScroll(getScrollX(), 0, dx, 0, Math.max(200, Math.min(600, duration)));
            setScrollState(2);
            postInvalidateOnAnimation();
        }
        if (changed) {
            dispatchPageSelected(item);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        } else if (scrollState == 2) {
            scrollTo(scroller.getFinalX(), 0);
            setScrollState(0);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int width = getWidth();
        if (width > 0) {
            int position = Math.floorDiv(l, width);
            int offsetPixels = l - position * width;
            for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
                listener.onPageScrolled(position, offsetPixels / (float) width, offsetPixels);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Children get the full measured size; the support ViewPager first subtracts its padding.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            for (int position = 0; position < items.size(); position++) {
                if (adapter.isViewFromObject(child, items.get(position))) {
                    child.layout(position * width, 0, position * width + width, b - t);
                }
            }
        }
        if (scrollState == 0) {
            scrollTo(currentItem * width, 0);
        }
    }

    private int pageCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = startEvent(ev);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            endDrag();
        } else if (action == MotionEvent.ACTION_MOVE && scrollState != 1) {
            checkSlop(ev);
        }
        return scrollState == 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pageCount() == 0) {
            return false;
        }
        int action = startEvent(ev);
        int index = ev.findPointerIndex(activePointerId);
        if (action == MotionEvent.ACTION_MOVE && scrollState != 1) {
            checkSlop(ev);
        } else if (action == MotionEvent.ACTION_MOVE && index >= 0) {
            int dx = (int) (lastX - ev.getX(index));
            // The fraction left over is kept so slow moves are not lost.
            lastX -= dx;
            int maxScroll = (pageCount() - 1) * getWidth();
            scrollTo(Math.max(0, Math.min(maxScroll, getScrollX() + dx)), 0);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scrollState == 1) {
            velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
            float velocity = action == MotionEvent.ACTION_UP ? velocityTracker.getXVelocity(activePointerId) : 0;
            int width = Math.max(1, getWidth());
            int page = Math.floorDiv(getScrollX(), width);
            float offset = (getScrollX() - page * width) / (float) width;
            // A leftward fling goes to the next page, a rightward one to the previous, else the nearer.
            boolean fling = Math.abs(velocity) > minFlingVelocity;
            // The support ViewPager also requires a minimum fling distance, and it rounds a slow
            // release with 0.4 or 0.6 depending on drag direction. Here any fast release flings,
            // and a slow one rounds at exactly half a page, so an offset of 0.5 stays on the page.
            int target = fling ? (velocity < 0 ? page + 1 : page) : (offset > 0.5f ? page + 1 : page);
            // Goes straight from dragging to settling, or to idle when already in place.
            endDrag();
            setCurrentItem(action == MotionEvent.ACTION_UP ? target : currentItem, fling ? Math.abs(velocity) : 0);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            endDrag();
        }
        return true;
    }

    private int startEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        if (action == MotionEvent.ACTION_DOWN) {
            // The first pointer leads the gesture.
            activePointerId = ev.getPointerId(0);
            // Only the first down's pointer is followed. The support ViewPager hands the gesture
            // to another pointer when that one lifts, but here moves stop once findPointerIndex
            // fails.
            downX = lastX = ev.getX();
            downY = ev.getY();
        }
        if (action == MotionEvent.ACTION_DOWN) {
            unableToDrag = false;
            if (scrollState == 2) {
                // A touch during a settle catches the pages.
                scroller.abortAnimation();
                beginDrag();
            }
        }
        return action;
    }

    // A mostly vertical move is left to the parent for the rest of the gesture.
    private void checkSlop(MotionEvent ev) {
        int index = ev.findPointerIndex(activePointerId);
        if (unableToDrag || index < 0) {
            return;
        }
        float dx = Math.abs(ev.getX(index) - downX);
        float dy = Math.abs(ev.getY(index) - downY);
        if (dy > touchSlop && dy > dx) {
            unableToDrag = true;
        } else if (dx > touchSlop && dx * 0.5f > dy) {
            lastX = ev.getX(index);
            beginDrag();
        }
    }

    private void beginDrag() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        setScrollState(1);
    }

    private void endDrag() {
        activePointerId = -1;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void setScrollState(int state) {
        if (scrollState != state) {
            scrollState = state;
            for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
                listener.onPageScrollStateChanged(state);
            }
        }
    }

    private void dispatchPageSelected(int position) {
        for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
            listener.onPageSelected(position);
        }
    }
}
