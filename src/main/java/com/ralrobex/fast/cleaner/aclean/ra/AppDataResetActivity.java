/*
 * Lists installed apps with the size of their cache and data. The user can open each app's system
 * settings page or uninstall it, and entries are dropped when their data shrank or the app is
 * gone. onCreate binds the views and starts AsyncAppWithCache. Its background step loads apps
 * through AppListManager and measures each one, using StorageStatsManager on Android O and later
 * or a reflective getPackageSizeInfo call below that. Measured entries collect in lstSystemCache
 * and their summed bytes in totalCache. Three seconds after the background step, the list is
 * sorted and handed to SystemCacheAdapter. Click handlers record lastPosition, which
 * onActivityResult reads to re-check that entry.
 */
package com.ralrobex.fast.cleaner.aclean.ra;

import android.annotation.SuppressLint;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.ralrobex.fast.cleaner.MainActivity;
import com.ralrobex.fast.cleaner.R;

import java.io.IOException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class AppDataResetActivity extends AppCompatActivity {
    @BindView(R.id.rvSystemCache)
    RecyclerView rvSystemCache;
    @BindView(R.id.rvOverLay)
    RelativeLayout rvOverLay;
    @BindView(R.id.tvMessage)
    AppCompatTextView tvMessage;
    @BindView(R.id.tvTotalSize)
    AppCompatTextView tvTotalSize;
    @BindView(R.id.tvSelected)
    AppCompatTextView tvSelected;
    @BindView(R.id.lottieLoading)
    LottieAnimationView lottieLoading;
    private AppListManager appListManager;
    /**
     * Every app found. It is filled in the background step and, below O, replaced by the list that
     * includes system apps.
     */
    private ArrayList<AppDetails> lstTotalApps = new ArrayList<>();
    /**
     * Only the apps that were measured. This is the list the adapter shows and the one entries are
     * removed from.
     */
    private ArrayList<AppDetails> lstSystemCache = new ArrayList<>();
    private SystemCacheAdapter systemCacheAdapter;
    /**
     * Sum of cache plus data bytes over lstSystemCache. Each removal subtracts that entry's stored
     * sizes.
     */
    long totalCache;
    /**
     * Index of the last row clicked. onActivityResult relies on it still pointing at the same
     * entry when the settings or uninstall screen returns.
     */
    int lastPosition;
    /**
     * Set in init and checked before the delayed refresh builds the adapter.
     */
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ra_activity_app_data_reset);

        ButterKnife.bind(this);
        init();

    }

    private void init() {
        context=this;
        appListManager = new AppListManager(AppDataResetActivity.this);

        // Runs on the shared thread pool rather than the serial default executor.
        new AsyncAppWithCache()
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    @SuppressLint("StaticFieldLeak")
    public class AsyncAppWithCache extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            lstTotalApps = appListManager.getAllApps();
            // An empty app list skips measuring and leaves totalCache at 0, so the empty message
            // is shown later.
            if (lstTotalApps.size() > 0) {
                getPackageSizeInfo();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            try {
                // Below O, sizes arrive through callbacks posted to the main thread. Waiting three
                // seconds lets those that come back in that time join the list before it is
                // sorted. On O and later, the list is already complete at this point.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (context != null) {
                            Collections.sort(lstSystemCache, AppDetails.sortByCacheSize);
                            setAdapterForAppData();
                        }
                    }
                }, 3000);

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    private void getPackageSizeInfo() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getCacheOreoAndAboveOreo();
        } else {
            getCacheBelowOreo();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void getCacheOreoAndAboveOreo() {

        StorageStatsManager storageStatsManager = (StorageStatsManager) getSystemService(Context.STORAGE_STATS_SERVICE);
        StorageManager storageManager = (StorageManager) getSystemService(Context.STORAGE_SERVICE);
        UserHandle user = android.os.Process.myUserHandle();

        if (storageManager != null) {
            List<StorageVolume> volumes = storageManager.getStorageVolumes();
            if (volumes.size() > 0) {
                // Only the first storage volume is measured. A null UUID falls back to
                // UUID_DEFAULT, the internal storage.
                String uuidString = volumes.get(0).getUuid();
                UUID uuid = (uuidString == null) ? StorageManager.UUID_DEFAULT : UUID.fromString(uuidString);
                if (storageStatsManager != null) {
                    for (int i = 0; i < lstTotalApps.size(); i++) {
                        try {
                            final AppDetails appDetails = lstTotalApps.get(i);
                            StorageStats storageStats = storageStatsManager.queryStatsForPackage(uuid, lstTotalApps.get(i).getPackageName(), user);
                            appDetails.setCacheSize(storageStats.getCacheBytes());
                            // StorageStats gives no separate external figures, so they are
                            // recorded as 0.
                            appDetails.setExternalCacheSize(0);
                            appDetails.setDataSize(storageStats.getDataBytes());
                            appDetails.setExternalDataSize(0);
                            // Runs on the background thread. For example, 4 MB cache and 10 MB
                            // data add 14 MB, the same sum that is subtracted if the entry is
                            // later removed.
                            totalCache += storageStats.getCacheBytes() + storageStats.getDataBytes();

                            lstSystemCache.add(appDetails);

                        } catch (PackageManager.NameNotFoundException | IOException e) {
                            // Only this package is skipped; the others are still listed.
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    private void getCacheBelowOreo() {
        try {
            PackageManager pm = getPackageManager();
            // Replaces the list loaded in doInBackground, so system apps are measured too below O.
            lstTotalApps = appListManager.getAllAppsIncludingSystem();
            int currentApiVersion = Build.VERSION.SDK_INT;

            // getPackageSizeInfo is hidden API, so it is reached via reflection
            final Method method = pm.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
            // Each invoke returns at once and the sizes come back later through the observer, so
            // this loop ends before the list is filled. An exception from any call exits the loop,
            // leaving the remaining packages unmeasured.
            for (int i = 0; i < lstTotalApps.size(); i++) {
                final AppDetails appDetails = lstTotalApps.get(i);
                method.invoke(pm, lstTotalApps.get(i).getPackageName(), new IPackageStatsObserver.Stub() {

                    @Override
                    public void onGetStatsCompleted(final PackageStats pStats, boolean succeeded) throws RemoteException {
                        // The observer is called on a binder thread; the list and total are only
                        // changed on the main thread, where they are also sorted and shown.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                appDetails.setCacheSize(pStats.cacheSize);
                                appDetails.setExternalCacheSize(pStats.externalCacheSize);
                                appDetails.setDataSize(pStats.dataSize);
                                // Code size on external storage is counted together with external
                                // data.
                                appDetails.setExternalDataSize(pStats.externalCodeSize + pStats.externalDataSize);
                                totalCache += pStats.cacheSize + pStats.dataSize;

                                lstSystemCache.add(appDetails);
                            }
                        });
                    }
                });

            }
        } catch (Exception e) {
            Log.e("Exception", e.toString());

            e.printStackTrace();
        }
    }

    private void setAdapterForAppData() {
        tvTotalSize.setText(getFileSize(totalCache));

        systemCacheAdapter = new SystemCacheAdapter(lstSystemCache, AppDataResetActivity.this) {
            @Override
            public void itemClick(int position) {

                lastPosition=position;
                // Opens the system app-details page, where the user can clear the app's data.
                // Request code 100 brings control back to onActivityResult for a re-measure.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", lstSystemCache.get(position).getPackageName(), null));
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

                startActivityForResult(intent, 100);
                // StepsDisplayViewService is started alongside the settings page and stopped when
                // request 100 returns.
                startService();
            }

            @Override
            public void itemUninstallClick(int position) {

                lastPosition=position;
                Uri uri = Uri.parse("package:" +lstSystemCache.get(position).getPackageName());

                Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE, uri);
                // Request 101 makes onActivityResult check whether the package is still installed.
                startActivityForResult(intent, 101);

            }
        };

        // For example, a totalCache of 1536 reads "1.5 KB App Data found".
        tvSelected.setText(getFileSize(totalCache) + " App Data found");

        rvSystemCache.setLayoutManager(new LinearLayoutManager(this));
        rvSystemCache.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        rvSystemCache.setAdapter(systemCacheAdapter);

        // With nothing measured, the overlay stays up and the loading animation is swapped for the
        // message. Otherwise the overlay is hidden to reveal the list.
        if (totalCache > 0) {
            rvOverLay.setVisibility(View.GONE);
        } else {
            lottieLoading.setVisibility(View.GONE);
            tvMessage.setVisibility(View.VISIBLE);
        }
    }

    private boolean appInstalledOrNot(String packageName) {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which is turned into false.
            PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is not checked. The re-measure or the install check decides whether anything
        // changed.
        if (requestCode == 100) {
            stopService();
            AppDetails appDetails = lstSystemCache.get(lastPosition);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                calculateDataSize(appDetails);
            } else {
                calculateDataSizeBelowOreo(appDetails);
            }

        }if (requestCode == 101) {
            AppDetails appDetails=lstSystemCache.get(lastPosition);

                // The entry is removed only when the package is gone, so a cancelled uninstall
                // leaves the list as it was.
                if (!appInstalledOrNot(appDetails.getPackageName())) {
                    lstSystemCache.remove(appDetails);
                    totalCache = totalCache - (appDetails.getDataSize() + appDetails.getCacheSize());
                    systemCacheAdapter.notifyDataSetChanged();
                    tvTotalSize.setText(getFileSize(totalCache));
                    tvSelected.setText(getFileSize(totalCache) + " App Data found");
                }

        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void calculateDataSize(final AppDetails appDetails) {
        StorageStatsManager storageStatsManager = (StorageStatsManager) getSystemService(Context.STORAGE_STATS_SERVICE);
        StorageManager storageManager = (StorageManager) getSystemService(Context.STORAGE_SERVICE);
        UserHandle user = android.os.Process.myUserHandle();

        if (storageManager != null) {
            List<StorageVolume> volumes = storageManager.getStorageVolumes();
            if (volumes.size() > 0) {
                String uuidString = volumes.get(0).getUuid();
                UUID uuid = (uuidString == null) ? StorageManager.UUID_DEFAULT : UUID.fromString(uuidString);
                if (storageStatsManager != null) {
                    try {

                        StorageStats storageStats = storageStatsManager.queryStatsForPackage(uuid, appDetails.getPackageName(), user);
                        // the entry is dropped once its data has been cleared
                        if ((storageStats.getCacheBytes() + storageStats.getDataBytes()) < (appDetails.getCacheSize() + appDetails.getDataSize())) {
                            lstSystemCache.remove(appDetails);
                            // The stored sizes, not the new ones, are subtracted. Stored 5 MB
                            // cache and 20 MB data against a measured 0 and 1 MB drops the entry
                            // and takes 25 MB off totalCache. Equal or larger sizes keep the entry
                            // with its old figures.
                            totalCache = totalCache - (appDetails.getDataSize() + appDetails.getCacheSize());
                            systemCacheAdapter.notifyDataSetChanged();
                            tvTotalSize.setText(getFileSize(totalCache));
                            tvSelected.setText(getFileSize(totalCache) + " App Data found");
                        }
                    } catch (PackageManager.NameNotFoundException | IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void startService() {
        startService(new Intent(AppDataResetActivity.this, StepsDisplayViewService.class));
    }

    private void stopService() {
        stopService(new Intent(AppDataResetActivity.this, StepsDisplayViewService.class));
    }

    private void calculateDataSizeBelowOreo(final AppDetails appDetails) {
        try {
            PackageManager pm = getPackageManager();

            // Same reflective call as the initial scan, this time for the one package being
            // re-measured.
            final Method method = pm.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);

            method.invoke(pm, appDetails.getPackageName(), new IPackageStatsObserver.Stub() {

                @Override
                public void onGetStatsCompleted(final PackageStats pStats, boolean succeeded) throws RemoteException {
                    // The observer is called on a binder thread, so the list and views are
                    // updated on the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Same rule as the O path: a strictly smaller cache plus data sum
                            // removes the entry and subtracts its stored sizes.
                            if ((pStats.cacheSize + pStats.dataSize) < (appDetails.getCacheSize() + appDetails.getDataSize())) {
                                lstSystemCache.remove(appDetails);
                                systemCacheAdapter.notifyDataSetChanged();
                                totalCache = totalCache - (appDetails.getDataSize() + appDetails.getCacheSize());
                                tvTotalSize.setText(getFileSize(totalCache));
                                tvSelected.setText(getFileSize(totalCache) + " App Data found");
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            Log.e("Exception", e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Picks the unit from the base-1024 logarithm. For 1536, log10(1536)/log10(1024) is about
     * 1.06, truncated to 1, so 1536/1024 = 1.5 and the result is "1.5 KB". Zero or negative sizes
     * give "0" with no unit.
     */
    public static String getFileSize(long size) {
        if (size <= 0)
            return "0";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        // The pattern groups thousands and keeps at most one decimal digit.
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back starts MainActivity and finishes this activity, and the key event still goes on to
        // the default handling through super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackToMain();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goBackToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP closes any activities above an existing MainActivity in the task rather than
        // stacking them.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // finishAfterTransition exists from Lollipop on; older releases fall back to a plain
        // finish.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAfterTransition();
        } else {
            finish();
        }
    }
}
