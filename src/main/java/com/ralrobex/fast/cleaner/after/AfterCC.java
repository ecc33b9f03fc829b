/*
 * Shows the result screen after a cache clean. On creation it loads a medium-rectangle banner and
 * shows a ready Tapdaq video, or else a ready interstitial. It then stores the current hour under
 * its own preference key and fills the result text according to the platform version. Back routes
 * to MainActivity through goBackToMain, which finishes this activity.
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
import com.ralrobex.fast.cleaner.NCC.JunkCleanActivity;
import com.tapdaq.sdk.TMBannerAdView;
import com.tapdaq.sdk.Tapdaq;
import com.tapdaq.sdk.common.TMBannerAdSizes;

import java.util.Date;

public class AfterCC extends AppCompatActivity {

    TextView junk;
    /**
     * Activity reference used by saveCleanedHour to open the shared preferences file.
     */
    Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_cc);

        TMBannerAdView ad = findViewById(R.id.banner_aftercc);
        ad.load(this, TMBannerAdSizes.MEDIUM_RECT, new BannerListener());

        // Only ads already loaded elsewhere can be shown; the video placement wins when both are
        // ready.
        if (Tapdaq.getInstance().isVideoReady(this, "video_ad_aftercc")) {
            Tapdaq.getInstance().showVideo(this, "video_ad_aftercc", new VideoListener());
        } else if (Tapdaq.getInstance().isInterstitialReady(this, "interstitial_aftercc")) {
            Tapdaq.getInstance().showInterstitial(this, "interstitial_aftercc", new InterstitialListener());
        }

        saveCleanedHour();

        junk = findViewById(R.id.tx_junk_aftercc);

        // Below KitKat a fixed success message is shown. From KitKat up to but not including M,
        // the static jnkString from JunkCleanActivity is prefixed to the label, e.g. "120 MB"
        // gives "120 MB " plus the junk-cleaned text. On M and later the text view keeps whatever
        // the layout supplies.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            junk.setText(getString(R.string.successfully_done));
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            junk.setText(JunkCleanActivity.jnkString + " " + getString(R.string.junk_cleaned));
        }

    }

    /**
     * Writes the 24-hour clock hour as text, for example "09", into the shared
     * "com.ralrobex.fast.cleaner" preferences.
     */
    private void saveCleanedHour() {
        long dt = new Date().getTime();
        String hour = DateFormat.format("HH", new Date(dt)).toString();
        SharedPreferences myPrefs = context.getSharedPreferences("com.ralrobex.fast.cleaner", MODE_PRIVATE);
        SharedPreferences.Editor myEditor = myPrefs.edit();
        // Key cfdatelabel is distinct from the keys the other result screens write into the same
        // preferences file, so each screen's hour is kept separately.
        myEditor.putString("cfdatelabel", hour);
        myEditor.commit();
    }


    @Override
    public boolean onKeyDown(int i, KeyEvent e) {
        // Back triggers the return to MainActivity, then the event continues to the superclass
        // handler.
        if (i == KeyEvent.KEYCODE_BACK) {
            goBackToMain();
        }
        return super.onKeyDown(i, e);
    }

    private void goBackToMain() {
        // CLEAR_TOP drops activities stacked above an existing MainActivity. The finish call
        // differs by API level because finishAfterTransition needs Lollipop.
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
