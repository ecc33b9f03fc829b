/*
 * Reacts to package install and removal broadcasts by posting a notification that invites the user
 * to clean junk. onReceive pulls the package name from the broadcast data, ignores this app's own
 * package, and hands the name and an action tag to setNotification. setNotification takes a
 * display label from PackageManager or, for removed apps, from the label Preference saved at
 * install time. It then picks the cleaning screen by Android version and posts under the single
 * NOTIFICATION_ID.
 */
package com.ralrobex.fast.cleaner.NJC;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.ralrobex.fast.cleaner.CC.CCActivity;
import com.ralrobex.fast.cleaner.R;
import com.ralrobex.fast.cleaner.NCC.JunkCleanActivity;
import com.ralrobex.fast.cleaner.util.ContextUtil;

public class PackageInfoReceiver extends BroadcastReceiver {

    /**
     * Set by each onReceive before setNotification runs, which reads it.
     */
    Context context;
    /**
     * Every notification uses this ID, so a new one replaces any that is still showing.
     */
    public static int NOTIFICATION_ID = 143;
    String packageName = null;
    public static final String ANDROID_CHANNEL_ID = "com.junkapp";
    public static final String ANDROID_CHANNEL_NAME = "JUNK CLEANER";

    @SuppressLint("NewApi")
    @Override
    public void onReceive(Context context, Intent intent) {


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Stores the application context in a shared static, only on KitKat and later.
            ContextUtil.sApplicationContext = context.getApplicationContext();
        }
        this.context = context;

        if (intent.getAction() != null) {

            packageName = intent.getDataString();
            // For example, "package:com.example.app" becomes "com.example.app".
            packageName = packageName.replace("package:", "");
            if (!packageName.equalsIgnoreCase(context.getPackageName())) {
                // Any other action passes the checks above and is dropped here without a
                // notification.
                if (intent.getAction().equalsIgnoreCase("android.intent.action.PACKAGE_ADDED")) {
                    setNotification(packageName, "PACKAGE_ADD");
                } else if (intent.getAction().equalsIgnoreCase("android.intent.action.PACKAGE_REMOVED")) {
                    setNotification(packageName, "PACKAGE_REMOVED");
                }
            }
        }
    }

    public void setNotification(String packageName, String action) {
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String appName = null;
        try {
            PackageManager mPackageManager = context.getPackageManager();
            ApplicationInfo ai = mPackageManager.getApplicationInfo(packageName, 0);
            appName = (String) mPackageManager.getApplicationLabel(ai);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A removed package has no label anymore, so fall back to the one saved at install time
        if (appName == null) {
            // getData returns "" for an unknown key, so a package never seen at install keeps a
            // null label and no notification is posted.
            if (!Preference.getData(packageName, context).equalsIgnoreCase("")) {
                appName = Preference.getData(packageName, context);
            }
        }

        Intent intent;
        // Below KitKat the tap opens CCActivity, from KitKat up to below O it opens
        // JunkCleanActivity, and from O on it opens NJCSplashActivity, which forwards these extras
        // to NJCMainActivity. Each target gets the action tag, the package name and the
        // notification ID.
        if (action.equalsIgnoreCase("PACKAGE_ADD")) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                intent = new Intent(context, CCActivity.class).putExtra("action", "PACKAGE_ADD").putExtra("package_name", packageName).putExtra("notification_id", NOTIFICATION_ID);
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                intent = new Intent(context, JunkCleanActivity.class).putExtra("action", "PACKAGE_ADD").putExtra("package_name", packageName).putExtra("notification_id", NOTIFICATION_ID);
            } else {
                intent = new Intent(context, NJCSplashActivity.class).putExtra("action", "PACKAGE_ADD").putExtra("package_name", packageName).putExtra("notification_id", NOTIFICATION_ID);
            }
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                intent = new Intent(context, CCActivity.class).putExtra("action", "PACKAGE_REMOVED").putExtra("package_name", packageName).putExtra("notification_id", NOTIFICATION_ID);
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                intent = new Intent(context, JunkCleanActivity.class).putExtra("action", "PACKAGE_REMOVED").putExtra("package_name", packageName).putExtra("notification_id", NOTIFICATION_ID);
            } else {
                intent = new Intent(context, NJCSplashActivity.class).putExtra("action", "PACKAGE_REMOVED").putExtra("package_name", packageName).putExtra("notification_id", NOTIFICATION_ID);
            }
        }
        // With request code 1 and FLAG_UPDATE_CURRENT, an existing PendingIntent for the same
        // activity is reused with the new extras, so a tap always carries the latest package.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (appName != null) {
            String notiContText;
            if (action.equalsIgnoreCase("PACKAGE_ADD")) {
                notiContText = appName + " is install tap to clean junk obsolate app.";
                // Saving the label here is what lets a later removal name the app once
                // PackageManager no longer knows it.
                Preference.setData(packageName, appName, context);
            } else {
                notiContText = appName + " is removed tap to clean junk file.";
            }
            // From O on a channel is required. Creating it again with the same ID keeps any
            // settings the user has changed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                NotificationChannel notificationChannel = new NotificationChannel(ANDROID_CHANNEL_ID, ANDROID_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.enableLights(true);
                notificationChannel.enableVibration(true);
                notificationChannel.setLightColor(Color.GREEN);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                mNotificationManager.createNotificationChannel(notificationChannel);

                notificationBuilder.setChannelId(ANDROID_CHANNEL_ID)
                        .setContentTitle(appName)
                        .setContentText(notiContText)
                        .setSmallIcon(android.R.drawable.stat_notify_more)

                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true);
                mNotificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
            } else {
                notificationBuilder.setContentTitle(appName)
                        .setContentText(notiContText)
                        .setContentIntent(pendingIntent)
                        .setSmallIcon(R.mipmap.ic_icon_cf)
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        .setPriority(Notification.PRIORITY_HIGH)
                        .setWhen(System.currentTimeMillis())
                        .setColor(context.getResources().getColor(R.color.colorPrimary))
                        .setLights(Color.RED, 3000, 3000).setAutoCancel(true);
                mNotificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
            }
        }
    }
}
