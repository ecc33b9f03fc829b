package com.ralrobex.fast.cleaner.NJC;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

/**
 * Walks the whole external storage on a worker thread and reports every junk file: APKs
 * (".apk", with the icon of the package they hold when it can be read), log files (".log") and
 * temp files (".tmp", ".temp"). Each file reaches IScanCallback.onProgress on the main thread, and
 * onFinish gets them all once the walk is done.
 */
public class OverallScanTask extends AsyncTask<Void, JunkInfo, ArrayList<JunkInfo>> {

    private Context mContext;
    private IScanCallback mCallback;

    public OverallScanTask(Context context, IScanCallback callback) {
        mContext = context;
        mCallback = callback;
    }

    @Override
    protected void onPreExecute() {
        mCallback.onBegin();
    }

    @Override
    protected ArrayList<JunkInfo> doInBackground(Void... params) {
        ArrayList<JunkInfo> result = new ArrayList<>();
        travelPath(Environment.getExternalStorageDirectory(), result);
        return result;
    }

    private void travelPath(File root, ArrayList<JunkInfo> result) {
        File[] files = root.listFiles();
        // listFiles returns null for unreadable folders or on I/O errors. Such folders are skipped
        // without a report.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                travelPath(file, result);
            } else {
                String name = file.getName();
                // Suffix matching is case-sensitive, so "A.APK" or "x.LOG" is not reported.
                if (name.endsWith(".apk") || name.endsWith(".log") || name.endsWith(".tmp") || name.endsWith(".temp")) {
                    JunkInfo info = new JunkInfo();
                    info.name = name;
                    info.mSize = file.length();
                    info.mPath = file.getAbsolutePath();
                    if (name.endsWith(".apk")) {
                        setApkInfo(info);
                    }
                    result.add(info);
                    // Each file is published as soon as it is found. AsyncTask delivers the
                    // updates to onProgress on the main thread in order.
                    publishProgress(info);
                }
            }
        }
    }

    /**
     * Reads the icon and package name of an APK that the package manager can parse; other APKs
     * keep neither.
     */
    private void setApkInfo(JunkInfo info) {
        PackageManager pm = mContext.getPackageManager();
        PackageInfo packageInfo = pm.getPackageArchiveInfo(info.mPath, 0);
        if (packageInfo != null) {
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            // Pointing both source paths at the archive lets loadIcon read the icon from an APK
            // that is not installed.
            applicationInfo.sourceDir = info.mPath;
            applicationInfo.publicSourceDir = info.mPath;
            info.icon = applicationInfo.loadIcon(pm);
            info.mPackageName = packageInfo.packageName;
        }
    }

    @Override
    protected void onProgressUpdate(JunkInfo... values) {
        mCallback.onProgress(values[0]);
    }

    @Override
    protected void onPostExecute(ArrayList<JunkInfo> result) {
        // onFinish receives the same JunkInfo objects already passed one by one to onProgress.
        mCallback.onFinish(result);
    }
}
