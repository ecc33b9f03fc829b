/*
 * Value holder for one app in the reset-apps list. Name, package, icon, id and selection are fixed
 * at construction. The four size fields start at zero and are filled by their setters once
 * measured. The static comparator orders these objects for display.
 */
package com.ralrobex.fast.cleaner.aclean.ra;

import android.graphics.drawable.Drawable;

import java.util.Comparator;

/**
 * One installed app with its label, icon and the cache and data sizes measured for it.
 */
public class AppDetails {
    private int id;
    private String appName;
    private String packageName;
    private Drawable appIcon;
    private boolean isSelected;
    private long cacheSize;
    private long dataSize;
    /**
     * The external sizes are stored but do not count toward the sum the comparator sorts by.
     */
    private long externalCacheSize;
    private long externalDataSize;

    public AppDetails(int id, String appName, String packageName, Drawable appIcon, boolean isSelected) {
        this.id = id;
        this.appName = appName;
        this.packageName = packageName;
        this.appIcon = appIcon;
        this.isSelected = isSelected;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public long getCacheSize() {
        return cacheSize;
    }

    public void setCacheSize(long cacheSize) {
        this.cacheSize = cacheSize;
    }

    public long getDataSize() {
        return dataSize;
    }

    public void setDataSize(long dataSize) {
        this.dataSize = dataSize;
    }

    public void setExternalCacheSize(long externalCacheSize) {
        this.externalCacheSize = externalCacheSize;
    }

    public void setExternalDataSize(long externalDataSize) {
        this.externalDataSize = externalDataSize;
    }

    /**
     * Largest cache plus data first, the sum the list shows for each app.
     */
    public static Comparator<AppDetails> sortByCacheSize = new Comparator<AppDetails>() {

        @Override
        public int compare(AppDetails app1, AppDetails app2) {
            // The arguments are swapped to give a descending order: 5 MB cache + 1 MB data (6 MB)
            // sorts before 2 MB + 3 MB (5 MB). Equal sums compare as 0, leaving their order to the
            // sort. Long.compareTo avoids the overflow that subtracting two longs and casting to
            // int could cause.
            return Long.valueOf(app2.getCacheSize() + app2.getDataSize())
                    .compareTo(app1.getCacheSize() + app1.getDataSize());
        }
    };
}
