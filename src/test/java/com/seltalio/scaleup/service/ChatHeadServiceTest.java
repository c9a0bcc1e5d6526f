/*
 * Starts ChatHeadService through a ServiceController and checks what it adds to the window
 * manager, its foreground notification and the "isChatHeadActive" preference. Touch events go
 * straight to chatHeadView, so its layout params can be read after each step. A 300 ms hold after
 * the down event shows the remove target, and where the finger is released decides whether the
 * head snaps to an edge, is removed, or counts as a tap that opens home. The tests read service
 * fields directly, so they depend on start having run both onCreate and onStartCommand.
 */
package com.seltalio.scaleup.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.seltalio.scaleup.R;
import com.seltalio.scaleup.activity.HomeActivity;
import com.seltalio.scaleup.fragment.CreateNewNooteFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** The chat head, started as SettingsFragment starts it. */
@RunWith(RobolectricTestRunner.class)
public class ChatHeadServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private ServiceController<ChatHeadService> start(Intent intent) {
        // The command is sent with flags 0 and start id 1. Idling then runs any work the service
        // posted.
        ServiceController<ChatHeadService> controller = Robolectric.buildService(ChatHeadService.class, intent).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static void touch(ChatHeadService service, int action, int x, int y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        service.chatHeadView.dispatchTouchEvent(event);
        // The event is returned to the pool once it has been dispatched.
        event.recycle();
    }

    private static WindowManager.LayoutParams head(ChatHeadService service) {
        return (WindowManager.LayoutParams) service.chatHeadView.getLayoutParams();
    }

    private static List<View> windows(ChatHeadService service) {
        // The shadow lists every view added to the window manager, in the order they were added.
        return ((ShadowWindowManagerImpl) Shadow.extract(service.windowManager)).getViews();
    }

    private boolean active() {
        return app.getSharedPreferences("myPreferenceKey", Context.MODE_PRIVATE).getBoolean("isChatHeadActive", false);
    }

    @Test
    public void headIsDraggedSnappedAndDroppedOnTheRemoveTarget() {
        ChatHeadService service = start(new Intent(app, ChatHeadService.class)).get();
        // Parent, remove target, then head: the head is added last.
        assertEquals(Arrays.asList(service.parentView, service.removeView, service.chatHeadView), windows(service));
        for (View window : windows(service)) {
            assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, ((WindowManager.LayoutParams) window.getLayoutParams()).type);
        }
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The test expects the notification under id 86. It is ongoing, and tapping it sends the
        // stop_service extra back to the service.
        Notification notification = shadowOf(manager).getNotification(86);
        assertEquals("chat_head", notification.getChannelId());
        assertNotNull(manager.getNotificationChannel("chat_head"));
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertTrue(shadowOf(notification.contentIntent).getSavedIntent().getBooleanExtra("stop_service", false));
        assertEquals(86, shadowOf(service).getLastForegroundNotificationId());
        assertTrue(active());

        // hold, drag to the right half, release: it snaps to the right edge
        touch(service, MotionEvent.ACTION_DOWN, 10, 110);
        // Holding for 300 ms before moving shows the remove target.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.VISIBLE, service.removeView.getVisibility());
        touch(service, MotionEvent.ACTION_MOVE, 250, 200);
        // x follows the finger's horizontal travel, 250 − 10 = 240.
        assertEquals(240, head(service).x);
        touch(service, MotionEvent.ACTION_UP, 250, 200);
        // Released on the right half, the head sits flush with the right edge: screen width minus
        // head width. Only x changes, so y stays where the drag left it.
        assertEquals(service.szWindow.x - service.chatHeadView.getWidth(), head(service).x);
        assertEquals(190, head(service).y);
        assertEquals(View.GONE, service.removeView.getVisibility());

        // hold and drop on the remove target at the bottom centre: the service stops
        touch(service, MotionEvent.ACTION_DOWN, 250, 200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The bottom centre of the screen is where the remove target sits.
        touch(service, MotionEvent.ACTION_MOVE, service.szWindow.x / 2, service.szWindow.y - 10);
        touch(service, MotionEvent.ACTION_UP, service.szWindow.x / 2, service.szWindow.y - 10);
        assertFalse(active());
        assertEquals(ChatHeadService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void releaseOnTheLeftSnapsLeftInsideTheScreenAndStoppingRemovesEveryView() {
        ServiceController<ChatHeadService> controller = start(new Intent(app, ChatHeadService.class));
        ChatHeadService service = controller.get();
        touch(service, MotionEvent.ACTION_DOWN, 10, 110);
        // There is no hold here, so this is a plain drag. The release snaps x to 0 and clamps the
        // negative y to 0, and as it was a drag, no activity starts.
        touch(service, MotionEvent.ACTION_MOVE, 120, -200);
        touch(service, MotionEvent.ACTION_UP, 120, -200);
        assertEquals(0, head(service).x);
        assertEquals(0, head(service).y);
        assertNull(shadowOf(app).getNextStartedActivity());

        // Destroying the service removes every added view and clears the active flag.
        controller.destroy();
        assertEquals(0, windows(service).size());
        assertFalse(active());
    }

    @Test
    public void tapOpensHomeForANewNoteOrANewNoteInTheRunningHome() {
        // These statics are cleared so the service sees no running home or note screen.
        HomeActivity.instance = null;
        HomeActivity.context = null;
        CreateNewNooteFragment.instance = null;
        ChatHeadService service = start(new Intent(app, ChatHeadService.class)).get();
        touch(service, MotionEvent.ACTION_DOWN, 10, 110);
        // A travel of 2 by 1 pixels still counts as a tap, which starts home in a new task.
        touch(service, MotionEvent.ACTION_UP, 12, 111);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("chat_head", opened.getStringExtra("navigateFrom"));
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        touch(service, MotionEvent.ACTION_DOWN, 10, 110);
        // With home running, a tap puts a new note screen in its container instead of starting an
        // activity.
        touch(service, MotionEvent.ACTION_UP, 10, 110);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof CreateNewNooteFragment);

        // Home stopped under a note list (its note screen closed) is brought back for the note.
        home.getSupportFragmentManager().beginTransaction().remove(CreateNewNooteFragment.instance).commitNow();
        controller.pause().stop();
        touch(service, MotionEvent.ACTION_DOWN, 10, 110);
        touch(service, MotionEvent.ACTION_UP, 10, 110);
        assertEquals("chat_head", shadowOf(app).getNextStartedActivity().getStringExtra("navigateFrom"));
    }

    @Test
    public void stopServiceStartStopsWithoutAddingViews() {
        // The flag is set beforehand, so the test can show that a start with stop_service clears
        // it, stops the service and never creates the head view.
        app.getSharedPreferences("myPreferenceKey", Context.MODE_PRIVATE).edit().putBoolean("isChatHeadActive", true).commit();
        ChatHeadService service = start(new Intent(app, ChatHeadService.class).putExtra("stop_service", true)).get();
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertFalse(active());
        assertNull(service.chatHeadView);
    }
}
