/*
 * Checks that each home-screen button starts its feature screen. Each button is clicked in turn,
 * and the next started intent is taken from the shadow activity and matched by class name.
 */
package com.ralrobex.fast.cleaner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.ralrobex.fast.cleaner.BS.BSUsage;
import com.ralrobex.fast.cleaner.CC.CCActivity;
import com.ralrobex.fast.cleaner.CD.CDMain;
import com.ralrobex.fast.cleaner.FS.FSUsage;
import com.ralrobex.fast.cleaner.NCC.NCCMainActivity;
import com.ralrobex.fast.cleaner.NJC.NJCSplashActivity;
import com.ralrobex.fast.cleaner.RB.RbUsage;
import com.ralrobex.fast.cleaner.aclean.bfc.BFCMainActivity;
import com.ralrobex.fast.cleaner.aclean.ra.AppDataResetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachEntryOpensItsFeature() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // ids and screens are parallel arrays matched by index, so a new entry must be added to
        // both at the same position.
        int[] ids = {R.id.btn_junk_cleaner, R.id.btn_cache_cleaner, R.id.btn_phone_boost,
                R.id.btn_battery_saver, R.id.btn_full_scan, R.id.btn_cooler, R.id.btn_cache_clean,
                R.id.btn_large_files, R.id.btn_app_data_reset};
        Class<?>[] screens = {NJCSplashActivity.class, NCCMainActivity.class, RbUsage.class,
                BSUsage.class, FSUsage.class, CDMain.class, CCActivity.class, BFCMainActivity.class,
                AppDataResetActivity.class};
        for (int i = 0; i < ids.length; i++) {
            home.findViewById(ids[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each click's launch is
            // checked on its own.
            assertEquals(screens[i].getName(),
                    shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
