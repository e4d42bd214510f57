/*
 * Throttles incoming locations and encodes each accepted one as a track packet. buildTrack drops a
 * location unless at least minIntervalMs of elapsed-realtime time has passed and
 * location.a(lastLocation) reaches minDistance. It then stamps currentLocation with the cached snr
 * and satelliteCount, merges the new location into it, and writes it with the point list and
 * config state as a three-slot table. encoder, config, points and currentLocation must be set
 * before the first call, since each is dereferenced without a null check.
 */
package app.location.core;

import android.os.SystemClock;

import app.gnss.AppUtils;
import app.hotgrid.FlagState;
import app.packet.Packet;
import bufferbuilder.CodecBuffer;
import buffer.RobustFlatBufferBuilder;
import logging.Logger2;
import merge.LocationMerger;
import schema.TrackSchema;
import upload3.UploadBufferBuilder;

import com.amap.location.support.bean.location.AmapLocation;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public final class TrackBuilder {

    public AmapLocation lastLocation;
    public UploadBufferBuilder encoder;
    public FlagState config;
    public ArrayList points;
    public short snr;
    public AmapLocation currentLocation;
    public byte satelliteCount;
    public long lastTrackTime;

    public static long minIntervalMs = 2000L;
    public static int minDistance = 5;

    public TrackBuilder() {
    }

    public Packet buildTrack(AmapLocation location) {
        AppUtils.timeSource.getClass();
        long timestamp = SystemClock.elapsedRealtime();
        AmapLocation lastLoc = this.lastLocation;
        // The first call, with lastLocation null, always passes; later calls need both conditions.
        // For example, 2500 ms since the last track but a(...) of 3 against minDistance 5 returns
        // null and leaves all state untouched.
        if (lastLoc != null && !(timestamp - this.lastTrackTime >= minIntervalMs
                && location.a(lastLoc) >= minDistance)) {
            return null;
        }
        // Time and location are stored only on acceptance, so a rejected call does not restart the
        // interval.
        this.lastTrackTime = timestamp;
        this.lastLocation = location;
        this.config.getClass();
        this.points.clear();
        AmapLocation current = this.currentLocation;
        short aveSnr = this.snr;
        byte satCount = this.satelliteCount;
        AppUtils.timeSource.getClass();
        long currentTimeMs = System.currentTimeMillis();
        current.i("aveSnr", aveSnr);
        current.i("satelliteCount", satCount);
        // currentLocation is changed in place and reused across calls; the encoded location is
        // this merged object, not the argument.
        LocationMerger.merge(current, location);
        UploadBufferBuilder uploadBuilder = this.encoder;
        AmapLocation trackLocation = this.currentLocation;
        ArrayList trackPoints = this.points;
        byte state = this.config.state;
        CodecBuffer builder = (RobustFlatBufferBuilder) uploadBuilder.builder;
        // Each call rewinds the builder onto the encoder's own buffer, so that buffer is reused;
        // the offsets written below are valid only after this reset.
        builder.reset((ByteBuffer) uploadBuilder.buffer);
        byte[] trackData;
        try {
            int locationOffset = uploadBuilder.writeLocation(trackLocation);
            int pointsOffset = uploadBuilder.writePoints(trackPoints);
            int schemaVersion = TrackSchema.version;
            // Slots: 0 holds the location offset, 1 the points offset, 2 the state byte; location
            // and points are written before the table opens so their offsets exist when it
            // references them.
            builder.startTable(3);
            builder.addOffset(1, pointsOffset);
            builder.addOffset(0, locationOffset);
            builder.addByte(state, 2);
            builder.finish(builder.endTable());
            trackData = builder.sizedByteArray();
        } catch (Throwable e) {
            Logger2.error("trackbld", e);
            trackData = null;
        }
        return trackData == null ? null : new Packet(1, trackData);
    }
}
