/*
 * Shows the combined report after a full scan-and-clean. onCreate loads a banner, shows a ready
 * Tapdaq video or interstitial and fills in process count, junk size and free-memory lines
 * according to the platform version. It also stores the current hour in shared preferences. While
 * the activity is started, a battery broadcast receiver keeps a temperature bar and label up to
 * date; it is registered in onStart and unregistered in onStop. Back reopens MainActivity and
 * finishes this screen.
 */
package com.ralrobex.fast.cleaner.after;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralrobex.fast.cleaner.MainActivity;
import com.ralrobex.fast.cleaner.FS.FSProcessManagerActivity;
import com.ralrobex.fast.cleaner.R;
import com.ralrobex.fast.cleaner.mediation.BannerListener;
import com.ralrobex.fast.cleaner.mediation.InterstitialListener;
import com.ralrobex.fast.cleaner.mediation.VideoListener;
import com.ralrobex.fast.cleaner.NCC.JunkCleanActivity;
import com.tapdaq.sdk.TMBannerAdView;
import com.tapdaq.sdk.Tapdaq;
import com.tapdaq.sdk.common.TMBannerAdSizes;

import java.text.DecimalFormat;
import java.util.Date;

public class FSReport extends AppCompatActivity {

    LinearLayout LYJunk;
    TextView TXfreeram, txjnk, txtempi, tvProRam;
    /**
     * Last battery temperature in whole degrees, written by mBatInfoReceiver.
     */
    int temperature;
    Context context = this;
    private ProgressBar Tempprogbar;
    /**
     * mbMsg holds the junk-size text passed in the intent on M and later; noteTS holds the
     * formatted free-memory size from showFreeRam.
     */
    String mbMsg, noteTS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fsreport);

        TMBannerAdView ad = findViewById(R.id.banner_fsrep);
        ad.load(this, TMBannerAdSizes.MEDIUM_RECT, new BannerListener());

        if (Tapdaq.getInstance().isVideoReady(this, "video_ad_afterfsrep")) {
            Tapdaq.getInstance().showVideo(this, "video_ad_afterfsrep", new VideoListener());
        } else if (Tapdaq.getInstance().isInterstitialReady(this, "interstitial_afterfsrep")) {
            Tapdaq.getInstance().showInterstitial(this, "interstitial_afterfsrep", new InterstitialListener());
        }

        tvProRam = findViewById(R.id.tv_proram_fsr);
        // Below O the process line is left untouched, so it keeps the layout's text; from O on it
        // shows the static count from FSProcessManagerActivity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            tvProRam.setText(getString(R.string.cleaned_up) + " " + FSProcessManagerActivity.count + " " +
                    getString(R.string.process));
        }

        TXfreeram = findViewById(R.id.tx_ram_fsr);
        txjnk = findViewById(R.id.tx_jnk_fsr);

        // The junk line has three sources. Below KitKat it shows only the label, and the whole
        // junk layout is hidden further down. From KitKat up to but not including M it shows the
        // static jnkString from JunkCleanActivity plus the label. From M on it shows the caller's
        // "seletedSize" extra as-is.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            txjnk.setText(getString(R.string.junk_cleaned));
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            txjnk.setText(JunkCleanActivity.jnkString + " " + getString(R.string.junk_cleaned));
        } else {
            mbMsg = getIntent().getStringExtra("seletedSize");
            txjnk.setText(mbMsg);
        }

        txtempi = findViewById(R.id.tx_tempi_fsr);
        Tempprogbar = findViewById(R.id.prbartemp_fsr);
        saveCleanedHour();
        LYJunk = findViewById(R.id.rlyout_junk);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            LYJunk.setVisibility(View.GONE);
        }

        // Runs after TXfreeram is assigned, so the free-RAM text is actually written rather than
        // skipped by the null check.
        showFreeRam();

    }
    /**
     * Same computation as the other result screens: availMem is integer-divided by 1058576, then
     * divided by 950.0 and formatted to two decimals with the free-now suffix. For example,
     * availMem = 1,005,647,200 gives t = 950 and the text "1.00" plus the suffix.
     */
    private void showFreeRam() {
        final ActivityManager activityManager = (ActivityManager) getBaseContext().getSystemService(android.content.Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(mi);
        noteTS = Formatter.formatFileSize(getBaseContext(), mi.availMem);
        long t = (mi.availMem) / 1058576;
        DecimalFormat df = new DecimalFormat("0.00" + getString(R.string.tx_ram_free_now));
        if (TXfreeram != null) {
            TXfreeram.setText(df.format(t / 950.0));
        }
    }

    /**
     * Saves the current hour as "HH" text, e.g. "14" at 14:59, under key fsCleanedEntry; commit
     * writes synchronously.
     */
    private void saveCleanedHour() {
        long dt = new Date().getTime();
        String hour = DateFormat.format("HH", new Date(dt)).toString();
        SharedPreferences myPrefs = context.getSharedPreferences("com.ralrobex.fast.cleaner", context.MODE_PRIVATE);
        SharedPreferences.Editor myEditor = myPrefs.edit();
        myEditor.putString("fsCleanedEntry", hour);
        myEditor.commit();
    }


    /**
     * ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery state
     * as soon as it is registered, not only on the next change.
     */
    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            // The temperature extra is integer-divided by 10 and a missing extra counts as 0. For
            // example, 345 becomes 34 and is shown as "34 °C".
            temperature = (intent.getIntExtra("temperature", 0)) / 10;
            if (Tempprogbar != null) {
                // With a maximum of 50, readings above 50 fill the bar completely, since
                // ProgressBar clamps progress to its max.
                Tempprogbar.setMax(50);
                Tempprogbar.setProgress(temperature);
            }

            txtempi.setText(getString(R.string.textTemperature) + " " + temperature + " \u00B0C");
        }
    };

    private void registerBatteryReceiver() {
        registerReceiver(mBatInfoReceiver, new IntentFilter(
                Intent.ACTION_BATTERY_CHANGED));
    }

    /**
     * Registering here and unregistering in onStop keeps the registrations paired, so the receiver
     * is active only while the screen is started.
     */
    @Override
    public void onStart() {
        super.onStart();
        registerBatteryReceiver();
    }

    @Override
    public void onStop() {
        unregisterReceiver(mBatInfoReceiver);
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent e) {
        // Back launches MainActivity and finishes this screen, then the event continues to the
        // superclass.
        if (i == KeyEvent.KEYCODE_BACK) {
            goBackToMain();
        }
        return super.onKeyDown(i, e);
    }

    private void goBackToMain() {
        // Both branches start MainActivity with CLEAR_TOP; the Lollipop check only chooses between
        // finishAfterTransition and finish.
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
