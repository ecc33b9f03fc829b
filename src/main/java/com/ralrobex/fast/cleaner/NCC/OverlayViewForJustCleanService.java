/*
 * Covers the screen with a full-size, translucent, non-focusable overlay inflated from
 * ncc_view_clearcache for as long as the service exists. onCreate adds the view and onDestroy
 * removes it.
 */
package com.ralrobex.fast.cleaner.NCC;

import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.ralrobex.fast.cleaner.R;

public class OverlayViewForJustCleanService extends Service {
    private WindowManager mWindowManager;
    private View mFloatingView;
    private WindowManager.LayoutParams params1;

    public OverlayViewForJustCleanService() {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        mFloatingView = LayoutInflater.from(this).inflate(R.layout.ncc_view_clearcache, null);
        int LAYOUT_FLAG;
        // Apps may not use TYPE_PHONE from Android O on, where TYPE_APPLICATION_OVERLAY is
        // required. The type given to the constructor below is overwritten with this choice.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_PHONE;
        }
        params1 = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params1.type = LAYOUT_FLAG;
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        tryAddOverlay();
    }

    @Override
    public void onDestroy() {
        tryRemoveOverlay();
        super.onDestroy();
    }

    @Override
    public boolean bindService(Intent i, ServiceConnection c, int mode) {
        return super.bindService(i, c, mode);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Failures such as a missing overlay permission are swallowed, leaving the service running
     * with no visible view.
     */
    private void tryAddOverlay() {
        try {
            mWindowManager.addView(mFloatingView, params1);
        } catch (Exception e) {
        }
    }

    /**
     * Also swallows the error raised when the view was never added.
     */
    private void tryRemoveOverlay() {
        try {
            mWindowManager.removeView(mFloatingView);
        } catch (Exception e) {
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }
}
