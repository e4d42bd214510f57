/*
 * Mutable holder for one tracked key: a count, a long value and a timestamp.
 */
package app.cache;

public final class UsageStat {
	public int count;
	public long bytes;
	public long timestamp;

	public UsageStat(int count, long bytes, long timestamp) {
		this.count = count;
		this.bytes = bytes;
		this.timestamp = timestamp;
	}
}
