/*
 * Single-method listener that receives a path string and a hash string.
 */
package ephemeris;

public interface EphemerisCallback {
    void onLoaded(String path, String hash);
}
