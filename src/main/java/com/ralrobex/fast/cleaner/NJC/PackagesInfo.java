/*
 * Takes a snapshot of the installed applications once, at construction, and looks one up by
 * process name. The two-argument constructor also asks for each application's meta-data; its text
 * argument only selects that overload.
 */
package com.ralrobex.fast.cleaner.NJC;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.Iterator;
import java.util.List;

public class PackagesInfo {

    private List appList = null;
    public PackagesInfo(Context ctx) {
        appList = ctx.getApplicationContext().getPackageManager()
                .getInstalledApplications(0);
    }
    public PackagesInfo(Context ctx, String text) {
        appList = ctx.getApplicationContext().getPackageManager()
                .getInstalledApplications(PackageManager.GET_META_DATA);
    }
    /**
     * Returns the first application whose processName equals target, or null when target is null
     * or nothing matches. The snapshot is never refreshed, so apps installed later are not found.
     */
    public ApplicationInfo getInfo(String target){
        ApplicationInfo app = null;
        if (target != null) {
            Iterator iter = appList.iterator();
            String processName = "";
            while (iter.hasNext()) {
                app = (ApplicationInfo)iter.next();
                processName = app.processName;
                if (target.equals(processName)) {
                    Log.d("SHORT: ", target + " " + processName);
                    return app;
                }
            }
        }
        return null;
    }
}
