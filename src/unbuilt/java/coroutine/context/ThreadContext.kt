/*
 * Applies a coroutine context's thread-context elements to the current thread and undoes them;
 * updateThreadContext returns the state that restoreThreadContext must later receive. That state
 * is a marker for no elements, the single element's old state for one, or an ImageItemHost holding
 * each element with its old state.
 */
package coroutine.context

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement
import app.gallery2.ObjectWrapper

/** Marker state for a context that holds no thread-context elements. */
val noThreadElements: ObjectWrapper = ObjectWrapper("NO_THREAD_ELEMENTS", 7)

val countFold: ContextFold = ContextFold.COUNTER

val findFold: ContextFold = ContextFold.FINDER

val restoreFold: ContextFold = ContextFold.RESTORER

fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
    when (oldState) {
        noThreadElements -> return
        is ImageItemHost -> {
            // Restores in reverse order, so the element applied last is undone first.
            oldState.elements.indices.reversed().forEach { index ->
                oldState.elements[index]!!.restoreThreadContext(context, oldState.oldStates[index])
            }
        }
        else -> {
            val element = context.fold(null, findFold) as ThreadContextElement<Any?>
            element.restoreThreadContext(context, oldState)
        }
    }
}

fun updateThreadContext(context: CoroutineContext, oldState: Any?): Any? {
    // A fold result of 0 means no elements, another Int means at least two, and an element means
    // exactly one.
    val state = oldState ?: context.fold(0, countFold)!!
    return when (state) {
        0 -> noThreadElements
        is Int -> {
            var result = ImageItemHost(state, context)
            context.fold(result, restoreFold)
        }
        else -> (state as ThreadContextElement<Any?>).updateThreadContext(context)
    }
}
