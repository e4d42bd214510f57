package platform;

import app.random.ThreadLocalRandomProvider;
import app.sdk.SdkVersion;

public abstract class Platforms {
    public static final RandomSource PLATFORM;
    public static final DefaultRandom DEFAULT;
    static {
        DEFAULT = new DefaultRandom();
        Integer sdkVersion = SdkVersion.sdkInt;
        // A known SDK level below 34 gets FallbackRandomSource; a null or higher level gets
        // ThreadLocalRandomProvider.
        PLATFORM = sdkVersion != null && sdkVersion < 34 ? new FallbackRandomSource() : new ThreadLocalRandomProvider();
    }
}
