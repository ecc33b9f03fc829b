/*
 * Builds a list of TaskInfo records for apps that are running or were recently used. Packages that
 * own running services come first. Their service PIDs are collected without duplicates and passed
 * to ActivityManager.getProcessMemoryInfo, and each process's private dirty memory is stored per
 * PID and summed per app. Packages that appear only in the usage statistics are then appended
 * without PIDs or memory figures. setTaskInfoByPackageInfo fills in the label, icon and system
 * flag for both kinds.
 */
package com.ralrobex.fast.cleaner.NJC;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Debug;
import android.support.annotation.RequiresApi;

import com.ralrobex.fast.cleaner.R;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class TaskInfoParser {

    /**
     * 获取正在运行的进程的信息
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static List<TaskInfo> getRunningTaskInfos(Context context) {
        List<TaskInfo> taskInfoList = new ArrayList<TaskInfo>();

        // 获取设备上正在运行的进程
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The table is handed to SystemInfoUtils to be filled, and its keys are then read as
        // package names, each mapped to its running services. It is used again in the second loop
        // to tell which usage-stats packages were already added.
        Hashtable<String, List<ActivityManager.RunningServiceInfo>> pkgServiceInfo=new Hashtable<String, List<ActivityManager.RunningServiceInfo>>();
        SystemInfoUtils.getRunningPocessByService(context,pkgServiceInfo);
        Enumeration<String> pkgNames = pkgServiceInfo.keys();
        while(pkgNames.hasMoreElements()) {
            TaskInfo tmpTaskInfo = new TaskInfo();
            String pkgname = pkgNames.nextElement();
            tmpTaskInfo.packageName = pkgname;

            List<ActivityManager.RunningServiceInfo> serviceInfos = pkgServiceInfo.get(tmpTaskInfo.packageName);
            // Several services can share one process, so the set keeps each PID only once; for
            // example, services reporting PIDs 100, 100 and 205 give a two-element pidArray.
            Set<Integer> pids = new HashSet<Integer>();
            for (ActivityManager.RunningServiceInfo serviceInfo : serviceInfos) {
                pids.add(serviceInfo.pid);
            }
            int[] pidArray = new int[pids.size()];
            Iterator<Integer> pidIterator = pids.iterator();
            int index=0;
            while (pidIterator.hasNext()) {
                pidArray[index++] = pidIterator.next();
            }
            // Results come back in the same order as pidArray, which is why index walks pidsMemory in
            // step with that array.
            android.os.Debug.MemoryInfo[] memInfo = am.getProcessMemoryInfo(pidArray);
            long usedMemory = 0L;
            long[] pidsMemory = new long[pids.size()];
            index = 0;
            for (android.os.Debug.MemoryInfo pidMemory : memInfo) {
                // getTotalPrivateDirty reports kilobytes, so multiplying by 1024L gives bytes in
                // long arithmetic; 2048 kB becomes 2,097,152 bytes, and appMemory is the sum over
                // all of the package's PIDs.
                pidsMemory[index++] = pidMemory.getTotalPrivateDirty() * 1024L;
                usedMemory += pidMemory.getTotalPrivateDirty() * 1024L;
            }

            tmpTaskInfo.pids = pidArray;
            tmpTaskInfo.pidsMemory = pidsMemory;
            tmpTaskInfo.appMemory = usedMemory;

            setTaskInfoByPackageInfo(context, tmpTaskInfo);
            taskInfoList.add(tmpTaskInfo);
        }

        List<UsageStats> usageStatsList = SystemInfoUtils.getUsageStatsList(context);
        for (UsageStats usageStats:usageStatsList) {
            String pkgname = usageStats.getPackageName();
            // A non-null entry means the first loop already added this package, so it is skipped;
            // other packages get a TaskInfo with only the name, icon and user-app flag set, and
            // pids, pidsMemory and appMemory stay unset.
            List<ActivityManager.RunningServiceInfo> serviceInfos = pkgServiceInfo.get(pkgname);
            if (serviceInfos != null) {
                continue;
            }
            TaskInfo tmpTaskInfo = new TaskInfo();
            tmpTaskInfo.packageName = pkgname;
            setTaskInfoByPackageInfo(context, tmpTaskInfo);
            taskInfoList.add(tmpTaskInfo);
		}

        return taskInfoList;
    }

    // 根据packname，填充 application name和icon
    private static int setTaskInfoByPackageInfo(Context context, TaskInfo taskInfo) {
        if (taskInfo == null) {
            return  -1;
        }
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(taskInfo.packageName, 0);
            taskInfo.appIcon = packageInfo.applicationInfo.loadIcon(pm);
            taskInfo.appName = packageInfo.applicationInfo.loadLabel(pm).toString();
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                taskInfo.isUserApp = false;
            } else {
                taskInfo.isUserApp = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // For an unknown package, the package name stands in as the label and the bundled
            // ic_icon_cf drawable as the icon, while isUserApp is left untouched.
            taskInfo.appName = taskInfo.packageName;
            taskInfo.appIcon = context.getResources().getDrawable(R.mipmap.ic_icon_cf);
            return -1;
        }
        return 0;
    }

}
