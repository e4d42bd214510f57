package app.coroutine

import kotlin.coroutines.CoroutineContext

/**
 * Nesting a ContextKey inside another never stacks: the base key always resolves to a
 * non-ContextKey key.
 */
class ContextKey(
    baseKey: CoroutineContext.Key<CoroutineContext.Element>,
    private val safeCast: (CoroutineContext.Element) -> CoroutineContext.Element?
) : CoroutineContext.Key<CoroutineContext.Element> {

    // A key built on another ContextKey shares that key's base key
    private val baseKey: CoroutineContext.Key<*> = if (baseKey is ContextKey) {
        // One step suffices because the wrapped key already stored its own flattened base.
        baseKey.baseKey
    } else {
        baseKey
    }
}
