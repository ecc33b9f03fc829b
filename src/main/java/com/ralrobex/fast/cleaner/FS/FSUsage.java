/*
 * Asks the user for usage-access permission and moves on to the process manager once it is
 * granted. Tapping the button, throttled to once per second, shows a custom toast whose switch
 * turns on after a delay and opens the system usage-access settings. Each onStart rechecks the
 * permission through AppOpsManager. It shows the button while access is missing; otherwise it
 * launches FSProcessManagerActivity with a marker extra and closes this screen.
 */
package com.ralrobex.fast.cleaner.FS;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.Toast;

import com.ralrobex.fast.cleaner.R;

public class FSUsage extends AppCompatActivity implements View.OnClickListener {

    public static final int CODE_REQUEST_PERMISSION = 100;
    Button btnusage;
    /**
     * Elapsed realtime of the last accepted click; 0 lets the first click pass once the device has
     * been up more than a second.
     */
    private long mLastClickTime = 0;
    /**
     * Delay in milliseconds before the toast's switch is turned on.
     */
    private static int SWITCH_ON_DELAY = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fs_activity_usage);

        btnusage = findViewById(R.id.btn_usage_fsusage);
        btnusage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks within 1000 ms of the last accepted one are dropped without updating
        // mLastClickTime, e.g. clicks at 5000, 5400 and 6100 ms are accepted at 5000 and 6100.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        switch (v.getId()) {
            case R.id.btn_usage_fsusage:
                checkPackageUsageStatePermission();
                break;
        }
    }

    private boolean checkIfGetPermission() {
        final AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
        // checkOpNoThrow returns a mode instead of throwing; only MODE_ALLOWED counts as granted,
        // so MODE_DEFAULT reads as not granted.
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(), getPackageName());
        return (mode == AppOpsManager.MODE_ALLOWED);
    }

    private void checkPackageUsageStatePermission() {
        // Shows a long toast with a switch that flips on after SWITCH_ON_DELAY ms, as a hint of
        // the setting to enable.
        final LayoutInflater inflater2 = getLayoutInflater();
        // Inflated with no parent because the toast hosts it rather than a view hierarchy.
        final View layout = inflater2.inflate(R.layout.njc_custom_perm_layout, null);
        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // Runs on the looper of the thread that created the Handler and looks up the
                // switch inside the captured toast layout.
                Switch mSwitch = layout.findViewById(R.id.permission_switch);
                mSwitch.setChecked(true);
            }
        }, SWITCH_ON_DELAY);

        // The result is not read here; the permission is rechecked in onStart when the user
        // returns from settings.
        startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), CODE_REQUEST_PERMISSION);

    }

    @Override
    protected void onStart() {
        // Runs on every start, including the return from settings, so granting access there leads
        // straight to the process manager.
        if (!checkIfGetPermission()) {
            btnusage.setVisibility(View.VISIBLE);
        } else {
            btnusage.setVisibility(View.GONE);
            Intent intent = new Intent(this, FSProcessManagerActivity.class).putExtra("fromfSuSAGEtoFS", "FSSTART");
            // CLEAR_TOP closes any activities above an existing FSProcessManagerActivity in the
            // task instead of stacking another copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            // finishAfterTransition exists only from API 21, so older releases call finish
            // directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAfterTransition();
            } else {
                finish();
            }
        }
        // Activity requires this call to super even when finish was requested above.
        super.onStart();
    }

}
