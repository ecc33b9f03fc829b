/*
 * Builds sorted lists of installed apps for display through the PackageManager. getAllApps and
 * getAllAppsIncludingSystem each filter the installed ApplicationInfo list by flags. Both then
 * pass the kept entries to generateAppDetails, which resolves each label and icon, leaves out this
 * app's own package and sorts by name without regard to case.
 */
package com.ralrobex.fast.cleaner.NCC;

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
    private ActivityManager activityManager;
    private PackageManager packageManager;

    public AppListManager(Context context) {
        this.context = context;
        packageManager = context.getPackageManager();
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    public String getAppNameFromPackageName(String packageName){
        ApplicationInfo ai = null;
        try {
            ai = packageManager.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Falls back to "???" when the package is not found. A styled label is turned into plain
        // text.
        return String.valueOf((ai != null) ? packageManager.getApplicationLabel(ai) : "???");
    }

    public ArrayList<AppDetails> getAllApps() {
        List<ApplicationInfo> list = packageManager.getInstalledApplications(PackageManager.GET_META_DATA); // returns all installed
        ArrayList<ApplicationInfo> packages = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            // Persistent apps are skipped before any other test.
            if ((list.get(i).flags & ApplicationInfo.FLAG_PERSISTENT) != 0) continue;


            // Keeps apps that are not flagged as system, plus system apps that have received an
            // update; a system app with no update is dropped.
            if ((list.get(i).flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                packages.add(list.get(i));
            }
            if ((list.get(i).flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                packages.add(list.get(i));
            }
        }

        return generateAppDetails(packages);
    }

    /**
     * Unlike getAllApps, every system app that is not persistent is kept, updated or not.
     */
    public ArrayList<AppDetails> getAllAppsIncludingSystem() {
        List<ApplicationInfo> list = packageManager.getInstalledApplications(PackageManager.GET_META_DATA); // returns all installed
        ArrayList<ApplicationInfo> packages = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            if ((list.get(i).flags & ApplicationInfo.FLAG_PERSISTENT) != 0) continue;

            // The two tests are opposites, so every non-persistent app is added exactly once.
            if ((list.get(i).flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                packages.add(list.get(i));
            }
            if ((list.get(i).flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                packages.add(list.get(i));
            }
        }

        return generateAppDetails(packages);
    }

    private ArrayList<AppDetails> generateAppDetails(ArrayList<ApplicationInfo> packages) {

        ArrayList<AppDetails> applications = new ArrayList<>();
        AppListManager appListManager = new AppListManager(context);
        // i counts only kept apps and is fixed before sorting, so an id reflects the filtered
        // order, not the final index: Zoo gets 0 and Alpha gets 1, then after the sort Alpha (1)
        // comes first.
        int i = 0;
        for (ApplicationInfo applicationInfo : packages) {
            String appName = appListManager.getAppNameFromPackageName(applicationInfo.packageName);
            String packageName = applicationInfo.packageName;
            Drawable appIcon = applicationInfo.loadIcon(packageManager);
            // The app's own package is left out after its icon has already been loaded; i is not
            // advanced here, so the ids stay consecutive.
            if (packageName.equals(context.getPackageName()))
                continue;
            AppDetails appDetails = new AppDetails(i, appName, packageName, appIcon, true);
            applications.add(appDetails);
            i++;
        }

        Collections.sort(applications, new Comparator<AppDetails>() {
            @Override
            public int compare(AppDetails lhs, AppDetails rhs) {
                // Case is ignored, so "alpha" sorts before "Beta"; apps whose label fell back to
                // "???" sort by that string.
                return lhs.getAppName().compareToIgnoreCase(rhs.getAppName());
            }
        });

        return applications;
    }


}
