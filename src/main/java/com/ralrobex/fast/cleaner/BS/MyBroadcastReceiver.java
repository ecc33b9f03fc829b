/*
 * Posts a battery-low notification with a custom layout whenever this receiver gets a broadcast,
 * whatever that broadcast's action is. Tapping the notification opens BsOptActi. The notification
 * is built through the older Notification constructor and public fields, not a builder.
 */
package com.ralrobex.fast.cleaner.BS;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.ralrobex.fast.cleaner.R;

public class MyBroadcastReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {

        //This method is called when the BroadcastReceiver is receiving a Intent broadcast.
        Notification notification;
        long when = System.currentTimeMillis();


        notification = new Notification(R.mipmap.ic_btry_low, "Battery Low", when);


        final NotificationManager notificationManager;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);


        final RemoteViews contentView = new RemoteViews(context.getApplicationContext().getPackageName(), R.layout.custom_notification);

        contentView.setImageViewResource(R.id.image, R.mipmap.ic_btry_low);
        notification.contentView = contentView;

        final Intent notificationIntent = new Intent(context, BsOptActi.class);


        // Request code 0 and flags 0, so every notification posted from here shares the same
        // PendingIntent for BsOptActi.
        final PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
        notification.contentIntent = contentIntent;


        // Auto-cancel removes the notification once it is tapped. The default flags add the
        // device's standard lights, vibration and sound.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.defaults |= Notification.DEFAULT_SOUND;


        // The fixed id 1 makes a repeat broadcast replace the earlier notification instead of
        // adding another.
        notificationManager.notify(1, notification);


    }

}
