/*
 * Immutable upload outcome pairing a status code with a delay; EMPTY and SUCCESS are shared
 * instances.
 */
package app.collect;

public final class UploadResult {
    public static final UploadResult EMPTY = new UploadResult(0, 0);
    public static final UploadResult SUCCESS = new UploadResult(1, 0);
    public final int code;
    public final long delay;

    public UploadResult(int code, long delay) {
        this.code = code;
        this.delay = delay;
    }
}
