/*
 * Keeps two receivers registered for the service's lifetime and schedules a daily wall-clock alarm
 * that broadcasts to NotificationReceiver. onCreate registers the receivers, each start command
 * that carries an intent re-arms the alarm, and onDestroy unregisters both receivers.
 */
package com.ralrobex.fast.cleaner.NCC;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.ralrobex.fast.cleaner.NJC.PackageInfoReceiver;

import java.util.Calendar;

public class NotificationService extends Service {
    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
     * service.
     */
    private BroadcastReceiver alarmReceiver;
    AlarmManager alarmManager;
    PackageInfoReceiver packageInfoReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        registerNotificationReceiver();
        registerUninstallReceiver();
    }

    /**
     * The "package" data scheme is needed because package broadcasts carry a package: URI, and a
     * filter with actions but no scheme would not match them.
     */
    private void registerUninstallReceiver() {
        packageInfoReceiver = new PackageInfoReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_INSTALL_PACKAGE);
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addDataScheme("package");
        registerReceiver(packageInfoReceiver, intentFilter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart has no intent; the alarm set before it is kept, so it is not postponed.
        if (intent != null) {
            setNotificationTime();
        }
        // START_STICKY has the system recreate the service after it is killed, which registers the
        // receivers again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(alarmReceiver);
        unregisterReceiver(packageInfoReceiver);
    }

    private void setNotificationTime() {
        // Request code 0 with no flags yields the same PendingIntent on every call, so
        // setRepeating replaces the existing alarm instead of adding a second one.
        PendingIntent pendingIntentNotification = PendingIntent.getBroadcast(this, 0, new Intent(this, NotificationReceiver.class), 0);
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Calendar calendarAlarm = getFirstAlarmCalendar();
        Calendar calendarPresent = Calendar.getInstance();
        long alarmStartTimeMillis = calendarAlarm.getTimeInMillis();
        // 86,400,000 ms, one day.
        long alarmIntervalTime = AlarmManager.INTERVAL_DAY;
        if (alarmStartTimeMillis >= calendarPresent.getTimeInMillis()) {
            // RTC follows wall-clock time and does not wake a sleeping device; the alarm is
            // delivered when the device next wakes. A start at 09:00 gives a first alarm at 09:00
            // the next day and then one every 24 hours.
            alarmManager.setRepeating(AlarmManager.RTC, alarmStartTimeMillis, alarmIntervalTime,
                    pendingIntentNotification);
        } else {
            // alarm time has already passed, so start one day later
            calendarAlarm.add(Calendar.DATE, 1);
            long nextAlarmStartTimeMillis = calendarAlarm.getTimeInMillis();
            alarmManager.setRepeating(AlarmManager.RTC, nextAlarmStartTimeMillis, alarmIntervalTime,
                    pendingIntentNotification);
        }
    }

    private Calendar getFirstAlarmCalendar() {
        Calendar calendar = Calendar.getInstance();
        // Always 24 hours ahead of now, so the first alarm fires a day after each explicit start.
        calendar.add(Calendar.HOUR, 24);
        return calendar;
    }

    private void registerNotificationReceiver() {
        alarmReceiver = new NotificationReceiver();
        IntentFilter intentFilter = new IntentFilter();
        registerReceiver(alarmReceiver, intentFilter);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
