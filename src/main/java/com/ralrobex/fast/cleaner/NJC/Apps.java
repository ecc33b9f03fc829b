/*
 * Plain holder for one junk-list row. AddJunkFilesAdapter reads its name, size and icon for
 * display.
 */
package com.ralrobex.fast.cleaner.NJC;

import android.graphics.drawable.Drawable;

/**
 * One row of the junk lists: a name, its junk size in bytes, an icon, the file path and, for
 * apps, the package name.
 */
public class Apps {

    private String AppName;
    /**
     * Formatted for display by AddJunkFilesAdapter through Utils.formatShortFileSize.
     */
    private long AppJunkSize;
    /**
     * May be null, in which case AddJunkFilesAdapter shows its default icon.
     */
    private Drawable AppImage;
    private String AppPath;
    private String PackageName;

    public Apps() {
    }

    /**
     * Leaves PackageName null until setPackageName is called.
     */
    public Apps(String name, long size, Drawable icon, String path) {
        this.AppName = name;
        this.AppJunkSize = size;
        this.AppImage = icon;
        this.AppPath = path;
    }

    public String getAppName() {
        return AppName;
    }

    public void setAppName(String appName) {
        AppName = appName;
    }

    public long getAppJunkSize() {
        return AppJunkSize;
    }

    public void setAppJunkSize(long appJunkSize) {
        AppJunkSize = appJunkSize;
    }

    public Drawable getAppImage() {
        return AppImage;
    }

    public void setAppImage(Drawable appImage) {
        AppImage = appImage;
    }

    public String getAppPath() {
        return AppPath;
    }

    public void setAppPath(String appPath) {
        AppPath = appPath;
    }

    public String getPackageName() {
        return PackageName;
    }

    public void setPackageName(String packageName) {
        PackageName = packageName;
    }
}
