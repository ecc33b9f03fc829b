/*
 * Builds lists of installed apps as AppDetails, each with a label, package name and icon, sorted
 * by label. getAllApps keeps user-installed and updated system apps. getAllAppsIncludingSystem
 * keeps every non-persistent app. Both filter the PackageManager's installed list and pass the
 * survivors to generateAppDetails, which drops this app's own package and sorts by name ignoring
 * case. Labels come from getAppNameFromPackageName, which falls back to "???" when a package
 * cannot be found.
 */
package com.ralrobex.fast.cleaner.aclean.ra;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AppListManager {
    private Context context;
    private PackageManager packageManager;
    private ActivityManager activityManager;

    public AppListManager(Context context) {
        this.context = context;
        packageManager = context.getPackageManager();
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    public String getAppNameFromPackageName(String packageName) {
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(packageName, 0);
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A package that cannot be found is logged and named "???", so it still has a name to sort
        // by.
        return (String) ((applicationInfo != null) ? packageManager.getApplicationLabel(applicationInfo) : "???");
    }

    public ArrayList<AppDetails> getAllApps() {
        final List<ApplicationInfo> packageList = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);

        final ArrayList<ApplicationInfo> lstApp = new ArrayList<>();
        for (int i = 0; i < packageList.size(); i++) {
            // Persistent apps are skipped. Of the rest, user-installed apps and updated system
            // apps are kept.
            if ((packageList.get(i).flags & ApplicationInfo.FLAG_PERSISTENT) == 0) {
                if ((packageList.get(i).flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    // User Installed Apps
                    lstApp.add(packageList.get(i));
                }
                if ((packageList.get(i).flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                    // Updated system Apps
                    lstApp.add(packageList.get(i));
                }
            }
        }

        return generateAppDetails(lstApp);
    }

    /**
     * Unlike getAllApps, system apps are kept too; only persistent apps are skipped.
     */
    public ArrayList<AppDetails> getAllAppsIncludingSystem() {
        final List<ApplicationInfo> packageList = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);

        final ArrayList<ApplicationInfo> lstApp = new ArrayList<>();
        for (int i = 0; i < packageList.size(); i++) {
            if ((packageList.get(i).flags & ApplicationInfo.FLAG_PERSISTENT) == 0) {
                // The two checks are complementary, so every non-persistent app is added exactly
                // once.
                if ((packageList.get(i).flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    // User Installed Apps
                    lstApp.add(packageList.get(i));
                }
                if ((packageList.get(i).flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    // System Apps, updated or not
                    lstApp.add(packageList.get(i));
                }
            }
        }

        return generateAppDetails(lstApp);
    }

    private ArrayList<AppDetails> generateAppDetails(ArrayList<ApplicationInfo> lstApplications) {
        ArrayList<AppDetails> lstAppDetails = new ArrayList<>();
        // i counts only the apps kept, so ids run 0, 1, 2 in install-list order. They do not match
        // row positions after the name sort.
        int i = 0;
        AppListManager appListManager = new AppListManager(context);
        for (ApplicationInfo applicationInfo : lstApplications) {
            String name = appListManager.getAppNameFromPackageName(applicationInfo.packageName);
            String packageName = applicationInfo.packageName;
            Drawable icon = applicationInfo.loadIcon(packageManager);
            // This app's own package is left out and i is not advanced for it, so the ids have no
            // gap.
            if (packageName.equals(context.getPackageName())) {
                continue;
            }
            AppDetails appDetails = new AppDetails(i, name, packageName, icon, true);
            lstAppDetails.add(appDetails);
            i++;
        }
        // Names are compared ignoring case, so "alpha" sorts before "Beta".
        Collections.sort(lstAppDetails, new Comparator<AppDetails>() {
            @Override
            public int compare(AppDetails appDetails1, AppDetails appDetails2) {
                return (appDetails1.getAppName().compareToIgnoreCase(appDetails2.getAppName()));
            }
        });
        return lstAppDetails;
    }

}
