/*
 * Callback invoked with a LooperHandler once a result is ready.
 */
package app.callback;

import app.looper.LooperHandler;

public interface ResultListener {

    void onResult(LooperHandler looper);
}
