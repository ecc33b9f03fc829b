/*
 * Acts as the entry gate for the cleaning flow. On launch it makes sure NotificationService is
 * running and then decides whether the user still has permissions to grant or can go straight to
 * JunkCleanActivity. routeToNextScreen checks storage permissions, overlay permission, the
 * accessibility setting and, on Android O and later, usage access, in that order. The user is sent
 * to PermissionActivity when any check fails. The same routing reruns when the on-screen button is
 * tapped, behind a one-second tap filter, and the fromfstonccmain extra is passed on to whichever
 * screen comes next.
 */
package com.ralrobex.fast.cleaner.NCC;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.ralrobex.fast.cleaner.R;

public class NCCMainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Both storage permissions must be granted before any of the other checks are made.
     */
    String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    String fromFullScan;
    Button btnusage;


    /**
     * Holds the elapsedRealtime of the last accepted tap. Example: a tap at 5000 ms is accepted,
     * one at 5600 ms is dropped (600 < 1000), and one at 6100 ms is accepted (1100 ms).
     */
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ncc_activity_main);
        checkAndStartNotificationServiceIfRequired(NotificationService.class);

        // Null when the launching intent has no such extra, which selects the plain branch in
        // sendIntentToJunkCleanActivity.
        fromFullScan = getIntent().getStringExtra("fromfstonccmain");
        btnusage = findViewById(R.id.tvText_nccmain);
        btnusage.setOnClickListener(this);

        routeToNextScreen();
    }


    @Override
    public void onClick(View v) {

        // Ignore repeated taps within one second
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();


        if (v.getId() == R.id.tvText_nccmain) {
            routeToNextScreen();
        }
    }


    private void routeToNextScreen() {
        if (hasPermissions(this, PERMISSIONS)) {
            // canDrawOverlays exists only from API 23, so the overlay check is skipped on older
            // devices.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this))

            {
                sendIntentToPermissionActivity();
            } else if (!PermissionActivity.isAccessibilitySettingsOn(getApplicationContext())) {

                sendIntentToPermissionActivity();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                if (!hasUsageStatsPermission(this)) {

                    sendIntentToPermissionActivity();
                }else{

                    sendIntentToJunkCleanActivity();
                }
            }else{
                sendIntentToJunkCleanActivity();
            }
        } else {
            // Going to PermissionActivity does not finish this activity, so returning from it
            // shows this screen again, and the button can be used to rerun the checks.
            sendIntentToPermissionActivity();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public boolean hasUsageStatsPermission(Context context) {
        // Below Lollipop the method reports no access without querying AppOpsManager.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }

        boolean granted;
        AppOpsManager appOps = (AppOpsManager) context
                .getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), context.getPackageName());
        granted = mode == AppOpsManager.MODE_ALLOWED;

        // MODE_DEFAULT means the app op defers to the ordinary permission grant, so the result
        // comes from PACKAGE_USAGE_STATS instead.
        if (mode == AppOpsManager.MODE_DEFAULT) {
            granted = (context
                    .checkCallingOrSelfPermission(Manifest.permission.PACKAGE_USAGE_STATS) == PackageManager.PERMISSION_GRANTED);
        }

        return granted;
    }

    private void sendIntentToJunkCleanActivity() {

        // The only difference between the branches is the "fromfstocc" extra set to "FS"; both
        // clear the stack above JunkCleanActivity and then close this screen.
        if (fromFullScan != null){
            Intent intentFStoCC = new Intent(this, JunkCleanActivity.class).putExtra("fromfstocc", "FS");
            // CLEAR_TOP reuses an existing JunkCleanActivity in the task and removes the
            // activities above it instead of stacking a second copy.
            intentFStoCC.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intentFStoCC);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAfterTransition();
            } else {
                finish();
            }
        }else{
            Intent intetToJunk = new Intent(this, JunkCleanActivity.class);
            intetToJunk.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intetToJunk);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAfterTransition();
            } else {
                finish();
            }
        }


    }

    private void sendIntentToPermissionActivity() {
        // fromFullScan is forwarded under the "fromfstocc" key, and it is null when this activity
        // was not launched with it.
        Intent intetToPermission = new Intent(this, PermissionActivity.class).putExtra("fromfstocc", fromFullScan);
        startActivity(intetToPermission);
    }

    public boolean hasPermissions(Context context, String[] permissions) {
        // Returns false at the first permission not granted; an empty array returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    public void checkAndStartNotificationServiceIfRequired(Class<?> serviceClass) {
        boolean serviceRunning = false;
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service the call can report, so the name match
        // is not cut off by a limit.
        for (ActivityManager.RunningServiceInfo service :
                manager.getRunningServices(Integer.MAX_VALUE)) {

            if (serviceClass.getName().equals(service.service.getClassName())) {
                serviceRunning = true;
                break;
            }
        }

        // Only starts the service when no running entry matches, which avoids a repeat start on
        // every launch.
        if (!serviceRunning) {
            Intent serviceIntent = new Intent(this, NotificationService.class);
            startService(serviceIntent);
        }
    }
}
