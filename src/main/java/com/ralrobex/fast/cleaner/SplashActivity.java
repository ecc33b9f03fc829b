/*
 * Launch screen that, on the first run, shows a start button and an underlined privacy-policy link
 * and otherwise opens MainActivity after one second. A boolean in the PREFERENCE store, true by
 * default, decides which path runs. It becomes false only when the start button is pressed, so
 * opening the privacy policy alone keeps the first-run screen for the next launch. Clicks share a
 * one-second debounce.
 */
package com.ralrobex.fast.cleaner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralrobex.fast.cleaner.consent.PrivacyPolicy;

public class SplashActivity extends Activity implements View.OnClickListener {
    /**
     * Delay in milliseconds before MainActivity opens on runs after the first.
     */
    private static int SPLASH_TIME_OUT = 1000;
    private long mLastClickTime = 0;
    TextView Privacyp;
    Button startApo;
    Context context = this;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        Privacyp = findViewById(R.id.tv_privacyp);
        Privacyp.setPaintFlags(Privacyp.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        Privacyp.setOnClickListener(this);
        Privacyp.setVisibility(View.GONE);

        startApo = findViewById(R.id.btn_start_apoo);
        startApo.setOnClickListener(this);
        startApo.setVisibility(View.GONE);

        // Missing key means first run, since the default is true.
        Boolean isFirstRun = getSharedPreferences("PREFERENCE", MODE_PRIVATE)
                .getBoolean("FirstTimeRunaa", true);
        if (isFirstRun) {
            startApo.setVisibility(View.VISIBLE);
            Privacyp.setVisibility(View.VISIBLE);

        } else {
            // The posted runnable opens MainActivity and finishes this screen, so Back does not
            // return to the splash.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    Intent i = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(i);
                    finish();

                }
            }, SPLASH_TIME_OUT);
        }


    }


    @Override
    public void onClick(View v) {
        // Clicks within 1000 ms of the last accepted one are ignored; for example, after a click
        // accepted at 5000 ms, one at 5600 ms is dropped and one at 6100 ms is handled.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();


        switch (v.getId()) {

            case R.id.btn_start_apoo:
                startActivity(new Intent(this, MainActivity.class));
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    finishAfterTransition();
                } else {
                    finish();
                }
                // The flag is written after navigation starts; commit saves it synchronously, so
                // the next launch takes the delayed path.
                getSharedPreferences("PREFERENCE", MODE_PRIVATE).edit()
                        .putBoolean("FirstTimeRunaa", false).commit();

                break;

            case R.id.tv_privacyp:
                startActivity(new Intent(this, PrivacyPolicy.class));
                break;

        }


    }


}
