/*
 * Caches the device's cell list and overlays the latest legacy signal strengths on it. getCellList
 * refetches from TelephonyProvider when the cache is empty or stale, while CollectorCallback with
 * kind 0 writes cells, lastUpdate and scanParams directly from its scan and signal callbacks, so
 * both share these public fields.
 */
package app.location3;

import android.os.SystemClock;

import app.cache.DiskCacheEditor;
import cell.CdmaCellInfo;
import cell.CellInfo2;
import cell.CellInfoGsm2;
import cell.CellInfoLte2;
import app.collect.EventDispatcher;
import app.common.TaggedHolder;
import app.gnss.AppUtils;
import logging.Logger2;
import app.provider2.TelephonyProvider;
import session.Session;
import signal.CellStateListener;

import com.google.common.util.concurrent.x_2;

import java.util.Iterator;
import java.util.List;

public final class CellListHolder {
    /**
     * When false, CollectorCallback passes every new list to ResultUtils.saveCellList.
     */
    public boolean ready;
    public TaggedHolder scanner;
    public EventDispatcher monitor;
    public List cells;
    public CollectorCallback callback;
    public CellStateListener scanParams;
    public x_2 throttle;
    /**
     * Time from elapsedRealtime, in ms, when cells was last replaced, here or in
     * CollectorCallback.onCellScan.
     */
    public long lastUpdate;

    public final List getCellList() {
        AppUtils.timeSource.getClass();
        long now = SystemClock.elapsedRealtime();

        // Refetch only when nothing is cached or the copy is more than 20000 ms old: fetched at
        // 5000, a call at 25000 reuses it and one at 25001 refetches.
        if(this.cells == null || now - this.lastUpdate > 20000) {
            ((Session)AppUtils.cacheStore.get()).getClass();
            this.cells = ((TelephonyProvider)TelephonyProvider.INSTANCE).getCells();
            this.lastUpdate = now;

            ((Session)AppUtils.cacheStore.get()).refresh();

            Logger2.info("cellcl", "col getCellList from this");
        }

        DiskCacheEditor.getInstance().updateSizes(this.cells);

        if(this.cells != null) {
            Iterator it = this.cells.iterator();

            // apply the last signal values to the first main cell that is not reported by the new API
            while(it.hasNext()) {
                CellInfo2 cell = (CellInfo2)(((Object)it.next()));

                // Skips null, non-main and new-API cells; the first other cell ends the loop
                // whatever its type, and a cell that is not GSM, CDMA or LTE is left unchanged.
                if(cell == null || !cell.main || (cell.newApi)) {

                }
                else {
                    if((cell) instanceof CellInfoGsm2) {
                        cell.signalStrength = this.scanParams.first;
                        break;
                    }

                    if((cell) instanceof CdmaCellInfo) {
                        cell.signalStrength = this.scanParams.second;
                        break;
                    }

                    if(!((cell) instanceof CellInfoLte2)) {
                        break;
                    }

                    cell.signalStrength = this.scanParams.third;
                    break;
                }
            }
        }

        return this.cells;
    }
}
