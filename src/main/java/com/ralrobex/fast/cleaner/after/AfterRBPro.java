/*
 * Shows the result screen after a process or RAM cleanup. onCreate loads a banner and shows a
 * ready Tapdaq video or interstitial. On Android O and later it reports how many processes
 * ProcessManagerActivity counted, and it always shows a free-memory figure read from
 * ActivityManager. Back reopens MainActivity and finishes this activity.
 */
package com.ralrobex.fast.cleaner.after;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ralrobex.fast.cleaner.MainActivity;
import com.ralrobex.fast.cleaner.NJC.ProcessManagerActivity;
import com.ralrobex.fast.cleaner.R;
import com.ralrobex.fast.cleaner.mediation.BannerListener;
import com.ralrobex.fast.cleaner.mediation.InterstitialListener;
import com.ralrobex.fast.cleaner.mediation.VideoListener;
import com.tapdaq.sdk.TMBannerAdView;
import com.tapdaq.sdk.Tapdaq;
import com.tapdaq.sdk.common.TMBannerAdSizes;

import java.text.DecimalFormat;

public class AfterRBPro extends AppCompatActivity {

    TextView tvPro;
    TextView junk;
    /**
     * Human-readable free-memory size produced by Formatter in showFreeRam; it is only assigned,
     * not displayed, in this class.
     */
    String noteTS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_rbpro);

        TMBannerAdView ad = findViewById(R.id.banner_afterrb);
        ad.load(this, TMBannerAdSizes.MEDIUM_RECT, new BannerListener());

        // Only placements loaded before this screen can be shown; a ready video is preferred over
        // an interstitial.
        if (Tapdaq.getInstance().isVideoReady(this, "video_ad_afterrb")) {
            Tapdaq.getInstance().showVideo(this, "video_ad_afterrb", new VideoListener());
        } else if (Tapdaq.getInstance().isInterstitialReady(this, "interstitial_afterrb")) {
            Tapdaq.getInstance().showInterstitial(this, "interstitial_afterrb", new InterstitialListener());
        }


        tvPro = findViewById(R.id.tx_proc_afterrbpro);

        // Below O the process-count line is hidden entirely. On O and later it reads the static
        // count from ProcessManagerActivity, e.g. 12 gives the cleaned-up label, "12" and the
        // process label joined by spaces.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            tvPro.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            tvPro.setVisibility(View.VISIBLE);
            tvPro.setText(getString(R.string.cleaned_up) + " " + ProcessManagerActivity.count + " " +
                    getString(R.string.process));
        }

        junk = findViewById(R.id.tx_junk_afterrbpro);

        // Must run after junk is looked up, because showFreeRam writes into that view and skips
        // the update when it is null.
        showFreeRam();

    }

    /**
     * Reads available memory, divides it by 1058576 with integer division, then by 950.0, and
     * formats the result with two decimals followed by the free-now text. For example, an availMem
     * of 2,000,000,000 gives t = 1889, then 1889 / 950.0 ≈ 1.988, which is shown as "1.99" plus
     * the suffix.
     */
    private void showFreeRam() {
        final ActivityManager activityManager = (ActivityManager) getBaseContext().getSystemService(android.content.Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(mi);
        noteTS = Formatter.formatFileSize(getBaseContext(), mi.availMem);
        // Integer division drops the remainder before the floating-point division, so the shown
        // value moves in steps of 1/950.
        long t = (mi.availMem) / 1058576;
        DecimalFormat df = new DecimalFormat("0.00" + getString(R.string.tx_ram_free_now));
        if (junk != null) {
            junk.setText(df.format(t / 950.0));
        }
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent e) {
        // Back starts MainActivity and finishes this screen, then the event still reaches the
        // superclass.
        if (i == KeyEvent.KEYCODE_BACK) {
            goBackToMain();
        }
        return super.onKeyDown(i, e);
    }

    private void goBackToMain() {
        // The two branches are identical except for the finish call; finishAfterTransition is only
        // available from Lollipop.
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
