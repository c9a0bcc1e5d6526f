/*
 * Drives the app's launch path under Robolectric. MainActivity either waits out the splash delay,
 * or asks for the device credential when the app-lock preference is set, and then starts
 * HomeActivity and finishes itself. Each test first seeds state: notes through
 * NoteDatabaseHelperTest.insertNote, the shared preference, and the keyguard and biometric
 * shadows. It then builds the activity, advances the main looper's clock where timing matters, and
 * reads started intents from the activity's shadow. followToHome turns the next started intent
 * into a live HomeActivity so the home screen's counts and cards can be checked.
 */
package com.seltalio.scaleup.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltalio.scaleup.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.notes.database.NoteDatabaseHelperTest;

/** The splash, the app lock and the home screen, as a user starts the app. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private static HomeActivity followToHome(Activity from) {
        // getNextStartedActivity removes the intent from the shadow's queue, so a second call sees
        // only starts made after this one.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // Building with the very intent that was started passes its extras on, and setup runs
        // create, start and resume so the screen is filled before it returns.
        return Robolectric.buildActivity(HomeActivity.class, next).setup().get();
    }

    /** What a screen shows: the text of every visible TextView, in layout order. */
    private static void collectTexts(View view, StringBuilder out) {
        // A hidden or gone view ends the walk for its whole subtree, so text inside a hidden
        // layout is never collected.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.append(((TextView) view).getText()).append(" | ");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void splashOpensHomeWithCountsAndCards() {
        Context context = RuntimeEnvironment.getApplication();
        // Two reminder notes, due today and in two days, plus one without a reminder: today should
        // count 1, scheduled 2 and all 3.
        NoteDatabaseHelperTest.insertNote(context, "Call Ann", "<p>today</p>", NoteDatabaseHelperTest.inDays(0), 1, "red");
        NoteDatabaseHelperTest.insertNote(context, "Pay rent", "<p>later</p>", NoteDatabaseHelperTest.inDays(2), 1, "green");
        NoteDatabaseHelperTest.insertNote(context, "Ideas", "<p>plain</p>", "", 0, "primary");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The splash delay lies between 2900 and 3100 ms of looper time: nothing is started after
        // 2900 ms, but HomeActivity is after 200 ms more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(main).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        HomeActivity home = followToHome(main);
        assertTrue(main.isFinishing());

        StringBuilder shown = new StringBuilder();
        collectTexts(home.getWindow().getDecorView(), shown);
        System.out.println("Home screen shows: " + shown);
        assertEquals("1", ((TextView) home.findViewById(R.id.txttodaycount)).getText().toString());
        assertEquals("2", ((TextView) home.findViewById(R.id.txtscheduled)).getText().toString());
        assertEquals("3", ((TextView) home.findViewById(R.id.txtallcount)).getText().toString());
        assertEquals(3, home.listView.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, HomeActivity.noteListLayout.getVisibility());

        // Card order matches the type extra the list screen receives: today is 0, scheduled 1, all
        // 2. Each pass drains its own intent, so a card that started nothing would fail on a null
        // intent.
        int[] cards = {R.id.cardtodaye, R.id.cardscheduled, R.id.cardallnote};
        for (int type = 0; type < cards.length; type++) {
            home.findViewById(cards[type]).performClick();
            Intent list = shadowOf(home).getNextStartedActivity();
            assertEquals(NoteListActivity.class.getName(), list.getComponent().getClassName());
            assertEquals(type, list.getIntExtra("type", -1));
        }
    }

    @Test
    public void appLockAsksForTheDeviceCredentialFirst() {
        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so MainActivity sees the lock flag on its first create.
        context.getSharedPreferences("myPreferenceKey", Context.MODE_PRIVATE).edit().putBoolean("applocked", true).commit();
        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // Both keyguard flags and biometric availability are set so the lock takes its credential
        // path, not the warning path of the next test.
        shadowOf(keyguard).setIsKeyguardSecure(true);
        shadowOf(keyguard).setIsDeviceSecure(true);
        ((ShadowBiometricManager) Shadow.extract(context.getSystemService(BiometricManager.class))).setCanAuthenticate(true);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.IntentForResult ask = shadowOf(main).getNextStartedActivityForResult();
        // The credential request must carry request code 241, and the result delivered later is
        // matched by that intent.
        assertEquals(241, ask.requestCode);
        // The same intent also sits on the plain started queue, which is why the cancelled case
        // drains it before its own null check.
        assertEquals(ask.intent, shadowOf(main).getNextStartedActivity());
        // Five seconds is well past the splash delay; while the credential screen is pending,
        // nothing else may start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(main).getNextStartedActivity());

        // RESULT_OK with no data is enough to unlock and move on to home.
        shadowOf(main).receiveResult(ask.intent, Activity.RESULT_OK, null);
        followToHome(main);
        assertTrue(main.isFinishing());

        MainActivity cancelled = Robolectric.buildActivity(MainActivity.class).setup().get();
        ask = shadowOf(cancelled).getNextStartedActivityForResult();
        // Drains the credential intent so the null check below looks only at what follows the
        // cancel.
        shadowOf(cancelled).getNextStartedActivity();
        shadowOf(cancelled).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Authentication cancelled.", ShadowToast.getTextOfLatestToast());
        // A cancelled credential leaves the app: a toast, no home, and MainActivity finishing.
        assertNull(shadowOf(cancelled).getNextStartedActivity());
        assertTrue(cancelled.isFinishing());

        // With no biometric enrolled, the PIN is still what is asked for.
        ((ShadowBiometricManager) Shadow.extract(context.getSystemService(BiometricManager.class))).setAuthenticatorType(BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED);
        MainActivity noBiometric = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Only the action is compared, since each activity instance builds its own intent object.
        assertEquals(ask.intent.getAction(), shadowOf(noBiometric).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void appLockWithoutASecureDeviceOpensHomeWithAWarning() {
        Context context = RuntimeEnvironment.getApplication();
        // The keyguard shadows are left unset here, so the device reports no secure lock even
        // though biometrics say they can authenticate.
        context.getSharedPreferences("myPreferenceKey", Context.MODE_PRIVATE).edit().putBoolean("applocked", true).commit();
        ((ShadowBiometricManager) Shadow.extract(context.getSystemService(BiometricManager.class))).setCanAuthenticate(true);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No any security setup"));
        // No looper idle happens first, so HomeActivity is started during setup itself, skipping
        // the splash delay.
        followToHome(main);
    }

    @Test
    public void homeShowsEmptyStateAndLeavesOnASecondBack() {
        // No notes are inserted, so home must show its empty layout instead of the list.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // emptyLayout and noteListLayout are static fields on HomeActivity, read from the class
        // rather than the instance.
        assertEquals(View.VISIBLE, HomeActivity.emptyLayout.getVisibility());
        assertEquals(View.GONE, HomeActivity.noteListLayout.getVisibility());

        home.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // 2100 ms passes the exit window, so the next back counts as a first press again and only
        // shows the toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        home.onBackPressed();
        assertFalse(home.isFinishing());
        // A second back inside the window finishes the screen.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
