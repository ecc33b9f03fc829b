package com.ralrobex.fast.cleaner.NJC;

import android.graphics.drawable.Drawable;

/**
 * One junk item reported by the scan tasks through IScanCallback.
 */
public class JunkInfo {

    public String name;
    public long mSize;
    public Drawable icon;
    /**
     * icon and mPackageName stay null unless the file is an APK the package manager could parse.
     */
    public String mPath;
    public String mPackageName;
}
