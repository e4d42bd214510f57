/*
 * Routes satellite status updates to one of four owners by kind. Kind 0 passes a copy of the
 * satellite list to the controller's location client. Kind 1 tracks whether fewer than four
 * satellites are in view, cancels or sends scheduler message 2 when that changes, and refills the
 * track session's satellite record. Kind 2 stores the list and two timestamps on a
 * GnssAlgoManager, and other kinds encode the list with both clocks into a record and log it. The
 * first-fix, start and stop callbacks do nothing.
 */
package app.animation2;

import android.os.SystemClock;

import gnss.algo.GnssAlgoManager;
import codec.RecordBuilder;
import collect.CollectorHolder;
import gnss.GnssSatellite;
import handler.MessageHandler;
import location.GnssStatusListener;
import logging.Logger2;
import monitor.GnssScheduler;
import monitor.SatelliteCountMonitor;
import satellite.SatelliteInfo;
import session.TrackSession;
import signal.SignalConfig;
import text.StringUtils;
import tracking.SatelliteRecord;
import app.util5.CommonUtils;
import util.EncodeUtils;

import com.amap.api.col._3sl.o_2;
import com.flyjingfish.openimagelib.u0_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Satellite status callback shared by several owners; {@link #kind} selects the type of {@link #target}.
 */
public final class SatelliteListener implements GnssStatusListener {
    public final int kind;
    public final Object target;

    public SatelliteListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onFirstFix(int time) {
    }

    @Override
    public final void onSatelliteChanged(int count, float signal, List satellites) {
        boolean weak = false;
        switch (this.kind) {
            case 0:
                {
                    o_2 locationClient = ((GpsLocationController) this.target).locationClient;
                    if (locationClient != null) {
                        // A new ArrayList is passed, so the client holds a list separate from the
                        // caller's.
                        locationClient.onSatelliteChanged(count, signal, new ArrayList<>(satellites));
                    }
                    return;
                }
            case 1:
                {
                    SatelliteCountMonitor monitor = (SatelliteCountMonitor) this.target;
                    // Fewer than four satellites counts as weak: count 3 is weak and count 4 is
                    // not. The scheduler is touched only when this state flips.
                    if (count < 4) {
                        weak = true;
                    }
                    if (monitor.weakSignal != weak) {
                        monitor.weakSignal = weak;
                        GnssScheduler scheduler = monitor.scheduler;
                        if (weak) {
                            // Both branches take only the scheduler's read lock, which excludes
                            // holders of its write lock but not other readers.
                            ReentrantReadWriteLock lock = scheduler.lock;
                            lock.readLock().lock();
                            try {
                                scheduler.handler.cancel(2);
                            } finally {
                                lock.readLock().unlock();
                            }
                        } else {
                            MessageHandler handler = scheduler.handler;
                            ReentrantReadWriteLock lock = scheduler.lock;
                            lock.readLock().lock();
                            try {
                                // Message 2 is sent only when hasMessages(2) on the handler's
                                // target returns false.
                                if (!((com.flyjingfish.openimagelib.a_2) handler.target).hasMessages(2)) {
                                    handler.send(2);
                                }
                            } finally {
                                lock.readLock().unlock();
                            }
                        }
                    }
                    // The record is refreshed on every callback, not only when the weak state
                    // flips.
                    CollectorHolder collector = ((SatelliteCountMonitor) this.target).collector;
                    if (collector != null) {
                        SatelliteRecord record = ((TrackSession) collector.target).satelliteRecord;
                        if (record != null) {
                            SystemClock.elapsedRealtime();
                            record.satellites.clear();
                            Iterator iterator = satellites.iterator();
                            while (iterator.hasNext()) {
                                SatelliteInfo info = (GnssSatellite) iterator.next();
                                int svid = info.svid;
                                // Only svids 2 through 32 are kept, so svid 1 and svid 33 are both
                                // dropped.
                                if (svid > 1 && svid <= 32) {
                                    record.satellites.add(info);
                                }
                            }
                            // The signal is scaled by 100 and rounded, so 0.456 is stored as 46. A
                            // scaled value above 32767 wraps when it is cast to short.
                            record.signalLevel = (short) Math.round(signal * 100.0F);
                            // The count is clamped to 127 so it fits a signed byte, so a count of
                            // 150 is stored as 127.
                            record.satelliteCount = count <= 127 ? (byte) count : (byte) 127;
                        }
                    }
                    return;
                }
            case 2:
                {
                    GnssAlgoManager engine = (GnssAlgoManager) this.target;
                    // The list reference itself is stored, together with an elapsed-realtime
                    // timestamp and a wall-clock timestamp of its arrival.
                    engine.satellites = satellites;
                    engine.satelliteElapsed = SystemClock.elapsedRealtime();
                    GnssAlgoManager sameEngine = (GnssAlgoManager) this.target;
                    sameEngine.satelliteTime = System.currentTimeMillis();
                    return;
                }
            default:
                // Null or empty lists are skipped, so no record is logged for them.
                if (satellites != null && satellites.size() > 0) {
                    try {
                        RecordBuilder builder = new RecordBuilder();
                        int offset = u0_2.b(builder, satellites);
                        int level = SignalConfig.level;
                        builder.startTable(3);
                        builder.addLong(0, System.currentTimeMillis());
                        builder.addLong(1, SystemClock.elapsedRealtime());
                        // A non-positive offset from u0_2.b leaves field 2 out of the three-slot
                        // table, so the record then carries only the two timestamps.
                        if (offset > 0) {
                            builder.addInt(2, offset);
                        }
                        builder.finish(builder.endTable());
                        String text = EncodeUtils.toText(StringUtils.pack(builder.sizedByteArray()));
                        // Only non-empty encoded text is logged under record 100712, and any
                        // exception during building or encoding is logged and dropped.
                        if (!StringUtils.isEmpty(text)) {
                            CommonUtils.logRecord(100712, text.getBytes());
                        }
                    } catch (Exception e) {
                        Logger2.error("GnssSignalCollector", e);
                    }
                }
                return;
        }
    }

    @Override
    public final void onStarted() {
    }

    @Override
    public final void onStopped() {
    }
}
