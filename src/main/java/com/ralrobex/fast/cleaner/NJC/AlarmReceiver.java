/*
 * On each alarm broadcast, builds and posts one notification that opens NJCSplashActivity with
 * extras marking the launch as coming from the alarm. On Android 8.0 and later a channel is
 * required, so one is created on each receipt before the notification is built for it. Older
 * versions set priority, lights and colour on the notification itself.
 */
package com.ralrobex.fast.cleaner.NJC;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.ralrobex.fast.cleaner.R;

/**
 * Receives the daily alarm armed by NJCMainActivity.setAlarmManager() and posts a notification
 * whose tap opens the junk cleaner with action "ALARM_MANAGER", where NJCMainActivity asks to
 * clean (and, once cleaned, arms the next alarm).
 */
public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Used both as the PendingIntent request code and as the notification id, so a later alarm
     * replaces a notification still showing instead of adding a second one.
     */
    public static int NOTIFICATION_ID = 131;

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
        // The id travels as an extra, so the opened screen receives it together with the
        // "ALARM_MANAGER" action.
        Intent cleanIntent = new Intent(context, NJCSplashActivity.class).putExtra("action", "ALARM_MANAGER").putExtra("notification_id", NOTIFICATION_ID);
        // FLAG_UPDATE_CURRENT keeps one PendingIntent for this request code and refreshes its
        // extras with the ones above.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, cleanIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        String notiContText = "Junk files have piled up, tap to clean junk file.";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not add a second channel. The
            // channel id and name are shared with PackageInfoReceiver.
            NotificationChannel notificationChannel = new NotificationChannel(PackageInfoReceiver.ANDROID_CHANNEL_ID, PackageInfoReceiver.ANDROID_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableLights(true);
            notificationChannel.enableVibration(true);
            notificationChannel.setLightColor(Color.GREEN);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            mNotificationManager.createNotificationChannel(notificationChannel);

            // On 8.0 and later, lights and vibration come from the channel, so the builder sets
            // only content, the system small icon, the tap intent and auto-cancel.
            notificationBuilder.setChannelId(PackageInfoReceiver.ANDROID_CHANNEL_ID)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText(notiContText)
                    .setSmallIcon(android.R.drawable.stat_notify_more)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true);
        } else {
            // Before 8.0 these settings live on the notification itself; high priority, public
            // visibility, colour and lights apply only on this path.
            notificationBuilder.setContentTitle(context.getString(R.string.app_name))
                    .setContentText(notiContText)
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.mipmap.ic_icon_cf)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setWhen(System.currentTimeMillis())
                    .setColor(context.getResources().getColor(R.color.colorPrimary))
                    .setLights(Color.RED, 3000, 3000).setAutoCancel(true);
        }
        mNotificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
    }
}
