package com.ralrobex.fast.cleaner.NJC;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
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

/** Job 4: the splash hands the notification's extras on to NJCMainActivity. */
@RunWith(RobolectricTestRunner.class)
public class NJCSplashActivityTest {

    @Test
    public void splash_asksForStorageThenHandsExtrasOn() {
        Intent fromNotification = new Intent(RuntimeEnvironment.getApplication(), NJCSplashActivity.class)
                .putExtra("action", "PACKAGE_ADD").putExtra("package_name", "com.example.game").putExtra("notification_id", 143);
        NJCSplashActivity splash = Robolectric.buildActivity(NJCSplashActivity.class, fromNotification).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // no storage permission yet: it asks, and goes on once both are granted
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(splash).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(NJCMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("PACKAGE_ADD", next.getStringExtra("action"));
        assertEquals("com.example.game", next.getStringExtra("package_name"));
        assertEquals(143, next.getIntExtra("notification_id", 0));
    }
}
