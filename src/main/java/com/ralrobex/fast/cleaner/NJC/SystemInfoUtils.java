package com.ralrobex.fast.cleaner.NJC;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Running services grouped by package, recently used packages, and stopping an app.
 */
public class SystemInfoUtils {

    /**
     * Fills pkgServiceInfo with the running services, keyed by the package that owns each one.
     */
    public static void getRunningPocessByService(Context context,
            Hashtable<String, List<ActivityManager.RunningServiceInfo>> pkgServiceInfo) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service, with no cap.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo serviceInfo : services) {
            String pkgname = serviceInfo.service.getPackageName();
            // The lists found in the table are added to, never reset. Calling this twice with the
            // same table lists each service twice.
            List<ActivityManager.RunningServiceInfo> list = pkgServiceInfo.get(pkgname);
            if (list == null) {
                list = new ArrayList<ActivityManager.RunningServiceInfo>();
                pkgServiceInfo.put(pkgname, list);
            }
            list.add(serviceInfo);
        }
    }

    /**
     * Usage stats of the packages used in the last 1,000,000 ms (about 16.7 minutes), as
     * NJCMainActivity asks for them; needs usage access.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static List<UsageStats> getUsageStatsList(Context context) {
        UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long endTime = System.currentTimeMillis();
        // Int arithmetic: 1000 * 1000 = 1,000,000 fits in an int before it is widened to long.
        long startTime = endTime - 1000 * 1000;
        // Without usage access, queryUsageStats returns an empty list rather than throwing.
        return usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, startTime, endTime);
    }

    /**
     * Force-stops the package through the hidden ActivityManager.forceStopPackage; where the
     * system refuses it, the failure is logged and the app keeps running.
     */
    public static void stopApp(Context context, String pkgName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        try {
            // getDeclaredMethod only sees methods declared on the exact runtime class.
            // setAccessible allows a non-public method to be invoked.
            Method forceStopPackage = am.getClass().getDeclaredMethod("forceStopPackage", String.class);
            forceStopPackage.setAccessible(true);
            forceStopPackage.invoke(am, pkgName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
