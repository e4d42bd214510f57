/*
 * Relays Android GNSS status events to the GnssListener stored in the shared LocationProvider's
 * gnssStatusCallback field, and does nothing when that field is null. Satellite updates are turned
 * into a list of GnssRawSet entries, a count of satellites used in the fix and an average signal
 * strength before they are passed on.
 */
package app.ble;

import android.location.GnssStatus;

import app.gnss2.GnssRawSet;
import app.signal.SignalCollector;
import gnssapi.GnssListener;
import satellite.SatelliteInfo;
import logging.Logger2;

import java.util.ArrayList;

public final class GnssStatusCallback extends GnssStatus.Callback {
  public final LocationProvider gnssController;

  public GnssStatusCallback(LocationProvider locationProvider) {
    this.gnssController = locationProvider;
  }

  @Override
  public final void onFirstFix(int i) {
    GnssListener origin = this.gnssController.gnssStatusCallback;
    if (origin != null) {
      origin.onFirstFix(i);
    }
  }

  @Override
  public final void onSatelliteStatusChanged(GnssStatus gnssStatus) {
    float count;
    LocationProvider gnssController = this.gnssController;
    if (gnssStatus == null) {
      return;
    }
    try {
      int count2 = gnssStatus.getSatelliteCount();
      // An update with zero satellites is ignored entirely: there is no listener call and no
      // reportSignals.
      if (count2 != 0) {
        ArrayList<SatelliteInfo> infos = new ArrayList<>();

        float totalSignalStrength = 0.0f;
        int fixSatellites = 0;
        int noZeroSignalStrengthSatellits = 0;

        for (int index = 0; index < count2; index++) {
          boolean hasCarrierFrequencyHz = gnssStatus.hasCarrierFrequencyHz(index);
          float frequency = gnssStatus.getCarrierFrequencyHz(index);

          int gnss_type = gnssStatus.getConstellationType(index);
          int svid = gnssStatus.getSvid(index);
          float cno = gnssStatus.getCn0DbHz(index);// C/No
          boolean usedInFix = gnssStatus.usedInFix(index);
          float elevation = gnssStatus.getElevationDegrees(index);
          float azimuth = gnssStatus.getAzimuthDegrees(index);
          boolean hasEphemerisData = gnssStatus.hasEphemerisData(index);
          boolean hasAlmanacData = gnssStatus.hasAlmanacData(index);
          // A new GnssRawSet is created for each index, so the list holds one entry per reported
          // satellite in platform order. The carrier frequency is copied whether or not
          // hasCarrierFrequencyHz is true.
          SatelliteInfo satelliteInfo = new GnssRawSet();
          satelliteInfo.constellationType = gnss_type;
          satelliteInfo.svid = svid;
          satelliteInfo.cn0DbHz = cno;
          satelliteInfo.usedInFix = usedInFix;
          satelliteInfo.elevationDegrees = elevation;
          satelliteInfo.azimuthDegrees = azimuth;
          satelliteInfo.hasEphemerisData = hasEphemerisData;
          satelliteInfo.hasAlmanacData = hasAlmanacData;
          satelliteInfo.carrierFrequencyHz = frequency;
          infos.add(satelliteInfo);

          if (gnssStatus.usedInFix(index)) {
            fixSatellites++;
          }
          // Only satellites with C/N0 above zero count toward the average. For example, values 30,
          // 0 and 40 give a total of 70 over 2 satellites, an average of 35.
          if (gnssStatus.getCn0DbHz(index) > 0.0f) {
            noZeroSignalStrengthSatellits++;
            totalSignalStrength += gnssStatus.getCn0DbHz(index);
          }
        }
        // Guards the division: with no positive C/N0 the average is reported as 0 instead of the
        // NaN that 0/0 would give.
        if (noZeroSignalStrengthSatellits == 0) {
          count = 0.0f;
        }
        else {
          count = totalSignalStrength / ((float) noZeroSignalStrengthSatellits);
        }
        GnssListener gnssStatusCallback = gnssController.gnssStatusCallback;
        // Unlike the measurement path, reportSignals runs only when a listener is present.
        if (gnssStatusCallback != null) {
          gnssStatusCallback.onSatelliteChanged(fixSatellites, count, infos);
          SignalCollector.reportSignals();
        }
      }
    }
    catch (Exception e) {
      // An exception while reading the status is logged, and the listener is not called for that
      // update.
      Logger2.error("sysgnssprd", "", e);
    }
  }

  @Override
  public final void onStarted() {
    GnssListener gnssStatusCallback = this.gnssController.gnssStatusCallback;
    if (gnssStatusCallback != null) {
      gnssStatusCallback.onStarted();
    }
  }

  @Override
  public final void onStopped() {
    GnssListener gnssStatusCallback = this.gnssController.gnssStatusCallback;
    if (gnssStatusCallback != null) {
      gnssStatusCallback.onStopped();
    }
  }
}
