/*
 * Follows the daily scan end to end. Starting NotificationService schedules a repeating RTC alarm
 * for NotificationReceiver and registers a package-removed receiver. The fired alarm scans the
 * receiver's folders and shared storage, and any junk found leads to JunkDialogActivity, whose
 * Clean button reopens NCCMainActivity. AsyncTask work runs inline and the main looper is idled
 * after each alarm, so the scan and the dialog launch both finish before the asserts. The service
 * is destroyed before any alarm fires.
 */
package com.ralrobex.fast.cleaner.NCC;

import static android.os.Looper.getMainLooper;
import static com.ralrobex.fast.cleaner.NCC.JunkCleanActivityTest.file;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.ralrobex.fast.cleaner.NJC.PackageInfoReceiver;
import com.ralrobex.fast.cleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ScheduledScanTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** One test only: NotificationReceiver keeps its folders in static fields. */
    @Test
    public void dailyAlarmScansStorageAndOffersTheJunkItFindsThenCleanOpensTheCleaner() throws IOException {
        // Runs AsyncTask bodies on the calling thread, so each scan finishes within fireAlarm and
        // the following idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ServiceController<NotificationService> service =
                Robolectric.buildService(NotificationService.class).create().startCommand(0, 1);
        Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.gone"));
        // The receiver registered last for a package-removed broadcast is the service's
        // PackageInfoReceiver; the count is kept to check later that it goes away on destroy.
        int receivers = shadowOf(app).getReceiversForIntent(removed).size();
        assertTrue(shadowOf(app).getReceiversForIntent(removed).get(receivers - 1) instanceof PackageInfoReceiver);

        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.getType());
        // The alarm repeats every 24 × 3600 × 1000 = 86,400,000 ms, which is one day, and first
        // fires about a day from now, within a one-minute tolerance.
        assertEquals(24 * 3600 * 1000L, alarm.getIntervalMs());
        assertTrue(Math.abs(alarm.getTriggerAtMs() - System.currentTimeMillis() - 24 * 3600 * 1000L) < 60000);
        assertEquals(NotificationReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // on a phone the explicit alarm reaches only the manifest's receiver; Robolectric would also
        // hand it to the service's one (empty filter), so the service stops first: its alarm stays
        service.destroy();
        // Destroying the service unregisters its receiver, leaving one fewer receiver for the same
        // broadcast.
        assertEquals(receivers - 1, shadowOf(app).getReceiversForIntent(removed).size());

        // The folder exists but is empty, so the first scan finds nothing and opens no dialog.
        new File(NotificationReceiver.PATH).mkdirs();
        alarms.fireAlarm(alarm);
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());                  // no junk: no dialog

        File ext = Environment.getExternalStorageDirectory();
        file(new File(NotificationReceiver.PATH), "com.app.one/cache/c.bin", 3000);
        file(new File(NotificationReceiver.PATH), "com.app.one/files/f.bin", 100);
        // Both files under com.app.one count, under cache and files alike.
        file(new File(NotificationReceiver.PATH), "com.app.two/cache", 700);        // a file: not counted
        file(new File(NotificationReceiver.THUMB_PATH), "t.jpg", 4000);
        file(ext, "Download/a.tmp", 2000);
        file(ext, "Download/b.log", 3000);
        file(ext, "Download/c.apk", 500);
        file(ext, "Download/d.txt", 700);                                   // not junk
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());                  // the next day's
        shadowOf(getMainLooper()).idle();
        Intent offer = shadowOf(app).getNextStartedActivity();
        assertEquals(JunkDialogActivity.class.getName(), offer.getComponent().getClassName());
        // Expected total: 3000 + 100 (com.app.one) + 4000 (thumbnail) + 2000 + 3000 + 500 (.tmp,
        // .log, .apk) = 12,600 bytes. The 700-byte cache file and the .txt file are left out.
        long size = 3000 + 100 + 4000 + 2000 + 3000 + 500;
        assertEquals(size, offer.getLongExtra("size", 0));
        // The dialog is started from a broadcast receiver's context rather than an activity, so
        // the intent must carry FLAG_ACTIVITY_NEW_TASK.
        assertTrue((offer.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        JunkDialogActivity dialog = Robolectric.buildActivity(JunkDialogActivity.class, offer).setup().get();
        // The total row is checked against JunkCleanActivity.getFileSize applied to the same
        // 12,600 bytes.
        assertEquals(JunkCleanActivity.getFileSize(size), ((TextView) dialog.findViewById(R.id.tvTotalSize)).getText().toString());
        dialog.findViewById(R.id.btnClean).performClick();
        Intent clean = shadowOf(dialog).getNextStartedActivity();
        assertEquals(NCCMainActivity.class.getName(), clean.getComponent().getClassName());
        // Clean opens NCCMainActivity with isDialog set to true and closes the dialog.
        assertTrue(clean.getBooleanExtra("isDialog", false) && dialog.isFinishing());
        NCCMainActivity main = Robolectric.buildActivity(NCCMainActivity.class, clean).setup().get();
        // The main screen started from the dialog routes exactly once; a second read finds nothing
        // queued.
        shadowOf(main).getNextStartedActivity();
        assertNull(shadowOf(main).getNextStartedActivity());                // routed once

        // Runs the looper one second on, so work posted after the earlier click completes before a
        // second dialog takes a click.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        dialog = Robolectric.buildActivity(JunkDialogActivity.class, offer).setup().get();
        // Cancel only closes the dialog and starts nothing.
        dialog.findViewById(R.id.btnCancel).performClick();
        assertTrue(dialog.isFinishing());
        assertNull(shadowOf(dialog).getNextStartedActivity());
        shadowOf(getMainLooper()).idle();                                   // ButterKnife takes clicks again
    }
}
