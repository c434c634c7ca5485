/*
 * Backs a sticky-header list of notifications: each row shows one item's title and text, and each
 * header shows the app name and icon of the item at its position. Rows and headers reuse the
 * recycled view when one is passed in and inflate a new one otherwise.
 */
package com.rendador.inotyos10.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendador.inotyos10.R;
import com.rendador.inotyos10.c.NotificationItem;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * One row per titled notification under a sticky header per package group.
 */
public class NotifyListAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    private final Context context;
    /**
     * Stored by reference, not copied, so later calls read whatever the owner has since put in
     * this list.
     */
    private final ArrayList<NotificationItem> notifications;

    public NotifyListAdapter(Context context, ArrayList<NotificationItem> notifications) {
        this.context = context;
        this.notifications = notifications;
    }

    @Override
    public int getCount() {
        return notifications.size();
    }

    @Override
    public Object getItem(int position) {
        return notifications.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when the list around it changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_notify_row, parent, false);
        ((TextView) row.findViewById(R.id.txv_item_notify_row__title)).setText(notifications.get(position).getTitle());
        ((TextView) row.findViewById(R.id.txv_item_notify_row__text)).setText(notifications.get(position).getText());
        return row;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        View header = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_notify_header, parent, false);
        ((TextView) header.findViewById(R.id.txv_item_notify_header__app)).setText(notifications.get(position).getAppName());
        ((ImageView) header.findViewById(R.id.imv_item_notify_header__icon)).setImageDrawable(notifications.get(position).getDrawable());
        return header;
    }

    /**
     * Items of one package group share their sequence.
     */
    @Override
    public long getHeaderId(int position) {
        // StickyListHeaders draws one header for each run of adjacent rows with equal ids, so a
        // group's items must sit next to each other to share one header.
        return notifications.get(position).getSequence();
    }
}
