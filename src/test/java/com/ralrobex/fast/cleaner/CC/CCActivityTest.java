/*
 * Robolectric tests for CCActivity on a fixed data-partition size. They check the storage figures
 * shown at start, then run the progress worker in real time: it ends on AfterCC, on FSReport when
 * started with the fromfstocc extra, or on nothing once destroyed.
 */
package com.ralrobex.fast.cleaner.CC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.text.format.Formatter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralrobex.fast.cleaner.R;
import com.ralrobex.fast.cleaner.after.AfterCC;
import com.ralrobex.fast.cleaner.after.FSReport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CCActivityTest {

    @Before
    public void disk() {
        // 1,000,000 blocks of 4096 bytes (3906.25 MB), 250,000 of them available: 75 % used.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000000, 250000, 250000);
    }

    /** The worker thread steps the bar every 60 ms in real time; the main looper runs its posts. */
    private static Intent runToEnd(CCActivity cc) throws InterruptedException {
        // 150 rounds of 60 ms give the worker about nine seconds of real time. The first started
        // intent ends the wait, and null means none came.
        for (int i = 0; i < 150; i++) {
            Thread.sleep(60);
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(cc).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void cacheCleanShowsStorageFiguresAndOpensAfterCC() throws Exception {
        CCActivity cc = Robolectric.buildActivity(CCActivity.class).setup().get();
        // The expected sizes are Formatter output with a leading space: 1,000,000 x 4096 =
        // 4,096,000,000 bytes in total and 750,000 x 4096 = 3,072,000,000 used.
        assertEquals(" " + Formatter.formatFileSize(cc, 4096000000L),
                ((TextView) cc.findViewById(R.id.txt_total_internal_mem_cache_cleaner)).getText().toString());
        assertEquals(" " + Formatter.formatFileSize(cc, 3072000000L),
                ((TextView) cc.findViewById(R.id.text_used_internal_mem_clean_cache)).getText().toString());
        assertEquals("75 %", ((TextView) cc.findViewById(R.id.cleaner_text_used_memory_percentage)).getText().toString());
        // Free space in megabytes is 1,024,000,000 / 1,048,576 = 976.56, shown as its whole part
        // with two spaces before MB.
        assertEquals("976  MB", ((TextView) cc.findViewById(R.id.text_free_internal_mem_clean_cache)).getText().toString());
        ProgressBar disk = cc.findViewById(R.id.circle_progressbar_cache_cleaner_menu);
        // The circle bar works in whole megabytes: max 3906 from 3906.25, and progress 2929 from
        // 2929.69.
        assertEquals(3906, disk.getMax());
        assertEquals(2929, disk.getProgress());
        assertEquals("processing...", ((TextView) cc.findViewById(R.id.textView8)).getText().toString());
        // Nothing opens at startup; the next screen waits for the bar to finish.
        assertNull(shadowOf(cc).getNextStartedActivity());

        Intent next = runToEnd(cc);
        assertEquals(AfterCC.class.getName(), next.getComponent().getClassName());
        // At the end the vertical bar and its text both read full, 100 of 100.
        assertEquals(100, ((ProgressBar) cc.findViewById(R.id.vertical_progressbar_cache_cleaner)).getProgress());
        assertEquals("100/100", ((TextView) cc.findViewById(R.id.txt_progress)).getText().toString());
        assertTrue(cc.isFinishing());
    }

    @Test
    public void startedFromFullScanItEndsOnFSReport() throws Exception {
        Intent fromFs = new Intent().putExtra("fromfstocc", "x");
        CCActivity cc = Robolectric.buildActivity(CCActivity.class, fromFs).setup().get();
        Intent next = runToEnd(cc);
        assertEquals(FSReport.class.getName(), next.getComponent().getClassName());
        assertTrue(cc.isFinishing());
    }

    @Test
    public void leavingDuringTheCountOpensNothing() throws Exception {
        ActivityController<CCActivity> controller = Robolectric.buildActivity(CCActivity.class).setup();
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        // Leaving after one real second must cancel the worker's result, so polling for the full
        // nine seconds then finds no started screen.
        controller.pause().stop().destroy();
        assertNull(runToEnd(controller.get()));
    }
}
