/*
 * Scans external storage and installed apps for removable data, lists it in five collapsible
 * categories with item and category checkboxes, deletes what is selected, then moves on to a
 * result screen. init starts FetchAppsAsyncTask for the file scan and AsyncAppWithCache for
 * per-app cache sizes, and each task's results are added into the shared totals totalSize and
 * totalSelectedJunk. Every checkbox handler keeps totalSelectedJunk correct by subtracting a
 * category's old selected size and adding its new one. Cleaning calls clearCache once and runs
 * DeleteAllJunk; clearCache's delayed callback calls finishActivity, which shows the interstitial
 * or opens the next screen directly.
 */
package com.ralrobex.fast.cleaner.NCC;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.ralrobex.fast.cleaner.MainActivity;
import com.ralrobex.fast.cleaner.R;
import com.ralrobex.fast.cleaner.after.FSReport;
import com.ralrobex.fast.cleaner.after.StatusActivityNcc;
import com.ralrobex.fast.cleaner.mediation.VideoListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.github.ybq.android.spinkit.style.FadingCircle;
import com.tapdaq.sdk.Tapdaq;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class JunkCleanActivity extends AppCompatActivity {

    boolean viewAdded;
    WindowManager wm;
    ViewGroup mTopView;
    /**
     * True while the per-app settings walk runs: set in clearCacheAboveOreo and cleared when the
     * junkClean receiver reaches the end of lstSystemCache.
     */
    boolean isServiceStart = false;

    @BindView(R.id.ivIcon)
    ImageView ivIcon;

    @BindView(R.id.itemMainAppBar)
    AppBarLayout itemMainAppBar;
    @BindView(R.id.tvTotalSize)
    TextView tvTotalSize;
    @BindView(R.id.cbCacheJunk)
    CheckBox cbCacheJunk;
    @BindView(R.id.tvCacheJunkSize)
    AppCompatTextView tvCacheJunkSize;
    @BindView(R.id.ivJunk)
    ImageView ivJunk;
    @BindView(R.id.rvJunkFiles)
    RecyclerView rvJunkFiles;
    @BindView(R.id.cbAdJunk)
    CheckBox cbAdJunk;
    @BindView(R.id.tvAdJunkSize)
    AppCompatTextView tvAdJunkSize;
    @BindView(R.id.ivAdjunk)
    ImageView ivAdjunk;
    @BindView(R.id.rvAdJunk)
    RecyclerView rvAdJunk;
    @BindView(R.id.cbApk)
    CheckBox cbApk;
    @BindView(R.id.tvApksSize)
    AppCompatTextView tvApksSize;
    @BindView(R.id.ivApk)
    ImageView ivApk;
    @BindView(R.id.rvApk)
    RecyclerView rvApk;
    @BindView(R.id.cbSystemCache)
    CheckBox cbSystemCache;
    @BindView(R.id.tvSystemCacheSize)
    AppCompatTextView tvSystemCacheSize;
    @BindView(R.id.ivSystemCache)
    ImageView ivSystemCache;
    @BindView(R.id.rvSystemCache)
    RecyclerView rvSystemCache;
    @BindView(R.id.ivCleanMore)
    ImageView ivCleanMore;
    @BindView(R.id.tvThumSize)
    AppCompatTextView tvThumSize;
    @BindView(R.id.btnClean)
    Button btnClean;
    @BindView(R.id.rlAdJunk)
    RelativeLayout rlAdJunk;
    @BindView(R.id.rlCacheJunk)
    RelativeLayout rlCacheJunk;
    @BindView(R.id.rlSystemCache)
    RelativeLayout rlSystemCache;
    @BindView(R.id.rlApk)
    RelativeLayout rlApk;
    @BindView(R.id.rlCleanMore)
    RelativeLayout rlCleanMore;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @BindView(R.id.lottieLoading)
    LottieAnimationView lottieLoading;
    @BindView(R.id.tvMessage)
    AppCompatTextView tvMessage;
    @BindView(R.id.tvSelected)
    AppCompatTextView tvSelected;

    /**
     * Initial 16 KiB value; getCacheBelowOreo overwrites it with 1 MiB, or 2 MiB above API 23,
     * before comparing any cache size, and the Oreo path uses its own 10 MiB literal instead.
     */
    private long MINIMUM_VALUE_OF_CACHE = 1024 * 16;
    private AppListManager appListManager;
    /**
     * Apps whose cache is queried; AsyncAppWithCache fills it with getAllApps, and
     * getCacheBelowOreo replaces it with getAllAppsIncludingSystem.
     */
    private ArrayList<AppDetails> lstTotalApps = new ArrayList<>();
    /**
     * Apps whose system-reported cache passed the size threshold; backs the system cache list and
     * is the sequence the settings walk steps through by count.
     */
    private ArrayList<AppDetails> lstSystemCache = new ArrayList<>();
    /**
     * Action of the broadcast that forceStopBroadcastReceiver listens for; each one advances the
     * settings walk by one app or ends it.
     */
    public static String JUNK_CLEAN_BROADCAST = "junkClean";
    public static String INTENT_REQ_CODE = "REQ_CODE";
    /**
     * Static and volatile because the home-key listener writes it and the broadcast receiver reads
     * it; once true, the next junkClean broadcast ends the walk instead of opening another app.
     */
    public static volatile boolean isServiceInterrupted;
    /**
     * Formatted selected size, written by finishActivity just before leaving for the result
     * screen.
     */
    public static String jnkString;
    private HomeWatcher mHomeWatcher;

    /**
     * Filled by the storage scan: temp and log files go to lstTemp and lstLog, empty directories
     * and the WhatsApp shared folder to lstEmptyFolder, and setDataForAdJunk wraps these three
     * lists into lstAdsJunk groups.
     */
    private ArrayList<File> lstTemp = new ArrayList<>();
    private ArrayList<File> lstLog = new ArrayList<>();
    private ArrayList<File> lstEmptyFolder = new ArrayList<>();
    private ArrayList<AdsJunkFiles> lstAdsJunk = new ArrayList<>();
    /**
     * One entry per Android/data package folder whose cache and files subfolders hold any bytes.
     */
    private ArrayList<ApplicationDetail> lstCacheJunk = new ArrayList<>();


    /**
     * Byte counters filled by the scan. apkSize first holds the size of every APK found, then
     * setAdapterForApk resets it to 0 and from then on it holds only the selected APK bytes.
     */
    long apkSize = 0, tempSize = 0, logSize = 0, totalSize, totalJunkSize = 0, thumbSize = 0;
    /**
     * Scan roots under external storage; MAIN_PATH is walked in full, so files inside the other
     * three paths are also classified by extension during that walk.
     */
    public final String MAIN_PATH = Environment.getExternalStorageDirectory().toString();
    public final String PATH = (Environment.getExternalStorageDirectory().toString() + "/Android/data");
    public final String THUMB_PATH = Environment.getExternalStorageDirectory().toString() + "/DCIM/.thumbnails";

    public final String WHATSAP_JUNK_PATH = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/.Shared";
    /**
     * Set from clearCacheAboveOreo's argument; chooses between clear-cache and force-stop mode for
     * CleanerAccessibilityService.
     */
    boolean isCacheClean;
    boolean isCacheClineAboveOreo = false;

    AdsJunkAdapter adsJunkAdapter;
    JunkAdapter junkAdapter;
    ApkDetailAdapter apkDetailAdapter;
    SystemCacheAdapter systemCacheAdapter;


    /**
     * totalSelectedJunk is the sum shown in tvSelected; totalAdJunk and totalCache are the
     * temp-plus-log and system cache shares of it.
     */
    private long totalSelectedJunk, totalAdJunk = 0, totalCache = 0;
    public int screenWidth;
    public int screenHeight;

    private InterstitialAd interstitialAd;
    /**
     * Non-null when the launching intent carried the fromfstocc extra; this switches the ad
     * placement and the result screen, and makes cleaning start by itself after the progress
     * count.
     */
    String fromFullScan;

    //ANDROID PROGRESS BAR//
    private ProgressBar probarWaveBS;
    /**
     * Counts from 0 to 100 in probarA's handler; reaching 100 triggers the automatic clean.
     */
    private int probarStatusA = 0;
    /**
     * Replaced by probarA at the end of onCreate, so messages sent later reach the counting
     * handler.
     */
    private Handler handlera = new Handler();
    //ANDROID PROGESS BAR//

    ArrayList<ApkDetail> lstApkDetail = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ncc_activity_junk);

        // Keeps the display awake while scanning and cleaning run.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //ANDROID PROGRESS BAR//
        probarWaveBS=findViewById(R.id.ProbWave_ncc);
        // Hidden until setAdapterForSystemCache starts the automatic clean for a full-scan launch.
        probarWaveBS.setVisibility(View.GONE);
        //ANDROID PROGRESS BAR//


        fromFullScan=getIntent().getStringExtra("fromfstocc");
        // Both branches build the same listener shape; they differ in placement, fallback ad names
        // and the screen opened after the ad: FSReport with the fromncctofsrep extra for a
        // full-scan launch, StatusActivityNcc otherwise.
        if(fromFullScan!=null)
        {
            interstitialAd = new InterstitialAd(this, "YOUR_FB_PLACEMENT_ID_FSREPORT");
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // When the Facebook ad fails, Tapdaq video and interstitial ads are loaded for
                    // these placements instead; nothing in this class shows them.
                    Tapdaq.getInstance().loadVideo(JunkCleanActivity.this,"video_ad_afterfsrep",new VideoListener());
                    Tapdaq.getInstance().loadInterstitial(JunkCleanActivity.this,"interstitial_afterfsrep",new com.ralrobex.fast.cleaner.mediation.InterstitialListener());
                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Navigation after a shown ad happens here, because finishActivity only shows
                    // a loaded ad and leaves the move to the next screen to this callback.
                    Intent intent = new Intent(JunkCleanActivity.this, FSReport.class).putExtra("fromncctofsrep", "FSrep");
                    intent.putExtra("seletedSize",getFileSize(totalSelectedJunk));
                    startActivity(intent);
                    // finishAfterTransition exists from API 21; older devices finish plainly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        finishAfterTransition();
                    } else {
                        finish();
                    }
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }
            });
            interstitialAd.loadAd();

        } else
        {
            interstitialAd = new InterstitialAd(this, "YOUR_FB_PLACEMENT_ID_STATUS");
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    Tapdaq.getInstance().loadVideo(JunkCleanActivity.this,"video_ad_aftercc",new VideoListener());
                    Tapdaq.getInstance().loadInterstitial(JunkCleanActivity.this,"interstitial_aftercc",new com.ralrobex.fast.cleaner.mediation.InterstitialListener());
                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    Intent intent = new Intent(JunkCleanActivity.this, StatusActivityNcc.class);
                    intent.putExtra("seletedSize",getFileSize(totalSelectedJunk));
                    startActivity(intent);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        finishAfterTransition();
                    } else {
                        finish();
                    }
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }
            });
            interstitialAd.loadAd();

        }

        // Views are bound after the ad setup, which touches no bound views; everything below uses
        // them.
        ButterKnife.bind(this);

        setWindowDimensions(this);

        // The app bar starts at a third of the screen height and setAdapterForSystemCache later
        // shrinks it to a quarter; setWindowDimensions must run first or screenHeight is 0.
        itemMainAppBar.setLayoutParams(new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, screenHeight / 3));
        // init must run after binding because it attaches listeners to bound checkboxes.
        init();
        initHomeWatcher();

        // Only installs the counting handler; counting begins when setAdapterForSystemCache sends
        // the first message.
        probarA();
    }

    //ANDROID PROGRESS BAR//
    private void probarA()
    {
        // Each message raises probarStatusA by one and posts the next after 60 ms. On the message
        // that lifts it from 99 to 100, the second branch removes that just-posted message and
        // cleans, so the clean runs about 99 × 60 ms ≈ 5.9 s after the first message.
        handlera=new Handler()
        {
            public void handleMessage(Message msg)
            {
                if (probarStatusA < 100)
                {
                    handlera.sendEmptyMessageDelayed(0, 60);
                    probarStatusA++;
                }
                if (probarStatusA == 100)
                {
                    handlera.removeCallbacksAndMessages(null);
                    probarWaveBS.setVisibility(View.GONE);

                    // Same stop-then-start of NotificationService and clean that the Clean button
                    // runs.
                    stopNotificationService();
                    startNotificationService();

                    cleanAllJunkFile();

                }
            }
        };
    }
    //ANDROID PROGRESS BAR//
    private void init() {
        // context doubles as a readiness marker: AsyncAppWithCache only builds the system cache
        // list when it is non-null.
        context = this;
        setDataAndChangeListners();

        appListManager = new AppListManager(this);

        // On API 11 and above execute() runs AsyncTasks one after another, so this file scan
        // finishes before AsyncAppWithCache, started by getBundleAndData, begins.
        new FetchAppsAsyncTask().execute();

        // Registered here and unregistered in onDestroy, so the receiver lives for the activity's
        // lifetime.
        registerBroadCast();

        getBundleAndData();

    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(forceStopBroadcastReceiver);
        if(interstitialAd!=null)
        {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public void setWindowDimensions(Context context) {

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // Without a WindowManager both fields stay 0, and the app bar set in onCreate gets zero
        // height.
        if (wm == null) return;

        Display display = wm.getDefaultDisplay();

        Point size = new Point();

        // getSize reports the display area available to the app, excluding system decorations such
        // as the navigation bar.
        display.getSize(size);

        screenWidth = size.x;
        screenHeight = size.y;


    }


    private void setDataAndChangeListners() {

        // All five category checkboxes share one listener, which dispatches on the view id.
        cbAdJunk.setOnCheckedChangeListener(onCheckedChangeListener);
        cbApk.setOnCheckedChangeListener(onCheckedChangeListener);
        cbCacheJunk.setOnCheckedChangeListener(onCheckedChangeListener);
        cbThumb.setOnCheckedChangeListener(onCheckedChangeListener);
        cbSystemCache.setOnCheckedChangeListener(onCheckedChangeListener);

    }


    private void setDataForAdJunk() {
        // Sorting runs before the three groups below are appended, so those groups keep the order
        // empty folders, temp, log.
        Collections.sort(lstAdsJunk, AdsJunkFiles.sortByCacheSize);
        // Temp and log bytes count as selected from the start: they enter totalSelectedJunk,
        // totalAdJunk and totalSize together.
        totalSelectedJunk = totalSelectedJunk + tempSize + logSize;

        totalAdJunk = tempSize + logSize;
        tvSelected.setText(String.format("%s%s", getString(R.string.txt_selected), getFileSize(totalSelectedJunk)));

        this.totalSize = totalSize + tempSize + logSize;
        tvTotalSize.setText(getFileSize(totalSize));

        // The empty-folder group is created only when temp or log bytes exist and has size 0, so
        // selecting it never changes the totals. Example: no temp or log files but three empty
        // folders gives no group, and setAdapterForAdsJunk hides the section.
        if (tempSize + logSize > 0) {
            AdsJunkFiles emptyFolder = new AdsJunkFiles();
            emptyFolder.setChecked(true);
            emptyFolder.setJunkType(getString(R.string.empty_folder));
            emptyFolder.setLstFiles(lstEmptyFolder);
            emptyFolder.setSize(0);
            lstAdsJunk.add(emptyFolder);
        }

        if (tempSize > 0) {
            AdsJunkFiles tempFiles = new AdsJunkFiles();
            tempFiles.setChecked(true);
            tempFiles.setJunkType(getString(R.string.temp_files));
            tempFiles.setLstFiles(lstTemp);
            tempFiles.setSize(tempSize);
            lstAdsJunk.add(tempFiles);
        }

        if (logSize > 0) {
            AdsJunkFiles logFiles = new AdsJunkFiles();
            logFiles.setChecked(true);
            logFiles.setJunkType(getString(R.string.log_files));
            // lstLog also holds the WhatsApp shared files added by getWhatsJunk, which are deleted
            // with this group but not counted in logSize.
            logFiles.setLstFiles(lstLog);
            logFiles.setSize(logSize);
            lstAdsJunk.add(logFiles);
        }

        setAdapterForAdsJunk();

    }

    private void setAdapterForJunk() {

        if (totalJunkSize == 0)
            rlCacheJunk.setVisibility(View.GONE);

        Collections.sort(lstCacheJunk, ApplicationDetail.sortByCacheSize);

        // The whole totalJunkSize is counted as selected here.
        totalSelectedJunk = totalSelectedJunk + totalJunkSize;
        tvSelected.setText(String.format("%s%s", getString(R.string.txt_selected), getFileSize(totalSelectedJunk)));

        totalSize = totalSize + totalJunkSize;
        tvTotalSize.setText(getFileSize(totalSize));
        tvCacheJunkSize.setText(getFileSize(totalJunkSize));

        junkAdapter = new JunkAdapter(lstCacheJunk, this) {
            @Override
            public void onTrueWithCheckBox(int position, boolean isChecked) {
                lstCacheJunk.get(position).setSelected(isChecked);

                // Remove the old selected share, recompute it from the items, then setJunkData
                // adds it back. Example: 50 MB selected of which 30 MB is app cache; unticking a
                // 10 MB app gives 50 − 30 = 20, recompute 20, result 40 MB.
                totalSelectedJunk = totalSelectedJunk - totalJunkSize;
                totalJunkSize = 0;
                boolean isAllSelected = true;
                for (ApplicationDetail applicationDetail : lstCacheJunk) {
                    if (applicationDetail.isSelected()) {
                        totalJunkSize = totalJunkSize + applicationDetail.getTotalCache();
                    } else {
                        isAllSelected = false;
                    }
                }
                // Detaching the listener lets the category box follow the items without firing
                // checkChangeOfCacheJunk, which would reset every item to the box's state.
                cbCacheJunk.setOnCheckedChangeListener(null);
                cbCacheJunk.setChecked(isAllSelected);
                cbCacheJunk.setOnCheckedChangeListener(onCheckedChangeListener);
                junkAdapter.notifyDataSetChanged();
                setJunkData();

            }
        };
        rvJunkFiles.setHasFixedSize(true);
        rvJunkFiles.setLayoutManager(new LinearLayoutManager(this));
        rvJunkFiles.setAdapter(junkAdapter);
    }

    /**
     * Second half of the subtract-and-add: the caller has already removed the old share.
     */
    private void setJunkData() {
        totalSelectedJunk = totalSelectedJunk + totalJunkSize;
        tvSelected.setText(String.format("%s%s", getString(R.string.txt_selected), getFileSize(totalSelectedJunk)));
    }

    private void setAdapterForAdsJunk() {

        if (tempSize + logSize == 0)
            rlAdJunk.setVisibility(View.GONE);

        tvAdJunkSize.setText(getFileSize(tempSize + logSize));

        adsJunkAdapter = new AdsJunkAdapter(lstAdsJunk, this) {
            @Override
            public void onTrueWithCheckBox(int position, boolean isChecked) {
                lstAdsJunk.get(position).setChecked(isChecked);
                // Same subtract, recompute and add pattern as the app cache list; setAdData adds
                // the new share back.
                totalSelectedJunk = totalSelectedJunk - totalAdJunk;
                totalAdJunk = 0;
                boolean isAllSelected = true;
                for (AdsJunkFiles adsJunkFiles : lstAdsJunk) {
                    if (adsJunkFiles.isChecked()) {
                        totalAdJunk = totalAdJunk + adsJunkFiles.getSize();
                    } else {
                        isAllSelected = false;
                    }
                }

                // Listener detached so checkChangeOfAdJunk does not overwrite every group with the
                // box's state.
                cbAdJunk.setOnCheckedChangeListener(null);
                cbAdJunk.setChecked(isAllSelected);
                cbAdJunk.setOnCheckedChangeListener(onCheckedChangeListener);
                adsJunkAdapter.notifyDataSetChanged();

                setAdData(totalAdJunk);

            }
        };
        rvAdJunk.setHasFixedSize(true);
        rvAdJunk.setLayoutManager(new LinearLayoutManager(this));
        rvAdJunk.setAdapter(adsJunkAdapter);

    }

    /**
     * The parameter shadows the field but carries the same value from its one caller.
     */
    private void setAdData(long totalAdJunk) {
        totalSelectedJunk = totalSelectedJunk + totalAdJunk;
        tvSelected.setText(String.format("%s%s", getString(R.string.txt_selected), getFileSize(totalSelectedJunk)));

    }

    private void getBundleAndData() {

        setData();
    }

    private void setData() {
        // Both branches end in setDataOfCacheClean; the Oreo one only sets isCacheClineAboveOreo
        // first. The split by version that matters happens in getPackageSizeInfo.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setDataOfCacheCleanForOreoAndAbove();
        } else {
            setDataOfCacheClean();
        }
    }

    /**
     * Each header row toggles its list and swaps the arrow; the clean-more row toggles the
     * thumbnail block instead of a list.
     */
    @OnClick({R.id.rlAdJunk, R.id.rlApk, R.id.rlSystemCache, R.id.rlCacheJunk, R.id.rlCleanMore})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rlAdJunk:
                clickOfAdJunk();
                break;
            case R.id.rlApk:
                clickOfApk();
                break;
            case R.id.rlCacheJunk:
                clickOfCacheJunk();
                break;
            case R.id.rlCleanMore:
                clickOfCleanMore();
                break;
            case R.id.rlSystemCache:
                clickOfSystemCache();
                break;
        }
    }

    private void clickOfCleanMore() {
        if (llThumb.getVisibility() == View.VISIBLE) {
            ivCleanMore.setImageDrawable(getResources().getDrawable(R.mipmap.ic_down));
            llThumb.setVisibility(View.GONE);
        } else {
            ivCleanMore.setImageDrawable(getResources().getDrawable(R.mipmap.ic_up));
            llThumb.setVisibility(View.VISIBLE);
        }
    }

    private void clickOfApk() {
        if (rvApk.getVisibility() == View.VISIBLE) {
            ivApk.setImageDrawable(getResources().getDrawable(R.mipmap.ic_down));
            rvApk.setVisibility(View.GONE);
        } else {
            ivApk.setImageDrawable(getResources().getDrawable(R.mipmap.ic_up));
            rvApk.setVisibility(View.VISIBLE);
        }
    }

    private void clickOfAdJunk() {
        if (rvAdJunk.getVisibility() == View.VISIBLE) {
            ivAdjunk.setImageDrawable(getResources().getDrawable(R.mipmap.ic_down));
            rvAdJunk.setVisibility(View.GONE);
        } else {
            rvAdJunk.setVisibility(View.VISIBLE);
            ivAdjunk.setImageDrawable(getResources().getDrawable(R.mipmap.ic_up));

        }
    }

    private void clickOfCacheJunk() {
        if (rvJunkFiles.getVisibility() == View.VISIBLE) {
            rvJunkFiles.setVisibility(View.GONE);
            ivJunk.setImageDrawable(getResources().getDrawable(R.mipmap.ic_down));
        } else {
            rvJunkFiles.setVisibility(View.VISIBLE);
            ivJunk.setImageDrawable(getResources().getDrawable(R.mipmap.ic_up));
        }
    }

    private void clickOfSystemCache() {
        if (rvSystemCache.getVisibility() == View.VISIBLE) {
            rvSystemCache.setVisibility(View.GONE);
            ivSystemCache.setImageDrawable(getResources().getDrawable(R.mipmap.ic_down));
        } else {
            rvSystemCache.setVisibility(View.VISIBLE);
            ivSystemCache.setImageDrawable(getResources().getDrawable(R.mipmap.ic_up));
        }
    }

    /**
     * Manual start of the same clean that a full-scan launch starts by itself from probarA.
     */
    @OnClick(R.id.btnClean)
    public void onViewClicked() {
        stopNotificationService();
        startNotificationService();
        cleanAllJunkFile();
    }


    private void startNotificationService() {
        Intent intent = new Intent(this, NotificationService.class);
        startService(intent);
    }

    private void stopNotificationService() {
        Intent intent = new Intent(this, NotificationService.class);
        stopService(intent);
    }

    /**
     * clearCache runs once per clean: here with true when system cache is ticked and non-empty,
     * which opens storage settings, or otherwise with false from DeleteAllJunk.onPreExecute. Its 3
     * s delayed callback is what leaves the screen.
     */
    private void cleanAllJunkFile() {


        if (cbSystemCache.isChecked() && lstSystemCache.size() != 0)
            clearCache(true);
        new DeleteAllJunk().execute();
    }

    private class DeleteAllJunk extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            // Mirror of the condition in cleanAllJunkFile, so clearCache is not called twice.
            if (!cbSystemCache.isChecked() || lstSystemCache.size() == 0) {
                clearCache(false);
            }
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // Runs off the UI thread and reads the selection state set by the checkboxes;
            // deletions are attempted in this fixed order and their results are not checked.
            junkFileDelete();
            adsJunkDelete();
            apkJunkDelete();
            thumbDelete();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
        }
    }

    /**
     * Files under the thumbnail folder are removed but its directories stay, because Delete keeps
     * directories.
     */
    private void thumbDelete() {
        if (cbThumb.isChecked())
            Delete(new File(THUMB_PATH));
    }

    private void apkJunkDelete() {
        for (ApkDetail apkDetail : lstApkDetail) {
            if (apkDetail.isSelected()) {
                // File.delete returns false on failure; the entry stays in the list either way.
                apkDetail.getApkfile().delete();
            }
        }
    }

    private void adsJunkDelete() {
        for (AdsJunkFiles adsJunkFiles : lstAdsJunk) {
            if (adsJunkFiles.isChecked()) {
                for (File file : adsJunkFiles.getLstFiles()) {
                    // File.delete removes a directory only when it is empty and returns false
                    // otherwise; results are ignored.
                    file.delete();
                }
            }
        }

    }

    private void junkFileDelete() {
        for (ApplicationDetail applicationDetail : lstCacheJunk) {
            if (applicationDetail.isSelected()) {
                // Clears every file inside the package's Android/data folder, not only the cache
                // and files subfolders that were measured.
                Delete(applicationDetail.getFile());
            }
        }
    }


    /**
     * Adds the folder's direct children to lstLog and the folder itself to lstEmptyFolder, without
     * adding to logSize. A missing folder adds nothing.
     */
    private void getWhatsJunk(File file) {

        if (file.exists() && file.isDirectory()) {
            File[] allFiles = file.listFiles();

            if (allFiles != null && allFiles.length != 0) {
                lstLog.addAll(Arrays.asList(allFiles));
            }
            lstEmptyFolder.add(file);
        }
    }

    /**
     * Thumbnail bytes go into totalSize only; they join totalSelectedJunk when the warning dialog
     * is confirmed.
     */
    private void setThumbData() {


        totalSize = totalSize + thumbSize;
        tvTotalSize.setText(getFileSize(totalSize));

        // Zero or less hides the whole thumbnail block, header included.
        if (thumbSize <= 0)
            llThumbMain.setVisibility(View.GONE);

        tvThumSize.setText(getFileSize(thumbSize));
    }

    /**
     * Sums only the direct entries; a subdirectory adds what File.length reports for a directory,
     * not its contents. A missing folder leaves thumbSize at 0.
     */
    private void getThumbFile(File file) {
        File[] allFiles = file.listFiles();
        if (allFiles != null) {
            for (File thumb : allFiles) {
                thumbSize = thumbSize + thumb.length();
            }
        }
    }

    private void setAdapterForApk() {
        Collections.sort(lstApkDetail, ApkDetail.sortByCacheSize);

        if (apkSize == 0)
            rlApk.setVisibility(View.GONE);

        // All found APK bytes go into totalSize, but none into totalSelectedJunk.
        totalSize = totalSize + apkSize;
        tvTotalSize.setText(getFileSize(totalSize));
        tvApksSize.setText(getFileSize(apkSize));
        // From here apkSize counts only the selected APKs, recomputed by the callback and
        // checkChangeOfApk; it starts at 0.
        apkSize = 0;
        apkDetailAdapter = new ApkDetailAdapter(lstApkDetail, JunkCleanActivity.this) {
            @Override
            public void onTrueWithCheckBox(int position, boolean isChecked) {
                lstApkDetail.get(position).setSelected(isChecked);

                // Same subtract, recompute and add pattern; setDataForApk adds the new apkSize
                // back.
                totalSelectedJunk = totalSelectedJunk - apkSize;
                apkSize = 0;
                boolean isAllSelected = true;
                for (ApkDetail apkDetail : lstApkDetail) {
                    if (apkDetail.isSelected()) {
                        apkSize = apkSize + apkDetail.getApkSize();
                    } else {
                        isAllSelected = false;
                    }
                }

                // Detached so checkChangeOfApk does not reset every item to the box's state.
                cbApk.setOnCheckedChangeListener(null);
                cbApk.setChecked(isAllSelected);
                cbApk.setOnCheckedChangeListener(onCheckedChangeListener);
                apkDetailAdapter.notifyDataSetChanged();

                setDataForApk();


            }
        };
        rvApk.setLayoutManager(new LinearLayoutManager(this));
        rvApk.setAdapter(apkDetailAdapter);

    }

    private void setDataForApk() {
        totalSelectedJunk = totalSelectedJunk + apkSize;
        tvSelected.setText(String.format("%s%s", getString(R.string.txt_selected), getFileSize(totalSelectedJunk)));

    }

    /**
     * Each directory under Android/data is taken as one package; folders whose measured cache plus
     * files size is 0 are dropped. A missing or unreadable root adds nothing.
     */
    private void getAppCacheFolders(File file) {
        File[] list = file.listFiles();
        if (list == null)
            return;
        for (File f : list) {
            if (f.isDirectory()) {
                ApplicationDetail applicationDetail = CalCulateSizeOfCache(f);
                if (applicationDetail.getTotalCache() > 0) {
                    // The label lookup runs only for kept folders, since it calls PackageManager
                    // once per package.
                    applicationDetail.setAppName(getAppNameFromPackageName(applicationDetail.getPackageName()));
                    lstCacheJunk.add(applicationDetail);

                }
            }
        }

    }

    private void setDataOfCacheClean() {
        new AsyncAppWithCache().execute();
    }


    /**
     * Only the subfolders named cache and files, in any letter case, are measured. Example: cache
     * holding 2 MB and files 3 MB gives totalCache 5 MB, and totalJunkSize grows by 5 MB as a side
     * effect. An unlistable folder returns with only the package name set.
     */
    private ApplicationDetail CalCulateSizeOfCache(File file) {
        long appCache, appData;

        ApplicationDetail applicationDetail = new ApplicationDetail();
        applicationDetail.setPackageName(file.getName().trim());

        appCache = appData = 0;
        File[] fileList = file.listFiles();
        if (fileList == null)
            return applicationDetail;
        for (File f : fileList) {
            if (f.getName().equalsIgnoreCase("cache"))
                appCache = folderSize(f);
            if (f.getName().equalsIgnoreCase("files"))
                appData = folderSize(f);
        }
        applicationDetail.setCacheSize(appCache);
        applicationDetail.setFileSize(appData);
        applicationDetail.setFile(file);
        applicationDetail.setTotalCache(appCache + appData);
        totalJunkSize = totalJunkSize + appCache + appData;
        return applicationDetail;
    }

    /**
     * Returns the size of all files below the directory, counted recursively. A directory that
     * cannot be listed counts as 0.
     */
    public long folderSize(File directory) {
        long length = 0;
        File[] files = directory.listFiles();
        if (files == null)
            return length;
        for (File file : files) {
            // Anything that is not a regular file is recursed into; listFiles returns null for a
            // non-directory, which counts as 0.
            if (file.isFile())
                length += file.length();
            else
                length += folderSize(file);
        }
        return length;
    }

    //convert packaagename to app name
    private String getAppNameFromPackageName(String packageName) {
        PackageManager packageManager = getApplicationContext().getPackageManager();
        ApplicationInfo applicationInformation = null;
        try {
            applicationInformation = packageManager.getApplicationInfo(packageName, 0);
        } catch (final PackageManager.NameNotFoundException e) {
            /* Consume Exception */
        }
        // A folder name that is no installed package, such as one left by an uninstalled app,
        // shows as "(unknown)".
        return String.valueOf((applicationInformation != null) ? packageManager.getApplicationLabel(applicationInformation) : "(unknown)");
    }

    /**
     * Walks the tree depth first together with operationWithFolder, classifying each file through
     * operationWithFile; directories that cannot be listed are skipped.
     */
    public void getFiles(File parentDir) {
        File[] files = parentDir.listFiles();
        if (files == null)
            return;
        for (File file : files) {
            if (!file.isDirectory()) {
                operationWithFile(file);
            } else {
                operationWithFolder(file);
            }
        }
    }

    /**
     * A directory with no entries is queued as empty, and any other directory is scanned
     * recursively. A directory that cannot be listed is left to getFiles, which skips it.
     */
    private void operationWithFolder(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null && files.length == 0) {
                lstEmptyFolder.add(file);
            } else {
                getFiles(file);
            }
        }

    }

    /**
     * Matching is by substring and the first match wins: apk, then tmp or temp, then log.
     * Examples: app.apk.log counts as an APK, my.logo.png as a log file, and backup.temporary as
     * temp.
     */
    private void operationWithFile(File file) {
        if (file.getName().toLowerCase().contains(".apk")) {
            apkAddInList(file);
            apkSize = apkSize + file.length();
        } else if (file.getName().toLowerCase().contains(".tmp") || file.getName().toLowerCase().contains(".temp")) {
            lstTemp.add(file);
            tempSize = tempSize + file.length();
        } else if (file.getName().toLowerCase().contains(".log")) {
            lstLog.add(file);
            logSize = logSize + file.length();
        }


    }

    private void apkAddInList(File filePath) {
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageArchiveInfo(filePath.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
        // getPackageArchiveInfo returns null for archives it cannot parse; such files are not
        // listed, though operationWithFile has already counted their bytes in apkSize.
        if (packageInfo != null) {
            final ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            // Pointing sourceDir and publicSourceDir at the archive lets loadLabel and loadIcon
            // read resources from a package that is not installed.
            applicationInfo.sourceDir = filePath.getAbsolutePath();
            applicationInfo.publicSourceDir = filePath.getAbsolutePath();
            String appName = applicationInfo.loadLabel(getPackageManager()).toString();
            Drawable appIcon = applicationInfo.loadIcon(getPackageManager());
            String version = packageInfo.versionName;
            // createdDate is the file's last-modified time, since sourceDir now names the archive
            // itself.
            long createdDate = new File(applicationInfo.sourceDir).lastModified();
            long size = filePath.length();
            String packageName = packageInfo.packageName;

            lstApkDetail.add(new ApkDetail(
                    filePath,
                    appName,
                    packageName,
                    appIcon,
                    version,
                    size,
                    createdDate
            ));
        }
    }

    /**
     * Back returns to MainActivity instead of the default back behavior.
     */
    @Override
    public void onBackPressed() {
        sendIntentToMainActivity();
    }

    private void sendIntentToMainActivity() {
        Intent intent = new Intent(JunkCleanActivity.this, MainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing MainActivity in the task and finishes
        // everything above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAfterTransition();
        } else {
            finish();
        }
    }

    /**
     * Marks the Oreo path, then takes the same route as older versions.
     */
    private void setDataOfCacheCleanForOreoAndAbove() {
        isCacheClineAboveOreo = true;

        setDataOfCacheClean();
    }

    /**
     * Runs 3 s after AsyncAppWithCache finishes and is the last step of loading: it adds system
     * cache to both totals, builds the list, then picks the next screen state by totalSize.
     */
    private void setAdapterForSystemCache() {
        if (totalCache == 0)
            rlSystemCache.setVisibility(View.GONE);
        // Stores how many apps passed the threshold under the totalApps key.
        AppPref.getInstance(getApplicationContext()).setValue("totalApps", lstSystemCache.size());


        // System cache counts as selected from the start.
        totalSelectedJunk = totalSelectedJunk + totalCache;
        tvSelected.setText(String.format("%s%s", getString(R.string.txt_selected), getFileSize(totalSelectedJunk)));

        // Shrinks the app bar from a third to a quarter of the screen once results are shown.
        itemMainAppBar.setLayoutParams(new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, screenHeight / 4));

        totalSize = totalSize + totalCache;
        tvTotalSize.setText(getFileSize(totalSize));
        tvSystemCacheSize.setText(getFileSize(totalCache));
        systemCacheAdapter = new SystemCacheAdapter(lstSystemCache, JunkCleanActivity.this);
        rvSystemCache.setLayoutManager(new LinearLayoutManager(this));
        rvSystemCache.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        rvSystemCache.setAdapter(systemCacheAdapter);


        // totalSize already holds the file-scan results, since FetchAppsAsyncTask finished before
        // this task started. With anything found the loading overlay goes and either the automatic
        // clean starts (full-scan launch) or the Clean button appears; with nothing found the
        // empty message shows.
        if (totalSize > 0) {
            rvOverLay.setVisibility(View.GONE);
            //ANDROID PROGRESS BAR//
            if(fromFullScan!=null)
            {
                // First message to the probarA handler; its 100 steps end in cleanAllJunkFile.
                handlera.sendEmptyMessage(0);
                Toast.makeText(this, ""+getString(R.string.cleaning_cache), Toast.LENGTH_LONG).show();

                probarWaveBS.setVisibility(View.VISIBLE);
                probarWaveBS.bringToFront();
                FadingCircle fadingCircle=new FadingCircle();
                probarWaveBS.setIndeterminateDrawable(fadingCircle);
            }
            else {
                btnClean.setVisibility(View.VISIBLE);
            }
        } else {
            lottieLoading.setVisibility(View.GONE);
            tvMessage.setVisibility(View.VISIBLE);
        }

        // One-shot timer: onFinish scrolls the page to the top 200 ms after the list is filled.
        new CountDownTimer(200, 200) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                nestedScrollView.scrollTo(0, 0);
            }
        }.start();
    }

    // Oreo and above query StorageStatsManager, older versions use reflection
    private void getPackageSizeInfo() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getCacheOreoAndAboveOreo();
        } else {
            getCacheBelowOreo();
        }
    }

    private void getCacheBelowOreo() {
        try {
            PackageManager pm = getPackageManager();
            // Replaces the list from getAllApps with one that also holds system apps.
            lstTotalApps = appListManager.getAllAppsIncludingSystem();


            MINIMUM_VALUE_OF_CACHE = 1 * 1024 * 1024; //1M cache size default
            // Above API 23 the threshold doubles to 2 MiB. Example: a 1.5 MiB cache is listed on
            // API 23 and skipped on API 24.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M)
                MINIMUM_VALUE_OF_CACHE = 1 * 1024 * 1024 * 2; //2M cache size default

            // getPackageSizeInfo is a hidden PackageManager method reached by reflection; if the
            // lookup or any call throws, the exception is logged and the remaining apps are not
            // queried.
            Method getPackageSizeInfo = pm.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);

            int size = lstTotalApps.size();

            for (int i = 0; i < size; i++) {
                final AppDetails appDetails = lstTotalApps.get(i);
                // Results come back through the observer asynchronously, possibly after
                // doInBackground returns; the 3 s delay in onPostExecute gives them time to arrive
                // before the list is sorted.
                getPackageSizeInfo.invoke(pm, lstTotalApps.get(i).getPackageName(), new IPackageStatsObserver.Stub() {
                    @Override
                    public void onGetStatsCompleted(final PackageStats pStats, boolean succeeded) throws RemoteException {
                        // Strictly greater than the threshold; internal and external cache both
                        // count toward totalCache, while external data combines external code and
                        // data.
                        if (pStats.cacheSize > MINIMUM_VALUE_OF_CACHE) {
                            appDetails.setCacheSize(pStats.cacheSize);
                            appDetails.setExternalCacheSize(pStats.externalCacheSize);
                            appDetails.setDataSize(pStats.dataSize);
                            appDetails.setExternalDataSize(pStats.externalCodeSize + pStats.externalDataSize);

                            // The UI thread sorts and reads both, so they are only changed there.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    totalCache += (pStats.cacheSize + pStats.externalCacheSize);

                                    lstSystemCache.add(appDetails);
                                }
                            });
                        }


                    }
                });
            }
        } catch (Exception e) {
            Log.e("Exception", e.toString());
            e.printStackTrace();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void getCacheOreoAndAboveOreo() {
        // Queries StorageStatsManager synchronously per app on the background thread and fills
        // totalCache and lstSystemCache directly; the UI reads them only after the 3 s delay in
        // onPostExecute.
        StorageStatsManager storageStatsManager = (StorageStatsManager) getSystemService(STORAGE_STATS_SERVICE);
        StorageManager storageManager = (StorageManager) getSystemService(STORAGE_SERVICE);
        // Stats are read for the current user only.
        UserHandle appUserHandle = android.os.Process.myUserHandle();

        if (storageManager != null) {
            List<StorageVolume> storageVolumes = storageManager.getStorageVolumes();
            UUID uuid = null;
            if (storageVolumes.size() > 0) {
                // Only the first storage volume is queried. Its UUID is parsed as given by
                // UUID.fromString, and a null UUID maps to StorageManager.UUID_DEFAULT.
                String uuidString = storageVolumes.get(0).getUuid();
                uuid = ((uuidString == null)
                        ? StorageManager.UUID_DEFAULT
                        : UUID.fromString(uuidString));
                if (storageStatsManager != null) {
                    // The try wraps the whole loop, so one failing package ends the scan for all
                    // that follow it.
                    try {
                        int size = lstTotalApps.size();
                        for (int i = 0; i < size; i++) {
                            AppDetails appDetails = lstTotalApps.get(i);

                            StorageStats storageStats =
                                    storageStatsManager.queryStatsForPackage(uuid, appDetails.getPackageName(), appUserHandle);
                            // At least 10 MiB of cache is needed to be listed; external sizes are
                            // set to 0 on this path.
                            if (storageStats.getCacheBytes() >= 1024 * 1024 * 10) {
                                appDetails.setCacheSize(storageStats.getCacheBytes());
                                appDetails.setExternalCacheSize(0);
                                appDetails.setDataSize(storageStats.getDataBytes());
                                appDetails.setExternalDataSize(0);
                                totalCache += storageStats.getCacheBytes();


                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                    }
                                });

                                lstSystemCache.add(appDetails);
                            }
                        }

                    } catch (PackageManager.NameNotFoundException e) {

                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * Formats bytes with 1024-based units and at most one decimal. Example: 1536 gives a log ratio
     * of 1.06, group 1, 1.5 KB; 5,000,000 gives group 2, 4.8 MB. Zero or negative returns "0"
     * without a unit. The unit table covers groups 0 to 4, sizes below 1024^5 bytes.
     */
    public static String getFileSize(long size) {
        if (size <= 0)
            return "0";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Fetches the app list and their cache sizes off the UI thread, then after 3 s sorts
     * lstSystemCache and builds its section. If no apps come back, the section is still built with
     * zero totals.
     */
    @SuppressLint("StaticFieldLeak")
    public class AsyncAppWithCache extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            lstTotalApps = appListManager.getAllApps();
            if (lstTotalApps.size() > 0) {
                getPackageSizeInfo();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            try {
                // The Handler is created in onPostExecute, on the UI thread, so the delayed block
                // runs there too.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (context != null) {
                            Collections.sort(lstSystemCache, AppDetails.sortByCacheSize);

                            setAdapterForSystemCache();

                        }
                    }
                }, 3000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shared by all five category checkboxes; each branch recomputes that category's share of
     * totalSelectedJunk.
     */
    CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {

                case R.id.cbThumb:
                    checkChangeOfThumb(isChecked);
                    break;

                case R.id.cbSystemCache:
                    checkChangeOfSystemCache(isChecked);
                    break;

                case R.id.cbCacheJunk:
                    checkChangeOfCacheJunk(isChecked);
                    break;

                case R.id.cbApk:
                    checkChangeOfApk(isChecked);
                    break;

                case R.id.cbAdJunk:
                    checkChangeOfAdJunk(isChecked);
                    break;
            }
        }
    };

    /**
     * Ticking is intercepted: the box is put back unchecked without re-entering this method, and
     * only the dialog's OK ticks it and adds thumbSize. Unticking subtracts thumbSize directly.
     */
    private void checkChangeOfThumb(boolean isChecked) {
        if (isChecked) {
            cbThumb.setOnCheckedChangeListener(null);
            cbThumb.setChecked(false);
            cbThumb.setOnCheckedChangeListener(onCheckedChangeListener);
            showThumnWarningDialog();
        } else {
            totalSelectedJunk = totalSelectedJunk - thumbSize;
            tvSelected.setText(String.format("%s%s", getString(R.string.txt_selected), getFileSize(totalSelectedJunk)));
        }
    }


    /**
     * Adds or removes the whole totalCache; individual apps in lstSystemCache are not touched.
     */
    private void checkChangeOfSystemCache(boolean isChecked) {
        if (isChecked) {
            totalSelectedJunk = totalSelectedJunk + totalCache;
            tvSelected.setText(String.format("%s%s", getString(R.string.txt_selected), getFileSize(totalSelectedJunk)));
        } else {
            totalSelectedJunk = totalSelectedJunk - totalCache;
            tvSelected.setText(String.format("%s%s", getString(R.string.txt_selected), getFileSize(totalSelectedJunk)));
        }
    }

    /**
     * Sets every app to the box's state and rebuilds the share. Example: 40 MB selected with 10 MB
     * of it app cache; ticking with 30 MB of app cache in all gives 40 − 10 + 30 = 60 MB.
     */
    private void checkChangeOfCacheJunk(boolean isChecked) {

        totalSelectedJunk = totalSelectedJunk - totalJunkSize;
        totalJunkSize = 0;
        for (ApplicationDetail applicationDetail1 : lstCacheJunk) {
            applicationDetail1.setSelected(isChecked);
            if (isChecked)
                totalJunkSize = totalJunkSize + applicationDetail1.getTotalCache();
        }
        totalSelectedJunk = totalSelectedJunk + totalJunkSize;
        tvSelected.setText(String.format("%s%s", getString(R.string.txt_selected), getFileSize(totalSelectedJunk)));
        // junkAdapter is created in setAdapterForJunk, so this box must not change before
        // FetchAppsAsyncTask has posted its results.
        junkAdapter.notifyDataSetChanged();
    }

    /**
     * Same pattern for APKs: remove the old selected bytes, set every item, add the new sum back.
     */
    private void checkChangeOfApk(boolean isChecked) {
        totalSelectedJunk = totalSelectedJunk - apkSize;
        apkSize = 0;

        for (ApkDetail apkDetail1 : lstApkDetail) {
            apkDetail1.setSelected(isChecked);
            if (isChecked)
                apkSize = apkSize + apkDetail1.getApkSize();
        }

        totalSelectedJunk = totalSelectedJunk + apkSize;
        tvSelected.setText(String.format("%s%s", getString(R.string.txt_selected), getFileSize(totalSelectedJunk)));
        apkDetailAdapter.notifyDataSetChanged();

    }


    /**
     * Same pattern for temp, log and empty-folder groups; the empty-folder group adds 0.
     */
    private void checkChangeOfAdJunk(boolean isChecked) {

        totalSelectedJunk = totalSelectedJunk - totalAdJunk;
        totalAdJunk = 0;
        for (AdsJunkFiles adsJunkFiles : lstAdsJunk) {
            adsJunkFiles.setChecked(isChecked);
            if (isChecked) {
                totalAdJunk = totalAdJunk + adsJunkFiles.getSize();
            }
        }

        totalSelectedJunk = totalSelectedJunk + totalAdJunk;
        tvSelected.setText(String.format("%s%s", getString(R.string.txt_selected), getFileSize(totalSelectedJunk)));

        adsJunkAdapter.notifyDataSetChanged();
    }

    /**
     * Deletes files recursively but leaves every directory in place, including dir itself.
     * A path that is missing or unreadable is skipped.
     */
    public void Delete(File dir) {

        File[] children = dir.listFiles();
        if (children == null)
            return;
        for (File child : children) {
            if (child.isFile())
                child.delete();
            else
                Delete(child);
        }

    }

    @BindView(R.id.cbThumb)
    AppCompatCheckBox cbThumb;
    @BindView(R.id.llThumb)
    LinearLayout llThumb;
    @BindView(R.id.llThumbMain)
    LinearLayout llThumbMain;
    /**
     * Loading overlay, hidden once setAdapterForSystemCache finds anything to clean.
     */
    @BindView(R.id.rvOverLay)
    RelativeLayout rvOverLay;
    /**
     * Set in init; AsyncAppWithCache checks it before building the system cache list.
     */
    Context context;

    public void showThumnWarningDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.ncc_dialog_thumb);
        TextView tvOk, tvCancel;
        tvOk = dialog.findViewById(R.id.tvOk);
        tvCancel = dialog.findViewById(R.id.tvCancel);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Detaching first keeps setChecked(true) from reaching checkChangeOfThumb, which
                // would untick the box and open this dialog again.
                cbThumb.setOnCheckedChangeListener(null);
                setThumbDataForSelected();
                cbThumb.setChecked(true);
                cbThumb.setOnCheckedChangeListener(onCheckedChangeListener);

                dialog.dismiss();
            }
        });

        // Cancel leaves the box unticked and the totals unchanged.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Transparent window background so only the layout's own drawing shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.show();
    }

    private void setThumbDataForSelected() {
        totalSelectedJunk = totalSelectedJunk + thumbSize;
        tvSelected.setText(String.format("%s%s", getString(R.string.txt_selected), getFileSize(totalSelectedJunk)));
    }


    /**
     * Starts OverlayViewForJustCleanService, optionally opens internal storage settings with
     * CleanerAccessibilityService in clear-cache mode, and 3 s later stops the overlay, clears the
     * flag and calls finishActivity. This delayed call is how each clean leaves the screen.
     */
    public void clearCache(boolean isAddView) {
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            mTopView = (ViewGroup) inflater.inflate(R.layout.ncc_view_clearcache, null);
        }

        wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        startOverLayServiceForJunk();

        if (isAddView) {
            // With isAddView true, storage settings are opened and the accessibility service gets
            // its clear-cache flag set and its above-Oreo flag cleared.
            startActivityForResult(new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS), 128);

            CleanerAccessibilityService.isCalledForClearCache = true;
            CleanerAccessibilityService.isCalledForClearCacheAboveOrio = false;
        }

        viewAdded = true;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                stopOverlayServiceForJunk();
                CleanerAccessibilityService.isCalledForClearCache = false;
                finishActivity();
            }
        }, 3000);
    }

    private void stopOverlayServiceForJunk() {
        Intent intent = new Intent(this, OverlayViewForJustCleanService.class);
        stopService(intent);
    }

    private void startOverLayServiceForJunk() {
        Intent intent = new Intent(this, OverlayViewForJustCleanService.class);
        startService(intent);
    }

    /**
     * Pressing or long-pressing Home marks the walk interrupted, stops OverlayViewService and
     * stops watching; the next junkClean broadcast then ends the walk instead of continuing.
     */
    private void initHomeWatcher() {
        mHomeWatcher = new HomeWatcher(JunkCleanActivity.this);
        mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                isServiceInterrupted = true;
                try {
                    stopService();
                    mHomeWatcher.stopWatch();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onHomeLongPressed() {
                isServiceInterrupted = true;
                try {
                    stopService();
                    mHomeWatcher.stopWatch();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Starts the per-app settings walk: saves the comma-joined package names under appSelected
     * (for example a.b,c.d, with a trailing comma), resets count, starts OverlayViewService if not
     * already running and opens the first app's details page. With an empty list the names are
     * still saved and nothing else happens.
     */
    public void clearCacheAboveOreo(boolean isAddView) {
        // Home presses are watched only from here on.
        try {
            mHomeWatcher.startWatch();
        } catch (Exception e) {
            e.printStackTrace();
        }

        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < lstSystemCache.size(); i++) {
            stringBuilder.append(lstSystemCache.get(i).getPackageName()).append(",");
        }
        AppPref.getInstance(getApplicationContext()).setValue("appSelected", stringBuilder.toString());

        if (lstSystemCache.size() == 0) {
            return;
        }

        count = 0;
        if (!isMyServiceRunning(OverlayViewService.class))
            startOverlayService();
        isServiceStart = true;
        isCacheClean = isAddView;

        callStartActivityResultForCacheCleanForOreo();
    }

    /**
     * Opens the details page of the app at index count, then advances count, so callers must keep
     * count below lstSystemCache.size(). isCacheClean true selects clear-cache mode, false
     * force-stop mode.
     */
    private void callStartActivityResultForCacheCleanForOreo() {
        CleanerAccessibilityService.isCalledForForceStop = !isCacheClean;
        CleanerAccessibilityService.isCalledForClearCacheAboveOrio = isCacheClean;
        CleanerAccessibilityService.isCalledForClearCache = isCacheClean;
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", lstSystemCache.get(count).getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent, 100);
        count++;

    }

    /**
     * Index of the next app to open; reset to 0 at the start of each walk.
     */
    private int count = 0;

    private void startOverlayService() {
        Intent intent = new Intent(this, OverlayViewService.class);
        startService(intent);
    }


    /**
     * Opens the next app page 500 ms after each junkClean broadcast.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            callStartActivityResultForCacheCleanForOreo();
        }
    };

    /**
     * Each junkClean broadcast either opens the next app or ends the walk. Example with three
     * apps: the first is opened with count becoming 1; broadcasts then move count to 2 and 3, and
     * the third broadcast, with count equal to the size, calls accessibilityExecutionCompleted. An
     * interrupted walk ends at the next broadcast.
     */
    BroadcastReceiver forceStopBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (count != lstSystemCache.size() && !isServiceInterrupted) {
                if (!isServiceInterrupted) {
                    handler.postDelayed(runnable, 500);
                } else {
                    handler.removeCallbacks(runnable);
                }
                return;
            }

            isServiceStart = false;
            accessibilityExecutionCompleted();
        }
    };

    private void registerBroadCast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(JunkCleanActivity.JUNK_CLEAN_BROADCAST);
        registerReceiver(forceStopBroadcastReceiver, intentFilter);
    }

    /**
     * Resets all three service flags and the interrupt, then after 1 s stops the overlay and
     * leaves the screen through finishActivity.
     */
    private void accessibilityExecutionCompleted() {
        CleanerAccessibilityService.isCalledForClearCache = false;
        CleanerAccessibilityService.isCalledForClearCacheAboveOrio = false;
        CleanerAccessibilityService.isCalledForForceStop = false;
        isServiceInterrupted = false;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                stopService();
                finishActivity();
            }
        }, 1000);
    }

    /**
     * Shows the loaded interstitial, leaving navigation to its dismiss callback, or opens the
     * result screen directly. Both paths pass the formatted selected size as seletedSize.
     */
    private void finishActivity() {
        jnkString = getFileSize(totalSelectedJunk);
        if(fromFullScan!=null)
        {
            if(interstitialAd.isAdLoaded())
            {
                interstitialAd.show();
            }
            else
            {
                Intent intent = new Intent(this, FSReport.class).putExtra("fromncctofsrep", "FSrep");
                intent.putExtra("seletedSize",getFileSize(totalSelectedJunk));
                startActivity(intent);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    finishAfterTransition();
                } else {
                    finish();
                }
            }

        }
        else {
            if(interstitialAd.isAdLoaded())
            {
                interstitialAd.show();
            }
            else {
                Intent intent = new Intent(this, StatusActivityNcc.class);
                intent.putExtra("seletedSize",getFileSize(totalSelectedJunk));
                startActivity(intent);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    finishAfterTransition();
                } else {
                    finish();
                }
            }

        }
    }

    /**
     * Compares the class name of each running service with the given class.
     */
    public boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClass.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Overload that stops OverlayViewService through the Context.stopService(Intent) it calls.
     */
    public void stopService() {
        Intent parentService = new Intent(this, OverlayViewService.class);
        stopService(parentService);
    }

    /**
     * Scans on a background thread, then fills the UI on the main thread in the order ad junk, app
     * cache, APK, thumbnails; each step adds its bytes to totalSize.
     */
    private class FetchAppsAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            File thumbFile = new File(THUMB_PATH);

            getThumbFile(thumbFile);

            File file = new File(MAIN_PATH);

            // Full storage walk; it also reaches Android/data and the thumbnail folder, so files
            // there are classified by extension as well.
            getFiles(file);

            final File appDataDir = new File(PATH);

            // Measured separately as per-app cache entries for the app cache list.
            getAppCacheFolders(appDataDir);

            File whatsJunk = new File(WHATSAP_JUNK_PATH);
            getWhatsJunk(whatsJunk);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            setDataForAdJunk();

            setAdapterForJunk();

            setAdapterForApk();

            setThumbData();

        }
    }
}
