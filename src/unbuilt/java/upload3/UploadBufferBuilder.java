/*
 * Turns collected Wi-Fi scans, cell samples, satellite readings, location fixes and device
 * properties into FlatBuffers data, using the RobustFlatBufferBuilder held by BaseBuilder. Each
 * encode method appends objects to that shared builder and returns the offset of its top object,
 * or -1 in the cases it documents, so callers can combine the results into a larger message. Every
 * string, vector and child table is built before the parent table that refers to it opens.
 * encodeBuffer and buildHeader instead restart the builder on the base byteBuffer, finish a root
 * table and return its bytes. The static newApiCollect caches a cloud flag shared by all
 * instances.
 */
package upload3;

import base.BaseBuilder;
import buffer.RobustFlatBufferBuilder;
import cell.CdmaCellInfo;
import cell.CellInfo2;
import cell.CellInfoGsm2;
import cell.CellInfoLte2;
import cell.LteCellInfo;
import cell.NrCellInfo;
import cellid.CellIdTable;
import com.amap.location.support.bean.location.AmapLocation;
import device.DeviceInfo;
import app.gnss2.GnssRawSet;
import header.HeaderTable;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;
import logging.Logger2;
import app.packet.Packet;
import satellite.SatelliteInfo;
import scan.CellSample;
import app.settings.CloudConstants;
import stats.ResultUtils;
import stats.SampleCache;
import app.util3.AppUtils;
import wifiscan.WifiScanResult;

public final class UploadBufferBuilder extends BaseBuilder {
    public UploadBufferBuilder() {
        // The default initial builder size is 5 * 1024 = 5120, passed to BaseBuilder; the other
        // constructor lets callers choose the size.
        super(5 * 1024);
    }

    public UploadBufferBuilder(int bufSize) {
        super(bufSize);
    }

    /**
     * Returns the offset of a one-field table wrapping a vector of Wi-Fi records, or -1 when wifis
     * is empty. The record whose mac equals bssid gets slot 0 set, and a bssid of -1 matches none.
     */
    public int encodeWifiRecords(long bssid, ArrayList<WifiScanResult> wifis) {
        // Overwrites each caller-owned result's scanAge from the shared SampleCache, holding the
        // ResultUtils class lock while the entries are read.
        for (WifiScanResult wifi : wifis) {
            short scanAge;
            synchronized (ResultUtils.class) {
                scanAge = SampleCache.lookupAge(SampleCache.getInstance().entries, wifi.mac);
            }
            wifi.scanAge = scanAge;
        }

        RobustFlatBufferBuilder fb = (RobustFlatBufferBuilder) builder;
        int count = wifis.size();
        if (count > 0) {
            int[] offsets = new int[count];
            for (int i = 0; i < count; i++) {
                WifiScanResult wifi = wifis.get(i);

                // The SSID string must exist before startTable, because FlatBuffers does not allow
                // building a string while a table is open.
                int ssid = fb.createString(wifi.ssid);

                boolean isMacBelong = false;
                if (wifi.mac == bssid && bssid != -1L) {
                    isMacBelong = true;
                }

                // Fields go in largest first (long, offset, shorts, then the byte) so the builder
                // needs little padding; the slot numbers, not the call order, fix the layout.
                fb.startTable(6);
                fb.addLongField(1, wifi.mac);
                fb.addOffsetField(3, ssid);
                fb.addShortField(5, (short) wifi.frequency);
                fb.addShortField(4, wifi.scanAge);
                fb.addShortField(2, (short) wifi.rssi);
                if (isMacBelong) {
                    // boolean in slot 0, only written when set
                    fb.prep(1, 0);
                    fb.buffer.put(--fb.space, (byte) 1);
                    fb.slot(0);
                }
                offsets[i] = fb.endTable();
            }

            // This is a vector of 4-byte offsets with 4-byte alignment. Elements are pushed from
            // last to first because the builder grows downward, so offsets[0] still ends up first.
            fb.startVector(4, offsets.length, 4);

            for (int i = (offsets.length - 1); i >= 0; i--) {
                fb.addOffset(offsets[i]);
            }

            int wifiMap = fb.endVector();
            fb.startTable(1);
            fb.addOffsetField(0, wifiMap);
            return fb.endTable();
        }

        // An empty list yields -1 rather than an empty table, so callers must check for it before
        // using the offset.
        return -1;
    }

    /**
     * Latitude and longitude are stored as truncated integer millionths of a degree, so 39.9087654
     * becomes 39908765.
     */
    public int encodeLocation(AmapLocation location) {
        long time = location.d;
        int lat_e6 = (int) (location.g * 1000000D);
        int lon_e6 = (int) (location.f * 1000000D);
        int altitude = (int) location.k;
        int bearing = (int) location.i;
        short accuracy = (short) ((int) location.j);
        byte satelliteCount = (byte) location.d("satelliteCount", 0);
        RobustFlatBufferBuilder fb = (RobustFlatBufferBuilder) builder;
        fb.startTable(10);
        // The same timestamp goes into both slot 1 and slot 0.
        fb.addLongField(1, time);
        fb.addLongField(0, time);
        fb.addIntField(6, bearing);
        fb.addIntField(5, altitude);
        fb.addIntField(4, (int) location.h);
        fb.addIntField(3, lon_e6);
        fb.addIntField(2, lat_e6);
        fb.addShortField(7, accuracy);
        // The byte helper takes the value first and the slot second. satelliteCount was cast to
        // byte, so counts above 127 wrap negative.
        fb.addByteField(satelliteCount, 8);
        return fb.endTable();
    }

    /**
     * Returns the offset of a vector of 6-slot satellite tables; an empty list gives an empty
     * vector, not -1. Every element must really be a GnssRawSet, or the cast throws
     * ClassCastException.
     */
    public int encodeBaseStations(ArrayList<? extends SatelliteInfo> rawSetList) {
        int countTotal = rawSetList.size();
        int[] baseStationRawSetsBuffer = new int[countTotal];
        RobustFlatBufferBuilder fb = (RobustFlatBufferBuilder) builder;
        for (int i = 0; i < countTotal; ++i) {
            SatelliteInfo baseStationRawSet = (GnssRawSet) rawSetList.get(i);
            byte svid = (byte) baseStationRawSet.svid;
            // Math.round followed by a byte cast keeps only the low 8 bits, so an azimuth of 200.4
            // rounds to 200 and is stored as -56; C/N0 is cast to a short instead.
            byte elevationDegree = (byte) Math.round(baseStationRawSet.elevation);
            byte azimuthDegree = (byte) Math.round(baseStationRawSet.azimuth);
            short cn0DbHz = (short) Math.round(baseStationRawSet.cn0DbHz);
            byte hasEphemeris = (byte) (baseStationRawSet.hasEphemeris ? 1 : 0);
            fb.startTable(6);
            fb.addShortField(3, cn0DbHz);
            fb.addByteField(hasEphemeris, 4);
            fb.addByteField(azimuthDegree, 2);
            fb.addByteField(elevationDegree, 1);
            fb.addByteField(svid, 0);
            baseStationRawSetsBuffer[i] = fb.endTable();
        }
        fb.startVector(4, baseStationRawSetsBuffer.length, 4);
        for (int i = baseStationRawSetsBuffer.length - 1; i >= 0; --i) {
            fb.addOffset(baseStationRawSetsBuffer[i]);
        }
        return fb.endVector();
    }

    /**
     * Caches the cloud flag newapicol (default false). It is read the first time a CellInfoLte2 or
     * NrCellInfo is encoded while the field is null, and reused after that. It decides whether
     * signal metrics are packed into one int.
     */
    public static Boolean newApiCollect = null;

    /**
     * Builds a sample table holding a vector of detailed current-cell records, the dataSource
     * string, a vector of compact old-cell records and the mode byte. Returns -1 as soon as a
     * current cell has a class no branch handles, and objects already written stay in the buffer.
     */
    public int encodeSample(CellSample sample) {
        RobustFlatBufferBuilder fb = (RobustFlatBufferBuilder) builder;
        CopyOnWriteArrayList<CellInfo2> cells = sample.cells;
        // The first pass refreshes every current cell's age from ResultUtils, keyed on each type's
        // area code and cell id; CDMA uses networkId and baseStationId.
        if (cells != null && cells.size() != 0) {
            for (CellInfo2 cellInfo : cells) {
                if (cellInfo instanceof CellInfoGsm2) {
                    CellInfoGsm2 gsm = (CellInfoGsm2) cellInfo;
                    gsm.age = ResultUtils.ageOf(ResultUtils.cellKey(gsm.lac, gsm.cid));
                } else if (cellInfo instanceof CellInfoLte2) {
                    CellInfoLte2 lte = (CellInfoLte2) cellInfo;
                    cellInfo.age = ResultUtils.ageOf(ResultUtils.cellKey(lte.tac, lte.ci));
                } else if (cellInfo instanceof LteCellInfo) {
                    LteCellInfo lte = (LteCellInfo) cellInfo;
                    cellInfo.age = ResultUtils.ageOf(ResultUtils.cellKey(lte.tac, lte.ci));
                } else if (cellInfo instanceof CdmaCellInfo) {
                    CdmaCellInfo cdma = (CdmaCellInfo) cellInfo;
                    cellInfo.age = ResultUtils.ageOf(ResultUtils.cellKey(cdma.networkId, cdma.baseStationId));
                } else if (cellInfo instanceof NrCellInfo) {
                    NrCellInfo nr = (NrCellInfo) cellInfo;
                    // nci is a long, and only its low 32 bits go into the age key.
                    cellInfo.age = ResultUtils.ageOf(ResultUtils.cellKey(nr.tac, (int) nr.nci));
                }
            }
        }
        // The second pass gives each cell an inner table chosen by its class, then a wrapper table
        // with type 1 CellInfoGsm2, 2 CdmaCellInfo, 3 CellInfoLte2, 4 LteCellInfo or 5 NrCellInfo.
        int count = cells == null ? 0 : cells.size();
        int[] offsets = new int[count];
        for (int i = 0; i < count; i++) {
            CellInfo2 cellInfo = (CellInfo2) sample.cells.get(i);
            int offset = -1;
            byte type = 0;
            if (cellInfo instanceof CellInfoGsm2) {
                CellInfoGsm2 gsm = (CellInfoGsm2) cellInfo;
                type = 1;
                // Cells without newApi get a 9-slot table with only signal, cid, lac and arfcn.
                // The newApi variant also carries mcc, mnc, bsic, timing advance, asu and bit
                // error rate.
                if (!gsm.newApi) {
                    fb.startTable(9);
                    fb.addIntField(4, gsm.signalStrength);
                    fb.addIntField(3, gsm.cid);
                    fb.addIntField(2, gsm.lac);
                    fb.addIntField(8, gsm.arfcn);
                    offset = fb.endTable();
                } else {
                    // mcc and mnc are held as strings and are parsed with parseIntSafe before the
                    // table opens.
                    int mcc = CellInfo2.parseIntSafe(gsm.mcc);
                    int mnc = CellInfo2.parseIntSafe(gsm.mnc);
                    fb.startTable(10);
                    fb.addIntField(9, gsm.bitErrorRate);
                    fb.addIntField(8, gsm.arfcn);
                    fb.addIntField(7, gsm.asuLevel);
                    fb.addIntField(6, gsm.timingAdvance);
                    fb.addIntField(5, gsm.bsic);
                    fb.addIntField(4, gsm.signalStrength);
                    fb.addIntField(3, gsm.cid);
                    fb.addIntField(2, gsm.lac);
                    fb.addIntField(1, mnc);
                    fb.addIntField(0, mcc);
                    offset = fb.endTable();
                }
            } else if (cellInfo instanceof CellInfoLte2) {
                CellInfoLte2 lte = (CellInfoLte2) cellInfo;
                type = 3;
                int mcc = CellInfo2.parseIntSafe(lte.mcc);
                int mnc = CellInfo2.parseIntSafe(lte.mnc);
                int i2 = lte.rsrp;
                int i3 = lte.rsrq;
                int i4 = lte.rssnr;
                int i5 = lte.asuLevel;

                if (newApiCollect == null)
                    newApiCollect = CloudConstants.basicCloud.getBoolean("newapicol", false);

                // With the flag off, slot 7 below carries the raw asuLevel; with it on, slot 7
                // carries the packed word.
                if (newApiCollect) {
                    // clamp each value, shift it to be non-negative and pack all four into one int
                    if (i2 < -140) {
                        i2 = -141;
                    } else if (i2 > -43) {
                        i2 = -42;
                    }
                    i2 += 142;

                    // rsrq is bounded to -45..4 and shifted into 1..50; rssnr below is bounded to
                    // -31..41 and shifted into 1..73.
                    if (i3 < -44) {
                        i3 = -45;
                    } else if (i3 > 3) {
                        i3 = 4;
                    }
                    i3 += 46;

                    if (i4 < -30) {
                        i4 = -31;
                    } else if (i4 > 40) {
                        i4 = 41;
                    }
                    i4 += 32;

                    // asuLevel is bounded to -1..100 and shifted into 1..102.
                    if (i5 < 0) {
                        i5 = -1;
                    } else if (i5 > 99) {
                        i5 = 100;
                    }
                    i5 += 2;

                    // From high byte to low, the word holds rsrp, rsrq, rssnr and asu. For
                    // example, rsrp 47, rsrq 36 (from -10), rssnr 37 (from 5) and asu 32 (from 30)
                    // give 47<<24 | 36<<16 | 37<<8 | 32 = 790897952.
                    i5 = i3 << 16 | i2 << 24 | i4 << 8 | i5;
                }
                fb.startTable(9);
                fb.addIntField(8, lte.bandwidth);
                fb.addIntField(7, i5);
                fb.addIntField(6, lte.earfcn);
                fb.addIntField(5, lte.signalStrength);
                fb.addIntField(4, lte.pci);
                fb.addIntField(3, lte.ci);
                fb.addIntField(2, lte.tac);
                fb.addIntField(1, mnc);
                fb.addIntField(0, mcc);
                offset = fb.endTable();
            } else if (cellInfo instanceof CdmaCellInfo) {
                CdmaCellInfo cdma = (CdmaCellInfo) cellInfo;
                type = 2;
                // Both CDMA variants use 7 slots, and only the newApi one fills slot 6 with
                // asuLevel.
                if (!cdma.newApi) {
                    fb.startTable(7);
                    fb.addIntField(5, cdma.signalStrength);
                    fb.addIntField(4, cdma.latitude);
                    fb.addIntField(3, cdma.longitude);
                    fb.addIntField(2, cdma.baseStationId);
                    fb.addIntField(1, cdma.networkId);
                    fb.addIntField(0, cdma.systemId);
                    offset = fb.endTable();
                } else {
                    fb.startTable(7);
                    fb.addIntField(6, cdma.asuLevel);
                    fb.addIntField(5, cdma.signalStrength);
                    fb.addIntField(4, cdma.latitude);
                    fb.addIntField(3, cdma.longitude);
                    fb.addIntField(2, cdma.baseStationId);
                    fb.addIntField(1, cdma.networkId);
                    fb.addIntField(0, cdma.systemId);
                    offset = fb.endTable();
                }
            } else if (cellInfo instanceof LteCellInfo) {
                LteCellInfo lte = (LteCellInfo) cellInfo;
                type = 4;
                int mcc = CellInfo2.parseIntSafe(lte.mcc);
                int mnc = CellInfo2.parseIntSafe(lte.mnc);
                fb.startTable(8);
                fb.addIntField(7, lte.asuLevel);
                fb.addIntField(6, lte.earfcn);
                fb.addIntField(5, lte.signalStrength);
                fb.addIntField(4, lte.pci);
                fb.addIntField(3, lte.ci);
                fb.addIntField(2, lte.tac);
                fb.addIntField(1, mnc);
                fb.addIntField(0, mcc);
                offset = fb.endTable();
            } else if (cellInfo instanceof NrCellInfo) {
                NrCellInfo nr = (NrCellInfo) cellInfo;
                type = 5;
                int mcc = CellInfo2.parseIntSafe(nr.mcc);
                int mnc = CellInfo2.parseIntSafe(nr.mnc);
                int i2 = nr.signalLevel;
                int i3 = nr.timingAdvance;
                int i4 = nr.asuLevel;

                if (newApiCollect == null)
                    newApiCollect = CloudConstants.basicCloud.getBoolean("newapicol", false);

                if (newApiCollect) {
                    // clamp each value, shift it to be non-negative and pack all three into one int
                    if (i2 < -140) {
                        i2 = -141;
                    } else if (i2 > 100) {
                        i2 = -42;
                    }
                    i2 += 142;

                    // timingAdvance is bounded to -24..101 and shifted into 1..126.
                    if (i3 < -23) {
                        i3 = -24;
                    } else if (i3 > 100) {
                        i3 = 101;
                    }
                    i3 += 25;

                    // asuLevel is bounded to -1..98 and shifted into 1..100.
                    if (i4 < 0) {
                        i4 = -1;
                    } else if (i4 > 97) {
                        i4 = 98;
                    }
                    // Addition binds tighter than |, so this is (asu + 2) | signalLevel<<16 |
                    // timingAdvance<<8. For example, signalLevel -100 becomes 42, timingAdvance 10
                    // becomes 35 and asuLevel 40 becomes 42, giving 2752512 | 8960 | 42 = 2761514.
                    i4 = i4 + 2 | (i2 << 16 | i3 << 8);
                }

                fb.startTable(8);
                // The 8-byte nci is added before the 4-byte fields so its alignment costs little
                // padding; its schema position is still slot 4.
                fb.addLongField(4, nr.nci);
                fb.addIntField(7, nr.nrarfcn);
                fb.addIntField(6, i4);
                fb.addIntField(5, nr.signalStrength);
                fb.addIntField(3, nr.pci);
                fb.addIntField(2, nr.tac);
                fb.addIntField(1, mnc);
                fb.addIntField(0, mcc);
                offset = fb.endTable();
            }
            // Only a cell class outside the five branches leaves offset at -1.
            if (offset == -1) {
                return -1;
            }
            byte main = (byte) (cellInfo.main ? 1 : 0);
            byte newApi = (byte) (cellInfo.newApi ? 1 : 0);
            // age is narrowed to a short for the wrapper's slot 2.
            short age = (short) cellInfo.age;
            fb.startTable(5);
            fb.addOffsetField(4, offset);
            fb.addShortField(2, age);
            fb.addByteField(type, 3);
            fb.addByteField(newApi, 1);
            fb.addByteField(main, 0);
            offsets[i] = fb.endTable();
        }

        // The dataSource string is created after all current-cell tables and before the vector
        // starts, since a string cannot be built inside an open vector or table.
        int dataSource = fb.createString(sample.dataSource);
        fb.startVector(4, offsets.length, 4);
        for (int i = offsets.length - 1; i >= 0; i--) {
            fb.addOffset(offsets[i]);
        }
        int cellInfos = fb.endVector();

        // Old cells are encoded compactly as an id table with area code and age, wrapped in a
        // 2-slot table. Its type byte is 1 for the CellIdTable layout (CellInfoGsm2 and both LTE
        // classes), 2 for CDMA and 3 for NR.
        offsets = new int[sample.oldCells.size()];
        for (int i = 0; i < offsets.length; i++) {
            CellInfo2 cellInfo = (CellInfo2) sample.oldCells.get(i);
            // Age is the number of seconds since the cell's last update. Values above 32767, or
            // negative ones when the clock moved back, are forced to 32767, so 40000 s becomes
            // 32767.
            long age = (System.currentTimeMillis() - cellInfo.lastUpdateUtcMills) / 1000;
            if (age > Short.MAX_VALUE || age < 0) {
                age = Short.MAX_VALUE;
            }
            int offset = -1;
            int id = 0;
            // A cell class matching no branch keeps id 0 and type 0 and is still wrapped and
            // added.
            byte type = 0;

            if (cellInfo instanceof CellInfoGsm2) {
                CellInfoGsm2 gsm = (CellInfoGsm2) cellInfo;
                id = CellIdTable.create(fb, (byte) 1, gsm.lac, gsm.cid, (short) (int) age);
                type = 1;
            } else if (cellInfo instanceof CellInfoLte2) {
                CellInfoLte2 lte = (CellInfoLte2) cellInfo;
                id = CellIdTable.create(fb, (byte) 1, lte.tac, lte.ci, (short) (int) age);
                type = 1;
            } else if (cellInfo instanceof LteCellInfo) {
                LteCellInfo lte = (LteCellInfo) cellInfo;
                id = CellIdTable.create(fb, (byte) 1, lte.tac, lte.ci, (short) (int) age);
                type = 1;
            } else if (cellInfo instanceof CdmaCellInfo) {
                CdmaCellInfo cdma = (CdmaCellInfo) cellInfo;
                fb.startTable(5);
                fb.addIntField(3, cdma.baseStationId);
                fb.addIntField(2, cdma.networkId);
                fb.addIntField(1, cdma.systemId);
                fb.addShortField(4, (short) (int) age);
                fb.addByteField((byte) 2, 0);
                id = fb.endTable();
                type = 2;
            } else if (cellInfo instanceof NrCellInfo) {
                NrCellInfo nr = (NrCellInfo) cellInfo;
                fb.startTable(4);
                fb.addLongField(2, nr.nci);
                fb.addIntField(1, nr.tac);
                fb.addShortField(3, (short) (int) age);
                fb.addByteField((byte) 3, 0);
                id = fb.endTable();
                type = 3;
            }

            fb.startTable(2);
            fb.addOffsetField(1, id);
            fb.addByteField(type, 0);
            offset = fb.endTable();
            offsets[i] = offset;
        }
        fb.startVector(4, offsets.length, 4);
        for (int i = offsets.length - 1; i >= 0; i--) {
            fb.addOffset(offsets[i]);
        }
        int oldCellInfos = fb.endVector();
        // The sample's root table holds old cells in slot 3, current cells in slot 2, the
        // dataSource string in slot 0 and the mode byte in slot 1.
        fb.startTable(4);
        fb.addOffsetField(3, oldCellInfos);
        fb.addOffsetField(2, cellInfos);
        fb.addOffsetField(0, dataSource);
        fb.addByteField(sample.mode, 1);
        return fb.endTable();
    }

    /**
     * Returns one finished buffer whose root table holds the header bytes, a vector of (type,
     * data) packet tables and the trailer bytes. It returns null when packets is null or empty,
     * and also after logging any Throwable.
     */
    public byte[] encodeBuffer(byte[] header, byte[] trailer, ArrayList<Packet> packets) {
        RobustFlatBufferBuilder fb = (RobustFlatBufferBuilder) builder;
        try {
            if (packets == null) {
                return null;
            }
            int count = packets.size();
            if (count > 0) {
                // init restarts the builder on the base class's byteBuffer and discards what was
                // built before, so offsets from earlier encode calls do not carry into this
                // output.
                fb.init((ByteBuffer) byteBuffer);

                // Byte vectors are filled from the last byte to the first so they read back in the
                // original order. A null header, trailer or packet data throws and ends in the
                // null return.
                fb.startVector(1, header.length, 1);
                for (int i = header.length - 1; i >= 0; i--) {
                    fb.addByte(header[i]);
                }
                int headerOffset = fb.endVector();

                int[] packetRecords = new int[count];
                for (int i = 0; i < count; ++i) {
                    Packet packet = packets.get(i);
                    byte[] data = packet.data;
                    fb.startVector(1, data.length, 1);
                    for (int j = data.length - 1; j >= 0; j--) {
                        fb.addByte(data[j]);
                    }
                    int offset = fb.endVector();
                    // The byte cast keeps only the low 8 bits of packet.type.
                    byte packetType = (byte) packet.type;
                    fb.startTable(2);
                    fb.addOffsetField(1, offset);
                    fb.addByteField(packetType, 0);
                    packetRecords[i] = fb.endTable();
                }
                fb.startVector(4, count, 4);
                for (int i = count - 1; i >= 0; i--) {
                    fb.addOffset(packetRecords[i]);
                }
                int packetsOffset = fb.endVector();

                fb.startVector(1, trailer.length, 1);
                for (int i = trailer.length - 1; i >= 0; i--) {
                    fb.addByte(trailer[i]);
                }
                int trailerOffset = fb.endVector();

                fb.startTable(3);
                fb.addOffsetField(2, packetsOffset);
                fb.addOffsetField(1, trailerOffset);
                fb.addOffsetField(0, headerOffset);
                // finish records the root table's offset, and sizedByteArray returns the used part
                // of the buffer as a new array.
                fb.finish(fb.endTable());
                return fb.sizedByteArray();
            }
        } catch (Throwable e) {
            Logger2.error("UploadBufferBuilder", e);
        }

        return null;
    }

    /**
     * Uses the same slot layout as encodeLocation, plus the average SNR in slot 9. Slots 4 and 5
     * receive location.h and location.k just as in encodeLocation; only the local names differ.
     */
    public int encodeLocationWithSnr(AmapLocation location) {
        long timeUtcMillis = location.d;
        int lat_e6 = (int) (location.g * 1000000D);
        int lon_e6 = (int) (location.f * 1000000D);
        int altitude = (int) location.h;
        int bearing = (int) location.i;
        int speed = (int) location.k;
        int accuracy = (int) location.j;
        byte satelliteCount = (byte) location.d("satelliteCount", 0);
        short aveSnr = (short) location.d("aveSnr", 0);
        RobustFlatBufferBuilder fb = (RobustFlatBufferBuilder) builder;
        fb.startTable(10);
        fb.addLongField(1, timeUtcMillis);
        fb.addLongField(0, timeUtcMillis);
        fb.addIntField(6, bearing);
        fb.addIntField(5, speed);
        fb.addIntField(4, altitude);
        fb.addIntField(3, lon_e6);
        fb.addIntField(2, lat_e6);
        fb.addShortField(9, aveSnr);
        fb.addShortField(7, (short) accuracy);
        fb.addByteField(satelliteCount, 8);
        return fb.endTable();
    }

    /**
     * Serializes device properties into a finished header buffer and returns its bytes, or null
     * after logging an exception. Like encodeBuffer, it restarts the shared builder, so it must
     * not run between an encode call and the use of that call's offset.
     */
    public byte[] buildHeader() {
        byte[] result;
        RobustFlatBufferBuilder fb = (RobustFlatBufferBuilder) builder;
        fb.init((ByteBuffer) byteBuffer);
        try {
            // Every string is created before HeaderTable.create opens the table, since nested
            // building is not allowed.
            int productOffset = fb.createString(DeviceInfo.getProduct());
            int osOffset = fb.createString(DeviceInfo.getOs());
            int cpuOffset = fb.createString(DeviceInfo.getCpu());
            int manufacturerOffset = fb.createString(DeviceInfo.getManufacturer());
            // The IMSI, IMEI and SIM serial fields are built from empty inputs, so no such
            // identifiers are read here.
            int imsiOffset = fb.createString("");
            int imeiOffset = fb.createString("");
            long simSerialNumber = AppUtils.parseHex("");
            int mcpOffset = fb.createString(DeviceInfo.getMcp());
            int platformOffset = fb.createString(DeviceInfo.getPlatform());
            int baseBandOffset = fb.createString(DeviceInfo.getBaseBand());
            int cloudPrivOffset = fb.createString(DeviceInfo.getCloudPrivacy());
            int headerOffset = HeaderTable.create(fb,
                    DeviceInfo.version,
                    productOffset,
                    osOffset,
                    (byte) DeviceInfo.getDeviceType(),
                    cpuOffset,
                    manufacturerOffset,
                    imsiOffset,
                    imeiOffset,
                    simSerialNumber,
                    mcpOffset,
                    platformOffset,
                    baseBandOffset,
                    cloudPrivOffset);
            fb.finish(headerOffset);
            result = fb.sizedByteArray();
        } catch (Exception e) {
            Logger2.error("UploadBufferBuilder", e);
            result = null;
        }

        return result;
    }
}
