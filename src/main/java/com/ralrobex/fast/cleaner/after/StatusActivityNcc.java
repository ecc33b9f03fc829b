/*
 * Builds the result screen: it loads a medium-rectangle banner, shows at most one full-screen ad
 * (a video when its placement is ready, otherwise an interstitial, otherwise none), and sets the
 * cleaned-size text from the launching intent. Back opens MainActivity with CLEAR_TOP and ends
 * this screen.
 */
package com.ralrobex.fast.cleaner.after;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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

/**
 * Result screen after the NCC cache clean: shows the size cleaned ("seletedSize"), the ads loaded
 * by JunkCleanActivity, and Back returns home.
 */
public class StatusActivityNcc extends AppCompatActivity {

    TextView junk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ncc_activity_status);

        TMBannerAdView ad = findViewById(R.id.banner_statusncc);
        ad.load(this, TMBannerAdSizes.MEDIUM_RECT, new BannerListener());

        if (Tapdaq.getInstance().isVideoReady(this, "video_ad_aftercc")) {
            Tapdaq.getInstance().showVideo(this, "video_ad_aftercc", new VideoListener());
        } else if (Tapdaq.getInstance().isInterstitialReady(this, "interstitial_aftercc")) {
            Tapdaq.getInstance().showInterstitial(this, "interstitial_aftercc", new InterstitialListener());
        }

        junk = findViewById(R.id.tx_junk_statusncc);
        // A missing seletedSize extra comes back as null, which string concatenation writes out as
        // "null".
        junk.setText(getIntent().getStringExtra("seletedSize") + " " + getString(R.string.junk_cleaned));
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent e) {
        if (i == KeyEvent.KEYCODE_BACK) {
            goBackToMain();
        }
        // The key event still reaches super after the navigation, for Back as for every other key.
        return super.onKeyDown(i, e);
    }

    private void goBackToMain() {
        Intent i = new Intent(this, MainActivity.class);
        // CLEAR_TOP removes the activities above an existing MainActivity in the task instead of
        // stacking another copy on top of them.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);

        // finishAfterTransition exists only from API 21, so older devices finish directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAfterTransition();
        } else {
            finish();
        }
    }

}
