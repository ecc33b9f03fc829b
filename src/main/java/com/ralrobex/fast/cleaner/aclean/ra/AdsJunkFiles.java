/*
 * Holds one junk category: its type label, the files found for it, their total size, and a checked
 * flag that starts true, so each category begins selected.
 */
package com.ralrobex.fast.cleaner.aclean.ra;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;

public class AdsJunkFiles {


    long size;
    ArrayList<File> lstFiles;
    String junkType;
    boolean isChecked=true;


    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public ArrayList<File> getLstFiles() {
        return lstFiles;
    }

    public String getJunkType() {
        return junkType;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setJunkType(String junkType) {
        this.junkType = junkType;
    }

    public void setLstFiles(ArrayList<File> lstFiles) {
        this.lstFiles = lstFiles;
    }

    /**
     * Orders larger sizes first. With sizes 10 and 20, comparing the 10 entry to the 20 entry
     * returns 1, so the 20 entry sorts ahead.
     */
    public static Comparator<AdsJunkFiles> sortByCacheSize = new Comparator<AdsJunkFiles>() {

        @Override
        public int compare(AdsJunkFiles first, AdsJunkFiles second) {
            return Long.valueOf(second.getSize()).compareTo(first.getSize());
        }
    };
}
