/*
 * Holds the suspended state of AmapSnapshotEngine.getSnapshotFile between suspension points: saved
 * locals, the resume label and the delivered result.
 */
package app.mapsnapshot;

import com.amap.api.maps.model.LatLng;

public final class CenterContinuation extends sd.c {
    public final AmapSnapshotEngine owner;
    public LatLng position;
    public Object savedValue;
    public SnapshotKey mapState;
    public int label;
    public Object result;

    public CenterContinuation(AmapSnapshotEngine owner, sd.c continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Stores the resumed value and sets label's sign bit before re-entering getSnapshotFile
        // with this object in place of its original arguments.
        this.label |= Integer.MIN_VALUE;
        return this.owner.getSnapshotFile(null, null, this);
    }
}
