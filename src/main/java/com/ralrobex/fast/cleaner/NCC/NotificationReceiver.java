/*
 * Estimates reclaimable storage when the broadcast arrives and, if any is found, opens
 * JunkDialogActivity with the byte total. onReceive stores the context and starts
 * FetchAppsAsyncTask. Its background step adds into the shared size field from three scans: the
 * top-level entries of the thumbnail folder, apk, temp and log files anywhere under external
 * storage, and the cache and files folders of each app directory under Android/data. onPostExecute
 * then reads size on the main thread. The static createPendingIntent and showNotification build an
 * intent for NCCMainActivity and post a notification, creating its channel first on Android O and
 * later.
 */
package com.ralrobex.fast.cleaner.NCC;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.ralrobex.fast.cleaner.R;

import java.io.File;
import java.util.Date;
import java.util.Random;

public class NotificationReceiver extends BroadcastReceiver {

    /**
     * Set in onReceive before the task starts, because onPostExecute needs it to launch the dialog
     * activity.
     */
    Context context;
    String path = Environment.getExternalStorageDirectory().toString();
    /**
     * Running byte total shared by every scan method. It is only ever added to, so a second
     * broadcast to the same instance starts from the previous total.
     */
    long size = 0;
    public static String PATH = Environment.getExternalStorageDirectory().toString() + "/Android/data";
    public static String THUMB_PATH = Environment.getExternalStorageDirectory().toString() + "/DCIM/.thumbnails";
    Intent notificationIntent;
    String channelId = null;
    String title;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        getJunkTotal();
        Log.e("Notification", "Notification");
        channelId = context.getPackageName()+ "ANDROID";
        notificationIntent = NotificationReceiver.createPendingIntent(context);
        title = context.getResources().getString(R.string.app_name);
        // The scans touch the file system, so they run off the main thread and the result comes
        // back in onPostExecute.
        new FetchAppsAsyncTask().execute();
    }

    private class FetchAppsAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // get thumb file size
            File thumbfile = new File(THUMB_PATH);
            if (thumbfile.exists()) {
                getThumbFile(thumbfile);
            }

            // get apk, temp and log file sizes
            File storageRoot = new File(path);
            if (storageRoot.exists()) {
                getFiles(storageRoot);
            }

            // get App system cache size
            File file = new File(PATH);
            if (file.exists()) {
                sumAppCacheSizes(file);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Nothing is shown when the scans found no bytes, for example when none of the three
            // folders exist.
            if (size > 0) {
                Intent intent = new Intent(context, JunkDialogActivity.class);
                intent.putExtra("size", size);
                // A receiver's context is not an activity, and starting an activity from outside
                // one needs a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    private void sumAppCacheSizes(File file) {
        File[] files = file.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                CalCulateSizeOfCache(f);
            }
        }
    }

    /**
     * For one app folder under Android/data, adds the sizes of its subfolders named "cache" and
     * "files", matched case-insensitively. Each match overwrites rather than adds, so if two
     * entries differ only in case, only the later-listed one counts.
     */
    private void CalCulateSizeOfCache(File file) {
        File[] files = file.listFiles();
        if (files == null) {
            return;
        }
        long cacheSize = 0, filesSize = 0;
        for (File f : files) {
            if (f.getName().equalsIgnoreCase("cache")) {
                cacheSize = folderSize(f);
            }
            if (f.getName().equalsIgnoreCase("files")) {
                filesSize = folderSize(f);
            }
        }
        size = size + cacheSize + filesSize;
    }

    /**
     * Recursive sum of file lengths; directories add only the lengths of what they contain, and
     * one that cannot be listed adds 0.
     */
    public long folderSize(File f) {
        long size = 0;
        File[] files = f.listFiles();
        if (files == null) {
            return size;
        }
        for (File file : files) {
            if (file.isFile()) {
                size += file.length();
            } else
                size += folderSize(file);
        }
        return size;
    }

    /**
     * Walks the tree depth-first: each non-directory goes to operationWithFile, and each directory
     * goes back into getFiles through operationWithFolder. A directory that cannot be listed
     * contributes nothing.
     */
    public void getFiles(File file) {
        File[] files = file.listFiles();
        if (files == null) {
            return;
        }
        for (final File f : files) {
            if (!f.isDirectory()) {
                operationWithFile(f);
            } else {
                operationWithFolder(f);
            }
        }
    }

    private void operationWithFile(File file) {
        // Matching uses contains on the lower-cased name rather than the ending, so "Setup.APK"
        // and "trace.log.old" both count while "notes.txt" does not.
        if (file.getName().toLowerCase().contains(".apk")) {
            size += file.length();
        } else if (file.getName().toLowerCase().contains(".tmp") || file.getName().toLowerCase().contains(".temp")) {
            size += file.length();
        } else if (file.getName().toLowerCase().contains(".log")) {
            size += file.length();
        }
    }

    private void operationWithFolder(File file) {
        if (file.isDirectory()) {
            getFiles(file);
        }
    }

    /**
     * Adds the length of each direct entry without descending into subfolders.
     */
    private void getThumbFile(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += f.length();
            }
        }
    }

    /**
     * Seconds since the epoch, wrapped into int range. For example, 5,000,000,000,000 ms gives
     * 5,000,000,000 s, and 5,000,000,000 mod 2,147,483,647 is 705,032,706. The random fallback
     * yields 10 to 9008.
     */
    public int getUniqueNotificationId(){
        int id;
        try {
            id = (int)(new Date().getTime()/1000L % Integer.MAX_VALUE);
        } catch (Exception e) {
            e.printStackTrace();
            id = new Random().nextInt(8999)+10;
        }
        return id;
    }

    /**
     * Returns a plain Intent, not a PendingIntent. The two flags open NCCMainActivity as the root
     * of a fresh task, clearing any activities already in that task.
     */
    public static Intent createPendingIntent(Context context) {
        Intent resultIntent = new Intent(context, NCCMainActivity.class);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return resultIntent;
    }

    public static void showNotification(Context context,String channelId,int mNotificationId,String title,String text,Intent intent) {
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        if(notificationManager == null ){
            return;
        }
        // FLAG_ONE_SHOT lets this PendingIntent be sent only once.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0,intent,PendingIntent.FLAG_ONE_SHOT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        int color = ContextCompat.getColor(context, R.color.colorPrimary);
        // Channels exist only from Android O, where a notification without one is not shown.
        // Creating a channel again with the same id keeps the user's settings for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, context.getString(R.string.scheduled_notification), NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription(context.getString(R.string.scheduled_notification));
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.enableVibration(true);
            notificationChannel.setShowBadge(true);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,channelId);
        builder.setSmallIcon(R.mipmap.ic_icon_cf);
        builder.setContentTitle(title).setContentText(text);
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(text));
        builder.setAutoCancel(true);
        builder.setSound(defaultSoundUri);
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setColor(color);
        builder.setContentIntent(resultPendingIntent);
        notificationManager.notify(mNotificationId,builder.build());
    }

    private void getJunkTotal() {
    }

}
