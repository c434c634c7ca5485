/*
 * Shows the notification list panel. inflate creates the panel without attaching it and records
 * the container; onFinishInflate binds the list, its empty view, the item click listener and a
 * clear-all footer; show attaches the panel and builds an adapter over the given list.
 * updateNotifications swaps in a new list and adapter, dismiss detaches the panel, and the click
 * listeners in this package change notifications and adapter directly.
 */
package com.rendador.inotyos10.views.partial;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.rendador.inotyos10.R;
import com.rendador.inotyos10.adapter.NotifyListAdapter;
import com.rendador.inotyos10.c.NotificationItem;
import com.rendador.inotyos10.views.widgets.TextViewOSNormal;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Notification list panel. It is shown and dismissed inside the container given to inflate.
 */
public class NotifyPartial extends RelativeLayout {
    /**
     * Kept for inflating the footer, building adapters and sending broadcasts from the listeners.
     */
    Context context;
    /**
     * Shared with the click listeners, which remove entries from this same list.
     */
    ArrayList<NotificationItem> notifications;
    /**
     * Static, so it is shared by all instances; the last inflate call decides where show and
     * dismiss add and remove.
     */
    private static ViewGroup parentContainer;
    /**
     * Replaced on each show and update; the listeners refresh whichever adapter is current.
     */
    NotifyListAdapter adapter;

    private StickyListHeadersListView listView;
    private TextViewOSNormal emptyView;

    public NotifyPartial(Context context) {
        super(context);
        this.context = context;
    }

    public NotifyPartial(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public static NotifyPartial inflate(Context context, ViewGroup containerView) {
        // attachToRoot is false, so the container only supplies layout parameters; the panel joins
        // it in show.
        NotifyPartial partial = (NotifyPartial) LayoutInflater.from(context).inflate(R.layout.partial_noty,
                containerView, false);

        parentContainer = containerView;

        return partial;
    }

    private void setupAdapter() {
        listView.setEmptyView(emptyView);
        adapter = new NotifyListAdapter(context, notifications);
        listView.setAdapter(adapter);
    }

    public void dismiss() {
        // Needs inflate to have run so parentContainer is set.
        parentContainer.removeView(this);
        clearFocus();
    }

    public void show(ArrayList<NotificationItem> notifications) {
        this.notifications = notifications;
        // Android rejects adding a view that already has a parent, so a second show needs a
        // dismiss in between.
        parentContainer.addView(this);
        setupAdapter();
        requestFocus();
        requestLayout();
    }

    /**
     * The empty view set in setupAdapter stays on the list, so only the adapter is swapped.
     */
    public void updateNotifications(ArrayList<NotificationItem> notifications) {
        this.notifications = notifications;
        adapter = new NotifyListAdapter(context, this.notifications);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Child lookups happen here, once the layout's children exist; the constructors only keep
        // the context.
        listView = (StickyListHeadersListView) findViewById(R.id.ltv_partial_noty);
        emptyView = (TextViewOSNormal) findViewById(R.id.txv_partial_noty__empty);

        listView.setOnItemClickListener(new NotificationItemClickListener(this));

        // The wrapped list is passed only for layout parameters; addFooterView below does the
        // attaching.
        View footerView = LayoutInflater.from(context).inflate(R.layout.partial_today_footer, listView.getWrappedList(), false);
        Button clearAllButton = (Button) footerView.findViewById(R.id.btn_partial_today_fotter__clear_all);
        clearAllButton.setOnClickListener(new ClearAllClickListener(this));

        listView.addFooterView(footerView);
    }
}
