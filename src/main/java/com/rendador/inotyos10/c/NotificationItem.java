/*
 * Holds one active notification's identity, display content and launch target as a mutable bean
 * that the notification loader fills. Every field starts null, zero or false and changes only
 * through its setter. setSequence and getSequence let the loader give items from one package the
 * same sequence value.
 */
package com.rendador.inotyos10.c;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.RemoteViews;

public class NotificationItem {
    private int id = 0;
    /**
     * Index of the source notification in the array it was read from, not its place in any result
     * list.
     */
    private int position = 0;
    private String packageName = null;
    private String appName = null;
    /**
     * Stays null on platforms older than KitKat Watch, where the loader does not read the key.
     */
    private String key = null;
    private String tag = null;
    private String title = null;
    private String text = null;
    private Drawable drawable = null;
    private Bitmap largeIcon = null;
    private RemoteViews contentView = null;
    private PendingIntent contentIntent = null;
    /**
     * Post time in milliseconds, as reported by the status bar notification.
     */
    private long postTime = 0;
    private long flags = 0;
    /**
     * Raw integer read from the large-icon extra; the bitmap is kept separately in largeIcon.
     */
    private int largeIconRes = 0;
    private boolean hasActions = false;
    /**
     * Icon resource id: the app's icon for titled items, or the small-icon extra for custom-view
     * items.
     */
    private int icon = 0;
    /**
     * Ordering value. An item placed into a package group takes the sequence of the item it was
     * placed after.
     */
    private long sequence = 0;

    public long getSequence() {
        return sequence;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }

    public void setContentIntent(PendingIntent contentIntent) {
        this.contentIntent = contentIntent;
    }

    public void setLargeIcon(Bitmap largeIcon) {
        this.largeIcon = largeIcon;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public void setContentView(RemoteViews contentView) {
        this.contentView = contentView;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setHasActions(boolean hasActions) {
        this.hasActions = hasActions;
    }

    public String getKey() {
        return key;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPostTime(long postTime) {
        this.postTime = postTime;
    }

    public int getPosition() {
        return position;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setFlags(long flags) {
        this.flags = flags;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLargeIconRes(int largeIconRes) {
        this.largeIconRes = largeIconRes;
    }

    public String getTag() {
        return tag;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public long getPostTime() {
        return postTime;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public RemoteViews getContentView() {
        return contentView;
    }

    public PendingIntent getContentIntent() {
        return contentIntent;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getAppName() {
        return appName;
    }

}
