/*
 * Plain holder of a scene code, an ExtendedLocation, a validity flag and three timestamps.
 */
package app.gateway;

import app.locationext.ExtendedLocation;

public final class IodState {
    public int scene;
    public ExtendedLocation location; // 位置信息
    public boolean valid;
    public long lastMs;
    public long startMs;
    public long lastSeenMs;
}
