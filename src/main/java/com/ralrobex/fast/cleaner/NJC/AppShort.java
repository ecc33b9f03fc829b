package com.ralrobex.fast.cleaner.NJC;

import java.util.Comparator;

/**
 * Orders running tasks by memory, largest first.
 */
public class AppShort implements Comparator<TaskInfo> {

    @Override
    public int compare(TaskInfo lhs, TaskInfo rhs) {
        // The swapped arguments put the largest mem first; Long.compare avoids overflow from
        // subtracting.
        return Long.compare(rhs.mem, lhs.mem);
    }
}
