/*
 * Groups shared GNSS working state built once in the constructor: a placeholder location, an
 * observation factory built with 21, a history buffer whose primary and extra lists start empty,
 * and an upload encoder built with 2048. lastLocation and sequence stay mutable, and nothing shown
 * here assigns instance or synchronizes on LOCK.
 */
package app.location.core;

import app.core.ComponentHolder;
import app.response.ActivityBinding;
import upload3.UploadBufferBuilder;

import com.amap.location.support.bean.location.AmapLocation;

import java.util.ArrayList;

public final class GnssStateHolder {

    public static volatile GnssStateHolder instance;
    public static final Object LOCK = new Object();

    public final AmapLocation placeholderLocation;
    public final UploadBufferBuilder trackEncoder;
    public final ComponentHolder historyBuffer;
    public AmapLocation lastLocation;
    public final ActivityBinding observationFactory;
    public int sequence;

    public GnssStateHolder() {
        this.placeholderLocation = new AmapLocation("gps", 0, -999);
        this.observationFactory = new ActivityBinding(21);
        ComponentHolder holder = new ComponentHolder(20, false);
        holder.primary = new ArrayList();
        holder.extra = new ArrayList();
        this.historyBuffer = holder;
        this.trackEncoder = new UploadBufferBuilder(2048);
    }
}
