/*
 * A HandlerThread that lazily builds one LooperHandler for its own Looper and, once the Looper is
 * prepared, passes that handler to an optional listener on this thread.
 */
package app.looper;

import android.os.HandlerThread;

import app.callback.ResultListener;

public final class LooperThread extends HandlerThread {

    public Object lock;

    public ResultListener listener;

	public volatile LooperHandler handler;
	
	/**************************************************************************************
	 * 懒加载当前线程Looper的句柄
	 **************************************************************************************/
	public final LooperHandler getHandler() {

        if (null == handler) {
            // The lock field must already be set, as HandlerFactory.createLooperThread does,
            // because synchronizing on a null lock throws.
            synchronized (lock) {
                if (null == handler) {
                    handler = new LooperHandler(getLooper());
                }
            }
        }

		return handler;
	}
	
	
	/** 构造函数
	 */
	public LooperThread(String name, int priority){
		super(name, priority);
	}
	
	@Override
	public final void onLooperPrepared() {
        // Calling getHandler here makes sure the handler exists before the listener sees it.
        handler = getHandler();
		if (null != listener) {
            listener.onResult(handler);
        }
	}
	
}
