/*
 * Runs a cache-cleaning screen. onCreate starts loading an interstitial ad, asks the system
 * through reflection to trim caches, and starts a worker thread whose posted runnables advance a
 * progress bar to 100 on the UI thread. At 100, showResult shows the ad if it has loaded and
 * otherwise opens the next screen; dismissing the ad opens that same screen. The next screen is
 * FSReport when the "fromfstocc" extra was present, kept in fromFullScan and checked again in
 * showResult, and AfterCC otherwise. onStart fills in storage figures, and onDestroy releases the
 * ad and drops pending UI posts.
 */
package com.ralrobex.fast.cleaner.CC;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Formatter;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrobex.fast.cleaner.R;
import com.ralrobex.fast.cleaner.after.AfterCC;
import com.ralrobex.fast.cleaner.after.FSReport;
import com.ralrobex.fast.cleaner.mediation.InterstitialListener;
import com.ralrobex.fast.cleaner.mediation.VideoListener;
import com.ralrobex.fast.cleaner.meminfo.DeviceMemory;
import com.ralrobex.fast.cleaner.meminfo.DeviceMemoryInfo;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.tapdaq.sdk.Tapdaq;

import java.lang.reflect.Method;

public class CCActivity extends AppCompatActivity {
    private InterstitialAd interstitialAd;

    private ProgressBar progressIndicator;

    /**
     * Non-null only when the launching intent carried the "fromfstocc" extra; only its presence
     * matters, never its text.
     */
    String fromFullScan;


    Animation animrotateprogressbar;

    TextView obtaining;
    TextView TxtProgress;
    TextView txtprocessing;

    private static final int PROGRESS = 0x1;

    TextView usedSpacepercentText;

    private ProgressBar progressBar;
    /**
     * Written only by the worker thread; each UI post gets its own final copy, so later increments
     * cannot change what an earlier post shows.
     */
    private int progressStatus = 0;

    /**
     * Built when the activity is constructed on the main thread, so everything posted to it runs
     * on the UI thread and may touch views.
     */
    private Handler handler = new Handler();


    private String[] permissionArray = new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cc);


        getWindow().addFlags(WindowManager.LayoutParams.
                FLAG_KEEP_SCREEN_ON);


        // A null result selects the AfterCC path in both the ad listener and showResult.
        fromFullScan = getIntent().getStringExtra("fromfstocc");
        if (fromFullScan != null) {

            interstitialAd = new InterstitialAd(this, "YOUR_FB_PLACEMENT_ID_FS_REPORT");
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDismissed(Ad ad) {

                    Intent intent=new Intent(CCActivity.this,FSReport.class);
                    // CLEAR_TOP with NEW_TASK brings the report screen up in place of any older
                    // copy of it on the stack.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    // finishAfterTransition exists only from API 21 on; older devices use a plain
                    // finish.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                        finishAfterTransition();
                    } else {

                        finish();
                    }


                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // When the ad fails to load, Tapdaq video and interstitial placements are
                    // requested for the next screen instead. isAdLoaded then stays false, so
                    // showResult navigates straight away.
                    Tapdaq.getInstance().loadVideo(CCActivity.this, "video_ad_afterfsrep", new VideoListener());
                    Tapdaq.getInstance().loadInterstitial(CCActivity.this, "interstitial_afterfsrep", new InterstitialListener());

                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }
            });
            // Loading is asynchronous; the ad is shown only if it has finished loading by the time
            // the counter reaches 100, about six seconds later.
            interstitialAd.loadAd();


        } else {
            // Same listener shape as the full-scan branch, but every path from here leads to
            // AfterCC.
            interstitialAd = new InterstitialAd(this, "YOUR_FB_PLACEMENT_ID_AFTER_CC");
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDismissed(Ad ad) {

                    Intent intent=new Intent(CCActivity.this,AfterCC.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                        finishAfterTransition();
                    } else {

                        finish();
                    }



                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    Tapdaq.getInstance().loadVideo(CCActivity.this, "video_ad_aftercc", new VideoListener());
                    Tapdaq.getInstance().loadInterstitial(CCActivity.this, "interstitial_aftercc", new InterstitialListener());

                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }
            });
            interstitialAd.loadAd();



        }







        obtaining = findViewById(R.id.tv_internal_storage_hd);
        TxtProgress = findViewById(R.id.txt_progress);
        usedSpacepercentText = findViewById(R.id.cleaner_text_used_memory_percentage);
        txtprocessing = findViewById(R.id.textView8);

        // Loaded before cleanit because cleanit starts this animation on the circular progress
        // view.
        animrotateprogressbar = AnimationUtils.loadAnimation(this, R.anim.rotaion_anim);

        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // A 40 ms pulse marks the start of cleaning.
        v.vibrate(40);
        // Must come after the findViewById calls above, since cleanit writes into those views.
        cleanit();


    }


    @Override
    protected void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        // Drops runnables still queued by the worker, including the one for 100 that would
        // navigate, so none of them runs against a destroyed screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    @Override
    public void onStart() {
        // Runs on every start, so the figures refresh when the user returns to the screen.
        updateInternalMemoryInfo();
        super.onStart();
    }


    /**
     * Reads storage figures from DeviceMemory and DeviceMemoryInfo and writes them to the labels
     * and the circular indicator. Both this method and cleanit assign progressIndicator; this one
     * also sets progressBar, which the worker's posts then update.
     */
    private void updateInternalMemoryInfo() {
        TextView totalText = findViewById(R.id.txt_total_internal_mem_cache_cleaner);
        TextView usedText = findViewById(R.id.text_used_internal_mem_clean_cache);
        TextView freeText = findViewById(R.id.text_free_internal_mem_clean_cache);
        progressBar = findViewById(R.id.vertical_progressbar_cache_cleaner);
        progressIndicator = findViewById(R.id.circle_progressbar_cache_cleaner_menu);
        // The DeviceMemory values are narrowed to int before use, so fractional parts are dropped.
        int usedPercent = (int) DeviceMemory.getInternalUsedSpacepercnt();
        int max = (int) DeviceMemory.getInternalStorageSpace();
        int progress = (int) DeviceMemory.getInternalUsedSpace();
        int free = (int) DeviceMemory.getInternalFreeSpace();
        String total = Formatter.formatFileSize(this, DeviceMemoryInfo.getTotalInternalMemorySize());
        String used = Formatter.formatFileSize(this, DeviceMemoryInfo.getUsedInternalMemorySize());
        totalText.setText(" " + total);
        usedText.setText(" " + used);

        if (usedSpacepercentText != null) {
            // onStart follows onCreate, so this replaces the "hold" text that cleanit set.
            usedSpacepercentText.setText(usedPercent + " %");
        }

        if (freeText != null) {
            freeText.setText(free + "  MB");
        }
        if (progressIndicator != null) {
            // The circle's scale is the total space and its fill is the used space, so the fill
            // shows the used share.
            progressIndicator.setMax(max);
            progressIndicator.setProgress(progress);
        }

    }


    /**
     * Shows two toasts, starts the rotation, sets placeholder texts, and then runs the cache
     * request before starting the progress thread.
     */
    private void cleanit() {

        progressIndicator = findViewById(R.id.circle_progressbar_cache_cleaner_menu);
        Toast.makeText(this, "Please wait...", Toast.LENGTH_LONG).show();

        progressIndicator.startAnimation(animrotateprogressbar);
        Toast.makeText(this, "Cleaning!", Toast.LENGTH_SHORT).show();
        usedSpacepercentText.setText("hold");
        obtaining.setText("obtaining Memory");
        txtprocessing.setText("processing...");
        // Runs synchronously on the UI thread, so the progress thread starts only after the
        // request returns.
        freeCacheStorage();
        ProgressBarVertical();


    }

    /**
     * A worker thread counts progressStatus from 0 to 100 in 60 ms steps, about 6 seconds in
     * total, and posts each value to the UI thread until the screen is destroyed.
     */
    private void ProgressBarVertical() {
        new Thread(new Runnable() {
            public void run() {
                // isDestroyed stops the loop once the activity is gone; otherwise it runs exactly
                // 100 times.
                while (progressStatus < 100 && !isDestroyed()) {
                    progressStatus += 1;
                    final int status = progressStatus;

                    handler.post(new Runnable() {
                        public void run() {
                            // Each UI runnable shows the value it was posted with; only the run
                            // posted with 100 navigates, so showResult is entered once.
                            progressBar.setProgress(status);
                            TxtProgress.setText(status + "/" + progressBar.getMax());
                            if (status == 100) {
                                showResult();
                            }
                        }
                    });
                    // The loop keeps going if interrupted; only reaching 100 or the screen's
                    // destruction ends it.
                    try {
                        Thread.sleep(60);
                    } catch (InterruptedException e) {

                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Runs on the UI thread from the post carrying 100. It either navigates now or leaves
     * navigation to onInterstitialDismissed.
     */
    private void showResult() {
        if (fromFullScan != null) {
            if (interstitialAd.isAdLoaded()) {
                interstitialAd.show();


            } else {
                Intent intent=new Intent(CCActivity.this,FSReport.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    finishAfterTransition();
                } else {

                    finish();
                }

            }


        } else {
            if (interstitialAd.isAdLoaded()) {
                interstitialAd.show();


            } else {
                Intent intent=new Intent(CCActivity.this,AfterCC.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    finishAfterTransition();
                } else {

                    finish();
                }

            }
        }

    }

    // Calls the hidden PackageManager.freeStorage through reflection to ask the system to trim caches
    private void freeCacheStorage() {
        PackageManager packageManager = getPackageManager();
        // Searches the runtime class's declared methods, because the method is not reachable
        // through the public PackageManager API.
        Method[] methods = packageManager.getClass().getDeclaredMethods();
        for (Method method : methods) {
            if (method.getName().equals("freeStorage")) {
                try {
                    // Each method named freeStorage is called with Long.MAX_VALUE as the requested
                    // size and null as the second argument. An overload whose parameters do not
                    // match throws, and that exception is caught like any other.
                    method.invoke(packageManager, Long.MAX_VALUE, null);
                } catch (Exception e) {
                }

            }
        }
    }


}
