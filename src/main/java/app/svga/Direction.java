/*
 * Defines two direction constants, Backward and Forward, carrying no extra data.
 */
package app.svga;

public enum Direction {
    Backward,
    Forward;

    Direction() {
    }
}
