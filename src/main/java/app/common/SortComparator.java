package app.common;

import android.view.View;

import media.ImageItem;
import app.util5.CommonUtils;

import com.torreno.cleaner.common.bean.AlbumInfo;

import java.io.File;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Each kind is a fixed ordering. Where second is read before first, the order is descending.
 */
public final class SortComparator implements Comparator {
    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (this.kind) {
            case 1:
                // Entries with longer list values come first.
                Map.Entry entry = (Map.Entry) second;
                Map.Entry entry2 = (Map.Entry) first;
                return CommonUtils.compareNullable(((List) entry.getValue()).size(), ((List) entry2.getValue()).size());
            case 2:
                return CommonUtils.compareNullable(((ImageItem) first).getDateModified(), ((ImageItem) second).getDateModified());
            case 3:
                return CommonUtils.compareNullable(((ImageItem) first).getFileSize(), ((ImageItem) second).getFileSize());
            case 4:
                return CommonUtils.compareNullable(((ImageItem) second).getDateModified(), ((ImageItem) first).getDateModified());
            case 5:
                return CommonUtils.compareNullable(((ImageItem) second).getFileSize(), ((ImageItem) first).getFileSize());
            case 6:
                // Views are ordered top to bottom.
                return ((View) first).getTop() - ((View) second).getTop();
            case 7:
                return Integer.compare(((Integer) first).intValue(), ((Integer) second).intValue());
            case 13:
                return CommonUtils.compareNullable(((ImageItem) first).getDateModified(), ((ImageItem) second).getDateModified());
            case 14:
                return CommonUtils.compareNullable(((ImageItem) first).getFileSize(), ((ImageItem) second).getFileSize());
            case 15:
                return CommonUtils.compareNullable(((ImageItem) second).getDateModified(), ((ImageItem) first).getDateModified());
            case 16:
                return CommonUtils.compareNullable(((ImageItem) second).getFileSize(), ((ImageItem) first).getFileSize());
            case 17:
                return CommonUtils.compareNullable(((AlbumInfo) first).getBucketName(), ((AlbumInfo) second).getBucketName());
            case 18:
                return CommonUtils.compareNullable(((ImageItem) second).getFileSize(), ((ImageItem) first).getFileSize());
            case 19:
                return CommonUtils.compareNullable(((ImageItem) second).getFileSize(), ((ImageItem) first).getFileSize());
            case 20:
                return CommonUtils.compareNullable(((AlbumInfo) first).getBucketName(), ((AlbumInfo) second).getBucketName());
            case 21:
                return CommonUtils.compareNullable(((ImageItem) second).getDateModified(), ((ImageItem) first).getDateModified());
            case 25:
                return CommonUtils.compareNullable(((ImageItem) second).getScore(), ((ImageItem) first).getScore());
            case 28:
                File f1 = (File) first;
                File f2 = (File) second;
                // Oldest first. File.lastModified returns 0 for a missing file, so missing files
                // sort first here and in the default case.
                return Long.compare(f1.lastModified(), f2.lastModified());
            default:
                File f1s = (File) first;
                File f2s = (File) second;
                return CommonUtils.compareNullable(f1s.lastModified(), f2s.lastModified());
        }
    }
}
