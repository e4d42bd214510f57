/*
 * Encodes and decodes two little-endian byte layouts, and each serialize method writes the layout
 * its parse method reads. One layout is a long header plus a set of long IDs; the other is a
 * one-byte kind plus fixed 28-byte cell records. The two parse methods catch any exception and
 * return an empty result object for null, short or bad input. The class also scores how alike two
 * ID sets are by turning their union into 0/1 vectors and returning cosine similarity, overlap
 * ratio and overlap count. Helpers build a record from a cell pair and gather wifi IDs from a
 * location cache.
 */
package app.codec;

import cache.LocationCache;
import cell.CdmaCellInfo;
import cell.CellInfo2;
import app.common.SortComparator;
import app.location.ProgressDownloadTask;
import wifiscan.WifiScanResult;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashSet;

public abstract class BinaryCodec {
    public static final SortComparator pool = new SortComparator(23);

    // 小端序读取8字节
    public static long readLong(int offset, byte[] bytes) {
        // Needs offset + 7 to be inside the array, or it throws ArrayIndexOutOfBoundsException.
        return (long) (bytes[offset + 7] & 0xff) << 56 | (long) (bytes[offset + 6] & 0xff) << 48 | (long) (bytes[offset + 5] & 0xff) << 40 |
                (long) (bytes[offset + 4] & 0xff) << 32 | (long) (bytes[offset + 3] & 0xff) << 24 | (long) (bytes[offset + 2] & 0xff) << 16 |
                (long) (bytes[offset + 1] & 0xff) << 8 | bytes[offset] & 0xff;
    }

    /**
     * Layout is an 8-byte remaining value, a 4-byte count, then count 8-byte IDs; for example,
     * count 2 needs 12 + 16 = 28 bytes.
     */
    public static ProgressDownloadTask parseLongSet(byte[] bytes) {
        // Anything under 12 bytes cannot hold the header, so an empty task is returned rather than
        // a partial one.
        if (bytes == null || bytes.length < 12) {
            return new ProgressDownloadTask(3);
        }

        try {
            final ProgressDownloadTask pool = new ProgressDownloadTask(3);
            pool.remaining = readLong(0, bytes);
            final int count = readInt(bytes, 8);
            int offset = 12;
            for (int i = 0; i < count; i++) {
                // A count larger than the data is cut short, and the IDs read so far are kept.
                if (offset + 8 > bytes.length) {

                    break;
                }
                ((HashSet) pool.source).add(readLong(offset, bytes));
                offset += 8;
            }
            return pool;
        } catch (Exception e) {
            return new ProgressDownloadTask(3);
        }
    }

    // 小端序读取4字节
    public static int readInt(byte[] bytes, int offset) {
        // Example: bytes {0x01, 0x02, 0, 0} read as 0x0201 = 513.
        return (bytes[offset + 3] & 0xff) << 24 | (bytes[offset + 2] & 0xff) << 16 | (bytes[offset + 1] & 0xff) << 8 | bytes[offset] & 0xff;
    }

    /**
     * Layout is a kind byte, a 4-byte count, then 28-byte records holding mcc(4), mnc(4), tac(8),
     * nci(8) and main(4); two records take 5 + 56 = 61 bytes.
     */
    public static RecordSet parseRecords(byte[] bytes, boolean checked) {
        if (bytes == null || bytes.length < 5) {
            return new RecordSet(checked);
        }

        try {
            final RecordSet pool = new RecordSet(checked);
            pool.kind = bytes[0];
            final int count = readInt(bytes, 1);
            int offset = 5;
            // 每条记录固定28字节
            if ((bytes.length - 5) % 28 == 0) {
                for (int i = 0; i < count; i++) {
                    if (offset + 28 > bytes.length) {
                        break;
                    }
                    final CellRecord record = new CellRecord();
                    record.mcc = readInt(bytes, offset);
                    record.mnc = readInt(bytes, offset + 4);
                    record.tac = readLong(offset + 8, bytes);
                    record.nci = readLong(offset + 16, bytes);
                    // The offset moves 24 past the four id fields and then 4 past main, so each
                    // pass moves 28 in all.
                    offset += 24;
                    record.main = readInt(bytes, offset);
                    offset += 4;

                    pool.records.add(record);
                    // If several records have main set to 1, the last one read becomes pool.main.
                    if (record.main == 1) {
                        pool.main = record;
                    }
                }
            }
            return pool;
        } catch (Exception e) {
            return new RecordSet(checked);
        }
    }

    /**
     * Writes the low byte first; for example, 513 becomes {1, 2, 0, 0}, and readInt turns that
     * back into 513.
     */
    public static byte[] intToBytes(int valueIn) {
        int value = valueIn;
        final byte[] bytes = new byte[4];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = Integer.valueOf(value & 0xff).byteValue();
            // The arithmetic shift brings in sign bits for negative values, which is harmless
            // because only four bytes are kept.
            value = value >> 8;
        }
        return bytes;
    }

    /**
     * The eight-byte counterpart of intToBytes, read back by readLong.
     */
    public static byte[] longToBytes(long valueIn) {
        long value = valueIn;
        final byte[] bytes = new byte[8];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = Long.valueOf(value & 0xffL).byteValue();
            value = value >> 8;
        }
        return bytes;
    }

    /**
     * Produces the layout parseLongSet reads, and returns null when there is neither a remaining
     * value nor any IDs.
     */
    public static byte[] serializeLongSet(final ProgressDownloadTask pool) {
        @SuppressWarnings("unchecked") final HashSet<Long> wifis = (HashSet<Long>) pool.source;
        if (pool.remaining == 0 && wifis.size() == 0) {
            return null;
        }
        final ByteArrayOutputStream os = new ByteArrayOutputStream(1024);
        os.write(longToBytes(pool.remaining), 0, 8);

        if (wifis == null) {
            os.write(intToBytes(0), 0, 4);
        } else {
            os.write(intToBytes(wifis.size()), 0, 4);
            // IDs are written in HashSet iteration order, so the byte order can differ between
            // runs with equal sets.
            for (long bssid : wifis) {
                os.write(longToBytes(bssid), 0, 8);
            }
        }
        return os.toByteArray();
    }

    /**
     * 序列化RecordSet
     *
     * @param pool RecordSet
     * @return 序列化后的byte[]
     */
    public static byte[] serializeRecords(RecordSet pool) {
        // A kind of 0 means nothing to store, so no bytes are produced.
        if (pool.kind == 0) {
            return null;
        }
        ByteArrayOutputStream os = new ByteArrayOutputStream(64);
        // ByteArrayOutputStream.write(int) keeps only the low 8 bits of kind, which matches the
        // single byte parseRecords reads.
        os.write(pool.kind);

        if (pool.records == null) {
            os.write(intToBytes(0), 0, 4);
        } else {
            os.write(intToBytes(pool.records.size()), 0, 4);
            // Field order must stay exactly as parseRecords reads it.
            for (CellRecord item : (ArrayList<CellRecord>) pool.records) {
                os.write(intToBytes(item.mcc), 0, 4);
                os.write(intToBytes(item.mnc), 0, 4);
                os.write(longToBytes(item.tac), 0, 8);
                os.write(longToBytes(item.nci), 0, 8);
                os.write(intToBytes(item.main), 0, 4);
            }
        }
        return os.toByteArray();
    }

    /**
     * Maps both sets onto their union as 0/1 vectors; for example, {1,2,3} and {2,3,4} give four
     * positions each.
     */
    public static double[] setSimilarity(final HashSet<Integer> set1, final HashSet<Integer> set2) {
        final double[] ret = new double[]{0.0, 0.0, 0.0};

        HashSet<Integer> union = new HashSet<>();
        union.addAll(set1);
        union.addAll(set2);

        if (union.size() == 0) {
            return ret;
        }
        final double[] data1 = new double[union.size()];
        final double[] data2 = new double[union.size()];

        int idx = 0;
        for (Integer code : union) {
            data1[idx] = set1.contains(code) ? 1.0 : 0.0;
            data2[idx] = set2.contains(code) ? 1.0 : 0.0;
            idx++;
        }
        return computeSimilarity(data1, data2);
    }

    /**
     * Returns {cosine, cross/count, cross}, where count is the number of 1s in data2 and cross the
     * positions set in both; for {1,2,3} vs {2,3,4} this gives {0.67, 0.67, 2.0}.
     */
    public static double[] computeSimilarity(final double[] data1, final double[] data2) {
        // 余弦相似度 + 交集相似度
        double ssq1 = 0.0, ssq2 = 0.0, apb = 0.0;
        int count = 0, cross = 0;
        final double[] ret = new double[]{0.0, 0.0, 0.0};

        // cosine sim
        for (int i = 0; i < data1.length; i++) {
            ssq1 += data1[i] * data1[i];
            ssq2 += data2[i] * data2[i];
            apb += data1[i] * data2[i];

            // The overlap ratio is measured against the second vector only, so swapping the
            // arguments can change ret[1].
            if (data2[i] == 1.0) {
                count++;

                if (data1[i] == 1.0) {
                    cross++;
                }
            }
        }
        // With no 1s in data2 there is nothing to compare against, and all three values stay 0.
        if (count == 0) {
            return ret;
        }
        // If data1 is all zero this is 0/0, giving NaN; Math.round turns NaN into 0, so ret[0]
        // ends as 0.0.
        ret[0] = apb / (Math.sqrt(ssq2) * Math.sqrt(ssq1));

        // intersection similarity
        ret[1] = cross * 1.0 / count;
        // The raw overlap count is left out of the clamp and rounding below.
        ret[2] = cross;

        // Only the first two values are capped at 1.0 and rounded to two decimals, so 0.6667
        // becomes 0.67.
        for (int i = 0; i < 2; i++) {
            if (ret[i] > 1.0) {
                ret[i] = 1.0;
            }
            ret[i] = (double) Math.round(ret[i] * 100) / 100.0;
        }
        return ret;
    }

    /**
     * Same scoring as setSimilarity, but for sets of long IDs.
     */
    public static double[] longSetSimilarity(final HashSet<Long> set1, final HashSet<Long> set2) {
        final double[] ret = new double[]{0.0, 0.0, 0.0};

        HashSet<Long> union = new HashSet<>();
        union.addAll(set1);
        union.addAll(set2);

        if (union.size() == 0) {
            return ret;
        }

        final double[] data1 = new double[union.size()];
        final double[] data2 = new double[union.size()];

        int idx = 0;
        for (long bssid : union) {
            data1[idx] = set1.contains(bssid) ? 1.0 : 0.0;
            data2[idx] = set2.contains(bssid) ? 1.0 : 0.0;
            idx++;
        }
        return computeSimilarity(data1, data2);
    }

    /**
     * Returns null when refCell is null; otherwise mcc and mnc go through parseIntSafe.
     */
    public static CellRecord toRecord(CellInfo2 mainCell, CellInfo2 refCell) {
        CellRecord record;
        if (refCell != null) {
            record = new CellRecord();
            record.mcc = CellInfo2.parseIntSafe(refCell.mcc);
            record.mnc = CellInfo2.parseIntSafe(refCell.mnc);
            record.tac = refCell.getTac();

            record.nci = refCell.getNci();

            // CDMA用networkId代替mnc
            if (refCell instanceof CdmaCellInfo) {
                record.mnc = ((CdmaCellInfo) refCell).networkId;
            }

            // The record is marked main only when mainCell exists and produces the same key as
            // refCell.
            if (mainCell != null && mainCell.toKey().equals(refCell.toKey())) {
                record.main = 1;
            } else {
                record.main = 0;
            }
        } else {
            record = null;
        }
        return record;
    }

    /**
     * Returns the connected wifi ID first, then the nonzero scan IDs that differ from it, and
     * stores in count[0] how many slots are filled.
     */
    public static long[] collectIds(final LocationCache cache, final int[] count) {
        long[] bssids;
        long bssid = cache.wifi == null || cache.wifi.bssid == 0 ? 0 : cache.wifi.bssid;
        if (cache.wifiResults.size() > 0) {
            final ArrayList<WifiScanResult> wifiList = cache.wifiResults;
            int pos;
            // One extra slot is reserved for the connected ID, so the array can be longer than
            // count[0], with the unused slots at 0.
            if (bssid != 0) {
                pos = 1;
                bssids = new long[wifiList.size() + 1];
                bssids[0] = bssid;
            } else {
                pos = 0;
                bssids = new long[wifiList.size()];
            }
            for (WifiScanResult item : wifiList) {
                // Null results, zero IDs and the connected ID are skipped, but repeats among the
                // scan results are kept. Example: connected A with scans [A, B, 0] gives [A, B, 0,
                // 0] and count 2.
                if (item != null && item.bssid != 0 && item.bssid != bssid) {
                    bssids[pos] = item.bssid;
                    pos++;
                }
            }
            count[0] = pos;
        } else {
            if (bssid != 0) {
                count[0] = 1;
                bssids = new long[]{bssid};
            } else {
                count[0] = 0;
                // Callers get null with count[0] = 0 when there is neither a connection nor any
                // scan result.
                bssids = null;
            }
        }
        return bssids;
    }
}
