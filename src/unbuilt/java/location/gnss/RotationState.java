/*
 * Shared state for game rotation sampling: the handler and ready flag set in onResult, the running
 * flag used by RotationTask, and the sample list with its lock, listener and task.
 */
package location.gnss;

import app.common.TaggedHolder;
import app.looper.LooperThread;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class RotationState {
    public boolean ready;
    public boolean running;
    public TaggedHolder handler;
    public LooperThread store;
    public ArrayList samples;
    public ReentrantReadWriteLock lock;
    public SensorListener listener;
    public RotationTask task;
}
