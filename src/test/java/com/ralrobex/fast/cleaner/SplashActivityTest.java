/*
 * Tests the splash screen's first-run and returning-user paths, which turn on the "FirstTimeRunaa"
 * flag in the "PREFERENCE" preferences. On first run it shows the start button and the privacy
 * link. Tapping start opens home and clears the flag. With the flag already false, it hides start
 * and forwards home after one second of looper time.
 */
package com.ralrobex.fast.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ralrobex.fast.cleaner.consent.PrivacyPolicy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void firstRunShowsStartAndPolicyThenStartOpensHomeAndStoresFlag() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View start = splash.findViewById(R.id.btn_start_apoo);
        View policy = splash.findViewById(R.id.tv_privacyp);
        assertEquals(View.VISIBLE, start.getVisibility());
        assertEquals(View.VISIBLE, policy.getVisibility());

        // Moves the clock past the click debounce window, so the policy tap is accepted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        policy.performClick();
        assertEquals(PrivacyPolicy.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // Another two seconds pass before start, or the debounce would swallow this second tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        start.performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The default passed is true, so reading false proves the flag was written.
        assertFalse(splash.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE)
                .getBoolean("FirstTimeRunaa", true));
    }

    @Test
    public void returningUserIsForwardedHomeAfterOneSecond() {
        // commit writes synchronously, so the flag is stored before the activity reads it.
        org.robolectric.RuntimeEnvironment.getApplication()
                .getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).edit()
                .putBoolean("FirstTimeRunaa", false).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.GONE, splash.findViewById(R.id.btn_start_apoo).getVisibility());
        // Nothing starts before the delay has passed.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Exactly 1000 ms is enough, so the forward is posted with a delay of at most one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
