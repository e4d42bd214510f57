/*
 * Receives cell scan, refresh and signal-strength callbacks and applies them to one of two owners
 * chosen by kind: 0 means target is a CellListHolder, any other value an NlpHolder. For a
 * CellListHolder it replaces the cached list, re-arms the holder's throttle task and feeds signals
 * through getCellList; for an NlpHolder it hands cells to updateCells and writes GSM or CDMA
 * signal values onto the cached cell at most once per second.
 */
package app.location3;

import android.os.SystemClock;

import app.cache.DiskCacheEditor;
import cell.CdmaCellInfo;
import cell.CellInfo2;
import cell.CellInfoGsm2;
import cellscan.CellResultListener;
import device.DeviceInfo;
import app.gnss.AppUtils;
import locationcache.LocationCache;
import logging.Logger2;
import nlp.NlpHolder;
import app.provider2.TelephonyProvider;
import session.Session;
import stats.ResultUtils;

import java.util.List;

public final class CollectorCallback implements CellResultListener {
    public final Object target;
    public final int kind;

    /**
     * kind must match the holder's type, since every callback casts target by kind alone.
     */
    public CollectorCallback(Object holder, int kind) {
        this.kind = kind;
        this.target = holder;
    }

    private final void noOp() {
    }

    @Override
    public final void onCellScan(List cellInfo) {
        switch(this.kind) {
            case 0: {
                DiskCacheEditor.getInstance().updateSizes(((List)cellInfo));
                if(!((CellListHolder)this.target).ready) {
                    ResultUtils.saveCellList(((List)cellInfo));
                }

                ((CellListHolder)this.target).cells = ((List)cellInfo);
                AppUtils.timeSource.getClass();
                ((CellListHolder)this.target).lastUpdate = SystemClock.elapsedRealtime();

                // From API level 29, removing before posting leaves a single pending throttle run,
                // 15000 ms after the latest scan.
                if((((CellListHolder)this.target).scanner) != null && DeviceInfo.getSdkVersion() >= 29) {
                    ((CellListHolder)this.target).scanner.removeCallbacks2(((CellListHolder)this.target).throttle);
                    ((CellListHolder)this.target).scanner.postRunnableDelayed(((CellListHolder)this.target).throttle, 15000L);
                }

                return;
            }
        }

        // An empty or null scan is only logged; it is still passed to updateCells and still sets
        // bit 2 of scanFlags.
        if(cellInfo == null || ((List)cellInfo).size() == 0) {
            Logger2.warn("nlcontext", "nl cell scan size = 0");
        }

        ((NlpHolder)this.target).updateCells(((List)cellInfo));
        ((NlpHolder)this.target).scanFlags |= 2;
    }

    @Override
    public final void onRefresh() {
        switch(this.kind) {
            case 0: {
                return;
            }
        }

        // Refetches cells only while the NlpHolder is pending; kind 0 ignores refreshes entirely.
        final NlpHolder tmp = (NlpHolder)this.target;

        if(tmp.pending) {
            ((Session)AppUtils.cacheStore.get()).getClass();
            tmp.updateCells(((TelephonyProvider)TelephonyProvider.INSTANCE).getCells());
        }
    }

    @Override
    public final void onSignalStrength(int arg5, int arg6, int arg7) {
        switch(this.kind) {
            case 0: {
                // Stores the GSM, CDMA and LTE values in that order, then calls getCellList so
                // they land on the first main legacy cell, possibly after a refetch.
                CellListHolder tmp = (CellListHolder)this.target;
                tmp.scanParams.first = arg5;
                tmp.scanParams.second = arg6;
                tmp.scanParams.third = arg7;
                List tmp3 = tmp.getCellList();

                if(!tmp.ready) {
                    ResultUtils.saveCellList(tmp3);
                }

                return;
            }
        }

        if(((NlpHolder)this.target).cache.cell == null) {
            return;
        }

        AppUtils.timeSource.getClass();
        long tmp4 = SystemClock.elapsedRealtime();
        LocationCache tmp3 = ((NlpHolder)this.target).cache;

        // update at most once per second unless the signal is still unknown (99)
        if(tmp4 - tmp3.lastUpdate < 1000) {
            // Within 1000 ms of the last write, only a cell still at 99 is updated: with a last
            // write at 10000, a call at 10500 is dropped for a cell at -80 but accepted for one at
            // 99.
            if(tmp3.cell.signalStrength != 99) {
                return;
            }
        }

        if((tmp3.cell.newApi)) {
            return;
        }

        // Only GSM and CDMA cells are updated here, and a reported 99 never overwrites; the third
        // value is not used for an NlpHolder.
        if((((CellInfo2)tmp3.cell) instanceof CellInfoGsm2) && arg5 != 99) {
            ((CellInfo2)tmp3.cell).signalStrength = arg5;
            AppUtils.timeSource.getClass();
            tmp3.lastUpdate = SystemClock.elapsedRealtime();

            return;
        }

        if((((CellInfo2)tmp3.cell) instanceof CdmaCellInfo) && arg6 != 99) {
            ((CellInfo2)tmp3.cell).signalStrength = arg6;
            AppUtils.timeSource.getClass();
            tmp3.lastUpdate = SystemClock.elapsedRealtime();

            return;
        }
    }
}
