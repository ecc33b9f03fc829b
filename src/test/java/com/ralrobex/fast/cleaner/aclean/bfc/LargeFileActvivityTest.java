/*
 * Tests the large-file cleaner from the permission gate through the scan, grouping, selection,
 * delete, result screen and file opening. Files are made sparse under the external storage root,
 * so sizes of hundreds of megabytes cost no disk. The scan's AsyncTask runs inline and the looper
 * clock is advanced, so scan() returns a fully loaded screen. The tests pin the group bounds: from
 * 100857600 bytes up to below 100 MB, 100 MB to 500 MB inclusive, and above 500 MB. Selection
 * totals follow both the group boxes and the row boxes.
 */
package com.ralrobex.fast.cleaner.aclean.bfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.ralrobex.fast.cleaner.MainActivity;
import com.ralrobex.fast.cleaner.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LargeFileActvivityTest {
    /**
     * Binary megabyte, 1048576 bytes, the unit the size labels use.
     */
    private static final long MB = 1024 * 1024;
    private final File root = Environment.getExternalStorageDirectory();

    @Before
    public void runScanInline() {
        // The scan's AsyncTask runs on the calling thread, so idling the looper finishes it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void releaseClickDebounce() {
        // ButterKnife re-enables clicks through a message on the main looper; run it before the
        // next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setLength gives the file its full length without writing data, so the scan sees the size
     * while the disk stays nearly empty. The parent folders are made first because the paths are
     * nested.
     */
    private File sparse(String path, long length) throws IOException {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            raf.setLength(length);
        }
        return file;
    }

    private LargeFileActvivity scan(Intent intent) {
        LargeFileActvivity activity = Robolectric.buildActivity(LargeFileActvivity.class, intent).setup().get();
        // Advances 1.6 seconds so delayed steps on the screen run, then drains what those steps
        // posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static View row(RecyclerView rv, int pos) {
        // Lets the list lay out again after notifyDataSetChanged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static String text(LargeFileActvivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void scansGroupsSelectsAndDeletesLargeFilesThenShowsCleanedSize() throws IOException {
        // 10 MB is below every group and must not be listed.
        File small = sparse("Download/small.zip", 10 * MB);
        // 100857600 bytes is the smallest size the lowest group takes.
        File less = sparse("Download/less.zip", 100857600L);
        File between = sparse("Movies/between.mp4", 200 * MB);
        File more = sparse("Movies/more.mkv", 600 * MB);
        // Without storage permission the entry screen asks for it and goes nowhere.
        BFCMainActivity start = Robolectric.buildActivity(BFCMainActivity.class).setup().get();
        // The permission request goes out with request code 1200.
        assertEquals(1200, shadowOf(start).getLastRequestedPermission().requestCode);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(start).getNextStartedActivity().getAction());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With both permissions granted, start goes straight to the scan.
        start.findViewById(R.id.btnStart).performClick();
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(LargeFileActvivity.class.getName(), next.getComponent().getClassName());
        // The scan screen must be declared in the manifest for this to resolve.
        assertNotNull(app.getPackageManager().resolveActivity(next, 0));

        LargeFileActvivity a = scan(next);
        assertEquals(View.GONE, a.findViewById(R.id.rvOverLay).getVisibility());
        // The 10 MB file is left out: 100857600 plus 200 MB plus 600 MB.
        assertEquals(LargeFileActvivity.getFileSize(100857600L + 800 * MB), text(a, R.id.tvTotalSize));
        RecyclerView rvLess = a.findViewById(R.id.rvLess);
        RecyclerView rvBetween = a.findViewById(R.id.rvBetween);
        RecyclerView rvMore = a.findViewById(R.id.rvMore);
        assertEquals(1, rvLess.getAdapter().getItemCount());
        assertEquals(1, rvBetween.getAdapter().getItemCount());
        assertEquals(1, rvMore.getAdapter().getItemCount());
        assertEquals("more.mkv", ((TextView) row(rvMore, 0).findViewById(R.id.tvFileName)).getText().toString());
        // Sizes are shown in binary units, so 600 times 1048576 bytes reads "600 MB".
        assertEquals("600 MB", ((TextView) row(rvMore, 0).findViewById(R.id.tvFileSize)).getText().toString());
        // The clean button stays hidden until something is selected.
        assertEquals(View.GONE, a.findViewById(R.id.btnClean).getVisibility());

        // One group by its header box, one file by its row box.
        a.findViewById(R.id.cbBetween).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnClean).getVisibility());
        row(rvMore, 0).findViewById(R.id.cbFile).performClick();
        // Ticking the only row of a group also ticks that group's box.
        assertTrue(((CheckBox) a.findViewById(R.id.cbMore)).isChecked());
        // 200 MB from the between group plus 600 MB from the more group.
        assertEquals("800 MB", text(a, R.id.tvSelected));
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnClean).getVisibility());

        a.findViewById(R.id.btnClean).performClick();
        // Only the selected files are deleted, and the less and small files stay.
        assertFalse(between.exists());
        assertFalse(more.exists());
        assertTrue(less.exists());
        assertTrue(small.exists());
        Intent status = shadowOf(a).getNextStartedActivity();
        assertEquals(StatusActivitybfc.class.getName(), status.getComponent().getClassName());
        // The extra key is spelled "seletedSize", as the result screen reads it.
        assertEquals("800 MB", status.getStringExtra("seletedSize"));
        assertTrue(a.isFinishing());

        StatusActivitybfc done = Robolectric.buildActivity(StatusActivitybfc.class, status).setup().get();
        assertEquals("800 MB", ((TextView) done.findViewById(R.id.tvCacheSize)).getText().toString());
        // Back on the result screen goes home and finishes it.
        done.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class.getName(),
                shadowOf(done).getNextStartedActivity().getComponent().getClassName());
        assertTrue(done.isFinishing());
    }

    @Test
    public void deniedStoragePermissionIsAskedAgainOnlyWhenStartIsTapped() {
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        BFCMainActivity start = Robolectric.buildActivity(BFCMainActivity.class).setup().get();
        Intent ask = shadowOf(start).getNextStartedActivity();
        // Hands back a denial, as the system permission screen would.
        shadowOf(start).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", storage)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", denied));
        // A denial does not trigger another request by itself.
        assertNull(shadowOf(start).getNextStartedActivity());
        start.findViewById(R.id.btnStart).performClick();
        ask = shadowOf(start).getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", ask.getAction());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        // With the permissions now granted, the returned result lets the scan open.
        shadowOf(start).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", storage)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                        new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED}));
        assertEquals(LargeFileActvivity.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void groupsSplitAtTheCodesBoundariesAndSkipHiddenAndAndroidFolders() throws IOException {
        // One byte under the lowest bound, so it is not listed.
        sparse("a/below.bin", 100857599L);
        // 104857599 is 100 MB minus one byte, the largest size in the lowest group.
        sparse("a/less.bin", 104857599L);
        sparse("a/between100.bin", 100 * MB);
        // Exactly 500 MB still falls in the middle group; one byte more moves a file to the top
        // group.
        sparse("a/between500.bin", 500 * MB);
        sparse("a/more.bin", 500 * MB + 1);
        // These three 600 MB files sit in a hidden folder and in folders named Android and android
        // in either case, and none is counted.
        sparse(".hidden/more.bin", 600 * MB);
        sparse("Android/data/more.bin", 600 * MB);
        sparse("android/more.bin", 600 * MB);

        LargeFileActvivity a = scan(new Intent());
        RecyclerView rvBetween = a.findViewById(R.id.rvBetween);
        assertEquals(1, ((RecyclerView) a.findViewById(R.id.rvLess)).getAdapter().getItemCount());
        assertEquals(2, rvBetween.getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) a.findViewById(R.id.rvMore)).getAdapter().getItemCount());
        // Largest first within a group.
        assertEquals("between500.bin", ((TextView) row(rvBetween, 0).findViewById(R.id.tvFileName)).getText().toString());
        // The sum of the five listed files, without the three skipped ones.
        assertEquals(LargeFileActvivity.getFileSize(104857599L + 100 * MB + 500 * MB + 500 * MB + 1),
                text(a, R.id.tvTotalSize));
    }

    @Test
    public void nothingFoundShowsTheMessageAndHidesEveryGroup() {
        // No files are created, so storage is empty.
        LargeFileActvivity a = scan(new Intent());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tvMessage).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tvTotalSize).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rlLess).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rlBetween).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rlMore).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rvOverLay).getVisibility());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void selectionTotalsFollowGroupAndRowBoxes() throws IOException {
        // x and y fall in the middle group and z in the top group.
        sparse("b/x.bin", 200 * MB);
        sparse("b/y.bin", 300 * MB);
        sparse("b/z.bin", 600 * MB);
        LargeFileActvivity a = scan(new Intent());
        RecyclerView rvBetween = a.findViewById(R.id.rvBetween);
        CheckBox cbBetween = a.findViewById(R.id.cbBetween);

        cbBetween.performClick();
        assertEquals("500 MB", text(a, R.id.tvSelected));
        // Unticking one row clears the group box and takes off only that file.
        row(rvBetween, 0).findViewById(R.id.cbFile).performClick();
        assertFalse(cbBetween.isChecked());
        assertEquals("200 MB", text(a, R.id.tvSelected));
        // Ticking the group again adds back only the file that was off.
        cbBetween.performClick();
        assertEquals("500 MB", text(a, R.id.tvSelected));
        a.findViewById(R.id.cbMore).performClick();
        // 500 MB plus 600 MB gives 1100 MB, shown as "1.1 GB".
        assertEquals("1.1 GB", text(a, R.id.tvSelected));
        a.findViewById(R.id.cbMore).performClick();
        // Unticking every row of the last selected group hides the clean button and the total.
        row(rvBetween, 0).findViewById(R.id.cbFile).performClick();
        row(rvBetween, 1).findViewById(R.id.cbFile).performClick();
        // With nothing selected the total shows an empty string rather than "0".
        assertEquals("", text(a, R.id.tvSelected));
        assertEquals(View.GONE, a.findViewById(R.id.btnClean).getVisibility());
    }

    @Test
    public void sortMenuHeaderCollapseAndOpeningByType() throws IOException {
        sparse("c/a.JPG", 200 * MB);
        sparse("c/b.apk", 300 * MB);
        sparse("c/c.txt", 250 * MB);
        LargeFileActvivity a = scan(new Intent());
        RecyclerView rvBetween = a.findViewById(R.id.rvBetween);

        a.findViewById(R.id.ivMenu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Two sort choices, by name and by size.
        assertEquals(2, menu.getMenu().size());
        // By name is descending, as the comparator is written.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("c.txt", ((TextView) row(rvBetween, 0).findViewById(R.id.tvFileName)).getText().toString());
        // Sorting by size puts b.apk at 300 MB first, then c.txt and a.JPG.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("b.apk", ((TextView) row(rvBetween, 0).findViewById(R.id.tvFileName)).getText().toString());

        row(rvBetween, 0).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", open.getType());
        // The open intent carries FLAG_ACTIVITY_NEW_TASK.
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        row(rvBetween, 1).performClick();
        assertEquals("text/*", shadowOf(a).getNextStartedActivity().getType());
        row(rvBetween, 2).performClick();
        open = shadowOf(a).getNextStartedActivity();
        assertEquals("image/*", open.getType());
        // The file is handed over as a file URI under the storage root.
        assertEquals(Uri.fromFile(new File(root, "c/a.JPG")), open.getData());

        // Tapping the group header collapses its list.
        a.findViewById(R.id.rlBetween).performClick();
        assertEquals(View.GONE, rvBetween.getVisibility());
        // Lets the click debounce release before the second tap, or that tap would be ignored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        a.findViewById(R.id.rlBetween).performClick();
        assertEquals(View.VISIBLE, rvBetween.getVisibility());
    }
}
