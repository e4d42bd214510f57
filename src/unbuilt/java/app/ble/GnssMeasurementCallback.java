/*
 * Converts each Android GNSS measurement batch into GnssMeasurement2 records and an AmapGnssClock,
 * then passes both to the listener held in the shared LocationProvider's measurementCallback field
 * and calls SignalCollector.reportSignals(). That field is read on every event, so setting it to
 * null stops delivery without unregistering this callback. Optional platform values are copied
 * only when present and valid, each paired with a power-of-two marker. Errors while reading are
 * logged rather than thrown.
 */
package app.ble;

import android.location.GnssClock;
import android.location.GnssMeasurement;
import android.location.GnssMeasurementsEvent;

import app.gnss2.GnssMeasurement2;
import com.amap.location.support.bean.gnss.AmapGnssClock;
import gnssapi.GnssStatusListener;
import app.signal.SignalCollector;
import logging.Logger2;

import java.util.ArrayList;
import java.util.Collection;

public final class GnssMeasurementCallback extends GnssMeasurementsEvent.Callback {
  public final LocationProvider gnssController;

  public GnssMeasurementCallback(LocationProvider locationProvider) {
    this.gnssController = locationProvider;
  }

  @Override
  public final void onGnssMeasurementsReceived(GnssMeasurementsEvent gnssMeasurementsEvent) {
    // Returning here skips both the listener call and reportSignals, so a null event or an absent
    // listener produces no output at all.
    if (gnssMeasurementsEvent == null || gnssController.measurementCallback == null) {
      return;
    }
    Collection<GnssMeasurement> measurements = gnssMeasurementsEvent.getMeasurements();
    // Filled in event order with one record per platform measurement. It is still delivered when
    // empty, for example when getMeasurements() returns null.
    ArrayList arrayList = new ArrayList();
    if (measurements != null) {
      try {
        // The try wraps the whole loop, so a Throwable from one measurement ends the loop and only
        // the records added before it reach the listener.
        for (GnssMeasurement gnssMeasurement : measurements) {
          GnssMeasurement2 GnssMeasurement2 = new GnssMeasurement2();
          GnssMeasurement2.minTime = gnssMeasurement.describeContents();
          // Double.MIN_VALUE is the smallest positive double, not the most negative one. Only a
          // value exactly equal to it is skipped, which leaves the field at the GnssMeasurement2
          // default; the same test guards the other range and rate values below.
          if (gnssMeasurement.getAccumulatedDeltaRangeMeters() != Double.MIN_VALUE) {
            GnssMeasurement2.accumulatedDeltaRange = gnssMeasurement.getAccumulatedDeltaRangeMeters();
          }
          GnssMeasurement2.accumulatedDeltaRangeState = gnssMeasurement.getAccumulatedDeltaRangeState();
          if (gnssMeasurement.getAccumulatedDeltaRangeUncertaintyMeters() != Double.MIN_VALUE) {
            GnssMeasurement2.accumulatedDeltaRangeUncertainty = gnssMeasurement.getAccumulatedDeltaRangeUncertaintyMeters();
          }
          // Each optional value is copied only when its has*() check passes and it is not NaN, and
          // each passes its own power-of-two to addFlag: AGC 8192, carrier frequency 512, cycles
          // 1024, phase 2048, phase uncertainty 4096, code type 16384 and SNR 1.
          if (gnssMeasurement.hasAutomaticGainControlLevelDb() && !Double.isNaN(gnssMeasurement.getAutomaticGainControlLevelDb())) {
            GnssMeasurement2.addFlag(8192);
            GnssMeasurement2.agcLevelDb = gnssMeasurement.getAutomaticGainControlLevelDb();
          }
          if (gnssMeasurement.hasCarrierFrequencyHz() && !Float.isNaN(gnssMeasurement.getCarrierFrequencyHz())) {
            GnssMeasurement2.addFlag(512);
            GnssMeasurement2.carrierFrequencyHz = gnssMeasurement.getCarrierFrequencyHz();
          }
          if (gnssMeasurement.hasCarrierCycles() && gnssMeasurement.getCarrierCycles() != Long.MIN_VALUE) {
            GnssMeasurement2.addFlag(1024);
            GnssMeasurement2.carrierCycles = gnssMeasurement.getCarrierCycles();
          }
          if (gnssMeasurement.hasCarrierPhase() && !Double.isNaN(gnssMeasurement.getCarrierPhase())) {
            GnssMeasurement2.addFlag(2048);
            GnssMeasurement2.carrierPhase = gnssMeasurement.getCarrierPhase();
          }
          if (gnssMeasurement.hasCarrierPhaseUncertainty() && !Double.isNaN(gnssMeasurement.getCarrierPhaseUncertainty())) {
            GnssMeasurement2.addFlag(4096);
            GnssMeasurement2.carrierPhaseUncertainty = gnssMeasurement.getCarrierPhaseUncertainty();
          }
          if (gnssMeasurement.getCn0DbHz() != Double.MIN_VALUE) {
            GnssMeasurement2.cn0DbHz = gnssMeasurement.getCn0DbHz();
          }
          if (gnssMeasurement.hasCodeType()) {
            GnssMeasurement2.addFlag(16384);
            // A reported code type of "UNKNOWN" is stored as "0"; any other string is copied
            // unchanged.
            GnssMeasurement2.codeType = "UNKNOWN".equals(gnssMeasurement.getCodeType()) ? "0" : gnssMeasurement.getCodeType();
          }
          GnssMeasurement2.constellationType = gnssMeasurement.getConstellationType();
          GnssMeasurement2.multipathIndicator = gnssMeasurement.getMultipathIndicator();
          if (gnssMeasurement.getPseudorangeRateMetersPerSecond() != Double.MIN_VALUE) {
            GnssMeasurement2.pseudorangeRate = gnssMeasurement.getPseudorangeRateMetersPerSecond();
          }
          if (gnssMeasurement.getPseudorangeRateUncertaintyMetersPerSecond() != Double.MIN_VALUE) {
            GnssMeasurement2.pseudorangeRateUncertainty = gnssMeasurement.getPseudorangeRateUncertaintyMetersPerSecond();
          }
          GnssMeasurement2.receivedSvTime = gnssMeasurement.getReceivedSvTimeNanos();
          GnssMeasurement2.receivedSvTimeUncertainty = gnssMeasurement.getReceivedSvTimeUncertaintyNanos();
          if (gnssMeasurement.hasSnrInDb() && !Double.isNaN(gnssMeasurement.getSnrInDb())) {
            GnssMeasurement2.addFlag(1);
            GnssMeasurement2.snrDb = gnssMeasurement.getSnrInDb();
          }
          GnssMeasurement2.state = gnssMeasurement.getState();
          GnssMeasurement2.svid = gnssMeasurement.getSvid();
          GnssMeasurement2.timeOffsetNanos = gnssMeasurement.getTimeOffsetNanos();
          arrayList.add(GnssMeasurement2);
        }
      } catch (Throwable th) {
        Logger2.error("sysgnssprd", "", th);
      }
    }
    GnssClock gnssClock = gnssMeasurementsEvent.getClock();
    // Every clock member is seeded before the platform clock is read. A null clock, or an
    // exception partway through, therefore still delivers a fully populated object, with the seed
    // values left in whatever was not reached.
    AmapGnssClock amapGnssClock = new AmapGnssClock();
    amapGnssClock.a = 0;
    amapGnssClock.b = Integer.MAX_VALUE;
    amapGnssClock.c = -9999.0d;
    amapGnssClock.d = -1.0d;
    amapGnssClock.e = -9999.0d;
    amapGnssClock.f = -1.0d;
    amapGnssClock.g = -1;
    amapGnssClock.h = -1;
    amapGnssClock.i = Long.MAX_VALUE;
    amapGnssClock.j = -1;
    amapGnssClock.k = -1;
    amapGnssClock.l = -1;
    amapGnssClock.m = -1;
    if (gnssClock != null) {
      try {
        amapGnssClock.b = gnssClock.describeContents();
        // As with measurements, each optional clock value is copied only after its has*() check
        // and a NaN or Long/Integer MIN_VALUE test, paired with a distinct power-of-two passed to
        // b(), from 1 to 256. The discontinuity count and time nanos are copied unconditionally.
        if (gnssClock.hasBiasNanos() && !Double.isNaN(gnssClock.getBiasNanos())) {
          amapGnssClock.b(8);
          amapGnssClock.c = gnssClock.getBiasNanos();
        }
        if (gnssClock.hasBiasUncertaintyNanos() && !Double.isNaN(gnssClock.getBiasUncertaintyNanos())) {
          amapGnssClock.b(16);
          amapGnssClock.d = gnssClock.getBiasUncertaintyNanos();
        }
        if (gnssClock.hasDriftNanosPerSecond() && !Double.isNaN(gnssClock.getDriftNanosPerSecond())) {
          amapGnssClock.b(32);
          amapGnssClock.e = gnssClock.getDriftNanosPerSecond();
        }
        if (gnssClock.hasDriftUncertaintyNanosPerSecond() && !Double.isNaN(gnssClock.getDriftUncertaintyNanosPerSecond())) {
          amapGnssClock.b(64);
          amapGnssClock.f = gnssClock.getDriftUncertaintyNanosPerSecond();
        }
        if (gnssClock.hasElapsedRealtimeUncertaintyNanos() && !Double.isNaN(gnssClock.getElapsedRealtimeUncertaintyNanos())) {
          amapGnssClock.b(256);
          amapGnssClock.h = gnssClock.getElapsedRealtimeUncertaintyNanos();
        }
        if (gnssClock.hasElapsedRealtimeNanos()) {
          amapGnssClock.b(128);
          amapGnssClock.g = gnssClock.getElapsedRealtimeNanos();
        }
        if (gnssClock.hasFullBiasNanos() && gnssClock.getFullBiasNanos() != Long.MIN_VALUE) {
          amapGnssClock.b(4);
          amapGnssClock.i = gnssClock.getFullBiasNanos();
        }
        amapGnssClock.j = gnssClock.getHardwareClockDiscontinuityCount();
        if (gnssClock.hasLeapSecond() && gnssClock.getLeapSecond() != Integer.MIN_VALUE) {
          amapGnssClock.b(1);
          amapGnssClock.k = gnssClock.getLeapSecond();
        }
        amapGnssClock.l = gnssClock.getTimeNanos();
        if (gnssClock.hasTimeUncertaintyNanos() && !Double.isNaN(gnssClock.getTimeUncertaintyNanos())) {
          amapGnssClock.b(2);
          amapGnssClock.m = gnssClock.getTimeUncertaintyNanos();
        }
      } catch (Throwable th2) {
        Logger2.error("sysgnssprd", "", th2);
      }
    }
    // Runs after both try blocks, so the listener is called even when conversion failed, and
    // reportSignals follows every delivery.
    gnssController.measurementCallback.onMeasurements(arrayList, amapGnssClock);
    SignalCollector.reportSignals();
  }

  @Override
  public final void onStatusChanged(int i) {
    // Status changes go to the same provider-held listener that receives measurements, and are
    // dropped when it is null.
    GnssStatusListener gnssStatusCallback = gnssController.measurementCallback;
    if (gnssStatusCallback != null) {
      gnssStatusCallback.onStatusChanged(i);
    }
  }
}
