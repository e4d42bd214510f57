/*
 * Keeps the latest GGA and RMC NMEA sentences delivered to the listener. It matches them by
 * substring, so a sentence containing both tags updates both fields.
 */
package app.gateway;

import app.nmea.NmeaMessageListener;
import app.util3.AppUtils;

/**
 * Caches the latest GGA and RMC NMEA sentences.
 */
public final class NmeaSentenceCache implements NmeaMessageListener {

    public String ggaSentence;
    public String rmcSentence;
    public long ggaTimestamp;

    @Override
    public void onSentence(long timestamp, String sentence) {
        // Empty sentences are dropped, and only the GGA branch records the timestamp.
        if (AppUtils.isEmpty(sentence)) {
            return;
        }
        if (sentence.contains("GGA")) {
            this.ggaSentence = sentence;
            this.ggaTimestamp = timestamp;
        }
        if (sentence.contains("RMC")) {
            this.rmcSentence = sentence;
        }
    }
}
