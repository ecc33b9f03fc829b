/*
 * Describes one APK file on the device: the file, its label, package name, icon, version, size and
 * creation time, plus a selection flag and an installed flag. Values come in through the
 * constructor and the setters. The constructor leaves both flags unset, so they read false until
 * setSelected or setIsinstalled is called.
 */
package com.ralrobex.fast.cleaner.aclean.ra;

import android.graphics.drawable.Drawable;

import java.io.File;
import java.util.Comparator;

public class ApkDetail {
    private File Apkfile;
    private String Apkname;
    /**
     * ApkCreatedDate, apkSize and apkVersion are public and also have accessors, so writes through
     * either path change the same field.
     */
    public long ApkCreatedDate;
    public long apkSize;
    public String apkVersion;
    private boolean isSelected;
    private Drawable appIcon;
    private String apkPackageName;
    private boolean isinstalled;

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

    public ApkDetail(File apkfile, String apkname, String apkPackageName, Drawable appIcon, String apkVersion, long apkSize, long ApkCreatedDate) {
        Apkfile = apkfile;
        Apkname = apkname;
        this.appIcon = appIcon;
        this.apkVersion = apkVersion;
        this.apkSize = apkSize;
        this.ApkCreatedDate = ApkCreatedDate;
        this.apkPackageName=apkPackageName;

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


    /**
     * Sorts by apkSize, largest first, because the second entry's size is compared to the first's.
     * For sizes 3 and 7, the 7 entry comes ahead.
     */
    public static Comparator<ApkDetail> sortByCacheSize = new Comparator<ApkDetail>() {

        @Override
        public int compare(ApkDetail first, ApkDetail second) {
            return Long.valueOf(second.getApkSize()).compareTo(first.getApkSize());
        }
    };

}
