package com.seltalio.scaleup.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;

/**
 * IntentService whose only job is to start UIUpdateThread, which broadcasts the action
 * "com.seltalio.scaleup".
 */
public class ScaleUpUIUpdateService extends IntentService {

    public UIUpdateThread updateThread;
    public Intent updateIntent;

    @Override
    public void onHandleIntent(Intent intent) {
        // A Thread can be started only once, so each request gets a new one. The 4 s sleep runs
        // on that thread, not here.
        updateThread = new UIUpdateThread();
        updateThread.start();
    }

    public ScaleUpUIUpdateService() {
        super("ScaleUpUIUpdateService");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        updateThread = new UIUpdateThread();
        updateIntent = new Intent("com.seltalio.scaleup");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // Sends the UI update broadcast, then waits before finishing
    public class UIUpdateThread extends Thread {

        /**
         * 4000 ms, i.e. 4 seconds.
         */
        public long delayMillis = 4000;

        @Override
        public void run() {
            super.run();
            sendBroadcast(updateIntent);
            try {
                Thread.sleep(delayMillis);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
