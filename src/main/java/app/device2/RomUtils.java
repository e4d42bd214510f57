/*
 * Holds device identity values and the three shared RomCheck instances, and reads two system
 * properties through reflection into miuiVersion and displayId, both lowercased. Each check calls
 * loadSystemProperties before reading displayId, so whichever check runs first triggers the read.
 */
package app.device2;

import android.os.Build;

import java.lang.reflect.Method;
import java.util.Properties;

public abstract class RomUtils {
    public static final String[] meizuBoards;
    public static final RomCheck flymeCheck;
    public static final RomCheck meizuCheck;
    public static final String brand;
    public static final RomCheck essentialCheck;
    public static String miuiVersion;
    public static boolean initialized;
    public static String displayId;

    static {
        meizuBoards = new String[]{"m9", "M9", "mx", "MX"};
        flymeCheck = new RomCheck(0);
        meizuCheck = new RomCheck(1);
        brand = Build.BRAND.toLowerCase();
        RomUtils.initialized = false;
        essentialCheck = new RomCheck(2);
    }

    public static void loadSystemProperties() {
        if (RomUtils.initialized) {
            return;
        }
        // The flag is set before reading, so a failed read is not retried and later calls leave
        // miuiVersion and displayId as they are, possibly null.
        RomUtils.initialized = true;
        final Properties properties = new Properties();
        try {
            final Method get = Class.forName("android.os.SystemProperties").getDeclaredMethod("get", String.class);
            // The Properties object is created empty just above, so this lookup yields null and
            // the value comes from SystemProperties.get instead.
            final String versionProperty = properties.getProperty("ro.miui.ui.version.name");
            String version = versionProperty;
            if (versionProperty == null) {
                try {
                    version = (String)get.invoke(null, "ro.miui.ui.version.name");
                } catch (Exception ignored) {
                }
            }
            // A null result, from a missing property or a failed invoke, is stored as null rather
            // than lowercased.
            RomUtils.miuiVersion = (version != null) ? version.toLowerCase() : version;
            final String displayProperty = properties.getProperty("ro.build.display.id");
            String displayValue = displayProperty;
            if (displayProperty == null) {
                try {
                    displayValue = (String)get.invoke(null, "ro.build.display.id");
                } catch (Exception ignored) {
                }
            }
            RomUtils.displayId = ((displayValue != null) ? displayValue.toLowerCase() : displayValue);
        } catch (Exception ex) {}
    }
}
