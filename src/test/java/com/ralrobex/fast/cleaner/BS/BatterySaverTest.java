/*
 * Robolectric tests for the battery-saving flows: the usage-gated process list that force-stops
 * the checked apps, the optimise screen that kills background processes, the ad hand-off that
 * waits for dismissal, cancellation on destroy, and the low-battery notification. The tests run on
 * two clocks: idleFor advances the paused main looper's virtual time, while waitForStart and
 * Thread.sleep let real time pass for work off the main thread. The shared helpers come from
 * ProcessManagerActivityTest and RbUsageTest, and CDMainTest reuses LoadedAd.
 */
package com.ralrobex.fast.cleaner.BS;

import static com.ralrobex.fast.cleaner.NJC.ProcessManagerActivityTest.activityManager;
import static com.ralrobex.fast.cleaner.NJC.ProcessManagerActivityTest.recentlyUsed;
import static com.ralrobex.fast.cleaner.NJC.ProcessManagerActivityTest.waitForList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrobex.fast.cleaner.NJC.TaskInfo;
import com.ralrobex.fast.cleaner.R;
import com.ralrobex.fast.cleaner.RB.RbUsageTest;
import com.ralrobex.fast.cleaner.after.AfterBS;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class BatterySaverTest {

    /** An interstitial that has loaded; the screens' listener is kept to dismiss the ad. */
    @Implements(InterstitialAd.class)
    public static class LoadedAd {
        /**
         * Static so a test can reach the listener the screen registered; each setAdListener call
         * replaces it.
         */
        public static InterstitialAdListener listener;

        @Implementation
        protected void setAdListener(InterstitialAdListener l) {
            listener = l;
        }

        /**
         * Loading does nothing, so no request leaves the test, and isAdLoaded answers true
         * regardless.
         */
        @Implementation
        protected void loadAd() {
        }

        @Implementation
        protected boolean isAdLoaded() {
            return true;
        }
    }

    /**
     * Polls up to 50 times, 100 ms of real time apart (about five seconds), idling the main looper
     * after each sleep so posts from other threads run. It returns the first started intent, or
     * null if none came.
     */
    private static Intent waitForStart(android.app.Activity activity) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void batterySaverKillsCheckedAppsThenOpensAfterBS() throws Exception {
        // With usage access allowed, BSUsage is expected to forward straight to the process list.
        RbUsageTest.usageAccess(AppOpsManager.MODE_ALLOWED);
        BSUsage usage = Robolectric.buildActivity(BSUsage.class).setup().get();
        Intent next = shadowOf(usage).getNextStartedActivity();
        assertEquals(BSProcessManagerActivity.class.getName(), next.getComponent().getClassName());

        recentlyUsed("com.example.game", "com.example.chat");
        BSProcessManagerActivity bs = Robolectric.buildActivity(BSProcessManagerActivity.class, next).setup().get();
        ListView list = bs.findViewById(R.id.bslv_runningapps);
        waitForList(list);
        // The two packages given to recentlyUsed are expected as the two rows.
        assertEquals(2, list.getCount());
        assertEquals(View.VISIBLE, bs.findViewById(R.id.lybs_list_bsproc).getVisibility());
        // Unchecking a row before the clean spares that app.
        for (int i = 0; i < 2; i++) {
            TaskInfo info = (TaskInfo) list.getItemAtPosition(i);
            assertTrue(info.isChecked);
            if (info.packageName.equals("com.example.chat")) {
                // A fresh row view from the adapter stands in for a real tap, and the click is
                // expected to uncheck that row.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        // One row stays checked, and the static count is expected to read 1.
        assertEquals(1, BSProcessManagerActivity.count);
        ShadowActivityManager am = activityManager();
        // isPackageForceStopped records forceStopPackage calls, so the checked app must be stopped
        // and the unchecked one left alone.
        assertTrue(am.isPackageForceStopped("com.example.game"));
        assertFalse(am.isPackageForceStopped("com.example.chat"));
        assertEquals(View.VISIBLE, bs.findViewById(R.id.tx_extend_btry_opt).getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Three more seconds let the screen store the current hour, two digits on the 24-hour
        // clock, under BSAlreadEntry and open AfterBS.
        assertEquals(DateFormat.format("HH", new Date()).toString(), bs.getSharedPreferences(
                "com.superpower.cleaner.master", Context.MODE_PRIVATE).getString("BSAlreadEntry", null));
        assertEquals(AfterBS.class.getName(), shadowOf(bs).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void optimiseKillsBackgroundAppsAtOnceThenOpensAfterBS() throws Exception {
        // The first task has no baseActivity and must be skipped. The single service's package
        // should be the last one passed to killBackgroundProcesses, which is what
        // getBackgroundPackage reports.
        ShadowActivityManager am = activityManager();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName("com.example.game", "com.example.game.Main");
        ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
        service.service = new ComponentName("com.example.music", "com.example.music.Player");
        am.setTasks(Arrays.asList(new ActivityManager.RunningTaskInfo(), task));
        am.setServices(Collections.singletonList(service));

        BsOptActi opt = Robolectric.buildActivity(BsOptActi.class).setup().get();
        // This is checked right after setup, so the kills must happen during startup rather than
        // on a later timer.
        assertEquals("com.example.music", am.getBackgroundPackage());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertEquals(opt.getString(R.string.successfully_done),
                ((TextView) opt.findViewById(R.id.tx_pro_btry_opt)).getText().toString());
        // The final start comes from work off the main thread, so it is polled in real time
        // instead of with another idleFor.
        assertEquals(AfterBS.class.getName(), waitForStart(opt).getComponent().getClassName());
    }

    @Test
    public void optimiseOpensAfterBSOnTheMainThread() throws Exception {
        BsOptActi opt = Robolectric.buildActivity(BsOptActi.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        // After 12 virtual seconds and 3 real ones, nothing has started until the main looper
        // runs, which shows the start is posted to the main thread.
        Thread.sleep(3000);
        assertNull(shadowOf(opt).getNextStartedActivity());
        assertFalse(opt.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AfterBS.class.getName(), shadowOf(opt).getNextStartedActivity().getComponent().getClassName());
        assertTrue(opt.isFinishing());
    }

    @Test
    @Config(shadows = LoadedAd.class)
    public void shownAdKeepsOptimiseUntilDismissed() throws Exception {
        ActivityController<BsOptActi> controller = Robolectric.buildActivity(BsOptActi.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        Thread.sleep(3000);
        // By this point the screen has registered its listener with the shadowed ad, which reports
        // itself as loaded.
        shadowOf(Looper.getMainLooper()).idle();
        // The shown ad covers the screen.
        controller.pause().stop();
        // The covered screen must not finish on its own; only the dismissal callback, called here
        // with a null ad, opens AfterBS.
        assertFalse(controller.get().isFinishing());
        LoadedAd.listener.onInterstitialDismissed(null);
        assertEquals(AfterBS.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void destroyedProcessScreenStopsItsChain() throws Exception {
        recentlyUsed("com.example.game");
        ActivityController<BSProcessManagerActivity> controller =
                Robolectric.buildActivity(BSProcessManagerActivity.class).setup();
        waitForList((ListView) controller.get().findViewById(R.id.bslv_runningapps));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The screen is destroyed after one second, then the looper idles 20 seconds; the pending
        // chain must neither force-stop the app nor open a screen.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertFalse(activityManager().isPackageForceStopped("com.example.game"));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void batteryLowPostsNotificationThatOpensOptimise() {
        Context app = RuntimeEnvironment.getApplication();
        // The broadcast must reach the app's low-battery receiver, and idling delivers it on the
        // main looper.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
        shadowOf(Looper.getMainLooper()).idle();

        // The notification is looked up by id 1, and its content PendingIntent must target
        // BsOptActi.
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(1);
        assertEquals(BsOptActi.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        // Applying the RemoteViews inflates the custom layout so that its image view can be
        // checked.
        View shown = n.contentView.apply(app, new FrameLayout(app));
        assertTrue(shown.findViewById(R.id.image).getVisibility() == View.VISIBLE);
    }
}
