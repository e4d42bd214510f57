/*
 * Holds the suspended state of AmapSnapshotEngine.renderSnapshot: the position, map state, AMap
 * instance and resume label are kept in fields so the render can continue where it stopped.
 */
package app.mapsnapshot;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;

public final class MapLoadContinuation extends sd.c {
    public final AmapSnapshotEngine owner;
    public LatLng position;
    public Object savedValue;
    public SnapshotKey mapState;
    public AMap map;
    public int label;
    public Object result;

    public MapLoadContinuation(AmapSnapshotEngine owner, sd.c continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // renderSnapshot is static, so the engine is passed explicitly along with this object; the
        // other arguments are null on this path.
        return AmapSnapshotEngine.renderSnapshot(this.owner, null, null, this);
    }
}
