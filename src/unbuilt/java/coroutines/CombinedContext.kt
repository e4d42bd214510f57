/*
 * Represents a context of several elements as a chain: each node holds one element plus the
 * context to its left, and the chain ends in a non-combined context. Lookups walk from the
 * outermost node leftward, fold visits the leftmost element first, and plus rebuilds the chain so
 * that an interceptor sits in the outermost node. Equality ignores order: two chains match when
 * they have the same length and each element of one is found by key in the other.
 */
package coroutines

import functions.SuspendFunction2
import java.io.Serializable

class CombinedContext(private val element: Element, private val left: Context) : Context, Serializable {
    private fun size(): Int {
        var combinedContext: CombinedContext = this
        // The count starts at 2 because every node holds its own element plus at least one on the
        // left, so CombinedContext(a, CombinedContext(b, c)) gives 3.
        var i: Int = 2
        while (true) {
            val context = combinedContext.left
            if (context is CombinedContext) {
                combinedContext = context
                i++
            } else {
                return i
            }
        }
    }

    private fun contains(element: Element): Boolean {
        return get(element.getKey()) == element
    }

    private fun contains(combinedContext: CombinedContext): Boolean {
        var combinedContext: CombinedContext = combinedContext
        // Each element of the given chain must be the one this context returns for its key, and
        // the final non-combined left end is checked the same way.
        while (contains(combinedContext.element)) {
            val c = combinedContext.left
            if (c !is CombinedContext) {
                return contains(c as Element)
            }
            combinedContext = c
        }
        return false
    }

    public override fun <E : Element> get(key: Key<E>): E? {
        var combinedContext: CombinedContext = this
        while (true) {
            val e: E? = combinedContext.element.get(key)
            if (e != null) {
                return e
            }
            val c = combinedContext.left
            if (c !is CombinedContext) {
                // The left end is not combined, so its own get gives the final answer.
                return c.get(key)
            }
            combinedContext = c
        }
    }

    public override fun <R> fold(initial: R, operation: SuspendFunction2<R, Element, R>): R {
        // The left side is folded first, so older elements reach the operation before this node's
        // element.
        return operation.invoke(left.fold(initial, operation), element)
    }

    public override fun minusKey(key: Key<*>): Context {
        // If this node's element matches the key, the whole node is dropped and the left context
        // is returned on its own.
        if (element.get(key) != null) {
            return left
        }
        val c = left.minusKey(key)
        // An unchanged left means the key was absent, so this node is returned as is, and an
        // emptied left leaves just this element.
        return if (c === left) {
            this
        } else (if (c === EmptyContext) element else CombinedContext(element, c))
    }

    public override fun plus(context: Context): Context {
        return if (context === EmptyContext) {
            // Each element of the added context is folded in, and any existing element with the
            // same key is replaced.
            this
        } else context.fold<Context>(
            this,
            SuspendFunction2 { acc: Context, element: Element ->
                val minusKey: Context = acc.minusKey(element.getKey())
                if (minusKey === EmptyContext) {
                    element
                } else {
                    // Keep the interceptor at the end of the chain
                    val interceptor: Element? = minusKey.get(ContinuationInterceptor.Key)
                    if (interceptor == null) {
                        CombinedContext(element, minusKey)
                    } else {
                        val withoutInterceptor: Context = minusKey.minusKey(ContinuationInterceptor.Key)
                        if (withoutInterceptor === EmptyContext) {
                            CombinedContext(interceptor, element)
                        } else {
                            CombinedContext(interceptor, CombinedContext(element, withoutInterceptor))
                        }
                    }
                }
            })
    }

    override fun equals(other: Any?): Boolean {
        if (this !== other) {
            return other is CombinedContext &&
                    other.size() == size() &&
                    other.contains(this)
        }
        return true
    }

    override fun hashCode(): Int {
        // The hash adds up element hashes along the chain, so like equals it does not depend on
        // their order.
        return this.left.hashCode() + this.element.hashCode()
    }

    override fun toString(): String {
        // Folding from the leftmost element prints the elements in chain order, for example [a,
        // b].
        return "[" + this.fold("") { acc: String, element: Element ->
            if (acc.length == 0) {
                element.toString()
            } else "$acc, $element"
        } + "]"
    }
}
