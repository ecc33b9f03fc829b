/*
 * Loads running tasks on a background thread and splits them into user and system lists shared
 * with a BSProcessManagerAdapter. All of them are pre-checked except this app. Selection buttons
 * and row taps change each TaskInfo.isChecked in place and refresh the adapter. The clean button
 * first kills every checked package and removes it from the lists. It then plays the rocket
 * animation and, 1.5 seconds later, opens the next screen and finishes. The adapter exists only
 * after fillData's UI step, so selection and clean actions depend on that load having completed.
 */
package com.ralrobex.fast.cleaner.NJC;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Formatter;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrobex.fast.cleaner.BS.BSProcessManagerAdapter;
import com.ralrobex.fast.cleaner.NCC.NCCMainActivity;
import com.ralrobex.fast.cleaner.R;
import com.ralrobex.fast.cleaner.after.AfterRBPro;

import java.util.ArrayList;
import java.util.List;

/**
 * Phone boost: lists the running apps with their memory, lets the user check them, kills the
 * checked ones (counted in the static count), launches the rocket and opens the result screen.
 */
public class ProcessManagerActivity extends AppCompatActivity {

    @BindView(R.id.tv_runningprocess_num)
    TextView mRunProcessNumTV;
    @BindView(R.id.tv_memory_processmanager)
    TextView mMemoryTV;
    @BindView(R.id.select_checkbox)
    CheckBox selectCheckbox;
    @BindView(R.id.app_size_layout)
    LinearLayout appSizeLayout;
    @BindView(R.id.lv_runningapps)
    ListView mListView;
    @BindView(R.id.btn_cleanprocess)
    Button btnCleanprocess;
    @BindView(R.id.btn_selectall)
    Button btnSelectall;
    @BindView(R.id.btn_select_inverse)
    Button btnSelectInverse;
    @BindView(R.id.action_layout)
    LinearLayout actionLayout;
    @BindView(R.id.relatively_njcpro_main)
    RelativeLayout RelativeLyMain;
    @BindView(R.id.relatively_njcpro_rocket)
    RelativeLayout RelativeLyMainRockets;
    @BindView(R.id.img_rocket_orange_rbbigpro)
    ImageView rocket;

    /**
     * Static, so the totals of the last clean outlive this activity. cleanProcess resets both to
     * zero before counting.
     */
    public static int count;
    public static long saveMemory;
    /**
     * Written by the loader thread and read only inside the runOnUiThread block that thread posts
     * after the assignment.
     */
    private List<TaskInfo> mRunningTaskInfos;
    /**
     * Both lists are handed to the adapter by reference. Rows are added, removed and toggled here,
     * and the adapter is notified afterwards.
     */
    private List<TaskInfo> mUserTaskInfos = new ArrayList<TaskInfo>();
    private List<TaskInfo> mSysTaskInfo = new ArrayList<TaskInfo>();
    private BSProcessManagerAdapter mAdapter;
    private Handler handler = new Handler();
    /**
     * Null unless the launching intent carries "fromfstoRB". Only null versus non-null matters, in
     * launchRocket.
     */
    String fromFullScan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rb_process_menagement);
        ButterKnife.bind(this);

        // Set by RbUsage when the boost runs as part of the full scan.
        fromFullScan = getIntent().getStringExtra("fromfstoRB");

        // The rocket and the action bar stay hidden until the list is loaded; the action bar
        // appears at the end of fillData.
        RelativeLyMainRockets.setVisibility(View.GONE);
        actionLayout.setVisibility(View.GONE);
        initListener();
        fillData();
    }

    private void initListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object obj = mListView.getItemAtPosition(position);
                if (obj != null && obj instanceof TaskInfo) {
                    TaskInfo info = (TaskInfo) obj;
                    // This app's own row can never be toggled, so a tap never marks the app itself
                    // for killing.
                    if (info.packageName.equals(getPackageName())) {
                        return;
                    }
                    info.isChecked = !info.isChecked;
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void fillData() {
        // Cleared first so that a repeated load does not duplicate rows.
        mUserTaskInfos.clear();
        mSysTaskInfo.clear();
        new Thread() {
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public void run() {
                // TaskInfoParser runs off the UI thread. The views and lists are touched only in
                // the runnable posted back to the UI thread.
                mRunningTaskInfos = TaskInfoParser.getRunningTaskInfos(getApplicationContext());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        long memory = 0;
                        mRunProcessNumTV.setText(getString(R.string.running_process) + " " + mRunningTaskInfos.size());
                        for (TaskInfo info : mRunningTaskInfos) {
                            // Memory is summed over all running tasks, user and system alike;
                            // tasks of 100 and 250 show as the formatted total of 350.
                            memory += info.appMemory;
                            if (info.isUserApp) {
                                mUserTaskInfos.add(info);
                            } else {
                                mSysTaskInfo.add(info);
                            }
                        }
                        mMemoryTV.setText(Formatter.formatFileSize(ProcessManagerActivity.this, memory));
                        mAdapter = new BSProcessManagerAdapter(getApplicationContext(), mUserTaskInfos, mSysTaskInfo);
                        mListView.setAdapter(mAdapter);
                        // The screen starts with everything selected: the header box is ticked and
                        // selectAll checks every row except this app's user entry.
                        selectCheckbox.setChecked(true);
                        selectAll();
                        actionLayout.setVisibility(View.VISIBLE);
                    }
                });
            }
        }.start();
    }

    @OnClick({R.id.select_checkbox, R.id.btn_cleanprocess, R.id.btn_selectall, R.id.btn_select_inverse})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_selectall:
                selectAll();
                break;
            case R.id.btn_select_inverse:
                inverse();
                break;
            case R.id.select_checkbox:
                // Unticking calls inverse, which flips every flag rather than clearing them. After
                // selectAll that unchecks every row, but with 3 checked and 2 unchecked rows it
                // leaves those 2 checked.
                if (selectCheckbox.isChecked()) {
                    selectAll();
                } else {
                    inverse();
                }
                break;
            case R.id.btn_cleanprocess:
                // Killing comes before the rocket, so count and saveMemory are final before
                // launchRocket schedules the next screen.
                cleanProcess();
                launchRocket();
                break;
        }
    }

    /**
     * Kills every checked app; count and saveMemory hold the totals of this run.
     */
    private void cleanProcess() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        count = 0;
        saveMemory = 0;
        // Killed entries are collected and removed only after both loops, because removing from a
        // list inside its own for-each loop throws ConcurrentModificationException.
        List<TaskInfo> killedTaskInfos = new ArrayList<TaskInfo>();
        for (TaskInfo info : mUserTaskInfos) {
            if (info.isChecked) {
                count++;
                saveMemory += info.appMemory;
                // Each checked package is stopped twice: first by killBackgroundProcesses, then by
                // SystemInfoUtils.stopApp.
                manager.killBackgroundProcesses(info.packageName);
                SystemInfoUtils.stopApp(this, info.packageName);
                killedTaskInfos.add(info);
            }
        }
        for (TaskInfo info : mSysTaskInfo) {
            if (info.isChecked) {
                count++;
                saveMemory += info.appMemory;
                manager.killBackgroundProcesses(info.packageName);
                SystemInfoUtils.stopApp(this, info.packageName);
                killedTaskInfos.add(info);
            }
        }
        for (TaskInfo info : killedTaskInfos) {
            // Removal follows isUserApp, which matches how fillData split the entries into the two
            // lists.
            if (info.isUserApp) {
                mUserTaskInfos.remove(info);
            } else {
                mSysTaskInfo.remove(info);
            }
        }
        mAdapter.notifyDataSetChanged();
        // The header box is unticked because every checked row has just been removed, so nothing
        // left is checked.
        selectCheckbox.setChecked(false);
    }

    /**
     * Shows the rocket flying off, then opens the next screen: the cache scan when the boost is
     * part of the full scan, otherwise the boost result.
     */
    private void launchRocket() {
        RelativeLyMain.setVisibility(View.GONE);
        RelativeLyMainRockets.setVisibility(View.VISIBLE);
        rocket.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rb_anim_bb));
        // Runs 1500 ms after the animation starts. onDestroy removes it if the activity goes away
        // first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent;
                if (fromFullScan != null) {
                    intent = new Intent(ProcessManagerActivity.this, NCCMainActivity.class).putExtra("fromfstonccmain", "FS");
                } else {
                    intent = new Intent(ProcessManagerActivity.this, AfterRBPro.class);
                }
                // CLEAR_TOP drops any activities above an existing instance of the target in its
                // task, and finish then removes this screen as well.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        }, 1500);
    }

    private void inverse() {
        for (TaskInfo info : mUserTaskInfos) {
            // Skipping the app's own package keeps it unchecked whatever the flip would do.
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

    private void selectAll() {
        for (TaskInfo info : mUserTaskInfos) {
            if (info.packageName.equals(getPackageName())) {
                continue;
            }
            info.isChecked = true;
        }
        // System entries are checked without the own-package test that user entries get.
        for (TaskInfo info : mSysTaskInfo) {
            info.isChecked = true;
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Removes the pending rocket runnable, so no next screen is started after this activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
