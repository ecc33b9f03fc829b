/*
 * Holds one app's name, package, icon, selection flag and measured cache and data sizes, filled in
 * through setters after measurement. The static comparator orders these holders for display,
 * largest internal cache first.
 */
package com.ralrobex.fast.cleaner.NCC;

import android.graphics.drawable.Drawable;

import java.util.Comparator;

/**
 * One installed app with the cache and data sizes measured for it.
 */
public class AppDetails {

    private int index;
    private String appName;
    private String packageName;
    private Drawable appIcon;
    private boolean isSelected;
    /**
     * Sizes stay zero until a setter stores a measurement.
     */
    private long cacheSize, externalCacheSize, dataSize, externalDataSize;

    public AppDetails() {
    }

    public AppDetails(int index, String appName, String packageName, Drawable appIcon, boolean isSelected) {
        this.index = index;
        this.appName = appName;
        this.packageName = packageName;
        this.appIcon = appIcon;
        this.isSelected = isSelected;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public long getCacheSize() {
        return cacheSize;
    }

    public void setCacheSize(long cacheSize) {
        this.cacheSize = cacheSize;
    }

    public long getExternalCacheSize() {
        return externalCacheSize;
    }

    public void setExternalCacheSize(long externalCacheSize) {
        this.externalCacheSize = externalCacheSize;
    }

    public void setDataSize(long dataSize) {
        this.dataSize = dataSize;
    }

    public void setExternalDataSize(long externalDataSize) {
        this.externalDataSize = externalDataSize;
    }

    /**
     * Compares only cacheSize and ignores the external cache. An app with 10 internal and 900
     * external therefore sorts below one with 20 internal and none external.
     */
    public static Comparator<AppDetails> sortByCacheSize = new Comparator<AppDetails>() { // Decending order

        public int compare(AppDetails s1, AppDetails s2) {
            long cacheSize1 = s1.getCacheSize();
            long cacheSize2 = s2.getCacheSize();

            // Swapping the operands gives descending order: for s1 = 10 and s2 = 20 this returns a
            // positive value, which places s2 first.
            return Long.valueOf(cacheSize2).compareTo(cacheSize1);

        }
    };
}
