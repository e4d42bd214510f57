/*
 * A Packet subtype whose constructor passes a type code and byte payload to Packet.
 */
package app.binding;

import app.packet.Packet;

public final class CacheEntry extends Packet {
    public CacheEntry(int type, byte[] data) {
        super(type, data);
    }
}
