/*
 * Asks the user to grant usage-stats access and passes them on to BSProcessManagerActivity once it
 * is granted. onStart() reads the permission through AppOpsManager each time the screen becomes
 * visible. If the permission is missing, the request button stays visible. If it is granted, the
 * screen forwards at once and closes itself. Pressing the button shows a hint toast and opens the
 * system usage-access settings, so the re-check happens when the user comes back and onStart()
 * runs again.
 */
package com.ralrobex.fast.cleaner.BS;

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

public class BSUsage extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Request code for the settings screen. The grant is picked up by the onStart() re-check
     * rather than by this code.
     */
    public static final int CODE_REQUEST_PERMISSION = 100;
    Button btnusage;
    /**
     * Milliseconds the hint toast waits before it shows its switch as turned on.
     */
    private static int SWITCH_ON_DELAY = 1000;
    private long mLastClickTime = 0;
    String fromFullScan;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bs_usage);

        btnusage = findViewById(R.id.btn_usage_bsusage);
        btnusage.setOnClickListener(this);
    }


    @Override
    public void onClick(View v)
    {
        // Drops clicks that come within 1000 ms of the last accepted one. For example, a tap at
        // 5000 ms followed by one at 5600 ms gives 600 < 1000, so the second tap is ignored.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000)
        {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();


        switch (v.getId())
        {
            case R.id.btn_usage_bsusage:
                checkPackageUsageStatePermission();
                break;


            default:
                break;
        }

    }


    private boolean checkIfGetPermission()
    {
        AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
        // Checks the usage-stats op for this app's own uid and package. The NoThrow variant
        // returns a mode rather than throwing a SecurityException.
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), getPackageName());
        // Only MODE_ALLOWED counts as granted, so a default, ignored or errored mode keeps the
        // request button on screen.
        return mode == AppOpsManager.MODE_ALLOWED;
    }


    private void checkPackageUsageStatePermission()
    {
        LayoutInflater inflater = getLayoutInflater();
        // Inflated without a parent because it becomes the toast's own view, not part of this
        // activity's layout.
        final View layout = inflater.inflate(R.layout.njc_custom_perm_layout, null);


        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
        // After SWITCH_ON_DELAY the switch inside the toast's layout is checked, as a visual hint
        // of what the user should do in settings.
        new Handler().postDelayed(new Runnable()
        {

            @Override
            public void run()
            {
                final Switch switchOn = layout.findViewById(R.id.permission_switch);
                switchOn.setChecked(true);
            }
        }, SWITCH_ON_DELAY);

        // Settings opens right after the toast is shown, so the long toast appears over the
        // settings screen.
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        startActivityForResult(intent, CODE_REQUEST_PERMISSION);
    }


    @Override
    protected void onStart()
    {
        if (!checkIfGetPermission())
        {
            btnusage.setVisibility(View.VISIBLE);
        } else
        {
            btnusage.setVisibility(View.GONE);
            // Only whether this extra is present matters. Any non-null value is passed on to the
            // next screen as "FS".
            fromFullScan = getIntent().getStringExtra("fromfstoRB");

            if (fromFullScan != null)
            {
                Intent intent = new Intent(BSUsage.this, BSProcessManagerActivity.class).putExtra("fromfstoRB", "FS");
                // CLEAR_TOP reuses an existing BSProcessManagerActivity in the task rather than
                // stacking another one above it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // finishAfterTransition() exists only from API 21, so older devices fall back to
                // finish().
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                {
                    finishAfterTransition();
                } else
                {
                    finish();
                }
            } else
            {
                Intent intent = new Intent(BSUsage.this, BSProcessManagerActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                {
                    finishAfterTransition();
                } else
                {
                    finish();
                }
            }


        }
        super.onStart();
    }


}
