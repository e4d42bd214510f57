/*
 * Provides three fold steps over a coroutine context, picked by kind: 0 counts thread-context
 * elements, 1 finds the first one, and 2 applies each one to the thread while recording its old
 * state in an ImageItemHost. ThreadContext.kt folds with the shared instances in the companion.
 */
package coroutine.context

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

/** Fold operation for encoding element state in thread-context traversal. */
class ContextFold(val kind: Int) :
        (Any?, CoroutineContext.Element) -> Any? {

    companion object {
        @JvmField val COUNTER = ContextFold(0)
        @JvmField val FINDER = ContextFold(1)
        @JvmField val RESTORER = ContextFold(2)
    }

    override fun invoke(
            accumulator: Any?,
            element: CoroutineContext.Element,
    ): Any? = when (kind) {
        0 -> if (element is ThreadContextElement<*>) {
            // Starting from 0, the first element is returned itself and later ones give 2, 3 and
            // so on; a non-Int accumulator counts as 1.
            when (val count = accumulator as? Int ?: 1) {
                0 -> element
                else -> count + 1
            }
        } else {
            accumulator
        }
        1 -> (accumulator as ThreadContextElement<*>?) ?: element as? ThreadContextElement<*>
        else -> (accumulator as ImageItemHost).also { result ->
            if (element is ThreadContextElement<*>) {
                val state = element.updateThreadContext(result.context)
                val index = result.index
                result.oldStates[index] = state
                result.index = index + 1
                result.elements[index] = element as ThreadContextElement<Any?>
            }
        }
    }
}
