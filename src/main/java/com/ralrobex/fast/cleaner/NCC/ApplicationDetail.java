/*
 * Describes one folder found during a cache scan: package, app name, the folder File, three sizes
 * and a selection flag. The comparator orders entries by totalCache, largest first.
 */
package com.ralrobex.fast.cleaner.NCC;

import java.io.File;
import java.util.Comparator;

/**
 * One Android/data/&lt;package&gt; folder and the size of its cache folder.
 */
public class ApplicationDetail {

    private String packageName;
    private String appName;
    /**
     * All three sizes stay zero until set. Only totalCache is read back, by getTotalCache and the
     * comparator.
     */
    private long cacheSize, fileSize, totalCache;
    private File file;
    /**
     * New entries start selected, as the totals count every folder found.
     */
    private boolean isSelected = true;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setCacheSize(long cacheSize) {
        this.cacheSize = cacheSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public long getTotalCache() {
        return totalCache;
    }

    public void setTotalCache(long totalCache) {
        this.totalCache = totalCache;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Sorts on totalCache, not cacheSize. For totals 500 and 2000 the swapped operands return a
     * positive value, so the 2000 entry comes first.
     */
    public static Comparator<ApplicationDetail> sortByCacheSize = new Comparator<ApplicationDetail>() { // Decending order

        public int compare(ApplicationDetail s1, ApplicationDetail s2) {
            long totalCache1 = s1.getTotalCache();
            long totalCache2 = s2.getTotalCache();

            return Long.valueOf(totalCache2).compareTo(totalCache1);

        }
    };
}
