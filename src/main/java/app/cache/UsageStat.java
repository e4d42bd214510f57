package app.cache;

/**
 * UsageTracker keeps the entity's update time in bytes and the last-seen time in timestamp.
 */
public final class UsageStat {
	public int count;
	public long bytes;
	public long timestamp;

	public UsageStat(int count2, long bytes2, long ts) {
		count = count2;
		bytes = bytes2;
		timestamp = ts;
	}
}
