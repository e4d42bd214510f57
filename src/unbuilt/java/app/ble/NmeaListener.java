/*
 * Forwards each platform NMEA sentence to the provider's nmeaCallback when one is set.
 */
package app.ble;

import android.location.OnNmeaMessageListener;

import gnssapi.NmeaMessageListener;

public final class NmeaListener implements OnNmeaMessageListener {
  public final LocationProvider gnssController;

  public NmeaListener(LocationProvider locationProvider) {
    this.gnssController = locationProvider;
  }

  @Override
  public final void onNmeaMessage(String message, long timestamp) {
    NmeaMessageListener nmeaMessageListener = gnssController.nmeaCallback;
    if (nmeaMessageListener != null) {
      // The listener takes the timestamp first and the message second, which is the reverse of the
      // platform callback's order.
      nmeaMessageListener.onNmeaMessage(timestamp, message);
    }
  }
}
