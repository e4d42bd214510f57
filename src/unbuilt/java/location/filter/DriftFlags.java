/*
 * Plain flag holder. isSatelliteAllowed needs satelliteEnabled, not blocked and trusted, while
 * isCellAllowed ignores trusted. isDeviceTarget is true for deviceType 2 or 7 only.
 */
package location.filter;

public final class DriftFlags {
    public int accuracyLevel;
    public boolean gpsEnabled;
    public boolean wifiEnabled;
    public boolean cellEnabled;
    public boolean fusionEnabled;
    public boolean satelliteEnabled;
    public int satelliteMode;
    public int fusionLevel;
    public boolean blocked;

    public boolean trusted;

    public static boolean isDeviceTarget() {
       return device.DeviceInfo.deviceType == 2 || device.DeviceInfo.deviceType == 7;
    }

    public final boolean isSatelliteAllowed() {
        return this.satelliteEnabled && !this.blocked && this.trusted;
    }

    public final boolean isCellAllowed() {
        return this.cellEnabled && !this.blocked;
    }
}
