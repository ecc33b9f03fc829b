/*
 * Reads the same data-partition StatFs figures as DeviceMemory but keeps them as long bytes, with
 * used taken as total minus the available blocks.
 */
package com.ralrobex.fast.cleaner.meminfo;

import android.os.Environment;
import android.os.StatFs;

/**
 * Internal storage (the data partition) in bytes: total and used.
 */
public class DeviceMemoryInfo {

    public static long getTotalInternalMemorySize() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        return statFs.getBlockCountLong() * statFs.getBlockSizeLong();
    }

    public static long getUsedInternalMemorySize() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        // Example: 1,000,000 blocks of 4096 bytes with 250,000 available give 4,096,000,000 minus
        // 1,024,000,000, which is 3,072,000,000 bytes used.
        return getTotalInternalMemorySize() - statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong();
    }
}
