/*
 * Holds a size, an index and a serializable item container, and the constructor's kind argument
 * chooses which of these it fills in.
 */
package app.animation2;

import app.settings.CloudConstants;

import java.io.Serializable;
import java.util.HashMap;

public final class GnssFilter {
    public int size;
    public int index;
    public Serializable items;

    /**
     * Kind 1 gets an empty HashMap and kind 3 gets a 256-slot array of nested filters. Any other
     * kind leaves items null and takes its size from cloud config, where zero or a negative value
     * passes through unchanged.
     */
    public GnssFilter(int kind) {
        switch (kind) {
            case 1:
                items = new HashMap<>();
                return;
            case 3:
                items = new GnssFilter[256];
                size = 0;
                index = 0;
                return;
            default:
                {
                    index = 0;
                    int configured = CloudConstants.basicCloud.getInt(0, "gnssfilter_nmsize");
                    // configured sizes below 5 are raised to 5
                    size = configured > 0 && configured < 5 ? 5 : configured;
                    return;
                }
        }
    }

    public GnssFilter() {}
}
