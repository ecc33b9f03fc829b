/*
 * Walks the user through the access the cleaner needs before opening JunkCleanActivity. A button
 * click checks the storage permissions and requests them if any are missing.
 * continuePermissionFlow then checks, in order, overlay permission (Android M and later), the
 * app's accessibility service and usage access (Android O and later), and opens the settings
 * screen for the first one missing. onActivityResult re-enters the flow when the returning
 * screen's access is now granted, so each grant advances one step. Once all checks pass,
 * JunkCleanActivity is started with request code 4 and the forwarded "fromfstocc" extra, and this
 * activity finishes.
 */
package com.ralrobex.fast.cleaner.NCC;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Switch;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrobex.fast.cleaner.R;

public class PermissionActivity extends AppCompatActivity {
    /**
     * Request codes are 0 for overlay settings, 1 for usage access, 1000 for accessibility and
     * 1210 for the storage dialog; onActivityResult switches on the first three.
     */
    private final int ACCESSIBILITY_REQUEST_CODE = 1000;
    private static int SWITCH_ON_DELAY = 1300;

    String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };
    int PERMISSION_REQUEST_CODE = 1210;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ncc_activity_permission);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.btnPermission)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnPermission:
                if (hasPermissions(this, PERMISSIONS)) {
                    continuePermissionFlow();
                } else {
                    requestStoragePermissions();
                }
                break;
        }
    }

    /**
     * Stops at the first permission not granted. An empty array counts as all granted.
     */
    public boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void requestStoragePermissions() {
        ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_REQUEST_CODE);
    }

    private void continuePermissionFlow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                // The package: URI opens the overlay setting for this app directly.
                startActivityForResult(intent, 0);
            } else if (!isAccessibilitySettingsOn(getApplicationContext())) {
                showPermissionGuideToast();
                startActivityForResult(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS), ACCESSIBILITY_REQUEST_CODE);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (!hasUsageStatsPermission(this)) {
                    showPermissionGuideToast();
                    // NO_HISTORY drops the settings screen from the back stack once the user
                    // leaves it.
                    startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY), 1);
                } else {
                    sendIntentToJunkCleanActivity();
                }
            } else {
                sendIntentToJunkCleanActivity();
            }
        } else {
            if (!isAccessibilitySettingsOn(getApplicationContext())) {
                showPermissionGuideToast();
                startActivityForResult(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS), ACCESSIBILITY_REQUEST_CODE);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (!hasUsageStatsPermission(this)) {
                    showPermissionGuideToast();
                    startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY), 1);
                } else {
                    sendIntentToJunkCleanActivity();
                }
            } else {
                sendIntentToJunkCleanActivity();
            }
        }
    }

    /**
     * Shows a centered long toast with a custom layout, then after SWITCH_ON_DELAY (1300 ms) turns
     * on the switch inside it, so the toast shows the switch flipping on.
     */
    private void showPermissionGuideToast() {
        LayoutInflater inflater = getLayoutInflater();
        final View layout = inflater.inflate(R.layout.njc_custom_perm_layout, null);
        Toast toast;
        toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Switch permissionSwitch = layout.findViewById(R.id.permission_switch);
                permissionSwitch.setChecked(true);
            }
        }, SWITCH_ON_DELAY);
    }

    private void sendIntentToJunkCleanActivity() {
        Intent intent = new Intent(PermissionActivity.this, JunkCleanActivity.class);
        intent.putExtra(JunkCleanActivity.INTENT_REQ_CODE, 4);
        intent.putExtra("fromfstocc", getIntent().getStringExtra("fromfstocc"));
        startActivity(intent);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        continuePermissionFlow();
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static boolean hasUsageStatsPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        boolean granted = false;
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow("android:get_usage_stats", android.os.Process.myUid(), context.getPackageName());
        if (mode == AppOpsManager.MODE_DEFAULT) {
            granted = (context.checkCallingOrSelfPermission(android.Manifest.permission.PACKAGE_USAGE_STATS) == PackageManager.PERMISSION_GRANTED);
        } else {
            granted = (mode == AppOpsManager.MODE_ALLOWED);
        }
        return granted;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the returning screen's access is still missing, the flow stops here and the user
        // must press the button again to retry.
        switch (requestCode) {
            case 0:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.canDrawOverlays(this)) {
                        continuePermissionFlow();
                    }
                }
                break;
            case ACCESSIBILITY_REQUEST_CODE:
                if (isAccessibilitySettingsOn(getApplicationContext())) {
                    continuePermissionFlow();
                }
                break;
            case 1:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (hasUsageStatsPermission(this)) {
                        continuePermissionFlow();
                    }
                } else {
                    continuePermissionFlow();
                }
                break;

        }
    }

    /**
     * True only when accessibility is enabled globally and the colon-separated
     * ENABLED_ACCESSIBILITY_SERVICES list holds this app's package, a slash and the canonical
     * class name of CleanerAccessibilityService, compared case-insensitively. For example,
     * "a/a.X:b/b.Y" splits into "a/a.X" and "b/b.Y". If ACCESSIBILITY_ENABLED is missing, the
     * value stays 0 and the result is false.
     */
    public static boolean isAccessibilitySettingsOn(Context mContext) {
        int accessibilityEnabled = 0;
        final String service = mContext.getPackageName() + "/" + CleanerAccessibilityService.class.getCanonicalName();
        try {
            accessibilityEnabled = Settings.Secure.getInt(
                    mContext.getApplicationContext().getContentResolver(),
                    android.provider.Settings.Secure.ACCESSIBILITY_ENABLED);
        } catch (Settings.SettingNotFoundException e) {
        }
        TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');

        if (accessibilityEnabled == 1) {
            String settingValue = Settings.Secure.getString(
                    mContext.getApplicationContext().getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (settingValue != null) {
                mStringColonSplitter.setString(settingValue);
                while (mStringColonSplitter.hasNext()) {
                    String accessibilityService = mStringColonSplitter.next();

                    if (accessibilityService.equalsIgnoreCase(service)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
