/*
 * Lazily creates one shared GnssMonitorHolder by double-checked locking on a static lock; the
 * volatile field lets other threads see the finished instance.
 */
package app.gateway;

public final class GnssMonitorHolder {
    public static final Object lock = new Object();
    public static volatile GnssMonitorHolder uploader;
    public Object value;

    public static GnssMonitorHolder getInstance() {
        if (uploader == null) {
            synchronized (lock) {
                if (uploader == null) {
                    uploader = new GnssMonitorHolder();
                }
            }
        }
        return uploader;
    }
}
