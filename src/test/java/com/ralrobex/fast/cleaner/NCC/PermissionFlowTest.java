/*
 * Drives the permission gate with Robolectric shadows: NCCMainActivity routes to
 * PermissionActivity until the storage, overlay, accessibility-service and usage-access grants are
 * all present, and only then to JunkCleanActivity. Each helper flips one grant through shadowed
 * permissions, secure settings or app-ops. The @Before hook turns usage access off, so each test
 * starts with it missing. The second test walks PermissionActivity through each request in turn,
 * feeding settings results back with receiveResult, and checks that the "fromfstonccmain" mark
 * reaches JunkCleanActivity as "FS".
 */
package com.ralrobex.fast.cleaner.NCC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.widget.Switch;

import com.ralrobex.fast.cleaner.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PermissionFlowTest {

    /**
     * Shared Robolectric application; grants and settings made through it are seen by every
     * activity the tests build.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private void grantStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private void enableAccessibility() {
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        // Another service is listed before this app's entry, so the route is tested with this
        // app's package/class pair not first in the colon-separated list.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "other.app/x.Service:" + app.getPackageName() + "/" + CleanerAccessibilityService.class.getName());
    }

    private void usage(int mode) {
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // Sets the usage-stats app-op for this process's uid and the app's package; the tests
        // treat MODE_IGNORED as not granted and MODE_ALLOWED as granted.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
    }

    @Before
    public void usageDenied() {
        usage(AppOpsManager.MODE_IGNORED);
    }

    private static String route(Intent intent) {
        // setup() runs create, start and resume, so whatever the main screen routes to has already
        // been started; only the first started activity is read.
        NCCMainActivity main = Robolectric.buildActivity(NCCMainActivity.class, intent).setup().get();
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void mainScreenStartsTheSchedulerAndSendsToPermissionsUntilAllFourAreGranted() {
        String perm = PermissionActivity.class.getName();
        // With nothing granted, the first route goes to PermissionActivity, and the same launch
        // has already started NotificationService, so the scheduler starts without waiting for
        // grants.
        assertEquals(perm, route(new Intent()));
        assertEquals(NotificationService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Grants are added one at a time in the order storage, overlay, accessibility, usage. Each
        // earlier route still lands on PermissionActivity because one grant is still missing.
        grantStorage();
        assertEquals(perm, route(new Intent()));        // overlay missing
        ShadowSettings.setCanDrawOverlays(true);
        assertEquals(perm, route(new Intent()));        // accessibility service missing
        enableAccessibility();
        assertEquals(perm, route(new Intent()));        // usage access missing
        usage(AppOpsManager.MODE_ALLOWED);
        NCCMainActivity main = Robolectric.buildActivity(NCCMainActivity.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(JunkCleanActivity.class.getName(), next.getComponent().getClassName());
        // A launch without the incoming mark passes no "fromfstocc" extra, and the main screen
        // finishes after routing.
        assertTrue(!next.hasExtra("fromfstocc") && main.isFinishing());

        // The incoming value here is "x", yet the outgoing extra is "FS", so only the presence of
        // "fromfstonccmain" is expected to matter.
        main = Robolectric.buildActivity(NCCMainActivity.class, new Intent().putExtra("fromfstonccmain", "x")).setup().get();
        assertEquals("FS", shadowOf(main).getNextStartedActivity().getStringExtra("fromfstocc"));
    }

    @Test
    public void permissionScreenAsksForEachGrantInTurnThenOpensJunkCleanKeepingTheFullScanMark() {
        NCCMainActivity main = Robolectric.buildActivity(NCCMainActivity.class,
                new Intent().putExtra("fromfstonccmain", "FS")).setup().get();
        // PermissionActivity is built from the very intent the main screen started, so any extras
        // it carried reach it.
        PermissionActivity p = Robolectric.buildActivity(PermissionActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Drops activities started during setup, so later reads see only what the button and the
        // results start.
        shadowOf(p).clearNextStartedActivities();
        p.findViewById(R.id.btnPermission).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(p).getLastRequestedPermission().requestedPermissions[0]);
        // Removes the system permission-request activity queued by the request, so the next read
        // returns the overlay settings intent.
        shadowOf(p).getNextStartedActivityForResult();

        grantStorage();
        // The arrays are empty and 1210 is passed as the code, yet the next step still follows.
        // The activity is therefore expected to re-check the real grant state instead of reading
        // these results.
        p.onRequestPermissionsResult(1210, new String[0], new int[0]);
        Intent overlay = shadowOf(p).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        assertEquals("package:" + app.getPackageName(), overlay.getDataString());

        ShadowSettings.setCanDrawOverlays(true);
        // Result code 0 is passed for every settings return; progress depends only on the grant
        // now being present.
        shadowOf(p).receiveResult(overlay, 0, null);
        Intent access = shadowOf(p).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, access.getAction());
        // The guide toast shows the switch, which turns itself on 1.3 s later.
        Switch guide = ShadowToast.getLatestToast().getView().findViewById(R.id.permission_switch);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        assertTrue(guide.isChecked());

        shadowOf(p).receiveResult(access, 0, null);                 // still off: nothing new opens
        assertEquals(null, shadowOf(p).getNextStartedActivityForResult());
        enableAccessibility();
        shadowOf(p).receiveResult(access, 0, null);
        Intent usage = shadowOf(p).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, usage.getAction());

        usage(AppOpsManager.MODE_ALLOWED);
        shadowOf(p).receiveResult(usage, 0, null);
        Intent next = shadowOf(p).getNextStartedActivity();
        assertEquals(JunkCleanActivity.class.getName(), next.getComponent().getClassName());
        // JunkCleanActivity receives 4 under INTENT_REQ_CODE and the "FS" mark copied from the
        // launch that opened this screen, and the permission screen finishes.
        assertEquals(4, next.getIntExtra(JunkCleanActivity.INTENT_REQ_CODE, 0));
        assertEquals("FS", next.getStringExtra("fromfstocc"));
        assertTrue(p.isFinishing());
    }
}
