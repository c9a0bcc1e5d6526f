/*
 * Runs a floating chat head over other apps as a foreground service. A start command adds three
 * overlay windows (a hidden full-screen parent, a hidden remove target, and the head placed near
 * the top-left), gives the head a ChatHeadTouchListener built with this service, posts an ongoing
 * notification and sets "isChatHeadActive" in shared preferences. A start carrying "stop_service"
 * stops the service instead, and onDestroy clears the flag and removes the windows. The public
 * fields hold the windows, the screen size and the drag values; the listener is given this
 * service, and the snap methods read szWindow and the head's layout params. bringAppToFront picks
 * between clearing Home's fragments, relaunching HomeActivity and opening a new note.
 */
package com.seltalio.scaleup.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.seltalio.scaleup.R;
import com.seltalio.scaleup.activity.HomeActivity;
import com.seltalio.scaleup.fragment.CreateNewNooteFragment;

import app.chathead.touch.ChatHeadTouchListener;

import java.util.List;

public class ChatHeadService extends Service {

    public WindowManager windowManager;
    public RelativeLayout chatHeadView, removeView,parentView;

    public Animation hideAnimation, showAnimation;
    public ImageView chatHeadImage, removeImage;

    /**
     * Screen size in pixels, filled on each non-stop start and refreshed on every configuration
     * change; every snap compares the head's x with it, so it must be filled before any snap.
     */
    public Point szWindow = new Point();

    public int dragStartX, dragStartY, touchOffsetX, touchOffsetY;
    public SharedPreferences preferences;
    public SharedPreferences.Editor preferencesEditor;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The editor is made on every start so that the stop branch and onDestroy can write the
        // flag; onDestroy writes it only after at least one start command has run.
        preferences = getSharedPreferences("myPreferenceKey", Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        boolean stopService = false;
        if(intent != null) {
            Bundle bundle = intent.getExtras();
            if(bundle != null)
                stopService = bundle.getBoolean("stop_service");
        }
        // Stop requests come from the notification's PendingIntent set up below.
        // stopForeground(true) also removes the notification, commit writes the flag before
        // returning, and no views are created on this path.
        if(stopService) {
            stopSelf();
            stopForeground(true);
            if(preferencesEditor != null)
                preferencesEditor.putBoolean("isChatHeadActive", false).commit();
            return START_STICKY;
        }
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            // From Android 8.0 apps may add overlays only with the application overlay type.
            int overlayType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;

            final LayoutInflater inflater = (LayoutInflater) this.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);



        // Every window here is FLAG_NOT_FOCUSABLE, so keys and the keyboard keep going to the app
        // underneath, and FLAG_LAYOUT_NO_LIMITS, so it can sit partly off screen.
        parentView=(RelativeLayout) inflater.inflate(R.layout.view_parent_chathead,null);
            WindowManager.LayoutParams layoutParamsParent = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    overlayType,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                            WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    PixelFormat.TRANSLUCENT);

            layoutParamsParent.gravity = Gravity.TOP | Gravity.LEFT;

            // The full-screen parent is added before the other two windows and then hidden; while
            // GONE it takes no touches.
            windowManager.addView(parentView, layoutParamsParent);
        parentView.setVisibility(View.GONE);


            removeView = (RelativeLayout) inflater.inflate(R.layout.view_remove_chathead, null);
            WindowManager.LayoutParams params2 = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    overlayType,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    PixelFormat.TRANSLUCENT);

            params2.gravity = Gravity.TOP | Gravity.LEFT;

            removeView.setVisibility(View.GONE);

            removeImage = (ImageView) removeView.findViewById(R.id.remove_img);
            windowManager.addView(removeView, params2);



            chatHeadView = (RelativeLayout) inflater.inflate(R.layout.view_chathead, null);
            chatHeadImage = (ImageView) chatHeadView.findViewById(R.id.chathead_img);


            Display display = windowManager.getDefaultDisplay();
            // The size is read before the head is placed, so it is ready for the first snap.
            display.getSize(szWindow);

            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    overlayType,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    PixelFormat.TRANSLUCENT);

            params.gravity = Gravity.TOP | Gravity.LEFT;
            // With top-left gravity, x and y count from that corner: the head starts at the left
            // edge, 100 px down.
            params.x = 0;
            params.y = 100;


            windowManager.addView(chatHeadView, params);

            chatHeadView.setOnTouchListener(new ChatHeadTouchListener(this));

            // Ongoing notification that stops this service when tapped
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            Intent svcCls = new Intent(this, ChatHeadService.class);
            svcCls.putExtra("stop_service", true);
            // Tapping the notification sends this service a start command with "stop_service"
            // true, which takes the stop branch above; request code 0 with FLAG_UPDATE_CURRENT
            // reuses a single PendingIntent.
            PendingIntent pendingIntent = PendingIntent.getService(this, 0,
                    svcCls, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification.Builder m_notificationBuilder = new Notification.Builder(this);
            m_notificationBuilder.setAutoCancel(true);
            m_notificationBuilder.setContentTitle("ScaleUp");
            m_notificationBuilder.setContentText("Tap to close the ScaleUp.");
            m_notificationBuilder.setSmallIcon(R.drawable.alarm_scaleup);
            m_notificationBuilder.setContentIntent(pendingIntent);
            m_notificationBuilder.setOngoing(true);
            // From Android 8.0 a notification must name an existing channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                nm.createNotificationChannel(new NotificationChannel("chat_head", "Chat head", NotificationManager.IMPORTANCE_LOW));
                m_notificationBuilder.setChannelId("chat_head");
            }
            Notification notification = m_notificationBuilder.build();
            // The same id 86 goes to notify and startForeground, so one notification serves both,
            // and it stays while the service is in the foreground.
            nm.notify(86, notification);
            startForeground(86, notification);

            if(preferencesEditor != null)
                preferencesEditor.putBoolean("isChatHeadActive", true).commit();

            return START_STICKY;
    }

    /**
     * Four outcomes follow from the conditions: if Home and the note fragment both exist and the
     * fragment is paused, nothing happens; if both exist and it is not paused, each fragment in
     * Home's manager is removed; if Home is missing or its state is saved, HomeActivity is started
     * with "navigateFrom" set to "chat_head"; otherwise Home is live without a note fragment and
     * openNewNote runs on it.
     */
    public final void bringAppToFront() {
        if(HomeActivity.instance != null && CreateNewNooteFragment.instance!=null) {
            if (CreateNewNooteFragment.isPaused) {
                return;
            }
            List<Fragment> fragments = HomeActivity.instance.getSupportFragmentManager().getFragments();
            // Each fragment gets its own transaction; commit schedules it on the main thread
            // rather than running it at once.
            for (Fragment f : fragments) {
                if (f != null) {
                    FragmentManager fragmentManager = HomeActivity.instance.getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.remove(f);
                    fragmentTransaction.commit();
                }

            }
        }
 else if(HomeActivity.instance == null || CreateNewNooteFragment.instance!=null
                // A Home stopped under another screen can't take a fragment; it is brought back.
                || HomeActivity.instance.getSupportFragmentManager().isStateSaved()){
            // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a Service context;
            // CLEAR_TOP brings an existing Home forward and finishes activities above it.
            Intent intent = new Intent(this, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .putExtra("navigateFrom", "chat_head");
            startActivity(intent);
            return;
        }

            HomeActivity.instance.openNewNote();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // windowManager is set before any view is added, so a non-null view also means
        // windowManager can remove it.
        if(preferencesEditor != null)
            preferencesEditor.putBoolean("isChatHeadActive", false).commit();
        if(chatHeadView != null)
            windowManager.removeView(chatHeadView);
        if(removeView != null)
            windowManager.removeView(removeView);
        if(parentView != null)
            windowManager.removeView(parentView);
    }


    /**
     * Converts 25 dp to pixels, rounding up; at density 2.75 that is ceil(68.75) = 69 px, used as
     * a bottom margin when the head's y is clamped.
     */
    public final int getHeightOffsetPx() {
        final float scale = this.getApplicationContext().getResources().getDisplayMetrics().density;
        int heightOffsetDP = 25;
        int heightOffsetPx = (int) Math.ceil(heightOffsetDP * scale);
        return heightOffsetPx;
    }

    /**
     * A head on the right half snaps to the right edge, otherwise to x 0; with a width of 1080, x
     * 600 goes right, and x 540 goes left because it is not greater than 540.
     */
    public final void snapToEdge(int currentXPos){
        if(currentXPos > szWindow.x/2) {
            snapToRight();
        } else {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) chatHeadView.getLayoutParams();
            params.x = 0;
            windowManager.updateViewLayout(chatHeadView, params);
        }
    }
    public final void snapToRight() {
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) chatHeadView.getLayoutParams();
        // The right-edge x is screen width minus head width, e.g. 1080 - 150 = 930; getWidth is 0
        // until the head has been laid out.
        params.x = szWindow.x - chatHeadView.getWidth();
        windowManager.updateViewLayout(chatHeadView, params);
    }


    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The size is read again for the new orientation before any clamping or snapping.
        windowManager.getDefaultDisplay().getSize(szWindow);

        WindowManager.LayoutParams params = (WindowManager.LayoutParams) chatHeadView.getLayoutParams();

        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            int y_cord = params.y;

            // Keep the chat head inside the new screen height
            if(y_cord + chatHeadView.getHeight() + getHeightOffsetPx()  > szWindow.y) {
                params.y = szWindow.y - (chatHeadView.getHeight() + getHeightOffsetPx() );
                windowManager.updateViewLayout(chatHeadView, params);
            }

            // A head at the left edge, or at or past the right bound, stays put; any other x goes
            // to snapToEdge(szWindow.x), which always exceeds half the width and so snaps right.
            if(params.x == 0 || params.x >= szWindow.x)
                return ;
            snapToEdge(szWindow.x);
        }else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            // In portrait only a head past the new width is moved, which ends at the right edge.
            if(params.x > szWindow.x )
                snapToEdge(szWindow.x);
        }
    }

}
