/*
 * Robolectric tests of the full-scan flow: the usage gate hands off to the process screen, which
 * lists recently used apps, counts through its stages on the paused main looper, force-stops the
 * packages still checked and then opens the cache cleaner. Time only moves when the main looper is
 * idled, so each assertion is tied to the seconds elapsed since setup. The imported helpers from
 * ProcessManagerActivityTest feed recent usage to the shadow activity manager and wait for the
 * list to fill. The static count on the activity is read after the run.
 */
package com.ralrobex.fast.cleaner.FS;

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
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrobex.fast.cleaner.NCC.NCCMainActivity;
import com.ralrobex.fast.cleaner.NJC.TaskInfo;
import com.ralrobex.fast.cleaner.R;
import com.ralrobex.fast.cleaner.RB.RbUsageTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivityManager;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FullScanTest {

    @Test
    public void fullScanRunsFourStagesKillsCheckedAppsThenOpensCacheScan() throws Exception {
        // Usage access is granted so FSUsage starts the process screen during setup; that intent
        // is reused below so the screen gets whatever extras FSUsage put on it.
        RbUsageTest.usageAccess(AppOpsManager.MODE_ALLOWED);
        FSUsage usage = Robolectric.buildActivity(FSUsage.class).setup().get();
        Intent next = shadowOf(usage).getNextStartedActivity();
        assertEquals(FSProcessManagerActivity.class.getName(), next.getComponent().getClassName());

        // Three recently used packages, one of them under the android prefix; all three are
        // expected in the list and checked by default.
        recentlyUsed("com.example.game", "com.example.chat", "android.sysapp");
        FSProcessManagerActivity fs = Robolectric.buildActivity(FSProcessManagerActivity.class, next).setup().get();
        ListView list = fs.findViewById(R.id.fslv_runningapps);
        // The list fills asynchronously, so its count is read only after waitForList.
        waitForList(list);
        assertEquals(3, list.getCount());
        for (int i = 0; i < 3; i++) {
            TaskInfo info = (TaskInfo) list.getItemAtPosition(i);
            assertTrue(info.isChecked);
            if (info.packageName.equals("com.example.chat")) {
                // Clicking the chat row unchecks it, so chat must survive the kill while the other
                // two are stopped.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }

        // Stage one (boost) ends after about three seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // At three seconds the status already reads boosted, but no package has been stopped yet:
        // the kill is deferred to a later stage.
        assertEquals(fs.getString(R.string.boosted), ((TextView) fs.findViewById(R.id.tx_rb_fs)).getText().toString());
        assertFalse(activityManager().isPackageForceStopped("com.example.game"));

        // The kill comes after the battery stage, then the cache scan opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
        // 3 + 19 = 22 seconds in total; count ends at 2, the three listed apps minus the one
        // unchecked.
        assertEquals(2, FSProcessManagerActivity.count);
        ShadowActivityManager am = activityManager();
        assertTrue(am.isPackageForceStopped("com.example.game"));
        assertTrue(am.isPackageForceStopped("android.sysapp"));
        assertFalse(am.isPackageForceStopped("com.example.chat"));
        Intent cache = shadowOf(fs).getNextStartedActivity();
        assertEquals(NCCMainActivity.class.getName(), cache.getComponent().getClassName());
        // The FS extra tells the cache screen it was opened by the full scan.
        assertEquals("FS", cache.getStringExtra("fromfstonccmain"));
    }

    @Test
    public void withoutListKillsRunningTasksAndServices() {
        // No recent usage is set up, so no list adapter is made and the kill falls back to the
        // running tasks and services.
        ShadowActivityManager am = activityManager();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName("com.example.game", "com.example.game.Main");
        ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
        service.service = new ComponentName("com.example.music", "com.example.music.Player");
        // The first task has no baseActivity, so the run must cope with a null component before it
        // reaches the game.
        am.setTasks(Arrays.asList(new ActivityManager.RunningTaskInfo(), task));
        am.setServices(Collections.singletonList(service));

        FSProcessManagerActivity fs = Robolectric.buildActivity(FSProcessManagerActivity.class).setup().get();
        assertNull(((ListView) fs.findViewById(R.id.fslv_runningapps)).getAdapter());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(22));
        // getBackgroundPackage reports the last package passed to killBackgroundProcesses, so the
        // service's package is handled after the task's.
        assertEquals("com.example.music", am.getBackgroundPackage());
        assertEquals(NCCMainActivity.class.getName(),
                shadowOf(fs).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingMidScanAndComingBackFinishesIt() {
        // Five seconds into the 22-second run the screen is stopped.
        ActivityController<FSProcessManagerActivity> controller =
                Robolectric.buildActivity(FSProcessManagerActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        // 5 + 25 seconds is past the run's length, yet nothing has been started: the stages do not
        // advance while the screen is stopped.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        // Once restarted and resumed, the remaining stages run and the cache screen opens.
        assertEquals(NCCMainActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
