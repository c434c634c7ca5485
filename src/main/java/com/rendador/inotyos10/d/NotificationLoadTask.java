/*
 * Reads the notifications held by the monitoring service on a background thread and turns each one
 * into a NotificationItem. Notifications with a title go into a list in which each item is placed
 * after an earlier item from the same package. Untitled notifications that have a custom content
 * view go into a second list, and all others are skipped. The listener receives both lists on the
 * main thread once the task finishes. If notification access is off, or the service has no
 * snapshot, both lists arrive empty.
 */
package com.rendador.inotyos10.d;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;

import com.rendador.inotyos10.R;
import com.rendador.inotyos10.c.NotificationItem;
import com.rendador.inotyos10.e.NotificationAccessUtils;
import com.rendador.inotyos10.services.NotificationMonitorService;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Splits active notifications into two lists. Titled ones are grouped by package. Untitled ones
 * with a custom contentView go to customViewItems. All others are dropped.
 */
public class NotificationLoadTask extends AsyncTask<Void, Void, Void>{
	private NotificationListener listener = null;
	private Context context = null;
	/**
	 * Titled items, in grouped order.
	 */
	private ArrayList<NotificationItem> notifications = new ArrayList<NotificationItem>();
	private ArrayList<NotificationItem> customViewItems = new ArrayList<NotificationItem>();

	public NotificationLoadTask(Context context, NotificationListener listener) {
		this.context = context;
		this.listener = listener;
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	protected Void loadNotifications(Void... params) {
		if (NotificationAccessUtils.isNotificationListenerEnabled(context)) {
			if (NotificationMonitorService.getCurrentNotifications() != null) {
				StatusBarNotification[] notificationsArr = NotificationMonitorService.getCurrentNotifications();
				// Gives each titled item a fresh value, which grouping may then replace with its
				// group's value.
				long sequence = 0;

				if (notificationsArr != null) {

						PackageManager packageManager = context.getApplicationContext().getPackageManager();

						for (int i = 0; i<notificationsArr.length; i++) {
							NotificationItem item = new NotificationItem();
							Bundle extras = notificationsArr[i].getNotification().extras;

							String title = null;
							String text = null;
							String app = null;
							int icon = 0;
							Bitmap largeIconBitmap = null;
							PendingIntent contentIntent = null;

							Drawable drawable = null;

							long postTime = 0;
							// A notification without extras produces no item.
							if (extras != null) {
								ApplicationInfo applicationInfo = null;
								try {
									applicationInfo = packageManager.getApplicationInfo(notificationsArr[i].getPackageName(), 0);
								} catch (final PackageManager.NameNotFoundException e) {
									// leave applicationInfo null
								}
								// An uninstalled or unreadable package gets a fixed label and no
								// icon, rather than being skipped.
								app = (String) (applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo) : "(unknown)");
								// A null default keeps a missing title or text as null instead of
								// the string "null", and the title check below relies on that.
								title = Objects.toString(extras.getCharSequence(Notification.EXTRA_TITLE), null);
								text = Objects.toString(extras.getCharSequence(Notification.EXTRA_TEXT), null);
								icon = extras.getInt(Notification.EXTRA_SMALL_ICON);
								int largeIconRes = extras.getInt(Notification.EXTRA_LARGE_ICON);
								largeIconBitmap = notificationsArr[i].getNotification().largeIcon;
								contentIntent = notificationsArr[i].getNotification().contentIntent;
								drawable = applicationInfo != null ? applicationInfo.loadIcon(packageManager) : null;
								postTime = notificationsArr[i].getPostTime();

								if (title != null && app != null) {
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
										item.setKey(notificationsArr[i].getKey());
									}

									// An item counts as having actions when it has action buttons,
									// or, when it has none, when it also has no text.
									if ((notificationsArr[i].getNotification().actions != null && notificationsArr[i].getNotification().actions.length > 0)) {
										item.setHasActions(true);
									} else
										if (text != null) {
											item.setHasActions(false);
										} else {
											item.setHasActions(true);
										}


									item.setPosition(i);
									item.setId(notificationsArr[i].getId());
									item.setAppName(app);
									item.setPackageName(notificationsArr[i].getPackageName());
									item.setTag(notificationsArr[i].getTag());
									item.setFlags(notificationsArr[i].getNotification().flags);

									item.setTitle(title);
									item.setText(text);
									item.setIcon(applicationInfo != null ? applicationInfo.icon : 0);
									item.setDrawable(drawable);

									// Notifications posted by this app are shown as "System" with
									// a star icon instead of the app's label and icon.
									if (notificationsArr[i].getPackageName().equalsIgnoreCase(context.getPackageName())) {
										item.setAppName("System");
										item.setDrawable(context.getResources().getDrawable(R.drawable.ic_star));
									}

									item.setLargeIconRes(largeIconRes);
									item.setLargeIcon(largeIconBitmap);
									item.setPostTime(postTime);
									item.setContentIntent(contentIntent);

									// Example: titled notifications A, B, A at indices 0, 1, 2 end
									// up as A(seq 0), A(seq 0), B(seq 1). The third item takes its
									// group's sequence and is inserted right after the first A.
									item.setSequence(sequence++);

									// place the item right after an earlier one from the same package
									boolean grouped = false;
									// Inserts after the first match. A third item from a package
									// therefore lands straight after the group's first item, ahead
									// of the second.
									for (int j = 0; j <notifications.size(); j++) {
										if (i != j && item.getPackageName().equals(notifications.get(j).getPackageName())) {
											item.setSequence(notifications.get(j).getSequence());
											notifications.add(j + 1, item);
											grouped = true;
											break;
										}
									}
									if (!grouped) {
										notifications.add(item);
									}
									// Titled items never reach the custom-view branch.
									continue;
								}


								// Reached only by untitled notifications. The raw RemoteViews is
								// stored as posted.
								if (notificationsArr[i].getNotification().contentView != null) {

									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
										item.setKey(notificationsArr[i].getKey());
									}

									if ((notificationsArr[i].getNotification().actions != null && notificationsArr[i].getNotification().actions.length > 0)) {
										item.setHasActions(true);
									} else {
										item.setHasActions(false);
									}
									item.setPosition(i);
									item.setId(notificationsArr[i].getId());
									item.setPackageName(notificationsArr[i].getPackageName());
									item.setTag(notificationsArr[i].getTag());
									item.setFlags(notificationsArr[i].getNotification().flags);

									item.setContentView(notificationsArr[i].getNotification().contentView);

									item.setAppName(app);
									// Uses the small-icon extra, while the titled branch stores
									// the app's icon id.
									item.setIcon(icon);
									item.setLargeIconRes(largeIconRes);
									item.setContentIntent(contentIntent);
									item.setLargeIcon(largeIconBitmap);
									item.setDrawable(drawable);
									item.setPostTime(postTime);
									customViewItems.add(item);

								}

							}

						}
					}
				return null;
				}
		return null;
		}
		return null;
	}


    /**
     * AsyncTask calls this on the main thread after the background work ends.
     */
    @Override
    protected void onPostExecute(Void v) {
        deliverResult(v);
    }

    protected void deliverResult(Void aVoid) {
        super.onPostExecute(aVoid);
        // customViewItems is passed first, then the grouped titled list.
        listener.onNotificationsLoaded(customViewItems, notifications);
    }

    /**
     * Runs on a worker thread. loadNotifications relies on KitKat notification APIs, which is why
     * it carries the target annotation.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected Void doInBackground(Void... params) {
        return loadNotifications(params);
    }

}
