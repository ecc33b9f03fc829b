/*
 * Robolectric tests for the already-cleaned screen and the home screen's routing to it. Already_CC
 * first shows a spinner, then after a few seconds of main-looper time hides it, shows a tick on a
 * #00334e background and starts nothing else. MainActivity sends each feature button to its
 * feature screen until that feature's result screen has written the current hour to shared
 * preferences; after that, within the same hour, the button opens Already_CC instead.
 */
package com.ralrobex.fast.cleaner.after;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.View;

import com.ralrobex.fast.cleaner.BS.BSUsage;
import com.ralrobex.fast.cleaner.CC.CCActivity;
import com.ralrobex.fast.cleaner.CD.CDMain;
import com.ralrobex.fast.cleaner.FS.FSUsage;
import com.ralrobex.fast.cleaner.MainActivity;
import com.ralrobex.fast.cleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class AlreadyCCTest {

    @Test
    public void alreadyCleanedScreenSpinsThenShowsTickAndStays() {
        Already_CC a = Robolectric.buildActivity(Already_CC.class).setup().get();
        View spinner = a.findViewById(R.id.ProbWave_alreadycc);
        View tick = a.findViewById(R.id.ly_tick_alreadycc);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        assertEquals(View.GONE, tick.getVisibility());

        // Six seconds of looper time is past the spinner phase.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.GONE, spinner.getVisibility());
        assertEquals(View.VISIBLE, tick.getVisibility());
        assertEquals(Color.parseColor("#00334e"),
                ((ColorDrawable) a.findViewById(R.id.ly_main_alreadycc).getBackground()).getColor());
        // Nothing is started after the tick, so the screen stays until the user leaves it.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void homeSendsAFeatureStampedThisHourByItsResultScreenToAlreadyCC() {
        // Each row: home button id, result screen that stamps the hour, preferences key it writes,
        // and feature screen opened when no current stamp exists.
        Object[][] features = {
                {R.id.btn_battery_saver, AfterBS.class, "BSAlreadEntry", BSUsage.class},
                {R.id.btn_full_scan, FSReport.class, "fsCleanedEntry", FSUsage.class},
                {R.id.btn_cooler, AfterCD.class, "CDdatelabel", CDMain.class},
                {R.id.btn_cache_clean, AfterCC.class, "cfdatelabel", CCActivity.class}};
        // The same preferences file the result screens write their stamps to.
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.ralrobex.fast.cleaner", Context.MODE_PRIVATE);
        // Current hour as a number, used to build a stamp for a different hour.
        int hour = Integer.parseInt(DateFormat.format("HH", new Date()).toString());
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Object[] f : features) {
            home.findViewById((Integer) f[0]).performClick();
            // No stamp yet, so the button opens the feature screen.
            assertEquals(((Class<?>) f[3]).getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

            @SuppressWarnings("unchecked")
            Class<? extends Activity> result = (Class<? extends Activity>) f[1];
            // Creating the result screen writes the current hour under its key, so the next click
            // goes to Already_CC.
            Robolectric.buildActivity(result).setup();
            home.findViewById((Integer) f[0]).performClick();
            assertEquals(Already_CC.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

            // A stamp from another hour no longer counts.
            prefs.edit().putString((String) f[2], String.format("%02d", (hour + 1) % 24)).commit();
            // The stamp now holds (hour + 1) % 24, which wraps 23 to "00" and so never matches the
            // current hour; the button opens the feature screen again.
            home.findViewById((Integer) f[0]).performClick();
            assertEquals(((Class<?>) f[3]).getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void leavingDuringTheSpinnerAndComingBackShowsTheTick() {
        ActivityController<Already_CC> controller = Robolectric.buildActivity(Already_CC.class).setup();
        // One second in, still on the spinner, the screen is paused and stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        View tick = controller.get().findViewById(R.id.ly_tick_alreadycc);
        // Six seconds pass while stopped, yet the tick stays hidden: the switch waits for the
        // screen to come back.
        assertEquals(View.GONE, tick.getVisibility());
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Once restarted and resumed, a further six seconds bring the tick and the background
        // colour.
        assertEquals(View.VISIBLE, tick.getVisibility());
        assertEquals(Color.parseColor("#00334e"),
                ((ColorDrawable) controller.get().findViewById(R.id.ly_main_alreadycc).getBackground()).getColor());
    }
}
