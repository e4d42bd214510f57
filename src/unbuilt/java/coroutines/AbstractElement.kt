/*
 * Serves as the base for a context element that returns the key it was given and sends fold,
 * lookup, key removal and plus to AppUtils helpers, passing itself as the element.
 */
package coroutines

import app.gnss.AppUtils
import functions.SuspendFunction2

abstract class AbstractElement(private val key: Key<*>) : Element {
    override fun getKey(): Key<*> {
        return key
    }

    override fun <R> fold(initial: R, operation: SuspendFunction2<R, Element, R>): R {
        return AppUtils.foldContext<R>(this, initial, operation)
    }

    override fun <E : Element> get(key: Key<E>): E? {
        return AppUtils.getContextElement<E>(this, key)
    }

    override fun minusKey(key: Key<*>): Context {
        return AppUtils.minusKey(this, key)
    }

    override fun plus(context: Context): Context {
        return AppUtils.plusContext(this, context)
    }
}
