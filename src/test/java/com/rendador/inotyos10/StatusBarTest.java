/*
 * Tests how NotifyService's status-bar views react to battery, connectivity, telephony, airplane,
 * Bluetooth and clock events. setUp resets support state, grants access, starts the listener and
 * starts the service, so every test reads the live overlay window. Most tests send a system
 * broadcast and then idle so the service's receivers have run before views are read. Two tests
 * build package-private listener classes by reflection and call their callbacks directly.
 */
package com.rendador.inotyos10;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.preference.PreferenceManager;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendador.inotyos10.receivers.OperatorCallback;
import com.rendador.inotyos10.receivers.WifiCallback;
import com.rendador.inotyos10.services.NotifyService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class StatusBarTest {
    private NotifyService service;

    @Before
    public void setUp() {
        AppTestSupport.reset();
        AppTestSupport.setAccess(true);
        AppTestSupport.startListener();
        service = AppTestSupport.startService();
    }

    private View view(int id) {
        return AppTestSupport.window().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** The res id the image view's drawable was created from. */
    private int image(int id) {
        // Comparing source resource ids checks which icon was set without comparing bitmaps.
        return shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId();
    }

    private void send(Intent intent) {
        AppTestSupport.app().sendBroadcast(intent);
        AppTestSupport.idle();
    }

    private void battery(int level, int scale, boolean charging) {
        // Charging sets the charging status and AC plugged; otherwise discharging with plugged 0.
        send(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, scale).putExtra(BatteryManager.EXTRA_STATUS, charging
                        ? BatteryManager.BATTERY_STATUS_CHARGING : BatteryManager.BATTERY_STATUS_DISCHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, charging ? BatteryManager.BATTERY_PLUGGED_AC : 0));
    }

    private void network(int type, int subtype) {
        ConnectivityManager cm = (ConnectivityManager) service.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type installs no active network; any other type is a connected network with
        // the given subtype.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED));
        // The service only rereads connectivity when this broadcast arrives.
        send(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private TelephonyManager phone() {
        return (TelephonyManager) service.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private void serviceState(int state) {
        ServiceState s = new ServiceState();
        s.setState(state);
        shadowOf(phone()).setServiceState(s);
        // The new service state reaches the service's listener on idle.
        AppTestSupport.idle();
    }

    /** A new package-private services.*Listener acting on the running service. */
    private Object listener(String name) throws Exception {
        // The listener classes are package-private, so the constructor that takes the running
        // service is opened by reflection.
        Constructor<?> c = Class.forName("com.rendador.inotyos10.services." + name).getDeclaredConstructor(NotifyService.class);
        c.setAccessible(true);
        return c.newInstance(service);
    }

    @Test
    public void batteryShowsLevelAndBlinksWhileCharging() {
        battery(45, 100, true);
        assertEquals("45%", text(R.id.txv_window__level));
        assertEquals(View.VISIBLE, view(R.id.imv_window__charging).getVisibility());
        // Charging gives the charging icon an animation, and discharging hides the icon and clears
        // the animation.
        assertNotNull(view(R.id.imv_window__charging).getAnimation());
        battery(45, 100, false);
        assertEquals(View.INVISIBLE, view(R.id.imv_window__charging).getVisibility());
        assertNull(view(R.id.imv_window__charging).getAnimation());
    }

    @Test
    public void wifiStrengthOrMobileTypeOrNothing() {
        ShadowWifiManager.setSignalLevelInPercent(0.9f);
        network(ConnectivityManager.TYPE_WIFI, 0);
        assertEquals(View.VISIBLE, view(R.id.imv_window__wifi).getVisibility());
        // A signal of 90% maps to the strongest icon, 10% to the weakest.
        assertEquals(R.drawable.ic_wifi_3, image(R.id.imv_window__wifi));
        ShadowWifiManager.setSignalLevelInPercent(0.1f);
        network(ConnectivityManager.TYPE_WIFI, 0);
        assertEquals(R.drawable.ic_wifi_0, image(R.id.imv_window__wifi));
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        assertEquals(View.VISIBLE, view(R.id.txv_window__wifi).getVisibility());
        assertEquals("LTE", text(R.id.txv_window__wifi));
        // On mobile the network type shows as text and the Wi-Fi icon is hidden.
        assertEquals(View.INVISIBLE, view(R.id.imv_window__wifi).getVisibility());
        network(-1, 0);
        assertEquals(View.INVISIBLE, view(R.id.imv_window__wifi).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.txv_window__wifi).getVisibility());
    }

    @Test
    public void carrierNameAndSignalDotsFollowServiceState() {
        shadowOf(phone()).setNetworkOperatorName("Carrier X");
        serviceState(ServiceState.STATE_IN_SERVICE);
        // The operator name is shown in upper case.
        assertEquals("CARRIER X", text(R.id.txv_window__carrier));
        assertEquals(R.drawable.ic_signal_fill, image(R.id.imv_partial_signal_strength__dot5));
        serviceState(ServiceState.STATE_OUT_OF_SERVICE);
        assertEquals(R.drawable.ic_signal_empty, image(R.id.imv_partial_signal_strength__dot5));
        PreferenceManager.getDefaultSharedPreferences(service).edit().putString("carrier_name", "My Net").commit();
        serviceState(ServiceState.STATE_IN_SERVICE);
        // A "carrier_name" preference replaces the operator name and is shown as typed, not
        // upper-cased.
        assertEquals("My Net", text(R.id.txv_window__carrier));
    }

    @Test
    public void airplaneAndBluetoothTogglesShowTheirIcons() {
        send(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", true));
        assertEquals(View.VISIBLE, view(R.id.imv_window__airplane).getVisibility());
        send(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", false));
        assertEquals(View.GONE, view(R.id.imv_window__airplane).getVisibility());
        send(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        assertEquals(View.VISIBLE, view(R.id.imv_window__bluetooth).getVisibility());
    }

    @Test
    public void timeTickRewritesClock() {
        ((TextView) view(R.id.txv_window__clock)).setText("--");
        send(new Intent(Intent.ACTION_TIME_TICK));
        assertEquals(DateFormat.getTimeFormat(service).format(new Date()), text(R.id.txv_window__clock));
    }

    @Test
    public void batteryPercentFromScaleAndLowIcon() {
        battery(9, 20, false);
        // 9 of 20 is 45%, the same as 45 of 100, so the level is level / scale.
        assertEquals("45%", text(R.id.txv_window__level));
        assertEquals(R.drawable.ic_battery, image(R.id.imv_window__level));
        battery(20, 100, false);
        // 20% gets the low icon, while 45% gets the normal one.
        assertEquals(R.drawable.ic_battery_low, image(R.id.imv_window__level));
    }

    @Test
    public void wifiRangesAndOneShotForcedIcon() throws Exception {
        WifiCallback wifi = (WifiCallback) listener("WifiStatusListener");
        int[] icons = {R.drawable.ic_wifi_0, R.drawable.ic_wifi_1, R.drawable.ic_wifi_2, R.drawable.ic_wifi_3};
        // Pairs of strength and icon index: below 20, including -5, gives icon 0; 20 to 49 gives
        // 1; 50 to 74 gives 2; 75 to 100 gives 3.
        int[] strengthIcon = {-5, 0, 19, 0, 20, 1, 49, 1, 50, 2, 74, 2, 75, 3, 100, 3};
        for (int i = 0; i < strengthIcon.length; i += 2) {
            wifi.updateWifi(1, strengthIcon[i]);
            assertEquals("strength " + strengthIcon[i], icons[strengthIcon[i + 1]], image(R.id.imv_window__wifi));
        }
        Field force = NotifyService.class.getDeclaredField("forceWifiIcon");
        force.setAccessible(true);
        force.setBoolean(service, true);
        // With first argument 0 the icon shows only while forceWifiIcon is set, and the call
        // clears the flag, so the next call hides the icon.
        wifi.updateWifi(0, 0);
        assertEquals(View.VISIBLE, view(R.id.imv_window__wifi).getVisibility());
        assertFalse(force.getBoolean(service));
        wifi.updateWifi(0, 0);
        assertEquals(View.INVISIBLE, view(R.id.imv_window__wifi).getVisibility());
    }

    @Test
    public void operatorTypeZeroKeepsTextAndNullNameStillSetsDots() throws Exception {
        OperatorCallback operator = (OperatorCallback) listener("OperatorNameListener");
        operator.onOperatorChanged(1, "Home");
        // A type-0 change keeps the earlier "HOME" text and leaves the first dot empty.
        operator.onOperatorChanged(0, "Other");
        assertEquals("HOME", text(R.id.txv_window__carrier));
        assertEquals(R.drawable.ic_signal_empty, image(R.id.imv_partial_signal_strength__dot1));
        // A null name with type 1 leaves the text as it was but still fills the dots.
        operator.onOperatorChanged(1, null);
        assertEquals("HOME", text(R.id.txv_window__carrier));
        assertEquals(R.drawable.ic_signal_fill, image(R.id.imv_partial_signal_strength__dot1));
    }
}
