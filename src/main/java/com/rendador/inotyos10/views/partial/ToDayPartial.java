/*
 * Shows the today panel: a date line, today's and tomorrow's event titles, and notification rows
 * grouped into one card per app. inflate records the container, onFinishInflate binds the views,
 * and show attaches the panel and runs setupView, which registers a time-tick receiver once,
 * starts an asynchronous event load and builds the cards. Callbacks in this package write back
 * into the package-private fields, updateNotifications rebuilds the cards from a new list, and
 * detaching from the window unregisters the receiver.
 */
package com.rendador.inotyos10.views.partial;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendador.inotyos10.R;
import com.rendador.inotyos10.c.NotificationItem;
import com.rendador.inotyos10.c.TimeWindow;
import com.rendador.inotyos10.receivers.TimeTickReceiver;
import com.rendador.inotyos10.d.WindowLoadTask;
import com.rendador.inotyos10.e.DimenUtil;
import com.rendador.inotyos10.views.others.NotyTodayItemView;
import com.rendador.inotyos10.views.widgets.TextViewOSNormal;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ToDayPartial extends RelativeLayout {
    Context context;

    /**
     * Written by the event callbacks with a title or a no-event string.
     */
    TextView todayEventView;
    TextView tomorrowEventView;

    /**
     * Holds one NotyTodayItemView card per app.
     */
    LinearLayout listContainer;

    /**
     * Null means no receiver is registered; setupView registers one and onDetachedFromWindow
     * clears it.
     */
    private TimeTickReceiver receiver;
    /**
     * Static and shared by all instances; the last inflate call picks the container.
     */
    private static ViewGroup parentContainer;
    /**
     * Shared with the touch listeners, which remove entries from it.
     */
    ArrayList<NotificationItem> notifications;

    private TextViewOSNormal dateView;

    /**
     * Last loaded windows, or null when the load found none.
     */
    TimeWindow todayEvent;
    TimeWindow tomorrowEvent;

    /**
     * Cards in order of first appearance, searched by title when grouping.
     */
    ArrayList<NotyTodayItemView> itemViews;

    public ToDayPartial(Context context) {
        super(context);
        this.context = context;
    }

    public ToDayPartial(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * The container only supplies layout parameters here; show adds the panel to it.
     */
    public static ToDayPartial inflate(Context context, ViewGroup containerView) {
        ToDayPartial partial = (ToDayPartial) LayoutInflater.from(context)
                .inflate(R.layout.partial_today, containerView, false);

        parentContainer = containerView;

        return partial;
    }

    /**
     * itemViews and the cards are reset on every show; populateNotifications relies on itemViews
     * being non-null.
     */
    private void setupView() {
        itemViews = new ArrayList<>();
        listContainer.removeAllViews();

        // Registering only when receiver is null avoids a second registration on repeated shows;
        // after a detach the field is null again, so the next show registers anew.
        if (receiver == null) {
            receiver = new TimeTickReceiver(new TimeTickListener(this));
            context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        }

        // Results arrive through EventsDataCallback; the thread-pool executor lets this load run
        // alongside other async tasks.
        new WindowLoadTask(context, new EventsDataCallback(this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // dateView comes from onFinishInflate, so setupView must run after inflation.
        updateDate();
        populateNotifications();
    }

    // Groups notifications by app name, one item view per app
    private void populateNotifications() {
        for (NotificationItem notification : notifications) {
            // Entries without a content view get no row and no card.
            if (notification.getContentView() == null) {
                continue;
            }

            boolean isAdded = false;
            for (NotyTodayItemView itemView : itemViews) {
                if (itemView.getTitle().equals(notification.getAppName())) {
                    // Each later row in a card is preceded by a divider 2 pixels high.
                    LinearLayout divider = new LinearLayout(context);
                    divider.setMinimumHeight(2);
                    divider.setBackgroundResource(R.color.line);
                    itemView.addItemView(divider);

                    // A new view is built from the content view for every row.
                    View v = notification.getContentView().apply(context, null);
                    // Rows added to an existing card get NotificationTouchListener, while a card's
                    // first row gets NotificationDismissTouchListener below.
                    v.setOnTouchListener(new NotificationTouchListener(this, notification));
                    v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            (int) DimenUtil.dpToPx(context, 70.0F)));

                    itemView.addView(v);

                    isAdded = true;
                    // Stop at the first card whose title matches.
                    break;
                }
            }

            if (!isAdded) {
                // For notifications from apps A, B, A in that order this yields two cards: A with
                // two rows and a divider between them, then B with one row.
                NotyTodayItemView itemView = new NotyTodayItemView(context);
                View v = notification.getContentView().apply(context, null);
                v.setOnTouchListener(new NotificationDismissTouchListener(this, notification));
                v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) DimenUtil.dpToPx(context, 70.0F)));
                itemView.setIconDrawable(notification.getDrawable());
                itemView.setTitle(notification.getAppName());
                itemView.addView(v);

                listContainer.addView(itemView);
                itemViews.add(itemView);
            }
        }
    }

    final void updateDate() {
        // The pattern gives the full weekday name and a comma, a line break, then the two-digit
        // day and the full month name, in the default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE,\ndd MMMM");

        Date current = new Date();

        dateView.setText(sdf.format(current));
    }

    /**
     * Reloads only the event rows, through TodayEventsCallback; the date and notification cards
     * are left alone.
     */
    public void refreshEvents() {
        WindowLoadTask task = new WindowLoadTask(context, new TodayEventsCallback(this));
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void show(ArrayList<NotificationItem> notifications) {
        this.notifications = notifications;
        // A panel already in a container cannot be added again, so dismiss must come between
        // shows.
        parentContainer.addView(this);
        setupView();
        requestFocus();
        requestLayout();
    }

    public void dismiss() {
        // Relies on inflate having set parentContainer.
        parentContainer.removeView(this);
        clearFocus();
    }

    public void updateNotifications(ArrayList<NotificationItem> notifications) {
        // Empties the old list object before the swap, so any other holder of that list sees it
        // empty; a list given again is kept.
        if (this.notifications != notifications) {
            this.notifications.clear();
        }
        this.notifications = notifications;

        // Cards are rebuilt from scratch; itemViews must exist, so show must have run first.
        listContainer.removeAllViews();
        itemViews.clear();

        populateNotifications();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Undoes the registration made in setupView; nulling the field lets the next show register
        // again.
        context.unregisterReceiver(receiver);
        receiver = null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The views are looked up once the layout's children exist; setupView and updateDate rely
        // on them.
        dateView = (TextViewOSNormal) findViewById(R.id.txv_partial_today__date);
        todayEventView = (TextView) findViewById(R.id.txv_partial_today__event);
        tomorrowEventView = (TextView) findViewById(R.id.txv_partial_today__event_tomorow);
        listContainer = (LinearLayout) findViewById(R.id.lnl_partial_today__list_noty);

        todayEventView.setOnClickListener(new TodayEventClickListener(this));
        tomorrowEventView.setOnClickListener(new TomorrowEventClickListener(this));
    }
}
