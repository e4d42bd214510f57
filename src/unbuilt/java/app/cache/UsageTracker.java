/*
 * Keeps a per-key table of UsageStat values for cell (mode 0) or Wi-Fi observations, restored from
 * a line-encoded file at construction. record adds each new key, or refreshes its count and time
 * when needed, and otherwise writes the stored time back onto the entity. update runs a list
 * through record and rebuilds the table from that list when it grows too large.
 */
package app.cache;

import android.os.SystemClock;

import cell.CellInfo2;
import device.DeviceInfo;
import app.common.TaggedHolder;
import logging.Logger2;
import app.util5.AppUtil;
import app.collect.TaskRunner;
import util.LineCodec;
import util.StorageUtils;
import wifi.WifiScanResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class UsageTracker {
	public final int mode;
	public final String name;
	public final ConcurrentHashMap entries;
	/**
	 * Set whenever record or update changes the table; nothing in this class clears it.
	 */
	public boolean dirty;
	public final TaggedHolder handler;
	public final TaskRunner flushTask;
	public File file;
	public boolean started;

	public UsageTracker(String name2, TaggedHolder mh, int mode) {
		this.mode = mode;
		started = false;
		entries = new ConcurrentHashMap();
		flushTask = new TaskRunner(this, 21);
		handler = mh;
		// A blank name falls back to a fixed placeholder, which also names the backing file.
		if(StorageUtils.isEmpty(name2)) {
			name2 = "unknow";
		}
		name  = name2;

		try {
			// The file name is the tracker name plus the device id; if building it throws, file
			// stays null and readLines receives null.
			file = new File(StorageUtils.sdRootDir, name2 + "_" + DeviceInfo.getDeviceId());
		} catch(Throwable e) {

		}

		StringBuilder b = new StringBuilder("restore from：\n");
		for(String line : (ArrayList<String>) StorageUtils.readLines(file)) {
			try {
				String line2 = LineCodec.decode(line);
				if(line2 != null) {
					b.append(line2);
					b.append("\n");
					// Decoded lines are key,count,value[,timestamp]. Lines with fewer than three
					// fields are skipped, and a missing fourth field uses the current time. For
					// example, k,-70,1000 gives count -70, value 1000 and timestamp now.
					String[] parts = line2.split(",");
					if(parts.length < 3) {
						continue;
					}

					long ts;
					if(parts.length >= 4) {
						ts = Long.parseLong(parts[3]);
					} else {
						ts = System.currentTimeMillis();
					}
					entries.put(parts[0], new UsageStat(Integer.parseInt(parts[1]), Long.parseLong(parts[2]), ts));
				}
			} catch(Exception e) {
				Logger2.error(this.name, e);
			}
		}

		Logger2.info(this.name, b.toString());
	}

	public final int getEstimatorCount() {
		switch(mode) {
			case 0: {
				return AppUtil.maxCount;
			}

			default: {
				return AppUtil.retryDelayMillis;
			}
		}
	}

	public final long getWindowMs() {
		switch(mode) {
			case 0: {
				return AppUtil.cacheExpiryMillis;
			}

			default: {
				return AppUtil.timeoutMillis;
			}
		}
	}

	public final String keyOf(Object entity){
		switch(mode) {
			case 0: {
				CellInfo2 c = (CellInfo2) entity;
				return c == null ? "" : c.toKey();
			}

			default: {

				WifiScanResult w = (WifiScanResult) entity;
				if(w == null) {
					return "";
				}
				return w.connected + "#" + w.bssid;
			}
		}
	}

	public final int countOf(Object entity){
		switch(mode) {
			case 0: {
				CellInfo2 c = (CellInfo2) entity;
				return c == null ? 99 : c.signalStrength;
			}

			default: {
				WifiScanResult w = (WifiScanResult) entity;
				return w == null ? -113 : w.rssi;
			}
		}
	}

	public final long timeOf(Object entity){
		switch(mode) {
			case 0: {
				CellInfo2 c = (CellInfo2) entity;
				return c == null ? 0 : c.lastUpdateUtcMills;
			}

			default: {
				WifiScanResult w = (WifiScanResult) entity;
				return w == null ? 0 : w.lastUpdateUtcMills;
			}
		}
	}

	/**
	 * Stores v as the entity's update time. When AppUtil.enabled is set and the entity is a
	 * new-API cell or an unconnected Wi-Fi result, it first subtracts the boot-clock time elapsed
	 * since capture. For example, v=100000 with 3000 ms elapsed stores 97000.
	 */
	public final void setTime(Object entity, long v, boolean setTime3) {
		switch(mode) {
			case 0: {
				CellInfo2 c = (CellInfo2) entity;
				if(c == null) {
				} else {
					if(AppUtil.enabled) {
						long delta;
						// 扣除自采集以来经过的开机时长
						if(c.newApi) {
							delta = SystemClock.elapsedRealtime() - c.timestamp;
							v -= delta;
						}

						c.lastUpdateUtcMills = v;
					} else {
						c.lastUpdateUtcMills = v;
					}

				}
				break;
			}

			default: {
				WifiScanResult w = (WifiScanResult) entity;
				if(w == null) {
					break;
				}

				if(!AppUtil.enabled) {
					w.lastUpdateUtcMills = v;
				} else {
					if(!w.connected) {
						long delta = SystemClock.elapsedRealtime() - w.timestamp;
						v -= delta;
					}

					w.lastUpdateUtcMills = v;
				}
				break;
			}
		}
	}

	public final void start() {
		if(!started) {
			if(handler != null) {
				handler.removeCallbacks2(flushTask);
				// Removing first keeps at most one flush pending; started is set even without a
				// handler, so later calls never schedule.
				handler.postRunnableDelayed(flushTask, 60000L);
			}
			Logger2.info(name, "start");
		}
		started = true;
	}

	public final void record(long now, Object entity) {
		if(entity == null || timeOf(entity) < 0) {
			return;
		}

		String key = keyOf(entity);
		UsageStat stat = (UsageStat) (entries.get(key));
		if(stat == null) {
			setTime(entity, now, true);
			// For a new key, the entity's corrected time becomes the stored value and now becomes
			// the timestamp.
			entries.put(key, new UsageStat(countOf(entity), timeOf(entity), now));

			dirty = true;
		} else {
			// The timestamp is refreshed on every sighting; mode-0 KeyOrderComparator sorts by it.
			stat.timestamp = now;

			boolean b = stat.count != countOf(entity);

			boolean set = false;

			// 需要修正时间的记录总是重新取值
			switch(mode) {
				case 0: {
					CellInfo2 c = (CellInfo2) entity;
					if(AppUtil.enabled && c.newApi) {
						set = true;
					}
					break;
				}

				default: {
					WifiScanResult w = (WifiScanResult) entity;
					if(AppUtil.enabled && !w.connected) {
						set = true;
					}
					break;
				}
			}

			if(b) {
				set = true;
			}

			if(set) {
				setTime(entity, now, true);
				stat.count = countOf(entity);
				stat.bytes = timeOf(entity);

				dirty = true;
			} else {
				// With an unchanged count and no correction, the stored time is copied back, so
				// the entity keeps its first-seen time.
				setTime(entity, stat.bytes, false);
			}
		}
	}

	public final synchronized void update(List list) {
		long now = System.currentTimeMillis();

		if(list == null) {
			return;
		}

		Iterator list2 = list.iterator();

		while(list2.hasNext()) {
			Object entity = list2.next();
			record(now, entity);
		}

		if(entries.size() >= list.size()) {
			dirty = true;
		}

		int beforeSize = entries.size();

		boolean reset = false;

		// The table resets when entries exceed twice the estimator count, or when that count is
		// not positive. For example, with a count of 50, 101 keys trigger a reset that keeps only
		// this list's entries, stamped now.
		if(beforeSize > getEstimatorCount() * 2 || getEstimatorCount() <= 0) {
			reset = true;
		}


		// 条目过多时按当前列表重建
		if(reset) {
			entries.clear();

			list2 = list.iterator();

			while(list2.hasNext()) {
				Object entity = list2.next();
				entries.put(keyOf(entity), new UsageStat(countOf(entity), timeOf(entity), now));
			}
			if(getEstimatorCount() > 0) {
				Logger2.warn(name, "estimator reset:" + beforeSize);
			}
		}
	}
}
