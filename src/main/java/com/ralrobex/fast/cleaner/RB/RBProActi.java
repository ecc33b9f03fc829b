/*
 * Runs a timed boost screen: a rocket animation plays while a Handler counts progressStatus from 0
 * to 100, one step every 50 ms. At 100 it fades in the boosted text and asks the ActivityManager
 * to kill the background processes of running tasks and services. After a one-second Timer it
 * either shows the preloaded interstitial or opens AfterRBPro. The interstitial's dismissal
 * callback also opens AfterRBPro, so both routes end on the same screen. adShowing tells onStop
 * not to finish while the ad covers this screen.
 */
package com.ralrobex.fast.cleaner.RB;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrobex.fast.cleaner.R;
import com.ralrobex.fast.cleaner.after.AfterRBPro;
import com.ralrobex.fast.cleaner.mediation.InterstitialListener;
import com.ralrobex.fast.cleaner.mediation.VideoListener;
import com.facebook.ads.InterstitialAdListener;
import com.jetradarmobile.snowfall.SnowfallView;
import com.tapdaq.sdk.Tapdaq;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RBProActi extends AppCompatActivity {

    /**
     * PlayHandler replaces this with the counting handler. The first message must be sent only
     * after that swap, or it reaches this plain handler and does nothing.
     */
    private Handler handler = new Handler();
    /**
     * Boost percentage from 0 to 100. Each handled message adds one, so 100 steps at 50 ms take
     * about five seconds.
     */
    private int progressStatus = 0;
    private ActivityManager manager;
    /**
     * Upper bound on how many running tasks and services are fetched for killing.
     */
    private static final int MAX_ENTRIES = 70;
    ImageView rocket;
    Animation RockAnim;
    // fade
    TextView txtBoosted;
    Animation Fadeanim;
    // snow fall
    private SnowfallView snowfallView;
    private com.facebook.ads.InterstitialAd interstitialAd;
    /**
     * Set when the interstitial is shown, so onStop, which the ad's own screen triggers, leaves
     * this activity alive for the dismissal callback.
     */
    private boolean adShowing;
    /**
     * Kept as a field so onStop can cancel a pending result step.
     */
    private Timer resultTimer;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rbpro);
        // Keeps the display awake while the count runs.
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Loaded at start so it has the whole count to arrive before showResult checks isAdLoaded.
        interstitialAd = new com.facebook.ads.InterstitialAd(this, "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                // When the ad was shown, dismissal is the route to the result screen; it mirrors
                // the no-ad branch in showResult.
                Intent after = new Intent(RBProActi.this, AfterRBPro.class);
                after.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(after);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    finishAfterTransition();

                } else {
                    finish();
                }
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                // A load failure only preloads these two Tapdaq placements; nothing in this class
                // shows them.
                Tapdaq.getInstance().loadVideo(RBProActi.this, "video_ad_afterrb", new VideoListener());
                Tapdaq.getInstance().loadInterstitial(RBProActi.this, "interstitial_afterrb",
                        new InterstitialListener());
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {

            }
        });
        interstitialAd.loadAd();

        // snow fall
        snowfallView = findViewById(R.id.star_snow_rbbigpro);
        //rocket
        rocket = findViewById(R.id.img_rocket_orange_rbbigpro);
        RockAnim = AnimationUtils.loadAnimation(RBProActi.this, R.anim.rb_anim_bb);
        rocket.startAnimation(RockAnim);

        // fade bosted textview
        txtBoosted = findViewById(R.id.tv_boosted_rbbigpro);
        // Hidden until the count reaches 100, when it fades in.
        txtBoosted.setVisibility(View.INVISIBLE);
        Fadeanim = AnimationUtils.loadAnimation(this, R.anim.fade_anim);


        //handler
        PlayHandler();
        // Starts the count; PlayHandler above must have run first.
        handler.sendEmptyMessage(0);


    }

    @Override
    protected void onDestroy() {
        if (interstitialAd != null) {
            // Releases the ad's resources when the activity goes away.
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    //handler
    private void PlayHandler() {

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Each pass schedules the next one 50 ms later and then increments. Example: at 99
                // the pass posts one more message and moves to 100, so the check below runs in
                // that same pass.
                if (progressStatus < 100) {
                    handler.sendEmptyMessageDelayed(0, 50); //miliseconds
                    progressStatus++;
                }

                // The removal drops the message just posted at 99, so the completion work runs
                // only once.
                if (progressStatus == 100) {
                    // after 100%, do these
                    handler.removeCallbacksAndMessages(null);
                    txtBoosted.setVisibility(View.VISIBLE);
                    txtBoosted.startAnimation(Fadeanim);

                    // kill all app
                    killBackgroundProcesses();

                    // show the ad or open the result screen
                    showResult();
                }
            }
        };
    }

    private void killBackgroundProcesses() {

        manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Both lists are capped at MAX_ENTRIES (70).
        List<ActivityManager.RunningTaskInfo> taskInfos = manager.getRunningTasks(MAX_ENTRIES);
        List<ActivityManager.RunningServiceInfo> serviceInfos = manager.getRunningServices(MAX_ENTRIES);

        // Kills by the package of each task's root activity and skips tasks without one. A package
        // that shows up several times, or in both loops, is simply passed again.
        for (ActivityManager.RunningTaskInfo info : taskInfos) {
            if (info.baseActivity != null) {
                manager.killBackgroundProcesses(info.baseActivity.getPackageName());
            }
        }
        for (ActivityManager.RunningServiceInfo info : serviceInfos) {
            manager.killBackgroundProcesses(info.service.getPackageName());
        }
    }

    private void showResult() {
        // A new Timer per call; it runs a single task and is cancelled by it.
        resultTimer = new Timer();
        // Waits 1000 ms after the count ends, so the boosted text is on screen for a second before
        // leaving.
        resultTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer thread, so the ad and the transition go to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Shows the ad only if it has loaded. Otherwise the result screen opens at
                        // once, with the same flags and finish handling as the dismissal callback.
                        if (interstitialAd.isAdLoaded()) {
                            adShowing = true;
                            interstitialAd.show();
                        } else {
                            Intent After = new Intent(RBProActi.this, AfterRBPro.class);
                            After.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(After);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                finishAfterTransition();

                            } else {
                                finish();
                            }
                        }
                    }
                });
                // Ends the Timer's thread after this one run; the posted runnable still runs on
                // the UI thread.
                resultTimer.cancel();
            }
        }, 1000);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen stops the count and the timer and finishes, so the boost never
        // resumes in the background. A shown interstitial stops the screen too; it stays until
        // the ad is dismissed.
        handler.removeCallbacksAndMessages(null);
        if (resultTimer != null) {
            resultTimer.cancel();
        }
        if (!adShowing) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {

        // Only the quit button acts: it stops the count and finishes. Continue just closes the
        // dialog, and the count keeps running because the handler is never paused while the dialog
        // is open.
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_NEGATIVE) {
                    handler.removeCallbacksAndMessages(null);

                    finish();


                }
            }


        };

        // Replaces the default back action, so back always goes through this dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.are_you))
                .setPositiveButton(getString(R.string.continue_a), dialogClickListener)
                .setNegativeButton(getString(R.string.quit_a), dialogClickListener).show();
    }
}
