package com.ralrobex.fast.cleaner.NJC;

import android.content.Context;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.format.Formatter;

import com.ralrobex.fast.cleaner.util.ContextUtil;

import java.lang.reflect.Method;

/**
 * Paths and helpers shared by the junk-cleaner screens.
 */
public class Utils {

    /**
     * Root of the external storage; the add-junk scan starts here.
     */
    public static String mainPath = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * Folder the gallery keeps its thumbnails in.
     */
    public static String thumnailsfiles = mainPath + "/DCIM/.thumbnails";

    public static String formatShortFileSize(Context context, long size) {
        return Formatter.formatShortFileSize(context, size);
    }

    /**
     * Pre-N path: asks the system to free far more storage than the device has, which makes it
     * clear the cache of every app. Uses the hidden freeStorageAndNotify through reflection, with
     * the context SysCacheScanTask stored in ContextUtil.
     */
    public static void freeAllAppsCache() {
        try {
            // Needs ContextUtil.sApplicationContext, which the SysCacheScanTask constructor sets.
            // Before that, the failure is caught and only logged.
            PackageManager pm = ContextUtil.sApplicationContext.getPackageManager();
            Method freeStorageAndNotify = pm.getClass().getMethod("freeStorageAndNotify", long.class, IPackageDataObserver.class);
            // Long.MAX_VALUE bytes can never be met, so the system frees all the cache it can. The
            // null observer means no notice arrives when it is done.
            freeStorageAndNotify.invoke(pm, Long.MAX_VALUE, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
