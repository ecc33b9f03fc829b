/*
 * Drives a timed, animated "battery saver" sequence that lists running processes, kills the
 * checked ones and then moves to a result screen. fillData reads the running tasks on a worker
 * thread, splits them into user and system lists on the UI thread, checks them all and starts the
 * first of three chained Handler counters. handlerc runs a short count and then starts handlera,
 * which drives the vertical progress bar, calls cleanProcess at 100 and starts handlerEND.
 * handlerEND stores the current hour and then either shows the loaded interstitial or opens
 * AfterBS directly. The counters share the progress fields and the two task lists with the select,
 * inverse and item-click actions, and onDestroy or the quit dialog drops their pending messages.
 */
package com.ralrobex.fast.cleaner.BS;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrobex.fast.cleaner.NJC.NJCMainActivity;
import com.ralrobex.fast.cleaner.NJC.SystemInfoUtils;
import com.ralrobex.fast.cleaner.NJC.TaskInfo;
import com.ralrobex.fast.cleaner.NJC.TaskInfoParser;
import com.ralrobex.fast.cleaner.R;
import com.ralrobex.fast.cleaner.after.AfterBS;
import com.ralrobex.fast.cleaner.mediation.InterstitialListener;
import com.ralrobex.fast.cleaner.mediation.VideoListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.github.ybq.android.spinkit.style.Circle;
import com.github.ybq.android.spinkit.style.ThreeBounce;
import com.tapdaq.sdk.Tapdaq;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BSProcessManagerActivity extends AppCompatActivity implements View.OnClickListener {
    TextView TvSearch;
    TextView TvLoad;
    @BindView(R.id.bstv_runningprocess_num)
    TextView mRunProcessNumTV;
    @BindView(R.id.bstv_memory_processmanager)
    TextView mMemoryTV;
    @BindView(R.id.bslv_runningapps)
    ListView mListView;
    @BindView(R.id.bstv_user_runningprocess)
    TextView mProcessNuminList;
    @BindView(R.id.bstv_system_runningprocess)
    TextView mSysProcessNumTV;
    @BindView(R.id.bsbtn_cleanprocess)
    Button btnCleanprocess;
    @BindView(R.id.bsbtn_selectall)
    Button btnSelectall;
    @BindView(R.id.bsbtn_select_inverse)
    Button btnSelectInverse;
    @BindView(R.id.bsselect_checkbox)
    CheckBox selectCheckbox;
    @BindView(R.id.bsapp_size_layout)
    LinearLayout appSizeLayout;
    @BindView(R.id.bsaction_layout)
    LinearLayout actionLayout;
    /**
     * Full result of TaskInfoParser; it is only read once, to count and classify the entries into
     * the two lists below.
     */
    private List<TaskInfo> mRunningTaskInfos;
    /**
     * Public static so other screens can read the totals of the last cleanProcess run: the number
     * of killed entries and the sum of their appMemory values.
     */
    public static int count;
    BSProcessManagerAdapter mAdapter;
    private List<TaskInfo> mUserTaskInfos = new ArrayList<TaskInfo>();
    private List<TaskInfo> mSysTaskInfo = new ArrayList<TaskInfo>();
    private int mRunningPocessCount;
    public static long saveMemory;
    private ActivityManager mManager;
    @BindView(R.id.lybs_list_bsproc)
    LinearLayout bsMainLayout;
    private InterstitialAd interstitialAd;
    @BindView(R.id.tx_extend_btry_opt)
    TextView tv_exteded;

    private ProgressBar probarVer, probarWaveBS, probarWavebig;
    TextView txtprocess;

    /**
     * The A and C counters start at 5, so each runs 95 steps to 100; END starts at 0 and runs 100
     * steps.
     */
    private int probarStatusA = 5;
    private int probarStatusC = 5;
    private int probarStatusEND = 0;

    Context context = this;

    /**
     * Both layouts, the list container and the extended text start hidden and are revealed by
     * fillData and the handler chain. The probar* calls run after fillData has started its thread,
     * but the thread's runOnUiThread block is queued behind onCreate, so the subclassed handlers
     * are in place before handlerc receives its first message.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bs_process_menagement);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ButterKnife.bind(this);


        interstitialAd = new InterstitialAd(BSProcessManagerActivity.this,
                "YOUR_PLACEMENT_ID");
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            // Navigation after a shown ad happens here rather than in showResult; the new-task and
            // clear-top flags open AfterBS, and this activity finishes, using the transition-aware
            // finish on API 21 and above.
            @Override
            public void onInterstitialDismissed(Ad ad) {

                Intent intent = new Intent(BSProcessManagerActivity.this, AfterBS.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    finishAfterTransition();
                } else {
                    finish();
                }

            }

            // On a load failure another ad source is preloaded, but this screen does not show it;
            // showResult then sees no loaded ad and navigates directly.
            @Override
            public void onError(Ad ad, AdError adError) {


                Tapdaq.getInstance().loadVideo(BSProcessManagerActivity.this, "video_ad_afterbs", new VideoListener());
                Tapdaq.getInstance().loadInterstitial(BSProcessManagerActivity.this, "interstitial_afterbs", new InterstitialListener());


            }

            @Override
            public void onAdLoaded(Ad ad) {

            }
        });

// load the ad
        interstitialAd.loadAd();


        appSizeLayout.setVisibility(View.GONE);
        actionLayout.setVisibility(View.GONE);
        bsMainLayout.setVisibility(View.GONE);
        tv_exteded.setVisibility(View.GONE);
        initView();
        fillData();


        TvSearch = findViewById(R.id.tv_search_bspro);
        TvLoad = findViewById(R.id.tv_load_bspro);


        probarVer = findViewById(R.id.verprobar_btry_opt);
        probarWaveBS = findViewById(R.id.bspro_wave);

        Circle circle = new Circle();

        probarWaveBS.setIndeterminateDrawable(circle);
        probarWaveBS.bringToFront();
        txtprocess = findViewById(R.id.tx_pro_btry_bsproc);


        probarC();
        probarA();
        probarEnd();


    }

    @Override
    protected void onDestroy() {
        // Clearing all three handlers keeps delayed messages from touching views or killing
        // processes after the activity is gone.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        handlerc.removeCallbacksAndMessages(null);
        handlera.removeCallbacksAndMessages(null);
        handlerEND.removeCallbacksAndMessages(null);
        super.onDestroy();


    }




    /**
     * Short first phase: one step every 5 ms, so about 95 × 5 = 475 ms at least, with no progress
     * bar updated.
     */
    private void probarC() {

        handlerc = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Each message queues the next one before incrementing, so the loop keeps itself
                // going until the counter reaches 100.
                if (probarStatusC < 100) {
                    handlerc.sendEmptyMessageDelayed(0, 5);
                    probarStatusC++;

                }
                // On the step where the counter goes from 99 to 100, both branches run and
                // removeCallbacksAndMessages drops the message queued just above, so this block
                // runs once.
                if (probarStatusC == 100) {
                    handlerc.removeCallbacksAndMessages(null);
                    txtprocess.setText(getString(R.string.closing_battery_dra));
                    mListView.bringToFront();
                    // Scrolls the list by 50000 pixels over 170000 ms, longer than the remaining
                    // phases, so the list is still moving when phase A hides it.
                    mListView.smoothScrollBy(50000, 170000);
                    probarWavebig = findViewById(R.id.probar_wave_bsproc);
                    ThreeBounce threeBounce = new ThreeBounce();
                    probarWavebig.setIndeterminateDrawable(threeBounce);
                    handlera.sendEmptyMessage(0);
                }
            }

        };


    }

    /**
     * The field starts as a plain Handler, so onDestroy and confirmQuit can clear it even if
     * probarC has not replaced it yet.
     */
    private Handler handlerc = new Handler();

    /**
     * Second phase: one step every 150 ms for 95 steps, about 14.25 s, mirrored on probarVer.
     */
    private void probarA() {

        handlera = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (probarStatusA < 100) {
                    handlera.sendEmptyMessageDelayed(0, 150);
                    probarStatusA++;
                    probarVer.setProgress(probarStatusA);
                }
                // At 100 the list is hidden before cleanProcess runs, then the last phase starts.
                if (probarStatusA == 100) {
                    handlera.removeCallbacksAndMessages(null);
                    mListView.setVisibility(View.INVISIBLE);
                    tv_exteded.setVisibility(View.VISIBLE);

                    txtprocess.setText(getString(R.string.completing_battery_opt));
                    cleanProcess();
                    handlerEND.sendEmptyMessage(0);
                }
            }

        };


    }

    private Handler handlera = new Handler();


    /**
     * Last phase: 100 steps of 20 ms, about 2 s, before the cleaned hour is saved and the result
     * is shown.
     */
    private void probarEnd() {

        handlerEND = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (probarStatusEND < 100) {
                    handlerEND.sendEmptyMessageDelayed(0, 20);
                    probarStatusEND++;

                }
                if (probarStatusEND == 100) {
                    handlerEND.removeCallbacksAndMessages(null);
                    saveCleanedHour();
                    showResult();


                }
            }

        };


    }

    /**
     * If no ad is loaded yet, or its load failed, navigation happens at once; otherwise it waits
     * for onInterstitialDismissed.
     */
    private void showResult() {

        if (interstitialAd.isAdLoaded()) {

            interstitialAd.show();
        } else {
            Intent intent = new Intent(BSProcessManagerActivity.this, AfterBS.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                finishAfterTransition();
            } else {
                finish();
            }
        }


    }

    private Handler handlerEND = new Handler();

    /**
     * Saves the two-digit 24-hour hour of completion, for example "14" for 14:30, under
     * BSAlreadEntry; commit writes it synchronously before the screen moves on.
     */
    private void saveCleanedHour() {

        Date date = new Date(new Date().getTime());
        String timeEntry = DateFormat.format("HH", date).toString();
        SharedPreferences sp = context.getSharedPreferences("com.superpower.cleaner.master", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("BSAlreadEntry", timeEntry);
        editor.commit();

    }

    /**
     * Refreshes the list in case the shared TaskInfo flags changed while the activity was paused.
     */
    @Override
    protected void onResume() {
        if (mAdapter != null){
            mAdapter.notifyDataSetChanged();
        }

        super.onResume();


    }

    private void initView() {


        initListener();
    }

    /**
     * 初始化事件监听
     */
    private void initListener() {
        // A tap toggles the checked flag of a TaskInfo row; rows for this app's own package cannot
        // be toggled, so it never marks itself for cleaning this way.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Object obj = mListView.getItemAtPosition(position);
                if (obj != null && obj instanceof TaskInfo) {
                    TaskInfo info = (TaskInfo) obj;
                    if (info.packageName.equals(getPackageName())) {
                        return;
                    }
                    info.isChecked = !info.isChecked;
                    mAdapter.notifyDataSetChanged();
                }

            }

        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }


            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {


            }


        });
    }

    /**
     * Both lists are cleared first, so a second call would not duplicate entries; the adapter
     * holds the same list objects, so notifyDataSetChanged is enough on a repeat call.
     */
    private void fillData() {

        mUserTaskInfos.clear();
        mSysTaskInfo.clear();
        // Reading the running tasks happens off the UI thread, and every list and view change is
        // posted back with runOnUiThread.
        new Thread() {
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public void run() {
                mRunningTaskInfos = TaskInfoParser
                        .getRunningTaskInfos(getApplicationContext());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRunningPocessCount = mRunningTaskInfos.size();
                        mRunProcessNumTV.setText(getResources().getString(R.string.running_process) + " " + mRunningPocessCount);

                        //classified process
                        for (TaskInfo info : mRunningTaskInfos) {
                            if (info.isUserApp) {
                                mUserTaskInfos.add(info);
                            } else {
                                mSysTaskInfo.add(info);
                            }
                        }
                        //setup data
                        if (mAdapter == null) {
                            // On the first load all rows start checked, and the select checkbox is
                            // set to match, so a run with no user action cleans every listed
                            // process except, in the user list, this app.
                            mAdapter = new
                                    BSProcessManagerAdapter(getApplicationContext(), mUserTaskInfos, mSysTaskInfo);
                            mListView.setAdapter(mAdapter);
                            selectCheckbox.setChecked(true);
                            selectAll();
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }


                        // With no user processes this label falls back to the system count, so it
                        // never shows a user count of zero.
                        if (mUserTaskInfos.size() > 0) {
                            mProcessNuminList.setText(getResources().getString(R.string.user_process) + " " + mUserTaskInfos.size());
                        } else {
                            mProcessNuminList.setText(getResources().getString(R.string.system_process) + " " + mSysTaskInfo.size());
                        }


                        if (mSysTaskInfo.size() > 0) {
                            mSysProcessNumTV.setText(getResources().getString(R.string.system_process) + " " + mSysTaskInfo.size());
                        }
                        probarWaveBS.setVisibility(View.GONE);
                        TvSearch.setVisibility(View.GONE);
                        TvLoad.setVisibility(View.GONE);
                        bsMainLayout.setVisibility(View.VISIBLE);
                        // Only now does the timed chain start, so the sequence always runs on a
                        // filled list.
                        handlerc.sendEmptyMessage(0);




                    }
                });


            }
        }.start();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    /**
     * The checkbox acts on its state after the click: checked selects all, unchecked inverts.
     * After a select-all, unchecking it therefore clears every row except this app's, which
     * inverse skips.
     */
    @OnClick({R.id.bsbtn_selectall, R.id.bsbtn_select_inverse, R.id.bsselect_checkbox, R.id.bsbtn_cleanprocess})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bsbtn_selectall:
                selectAll();
                break;
            case R.id.bsbtn_select_inverse:
                inverse();

                break;
            case R.id.bsselect_checkbox:
                if (selectCheckbox.isChecked()) {
                    selectAll();
                } else {
                    inverse();
                }
                break;

        }
    }

    /**
     * Kills each checked entry in both lists, adds its appMemory to saveMemory and then removes it
     * from its list. The removals happen in a separate pass over killedTaskInfos because removing
     * from a list inside its own for-each loop would throw ConcurrentModificationException.
     */
    private void cleanProcess() {
        mManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        count = 0;
        saveMemory = 0;
        List<TaskInfo> killedTaskInfos = new ArrayList<>();
        for (TaskInfo info : mUserTaskInfos) {
            if (info.isChecked) {
                count++;
                saveMemory += info.appMemory;
                // killBackgroundProcesses only affects processes the system lets this app end, and
                // SystemInfoUtils.stopApp is then called for the same package.
                mManager.killBackgroundProcesses(info.packageName);
                SystemInfoUtils.stopApp(this, info.packageName);
                killedTaskInfos.add(info);
            }
        }

        for (TaskInfo info : mSysTaskInfo) {
            if (info.isChecked) {
                count++;
                saveMemory += info.appMemory;
                mManager.killBackgroundProcesses(info.packageName);
                SystemInfoUtils.stopApp(this, info.packageName);
                killedTaskInfos.add(info);
            }
        }
        // Each killed entry is removed from the list that matches its isUserApp flag, which is the
        // list it was classified into in fillData.
        for (TaskInfo info : killedTaskInfos) {

            if (info.isUserApp) {
                mUserTaskInfos.remove(info);
            } else {
                mSysTaskInfo.remove(info);
            }
        }
        mRunningPocessCount -= count;
        mAdapter.notifyDataSetChanged();
        // Leaves the checkbox unchecked because the remaining rows are the unchecked ones.
        selectCheckbox.setChecked(false);
    }

    /**
     * Flips every row's flag except this app's own package, in both lists; for example rows
     * checked, unchecked, checked become unchecked, checked, unchecked.
     */
    private void inverse() {
        for (TaskInfo info : mUserTaskInfos) {
            if (info.packageName.equals(getPackageName())) {
                continue;
            }
            info.isChecked = !info.isChecked;
        }
        for (TaskInfo info : mSysTaskInfo) {
            if (info.packageName.equals(getPackageName())) {
                continue;
            }
            info.isChecked = !info.isChecked;
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Checks every user row except this app's own package; the system loop below checks every
     * system row with no such exception.
     */
    private void selectAll() {
        for (TaskInfo info : mUserTaskInfos) {
            if (info.packageName.equals(getPackageName())) {
                continue;
            }
            info.isChecked = true;
        }
        for (TaskInfo info : mSysTaskInfo) {
            info.isChecked = true;
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        confirmQuit();

    }


    /**
     * The back key does not leave directly; it asks first, and "continue" only closes the dialog
     * while the handler chain keeps running.
     */
    private void confirmQuit() {
        DialogInterface.OnClickListener listener =
                (dialog, which) -> {
                    // Quit button: stop the progress handlers and leave
                    if (which == AlertDialog.BUTTON_NEGATIVE) {

                        handlerc.removeCallbacksAndMessages(null);
                        handlera.removeCallbacksAndMessages(null);

                        handlerEND.removeCallbacksAndMessages(null);
                        // Set before finishing so the main screen can see that it is being resumed
                        // after this screen was quit.
                        NJCMainActivity.FIRST_RESUME = true;
                        finish();
                    }
                };

        AlertDialog.Builder builder = new AlertDialog.Builder(BSProcessManagerActivity.this)
                .setMessage(getString(R.string.are_you))
                .setPositiveButton(getString(R.string.continue_a), listener)
                .setNegativeButton(getString(R.string.quit_a), listener);
        AlertDialog dialog = builder.show();
    }


}
