/*
 * Shows the completion screen after one kind of cleaning run. onCreate loads a medium-rectangle
 * banner and shows a Tapdaq video or interstitial if one is ready. It then records the current
 * hour in shared preferences and sets a success message. Pressing back routes through
 * goBackToMain, which returns to MainActivity and closes this screen.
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
import android.widget.TextView;

import com.ralrobex.fast.cleaner.MainActivity;
import com.ralrobex.fast.cleaner.R;
import com.ralrobex.fast.cleaner.mediation.BannerListener;
import com.ralrobex.fast.cleaner.mediation.InterstitialListener;
import com.ralrobex.fast.cleaner.mediation.VideoListener;
import com.tapdaq.sdk.TMBannerAdView;
import com.tapdaq.sdk.Tapdaq;
import com.tapdaq.sdk.common.TMBannerAdSizes;

import java.util.Date;

public class AfterBS extends AppCompatActivity {

    TextView junk;

    /**
     * Holds the activity itself so saveCleanedHour can open shared preferences; the field is set
     * when the instance is constructed, so it is available before onCreate runs.
     */
    Context context = this;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_bs);

        TMBannerAdView ad = findViewById(R.id.banner_afterbs);
        ad.load(this, TMBannerAdSizes.MEDIUM_RECT, new BannerListener());

        // Video takes priority and the interstitial is tried only when no video is ready. Neither
        // is loaded here, so if both are unready no full-screen ad appears.
        if (Tapdaq.getInstance().isVideoReady(this, "video_ad_afterbs")) {
            Tapdaq.getInstance().showVideo(this, "video_ad_afterbs", new VideoListener());
        } else if (Tapdaq.getInstance().isInterstitialReady(this, "interstitial_afterbs")) {
            Tapdaq.getInstance().showInterstitial(this, "interstitial_afterbs", new InterstitialListener());
        }

        saveCleanedHour();

        junk = findViewById(R.id.tx_junk_afterbs);
        junk.setText(getString(R.string.successfully_done));

    }

    /**
     * Stores the hour as two-digit 24-hour text under key BSAlreadEntry, e.g. 21:05 gives "21".
     * commit writes synchronously before returning, so the value is on disk when the method ends.
     */
    private void saveCleanedHour() {
        long dt = new Date().getTime();
        String hour = DateFormat.format("HH", new Date(dt)).toString();
        SharedPreferences myPrefs = context.getSharedPreferences("com.ralrobex.fast.cleaner", MODE_PRIVATE);
        SharedPreferences.Editor myEditor = myPrefs.edit();
        myEditor.putString("BSAlreadEntry", hour);
        myEditor.commit();
    }


    @Override
    public boolean onKeyDown(int i, KeyEvent e) {
        // Back first starts MainActivity and finishes this screen; the event is still passed on to
        // the default handling afterwards.
        if (i == KeyEvent.KEYCODE_BACK) {
            goBackToMain();
        }
        return super.onKeyDown(i, e);
    }

    /**
     * CLEAR_TOP removes any activities above an existing MainActivity in the task instead of
     * stacking a new copy on top of this screen. finishAfterTransition only exists from Lollipop
     * on, hence the version check.
     */
    private void goBackToMain() {
        Intent i = new Intent(this, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAfterTransition();
        } else {
            finish();
        }
    }


}
