/*
 * Represents the context with no elements: lookups return null, fold returns its initial value
 * untouched, removing a key yields itself, and adding a context returns that context unchanged.
 */
package coroutines

import functions.SuspendFunction2
import java.io.Serializable

object EmptyContext : Context, Serializable {
    override fun <E : Element> get(key: Key<E>): E? {
        return null
    }

    override fun <R> fold(initial: R, operation: SuspendFunction2<R, Element, R>): R {
        return initial
    }

    override fun plus(context: Context): Context {
        return context
    }

    override fun minusKey(key: Key<*>): Context {
        return this
    }

    override fun hashCode(): Int {
        return 0
    }

    override fun toString(): String {
        return "EmptyCoroutineContext"
    }
}
