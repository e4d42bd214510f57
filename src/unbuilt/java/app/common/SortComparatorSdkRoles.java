// Moved from app.common.SortComparator: the kinds 0, 8-12, 22-24, 26, 27 (cell, Bluetooth, Wi-Fi and locator orderings), used only by the location SDK, which stays out of the build
package app.common;

import app.bluetooth.BluetoothDevice2;
import cell.CellInfo2;
import app.fence.LocatorEntry;
import signal.CellRanker;
import wifi.WifiScanResult;

/** The moved kinds of SortComparator, as they were in its switch. */
final class SortComparatorSdkRoles {
    static int compare(int kind, Object obj, Object obj2) {
        switch (kind) {
            case 0:
                CellInfo2 cellA = (CellInfo2) obj;
                CellInfo2 cellB = (CellInfo2) obj2;
                return Long.compare(cellA.getNci(), cellB.getNci());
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
            default:
                throw new IllegalArgumentException("kind " + kind);
        }
    }
}
