/*
 * Supplies a Runnable whose run method does nothing, for callers that require one.
 */
package app.svga;

final public class NoOpRunnable implements Runnable {
    @Override
    public final void run() {
    }
}
