/*
 * Tests JunkCleanActivity's scan and clean against real files on Robolectric's external storage,
 * with installed packages and cache figures supplied through shadow package and storage-stats
 * managers. setUp runs AsyncTask work inline and registers a primary volume without a UUID. scan
 * then builds the activity and idles three seconds before results are read. Expected sizes go
 * through getFileSize, so they follow the screen's own formatting. Selection starts with every
 * kind but APKs and thumbnails. Clean reaches Settings only when system cache is selected, then
 * opens a status or report screen after a delay. Static state shared with other code includes the
 * accessibility service's flags and jnkString.
 */
package com.ralrobex.fast.cleaner.NCC;

import static android.os.Looper.getMainLooper;
import static com.ralrobex.fast.cleaner.NCC.JunkCleanActivity.getFileSize;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ralrobex.fast.cleaner.MainActivity;
import com.ralrobex.fast.cleaner.R;
import com.ralrobex.fast.cleaner.after.FSReport;
import com.ralrobex.fast.cleaner.after.StatusActivityNcc;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStorageManager;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Properties;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class JunkCleanActivityTest {

    /**
     * 1024 * 1024 fits in int; the constant is long so products such as 22 * MB need no casts.
     */
    private static final long MB = 1024 * 1024;
    private final Application app = RuntimeEnvironment.getApplication();
    private File ext;

    @Before
    public void setUp() {
        // AsyncTask bodies run on the calling thread, so scan results are in place by the time the
        // looper has been idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ext = Environment.getExternalStorageDirectory();
        // The primary shared storage, which has no UUID (StorageManager.UUID_DEFAULT).
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder(
                "primary", ext, "Internal", Process.myUserHandle(), Environment.MEDIA_MOUNTED)
                .setIsPrimary(true).setFsUuid(null).build());
    }

    /**
     * Writes a file of the given length, all zero bytes, creating any missing parent folders
     * first; the length is what the size checks rely on.
     */
    static void file(File dir, String path, int bytes) throws IOException {
        File f = new File(dir, path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[bytes]);
        }
    }

    private void file(String path, int bytes) throws IOException {
        file(ext, path, bytes);
    }

    /**
     * Installs a package with a label and registers its cacheBytes under UUID_DEFAULT for the
     * current user; the system-cache figure is built from these stats.
     */
    private void installApp(String pkg, CharSequence label, long cacheBytes) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        StorageStats stats = new StorageStats();
        stats.cacheBytes = cacheBytes;
        shadowOf(app.getSystemService(StorageStatsManager.class))
                .addStorageStats(StorageManager.UUID_DEFAULT, pkg, Process.myUserHandle(), stats);
    }

    private static String text(JunkCleanActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The intent is passed through so extras such as fromfstocc reach the activity; three seconds
     * of main-looper time let the scan post its results.
     */
    private JunkCleanActivity scan(Intent intent) {
        JunkCleanActivity a = Robolectric.buildActivity(JunkCleanActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        return a;
    }

    /**
     * Length of the copied real archive, set by fillStorage and used in expected sizes.
     */
    private long apk;

    /** Junk of every kind; apk holds the size of the one real archive. */
    private void fillStorage() throws IOException {
        // Expected sums: cache junk 3000 + 100 = 3100, ad junk 2000 + 3000 = 5000, and thumbnails
        // 4000.
        file("Android/data/com.app.one/cache/c.bin", 3000);
        file("Android/data/com.app.two/files/f.bin", 100);
        file("Download/a.tmp", 2000);
        file("Download/b.log", 3000);
        new File(ext, "Download/empty").mkdirs();
        file("WhatsApp/.Shared/w.bin", 50);
        file("DCIM/.thumbnails/t.jpg", 4000);
        file("Download/bad.apk", 500);                     // not an archive: counted, never listed
        Properties config = new Properties();
        // The test config resource names the app's resource archive; a copy serves as a real APK
        // the scan can read.
        config.load(getClass().getClassLoader().getResourceAsStream("com/android/tools/test_config.properties"));
        apk = Files.copy(new File(config.getProperty("android_resource_apk")).toPath(),
                new File(ext, "Download/app.apk").toPath()).toFile().length();
    }

    private boolean exists(String path) {
        return new File(ext, path).exists();
    }

    @Test
    public void scanShowsEachKindWithItsSizeAndSelectsAllButApksAndThumbnails() throws IOException {
        // Exactly 10 MB is listed and 10 MB - 1 is not, so the system-cache total is 10 + 12 = 22
        // MB.
        installApp("com.edge", "Edge", 10 * MB);
        installApp("com.big", "Big", 12 * MB);
        installApp("com.small", "Small", 10 * MB - 1);       // under 10 MB: not listed
        fillStorage();
        JunkCleanActivity a = scan(new Intent());

        assertEquals(getFileSize(22 * MB), text(a, R.id.tvSystemCacheSize));
        // An app's cache junk is its cache folder and its files folder.
        assertEquals(getFileSize(3000 + 100), text(a, R.id.tvCacheJunkSize));
        assertEquals(getFileSize(2000 + 3000), text(a, R.id.tvAdJunkSize));
        assertEquals(getFileSize(apk + 500), text(a, R.id.tvApksSize));
        assertEquals(getFileSize(4000), text(a, R.id.tvThumSize));
        // The total counts every kind, including bad.apk and thumbnails, which are not selected.
        assertEquals(getFileSize(22 * MB + 3100 + 5000 + apk + 500 + 4000), text(a, R.id.tvTotalSize));
        // The selected figure leaves out APKs and thumbnails: 22 MB + 3100 + 5000.
        assertEquals(selected(22 * MB + 3100 + 5000), text(a, R.id.tvSelected));
        assertEquals(View.VISIBLE, a.btnClean.getVisibility());
        assertEquals(View.GONE, a.rvOverLay.getVisibility());

        // Expanding the sections lays out their rows so row can read them.
        click(a.rlSystemCache);
        click(a.rlCacheJunk);
        click(a.rlAdJunk);
        click(a.rlApk);
        // Big with 12 MB comes before Edge with 10 MB.
        assertEquals("Big", row(a.rvSystemCache, 0, R.id.tvAppName));
        assertEquals(getFileSize(12 * MB), row(a.rvSystemCache, 0, R.id.tvCacheSize));
        assertEquals("Edge", row(a.rvSystemCache, 1, R.id.tvAppName));
        assertEquals(2, a.rvSystemCache.getAdapter().getItemCount());
        // Both Android/data folders are listed; neither belongs to an installed package, so they
        // show as "(unknown)".
        assertEquals("(unknown)", row(a.rvJunkFiles, 0, R.id.tvJunkName));
        assertEquals(2, a.rvJunkFiles.getAdapter().getItemCount());     // com.app.two: files only
        assertEquals("Empty folders", row(a.rvAdJunk, 0, R.id.tvJunkName));
        assertEquals("Temp files", row(a.rvAdJunk, 1, R.id.tvJunkName));
        assertEquals("Log files", row(a.rvAdJunk, 2, R.id.tvJunkName));
        // The listed row carries the label read from the archive; bad.apk adds to the size but
        // never gets a row.
        assertEquals("Fast Cleaner", row(a.rvApk, 0, R.id.tvJunkName));
        assertEquals(1, a.rvApk.getAdapter().getItemCount());
    }

    @Test
    public void cleanDeletesTheSelectedJunkClearsSystemCacheThroughSettingsAndShowsTheSize() throws IOException {
        // Big's cache makes system cache non-zero, so clean sends the user to internal storage
        // settings with the plain clear-cache flag set.
        installApp("com.big", "Big", 12 * MB);
        fillStorage();
        JunkCleanActivity a = scan(new Intent());
        click(a.btnClean);

        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_INTERNAL_STORAGE_SETTINGS, settings.getAction());
        assertTrue(CleanerAccessibilityService.isCalledForClearCache);
        assertFalse(CleanerAccessibilityService.isCalledForClearCacheAboveOrio);
        // Two services are started, NotificationService first.
        assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(OverlayViewForJustCleanService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertFalse(exists("Android/data/com.app.one/cache/c.bin"));
        // Files inside junk folders are deleted but the folders themselves remain.
        assertTrue(exists("Android/data/com.app.one/cache"));                 // folders stay
        assertFalse(exists("Download/a.tmp") || exists("Download/b.log") || exists("Download/empty"));
        assertFalse(exists("WhatsApp/.Shared/w.bin"));                         // goes with the log files
        assertTrue(exists("Download/app.apk") && exists("Download/bad.apk")); // APKs start unselected
        assertTrue(exists("DCIM/.thumbnails/t.jpg"));                          // so do thumbnails
        assertFalse(exists("Android/data/com.app.two/files/f.bin"));

        // Three seconds after clean the flag is cleared and the status screen opens.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(CleanerAccessibilityService.isCalledForClearCache);
        Intent status = shadowOf(a).getNextStartedActivity();
        assertEquals(StatusActivityNcc.class.getName(), status.getComponent().getClassName());
        // Big's 12 MB cache counts toward the cleaned size along with 3100 + 5000.
        String size = getFileSize(12 * MB + 3100 + 5000);
        assertEquals(size, status.getStringExtra("seletedSize"));
        assertEquals(size, JunkCleanActivity.jnkString);
        assertTrue(a.isFinishing());

        // The status screen shows the passed size followed by "junk cleaned", and Back from it
        // goes to the home screen.
        StatusActivityNcc result = Robolectric.buildActivity(StatusActivityNcc.class, status).setup().get();
        assertEquals(size + " junk cleaned", ((TextView) result.findViewById(R.id.tx_junk_statusncc)).getText().toString());
        result.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void checkBoxesMoveTheSelectedTotalAndDecideWhatIsDeleted() throws IOException {
        fillStorage();
        JunkCleanActivity a = scan(new Intent());
        // No apps are installed, so the default selection is just 3100 + 5000.
        assertEquals(selected(3100 + 5000), text(a, R.id.tvSelected));
        a.cbAdJunk.setChecked(false);
        assertEquals(selected(3100), text(a, R.id.tvSelected));
        a.cbCacheJunk.setChecked(false);
        a.cbApk.setChecked(true);
        // Checking APKs adds only the listed archive, not bad.apk's 500 bytes.
        assertEquals(selected(apk), text(a, R.id.tvSelected));                // the listed APK only
        a.cbThumb.setChecked(true);                                          // asks first
        assertFalse(a.cbThumb.isChecked());
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOk).performClick();
        assertTrue(a.cbThumb.isChecked());
        assertEquals(selected(apk + 4000), text(a, R.id.tvSelected));
        // System cache holds nothing here; unchecking it means clean does not visit Settings.
        a.cbSystemCache.setChecked(false);

        click(a.btnClean);
        assertNull(shadowOf(a).getNextStartedActivity());                    // no Settings visit
        assertFalse(exists("Download/app.apk") || exists("DCIM/.thumbnails/t.jpg"));
        // Only checked kinds are deleted; the thumbnails folder and the unlisted bad.apk remain.
        assertTrue(exists("DCIM/.thumbnails") && exists("Download/bad.apk"));
        assertTrue(exists("Android/data/com.app.one/cache/c.bin") && exists("Download/a.tmp") && exists("Download/b.log"));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(getFileSize(apk + 4000), shadowOf(a).getNextStartedActivity().getStringExtra("seletedSize"));
    }

    @Test
    public void fromTheFullScanItCleansByItselfAndEndsOnTheReport() throws IOException {
        fillStorage();
        // The FS extra hides the clean button; the activity cleans on its own within ten more
        // seconds.
        JunkCleanActivity a = scan(new Intent().putExtra("fromfstocc", "FS"));
        assertEquals(View.GONE, a.btnClean.getVisibility());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(exists("Download/a.tmp"));
        Intent next = shadowOf(a).getNextStartedActivity();                 // no app: no Settings visit
        assertEquals(FSReport.class.getName(), next.getComponent().getClassName());
        assertNull(shadowOf(a).getNextStartedActivity());                    // one report only
        assertEquals("FSrep", next.getStringExtra("fromncctofsrep"));
        // The report gets the default selection's size, 3100 + 5000, and the FSrep extra.
        assertEquals(getFileSize(3100 + 5000), next.getStringExtra("seletedSize"));
    }

    @Test
    public void nothingFoundShowsTheMessageWithoutACleanButtonAndBackGoesHome() {
        // An empty Android/data folder and nothing else: no section is shown and no clean is
        // offered.
        new File(ext, "Android/data").mkdirs();                              // there on every device
        JunkCleanActivity a = scan(new Intent());
        assertEquals(View.VISIBLE, a.tvMessage.getVisibility());
        assertEquals(View.GONE, a.lottieLoading.getVisibility());
        assertEquals(View.GONE, a.btnClean.getVisibility());
        for (View section : new View[]{a.rlSystemCache, a.rlCacheJunk, a.rlAdJunk, a.rlApk, a.llThumbMain}) {
            assertEquals(View.GONE, section.getVisibility());
        }
        a.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void replacingAListShowsJustTheNewRows() throws IOException {
        fillStorage();
        JunkCleanActivity a = scan(new Intent());
        click(a.rlCacheJunk);
        click(a.rlAdJunk);
        click(a.rlApk);
        AdsJunkFiles temp = new AdsJunkFiles();
        temp.setJunkType("Temp files");
        // updateList replaces each adapter's rows; after 100 ms each list shows just one child.
        a.adsJunkAdapter.updateList(new ArrayList<>(Collections.singletonList(temp)));
        ApplicationDetail only = new ApplicationDetail();
        only.setAppName("Only");
        only.setPackageName("com.only");
        a.junkAdapter.updateList(new ArrayList<>(Collections.singletonList(only)));
        a.apkDetailAdapter.updateList(new ArrayList<>(Collections.singletonList(
                new ApkDetail(new File(ext, "x.apk"), "Other", "com.other", null, "1", 10, 0))));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, a.rvAdJunk.getChildCount());
        assertEquals("Temp files", row(a.rvAdJunk, 0, R.id.tvJunkName));
        assertEquals(1, a.rvJunkFiles.getChildCount());
        assertEquals("Only", row(a.rvJunkFiles, 0, R.id.tvJunkName));
        assertEquals(1, a.rvApk.getChildCount());
        assertEquals("Other", row(a.rvApk, 0, R.id.tvJunkName));
    }

    @Test
    public void aMissingAppDataFolderIsSkipped() throws IOException {
        // There is no Android/data folder at all; the scan still counts the temp file and offers
        // clean.
        file("Download/a.tmp", 2000);
        JunkCleanActivity a = scan(new Intent());
        assertEquals(getFileSize(2000), text(a, R.id.tvAdJunkSize));
        assertEquals(View.VISIBLE, a.btnClean.getVisibility());
    }

    @Test
    public void aFileNamedCacheCountsNothingAndAnAppFolderGoneBeforeCleanIsSkipped() throws IOException {
        file("Android/data/com.app.one/cache/c.bin", 3000);
        // com.app.two's cache is a plain file, so only com.app.one's 3000 bytes count as cache
        // junk.
        file("Android/data/com.app.two/cache", 700);                         // a file, not a folder
        JunkCleanActivity a = scan(new Intent());
        assertEquals(getFileSize(3000), text(a, R.id.tvCacheJunkSize));
        // The whole com.app.one folder is removed after the scan; clean must still finish and open
        // the status screen.
        assertTrue(new File(ext, "Android/data/com.app.one/cache/c.bin").delete()
                && new File(ext, "Android/data/com.app.one/cache").delete()
                && new File(ext, "Android/data/com.app.one").delete());       // uninstalled meanwhile
        click(a.btnClean);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(StatusActivityNcc.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void styledAppLabelsAreShownAsText() throws IOException {
        // A styled label from Html.fromHtml, over the 10 MB threshold, must show as plain text in
        // both lists.
        installApp("com.styled", Html.fromHtml("<b>Styled</b>"), 11 * MB);
        file("Android/data/com.styled/cache/c.bin", 3000);
        JunkCleanActivity a = scan(new Intent());
        click(a.rlSystemCache);
        click(a.rlCacheJunk);
        assertEquals("Styled", row(a.rvSystemCache, 0, R.id.tvAppName));
        assertEquals("Styled", row(a.rvJunkFiles, 0, R.id.tvJunkName));
    }

    @Test
    public void theListWithSystemAppsHoldsEverySystemAppOnce() {
        installApp("com.user", "User", 0);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.sys";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.sys";
        info.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        shadowOf(app.getPackageManager()).installPackage(info);
        ArrayList<String> names = new ArrayList<>();
        // One system and one user package are installed; each must appear exactly once.
        for (AppDetails details : new AppListManager(app).getAllAppsIncludingSystem()) {
            names.add(details.getPackageName());
        }
        assertEquals(1, Collections.frequency(names, "com.sys"));
        assertEquals(1, Collections.frequency(names, "com.user"));
    }

    @Test
    public void aFirstVolumeWithAUuidIsMeasuredByThatUuid() {
        // The primary volume is given a filesystem UUID, so its stats are looked up under that
        // UUID.
        String id = "57f8f4bc-abf4-655f-bf67-946fc0f9f25b";                // adopted storage as primary
        ShadowStorageManager volumes = shadowOf(app.getSystemService(StorageManager.class));
        volumes.resetStorageVolumeList();
        volumes.addStorageVolume(new StorageVolumeBuilder("primary", ext, "Internal", Process.myUserHandle(),
                Environment.MEDIA_MOUNTED).setIsPrimary(true).setFsUuid(id).build());
        installApp("com.big", "Big", 12 * MB);
        StorageStats stats = new StorageStats();
        stats.cacheBytes = 12 * MB;
        shadowOf(app.getSystemService(StorageStatsManager.class))
                .addStorageStats(UUID.fromString(id), "com.big", Process.myUserHandle(), stats);
        new File(ext, "Android/data").mkdirs();
        JunkCleanActivity a = scan(new Intent());
        assertEquals(getFileSize(12 * MB), text(a, R.id.tvSystemCacheSize));
    }

    /** ButterKnife takes one click per main-looper turn. */
    private static void click(View view) {
        view.performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Expected selected label: the txt_selected string followed by the formatted size.
     */
    private String selected(long size) {
        return app.getString(R.string.txt_selected) + getFileSize(size);
    }

    /**
     * Reads a row's TextView by child index, so it only works for rows already laid out, which is
     * why sections are expanded first.
     */
    private static String row(RecyclerView list, int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }
}
