/*
 * Holds one scanned file for a cleaner list: the file, a stored size, a checked flag, a selected
 * flag and an optional bitmap. Two static comparators sort lists of these by on-disk size or by
 * name, both in descending order.
 */
package com.ralrobex.fast.cleaner.aclean.bfc;

import android.graphics.Bitmap;

import java.io.File;
import java.util.Comparator;

public class JunkScannerModel {
    /**
     * Size as given to a constructor or setter; the comparators don't read it.
     */
    long filesize;
    private File file;
    private boolean isChecked;
    private boolean isSelected;
    private Bitmap bitmap;

    public long getFilesize() {
        return filesize;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setFilesize(long filesize) {
        this.filesize = filesize;
    }

    public JunkScannerModel() {
    }

    /**
     * isChecked starts as given; the two-argument constructor leaves it false.
     */
    public JunkScannerModel(File file, long filesize, boolean isChecked) {
        this.file = file;
        this.filesize = filesize;
        this.isChecked = isChecked;
    }

    public JunkScannerModel(File file, long filesize) {
        this.file = file;
        this.filesize = filesize;
    }


    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public static Comparator<JunkScannerModel> sortBySize = new Comparator<JunkScannerModel>() {

        public int compare(JunkScannerModel s1, JunkScannerModel s2) {

            // Reads the file's current length, not filesize, and divides by 1000 before comparing.
            // Example: 1500 and 1900 bytes both give 1 and rank equal, while 2100 gives 2 and
            // comes first.
            Integer l1 = (int) (s1.getFile().length() / 1000);
            Integer l2 = (int) (s2.getFile().length() / 1000);

            //compare result - descending order
            return l2.compareTo(l1);
        }
    };
    public static Comparator<JunkScannerModel> sortByName = new Comparator<JunkScannerModel>() {

        public int compare(JunkScannerModel s1, JunkScannerModel s2) {

            // String.compareTo is case-sensitive, so in this descending order "b.txt" comes before
            // "B.txt".
            String l1 = s1.getFile().getName();
            String l2 = s2.getFile().getName();
            //compare result - descending order
            return l2.compareTo(l1);
        }
    };

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
