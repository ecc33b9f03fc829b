/*
 * Shows the result screen for another cleaning action. It has no result text: onCreate only loads
 * a medium-rectangle banner, shows a ready Tapdaq video or interstitial, and records the hour.
 * Back reopens MainActivity with CLEAR_TOP and finishes this activity, using the transition-aware
 * finish on Lollipop and later.
 */
package com.ralrobex.fast.cleaner.after;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.view.KeyEvent;

import com.ralrobex.fast.cleaner.MainActivity;
import com.ralrobex.fast.cleaner.R;
import com.ralrobex.fast.cleaner.mediation.BannerListener;
import com.ralrobex.fast.cleaner.mediation.InterstitialListener;
import com.ralrobex.fast.cleaner.mediation.VideoListener;
import com.tapdaq.sdk.TMBannerAdView;
import com.tapdaq.sdk.Tapdaq;
import com.tapdaq.sdk.common.TMBannerAdSizes;

import java.util.Date;

public class AfterCD extends AppCompatActivity {

    /**
     * Activity reference used to reach shared preferences; it is valid from construction on.
     */
    Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_cd);

        TMBannerAdView ad = findViewById(R.id.banner_aftercd);
        ad.load(this, TMBannerAdSizes.MEDIUM_RECT, new BannerListener());

        // Nothing is loaded here, so a full-screen ad appears only if the placement was loaded
        // beforehand; video is checked first.
        if (Tapdaq.getInstance().isVideoReady(this, "video_ad_aftercd")) {
            Tapdaq.getInstance().showVideo(this, "video_ad_aftercd", new VideoListener());
        } else if (Tapdaq.getInstance().isInterstitialReady(this, "interstitial_aftercd")) {
            Tapdaq.getInstance().showInterstitial(this, "interstitial_aftercd", new InterstitialListener());
        }

        saveCleanedHour();

    }

    /**
     * Writes the current hour, e.g. "07" for 7:30, under key CDdatelabel in the shared preferences
     * file. commit blocks until the write finishes.
     */
    private void saveCleanedHour() {
        long dt = new Date().getTime();
        String hour = DateFormat.format("HH", new Date(dt)).toString();
        SharedPreferences myPrefs = context.getSharedPreferences("com.ralrobex.fast.cleaner", context.MODE_PRIVATE);
        SharedPreferences.Editor myEditor = myPrefs.edit();
        myEditor.putString("CDdatelabel", hour);
        myEditor.commit();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent e) {
        // Back launches MainActivity and finishes this screen before the default key handling
        // runs.
        if (i == KeyEvent.KEYCODE_BACK) {
            goBackToMain();
        }
        return super.onKeyDown(i, e);
    }

    private void goBackToMain() {
        // Both branches build the same CLEAR_TOP intent; they differ only in using
        // finishAfterTransition, which requires Lollipop.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent i = new Intent(this, MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finishAfterTransition();
        } else {
            Intent i = new Intent(this, MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        }

    }

}
