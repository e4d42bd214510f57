/*
 * Wraps one listener registration with the location service: mode 0 holds a NoOpGnssListener
 * registered through requestWifi, any other mode a NoOpGnssListener2 registered through
 * registerNetworkRequest, both with the owner's context. The owner flips active before calling
 * start or stop and keeps lastRunMs, lastLocation and lastLocationMs here for its throttle and
 * freshness checks.
 */
package app.gateway;

import app.gnss.AppUtils;
import app.location5.LocationManager2;

import com.amap.location.support.bean.location.AmapLocation;

// 按模式向定位服务注册或注销监听的工作者
public final class IodProbe {
    public final int mode; // 0 或其他值，决定使用的监听类型

    public boolean active;              // 工作者是否激活
    public long lastRunMs;              // 上次运行时间戳
    public AmapLocation lastLocation;   // 上次获取的位置
    public long lastLocationMs;         // 上次位置更新时间戳

    public final Object worker;         // 注册用的监听对象
    public final IodDiscern2 owner;     // 所属定位组件

    /**
     * 构造函数
     * @param owner 所属定位组件实例
     * @param mode 工作者类型: 0 使用 NoOpGnssListener，其余使用 NoOpGnssListener2
     */
    public IodProbe(IodDiscern2 owner, int mode) {
        this.mode = mode;
        // Modes 1 and anything else build the same NoOpGnssListener2, and start and stop test only
        // for 0, so any non-zero mode behaves like 1.
        switch (mode) {
            case 0:
                this.owner = owner;
                this.worker = new NoOpGnssListener();
                break;

            case 1:
                this.owner = owner;
                this.worker = new NoOpGnssListener2();
                break;

            default:
                this.owner = owner;
                this.worker = new NoOpGnssListener2();
        }
    }

    /**
     * 注册监听
     */
    public final void start() {
        // mode is final, so start and stop always take matching branches and each cast matches the
        // listener built in the constructor.
        switch (mode) {
            case 0:
                ((LocationManager2) AppUtils.cacheStore.getLocationService()).requestWifi((NoOpGnssListener) worker, owner.context);
                break;
            default:
                ((LocationManager2) AppUtils.cacheStore.getLocationService()).registerNetworkRequest((NoOpGnssListener2) worker, owner.context);
                break;
        }
    }

    /**
     * 注销监听
     */
    public final void stop() {
        switch (mode) {
            case 0:
                ((LocationManager2) AppUtils.cacheStore.getLocationService()).removeWifiRequest((NoOpGnssListener) worker);
                break;
            default:
                ((LocationManager2) AppUtils.cacheStore.getLocationService()).removeNetworkRequest((NoOpGnssListener2) worker);
                break;
        }
    }
}
