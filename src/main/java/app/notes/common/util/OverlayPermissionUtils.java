/*
 * Tells whether overlay windows may be drawn; below API 23 the method returns true without calling
 * Settings.canDrawOverlays, which only exists from that level on.
 */
package app.notes.common.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Whether the app may draw over other apps (the chat head).
 */
public final class OverlayPermissionUtils {
    private OverlayPermissionUtils() {}

    public static boolean canDrawOverlays(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }
}
