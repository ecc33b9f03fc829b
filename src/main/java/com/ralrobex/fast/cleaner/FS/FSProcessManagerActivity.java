/*
 * Runs a timed, four-stage boost screen: three progress bars fill one after another, processes are
 * stopped, a fourth bar fills, and then a cache-cleaning screen chosen by Android version opens.
 * Each stage is a Handler that posts itself a delayed message, raises its counter and bar, and at
 * 100 marks its row done and starts the next stage, so control runs handlerc, handlerb, handlera,
 * handlerEND. When the launching intent carries the usage extra, a worker thread first loads
 * running tasks into user and system lists shown as a checkable list, and the kill step stops only
 * the checked entries. Otherwise the list is skipped and every package found among running tasks
 * and services is killed. onStop halts the chain and remembers the running stage, onResume
 * restarts it, and the back key asks before quitting.
 */
package com.ralrobex.fast.cleaner.FS;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrobex.fast.cleaner.CC.CCActivity;
import com.ralrobex.fast.cleaner.NCC.NCCMainActivity;
import com.ralrobex.fast.cleaner.NJC.NJCMainActivity;
import com.ralrobex.fast.cleaner.NJC.SystemInfoUtils;
import com.ralrobex.fast.cleaner.NJC.TaskInfo;
import com.ralrobex.fast.cleaner.NJC.TaskInfoParser;
import com.ralrobex.fast.cleaner.R;
import com.ralrobex.fast.cleaner.NCC.JunkCleanActivity;
import com.github.ybq.android.spinkit.style.Circle;

import java.util.ArrayList;
import java.util.List;

/**
 * Covers deprecated platform calls used below, such as getRunningTasks and the no-argument Handler
 * constructor.
 */
@SuppressWarnings("deprecation")
public class FSProcessManagerActivity extends AppCompatActivity implements
        View.OnClickListener {

    /**
     * Written on the worker thread in fillData and read afterwards only on the UI thread, where it
     * is split into the two lists below.
     */
    private List<TaskInfo> mRunningTaskInfos;
    /**
     * User and system entries given to the adapter; fillData clears and refills these same
     * instances and cleanProcess removes stopped entries from them, so the list objects are never
     * replaced.
     */
    private List<TaskInfo> mUserTaskInfos = new ArrayList<>();
    private List<TaskInfo> mSysTaskInfo = new ArrayList<>();
    @BindView(R.id.fslv_runningapps)
    ListView mListView;
    @BindView(R.id.fsbtn_selectall)
    Button btnSelectall;
    @BindView(R.id.fsbtn_select_inverse)
    Button btnSelectInverse;
    @BindView(R.id.fsbtn_cleanprocess)
    Button btnCleanprocess;
    @BindView(R.id.fstv_memory_processmanager)
    TextView mMemoryTV;
    @BindView(R.id.fstv_runningprocess_num)
    TextView mRunProcessNumTV;
    @BindView(R.id.fstv_user_runningprocess)
    TextView mProcessNuminList;
    @BindView(R.id.fstv_system_runningprocess)
    TextView mSysProcessNumTV;
    @BindView(R.id.fsapp_size_layout)
    LinearLayout appSizeLayout;
    @BindView(R.id.fsaction_layout)
    LinearLayout actionLayout;
    @BindView(R.id.lyfs_list_fsproc)
    LinearLayout fsMainLayout;
    @BindView(R.id.fsselect_checkbox)
    CheckBox selectCheckbox;
    @BindView(R.id.img_rb_fs)
    ImageView imgRB;
    @BindView(R.id.img_cd_fs)
    ImageView imgCD;
    @BindView(R.id.img_bs_fs)
    ImageView imgBS;
    @BindView(R.id.tx_startcc_fs)
    TextView txstartCC;
    @BindView(R.id.tx_rb_fs)
    TextView txRB;
    @BindView(R.id.tx_cd_fs)
    TextView txCD;
    @BindView(R.id.tx_bs_fs)
    TextView txBS;
    TextView TvSearch;
    TextView TvLoad;
    Animation Fadeanim;
    /**
     * Used only by killBackgroundProcesses; cleanProcess keeps its own reference in mManager.
     */
    private ActivityManager manager;
    String fromUsage;
    FSProcessManagerAdapter mAdapter;
    private ActivityManager mManager;
    /**
     * Set from the loaded task count in fillData and lowered by count in cleanProcess.
     */
    private int mRunningPocessCount;
    private ProgressBar probarRb;
    private ProgressBar probarCd;
    private ProgressBar probarBs;
    private ProgressBar probarCC;
    private ProgressBar probarWavefs;
    /**
     * Stage counters; the first three start at 5, so each needs 95 ticks to reach 100, while the
     * final one starts at 0 and needs 100. They are fields, so a stage halted in onStop continues
     * from where it stood.
     */
    private int probarStatusA = 5;
    private int probarStatusC = 5;
    private int probarStatusB = 5;
    private int probarStatusEND = 0;
    /**
     * Placeholders: onCreate replaces each with the subclass built in probarA, probarB, probarC
     * and probarEnd before any message is sent.
     */
    private Handler handlera = new Handler();
    private Handler handlerb = new Handler();
    private Handler handlerc = new Handler();
    private Handler handlerEND = new Handler();
    /**
     * Stage whose queue onStop emptied while it was running, or null; onResume sends it one
     * message and clears it.
     */
    private Handler stoppedStage;
    /**
     * Upper limit passed to both getRunningTasks and getRunningServices.
     */
    private static final int MAX_ENTRIES = 70;
    /**
     * Reset and filled by cleanProcess with the number of entries stopped and the sum of their
     * appMemory values; being static, they outlive this activity instance.
     */
    public static int count;
    public static long saveMemory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fs_process_menagement);
        // Keeps the display awake so the chain, about 20 seconds in all by the delays below, is
        // not halted by onStop when the screen would sleep.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Must run before any bound field is used; the visibility calls below would throw on null
        // views otherwise.
        ButterKnife.bind(FSProcessManagerActivity.this);
        appSizeLayout.setVisibility(View.GONE);
        actionLayout.setVisibility(View.GONE);
        fsMainLayout.setVisibility(View.GONE);
        TvSearch = findViewById(R.id.tv_search_fspro);
        TvLoad = findViewById(R.id.tv_load_fspro);

        probarRb = findViewById(R.id.probar_rb_fs);
        probarCd = findViewById(R.id.probar_cd_fs);
        probarBs = findViewById(R.id.probar_bs_fs);
        probarCC = findViewById(R.id.probar_cc_fs);
        probarWavefs = findViewById(R.id.fspro_wave);
        Circle circle = new Circle();
        probarWavefs.setIndeterminateDrawable(circle);
        probarWavefs.bringToFront();
        // All four handlers must exist before the first message; creation order is free, since
        // each stage reads the next handler's field only when it finishes.
        probarC();
        probarB();
        probarA();
        probarEnd();

        // Later rows appear one at a time, each made visible by the stage before it finishing.
        txCD.setVisibility(View.INVISIBLE);
        txBS.setVisibility(View.INVISIBLE);
        txstartCC.setVisibility(View.INVISIBLE);
        Fadeanim = AnimationUtils.loadAnimation(FSProcessManagerActivity.this, R.anim.fade_anim);


        // A non-null extra selects the list path: load tasks, then stop only checked entries; null
        // skips the list and kills broadly.
        fromUsage = getIntent().getStringExtra("fromfSuSAGEtoFS");

        if (fromUsage != null) {
            initView();
            fillData();
        } else {
            // Nothing to load, so the loading views are hidden and the chain starts at once.
            probarWavefs.setVisibility(View.GONE);
            TvSearch.setVisibility(View.GONE);
            TvLoad.setVisibility(View.GONE);
            fsMainLayout.setVisibility(View.VISIBLE);
            handlerc.sendEmptyMessage(0);
        }
    }

    /**
     * First stage: one point every 30 ms, so 95 points take about 2.8 seconds before handlerb
     * starts.
     */
    private void probarC() {
        handlerc = new Handler() {
            public void handleMessage(Message msg) {
                // The next tick is posted before the counter is raised, so each message schedules
                // its successor while below 100.
                if (probarStatusC < 100) {
                    FSProcessManagerActivity.this.handlerc.sendEmptyMessageDelayed(0, 30);
                    probarStatusC++;
                    probarRb.setProgress(probarStatusC);
                }
                // Checked after the increment in the same call, so the tick that reaches 100 also
                // finishes the stage; the message just posted above is removed here so no extra
                // tick runs.
                if (probarStatusC == 100) {
                    FSProcessManagerActivity.this.handlerc.removeCallbacksAndMessages(null);
                    txRB.setText(R.string.boosted);
                    txRB.startAnimation(Fadeanim);
                    txCD.setVisibility(View.VISIBLE);
                    imgRB.setBackgroundResource(R.mipmap.ic_done_green);
                    handlerb.sendEmptyMessage(0);
                }
            }
        };
    }

    /**
     * Second stage: 20 ms per point, about 1.9 seconds for 95 points, then handlera starts.
     */
    private void probarB() {
        handlerb = new Handler() {
            public void handleMessage(Message msg) {
                if (probarStatusB < 100) {
                    FSProcessManagerActivity.this.handlerb.sendEmptyMessageDelayed(0, 20);
                    probarStatusB++;
                    probarCd.setProgress(probarStatusB);
                }
                if (probarStatusB == 100) {
                    FSProcessManagerActivity.this.handlerb.removeCallbacksAndMessages(null);
                    if (fromUsage != null) {
                        mListView.bringToFront();
                        // Scrolls the list 50000 pixels over 170000 ms, so entries keep moving
                        // past while the later stages run.
                        mListView.smoothScrollBy(50000, 170000);
                    }
                    txCD.setText(R.string.sixty_sec);
                    txCD.startAnimation(Fadeanim);
                    txBS.setVisibility(View.VISIBLE);
                    imgCD.setBackgroundResource(R.mipmap.ic_done_green);
                    handlera.sendEmptyMessage(0);
                }
            }
        };
    }

    /**
     * Third and slowest stage: 150 ms per point, about 14 seconds for 95 points; on finishing it
     * does the actual killing before the final bar starts.
     */
    private void probarA() {
        handlera = new Handler() {
            public void handleMessage(Message msg) {
                if (probarStatusA < 100) {
                    FSProcessManagerActivity.this.handlera.sendEmptyMessageDelayed(
                            0, 150);
                    probarStatusA++;
                    probarBs.setProgress(probarStatusA);
                }
                if (probarStatusA == 100) {
                    FSProcessManagerActivity.this.handlera.removeCallbacksAndMessages(null);
                    imgBS.setBackgroundResource(R.mipmap.ic_done_green);
                    txBS.setText(R.string.battery_optimize_success);
                    txBS.startAnimation(Fadeanim);
                    txstartCC.setVisibility(View.VISIBLE);
                    // On the list path mAdapter already exists, because fillData creates it before
                    // starting handlerc, so cleanProcess can refresh it.
                    if (fromUsage != null) {
                        cleanProcess();
                    } else {
                        killBackgroundProcesses();
                    }
                    handlerEND.sendEmptyMessage(0);
                }
            }
        };
    }

    /**
     * Last stage: 15 ms per point from 0, about 1.5 seconds, then the list is hidden and the cache
     * screen opens.
     */
    private void probarEnd() {
        handlerEND = new Handler() {
            public void handleMessage(Message msg) {
                if (probarStatusEND < 100) {
                    FSProcessManagerActivity.this.handlerEND.sendEmptyMessageDelayed(
                            0, 15);
                    probarStatusEND++;
                    probarCC.setProgress(probarStatusEND);
                }
                if (probarStatusEND == 100) {
                    FSProcessManagerActivity.this.handlerEND.removeCallbacksAndMessages(null);
                    mListView.setVisibility(View.INVISIBLE);
                    openCacheScan();
                }
            }
        };
    }

    /**
     * Chooses the next screen by API level: below KitKat CCActivity, KitKat up to before
     * Marshmallow JunkCleanActivity, Marshmallow and later NCCMainActivity, the last with a
     * different extra key. Each intent sets CLEAR_TOP, then this activity finishes, through
     * finishAfterTransition on Lollipop and later.
     */
    private void openCacheScan() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent(this, CCActivity.class).putExtra("fromfstocc", "FS");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAfterTransition();
            } else {
                finish();
            }
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Intent intent = new Intent(this, JunkCleanActivity.class).putExtra("fromfstocc", "FS");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAfterTransition();
            } else {
                finish();
            }
        } else {
            Intent intent = new Intent(this, NCCMainActivity.class).putExtra("fromfstonccmain", "FS");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAfterTransition();
            } else {
                finish();
            }
        }
    }

    /**
     * Asks for at most MAX_ENTRIES (70) tasks and 70 services. It calls killBackgroundProcesses on
     * each package found, which needs the KILL_BACKGROUND_PROCESSES permission.
     */
    private void killBackgroundProcesses() {
        manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTasks = manager
                .getRunningTasks(MAX_ENTRIES);
        List<ActivityManager.RunningServiceInfo> runningServices = manager.getRunningServices(MAX_ENTRIES);
        for (ActivityManager.RunningTaskInfo task : runningTasks) {
            // A task may have no base activity, so it is skipped rather than dereferenced.
            if (task.baseActivity != null) {
                manager.killBackgroundProcesses(task.baseActivity.getPackageName());
            }
        }
        // A package with several running services is passed once per service, so the same package
        // can be killed more than once.
        for (ActivityManager.RunningServiceInfo serviceInfo : runningServices) {
            manager.killBackgroundProcesses(serviceInfo.service.getPackageName());
        }
    }

    @Override
    protected void onResume() {
        // Checked flags may have changed while the screen was away, so the list is redrawn on
        // return, and the stage that onStop halted goes on.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        if (stoppedStage != null) {
            stoppedStage.sendEmptyMessage(0);
            stoppedStage = null;
        }
        super.onResume();
    }

    private void initView() {
        initListener();
    }

    private void initListener() {
        // Tapping a row flips its checked flag, except for this app's own package, which is left
        // as it is; items that are not TaskInfo are ignored.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Object obj = mListView.getItemAtPosition(position);
                // instanceof is already false for null, so the non-short-circuit & still gives
                // false for a null item.
                if (obj != null & obj instanceof TaskInfo) {
                    TaskInfo info = (TaskInfo) obj;
                    if (info.packageName.equals(getPackageName()))
                        return;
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
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * Loads running tasks off the UI thread through TaskInfoParser, then on the UI thread splits
     * them by isUserApp, builds or refreshes the adapter, updates the count labels and starts the
     * stage chain. Both lists are cleared first, so a repeated call does not duplicate entries.
     */
    private void fillData() {
        mUserTaskInfos.clear();
        mSysTaskInfo.clear();
        new Thread() {

            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public void run() {
                mRunningTaskInfos = TaskInfoParser.getRunningTaskInfos(getApplicationContext());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRunningPocessCount = mRunningTaskInfos.size();
                        mRunProcessNumTV.setText(getResources().getString(R.string.running_process)
                                + " " + mRunningPocessCount);
                        for (TaskInfo info : mRunningTaskInfos) {
                            if (info.isUserApp)
                                mUserTaskInfos.add(info);
                            else
                                mSysTaskInfo.add(info);
                        }
                        // Only the first load creates the adapter and pre-checks everything;
                        // mAdapter is assigned before selectAll because selectAll calls
                        // notifyDataSetChanged on it.
                        if (mAdapter == null) {
                            mAdapter = new FSProcessManagerAdapter(
                                    getApplicationContext(),
                                    mUserTaskInfos, mSysTaskInfo);
                            mListView.setAdapter(mAdapter);
                            selectCheckbox.setChecked(true);
                            selectAll();
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }

                        // With no user tasks this label shows the system count instead: 0 user and
                        // 12 system tasks shows the system label with 12.
                        if (mUserTaskInfos.size() > 0) {
                            mProcessNuminList.setText(getResources().getString(R.string.user_process)
                                    + " " + mUserTaskInfos.size());
                        } else {
                            mProcessNuminList.setText(getResources().getString(R.string.system_process)
                                    + " " + mSysTaskInfo.size());
                        }
                        // With no system tasks this label keeps the text it already had.
                        if (mSysTaskInfo.size() > 0)
                            mSysProcessNumTV.setText(getResources().getString(R.string.system_process)
                                    + " " + mSysTaskInfo.size());
                        probarWavefs.setVisibility(View.GONE);
                        TvSearch.setVisibility(View.GONE);
                        TvLoad.setVisibility(View.GONE);
                        fsMainLayout.setVisibility(View.VISIBLE);
                        // The chain starts only once the lists are filled and the adapter set.
                        FSProcessManagerActivity.this.handlerc.sendEmptyMessage(0);
                    }
                });

            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Stops every checked entry in both lists and totals count and saveMemory, then removes the
     * stopped entries. Example: checked entries with appMemory 10, 20 and 30 give count 3 and
     * saveMemory 60.
     */
    private void cleanProcess() {
        mManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        count = 0;
        saveMemory = 0;
        List<TaskInfo> killedTaskInfos = new ArrayList<TaskInfo>();
        for (TaskInfo info : mUserTaskInfos) {
            if (info.isChecked) {

                count++;
                saveMemory += info.appMemory;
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


        // Removal waits until both loops end, since removing from a list during its own for-each
        // loop throws ConcurrentModificationException; isUserApp picks the same list fillData
        // placed the entry in.
        for (TaskInfo info : killedTaskInfos) {
            if (info.isUserApp) {
                mUserTaskInfos.remove(info);
            } else {
                mSysTaskInfo.remove(info);
            }
        }
        mRunningPocessCount -= count;

        mAdapter.notifyDataSetChanged();
        // Unticks the select box to match the emptied selection.
        selectCheckbox.setChecked(false);

    }

    /**
     * Flips every flag except this app's own entry: checked, unchecked, checked become unchecked,
     * checked, unchecked.
     */
    private void inverse() {
        for (TaskInfo info : mUserTaskInfos) {
            if (info.packageName.equals(getPackageName()))
                continue;
            info.isChecked = !info.isChecked;
        }
        for (TaskInfo info : mSysTaskInfo) {
            if (info.packageName.equals(getPackageName()))
                continue;
            info.isChecked = !info.isChecked;
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Checks everything, skipping this app's own package in the user list only; the system loop
     * has no such skip.
     */
    private void selectAll() {
        for (TaskInfo info : mUserTaskInfos) {

            if (info.packageName.equals(getPackageName())) {
                continue;
            } else {
                info.isChecked = true;
            }

        }
        for (TaskInfo info : mSysTaskInfo) {
            info.isChecked = true;
        }
        mAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.fsbtn_select_inverse, R.id.fsbtn_cleanprocess, R.id.fsbtn_selectall, R.id.fsselect_checkbox})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fsbtn_select_inverse:
                inverse();
                break;
            case R.id.fsbtn_selectall:
                selectAll();
                break;
            case R.id.fsselect_checkbox:
                // The box state is read after the click: ticked checks all, unticked calls
                // inverse, which clears everything only when every entry was checked before.
                if (selectCheckbox.isChecked()) {
                    selectAll();
                } else {
                    inverse();
                }
                break;
        }
    }

    @Override
    public void onStop() {

        // Stops every stage of the chain and keeps the one that was running, so onResume can go on
        // with it.
        stoppedStage = handlera.hasMessages(0) ? handlera : handlerb.hasMessages(0) ? handlerb
                : handlerc.hasMessages(0) ? handlerc : handlerEND.hasMessages(0) ? handlerEND : null;
        // The stage check above must come first; after these removals hasMessages is false for
        // every handler and nothing would resume.
        handlera.removeCallbacksAndMessages(null);
        handlerb.removeCallbacksAndMessages(null);
        handlerc.removeCallbacksAndMessages(null);
        handlerEND.removeCallbacksAndMessages(null);
        super.onStop();

    }

    @Override
    public void onBackPressed() {
        confirmQuit();
    }

    /**
     * The positive button only closes the dialog, since the listener acts on BUTTON_NEGATIVE
     * alone. Quit stops all four stages before finish, so no queued tick runs after the activity
     * ends, and sets NJCMainActivity.FIRST_RESUME.
     */
    private void confirmQuit() {

        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_NEGATIVE:
                        handlera.removeCallbacksAndMessages(null);
                        handlerb.removeCallbacksAndMessages(null);
                        handlerc.removeCallbacksAndMessages(null);
                        handlerEND.removeCallbacksAndMessages(null);
                        NJCMainActivity.FIRST_RESUME = true;
                        finish();
                        break;
                }
            }
        };
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.are_you)).setPositiveButton(getString(R.string.continue_a), dialogClickListener)
                .setNegativeButton(getString(R.string.quit_a), dialogClickListener).show();
    }

}
