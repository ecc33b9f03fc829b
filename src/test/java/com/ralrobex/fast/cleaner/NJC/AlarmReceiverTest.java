/*
 * Checks the daily reminder path. Opening NJCMainActivity stores "Alarm_Manager_Set" as "Yes" and
 * schedules an ELAPSED_REALTIME_WAKEUP alarm for AlarmReceiver. Firing that alarm posts a
 * notification under NOTIFICATION_ID whose tap opens NJCSplashActivity with the "ALARM_MANAGER"
 * action. Reopening the main screen with those extras cancels the notification and shows a clean
 * prompt. Confirming the prompt starts CatchCleanActivity and leaves an AlarmReceiver alarm
 * scheduled again.
 */
package com.ralrobex.fast.cleaner.NJC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

/** The daily alarm posts a notification that opens the junk cleaner with ALARM_MANAGER. */
@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    @Test
    public void dailyAlarm_notifiesAndLeadsToConfirmedClean() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Scans run inline on this test's external storage, so the main screen's scan finishes
        // during the idle.
        NJCMainActivityTest.scanThisTestsStorage();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowNotificationManager nm = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

        Robolectric.buildActivity(NJCMainActivity.class).setup();
        // Idles so that anything the main screen's setup posted has run before the preference and
        // alarm are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Yes", Preference.getData("Alarm_Manager_Set", app));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());

        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        Notification n = nm.getNotification(AlarmReceiver.NOTIFICATION_ID);
        // The notification's content intent is read back to see the extras a tap would deliver.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(NJCSplashActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("ALARM_MANAGER", tap.getStringExtra("action"));
        assertEquals(AlarmReceiver.NOTIFICATION_ID, tap.getIntExtra("notification_id", 0));

        // the junk cleaner, given these extras (handed on by the splash), drops the notification
        // and asks to clean; the confirmed clean arms the next alarm
        NJCMainActivity main = Robolectric.buildActivity(NJCMainActivity.class,
                new Intent(app, NJCMainActivity.class).putExtras(tap)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The notification under NOTIFICATION_ID is gone once the main screen has handled the
        // "notification_id" extra.
        assertNull(nm.getNotification(AlarmReceiver.NOTIFICATION_ID));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CatchCleanActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // After the confirmed clean, the next scheduled alarm again targets AlarmReceiver.
        assertEquals(AlarmReceiver.class.getName(), shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
    }
}
