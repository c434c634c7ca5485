// Stand-in for the Android support library's ViewDragHelper, written for this app: only the members it calls.
package android.support.v4.widget;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

// The parent feeds touch events in and drives settle frames by calling continueSettling from computeScroll.
public class ViewDragHelper {

    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;

    public abstract static class Callback {

        public abstract boolean tryCaptureView(View child, int pointerId);

        public void onViewDragStateChanged(int state) {
        }

        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        }

        public void onViewReleased(View releasedChild, float xvel, float yvel) {
        }

        public int getViewVerticalDragRange(View child) {
            return 0;
        }

        public int getViewHorizontalDragRange(View child) {
            return 0;
        }

        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return 0;
        }

        public int clampViewPositionVertical(View child, int top, int dy) {
            return 0;
        }
    }

    private final ViewGroup parent;
    private final Callback callback;
    private final OverScroller scroller;
    private final float touchSlop;
    private final float maxVelocity;
    private float minVelocity;

    private int state = STATE_IDLE;
    private View capturedView;
    private int activePointerId = -1;
    private float downX, downY, lastX, lastY;
    private VelocityTracker velocityTracker;
    private float releaseXVel, releaseYVel;
    private boolean releaseInProgress;
    private boolean idlePending;
    private final Runnable setIdle = () -> {
        idlePending = false;
        if (state == STATE_SETTLING) {
            setDragState(STATE_IDLE);
        }
    };

    private ViewDragHelper(ViewGroup forParent, float sensitivity, Callback cb) {
        parent = forParent;
        callback = cb;
        ViewConfiguration vc = ViewConfiguration.get(forParent.getContext());
        touchSlop = vc.getScaledTouchSlop() / sensitivity;
        maxVelocity = vc.getScaledMaximumFlingVelocity();
        minVelocity = vc.getScaledMinimumFlingVelocity();
        // Quintic ease-out: fast start, gentle stop.
        scroller = new OverScroller(forParent.getContext(), t -> (t - 1) * (t - 1) * (t - 1) * (t - 1) * (t - 1) + 1);
    }

    public static ViewDragHelper create(ViewGroup forParent, float sensitivity, Callback cb) {
        return new ViewDragHelper(forParent, sensitivity, cb);
    }

    public void setMinVelocity(float minVel) {
        minVelocity = minVel;
    }

    public void captureChildView(View child, int activePointerId) {
        if (child.getParent() != parent) {
            throw new IllegalArgumentException("not a child of the parent: " + child);
        }
        stopSettle();
        // The support class also calls Callback.onViewCaptured before the state change; this
        // Callback has no such method.
        capturedView = child;
        this.activePointerId = activePointerId;
        setDragState(STATE_DRAGGING);
    }

    // A drag ends without a release callback; a settle keeps running.
    public void cancel() {
        activePointerId = -1;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        // The support class's cancel only clears pointer and velocity history and leaves the drag
        // state alone. Here a drag also goes to STATE_IDLE, which reports onViewDragStateChanged
        // and drops capturedView.
        if (state == STATE_DRAGGING) {
            setDragState(STATE_IDLE);
        }
    }

    public boolean smoothSlideViewTo(View child, int finalLeft, int finalTop) {
        capturedView = child;
        activePointerId = -1;
        return startSettle(finalLeft, finalTop, 0, 0);
    }

    public boolean settleCapturedViewAt(int finalLeft, int finalTop) {
        if (!releaseInProgress) {
            throw new IllegalStateException("only valid from Callback.onViewReleased");
        }
        return startSettle(finalLeft, finalTop, releaseXVel, releaseYVel);
    }

    private boolean startSettle(int finalLeft, int finalTop, float xvel, float yvel) {
        int left = capturedView.getLeft();
        int top = capturedView.getTop();
        int dx = finalLeft - left;
        int dy = finalTop - top;
        stopSettle();
        if (dx == 0 && dy == 0) {
            setDragState(STATE_IDLE);
            capturedView = null;
            return false;
        }
        float dist = (float) Math.hypot(dx, dy);
        float speed = (float) Math.hypot(xvel, yvel);
        int size = Math.abs(dx) > Math.abs(dy) ? parent.getWidth() : parent.getHeight();
        // Match the release speed (the curve starts at 5 * dist / time), else scale by distance.
        int duration = speed > 0 ? (int) (5000 * dist / speed) : (int) (200 + 400 * Math.min(1f, dist / Math.max(1, size)));
        scroller.startScroll(left, top, dx, dy, Math.max(200, Math.min(600, duration)));
        setDragState(STATE_SETTLING);
        return true;
    }

    private void stopSettle() {
        scroller.abortAnimation();
        if (idlePending) {
            parent.removeCallbacks(setIdle);
            idlePending = false;
        }
    }

    // Returns true while more frames are needed; deferCallbacks posts the final STATE_IDLE change.
    public boolean continueSettling(boolean deferCallbacks) {
        if (state == STATE_SETTLING && !idlePending) {
            boolean more = scroller.computeScrollOffset();
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();
            int dx = x - capturedView.getLeft();
            int dy = y - capturedView.getTop();
            capturedView.offsetLeftAndRight(dx);
            capturedView.offsetTopAndBottom(dy);
            if (dx != 0 || dy != 0) {
                callback.onViewPositionChanged(capturedView, x, y, dx, dy);
            }
            if (!more || (x == scroller.getFinalX() && y == scroller.getFinalY())) {
                scroller.abortAnimation();
                if (deferCallbacks) {
                    idlePending = true;
                    parent.post(setIdle);
                } else {
                    setDragState(STATE_IDLE);
                }
            }
        }
        // While the deferred idle change waits, this already returns false. The support class
        // keeps returning true until its posted runnable sets STATE_IDLE.
        return state == STATE_SETTLING && !idlePending;
    }

    public boolean shouldInterceptTouchEvent(MotionEvent ev) {
        int action = startEvent(ev);
        // On ACTION_DOWN the support class re-captures a settling view under the touch. Here a
        // down only resets tracking, so the settle goes on and this returns false until a move
        // passes the slop.
        if (action == MotionEvent.ACTION_MOVE && state != STATE_DRAGGING) {
            checkSlopAndCapture(ev);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            cancel();
        }
        return state == STATE_DRAGGING;
    }

    public void processTouchEvent(MotionEvent ev) {
        switch (startEvent(ev)) {
            case MotionEvent.ACTION_DOWN: {
                View child = findTopChildUnder((int) downX, (int) downY);
                if (child != null) {
                    tryCaptureViewForDrag(child);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int index = ev.findPointerIndex(activePointerId);
                if (state != STATE_DRAGGING) {
                    checkSlopAndCapture(ev);
                } else if (index >= 0) {
                    int dx = (int) (ev.getX(index) - lastX);
                    int dy = (int) (ev.getY(index) - lastY);
                    // The fraction left over is kept so slow moves are not lost.
                    lastX += dx;
                    lastY += dy;
                    dragTo(dx, dy);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                if (state == STATE_DRAGGING) {
                    velocityTracker.computeCurrentVelocity(1000, maxVelocity);
                    dispatchViewReleased(clampVelocity(velocityTracker.getXVelocity(activePointerId)),
                            clampVelocity(velocityTracker.getYVelocity(activePointerId)));
                }
                cancel();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (state == STATE_DRAGGING) {
                    dispatchViewReleased(0, 0);
                }
                cancel();
                break;
            default:
                break;
        }
    }

    private int startEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            cancel();
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        if (action == MotionEvent.ACTION_DOWN) {
            // The first pointer leads the gesture.
            activePointerId = ev.getPointerId(0);
            downX = lastX = ev.getX();
            downY = lastY = ev.getY();
        }
        return action;
    }

    private void checkSlopAndCapture(MotionEvent ev) {
        int index = ev.findPointerIndex(activePointerId);
        View child = findTopChildUnder((int) downX, (int) downY);
        if (index < 0 || child == null) {
            return;
        }
        float x = ev.getX(index);
        float y = ev.getY(index);
        // Each axis is tested against the slop on its own. When both ranges are positive, the
        // support class tests straight-line distance instead, so with a slop of 8, a move of 6
        // across and 6 down (about 8.5) captures there but not here.
        if ((callback.getViewVerticalDragRange(child) > 0 && Math.abs(y - downY) > touchSlop)
                || (callback.getViewHorizontalDragRange(child) > 0 && Math.abs(x - downX) > touchSlop)) {
            lastX = x;
            lastY = y;
            tryCaptureViewForDrag(child);
        }
    }

    private void tryCaptureViewForDrag(View child) {
        int pointerId = activePointerId;
        if (state == STATE_DRAGGING && child == capturedView) {
            return;
        }
        // The callback may capture another view itself through captureChildView and return false.
        if (callback.tryCaptureView(child, pointerId)) {
            captureChildView(child, pointerId);
        }
    }

    private void dragTo(int dx, int dy) {
        View child = capturedView;
        int oldLeft = child.getLeft();
        int oldTop = child.getTop();
        int newLeft = dx != 0 ? callback.clampViewPositionHorizontal(child, oldLeft + dx, dx) : oldLeft;
        int newTop = dy != 0 ? callback.clampViewPositionVertical(child, oldTop + dy, dy) : oldTop;
        child.offsetLeftAndRight(newLeft - oldLeft);
        child.offsetTopAndBottom(newTop - oldTop);
        if (newLeft != oldLeft || newTop != oldTop) {
            callback.onViewPositionChanged(child, newLeft, newTop, newLeft - oldLeft, newTop - oldTop);
        }
    }

    private float clampVelocity(float v) {
        if (Math.abs(v) < minVelocity) {
            return 0;
        }
        return Math.max(-maxVelocity, Math.min(maxVelocity, v));
    }

    private void dispatchViewReleased(float xvel, float yvel) {
        releaseXVel = xvel;
        releaseYVel = yvel;
        releaseInProgress = true;
        callback.onViewReleased(capturedView, xvel, yvel);
        releaseInProgress = false;
        if (state == STATE_DRAGGING) {
            setDragState(STATE_IDLE);
        }
    }

    private View findTopChildUnder(int x, int y) {
        // Children are searched from the top of the drawing order. The support class maps each
        // index through Callback.getOrderedChildIndex, which this Callback lacks.
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            View child = parent.getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    private void setDragState(int newState) {
        if (state != newState) {
            state = newState;
            if (newState == STATE_IDLE) {
                capturedView = null;
            }
            callback.onViewDragStateChanged(newState);
        }
    }
}
