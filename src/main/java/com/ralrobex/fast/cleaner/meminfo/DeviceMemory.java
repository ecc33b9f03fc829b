/*
 * Turns StatFs block counts of the data partition into float megabytes. Used space is total minus
 * available, and the percentage divides used by total, with each method taking fresh StatFs
 * readings.
 */
package com.ralrobex.fast.cleaner.meminfo;

import android.os.Environment;
import android.os.StatFs;

/**
 * Internal storage (the data partition) in megabytes: total, used, free, and the used share in
 * percent.
 */
public class DeviceMemory {

    private static final float MB = 1024f * 1024f;

    public static float getInternalStorageSpace() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getAbsolutePath());
        return statFs.getBlockCountLong() * statFs.getBlockSizeLong() / MB;
    }

    public static float getInternalFreeSpace() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getAbsolutePath());
        return statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong() / MB;
    }

    public static float getInternalUsedSpace() {
        return getInternalStorageSpace() - getInternalFreeSpace();
    }

    public static float getInternalUsedSpacepercnt() {
        // Example: 1,000,000 blocks of 4096 bytes with 250,000 available give 3906.25 total,
        // 976.5625 free, 2929.6875 used and 75 percent. A total of zero gives 0/0, which is NaN.
        return getInternalUsedSpace() * 100 / getInternalStorageSpace();
    }
}
