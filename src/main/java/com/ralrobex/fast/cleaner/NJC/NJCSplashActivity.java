/*
 * Shows a bouncing spinner for three seconds, then checks storage read and write permissions
 * before moving on to NJCMainActivity. The delayed runnable on the shared handler either forwards
 * straight away or starts a permission request. The answer to that request arrives in
 * onRequestPermissionsResult, which forwards, asks again or closes the screen. switchActivity is
 * the single exit toward the main screen and decides which extras travel with it.
 */
package com.ralrobex.fast.cleaner.NJC;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.ProgressBar;

import com.ralrobex.fast.cleaner.R;
import com.github.ybq.android.spinkit.sprite.Sprite;
import com.github.ybq.android.spinkit.style.DoubleBounce;

public class NJCSplashActivity extends AppCompatActivity {

    private ProgressBar probarWaveBS;
    /**
     * Delay in milliseconds before the permission check runs.
     */
    private static int SPLASH_TIME_OUT = 3000;

    /**
     * Request code that ties the permission answer back to this screen's request.
     */
    private int Permission_Request_Code = 123;
    private String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public String actiCDtoNJC;
    private Handler handler = new Handler();

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.njc_splash);

        probarWaveBS = findViewById(R.id.njcsplsh_wave);
        Sprite waveBS = new DoubleBounce();
        probarWaveBS.setIndeterminateDrawable(waveBS);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (hasPermissions(NJCSplashActivity.this, PERMISSIONS)) {
                    switchActivity();
                } else {
                    ActivityCompat.requestPermissions(NJCSplashActivity.this, PERMISSIONS, Permission_Request_Code);
                }
            }
        }, SPLASH_TIME_OUT);
    }

    /**
     * Returns false as soon as one permission is not granted. Below Lollipop, or with a null
     * context or array, the loop is skipped and the answer is true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Counts granted entries only when the code matches this screen's request, so an answer to
        // any other request leaves the count at zero.
        int counter = 0;
        for (int i = 0; i < grantResults.length; i++) {
            if (requestCode == Permission_Request_Code) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    counter++;
                }
            }
        }
        // Proceeds only if every requested permission came back granted. An empty result marks a
        // cancelled request (or one made while another is pending) and changes nothing.
        if (counter == PERMISSIONS.length) {
            switchActivity();
        } else if (grantResults.length > 0) {
            // Only the first permission, read storage, decides between asking again and closing.
            // For example, with two permissions and one granted, counter is 1 against a length of
            // 2, so this branch runs.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, PERMISSIONS[0])) {
                // Keep asking until every permission is granted, unless the user chose not to be asked again
                ActivityCompat.requestPermissions(this, PERMISSIONS, Permission_Request_Code);
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the splash before the delay ends drops the pending check
        handler.removeCallbacksAndMessages(null);
    }

    private void switchActivity() {
        // When the launching intent carries "DStoJC", the main screen starts fresh with that extra
        // reset and the task cleared above it. Otherwise every extra of the launching intent, such
        // as the action and package name a notification supplies, is passed on unchanged.
        actiCDtoNJC = getIntent().getStringExtra("DStoJC");
        if (actiCDtoNJC != null) {
            Intent intent = new Intent(NJCSplashActivity.this, NJCMainActivity.class).putExtra("DStoJC", "Sccess");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();

        } else {
            Intent intent = new Intent(NJCSplashActivity.this, NJCMainActivity.class).putExtras(getIntent());
            startActivity(intent);
            finish();
        }


    }
}
