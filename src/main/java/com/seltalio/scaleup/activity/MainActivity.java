/*
 * Splash screen that gates entry to HomeActivity. When the "applocked" preference is off, it waits
 * three seconds and opens HomeActivity. When the preference is on, it asks for the device PIN,
 * pattern or password, or on some devices sends the user to biometric enrollment. Both launches
 * use request 241. onActivityResult opens HomeActivity only for an OK result on that request and
 * finishes the splash either way.
 */
package com.seltalio.scaleup.activity;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.biometrics.BiometricManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.seltalio.scaleup.R;

public class MainActivity extends AppCompatActivity {

    public SharedPreferences preferences;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        final ImageView iv;
        iv = (ImageView) findViewById(R.id.splash_icon);


        // Private preference file; the "applocked" flag read below defaults to false, so without a
        // stored value the lock is skipped.
        preferences = getSharedPreferences("myPreferenceKey", Context.MODE_PRIVATE);
        preferences.edit();


        if(preferences.getBoolean("applocked",false)) {
            androidx.core.hardware.fingerprint.FingerprintManagerCompat fallbackManager = null;
            BiometricManager biometricManager = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                biometricManager = getSystemService(BiometricManager.class);
            } else {
                fallbackManager = androidx.core.hardware.fingerprint.FingerprintManagerCompat.from(this);
            }
            // On R and later, the value from BiometricManager.canAuthenticate picks the route;
            // earlier versions go straight to the credential screen.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                int canAuthenticate = BiometricManager.BIOMETRIC_SUCCESS;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                    canAuthenticate = biometricManager.canAuthenticate();
                else {
                    if (!fallbackManager.isHardwareDetected()) {
                        canAuthenticate = BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE;
                    } else if (!fallbackManager.hasEnrolledFingerprints()) {
                        canAuthenticate = BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED;
                    }
                }
                // Every handled outcome goes to the credential screen, except NONE_ENROLLED on a
                // device with no PIN, pattern or password. A code matching no case starts nothing
                // and leaves the splash shown.
                switch (canAuthenticate) {
                    case BiometricManager.BIOMETRIC_SUCCESS:
                        confirmDeviceCredential();
                        break;
                    case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
                        confirmDeviceCredential();
                        break;
                    case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                        // A PIN, pattern or password already set is asked for, as in the other
                        // cases.
                        if (((KeyguardManager) getSystemService(KEYGUARD_SERVICE)).isKeyguardSecure()) {
                            confirmDeviceCredential();
                            break;
                        }
                        // Without one, asks the user to enroll a strong biometric or a device
                        // credential. Its result uses request 241, the same as the credential
                        // screen, so onActivityResult treats both alike.
                        final Intent BIOMETRIC_ENROLL = new Intent(Settings.ACTION_BIOMETRIC_ENROLL);
                        BIOMETRIC_ENROLL.putExtra(Settings.EXTRA_BIOMETRIC_AUTHENTICATORS_ALLOWED,
                                BiometricManager.Authenticators.BIOMETRIC_STRONG | BiometricManager.Authenticators.DEVICE_CREDENTIAL);

                        startActivityForResult(BIOMETRIC_ENROLL, 241);
                        break;
                    case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
                        confirmDeviceCredential();
                        break;
                }

            } else {
                confirmDeviceCredential();
            }

        }
        else
        {
           // The Handler posts to this thread's looper, which is the main thread here, and runs
           // the launch after 3000 ms; finishing afterwards keeps back from returning to the
           // splash.
           new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(MainActivity.this, HomeActivity.class));
                    MainActivity.this.finish();

                }
            }, 3000);

        }




    }
    /**
     * Launches the system credential screen for request 241 when the keyguard has a PIN, pattern
     * or password. With none set, it shows a notice and opens HomeActivity directly.
     */
    private void confirmDeviceCredential() {
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        boolean isSecure = keyguardManager.isKeyguardSecure();
        if (isSecure) {
            final Intent confirmDeviceCredentialIntent = keyguardManager.createConfirmDeviceCredentialIntent("Scaleup Locked", "Authentication required.");
            startActivityForResult(confirmDeviceCredentialIntent, 241);
        } else {
            Toast.makeText(MainActivity.this, "No any security setup done by user(pattern or password or pin or fingerprint", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(MainActivity.this, HomeActivity.class));
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed check, or any other request code, shows the cancellation notice.
        // For example, backing out of the credential screen gives RESULT_CANCELED, so HomeActivity
        // is not opened.
        if (resultCode == RESULT_OK
                && requestCode == 241)
        {
            startActivity(new Intent(MainActivity.this, HomeActivity.class));
        }
        else {
            Toast.makeText(MainActivity.this, "Authentication cancelled.", Toast.LENGTH_SHORT).show();

        }
        // Finishing in both branches removes the splash whether or not HomeActivity was started.
        finish();
    }
}
