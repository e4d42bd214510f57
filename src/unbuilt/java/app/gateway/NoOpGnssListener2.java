/*
 * Gives all four overridden GnssListener callbacks empty bodies, so registering it, as IodProbe
 * does for non-zero modes, reacts to none of their events.
 */
package app.gateway;

import app.gnsslistener.GnssListener;

import java.util.List;

// 空实现的 GNSS 监听器
public final class NoOpGnssListener2 implements GnssListener {
    @Override public final void onStarted() {
        // 空方法，不执行任何操作
    }
    @Override public final void onSatelliteChanged(int totalCount, float avgSnr, List satellites) {
        // 空方法，不执行任何操作
    }

    @Override public final void onFirstFix(int ttffMs) {
        // 空方法，不执行任何操作
    }

    @Override public final void onStopped() {
        // 空方法，不执行任何操作
    }
}
