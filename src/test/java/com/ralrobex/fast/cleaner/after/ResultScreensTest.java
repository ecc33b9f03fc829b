/*
 * Robolectric tests for the screens shown after a task finishes. Each result screen, once created,
 * writes the current two-digit hour under its own preferences key and starts nothing, and on back
 * it opens MainActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes. The second test fakes memory
 * info, a sticky battery broadcast and the static process counts before building the screens, then
 * checks the figures they print.
 */
package com.ralrobex.fast.cleaner.after;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralrobex.fast.cleaner.MainActivity;
import com.ralrobex.fast.cleaner.FS.FSProcessManagerActivity;
import com.ralrobex.fast.cleaner.NJC.ProcessManagerActivity;
import com.ralrobex.fast.cleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ResultScreensTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void eachResultScreenStampsItsHourAndBackGoesHome() {
        // Pairs of screen and the preferences key it stamps; AfterRBPro has none, and null skips
        // the stamp check.
        Object[][] screens = {
                {AfterBS.class, "BSAlreadEntry"}, {AfterCC.class, "cfdatelabel"},
                {AfterCD.class, "CDdatelabel"}, {FSReport.class, "fsCleanedEntry"}, {AfterRBPro.class, null}};
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.ralrobex.fast.cleaner", Context.MODE_PRIVATE);
        for (Object[] screen : screens) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) screen[0];
            Activity a = Robolectric.buildActivity(cls).setup().get();
            if (screen[1] != null) {
                // The class name is the failure message, so a failing row names its screen.
                assertEquals(cls.getSimpleName(), DateFormat.format("HH", new Date()).toString(),
                        prefs.getString((String) screen[1], null));
            }
            // Creating a result screen starts no other activity.
            assertNull(shadowOf(a).getNextStartedActivity());
            a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            Intent home = shadowOf(a).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
            assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
            assertTrue(a.isFinishing());
        }
        // AfterRBPro keeps no stamp: phone boost is never routed to Already_CC.
        assertEquals(4, prefs.getAll().size());
    }

    @Test
    public void resultScreensShowCountFreeRamJunkAndTemperature() {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        mi.totalMem = 4000000000L;
        // Half of the 4,000,000,000 bytes is free, which the screens print as 1.99 GB.
        mi.availMem = 2000000000L;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mi);
        // Sent sticky so the screens can read it when they register; 356 is tenths of a degree and
        // shows as 35, the fraction dropped.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 356));
        // Static count that AfterRBPro prints as the number of processes cleaned.
        ProcessManagerActivity.count = 3;

        AfterBS bs = Robolectric.buildActivity(AfterBS.class).setup().get();
        // AfterBS puts the successfully_done string in its junk text view.
        assertEquals(bs.getString(R.string.successfully_done), text(bs, R.id.tx_junk_afterbs));

        // 2,000,000,000 / 1058576 = 1889, / 950.0 = 1.99
        AfterRBPro rb = Robolectric.buildActivity(AfterRBPro.class).setup().get();
        assertEquals("Cleaned up 3 processes", text(rb, R.id.tx_proc_afterrbpro));
        assertEquals("1.99 GB RAM free now", text(rb, R.id.tx_junk_afterrbpro));

        // FSReport reads its own counter on FSProcessManagerActivity, separate from the one above.
        FSProcessManagerActivity.count = 5;
        // The junk size arrives in the "seletedSize" extra, spelled as the screen reads it, and is
        // shown exactly as passed.
        FSReport fs = Robolectric.buildActivity(FSReport.class,
                new Intent().putExtra("seletedSize", "120 MB")).setup().get();
        assertEquals("Cleaned up 5 processes", text(fs, R.id.tv_proram_fsr));
        assertEquals("1.99 GB RAM free now", text(fs, R.id.tx_ram_fsr));
        assertEquals("120 MB", text(fs, R.id.tx_jnk_fsr));
        assertEquals("Temperature: 35 \u00B0C", text(fs, R.id.tx_tempi_fsr));
        ProgressBar temp = fs.findViewById(R.id.prbartemp_fsr);
        // The temperature bar runs to 50 and sits at the truncated 35.
        assertEquals(50, temp.getMax());
        assertEquals(35, temp.getProgress());
    }
}
