/*
 * Adapts two caller-owned task lists into one ListView sequence, with user tasks at positions 0 to
 * size-1 and system tasks after them. The adapter keeps both lists by reference. A caller that
 * edits them and then calls notifyDataSetChanged sees the new rows, which is how
 * ProcessManagerActivity uses it.
 */
package com.ralrobex.fast.cleaner.BS;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrobex.fast.cleaner.NJC.TaskInfo;
import com.ralrobex.fast.cleaner.R;

import java.util.List;

/**
 * Rows of running apps, user apps first and system apps after them: icon, name, memory and a
 * checkbox showing isChecked.
 */
public class BSProcessManagerAdapter extends BaseAdapter {

    private Context mContext;
    private List<TaskInfo> mUserTaskInfos;
    private List<TaskInfo> mSysTaskInfo;

    public BSProcessManagerAdapter(Context context, List<TaskInfo> userTaskInfos, List<TaskInfo> sysTaskInfo) {
        mContext = context;
        mUserTaskInfos = userTaskInfos;
        mSysTaskInfo = sysTaskInfo;
    }

    @Override
    public int getCount() {
        return mUserTaskInfos.size() + mSysTaskInfo.size();
    }

    @Override
    public TaskInfo getItem(int position) {
        // Positions below the user count come from the user list. The rest are shifted down by
        // that count, so with 3 user and 2 system tasks, position 4 maps to system index 1.
        if (position < mUserTaskInfos.size()) {
            return mUserTaskInfos.get(position);
        }
        return mSysTaskInfo.get(position - mUserTaskInfos.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is offered. Every field is rebound below,
        // so a reused row never keeps another task's data.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.proc_list_item, parent, false);
        }
        TaskInfo info = getItem(position);
        ((ImageView) convertView.findViewById(R.id.img_proc_icon)).setImageDrawable(info.appIcon);
        ((TextView) convertView.findViewById(R.id.tv_proc_name)).setText(info.appName);
        ((TextView) convertView.findViewById(R.id.tv_proc_memory)).setText(Formatter.formatFileSize(mContext, info.appMemory));
        ((CheckBox) convertView.findViewById(R.id.cb_proc_checked)).setChecked(info.isChecked);
        return convertView;
    }
}
