/*
 * Receives GNSS measurement callbacks and handles them by the mode chosen at construction. In mode
 * 0 it stamps each batch with wall-clock and boot-elapsed time, adds it to a GnssAlgoManager's
 * bounded history and reruns its algorithms. In any other mode it packs the measurements, clock
 * and both timestamps into one encoded table, gzips it, Base64-encodes it and logs it under code
 * 100713.
 */
package gnss.algo;

import android.os.SystemClock;
import codec.CodecBuffer;
import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.flyjingfish.openimagelib.u0_2;
import gnss.GnssConfig;
import java.util.List;
import listener.GnssStatusListener;
import logging.Logger2;
import app.location.gnss.GnssMeasurementsEvent2;
import codec.FieldEncoder;
import support.Base64Util;
import app.util5.CommonUtils;
import app.util3.AppUtils;

public final class GnssSignalListener implements GnssStatusListener {
   /**
    * Mode selector read on every callback; target must be a GnssAlgoManager when it is 0.
    */
   public final int whatever;
   public final Object target;

   @Override
   public void onStatus(int event) {
      switch (this.whatever) {
         default:

      }
   }

   @Override
   public void onGnssMeasurements(List records, AmapGnssClock clock) {
      switch (this.whatever) {
         case 0:
            GnssMeasurementsEvent2 ev = new GnssMeasurementsEvent2();
            ev.clock = clock;
            ev.measurements = records;
            ev.utcTime = System.currentTimeMillis();
            ev.elapsedTime = SystemClock.elapsedRealtime();
            var collector = (GnssAlgoManager)this.target;
            collector.locationHistory.add(ev);

            // At most one oldest event is dropped per call: with eventCount 10, an eleventh event
            // removes index 0 and brings the size back to 10.
            if (collector.locationHistory.size() > GnssConfig.eventCount) {
               collector.locationHistory.remove(0);
            }

            collector.runAlgorithms();
            return;
         default:
            // Serialize clock and measurements into one table and report it encoded
            try {
               CodecBuffer b = new CodecBuffer();
               int signalCount = u0_2.c(b, records);
               int syncCount = u0_2.a(b, clock);
               int desc = FieldEncoder.TAG;
               b.startTable(4);
               b.addLong(0, System.currentTimeMillis());
               b.addLong(1, SystemClock.elapsedRealtime());
               // Fields 2 and 3 are linked only when their returned offsets are positive, while
               // fields 0 and 1 always hold the two timestamps.
               if (signalCount > 0) {
                  b.addOffset(2, signalCount);
               }

               if (syncCount > 0) {
                  b.addOffset(3, syncCount);
               }

               b.finish(b.endTable());
               byte[] data = AppUtils.gzipCompress(b.sizedByteArray());
               String ss = Base64Util.encodeBase64ToString(data);
               if (!AppUtils.isEmpty(ss)) {
                  CommonUtils.logBytes(100713, ss.getBytes());
               }
            } catch (Exception e) {
               Logger2.error("GnssSignalCollector", e);
            }

      }
   }

   private void finishStep(int step) {
   }

   private void prepareStep(int step) {
   }

   public GnssSignalListener(Object target, int whatever) {
      this.whatever = whatever;
      this.target = target;
   }
}
