/*
 * Reads two cloud values once at class load: getDimSupported is true only when d_get_dim equals 1,
 * and dimFlag keeps bit 4 of the dim value, which defaults to 15. If reading throws, dimFlag keeps
 * its initial true.
 */
package location.dim;

import app.settings.CloudConstants;
import logging.Logger2;

public abstract class HuaweiDimLocator {
    public static boolean enabled;
    public static boolean dimFlag = true;

    static {
        boolean dimSupported = false;
        try {
            boolean flag = true;
            dimSupported = CloudConstants.basicCloud.getIntValue(0, "d_get_dim") == 1;

            if ((CloudConstants.basicCloud.getIntValue(15, "dim") & 4) != 4) {
                flag = false;
            }

            dimFlag = flag;
        } catch (Exception ex) {
            Logger2.logException("HuaweiDimLocator", ex);
        }
        getDimSupported = dimSupported;
    }

    public static final boolean getDimSupported;
}
