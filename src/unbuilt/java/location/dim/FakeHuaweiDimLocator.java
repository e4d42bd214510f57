/*
 * Gates dim use on API level 30 and a cloud bit, and decides once whether the device counts as a
 * fake Huawei. The static block reads the cloud values at class load. detectFakeHuawei works out
 * its answer on the first call and then returns cachedResult.
 */
package location.dim;

import android.os.Build;

import app.settings.CloudConstants;
import app.util3.DeviceUtils;
import device.DeviceInfo;
import logging.Logger2;
import vendor.BuildInfo;

public abstract class FakeHuaweiDimLocator {
    public static boolean enabled;

    public static boolean isDimCapable() {
        try {
            return Build.VERSION.SDK_INT >= 30 && dimFlag;
        } catch (Exception ex) {
            Logger2.logException("FakeHuaweiDimLocator", ex);
            return false;
        }
    }

    public static boolean dimFlag = true;

    static {
        boolean dimSupported = false;
        try {
            boolean flag = true;
            dimSupported = CloudConstants.basicCloud.getIntValue(0, "d_get_dim") == 1;

            // The dim value defaults to 15, which has bit 8 set, so dimFlag stays true; a value of
            // 7 gives 7 & 8 = 0 and clears it. dimFlag is set true before this block runs, so an
            // exception here leaves it true.
            if ((CloudConstants.basicCloud.getIntValue(15, "dim") & 8) != 8) {
                flag = false;
            }

            dimFlag = flag;
        } catch (Exception ex) {
            Logger2.logException("FakeHuaweiDimLocator", ex);
        }
        // Final and assigned once, after the try, so it is true only when d_get_dim read exactly
        // 1.
        getDimSupported = dimSupported;
    }

    public static final boolean getDimSupported;

    public static Boolean cachedResult;

    /**
     * Only devices where DeviceUtils.isHuawei, isHonor, isVivo and the OPPO manufacturer compare
     * all fail are eligible. An eligible device with an empty model gets false, as does one whose
     * model equals, ignoring case, an entry of the comma-separated fake_huawei list (list M1,M2
     * with model m2 gives false); entries are used as split, without trimming. Any Throwable in
     * that check is logged and falls through to true.
     */
    public static boolean detectFakeHuawei() {
        Boolean result = cachedResult;
        if (result != null) {
            return result;
        }
        boolean eligible;
        eligible = false;

        if (!DeviceUtils.isHuawei()) {
            boolean isOppo = false;
            try {
                isOppo = "OPPO".equalsIgnoreCase(BuildInfo.getManufacturer());
            } catch (Exception ex) {
                Logger2.logException("ManuUtil", ex);
            }
            eligible = !isOppo
                    && !DeviceUtils.isHonor()
                    && !DeviceUtils.isVivo();
        }

        if (eligible) {
            try {
                String model = DeviceInfo.getModel();
                if (DeviceUtils.isEmpty(model)) {
                    cachedResult = Boolean.FALSE;
                    return false;
                }

                String modelConfig = CloudConstants.basicCloud.getStringValue("fake_huawei", "");
                if (!DeviceUtils.isEmpty(modelConfig)) {
                    String[] modelList = modelConfig.split(",");
                    for (String listedModel : modelList) {
                        if (model.equalsIgnoreCase(listedModel)) {
                            cachedResult = Boolean.FALSE;
                            return false;
                        }
                    }
                }
            } catch (Throwable ex) {
                Logger2.logException("FakeHuaweiDimLocator", ex);
            }
            cachedResult = Boolean.TRUE;
            return true;
        } else {
            cachedResult = Boolean.FALSE;
            return false;
        }
    }
}
