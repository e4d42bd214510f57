/*
 * Separate type for raw GNSS satellite data that adds nothing to SatelliteInfo.
 */
package app.gnss2;

import app.satellite.SatelliteInfo;

public final class GnssRawSet extends SatelliteInfo {
}
