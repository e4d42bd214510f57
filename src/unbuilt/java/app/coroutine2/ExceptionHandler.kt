/*
 * Coroutine exception handler registered under HandlerKey.INSTANCE. On any exception it posts
 * DelayedTask(0) to the main thread and does not use the exception or the context.
 */
package app.coroutine2

import app.coroutine.CoroutineExceptionHandler
import app.coroutine.HandlerKey
import app.util.AppUtils
import kotlin.coroutines.CoroutineContext

object ExceptionHandler :CoroutineExceptionHandler{
    override val key: CoroutineContext.Key<*>
        get() = HandlerKey.INSTANCE

    override fun handleException(exception: Throwable, context: CoroutineContext) {
        AppUtils.postToMainThread(DelayedTask(0));
    }
}
