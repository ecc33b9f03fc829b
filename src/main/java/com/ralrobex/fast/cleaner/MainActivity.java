/*
 * Routes each home-screen button to its feature activity through one shared click listener. Four
 * features read a per-feature key in the "com.ralrobex.fast.cleaner" preferences, and show
 * Already_CC instead of rescanning when that key holds the current hour. Phone boost picks its
 * screen by platform version.
 */
package com.ralrobex.fast.cleaner;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.view.View;

import com.ralrobex.fast.cleaner.BS.BSUsage;
import com.ralrobex.fast.cleaner.CC.CCActivity;
import com.ralrobex.fast.cleaner.CD.CDMain;
import com.ralrobex.fast.cleaner.FS.FSUsage;
import com.ralrobex.fast.cleaner.NCC.NCCMainActivity;
import com.ralrobex.fast.cleaner.NJC.NJCSplashActivity;
import com.ralrobex.fast.cleaner.RB.RBProActi;
import com.ralrobex.fast.cleaner.RB.RbUsage;
import com.ralrobex.fast.cleaner.aclean.bfc.BFCMainActivity;
import com.ralrobex.fast.cleaner.aclean.ra.AppDataResetActivity;
import com.ralrobex.fast.cleaner.after.Already_CC;

import java.util.Date;

/**
 * Home screen: one entry per feature. Battery saver, cache clean, cooler and full scan open
 * Already_CC instead when their result screen stamped the current hour.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Every id here must exist in activity_main, because onCreate calls setOnClickListener on each
     * findViewById result with no null check.
     */
    private static final int[] ENTRIES = {R.id.btn_junk_cleaner, R.id.btn_cache_cleaner,
            R.id.btn_phone_boost, R.id.btn_battery_saver, R.id.btn_full_scan, R.id.btn_cooler,
            R.id.btn_cache_clean, R.id.btn_large_files, R.id.btn_app_data_reset};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        for (int id : ENTRIES) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Stays null for an id the switch does not list, and then nothing is started.
        Class<?> next = null;
        switch (v.getId()) {
            case R.id.btn_junk_cleaner:
                next = NJCSplashActivity.class;
                break;
            case R.id.btn_cache_cleaner:
                next = NCCMainActivity.class;
                break;
            case R.id.btn_phone_boost:
                // Devices below Android 8.0 (O) open RBProActi; 8.0 and later open RbUsage.
                next = Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? RBProActi.class : RbUsage.class;
                break;
            case R.id.btn_battery_saver:
                next = cleanedThisHour("BSAlreadEntry") ? Already_CC.class : BSUsage.class;
                break;
            case R.id.btn_full_scan:
                next = cleanedThisHour("fsCleanedEntry") ? Already_CC.class : FSUsage.class;
                break;
            case R.id.btn_cooler:
                next = cleanedThisHour("CDdatelabel") ? Already_CC.class : CDMain.class;
                break;
            case R.id.btn_cache_clean:
                next = cleanedThisHour("cfdatelabel") ? Already_CC.class : CCActivity.class;
                break;
            case R.id.btn_large_files:
                next = BFCMainActivity.class;
                break;
            case R.id.btn_app_data_reset:
                next = AppDataResetActivity.class;
                break;
        }
        // Guards against ids without a case, so an unlisted view does not start an activity with a
        // null class.
        if (next != null) {
            startActivity(new Intent(this, next));
        }
    }

    /** Whether the result screen stored the current "HH" hour under the given key. */
    private boolean cleanedThisHour(String key) {
        // Only the two-digit 24-hour hour is compared, so a stored "14" matches any time from
        // 14:00 to 14:59 on any day. A missing key yields null, which never equals the hour
        // string.
        String hour = DateFormat.format("HH", new Date()).toString();
        return hour.equals(getSharedPreferences("com.ralrobex.fast.cleaner", MODE_PRIVATE)
                .getString(key, null));
    }
}
