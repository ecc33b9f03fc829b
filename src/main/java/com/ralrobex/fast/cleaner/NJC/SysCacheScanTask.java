package com.ralrobex.fast.cleaner.NJC;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.AsyncTask;

import com.ralrobex.fast.cleaner.R;
import com.ralrobex.fast.cleaner.util.ContextUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Pre-O app-cache scan. Asks the hidden getPackageSizeInfo (through reflection) for the cache of
 * every installed app; each app with cache is reported through IScanCallback.onProgress (name,
 * size, icon, package), then onFinish gets a single "System cache" entry holding the total (none
 * when no app has cache).
 */
public class SysCacheScanTask extends AsyncTask<Void, JunkInfo, ArrayList<JunkInfo>> {

    private Context mContext;
    private IScanCallback mCallback;

    public SysCacheScanTask(Context context, IScanCallback callback) {
        mContext = context;
        mCallback = callback;
        // Utils.freeAllAppsCache, the pre-N clean that follows this scan, works from this context
        ContextUtil.sApplicationContext = context.getApplicationContext();
    }

    @Override
    protected void onPreExecute() {
        mCallback.onBegin();
    }

    @Override
    protected ArrayList<JunkInfo> doInBackground(Void... params) {
        final PackageManager pm = mContext.getPackageManager();
        List<ApplicationInfo> installedApps = pm.getInstalledApplications(0);
        // One count per installed app. Each observer counts down exactly once, whether or not the
        // app had cache. With no apps the latch starts at zero and the wait returns at once.
        final CountDownLatch countDownLatch = new CountDownLatch(installedApps.size());
        // A one-element array, so the anonymous observers can add to it. It is guarded by locking
        // the array itself, because several observers may report at the same time.
        final long[] totalSize = {0};
        try {
            // Looked up on the runtime PackageManager class, since the method is not part of the
            // public SDK.
            Method getPackageSizeInfo = pm.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
            for (final ApplicationInfo applicationInfo : installedApps) {
                getPackageSizeInfo.invoke(pm, applicationInfo.packageName, new IPackageStatsObserver.Stub() {
                    @Override
                    public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
                        // Only a successful result with cache above zero becomes an entry. Every
                        // other result only counts the latch down.
                        if (succeeded && pStats != null && pStats.cacheSize > 0) {
                            JunkInfo info = new JunkInfo();
                            info.name = pm.getApplicationLabel(applicationInfo).toString();
                            info.mSize = pStats.cacheSize;
                            info.icon = applicationInfo.loadIcon(pm);
                            info.mPackageName = applicationInfo.packageName;
                            info.mPath = "";
                            synchronized (totalSize) {
                                totalSize[0] += info.mSize;
                            }
                            // Called from a binder thread. AsyncTask still hands each entry to
                            // onProgressUpdate on the main thread.
                            publishProgress(info);
                        }
                        countDownLatch.countDown();
                    }
                });
            }
            // The sizes come back on binder threads; wait for all of them (at most 10 s)
            countDownLatch.await(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Read under the same lock, since observers that report after the wait may still be adding
        // to the total. The list stays empty when no app had cache.
        ArrayList<JunkInfo> result = new ArrayList<>();
        synchronized (totalSize) {
            if (totalSize[0] > 0) {
                JunkInfo sysCache = new JunkInfo();
                sysCache.name = mContext.getString(R.string.njc_system_cache);
                sysCache.mSize = totalSize[0];
                sysCache.mPath = "";
                result.add(sysCache);
            }
        }
        return result;
    }

    @Override
    protected void onProgressUpdate(JunkInfo... values) {
        mCallback.onProgress(values[0]);
    }

    @Override
    protected void onPostExecute(ArrayList<JunkInfo> result) {
        mCallback.onFinish(result);
    }
}
