/*
 * Keeps one process-wide controller that starts and stops the notification service through one
 * shared Intent. The controller and the Intent are each built on the first getInstance call, so
 * later calls reuse the first context.
 */
package com.rendador.inotyos10.b;

import android.content.Context;
import android.content.Intent;

import com.rendador.inotyos10.services.NotifyService;

public class ServiceController {
    private static ServiceController instance = null;

    private static Intent serviceIntent = null;
    private Context context = null;

    private ServiceController(){
        context = null;
    }

    private ServiceController(Context context){
        this.context = context;
    }

    public static ServiceController getInstance(Context context){
        if(instance == null){
            if(context != null){
                instance = new ServiceController(context);
            }else{
                instance = new ServiceController();
            }
        }

        if(serviceIntent==null) {
            serviceIntent = new Intent(context, NotifyService.class);
        }

        return instance;
    }

    public void start(){
        context.startService(serviceIntent);
    }

    public void stop(){
        // Releases the running service instance, if one exists, before asking the system to stop
        // the service.
        if(NotifyService.getInstance()!=null) {
            NotifyService.getInstance().release();
        }
        context.stopService(serviceIntent);
    }

}
