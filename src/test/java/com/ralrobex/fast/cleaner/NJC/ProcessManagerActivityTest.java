/*
 * Tests the running-apps boost screen: loading the recently used apps, the check rules, and
 * force-stopping the checked ones. recentlyUsed seeds both the package manager and usage stats,
 * because the screen lists apps from usage data and labels them from installed packages. The list
 * loads on a background thread, so waitForList polls real time and drains the main looper until an
 * adapter appears. After a boost, the screen opens the result screen, or the cache scan when
 * started from the full scan, once two seconds of looper time have passed.
 */
package com.ralrobex.fast.cleaner.NJC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.ralrobex.fast.cleaner.NCC.NCCMainActivity;
import com.ralrobex.fast.cleaner.R;
import com.ralrobex.fast.cleaner.after.AfterRBPro;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ProcessManagerActivityTest {

    /** Installs the packages and reports them as recently used, as usage access would. */
    public static void recentlyUsed(String... pkgs) {
        // Loops over every package given, including this app, which only gets a usage entry
        // because it is already installed.
        Context app = RuntimeEnvironment.getApplication();
        for (String pkg : pkgs) {
            if (!pkg.equals(app.getPackageName())) {
                PackageInfo pi = new PackageInfo();
                pi.packageName = pkg;
                pi.applicationInfo = new ApplicationInfo();
                pi.applicationInfo.packageName = pkg;
                pi.applicationInfo.name = pkg;
                // Packages whose name starts with "android." are flagged as system apps, which is
                // why android.sysapp sorts last in the test below.
                pi.applicationInfo.flags = pkg.startsWith("android.") ? ApplicationInfo.FLAG_SYSTEM : 0;
                shadowOf(app.getPackageManager()).installPackage(pi);
            }
            // The entry spans from time zero to a far-future stamp, so it falls inside the window
            // the screen queries.
            shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(
                    UsageStatsManager.INTERVAL_DAILY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                            .setPackageName(pkg).setFirstTimeStamp(0).setLastTimeStamp(Long.MAX_VALUE / 2).build());
        }
    }

    /** Lets the loading thread finish and its result reach the screen. */
    public static void waitForList(ListView list) throws InterruptedException {
        // Gives up after 100 tries of 50 ms, about five seconds. It then returns even with no
        // adapter, and the caller's count assertions fail instead.
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Clicks, then lets ButterKnife's debouncing re-enable clicks. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gives tests access to the force-stop record kept by the shadow activity manager.
     */
    public static ShadowActivityManager activityManager() {
        return shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE));
    }

    @Test
    public void boostKillsCheckedAppsCountsThemAndOpensResult() throws Exception {
        String self = RuntimeEnvironment.getApplication().getPackageName();
        // Four packages: three user apps (game, chat and this app) and one system app.
        recentlyUsed("com.example.game", "com.example.chat", "android.sysapp", self);
        ProcessManagerActivity pm = Robolectric.buildActivity(ProcessManagerActivity.class).setup().get();
        ListView list = pm.findViewById(R.id.lv_runningapps);
        waitForList(list);

        // This app is listed too, as the fourth row counted here.
        assertEquals(4, list.getCount());
        // User apps come first, system apps after them; all but this app start checked.
        for (int i = 0; i < 4; i++) {
            TaskInfo info = (TaskInfo) list.getItemAtPosition(i);
            assertEquals(!info.packageName.equals(self), info.isChecked);
            // Rows 0 to 2 are the three user apps and row 3 is android.sysapp.
            assertEquals(i < 3, info.isUserApp);
        }
        assertEquals(View.VISIBLE, pm.findViewById(R.id.action_layout).getVisibility());

        // Inverse flips every app except this one; select all checks them again.
        click(pm.findViewById(R.id.btn_select_inverse));
        for (int i = 0; i < 4; i++) {
            assertFalse(((TaskInfo) list.getItemAtPosition(i)).isChecked);
        }
        // After this all rows but this app's are checked again, so the taps below start from a
        // known state.
        click(pm.findViewById(R.id.btn_selectall));
        // A tap on a row unchecks that app; a tap on this app's own row changes nothing.
        int chat = -1;
        for (int i = 0; i < 4; i++) {
            String pkg = ((TaskInfo) list.getItemAtPosition(i)).packageName;
            if (pkg.equals("com.example.chat") || pkg.equals(self)) {
                // Builds a fresh row view for the click, since the list is not laid out on screen.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
            // Remembers the chat row's position, because row order among user apps is not
            // asserted.
            if (pkg.equals("com.example.chat")) chat = i;
        }
        assertFalse(((TaskInfo) list.getItemAtPosition(chat)).isChecked);

        click(pm.findViewById(R.id.btn_cleanprocess));
        // Two apps were still checked, game and android.sysapp, and count is a static field read
        // through the class.
        assertEquals(2, ProcessManagerActivity.count);
        ShadowActivityManager am = activityManager();
        assertTrue(am.isPackageForceStopped("com.example.game"));
        assertTrue(am.isPackageForceStopped("android.sysapp"));
        assertFalse(am.isPackageForceStopped("com.example.chat"));
        assertFalse(am.isPackageForceStopped(self));
        // The two stopped rows are removed, leaving chat and this app.
        assertEquals(2, list.getCount());
        assertEquals(View.VISIBLE, pm.findViewById(R.id.relatively_njcpro_rocket).getVisibility());

        // The hand-off to the next screen is delayed, so two seconds of looper time are needed
        // before it starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(pm).getNextStartedActivity();
        assertEquals(AfterRBPro.class.getName(), next.getComponent().getClassName());
        assertTrue(pm.isFinishing());

        // Run as part of the full scan, the boost goes on to the cache scan instead.
        ProcessManagerActivity fromScan = Robolectric.buildActivity(ProcessManagerActivity.class,
                new Intent().putExtra("fromfstoRB", "FS")).setup().get();
        waitForList(fromScan.findViewById(R.id.lv_runningapps));
        click(fromScan.findViewById(R.id.btn_cleanprocess));
        // The static count is read again after this second boost.
        assertEquals(3, ProcessManagerActivity.count);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        next = shadowOf(fromScan).getNextStartedActivity();
        assertEquals(NCCMainActivity.class.getName(), next.getComponent().getClassName());
        // The value is passed on under a different key, "fromfstonccmain".
        assertEquals("FS", next.getStringExtra("fromfstonccmain"));
    }
}
