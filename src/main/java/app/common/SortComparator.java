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
 * Each kind is a fixed ordering. Where obj2 is read before obj, the order is descending.
 */
public final class SortComparator implements Comparator {
    public final int kind;

    public SortComparator(int i) {
        this.kind = i;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 1:
                // Entries with longer list values come first.
                Map.Entry entry = (Map.Entry) obj2;
                Map.Entry entry2 = (Map.Entry) obj;
                return CommonUtils.compareNullable(((List) entry.getValue()).size(), ((List) entry2.getValue()).size());
            case 2:
                return CommonUtils.compareNullable(((ImageItem) obj).getDateModified(), ((ImageItem) obj2).getDateModified());
            case 3:
                return CommonUtils.compareNullable(((ImageItem) obj).getFileSize(), ((ImageItem) obj2).getFileSize());
            case 4:
                return CommonUtils.compareNullable(((ImageItem) obj2).getDateModified(), ((ImageItem) obj).getDateModified());
            case 5:
                return CommonUtils.compareNullable(((ImageItem) obj2).getFileSize(), ((ImageItem) obj).getFileSize());
            case 6:
                // Views are ordered top to bottom.
                return ((View) obj).getTop() - ((View) obj2).getTop();
            case 7:
                return Integer.compare(((Integer) obj).intValue(), ((Integer) obj2).intValue());
            case 13:
                return CommonUtils.compareNullable(((ImageItem) obj).getDateModified(), ((ImageItem) obj2).getDateModified());
            case 14:
                return CommonUtils.compareNullable(((ImageItem) obj).getFileSize(), ((ImageItem) obj2).getFileSize());
            case 15:
                return CommonUtils.compareNullable(((ImageItem) obj2).getDateModified(), ((ImageItem) obj).getDateModified());
            case 16:
                return CommonUtils.compareNullable(((ImageItem) obj2).getFileSize(), ((ImageItem) obj).getFileSize());
            case 17:
                return CommonUtils.compareNullable(((AlbumInfo) obj).getBucketName(), ((AlbumInfo) obj2).getBucketName());
            case 18:
                return CommonUtils.compareNullable(((ImageItem) obj2).getFileSize(), ((ImageItem) obj).getFileSize());
            case 19:
                return CommonUtils.compareNullable(((ImageItem) obj2).getFileSize(), ((ImageItem) obj).getFileSize());
            case 20:
                return CommonUtils.compareNullable(((AlbumInfo) obj).getBucketName(), ((AlbumInfo) obj2).getBucketName());
            case 21:
                return CommonUtils.compareNullable(((ImageItem) obj2).getDateModified(), ((ImageItem) obj).getDateModified());
            case 25:
                return CommonUtils.compareNullable(((ImageItem) obj2).getScore(), ((ImageItem) obj).getScore());
            case 28:
                File f1 = (File) obj;
                File f2 = (File) obj2;
                // Oldest first. File.lastModified returns 0 for a missing file, so missing files
                // sort first here and in the default case.
                return Long.compare(f1.lastModified(), f2.lastModified());
            default:
                File f1s = (File) obj;
                File f2s = (File) obj2;
                return CommonUtils.compareNullable(f1s.lastModified(), f2s.lastModified());
        }
    }
}
