/*
 * Gates the process manager behind usage-access permission. onStart checks the app-op every time
 * the screen becomes visible. Without the permission, the button is shown; tapping it shows a
 * guiding toast and opens the system usage-access settings. With the permission, the screen
 * forwards to ProcessManagerActivity, passing on the full-scan marker when it arrived with one,
 * and finishes. Coming back from settings runs onStart again, so the forward happens there.
 */
package com.ralrobex.fast.cleaner.RB;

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
import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.Toast;

import com.ralrobex.fast.cleaner.NJC.ProcessManagerActivity;
import com.ralrobex.fast.cleaner.R;

public class RbUsage extends AppCompatActivity implements View.OnClickListener {
    Button btnusage;
    String fromFullScan;
    public static final int CODE_REQUEST_PERMISSION = 100;

    /**
     * Delay before the toast's switch flips on.
     */
    private static int SWITCH_ON_DELAY = 1300;

    /**
     * Time of the last accepted click, used for the one-second debounce.
     */
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rb_usage);

        btnusage = findViewById(R.id.btn_usage_rbusage);
        btnusage.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // Example: a tap at 5000 ms sets this to 5000. A tap at 5600 is ignored (600 < 1000), and
        // one at 6100 goes through.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        if (view.getId() == R.id.btn_usage_rbusage) {
            checkPackageUsageStatePermission();
        }
    }

    private boolean checkIfGetPermission() {
        AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
        // Checks the usage-stats app-op for this app's own uid and package. Only MODE_ALLOWED
        // counts, so every other mode reads as not granted.
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), getPackageName());
        return (mode == AppOpsManager.MODE_ALLOWED);
    }

    private void checkPackageUsageStatePermission() {
        // Shows a long toast with a switch that flips on after SWITCH_ON_DELAY (1300 ms) to show
        // the user what to do, then opens the usage-access settings.
        final View layout = getLayoutInflater().inflate(R.layout.njc_custom_perm_layout, null);

        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                Switch mSwitch = layout.findViewById(R.id.permission_switch);
                mSwitch.setChecked(true);
            }
        }, SWITCH_ON_DELAY);


        // Opened right after the toast is shown, so the toast stays visible over the settings
        // screen.
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        startActivityForResult(intent, CODE_REQUEST_PERMISSION);

    }

    @Override
    protected void onStart() {
        if (!checkIfGetPermission()) {
            btnusage.setVisibility(View.VISIBLE);
        } else {
            btnusage.setVisibility(View.GONE);

            // Only whether this extra is present matters; whatever its value, the forward carries
            // "FS".
            fromFullScan = getIntent().getStringExtra("fromfstoRB");

            if (fromFullScan != null) {
                Intent next = new Intent(RbUsage.this, ProcessManagerActivity.class).putExtra("fromfstoRB", "FS");
                // Both branches use the same flags and finish handling; they differ only in the
                // extra.
                next.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(next);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    finishAfterTransition();

                } else {
                    finish();
                }
            } else {
                Intent next = new Intent(RbUsage.this, ProcessManagerActivity.class);
                next.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(next);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    finishAfterTransition();

                } else {
                    finish();
                }
            }
        }
        super.onStart();
    }
}
