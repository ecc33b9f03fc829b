/*
 * Scans storage and running processes for five kinds of reclaimable items (app cache folders, .apk
 * files, thumbnail files, empty folders with .tmp and .log files, and user-app memory), shows each
 * in a collapsible card, and deletes or kills the listed items when a clean runs. refreshData
 * starts every scan. Each scan fills its own list and size field, then posts a message to the
 * main-thread Handler, which binds that list to an adapter and calls checkScanFinish to add the
 * category to the selected total. Checkbox clicks and adapter callbacks add or subtract sizes in
 * tsize, while setFinalTotalSize sums every category whatever is selected. cleanJunk works only
 * from the lists the last scan left behind; both the confirmation dialog in clearAllData and the
 * delayed auto-clean call it. A one-shot alarm is scheduled a day ahead and is scheduled again
 * after a confirmed clean when the stored flag reads Yes.
 */
package com.ralrobex.fast.cleaner.NJC;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrobex.fast.cleaner.R;
import com.getbase.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Receives row selection changes from three list adapters through the implemented callback
 * interfaces. Each callback adjusts tsize and its category's header checkbox, and a DELETE event
 * triggers a full rescan. Most state lives in instance fields that the scan methods reset. The
 * checkbox flags, mainString, mem and FIRST_RESUME are static, so they are shared by every
 * instance.
 */
public class NJCMainActivity extends AppCompatActivity implements ObsoleteApkFilesAdapter.UpdateObsoltedAppData, CacheJunkAdapter.SystemCachesUpdateData, ThumbnailFilesAdapter.UpdateThumbnailData {

    CacheJunkAdapter cacheJunkAdapter;
    ObsoleteApkFilesAdapter obsoleteApkFilesAdapter;
    ThumbnailFilesAdapter thumbnailFilesAdapter;
    AddJunkFilesAdapter addJunkFilesAdapter;
    FreeMemoryFilesAdapter freeMemoryFilesAdapter;
    @BindView(R.id.total_size)
    TextView totalSize;
    @BindView(R.id.cache_junk_card_view)
    CardView cacheJunkRelativeLayout;
    @BindView(R.id.obsolete_junk_card_view)
    CardView obsoleteJunkRelativeLayout;
    @BindView(R.id.thumbnails_junk_card_view)
    CardView thumbnailsJunkRelativeLayout;
    @BindView(R.id.clear_selected_junks)
    FloatingActionButton clearSelectedJunks;
    @BindView(R.id.clear_all_junks)
    FloatingActionButton clearAllJunks;
    Handler handler;
    @BindView(R.id.cache_junk_down_arrow)
    ImageView cacheJunkDownArrow;
    @BindView(R.id.cache_junk_up_arrow)
    ImageView cacheJunkUpArrow;
    @BindView(R.id.obsolete_junk_up_arrow)
    ImageView obsoleteJunkUpArrow;
    @BindView(R.id.obsolete_junk_down_arrow)
    ImageView obsoleteJunkDownArrow;
    @BindView(R.id.thumbnails_junk_up_arrow)
    ImageView thumbnailsJunkUpArrow;
    @BindView(R.id.thumbnails_junk_down_arrow)
    ImageView thumbnailsJunkDownArrow;
    @BindView(R.id.selected_file_size)
    TextView selectedFileSize;
    @BindView(R.id.cache_junk_checkbox)
    CheckBox cacheJunkCheckbox;
    @BindView(R.id.caches_layout)
    LinearLayout cachesLayout;
    @BindView(R.id.obsolete_junk_checkbox)
    CheckBox obsoleteJunkCheckbox;
    @BindView(R.id.thumbnails_junk_checkbox)
    CheckBox thumbnailsJunkCheckbox;
    @BindView(R.id.cache_junk_recycle_view)
    RecyclerView cacheJunkRecycleView;
    @BindView(R.id.obsolete_junk_recycle_view)
    RecyclerView obsoleteJunkRecycleView;
    @BindView(R.id.thumbnails_junk_recycle_view)
    RecyclerView thumbnailsJunkRecycleView;
    @BindView(R.id.chache_junk_size)
    TextView chacheJunkSize;
    @BindView(R.id.obsolete_junk_size)
    TextView obsoleteJunkSize;
    @BindView(R.id.thumbnails_junk_size)
    TextView thumbnailsJunkSize;
    @BindView(R.id.add_junk_card_view)
    CardView addJunkCardView;
    @BindView(R.id.add_junk_down_arrow)
    ImageView addJunkDownArrow;
    @BindView(R.id.add_junk_up_arrow)
    ImageView addJunkUpArrow;
    @BindView(R.id.add_junk_checkbox)
    CheckBox addJunkCheckbox;
    @BindView(R.id.add_junk_size)
    TextView addJunkSize;
    @BindView(R.id.add_junk_recycle_view)
    RecyclerView addJunkRecycleView;
    @BindView(R.id.memory_use_down_arrow)
    ImageView memoryUseDownArrow;
    @BindView(R.id.memory_use_up_arrow)
    ImageView memoryUseUpArrow;
    @BindView(R.id.memory_use_checkbox)
    CheckBox memoryUseCheckbox;
    @BindView(R.id.memory_use_size)
    TextView memoryUseSize;
    @BindView(R.id.memory_use_recycle_view)
    RecyclerView memoryUseRecycleView;
    @BindView(R.id.memory_use_card_view)
    CardView memoryUseCardView;
    @BindView(R.id.catch_power_full_clean)
    Button catchPowerFullClean;
    @BindView(R.id.clean_all_data)
    Button cleanAllData;
    @BindView(R.id.clean_memory_cleaner)
    Button cleanMemoryCleaner;
    @BindView(R.id.power_full_clean)
    CardView powerFullClean;
    @BindView(R.id.action_layout)
    RelativeLayout actionLayout;
    /**
     * Results of the last scan, one list per category. systemCaches holds the rows shown in the
     * cache card. systemSubAppName holds per-package rows that decide which cache folders are
     * cleared on Android N. oreaTotalCache holds every cache file path found on Android O and
     * later. Each scan assigns a new list rather than appending to the old one.
     */
    ArrayList<Apps> systemCaches;
    ArrayList<Apps> systemSubAppName;
    ArrayList<String> oreaTotalCache;
    ArrayList<Apps> obsolatedApkFilesArray;
    ArrayList<Apps> filepaths;
    ArrayList<Apps> addJunkArrayList;
    /**
     * Absolute paths kept apart from addJunkArrayList, which holds at most one summary row per
     * kind; cleanJunk deletes from these lists.
     */
    ArrayList<String> emptyFolderPathList;
    ArrayList<String> tempFilePath;
    ArrayList<String> logFilePath;
    ArrayList<Apps> freeMemoryApps;
    /**
     * Size the user currently has selected, shown after the Selected label. Checkbox clicks and
     * adapter callbacks add to it and subtract from it, and getSystemCaches zeros it at the start
     * of every rescan.
     */
    long tsize = 0;
    long obsoleteApkTotalSize = 0;
    long systemFileSize = 0;
    /**
     * Net size of .apk rows selected or unselected one by one since the obsolete header checkbox
     * was last set. It is positive when rows were added and negative when rows were removed, and
     * the header checkbox handler uses it to avoid counting those rows twice.
     */
    long obsoletSelected = 0;
    /**
     * Sum of all five category sizes, shown as the grand total whatever is selected.
     */
    long finaTotalSize = 0;
    long thumnailsTotalSize = 0;
    long addJunkFileSize = 0;
    long freeMemorySize = 0;
    /**
     * Each of these five flags holds whether its card is collapsed. When true, the next tap on the
     * card expands the list if it has rows; when false, the next tap collapses it.
     */
    boolean cacheViewData = false;
    boolean obsoletedApkFiles = false;
    boolean thumbnailsJunkView = false;
    boolean addJunkFileView = false;
    boolean freeMemoryView = false;
    /**
     * Set when a category's scan result has been applied. checkScanFinish clears it after adding
     * that category's size to tsize, so each scan's size is counted once. A flag stays set while
     * its list is empty.
     */
    private boolean mIsProcessScanFinish = false;
    private boolean mIsOverallScanFinish = false;
    private boolean mIsThumbnailsScanFinish = false;
    private boolean mIsAddJunkScanFinish = false;
    private boolean mIsFreeMemoryScanFinish = false;
    /**
     * Static, so their values persist across instances. Each is updated whenever the cache or
     * obsolete header checkbox changes, before the matching adapter is told to redraw.
     */
    public static boolean systemCachesCheckbox = true;
    public static boolean obsoletedCheckBox = true;
    /**
     * Formatted grand total; it is static and is rewritten on every setFinalTotalSize call.
     */
    public static String mainString;
    /**
     * Request code passed with the usage access settings screen; onActivityResult matches on it to
     * check the permission again.
     */
    public static final int CODE_REQUEST_PERMISSION = 100;
    /**
     * Largest process PSS in bytes seen during the last collectRunningApps call; it is reset to 0
     * at the start of that call.
     */
    public static int mem;
    /**
     * When true, the next onResume rescans and clears it; nothing in this class sets it to true.
     */
    public static boolean FIRST_RESUME;
    /**
     * Milliseconds before the switch in the permission toast is flipped on.
     */
    private static int SWITCH_ON_DELAY = 1000;
    /**
     * Request code shared by every PendingIntent aimed at AlarmReceiver. setAlarmManager and
     * clearAllData must use the same value, or the cancel in clearAllData would not match the
     * scheduled alarm.
     */
    private static final int ALARM_MANAGER_CODE = 131;

    /**
     * Message codes for the main-thread handler. They must stay distinct because handleMessage
     * switches on what: 4099, 4131 and 4352, then 0x1102 to 0x1105, which are 4354 to 4357.
     */
    public static final int MSG_SYS_CACHE_FINISH = 4099;

    public static final int MSG_OVERALL_FINISH = 4131;
    /**
     * Posting this code only triggers a rescan. It is public, and the handler is passed to
     * CacheJunkAdapter, so any code that holds the handler can request a refresh.
     */
    public static final int MSG_SYS_CACHE_CLEAN_FINISH = 4352;
    public static final int MSG_OVERALL_CLEAN_FINISH = 0x1102;

    private static final int MSG_THUMBNAIL_SCAN_FINISH = 0x1103;
    private static final int MSG_ADD_JUNK_SCAN_FINISH = 0x1104;
    private static final int MSG_FREE_MEMORY_SCAN_FINISH = 0x1105;
    /**
     * Value of the DStoJC extra; when it is present, the activity runs a clean on its own after a
     * delay.
     */
    public String actiCDtoNJC;

    /**
     * Order of setup matters here: views are bound, the handler is created, and only then does
     * refreshData start the scans that post to that handler and touch those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.njc_activity_main);

        // Binding must happen before refreshData, because getFreeMemoryUp and the handler's set
        // methods change the bound views directly.
        ButterKnife.bind(this);
        actiCDtoNJC = getIntent().getStringExtra("DStoJC");
        // With the DStoJC extra, both manual clean buttons are hidden, and a one-time timer cleans
        // and then opens CatchCleanActivity, passing DStoJC on.
        if (actiCDtoNJC!=null){
            cleanAllData.setVisibility(View.GONE);
            cleanMemoryCleaner.setVisibility(View.GONE);
            final Timer autoCleanTimer = new Timer();
            // run() executes on the Timer's background thread and hands the clean to the UI thread,
            // where the scans started below fill in the lists cleanJunk reads, so the 5000 ms delay
            // gives those scans time to finish first. The timer cancels itself after firing once.
            autoCleanTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cleanJunk();
                            Intent i = new Intent(NJCMainActivity.this, CatchCleanActivity.class).putExtra("DStoJC","Sccess");
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                            // This activity is finished after starting the next one only on
                            // Lollipop and later.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                finishAfterTransition();
                            }
                        }
                    });
                    autoCleanTimer.cancel();
                }
            }, 5000);
        }
        // Created on the main thread without an explicit Looper, so it is bound to the main
        // looper. Every message, including those sent from scan callbacks, is handled there, where
        // views may be touched.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Each finish case binds its list first, then sets its done flag, and only
                    // then calls checkScanFinish, which reads the flag to add that category's size
                    // once.
                    case MSG_SYS_CACHE_FINISH:
                        setCachesData();
                        mIsProcessScanFinish = true;
                        checkScanFinish();
                        break;
                    case MSG_OVERALL_FINISH:
                        setObsoleteApkFilesData();
                        mIsOverallScanFinish = true;
                        checkScanFinish();
                        break;
                    // Rescans every category, not only the caches.
                    case MSG_SYS_CACHE_CLEAN_FINISH:
                        refreshData();
                        break;
                    case MSG_THUMBNAIL_SCAN_FINISH:
                        setThumnailsFileData();
                        mIsThumbnailsScanFinish = true;
                        checkScanFinish();
                        break;
                    case MSG_ADD_JUNK_SCAN_FINISH:
                        setAddJunkFileData();
                        mIsAddJunkScanFinish = true;
                        checkScanFinish();
                        break;
                    case MSG_FREE_MEMORY_SCAN_FINISH:
                        setFreeMemoryFileData();
                        mIsFreeMemoryScanFinish = true;
                        checkScanFinish();
                        break;
                    default:
                        break;
                }
            }
        };
        // Starts all five scans. Their results arrive later as handler messages, even from the
        // scans that run synchronously, because sendToTarget queues the message rather than
        // handling it at once.
        refreshData();

        // Launches from a notification carry action, package_name and notification_id, and the
        // notification is cancelled first. A missing notification_id reads as 0.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("action")) {
            String action = getIntent().getExtras().getString("action");
            String packageToClear = getIntent().getExtras().getString("package_name");
            int notification_id = getIntent().getExtras().getInt("notification_id");
            NotificationManager nMgr = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            nMgr.cancel(notification_id);
            // PACKAGE_ADD and ALARM_MANAGER both open the clear-all confirmation; PACKAGE_REMOVED
            // does nothing more.
            if (action.equalsIgnoreCase("PACKAGE_ADD")) {
                clearAllData();
            } else if (action.equalsIgnoreCase("PACKAGE_REMOVED")) {
            } else if (action.equalsIgnoreCase("ALARM_MANAGER")) {
                clearAllData();
            }
        }
        // Schedules the daily alarm only while the stored Alarm_Manager_Set value is empty.
        // setAlarmManager stores Yes, so later launches skip this step.
        if (Preference.getData("Alarm_Manager_Set", this).equalsIgnoreCase("")) {
            setAlarmManager();
        }
    }

    /**
     * Order matters. getSystemCaches runs first because it zeros tsize and the cache, .apk,
     * selected-.apk and thumbnail totals that the later scans build on; getObsoleteAPKFiles does
     * not reset obsoleteApkTotalSize itself.
     */
    public void refreshData() {
        getSystemCaches();
        getObsoleteAPKFiles();
        getThumbnailsFiles();
        getAppJunkFiles();
        getFreeMemoryUp();
    }

    private void getSystemCaches() {
        tsize = 0;
        systemFileSize = 0;
        obsoleteApkTotalSize = 0;
        obsoletSelected = 0;
        thumnailsTotalSize = 0;
        systemCaches = new ArrayList<>();
        systemSubAppName = new ArrayList<>();
        oreaTotalCache = new ArrayList<>();
        systemCaches.clear();
        systemSubAppName.clear();
        oreaTotalCache.clear();
        // On Android O and later, the cache size of each folder under Android/data is read
        // directly. A package folder counts only if its cache subfolder has a positive size and
        // the folder name resolves to an installed app. For example, a cache holding files of
        // 4,096 and 6,144 bytes gives one row of 10,240 bytes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String currentApkPath = android.os.Environment.getExternalStorageDirectory() + "/Android/data/";
            File f = new File(currentApkPath);
            if (f.exists()) {
                File[] dataDirs = f.listFiles();
                if (dataDirs != null) {
                    for (File dataDir : dataDirs) {
                        if (dataDir.isDirectory()) {
                            String name = dataDir.getAbsolutePath();
                            // The last path segment is the folder name, which serves as the
                            // package name for PackageManager lookups. A folder with no installed
                            // app throws NameNotFoundException and is skipped.
                            String apkName = name.substring(name.lastIndexOf("/") + 1);
                            try {
                                String currentApkPaths = android.os.Environment.getExternalStorageDirectory() + "/Android/data/" + apkName + "/cache/";
                                File d = new File(currentApkPaths);
                                long cacheSize = dirSize(d);
                                if (cacheSize > 0) {
                                    PackageManager pm = getPackageManager();
                                    ApplicationInfo appInfo = pm.getApplicationInfo(apkName, 0);
                                    String appLabel = getPackageManager().getApplicationLabel(appInfo).toString();
                                    Drawable apkIcon = getPackageManager().getApplicationIcon(apkName);
                                    Apps apps = new Apps(appLabel, cacheSize, apkIcon, "");
                                    systemCaches.add(apps);
                                    if (d.exists()) {
                                        try {
                                            // Called for its side effects: it adds every file
                                            // length to systemFileSize and every file path to
                                            // oreaTotalCache, which cleanJunk checks later.
                                            getListFiles(d);
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            // Posted once after the synchronous walk; systemSubAppName stays empty on this branch.
            handler.obtainMessage(MSG_SYS_CACHE_FINISH).sendToTarget();
        } else {
            // Below Android O the scan is handed to SysCacheScanTask, which reports rows through
            // these callbacks and signals the end through onFinish.
            SysCacheScanTask task = new SysCacheScanTask(this, new IScanCallback() {
                @Override
                public void onBegin() {

                }

                @Override
                public void onProgress(JunkInfo info) {
                    // Rows of zero size are dropped. This list is what cleanJunk uses on Android N
                    // to pick which package folders to clear.
                    if (info.mSize > 0) {
                        Apps apps = new Apps(info.name, info.mSize, info.icon, info.mPath);
                        apps.setPackageName(info.mPackageName);
                        systemSubAppName.add(apps);
                    }
                }

                @Override
                public void onFinish(ArrayList<JunkInfo> infos) {
                    // Every entry passed to onFinish becomes a row in the cache card, with no size
                    // filter, unlike onProgress.
                    for (JunkInfo info : infos) {
                        Apps apps = new Apps(info.name, info.mSize, info.icon, info.mPath);
                        systemCaches.add(apps);
                        systemFileSize = info.mSize;
                    }
                    handler.obtainMessage(MSG_SYS_CACHE_FINISH).sendToTarget();
                }
            });
            task.execute();
        }
    }

    /**
     * Sums file lengths under f with an explicit stack instead of recursion, so deep trees do not
     * grow the call stack. A missing f or an unreadable directory, whose listFiles is null, adds
     * nothing. Example: f holding a.txt of 100 bytes and sub/ holding b.txt of 50 bytes pops f,
     * adds 100 and pushes sub, then pops sub and adds 50, returning 150.
     */
    private static long dirSize(File f) {
        long size = 0;
        Stack<File> dirlist = new Stack<>();
        dirlist.clear();
        dirlist.push(f);
        while (!dirlist.isEmpty()) {
            File dirCurrent = dirlist.pop();
            if (dirCurrent.exists()) {
                File[] fileList = dirCurrent.listFiles();
                if (fileList == null)
                    continue;
                for (File f2 : fileList) {
                    if (f2.isDirectory())
                        dirlist.push(f2);
                    else
                        size += f2.length();
                }
            }
        }
        return size;
    }

    /**
     * Depth-first walk into each subdirectory. An unreadable directory yields no files, so the
     * Android O cache total is the sum over the cache files that could be listed.
     */
    private List<File> getListFiles(File parentDir) {
        ArrayList<File> inFiles = new ArrayList<>();
        File[] files = parentDir.listFiles();
        if (files == null) {
            return inFiles;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                inFiles.addAll(getListFiles(file));
            } else {
                inFiles.add(file);
                systemFileSize += file.length();
                oreaTotalCache.add(file.getAbsolutePath());
            }

        }
        return inFiles;
    }

    /**
     * Builds a new adapter, passing the handler so the adapter can post back. When rows exist, the
     * card is first shown expanded and then, by the second check, collapsed with cacheViewData
     * true, so the first tap expands it. With no rows, the checkbox is disabled and the size shows
     * zero.
     */
    private void setCachesData() {
        if (systemCaches.size() > 0) {
            cacheJunkAdapter = new CacheJunkAdapter(this, systemCaches, systemSubAppName, handler);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            cacheJunkRecycleView.setHasFixedSize(true);
            cacheJunkRecycleView.setLayoutManager(layoutManager);
            cacheJunkRecycleView.setAdapter(cacheJunkAdapter);
            cacheJunkAdapter.notifyDataSetChanged();
            cacheJunkRecycleView.setVisibility(View.VISIBLE);
            cacheJunkDownArrow.setVisibility(View.VISIBLE);
            cacheJunkUpArrow.setVisibility(View.GONE);
            cacheJunkCheckbox.setEnabled(true);
            chacheJunkSize.setText(Utils.formatShortFileSize(this, systemFileSize));
        } else {
            cacheJunkRecycleView.setVisibility(View.GONE);
            cacheJunkDownArrow.setVisibility(View.GONE);
            cacheJunkUpArrow.setVisibility(View.VISIBLE);
            cacheJunkCheckbox.setEnabled(false);
            chacheJunkSize.setText(Utils.formatShortFileSize(this, 0));
        }
        if (systemCaches.size() > 0) {
            cacheJunkRecycleView.setVisibility(View.GONE);
            cacheJunkDownArrow.setVisibility(View.GONE);
            cacheJunkUpArrow.setVisibility(View.VISIBLE);
            cacheViewData = true;
        }
    }

    /**
     * Runs OverallScanTask, adds matching entries to the running total as they arrive, and uses
     * onFinish only to signal completion, ignoring the list it receives. The running total relies
     * on getSystemCaches having zeroed obsoleteApkTotalSize earlier in refreshData.
     */
    private void getObsoleteAPKFiles() {
        obsolatedApkFilesArray = new ArrayList<>();
        obsolatedApkFilesArray.clear();
        OverallScanTask task = new OverallScanTask(this, new IScanCallback() {
            @Override
            public void onBegin() {

            }

            @Override
            public void onProgress(JunkInfo info) {
                // Keeps any entry whose name contains .apk anywhere, so a name such as a.apk.bak
                // also counts.
                if (info.name.contains(".apk")) {
                    Apps apps = new Apps(info.name, info.mSize, info.icon, info.mPath);
                    obsolatedApkFilesArray.add(apps);
                    obsoleteApkTotalSize += info.mSize;
                }

            }

            @Override
            public void onFinish(ArrayList<JunkInfo> infos) {
                handler.obtainMessage(MSG_OVERALL_FINISH).sendToTarget();
            }
        });
        task.execute();
    }

    /**
     * Follows the same expand-then-collapse pattern as setCachesData, leaving obsoletedApkFiles
     * true when rows exist so the first tap expands the card.
     */
    private void setObsoleteApkFilesData() {
        if (obsolatedApkFilesArray.size() > 0) {
            obsoleteApkFilesAdapter = new ObsoleteApkFilesAdapter(this, obsolatedApkFilesArray);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            obsoleteJunkRecycleView.setHasFixedSize(true);
            obsoleteJunkRecycleView.setLayoutManager(layoutManager);
            obsoleteJunkRecycleView.setAdapter(obsoleteApkFilesAdapter);
            obsoleteApkFilesAdapter.notifyDataSetChanged();
            obsoleteJunkRecycleView.setVisibility(View.VISIBLE);
            obsoleteJunkDownArrow.setVisibility(View.VISIBLE);
            obsoleteJunkUpArrow.setVisibility(View.GONE);
            obsoleteJunkCheckbox.setEnabled(true);
            obsoleteJunkSize.setText(Utils.formatShortFileSize(this, obsoleteApkTotalSize));
        } else {
            obsoleteJunkRecycleView.setVisibility(View.GONE);
            obsoleteJunkDownArrow.setVisibility(View.GONE);
            obsoleteJunkUpArrow.setVisibility(View.VISIBLE);
            obsoleteJunkCheckbox.setEnabled(false);
            obsoleteJunkSize.setText(Utils.formatShortFileSize(this, 0));
        }
        if (obsolatedApkFilesArray.size() > 0) {
            obsoleteJunkRecycleView.setVisibility(View.GONE);
            obsoleteJunkDownArrow.setVisibility(View.GONE);
            obsoleteJunkUpArrow.setVisibility(View.VISIBLE);
            obsoletedApkFiles = true;
        }
    }

    /**
     * Lists only the direct files of Utils.thumnailsfiles; subfolders are neither entered nor
     * listed. The directory check and the null guard on listFiles leave filepaths empty when the
     * folder is missing or unreadable. The finish message is posted even then, so the card still
     * updates.
     */
    private void getThumbnailsFiles() {
        thumnailsTotalSize = 0;
        filepaths = new ArrayList<>();
        filepaths.clear();
        if (new File(Utils.thumnailsfiles).isDirectory()) {
            File[] files = new File(Utils.thumnailsfiles).listFiles();
            for (int pos = 0; files != null && pos < files.length; pos++) {
                if (files[pos].isFile()) {
                    Apps apps = new Apps();
                    apps.setAppName(files[pos].getName());
                    apps.setAppPath(files[pos].toString());
                    apps.setAppJunkSize(files[pos].length());
                    filepaths.add(apps);
                    thumnailsTotalSize += files[pos].length();
                }
            }
        }
        handler.obtainMessage(MSG_THUMBNAIL_SCAN_FINISH).sendToTarget();
    }

    /**
     * Binds the thumbnail rows and then collapses the card, leaving thumbnailsJunkView true when
     * rows exist.
     */
    private void setThumnailsFileData() {
        if (filepaths.size() > 0) {
            thumbnailFilesAdapter = new ThumbnailFilesAdapter(this, filepaths);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            thumbnailsJunkRecycleView.setHasFixedSize(true);
            thumbnailsJunkRecycleView.setLayoutManager(layoutManager);
            thumbnailsJunkRecycleView.setAdapter(thumbnailFilesAdapter);
            thumbnailFilesAdapter.notifyDataSetChanged();
            thumbnailsJunkRecycleView.setVisibility(View.VISIBLE);
            thumbnailsJunkDownArrow.setVisibility(View.VISIBLE);
            thumbnailsJunkUpArrow.setVisibility(View.GONE);
            thumbnailsJunkCheckbox.setEnabled(true);
            thumbnailsJunkSize.setText(Utils.formatShortFileSize(this, thumnailsTotalSize));
        } else {
            thumbnailsJunkRecycleView.setVisibility(View.GONE);
            thumbnailsJunkDownArrow.setVisibility(View.GONE);
            thumbnailsJunkUpArrow.setVisibility(View.VISIBLE);
            thumbnailsJunkCheckbox.setEnabled(false);
            thumbnailsJunkSize.setText(Utils.formatShortFileSize(this, 0));
        }
        if (filepaths.size() > 0) {
            thumbnailsJunkRecycleView.setVisibility(View.GONE);
            thumbnailsJunkDownArrow.setVisibility(View.GONE);
            thumbnailsJunkUpArrow.setVisibility(View.VISIBLE);
            thumbnailsJunkView = true;
        }
    }

    private void getAppJunkFiles() {
        addJunkArrayList = new ArrayList<Apps>();
        emptyFolderPathList = new ArrayList<String>();
        tempFilePath = new ArrayList<String>();
        logFilePath = new ArrayList<String>();
        addJunkArrayList.clear();
        emptyFolderPathList.clear();
        tempFilePath.clear();
        logFilePath.clear();
        addJunkFileSize = 0;
        // Empty folders, .tmp files and .log files are gathered separately under Utils.mainPath.
        // Each kind becomes at most one summary row, and cleanJunk later deletes by the kept path
        // lists.
        File dir = new File(Utils.mainPath);

        // Each of the three lists comes from a full recursive walk of Utils.mainPath, so the tree
        // is read three times.
        List<File> emptyFolderDirList = new ArrayList();
        List<File> TempFilePathList = new ArrayList();
        List<File> LogFilePathList = new ArrayList();
        findEmptyFolder(dir, emptyFolderDirList);
        TempFilePathList = getAddJunkFiles(dir, ".tmp");
        LogFilePathList = getAddJunkFiles(dir, ".log");

        // An empty-folder row is added only when the summed File.length values of those
        // directories are positive, but their paths are kept either way. cleanJunk deletes them
        // only when at least one junk row exists.
        if (emptyFolderDirList.size() > 0) {
            long emptyFoldeSize = 0;
            for (int pos = 0; pos < emptyFolderDirList.size(); pos++) {
                emptyFolderPathList.add(emptyFolderDirList.get(pos).getAbsolutePath());
                emptyFoldeSize += emptyFolderDirList.get(pos).length();
            }
            if (emptyFoldeSize > 0) {
                Apps apps = new Apps();
                apps.setAppName(getResources().getString(R.string.empty_folder));
                apps.setAppJunkSize(emptyFoldeSize);
                addJunkArrayList.add(apps);
                addJunkFileSize += emptyFoldeSize;
            }
        }
        // For example, two .tmp files of 300 and 700 bytes give one temp row of 1,000 bytes and
        // raise addJunkFileSize by 1,000. If both files are zero-length, the paths are kept but no
        // row is made.
        if (TempFilePathList.size() > 0) {
            long tempFilesSize = 0;
            for (int pos = 0; pos < TempFilePathList.size(); pos++) {
                tempFilePath.add(TempFilePathList.get(pos).getAbsolutePath());
                tempFilesSize += TempFilePathList.get(pos).length();
            }
            if (tempFilesSize > 0) {
                Apps apps = new Apps();
                apps.setAppName(getResources().getString(R.string.temp_file));
                apps.setAppJunkSize(tempFilesSize);
                addJunkArrayList.add(apps);
                addJunkFileSize += tempFilesSize;
            }
        }
        if (LogFilePathList.size() > 0) {
            long logFilesSize = 0;
            for (int pos = 0; pos < LogFilePathList.size(); pos++) {
                logFilePath.add(LogFilePathList.get(pos).getAbsolutePath());
                logFilesSize += LogFilePathList.get(pos).length();
            }
            if (logFilesSize > 0) {
                Apps apps = new Apps();
                apps.setAppName(getResources().getString(R.string.log_files));
                apps.setAppJunkSize(logFilesSize);
                addJunkArrayList.add(apps);
                addJunkFileSize += logFilesSize;
            }
        }
        handler.obtainMessage(MSG_ADD_JUNK_SCAN_FINISH).sendToTarget();
    }

    /**
     * Adds a directory only when it has no entries at all, so a folder holding nothing but empty
     * subfolders is not added itself, though its empty children are. rootDir itself is added if it
     * is empty, and an unreadable directory is skipped.
     */
    private void findEmptyFolder(File rootDir, List<File> result) {
        File[] files = rootDir.listFiles();
        if (files == null) {
            return;
        }
        if (files.length == 0) {
            result.add(rootDir);
        }
        for (File subDir : files) {
            if (subDir.isDirectory()) {
                findEmptyFolder(subDir, result);
            }
        }
    }

    /**
     * Case-sensitive suffix match on the file name, so .tmp matches report.tmp but not REPORT.TMP.
     * Directories are walked recursively and are never returned.
     */
    private List<File> getAddJunkFiles(File parentDir, String type) {
        ArrayList<File> inFiles = new ArrayList<>();
        File[] files = parentDir.listFiles();
        if (files == null) {
            return inFiles;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                inFiles.addAll(getAddJunkFiles(file, type));
            } else {
                String fileName = file.getName();
                if (fileName.endsWith(type)) {
                    inFiles.add(file);
                }
            }
        }
        return inFiles;
    }

    /**
     * Binds the summary rows; addJunkFileView ends true when rows exist, so the card starts
     * collapsed.
     */
    private void setAddJunkFileData() {
        if (addJunkArrayList.size() > 0) {
            addJunkFilesAdapter = new AddJunkFilesAdapter(this, addJunkArrayList);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            addJunkRecycleView.setHasFixedSize(true);
            addJunkRecycleView.setLayoutManager(layoutManager);
            addJunkRecycleView.setAdapter(addJunkFilesAdapter);
            addJunkFilesAdapter.notifyDataSetChanged();
            addJunkRecycleView.setVisibility(View.VISIBLE);
            addJunkDownArrow.setVisibility(View.VISIBLE);
            addJunkUpArrow.setVisibility(View.GONE);
            addJunkCheckbox.setEnabled(true);
            addJunkSize.setText(Utils.formatShortFileSize(this, addJunkFileSize));
        } else {
            addJunkRecycleView.setVisibility(View.GONE);
            addJunkDownArrow.setVisibility(View.GONE);
            addJunkUpArrow.setVisibility(View.VISIBLE);
            addJunkCheckbox.setEnabled(false);
            addJunkSize.setText(Utils.formatShortFileSize(this, 0));
        }
        if (addJunkArrayList.size() > 0) {
            addJunkRecycleView.setVisibility(View.GONE);
            addJunkDownArrow.setVisibility(View.GONE);
            addJunkUpArrow.setVisibility(View.VISIBLE);
            addJunkFileView = true;
        }
    }

    /**
     * Chooses the memory source by platform level. On Android O and later the memory card is
     * hidden and no apps are listed; only the button shown depends on whether usage access is
     * allowed. From Lollipop up to N it reads TaskInfoParser results, and below Lollipop it calls
     * collectRunningApps. Both listing branches keep only user apps and sum their memory into
     * freeMemorySize.
     */
    private void getFreeMemoryUp() {
        freeMemoryApps = new ArrayList<Apps>();
        freeMemoryApps.clear();
        freeMemorySize = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            memoryUseCardView.setVisibility(View.GONE);
            if (!checkIfGetPermission()) {
                cleanMemoryCleaner.setVisibility(View.GONE);
                powerFullClean.setVisibility(View.VISIBLE);
            } else {
                cleanMemoryCleaner.setVisibility(View.VISIBLE);
                powerFullClean.setVisibility(View.GONE);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<TaskInfo> runningTasks = TaskInfoParser.getRunningTaskInfos(this);
            for (int pos = 0; pos < runningTasks.size(); pos++) {
                // Tasks reporting zero memory are skipped before any package lookup, and a package
                // that cannot be resolved is skipped as well.
                if (runningTasks.get(pos).appMemory != 0) {
                    try {
                        ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(runningTasks.get(pos).packageName, 0);
                        boolean userApp = isUserApp(applicationInfo);
                        if (userApp) {
                            Apps apps = new Apps();
                            apps.setAppName(runningTasks.get(pos).appName);
                            apps.setAppImage(runningTasks.get(pos).appIcon);
                            apps.setAppJunkSize(runningTasks.get(pos).appMemory);
                            apps.setPackageName(runningTasks.get(pos).packageName);
                            freeMemorySize += runningTasks.get(pos).appMemory;
                            freeMemoryApps.add(apps);
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            collectRunningApps(this);
        }
        handler.obtainMessage(MSG_FREE_MEMORY_SCAN_FINISH).sendToTarget();
    }

    /**
     * Lists apps from usage statistics rather than running processes. The window is the last 1,000
     * × 1,000 = 1,000,000 ms, about 16 minutes 40 seconds, queried with the daily interval. Rows
     * get a name, icon and package but no size, and they are appended to freeMemoryApps without
     * clearing it, leaving freeMemorySize unchanged. Packages that no longer resolve are skipped
     * silently.
     */
    private void getFreeMemoryOSDK() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            UsageStatsManager usm = (UsageStatsManager) this.getSystemService(Context.USAGE_STATS_SERVICE);
            long time = System.currentTimeMillis();
            List<UsageStats> appList = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 1000 * 1000, time);

            for (int k = 0; k < appList.size(); k++) {
                PackageManager pm = getPackageManager();
                String packageName = appList.get(k).getPackageName();
                try {
                    ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);

                    ApplicationInfo ai = pm.getApplicationInfo(appList.get(k).getPackageName(), 0);
                    String name = ai.loadLabel(pm).toString();
                    Drawable drawable = pm.getPackageInfo(appList.get(k).getPackageName(), 0).applicationInfo.loadIcon(pm);
                    Apps apps = new Apps();
                    apps.setAppName(name);
                    apps.setAppImage(drawable);
                    apps.setPackageName(appList.get(k).getPackageName());
                    freeMemoryApps.add(apps);
                } catch (PackageManager.NameNotFoundException e) {
                }
            }
        }
    }

    /**
     * Walks the running processes, skipping any whose name contains this app's package name.
     * Processes at foreground, perceptible, service or background importance become TaskInfo
     * objects, and those failing isGoodProcess are dropped. After sorting with AppShort, only user
     * apps become rows, and their mem values are summed into freeMemorySize.
     */
    public void collectRunningApps(Context context) {
        final ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> procList = am
                .getRunningAppProcesses();

        PackagesInfo packagesInfo = new PackagesInfo(context);

        // Reset before the loop; each larger PSS reading raises it.
        mem = 0;
        List<TaskInfo> taskLis = new ArrayList<>();

        for (Iterator<RunningAppProcessInfo> i = procList.iterator(); i
                .hasNext(); ) {
            RunningAppProcessInfo proc = i.next();

            String processName = proc.processName;
            if (processName.contains(context.getPackageName()))
                continue;
            int importance = proc.importance;

            // IMPORTANCE_BACKGROUND (400) is included too, so background processes are listed
            // alongside the other levels.
            if (importance == RunningAppProcessInfo.IMPORTANCE_PERCEPTIBLE
                    || importance == RunningAppProcessInfo.IMPORTANCE_SERVICE
                    || importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    || importance == RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                TaskInfo task = new TaskInfo(context, proc);
                task.getAppInfo(packagesInfo);

                // Processes outside the fixed system list in isImportant are marked as checked in
                // advance.
                if (!isImportant(processName))
                    task.setChceked(true);

                if (!task.isGoodProcess())
                    continue;

                // Debug.MemoryInfo reports total PSS in kilobytes, so the value is multiplied by
                // 1024 to get bytes; a reading of 2,048 kB becomes 2,097,152 bytes.
                Debug.MemoryInfo[] mi = am
                        .getProcessMemoryInfo(new int[]{proc.pid});
                int length = mi.length;

                for (Debug.MemoryInfo memroy : mi) {
                    task.setMem(memroy.getTotalPss() * 1024);

                    if (memroy.getTotalPss() * 1024 > mem) {
                        mem = memroy.getTotalPss() * 1024;
                    }
                }

                if (mem > 0) {
                    taskLis.add(task);
                }
            }
        }

        // Sorted before rows are built, so the memory list follows the AppShort order.
        Collections.sort(taskLis, new AppShort());
        for (int i = 0; i < taskLis.size(); i++) {
            ApplicationInfo pkgInfo = taskLis.get(i).getAppinfo();
            Drawable mainDrawable = pkgInfo.loadIcon(context.getPackageManager());
            boolean userApp = isUserApp(pkgInfo);
            if (userApp) {
                Apps apps = new Apps();
                apps.setAppName(taskLis.get(i).getTitle());
                apps.setAppImage(mainDrawable);
                apps.setAppJunkSize(taskLis.get(i).mem);
                apps.setPackageName(taskLis.get(i).getPackageName());
                freeMemorySize += taskLis.get(i).mem;
                freeMemoryApps.add(apps);
            }
        }
    }


    /**
     * Exact match against six core system process names. Any other name returns false, including a
     * suffixed process name such as com.android.phone:sub.
     */
    private boolean isImportant(String processName) {
        if (processName.equals("android")
                || processName.equals("android.process.acore")
                || processName.equals("system")
                || processName.equals("com.android.phone")
                || processName.equals("com.android.systemui")
                || processName.equals("com.android.launcher")) {
            return true;
        }
        return false;
    }

    /**
     * True only when neither FLAG_SYSTEM nor FLAG_UPDATED_SYSTEM_APP is set, so an updated
     * preinstalled app counts as a system app. With FLAG_SYSTEM set, the masked value is nonzero
     * and the result is false.
     */
    private boolean isUserApp(ApplicationInfo appInfo) {
        return (appInfo.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) == 0;

    }

    /**
     * Binds the memory rows. The checkbox and size are hidden when rows exist but sum to zero, as
     * with rows that carry no size. The card then collapses, with freeMemoryView true.
     */
    private void setFreeMemoryFileData() {
        if (freeMemoryApps.size() > 0) {
            freeMemoryFilesAdapter = new FreeMemoryFilesAdapter(this, freeMemoryApps);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            memoryUseRecycleView.setHasFixedSize(true);
            memoryUseRecycleView.setLayoutManager(layoutManager);
            memoryUseRecycleView.setAdapter(freeMemoryFilesAdapter);
            freeMemoryFilesAdapter.notifyDataSetChanged();
            memoryUseRecycleView.setVisibility(View.VISIBLE);
            memoryUseDownArrow.setVisibility(View.VISIBLE);
            memoryUseUpArrow.setVisibility(View.GONE);
            memoryUseCheckbox.setEnabled(true);
            memoryUseSize.setText(Utils.formatShortFileSize(this, freeMemorySize));
            if (freeMemorySize > 0) {
                memoryUseCheckbox.setVisibility(View.VISIBLE);
                memoryUseSize.setVisibility(View.VISIBLE);
            } else {
                memoryUseSize.setVisibility(View.GONE);
                memoryUseCheckbox.setVisibility(View.GONE);
            }
        } else {
            memoryUseRecycleView.setVisibility(View.GONE);
            memoryUseDownArrow.setVisibility(View.GONE);
            memoryUseUpArrow.setVisibility(View.VISIBLE);
            memoryUseCheckbox.setEnabled(false);
            memoryUseSize.setText(Utils.formatShortFileSize(this, 0));
        }
        if (freeMemoryApps.size() > 0) {
            memoryUseRecycleView.setVisibility(View.GONE);
            memoryUseDownArrow.setVisibility(View.GONE);
            memoryUseUpArrow.setVisibility(View.VISIBLE);
            freeMemoryView = true;
        }
    }

    /**
     * Runs after each scan message. For every category whose done flag is set and whose list has
     * rows, the size is added to tsize once, the flag is cleared and the header checkbox is
     * ticked, so everything found starts selected. For example, once a 10 MB cache scan and a 5 MB
     * .apk scan have both posted, tsize is 15 MB whichever came first. setChecked here does not
     * fire onViewClicked, which listens for clicks only.
     */
    private void checkScanFinish() {
        if (mIsProcessScanFinish && systemCaches.size() > 0) {
            tsize += systemFileSize;
            mIsProcessScanFinish = false;
            cacheJunkCheckbox.setChecked(true);
            systemCachesCheckbox = true;
        }
        if (mIsOverallScanFinish && obsolatedApkFilesArray.size() > 0) {
            tsize += obsoleteApkTotalSize;
            mIsOverallScanFinish = false;
            obsoleteJunkCheckbox.setChecked(true);
            obsoletedCheckBox = true;
        }
        if (mIsThumbnailsScanFinish && filepaths.size() > 0) {
            tsize += thumnailsTotalSize;
            mIsThumbnailsScanFinish = false;
            thumbnailsJunkCheckbox.setChecked(true);
        }
        if (mIsAddJunkScanFinish && addJunkArrayList.size() > 0) {
            tsize += addJunkFileSize;
            mIsAddJunkScanFinish = false;
            addJunkCheckbox.setChecked(true);
        }
        if (mIsFreeMemoryScanFinish && freeMemoryApps.size() > 0) {
            tsize += freeMemorySize;
            mIsFreeMemoryScanFinish = false;
            memoryUseCheckbox.setChecked(true);
        }
        setTotalSize(tsize);
        setFinalTotalSize();
    }

    /**
     * When any list has rows, the sizes of empty categories are zeroed first and then all five are
     * summed. For example, caches of 3,000 bytes, no .apk rows, 2,000 bytes of thumbnails, 500
     * bytes of junk and no memory rows give 5,500 bytes. With every list empty, the total is 0.
     */
    private void setFinalTotalSize() {
        if (systemCaches.size() > 0 || obsolatedApkFilesArray.size() > 0 || filepaths.size() > 0 || addJunkArrayList.size() > 0 || freeMemoryApps.size() > 0) {
            checkDataAvalableOrNot();
            finaTotalSize = systemFileSize + obsoleteApkTotalSize + thumnailsTotalSize + addJunkFileSize + freeMemorySize;
        } else {
            finaTotalSize = 0;
        }
        mainString = Utils.formatShortFileSize(this, finaTotalSize);
        totalSize.setText(mainString);
    }

    /**
     * Keeps each stored size consistent with its list: an empty list forces that category's size
     * to 0.
     */
    public void checkDataAvalableOrNot() {
        if (systemCaches.size() == 0) {
            systemFileSize = 0;
        }
        if (obsolatedApkFilesArray.size() == 0) {
            obsoleteApkTotalSize = 0;
        }
        if (filepaths.size() == 0) {
            thumnailsTotalSize = 0;
        }
        if (addJunkArrayList.size() == 0) {
            addJunkFileSize = 0;
        }
        if (freeMemoryApps.size() == 0) {
            freeMemorySize = 0;
        }
    }

    /**
     * Shows the selected amount after the localized Selected label, and shows zero when every list
     * is empty whatever totalSize holds. It also forces the cache card collapsed and disabled
     * whenever there are no cache rows.
     */
    public void setTotalSize(long totalSize) {
        String selectedSize = Utils.formatShortFileSize(this, totalSize);
        if (systemCaches.size() <= 0 && obsolatedApkFilesArray.size() <= 0 && filepaths.size() <= 0 && addJunkArrayList.size() <= 0 && freeMemoryApps.size() <= 0) {
            selectedSize = Utils.formatShortFileSize(this, 0);
        }
        selectedFileSize.setText(getResources().getString(R.string.selected) + " " + selectedSize);
        if (systemCaches.size() <= 0) {
            cacheJunkRecycleView.setVisibility(View.GONE);
            cacheJunkDownArrow.setVisibility(View.GONE);
            cacheJunkUpArrow.setVisibility(View.VISIBLE);
            cacheJunkCheckbox.setEnabled(false);
            chacheJunkSize.setText(Utils.formatShortFileSize(this, 0));
        }
    }

    /**
     * One handler for card taps, buttons and header checkboxes. Card taps toggle between collapsed
     * and expanded using each card's flag, and a card expands only when its list has rows.
     * Checkbox clicks arrive after the box has toggled, so isChecked is the new state; the
     * category's size is then added to or taken from tsize before the adapter redraws.
     */
    @OnClick({R.id.cache_junk_card_view, R.id.obsolete_junk_card_view, R.id.thumbnails_junk_card_view, R.id.clean_memory_cleaner, R.id.clear_selected_junks, R.id.clean_all_data, R.id.catch_power_full_clean, R.id.clear_all_junks, R.id.cache_junk_checkbox, R.id.obsolete_junk_checkbox, R.id.thumbnails_junk_checkbox, R.id.add_junk_card_view, R.id.add_junk_checkbox, R.id.memory_use_card_view, R.id.memory_use_checkbox})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cache_junk_card_view:
                if (!cacheViewData) {
                    cacheJunkUpArrow.setVisibility(View.VISIBLE);
                    cacheJunkDownArrow.setVisibility(View.GONE);
                    cacheJunkRecycleView.setVisibility(View.GONE);
                    cacheViewData = true;
                } else {
                    if (systemCaches.size() > 0) {
                        cacheJunkUpArrow.setVisibility(View.GONE);
                        cacheJunkDownArrow.setVisibility(View.VISIBLE);
                        cacheJunkRecycleView.setVisibility(View.VISIBLE);
                        cacheViewData = false;
                    }
                }
                break;
            case R.id.obsolete_junk_card_view:
                if (!obsoletedApkFiles) {
                    obsoleteJunkUpArrow.setVisibility(View.VISIBLE);
                    obsoleteJunkDownArrow.setVisibility(View.GONE);
                    obsoleteJunkRecycleView.setVisibility(View.GONE);
                    obsoletedApkFiles = true;
                } else {
                    if (obsolatedApkFilesArray.size() > 0) {
                        obsoleteJunkUpArrow.setVisibility(View.GONE);
                        obsoleteJunkDownArrow.setVisibility(View.VISIBLE);
                        obsoleteJunkRecycleView.setVisibility(View.VISIBLE);
                        obsoletedApkFiles = false;
                    }
                }
                break;
            case R.id.thumbnails_junk_card_view:
                if (!thumbnailsJunkView) {
                    thumbnailsJunkUpArrow.setVisibility(View.VISIBLE);
                    thumbnailsJunkDownArrow.setVisibility(View.GONE);
                    thumbnailsJunkRecycleView.setVisibility(View.GONE);
                    thumbnailsJunkView = true;
                } else {
                    if (filepaths.size() > 0) {
                        thumbnailsJunkUpArrow.setVisibility(View.GONE);
                        thumbnailsJunkDownArrow.setVisibility(View.VISIBLE);
                        thumbnailsJunkRecycleView.setVisibility(View.VISIBLE);
                        thumbnailsJunkView = false;
                    }
                }
                break;
            // Opens the usage access settings; the outcome is handled in onActivityResult.
            case R.id.catch_power_full_clean:
                checkPackageUsageStatePermission();
                break;
            // Both clean buttons go through the confirmation dialog rather than cleaning at once.
            case R.id.clean_all_data:
                clearAllData();
                break;
            case R.id.clean_memory_cleaner:
                startActivity(new Intent(this, ProcessManagerActivity.class));
                break;
            case R.id.clear_all_junks:
                clearAllData();
                break;
            case R.id.cache_junk_checkbox:
                if (cacheJunkCheckbox.isChecked()) {
                    systemCachesCheckbox = true;
                    tsize += systemFileSize;
                    setTotalSize(tsize);
                    cacheJunkAdapter.notifyDataSetChanged();
                } else {
                    tsize -= systemFileSize;
                    setTotalSize(tsize);
                    systemCachesCheckbox = false;
                    cacheJunkAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.obsolete_junk_checkbox:
                // obsoletSelected corrects for rows changed one by one since the header was last
                // set. If 10 of a 30 total were selected row by row, tsize already holds +10, so
                // checking adds 30 − 10 = 20. If a row of 5 was unselected after a full check,
                // obsoletSelected is −5 and tsize is 5 lower, so checking subtracts −5, restoring
                // the full 30, and resets it.
                if (obsoleteJunkCheckbox.isChecked()) {
                    if (obsoletSelected == 0) {
                        tsize += obsoleteApkTotalSize;
                    } else if (obsoletSelected > 0) {
                        tsize = (tsize + obsoleteApkTotalSize) - obsoletSelected;
                    } else {
                        tsize -= obsoletSelected;
                        obsoletSelected = 0;
                    }
                    setTotalSize(tsize);
                    obsoletedCheckBox = true;
                    obsoleteApkFilesAdapter.notifyDataSetChanged();
                } else {
                    // Unchecking removes the whole category from tsize and discards the per-row
                    // adjustments.
                    obsoletSelected = 0;
                    tsize -= obsoleteApkTotalSize;
                    setTotalSize(tsize);
                    obsoletedCheckBox = false;
                    obsoleteApkFilesAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.thumbnails_junk_checkbox:
                if (thumbnailsJunkCheckbox.isChecked()) {
                    tsize += thumnailsTotalSize;
                    setTotalSize(tsize);
                    thumbnailFilesAdapter.notifyDataSetChanged();
                } else {
                    tsize -= thumnailsTotalSize;
                    setTotalSize(tsize);
                    thumbnailFilesAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.add_junk_card_view:
                if (!addJunkFileView) {
                    addJunkUpArrow.setVisibility(View.VISIBLE);
                    addJunkDownArrow.setVisibility(View.GONE);
                    addJunkRecycleView.setVisibility(View.GONE);
                    addJunkFileView = true;
                } else {
                    if (addJunkArrayList.size() > 0) {
                        addJunkUpArrow.setVisibility(View.GONE);
                        addJunkDownArrow.setVisibility(View.VISIBLE);
                        addJunkRecycleView.setVisibility(View.VISIBLE);
                        addJunkFileView = false;
                    }
                }
                break;
            case R.id.add_junk_checkbox:
                if (addJunkCheckbox.isChecked()) {
                    tsize += addJunkFileSize;
                    setTotalSize(tsize);
                    addJunkFilesAdapter.notifyDataSetChanged();
                } else {
                    tsize -= addJunkFileSize;
                    setTotalSize(tsize);
                    addJunkFilesAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.memory_use_card_view:
                if (!freeMemoryView) {
                    memoryUseUpArrow.setVisibility(View.VISIBLE);
                    memoryUseDownArrow.setVisibility(View.GONE);
                    memoryUseRecycleView.setVisibility(View.GONE);
                    freeMemoryView = true;
                } else {
                    if (freeMemoryApps.size() > 0) {
                        memoryUseUpArrow.setVisibility(View.GONE);
                        memoryUseDownArrow.setVisibility(View.VISIBLE);
                        memoryUseRecycleView.setVisibility(View.VISIBLE);
                        freeMemoryView = false;
                    }
                }
                break;
            case R.id.memory_use_checkbox:
                if (memoryUseCheckbox.isChecked()) {
                    tsize += freeMemorySize;
                    setTotalSize(tsize);
                    freeMemoryFilesAdapter.notifyDataSetChanged();
                } else {
                    tsize -= freeMemorySize;
                    setTotalSize(tsize);
                    freeMemoryFilesAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Called by the .apk adapter with SELECTED, UNSELECTED or DELETE and the map of rows now
     * checked; any other value does nothing. Each row change moves fileSize in both tsize and
     * obsoletSelected. Unselecting unchecks the header whenever the map holds no more entries than
     * there are rows. Selecting every row rechecks the header and resets obsoletSelected, since
     * the header now stands for the whole category. An empty map also resets obsoletSelected.
     */
    @Override
    public void updateObsoltedAppsData(String selected, long fileSize, HashMap<String, String> checBoxStatus) {
        if (selected.equalsIgnoreCase("UNSELECTED")) {
            obsoletSelected -= fileSize;
            tsize -= fileSize;
            setTotalSize(tsize);
            if (checBoxStatus.size() <= obsolatedApkFilesArray.size()) {
                obsoleteJunkCheckbox.setChecked(false);
            }
            if (checBoxStatus.size() == 0) {
                obsoletSelected = 0;
            }
        } else if (selected.equalsIgnoreCase("SELECTED")) {
            obsoletSelected += fileSize;
            tsize += fileSize;
            setTotalSize(tsize);
            if (checBoxStatus.size() == obsolatedApkFilesArray.size()) {
                obsoleteJunkCheckbox.setChecked(true);
                obsoletSelected = 0;
            }
        } else if (selected.equalsIgnoreCase("DELETE")) {
            refreshData();
        }
    }

    /**
     * Same pattern for cache rows, without per-row bookkeeping: fileSize moves tsize, and the
     * header is unchecked whenever checBoxStatus holds no more entries than systemCaches. It is
     * checked again when the counts are equal, and DELETE rescans.
     */
    @Override
    public void updateSystemCachesData(String selected, long fileSize, ArrayList<String> checBoxStatus) {
        if (selected.equalsIgnoreCase("UNSELECTED")) {
            tsize -= fileSize;
            setTotalSize(tsize);
            if (checBoxStatus.size() <= systemCaches.size()) {
                cacheJunkCheckbox.setChecked(false);
            }
        } else if (selected.equalsIgnoreCase("SELECTED")) {
            tsize += fileSize;
            setTotalSize(tsize);
            if (checBoxStatus.size() == systemCaches.size()) {
                cacheJunkCheckbox.setChecked(true);
            }
        } else if (selected.equalsIgnoreCase("DELETE")) {
            refreshData();
        }
    }

    /**
     * Only DELETE is acted on, with a full rescan; thumbnail row selections leave tsize unchanged
     * here.
     */
    @Override
    public void updateThumbnailFilesData(String selected, long fileSize, HashMap<String, String> checBoxStatus) {
        if (selected.equalsIgnoreCase("DELETE")) {
            refreshData();
        }
    }

    /**
     * Asks for confirmation, and only the positive button cleans. After cleaning, if
     * Alarm_Manager_Set reads Yes, the pending alarm is cancelled through an identical
     * PendingIntent and scheduled again a day ahead. Then CatchCleanActivity opens and this
     * activity finishes. The negative button only closes the dialog.
     */
    private void clearAllData() {
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.action))
                .setMessage(getResources().getString(R.string.clear_all_junk))
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        cleanJunk();
                        if (Preference.getData("Alarm_Manager_Set", NJCMainActivity.this).equalsIgnoreCase("Yes")) {
                            AlarmManager alarmManager = (AlarmManager) NJCMainActivity.this.getSystemService(Context.ALARM_SERVICE);
                            Intent intent = new Intent(getApplicationContext(), AlarmReceiver.class);
                            // The cancel matches the alarm only because it uses the same request
                            // code and AlarmReceiver intent as setAlarmManager.
                            PendingIntent alarmIntent = PendingIntent.getBroadcast(getApplicationContext(), ALARM_MANAGER_CODE, intent, 0);
                            alarmManager.cancel(alarmIntent);
                            setAlarmManager();
                        }
                        Intent i = new Intent(NJCMainActivity.this, CatchCleanActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            finishAfterTransition();
                        } else {
                            finish();
                        }
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setIcon(R.mipmap.ic_icon_cf).show();
    }


    /**
     * Deletes everything the last scan listed, without reading the checkboxes. In order it removes
     * .apk files, thumbnails, app caches by platform level, temp and log files and empty folders,
     * then asks the system to kill the background processes of the listed memory apps. Each step
     * reads the lists from the last refreshData, so running it before the scans report acts on
     * partial or empty lists. Failed deletes are ignored.
     */
    private void cleanJunk() {
        if (obsolatedApkFilesArray.size() > 0) {
            for (int i = 0; i < obsolatedApkFilesArray.size(); i++) {
                File file = new File(obsolatedApkFilesArray.get(i).getAppPath());
                // The existence check skips files removed since the scan.
                if (file.exists()) {
                    file.delete();
                }

            }
        }

        if (filepaths.size() > 0) {
            for (int i = 0; i < filepaths.size(); i++) {
                File file = new File(filepaths.get(i).getAppPath());
                if (file.exists()) {
                    file.delete();
                }

            }
        }
        if (systemCaches.size() > 0 || systemSubAppName.size() > 0) {
            // On Android O and later, every Android/data cache folder present now is emptied, not
            // only those shown in systemCaches. The walk runs only if the scan found at least one
            // cache file.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (oreaTotalCache.size() > 0) {
                    String currentApkPath = android.os.Environment.getExternalStorageDirectory() + "/Android/data/";
                    File f = new File(currentApkPath);
                    if (f.exists()) {
                        File[] dataDirs = f.listFiles();
                        if (dataDirs != null) {
                            for (File dataDir : dataDirs) {
                                if (dataDir.isDirectory()) {
                                    File d = new File(dataDir.getAbsolutePath() + "/cache/");
                                    if (d.exists()) {
                                        try {
                                            // a directory can only be removed once its files are gone
                                            for (File cacheFile : getAllFiles(d)) {
                                                cacheFile.delete();
                                            }
                                            d.delete();
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (systemSubAppName.size() > 0) {
                    for (int pos = 0; pos < systemSubAppName.size(); pos++) {
                        // On Android N, every file under the package's Android/data/<pkg>/cache
                        // folder is removed; the rest of its data stays.
                        List<File> cacheFiles = getAllFiles(new File(Environment.getExternalStorageDirectory() + "/Android/data/" + systemSubAppName.get(pos).getPackageName() + "/cache"));
                        for (int i = 0; i < cacheFiles.size(); i++) {
                            File file = new File(cacheFiles.get(i).getAbsolutePath());
                            if (file.exists()) {
                                try {
                                    file.delete();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    }
                }
            } else {
                // Below Android N, cache clearing is handed to Utils.freeAllAppsCache.
                Utils.freeAllAppsCache();
            }
        }


        // Temp and log paths are deleted only if they are still regular files, and empty-folder
        // paths only if they are still directories. File.delete fails on a directory that has
        // gained entries, so such a folder stays. None of this runs when no junk summary row was
        // created.
        if (addJunkArrayList.size() > 0) {
            if (tempFilePath.size() > 0) {
                for (int i = 0; i < tempFilePath.size(); i++) {
                    File file = new File(tempFilePath.get(i).toString());
                    if (file.isFile()) {
                        file.delete();
                    }
                }
            }
            if (logFilePath.size() > 0) {
                for (int i = 0; i < logFilePath.size(); i++) {
                    File file = new File(logFilePath.get(i).toString());
                    if (file.isFile()) {
                        file.delete();
                    }
                }
            }
            if (emptyFolderPathList.size() > 0) {
                for (int i = 0; i < emptyFolderPathList.size(); i++) {
                    File file = new File(emptyFolderPathList.get(i).toString());
                    if (file.isDirectory()) {
                        file.delete();
                    }
                }
            }
        }

        // killBackgroundProcesses is called once per listed package; it needs the
        // KILL_BACKGROUND_PROCESSES permission.
        if (freeMemoryApps.size() > 0) {
            ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
            for (int i = 0; i < freeMemoryApps.size(); i++) {
                am.killBackgroundProcesses(freeMemoryApps.get(i).getPackageName());
            }
        }
    }

    /**
     * Rescans once when FIRST_RESUME is true and then clears it, so later resumes keep the current
     * lists.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (FIRST_RESUME) {
            refreshData();
            FIRST_RESUME = false;
        }
    }

    /**
     * On Android O and later, a missing usage access permission opens the settings screen;
     * otherwise recently used apps are appended to freeMemoryApps. Execution continues either way:
     * it kills the background processes of every listed package and then rescans to rebuild all
     * lists.
     */
    private void cleanOnlyMemory() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!checkIfGetPermission()) {
                checkPackageUsageStatePermission();
            } else {
                getFreeMemoryOSDK();
            }
        }
        if (freeMemoryApps.size() > 0) {
            ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
            for (int i = 0; i < freeMemoryApps.size(); i++) {
                am.killBackgroundProcesses(freeMemoryApps.get(i).getPackageName());
            }
        }
        refreshData();
    }

    /**
     * Shows a long custom toast built from the permission layout, then opens the usage access
     * settings screen for a result tagged CODE_REQUEST_PERMISSION.
     */
    private void checkPackageUsageStatePermission() {
        LayoutInflater inflater = getLayoutInflater();
        final View layout = inflater.inflate(R.layout.njc_custom_perm_layout, null);
        final Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
        // After SWITCH_ON_DELAY (1000 ms), the switch inside the toast layout is flipped on.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The switch is looked up in the inflated toast layout, not in the activity;
                // layout must be final to be captured by this anonymous Runnable.
                final Switch permissionSwitch = layout.findViewById(R.id.permission_switch);
                permissionSwitch.setChecked(true);
            }
        }, SWITCH_ON_DELAY);
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        startActivityForResult(intent, CODE_REQUEST_PERMISSION);
    }


    /**
     * Stores Yes first, which stops onCreate from scheduling again. It uses a one-shot set, so the
     * alarm fires once, and clearAllData schedules it again after a confirmed clean.
     */
    public void setAlarmManager() {
        Preference.setData("Alarm_Manager_Set", "Yes", this);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        // Schedule the next automatic clean one day from now
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        PendingIntent pIntent = PendingIntent.getBroadcast(this, ALARM_MANAGER_CODE, new Intent(this, AlarmReceiver.class), 0);
        // INTERVAL_HALF_DAY × 2 is 43,200,000 × 2 = 86,400,000 ms. elapsedRealtime counts from
        // boot including deep sleep, and the WAKEUP type wakes the device when the alarm fires.
        Long time = SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_HALF_DAY * 2;
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, time, pIntent);
    }

    /**
     * Asks AppOps about the usage stats operation for this app's own uid. Only MODE_ALLOWED
     * counts, so a default or ignored mode returns false.
     */
    private boolean checkIfGetPermission() {
        AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOpsManager.checkOpNoThrow("android:get_usage_stats", android.os.Process.myUid(), getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * resultCode is not consulted; the permission is read again from AppOps. When it is granted,
     * the power clean card is replaced by the memory cleaner button; otherwise a failure toast
     * appears.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CODE_REQUEST_PERMISSION: {
                boolean granted = checkIfGetPermission();
                if (!granted) {
                    Toast.makeText(this, R.string.toast_info_request_permission_failed, Toast.LENGTH_SHORT).show();
                } else {
                    powerFullClean.setVisibility(View.GONE);
                    cleanMemoryCleaner.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Recursive list of the regular files below parentDir; directories themselves are never
     * returned. A missing or unreadable directory yields an empty list.
     */
    private List<File> getAllFiles(File parentDir) {
        ArrayList<File> inFiles = new ArrayList<File>();
        if (parentDir.exists()) {
            File[] files = parentDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        inFiles.addAll(getAllFiles(file));
                    } else {
                        inFiles.add(file);
                    }
                }
            }
        }
        return inFiles;
    }
}
