/*
 * Runs a short timed animation before showing an ad. Three Handler chains act as counters that
 * drive each other in sequence. Step A runs 100 ticks of 20 ms, then hides the spinner, shows the
 * tick and slides the main layout up. Step B runs another 100 ticks, then slides the layout down.
 * Step C runs 30 ticks of 13 ms, then recolours the background and shows the first ready ad: a
 * Facebook interstitial, then a Tapdaq video, then a Tapdaq interstitial. onStop and onStart pause
 * and resume whichever step has a pending message.
 */
package com.ralrobex.fast.cleaner.after;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.ralrobex.fast.cleaner.R;
import com.ralrobex.fast.cleaner.mediation.BannerListener;
import com.ralrobex.fast.cleaner.mediation.InterstitialListener;
import com.ralrobex.fast.cleaner.mediation.VideoListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.github.ybq.android.spinkit.style.ThreeBounce;
import com.tapdaq.sdk.TMBannerAdView;
import com.tapdaq.sdk.Tapdaq;
import com.tapdaq.sdk.common.TMBannerAdSizes;

public class Already_CC extends AppCompatActivity {

    Animation play;
    LinearLayout LinearMAIN, LyTick;
    /**
     * Banner is loaded in onCreate but kept hidden with GONE; nothing in this class makes it
     * visible again.
     */
    TMBannerAdView ad;
    private InterstitialAd interstitialAd;

    private ProgressBar probarWaveBS;
    /**
     * These initial Handlers are replaced by probarA, probarB and probarC in onCreate, so the
     * instances created here never receive the step messages.
     */
    private Handler handlera = new Handler();
    private Handler handlerb = new Handler();
    private Handler handlerc = new Handler();
    /**
     * Remembers which step chain had a pending tick when the activity stopped, so onStart can
     * resume that step; it is null when no step was running.
     */
    private Handler stoppedStep;
    /**
     * Tick counters for steps A, B and C. They are never reset, so a resumed step continues from
     * where it stopped.
     */
    private int probarStatusA = 0;
    private int probarStatusB = 0;
    private int probarStatusC = 0;
    Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acti_already_cc);

        ad = findViewById(R.id.banner_alreadycc);
        ad.load(this, TMBannerAdSizes.MEDIUM_RECT, new BannerListener());
        ad.setVisibility(View.GONE);

        // Starts loading the Facebook interstitial right away; step C checks isAdLoaded about 4.4
        // seconds later (2 s + 2 s + 0.39 s) to decide whether to use it.
        interstitialAd = new InterstitialAd(this, "YOUR_PLACEMENT_ID");
        interstitialAd.setAdListener(new InterstitialAdListener() {
            // implement all methods of the `InterstitialAdListener` interface
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Fall back to Tapdaq when the Facebook interstitial fails
                Tapdaq.getInstance().loadVideo(Already_CC.this, "video_ad_alreadycc", new VideoListener());
                Tapdaq.getInstance().loadInterstitial(Already_CC.this, "interstitial_alreadycc", new InterstitialListener());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        interstitialAd.loadAd();

        probarWaveBS = findViewById(R.id.ProbWave_alreadycc);
        ThreeBounce threeBounce = new ThreeBounce();
        probarWaveBS.setIndeterminateDrawable(threeBounce);

        LyTick = findViewById(R.id.ly_tick_alreadycc);
        LyTick.setVisibility(View.GONE);

        // Starting step A here is safe even though probarB, probarC and the LinearMAIN lookup come
        // afterwards. The message is handled on the main looper only after onCreate returns, by
        // which time handlerb, handlerc and LinearMAIN are all assigned.
        probarA();
        handlera.sendEmptyMessage(0);
        probarB();
        probarC();

        LinearMAIN = findViewById(R.id.ly_main_alreadycc);
    }

    /**
     * Each tick below 100 schedules the next one 20 ms later and increments the counter, so about
     * 100 ticks take roughly 2 seconds. On the tick that moves the counter from 99 to 100, the ==
     * 100 check runs in the same pass. removeCallbacksAndMessages then cancels the tick just
     * scheduled, so the finishing block runs exactly once.
     */
    private void probarA() {
        handlera = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (probarStatusA < 100) {
                    handlera.sendEmptyMessageDelayed(0, 20);
                    probarStatusA++;
                }
                if (probarStatusA == 100) {
                    handlera.removeCallbacksAndMessages(null);
                    probarWaveBS.setVisibility(View.GONE);
                    LyTick.setVisibility(View.VISIBLE);
                    play = AnimationUtils.loadAnimation(context, R.anim.slide_up);
                    LinearMAIN.startAnimation(play);

                    // Hands control to step B only after A's UI change, so the slide-down in B
                    // always follows the slide-up.
                    handlerb.sendEmptyMessage(0);
                }
            }
        };
    }

    /**
     * Same pattern as step A: 100 ticks at 20 ms each. When the counter reaches 100 the pending
     * tick is cancelled, the layout slides down and step C is started.
     */
    private void probarB() {
        handlerb = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (probarStatusB < 100) {
                    handlerb.sendEmptyMessageDelayed(0, 20);
                    probarStatusB++;
                }
                if (probarStatusB == 100) {
                    handlerb.removeCallbacksAndMessages(null);
                    play = AnimationUtils.loadAnimation(context, R.anim.slide_down);
                    LinearMAIN.startAnimation(play);
                    handlerc.sendEmptyMessage(0);
                }
            }
        };
    }

    /**
     * Runs 30 ticks at 13 ms, about 0.39 s, then cancels its own last tick and picks one ad. The
     * Facebook interstitial wins if loaded. Otherwise a ready Tapdaq video is used, then a ready
     * Tapdaq interstitial. If none is ready, no ad is shown.
     */
    private void probarC() {
        handlerc = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (probarStatusC < 30) {
                    handlerc.sendEmptyMessageDelayed(0, 13);
                    probarStatusC++;
                }
                if (probarStatusC == 30) {
                    handlerc.removeCallbacksAndMessages(null);
                    LinearMAIN.setBackgroundColor(Color.parseColor("#00334e"));
                    if (interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                    } else if (Tapdaq.getInstance().isVideoReady(Already_CC.this, "video_ad_alreadycc")) {
                        Tapdaq.getInstance().showVideo(Already_CC.this, "video_ad_alreadycc", new VideoListener());
                    } else if (Tapdaq.getInstance().isInterstitialReady(Already_CC.this, "interstitial_alreadycc")) {
                        Tapdaq.getInstance().showInterstitial(Already_CC.this, "interstitial_alreadycc", new InterstitialListener());
                    }
                }
            }
        };
    }

    /**
     * Clears pending messages so no step runs while stopped; the counters stay as they are and the
     * step that was running goes on in onStart when the screen comes back.
     */
    @Override
    public void onStop() {
        // Only one chain can have a pending tick at a time, because each step starts the next only
        // after cancelling its own messages; the first one found is therefore the running step.
        stoppedStep = handlera.hasMessages(0) ? handlera : handlerb.hasMessages(0) ? handlerb
                : handlerc.hasMessages(0) ? handlerc : null;
        handlera.removeCallbacksAndMessages(null);
        handlerb.removeCallbacksAndMessages(null);
        handlerc.removeCallbacksAndMessages(null);
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sending a single immediate tick restarts the chain: the handler reschedules itself from
        // the saved counter. Clearing stoppedStep prevents a second restart on a later onStart
        // without a stop in between.
        if (stoppedStep != null) {
            stoppedStep.sendEmptyMessage(0);
            stoppedStep = null;
        }
    }

}
