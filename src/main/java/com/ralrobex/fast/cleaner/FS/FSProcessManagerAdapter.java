package com.ralrobex.fast.cleaner.FS;

import android.content.Context;

import com.ralrobex.fast.cleaner.BS.BSProcessManagerAdapter;
import com.ralrobex.fast.cleaner.NJC.TaskInfo;

import java.util.List;

/**
 * The full-scan process list; rows as in the battery saver's list.
 */
public class FSProcessManagerAdapter extends BSProcessManagerAdapter {

    /**
     * Adds nothing of its own. Rows, order and counts all come from BSProcessManagerAdapter.
     */
    public FSProcessManagerAdapter(Context context, List<TaskInfo> userTaskInfos, List<TaskInfo> sysTaskInfo) {
        super(context, userTaskInfos, sysTaskInfo);
    }
}
