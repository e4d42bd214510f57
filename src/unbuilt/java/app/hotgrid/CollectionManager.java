/*
 * Turns location fixes into encrypted Wi-Fi and cell fingerprint packets and hands them to a
 * packet sink. applyHotAreaConfig copies the cloud "hot_area" settings into static HotGridConfig
 * fields (grid levels, road-class distances, retention). onLocation reads those fields to set
 * HotGridConfig.threshold, the sampling rate that collectFps later applies. collectFps keeps its
 * state between calls in the GnssStateHolder singleton: the last location, the previous cells and
 * scans, and a sequence counter. It builds a FlatBuffer, compresses and encrypts it, and sends it.
 * onStart starts the collection thread, and loadCachedPacket rebuilds a packet from stored data
 * for upload.
 */
package app.hotgrid;

import android.os.SystemClock;

import com.amap.location.support.bean.location.AmapLocation;

import app.gnss.AppUtils;
import app.settings.CloudConstants;
import app.feature2.DeleteFinishBinding;
import app.gallery2.ObjectWrapper;
import app.response.ActivityBinding;
import app.core.ComponentHolder;
import app.packet.Packet;
import app.common.SortComparator;
import app.common.TaggedHolder;
import app.collect.CacheValue;
import app.collect.CollectStore;
import app.collect.EventDispatcher;
import app.location3.WifiScanManager;
import app.looper.LooperHandler;
import app.looper.LooperThread;
import app.location.core.GnssStateHolder;
import app.location.core.LocationSnapshot;
import app.location.core.ObservationBatch;
import app.location.core.TrackBuilder;
import app.provider2.TelephonyProvider;
import app.cache.CacheBackend;
import app.hotarea.HotAreaHolder;
import app.hotarea.HotAreaRecorder;
import app.util5.CommonUtils;
import app.util3.ModelCounter;
import logging.Logger2;
import app.scan.ScanSupport;
import app.info.DeviceInfo;
import app.wifi.WifiScanResult;
import app.merge.LocationMerger;
import app.codecbuf.CodecBuffer;
import buffer.RobustFlatBufferBuilder;
import upload3.UploadBufferBuilder;
import codec.FieldEncoder;
import stats.ResultUtils;
import cell.CellInfo2;
import cell.CdmaCellInfo;
import cell.CellInfoGsm2;
import cell.CellInfoLte2;
import cell.LteCellInfo;
import cell.NrCellInfo;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONObject;

public final class CollectionManager {
  public final DeleteFinishBinding config;
  public LooperHandler trackState;
  public LooperThread collectionThread;
  public boolean running = false;
  public final Object lock = new Object();
  /**
   * When null, onLocation skips hot-area recording and the hot-area test, so the threshold falls
   * to the non-hot-area branches.
   */
  public HotAreaHolder hotAreaHolder;
  public WifiScanManager fpsRecorder;
  /**
   * loadCachedPacket reads this once into a local and returns null while it is unset.
   */
  public volatile TaggedHolder cacheManager;
  /**
   * collectFps sends only while this is non-null. loadCachedPacket casts its secondary to
   * CollectStore and its extra to UploadBufferBuilder.
   */
  public ComponentHolder packetSink;
  public TrackBuilder dataStore;
  public ObjectWrapper hotAreaTask = new ObjectWrapper(this, 27);
  public final EventDispatcher uploadTask = new EventDispatcher(this, 6);

  public CollectionManager(DeleteFinishBinding config) {
      this.config = config;
   }

  /**
   * Any failure while reading the first block logs the error and returns before gridLevels is
   * touched. A parse failure later leaves the values already written in place and skips the rest.
   */
  public static void applyHotAreaConfig(CollectionManager manager) {
      JSONObject hotArea;
      String sceneDist;
      boolean sceneDistEmpty;
      try {
         hotArea = CloudConstants.basicCloud.getJsonObject("c", new JSONObject()).optJSONObject("hot_area");
         // The enable flag is written into HotGridConfig.collectEnabled even when it is false. A
         // missing hot_area object leaves the flag as it was.
         if (hotArea == null || !(HotGridConfig.collectEnabled = hotArea.optBoolean("enable", false))) {
            return;
         }
         HotGridConfig.collectUrl = hotArea.optString("url_prefix", "https://hotgrid-collector.example/collect-hot-grid");
         sceneDist = hotArea.optString("scene_dist", "");
         sceneDistEmpty = app.util3.AppUtils.isEmpty(sceneDist);
      } catch (Exception e) {
         Logger2.logError("CollectionManager", e);
         return;
      }

      // This local is the static array itself, so the writes below change HotGridConfig.gridLevels
      // in place.
      int[] gridLevels = HotGridConfig.gridLevels;
      try {
         if (!sceneDistEmpty) {
            // scene_dist is read as semicolon-separated integers, and only the first four are
            // used, with zero meaning keep the current level. For example, "50;0;200;300" sets
            // levels 0, 2 and 3 and keeps level 1. Fewer than four parts changes nothing, and a
            // non-numeric part throws and stops the method.
            String[] parts = sceneDist.split(";");
            if (parts != null && parts.length >= 4) {
               for (int i = 0; i < 4; i++) {
                  int level = Integer.parseInt(parts[i]);
                  if (level != 0) {
                     gridLevels[i] = level;
                  }
               }
            }
         }

         // road classes 0..10 default to the first scene distance
         HashMap roadDistances = new HashMap<>();
         // Defaults use gridLevels[0] after any scene_dist override has been applied.
         for (int i = 0; i <= 10; i++) {
            roadDistances.put(i, gridLevels[0]);
         }

         // road_dist is read as "class,distance" pairs joined by semicolons. Pairs without exactly
         // two parts are ignored, and a later duplicate class wins. Keys may fall outside 0..10:
         // for example, "-10,80;3,150" adds key -10, which onLocation uses for hot areas, and
         // replaces class 3.
         String roadDist = hotArea.optString("road_dist", "");
         if (!app.util3.AppUtils.isEmpty(roadDist)) {
            String[] entries = roadDist.split(";");
            if (entries.length > 0) {
               for (String entry : entries) {
                  String[] pair = entry.split(",");
                  if (pair.length == 2) {
                     roadDistances.put(Integer.parseInt(pair[0]), Integer.parseInt(pair[1]));
                  }
               }
            }

            // The map is installed only when road_dist is non-empty. Otherwise the defaults built
            // above are dropped and the previous cacheMap stays.
            HotGridConfig.cacheMap = roadDistances;
         }

         // Defaults to 168 when the key is absent. Not reached when an earlier parse throws.
         HotGridConfig.retentionHours = hotArea.optInt("model_timeout", 168);
      } catch (Exception e) {
         Logger2.logError("CollectionManager", e);
      }
   }

  /**
   * Records the fix for the hot area and picks the threshold as CommonUtils.maxItems divided by a
   * distance chosen from the hot-area result and the scan mode. A null fix changes nothing.
   */
  public final void onLocation(AmapLocation location) {
      if (location == null) {
         return;
      }
      int scanMode;
      boolean inHotArea;
      try {
         scanMode = ScanSupport.scanMode;
         CopyOnWriteArraySet listeners = ScanSupport.listeners;
         HotAreaHolder hotArea = this.hotAreaHolder;
         inHotArea = false;
         if (hotArea != null) {
            try {
               // An empty key skips both recording and the hot-area test, so inHotArea stays
               // false.
               String key = DeviceInfo.getHotAreaKey();
               if (!app.util3.AppUtils.isEmpty(key)) {
                  ((HotAreaRecorder) hotArea.recorder).record(location);
                  if (com.bumptech.glide.d_2.p != null) {
                     inHotArea = com.bumptech.glide.d_2.b(location.g, location.f, key);
                  }
               }
            } catch (Throwable e) {
               // Failures here are caught separately so the threshold is still computed below,
               // treating the fix as outside the hot area unless the test already returned true.
               Logger2.logError("HotAreaManager", e);
            }
         }
      } catch (Throwable e) {
         Logger2.logError("CollectionManager", e);
         // The threshold is left unchanged when this outer block fails.
         return;
      }

      // The division is in double arithmetic, so a zero distance gives Infinity rather than an
      // exception. For example, maxItems 20 over gridLevels[2] = 100 gives 0.2, so collectFps
      // keeps one collection in five.
      int[] gridLevels = HotGridConfig.gridLevels;
      try {
         if (inHotArea) {
            HashMap roadDistances = HotGridConfig.cacheMap;
            // Inside a hot area, the road-distance entry -10 takes priority over gridLevels[1].
            if (roadDistances != null && roadDistances.containsKey(-10)) {
               HotGridConfig.threshold = CommonUtils.maxItems * 1.0 / ((Integer) roadDistances.get(-10)).intValue();
               return;
            }
            HotGridConfig.threshold = CommonUtils.maxItems * 1.0 / gridLevels[1];
            return;
         }
         // Outside a hot area, scan mode 2 uses gridLevels[3], and every other mode uses
         // gridLevels[2].
         if (scanMode == 2) {
            HotGridConfig.threshold = CommonUtils.maxItems * 1.0 / gridLevels[3];
            return;
         }
         HotGridConfig.threshold = CommonUtils.maxItems * 1.0 / gridLevels[2];
      } catch (Throwable e) {
         Logger2.logError("CollectionManager", e);
      }
   }

  /**
   * Returns true only when a packet was built, sampled and handed to packetSink. Every other path
   * returns false.
   */
  public final boolean collectFps(LocationSnapshot snapshot) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
      // Creates the shared holder lazily, checking again under GnssStateHolder.LOCK so concurrent
      // first calls create only one instance.
      if (GnssStateHolder.instance == null) {
         Object instanceLock = GnssStateHolder.LOCK;
         synchronized (instanceLock) {
            if (GnssStateHolder.instance == null) {
               GnssStateHolder.instance = new GnssStateHolder();
            }
         }
      }

      GnssStateHolder holder = GnssStateHolder.instance;
      long now = System.currentTimeMillis();
      SystemClock.elapsedRealtime();
      AmapLocation lastLocation = holder.lastLocation;
      Packet packet = null;
      ObservationBatch cellBatch = null;
      // Nothing is built unless there is no previous location or location.a(lastLocation) reaches
      // CommonUtils.maxItems. A skipped call also leaves lastLocation unchanged.
      if (lastLocation == null || snapshot.location.a(lastLocation) >= CommonUtils.maxItems) {
         ActivityBinding factory = holder.observationFactory;
         AmapLocation location = snapshot.location;
         boolean complete = snapshot.complete;
         byte status = snapshot.status;
         String provider = snapshot.provider;
         List events = snapshot.events;
         // Used as the Wi-Fi distance limit when the value read as accuracy is 2 or less.
         float wifiDistance = 10.0F;
         // The labeled block lets the same-cell check exit early with cellBatch left null.
         buildCells: {
            // A complete snapshot only resets the shared batch, so that call contributes no cells.
            if (complete) {
               ObservationBatch batch = (ObservationBatch) factory.batch;
               batch.type = 0;
               batch.provider = "";
               batch.mainCell = null;
               batch.primaryCell = null;
               batch.secondaryCell = null;
               batch.cells.clear();
               batch.history.clear();
            } else {
               ObservationBatch batch = (ObservationBatch) factory.batch;
               batch.type = 0;
               batch.provider = "";
               batch.mainCell = null;
               batch.primaryCell = null;
               batch.secondaryCell = null;
               batch.cells.clear();
               batch.history.clear();
               batch.type = status;
               batch.provider = provider;
               if (events != null) {
                  for (CellInfo2 cell : (List<CellInfo2>) events) {
                     try {
                        // drop cells whose identifiers are out of range
                        if (CommonUtils.enabledFlag) {
                           // These checks run only while CommonUtils.enabledFlag is set, and cell
                           // types not listed here pass unchecked. The upper bounds are 2^16-1 for
                           // GSM and CDMA fields, 2^28-1 for LTE eci, 2^24-1 for NR tac and 2^36-1
                           // for NR nci, with MCC and MNC limited to 0..999.
                           if (cell instanceof CellInfoGsm2) {
                              CellInfoGsm2 gsm = (CellInfoGsm2) cell;
                              int lac = gsm.lac;
                              if (lac < 0 || lac > 65535) {
                                 continue;
                              }
                              int cid = gsm.cid;
                              if (cid < 0 || cid > 65535 || Integer.parseInt(gsm.mcc) < 0
                                    || Integer.parseInt(gsm.mcc) > 999 || Integer.parseInt(gsm.mnc) < 0
                                    || Integer.parseInt(gsm.mnc) > 999) {
                                 continue;
                              }
                           } else if (cell instanceof CdmaCellInfo) {
                              CdmaCellInfo cdma = (CdmaCellInfo) cell;
                              int sid = cdma.sid;
                              // CDMA sid must be at least 1, unlike the other fields, which accept
                              // 0.
                              if (sid <= 0 || sid > 32767) {
                                 continue;
                              }
                              int nid = cdma.nid;
                              if (nid < 0 || nid > 65535) {
                                 continue;
                              }
                              int bid = cdma.bid;
                              if (bid < 0 || bid > 65535) {
                                 continue;
                              }
                           } else if (cell instanceof LteCellInfo) {
                              LteCellInfo lte = (LteCellInfo) cell;
                              int tac = lte.tac;
                              if (tac < 0 || tac > 65535) {
                                 continue;
                              }
                              int eci = lte.eci;
                              if (eci < 0 || eci > 268435455 || Integer.parseInt(lte.mcc) < 0
                                    || Integer.parseInt(lte.mcc) > 999 || Integer.parseInt(lte.mnc) < 0
                                    || Integer.parseInt(lte.mnc) > 999) {
                                 continue;
                              }
                           } else if (cell instanceof CellInfoLte2) {
                              CellInfoLte2 lte2 = (CellInfoLte2) cell;
                              int tac = lte2.tac;
                              if (tac < 0 || tac > 65535) {
                                 continue;
                              }
                              int eci = lte2.eci;
                              if (eci < 0 || eci > 268435455 || Integer.parseInt(lte2.mcc) < 0
                                    || Integer.parseInt(lte2.mcc) > 999 || Integer.parseInt(lte2.mnc) < 0
                                    || Integer.parseInt(lte2.mnc) > 999) {
                                 continue;
                              }
                           } else if (cell instanceof NrCellInfo) {
                              NrCellInfo nr = (NrCellInfo) cell;
                              int tac = nr.tac;
                              if (tac < 0 || tac > 16777215) {
                                 continue;
                              }
                              long nci = nr.nci;
                              if (nci < 0L || nci > 68719476735L || Integer.parseInt(nr.mcc) < 0
                                    || Integer.parseInt(nr.mcc) > 999 || Integer.parseInt(nr.mnc) < 0
                                    || Integer.parseInt(nr.mnc) > 999) {
                                 continue;
                              }
                           }
                        }

                        batch.cells.add(cell);
                     } catch (Exception e) {
                        // A cell whose MCC or MNC fails to parse is logged and left out of cells,
                        // but it still reaches the serving-cell checks below. A cell rejected by a
                        // range check does not.
                        Logger2.logError("cellcl", e);
                     }

                     boolean newApi = cell.newApi;
                     // A main cell without newApi becomes primaryCell, and one with newApi becomes
                     // secondaryCell. A later main cell replaces an earlier one of the same kind.
                     if (!newApi && cell.main) {
                        batch.primaryCell = cell;
                        continue;
                     }
                     if (newApi && cell.main) {
                        batch.secondaryCell = cell;
                     }
                  }
               }

               CellInfo2 primary = batch.primaryCell;
               // primaryCell is preferred, and with neither set no cell data is sent this call.
               batch.mainCell = primary == null ? batch.secondaryCell : primary;
               if (((ObservationBatch) factory.batch).mainCell != null) {
                  AmapLocation previous = (AmapLocation) factory.lastLocation;
                  if (previous != null) {
                     float accuracy = location.i;
                     // Example: an accuracy value of 5 sets a limit of 500. If
                     // location.a(previous) is 300 and both serving cells match the stored ones,
                     // the cells are skipped as nothing new.
                     float maxDistance = accuracy > 10.0F ? 2000.0F : accuracy > 2.0F ? 500.0F : 100.0F;
                     // same place and same serving cells: nothing new to collect
                     if (!(location.a(previous) > maxDistance)
                           && ObservationBatch.isSameCell(((ObservationBatch) factory.batch).primaryCell, (CellInfo2) factory.primaryCell)
                           && ObservationBatch.isSameCell(((ObservationBatch) factory.batch).secondaryCell, (CellInfo2) factory.secondaryCell)) {
                        cellBatch = null;
                        break buildCells;
                     }
                  }

                  ObservationBatch current = (ObservationBatch) factory.batch;
                  // Stores the serving cells and location as the comparison point for the next
                  // call. This happens only when the batch is emitted.
                  factory.primaryCell = current.primaryCell;
                  factory.secondaryCell = current.secondaryCell;
                  factory.lastLocation = location;
                  ResultUtils.record(current.cells);
                  ObservationBatch latest = (ObservationBatch) factory.batch;
                  // Main cells are copied and stamped with elapsedRealtime into the factory's
                  // buffer. The batch's history is then replaced with the whole buffer, so it
                  // carries buffered main cells, not only those from this fix.
                  synchronized ((ArrayList) factory.buffer) {
                     for (CellInfo2 cell : (CopyOnWriteArrayList<CellInfo2>) latest.cells) {
                        if (cell != null && cell.main) {
                           CellInfo2 copy = cell.copy();
                           copy.lastUpdateSystemMills = SystemClock.elapsedRealtime();
                           factory.addToHistory(copy);
                        }
                     }

                     ((ObservationBatch) factory.batch).history.clear();
                     ((ObservationBatch) factory.batch).history.addAll((ArrayList) factory.buffer);
                  }

                  cellBatch = (ObservationBatch) factory.batch;
               } else {
                  cellBatch = null;
               }
            }
         }

         // Wi-Fi counts as changed only with a fix and a fresh, non-empty scan. Freshness allows
         // 2000 ms when the accuracy value is at least 10 and 3500 ms otherwise, compared against
         // wall-clock time.
         ComponentHolder wifiHolder = holder.historyBuffer;
         AmapLocation wifiLocation = snapshot.location;
         ArrayList scans = snapshot.satellites;
         boolean hasFix = snapshot.hasFix;
         long lastUpdateTime = snapshot.lastUpdateTime;
         ArrayList lastScans = (ArrayList) wifiHolder.primary;
         boolean changed;
         if (hasFix) {
            int maxAge = wifiLocation.i >= 10.0F ? 2000 : 3500;
            if (lastUpdateTime > 0L && now - lastUpdateTime < maxAge && scans != null && scans.size() > 0) {
               AmapLocation lastWifiLocation = (AmapLocation) wifiHolder.secondary;
               // No earlier Wi-Fi location means the first fresh scan always counts as changed.
               if (lastWifiLocation != null) {
                  float accuracy = wifiLocation.i;
                  // The distance limit is 200 above 10, 50 above 2, otherwise 10. The boundary
                  // here is strict, while maxAge above uses at least 10.
                  if (accuracy > 10.0F) {
                     wifiDistance = 200.0F;
                  } else if (accuracy > 2.0F) {
                     wifiDistance = 50.0F;
                  }
                  changed = wifiLocation.a(lastWifiLocation) > wifiDistance;
                  if (!changed) {
                     boolean similar;
                     if (lastScans != null) {
                        int size = scans.size();
                        int lastSize = lastScans.size();
                        int total = size + lastSize;
                        List smaller;
                        List larger;
                        if (size > lastSize) {
                           larger = scans;
                           smaller = lastScans;
                        } else {
                           smaller = scans;
                           larger = lastScans;
                        }
                        // Counts MACs of the smaller list that appear in the larger one, and
                        // duplicate entries in the smaller list each count. The scans are similar
                        // when 2*common is at least half the combined size: with 8 new and 12 old
                        // results, 5 shared MACs are enough.
                        HashMap macs = new HashMap<>(larger.size());
                        for (WifiScanResult result : (List<WifiScanResult>) larger) {
                           macs.put(result.mac, 1);
                        }
                        int common = 0;
                        for (WifiScanResult result : (List<WifiScanResult>) smaller) {
                           if ((Integer) macs.get(result.mac) != null) {
                              common++;
                           }
                        }
                        similar = common * 2.0 >= total * 0.5;
                     } else {
                        // Without a previous scan list the scans are never similar, so the scan
                        // counts as changed.
                        similar = false;
                     }
                     changed = !similar;
                  }
               } else {
                  changed = true;
               }
            } else {
               changed = false;
            }
         } else {
            changed = false;
         }

         ArrayList wifiList;
         if (changed) {
            // The holder's reusable list is cleared and refilled, so its contents from the
            // previous call are lost. Reaching here implies scans is non-empty.
            wifiList = (ArrayList) wifiHolder.extra;
            wifiList.clear();
            if (scans != null) {
               ArrayList unique = new ArrayList<>();
               HashMap byId = new HashMap<>();
               for (int i = 0; i < scans.size(); i++) {
                  WifiScanResult result = (WifiScanResult) scans.get(i);
                  // Deduplicates by id, and a later result with the same id replaces an earlier
                  // one.
                  byId.put(result.id, result);
               }
               unique.addAll(byId.values());
               Collections.sort(unique, new SortComparator(26));
               int size = unique.size();
               if (size > 40) {
                  // After sorting, at most 40 results are sent.
                  size = 40;
               }
               for (int i = 0; i < size; i++) {
                  // Each result is cloned so that trimming the SSID to 32 characters, or setting a
                  // null one to "", does not alter the scan kept in lastScans.
                  WifiScanResult copy = ((WifiScanResult) unique.get(i)).clone();
                  String ssid = copy.ssid;
                  copy.ssid = ssid != null ? ssid.substring(0, Math.min(32, ssid.length())) : "";
                  wifiList.add(copy);
               }
            }
            // The full, undeduplicated scan and its location become the baseline for the next
            // comparison.
            lastScans.clear();
            lastScans.addAll(scans);
            wifiHolder.secondary = wifiLocation;
         } else {
            wifiList = null;
         }

         if (cellBatch != null || wifiList != null) {
            LocationMerger.merge(holder.placeholderLocation, snapshot.location);
            int accuracyLimit = CommonUtils.defaultCount;
            // When CommonUtils.defaultCount is positive and the merged location's i exceeds it,
            // the Wi-Fi data is dropped. For example, with a limit of 100 and i of 150, only
            // cells, if any, can still form a packet.
            if (accuracyLimit > 0 && holder.placeholderLocation.i > accuracyLimit && wifiList != null && wifiList.size() > 0) {
               wifiList.clear();
            }

            CopyOnWriteArrayList cells;
            // Since && binds tighter than ||, this needs either non-empty cells or a non-empty
            // Wi-Fi list.
            if (cellBatch != null && (cells = cellBatch.cells) != null && cells.size() > 0 || wifiList != null && wifiList.size() > 0) {
               boolean sample;
               try {
                  // keep only one of every 1 / threshold collections
                  double threshold = HotGridConfig.threshold;
                  // Example: a threshold of 0.25 needs a count of 4, so three calls only advance
                  // holder.sequence and the fourth resets it to 0 and samples. A non-positive
                  // threshold, or a failure here, samples every time.
                  if (threshold > 0.0) {
                     int count = holder.sequence + 1;
                     if (!(count >= 1.0 / threshold)) {
                        holder.sequence = count;
                        sample = false;
                     } else {
                        holder.sequence = 0;
                        sample = true;
                     }
                  } else {
                     sample = true;
                  }
               } catch (Throwable e) {
                  Logger2.logError("fpscl", e);
                  sample = true;
               }

               if (sample) {
                  UploadBufferBuilder encoder = holder.trackEncoder;
                  AmapLocation merged = holder.placeholderLocation;
                  long scanTime = snapshot.startTime;
                  CodecBuffer builder = (RobustFlatBufferBuilder) encoder.builder;
                  // The builder reuses the encoder's one buffer, so each build overwrites the
                  // previous bytes.
                  builder.reset((ByteBuffer) encoder.byteBuffer);
                  byte[] data;
                  try {
                     // Child objects are encoded before startObject because FlatBuffers needs
                     // child offsets to exist before the parent table is opened. An offset of -1
                     // marks an absent part and is filtered by the checks greater than 0 below.
                     int locationOffset = encoder.encodeLocation(merged);
                     int wifiOffset = -1;
                     int cellOffset;
                     CopyOnWriteArrayList batchCells;
                     if (cellBatch != null && (batchCells = cellBatch.cells) != null && batchCells.size() > 0) {
                        cellOffset = encoder.encodeCells(cellBatch);
                     } else {
                        cellOffset = -1;
                     }
                     if (wifiList != null && wifiList.size() > 0) {
                        wifiOffset = encoder.encodeWifi(scanTime, wifiList);
                     }
                     int version = FieldEncoder.version;
                     builder.startObject(3);
                     // Slot 0 holds the location, slot 1 Wi-Fi and slot 2 cells.
                     builder.addOffset(0, locationOffset);
                     if (cellOffset > 0) {
                        builder.addOffset(2, cellOffset);
                     }
                     if (wifiOffset > 0) {
                        builder.addOffset(1, wifiOffset);
                     }
                     builder.finish(builder.endObject());
                     data = builder.sizedByteArray();
                  } catch (Throwable e) {
                     // A failure anywhere in the build means no packet is sent for this fix.
                     Logger2.logError("fpsbld", e);
                     data = null;
                  }
                  packet = data != null ? new Packet(0, data) : null;
               } else {
                  packet = null;
               }
            } else {
               packet = null;
            }
         } else {
            packet = null;
         }

         // Updated whenever the distance gate passed, even when sampling or the change checks
         // produced no packet.
         holder.lastLocation = snapshot.location;
      }

      if (packet != null && this.packetSink != null) {
         // The payload is compressed first and then encrypted with the device cipher key,
         // replacing the plain bytes before sending.
         packet.data = LocationMerger.encrypt(DeviceInfo.getCipherKey(), app.util3.AppUtils.compress(packet.data));
         this.packetSink.send(packet);
         if (DeviceInfo.mode == 8) {
            // The fps_collect counter is kept only in device mode 8.
            ModelCounter.increment("fps_collect");
         }
         CommonUtils.recordEvent(100755);
         // A second event is recorded when scanning is disabled.
         if (!ScanSupport.scanEnabled) {
            CommonUtils.recordEvent(100756);
         }
         return true;
      }
      return false;
   }

  /**
   * Logs both flags and creates a collection thread only when at least one of them is set.
   * Otherwise it returns without starting anything.
   */
  public final void onStart() {
      DeleteFinishBinding config = this.config;
      Logger2.logInfo("CollectionManager", "fps open:" + ((HotGridConfig) config.hotGridConfig).initialized + " track open:" + ((TrackConfig) config.trackFlag).dirty);
      if (!((HotGridConfig) config.hotGridConfig).initialized) {
         if (!((TrackConfig) config.trackFlag).dirty) {
            return;
         }
      }

      this.collectionThread = AppUtils.cellInfoProvider.createThread("collection", 0, new CollectionCallback(this));
      this.collectionThread.start();
   }

  /**
   * Returns null unless the cache and sink are set, the store reports pending bytes above zero,
   * the query returns a non-empty batch and it encodes to data. Any failure is logged and also
   * yields null.
   */
  public final Packet loadCachedPacket() {
      TaggedHolder cache = this.cacheManager;
      Packet packet = null;
      if (cache != null) {
         ComponentHolder sink = this.packetSink;
         if (sink != null) {
            try {
               CollectStore store = (CollectStore) sink.secondary;
               AppUtils.cacheStore.get();
               if (store.pendingBytes(TelephonyProvider.instance.getTimestamp()) <= 0L) {
                  return packet;
               }

               CollectStore lockedStore = (CollectStore) sink.secondary;
               CacheValue batch;
               // The backend query runs while holding the store's monitor.
               synchronized (lockedStore) {
                  batch = ((CacheBackend) lockedStore.backend).queryItems(1, 1024L, true);
               }
               byte[] data = CollectStore.encodeBatch((UploadBufferBuilder) sink.extra, batch);
               if (data == null || batch == null || ((ArrayList) batch.value).size() <= 0) {
                  return packet;
               }

               packet = new Packet(0, data);
               // The queried batch travels with the packet as its callback.
               packet.callback = batch;
               return packet;
            } catch (Throwable e) {
               Logger2.logError("upsavemgr", e);
            }
         }
      }

      return packet;
   }
}
