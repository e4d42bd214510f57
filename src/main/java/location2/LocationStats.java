/*
 * Mutable record of ten location statistics with public fields and no logic; toString joins them
 * inside braces, separated by "@", in an order that differs from the declaration order.
 */
package location2;

public final class LocationStats {
    public long firstTime;
    public int count;
    public boolean accuracy;
    public int altitude;
    public int locator;
    public long type;
    public boolean cached;
    public float track;
    public long version;
    public int status;

    @Override
    public final String toString() {
        return "{" + this.firstTime + "@" + this.type + "@" + this.altitude + "@" + this.track + "@" + this.accuracy + "@" + this.locator + "@" + this.status + "@" + this.count + "@" + this.cached + "@" + this.version + "}";
    }
}
