/*
 * Shows a finished clean. After ButterKnife binds the two views, it shows at most one ad if the ad
 * service has one ready, then puts the passed size text into tvCacheSize. Back sends the user to
 * MainActivity and closes this screen.
 */
package com.ralrobex.fast.cleaner.aclean.bfc;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.view.KeyEvent;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrobex.fast.cleaner.MainActivity;
import com.ralrobex.fast.cleaner.R;
import com.ralrobex.fast.cleaner.mediation.InterstitialListener;
import com.ralrobex.fast.cleaner.mediation.VideoListener;
import com.tapdaq.sdk.Tapdaq;

/**
 * Result screen after the large files are deleted: shows the size cleaned ("seletedSize") and
 * leads back to MainActivity on Back.
 */
public class StatusActivitybfc extends AppCompatActivity {

    @BindView(R.id.ivDone)
    ImageView ivDone;
    @BindView(R.id.tvCacheSize)
    AppCompatTextView tvCacheSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bfc_activity_status);
        ButterKnife.bind(this);

        // The video or interstitial LargeFileActvivity requested for this screen, video first.
        if (Tapdaq.getInstance().isVideoReady(this, "video_ad_afterbfc")) {
            // The video wins when both are ready. If neither is ready, no ad shows and the screen
            // still loads.
            Tapdaq.getInstance().showVideo(this, "video_ad_afterbfc", new VideoListener());
        } else if (Tapdaq.getInstance().isInterstitialReady(this, "interstitial_afterbfc")) {
            Tapdaq.getInstance().showInterstitial(this, "interstitial_afterbfc", new InterstitialListener());
        }

        // The extra arrives already formatted as text. A missing extra yields null, and the view
        // then shows nothing.
        tvCacheSize.setText(getIntent().getStringExtra("seletedSize"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackToMain();
        }
        // Back still reaches the default handling after goBackToMain has started MainActivity.
        return super.onKeyDown(keyCode, event);
    }

    private void goBackToMain() {
        Intent i = new Intent(this, MainActivity.class);
        // CLEAR_TOP finishes every activity above an existing MainActivity in the task. Without
        // SINGLE_TOP, MainActivity itself is recreated.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        // finishAfterTransition only exists from Lollipop on, so older versions call finish
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAfterTransition();
        } else {
            finish();
        }
    }
}
