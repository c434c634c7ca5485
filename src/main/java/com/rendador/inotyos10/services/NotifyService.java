/*
 * Owns the overlay status bar and panel for as long as it runs. onCreate builds the NotifyWindow
 * and looks up its views once. It wires page, layout, time, battery, network, toggle and operator
 * events to listener objects that update those views, then sets the clock and loads notifications.
 * The static instance is how the launcher, the notification listener and the calendar click
 * listeners find the service. release must run before the service stops, since onDestroy only
 * clears the instance.
 */
package com.rendador.inotyos10.services;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.rendador.inotyos10.R;
import com.rendador.inotyos10.adapter.NotifyPagerAdapter;
import com.rendador.inotyos10.c.NotificationItem;
import com.rendador.inotyos10.d.NotificationLoadTask;
import com.rendador.inotyos10.receivers.BatteryReceiver;
import com.rendador.inotyos10.receivers.OperatorStateListener;
import com.rendador.inotyos10.receivers.TimeTickReceiver;
import com.rendador.inotyos10.receivers.ToggleReceiver;
import com.rendador.inotyos10.receivers.WifiReceiver;
import com.rendador.inotyos10.views.others.PartialSignalView;

import java.util.ArrayList;
import java.util.Date;

/**
 * Draws the status bar and its pull-down panel over other apps, and keeps them up to date.
 */
public class NotifyService extends Service {
    /**
     * Non-null only between onCreate and onDestroy; MainActivity reads it to tell whether the
     * service runs.
     */
    private static NotifyService instance = null;

    Context context;
    /**
     * Public so code outside this package, such as the calendar click listeners, can collapse the
     * panel.
     */
    public NotifyWindow notifyWindow;

    /**
     * Views of the window layout, found once in onCreate and package-private so other classes in
     * this package can reach them.
     */
    ViewPager viewPager;
    PartialSignalView signalView;
    TextView carrierText;
    RadioButton firstPageButton;
    RadioButton secondPageButton;
    View chargingView;
    TextView levelText;
    ImageView levelIcon;
    View bottomView;
    TextView wifiText;
    ImageView wifiIcon;
    View wifiButton;
    View wifiTextButton;
    TextView clockText;

    ArrayList<NotificationItem> notifications;
    ArrayList<NotificationItem> customViewNotifications;
    NotifyPagerAdapter pagerAdapter;
    boolean forceWifiIcon = false;

    /**
     * Kept so release can unregister the same objects that were registered.
     */
    private TimeTickReceiver timeTickReceiver;
    private BatteryReceiver batteryReceiver;
    private WifiReceiver wifiReceiver;
    private ToggleReceiver toggleReceiver;
    private TelephonyManager telephonyManager;
    private OperatorStateListener operatorListener;

    public static NotifyService getInstance() {
        return instance;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Published first, before the window and receivers exist, since getInstance is how other
        // code finds the service.
        instance = this;
        context = this;

        // Creating the window adds it to the screen at once, so the overlay permission must
        // already be granted.
        notifyWindow = new NotifyWindow(this);
        View root = notifyWindow.layout;
        viewPager = (ViewPager) root.findViewById(R.id.vpg_window__pager);
        signalView = (PartialSignalView) root.findViewById(R.id.psv_window__signal);
        carrierText = (TextView) root.findViewById(R.id.txv_window__carrier);
        firstPageButton = (RadioButton) root.findViewById(R.id.rdb_window__first_page);
        secondPageButton = (RadioButton) root.findViewById(R.id.rdb_window__second_page);
        chargingView = root.findViewById(R.id.imv_window__charging);
        levelText = (TextView) root.findViewById(R.id.txv_window__level);
        levelIcon = (ImageView) root.findViewById(R.id.imv_window__level);
        bottomView = root.findViewById(R.id.viw_window__bottom);
        wifiText = (TextView) root.findViewById(R.id.txv_window__wifi);
        wifiIcon = (ImageView) root.findViewById(R.id.imv_window__wifi);
        wifiButton = root.findViewById(R.id.frl_window__wifi);
        wifiTextButton = root.findViewById(R.id.frl_window__wifi_text);
        clockText = (TextView) root.findViewById(R.id.txv_window__clock);

        viewPager.addOnPageChangeListener(new PageSelectionListener(this));
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewHeightWatcher(this, root));

        timeTickReceiver = new TimeTickReceiver(new ServiceRefreshListener(this));
        // ACTION_TIME_TICK reaches only receivers registered in code, which is why it is
        // registered here.
        registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        batteryReceiver = new BatteryReceiver(new SignalLevelListener(this));
        // Battery changes are sticky, so registering delivers the last one at once and the level
        // shows without waiting.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        wifiReceiver = new WifiReceiver(new WifiStatusListener(this));
        IntentFilter wifiFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        wifiFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        wifiFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // One receiver for connectivity, signal strength and wifi state changes; each of them
        // rebuilds the whole indicator.
        registerReceiver(wifiReceiver, wifiFilter);
        toggleReceiver = new ToggleReceiver(new ServiceToggleListener(this));
        IntentFilter toggleFilter = new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        toggleFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(toggleReceiver, toggleFilter);
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        operatorListener = new OperatorStateListener(telephonyManager, new OperatorNameListener(this));
        // Service state changes reach the operator listener until release passes LISTEN_NONE.
        telephonyManager.listen(operatorListener, PhoneStateListener.LISTEN_SERVICE_STATE);

        // Sets the clock now rather than waiting up to a minute for the first tick.
        updateClock();
        loadNotifications();
    }

    /**
     * Reads the active notifications again; the listener puts them on the pager.
     */
    void loadNotifications() {
        // A new task each time, since an AsyncTask runs only once.
        new NotificationLoadTask(this, new NotificationsListener(this)).execute();
    }

    void updateClock() {
        // Follows the user's 12 or 24 hour setting, e.g. 14:05 or 2:05 PM.
        clockText.setText(DateFormat.getTimeFormat(this).format(new Date()));
    }

    /**
     * Shows the toolbar icon with this view id while its toggle is on.
     */
    void updateToggle(int id, boolean checked) {
        // GONE rather than INVISIBLE, so the hidden icon takes no space; the ids come from
        // ToggleReceiver.
        notifyWindow.layout.findViewById(id).setVisibility(checked ? View.VISIBLE : View.GONE);
    }

    /**
     * Unregisters every receiver and removes the window; called before the service stops.
     */
    public void release() {
        // Call once: unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered.
        unregisterReceiver(timeTickReceiver);
        unregisterReceiver(batteryReceiver);
        unregisterReceiver(wifiReceiver);
        unregisterReceiver(toggleReceiver);
        telephonyManager.listen(operatorListener, PhoneStateListener.LISTEN_NONE);
        notifyWindow.remove();
    }

    @Override
    public void onDestroy() {
        // Cleared so the launcher's tick reads off once the service is gone.
        instance = null;
        super.onDestroy();
    }
}
