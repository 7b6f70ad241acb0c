/*
 * Starting and destroying the service both go through the binder, so started and bound use share
 * one show and hide path.
 */
package com.alvera.partner.activity;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

/**
 * Keeps the floating icon that reopens the app on screen while it runs (SDKActivity starts it when
 * an offer wall opens and stops it when it closes). Bound clients show or hide the icon through
 * FloatWindowBinder; the window work runs on the main thread.
 */
public class FloatWindowService extends Service {

    /**
     * Built with the service object on the main thread, so the runnables it posts run on the main
     * looper.
     */
    private final Handler handler = new Handler();
    private final FloatWindowBinder binder = new FloatWindowBinder(this);

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        binder.show();
        // START_NOT_STICKY: if the process is killed, the system does not restart the service, so
        // the icon stays gone until the service is started again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        binder.hide();
        super.onDestroy();
    }

    public static class FloatWindowBinder extends Binder {
        final FloatWindowService service;

        FloatWindowBinder(FloatWindowService service) {
            this.service = service;
        }

        public void show() {
            // show and hide only post runnables, so callers on any thread never touch the window
            // themselves.
            service.handler.post(new FloatWindowShowRunnable(this));
        }

        public void hide() {
            service.handler.post(new FloatWindowHideRunnable(this));
        }
    }
}
