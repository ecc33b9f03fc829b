package com.ralrobex.fast.cleaner.NJC;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * One running app: its package, label, icon, memory in bytes and whether it is checked for
 * cleaning.
 */
public class TaskInfo {

    public String packageName;
    public String appName;
    public Drawable appIcon;
    public long appMemory;
    public int[] pids;
    public long[] pidsMemory;
    public boolean isUserApp;
    public boolean isChecked;
    public int mem;

    private ActivityManager.RunningAppProcessInfo runinfo;
    private ApplicationInfo appinfo;
    private PackageManager pm;

    /**
     * Leaves runinfo and pm null, so getAppInfo must only be called on instances made with the
     * other constructor.
     */
    public TaskInfo() {
    }

    public TaskInfo(Context context, ActivityManager.RunningAppProcessInfo runinfo) {
        this.runinfo = runinfo;
        this.pm = context.getApplicationContext().getPackageManager();
        // Starts as the process name. getAppInfo replaces it with the owning app's package once a
        // match is found.
        this.packageName = runinfo.processName;
    }

    /**
     * Looks the process up among the installed apps; a process that matches no app keeps
     * appinfo null and is not a good process.
     */
    public void getAppInfo(PackagesInfo pkginfo) {
        // The lookup runs only once. Later calls reuse the found ApplicationInfo and only refresh
        // the package, label and flag.
        if (appinfo == null) {
            appinfo = pkginfo.getInfo(runinfo.processName);
        }
        if (appinfo != null) {
            packageName = appinfo.packageName;
            appName = appinfo.loadLabel(pm).toString();
            // FLAG_SYSTEM is also set on updated system apps, so those count as not user apps.
            isUserApp = (appinfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
        }
    }

    public void setChceked(boolean checked) {
        isChecked = checked;
    }

    public boolean isGoodProcess() {
        return appinfo != null;
    }

    public void setMem(int mem) {
        this.mem = mem;
    }

    public ApplicationInfo getAppinfo() {
        return appinfo;
    }

    public String getTitle() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }
}
