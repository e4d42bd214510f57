/*
 * Keeps past history entries and decides, from the current scan, whether recent ones can be
 * reused. filterRecent counts distinct cell keys, then distinct CDMA and Wi-Fi identifiers. If
 * either count reaches its threshold it returns null; otherwise it returns the entries still
 * inside the cache timeout.
 */
package history;

import app.common.TaggedHolder;
import app.util2.AppUtils;
import cell.CellInfo2;
import entries.HistoryEntry;
import scan.LocationCache;
import task.DispatchRunnable;
import wlan.WifiScanResult;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;

public final class HistoryStore {

    public boolean   enabled;
    public boolean   dirty;

    public LinkedList history;

    public File      cacheFile;

    public DispatchRunnable     writer;

    public TaggedHolder   config;

    public final ArrayList filterRecent(LocationCache input) {
        HashSet ids = new HashSet();

        int i;
        for(i = 0; i < input.cells.size(); ++i) {
            CellInfo2 cell = (CellInfo2) input.cells.get(i);
            if(cell != null && cell.isValid()) {
                ids.add(cell.getKey());
            }
        }

        // Only distinct valid cell keys count, because the set drops duplicates; reaching
        // AppUtils.threadCount returns null without looking at Wi-Fi or history.
        if(ids.size() >= AppUtils.threadCount) {
            ids.clear();
            return null;
        }

        ids.clear();

        // The set is reused for the second count; ids and MACs are turned into strings so that
        // equal values collapse to one.
        if(input.cdma != null) {
            String cellId = "" + input.cdma.id;
            ids.add(cellId);
        }

        if(input.wifi != null) {
            for(i = 0; i < input.wifi.size(); ++i) {
                WifiScanResult wifi = (WifiScanResult) input.wifi.get(i);
                if(wifi != null) {
                    String wifimac = "" + wifi.mac;
                    ids.add(wifimac);
                }
            }
        }

        if(ids.size() < AppUtils.pageSize) {
            ids.clear();

            app.gnss.AppUtils.timeSource.getClass();
            long now = System.currentTimeMillis();

            // While the static flag differs from 2, entries of type 1 are left out.
            boolean offline = com.bumptech.glide.d_2.l != 2;
            ArrayList matched = new ArrayList();
            for(i = 0; i < this.history.size(); ++i) {
                HistoryEntry entry = (HistoryEntry) this.history.get(i);

                if(offline && entry.type == 1) {
                    continue;
                }

                long age = now - entry.timestamp;
                // The timeout is in seconds, so a value of 30 keeps entries younger than 30,000
                // ms; a future timestamp gives a negative age and is kept.
                if(age < AppUtils.cacheTimeoutSeconds * 1000L) {
                    matched.add(entry);
                }
            }

            return matched;
        }

        ids.clear();
        return null;
    }
}
