/*
 * Tests the usage-access gate in front of the process list and the older boost screen that kills
 * tasks and services. usageAccess sets the app-op mode for this app, which decides whether RbUsage
 * shows its button or moves straight on. The boost tests let six seconds of looper time run the
 * animation, then wait in real time for a timer. That timer must hand the result screen back to
 * the main thread. The ad test uses the BatterySaverTest shadow, whose stored listener is fired by
 * hand to release the boost.
 */
package com.ralrobex.fast.cleaner.RB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;

import com.ralrobex.fast.cleaner.BS.BatterySaverTest;
import com.ralrobex.fast.cleaner.NJC.ProcessManagerActivity;
import com.ralrobex.fast.cleaner.R;
import com.ralrobex.fast.cleaner.after.AfterRBPro;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivityManager;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class RbUsageTest {

    /**
     * Sets the usage-stats app-op for this app's own uid and package, the pair the activity's
     * access check is expected to use.
     */
    public static void usageAccess(int mode) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
    }

    @Test
    public void asksForUsageAccessThenOpensProcessList() {
        // MODE_DEFAULT counts as not granted, so the screen stays on its button instead of moving
        // on.
        usageAccess(AppOpsManager.MODE_DEFAULT);
        ActivityController<RbUsage> controller = Robolectric.buildActivity(RbUsage.class).setup();
        RbUsage usage = controller.get();
        View button = usage.findViewById(R.id.btn_usage_rbusage);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertNull(shadowOf(usage).getNextStartedActivity());

        // Taps within a second of the last accepted one are ignored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The looper clock was moved two seconds ahead first, so this tap is outside the
        // one-second window and is accepted.
        button.performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(usage).getNextStartedActivity().getAction());
        // Same instant as the accepted tap, so it falls inside the window and starts nothing.
        button.performClick();
        assertNull(shadowOf(usage).getNextStartedActivity());

        // Access granted in Settings: coming back goes on to the process list.
        usageAccess(AppOpsManager.MODE_ALLOWED);
        // Coming back through restart re-runs the access check, which now sees MODE_ALLOWED.
        controller.pause().stop().restart();
        Intent next = shadowOf(usage).getNextStartedActivity();
        assertEquals(ProcessManagerActivity.class.getName(), next.getComponent().getClassName());
        assertNull(next.getStringExtra("fromfstoRB"));
        assertTrue(usage.isFinishing());

        // Started from the full scan, it passes that on.
        RbUsage fromScan = Robolectric.buildActivity(RbUsage.class,
                new Intent().putExtra("fromfstoRB", "x")).setup().get();
        // Any value of the incoming extra, "x" here, is sent on as "FS".
        assertEquals("FS", shadowOf(fromScan).getNextStartedActivity().getStringExtra("fromfstoRB"));
    }

    @Test
    public void oldBoostKillsRunningTasksAndServicesThenOpensResult() throws Exception {
        ShadowActivityManager am = shadowOf((ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE));
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName("com.example.game", "com.example.game.Main");
        ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
        service.service = new ComponentName("com.example.music", "com.example.music.Player");
        // The first task has no base activity, so the boost must cope with an empty task entry
        // before reaching the real one.
        am.setTasks(Arrays.asList(new ActivityManager.RunningTaskInfo(), task));
        am.setServices(Collections.singletonList(service));

        RBProActi boost = Robolectric.buildActivity(RBProActi.class).setup().get();
        assertEquals(View.INVISIBLE, boost.findViewById(R.id.tv_boosted_rbbigpro).getVisibility());
        // Six seconds of looper time let the boost animation finish and show the boosted label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.VISIBLE, boost.findViewById(R.id.tv_boosted_rbbigpro).getVisibility());
        // Tasks are killed first, then services.
        assertEquals("com.example.music", am.getBackgroundPackage());
        // The result screen opens from a timer one second later.
        Intent next = null;
        // The timer runs on real time, so the loop sleeps up to 40 times 100 ms (four seconds) and
        // drains the main looper each time.
        for (int i = 0; i < 40 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(boost).getNextStartedActivity();
        }
        assertEquals(AfterRBPro.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void boostOpensResultOnTheMainThread() throws Exception {
        RBProActi boost = Robolectric.buildActivity(RBProActi.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Two real seconds are enough for the timer to fire, but with the main looper not yet
        // idled nothing has started.
        Thread.sleep(2000);
        assertNull(shadowOf(boost).getNextStartedActivity());
        assertFalse(boost.isFinishing());
        // Only once the main looper runs does the posted start happen, which shows the timer only
        // posts to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AfterRBPro.class.getName(), shadowOf(boost).getNextStartedActivity().getComponent().getClassName());
        assertTrue(boost.isFinishing());
    }

    @Test
    @Config(shadows = BatterySaverTest.LoadedAd.class)
    public void shownAdKeepsBoostUntilDismissed() throws Exception {
        ActivityController<RBProActi> controller = Robolectric.buildActivity(RBProActi.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idle();
        // The shown ad covers the screen.
        controller.pause().stop();
        assertFalse(controller.get().isFinishing());
        // Fires the dismiss callback that the shadow stored, which releases the boost to open the
        // result screen.
        BatterySaverTest.LoadedAd.listener.onInterstitialDismissed(null);
        assertEquals(AfterRBPro.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
