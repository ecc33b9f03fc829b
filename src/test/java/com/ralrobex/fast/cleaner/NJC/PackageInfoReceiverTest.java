/*
 * Tests that the package install and remove broadcasts reach the receiver the manifest declares
 * and post notification 143. The test delivers each broadcast through the manifest lookup in
 * deliver and reads the result from the shadow notification manager. It checks the notification
 * text, and that its tap intent opens the splash screen with the action, package name and
 * notification id as extras. The same notification id is reused for every broadcast, so the test
 * cancels all notifications between steps. That way each read shows only the latest broadcast.
 */
package com.ralrobex.fast.cleaner.NJC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

/** Install/uninstall broadcasts post notification 143 that opens the junk cleaner. */
@RunWith(RobolectricTestRunner.class)
public class PackageInfoReceiverTest {

    /** Hands the broadcast to the receiver the manifest declares for it, as the system would. */
    static void deliver(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The lookup matches on the intent's action and data, so each test intent needs the
        // package: URI that the manifest filter expects.
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        // Exactly one receiver must match. With none or two declared for the action, the test
        // stops here rather than picking one.
        assertEquals(1, receivers.size());
        ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(app, intent);
        // Runs anything the receiver posted to the main looper, so the notification exists before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void packageBroadcasts_postNotificationOpeningJunkCleaner() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager nm = shadowOf(manager);
        // Gives the package the label "Game" that the install text shows.
        NJCMainActivityTest.install("com.example.game", "Game");

        deliver(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        // Notification 143 is read back by id, so any other id the receiver used would make this
        // null.
        Notification added = nm.getNotification(143);
        assertEquals("Game is install tap to clean junk obsolate app.", shadowOf(added).getContentText().toString());
        Intent tap = shadowOf(added.contentIntent).getSavedIntent();
        assertEquals(NJCSplashActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("PACKAGE_ADD", tap.getStringExtra("action"));
        assertEquals("com.example.game", tap.getStringExtra("package_name"));
        assertEquals(143, tap.getIntExtra("notification_id", 0));

        // once removed the package has no label: the one saved at install time is shown
        shadowOf(app.getPackageManager()).removePackage("com.example.game");
        // Without this, notification 143 from the install step would still be found, and the
        // removal check could pass on stale data.
        manager.cancelAll();
        deliver(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.game")));
        Notification removed = nm.getNotification(143);
        assertEquals("Game is removed tap to clean junk file.", shadowOf(removed).getContentText().toString());
        assertEquals("PACKAGE_REMOVED", shadowOf(removed.contentIntent).getSavedIntent().getStringExtra("action"));

        // the app's own package and packages with no known label post nothing
        manager.cancelAll();
        // The broadcast names this app itself, which must be ignored even though its label is
        // known.
        deliver(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + app.getPackageName())));
        // This package was never installed here, so no label was ever saved for it.
        deliver(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.never.seen")));
        assertNull(nm.getNotification(143));
    }
}
