/*
 * Holds one public mutable byte, initialized to (byte) 255, which Java stores as -1.
 */
package app.core;

public final class StateHolder {

    public byte state = (byte) 255;
}
