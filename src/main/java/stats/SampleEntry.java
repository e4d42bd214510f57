/*
 * Per-id record of a sample's status, when that status was set, and whether an update changed it.
 */
package stats;

public final class SampleEntry {
    public long    time;

    public int     status;

    public boolean fresh;
}
