package app.common;

import android.view.View;

import app.bluetooth.BluetoothDevice2;
import cell.CellInfo2;
import app.fence.LocatorEntry;
import media.ImageItem;
import signal.CellRanker;
import app.util5.CommonUtils;
import wifi.WifiScanResult;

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
            case 0:
                CellInfo2 cellA = (CellInfo2) obj;
                CellInfo2 cellB = (CellInfo2) obj2;
                return Long.compare(cellA.getNci(), cellB.getNci());
            case 1:
                // Entries with longer list values come first.
                Map.Entry entry = (Map.Entry) obj2;
                Map.Entry entry2 = (Map.Entry) obj;
                return CommonUtils.compareNullable(((List) entry.getValue()).size(), ((List) entry2.getValue()).size());
            case 2:
                return CommonUtils.compareNullable(((ImageItem) obj).dateModified, ((ImageItem) obj2).dateModified);
            case 3:
                return CommonUtils.compareNullable(((ImageItem) obj).fileSize, ((ImageItem) obj2).fileSize);
            case 4:
                return CommonUtils.compareNullable(((ImageItem) obj2).dateModified, ((ImageItem) obj).dateModified);
            case 5:
                return CommonUtils.compareNullable(((ImageItem) obj2).fileSize, ((ImageItem) obj).fileSize);
            case 6:
                // Views are ordered top to bottom.
                return ((View) obj).getTop() - ((View) obj2).getTop();
            case 7:
                return Integer.compare(((Integer) obj).intValue(), ((Integer) obj2).intValue());
            case 8:
                // Kind 8 puts the latest systemTickTime first, and kind 9 the strongest rssi
                // first.
                BluetoothDevice2 O1 = (BluetoothDevice2) obj2;
                BluetoothDevice2 O2 = (BluetoothDevice2) obj;
                return Long.compare(O1.systemTickTime, O2.systemTickTime);
            case 9:
                return Integer.compare(((BluetoothDevice2) obj2).rssi, ((BluetoothDevice2) obj).rssi);
            case 10:
                WifiScanResult oldCells = (WifiScanResult) obj;
                WifiScanResult currentCells = (WifiScanResult) obj2;
                // Most recent scan first.
                return Long.compare(currentCells.timestamp, oldCells.timestamp);
            case 11:
                WifiScanResult otherResult = (WifiScanResult) obj2;
                WifiScanResult thisResult = (WifiScanResult) obj;
                // Kinds 11, 22, 24 and 26 all put the strongest level first.
                return Integer.compare(otherResult.level, thisResult.level);
            case 12:
                LocatorEntry o1l = (LocatorEntry) obj;
                LocatorEntry o2l = (LocatorEntry) obj2;
                return Integer.compare(o2l.pri, o1l.pri);
            case 13:
                return CommonUtils.compareNullable(((ImageItem) obj).dateModified, ((ImageItem) obj2).dateModified);
            case 14:
                return CommonUtils.compareNullable(((ImageItem) obj).fileSize, ((ImageItem) obj2).fileSize);
            case 15:
                return CommonUtils.compareNullable(((ImageItem) obj2).dateModified, ((ImageItem) obj).dateModified);
            case 16:
                return CommonUtils.compareNullable(((ImageItem) obj2).fileSize, ((ImageItem) obj).fileSize);
            case 17:
                return CommonUtils.compareNullable(((AlbumInfo) obj).getBucketName(), ((AlbumInfo) obj2).getBucketName());
            case 18:
                return CommonUtils.compareNullable(((ImageItem) obj2).fileSize, ((ImageItem) obj).fileSize);
            case 19:
                return CommonUtils.compareNullable(((ImageItem) obj2).fileSize, ((ImageItem) obj).fileSize);
            case 20:
                return CommonUtils.compareNullable(((AlbumInfo) obj).getBucketName(), ((AlbumInfo) obj2).getBucketName());
            case 21:
                return CommonUtils.compareNullable(((ImageItem) obj2).dateModified, ((ImageItem) obj).dateModified);
            case 22:
                WifiScanResult next = (WifiScanResult) obj;
                WifiScanResult next2 = (WifiScanResult) obj2;
                return Integer.compare(next2.level, next.level);
            case 23:
                CellInfo2 o1a = (CellInfo2) obj;
                CellInfo2 o2a = (CellInfo2) obj2;
                return Long.compare(o1a.getNci(), o2a.getNci());
            case 24:
                WifiScanResult currentResult = (WifiScanResult) obj;
                WifiScanResult strongestResult = (WifiScanResult) obj2;
                return Integer.compare(strongestResult.level, currentResult.level);
            case 25:
                return CommonUtils.compareNullable(((ImageItem) obj2).score, ((ImageItem) obj).score);
            case 26:
                WifiScanResult wifiScanResult3 = (WifiScanResult) obj;
                WifiScanResult wifiScanResult4 = (WifiScanResult) obj2;
                return wifiScanResult4.level - wifiScanResult3.level;
            case 27:
                CellInfo2 p1wrapped = (CellInfo2) obj;
                CellInfo2 p2wrapped = (CellInfo2) obj2;
                // Newest lastUpdateUtcMills comes first. Ties go to the stronger signal, where 99
                // counts as -999: -80 beats 99. Remaining ties go to the higher CellRanker rank.
                int lu_compare = Long.compare(p2wrapped.lastUpdateUtcMills, p1wrapped.lastUpdateUtcMills);
                if (lu_compare == 0) {
                    int sig = p2wrapped.signalStrength == 99 ? -999 : p2wrapped.signalStrength;
                    int signalStrength = p1wrapped.signalStrength;
                    lu_compare = Integer.compare(sig, signalStrength == 99 ? -999 : signalStrength);
                }
                if (lu_compare == 0) {
                    lu_compare = Integer.compare(CellRanker.rank(p2wrapped), CellRanker.rank(p1wrapped));
                }
                return lu_compare;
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
