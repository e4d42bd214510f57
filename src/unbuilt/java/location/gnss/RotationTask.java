/*
 * Runs one step of game rotation sampling on the state's handler, chosen by mode: 0 starts, 1
 * stops, and any other value posts a stop. Starting registers the listener for sensor type 15 only
 * if not already running, then reposts state.task 2000 ms ahead, so each start pushes that task's
 * run back. Stopping clears running after ending delivery to the listener.
 */
package location.gnss;

import app.core.ServiceRegistry;
import logging.Logger2;
import app.sensor.SensorService;
import app.vision.ImageProcessor;

public final class RotationTask implements Runnable {
    public final int mode;
    public final RotationState holder;

    public RotationTask(RotationState rotationState, int mode) {
        this.mode = mode;
        this.holder = rotationState;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
            {
                // START
                if (!this.holder.running) {
                    // Registration is guarded by running, so repeated starts do not register the
                    // listener again.
                    ImageProcessor processor = ServiceRegistry.processors.get();
                    ((SensorService) processor).process(this.holder.listener, 15, 200000, this.holder.handler);
                    // Samples from before this start are dropped so the list holds only readings
                    // from the new session.
                    this.holder.samples.clear();
                    Logger2.info("gnssalgo", "GameRotationVector start");
                }
                RotationState state = this.holder;
                // Removing before reposting leaves a single pending state.task; three starts 500
                // ms apart run it once, 2000 ms after the last.
                state.handler.removeCallbacks2(state.task);
                RotationState state2 = this.holder;
                state2.handler.postRunnableDelayed(state2.task, 2000L);
                this.holder.running = true;
                return;
            }
            case 1:
            {
                // STOP
                if (this.holder.running) {
                    ImageProcessor processor = ServiceRegistry.processors.get();
                    ((SensorService) processor).setListener(this.holder.listener);
                    Logger2.info("gnssalgo", "GameRotationVector stop");
                }
                // running is cleared even if it was already false.
                this.holder.running = false;
                return;
            }
            default:
            {
                // Posts a STOP task while the state is ready
                if (this.holder.ready) {
                    // Posting a new mode-1 task runs the stop on the handler's thread; before
                    // ready is set in onResult nothing is posted.
                    RotationState state = this.holder;
                    state.handler.postRunnable(new RotationTask(state, 1));
                }
                return;
            }
        }
    }
}
