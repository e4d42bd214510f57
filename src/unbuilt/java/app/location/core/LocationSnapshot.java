/*
 * Mutable record of one location snapshot with public fields and an empty constructor, so every
 * field starts at its Java default (null, 0 or false).
 */
package app.location.core;

import com.amap.location.support.bean.location.AmapLocation;

import java.util.ArrayList;
import java.util.List;

public final class LocationSnapshot {

    public boolean complete;
    public AmapLocation location;
    public long startTime;
    public long lastUpdateTime;
    public boolean hasFix;
    public ArrayList satellites;
    public String provider;
    public byte status;
    public List events;

    public LocationSnapshot() {
    }
}
