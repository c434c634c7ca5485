/*
 * Starts and stops NotifyService through ServiceController and treats the service's static
 * instance as the running state. When the service is stopped, one tap sends the user to grant
 * notification access and the next to grant overlay permission. Only once both are granted does a
 * tap start the service. The tick is set at once and checked again in onResume. Calendar read
 * permission is requested on creation.
 */
package com.rendador.inotyos10;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.rendador.inotyos10.b.ServiceController;
import com.rendador.inotyos10.e.NotificationAccessUtils;
import com.rendador.inotyos10.services.NotifyService;
import com.rendador.inotyos10.views.widgets.MyCheckBoxView;

/**
 * The launcher: one row whose tick shows whether the service runs; a tap turns it on or off.
 */
public class MainActivity extends Activity implements View.OnClickListener {
    private MyCheckBoxView serviceRow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        serviceRow = (MyCheckBoxView) findViewById(R.id.chk_main__service);
        serviceRow.setOnClickListener(this);
        if (checkSelfPermission(Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_CALENDAR}, 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked again here because the settings screens a tap opens, or a stop made elsewhere,
        // can change the state while this activity is away.
        serviceRow.setChecked(NotifyService.getInstance() != null);
    }

    @Override
    public void onClick(View view) {
        ServiceController controller = ServiceController.getInstance(getApplicationContext());
        if (NotifyService.getInstance() != null) {
            controller.stop();
            serviceRow.setChecked(false);
        } else if (!NotificationAccessUtils.isNotificationListenerEnabled(this)) {
            startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
        } else if (!Settings.canDrawOverlays(this)) {
            // The package URI opens this app's own overlay setting; NotifyWindow adds its overlay
            // as soon as the service creates it.
            startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
        } else {
            controller.start();
            serviceRow.setChecked(true);
        }
    }
}
