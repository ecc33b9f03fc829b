/*
 * Runs an animated battery optimisation screen. It first asks the system to kill the background
 * processes of running tasks and services. It then steps through five stages in a fixed order: bar
 * C, bar B, bar A, the vertical bar, and a silent end countdown. Each stage is a main-thread
 * Handler that reposts a delayed message to itself and, when its counter reaches its limit, sends
 * the first message of the next stage. showResult() then waits on a Timer and either shows an
 * interstitial or opens AfterBS. Leaving the screen or quitting from the back dialog clears every
 * pending message so the chain stops.
 */
package com.ralrobex.fast.cleaner.BS;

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
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralrobex.fast.cleaner.R;
import com.ralrobex.fast.cleaner.after.AfterBS;
import com.ralrobex.fast.cleaner.mediation.InterstitialListener;
import com.ralrobex.fast.cleaner.mediation.VideoListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.github.ybq.android.spinkit.style.MultiplePulse;
import com.tapdaq.sdk.Tapdaq;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BsOptActi extends AppCompatActivity
{

    private ProgressBar probarA;
    private ProgressBar probarB;
    private ProgressBar probarC;
    private ProgressBar probarVer;
    private ProgressBar probarWaveBS;
    private ImageView imgbtryA;
    private ImageView imgbtryB;
    private ImageView imgbtryC;
    private ImageView imgSaveBulb;
    TextView txtprocess;
    /**
     * Bars A, B and C start at 5 percent, so each of these stages runs 95 ticks rather than 100.
     */
    private int probarStatusA = 5;
    private int probarStatusB = 5;
    private int probarStatusC = 5;
    private int probarStatusVer = 0;
    private int probarStatusEND = 0;
    Animation FadeInAnimation;
    TextView txtextended;
    private InterstitialAd interstitialAd;
    /**
     * Set when the interstitial is shown, so that onStop(), which also fires while the ad covers
     * the screen, does not finish the activity.
     */
    private boolean adShowing;
    /**
     * Created only in showResult(). onStop() null-checks it because the sequence may be stopped
     * before that point.
     */
    private Timer resultTimer;
    /**
     * Upper limit on how many running tasks and services are read in killBackgroundProcesses().
     */
    private static final int MAX_ENTRIES = 40;

    private ActivityManager manager;

    /**
     * These initial Handlers are replaced in onCreate() by the stage handlers. They only ensure
     * that the removeCallbacksAndMessages calls never hit a null.
     */
    private Handler handlera = new Handler();
    private Handler handlerb = new Handler();
    private Handler handlerc = new Handler();
    private Handler handlerVer = new Handler();
    private Handler handlerEND = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bs_opt);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        interstitialAd = new InterstitialAd(this, "YOUR_PLACEMENT_ID");
        // The only transition after a shown ad is its dismissal, which opens AfterBS and closes
        // this screen.
        interstitialAd.setAdListener(new InterstitialAdListener()
        {
            @Override
            public void onInterstitialDisplayed(Ad ad)
            {

            }

            @Override
            public void onInterstitialDismissed(Ad ad)
            {
                Intent intent = new Intent(BsOptActi.this, AfterBS.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                {
                    finishAfterTransition();
                } else
                {
                    finish();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError)
            {

                // On a load error the Tapdaq video and interstitial are only requested here.
                // Nothing in this class shows them, and showResult() then falls through to AfterBS
                // because isAdLoaded() is false.
                Tapdaq.getInstance().loadVideo(BsOptActi.this, "video_ad_afterbs", new VideoListener());
                Tapdaq.getInstance().loadInterstitial(BsOptActi.this, "interstitial_afterbs", new InterstitialListener());
            }

            @Override
            public void onAdLoaded(Ad ad)
            {

            }

            @Override
            public void onAdClicked(Ad ad)
            {

            }

            @Override
            public void onLoggingImpression(Ad ad)
            {

            }
        });
        // Loads asynchronously. Whether the ad is ready is only checked later, in showResult(),
        // after the animation has run for several seconds.
        interstitialAd.loadAd();
        probarWaveBS = findViewById(R.id.probar_wave_bs);
        MultiplePulse drawable = new MultiplePulse();
        probarWaveBS.setIndeterminateDrawable(drawable);
        probarWaveBS.bringToFront();

        probarA = findViewById(R.id.probar_opt_btry_a);
        probarB = findViewById(R.id.probar_opt_btry_b);
        probarC = findViewById(R.id.probar_opt_btry_c);
        probarVer = findViewById(R.id.verprobar_btry_opt);
        imgbtryA = findViewById(R.id.img_btry_opt_a);
        imgbtryB = findViewById(R.id.img_btry_opt_b);
        imgbtryC = findViewById(R.id.img_btry_opt_c);
        imgSaveBulb = findViewById(R.id.img_savbulb_btry_opt);
        txtprocess = findViewById(R.id.tx_pro_btry_opt);
        txtextended = findViewById(R.id.tx_extend_btry_opt);
        txtextended.setVisibility(View.GONE);
        FadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_anim);

        // Runs synchronously on the main thread before any animation starts.
        killBackgroundProcesses();
        txtprocess.setText("Analyzing battery usage...");
        // Every stage handler must be installed before handlerc is sent its first message. A
        // message sent earlier would reach the placeholder Handler and the chain would never
        // start.
        probarC();
        probarB();
        probarA();
        probarverti();

        probarEnd();
        // Starts the chain. Tick times give roughly C 95×20 ms ≈ 1.9 s, B 95×40 ms ≈ 3.8 s, A
        // 95×10 ms ≈ 0.95 s, vertical 100×15 ms ≈ 1.5 s, end 50×40 ms ≈ 2 s, then the 2 s timer.
        handlerc.sendEmptyMessage(0);


    }

    @Override
    protected void onDestroy()
    {
        if (interstitialAd != null)
        {
            interstitialAd.destroy();
        }

        super.onDestroy();
    }

    private void killBackgroundProcesses()
    {
        manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningTasks and getRunningServices return at most MAX_ENTRIES entries each.
        List<ActivityManager.RunningTaskInfo> infos = manager.getRunningTasks(MAX_ENTRIES);
        List<ActivityManager.RunningServiceInfo> runningService = manager.getRunningServices(MAX_ENTRIES);
        for (ActivityManager.RunningTaskInfo info : infos)
        {
            // A task may have no base activity, and then there is no package to pass.
            if (info.baseActivity != null)
            {
                manager.killBackgroundProcesses(info.baseActivity.getPackageName());
            }
        }
        for (ActivityManager.RunningServiceInfo info : runningService)
        {
            // Each service's package is killed separately. A package that appears in several tasks
            // or services is simply requested more than once.
            manager.killBackgroundProcesses(info.service.getPackageName());

        }
    }


    private void showResult()
    {

        // The TimerTask runs on a timer thread about 2 s after the end stage finishes, and hands
        // the ad and the transition to the main thread.
        resultTimer = new Timer();
        resultTimer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {

                // The ad and the activity calls must run on the main thread, so the timer thread
                // only posts this Runnable.
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The ad is shown only if loading finished in time. Otherwise the user
                        // goes straight to AfterBS.
                        if (interstitialAd.isAdLoaded())
                        {
                            adShowing = true;
                            interstitialAd.show();
                        } else
                        {
                            Intent intent = new Intent(BsOptActi.this, AfterBS.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                            {
                                finishAfterTransition();
                            } else
                            {
                                finish();
                            }
                        }
                    }
                });
                // Cancelling from inside its own task makes the timer one-shot and lets its thread
                // end once this run returns.
                resultTimer.cancel();


            }
        }, 2000);
    }

    private void probarC()
    {
        // Created on the main thread in onCreate(), so handleMessage runs there and may touch
        // views.
        handlerc = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                if (probarStatusC < 100)
                {
                    // The next tick is posted before the counter rises. On the tick that takes 99
                    // to 100, that extra message is already queued, and the branch below removes
                    // it.
                    handlerc.sendEmptyMessageDelayed(0, 20);
                    probarStatusC++;
                    probarC.setProgress(probarStatusC);
                }

                // Reached exactly once, on the tick where the counter becomes 100. After that the
                // counter stays at 100, and clearing the queue stops further ticks.
                if (probarStatusC == 100)
                {
                    handlerc.removeCallbacksAndMessages(null);
                    imgbtryC.setImageResource(R.mipmap.ic_circle_battery);
                    txtprocess.setText(getString(R.string.closing_battery_dra));
                    // Hands control to stage B. Each stage starts the next one only from this
                    // completion branch, which is what keeps the stages in order.
                    handlerb.sendEmptyMessage(0);
                }
            }
        };
    }

    private void probarB()
    {

        handlerb = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {

                if (probarStatusB < 100)
                {
                    // Stage B is the slowest stage at 40 ms per tick, about 3.8 s for its 95
                    // ticks.
                    handlerb.sendEmptyMessageDelayed(0, 40);
                    probarStatusB++;
                    probarB.setProgress(probarStatusB);

                }
                if (probarStatusB == 100)
                {
                    handlerb.removeCallbacksAndMessages(null);
                    imgbtryB.setImageResource(R.mipmap.ic_circle_battery_b);
                    txtprocess.setText(getString(R.string.completing_battery_opt));
                    // Starts stage A.
                    handlera.sendEmptyMessage(0);
                }


            }
        };
    }

    private void probarA()
    {
        handlera = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                if (probarStatusA < 100)
                {
                    // Stage A is the fastest stage at 10 ms per tick, about 0.95 s.
                    handlera.sendEmptyMessageDelayed(0, 10);
                    probarStatusA++;
                    probarA.setProgress(probarStatusA);
                }
                if (probarStatusA == 100)
                {
                    handlera.removeCallbacksAndMessages(null);
                    imgbtryA.setImageResource(R.mipmap.ic__circle_battery_c);
                    txtprocess.setText("Finalizing...");
                    // Starts the vertical bar stage.
                    handlerVer.sendEmptyMessage(0);
                }
            }
        };
    }

    private void probarverti()
    {
        handlerVer = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                // This counter starts at 0, so the vertical bar runs the full 100 ticks of 15 ms,
                // about 1.5 s.
                if (probarStatusVer < 100)
                {
                    handlerVer.sendEmptyMessageDelayed(0, 15);
                    probarStatusVer++;
                    probarVer.setProgress(probarStatusVer);
                }
                if (probarStatusVer == 100)
                {
                    handlerVer.removeCallbacksAndMessages(null);
                    imgSaveBulb.setVisibility(View.GONE);
                    txtextended.setVisibility(View.VISIBLE);
                    txtextended.bringToFront();
                    txtextended.startAnimation(FadeInAnimation);
                    txtprocess.setText(getString(R.string.successfully_done));
                    // Starts the end countdown, which leads to showResult().
                    handlerEND.sendEmptyMessage(0);
                }

            }
        };
    }


    private void probarEnd()
    {
        handlerEND = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                // This stage moves no bar; it only waits 50 ticks before showResult().
                if (probarStatusEND < 50)
                {
                    handlerEND.sendEmptyMessageDelayed(0, 40);
                    probarStatusEND++;
                }
                if (probarStatusEND == 50)
                {
                    handlerEND.removeCallbacksAndMessages(null);
                    // Called once, because the queue is cleared in the same step and the counter
                    // no longer changes.
                    showResult();
                }

            }
        };
    }


    /**
     * Leaving the screen stops the chain, the end countdown and its timer, and finishes the
     * activity, so the sequence never resumes. A shown interstitial also stops the activity; then
     * it stays until the ad is dismissed.
     */
    @Override
    protected void onStop()
    {
        super.onStop();
        // All five handlers are cleared, because only one stage is active at a time and it may be
        // any of them.
        handlerc.removeCallbacksAndMessages(null);
        handlerb.removeCallbacksAndMessages(null);
        handlera.removeCallbacksAndMessages(null);
        handlerVer.removeCallbacksAndMessages(null);
        handlerEND.removeCallbacksAndMessages(null);
        if (resultTimer != null)
        {
            resultTimer.cancel();
        }
        if (!adShowing)
        {
            finish();
        }
    }

    @Override
    public void onBackPressed()
    {

        DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Only the negative "quit" choice stops the chain and closes the screen. The
                // positive choice just dismisses the dialog and the stages keep running.
                if (which == DialogInterface.BUTTON_NEGATIVE)
                {
                    handlerc.removeCallbacksAndMessages(null);
                    handlerb.removeCallbacksAndMessages(null);
                    handlera.removeCallbacksAndMessages(null);
                    handlerVer.removeCallbacksAndMessages(null);
                    handlerEND.removeCallbacksAndMessages(null);
                    finish();

                }

            }
        };
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage(getString(R.string.are_you)).setPositiveButton(getString(R.string.continue_a), dialogListener).setNegativeButton(getString(R.string.quit_a), dialogListener).show();

    }
}
