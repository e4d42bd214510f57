/*
 * Carries a buffer position and duration and, when run, forwards them to the manager's current
 * listener.
 */
package app.player;

public final class BufferUpdateRunnable implements Runnable {
    public final int position;
    public final int duration;
    public final BasePlayerManager manager;

    public BufferUpdateRunnable(BasePlayerManager manager, int position, int duration) {
        this.manager = manager;
        this.position = position;
        this.duration = duration;
    }

    @Override
    public void run() {
        // The listener may already be cleared or collected, in which case the update is dropped.
        if (manager.getListener() != null) {
            manager.getListener().onBufferUpdate(position, duration);
        }
    }
}
