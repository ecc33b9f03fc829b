/*
 * Checks how NJCSplashActivity handles storage permission after its three-second delay. It asks
 * for the storage permissions, and once both are granted it starts NJCMainActivity with the
 * "action", "package_name" and "notification_id" extras it was launched with. The helper replays
 * the system's answer through receiveResult, so a cancelled request and a request denied for both
 * permissions can be checked. Neither opens the main screen, and the denial also finishes the
 * splash.
 */
package com.ralrobex.fast.cleaner.NJC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** The splash hands the notification's extras on to NJCMainActivity. */
@RunWith(RobolectricTestRunner.class)
public class NJCSplashActivityTest {

    @Test
    public void splash_asksForStorageThenHandsExtrasOn() {
        Intent fromNotification = new Intent(RuntimeEnvironment.getApplication(), NJCSplashActivity.class)
                .putExtra("action", "PACKAGE_ADD").putExtra("package_name", "com.example.game").putExtra("notification_id", 143);
        NJCSplashActivity splash = Robolectric.buildActivity(NJCSplashActivity.class, fromNotification).setup().get();
        // Three seconds of looper time pass the splash delay, after which the permission request
        // has been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // no storage permission yet: it asks, and goes on once both are granted
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(splash).getNextStartedActivity().getAction());
        // The request code and names are taken from the recorded request, so the reply matches
        // what the splash sent; READ_EXTERNAL_STORAGE comes first.
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(NJCMainActivity.class.getName(), next.getComponent().getClassName());
        // Each extra from the notification intent is copied unchanged onto the main-screen intent.
        assertEquals("PACKAGE_ADD", next.getStringExtra("action"));
        assertEquals("com.example.game", next.getStringExtra("package_name"));
        assertEquals(143, next.getIntExtra("notification_id", 0));
    }

    /** Answers the splash's permission request the way the system does. */
    private static NJCSplashActivity answerRequest(Intent answer) {
        // Built without extras, so only the permission answer varies between callers.
        NJCSplashActivity splash = Robolectric.buildActivity(NJCSplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent request = shadowOf(splash).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        // A null answer becomes RESULT_CANCELED with no data, which reaches
        // onRequestPermissionsResult as empty arrays, as a dismissed system dialog does.
        shadowOf(splash).receiveResult(request, answer == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, answer);
        return splash;
    }

    /** A cancelled request (empty results) does not open the main screen without the permissions. */
    @Test
    public void splash_cancelledRequestDoesNotOpenMain() {
        NJCSplashActivity splash = answerRequest(null);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /** Denied with "don't ask again": the splash stops asking and closes. */
    @Test
    public void splash_deniedForGoodStopsAsking() {
        // Both permissions come back denied in the system's result-extras layout. The test expects
        // no further request and a finishing splash.
        NJCSplashActivity splash = answerRequest(new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED}));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }
}
