/*
 * Robolectric tests for CDMain. Each one seeds the shadow ActivityManager with memory figures,
 * running tasks and services, plus a sticky battery broadcast, then advances the paused main
 * looper ten virtual seconds to run the timed cooling flow. They check the RAM and temperature
 * texts, the last package passed to killBackgroundProcesses, the AfterCD start, the quit dialog on
 * Back, and that a shown ad holds the hand-off until it is dismissed.
 */
package com.ralrobex.fast.cleaner.CD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralrobex.fast.cleaner.BS.BatterySaverTest;
import com.ralrobex.fast.cleaner.R;
import com.ralrobex.fast.cleaner.after.AfterCD;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CDMainTest {

    /**
     * Sets total and available RAM and posts a sticky ACTION_BATTERY_CHANGED with temperature 356,
     * so a screen that registers for battery state receives it at once. It returns the shadow so
     * the test can seed tasks and services.
     */
    private static ShadowActivityManager activityManager(long total, long avail) {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        mi.totalMem = total;
        mi.availMem = avail;
        ShadowActivityManager shadow = shadowOf(am);
        shadow.setMemoryInfo(mi);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 356));
        return shadow;
    }

    private static ActivityManager.RunningTaskInfo task(String pkg) {
        ActivityManager.RunningTaskInfo t = new ActivityManager.RunningTaskInfo();
        // The assertions compare packages only; the class part is never checked.
        t.baseActivity = new ComponentName(pkg, pkg + ".Main");
        return t;
    }

    private static ActivityManager.RunningServiceInfo service(String pkg) {
        ActivityManager.RunningServiceInfo s = new ActivityManager.RunningServiceInfo();
        s.service = new ComponentName(pkg, pkg + ".Svc");
        return s;
    }

    @Test
    public void coolerShowsRamAndTemperatureKillsBackgroundAppsThenOpensAfterCD() {
        ShadowActivityManager am = activityManager(4000, 1000);
        am.setTasks(Collections.singletonList(task("com.example.game")));
        am.setServices(Collections.singletonList(service("com.example.music")));

        CDMain cd = Robolectric.buildActivity(CDMain.class).setup().get();
        // 4000 total with 1000 available leaves 3000 used, which is 75 percent.
        assertEquals(" 75 %", ((TextView) cd.findViewById(R.id.tx_usage_cd)).getText().toString());
        // The battery extra is in tenths of a degree: 356 is 35 °C.
        assertEquals(" 35 °C", ((TextView) cd.findViewById(R.id.tx_tempe_cd)).getText().toString());
        assertNull(shadowOf(cd).getNextStartedActivity());

        // Ten virtual seconds run the whole timed flow: the bar reaches 100, the done text shows,
        // the kills happen and AfterCD starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(100, ((ProgressBar) cd.findViewById(R.id.vertical_progressbar_cd)).getProgress());
        assertEquals(cd.getString(R.string.successfully_done),
                ((TextView) cd.findViewById(R.id.tv_pro_cd)).getText().toString());
        // Tasks are killed first, then services: the service's package is the last one killed.
        assertEquals("com.example.music", am.getBackgroundPackage());
        Intent next = shadowOf(cd).getNextStartedActivity();
        assertEquals(AfterCD.class.getName(), next.getComponent().getClassName());
        assertTrue(cd.isFinishing());
    }

    @Test
    public void killsEveryTaskPackageAndBackOffersQuitThatStopsWithoutResult() {
        ShadowActivityManager am = activityManager(4000, 1000);
        am.setTasks(Collections.singletonList(task("com.example.game")));
        am.setServices(Collections.<ActivityManager.RunningServiceInfo>emptyList());
        CDMain cd = Robolectric.buildActivity(CDMain.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("com.example.game", am.getBackgroundPackage());
        // Drains cd's pending start so it cannot be what the final null check sees.
        shadowOf(cd).getNextStartedActivity();

        CDMain quitting = Robolectric.buildActivity(CDMain.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Back opens a dialog in which the positive button keeps the cooler running and the
        // negative one finishes it.
        quitting.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(quitting.isFinishing());
        quitting.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(quitting.isFinishing());
        // After quitting, ten more seconds must start nothing, so finishing cancels the rest of
        // the chain.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(shadowOf(quitting).getNextStartedActivity());
    }

    @Test
    public void taskWithoutBaseActivityIsSkipped() {
        ShadowActivityManager am = activityManager(4000, 1000);
        // A task with no baseActivity comes first; the screen must skip it without failing and
        // still kill the game package.
        am.setTasks(Arrays.asList(new ActivityManager.RunningTaskInfo(), task("com.example.game")));
        am.setServices(Collections.<ActivityManager.RunningServiceInfo>emptyList());
        CDMain cd = Robolectric.buildActivity(CDMain.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("com.example.game", am.getBackgroundPackage());
        assertEquals(AfterCD.class.getName(), shadowOf(cd).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(shadows = BatterySaverTest.LoadedAd.class)
    public void shownAdKeepsCoolerUntilDismissed() {
        // No tasks or services are set here; only the ad hand-off is under test.
        activityManager(4000, 1000);
        ActivityController<CDMain> controller = Robolectric.buildActivity(CDMain.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The shown ad covers the screen.
        controller.pause().stop();
        assertFalse(controller.get().isFinishing());
        // The static listener captured by LoadedAd stands for the ad's dismissal, and calling it
        // with a null ad must open AfterCD.
        BatterySaverTest.LoadedAd.listener.onInterstitialDismissed(null);
        assertEquals(AfterCD.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
