/*
 * Exercises NJCMainActivity's junk scan and clean with real files on Robolectric's external
 * storage. Each test writes zero-filled files, starts the screen and idles the main looper so scan
 * results land, then reads the sizes shown for cache, obsolete APK, thumbnail and additional junk.
 * Deleting goes through the clean button and the confirmation dialog, and CatchCleanActivity's
 * timed steps then lead to AfterCC. Scans are pointed at this test's storage through the static
 * Utils paths, which setUp resets, and storage permissions are granted before every test.
 */
package com.ralrobex.fast.cleaner.NJC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.ralrobex.fast.cleaner.MainActivity;
import com.ralrobex.fast.cleaner.R;
import com.ralrobex.fast.cleaner.after.AfterCC;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NJCMainActivityTest {

    private Application app;
    /**
     * Robolectric external storage root, under which every test writes its files.
     */
    private File ext;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Points the scan at this test's storage before the grants, so each test begins with the
        // static paths set afresh.
        ext = scanThisTestsStorage();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Scans run in place (results reach the activity through the main looper), on this test's storage. */
    static File scanThisTestsStorage() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        File ext = Environment.getExternalStorageDirectory();
        // Utils.mainPath and Utils.thumnailsfiles are static and read by every scan, so they are
        // reset here for each test, with the thumbnails folder derived from the same root.
        Utils.mainPath = ext.getAbsolutePath();
        Utils.thumnailsfiles = Utils.mainPath + "/DCIM/.thumbnails";
        return ext;
    }

    static void install(String pkg, String label) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        // Installing the package with a label and a green icon gives its data folder a listed
        // cache row; a folder without an installed package is not listed, as junkRules shows.
        pi.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setApplicationIcon(pkg, new ColorDrawable(Color.GREEN));
    }

    private File write(String path, int size) throws IOException {
        File f = new File(ext, path);
        // Creates missing parent folders, so deep paths such as a/b/c/deep.tmp can be written
        // directly.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Writes size zero bytes, so the file length equals the size asserted later.
            out.write(new byte[size]);
        }
        return f;
    }

    private String size(long bytes) {
        // Uses the platform short file-size formatter, so each expected string matches the
        // screen's text for the same byte count.
        return Formatter.formatShortFileSize(app, bytes);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private NJCMainActivity startMain(Intent intent) {
        NJCMainActivity main = Robolectric.buildActivity(NJCMainActivity.class, intent).setup().get();
        // Idles the main looper so scan results posted back from the inline AsyncTasks reach the
        // views before the caller reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static void answerDialog(int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicks a button on the newest dialog, which is the clean confirmation, then idles so the
        // deletion and any following launch complete.
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Splash, scan of the five categories, confirm, clean, progress screen, AfterCC. */
    @Test
    public void junkClean_scansConfirmsDeletesAndEndsInAfterCC() throws Exception {
        install("com.example.game", "Game");
        File cache = write("Android/data/com.example.game/cache/img.bin", 1000);
        File apk = write("Download/old.apk", 2000);
        File thumb = write("DCIM/.thumbnails/t1.jpg", 3000);
        File tmp = write("Download/x.tmp", 400);
        File log = write("Download/y.log", 500);
        File empty = new File(ext, "Empty");
        empty.mkdirs();
        File keep = write("Documents/keep.txt", 600);

        NJCSplashActivity splash = Robolectric.buildActivity(NJCSplashActivity.class).setup().get();
        // Three seconds of looper time cover the splash delay before it starts the main screen;
        // storage was already granted in setUp, so no request comes first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(NJCMainActivity.class.getName(), next.getComponent().getClassName());

        NJCMainActivity main = startMain(next);
        // An empty folder's row counts its own directory length, whatever the file system reports,
        // so the expected sums add this value rather than zero.
        long emptyRow = empty.length();
        assertEquals(size(1000), text(main, R.id.chache_junk_size));
        assertEquals(size(2000), text(main, R.id.obsolete_junk_size));
        assertEquals(size(3000), text(main, R.id.thumbnails_junk_size));
        // Additional junk here is 400 (.tmp) + 500 (.log) plus the empty folder; the 600-byte
        // keep.txt is not counted.
        assertEquals(size(900 + emptyRow), text(main, R.id.add_junk_size));
        // Total: 1000 + 2000 + 3000 + 900 = 6900 bytes, plus the empty folder's length.
        assertEquals(size(6900 + emptyRow), text(main, R.id.total_size));

        main.findViewById(R.id.clean_all_data).performClick();
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertFalse(cache.exists());
        assertFalse(apk.exists());
        assertFalse(thumb.exists());
        assertFalse(tmp.exists());
        assertFalse(log.exists());
        assertFalse(empty.exists());
        // Only the files listed as junk are removed; keep.txt survives the clean.
        assertTrue(keep.exists());
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(CatchCleanActivity.class.getName(), next.getComponent().getClassName());

        CatchCleanActivity clean = Robolectric.buildActivity(CatchCleanActivity.class, next).setup().get();
        // The progress screen shows the same total it was handed, followed by " junk cleaned".
        assertEquals(size(6900 + emptyRow) + " junk cleaned", text(clean, R.id.tv_siziiii));
        // Ten seconds on the main looper run every timed progress step up to the final message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("Successfully done", text(clean, R.id.tx_catchc_pro));
        // the last step waits 1 s on a java.util.Timer thread
        Intent after = null;
        // Polls for up to 50 × 100 ms = 5 s, because the launch comes from a Timer thread that
        // idling the looper does not advance.
        for (int i = 0; i < 50 && after == null; i++) {
            Thread.sleep(100);
            after = shadowOf(clean).getNextStartedActivity();
        }
        assertEquals(AfterCC.class.getName(), after.getComponent().getClassName());
    }

    /** Which files count as junk, and what cleanJunk deletes (API 26+ path), or keeps on "no". */
    @Test
    public void junkRules_whatIsListedAndWhatIsDeleted() throws Exception {
        install("com.example.game", "Game");
        // Cache counts at any depth under an installed package's cache folder. Files outside
        // cache, such as save.dat, are neither listed nor deleted.
        File listedCache = write("Android/data/com.example.game/cache/a/img.bin", 1000);
        File gameData = write("Android/data/com.example.game/files/save.dat", 10);
        // a folder of no installed package is not listed, yet its cache is emptied too
        File orphanCache = write("Android/data/com.gone.app/cache/old.bin", 70);
        File apk = write("Download/old.apk", 2000);
        // Only names ending exactly in lowercase .apk are obsolete: the .bak and upper-case copies
        // stay unlisted and are kept.
        File apkBak = write("Download/old.apk.bak", 11);
        File upperApk = write("Download/OLD.APK", 12);
        // A thumbnail in a subfolder of the thumbnails folder is not counted, which leaves that
        // row at 0, and it is kept.
        File thumbInSub = write("DCIM/.thumbnails/sub/t2.jpg", 13);
        // Files ending in .tmp count at any depth; .temp and a name that merely contains .log do
        // not.
        File tmp = write("a/b/c/deep.tmp", 400);
        File temp = write("a/x.temp", 14);
        File notLog = write("a/notes.log.txt", 15);
        // Outer holds only the empty Inner. Inner is listed as empty and deleted, while Outer is
        // neither listed nor removed.
        File outer = new File(ext, "Outer");
        File inner = new File(outer, "Inner");
        inner.mkdirs();

        NJCMainActivity main = startMain(new Intent(app, NJCMainActivity.class));
        long innerRow = inner.length();
        assertEquals(size(1000), text(main, R.id.chache_junk_size));
        assertEquals(size(2000), text(main, R.id.obsolete_junk_size));
        assertEquals(size(0), text(main, R.id.thumbnails_junk_size));
        // Additional junk is 400 (deep.tmp) plus Inner's directory length.
        assertEquals(size(400 + innerRow), text(main, R.id.add_junk_size));

        main.findViewById(R.id.clean_all_data).performClick();
        // Answering no leaves every listed item in place and starts nothing.
        answerDialog(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(listedCache.exists() && apk.exists() && tmp.exists() && inner.exists());
        assertNull(shadowOf(main).getNextStartedActivity());

        main.findViewById(R.id.clean_all_data).performClick();
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertFalse(listedCache.exists());
        // The orphan package's cache is deleted, though it was never listed.
        assertFalse(orphanCache.exists());
        assertFalse(apk.exists());
        assertFalse(tmp.exists());
        assertFalse(inner.exists());
        assertTrue(gameData.exists());
        assertTrue(apkBak.exists());
        assertTrue(upperApk.exists());
        assertTrue(thumbInSub.exists());
        assertTrue(temp.exists());
        assertTrue(notLog.exists());
        assertTrue(outer.exists());
    }

    /** API 26+: without usage access the card asks for it; with it the button opens the process manager. */
    @Test
    public void memoryButtons_askForUsageAccessThenOpenProcessManager() {
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // MODE_DEFAULT counts as no usage access. The memory card and the memory-cleaner button
        // are hidden, and the power-clean prompt is shown.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_DEFAULT);
        NJCMainActivity main = startMain(new Intent(app, NJCMainActivity.class));
        assertEquals(View.GONE, main.findViewById(R.id.memory_use_card_view).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.clean_memory_cleaner).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.power_full_clean).getVisibility());

        main.findViewById(R.id.catch_power_full_clean).performClick();
        // With usage access missing, the prompt's button opens the usage-access settings screen.
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, settings.getAction());

        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Returning from settings re-checks the app-op. With it now allowed, the prompt hides and
        // the memory-cleaner button shows.
        shadowOf(main).receiveResult(settings, Activity.RESULT_OK, null);
        assertEquals(View.GONE, main.findViewById(R.id.power_full_clean).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.clean_memory_cleaner).getVisibility());

        // Idles before the next click, so the earlier click on the prompt no longer blocks it.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.clean_memory_cleaner).performClick();
        assertEquals(ProcessManagerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife take clicks again in later tests
    }

    /** Quitting in the back dialog, or leaving the screen, before the last 1 s step opens nothing more. */
    @Test
    public void catchClean_quitOrLeaveDuringLastStepOpensNothingMore() throws Exception {
        // Two progress screens: left is later paused and stopped, while quit is backed out of
        // through its dialog.
        ActivityController<CatchCleanActivity> left = Robolectric.buildActivity(CatchCleanActivity.class, new Intent(app, CatchCleanActivity.class)).setup();
        CatchCleanActivity quit = Robolectric.buildActivity(CatchCleanActivity.class, new Intent(app, CatchCleanActivity.class)).setup().get();
        quit.onBackPressed();
        // Runs the timed steps of both screens up to the final 1 s Timer wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        left.pause().stop();
        // The negative button of quit's back dialog opens MainActivity.
        answerDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(MainActivity.class.getName(), shadowOf(quit).getNextStartedActivity().getComponent().getClassName());
        // Sleeps past the 1 s Timer step, so any late launch would already be queued.
        Thread.sleep(1500);
        assertNull(shadowOf(left.get()).getNextStartedActivity());
        assertNull(shadowOf(quit).getNextStartedActivity());
    }

    /** Every obsolete APK row counts as selected, also the rows never shown. */
    @Test
    public void obsoleteList_rowsNotShownAreSelectedToo() throws Exception {
        write("Download/a.apk", 100);
        write("Download/b.apk", 200);
        write("Download/c.apk", 300);
        NJCMainActivity main = startMain(new Intent(app, NJCMainActivity.class));
        // Only row 0 is bound below, yet all three APKs must count as selected, so selection
        // cannot depend on rows being shown.
        ObsoleteApkFilesAdapter adapter = main.obsoleteApkFilesAdapter;
        adapter.onBindViewHolder(adapter.onCreateViewHolder(main.obsoleteJunkRecycleView, 0), 0);
        assertEquals(3, adapter.getSelectedItems().size());
    }

    /** A plain file named "cache" in an app's data folder cannot be listed; the scan goes on. */
    @Test
    public void cacheScan_cacheThatIsAFileIsSkipped() throws Exception {
        install("com.example.game", "Game");
        install("com.example.maps", "Maps");
        // A plain file named cache stands where the game's cache folder would be. The scan skips
        // it and still adds the maps cache, 500 bytes.
        write("Android/data/com.example.game/cache", 10);
        write("Android/data/com.example.maps/cache/tile.bin", 500);
        NJCMainActivity main = startMain(new Intent(app, NJCMainActivity.class));
        assertEquals(size(500), text(main, R.id.chache_junk_size));
    }

    /** A storage root that cannot be listed gives no add-junk rows instead of a crash. */
    @Test
    public void addJunkScan_rootThatCannotBeListedFindsNothing() {
        // Points the scan root at a folder that does not exist. It is restored right after the
        // start because Utils.mainPath is static and later tests read it; the scan has already run
        // inline by then.
        Utils.mainPath = new File(ext, "absent").getAbsolutePath();
        NJCMainActivity main = startMain(new Intent(app, NJCMainActivity.class));
        Utils.mainPath = ext.getAbsolutePath();
        assertEquals(size(0), text(main, R.id.add_junk_size));
    }
}
