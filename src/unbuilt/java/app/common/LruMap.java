package app.common;

import com.arthenica.ffmpegkit.FFmpegKitConfig;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LruMap extends LinkedHashMap {
    public final int kind;

    public LruMap() {
        super();
        this.kind = 1;
    }

    public LruMap(int i) {
        super(i);
        this.kind = 0;
    }

    /**
     * Runs after each insert. Kind 0 keeps at most 10 entries, dropping the eldest in insertion
     * order; kind 1 caps at FFmpegKitConfig.b.
     */
    @Override
    public final boolean removeEldestEntry(Map.Entry object) {
        switch (this.kind) {
            case 0:
                return this.size() > 10;
            default:
                return this.size() > FFmpegKitConfig.b;
        }
    }
}
