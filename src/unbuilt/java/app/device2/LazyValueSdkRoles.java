// Moved from app.device2.LazyValue: the constructor that takes its value from the location SDK's cell-info provider (used only by app/gateway/LooperLazyValue, which stays out of the build); class and constructor names carry the SdkRoles suffix so the file parses
package app.device2;

import app.gnss.AppUtils;

import app.looper.LooperHandler;

public abstract class LazyValueSdkRoles {
    public Object value;

    public LazyValueSdkRoles(final LooperHandler looperHandler) {
        this.value = AppUtils.cellInfoProvider.obtain(looperHandler, null);
    }

}
