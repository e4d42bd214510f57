/*
 * Read-only view of one location sample, giving its identifier, status code and timestamp, as read
 * by SampleCache.
 */
package stats;

public interface LocationSample {
    int getStatus();

    long getId();

    long getTime();
}
