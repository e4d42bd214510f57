/*
 * A BeaconRequest that discards every result, while reporting priority 2 and an interval of 3000
 * ms.
 */
package nlp.location;

import java.util.List;

import beacon.BeaconRequest;

/**
 * 空回调实现
 */
public final class EmptyScanCallback implements BeaconRequest {

    @Override
    public final void onResult(int i, List list) {
        // 空实现
    }

    @Override
    public final int getPriority() {
        return 2;
    }

    @Override
    public final long getIntervalMillis() {
        return 3000;
    }
}
