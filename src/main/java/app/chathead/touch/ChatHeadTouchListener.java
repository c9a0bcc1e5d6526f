package app.chathead.touch;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.seltalio.scaleup.R;
import com.seltalio.scaleup.activity.HomeActivity;
import com.seltalio.scaleup.service.ChatHeadService;


// The main touch gesture handler for the chat head. It manages dragging,
// clicking, and removing the chat head.
public class ChatHeadTouchListener implements View.OnTouchListener {

    public final ChatHeadService service;
    public long pressTime;
    public long releaseTime;
    public boolean dragging;
    public boolean isSticky;

    public int chatHeadWidth;
    public int chatHeadHeight;

    // Interaction constants
    private static final int STICKY_EDGE_SIZE = 40;
    /**
     * This value serves twice: it is the hold time before dragging starts, and the upper bound for
     * a press to count as a tap.
     */
    private static final int LONG_PRESS_TIME = 300; // In milliseconds
    private static final int STICKY_VERTICAL_SPACE = 100;
    /**
     * Release within 5 px of the press on both axes, in raw screen pixels, counts as no movement.
     */
    private static final int BOUNDS_THRESHOLD = 5;

    public Handler handler;

    // Constructor to initialize the listener and its components.
    public ChatHeadTouchListener(ChatHeadService service) {
        this.service = service;
        // Initialize all state variables to their default values.
        pressTime = 0L;
        releaseTime = 0L;
        dragging = false;
        isSticky = false;
        chatHeadWidth = 0;
        chatHeadHeight = 0;
        // The Handler binds to the looper of the thread that builds this listener;
        // longPressRunnable runs there.
        handler = new Handler();
    }

    // Called whenever a touch event occurs on the chat head.
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Get the current position parameters of the chat head.
        WindowManager.LayoutParams layoutParamsForChatHead = (WindowManager.LayoutParams) service.chatHeadView.getLayoutParams();

        // Raw screen coordinates are used because the view itself moves under the finger, so
        // view-relative coordinates would shift.
        int eventX = (int) motionEvent.getRawX();
        int eventY = (int) motionEvent.getRawY();

        // Handle different touch actions: DOWN, MOVE, UP, CANCEL.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // When the user first touches the chat head:
                pressTime = System.currentTimeMillis();
                // Start the timer for a long press to initiate a drag.
                handler.postDelayed(longPressRunnable, LONG_PRESS_TIME);
                // Store the remove icon's size and the initial touch and view positions.
                chatHeadWidth = service.removeImage.getLayoutParams().width;
                chatHeadHeight = service.removeImage.getLayoutParams().height;
                service.dragStartX = eventX;
                service.dragStartY = eventY;
                service.touchOffsetX = layoutParamsForChatHead.x;
                service.touchOffsetY = layoutParamsForChatHead.y;
                // Trigger a "press" animation for visual feedback.
                service.showAnimation = AnimationUtils.loadAnimation(service, R.anim.chathead_button_press);
                service.chatHeadImage.startAnimation(service.showAnimation);
                break;

            case MotionEvent.ACTION_MOVE:
                // When the user drags their finger across the screen:
                int adjustedX = eventX - service.dragStartX;
                int adjustedY = eventY - service.dragStartY;

                // New position is the start position plus the finger delta. For example, view at x
                // 100, press at raw 150, finger at 190 gives 140.
                int nextX = service.touchOffsetX + adjustedX;
                int nextY = service.touchOffsetY + adjustedY;

                // After a long press, the remove zone is tracked as well.
                if (dragging) {
                    // The zone spans 1.5 icon widths either side of the screen centre and lies
                    // below 1.5 icon heights from the bottom. For a 1080x1920 screen and a 100x100
                    // icon, that is x 390..690 and y ≥ 1770.
                    int middleOfScreen = service.szWindow.x / 2;
                    int minThresh = (int) (chatHeadWidth * 1.5);
                    int maxThresh = (int) (chatHeadWidth * 1.5);
                    int bottomSpace = service.szWindow.y - (int) (chatHeadHeight * 1.5);

                    WindowManager.LayoutParams layoutParamsForRemoveView;
                    // This complex block checks if the chat head is being dragged near
                    // the bottom center, where the "remove" icon appears.
                    if (eventX >= (middleOfScreen - minThresh) && eventX <= (middleOfScreen + maxThresh)
                            && eventY >= bottomSpace) {

                        isSticky = true;
                        int newWidth = (int) ((service.szWindow.x - (chatHeadHeight * 1.2)) / 2);
                        int newHeight = (int) (service.szWindow.y - ((chatHeadWidth * 1.2) + service.getHeightOffsetPx())
                                - STICKY_VERTICAL_SPACE);

                        // Enlarge the remove icon only once per entry into the zone.
                        if (service.removeImage.getLayoutParams().height == chatHeadHeight) {
                            service.removeImage.getLayoutParams().height = (int) (chatHeadHeight * 1.2);
                            service.removeImage.getLayoutParams().width = (int) (chatHeadWidth * 1.2);

                            service.removeImage = (ImageView) service.removeView.findViewById(R.id.remove_img);
                            service.removeImage.setImageResource(R.drawable.chathead_circle_remove_red);

                            WindowManager.LayoutParams layoutParamsForRemoveImage = (WindowManager.LayoutParams) service.removeView.getLayoutParams();
                            layoutParamsForRemoveImage.x = newWidth;
                            layoutParamsForRemoveImage.y = newHeight;
                            service.windowManager.updateViewLayout(service.removeView, layoutParamsForRemoveImage);
                        }

                        // Half the size difference centres the chat head over the remove view
                        // instead of aligning their corners.
                        int widthTweak = Math.abs(service.removeView.getWidth() - service.chatHeadView.getWidth()) / 2;
                        int heightTweak = Math.abs(service.removeView.getHeight() - service.chatHeadView.getHeight()) / 2;
                        layoutParamsForChatHead.x = newWidth + widthTweak;
                        // Inside the zone the chat head is pinned to the remove spot rather than
                        // following the finger.
                        layoutParamsForChatHead.y = newHeight + heightTweak;
                    } else {
                        // If the sticky area is not reached, we reset its style
                        // and position the "remove" icon at a default location.
                        isSticky = false;
                        service.removeImage.getLayoutParams().height = chatHeadHeight;
                        service.removeImage.getLayoutParams().width = chatHeadWidth;
                        layoutParamsForRemoveView = (WindowManager.LayoutParams) service.removeView.getLayoutParams();

                        int x_cord_Destination = (service.szWindow.x - service.removeView.getWidth()) / 2;
                        // Outside the zone the remove view sits 20 px higher than in
                        // longPressRunnable.
                        int y_cord_Destination = service.szWindow.y - (service.removeView.getHeight() + service.getHeightOffsetPx()) - 20;

                        int threshold = STICKY_EDGE_SIZE;

                        // The icon shifts 40 px toward the finger's side; it stays put only when
                        // eventX equals the centre position exactly.
                        if (eventX < x_cord_Destination) {
                            x_cord_Destination -= threshold;
                        } else if (eventX != x_cord_Destination) {
                            x_cord_Destination += threshold;
                        }

                        service.removeImage = (ImageView) service.removeView.findViewById(R.id.remove_img);
                        service.removeImage.setImageResource(R.drawable.chathead_circle_remove);
                        layoutParamsForRemoveView.x = x_cord_Destination;
                        layoutParamsForRemoveView.y = y_cord_Destination;
                        service.windowManager.updateViewLayout(service.removeView, layoutParamsForRemoveView);

                        // Move the chat head with the user's finger.
                        layoutParamsForChatHead.x = nextX;
                        layoutParamsForChatHead.y = nextY;
                    }
                } else {
                    // If not dragging, just move the chat head freely.
                    layoutParamsForChatHead.x = nextX;
                    layoutParamsForChatHead.y = nextY;
                }

                // After calculating, update the chat head's new position on screen.
                service.windowManager.updateViewLayout(service.chatHeadView, layoutParamsForChatHead);
                break;

            case MotionEvent.ACTION_UP:
                // When the user lifts their finger:
                dragging = false;
                service.removeView.setVisibility(View.GONE);
                // These views are hidden on every release, whether or not dragging started.
                service.parentView.setVisibility(View.GONE);
                service.removeImage.getLayoutParams().height = chatHeadHeight;
                service.removeImage.getLayoutParams().width = chatHeadWidth;
                // Stop the long press timer.
                handler.removeCallbacks(longPressRunnable);

                // If released in sticky zone, remove the chat head completely.
                if (isSticky) {
                    SharedPreferences.Editor editor = service.preferencesEditor;
                    if (editor != null) {
                        // commit() writes synchronously, so the flag is saved before the service
                        // stops. With no editor the flag is left unchanged.
                        editor.putBoolean("isChatHeadActive", false).commit();
                    }
                    service.stopService(new Intent(service, ChatHeadService.class));
                    service.stopForeground(true);
                    isSticky = false;
                } else {
                    // If not in sticky zone, check if it was a simple tap (click).
                    int x_diff_move = eventX - service.dragStartX;
                    int y_diff_move = eventY - service.dragStartY;

                    if (Math.abs(x_diff_move) < BOUNDS_THRESHOLD && Math.abs(y_diff_move) < BOUNDS_THRESHOLD) {
                        releaseTime = System.currentTimeMillis();
                        // Check if the press was short enough to be a tap.
                        if ((releaseTime - pressTime) < LONG_PRESS_TIME) {
                            // Open the home screen unless the app is already in the foreground.
                            Context context = HomeActivity.context;
                            // Without HomeActivity.context the foreground check cannot run, so the
                            // click is delivered directly.
                            if (context != null) {
                                boolean inBackground = true;
                                // The app counts as foreground if any foreground process lists
                                // this package.
                                for (ActivityManager.RunningAppProcessInfo info : ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                                        .getRunningAppProcesses()) {
                                    if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                                        for (String packageName : info.pkgList) {
                                            if (packageName.equals(context.getPackageName())) {
                                                inBackground = false;
                                            }
                                        }
                                    }
                                }
                                if (inBackground) {
                                    // NEW_TASK is required to start an activity from a Service
                                    // context.
                                    service.startActivity(new Intent(service, HomeActivity.class)
                                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                            .putExtra("navigateFrom", "chat_head"));
                                } else {
                                    service.bringAppToFront();
                                }
                            } else {
                                service.bringAppToFront();
                            }
                        }
                    }

                    // Calculate the final vertical position of the chat head.
                    int possibleNewY = y_diff_move + service.touchOffsetY;
                    int statusBarHeightPx = service.getHeightOffsetPx();

                    if (possibleNewY < 0) {
                        possibleNewY = 0; // Don't let it go off the top of the screen.
                    } else {
                        if (possibleNewY + service.chatHeadView.getHeight() + statusBarHeightPx > service.szWindow.y) {
                            possibleNewY = service.szWindow.y - service.chatHeadView.getHeight() - statusBarHeightPx; // Don't let it go off the bottom.
                        }
                    }

                    // The clamped y is stored in the params before snapToEdge is called.
                    layoutParamsForChatHead.y = possibleNewY;

                    isSticky = false;
                    service.snapToEdge(eventX);

                    service.hideAnimation = AnimationUtils.loadAnimation(service, R.anim.chathead_button_realease);
                    service.chatHeadImage.startAnimation(service.hideAnimation);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                // The system took the gesture away: stop the long-press timer and hide the remove
                // overlay as a release does, but neither remove the chat head nor count a tap.
                dragging = false;
                isSticky = false;
                handler.removeCallbacks(longPressRunnable);
                service.removeView.setVisibility(View.GONE);
                service.parentView.setVisibility(View.GONE);
                service.removeImage.getLayoutParams().height = chatHeadHeight;
                service.removeImage.getLayoutParams().width = chatHeadWidth;
                break;
        }

        // Consuming every event keeps MOVE and UP events coming to this listener.
        return true;
    }

    // A runnable that is executed when a touch is held long enough (e.g., 300ms).
    // Its purpose is to enable the drag-and-drop functionality.
    public Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            // The remove view is placed at the bottom centre, flush above the height offset.
            dragging = true; // Set the dragging flag to true.
            service.removeView.setVisibility(View.VISIBLE);
            service.parentView.setVisibility(View.VISIBLE);

            WindowManager.LayoutParams layoutParamsForRemoveView = (WindowManager.LayoutParams) service.removeView.getLayoutParams();
            int x_cord_Destination = (service.szWindow.x - service.removeView.getWidth()) / 2;
            int y_cord_Destination = service.szWindow.y - (service.removeView.getHeight() + service.getHeightOffsetPx());
            layoutParamsForRemoveView.x = x_cord_Destination;
            layoutParamsForRemoveView.y = y_cord_Destination;
            service.windowManager.updateViewLayout(service.removeView, layoutParamsForRemoveView);
        }
    };
}
