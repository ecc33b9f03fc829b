/*
 * Describes one APK file by its file, label, package name, icon, version text, size, creation
 * time, whether its package is installed and whether the user selected it. ApkDetailAdapter reads
 * these values to fill a row. Size, creation time and version are public fields, so code can
 * change them without going through the setters. The static comparator orders entries by size,
 * largest first.
 */
package com.ralrobex.fast.cleaner.NCC;

import android.graphics.drawable.Drawable;

import java.io.File;
import java.util.Comparator;

public class ApkDetail {

    private File Apkfile;
    private String Apkname;
    public long apkSize, ApkCreatedDate;
    public String apkVersion;
    private boolean isSelected;
    private boolean isinstalled;
    private Drawable appIcon;
    public boolean isinstalled() {
        return isinstalled;
    }

    public void setIsinstalled(boolean isinstalled) {
        this.isinstalled = isinstalled;
    }

    public long getApkCreatedDate() {
        return ApkCreatedDate;
    }

    public void setApkCreatedDate(long apkCreatedDate) {
        ApkCreatedDate = apkCreatedDate;
    }

    public long getApkSize() {
        return apkSize;
    }

    public void setApkSize(long apkSize) {
        this.apkSize = apkSize;
    }

    private String apkPackageName;

    /**
     * The selected and installed flags are not parameters, so both stay false until their setters
     * run.
     */
    public ApkDetail(File file, String name, String packageName, Drawable icon, String apkVersion, long size, long createdDate) {
        this.Apkfile = file;
        this.Apkname = name;
        this.appIcon = icon;
        this.apkVersion = apkVersion;
        this.apkSize = size;
        this.ApkCreatedDate = createdDate;
        this.apkPackageName = packageName;
    }

    public String getApkPackageName() {
        return apkPackageName;
    }

    public void setApkPackageName(String apkPackageName) {
        this.apkPackageName = apkPackageName;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getApkname() {
        return Apkname;
    }

    public void setApkname(String apkname) {
        Apkname = apkname;
    }

    public File getApkfile() {
        return Apkfile;
    }

    public void setApkfile(File apkfile) {
        Apkfile = apkfile;
    }
    public String getApkVersion() {
        return apkVersion;
    }

    public void setApkVersion(String apkVersion) {
        this.apkVersion = apkVersion;
    }

    public static Comparator<ApkDetail> sortByCacheSize = new Comparator<ApkDetail>() { // Decending order

        public int compare(ApkDetail s1, ApkDetail s2) {
            long size1 = s1.getApkSize();
            long size2 = s2.getApkSize();

            // Descending by apkSize: for sizes 5 and 8 the code compares 8 against 5, which is
            // positive, so the 8-byte APK comes first; equal sizes give zero.
            return Long.valueOf(size2).compareTo(size1);

        }
    };
}
