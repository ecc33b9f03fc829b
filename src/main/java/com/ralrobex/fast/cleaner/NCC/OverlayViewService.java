/*
 * Shows a full-screen overlay that animates through the apps being cleaned and reports progress.
 * onCreate reads a comma-separated package list and a total count from AppPref, builds an
 * AppDetails for each package, adds the overlay and slides the first app icon in. Each
 * JUNK_CLEAN_BROADCAST slides the current first icon in again. At the end of every such animation
 * the first entry is removed, the percentage is recomputed against totalApps and the grid is
 * redrawn. The close button marks JunkCleanActivity as interrupted and removes the overlay two
 * seconds later.
 */
package com.ralrobex.fast.cleaner.NCC;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralrobex.fast.cleaner.R;

import java.util.ArrayList;

public class OverlayViewService extends Service {
    private WindowManager mWindowManager;
    private View mFloatingView;
    private WindowManager.LayoutParams params1;
    private ImageView ivAppIconToDrp, ivclose;
    private RecyclerView rvAllSelectedApps;
    /**
     * Apps still waiting. The adapter shows this same list, so removing the head and calling
     * notifyDataSetChanged shrinks the grid.
     */
    private final ArrayList<AppDetails> lstAppdata = new ArrayList<>();
    private SelectedAppListAdapter selectedappListAdapter;
    ProgressBar pbProgress;
    TextView tvCount;
    /**
     * Count stored alongside the selection. The percentage is measured against this value, not
     * against the list's starting size.
     */
    int totalApps;

    public OverlayViewService() {
    }

    Animation animationFadeIn;

    /**
     * Fires once per JUNK_CLEAN_BROADCAST and does nothing once the list is empty. The icon is
     * looked up again from the package manager rather than taken from the stored AppDetails.
     */
    BroadcastReceiver junkCleanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (lstAppdata.size() > 0) {
                ivAppIconToDrp.setImageDrawable(getAppIconFromPackageName(lstAppdata.get(0).getPackageName()));
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_slide_in_from_bottom);
                animation.reset();
                ivAppIconToDrp.clearAnimation();
                ivAppIconToDrp.startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Guarded because the list may already be empty by the time the animation
                        // ends.
                        if (lstAppdata.size() > 0) {
                            lstAppdata.remove(0);
                        }
                        setProgress();
                        selectedappListAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(JunkCleanActivity.JUNK_CLEAN_BROADCAST);
        registerReceiver(junkCleanReceiver, intentFilter);
        mFloatingView = LayoutInflater.from(this).inflate(R.layout.ncc_view_cache_clean_above, null);
        animationFadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_fade_in);

        int LAYOUT_FLAG;
        // From Android O apps may not use TYPE_PHONE, so the overlay type is chosen here and
        // overwrites the constructor's value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_PHONE;
        }
        params1 = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params1.type = LAYOUT_FLAG;

        String strAppSelected = AppPref.getInstance(getApplicationContext()).getValue("appSelected", "");
        totalApps = AppPref.getInstance(getApplicationContext()).getValue("totalApps", 0);
        // An empty stored value still yields one element, the empty string, which becomes an entry
        // named "???" with a null icon.
        String[] selectedPackageNames = strAppSelected.split(",");
        for (String packageName : selectedPackageNames) {
            AppDetails appDetails = new AppDetails();
            appDetails.setAppName(getAppNameFromPackageName(packageName));
            appDetails.setPackageName(packageName);
            appDetails.setAppIcon(getAppIconFromPackageName(packageName));
            lstAppdata.add(appDetails);
        }

        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // The view was inflated earlier, so the lookups that follow work whether or not adding the
        // overlay succeeded.
        tryAddOverlay();
        ivAppIconToDrp = mFloatingView.findViewById(R.id.ivAppIconToDrp);
        ivclose = mFloatingView.findViewById(R.id.ivclose);
        tvCount = mFloatingView.findViewById(R.id.tvCount);
        pbProgress = mFloatingView.findViewById(R.id.pbProgress);
        // Shows the progress bar's starting value from the layout before any app is done.
        tvCount.setText(pbProgress.getProgress() + "%");

        rvAllSelectedApps = mFloatingView.findViewById(R.id.rvAllSelectedApps);
        selectedappListAdapter = new SelectedAppListAdapter(lstAppdata, this.getBaseContext());
        // Four columns, filled top to bottom.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        rvAllSelectedApps.setLayoutManager(staggeredGridLayoutManager);
        rvAllSelectedApps.setHasFixedSize(true);
        rvAllSelectedApps.setAdapter(selectedappListAdapter);

        // Uses the icon stored when the list was built. This first animation removes the head
        // entry at its end, just as each broadcast-driven one does.
        ivAppIconToDrp.setImageDrawable(lstAppdata.get(0).getAppIcon());
        Animation animation = AnimationUtils.loadAnimation(OverlayViewService.this, R.anim.anim_slide_in_from_bottom);
        ivAppIconToDrp.clearAnimation();
        ivAppIconToDrp.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (lstAppdata.size() > 0) {
                    lstAppdata.remove(0);
                }
                setProgress();
                selectedappListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        ivclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is set at once, while the overlay stays up for two more seconds before
                // the service stops itself. The Handler posts to the main thread because the click
                // arrives there.
                JunkCleanActivity.isServiceInterrupted = true;
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        tryRemoveOverlay();
                        OverlayViewService.this.stopSelf();
                    }
                }, 2000);
            }
        });
    }

    private void setProgress() {
        // Integer percentage of apps done. With totalApps 3 and 2 still listed, (3 - 2) * 100 / 3
        // = 33.
        int percent = ((totalApps - lstAppdata.size()) * 100) / totalApps;
        Log.e("Progress", String.valueOf(percent));
        pbProgress.setProgress(percent);
        tvCount.setText(pbProgress.getProgress() + "%");
    }

    /**
     * Returns "???" when the package is not installed.
     */
    private String getAppNameFromPackageName(String packageName) {
        ApplicationInfo info = null;
        try {
            info = getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }
        return String.valueOf(info != null ? getPackageManager().getApplicationLabel(info) : "???");
    }

    /**
     * Returns null when the package is not installed, which leaves the image view empty.
     */
    private Drawable getAppIconFromPackageName(String packageName) {
        Drawable icon = null;
        try {
            icon = getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }
        return icon;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(junkCleanReceiver);
        tryRemoveOverlay();
        super.onDestroy();
    }

    @Override
    public boolean bindService(Intent i, ServiceConnection c, int mode) {
        return super.bindService(i, c, mode);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void tryAddOverlay() {
        try {
            mWindowManager.addView(mFloatingView, params1);
        } catch (Exception e) {
        }
    }

    private void tryRemoveOverlay() {
        try {
            mWindowManager.removeView(mFloatingView);
        } catch (Exception e) {
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system does not restart the service after killing it.
        return START_NOT_STICKY;
    }
}
