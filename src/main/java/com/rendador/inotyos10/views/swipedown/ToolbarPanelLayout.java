/*
 * A RelativeLayout that finds a toolbar child and a panel child by the ids given in XML
 * attributes. The toolbar can be dragged between the top and the bottom, the panel hangs directly
 * above it, and any other children sit below it. Dragging runs through a ViewDragHelper with
 * PanelDragCallback, which writes toolbarTop and slideFraction back here. onLayout reads
 * toolbarTop so the dragged position survives a relayout. Touch handling tracks a downward drag
 * offset and a timing value for the PanelListener. Lock modes 1 and 2 move the toolbar to the top
 * or the bottom and block dragging.
 */
package com.rendador.inotyos10.views.swipedown;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.rendador.inotyos10.R;

public class ToolbarPanelLayout extends RelativeLayout {

    /**
     * Cast from the view found by toolbarId in onFinishInflate, so that child has to be a
     * RelativeLayout.
     */
    RelativeLayout toolbarView;
    private int toolbarId;
    private int panelId;
    private Drawable shadowDrawable;
    private int lockMode;

    private PanelListener panelListener;

    View panelView;
    /**
     * Current toolbar top in px, written by the drag callback and used by onLayout.
     */
    int toolbarTop;
    /**
     * Pixel distance between the toolbar's top and bottom positions, and the divisor for
     * slideFraction.
     */
    int slideRange;
    /**
     * Panel height: the measured layout height minus the measured toolbar height.
     */
    int toolbarSlideRange;
    float slideFraction;

    /**
     * Created in the constructor and shared with PanelDragCallback for captures and settling.
     */
    final ViewDragHelper dragHelper;

    private boolean touching;
    /**
     * Holds the start time while a touch is down and the elapsed milliseconds after release.
     */
    private long touchTime;
    private float dragOffset;
    private float releaseY;
    private float downY;
    private float lastY;

    /**
     * Stays true during onLayout so the requestLayout override ignores requests made by the child
     * layout calls.
     */
    private boolean layoutInProgress;


    public ToolbarPanelLayout (Context context) {
        this(context, null);
    }

    public ToolbarPanelLayout (Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToolbarPanelLayout (Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ToolbarPanelLayout, 0, 0);
        try {
            // Either id is -1 when its attribute is absent.
            toolbarId = a.getResourceId(R.styleable.ToolbarPanelLayout_toolbarId, -1);
            panelId = a.getResourceId(R.styleable.ToolbarPanelLayout_panelId, -1);
        } finally {
            a.recycle();
        }

        if (toolbarId == -1 || panelId == -1) {
            throw new IllegalStateException ("Need to specify toolbarId and panelId");
        }

        final Resources res = getResources();
        float density = res.getDisplayMetrics().density;
        // A minimum fling velocity of 400 dp per second, converted to pixels.
        final float minVel = density * 400;

        shadowDrawable = res.getDrawable(R.drawable.bg_drop_shadow);

        // ViewGroups skip their own draw by default; clearing this flag lets the overridden draw
        // paint the shadow.
        setWillNotDraw(false);

        // A sensitivity above 1.0 lets the helper detect the start of a drag sooner than normal.
        dragHelper = ViewDragHelper.create(this, 1.2f, new PanelDragCallback(this));
        dragHelper.setMinVelocity(minVel);
    }

    boolean isToolbarView (View view) {
        return view.getId() == toolbarId;
    }

    final boolean isPanelView(View view) {
        return view.getId() == panelId;
    }

    public void slideToTop() {
        // Targets y 0, not the padding top used by the drag clamp.
        dragHelper.smoothSlideViewTo(toolbarView, 0, 0);
        invalidate();
    }

    public void slideToBottom() {
        dragHelper.smoothSlideViewTo(toolbarView, 0, slideRange);
        invalidate();
    }

    void dispatchPanelSlide (float slideOffset) {
        if (panelListener != null) {
            panelListener.onPanelSlide(toolbarView, panelView, slideOffset, touching, touchTime, dragOffset);
        }
    }

    @Override
    public void computeScroll() {
        // Returns true while the settle animation is still moving, so invalidating again requests
        // the next frame and another call here.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public void draw(Canvas c) {
        // Children are drawn first, so the shadow lies over whatever sits just below the toolbar.
        super.draw(c);

        if (toolbarView != null && shadowDrawable != null) {
            final int shadowHeight = shadowDrawable.getIntrinsicHeight();
            final int right = toolbarView.getRight();
            int top = toolbarView.getBottom();
            int left = toolbarView.getLeft();
            // The shadow spans the toolbar's width and its own intrinsic height, starting at the
            // toolbar's bottom edge.
            int bottom = top + shadowHeight;

            shadowDrawable.setBounds(left, top, right, bottom);
            shadowDrawable.draw (c);
        }
    }

    /**
     * Lock Modes
     * The unlocked is the default mode where you can slide to up or to bottom
     * If lock a panel in top or bottom you can unlock with setLockMode(0)
     */

    public int getLockMode() {
        return lockMode;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Both lookups happen once after inflation; onLayout, draw and the drag callback use these
        // fields.
        toolbarView = (RelativeLayout) findViewById(toolbarId);
        panelView = findViewById(panelId);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Children are measured with this view's own specs, not with the space each one ends up
        // using.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        // An exact size is required; only the edit-mode preview falls back to 300 when unspecified
        if (widthMode != MeasureSpec.EXACTLY || heightMode != MeasureSpec.EXACTLY) {
            if (isInEditMode()) {
                // An AT_MOST spec keeps its offered size in the preview.
                if (widthMode == MeasureSpec.AT_MOST) {
                } else if (widthMode == MeasureSpec.UNSPECIFIED) {
                    widthSize = 300;
                }
                if (heightMode == MeasureSpec.AT_MOST) {
                } else if (heightMode == MeasureSpec.UNSPECIFIED) {
                    heightSize = 300;
                }
            } else {
                throw new IllegalArgumentException ("ToolbarPanelLayout must be measured with MeasureSpec.EXACTLY.");
            }
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutInProgress = true;
        final int layoutHeight = getMeasuredHeight();
        final int toolbarHeight = toolbarView.getMeasuredHeight();
        final int toolbarBottom = toolbarTop + toolbarHeight;

        // The panel is as tall as the space above the toolbar at the bottom. With a 1000 px layout
        // and a 100 px toolbar this is 900. At toolbarTop 0 the panel spans -900 to 0, and at 900
        // it spans 0 to 900.
        toolbarSlideRange = layoutHeight - toolbarHeight;

        // Uses the current heights, unlike toolbarSlideRange, which uses the measured ones. With a
        // 1000 px layout and a 100 px toolbar this is 900.
        slideRange = getHeight() - toolbarView.getHeight();

        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i ++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }

            if (isToolbarView(child)) {
                // Using toolbarTop keeps the dragged position when layout runs again.
                child.layout (0, toolbarTop, getWidth(), toolbarBottom);
            } else if (isPanelView(child)) {
                child.layout (0, toolbarTop - toolbarSlideRange, getWidth(), toolbarTop);
            } else {
                // Other children are not placed by RelativeLayout rules; only the left and top
                // margins are applied, at their measured size.
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                int top = toolbarBottom + lp.topMargin;
                int bottom = top + child.getMeasuredHeight();
                child.layout(lp.leftMargin, top, lp.leftMargin + child.getMeasuredWidth(), bottom);
            }
        }

        layoutInProgress = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = MotionEventCompat.getActionMasked(ev);
        boolean intercept;

        // A cancel or an up event ends any drag and is never intercepted; other events go to the
        // helper, which decides whether to capture.
        if ((action != MotionEvent.ACTION_CANCEL) && (action != MotionEvent.ACTION_UP)) {
            intercept = this.dragHelper.shouldInterceptTouchEvent(ev);
        } else {
            dragHelper.cancel();
            intercept = false;
        }

        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // getAction is compared raw here, unlike the masked action used for interception.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touching = true;
            touchTime = System.currentTimeMillis();
            downY = ev.getY();
            lastY = ev.getY();
        } else  if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            //Getting dragOffset
            if ((ev.getY() - lastY) > 0) {
                dragOffset = ev.getY() - downY;
            } else {
                downY = ev.getY();
                dragOffset = 0;
                touchTime = System.currentTimeMillis();
            }
            lastY = ev.getY();
        }

        if (ev.getAction() == MotionEvent.ACTION_CANCEL || ev.getAction() == MotionEvent.ACTION_UP) {
            touching = false;
            // Turns touchTime into the milliseconds since the last reset, which the listener
            // receives together with touching false.
            touchTime = System.currentTimeMillis() - touchTime;
            releaseY = ev.getY();
            dispatchPanelSlide(slideFraction);
        }

        dragHelper.processTouchEvent(ev);
        // Always consumes the event so the rest of the gesture keeps arriving here.
        return true;
    }

    @Override
    public void requestLayout() {
        if(!layoutInProgress) {
            super.requestLayout();
        }
    }

    public void setLockMode(int lockMode) {
        this.lockMode = lockMode;

        // Locking cancels a drag in progress before the toolbar is moved.
        if (lockMode != 0) {
            dragHelper.cancel();
        }

        switch (lockMode) {
            case 1:
                slideToTop();
                break;

            case 2:
                slideToBottom();
                break;

            // Non-zero values other than 1 and 2 lock dragging without moving the toolbar.
            default:
                break;
        }
    }

    public void setToolbarPanelListener(PanelListener listener) {
        // Replaces any earlier listener; null stops the slide callbacks.
        panelListener = listener;
    }
}
