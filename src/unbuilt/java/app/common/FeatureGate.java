package app.common;

import app.gnss.AppUtils;
import app.player2.AudioPlayerHost;
import app.provider2.SensorProvider;

public abstract class FeatureGate {
    public static final SortComparator SORT_BY_DATE = new SortComparator(0);

    /**
     * Enabled when the app flag is set. The loaded-library check is only consulted when the flag
     * is off.
     */
    public static boolean isFeatureEnabled() {
        AudioPlayerHost base = (AudioPlayerHost) AppUtils.cacheStore.getPlayerHost();
        final SensorProvider provider = SensorProvider.INSTANCE;
        if (!provider.isAppFlag()) {
            base = (AudioPlayerHost) AppUtils.cacheStore.getPlayerHost();
            if (!provider.isLibraryLoaded()) {
                return false;
            }
        }
        return true;
    }
}
