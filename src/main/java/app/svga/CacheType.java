/*
 * Enumerates two cache choices, DEFAULT and FILE, with no extra state.
 */
package app.svga;

public enum CacheType {
    DEFAULT,

    FILE;
}
