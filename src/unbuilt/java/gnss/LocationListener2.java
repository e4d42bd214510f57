package gnss;

import com.amap.location.support.bean.location.AmapLocation;

/**
 * 定位结果回调接口
 */
public interface LocationListener2 {
    /**
     * @param location 定位结果
     */
    void onLocation(int type, AmapLocation location);
}
