/*
 * Holds one ObjectWrapper marker, created once at class load and shared by every user.
 */
package coroutines;

import app.gallery2.ObjectWrapper;

public abstract class Sentinels {
    public final static ObjectWrapper nullMarker = new ObjectWrapper("NULL", 7);
}
