/*
 * Holds one junk category: its label, its files, their total size and whether it is selected,
 * along with a comparator that orders categories largest first.
 */
package com.ralrobex.fast.cleaner.NCC;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;

public class AdsJunkFiles {

    String junkType;
    ArrayList<File> lstFiles;
    long size;
    /**
     * New entries start selected.
     */
    boolean isChecked = true;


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

    public static Comparator<AdsJunkFiles> sortByCacheSize = new Comparator<AdsJunkFiles>() { // Decending order

        public int compare(AdsJunkFiles s1, AdsJunkFiles s2) {
            long size1 = s1.getSize();
            long size2 = s2.getSize();

            // Largest first: for sizes 10 and 30, comparing 30 with 10 gives a positive result, so
            // the 30-byte entry sorts ahead; equal sizes give zero.
            return Long.valueOf(size2).compareTo(size1);

        }
    };
}
