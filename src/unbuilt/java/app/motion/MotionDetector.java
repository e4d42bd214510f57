/*
 * update feeds locations, isStationary reports the result, reset clears state.
 */
package app.motion;

import com.amap.location.support.bean.location.AmapLocation;

public interface MotionDetector
{

    boolean isStationary();

    void reset();

    void update( AmapLocation location );
}
