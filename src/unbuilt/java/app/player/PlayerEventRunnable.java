/*
 * Delivers one player event to the manager's listener, selected by eventType, skipping delivery
 * when the listener is null. Type 0 reports prepared, 1 buffering start, 2 nothing, and 3 seek
 * complete. Type 4 and any unlisted value, such as 7, report an error with code -192 for both
 * arguments.
 */
package app.player;

public final class PlayerEventRunnable implements Runnable {
    public final int eventType;
    public final BasePlayerManager manager;

    public PlayerEventRunnable(BasePlayerManager manager, int eventType) {
        this.eventType = eventType;
        this.manager = manager;
    }

    @Override
    public void run() {
        switch (this.eventType) {
            case 0:
                if (manager.getListener() != null) {
                    manager.getListener().onPrepared();
                }
                return;
            case 1:
                if (manager.getListener() != null) {
                    manager.getListener().onBufferingStart();
                }
                return;
            case 2:
                // nothing to notify
                return;
            case 3:
                if (manager.getListener() != null) {
                    manager.getListener().onSeekComplete();
                }
                return;
            case 4:
            default:
                if (manager.getListener() != null) {
                    manager.getListener().onError(-192, -192);
                }
        }

    }
}
