/*
 * Robolectric tests for the app-data reset screen and the classes around it. Each test fakes
 * installed packages and their storage stats through the package and storage-stats manager
 * shadows, opens the activity, and reads its list rows and summary text. Results from the Settings
 * and uninstaller screens are simulated with receiveResult after the stats or package list change,
 * so the tests check what the activity measures again on return. setUp must run first so
 * background loading runs inline and one primary volume exists, and open() then idles the main
 * looper long enough for the list to appear.
 */
package com.ralrobex.fast.cleaner.aclean.ra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralrobex.fast.cleaner.MainActivity;
import com.ralrobex.fast.cleaner.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStorageManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.StorageVolumeBuilder;
import org.robolectric.shadow.api.Shadow;

import java.time.Duration;
import java.util.ArrayList;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class AppDataResetActivityTest {
    /**
     * Binary megabyte of 1,048,576 bytes; sizes built from it come back as whole numbers, e.g. 50
     * * MB + 50 * MB shows as "100 MB".
     */
    private static final long MB = 1024 * 1024;
    /**
     * The shadows that the helpers fill in belong to this application's system services, which are
     * the ones the activity reads.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Runs each AsyncTask's background work directly on the calling thread, so loading keeps
        // pace with the looper idles instead of running on a thread pool.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        StorageManager sm = (StorageManager) app.getSystemService(Context.STORAGE_SERVICE);
        // Registers one mounted primary volume with null UUID arguments, so the stats that stats()
        // files under UUID_DEFAULT are the ones measured; the UUID test replaces this volume.
        shadowOf(sm).addStorageVolume(new StorageVolume("primary", Environment.getExternalStorageDirectory(),
                Environment.getExternalStorageDirectory(), "Internal", true, false, true, false, false, 0,
                Process.myUserHandle(), null, null, Environment.MEDIA_MOUNTED));
    }

    /**
     * Installs a user app (flags left at 0) under a fixed label, which the row shows as the app
     * name, and records its sizes.
     */
    private void install(String pkg, String label, long cache, long data) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        stats(pkg, cache, data);
    }

    /**
     * Files cache and data sizes under UUID_DEFAULT for the current user; calling it again for a
     * package models its data changing while Settings is open.
     */
    private void stats(String pkg, long cache, long data) {
        StorageStats stats = new StorageStats();
        stats.cacheBytes = cache;
        stats.dataBytes = data;
        shadowOf(app.getSystemService(StorageStatsManager.class))
                .addStorageStats(StorageManager.UUID_DEFAULT, pkg, Process.myUserHandle(), stats);
    }

    private AppDataResetActivity open() {
        // setup() runs create, start and resume; the 4-second idle moves the paused main looper
        // past delayed posts so the list and summary are filled before asserting.
        AppDataResetActivity a = Robolectric.buildActivity(AppDataResetActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return a;
    }

    private static View row(RecyclerView rv, int pos) {
        // The short idle lets the RecyclerView lay out pending adapter changes; without it the
        // holder for a row not yet bound can be null and this line throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static String name(RecyclerView rv, int pos) {
        return ((TextView) row(rv, pos).findViewById(R.id.tvAppName)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void listsAppsBySizeAndDropsOneWhoseDataWasClearedInSettings() {
        install("com.example.alpha", "Alpha", 10 * MB, 20 * MB);
        install("com.example.beta", "Beta", 50 * MB, 50 * MB);
        AppDataResetActivity a = open();
        RecyclerView rv = a.findViewById(R.id.rvSystemCache);
        // Largest first: Beta is 50 + 50 = 100 MB, Alpha 10 + 20 = 30 MB, total 130 MB, and the
        // empty-list overlay stays hidden.
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("Beta", name(rv, 0));
        assertEquals("100 MB", ((TextView) row(rv, 0).findViewById(R.id.tvSize)).getText().toString());
        assertEquals("130 MB", text(a, R.id.tvTotalSize));
        assertEquals("130 MB App Data found", text(a, R.id.tvSelected));
        assertEquals(View.GONE, a.findViewById(R.id.rvOverLay).getVisibility());

        // Tapping a row opens the app-details page for that package for a result with request code
        // 100 and also starts the steps overlay service.
        row(rv, 0).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:com.example.beta", settings.intent.getDataString());
        assertEquals(100, settings.requestCode);
        assertEquals(StepsDisplayViewService.class.getName(),
                shadowOf(a).getNextStartedService().getComponent().getClassName());

        // Beta's sizes are zeroed before the result arrives, so the measurement on return finds
        // its data cleared; the sizes, not the result code, decide removal, as the next-but-one
        // test also shows.
        stats("com.example.beta", 0, 0);
        shadowOf(a).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        // Returning stops the overlay service, drops Beta's row and lowers the summary to Alpha's
        // 30 MB.
        assertEquals(StepsDisplayViewService.class.getName(),
                shadowOf(a).getNextStoppedService().getComponent().getClassName());
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("Alpha", name(rv, 0));
        assertEquals("30 MB App Data found", text(a, R.id.tvSelected));

        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void uninstallDropsTheAppOnlyOnceItIsGone() {
        install("com.example.alpha", "Alpha", 10 * MB, 20 * MB);
        install("com.example.beta", "Beta", 50 * MB, 50 * MB);
        AppDataResetActivity a = open();
        RecyclerView rv = a.findViewById(R.id.rvSystemCache);

        // Position 1 is Alpha, the smaller app; its uninstall button starts the system uninstaller
        // for a result.
        row(rv, 1).findViewById(R.id.btnUninstall).performClick();
        ShadowActivity.IntentForResult uninstall = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.intent.getAction());
        assertEquals("package:com.example.alpha", uninstall.intent.getDataString());
        // Cancelled: still installed, still listed.
        shadowOf(a).receiveResult(uninstall.intent, Activity.RESULT_CANCELED, null);
        assertEquals(2, rv.getAdapter().getItemCount());

        row(rv, 1).findViewById(R.id.btnUninstall).performClick();
        uninstall = shadowOf(a).getNextStartedActivityForResult();
        // The package is removed before RESULT_OK arrives, so the check on return finds it gone
        // and drops the row, leaving Beta's 100 MB as the total.
        shadowOf(app.getPackageManager()).removePackage("com.example.alpha");
        shadowOf(a).receiveResult(uninstall.intent, Activity.RESULT_OK, null);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("Beta", name(rv, 0));
        assertEquals("100 MB", text(a, R.id.tvTotalSize));
    }

    @Test
    public void returnFromSettingsKeepsAnAppWhoseDataDidNotShrink() {
        install("com.example.alpha", "Alpha", 10 * MB, 20 * MB);
        AppDataResetActivity a = open();
        RecyclerView rv = a.findViewById(R.id.rvSystemCache);

        row(rv, 0).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(a).getNextStartedActivityForResult();
        // Data grows from 20 to 25 MB: the row stays, and the total keeps the 30 MB measured on
        // opening rather than 35 MB.
        stats("com.example.alpha", 10 * MB, 25 * MB);
        shadowOf(a).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("30 MB", text(a, R.id.tvTotalSize));
    }

    @Test
    public void appsIncludingSystemAlsoListSystemApps() {
        install("com.example.alpha", "Alpha", 10 * MB, 20 * MB);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.system";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = "System";
        // FLAG_SYSTEM marks this package as a system app; install() never sets flags.
        info.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        shadowOf(app.getPackageManager()).installPackage(info);

        AppListManager manager = new AppListManager(app);
        ArrayList<String> all = new ArrayList<>();
        for (AppDetails details : manager.getAllAppsIncludingSystem()) {
            all.add(details.getPackageName());
        }
        ArrayList<String> user = new ArrayList<>();
        for (AppDetails details : manager.getAllApps()) {
            user.add(details.getPackageName());
        }
        assertTrue(all.contains("com.example.alpha"));
        assertTrue(all.contains("com.example.system"));
        // getAllApps returns one entry fewer than getAllAppsIncludingSystem and leaves out the
        // system app.
        assertEquals(all.size() - 1, user.size());
        assertFalse(user.contains("com.example.system"));
    }

    @Test
    public void aFirstVolumeWithAUuidIsMeasuredByThatUuid() {
        // The string must parse with UUID.fromString, since it both names the volume and keys the
        // stats.
        String id = "57f8f4bc-abf4-655f-bf67-946fc0f9f25b";
        ShadowStorageManager volumes = shadowOf((StorageManager) app.getSystemService(Context.STORAGE_SERVICE));
        // Clears the setUp volume so the only, and first, volume carries an fsUuid.
        volumes.resetStorageVolumeList();
        volumes.addStorageVolume(new StorageVolumeBuilder("primary", Environment.getExternalStorageDirectory(),
                "Internal", Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(true).setFsUuid(id).build());
        // Alpha gets zero sizes under UUID_DEFAULT and its 10 MB cache only under the volume's
        // UUID, so "10 MB" shows the activity queries stats by that UUID.
        install("com.example.alpha", "Alpha", 0, 0);
        StorageStats stats = new StorageStats();
        stats.cacheBytes = 10 * MB;
        shadowOf(app.getSystemService(StorageStatsManager.class))
                .addStorageStats(UUID.fromString(id), "com.example.alpha", Process.myUserHandle(), stats);
        assertEquals("10 MB", text(open(), R.id.tvTotalSize));
    }

    @Test
    public void noAppDataShowsTheMessage() {
        // With no apps installed, the overlay and its message show after the idle and the loading
        // animation is hidden.
        AppDataResetActivity a = open();
        assertEquals(View.VISIBLE, a.findViewById(R.id.rvOverLay).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tvMessage).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.lottieLoading).getVisibility());
    }

    @Test
    public void stepsOverlayLetsTouchesThroughAndGoesAwayWhenStopped() {
        // resolveService finds the service only if the manifest declares it.
        assertNotNull(app.getPackageManager().resolveService(new Intent(app, StepsDisplayViewService.class), 0));
        ServiceController<StepsDisplayViewService> service =
                Robolectric.buildService(StepsDisplayViewService.class).create();
        ShadowWindowManagerImpl wm = Shadow.extract(service.get().getSystemService(Context.WINDOW_SERVICE));
        assertEquals(1, wm.getViews().size());
        View steps = wm.getViews().get(0);
        int flags = ((WindowManager.LayoutParams) steps.getLayoutParams()).flags;
        // FLAG_NOT_TOUCHABLE lets touches fall through the overlay to the screen underneath while
        // it shows the "Clear data" steps.
        assertTrue((flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0);
        assertTrue(((TextView) steps.findViewById(R.id.tvSteps)).getText().toString().contains("Clear data"));
        // Destroying the service removes its view from the window again.
        service.destroy();
        assertEquals(0, wm.getViews().size());
    }
}
