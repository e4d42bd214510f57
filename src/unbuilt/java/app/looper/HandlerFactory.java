/*
 * Creates tagged holders, looper threads and per-thread LooperHandlers used to post work.
 * createRequest wraps a LooperHandler with a handler bound to its Looper. createLooperThread
 * prepares a thread for lazy handler creation, and currentHandler caches one LooperHandler per
 * calling thread.
 */
package app.looper;

import android.os.Looper;

import app.callback.EventListener;
import app.callback.RequestFactory;
import app.callback.ResultListener;
import app.common.TaggedHolder;

public final class HandlerFactory implements RequestFactory {

    public static final ThreadLocal threadHandler = new ThreadLocal();

    @Override
    public final TaggedHolder createRequest(LooperHandler looperHandler, EventListener eventListener) {
		TaggedHolder item = new TaggedHolder(13, false);

        item.looperHandler = looperHandler;
		Looper looper = null == looperHandler ? null: looperHandler.looper;

		// 未指定Looper时使用主线程Looper
		item.handler = new com.flyjingfish.openimagelib.a_2(null == looper ? Looper.getMainLooper(): looper, eventListener);

		return item;
	}

	@Override
    public final LooperThread createLooperThread(String threadName, int priority, ResultListener resultListener) {
        LooperThread thread = new LooperThread(threadName, priority);

        // Each thread gets its own lock object, which getHandler needs to be non-null.
        thread.lock = new Object();
        thread.listener = resultListener;

		return thread;
	}

    /**
     * On a thread without a Looper, myLooper returns null, so the cached LooperHandler wraps null
     * and its quit does nothing.
     */
    public final LooperHandler currentHandler() {
        if (null == threadHandler.get()) {
            LooperHandler handler = new LooperHandler(Looper.myLooper());
            threadHandler.set(handler);

            return handler;
        }

        return (LooperHandler) threadHandler.get();
    }

	
}
