/*
 * Wraps one Looper and sets a volatile quitting flag, visible to other threads, before asking that
 * Looper to quit.
 */
package app.looper;

import android.os.Looper;

public final class LooperHandler {

    public final Looper looper;

    public LooperHandler(Looper looper) { this.looper = looper; }

	/**************************************************************************************
	 * 是否已退出
	 **************************************************************************************/
	public volatile boolean quitting;
	/**
	 * A null looper makes this a no-op and leaves quitting false.
	 */
	public final void quit() {
        if(null != looper){
            quitting = true;
            looper.quit();
        }
    }

}
